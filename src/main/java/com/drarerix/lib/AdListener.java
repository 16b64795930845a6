package com.drarerix.lib;

import ads.AdItem;

/**
 * Implemented by the game to hear what InterstitialAdManager does with an ad.
 */
public interface AdListener {

    void adLoadSucceeded(AdItem ad);

    void adShown(AdItem ad);

    void adClosed(AdItem ad);

    /**
     * Unlike the other callbacks, adClicked gets no ad.
     */
    void adClicked();

    void noAdFound();
}
