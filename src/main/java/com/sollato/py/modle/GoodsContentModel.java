/*
 * Overrides getContent with a list of CollectGoodsModel, the same item type
 * CollectGoodsContentModel uses.
 */
package com.sollato.py.modle;

import java.util.List;

public class GoodsContentModel extends BaseContentModel {

    private List<CollectGoodsModel> content;

    @Override
    public List<CollectGoodsModel> getContent() {
        return content;
    }

    public void setContent(List<CollectGoodsModel> content) {
        this.content = content;
    }
}
