/*
 * Response wrapper whose data is typed as the general BaseContentModel, not a subclass.
 */
package com.sollato.py.modle;

public class BaseDataModel extends BaseModel {

    private BaseContentModel data;

    public BaseContentModel getData() {
        return data;
    }

    public void setData(BaseContentModel data) {
        this.data = data;
    }
}
