/*
 * Reads and writes the JSON object that holds a product's comments, whose one recognised key
 * "content" is an array of comment objects. parse walks the object key by key and hands each value
 * to parseField, which builds the list by passing every array element to the comment mapper held
 * in commentMapper; serialize reverses this, writing the list under "content" only when it is set.
 * Other keys are skipped, and a "content" value that is not an array sets the list to null.
 */
package com.brivitro.android.product_summary;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProductSummary$Entity$Product$Comments$$JsonObjectMapper extends JsonMapper<ProductSummary.Entity.Product.Comments> {
  /**
   * Looked up once when the class loads and then reused for every element, both when parsing and
   * when writing.
   */
  private static final JsonMapper<ProductSummary.Entity.Product.Comments.Comment> commentMapper = LoganSquare.mapperFor(ProductSummary.Entity.Product.Comments.Comment.class);

  @Override
  public ProductSummary.Entity.Product.Comments parse(JsonParser jsonParser) throws IOException {
    ProductSummary.Entity.Product.Comments instance = new ProductSummary.Entity.Product.Comments();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as JSON null or an array, is skipped whole and gives
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over any nested value that parseField did not read. After the content array the
      // parser already sits on its END_ARRAY, so this call does nothing there.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProductSummary.Entity.Product.Comments instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProductSummary.Entity.Product.Comments.Comment> _list = new ArrayList<ProductSummary.Entity.Product.Comments.Comment>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProductSummary.Entity.Product.Comments.Comment _item;
          // A JSON null element makes the comment mapper return null, and that null is still
          // added. serialize drops nulls, so [null, {"text":"a"}] is written back with one
          // element.
          _item = commentMapper.parse(jsonParser);
          _list.add(_item);
        }
        instance.list = _list;
      } else {
        instance.list = null;
      }
    }
  }

  @Override
  public void serialize(ProductSummary.Entity.Product.Comments object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<ProductSummary.Entity.Product.Comments.Comment> lservicelist = object.list;
    if (lservicelist != null) {
      jsonGenerator.writeFieldName("content");
      jsonGenerator.writeStartArray();
      for (ProductSummary.Entity.Product.Comments.Comment element : lservicelist) {
        if (element != null) {
          commentMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
