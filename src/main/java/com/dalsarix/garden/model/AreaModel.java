/*
 * Holds an int id and two strings, kodearea and area, and makes them Parcelable in the order id,
 * kodearea, area.
 */
package com.dalsarix.garden.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaModel implements Parcelable {
    private int id;
    private String kodearea;
    private String area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKodearea() {
        return kodearea;
    }

    public void setKodearea(String kodearea) {
        this.kodearea = kodearea;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public AreaModel(){
        this.id = 0;
        this.kodearea = "";
        this.area = "";
    }

    /**
     * Assigns area before kodearea, but the parameters still run id, kodearea, area, the same as
     * the Parcel layout. The assignment order has no effect on the result.
     */
    public AreaModel(int id,String kodearea, String area) {
        this.id = id;
        this.area = area;
        this.kodearea = kodearea;
    }

    private AreaModel(Parcel in) {
        this.id = in.readInt();
        this.kodearea = in.readString();
        this.area = in.readString();
    }

    /**
     * Must keep the same sequence as the Parcel constructor's reads: one int, then kodearea, then
     * area. Swapping the two string writes on one side only would swap the two values after a
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.kodearea);
        parcel.writeString(this.area);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AreaModel> CREATOR = new Creator<AreaModel>() {
        @Override
        public AreaModel createFromParcel(Parcel in) {
            return new AreaModel(in);
        }

        @Override
        public AreaModel[] newArray(int size) {
            return new AreaModel[size];
        }
    };

}
