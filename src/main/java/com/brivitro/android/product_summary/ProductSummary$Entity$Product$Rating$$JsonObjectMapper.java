/*
 * Maps a rating object's count and its two averages to and from JSON. parse requires an opening
 * brace and sends each key to parseField. serialize writes all three numbers unconditionally.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$Rating$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Rating> {
  @Override
  public ProductSummary.Entity.Product.Rating parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Rating instance = new ProductSummary.Entity.Product.Rating();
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
  public void parseField(ProductSummary.Entity.Product.Rating instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("count".equals(fieldName)) {
      // The getValueAs readers also convert numeric strings and give 0 for null or non-numeric
      // values, so a null or bad count reads as 0 without an exception.
      instance.count = jsonParser.getValueAsInt();
    } else if ("raw_average".equals(fieldName)) {
      instance.rawAverage = jsonParser.getValueAsDouble();
    } else if ("rounded".equals(fieldName)) {
      // rounded is narrowed to float: 4.25 survives exactly, but values needing more than about
      // seven significant digits lose precision.
      instance.rounded = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Rating object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // All three fields are written without any presence check, so the output always contains
    // count, raw_average and rounded.
    jsonGenerator.writeNumberField("count", object.count);
    jsonGenerator.writeNumberField("raw_average", object.rawAverage);
    jsonGenerator.writeNumberField("rounded", object.rounded);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
