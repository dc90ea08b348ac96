// Replacement for the LoganSquare converter factory for Retrofit (com.github.aurae.retrofit2, not
// served): JSON request and response bodies through the served LoganSquare, for the types it maps
// (see ConverterUtils.isSupported); other types are left to the next factory. Written from its
// callers (dagger/modules/ApplicationModule, CimBackendModule).
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.ConverterUtils;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!ConverterUtils.isSupported(type)) return null;
        Shape shape = Shape.of(type);
        JsonMapper<Object> mapper = ConverterUtils.mapperFor(shape.element);
        return body -> {
            try (InputStream in = body.byteStream()) {
                switch (shape.kind) {
                    case LIST: return mapper.parseList(in);
                    case MAP: return mapper.parseMap(in);
                    default: return mapper.parse(in);
                }
            } finally {
                body.close();
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!ConverterUtils.isSupported(type)) return null;
        Shape shape = Shape.of(type);
        JsonMapper<Object> mapper = ConverterUtils.mapperFor(shape.element);
        return (Converter<Object, RequestBody>) value -> {
            String json;
            switch (shape.kind) {
                case LIST: json = mapper.serialize((List<Object>) value); break;
                case MAP: json = mapper.serialize((Map<String, Object>) value); break;
                default: json = mapper.serialize(value); break;
            }
            return RequestBody.create(MEDIA_TYPE, json.getBytes(StandardCharsets.UTF_8));
        };
    }

    /** A body type as LoganSquare reads it: one object, a JSON array or a JSON object of elements. */
    private static final class Shape {
        enum Kind { SINGLE, LIST, MAP }

        final Kind kind;
        final Type element;

        private Shape(Kind kind, Type element) {
            this.kind = kind;
            this.element = element;
        }

        static Shape of(Type type) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                Type[] arguments = parameterized.getActualTypeArguments();
                if (parameterized.getRawType() == List.class) return new Shape(Kind.LIST, arguments[0]);
                if (parameterized.getRawType() == Map.class) return new Shape(Kind.MAP, arguments[1]);
            }
            return new Shape(Kind.SINGLE, type);
        }
    }
}
