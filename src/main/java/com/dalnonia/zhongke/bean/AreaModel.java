/*
 * Serializable holder for six address parts, from nation down to street number. Each part is a
 * nullable string with a plain getter and setter.
 */
package com.dalnonia.zhongke.bean;

import java.io.Serializable;

/**
 * A place as the server records it.
 */
public class AreaModel implements Serializable {

    /**
     * DetailyActivity joins these six fields in this order, separated by single spaces, to build
     * its area line.
     */
    private String nation;
    private String province;
    private String city;
    private String district;
    private String street;
    private String street_number;

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet_number() {
        return street_number;
    }

    public void setStreet_number(String street_number) {
        this.street_number = street_number;
    }
}
