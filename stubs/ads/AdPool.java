// Stand-in for the ad server's pool of network ads: not part of this library. It hands out a new
// ad of the asked type from the stand-in network.
package ads;

public class AdPool {
    private static AdPool instance = new AdPool();

    public static AdPool getInstance() {
        return instance;
    }

    public AdItem fetch(String type, String placement) {
        AdItem item = new AdItem();
        item.type = type;
        item.name = "standin";
        return item;
    }
}
