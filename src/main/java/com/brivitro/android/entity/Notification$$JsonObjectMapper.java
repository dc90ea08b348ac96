/*
 * Converts a Notification to and from JSON with the Jackson streaming API, following LoganSquare's
 * JsonMapper contract. parse checks that the input is an object, then walks its fields and hands
 * each value to parseField, which matches the JSON key and stores the value in the right field.
 * Unknown keys are ignored. serialize writes each non-null field back under the same keys. Some
 * keys differ from the field names, for example "id" maps to notificationId and "condition_id"
 * maps to geoConditionId. Both directions use one shared DateConverter for "date".
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

@SuppressWarnings("unchecked")
public final class Notification$$JsonObjectMapper
    extends JsonMapper<Notification> {
  /**
   * One converter instance serves both parse and serialize for the "date" key.
   */
  protected static final Notification.DateConverter COM_BRIVITRO_ANDROID_ENTITY_NOTIFICATION_DATECONVERTER = new Notification.DateConverter();

  @Override
  public Notification parse(JsonParser jsonParser) throws IOException {
    Notification obj = new Notification();
    // At the very start of a stream no token has been read yet, so the parser moves to the first
    // one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value yields null. A JSON null literal gives null, and skipChildren consumes
    // the whole of an array so the stream stays positioned after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a field name, then steps onto that field's value before dispatching it.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(obj, fieldName, jsonParser);
      // If the value was an object or array that parseField did not consume, for example under an
      // unknown key, this skips to its end. The next nextToken then lands on the following field
      // name. For scalar values it does nothing.
      jsonParser.skipChildren();
    }
    return obj;
  }

  @Override
  public void parseField(Notification obj, String fieldName, JsonParser jsonParser) throws IOException {
    if ("additional1".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null or a non-scalar value, and returns the
      // text form of numbers and booleans.
      obj.additional1 = jsonParser.getValueAsString(null);
    } else if ("additional2".equals(fieldName)) {
      obj.additional2 = jsonParser.getValueAsString(null);
    } else if ("booking_id".equals(fieldName)) {
      // A JSON null stays null instead of becoming 0. Numeric strings such as "42" are coerced to
      // 42, and other non-numeric values give 0.
      obj.bookingId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("company_id".equals(fieldName)) {
      obj.companyId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("date".equals(fieldName)) {
      obj.date = COM_BRIVITRO_ANDROID_ENTITY_NOTIFICATION_DATECONVERTER.parse(jsonParser);
    } else if ("description".equals(fieldName)) {
      obj.description = jsonParser.getValueAsString(null);
    } else if ("condition_id".equals(fieldName)) {
      obj.geoConditionId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("image_url".equals(fieldName)) {
      obj.imageUrl = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      obj.notificationId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("term".equals(fieldName)) {
      obj.term = jsonParser.getValueAsString(null);
    } else if ("text".equals(fieldName)) {
      obj.text = jsonParser.getValueAsString(null);
    } else if ("tracking_key".equals(fieldName)) {
      obj.trackingKey = jsonParser.getValueAsString(null);
    } else if ("trigger".equals(fieldName)) {
      obj.trigger = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      obj.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Notification object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAdditional1() != null) {
      jsonGenerator.writeStringField("additional1", object.getAdditional1());
    }
    if (object.getAdditional2() != null) {
      jsonGenerator.writeStringField("additional2", object.getAdditional2());
    }
    if (object.getBookingId() != null) {
      jsonGenerator.writeNumberField("booking_id", object.getBookingId());
    }
    if (object.getCompanyId() != null) {
      jsonGenerator.writeNumberField("company_id", object.getCompanyId());
    }
    // There is no null check here; the field name and null handling are passed to the converter.
    COM_BRIVITRO_ANDROID_ENTITY_NOTIFICATION_DATECONVERTER.serialize(object.getDate(), "date", true, jsonGenerator);
    if (object.getDescription() != null) {
      jsonGenerator.writeStringField("description", object.getDescription());
    }
    if (object.getGeoConditionId() != null) {
      jsonGenerator.writeNumberField("condition_id", object.getGeoConditionId());
    }
    if (object.getImageUrl() != null) {
      jsonGenerator.writeStringField("image_url", object.getImageUrl());
    }
    if (object.getNotificationId() != null) {
      jsonGenerator.writeNumberField("id", object.getNotificationId());
    }
    if (object.getTerm() != null) {
      jsonGenerator.writeStringField("term", object.getTerm());
    }
    if (object.getText() != null) {
      jsonGenerator.writeStringField("text", object.getText());
    }
    if (object.getTrackingKey() != null) {
      jsonGenerator.writeStringField("tracking_key", object.getTrackingKey());
    }
    // This reads getTrigger(), which reports "GEO_ENTER" as "GEO_DWELL", so a parse-then-serialize
    // round trip changes that value.
    if (object.getTrigger() != null) {
      jsonGenerator.writeStringField("trigger", object.getTrigger());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
