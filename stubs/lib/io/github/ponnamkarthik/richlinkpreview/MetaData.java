// Stand-in for the richlinkpreview library (not served by the registry): what a page's meta tags say.
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    private String url = "";
    private String title = "";
    private String imageurl = "";
    private String sitename = "";
    private String favicon = "";
    private String mediatype = "";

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
