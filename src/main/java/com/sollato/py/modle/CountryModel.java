/*
 * Response wrapper whose data is an ArrayList of ContriesBean; setData accepts only an ArrayList,
 * not other List types.
 */
package com.sollato.py.modle;

import com.sollato.py.ui.activity.mine.ProvinceCityBean.ContriesBean;

import java.util.ArrayList;

public class CountryModel extends BaseModel {

    private ArrayList<ContriesBean> data;


    public ArrayList<ContriesBean> getData() {
        return data;
    }

    public void setData(ArrayList<ContriesBean> data) {
        this.data = data;
    }
}
