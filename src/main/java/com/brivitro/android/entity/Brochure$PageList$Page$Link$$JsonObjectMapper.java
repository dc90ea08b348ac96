/*
 * Converts a page link, made of four float coordinates and a url, between JSON and object form
 * with Jackson's streaming API. parse reads one object key by key through parseField and skips the
 * values of unknown keys. serialize always writes the four numbers and writes the url only when it
 * is set; when asked, it leaves out the braces so a caller can write the fields into its own
 * object.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$PageList$Page$Link$$JsonObjectMapper extends JsonMapper<Brochure.PageList.Page.Link> {

  @Override
  public Brochure.PageList.Page.Link parse(JsonParser jsonParser) throws IOException {
    Brochure.PageList.Page.Link instance = new Brochure.PageList.Page.Link();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as null, returns null, which is how a null entry in a
    // page's links array becomes a null list element.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over object or array values of keys that parseField ignores.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.PageList.Page.Link instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      // Numbers are read as double and narrowed to float, so 0.123456789 is stored as about
      // 0.12345679; a value that is not numeric reads as 0.
      instance.height = (float) jsonParser.getValueAsDouble();
    } else if ("left".equals(fieldName)) {
      instance.left = (float) jsonParser.getValueAsDouble();
    } else if ("top".equals(fieldName)) {
      instance.top = (float) jsonParser.getValueAsDouble();
    } else if ("url".equals(fieldName)) {
      // A null value or an object or array value yields null rather than text.
      instance.url = jsonParser.getValueAsString(null);
    } else if ("width".equals(fieldName)) {
      instance.width = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(Brochure.PageList.Page.Link object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When this is false, the caller has already opened the object and writes the braces itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("height", object.getHeight());
    jsonGenerator.writeNumberField("left", object.getLeft());
    jsonGenerator.writeNumberField("top", object.getTop());
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    jsonGenerator.writeNumberField("width", object.getWidth());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
