/*
 * Converts a PageList to and from a JSON object with a "pages" array, stored in the list field,
 * and an integer "total". Each page entry goes through the Page mapper, and other keys are
 * skipped. serialize writes "pages" only when the list is non-null but always writes "total".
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

public final class Brochure$PageList$$JsonObjectMapper extends JsonMapper<Brochure.PageList> {
  /**
   * Page mapper looked up once from LoganSquare and shared across calls.
   */
  private static final JsonMapper<Brochure.PageList.Page> COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Brochure.PageList.Page.class);

  @Override
  public Brochure.PageList parse(JsonParser jsonParser) throws IOException {
    Brochure.PageList instance = new Brochure.PageList();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() !=  JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each loop step starts on a field name, and the closing brace of the root object ends the
    // loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Brochure.PageList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("pages".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Brochure.PageList.Page> collection1 = new ArrayList<Brochure.PageList.Page>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is parsed as a Page, and a non-object element adds null to the list.
          Brochure.PageList.Page item1 = COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.list = collection1;
      } else {
        // A non-array "pages", JSON null included, sets list to null rather than to an empty list.
        instance.list = null;
      }
    } else if ("total".equals(fieldName)) {
      // getValueAsInt gives 0 for null or unconvertible values, so "total": null reads as 0.
      instance.total = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Brochure.PageList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Brochure.PageList.Page> collection1 = object.getList();
    if (collection1 != null) {
      jsonGenerator.writeFieldName("pages");
      jsonGenerator.writeStartArray();
      for (Brochure.PageList.Page item1 : collection1) {
        if (item1 != null) {
          COM_BRIVITRO_ANDROID_ENTITY_BROCHURE_PAGELIST_PAGE__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // "total" is written even when it is 0 and independently of how many pages the list holds, so
    // it need not match the array length.
    jsonGenerator.writeNumberField("total", object.getTotal());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
