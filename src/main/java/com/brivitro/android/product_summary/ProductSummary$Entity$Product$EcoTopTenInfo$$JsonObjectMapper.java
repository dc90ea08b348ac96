/*
 * Converts the eco top-ten info object to and from JSON. It carries one string, read from and
 * written to the key "detailUrl" but held in the field url. parse walks the object key by key
 * through parseField and skips every other key and any nested value; serialize writes the key back
 * only when the field is set.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$EcoTopTenInfo$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.EcoTopTenInfo> {
  @Override
  public ProductSummary.Entity.Product.EcoTopTenInfo parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.EcoTopTenInfo instance = new ProductSummary.Entity.Product.EcoTopTenInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A JSON null, a string or an array here gives no instance at all. An array is stepped over
      // first, so the caller can read on past it.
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
  public void parseField(ProductSummary.Entity.Product.EcoTopTenInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("detailUrl".equals(fieldName)) {
      // If the key appears twice, the last value wins.
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.EcoTopTenInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("detailUrl", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
