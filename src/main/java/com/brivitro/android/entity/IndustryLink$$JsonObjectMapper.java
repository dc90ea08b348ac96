/*
 * Converts IndustryLink to and from JSON for LoganSquare with Jackson's streaming API. parse reads
 * one object field by field, passes href and id to parseField, and skips the nested values of any
 * other field. serialize writes href only when it is set, and always writes id.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class IndustryLink$$JsonObjectMapper extends JsonMapper<IndustryLink> {

  @Override
  public IndustryLink parse(JsonParser jsonParser) throws IOException {
    IndustryLink instance = new IndustryLink();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Skips the whole unexpected value, such as an array, before returning null, so the parser is
    // left after it.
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
  public void parseField(IndustryLink instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("href".equals(fieldName)) {
      instance.href = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A JSON null reads as 0 because id is a primitive long, and a missing field keeps the
      // default 0.
      instance.id = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(IndustryLink object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.href != null) {
      jsonGenerator.writeStringField("href", object.href);
    }
    jsonGenerator.writeNumberField("id", object.getId());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
