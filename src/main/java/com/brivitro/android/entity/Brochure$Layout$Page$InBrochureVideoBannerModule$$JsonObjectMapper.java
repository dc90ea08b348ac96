/*
 * Converts an InBrochureVideoBannerModule to and from a JSON object with two integer keys,
 * "height" and "width", and two string keys, "title" and "sourceUrl"; the value under "sourceUrl"
 * is stored in url. Reading goes through a token loop that dispatches each value to parseField.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$InBrochureVideoBannerModule$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.InBrochureVideoBannerModule> {
  @Override
  public Brochure.Layout.Page.InBrochureVideoBannerModule parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.InBrochureVideoBannerModule instance = new Brochure.Layout.Page.InBrochureVideoBannerModule();
    // Advances an unread parser onto its first token so the object check below can see it.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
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

  @Override
  public void parseField(Brochure.Layout.Page.InBrochureVideoBannerModule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      // getValueAsInt converts numeric text and gives 0 for null or for values it cannot convert,
      // so "height": "12" reads as 12 and "height": null as 0.
      instance.height = jsonParser.getValueAsInt();
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("sourceUrl".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Brochure.Layout.Page.InBrochureVideoBannerModule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Height and width are always written, so a 0 is emitted as 0 instead of being left out like
    // the null strings.
    jsonGenerator.writeNumberField("height", object.getHeight());
    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("sourceUrl", object.getUrl());
    }
    jsonGenerator.writeNumberField("width", object.getWidth());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
