/*
 * Overrides getContent with a list of OrderDetailsModle.DetailsDataBean, so each order list entry
 * reuses the order detail bean type.
 */
package com.sollato.py.modle;

import java.util.List;

public class MyOrdersContentModel extends BaseContentModel {
    private List<OrderDetailsModle.DetailsDataBean> content;
    @Override
    public List<OrderDetailsModle.DetailsDataBean> getContent() {
        return content;
    }

    public void setContent(List<OrderDetailsModle.DetailsDataBean> content) {
        this.content = content;
    }
}
