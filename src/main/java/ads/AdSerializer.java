/*
 * Turns a SelfAdData into JSON and back by reflection over its public fields, so a field added to
 * the class is carried with no change here. Only int and String fields go through reflection on
 * reading. The List of images is written and read by hand as objects with "imagePath" and "shape".
 * The output of serialize is a valid input to deserialize.
 */
package ads;

import com.drarerix.lib.model.SelfAdData;
import com.drarerix.lib.model.SelfImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A self ad as JSON, under its field names; images as [{"imagePath", "shape"}].
 */
public class AdSerializer {

    public static String serialize(SelfAdData ad) {
        JSONObject json = new JSONObject();
        try {
            // getFields gives the public fields, inherited ones too; the List field is skipped
            // because images are written by hand below.
            for (Field field : SelfAdData.class.getFields()) {
                if (field.getType() != List.class) {
                    // putOpt leaves out null values, so a null string is missing from the JSON,
                    // which deserialize reads back as null.
                    json.putOpt(field.getName(), field.get(ad));
                }
            }
            JSONArray images = new JSONArray();
            // A null images list is written as an empty array.
            for (int i = 0; ad.images != null && i < ad.images.size(); i++) {
                images.put(new JSONObject().put("imagePath", ad.images.get(i).imagePath).put("shape", ad.images.get(i).shape));
            }
            json.put("images", images);
        } catch (Exception e) {
            AdLog.log("serialize ad e", e);
        }
        return json.toString();
    }

    /**
     * Reads an ad written by serialize, or one of the self-ad file; broken text gives null.
     */
    public static SelfAdData deserialize(String text) {
        SelfAdData ad = new SelfAdData();
        try {
            JSONObject json = new JSONObject(text);
            for (Field field : SelfAdData.class.getFields()) {
                // Each int field missing from the JSON becomes 0, and each missing String becomes
                // null; fields of any other type are left to the image loop.
                if (field.getType() == int.class) {
                    field.setInt(ad, json.optInt(field.getName()));
                } else if (field.getType() == String.class) {
                    field.set(ad, json.optString(field.getName(), null));
                }
            }
            List<SelfImageInfo> images = new ArrayList<>();
            JSONArray array = json.optJSONArray("images");
            for (int i = 0; array != null && i < array.length(); i++) {
                SelfImageInfo image = new SelfImageInfo();
                image.imagePath = array.getJSONObject(i).optString("imagePath", null);
                image.shape = array.getJSONObject(i).optString("shape", null);
                images.add(image);
            }
            ad.images = images;
        } catch (JSONException | IllegalAccessException e) {
            AdLog.log("deserialize ad e", e);
            return null;
        }
        return ad;
    }
}
