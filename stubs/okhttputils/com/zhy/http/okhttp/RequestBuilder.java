// Stands in for the request builders of com.zhy.http.okhttp (not served): url, params, file,
// body; GET params go into the query, other params into a form or multipart body.
package com.zhy.http.okhttp;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    private final String method;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private MultipartBody.Builder multipart;
    private RequestBody body;

    RequestBuilder(String method) {
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder addFile(String name, String fileName, File file) {
        if (multipart == null) {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        // Every file is sent as application/octet-stream here, while the library guesses the media
        // type from the file name.
        multipart.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public RequestBuilder requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        RequestBody content = body;
        if (method.equals("GET")) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                target.addQueryParameter(p.getKey(), p.getValue());
            }
        } else if (content == null && multipart != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            content = multipart.build();
        } else if (content == null && !method.equals("DELETE")) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            content = form.build();
        }
        return new RequestCall(new Request.Builder().url(target.build()).method(method, content).build());
    }
}
