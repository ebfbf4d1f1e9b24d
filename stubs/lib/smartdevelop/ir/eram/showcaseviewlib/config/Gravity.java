// Stand-in for the showcase library's GuideView (not served by the registry): its Gravity option.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
