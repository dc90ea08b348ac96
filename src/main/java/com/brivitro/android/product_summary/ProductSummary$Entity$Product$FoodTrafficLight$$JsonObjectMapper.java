/*
 * Converts the food traffic light object to and from JSON. It carries eight string values: a gram
 * amount and a colour for each of fat, the df keys, sodium and sugar. parse reads the object key
 * by key and lets parseField match each name to its field, skipping unknown keys and nested
 * values. serialize writes each non-null field under the same key name in a fixed order, so parsed
 * values come back out under their original keys.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$FoodTrafficLight$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.FoodTrafficLight> {
  @Override
  public ProductSummary.Entity.Product.FoodTrafficLight parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.FoodTrafficLight instance = new ProductSummary.Entity.Product.FoodTrafficLight();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object input gives null. A skipped array or object is consumed first, so an enclosing
      // loop can move on to the next key.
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
  public void parseField(ProductSummary.Entity.Product.FoodTrafficLight instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Values stay strings: a JSON number such as 2.5 is stored as the text "2.5", while JSON null,
    // an object or an array stores null.
    if ("fat_gram".equals(fieldName)) {
      instance.fat = jsonParser.getValueAsString(null);
    } else if ("fat_color".equals(fieldName)) {
      instance.fatColor = jsonParser.getValueAsString(null);
    } else if ("df_gram".equals(fieldName)) {
      // The df_ keys fill the saturatedFat pair, not a field named after df.
      instance.saturatedFat = jsonParser.getValueAsString(null);
    } else if ("df_color".equals(fieldName)) {
      instance.saturatedFatColor = jsonParser.getValueAsString(null);
    } else if ("sodium_gram".equals(fieldName)) {
      instance.sodium = jsonParser.getValueAsString(null);
    } else if ("sodium_color".equals(fieldName)) {
      instance.sodiumColor = jsonParser.getValueAsString(null);
    } else if ("sugar_gram".equals(fieldName)) {
      instance.sugar = jsonParser.getValueAsString(null);
    } else if ("sugar_color".equals(fieldName)) {
      instance.sugarColor = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.FoodTrafficLight object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as JSON null, so parsing the output leaves them
    // null again.
    if (object.fat != null) {
      jsonGenerator.writeStringField("fat_gram", object.fat);
    }
    if (object.fatColor != null) {
      jsonGenerator.writeStringField("fat_color", object.fatColor);
    }
    if (object.saturatedFat != null) {
      jsonGenerator.writeStringField("df_gram", object.saturatedFat);
    }
    if (object.saturatedFatColor != null) {
      jsonGenerator.writeStringField("df_color", object.saturatedFatColor);
    }
    if (object.sodium != null) {
      jsonGenerator.writeStringField("sodium_gram", object.sodium);
    }
    if (object.sodiumColor != null) {
      jsonGenerator.writeStringField("sodium_color", object.sodiumColor);
    }
    if (object.sugar != null) {
      jsonGenerator.writeStringField("sugar_gram", object.sugar);
    }
    if (object.sugarColor != null) {
      jsonGenerator.writeStringField("sugar_color", object.sugarColor);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
