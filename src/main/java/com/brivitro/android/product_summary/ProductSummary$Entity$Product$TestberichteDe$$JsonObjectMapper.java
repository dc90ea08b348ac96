/*
 * Maps an object with three text fields to and from JSON. parse checks for an opening brace and
 * routes each key through parseField. serialize writes back the fields that are not null.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$TestberichteDe$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.TestberichteDe> {
  @Override
  public ProductSummary.Entity.Product.TestberichteDe parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.TestberichteDe instance = new ProductSummary.Entity.Product.TestberichteDe();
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
  public void parseField(ProductSummary.Entity.Product.TestberichteDe instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Values are read as text, so a numeric rating such as 4.5 is stored as "4.5"; JSON null or a
    // nested object or array leaves the field null.
    if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("rating".equals(fieldName)) {
      instance.rating = jsonParser.getValueAsString(null);
    } else if ("link".equals(fieldName)) {
      // The JSON key link is stored in the url field, and serialize writes under the same key, so
      // renaming either side alone breaks the round trip.
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.TestberichteDe object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.label != null) {
      jsonGenerator.writeStringField("label", object.label);
    }
    if (object.rating != null) {
      jsonGenerator.writeStringField("rating", object.rating);
    }
    // A null field is omitted, not written as JSON null, and rating always goes out as a string
    // even if it was read from a number.
    if (object.url != null) {
      jsonGenerator.writeStringField("link", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
