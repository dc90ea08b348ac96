/*
 * Maps Product to and from JSON for LoganSquare using Jackson's streaming parser and generator.
 * parse creates a Product with the no-argument constructor and walks each key of one object. It
 * hands each value to parseField, which reads nothing, so the returned Product keeps its
 * constructor defaults. serialize writes no fields.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Product$$JsonObjectMapper extends JsonMapper<Product> {

  @Override
  public Product parse(JsonParser jsonParser) throws IOException {
    Product instance = new Product();
    // A fresh parser has no current token yet, so it is moved to the first one. A parser already
    // positioned by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Anything other than an object, such as JSON null or an array, is skipped and null is
    // returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField consumes nothing, so this skips the whole nested object or array under any key.
      // On a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(Product object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }


    // With writeStartAndEnd true, the output is only an empty object.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(Product instance, String fieldName, JsonParser jsonParser) throws IOException {

  }
}
