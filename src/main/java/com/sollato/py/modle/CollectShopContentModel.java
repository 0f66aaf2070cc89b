/*
 * Overrides getContent to return favorite shops as CollectShopModel items; content is null until
 * setContent.
 */
package com.sollato.py.modle;

import java.util.List;

public class CollectShopContentModel extends BaseContentModel {

    private List<CollectShopModel> content;

    @Override
    public List<CollectShopModel> getContent() {
        return content;
    }

    public void setContent(List<CollectShopModel> content) {
        this.content = content;
    }
}
