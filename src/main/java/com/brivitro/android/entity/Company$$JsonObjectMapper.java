/*
 * Converts a Company between JSON and object form with Jackson's streaming parser and generator.
 * parse starts from a Company made by the no-argument constructor and fills it one key at a time
 * through parseField; it hands industry to the IndustryLink mapper and logo to the Image mapper,
 * and skips keys it does not know. serialize writes keys in alphabetical order and leaves out any
 * object-typed field that is null, while favored, has_offers and id are always written.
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

public final class Company$$JsonObjectMapper extends JsonMapper<Company> {
  private static final JsonMapper<Image> COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Image.class);
  private static final JsonMapper<IndustryLink> COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER = LoganSquare.mapperFor(IndustryLink.class);

  @Override
  public Company parse(JsonParser jsonParser) throws IOException {
    Company instance = new Company();
    // Advances a parser that has not been read yet, so that the check below sees the first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null, so a JSON null for a nested company leaves the
    // owner's field null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips object or array values of unrecognised keys; after a nested mapper the parser
      // already sits on the closing token, so nothing moves.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Company instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("favored".equals(fieldName)) {
      // A value that cannot be converted reads as false by Jackson's default.
      instance.favored = jsonParser.getValueAsBoolean();
    } else if ("has_offers".equals(fieldName)) {
      instance.has_offers = jsonParser.getValueAsBoolean();
    } else if ("hits".equals(fieldName)) {
      // An explicit JSON null stores null, while an absent key keeps the 0 set by the no-argument
      // constructor; a numeric string such as "12" is converted to 12.
      instance.hits = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("href".equals(fieldName)) {
      instance.href = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A value that cannot be parsed reads as 0, the same value the constructor starts with.
      instance.id = jsonParser.getValueAsLong();
    } else if ("industry".equals(fieldName)) {
      instance.industry = COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("logo".equals(fieldName)) {
      instance.logo = COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("trackingBugs".equals(fieldName)) {
      // A value that is not an array, including null, sets the list to null; entries that are not
      // scalars, such as nested objects, are added as null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String temp = jsonParser.getValueAsString(null);
          collection.add(temp);
        }
        instance.trackingBugs = collection;
      } else {
        instance.trackingBugs = null;
      }
    }
  }

  @Override
  public void serialize(Company object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    jsonGenerator.writeBooleanField("favored", object.favored);
    jsonGenerator.writeBooleanField("has_offers", object.has_offers);
    // A null hits is left out rather than written as JSON null, so it parses back as the
    // constructor's 0.
    if (object.hits != null) {
      jsonGenerator.writeNumberField("hits", object.hits);
    }
    if (object.href != null) {
      jsonGenerator.writeStringField("href", object.href);
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.industry != null) {
      jsonGenerator.writeFieldName("industry");
      COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER.serialize(object.industry, jsonGenerator, true);
    }

    if (object.logo != null) {
      jsonGenerator.writeFieldName("logo");
      COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.serialize(object.logo, jsonGenerator, true);
    }

    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }

    List<String> lstrackingBugs = object.getTrackingBugs();
    if (lstrackingBugs != null) {
      jsonGenerator.writeFieldName("trackingBugs");
      jsonGenerator.writeStartArray();
      for (String element : lstrackingBugs) {
        // Null entries are dropped, so the written array can be shorter than the list.
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
