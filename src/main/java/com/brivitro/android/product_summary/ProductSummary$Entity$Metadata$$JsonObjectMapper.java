/*
 * Reads and writes the metadata object as two optional string fields keyed "IMAGE" and "INFOS",
 * using the same token loop as the entity mapper. A missing key, or a JSON null, leaves the field
 * null, and serialize drops null fields, so {"IMAGE":null} round-trips to {}.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Metadata$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Metadata> {

  @Override
  public ProductSummary.Entity.Metadata parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Metadata instance = new ProductSummary.Entity.Metadata();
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
  public void parseField(ProductSummary.Entity.Metadata instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("IMAGE".equals(fieldName)) {
      // getValueAsString turns scalars into text, so 42 becomes "42", and it returns the null
      // default for JSON null or for an object or array value.
      instance.image = jsonParser.getValueAsString(null);
    } else if ("INFOS".equals(fieldName)) {
      instance.infos = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Metadata object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The uppercase keys must match the ones parseField checks, because the match is exact and
    // case-sensitive.
    if (object.image != null) {
      jsonGenerator.writeStringField("IMAGE", object.image);
    }
    if (object.infos != null) {
      jsonGenerator.writeStringField("INFOS", object.infos);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
