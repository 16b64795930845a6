package ads;

import com.drarerix.lib.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the self ads from the file the ad server delivers to AdConstants.selfAdFilePath: a JSON
 * object whose keys are the ad types and whose values are arrays of ads. A missing or broken file
 * holds no ads.
 */
public class AdCache {
    /**
     * The stored value is the follow time in milliseconds. 0, the PrefsStore default, means not
     * followed.
     */
    private static final String FOLLOW_KEY = "follow_";
    private static AdCache instance = new AdCache();

    public static AdCache getInstance() {
        return instance;
    }

    /** The first ad of the type, or null. */
    public SelfAdData getSelfAd(String type, String placement) {
        List<SelfAdData> ads = getAds(type);
        // placement is not used. Only the type picks the list.
        return ads.isEmpty() ? null : ads.get(0);
    }

    /**
     * The offers not followed yet; taskType 0 keeps all, 1 only "install" and 2 only "follow".
     */
    public List<SelfAdData> getOffers(int taskType) {
        List<SelfAdData> offers = new ArrayList<>();
        // The file is read and parsed again on every call; nothing is kept in memory.
        for (SelfAdData ad : getAds(AdConstants.selfAdType)) {
            // Any taskType other than 1 or 2 keeps all task types, as 0 does.
            if ((taskType == 1 && !"install".equals(ad.tasktype))
                    || (taskType == 2 && !"follow".equals(ad.tasktype))
                    || PrefsStore.getInstance().getLong(FOLLOW_KEY + ad.pkgname) != 0) {
                continue;
            }
            offers.add(ad);
        }
        return offers;
    }

    public List<SelfAdData> getMoreOffers() {
        return getAds(AdConstants.MORE_PLACEMENT);
    }

    /** Remembers a followed offer so the wall leaves it out. */
    public void saveFollow(SelfAdData ad) {
        PrefsStore.getInstance().putLong(FOLLOW_KEY + ad.pkgname, System.currentTimeMillis());
    }

    private List<SelfAdData> getAds(String type) {
        List<SelfAdData> ads = new ArrayList<>();
        try (Scanner scanner = new Scanner(new File(AdConstants.selfAdFilePath), "UTF-8")) {
            // "\\A" makes next() return the whole file. An empty file throws
            // NoSuchElementException, and a type missing from the file gives no ads.
            JSONArray array = new JSONObject(scanner.useDelimiter("\\A").next()).optJSONArray(type);
            for (int i = 0; array != null && i < array.length(); i++) {
                ads.add(AdSerializer.deserialize(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            AdLog.log("read self ads: " + e);
            // The list is cleared so that a failure part-way returns no ads rather than a partial
            // list.
            ads.clear();
        }
        return ads;
    }
}
