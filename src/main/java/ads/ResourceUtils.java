package ads;

/**
 * Looks resources up by name in the application's package, so the SDK needs no R class.
 */
public class ResourceUtils {

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getString(String name) {
        return get(name, "string");
    }

    public static int getStyle(String name) {
        return get(name, "style");
    }

    public static int getDrawable(String name) {
        return get(name, "drawable");
    }

    private static int get(String name, String type) {
        // getIdentifier returns 0 for a missing name. SdkState.init must have set the context.
        return SdkState.context.getResources().getIdentifier(name, type, SdkState.context.getPackageName());
    }
}
