/*
 * Overrides getContent to return a list of AddressModel entries; the list stays null until
 * setContent is called.
 */
package com.sollato.py.modle;

import java.util.List;

public class AddressContentModel extends BaseContentModel {
    private List<AddressModel> content;

    @Override
    public List<AddressModel> getContent() {
        return content;
    }

    public void setContent(List<AddressModel> content) {
        this.content = content;
    }
}
