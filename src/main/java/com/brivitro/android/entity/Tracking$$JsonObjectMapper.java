/*
 * Converts Tracking objects to and from JSON through LoganSquare's mapper contract, working on a
 * streaming Jackson parser and generator. parse walks the tokens of one JSON object and hands each
 * key, with the parser on its value, to parseField. parseField matches the key and stores the
 * value through a setter, or directly for resource. Nested screen and object values go to the
 * mappers of Screen and TrackingObject, and referrer and source go to a CharSequence type
 * converter. serialize writes only non-null fields, using the same JSON names that parseField
 * accepts, so every set field survives a round trip.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tracking$$JsonObjectMapper extends JsonMapper<Tracking> {
  /**
   * Both nested mappers are fetched once from LoganSquare's registry when the class loads, and
   * every parse and serialize call shares them.
   */
  private static final JsonMapper<Tracking.TrackingObject> COM_BRIVITRO_ANDROID_ENTITY_TRACKING_TRACKINGOBJECT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Tracking.TrackingObject.class);
  private static final JsonMapper<Tracking.Screen> COM_BRIVITRO_ANDROID_ENTITY_TRACKING_SCREEN__JSONOBJECTMAPPER = LoganSquare.mapperFor(Tracking.Screen.class);

  /**
   * Stays null until getjava_lang_CharSequence_type_converter first runs, which happens when
   * referrer or source is first parsed or written.
   */
  private static TypeConverter<CharSequence> java_lang_CharSequence_type_converter;

  @Override
  public Tracking parse(JsonParser jsonParser) throws IOException {
    Tracking instance = new Tracking();
    // On a fresh parser no token has been read yet, so the first one is pulled here. When an outer
    // mapper calls in, the parser already sits on the value token and nothing is consumed.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as a JSON null, a string or an array, is skipped (arrays
    // as a whole). The method then returns null rather than an empty Tracking.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a FIELD_NAME and steps onto its value for parseField. skipChildren then
    // moves past any object or array that parseField did not consume, for example an unknown key
    // holding {"a":1}, so the next pass starts on the following key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Tracking instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched exactly and case-sensitively. Unknown keys are ignored, and the field they
    // would fill keeps its default.
    if ("action".equals(fieldName)) {
      instance.setAction(jsonParser.getValueAsString(null));
    } else if ("client".equals(fieldName)) {
      instance.setClient(jsonParser.getValueAsString(null));
    } else if ("duration".equals(fieldName)) {
      // A JSON null gives a null Float. Any other value is read as a double and narrowed to float,
      // so 12.5 stays 12.5 exactly.
      instance.setDuration(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getValueAsDouble()) : null);
    } else if ("latitude".equals(fieldName)) {
      instance.setLatitude(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getValueAsDouble()) : null);
    } else if ("longitude".equals(fieldName)) {
      instance.setLongitude(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getValueAsDouble()) : null);
    } else if ("referrer".equals(fieldName)) {
      // How the token becomes a CharSequence is decided by whichever converter LoganSquare has
      // registered for that type.
      instance.setReferrer(getjava_lang_CharSequence_type_converter().parse(jsonParser));
    } else if ("resource".equals(fieldName)) {
      // resource has no setter, so the package-visible field is assigned directly.
      instance.resource = jsonParser.getValueAsString(null);
    } else if ("screen".equals(fieldName)) {
      // For a JSON null the nested mapper skips the token and returns null, which clears screen.
      instance.setScreen(COM_BRIVITRO_ANDROID_ENTITY_TRACKING_SCREEN__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("source".equals(fieldName)) {
      instance.setSource(getjava_lang_CharSequence_type_converter().parse(jsonParser));
    } else if ("target".equals(fieldName)) {
      instance.setTarget(jsonParser.getValueAsString(null));
    } else if ("object".equals(fieldName)) {
      instance.setTrackingObject(COM_BRIVITRO_ANDROID_ENTITY_TRACKING_TRACKINGOBJECT__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("uuid".equals(fieldName)) {
      instance.setUuid(jsonParser.getValueAsString(null));
    } else if ("variant".equals(fieldName)) {
      // The null check keeps a JSON null as a null Integer instead of letting getValueAsInt turn
      // it into a number.
      instance.setVariant(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null);
    } else if ("visitorId".equals(fieldName)) {
      instance.setVisitorId(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(Tracking object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When writeStartAndEnd is false, the caller owns the enclosing braces and only the key/value
    // pairs are appended.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAction() != null) {
      jsonGenerator.writeStringField("action", object.getAction());
    }
    if (object.getClient() != null) {
      jsonGenerator.writeStringField("client", object.getClient());
    }
    if (object.getDuration() != null) {
      jsonGenerator.writeNumberField("duration", object.getDuration());
    }
    if (object.getLatitude() != null) {
      jsonGenerator.writeNumberField("latitude", object.getLatitude());
    }
    if (object.getLongitude() != null) {
      jsonGenerator.writeNumberField("longitude", object.getLongitude());
    }
    if (object.getReferrer() != null) {
      // The trailing true tells the converter to write the "referrer" key itself before the value.
      getjava_lang_CharSequence_type_converter().serialize(object.getReferrer(), "referrer", true, jsonGenerator);
    }
    if (object.resource != null) {
      jsonGenerator.writeStringField("resource", object.resource);
    }
    if (object.getScreen() != null) {
      // The key is written here and the nested mapper opens and closes its own object, producing
      // "screen":{...}.
      jsonGenerator.writeFieldName("screen");
      COM_BRIVITRO_ANDROID_ENTITY_TRACKING_SCREEN__JSONOBJECTMAPPER.serialize(object.getScreen(), jsonGenerator, true);
    }
    if (object.getSource() != null) {
      getjava_lang_CharSequence_type_converter().serialize(object.getSource(), "source", true, jsonGenerator);
    }
    if (object.getTarget() != null) {
      jsonGenerator.writeStringField("target", object.getTarget());
    }
    if (object.getTrackingObject() != null) {
      jsonGenerator.writeFieldName("object");
      COM_BRIVITRO_ANDROID_ENTITY_TRACKING_TRACKINGOBJECT__JSONOBJECTMAPPER.serialize(object.getTrackingObject(), jsonGenerator, true);
    }
    if (object.getUuid() != null) {
      jsonGenerator.writeStringField("uuid", object.getUuid());
    }
    if (object.getVariant() != null) {
      jsonGenerator.writeNumberField("variant", object.getVariant());
    }
    if (object.getVisitorId() != null) {
      jsonGenerator.writeStringField("visitorId", object.getVisitorId());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Fetches the CharSequence converter from LoganSquare on first use and caches it in the static
   * field for later calls.
   */
  private static final TypeConverter<CharSequence> getjava_lang_CharSequence_type_converter() {
    if (java_lang_CharSequence_type_converter == null) {
      java_lang_CharSequence_type_converter = LoganSquare.typeConverterFor(CharSequence.class);
    }
    return java_lang_CharSequence_type_converter;
  }
}
