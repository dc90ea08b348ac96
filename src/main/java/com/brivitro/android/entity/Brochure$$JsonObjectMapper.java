/*
 * Converts a Brochure to and from JSON using the LoganSquare mapping library on top of Jackson's
 * streaming parser and generator. parse walks the object's keys and hands each value to
 * parseField. parseField fills the matching Brochure field and delegates nested objects to the
 * mappers for Company, Brochure.Layout, Image, Brochure.PageList and Store. serialize writes the
 * same keys back and leaves out every nullable field that is null. Date values go through a
 * converter that is fetched from LoganSquare on first use and kept in a static field.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Brochure$$JsonObjectMapper extends JsonMapper<Brochure> {
  /**
   * The nested mappers are looked up once, when the class loads, and every parse and serialize
   * call shares them.
   */
  private static final JsonMapper<Brochure.Layout> BROCHURELAYOUT__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.Layout.class);
  private static final JsonMapper<Store> STORE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Store.class);
  private static final JsonMapper<Brochure.PageList> PAGELIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.PageList.class);
  private static final JsonMapper<Image> IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Image.class);
  private static final JsonMapper<Company> COMPANY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Company.class);

  /**
   * Stays null until getDateTypeConverter first runs, so read it only through that method.
   */
  private static TypeConverter<Date> DATE_TYPE_CONVERTER;

  /**
   * Returns the cached converter and asks LoganSquare for the Date converter only while the field
   * is still null.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (DATE_TYPE_CONVERTER == null) {
      DATE_TYPE_CONVERTER = LoganSquare.typeConverterFor(Date.class);
    }
    return DATE_TYPE_CONVERTER;
  }

  public Brochure parse(JsonParser jsonParser) throws IOException {
    Brochure instance = new Brochure();
    // A fresh parser has no current token yet, so it is advanced once; a parser that an outer
    // mapper has already positioned on the value is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as JSON null or an array, yields null; skipChildren
    // moves past an array or object so the caller stays aligned on the next token.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, so parseField always starts on the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField does not read the value of an unknown key, so a nested object or array under
      // such a key is skipped here; after a handled nested value the parser already sits on its
      // closing token, and this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Keys are matched exactly and are case-sensitive; a key not listed here leaves the instance
   * unchanged.
   */
  public void parseField(Brochure instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("company".equals(fieldName)) {
      instance.setCompany(COMPANY__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("favored".equals(fieldName)) {
      instance.favored = jsonParser.getValueAsBoolean();
    } else if ("hasLayout".equals(fieldName)) {
      instance.hasLayout = jsonParser.getValueAsBoolean();
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsLong());
    } else if ("layout".equals(fieldName)) {
      instance.layout = BROCHURELAYOUT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("logo".equals(fieldName)) {
      instance.logo = IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("number".equals(fieldName)) {
      instance.number = jsonParser.getValueAsString(null);
    } else if ("pageResult".equals(fieldName)) {
      instance.pages = PAGELIST__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("performance".equals(fieldName)) {
      // A JSON null keeps performance null rather than 0; any other value is read as a double and
      // narrowed to a Float, so 0.75 becomes 0.75f.
      instance.performance = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getValueAsDouble()) : null;
    } else if ("store".equals(fieldName)) {
      instance.setStore(STORE__JSONOBJECTMAPPER.parse(jsonParser));
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("trackingBugs".equals(fieldName)) {
      // Each element is kept as its text, and a JSON null element adds a null entry; a value that
      // is not an array, including JSON null, sets the whole list to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(jsonParser.getValueAsString(null));
        }
        instance.trackingBugs = collection1;
      } else {
        instance.trackingBugs = null;
      }
    } else if ("validFrom".equals(fieldName)) {
      instance.validFrom = getDateTypeConverter().parse(jsonParser);
    } else if ("validTo".equals(fieldName)) {
      instance.validTo = getDateTypeConverter().parse(jsonParser);
    }
  }

  public void serialize(Brochure object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null fields are left out rather than written as JSON null, so parsing the output leaves them
    // at the Brochure defaults.
    if (object.getCompany() != null) {
      jsonGenerator.writeFieldName("company");
      COMPANY__JSONOBJECTMAPPER.serialize(object.getCompany(), jsonGenerator, true);
    }

    // These three keys are written on every call with no null check; hasLayout is read through its
    // getter and favored straight from the field.
    jsonGenerator.writeBooleanField("favored", object.favored);
    jsonGenerator.writeBooleanField("hasLayout", object.hasLayout());
    jsonGenerator.writeNumberField("id", object.getId());
    if (object.getLayout() != null) {
      jsonGenerator.writeFieldName("layout");
      BROCHURELAYOUT__JSONOBJECTMAPPER.serialize(object.getLayout(), jsonGenerator, true);
    }

    if (object.getLogo() != null) {
      jsonGenerator.writeFieldName("logo");
      IMAGE__JSONOBJECTMAPPER.serialize(object.getLogo(), jsonGenerator, true);
    }

    if (object.getNumber() != null) {
      jsonGenerator.writeStringField("number", object.getNumber());
    }

    if (object.getPages() != null) {
      jsonGenerator.writeFieldName("pageResult");
      PAGELIST__JSONOBJECTMAPPER.serialize(object.getPages(), jsonGenerator, true);
    }

    if (object.getPerformance() != null) {
      jsonGenerator.writeNumberField("performance", object.getPerformance());
    }

    if (object.getStore() != null) {
      jsonGenerator.writeFieldName("store");
      STORE__JSONOBJECTMAPPER.serialize(object.getStore(), jsonGenerator, true);
    }

    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }

    List<String> list1 = object.getTrackingBugs();
    if (list1 != null) {
      jsonGenerator.writeFieldName("trackingBugs");
      jsonGenerator.writeStartArray();

      // Null elements are dropped, so a list of "a", null, "b" is written as ["a","b"] and parses
      // back with two entries.
      for (String element1 : list1) {
        if (element1 != null) {
          jsonGenerator.writeString(element1);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.getValidFrom() != null) {
      // The converter writes the field name itself, which is why no writeFieldName call comes
      // before it.
      getDateTypeConverter().serialize(object.getValidFrom(), "validFrom", true, jsonGenerator);
    }

    if (object.getValidTo() != null) {
      getDateTypeConverter().serialize(object.getValidTo(), "validTo", true, jsonGenerator);
    }
    // Matches the opening check above, so a caller that has already opened the object can have
    // these fields written into it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
