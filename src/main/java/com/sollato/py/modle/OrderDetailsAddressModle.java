/*
 * Holds the recipient name, phone and a region-plus-street address as six Strings. Unlike
 * AddressModel, it has no id fields and is not Serializable.
 */
package com.sollato.py.modle;

public class OrderDetailsAddressModle {
    private String personName;
    private String tel;
    /**
     * Only region names are held, not their ids. This cannot be turned back into an AddressModel
     * with its provinceId, cityId and countyId.
     */
    private String province;
    private String city;
    private String county;
    private String address;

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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
