/*
 * Converts a wine-traffic-light group between JSON and its object form. The group holds three
 * optional nested entries: price, rating and user_rating. parse walks the members of one JSON
 * object and hands each value to parseField, which routes it by name. Each entry is parsed and
 * written by the single-light mapper. serialize writes only the entries that are non-null.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$WineTrafficLights$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.WineTrafficLights> {
  /**
   * Looked up once and shared by all three fields, so parsing never repeats the mapper lookup.
   */
  private static final JsonMapper<ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight> WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.WineTrafficLights.WineTrafficLight.class);

  @Override
  public ProductSummary.Entity.Product.WineTrafficLights parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.WineTrafficLights instance = new ProductSummary.Entity.Product.WineTrafficLights();
    // At top level the parser may not be positioned yet, so one advance lands on the first token.
    // When called as a nested mapper, it already sits on the value.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or an array, gives null. skipChildren
    // consumes an array's contents so the caller stays correctly positioned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards the body of an unknown object or array value. After a known nested field, parsing
      // stopped on its END_OBJECT, so this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.WineTrafficLights instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown names are ignored, and a repeated name keeps its last value. For example, "rating":
    // null makes the nested parse return null, leaving rating null.
    if ("price".equals(fieldName)) {
      instance.price = WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.parse(jsonParser);
    } else if ("rating".equals(fieldName)) {
      instance.rating = WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.parse(jsonParser);
    } else if ("user_rating".equals(fieldName)) {
      instance.userRating = WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.WineTrafficLights object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.price != null) {
      jsonGenerator.writeFieldName("price");
      WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.serialize(object.price, jsonGenerator, true);
    }
    if (object.rating != null) {
      jsonGenerator.writeFieldName("rating");
      WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.serialize(object.rating, jsonGenerator, true);
    }
    if (object.userRating != null) {
      jsonGenerator.writeFieldName("user_rating");
      WINE_TRAFFIC_LIGHT_JSON_OBJECT_MAPPER.serialize(object.userRating, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
