/*
 * Converts a Store.Hour between JSON and objects: a weekday number plus an array of Time ranges.
 * Each Time entry is delegated to the Time mapper, resolved once at class load. Parsing builds a
 * fresh list and tolerates a missing or non-array `times` by leaving it null.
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

public final class Store$Hour$$JsonObjectMapper extends JsonMapper<Store.Hour> {
	private static final JsonMapper<com.brivitro.android.entity.Store.Hour.Time> COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR_TIME__JSONOBJECTMAPPER = LoganSquare.mapperFor(com.brivitro.android.entity.Store.Hour.Time.class);

	@Override
	public Store.Hour parse(JsonParser jsonParser) throws IOException {
		Store.Hour instance = new Store.Hour();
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

	/**
	 * `times` is filled only from a JSON array; a null or scalar value gives null, and a JSON null
	 * entry inside the array gives a null Time that is kept.
	 */
	@Override
	public void parseField(Store.Hour instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("times".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<com.brivitro.android.entity.Store.Hour.Time> collection0 = new ArrayList<com.brivitro.android.entity.Store.Hour.Time>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					com.brivitro.android.entity.Store.Hour.Time result0 = COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR_TIME__JSONOBJECTMAPPER.parse(jsonParser);
					collection0.add(result0);
				}
				instance.times = collection0;
			} else {
				instance.times = null;
			}
		} else if ("weekday".equals(fieldName)) {
			// A missing key leaves the default 0, and a value that cannot be read as an int is
			// read as 0.
			instance.weekday = jsonParser.getValueAsInt();
		}
	}

	@Override
	public void serialize(Store.Hour object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// The list is read once through the getter so the null check and the loop use the same
		// reference.
		List<com.brivitro.android.entity.Store.Hour.Time> lstimes = object.getTimes();
		if (lstimes != null) {
			jsonGenerator.writeFieldName("times");
			jsonGenerator.writeStartArray();
			for (com.brivitro.android.entity.Store.Hour.Time element0 : lstimes) {
				if (element0 != null) {
					COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR_TIME__JSONOBJECTMAPPER.serialize(element0, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		// The weekday is a primitive, so it is always written, even when it was absent in the
		// parsed input.
		jsonGenerator.writeNumberField("weekday", object.getWeekday());
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
