/*
 * Receives the offer list once a load has finished.
 */
package com.obrivio.impl.preload;

import com.obrivio.impl.model.OfferList;

public interface OfferCallback {

    void onOffersLoaded(OfferList offerList);

}
