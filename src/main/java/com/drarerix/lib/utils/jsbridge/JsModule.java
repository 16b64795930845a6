package com.drarerix.lib.utils.jsbridge;

/**
 * A class whose public static methods the page can call as window.&lt;moduleName&gt;.method(arg).
 * Each method takes (activity, String).
 */
public interface JsModule {
    /**
     * The name becomes the window property and the first path segment of prompt messages.
     */
    String getModuleName();
}
