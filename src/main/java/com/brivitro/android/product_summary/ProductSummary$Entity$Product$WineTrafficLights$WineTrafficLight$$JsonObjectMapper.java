/*
 * Converts a single traffic light to and from a JSON object with three optional string members:
 * color, label and source. parse uses the same pattern as the group mapper. It positions on the
 * object, visits each member and lets parseField store the recognised ones. serialize writes only
 * the non-null strings.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$WineTrafficLights$WineTrafficLight$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight> {
  @Override
  public ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight instance = new ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value yields null. skipChildren keeps the parser aligned when that value is an
    // array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested containers under unrecognised names so the loop resumes at the next member
      // name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString turns other scalars such as numbers into text. A JSON null or a nested
    // container gives the null default. Unknown names are ignored.
    if ("color".equals(fieldName)) {
      instance.color = jsonParser.getValueAsString(null);
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("source".equals(fieldName)) {
      instance.source = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.color != null) {
      jsonGenerator.writeStringField("color", object.color);
    }
    if (object.label != null) {
      jsonGenerator.writeStringField("label", object.label);
    }
    if (object.source != null) {
      jsonGenerator.writeStringField("source", object.source);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
