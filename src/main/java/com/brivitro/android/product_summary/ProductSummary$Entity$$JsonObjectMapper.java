/*
 * Converts a ProductSummary.Entity to and from JSON with Jackson's streaming API. The nested
 * "metadata" and "product" objects are passed to the two static mappers, so this class only routes
 * field names. parse walks each name/value pair of the object and sends it to parseField, and
 * serialize writes only the members that are set.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity> {
  /**
   * Both nested mappers are looked up once, when the class loads, and every parse and serialize
   * call shares them.
   */
  private static final JsonMapper<ProductSummary.Entity.Product> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.class);
  private static final JsonMapper<ProductSummary.Entity.Metadata> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_METADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Metadata.class);

  @Override
  public ProductSummary.Entity parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity instance = new ProductSummary.Entity();
    // A null token means the parser has not been advanced yet, so the first step moves it onto the
    // opening token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as an array or a JSON null, is skipped whole and yields
    // null instead of an Entity.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // This moves from the field name onto its value so parseField starts at the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This only acts on a START_OBJECT or START_ARRAY token, so an ignored nested value is
      // skipped and the loop lands on the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Names other than these two are ignored, and their values are skipped by the loop in parse.
    if ("metadata".equals(fieldName)) {
      instance.metadata = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_METADATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("product".equals(fieldName)) {
      instance.product = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has already opened the enclosing object, and these fields are written
    // into it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null member is left out entirely rather than written as a JSON null.
    if (object.metadata != null) {
      jsonGenerator.writeFieldName("metadata");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_METADATA__JSONOBJECTMAPPER.serialize(object.metadata, jsonGenerator, true);
    }
    if (object.product != null) {
      jsonGenerator.writeFieldName("product");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT__JSONOBJECTMAPPER.serialize(object.product, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
