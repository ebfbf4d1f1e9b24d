// Stand-in for the showcase library's GuideView (not served by the registry): how a guide is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside
}
