/*
 * A serializable place value holding the coordinates plus the city, full and short address, and
 * how the place was chosen; GeoLocator and LocationManager fill it. Equality and hashing use only
 * the two coordinates, so the same point geocoded twice with different text still counts as one
 * place, for example in a HashSet.
 */
package com.lanviria.hotel.location;

import java.io.Serializable;

/** A place: coordinates, and the city and address found for them. Two places are equal at the same coordinates. */
public class InnLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String city;
    private String address;
    private String shortAddress;
    /** How the place was chosen: 1 map moved, 2 long press or reset, 3 a chosen place. */
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InnLocation)) {
            return false;
        }
        InnLocation other = (InnLocation) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, just as the
        // bit-based hashes below do, so equal places always hash alike.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        // A missing city or address prints as the text null.
        return city + " " + address + " (" + latitude + "," + longitude + ")";
    }
}
