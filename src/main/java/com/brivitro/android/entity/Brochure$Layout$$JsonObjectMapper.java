/*
 * Converts a Brochure.Layout to and from JSON. parse reads the "ci" key through the
 * CustomerIdentity mapper and reads the "pages" array element by element through the Page mapper.
 * serialize writes both back only when they are non-null. Any other key is skipped without error.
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

public final class Brochure$Layout$$JsonObjectMapper extends JsonMapper<Brochure.Layout> {
  private static final JsonMapper<Brochure.Layout.CustomerIdentity> CUSTOMERIDENTITY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.Layout.CustomerIdentity.class);
  private static final JsonMapper<Brochure.Layout.Page> PAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.Layout.Page.class);

  public Brochure.Layout parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout instance = new Brochure.Layout();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as JSON null makes the layout itself null in the parent Brochure.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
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

  public void parseField(Brochure.Layout instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("ci".equals(fieldName)) {
      instance.customerIdentity = CUSTOMERIDENTITY__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("pages".equals(fieldName)) {
      // Each element goes to the Page mapper, which returns null for a non-object element, so the
      // list can hold null entries; a value that is not an array sets pages to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Brochure.Layout.Page> collection1 = new ArrayList<Brochure.Layout.Page>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(PAGE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.pages = collection1;
      } else {
        instance.pages = null;
      }
    }
  }

  public void serialize(Brochure.Layout object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getCustomerIdentity() != null) {
      jsonGenerator.writeFieldName("ci");
      CUSTOMERIDENTITY__JSONOBJECTMAPPER.serialize(object.getCustomerIdentity(), jsonGenerator, true);
    }

    List<Brochure.Layout.Page> list1 = object.getPages();
    if (list1 != null) {
      jsonGenerator.writeFieldName("pages");
      jsonGenerator.writeStartArray();

      // Null pages are skipped, so a list with a null entry is written shorter than it is held;
      // each page is wrapped in its own braces.
      for (Brochure.Layout.Page element1 : list1) {
        if (element1 != null) {
          PAGE__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
