/*
 * Maps a product image object to and from JSON through two strings, "thumbnail_url" and "url".
 * parse walks the object key by key and hands each value to parseField, skipping unknown keys and
 * nested values. serialize writes back only the fields that are not null, so an image with both
 * fields null becomes {}.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$Image$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Image> {
  @Override
  public ProductSummary.Entity.Product.Image parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Image instance = new ProductSummary.Entity.Product.Image();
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
      // Needed so that an unrecognised key whose value is an object or array is stepped over
      // entirely before the loop reads the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.Image instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("thumbnail_url".equals(fieldName)) {
      // A JSON null, object or array value gives null, and a number is stored as its text.
      instance.thumbnailUrl = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Image object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.thumbnailUrl != null) {
      jsonGenerator.writeStringField("thumbnail_url", object.thumbnailUrl);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
