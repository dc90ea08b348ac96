/*
 * Converts a brochure page between JSON and its object form with Jackson's streaming parser and
 * generator. parse reads the keys of one object, passes each value to parseField, and then skips
 * anything the handler left unread. The image and each link are handed to the Image and Link
 * mappers, which are looked up once and kept in static fields. serialize writes image, links and
 * number in that order, and leaves out image and links when they are null.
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

public final class Brochure$PageList$Page$$JsonObjectMapper extends JsonMapper<Brochure.PageList.Page> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<Brochure.PageList.Page.Link> COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE_LINK__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.PageList.Page.Link.class);
  private static final JsonMapper<Image> COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Image.class);

  @Override
  public Brochure.PageList.Page parse(JsonParser jsonParser) throws IOException {
    Brochure.PageList.Page instance = new Brochure.PageList.Page();
    // A parser that has not been read yet has no current token, so it is advanced once; a parser
    // already sitting on the object start is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as a JSON null, yields null. skipChildren steps over
    // an array value so the caller's position stays consistent.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips object or array values under keys that parseField ignores. For handled nested fields
      // the nested mapper already stopped on the closing token, so this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.PageList.Page instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("image".equals(fieldName)) {
      instance.image = COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("links".equals(fieldName)) {
      // A value that is not an array, including null, sets links to null rather than to an empty
      // list. A null entry inside the array parses to null and is kept in the list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Brochure.PageList.Page.Link> collection = new ArrayList<Brochure.PageList.Page.Link>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection.add(COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE_LINK__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.links = collection;
      } else {
        instance.links = null;
      }
    } else if ("number".equals(fieldName)) {
      // A value that cannot be converted, such as "number": "x", reads as 0 by Jackson's default.
      instance.number = (int) jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Brochure.PageList.Page object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getImage() != null) {
      jsonGenerator.writeFieldName("image");
      COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.serialize(object.getImage(), jsonGenerator, true);
    }

    List<Brochure.PageList.Page.Link> lslinks = object.getLinks();
    if (lslinks != null) {
      jsonGenerator.writeFieldName("links");
      jsonGenerator.writeStartArray();
      for (Brochure.PageList.Page.Link element : lslinks) {
        // Null links are left out, so a list of [link, null] is written as a one-element array.
        if (element != null) {
          COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE_LINK__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // number is written even when it is 0.
    jsonGenerator.writeNumberField("number", object.getNumber());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
