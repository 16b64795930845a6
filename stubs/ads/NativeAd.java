// Stand-in for an ad network's native ad: not part of this library. Its view is a plain view.
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final View view;

    public NativeAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(0xFF5C7A99);
    }

    public View getView() {
        return view;
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
