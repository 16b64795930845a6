/*
 * Ad record that adds an id, an index, extra text and a clicked flag to AdBase.
 */
package ads;

import com.drarerix.lib.model.AdBase;

public class AdItem extends AdBase {
    public String adId;
    public int index;
    public String extra;
    public boolean clicked = false;
}
