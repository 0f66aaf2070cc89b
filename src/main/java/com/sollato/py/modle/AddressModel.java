/*
 * Holds one delivery address as plain String fields behind getters and setters, with no validation
 * and no derived values. Because it is Serializable, a whole instance can be placed in an Intent
 * extra or a Bundle and read back later.
 */
package com.sollato.py.modle;

import java.io.Serializable;

public class AddressModel implements Serializable {
    /**
     * Even the id is a String, so ids compare with equals, not ==.
     */
    private String id;
    private String personName;
    private String tel;
    private String idCard;
    private String province;
    /**
     * Each region name has a separate id field, and setting a name never updates its id, so
     * callers must set both together.
     */
    private String provinceId;
    private String city;
    private String cityId;
    private String county;
    private String countyId;
    private String address;
    /**
     * This is a String rather than a boolean, and it is null until set. The class does not define
     * which text marks the default address.
     */
    private String isDef;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDef() {
        return isDef;
    }

    public void setIsDef(String isDef) {
        this.isDef = isDef;
    }
}
