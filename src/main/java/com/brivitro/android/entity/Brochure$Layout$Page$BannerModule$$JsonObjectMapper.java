/*
 * Converts a BannerModule to and from a flat JSON object of three strings whose keys differ from
 * the Java names: "sourceUrl" feeds imageUrl and "clickoutUrl" feeds url, while "title" maps
 * directly. parse walks the tokens and passes each value to parseField, and serialize writes the
 * same keys back.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$BannerModule$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.BannerModule> {
  @Override
  public Brochure.Layout.Page.BannerModule parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.BannerModule instance = new Brochure.Layout.Page.BannerModule();
    // An unread parser has no current token, so it is advanced once onto the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A root that is not an object is skipped whole and yields null.
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the subtree when an unknown key holds an object or array, so the next token is a
      // field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.Layout.Page.BannerModule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("sourceUrl".equals(fieldName)) {
      instance.imageUrl = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("clickoutUrl".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Brochure.Layout.Page.BannerModule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are omitted rather than written as JSON null.
    if (object.getImageUrl() != null) {
      jsonGenerator.writeStringField("sourceUrl", object.getImageUrl());
    }
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("clickoutUrl", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
