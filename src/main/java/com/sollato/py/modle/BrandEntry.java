/*
 * Extends IndexEntity with a numeric brandId, which stays 0 until setBrandId is called.
 */
package com.sollato.py.modle;

import me.yokeyword.indexablelistview.IndexEntity;

/**
 * One brand of the indexed brand list: its id and, through IndexEntity, its name.
 */
public class BrandEntry extends IndexEntity {
    private long brandId;

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }
}
