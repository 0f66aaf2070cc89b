/*
 * A response whose data wraps a list of messages, each with a create time, a title and a content
 * text.
 */
package com.sollato.py.modle;

import java.util.List;

public class MessageMoudle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This content is the message list. ContentBean below has its own content field, a String,
         * so the same name means two different things.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * createTime is a String, so any ordering or display formatting is left to callers.
             */
            private String createTime;
            private String title;
            private String content;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
