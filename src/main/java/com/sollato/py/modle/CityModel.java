/*
 * A response carrying an ArrayList of ProvinceCityBean.CityBean.
 */
package com.sollato.py.modle;

import com.sollato.py.ui.activity.mine.ProvinceCityBean.CityBean;

import java.util.ArrayList;

public class CityModel extends BaseModel {
    /**
     * Declared as ArrayList, so setData accepts no other List type.
     */
    private ArrayList<CityBean> data;

    public ArrayList<CityBean> getData() {
        return data;
    }

    public void setData(ArrayList<CityBean> data) {
        this.data = data;
    }
}
