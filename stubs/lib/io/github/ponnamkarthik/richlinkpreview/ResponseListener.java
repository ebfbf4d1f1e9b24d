// Stand-in for the richlinkpreview library (not served by the registry): preview callbacks.
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
