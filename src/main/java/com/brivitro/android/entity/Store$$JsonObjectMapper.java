/*
 * Maps a Store to and from JSON through the Jackson streaming parser and generator. `parse` walks
 * one JSON object key by key and hands each key to `parseField`. `parseField` fills the matching
 * Store field, passing nested objects and object arrays on to the shared mappers for Address,
 * Company, IndustryLink, Image and Hour. `serialize` writes the fields back in alphabetical key
 * order. Nullable fields are left out when null; primitive fields are always written.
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

public final class Store$$JsonObjectMapper extends JsonMapper<Store> {
	/**
	 * Each nested mapper is looked up once, when the class is initialised, and reused for every
	 * call. The Image mapper serves both the single `logo` and each entry of `images`.
	 */
	private static final JsonMapper<com.brivitro.android.entity.Image> COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(com.brivitro.android.entity.Image.class);
	private static final JsonMapper<com.brivitro.android.entity.Store.Hour> COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR__JSONOBJECTMAPPER = LoganSquare.mapperFor(com.brivitro.android.entity.Store.Hour.class);
	private static final JsonMapper<Company> COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Company.class);
	private static final JsonMapper<IndustryLink> COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER = LoganSquare.mapperFor(IndustryLink.class);
	private static final JsonMapper<com.brivitro.android.entity.Store.Address> COM_BRIVITRO_ANDROID_ENTITY_STORE_ADDRESS__JSONOBJECTMAPPER = LoganSquare.mapperFor(com.brivitro.android.entity.Store.Address.class);

	/**
	 * Returns null instead of a Store when the value at the cursor is not a JSON object, so a JSON
	 * null for a store yields null.
	 */
	@Override
	public Store parse(JsonParser jsonParser) throws IOException {
		Store instance = new Store();
		// A parser that has not been advanced yet has no current token, so it is stepped once onto
		// the first token of the input.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// For a scalar such as null, `skipChildren` does nothing; for an array it moves the cursor
		// past the whole array, so the caller resumes after the value.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass starts on a FIELD_NAME token, reads the key, then steps onto its value, so
		// `parseField` always sees the value as the current token.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// After `parseField`, a nested object or array is either fully consumed or still at
			// its start. For an ignored key like `{"extra":{...}}`, this call jumps past the whole
			// value so the loop's next token is the following key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	/**
	 * Keys that match no branch are ignored, which leaves their value for the caller to skip. When
	 * a key repeats, the later value overwrites the earlier one.
	 */
	@Override
	public void parseField(Store instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("address".equals(fieldName)) {
			instance.address = COM_BRIVITRO_ANDROID_ENTITY_STORE_ADDRESS__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("barrierFree".equals(fieldName)) {
			// A JSON null keeps the Boolean null, meaning unknown, instead of turning into false.
			// `toilet` is handled the same way below.
			instance.barrierFree = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("bonusCard".equals(fieldName)) {
			instance.bonusCard = jsonParser.getValueAsString(null);
		} else if ("company".equals(fieldName)) {
			instance.company = COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString(null);
		} else if ("distance".equals(fieldName)) {
			// The number is read as a double and narrowed to float, so 1.23456789 is stored as
			// roughly 1.2345679. A JSON null leaves distance null, and serialize then omits the
			// key.
			instance.distance = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getValueAsDouble()) : null;
		} else if ("email".equals(fieldName)) {
			instance.email = jsonParser.getValueAsString(null);
		} else if ("fax".equals(fieldName)) {
			instance.fax = jsonParser.getValueAsString(null);
		} else if ("hasBrochures".equals(fieldName)) {
			// These primitive flags cannot hold null: a JSON null or a non-boolean value is read
			// through `getValueAsBoolean` and ends up false.
			instance.hasBrochures = jsonParser.getValueAsBoolean();
		} else if ("hasProducts".equals(fieldName)) {
			instance.hasProducts = jsonParser.getValueAsBoolean();
		} else if ("homepage".equals(fieldName)) {
			instance.homepage = jsonParser.getValueAsString(null);
		} else if ("hourText".equals(fieldName)) {
			instance.hourText = jsonParser.getValueAsString(null);
		} else if ("hours".equals(fieldName)) {
			// Any value other than an array, including JSON null, sets `hours` to null rather than
			// to an empty list. `[]` gives an empty list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<com.brivitro.android.entity.Store.Hour> collection1 = new ArrayList<com.brivitro.android.entity.Store.Hour>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// A null array element makes the Hour mapper return null, and that null is
					// kept in the list. Serialize later drops it, so `[null,{...}]` comes back out
					// with only one entry.
					com.brivitro.android.entity.Store.Hour result1 = COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR__JSONOBJECTMAPPER.parse(jsonParser);
					collection1.add(result1);
				}
				instance.hours = collection1;
			} else {
				instance.hours = null;
			}
		} else if ("id".equals(fieldName)) {
			// The id is the store's identity in `equals` and `hashCode`. A missing key leaves 0,
			// and a value that cannot be read as a long is read as 0.
			instance.id = jsonParser.getValueAsLong();
		} else if ("images".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<com.brivitro.android.entity.Image> collection2 = new ArrayList<com.brivitro.android.entity.Image>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					com.brivitro.android.entity.Image result2 = COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
					collection2.add(result2);
				}
				instance.images = collection2;
			} else {
				instance.images = null;
			}
		} else if ("industry".equals(fieldName)) {
			instance.industry = COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("latitude".equals(fieldName)) {
			// The coordinates default to 0.0 when the key is absent, because the fields are
			// primitive doubles.
			instance.latitude = jsonParser.getValueAsDouble();
		} else if ("logo".equals(fieldName)) {
			instance.logo = COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("longitude".equals(fieldName)) {
			instance.longitude = jsonParser.getValueAsDouble();
		} else if ("number".equals(fieldName)) {
			instance.number = jsonParser.getValueAsString(null);
		} else if ("parking".equals(fieldName)) {
			instance.parking = jsonParser.getValueAsString(null);
		} else if ("payment".equals(fieldName)) {
			instance.payment = jsonParser.getValueAsString(null);
		} else if ("phone".equals(fieldName)) {
			instance.phone = jsonParser.getValueAsString(null);
		} else if ("section".equals(fieldName)) {
			instance.section = jsonParser.getValueAsString(null);
		} else if ("service".equals(fieldName)) {
			instance.service = jsonParser.getValueAsString(null);
		} else if ("subtitle".equals(fieldName)) {
			instance.subtitle = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("toilet".equals(fieldName)) {
			instance.toilet = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("trackingBugs".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<String> collection3 = new ArrayList<String>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// A JSON null entry is stored as a null String in the list, and serialize
					// skips it.
					String result3 = jsonParser.getValueAsString(null);
					collection3.add(result3);
				}
				instance.trackingBugs = collection3;
			} else {
				instance.trackingBugs = null;
			}
		}
	}

	/**
	 * Writes every non-null field under the same key names that `parseField` reads, so the output
	 * parses back into an equal set of values.
	 */
	@Override
	public void serialize(Store object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With false, only the key/value pairs are written, so a caller that has already opened an
		// object can merge them into it.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getAddress() != null) {
			jsonGenerator.writeFieldName("address");
			// Nested mappers are always asked to write their own braces, because the key written
			// just before needs a complete object value.
			COM_BRIVITRO_ANDROID_ENTITY_STORE_ADDRESS__JSONOBJECTMAPPER.serialize(object.getAddress(), jsonGenerator, true);
		}
		if (object.getBarrierFree() != null) {
			jsonGenerator.writeBooleanField("barrierFree", object.getBarrierFree());
		}
		if (object.getBonusCard() != null) {
			jsonGenerator.writeStringField("bonusCard", object.getBonusCard());
		}
		if (object.getCompany() != null) {
			jsonGenerator.writeFieldName("company");
			COM_BRIVITRO_ANDROID_ENTITY_COMPANY__JSONOBJECTMAPPER.serialize(object.getCompany(), jsonGenerator, true);
		}
		if (object.getDescription() != null) {
			jsonGenerator.writeStringField("description", object.getDescription());
		}
		if (object.distance != null) {
			jsonGenerator.writeNumberField("distance", object.distance.floatValue());
		}
		if (object.getEmail() != null) {
			jsonGenerator.writeStringField("email", object.getEmail());
		}
		if (object.fax != null) {
			jsonGenerator.writeStringField("fax", object.fax);
		}
		// Primitive fields have no null state, so these keys are always emitted; a default Store
		// still writes false, false, 0, 0.0 and 0.0.
		jsonGenerator.writeBooleanField("hasBrochures", object.hasBrochures());
		jsonGenerator.writeBooleanField("hasProducts", object.hasProducts());
		if (object.getHomepage() != null) {
			jsonGenerator.writeStringField("homepage", object.getHomepage());
		}
		if (object.hourText != null) {
			jsonGenerator.writeStringField("hourText", object.hourText);
		}
		List<com.brivitro.android.entity.Store.Hour> lslocalhours = object.hours;
		if (lslocalhours != null) {
			jsonGenerator.writeFieldName("hours");
			jsonGenerator.writeStartArray();
			for (com.brivitro.android.entity.Store.Hour element1 : lslocalhours) {
				// Null list entries are skipped, so the written array can be shorter than the
				// list.
				if (element1 != null) {
					COM_BRIVITRO_ANDROID_ENTITY_STORE_HOUR__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		jsonGenerator.writeNumberField("id", object.getId());
		List<com.brivitro.android.entity.Image> lslocalimages = object.getImages();
		if (lslocalimages != null) {
			jsonGenerator.writeFieldName("images");
			jsonGenerator.writeStartArray();
			for (com.brivitro.android.entity.Image element2 : lslocalimages) {
				if (element2 != null) {
					COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.industry != null) {
			jsonGenerator.writeFieldName("industry");
			COM_BRIVITRO_ANDROID_ENTITY_INDUSTRYLINK__JSONOBJECTMAPPER.serialize(object.industry, jsonGenerator, true);
		}
		jsonGenerator.writeNumberField("latitude", object.getLatitude());
		if (object.getLogo() != null) {
			jsonGenerator.writeFieldName("logo");
			COM_BRIVITRO_ANDROID_ENTITY_IMAGE__JSONOBJECTMAPPER.serialize(object.getLogo(), jsonGenerator, true);
		}
		jsonGenerator.writeNumberField("longitude", object.getLongitude());
		if (object.getNumber() != null) {
			jsonGenerator.writeStringField("number", object.getNumber());
		}
		if (object.getParking() != null) {
			jsonGenerator.writeStringField("parking", object.getParking());
		}
		if (object.getPayment() != null) {
			jsonGenerator.writeStringField("payment", object.getPayment());
		}
		if (object.getPhone() != null) {
			jsonGenerator.writeStringField("phone", object.getPhone());
		}
		if (object.getSection() != null) {
			jsonGenerator.writeStringField("section", object.getSection());
		}
		if (object.getService() != null) {
			jsonGenerator.writeStringField("service", object.getService());
		}
		if (object.getSubtitle() != null) {
			jsonGenerator.writeStringField("subtitle", object.getSubtitle());
		}
		if (object.getTitle() != null) {
			jsonGenerator.writeStringField("title", object.getTitle());
		}
		if (object.getToilet() != null) {
			jsonGenerator.writeBooleanField("toilet", object.getToilet());
		}
		List<String> lstrackingBugs = object.getTrackingBugs();
		if (lstrackingBugs != null) {
			jsonGenerator.writeFieldName("trackingBugs");
			jsonGenerator.writeStartArray();
			for (String element3 : lstrackingBugs) {
				if (element3 != null) {
					jsonGenerator.writeString(element3);
				}
			}
			jsonGenerator.writeEndArray();
		}
		// Must mirror the opening check at the start so braces stay balanced for both values of
		// the flag.
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
