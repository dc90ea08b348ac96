/*
 * Maps a single claim entry, one text field under the key claim, to and from JSON. The
 * RedactionalContent mapper calls parse once per array element and serialize with braces enabled.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductSummary$Entity$Product$RedactionalContent$Content$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.RedactionalContent.Content> {
  @Override
  public ProductSummary.Entity.Product.RedactionalContent.Content parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.RedactionalContent.Content instance = new ProductSummary.Entity.Product.RedactionalContent.Content();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object element makes parse return null, and the calling array loop adds that null to
    // its list.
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

  @Override
  public void parseField(ProductSummary.Entity.Product.RedactionalContent.Content instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Other keys are ignored, and parse skips any nested value they carry.
    if ("claim".equals(fieldName)) {
      instance.claim = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.RedactionalContent.Content object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // When braces are requested, a null claim produces an empty object {} rather than a JSON null.
    if (object.claim != null) {
      jsonGenerator.writeStringField("claim", object.claim);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
