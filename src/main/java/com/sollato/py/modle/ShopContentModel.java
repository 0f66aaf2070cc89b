package com.sollato.py.modle;

import java.util.List;

/**
 * Same shape as CollectShopContentModel, holding CollectShopModel entries.
 */
public class ShopContentModel extends BaseContentModel {

    private List<CollectShopModel> content;

    @Override
    public List<CollectShopModel> getContent() {
        return content;
    }

    public void setContent(List<CollectShopModel> content) {
        this.content = content;
    }
}
