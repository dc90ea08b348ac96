/*
 * Maps an offer object, with three text fields and a numeric price, to and from JSON through
 * Jackson's streaming API. parse requires an opening brace and passes each key and value to
 * parseField. serialize writes the fields back in a fixed order.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$Offer$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Offer> {
  @Override
  public ProductSummary.Entity.Product.Offer parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Offer instance = new ProductSummary.Entity.Product.Offer();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, for example JSON null, returns null; skipChildren first
    // consumes any array or object so the caller's parser stays aligned.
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
  public void parseField(ProductSummary.Entity.Product.Offer instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("link".equals(fieldName)) {
      instance.link = jsonParser.getValueAsString(null);
    } else if ("price".equals(fieldName)) {
      // getValueAsLong accepts a JSON number or a numeric string such as "1999", and gives 0 for
      // null or non-numeric text, so a bad price reads as 0 rather than failing.
      instance.price = jsonParser.getValueAsLong();
    } else if ("shop_image".equals(fieldName)) {
      instance.shop_image = jsonParser.getValueAsString(null);
    } else if ("vendor".equals(fieldName)) {
      instance.vendor = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Offer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.link != null) {
      jsonGenerator.writeStringField("link", object.link);
    }
    // price has no null check and is always written, so even an offer whose input had no price key
    // serializes one, with whatever value the object holds.
    jsonGenerator.writeNumberField("price", object.price);
    if (object.shop_image != null) {
      jsonGenerator.writeStringField("shop_image", object.shop_image);
    }
    if (object.vendor != null) {
      jsonGenerator.writeStringField("vendor", object.vendor);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
