/*
 * Holds id and name entries for an address picker, which shows each entry by its name. CityBean
 * and ContriesBean add nothing, so every level shares ProvinceBean's fields.
 */
package com.sollato.py.ui.activity.mine;

import com.sollato.py.pickerview.model.IPickerViewData;

public class ProvinceCityBean {

    public static class ProvinceBean implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns null when name was never set.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    public static class CityBean extends ProvinceBean {
    }

    public static class ContriesBean extends ProvinceBean {
    }
}
