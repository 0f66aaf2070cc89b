/*
 * Overrides getContent to return favorite goods as CollectGoodsModel items; content is null until
 * setContent.
 */
package com.sollato.py.modle;

import java.util.List;

public class CollectGoodsContentModel extends BaseContentModel {

    private List<CollectGoodsModel> content;

    @Override
    public List<CollectGoodsModel> getContent() {
        return content;
    }

    public void setContent(List<CollectGoodsModel> content) {
        this.content = content;
    }
}
