/*
 * Converts a Brochure.Layout.Page.AnimationBannerModule to and from JSON using three text values:
 * clickoutUrl, title, and sourceUrl, which is held in the url field. parse returns null for any
 * non-object value and ignores unknown keys. serialize writes each value only when it is non-null.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$Page$AnimationBannerModule$$JsonObjectMapper extends JsonMapper<Brochure.Layout.Page.AnimationBannerModule> {

  public Brochure.Layout.Page.AnimationBannerModule parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.Page.AnimationBannerModule instance = new Brochure.Layout.Page.AnimationBannerModule();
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

  public void parseField(Brochure.Layout.Page.AnimationBannerModule instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Values are kept as text: a JSON null leaves the field null, and a number or boolean arrives
    // as its text form.
    if ("clickoutUrl".equals(fieldName)) {
      instance.clickoutUrl = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("sourceUrl".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  public void serialize(Brochure.Layout.Page.AnimationBannerModule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getClickoutUrl() != null) {
      jsonGenerator.writeStringField("clickoutUrl", object.getClickoutUrl());
    }

    if (object.getTitle() != null) {
      jsonGenerator.writeStringField("title", object.getTitle());
    }

    // Read through getUrl and paired with the sourceUrl key that parseField reads.
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("sourceUrl", object.getUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
