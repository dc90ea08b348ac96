/*
 * Converts a Product to and from a JSON object with two numeric keys, "id" and "priority", kept as
 * nullable values so that a missing or JSON-null number can be told apart from 0.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$Module$Product$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.Module.Product> {
  @Override
  public Brochure.Layout.Page.Module.Product parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.Module.Product instance = new Brochure.Layout.Page.Module.Product();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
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
  public void parseField(Brochure.Layout.Page.Module.Product instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // An explicit JSON null stores null. Any other token goes through getValueAsLong, which
      // parses numeric text and returns 0 for what it cannot convert, so "id": "7" gives 7 and
      // "id": "abc" gives 0.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(Brochure.Layout.Page.Module.Product object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null id or priority is left out of the output, so the key is absent on the next read.
    if (object.getId() != null) {
      jsonGenerator.writeNumberField("id", object.getId());
    }
    if (object.getPriority() != null) {
      jsonGenerator.writeNumberField("priority", object.getPriority());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
