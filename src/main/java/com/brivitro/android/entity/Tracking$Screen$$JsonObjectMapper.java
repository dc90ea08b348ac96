/*
 * Reads and writes Tracking.Screen as a JSON object with height, scale and width keys. It uses the
 * same token loop as the other mappers: parse positions on the opening brace, passes each key to
 * parseField, and skips whatever parseField left unread. Unlike the Tracking mapper, serialize
 * writes all three fields every time, because they are primitives with no null state.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tracking$Screen$$JsonObjectMapper extends JsonMapper<Tracking.Screen> {

  @Override
  public Tracking.Screen parse(JsonParser jsonParser) throws IOException {
    Tracking.Screen instance = new Tracking.Screen();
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
  public void parseField(Tracking.Screen instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      // Height is a primitive, so a JSON null or a missing key leaves it at 0 rather than null.
      instance.setHeight(jsonParser.getValueAsInt());
    } else if ("scale".equals(fieldName)) {
      // The parser's double is narrowed to float to fit the primitive field.
      instance.setScale((float) jsonParser.getValueAsDouble());
    } else if ("width".equals(fieldName)) {
      instance.setWidth(jsonParser.getValueAsInt());
    }
  }

  @Override
  public void serialize(Tracking.Screen object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Unset fields are written as zeros, so a fresh Screen serializes as
    // {"height":0,"scale":0.0,"width":0}.
    jsonGenerator.writeNumberField("height", object.getHeight());
    jsonGenerator.writeNumberField("scale", object.getScale());
    jsonGenerator.writeNumberField("width", object.getWidth());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
