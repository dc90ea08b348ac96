/*
 * Converts a product's nutrition-value object to and from JSON using Jackson's streaming API, as a
 * LoganSquare mapper; all 27 of its fields are strings. parse first puts the parser on an opening
 * brace. It then hands each key and its value to parseField, which assigns the matching field.
 * serialize writes the same fields in a fixed order and leaves out null ones. JSON keys differ
 * from field names, so the key table in parseField and the one in serialize must be changed
 * together or values stop round-tripping.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$NestleGdaData$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.NestleGdaData> {
  @Override
  public ProductSummary.Entity.Product.NestleGdaData parse(JsonParser jsonParser) throws IOException {
    // The instance is created before the token checks, so when the value is not an object it is
    // discarded and the caller gets null, not an empty object.
    ProductSummary.Entity.Product.NestleGdaData instance = new ProductSummary.Entity.Product.NestleGdaData();
    // A fresh parser has no current token yet, so advancing once reaches the first token; a parser
    // already positioned by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an opening brace, such as JSON null or an array, yields null. skipChildren
    // consumes a whole array or object so the enclosing parse resumes after it, and does nothing
    // for a scalar.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a key: the name is read first, then nextToken moves onto its value
    // before parseField sees it. The loop ends on this object's own closing brace because nested
    // values are consumed below.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField ignored a key whose value is an object or array, this jumps to that value's
      // closing token, so the next nextToken lands on the following key rather than inside it;
      // after a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.NestleGdaData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys match by exact, case-sensitive equality, unknown keys are ignored, and a repeated key
    // overwrites the earlier value. getValueAsString(null) returns the text of any scalar, so the
    // number 3.5 is stored as "3.5", while JSON null, an object or an array stores null.
    if ("carbs_per_100g".equals(fieldName)) {
      instance.column100Carb = jsonParser.getValueAsString(null);
    } else if ("cal_per_100g".equals(fieldName)) {
      instance.column100Energy = jsonParser.getValueAsString(null);
    } else if ("fat_per_100g".equals(fieldName)) {
      instance.column100Fat = jsonParser.getValueAsString(null);
    } else if ("fibers_per_100g".equals(fieldName)) {
      instance.column100Fibers = jsonParser.getValueAsString(null);
    } else if ("title_per_100g_or_100ml".equals(fieldName)) {
      instance.column100Header = jsonParser.getValueAsString(null);
    } else if ("protein_per_100g".equals(fieldName)) {
      instance.column100Protein = jsonParser.getValueAsString(null);
    } else if ("salt_per_100g".equals(fieldName)) {
      instance.column100Salt = jsonParser.getValueAsString(null);
    } else if ("sat_fat_per_100g".equals(fieldName)) {
      instance.column100SaturatedFat = jsonParser.getValueAsString(null);
    } else if ("sugar_per_100g".equals(fieldName)) {
      instance.column100Sugar = jsonParser.getValueAsString(null);
    } else if ("carbs_gda_percentage".equals(fieldName)) {
      instance.percentageCarb = jsonParser.getValueAsString(null);
    } else if ("cal_gda_percentage".equals(fieldName)) {
      instance.percentageEnergy = jsonParser.getValueAsString(null);
    } else if ("fat_gda_percentage".equals(fieldName)) {
      instance.percentageFat = jsonParser.getValueAsString(null);
    } else if ("fibers_gda_percentage".equals(fieldName)) {
      instance.percentageFibers = jsonParser.getValueAsString(null);
    } else if ("protein_gda_percentage".equals(fieldName)) {
      instance.percentageProtein = jsonParser.getValueAsString(null);
    } else if ("salt_gda_percentage".equals(fieldName)) {
      instance.percentageSalt = jsonParser.getValueAsString(null);
    } else if ("sat_fat_gda_percentage".equals(fieldName)) {
      instance.percentageSaturatedFat = jsonParser.getValueAsString(null);
    } else if ("sugar_gda_percentage".equals(fieldName)) {
      instance.percentageSugar = jsonParser.getValueAsString(null);
    } else if ("carbs_per_portion".equals(fieldName)) {
      instance.portionCarb = jsonParser.getValueAsString(null);
    } else if ("cal_per_portion".equals(fieldName)) {
      instance.portionEnergy = jsonParser.getValueAsString(null);
    } else if ("fat_per_portion".equals(fieldName)) {
      instance.portionFat = jsonParser.getValueAsString(null);
    } else if ("fibers_per_portion".equals(fieldName)) {
      instance.portionFibers = jsonParser.getValueAsString(null);
    } else if ("protein_per_portion".equals(fieldName)) {
      instance.portionProtein = jsonParser.getValueAsString(null);
    } else if ("salt_per_portion".equals(fieldName)) {
      instance.portionSalt = jsonParser.getValueAsString(null);
    } else if ("sat_fat_per_portion".equals(fieldName)) {
      instance.portionSaturatedFat = jsonParser.getValueAsString(null);
    } else if ("sugar_per_portion".equals(fieldName)) {
      instance.portionSugar = jsonParser.getValueAsString(null);
    } else if ("portion_unit_amount".equals(fieldName)) {
      instance.portionUnitAmount = jsonParser.getValueAsString(null);
    } else if ("portion_unit_name".equals(fieldName)) {
      instance.portionUnitName = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.NestleGdaData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields go into an object the caller has already opened and
    // will close; with true, this method writes the braces itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out, not written as JSON null, and every written value is a JSON
    // string, so a value read from the number 3.5 goes back out as "3.5".
    if (object.column100Carb != null) {
      jsonGenerator.writeStringField("carbs_per_100g", object.column100Carb);
    }
    if (object.column100Energy != null) {
      jsonGenerator.writeStringField("cal_per_100g", object.column100Energy);
    }
    if (object.column100Fat != null) {
      jsonGenerator.writeStringField("fat_per_100g", object.column100Fat);
    }
    if (object.column100Fibers != null) {
      jsonGenerator.writeStringField("fibers_per_100g", object.column100Fibers);
    }
    if (object.column100Header != null) {
      jsonGenerator.writeStringField("title_per_100g_or_100ml", object.column100Header);
    }
    if (object.column100Protein != null) {
      jsonGenerator.writeStringField("protein_per_100g", object.column100Protein);
    }
    if (object.column100Salt != null) {
      jsonGenerator.writeStringField("salt_per_100g", object.column100Salt);
    }
    if (object.column100SaturatedFat != null) {
      jsonGenerator.writeStringField("sat_fat_per_100g", object.column100SaturatedFat);
    }
    if (object.column100Sugar != null) {
      jsonGenerator.writeStringField("sugar_per_100g", object.column100Sugar);
    }
    if (object.percentageCarb != null) {
      jsonGenerator.writeStringField("carbs_gda_percentage", object.percentageCarb);
    }
    if (object.percentageEnergy != null) {
      jsonGenerator.writeStringField("cal_gda_percentage", object.percentageEnergy);
    }
    if (object.percentageFat != null) {
      jsonGenerator.writeStringField("fat_gda_percentage", object.percentageFat);
    }
    if (object.percentageFibers != null) {
      jsonGenerator.writeStringField("fibers_gda_percentage", object.percentageFibers);
    }
    if (object.percentageProtein != null) {
      jsonGenerator.writeStringField("protein_gda_percentage", object.percentageProtein);
    }
    if (object.percentageSalt != null) {
      jsonGenerator.writeStringField("salt_gda_percentage", object.percentageSalt);
    }
    if (object.percentageSaturatedFat != null) {
      jsonGenerator.writeStringField("sat_fat_gda_percentage", object.percentageSaturatedFat);
    }
    if (object.percentageSugar != null) {
      jsonGenerator.writeStringField("sugar_gda_percentage", object.percentageSugar);
    }
    if (object.portionCarb != null) {
      jsonGenerator.writeStringField("carbs_per_portion", object.portionCarb);
    }
    if (object.portionEnergy != null) {
      jsonGenerator.writeStringField("cal_per_portion", object.portionEnergy);
    }
    if (object.portionFat != null) {
      jsonGenerator.writeStringField("fat_per_portion", object.portionFat);
    }
    if (object.portionFibers != null) {
      jsonGenerator.writeStringField("fibers_per_portion", object.portionFibers);
    }
    if (object.portionProtein != null) {
      jsonGenerator.writeStringField("protein_per_portion", object.portionProtein);
    }
    if (object.portionSalt != null) {
      jsonGenerator.writeStringField("salt_per_portion", object.portionSalt);
    }
    if (object.portionSaturatedFat != null) {
      jsonGenerator.writeStringField("sat_fat_per_portion", object.portionSaturatedFat);
    }
    if (object.portionSugar != null) {
      jsonGenerator.writeStringField("sugar_per_portion", object.portionSugar);
    }
    if (object.portionUnitAmount != null) {
      jsonGenerator.writeStringField("portion_unit_amount", object.portionUnitAmount);
    }
    if (object.portionUnitName != null) {
      jsonGenerator.writeStringField("portion_unit_name", object.portionUnitName);
    }
    // The closing brace is written only when the opening one was, which keeps the generator's
    // object nesting balanced.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
