package ads;

/**
 * Loads and shows one ad of a network.
 */
public interface AdLoader {
    void pause();

    void resume();

    void destroy();

    boolean isAvailable();

    String getName();

    /**
     * The result of this load goes to the listener passed here.
     */
    void load(AdLoaderListener listener);
}
