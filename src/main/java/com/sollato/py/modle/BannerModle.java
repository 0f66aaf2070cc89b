/*
 * A list of banner entries, each an image URL paired with its link URL.
 */
package com.sollato.py.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Does not extend BaseModel, so it carries no status or msg. getData returns null until setData
 * runs.
 */
public class BannerModle {
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    /**
     * Serializable, unlike the outer holder.
     */
    public static class BannerData implements Serializable {
        private String imgUrl;
        private String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
