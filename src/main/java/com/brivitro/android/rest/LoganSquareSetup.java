/*
 * Sets up JSON parsing for the REST layer on top of LoganSquare. run() registers converters for
 * Date, Offer and CharSequence in LoganSquare's static registry. The nested Retrofit factory then
 * turns response bodies into objects by looking up those registrations, reading each body token by
 * token with a Jackson parser. It accepts a plain class with a registered type converter, a List
 * of a supported element type, or a Map keyed by String. OfferConverter reads and writes a
 * "resource" field so that the one Offer type can carry either a Brochure or a Product. run() must
 * be called before any parse or serialize that needs these three types, because a converter lookup
 * for an unregistered class throws NoSuchTypeConverterException.
 */
package com.brivitro.android.rest;

import com.bluelinelabs.logansquare.ConverterUtils;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.NoSuchTypeConverterException;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Brochure$$JsonObjectMapper;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Product$$JsonObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class LoganSquareSetup {

    private LoganSquareSetup() {
    }

    /**
     * Registrations go into LoganSquare's static registry, so they apply to every later parse and
     * serialize in the process, including those made through the factory below.
     */
    public static void run() {
        LoganSquare.registerTypeConverter(Date.class, new DateConverter());
        LoganSquare.registerTypeConverter(Offer.class, new OfferConverter());
        LoganSquare.registerTypeConverter(CharSequence.class, new CharSequenceConverter());
    }

    /**
     * Retrofit factory that creates a ResponseBodyConverter only for types that isSupported
     * accepts. It overrides no request-body method, so request bodies are left to other factories.
     */
    public static class LoganSquareTypeConverterFactory extends Converter.Factory {

        /**
         * Keeps the declared return type so that convert can choose single-object, Map or List
         * parsing for each response.
         */
        private static class ResponseBodyConverter implements Converter<ResponseBody, Object> {
            private final Type type;

            public ResponseBodyConverter(Type type) {
                this.type = type;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // The parser starts before the first token. The Map and List branches advance it
                // themselves, while the Class branch leaves that to the registered converter.
                JsonParser jsonParser = LoganSquare.JSON_FACTORY.createParser(body.byteStream());
                if (type instanceof Class) {
                    // Plain classes go to the same type converter lookup that isSupported checked.
                    return LoganSquare.typeConverterFor((Class)type).parse(jsonParser);
                } else if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                    Type collectionType = actualTypeArguments[0];

                    // Map<String, V> is tested before List so that a String-keyed map is read as a
                    // JSON object. A Map with any other key type fails this test and then the
                    // raw-List test, and so gives null.
                    if (parameterizedType.getRawType() == Map.class && collectionType == String.class) {
                        // Anything but an object at the top, such as an array or a null literal,
                        // yields null instead of an exception.
                        if (jsonParser.nextToken() != JsonToken.START_OBJECT) return null;

                        JsonMapper mapper = null;
                        TypeConverter converter = null;

                        // The generated mapper is preferred for the value type and a type
                        // converter is the fallback, which is the opposite order to
                        // ListBasedTypeConverter.
                        if (LoganSquare.supports((Class)actualTypeArguments[1])) {
                            mapper = LoganSquare.mapperFor((Class) actualTypeArguments[1]);
                        } else {
                            converter = LoganSquare.typeConverterFor((Class) actualTypeArguments[1]);
                        }

                        Map<String, Object> map = new HashMap<>();

                        // Each pass lands on a FIELD_NAME token: the name is read, the parser
                        // steps onto the value, and the mapper or converter consumes that value.
                        // For {"a":{...},"b":{...}} this makes two passes and stops at the closing
                        // brace, and {} gives an empty map.
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                            if (mapper != null) {
                                String key = jsonParser.getCurrentName();
                                jsonParser.nextToken();
                                Object value = mapper.parse(jsonParser);

                                map.put(key, value);
                            } else if (converter != null) {
                                String key = jsonParser.getCurrentName();
                                jsonParser.nextToken();
                                Object value = converter.parse(jsonParser);

                                map.put(key, value);
                            }
                        }

                        return map;
                    }


                    // Apart from String-keyed maps, only raw List is handled; ArrayList or
                    // Collection return types give null.
                    if (parameterizedType.getRawType() != List.class) return null;

                    if (jsonParser.nextToken() != JsonToken.START_ARRAY) return null;

                    Class elementClazz = (Class)collectionType;

                    JsonMapper mapper = null;
                    TypeConverter converter = null;

                    if (LoganSquare.supports(elementClazz)) {
                        mapper = LoganSquare.mapperFor(elementClazz);
                    } else {
                        converter = LoganSquare.typeConverterFor(elementClazz);
                    }

                    List<Object> list = new ArrayList<>();

                    // Each nextToken moves onto the first token of the next element, which is
                    // where mapper.parse and converter.parse begin. An empty array [] returns an
                    // empty list.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        if (mapper != null) {
                            list.add(mapper.parse(jsonParser));
                        } else if (converter != null) {
                            list.add(converter.parse(jsonParser));
                        }
                    }

                    return list;
                }
                // Other Type kinds, such as wildcards or type variables, produce null.
                return null;
            }
        }


        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (isSupported(type)) {
                return new ResponseBodyConverter(type);
            }
            return null;
        }

        /**
         * Follows the same branches as convert. A class needs a registered type converter, List<E>
         * needs E supported, and Map<String, V> needs V supported. For List<Date> the check tries
         * ConverterUtils.isSupported(Date.class) and, if that fails, recurses into the Class
         * branch.
         */
        private static boolean isSupported(Type type) {
            if (type instanceof Class) {
                try {
                    // The lookup signals a miss by throwing, so the catch is what turns an unknown
                    // class into false.
                    return LoganSquare.typeConverterFor((Class)type) != null;
                } catch (NoSuchTypeConverterException e) {
                    return false;
                }
            }

            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                Type collectionType = actualTypeArguments[0];
                if (parameterizedType.getRawType() == Map.class && collectionType == String.class) {
                    collectionType = actualTypeArguments[1];
                } else if (parameterizedType.getRawType() != List.class) {
                    return false;
                }

                return ConverterUtils.isSupported(collectionType) || isSupported(collectionType);
            }
            return false;
        }
    }

    /**
     * Delegates to one shared DateTransform. parse reads the current token's text, and serialize
     * writes the transformed value as a JSON string.
     */
    private static class DateConverter implements TypeConverter<Date> {
        private static final DateTransform DATE_TRANSFORM = new DateTransform();

        @Override
        public Date parse(JsonParser jsonParser) throws IOException {
            return DATE_TRANSFORM.read(jsonParser.getText());
        }

        @Override
        public void serialize(Date object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
            if (writeFieldNameForObject) {
                jsonGenerator.writeFieldName(fieldName);
            }
            jsonGenerator.writeString(DATE_TRANSFORM.write(object));
        }
    }


    private static class OfferConverter implements TypeConverter<Offer> {
        @Override
        public Offer parse(JsonParser jp) throws IOException {
            // A parser that has not read anything yet is moved to its first token. This lets the
            // converter work both at top level and inside a mapper that has already stepped onto
            // the value.
            if (jp.getCurrentToken() == null) {
                jp.nextToken();
            }
            // Non-object values are skipped whole, leaving the caller's parser after them, and
            // null is returned.
            if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
                jp.skipChildren();
                return null;
            }

            JsonMapper mapper = null;
            Offer obj = null;

            // the "resource" field is expected first and selects the concrete offer type
            if ("resource".equals(jp.nextFieldName())) {
                String resource = jp.nextTextValue();

                // Only these two resource values pick a type. Any other value leaves obj null, and
                // the rest of the object is skipped below.
                if ("brochure".equals(resource)) {
                    obj = new Brochure();
                    mapper = new Brochure$$JsonObjectMapper();
                } else if ("product".equals(resource)) {
                    obj = new Product();
                    mapper = new Product$$JsonObjectMapper();
                }
            } else if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                return null;
            }

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (obj == null) {
                    // When no type was chosen, every token up to this object's END_OBJECT is
                    // skipped, with nested objects and arrays skipped whole.
                    jp.skipChildren();
                    continue;
                }

                // Each iteration starts on a FIELD_NAME: the name is taken, the parser steps onto
                // the value, and the mapper fills that field of obj.
                String fieldName = jp.getCurrentName();
                jp.nextToken();

                mapper.parseField(obj, fieldName, jp);
                // If parseField left a nested object or array unread, for example for a field the
                // mapper does not know, skipChildren passes over it. After a fully read value,
                // skipChildren does nothing.
                jp.skipChildren();
            }

            return obj;
        }

        @Override
        public void serialize(Offer object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
            // Instances of classes that LoganSquare has no mapper for are dropped silently,
            // without even their field name.
            if (!LoganSquare.supports(object.getClass())) return;

            @SuppressWarnings("unchecked")
            JsonMapper mapper = LoganSquare.mapperFor(object.getClass());

            if (writeFieldNameForObject) {
                jsonGenerator.writeFieldName(fieldName);
            }

            jsonGenerator.writeStartObject();

            // The discriminator is written first because parse only recognises it as the first
            // field.
            jsonGenerator.writeFieldName("resource");

            // Any Offer that is not a Brochure is labelled product.
            if (object instanceof Brochure) {
                jsonGenerator.writeString("brochure");
            } else {
                jsonGenerator.writeString("product");
            }

            // false stops the mapper from writing its own braces, so its fields land inside the
            // object opened above, next to resource.
            mapper.serialize(object, jsonGenerator, false);

            jsonGenerator.writeEndObject();
        }
    }

    private static class CharSequenceConverter implements TypeConverter<CharSequence> {
        @Override
        public CharSequence parse(JsonParser jsonParser) throws IOException {
            // A fresh parser is moved onto its first token; returns null unless the token is a string.
            if (jsonParser.getCurrentToken() == null) {
                jsonParser.nextToken();
            }
            return jsonParser.getCurrentToken() == JsonToken.VALUE_STRING ? jsonParser.getText() : null;
        }

        @Override
        public void serialize(CharSequence object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
            if (writeFieldNameForObject) {
                jsonGenerator.writeFieldName(fieldName);
            }
            // Any CharSequence is written as its toString text; parse always hands back a String.
            jsonGenerator.writeString(object.toString());
        }
    }

    /**
     * Base for converters of a type T that wraps a list of I. Subclasses supply the item class,
     * the list to write, and a way to build T from a parsed list.
     */
    public static abstract class ListBasedTypeConverter<T, I> implements TypeConverter<T> {
        protected abstract Class<I> getItemClass();
        protected abstract List<I> provideList(T object);
        protected abstract T makeObject(List<I> list);

        @Override
        public T parse(JsonParser jsonParser) throws IOException {
            // Unlike the other converters here, parse does not advance a fresh parser, so the
            // parser must already be on the array's opening token. Any other value is skipped and
            // gives null.
            if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY) {
                jsonParser.skipChildren();
                return null;
            }

            JsonMapper mapper = null;
            TypeConverter converter = null;

            // A registered type converter is tried first, and the generated mapper is used when
            // that lookup throws.
            try {
                converter = LoganSquare.typeConverterFor(getItemClass());
            } catch (NoSuchTypeConverterException e) {
                mapper = LoganSquare.mapperFor(getItemClass());
            }

            List<I> value = new ArrayList<>();

            Object curr = null;

            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                if (converter != null) {
                    curr = converter.parse(jsonParser);
                } else if (mapper != null) {
                    curr = mapper.parse(jsonParser);
                }

                // An item whose converter or mapper returns null is left out, so the list can be
                // shorter than the array. [] passes an empty list to makeObject.
                if (curr != null) {
                    //noinspection unchecked
                    value.add((I)curr);
                }
            }

            return makeObject(value);
        }

        @Override
        public void serialize(T object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
            if (writeFieldName) {
                jsonGenerator.writeFieldName(fieldName);
            }

            JsonMapper mapper = null;
            TypeConverter converter = null;

            try {
                converter = LoganSquare.typeConverterFor(getItemClass());
            } catch (NoSuchTypeConverterException e) {
                mapper = LoganSquare.mapperFor(getItemClass());
            }

            jsonGenerator.writeStartArray();

            for (I item : provideList(object)) {
                if (converter != null) {
                    // Items are written as bare array elements: converters get no field name, and
                    // mappers are told to write each item's own braces.
                    converter.serialize(item, null, false, jsonGenerator);
                } else if (mapper != null) {
                    mapper.serialize(item, jsonGenerator, true);
                }
            }

            jsonGenerator.writeEndArray();
        }
    }
}
