/*
 * Reads and writes a Store.Address as a flat JSON object of four string keys. It uses the same
 * key-by-key loop as the Store mapper, and an Address that is not a JSON object parses as null.
 */
package com.brivitro.android.entity;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Store$Address$$JsonObjectMapper extends JsonMapper<Store.Address> {

	@Override
	public Store.Address parse(JsonParser jsonParser) throws IOException {
		Store.Address instance = new Store.Address();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null or other non-object here becomes a null address on the Store.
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
	public void parseField(Store.Address instance, String fieldName, JsonParser jsonParser) throws IOException {
		// A JSON null value is stored as a null String, and keys that match no branch are ignored.
		if ("city".equals(fieldName)) {
			instance.city = jsonParser.getValueAsString(null);
		} else if ("street".equals(fieldName)) {
			instance.street = jsonParser.getValueAsString(null);
		} else if ("streetNumber".equals(fieldName)) {
			instance.streetNumber = jsonParser.getValueAsString(null);
		} else if ("zipcode".equals(fieldName)) {
			// The JSON key is all lower case while the Java field is camel case; serialize writes
			// the same lower-case key.
			instance.zipCode = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(Store.Address object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getCity() != null) {
			jsonGenerator.writeStringField("city", object.getCity());
		}
		if (object.getStreet() != null) {
			jsonGenerator.writeStringField("street", object.getStreet());
		}
		// `getStreetNumber` turns null into an empty string, so this key is always written. An
		// address parsed without a street number is written back with `"streetNumber":""`.
		if (object.getStreetNumber() != null) {
			jsonGenerator.writeStringField("streetNumber", object.getStreetNumber());
		}
		if (object.getZipCode() != null) {
			jsonGenerator.writeStringField("zipcode", object.getZipCode());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
