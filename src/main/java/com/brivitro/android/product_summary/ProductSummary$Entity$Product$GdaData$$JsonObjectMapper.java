/*
 * Converts the GDA data object to and from JSON. It carries four nutrient amounts and their four
 * percentages, all as strings, plus one boolean under the key "drink" held in the field volume.
 * parse steps through the object's keys, parseField copies each known key into its field, and
 * anything else, including nested values, is skipped. serialize writes the strings only when they
 * are set but always writes the boolean.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$GdaData$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.GdaData> {
  @Override
  public ProductSummary.Entity.Product.GdaData parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.GdaData instance = new ProductSummary.Entity.Product.GdaData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // JSON null or any non-object input gives null, not an instance with default values.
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
  public void parseField(ProductSummary.Entity.Product.GdaData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("carbonhydrate".equals(fieldName)) {
      // The plain keys fill the column100 fields and the _percent keys fill the percentage fields.
      // A number such as 12.3 is kept as the text "12.3".
      instance.column100Carb = jsonParser.getValueAsString(null);
    } else if ("calorification".equals(fieldName)) {
      instance.column100Energy = jsonParser.getValueAsString(null);
    } else if ("fat".equals(fieldName)) {
      instance.column100Fat = jsonParser.getValueAsString(null);
    } else if ("protein".equals(fieldName)) {
      instance.column100Protein = jsonParser.getValueAsString(null);
    } else if ("carbonhydrate_percent".equals(fieldName)) {
      instance.percentageCarb = jsonParser.getValueAsString(null);
    } else if ("calorification_percent".equals(fieldName)) {
      instance.percentageEnergy = jsonParser.getValueAsString(null);
    } else if ("fat_percent".equals(fieldName)) {
      instance.percentageFat = jsonParser.getValueAsString(null);
    } else if ("protein_percent".equals(fieldName)) {
      instance.percentageProtein = jsonParser.getValueAsString(null);
    } else if ("drink".equals(fieldName)) {
      // JSON true gives true, and JSON false or null gives false. A non-zero integer also gives
      // true, so "drink": 1 sets volume to true.
      instance.volume = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.GdaData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null strings are left out, so only the amounts and percentages that hold a value are written
    // back.
    if (object.column100Carb != null) {
      jsonGenerator.writeStringField("carbonhydrate", object.column100Carb);
    }
    if (object.column100Energy != null) {
      jsonGenerator.writeStringField("calorification", object.column100Energy);
    }
    if (object.column100Fat != null) {
      jsonGenerator.writeStringField("fat", object.column100Fat);
    }
    if (object.column100Protein != null) {
      jsonGenerator.writeStringField("protein", object.column100Protein);
    }
    if (object.percentageCarb != null) {
      jsonGenerator.writeStringField("carbonhydrate_percent", object.percentageCarb);
    }
    if (object.percentageEnergy != null) {
      jsonGenerator.writeStringField("calorification_percent", object.percentageEnergy);
    }
    if (object.percentageFat != null) {
      jsonGenerator.writeStringField("fat_percent", object.percentageFat);
    }
    if (object.percentageProtein != null) {
      jsonGenerator.writeStringField("protein_percent", object.percentageProtein);
    }
    // Written on every call because a boolean has no null state. The output therefore always has a
    // "drink" key, even when the parsed input had none.
    jsonGenerator.writeBooleanField("drink", object.volume);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
