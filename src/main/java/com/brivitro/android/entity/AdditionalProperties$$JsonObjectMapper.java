/*
 * Converts AdditionalProperties to and from JSON for LoganSquare, streaming over a Jackson parser
 * and generator. parse checks that the parser is on an object, then walks each field name,
 * advances to its value and hands both to parseField, which fills the matching field. The nested
 * unitPrice object is delegated to the shared UnitPrice mapper in both directions. serialize
 * writes only the non-null fields and can optionally wrap them in the object's own braces.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * LoganSquare JSON mapper for {@link AdditionalProperties}.
 */
public final class AdditionalProperties$$JsonObjectMapper extends JsonMapper<AdditionalProperties> {
  /**
   * Looked up once when the class loads and reused for reading and writing every nested unitPrice
   * object.
   */
  private static final JsonMapper<UnitPrice> COM_BRIVITRO_ANDROID_ENTITY_UNITPRICE__JSONOBJECTMAPPER = LoganSquare.mapperFor(UnitPrice.class);

  @Override
  public AdditionalProperties parse(JsonParser jsonParser) throws IOException {
    AdditionalProperties instance = new AdditionalProperties();
    // A fresh parser has no current token yet, so it is advanced once before checking for the
    // opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other value, such as a JSON null or an array, is skipped whole and yields null rather
    // than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while(jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the field name onto its value, so parseField sees the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left an object or array unread, for example under an unknown name, this
      // skips all of it so the next loop turn lands on a field name; on scalar values it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(AdditionalProperties instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unmatched names are ignored and leave that field at its default; getValueAsString(null)
    // gives null for a JSON null or a non-scalar value.
    if ("energyLabel".equals(fieldName)) {
      instance.energyLabel = jsonParser.getValueAsString(null);
    } else if ("energyLabelType".equals(fieldName)) {
      instance.energyLabelType = jsonParser.getValueAsString(null);
    } else if ("energyLabelUrl".equals(fieldName)) {
      instance.energyLabelUrl = jsonParser.getValueAsString(null);
    } else if ("priceLabel".equals(fieldName)) {
      instance.priceLabel = jsonParser.getValueAsString(null);
    } else if ("shippingInfo".equals(fieldName)) {
      instance.shippingInfo = jsonParser.getValueAsString(null);
    } else if ("taxInfo".equals(fieldName)) {
      instance.taxInfo = jsonParser.getValueAsString(null);
    } else if ("unitPrice".equals(fieldName)) {
      instance.unitPrice = COM_BRIVITRO_ANDROID_ENTITY_UNITPRICE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(AdditionalProperties object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out instead of being written as JSON null.
    if (object.getEnergyLabel() != null) {
      jsonGenerator.writeStringField("energyLabel", object.getEnergyLabel());
    }
    if (object.getEnergyLabelType() != null) {
      jsonGenerator.writeStringField("energyLabelType", object.getEnergyLabelType());
    }
    if (object.getEnergyLabelUrl() != null) {
      jsonGenerator.writeStringField("energyLabelUrl", object.getEnergyLabelUrl());
    }
    if (object.getPriceLabel() != null) {
      jsonGenerator.writeStringField("priceLabel", object.getPriceLabel());
    }
    if (object.getShippingInfo() != null) {
      jsonGenerator.writeStringField("shippingInfo", object.getShippingInfo());
    }
    if (object.getTaxInfo() != null) {
      jsonGenerator.writeStringField("taxInfo", object.getTaxInfo());
    }
    if (object.getUnitprice() != null) {
      // The nested mapper gets true so that it writes its own braces after the field name.
      jsonGenerator.writeFieldName("unitPrice");
      COM_BRIVITRO_ANDROID_ENTITY_UNITPRICE__JSONOBJECTMAPPER.serialize(object.getUnitprice(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
