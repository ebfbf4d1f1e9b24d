// Stand-in for the richlinkpreview library (not served by the registry): fetches the page with
// jsoup on a background thread, reads its og:/twitter: meta tags (title tag and page url as
// fallbacks) into MetaData and calls onData, or onError when the page cannot be had, on the main
// thread.
package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class RichPreview {
    private final ResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document page = Jsoup.connect(url).get();
                    final MetaData metaData = new MetaData();
                    metaData.url = first(page, url, "og:url");
                    metaData.title = first(page, page.title(), "og:title", "twitter:title");
                    metaData.imageurl = first(page, "", "og:image", "twitter:image");
                    metaData.sitename = first(page, "", "og:site_name");
                    metaData.mediatype = first(page, "", "og:type", "twitter:card");
                    Element icon = page.selectFirst("link[rel*=icon]");
                    metaData.favicon = icon != null ? icon.absUrl("href") : "";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onData(metaData);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** The content of the first of the named meta tags present (property or name), else fallback. */
    private static String first(Document page, String fallback, String... names) {
        for (String name : names) {
            Element tag = page.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
            if (tag != null && !tag.attr("content").isEmpty()) {
                return tag.attr("content");
            }
        }
        return fallback;
    }
}
