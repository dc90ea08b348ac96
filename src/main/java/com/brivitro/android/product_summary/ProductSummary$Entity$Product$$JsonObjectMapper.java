/*
 * Converts between JSON objects and ProductSummary.Entity.Product instances using Jackson's
 * streaming parser and generator. parse walks the object key by key and hands each value to
 * parseField. parseField matches the JSON key against a fixed list and then reads a scalar
 * directly, builds a list, or delegates to one of the nested mappers held in the static fields.
 * serialize writes the same keys back and leaves out null references, so the key-to-field mapping
 * is the same in both directions. Keys outside the list are skipped when reading and never
 * produced when writing.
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

public final class ProductSummary$Entity$Product$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product> {
  /**
   * Each nested mapper is looked up from LoganSquare once, when the class is initialised, and is
   * reused by every parse and serialize call. Each one serves exactly one JSON key below.
   */
  private static final JsonMapper<ProductSummary.Entity.Product.EcoTopTenInfo> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_ECOTOPTENINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.EcoTopTenInfo.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Comments> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_COMMENTS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Comments.class);
  private static final JsonMapper<ProductSummary.Entity.Product.FoodTrafficLight> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FOODTRAFFICLIGHT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.FoodTrafficLight.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Image> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Image.class);
  private static final JsonMapper<ProductSummary.Entity.Product.GdaData> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_GDADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.GdaData.class);
  private static final JsonMapper<ProductSummary.Entity.Product.WineTrafficLights> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_WINETRAFFICLIGHTS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.WineTrafficLights.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Offer> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_OFFER__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Offer.class);
  private static final JsonMapper<ProductSummary.Entity.Product.FairtradeInfo> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FAIRTRADEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.FairtradeInfo.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Co2Info> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_CO2INFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Co2Info.class);
  private static final JsonMapper<ProductSummary.Entity.Product.RedactionalContent> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_REDACTIONALCONTENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.RedactionalContent.class);
  private static final JsonMapper<ProductSummary.Entity.Product.TestberichteDe> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_TESTBERICHTEDE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.TestberichteDe.class);
  private static final JsonMapper<ProductSummary.Entity.Product.NestleGdaData> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_NESTLEGDADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.NestleGdaData.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Rating> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_RATING__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Rating.class);
  private static final JsonMapper<ProductSummary.Entity.Product.Lactonaut> COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_LACTONAUT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProductSummary.Entity.Product.Lactonaut.class);

  @Override
  public ProductSummary.Entity.Product parse(JsonParser jsonParser) throws IOException {
    // The instance is created before the token check, so it is dropped unused when the input turns
    // out not to be an object.
    ProductSummary.Entity.Product instance = new ProductSummary.Entity.Product();
    // A parser that has not been advanced yet has no current token. Stepping once puts it on the
    // first real token, so the check below sees the input.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything but an object, such as JSON null, a string or an array, yields null. skipChildren
    // moves past a whole array, so the caller's parser ends on the value's last token.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token, and the loop stops at this object's own closing
    // brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves onto the value, so parseField sees its first token, for example START_ARRAY for
      // gallery_images or VALUE_STRING for title.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField may leave the parser on an unread START_OBJECT or START_ARRAY, either for an
      // unknown key or for a structured value read as a scalar. In that case this skips to the
      // matching end, so the next nextToken lands on the following key. On a value that was fully
      // consumed, it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Expects the parser to be positioned on the value for fieldName. Keys are compared exactly and
   * case-sensitively. An unknown key changes nothing, and a repeated key overwrites the earlier
   * value.
   */
  @Override
  public void parseField(ProductSummary.Entity.Product instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("non_unique".equals(fieldName)) {
      // getValueAsBoolean returns false for JSON null or for any value it cannot read as a
      // boolean, so this field cannot record that the key was absent.
      instance.ambiguousEan = jsonParser.getValueAsBoolean();
    } else if ("category_name".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null or for an object or array. For numbers and
      // booleans it gives their text, so 42 becomes "42".
      instance.categoryName = jsonParser.getValueAsString(null);
    } else if ("category_tree".equals(fieldName)) {
      // JSON null keeps categoryTree null. Otherwise getValueAsInt converts the value, so "12"
      // gives 12 and a string it cannot convert gives 0.
      instance.categoryTree = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Integer.valueOf(jsonParser.getValueAsInt()) : null;
    } else if ("eco_good".equals(fieldName)) {
      // The key eco_good fills co2Info. The nested mapper consumes the object up to its closing
      // brace, or returns null for a non-object value.
      instance.co2Info = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_CO2INFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("comments".equals(fieldName)) {
      instance.comments = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_COMMENTS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("fallback_title".equals(fieldName)) {
      instance.detailedTitle = jsonParser.getValueAsString(null);
    } else if ("eco_top_ten".equals(fieldName)) {
      instance.ecoTopTenInfo = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_ECOTOPTENINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("enter_lma".equals(fieldName)) {
      instance.enterFoodTrafficLight = jsonParser.getValueAsBoolean();
    } else if ("fairtrade_info".equals(fieldName)) {
      instance.fairtradeInfo = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FAIRTRADEINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("lma".equals(fieldName)) {
      instance.foodTrafficLight = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FOODTRAFFICLIGHT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("gallery_images".equals(fieldName)) {
      // Only an array builds a list; null or any other value sets gallery to null. An empty array
      // gives an empty list, not null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductSummary.Entity.Product.Image> collection = new ArrayList<ProductSummary.Entity.Product.Image>();
        // Each nextToken puts the parser on the first token of the next element, and the Image
        // mapper reads that one element from there.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_IMAGE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.gallery = collection;
      } else {
        instance.gallery = null;
      }
    } else if ("gda".equals(fieldName)) {
      instance.gdaData = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_GDADATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("fairtrade_no_code".equals(fieldName)) {
      // isFairtrade keeps three states. JSON null leaves it null, while any other value becomes
      // true or false through getValueAsBoolean.
      instance.isFairtrade = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Boolean.valueOf(jsonParser.getValueAsBoolean()) : null;
    } else if ("lactonaut".equals(fieldName)) {
      instance.lactonaut = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_LACTONAUT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("mj_industry_whitelist".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> collection = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null elements are kept as null entries, so [3, null, 5] gives a list of three
          // with a null in the middle.
          collection.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.mjIndustryWhitelist = collection;
      } else {
        instance.mjIndustryWhitelist = null;
      }
    } else if ("nestle_gda".equals(fieldName)) {
      instance.nestleGdaData = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_NESTLEGDADATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("unvegan_info".equals(fieldName)) {
      instance.nonVeganInfo = jsonParser.getValueAsString(null);
    } else if ("ooffers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        // The same array rule as gallery_images applies here. A non-array value gives null, and
        // each element goes to the Offer mapper.
        ArrayList<ProductSummary.Entity.Product.Offer> collection = new ArrayList<ProductSummary.Entity.Product.Offer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_OFFER__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.onlineOffers = collection;
      } else {
        instance.onlineOffers = null;
      }
    } else if ("rating".equals(fieldName)) {
      instance.rating = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_RATING__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("redactional_content".equals(fieldName)) {
      instance.redactionalContent = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_REDACTIONALCONTENT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("test_berichte".equals(fieldName)) {
      instance.testberichteDe = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_TESTBERICHTEDE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("vegan_info".equals(fieldName)) {
      instance.veganInfo = jsonParser.getValueAsString(null);
    } else if ("wine_traffic_lights".equals(fieldName)) {
      instance.wineTrafficLights = COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_WINETRAFFICLIGHTS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  /**
   * With writeStartAndEnd false, only the fields are written, so a caller can emit them inside an
   * object it opened itself. Nested values are always written with true, so each gets its own
   * braces. The output key order is fixed by the statements below and matches the branch order in
   * parseField.
   */
  @Override
  public void serialize(ProductSummary.Entity.Product object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // This key is written on every call with no null check, unlike the reference fields below,
    // which are left out when null.
    jsonGenerator.writeBooleanField("non_unique", object.ambiguousEan);
    if (object.categoryName != null) {
      jsonGenerator.writeStringField("category_name", object.categoryName);
    }
    if (object.categoryTree != null) {
      jsonGenerator.writeNumberField("category_tree", object.categoryTree.intValue());
    }
    if (object.co2Info != null) {
      // The key is written first, then the nested mapper writes the object value itself.
      jsonGenerator.writeFieldName("eco_good");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_CO2INFO__JSONOBJECTMAPPER.serialize(object.co2Info, jsonGenerator, true);
    }
    if (object.comments != null) {
      jsonGenerator.writeFieldName("comments");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_COMMENTS__JSONOBJECTMAPPER.serialize(object.comments, jsonGenerator, true);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.detailedTitle != null) {
      jsonGenerator.writeStringField("fallback_title", object.detailedTitle);
    }
    if (object.ecoTopTenInfo != null) {
      jsonGenerator.writeFieldName("eco_top_ten");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_ECOTOPTENINFO__JSONOBJECTMAPPER.serialize(object.ecoTopTenInfo, jsonGenerator, true);
    }
    // Like non_unique, this key is written on every call.
    jsonGenerator.writeBooleanField("enter_lma", object.enterFoodTrafficLight);
    if (object.fairtradeInfo != null) {
      jsonGenerator.writeFieldName("fairtrade_info");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FAIRTRADEINFO__JSONOBJECTMAPPER.serialize(object.fairtradeInfo, jsonGenerator, true);
    }
    if (object.foodTrafficLight != null) {
      jsonGenerator.writeFieldName("lma");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_FOODTRAFFICLIGHT__JSONOBJECTMAPPER.serialize(object.foodTrafficLight, jsonGenerator, true);
    }
    List<ProductSummary.Entity.Product.Image> lsitForgallery = object.gallery;
    // A null list omits the key entirely, while an empty list writes [].
    if (lsitForgallery != null) {
      jsonGenerator.writeFieldName("gallery_images");
      jsonGenerator.writeStartArray();
      for (ProductSummary.Entity.Product.Image image : lsitForgallery) {
        // Null elements are dropped, so a gallery of [image, null] is written as a one-element
        // array and reads back with one entry.
        if (image != null) {
          COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_IMAGE__JSONOBJECTMAPPER.serialize(image, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.gdaData != null) {
      jsonGenerator.writeFieldName("gda");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_GDADATA__JSONOBJECTMAPPER.serialize(object.gdaData, jsonGenerator, true);
    }
    if (object.isFairtrade != null) {
      // The Boolean is unboxed only after the null check above, so a null isFairtrade omits the
      // key instead of failing.
      jsonGenerator.writeBooleanField("fairtrade_no_code", object.isFairtrade);
    }
    if (object.lactonaut != null) {
      jsonGenerator.writeFieldName("lactonaut");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_LACTONAUT__JSONOBJECTMAPPER.serialize(object.lactonaut, jsonGenerator, true);
    }
    List<Integer> lsitFormjIndustryWhitelist = object.mjIndustryWhitelist;
    if (lsitFormjIndustryWhitelist != null) {
      jsonGenerator.writeFieldName("mj_industry_whitelist");
      jsonGenerator.writeStartArray();
      for (Integer integer : lsitFormjIndustryWhitelist) {
        // Null entries are skipped, so [3, null, 5] is written as [3,5] and reads back with two
        // entries, not three.
        if (integer != null) {
          jsonGenerator.writeNumber(integer.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.nestleGdaData != null) {
      jsonGenerator.writeFieldName("nestle_gda");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_NESTLEGDADATA__JSONOBJECTMAPPER.serialize(object.nestleGdaData, jsonGenerator, true);
    }
    if (object.nonVeganInfo != null) {
      jsonGenerator.writeStringField("unvegan_info", object.nonVeganInfo);
    }
    List<ProductSummary.Entity.Product.Offer> lsitForonlineOffers = object.onlineOffers;
    if (lsitForonlineOffers != null) {
      jsonGenerator.writeFieldName("ooffers");
      jsonGenerator.writeStartArray();
      for (ProductSummary.Entity.Product.Offer offer : lsitForonlineOffers) {
        if (offer != null) {
          COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_OFFER__JSONOBJECTMAPPER.serialize(offer, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.rating != null) {
      jsonGenerator.writeFieldName("rating");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_RATING__JSONOBJECTMAPPER.serialize(object.rating, jsonGenerator, true);
    }
    if (object.redactionalContent != null) {
      jsonGenerator.writeFieldName("redactional_content");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_REDACTIONALCONTENT__JSONOBJECTMAPPER.serialize(object.redactionalContent, jsonGenerator, true);
    }
    if (object.testberichteDe != null) {
      jsonGenerator.writeFieldName("test_berichte");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_TESTBERICHTEDE__JSONOBJECTMAPPER.serialize(object.testberichteDe, jsonGenerator, true);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.veganInfo != null) {
      jsonGenerator.writeStringField("vegan_info", object.veganInfo);
    }
    if (object.wineTrafficLights != null) {
      jsonGenerator.writeFieldName("wine_traffic_lights");
      COM_BRIVITRO_ANDROID_PRODUCT_SUMMARY_PRODUCTSUMMARY_ENTITY_PRODUCT_WINETRAFFICLIGHTS__JSONOBJECTMAPPER.serialize(object.wineTrafficLights, jsonGenerator, true);
    }
    // Closes the object only when this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
