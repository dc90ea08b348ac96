/*
 * Data holder for extra offer details, filled from XML by Simple XML or from JSON by its
 * LoganSquare mapper, and passed between Android components as a Parcelable. The fields are
 * package-private so that the mapper in the same package can assign them directly, while other
 * code reads them through the getters.
 */
package com.brivitro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds additional properties of offers, such as price per unit or energy labels.
 */
@Root
@JsonObject
public class AdditionalProperties implements Parcelable {

	/**
	 * With required = false, the XML may omit any of these elements, and each missing one stays
	 * null.
	 */
	@Element(required = false)
	@JsonField
	String energyLabelType;
	@Element(required = false)
	@JsonField
	String taxInfo;
	@Element(required = false)
	@JsonField
	String shippingInfo;
	@Element(required = false)
	@JsonField
	String priceLabel;
	@Element(required = false)
	@JsonField
	UnitPrice unitPrice;
	@Element(required = false)
	@JsonField
	String energyLabel;
	@Element(required = false)
	@JsonField(name = "energyLabelUrl")
	String energyLabelUrl;

	public String getEnergyLabelType() {
		return energyLabelType;
	}

	public String getTaxInfo() {
		return taxInfo;
	}

	public String getShippingInfo() {
		return shippingInfo;
	}

	public String getPriceLabel() {
		return priceLabel;
	}

	/**
	 * The JSON mapper calls this getter by this exact name when writing unitPrice.
	 */
	public UnitPrice getUnitprice() {
		return unitPrice;
	}

	public String getEnergyLabel() {
		return energyLabel;
	}

	public String getEnergyLabelUrl() {
		return energyLabelUrl;
	}

	/**
	 * The JSON mapper and the XML reader use this to create an empty instance before filling it.
	 */
	public AdditionalProperties() {
	}

	/**
	 * Values are read in exactly the order writeToParcel writes them, so changing one order
	 * without the other mixes up the fields.
	 */
	protected AdditionalProperties(Parcel in) {
		this.unitPrice = in.readParcelable(UnitPrice.class.getClassLoader());
		this.energyLabel = in.readString();
		this.priceLabel = in.readString();
		this.shippingInfo = in.readString();
		this.taxInfo = in.readString();
		this.energyLabelType = in.readString();
		this.energyLabelUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// unitPrice is written as a nested Parcelable and read back with UnitPrice's class loader.
		dest.writeParcelable(this.unitPrice, flags);
		dest.writeString(this.energyLabel);
		dest.writeString(this.priceLabel);
		dest.writeString(this.shippingInfo);
		dest.writeString(this.taxInfo);
		dest.writeString(this.energyLabelType);
		dest.writeString(this.energyLabelUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild single instances and arrays when reading from a Parcel.
	 */
	public static final Creator<AdditionalProperties> CREATOR = new Creator<AdditionalProperties>() {
		@Override
		public AdditionalProperties createFromParcel(Parcel source) {
			return new AdditionalProperties(source);
		}

		@Override
		public AdditionalProperties[] newArray(int size) {
			return new AdditionalProperties[size];
		}
	};
}
