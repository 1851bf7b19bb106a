/*
 * Voucher product that can cross Activity boundaries as a Parcelable; checked is its only mutable
 * field, set through setChecked. In the parcel round trip, writeToParcel writes nine values and
 * the protected constructor, reached through CREATOR, reads them back in the same order.
 */
package com.priverel.yunyinuoshangjiaban.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voucher product on sale; juli is its shop's distance in km, checked 1 marks it chosen.
 */
public class CardModel implements Parcelable {
    private int id;
    private String product_name;
    private String seller_name;
    private String logo;
    private String juli;
    private String address;
    private int face_value;
    private int price;
    private int checked;

    public int getId() { return id; }
    public String getProduct_name() { return product_name; }
    public String getSeller_name() { return seller_name; }
    public String getLogo() { return logo; }
    public String getJuli() { return juli; }
    public String getAddress() { return address; }
    public int getFace_value() { return face_value; }
    public int getPrice() { return price; }
    /**
     * Returns the int flag itself, not a boolean.
     */
    public int isChecked() { return checked; }
    public void setChecked(int checked) { this.checked = checked; }

    /**
     * Reads must follow writeToParcel field for field; swapping two reads of the same type
     * silently mixes values, for example face_value and price.
     */
    protected CardModel(Parcel in) {
        id = in.readInt();
        product_name = in.readString();
        seller_name = in.readString();
        logo = in.readString();
        juli = in.readString();
        address = in.readString();
        face_value = in.readInt();
        price = in.readInt();
        checked = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(product_name);
        dest.writeString(seller_name);
        dest.writeString(logo);
        dest.writeString(juli);
        dest.writeString(address);
        dest.writeInt(face_value);
        dest.writeInt(price);
        dest.writeInt(checked);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Parcelable requires this public static CREATOR; the system calls it to rebuild single
     * instances and arrays.
     */
    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) { return new CardModel(in); }

        @Override
        public CardModel[] newArray(int size) { return new CardModel[size]; }
    };
}
