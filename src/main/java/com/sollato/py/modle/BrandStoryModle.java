/*
 * A response whose data carries two Strings, a story text and a logo, with no parsing or checks.
 */
package com.sollato.py.modle;

public class BrandStoryModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data is null until setData runs, so check getData() before reading story or logo.
     */
    public static class DataBean {
        private String story;
        private String logo;

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
