/*
 * Adds a list of ProvinceBean, a type declared inside ProvinceCityBean in the UI package, to
 * BaseModel; the list is stored and returned as is.
 */
package com.sollato.py.modle;

import com.sollato.py.ui.activity.mine.ProvinceCityBean.ProvinceBean;

import java.util.List;

public class ProvinceModel extends BaseModel {
    private List<ProvinceBean> data;

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }
}
