/*
 * Serializes a ThreeProductsModule to a JSON object with a "products" array and parses it back,
 * delegating every array element to the shared Product mapper. Unrecognised keys are read past and
 * dropped, so only products is ever set on the parsed instance.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Brochure$Layout$Page$ThreeProductsModule$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.ThreeProductsModule> {
  /**
   * Static, so the lookup through LoganSquare happens once per class load rather than once per
   * element.
   */
  private static final JsonMapper<Brochure.Layout.Page.Module.Product> COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_LAYOUT_PAGE_MODULE_PRODUCT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.Layout.Page.Module.Product.class);

  @Override
  public Brochure.Layout.Page.ThreeProductsModule parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.ThreeProductsModule instance = new Brochure.Layout.Page.ThreeProductsModule();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A root that is not an object, such as a bare array, yields null after its contents are
    // skipped.
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, which is the token parseField inspects.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.Layout.Page.ThreeProductsModule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("products".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Brochure.Layout.Page.Module.Product> collection1 = new ArrayList<Brochure.Layout.Page.Module.Product>();
        // For example, [{"id":1},{"id":2},{"id":3}] runs the loop three times, each nested parse
        // ending on a closing brace, and leaves a list of three products.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Brochure.Layout.Page.Module.Product item1 = COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_LAYOUT_PAGE_MODULE_PRODUCT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        // An empty array still assigns a non-null, empty list.
        instance.products = collection1;
      } else {
        instance.products = null;
      }
    }
  }

  @Override
  public void serialize(Brochure.Layout.Page.ThreeProductsModule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Brochure.Layout.Page.Module.Product> collection1 = object.getProducts();
    // With a null list nothing is written for this key, while an empty list produces "products":
    // [].
    if (collection1 != null) {
      jsonGenerator.writeFieldName("products");
      jsonGenerator.writeStartArray();
      for (Brochure.Layout.Page.Module.Product item1 : collection1) {
        // Each non-null product is written as a complete object, braces included.
        if (item1 != null) {
          COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_LAYOUT_PAGE_MODULE_PRODUCT__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
