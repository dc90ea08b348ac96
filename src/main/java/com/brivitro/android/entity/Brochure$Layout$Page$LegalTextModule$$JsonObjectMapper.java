/*
 * Maps a LegalTextModule to and from JSON carrying legal text under two possible keys: "legalText"
 * fills legalText and "text" fills legalTextOld. The two are kept in separate fields, so an object
 * with both keys keeps both values, and serialize writes each value under the key it was read
 * from.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$LegalTextModule$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.LegalTextModule> {
  @Override
  public Brochure.Layout.Page.LegalTextModule parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.LegalTextModule instance = new Brochure.Layout.Page.LegalTextModule();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped past and gives null instead of an empty module.
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Drops any nested object or array under an unrecognised key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.Layout.Page.LegalTextModule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("legalText".equals(fieldName)) {
      instance.legalText = jsonParser.getValueAsString(null);
    } else if ("text".equals(fieldName)) {
      instance.legalTextOld = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Brochure.Layout.Page.LegalTextModule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The fields are read directly, and a null one produces no key in the output.
    if (object.legalText != null) {
      jsonGenerator.writeStringField("legalText", object.legalText);
    }
    if (object.legalTextOld != null) {
      jsonGenerator.writeStringField("text", object.legalTextOld);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
