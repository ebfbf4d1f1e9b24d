// Stand-in for the richlinkpreview library (not served by the registry).
package io.github.ponnamkarthik.richlinkpreview;

public class RichPreview {
    private final ResponseListener listener;

    public RichPreview(ResponseListener listener) {
        this.listener = listener;
    }

    public void getPreview(String url) {
    }
}
