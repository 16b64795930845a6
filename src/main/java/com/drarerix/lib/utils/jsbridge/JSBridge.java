package com.drarerix.lib.utils.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import ads.AdLog;

/**
 * Lets a page call the public static methods of registered JsModule classes through prompt():
 * the message is "&lt;protocol&gt;://&lt;module&gt;/&lt;method&gt;?&lt;arg&gt;" and the method's
 * result comes back as the prompt's answer.
 */
public class JSBridge {

    private static final JSBridge config = new JSBridge();
    private String protocol;
    /**
     * Keyed by module name, so a second module with the same name replaces the first.
     */
    private final Map<String, Class<? extends JsModule>> modules = new HashMap<>();

    public static JSBridge getConfig() {
        return config;
    }

    public JSBridge setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public JSBridge registerModule(Class<? extends JsModule> module) {
        try {
            // The module needs a no-argument constructor; the instance is used only for its name.
            // On failure the module is not registered.
            modules.put(module.getDeclaredConstructor().newInstance().getModuleName(), module);
        } catch (Exception e) {
            AdLog.log("JSBridge register e", e);
        }
        return this;
    }

    /**
     * Defines window.&lt;module&gt; with one function per static method, then calls the page's
     * onBridgeReady() if it has one.
     */
    public static void injectJs(WebView webView) {
        StringBuilder js = new StringBuilder();
        for (Map.Entry<String, Class<? extends JsModule>> module : config.modules.entrySet()) {
            js.append("window.").append(module.getKey()).append("={");
            // getMethods includes inherited public methods. Overloads give repeated keys in the JS
            // object, and the last one wins.
            for (Method method : module.getValue().getMethods()) {
                if (Modifier.isStatic(method.getModifiers())) {
                    // JavaScript's a == null is also true for undefined, so a missing argument is
                    // sent as "". The argument is sent unencoded.
                    js.append(method.getName()).append(":function(a){return prompt('")
                            .append(config.protocol).append("://").append(module.getKey())
                            .append('/').append(method.getName())
                            .append("?' + (a == null ? '' : a));},");
                }
            }
            js.append("};");
        }
        // This runs after all the definitions, so onBridgeReady can already use the modules.
        js.append("if(window.onBridgeReady){window.onBridgeReady();}");
        webView.evaluateJavascript(js.toString(), null);
    }

    /**
     * Calls the method a prompt message names with (activity, arg); "" for a void method, an
     * unknown module or method, or a method that throws.
     */
    public static String callJsPrompt(Activity activity, WebView webView, String message) {
        try {
            String path = message.substring(message.indexOf("://") + 3);
            int query = path.indexOf('?');
            String arg = query < 0 ? "" : path.substring(query + 1);
            // A path without a method name throws on names[1]; the exception is caught and the
            // call returns "".
            String[] names = (query < 0 ? path : path.substring(0, query)).split("/");
            Class<? extends JsModule> module = config.modules.get(names[0]);
            if (module != null) {
                for (Method method : module.getMethods()) {
                    // The first static method with a matching name wins, whatever its parameters.
                    // A wrong signature throws inside invoke, which is caught and gives "".
                    if (method.getName().equals(names[1]) && Modifier.isStatic(method.getModifiers())) {
                        Object result = method.invoke(null, activity, arg);
                        return result == null ? "" : result.toString();
                    }
                }
            }
            AdLog.log("JSBridge unknown call " + message);
        } catch (Exception e) {
            AdLog.log("JSBridge call " + message, e);
        }
        return "";
    }
}
