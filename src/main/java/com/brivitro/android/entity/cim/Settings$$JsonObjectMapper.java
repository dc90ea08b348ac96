/*
 * Converts Settings to and from JSON for LoganSquare, using a Jackson streaming parser and
 * generator. parse creates a Settings with its declared defaults, walks the object's fields and
 * hands each value to parseField. parseField assigns only recognised keys, so absent or unknown
 * keys leave the defaults in place. serialize writes the fields back in alphabetical key order,
 * omitting null strings, a null company list and null list entries.
 */
package com.brivitro.android.entity.cim;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Settings$$JsonObjectMapper extends JsonMapper<Settings> {
	@Override
	public Settings parse(JsonParser jsonParser) throws IOException {
		Settings instance = new Settings();
		// A fresh parser has no current token yet, so it is advanced once. When called mid-stream,
		// the current token is used as it is.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything other than an object, such as a JSON null or an array, is skipped so the stream
		// moves past it, and null is returned instead of a Settings.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Moves from the field name to its value, which parseField expects to be the current
			// token.
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips any nested array or object that parseField did not consume, such as an unknown
			// key holding an object, so the next loop step lands on a field name or END_OBJECT.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(Settings instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("HAS_DAILY_AUTO_PUSH_LIMIT".equals(fieldName)) {
			// The booleans and the int use Jackson's coercing getters, which yield false or 0 for
			// values they cannot convert, such as a JSON null.
			instance.HAS_DAILY_AUTO_PUSH_LIMIT = jsonParser.getValueAsBoolean();
		} else if ("HAS_DFP_BANNERSLOTS".equals(fieldName)) {
			instance.HAS_DFP_BANNERSLOTS = jsonParser.getValueAsBoolean();
		} else if ("HAS_FAVORITE_STORE_AND_BOOKMARK".equals(fieldName)) {
			instance.HAS_FAVORITE_STORE_AND_BOOKMARK = jsonParser.getValueAsBoolean();
		} else if ("HAS_NEW_PRODUCT_DETAIL".equals(fieldName)) {
			instance.HAS_NEW_PRODUCT_DETAIL = jsonParser.getValueAsBoolean();
		} else if ("HAS_PRODUCT_STACK_VIEW".equals(fieldName)) {
			instance.HAS_PRODUCT_STACK_VIEW = jsonParser.getValueAsBoolean();
		} else if ("HAS_TAGGED_BROCHURES".equals(fieldName)) {
			instance.HAS_TAGGED_BROCHURES = jsonParser.getValueAsBoolean();
		} else if ("HIDDEN_COMPANIES".equals(fieldName)) {
			// An array becomes a mutable list that keeps JSON nulls as null entries, so [3, null,
			// 7] yields [3, null, 7]. Any non-array value, including null, replaces the empty-list
			// default with null.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<Long> collection1 = new ArrayList<Long>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					Long collection1_item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : (Long) jsonParser.getValueAsLong();
					collection1.add(collection1_item);
				}
				instance.HIDDEN_COMPANIES = collection1;
			} else {
				instance.HIDDEN_COMPANIES = null;
			}
		} else if ("MISSED_BROCHURES_SUBMISSION_HOUR".equals(fieldName)) {
			instance.MISSED_BROCHURES_SUBMISSION_HOUR = jsonParser.getValueAsInt();
		} else if ("NEW_STARTSCREEN_TYPE".equals(fieldName)) {
			// For a JSON null or a non-scalar value this returns null, which overwrites the
			// default.
			instance.NEW_STARTSCREEN_TYPE = jsonParser.getValueAsString(null);
		} else if ("NEXT_BROCHURE_TYPE".equals(fieldName)) {
			instance.NEXT_BROCHURE_TYPE = jsonParser.getValueAsString(null);
		} else if ("NOTIFICATIONS_URL".equals(fieldName)) {
			instance.NOTIFICATIONS_URL = jsonParser.getValueAsString(null);
		} else if ("OFFER_COLLECTION_ENABLED".equals(fieldName)) {
			instance.OFFER_COLLECTION_ENABLED = jsonParser.getValueAsBoolean();
		} else if ("OFFER_COLLECTION_HAS_NAVBAR".equals(fieldName)) {
			instance.OFFER_COLLECTION_HAS_NAVBAR = jsonParser.getValueAsBoolean();
		} else if ("STORIES_TYPE".equals(fieldName)) {
			instance.STORIES_TYPE = jsonParser.getValueAsString(null);
		} else if ("SUBSCRIBED_TO_MANUAL_NOTIFICATIONS".equals(fieldName)) {
			instance.SUBSCRIBED_TO_MANUAL_NOTIFICATIONS = jsonParser.getValueAsBoolean();
		} else if ("SUBSCRIBED_TO_STORE_NOTIFICATIONS".equals(fieldName)) {
			instance.SUBSCRIBED_TO_STORE_NOTIFICATIONS = jsonParser.getValueAsBoolean();
		}
	}

	@Override
	public void serialize(Settings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// When false, the caller has already opened the enclosing object and only the fields are
		// written into it.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeBooleanField("HAS_DAILY_AUTO_PUSH_LIMIT", object.HAS_DAILY_AUTO_PUSH_LIMIT);
		jsonGenerator.writeBooleanField("HAS_DFP_BANNERSLOTS", object.HAS_DFP_BANNERSLOTS);
		jsonGenerator.writeBooleanField("HAS_FAVORITE_STORE_AND_BOOKMARK", object.HAS_FAVORITE_STORE_AND_BOOKMARK);
		jsonGenerator.writeBooleanField("HAS_NEW_PRODUCT_DETAIL", object.HAS_NEW_PRODUCT_DETAIL);
		jsonGenerator.writeBooleanField("HAS_PRODUCT_STACK_VIEW", object.HAS_PRODUCT_STACK_VIEW);
		jsonGenerator.writeBooleanField("HAS_TAGGED_BROCHURES", object.HAS_TAGGED_BROCHURES);
		List<Long> list1 = object.HIDDEN_COMPANIES;
		if (list1 != null) {
			jsonGenerator.writeFieldName("HIDDEN_COMPANIES");
			jsonGenerator.writeStartArray();
			for (Long list1_item : list1) {
				// Null entries are dropped, so [3, null, 7] is written as [3, 7] and reads back
				// without the null.
				if (list1_item != null) {
					jsonGenerator.writeNumber(list1_item);
				}
			}
			jsonGenerator.writeEndArray();
		}
		jsonGenerator.writeNumberField("MISSED_BROCHURES_SUBMISSION_HOUR", object.MISSED_BROCHURES_SUBMISSION_HOUR);
		// Null strings are omitted rather than written as JSON null, so reading the output back
		// yields each field's Settings default instead of null. The same holds for a null
		// HIDDEN_COMPANIES, which reads back as an empty list.
		String str1 = object.NEW_STARTSCREEN_TYPE;
		if (str1 != null) {
			jsonGenerator.writeStringField("NEW_STARTSCREEN_TYPE", str1);
		}
		String str2 = object.NEXT_BROCHURE_TYPE;
		if (str2 != null) {
			jsonGenerator.writeStringField("NEXT_BROCHURE_TYPE", str2);
		}
		String str3 = object.NOTIFICATIONS_URL;
		if (str3 != null) {
			jsonGenerator.writeStringField("NOTIFICATIONS_URL", str3);
		}
		jsonGenerator.writeBooleanField("OFFER_COLLECTION_ENABLED", object.OFFER_COLLECTION_ENABLED);
		jsonGenerator.writeBooleanField("OFFER_COLLECTION_HAS_NAVBAR", object.OFFER_COLLECTION_HAS_NAVBAR);
		String str4 = object.STORIES_TYPE;
		if (str4 != null) {
			jsonGenerator.writeStringField("STORIES_TYPE", str4);
		}
		jsonGenerator.writeBooleanField("SUBSCRIBED_TO_MANUAL_NOTIFICATIONS", object.SUBSCRIBED_TO_MANUAL_NOTIFICATIONS);
		jsonGenerator.writeBooleanField("SUBSCRIBED_TO_STORE_NOTIFICATIONS", object.SUBSCRIBED_TO_STORE_NOTIFICATIONS);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
