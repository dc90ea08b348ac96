/*
 * Converts Image objects to and from JSON for LoganSquare, using Jackson's streaming parser and
 * generator. parse walks one object token by token and hands each field value to parseField, which
 * writes directly into the package-private Image fields. serialize writes those fields back,
 * leaving out id, type and url when they are null.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Image$$JsonObjectMapper extends JsonMapper<Image> {

  @Override
  public Image parse(JsonParser jsonParser) throws IOException {
    Image instance = new Image();
    // Advances onto the first token when the parser has not started yet, so parse works both on a
    // fresh parser and on one already positioned at the object.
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
      // Skips any array or object value that parseField did not consume, such as an unknown nested
      // field, so the next loop step lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Image instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      instance.height = jsonParser.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      // A JSON null keeps id null instead of turning it into 0.
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Image object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("height", object.getHeight());
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.getId());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    jsonGenerator.writeNumberField("width", object.getWidth());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
