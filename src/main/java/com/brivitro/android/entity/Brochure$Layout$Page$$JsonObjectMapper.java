/*
 * Converts a Brochure.Layout.Page to and from JSON. The page's title travels under the key
 * "pageMetaphor". Its modules list is read and written by a Module.Converter rather than a mapper.
 * That converter is created directly instead of being obtained from LoganSquare, and every call
 * shares it.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page> {
  protected static final Brochure.Layout.Page.Module.Converter MODULE_CONVERTER = new Brochure.Layout.Page.Module.Converter();

  public Brochure.Layout.Page parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page instance = new Brochure.Layout.Page();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  public void parseField(Brochure.Layout.Page instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("modules".equals(fieldName)) {
      // The converter reads the whole modules value starting from the current token; parse then
      // calls skipChildren as it does for every key.
      instance.modules = MODULE_CONVERTER.parse(jsonParser);
    } else if ("pageMetaphor".equals(fieldName)) {
      // The JSON key pageMetaphor fills title, and serialize writes title back under that same
      // key.
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(Brochure.Layout.Page object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Modules are handed to the converter with their field name and no null check here, unlike
    // title below.
    MODULE_CONVERTER.serialize(object.getModules(), "modules", true, jsonGenerator);
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("pageMetaphor", object.getTitle());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
