/*
 * Holds one tracking event as a JSON object, with a nested additional object for extra fields, and
 * travels through a Parcel as a single JSON string. A new track gets a random id, a type and a
 * creation time. The setters convert values to JSON-friendly forms through wrapValue, which
 * rejects maps unless they are explicitly allowed.
 */
package com.brivitro.android.tracking;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import com.brivitro.android.location.UserLocation;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

import timber.log.Timber;

public class Track implements Parcelable {

	private final JSONObject data;
	private final JSONObject additional;
	private final String uuid;

	Track(String type) {
		uuid = UUID.randomUUID().toString();
		data = new JSONObject();
		additional = new JSONObject();

		// additional is stored by reference, so later setAdditionalProperty writes show up inside
		// data without inserting it again. allowMap is true because additional is a JSONObject.
		setProperty(data, "additional", additional, true);

		setProperty("trackUuid", uuid);
		setProperty("type", type);
		setProperty("createdAt", new Date());
	}

	protected Track(Parcel in) throws JSONException {
		// The whole state is rebuilt from that one string, and uuid and additional are read back
		// from it, so a string missing either key throws JSONException.
		data = new JSONObject(in.readString());
		uuid = data.getString("trackUuid");
		additional = data.getJSONObject("additional");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getUuid() { return uuid; }

	@SuppressWarnings("WeakerAccess")
	public JSONObject getData() {
		return data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data.toString());
	}

	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			try {
				return new Track(in);
			} catch (JSONException e) {
				// Parse errors are rethrown unchecked because Creator methods cannot throw checked
				// exceptions.
				throw new ParcelFormatException(e.getMessage());
			}
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	Object getProperty(String key) {
		try {
			if (data.has(key)) {
				// A key present in both objects resolves to the top-level value.
				return data.get(key);
			} else if (additional.has(key)){
				return additional.get(key);
			}
		} catch (JSONException ignored) {}
		return null;
	}

	void setProperty(String key, Object value) {
		setProperty(data, key, value);
	}

	void setAdditionalProperty(String key, Object value) {
		setProperty(additional, key, value);
	}

	void setLocation(UserLocation userLocation) {
		if (userLocation == null) return;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("latitude", userLocation.getLatitude());
			jsonObject.put("longitude", userLocation.getLongitude());
			// This is written straight into data without going through wrapValue. A JSON error is
			// only logged, and the location is then left out of the track.
			jsonObject.put("strategy", userLocation.hasUserSource() ? "USER_INPUT" : "DEVICE");
			data.put("location", jsonObject);
		} catch (JSONException e) {
			Timber.d(e, "Failed to add location to track");
		}
	}

	private static void setProperty(JSONObject object, String key, Object value) {
		setProperty(object, key, value, false);
	}

	private static void setProperty(JSONObject object, String key, Object value, boolean allowMap) {
		try {
			object.put(key, wrapValue(value, allowMap));
		} catch (JSONException e) {
			// A JSONException, such as one from a non-finite number, becomes an unchecked
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Null, strings, numbers and arrays pass through unchanged; collections become JSON arrays;
	 * dates become ISO-8601 UTC strings such as 2020-01-02T03:04:05Z; anything else uses toString.
	 */
	private static Object wrapValue(Object value, boolean allowMap) {
		if (value == null
		 || value instanceof String
		 || value instanceof Number
		 || value instanceof JSONArray) {
			return value;
		}
		if (value instanceof Collection) {
			// Collection elements are not passed through wrapValue, so a Date inside a list skips
			// the ISO formatting below.
			return new JSONArray((Collection) value);
		}

		boolean isMap = value instanceof Map;
		boolean isJsonObject = value instanceof JSONObject;
		if (isMap || isJsonObject) {
			if (!allowMap) {
				throw new IllegalArgumentException("Can't track a map as property value!");
			}
			return isMap ? new JSONObject((Map) value) : value;
		}
		if (value instanceof Date) {
			value = DateTimeUtils.toInstant((Date) value);
		}
		// A Date has already become an Instant above. Other temporal values go through
		// Instant.from, which throws DateTimeException for values that carry no instant, such as a
		// bare local date.
		if (value instanceof TemporalAccessor) {
			value = Instant.from((TemporalAccessor) value);
		}
		if (value instanceof Instant) {
			return DateTimeFormatter.ISO_DATE_TIME.format(((Instant) value).atOffset(ZoneOffset.UTC));
		} else {
			return value.toString();
		}
	}
}
