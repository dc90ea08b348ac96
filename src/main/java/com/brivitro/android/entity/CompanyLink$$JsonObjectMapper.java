/*
 * Converts a CompanyLink, an id with an optional href and title, between JSON and object form.
 * parse fills a new CompanyLink key by key through parseField and returns null for any value that
 * is not an object. serialize always writes id and writes href and title only when they are set.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CompanyLink$$JsonObjectMapper extends JsonMapper<CompanyLink> {

  @Override
  public CompanyLink parse(JsonParser jsonParser) throws IOException {
    CompanyLink instance = new CompanyLink();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Object or array values under other keys are skipped by skipChildren after each field.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CompanyLink instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("href".equals(fieldName)) {
      instance.href = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A missing id keeps the field's default of 0, and a value that is not numeric reads as 0.
      instance.id = jsonParser.getValueAsLong();
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(CompanyLink object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.href != null) {
      jsonGenerator.writeStringField("href", object.href);
    }

    // id is written even when it is 0.
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
