// Stand-in for the richlinkpreview library (not served by the registry): what a page's meta tags say,
// filled by RichPreview.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    String url = "";
    String title = "";
    String imageurl = "";
    String sitename = "";
    String favicon = "";
    String mediatype = "";

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getSitename() {
        return sitename;
    }

    public String getFavicon() {
        return favicon;
    }

    public String getMediatype() {
        return mediatype;
    }
}
