/*
 * Converts an object holding three lists of claim entries, under the keys negative, positive and
 * special, to and from JSON. parse walks the outer object and passes each key to parseField.
 * parseField builds a list by running the shared Content mapper over every array element.
 * serialize writes each non-null list back as an array, calling the same mapper once per element.
 * The array loop relies on that mapper consuming exactly one element per call and stopping on its
 * closing token, so the next nextToken reaches the next element.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProductSummary$Entity$Product$RedactionalContent$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.RedactionalContent> {
  /**
   * The Content mapper is looked up once, when this class initializes, and is reused by every
   * parse and serialize call.
   */
  private static final JsonMapper<ProductSummary.Entity.Product.RedactionalContent.Content> CONTENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.RedactionalContent.Content.class);

  @Override
  public ProductSummary.Entity.Product.RedactionalContent parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.RedactionalContent instance = new ProductSummary.Entity.Product.RedactionalContent();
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
      // After an array field, parseField leaves the parser on the array's closing bracket, so
      // skipChildren has nothing to skip; it matters only for unknown keys with nested values.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.RedactionalContent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("negative".equals(fieldName)) {
      // Only an array produces a list, and an empty array gives an empty list. Any other value,
      // including JSON null or a single object, sets the field to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content> collection = new ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content>();
        // Each nextToken moves onto the next element's first token, and the Content mapper reads
        // that element through its closing brace. An element that is not an object, such as null
        // or a number, comes back as null and is still added, so the list can hold null entries.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductSummary.Entity.Product.RedactionalContent.Content mappedValue = CONTENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedValue);
        }
        instance.negative = collection;
      } else {
        instance.negative = null;
      }
    } else if ("positive".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content> collection = new ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductSummary.Entity.Product.RedactionalContent.Content mappedValue = CONTENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedValue);
        }
        instance.positive = collection;
      } else {
        instance.positive = null;
      }
    } else if ("special".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content> collection = new ArrayList<ProductSummary.Entity.Product.RedactionalContent.Content>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductSummary.Entity.Product.RedactionalContent.Content mappedValue = CONTENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(mappedValue);
        }
        instance.special = collection;
      } else {
        instance.special = null;
      }
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.RedactionalContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<ProductSummary.Entity.Product.RedactionalContent.Content> list = object.negative;
    // A null list omits the key, while an empty list still writes [], so null and empty stay
    // distinct across a round trip.
    if (list != null) {
      jsonGenerator.writeFieldName("negative");
      jsonGenerator.writeStartArray();
      // Null entries are skipped when writing, so a list parsed from [{...}, null] is written as a
      // one-element array.
      for (ProductSummary.Entity.Product.RedactionalContent.Content listItem : list) {
        if (listItem != null) {
          // Passing true makes the Content mapper write its own braces, so each element becomes a
          // separate JSON object inside the array.
          CONTENT__JSONOBJECTMAPPER.serialize(listItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<ProductSummary.Entity.Product.RedactionalContent.Content> list2 = object.positive;
    if (list2 != null) {
      jsonGenerator.writeFieldName("positive");
      jsonGenerator.writeStartArray();
      for (ProductSummary.Entity.Product.RedactionalContent.Content listItem2 : list2) {
        if (listItem2 != null) {
          CONTENT__JSONOBJECTMAPPER.serialize(listItem2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<ProductSummary.Entity.Product.RedactionalContent.Content> list3 = object.special;
    if (list3 != null) {
      jsonGenerator.writeFieldName("special");
      jsonGenerator.writeStartArray();
      for (ProductSummary.Entity.Product.RedactionalContent.Content listItem3 : list3) {
        if (listItem3 != null) {
          CONTENT__JSONOBJECTMAPPER.serialize(listItem3, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
