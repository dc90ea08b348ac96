/*
 * Maps one comment object to and from JSON through its single string key "text". It is the mapper
 * the comments-list mapper calls for each array element. parse loops over the object's keys,
 * passes each value to parseField and skips whatever parseField leaves unread, so unknown keys and
 * nested values are ignored.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$Comments$Comment$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Comments.Comment> {
  @Override
  public ProductSummary.Entity.Product.Comments.Comment parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Comments.Comment instance = new ProductSummary.Entity.Product.Comments.Comment();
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
  public void parseField(ProductSummary.Entity.Product.Comments.Comment instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("text".equals(fieldName)) {
      // Numbers and booleans come back as their text, so 5 is stored as "5". JSON null, an object
      // or an array gives null.
      instance.text = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Comments.Comment object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null text is left out entirely, so the output may be the empty object {}.
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
