/*
 * Maps Tracking.TrackingObject to and from a JSON object with id, page and type keys, using the
 * same read loop as the other mappers. TrackingObject has no setters for id and type, so
 * parseField assigns those package-visible fields directly, and only page goes through a setter.
 * On output, id is always written because it is a primitive long, while page and type are written
 * only when non-null.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tracking$TrackingObject$$JsonObjectMapper extends JsonMapper<Tracking.TrackingObject> {

  @Override
  public Tracking.TrackingObject parse(JsonParser jsonParser) throws IOException {
    Tracking.TrackingObject instance = new Tracking.TrackingObject();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Tracking.TrackingObject instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A missing id keeps the default 0, and a JSON null is likewise read as 0.
      instance.id = jsonParser.getValueAsLong();
    } else if ("page".equals(fieldName)) {
      // The Integer-typed ternary selects the setPage(Integer) overload. A JSON null therefore
      // clears page instead of storing 0.
      instance.setPage(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Tracking.TrackingObject object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written unconditionally, so an object made with the no-arg constructor and never filled
    // emits "id":0.
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getPage() != null) {
      jsonGenerator.writeNumberField("page", object.getPage());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
