/*
 * Converts SuggestionResult to and from JSON for LoganSquare by streaming over Jackson tokens.
 * parse walks the keys of one object and passes each value to parseField. parseField fills the
 * brochures, companies or suggestions list by handing every array element to the mapper for that
 * element type, and skips other keys. serialize writes each non-null list as a JSON array through
 * the same element mappers.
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

public final class SuggestionResult$$JsonObjectMapper extends JsonMapper<SuggestionResult> {
  /**
   * The element mappers are looked up once, when the class loads, and reused for every parse and
   * serialize call.
   */
  private static final JsonMapper<Brochure> COM_BRIVITRO_ANDROID_ENTITY_BROCHURE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.class);
  private static final JsonMapper<Suggestion> COM_BRIVITRO_ANDROID_ENTITY_SUGGESTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(Suggestion.class);
  private static final JsonMapper<Company> COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Company.class);

  @Override
  public SuggestionResult parse(JsonParser jsonParser) throws IOException {
    SuggestionResult instance = new SuggestionResult();
    // A fresh parser has no current token, so it is moved to the first one. A parser handed in
    // mid-stream is left where it is.
    if (jsonParser.getCurrentToken() == null)
      jsonParser.nextToken();
    // Anything other than an object, such as JSON null or an array, is skipped and null is
    // returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value, so that parseField sees the value as the current token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a list is read the parser sits on its END_ARRAY, so this does nothing. For an
      // unknown key holding an object or array, it skips the whole value.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SuggestionResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("brochures".equals(fieldName)) {
      // A value that is not an array, such as null or a string, sets the list to null instead of
      // keeping the empty default.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Brochure> collection0 = new ArrayList<Brochure>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Brochure item1;
          // The element mapper starts at the element's current token. A non-object element such as
          // null parses to null and is still added to the list.
          item1 = COM_BRIVITRO_ANDROID_ENTITY_BROCHURE__JSONOBJECTMAPPER.parse(jsonParser);
          collection0.add(item1);
        }
        instance.brochures = collection0;
      } else {
        instance.brochures = null;
      }
    } else if ("companies".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Company> collection2 = new ArrayList<Company>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Company item3;
          item3 = COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER.parse(jsonParser);
          collection2.add(item3);
        }
        instance.companies = collection2;
      } else {
        instance.companies = null;
      }
    } else if ("suggestions".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Suggestion> collection4 = new ArrayList<Suggestion>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Suggestion item5;
          item5 = COM_BRIVITRO_ANDROID_ENTITY_SUGGESTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection4.add(item5);
        }
        instance.suggestions = collection4;
      } else {
        instance.suggestions = null;
      }
    }
  }

  @Override
  public void serialize(SuggestionResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Brochure> lslocalbrochures = object.brochures;
    // A null list writes no key at all, while an empty list writes an empty array.
    if (lslocalbrochures != null) {
      jsonGenerator.writeFieldName("brochures");
      jsonGenerator.writeStartArray();

      for (Brochure lslocalbrochuresElement : lslocalbrochures) {
        // Null elements are dropped, so a list containing nulls writes fewer entries than it
        // holds.
        if (lslocalbrochuresElement != null) {
          COM_BRIVITRO_ANDROID_ENTITY_BROCHURE__JSONOBJECTMAPPER.serialize(lslocalbrochuresElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<Company> lslocalcompanies = object.companies;
    if (lslocalcompanies != null) {
      jsonGenerator.writeFieldName("companies");
      jsonGenerator.writeStartArray();

      for (Company lslocalcompaniesElement : lslocalcompanies) {
        if (lslocalcompaniesElement != null) {
          COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER.serialize(lslocalcompaniesElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    List<Suggestion> lslocalsuggestions = object.suggestions;
    if (lslocalsuggestions != null) {
      jsonGenerator.writeFieldName("suggestions");
      jsonGenerator.writeStartArray();

      for (Suggestion lslocalsuggestionsElement : lslocalsuggestions) {
        if (lslocalsuggestionsElement != null) {
          COM_BRIVITRO_ANDROID_ENTITY_SUGGESTION__JSONOBJECTMAPPER.serialize(lslocalsuggestionsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
