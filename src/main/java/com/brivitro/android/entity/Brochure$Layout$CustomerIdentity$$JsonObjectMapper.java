/*
 * Converts the Brochure.Layout.CustomerIdentity settings object to and from JSON. parse loops over
 * the object's keys, and parseField copies each known key into the field of the same name:
 * seventeen text values and the productDetailSkip flag. serialize writes the same keys in the same
 * order and leaves out each text field that is null, while productDetailSkip is always written. No
 * value is checked or reformatted beyond Jackson's text and boolean coercion, so whatever the JSON
 * carries is kept as it is.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Brochure$Layout$CustomerIdentity$$JsonObjectMapper extends JsonMapper<Brochure.Layout.CustomerIdentity> {

  /**
   * The instance is built before the token check and is thrown away when the value turns out not
   * to be an object.
   */
  public Brochure.Layout.CustomerIdentity parse(JsonParser jsonParser) throws IOException {
    Brochure.Layout.CustomerIdentity instance = new Brochure.Layout.CustomerIdentity();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null or any other non-object value gives a null CustomerIdentity, not an empty one.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // An object or array under a key that parseField ignores is skipped whole here, which keeps
      // the loop on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  /**
   * Each key maps to the field with the identical spelling; a key that matches none, or differs
   * only in case, is ignored.
   */
  public void parseField(Brochure.Layout.CustomerIdentity instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("activeObjectColor".equals(fieldName)) {
      // getValueAsString with a null default gives null for a JSON null, object or array, and
      // gives the plain text for a number or boolean, so 255 is stored as "255".
      instance.activeObjectColor = jsonParser.getValueAsString(null);
    } else if ("activeObjectTextColor".equals(fieldName)) {
      instance.activeObjectTextColor = jsonParser.getValueAsString(null);
    } else if ("brochureBackgroundColor".equals(fieldName)) {
      instance.brochureBackgroundColor = jsonParser.getValueAsString(null);
    } else if ("buttonTextColor".equals(fieldName)) {
      instance.buttonTextColor = jsonParser.getValueAsString(null);
    } else if ("clickoutButtonText".equals(fieldName)) {
      // Kept as plain text like the color values; nothing here checks its content or length.
      instance.clickoutButtonText = jsonParser.getValueAsString(null);
    } else if ("discountTagColor".equals(fieldName)) {
      instance.discountTagColor = jsonParser.getValueAsString(null);
    } else if ("discountTextColor".equals(fieldName)) {
      instance.discountTextColor = jsonParser.getValueAsString(null);
    } else if ("finalPriceColor".equals(fieldName)) {
      instance.finalPriceColor = jsonParser.getValueAsString(null);
    } else if ("iconsAndButtonsColor".equals(fieldName)) {
      instance.iconsAndButtonsColor = jsonParser.getValueAsString(null);
    } else if ("inactiveObjectColor".equals(fieldName)) {
      instance.inactiveObjectColor = jsonParser.getValueAsString(null);
    } else if ("inactiveObjectTextColor".equals(fieldName)) {
      instance.inactiveObjectTextColor = jsonParser.getValueAsString(null);
    } else if ("originalPriceColor".equals(fieldName)) {
      instance.originalPriceColor = jsonParser.getValueAsString(null);
    } else if ("pageSeparatorColor".equals(fieldName)) {
      instance.pageSeparatorColor = jsonParser.getValueAsString(null);
    } else if ("pageSeparatorTextColor".equals(fieldName)) {
      instance.pageSeparatorTextColor = jsonParser.getValueAsString(null);
    } else if ("productBackgroundColor".equals(fieldName)) {
      instance.productBackgroundColor = jsonParser.getValueAsString(null);
    } else if ("productDescriptionColor".equals(fieldName)) {
      instance.productDescriptionColor = jsonParser.getValueAsString(null);
    } else if ("productDetailSkip".equals(fieldName)) {
      // getValueAsBoolean gives true for JSON true and false for false or null, so a null in the
      // input turns the flag off.
      instance.productDetailSkip = jsonParser.getValueAsBoolean();
    } else if ("productTitleColor".equals(fieldName)) {
      instance.productTitleColor = jsonParser.getValueAsString(null);
    }
  }

  /**
   * The Layout mapper calls this with writeStartAndEnd true after it has already written the "ci"
   * name, so the braces here complete that field.
   */
  public void serialize(Brochure.Layout.CustomerIdentity object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Each text value is read straight from its field, not through a getter, and is skipped when
    // null so that no JSON null is written.
    String sactiveObjectColor = object.activeObjectColor;
    if (sactiveObjectColor != null) {
      jsonGenerator.writeStringField("activeObjectColor", sactiveObjectColor);
    }

    String sactiveObjectTextColor = object.activeObjectTextColor;
    if (sactiveObjectTextColor != null) {
      jsonGenerator.writeStringField("activeObjectTextColor", sactiveObjectTextColor);
    }

    String sbrochureBackgroundColor = object.brochureBackgroundColor;
    if (sbrochureBackgroundColor != null) {
      jsonGenerator.writeStringField("brochureBackgroundColor", sbrochureBackgroundColor);
    }

    String sbuttonTextColor = object.buttonTextColor;
    if (sbuttonTextColor != null) {
      jsonGenerator.writeStringField("buttonTextColor", sbuttonTextColor);
    }

    String sclickoutButtonText = object.clickoutButtonText;
    if (sclickoutButtonText != null) {
      jsonGenerator.writeStringField("clickoutButtonText", sclickoutButtonText);
    }

    String sdiscountTagColor = object.discountTagColor;
    if (sdiscountTagColor != null) {
      jsonGenerator.writeStringField("discountTagColor", sdiscountTagColor);
    }

    String sdiscountTextColor = object.discountTextColor;
    if (sdiscountTextColor != null) {
      jsonGenerator.writeStringField("discountTextColor", sdiscountTextColor);
    }

    String sfinalPriceColor = object.finalPriceColor;
    if (sfinalPriceColor != null) {
      jsonGenerator.writeStringField("finalPriceColor", sfinalPriceColor);
    }

    String siconsAndButtonsColor = object.iconsAndButtonsColor;
    if (siconsAndButtonsColor != null) {
      jsonGenerator.writeStringField("iconsAndButtonsColor", siconsAndButtonsColor);
    }

    String sinactiveObjectColor = object.inactiveObjectColor;
    if (sinactiveObjectColor != null) {
      jsonGenerator.writeStringField("inactiveObjectColor", sinactiveObjectColor);
    }

    String sinactiveObjectTextColor = object.inactiveObjectTextColor;
    if (sinactiveObjectTextColor != null) {
      jsonGenerator.writeStringField("inactiveObjectTextColor", sinactiveObjectTextColor);
    }

    String soriginalPriceColor = object.originalPriceColor;
    if (soriginalPriceColor != null) {
      jsonGenerator.writeStringField("originalPriceColor", soriginalPriceColor);
    }

    String spageSeparatorColor = object.pageSeparatorColor;
    if (spageSeparatorColor != null) {
      jsonGenerator.writeStringField("pageSeparatorColor", spageSeparatorColor);
    }

    String spageSeparatorTextColor = object.pageSeparatorTextColor;
    if (spageSeparatorTextColor != null) {
      jsonGenerator.writeStringField("pageSeparatorTextColor", spageSeparatorTextColor);
    }

    String sproductBackgroundColor = object.productBackgroundColor;
    if (sproductBackgroundColor != null) {
      jsonGenerator.writeStringField("productBackgroundColor", sproductBackgroundColor);
    }

    String sproductDescriptionColor = object.productDescriptionColor;
    if (sproductDescriptionColor != null) {
      jsonGenerator.writeStringField("productDescriptionColor", sproductDescriptionColor);
    }

    // Read through its getter and written even when false, so the output always carries this key;
    // it sits between productDescriptionColor and productTitleColor, which keeps the keys in
    // alphabetical order.
    jsonGenerator.writeBooleanField("productDetailSkip", object.getProductDetailSkip());
    String sproductTitleColor = object.productTitleColor;
    if (sproductTitleColor != null) {
      jsonGenerator.writeStringField("productTitleColor", sproductTitleColor);
    }
    // Closes the object only when this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
