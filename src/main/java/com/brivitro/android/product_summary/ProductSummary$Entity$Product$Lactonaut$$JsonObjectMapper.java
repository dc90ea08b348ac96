/*
 * Converts the lactonaut object to and from JSON through a boolean under "lactose" and a string
 * under "url". parse steps through the object's keys, letting parseField fill the two fields and
 * skipping all others. serialize always writes "lactose" and writes "url" only when it is set.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$Lactonaut$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Lactonaut> {
  @Override
  public ProductSummary.Entity.Product.Lactonaut parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Lactonaut instance = new ProductSummary.Entity.Product.Lactonaut();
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
  public void parseField(ProductSummary.Entity.Product.Lactonaut instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lactose".equals(fieldName)) {
      // JSON true or a non-zero integer gives true, and JSON false or null gives false.
      instance.lactose = jsonParser.getValueAsBoolean();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Lactonaut object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Always written, even when false, because a primitive boolean has no unset state. So
    // {"url":"x"}, once parsed and written back, gains a "lactose" key.
    jsonGenerator.writeBooleanField("lactose", object.lactose);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
