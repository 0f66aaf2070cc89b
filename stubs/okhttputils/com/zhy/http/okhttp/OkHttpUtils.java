// Stands in for com.zhy.http.okhttp.OkHttpUtils (not served): a replacement over okhttp3, with one
// shared client that keeps cookies in memory; system property shop.server redirects every request.
package com.zhy.http.okhttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                private final Map<String, Cookie> cookies = new LinkedHashMap<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    for (Cookie c : list) {
                        cookies.put(c.name(), c);
                    }
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    final long now = System.currentTimeMillis();
                    cookies.values().removeIf(new Predicate<Cookie>() {
                        @Override
                        public boolean test(Cookie c) {
                            return c.expiresAt() < now;
                        }
                    });
                    return new ArrayList<>(cookies.values());
                }
            })
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(redirect(chain.request()));
                }
            })
            .build();

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    public static RequestBuilder put() {
        return new RequestBuilder("PUT");
    }

    public static RequestBuilder delete() {
        return new RequestBuilder("DELETE");
    }

    /**
     * Unlike the library, which sends to the URL as given, this takes only the scheme, host and
     * port from shop.server and keeps the path and query; an unset or empty property leaves the
     * request unchanged.
     */
    private static Request redirect(Request request) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl to = HttpUrl.get(server);
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
    }
}
