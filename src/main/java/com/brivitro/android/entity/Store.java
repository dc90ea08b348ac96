/*
 * Holds one store's data and lets it move through three formats: XML via Simple XML annotations,
 * JSON via LoganSquare annotations, and Android Parcels via the hand-written parcel constructor
 * and `writeToParcel`. The nested Address, Hour and Hour.Time types follow the same pattern for
 * their own fields. Identity for `equals` and `hashCode` is the numeric id alone. Hours are not
 * exposed directly; callers pass a HoursFormat to `renderHoursFormat` to receive both the
 * structured hours and the free-text hour note.
 */
package com.brivitro.android.entity;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.R;
import com.brivitro.android.location.FormattedAddress;
import com.brivitro.android.misc.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
@JsonObject
public class Store implements Parcelable, Trackable {
	/**
	 * In XML, id, distance and the two flags are read from attributes of the root element, while
	 * the other fields are child elements.
	 */
	@Attribute
	@JsonField
	long id;

	@Attribute(required = false)
	@JsonField
	Float distance;

	/**
	 * XML uses snake_case names here, but JSON uses the Java field name, so the same flag is
	 * `has_products` in XML and `hasProducts` in JSON.
	 */
	@Attribute(name = "has_products")
	@JsonField
	boolean hasProducts;

	@Attribute(name = "has_brochures")
	@JsonField
	boolean hasBrochures;

	@Element
	@JsonField
	Company company;

	@Element
	@JsonField
	IndustryLink industry;

	@Element(required = false)
	@JsonField
	String number;

	@Element
	@JsonField
	String title;

	@Element(required = false)
	@JsonField
	String subtitle;

	@Element(required = false)
	@JsonField
	String description;

	@Element
	@JsonField
	Address address;

	@Element
	@JsonField
	double latitude;

	@Element
	@JsonField
	double longitude;

	@Element(required = false)
	@JsonField
	String homepage;

	@Element(required = false)
	@JsonField
	String email;

	@Element(required = false)
	@JsonField
	String phone;

	@Element(required = false)
	@JsonField
	String fax;

	@Element(required = false)
	@JsonField
	String payment;

	@Element(required = false)
	@JsonField
	String parking;

	/**
	 * A Boolean wrapper lets a missing value stay null, so absent differs from false; `toilet`
	 * works the same way.
	 */
	@Element(name = "barrier_free", required = false)
	@JsonField
	Boolean barrierFree;

	@Element(name = "bonus_card", required = false)
	@JsonField
	String bonusCard;

	@Element(required = false)
	@JsonField
	String section;

	@Element(required = false)
	@JsonField
	String service;

	@Element(required = false)
	@JsonField
	Boolean toilet;

	/**
	 * `hours` and `trackingBugs` are declared with `empty = false`, while `images` is declared
	 * without it.
	 */
	@ElementList(empty = false, required = false)
	@JsonField
	List<Hour> hours;

	@Element(name = "hour_text", required = false)
	@JsonField
	String hourText;

	@Element(required = false)
	@JsonField
	Image logo;

	@ElementList(required = false)
	@JsonField
	List<Image> images;

	@ElementList(empty = false, entry = "tracking_bug", name = "tracking_bugs", required = false)
	@JsonField
	List<String> trackingBugs;

	public Store() {

	}

	/**
	 * This short constructor passes false, not null, for `barrierFree` and `toilet`, so those
	 * values read as known-false rather than unknown.
	 */
	public Store(long id, boolean hasProducts, boolean hasBrochures, Company company, IndustryLink industry, String title, Address address, double latitude, double longitude, Image logo) {
		this(id, null, hasProducts, hasBrochures, company, industry, null, title, null, null, address, latitude, longitude, null, null, null, null, null, null, false, null, null, null, false, null, null, logo, null, null);
	}

	/**
	 * `barrierFree` and `toilet` arrive as primitive booleans and are boxed, so this constructor
	 * cannot set them to null. The lists are stored as given, not copied.
	 */
	public Store(long id, Float distance, boolean hasProducts, boolean hasBrochures, Company company, IndustryLink industry, String number, String title, String subtitle, String description, Address address, double latitude, double longitude, String homepage, String email, String phone, String fax, String payment, String parking, boolean barrierFree, String bonusCard, String section, String service, boolean toilet, List<Hour> hours, String hourText, Image logo, List<Image> images, List<String> trackingBugs) {
		this.id = id;
		this.distance = distance;
		this.hasProducts = hasProducts;
		this.hasBrochures = hasBrochures;
		this.company = company;
		this.industry = industry;
		this.number = number;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.homepage = homepage;
		this.email = email;
		this.phone = phone;
		this.fax = fax;
		this.payment = payment;
		this.parking = parking;
		this.barrierFree = barrierFree;
		this.bonusCard = bonusCard;
		this.section = section;
		this.service = service;
		this.toilet = toilet;
		this.hours = hours;
		this.hourText = hourText;
		this.logo = logo;
		this.images = images;
		this.trackingBugs = trackingBugs;
	}

	/**
	 * Values are read in exactly the order `writeToParcel` writes them. Adding, removing or
	 * reordering a field on one side without the other shifts every later read.
	 */
	private Store(Parcel source) {
		id = source.readLong();
		distance = ParcelHelper.readFloat(source);
		// Booleans travel as ints; only 1 reads back as true.
		hasProducts = source.readInt() == 1;
		hasBrochures = source.readInt() == 1;
		company = source.readParcelable(Company.class.getClassLoader());
		industry = source.readParcelable(IndustryLink.class.getClassLoader());
		number = source.readString();
		title = source.readString();
		subtitle = source.readString();
		description = source.readString();
		address = source.readParcelable(Address.class.getClassLoader());
		latitude = source.readDouble();
		longitude = source.readDouble();
		homepage = source.readString();
		email = source.readString();
		phone = source.readString();
		fax = source.readString();
		payment = source.readString();
		parking = source.readString();
		barrierFree = ParcelHelper.readNullableBool(source);
		bonusCard = source.readString();
		section = source.readString();
		service = source.readString();
		toilet = ParcelHelper.readNullableBool(source);
		hours = ParcelHelper.readTypedList(source, Hour.CREATOR);
		hourText = source.readString();
		logo = source.readParcelable(Image.class.getClassLoader());
		images = ParcelHelper.readTypedList(source, Image.CREATOR);
		trackingBugs = ParcelHelper.readStringList(source);
	}

	/**
	 * Nested objects use `writeParcelable`, which records their class so the constructor can
	 * restore them through each class's loader.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		ParcelHelper.writeFloat(dest, distance);
		dest.writeInt(hasProducts ? 1 : 0);
		dest.writeInt(hasBrochures ? 1 : 0);
		dest.writeParcelable(company, flags);
		dest.writeParcelable(industry, flags);
		dest.writeString(number);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(description);
		dest.writeParcelable(address, flags);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(homepage);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(fax);
		dest.writeString(payment);
		dest.writeString(parking);
		ParcelHelper.writeNullableBool(dest, barrierFree);
		dest.writeString(bonusCard);
		dest.writeString(section);
		dest.writeString(service);
		ParcelHelper.writeNullableBool(dest, toilet);
		dest.writeTypedList(hours);
		dest.writeString(hourText);
		dest.writeParcelable(logo, flags);
		dest.writeTypedList(images);
		ParcelHelper.writeStringList(dest, trackingBugs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Identifies the store to tracking code by the fixed type name `store` plus its id.
	 */
	@Override
	public Tracking.TrackingObject getTrackingObject() {
		return new Tracking.TrackingObject("store", getId());
	}

	public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
		@Override
		public Store createFromParcel(Parcel source) {
			return new Store(source);
		}

		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}
	};

	public long getId() {
		return id;
	}

	/**
	 * Returns an empty string instead of formatted text when no distance is known. A known
	 * distance is formatted by the `distance_format` string resource.
	 */
	public String getDistance(Resources resources) {
		if (distance != null) {
			return resources.getString(R.string.distance_format, distance);
		}
		return "";
	}

	public boolean hasProducts() {
		return hasProducts;
	}

	public boolean hasBrochures() { return hasBrochures; }

	public Company getCompany() {
		return company;
	}

	public IndustryLink getIndustryLink() {
		return industry;
	}

	public String getNumber() {
		return number;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public Address getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getPayment() {
		return payment;
	}

	public String getParking() {
		return parking;
	}

	public Boolean getBarrierFree() {
		return barrierFree;
	}

	public String getBonusCard() {
		return bonusCard;
	}

	public String getSection() {
		return section;
	}

	public String getService() {
		return service;
	}

	public Boolean getToilet() {
		return toilet;
	}

	public Image getLogo() {
		return logo;
	}

	public List<Image> getImages() {
		return images;
	}

	@Override
	public List<String> getTrackingBugs() {
		return trackingBugs;
	}

	/**
	 * Requires a non-null address; a store without one throws here. A missing street number is
	 * passed as an empty string, via `getStreetNumber`.
	 */
	public FormattedAddress getFormattedAddress() {
		return new FormattedAddress(getLatitude(), getLongitude(), address.getStreet(), address.getStreetNumber(), address.getCity(), null, address.getZipCode(), 3);
	}

	/**
	 * Returns the title as is, so this can be null for a store built without one.
	 */
	@Override
	public String toString () {
		return getTitle();
	}

	/**
	 * Two stores are equal when they are the same exact class with the same id; all other fields
	 * are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Store store = (Store) o;

		return id == store.id;

	}

	/**
	 * Folds the 64-bit id into 32 bits. Example: id 2^32+5 gives (2^32+5) XOR 1 = 2^32+4, which
	 * the int cast reduces to 4.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * Hands both the structured hours (possibly null) and the free-text `hourText` to the given
	 * format, which decides how to show them.
	 */
	public void renderHoursFormat(HoursFormat hoursFormat) {
		hoursFormat.render(hours, hourText);
	}

	public interface HoursFormat {
		void render(List<Hour> hours, String hourText);
	}

	@JsonObject
	public static class Address implements Parcelable {
		@Element
		@JsonField
		String city;

		@Element
		@JsonField
		String street;

		@Element(name = "street_number", required = false)
		@JsonField
		String streetNumber;

		/**
		 * The JSON key is set explicitly to the lower-case `zipcode`, matching the key used in
		 * XML.
		 */
		@Element(name = "zipcode")
		@JsonField(name = "zipcode")
		String zipCode;

		public Address() {

		}

		/**
		 * Reads the four strings in the same order `writeToParcel` writes them.
		 */
		private Address(Parcel source) {
			city = source.readString();
			street = source.readString();
			streetNumber = source.readString();
			zipCode = source.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(city);
			dest.writeString(street);
			dest.writeString(streetNumber);
			dest.writeString(zipCode);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Address> CREATOR = new Creator<Address>() {
			@Override
			public Address createFromParcel(Parcel source) {
				return new Address(source);
			}

			@Override
			public Address[] newArray(int size) {
				return new Address[size];
			}
		};

		public String getCity() {
			return city;
		}

		public String getStreet() {
			return street;
		}

		/**
		 * A null street number is reported as an empty string, so callers and the JSON mapper
		 * never see null from this getter.
		 */
		public String getStreetNumber() {
			return streetNumber == null ? "" : streetNumber;
		}

		public String getZipCode() {
			return zipCode;
		}
	}

	@JsonObject
	public static class Hour implements Parcelable {
		public static final Creator<Hour> CREATOR = new Creator<Hour>() {
			@Override
			public Hour createFromParcel(Parcel source) {
				return new Hour(source);
			}

			@Override
			public Hour[] newArray(int size) {
				return new Hour[size];
			}
		};
		@Element
		@JsonField
		int weekday;

		@ElementList
		@JsonField
		List<Time> times;

		public Hour() {

		}

		/**
		 * The weekday is read first, then the Time list; this must match the write order below.
		 * `times` is always a newly built list here.
		 */
		private Hour(Parcel source) {
			weekday = source.readInt();
			List<Time> localTimes = new ArrayList<>();
			source.readTypedList(localTimes, Time.CREATOR);
			times = localTimes;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(weekday);
			dest.writeTypedList(times);
		}

		public int getWeekday() {
			return weekday;
		}

		public List<Time> getTimes() {
			return times;
		}

		@JsonObject
		public static class Time implements Parcelable {
			public static final Creator<Time> CREATOR = new Creator<Time>() {
				@Override
				public Time createFromParcel(Parcel source) {
					return new Time(source);
				}

				@Override
				public Time[] newArray(int size) {
					return new Time[size];
				}
			};
			@Element
			@JsonField
			String from;

			@Element
			@JsonField
			String to;

			public Time() {

			}

			/**
			 * `from` is read before `to`, matching the order in `writeToParcel`.
			 */
			private Time(Parcel source) {
				from = source.readString();
				to = source.readString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(from);
				dest.writeString(to);
			}

			public String getFrom() {
				return from;
			}

			public String getTo() {
				return to;
			}
		}
	}
}
