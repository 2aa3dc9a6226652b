/*
 * Pairs a map marker with the transport data it stands for, so code that holds one pairing can
 * reach both together. Both fields are set in the constructor and exposed through getters only.
 */
package com.app.easy2way.passenger.features.home;

import com.app.easy2way.passenger.shared.TransportDataBean;
import com.google.android.gms.maps.model.Marker;

class MarkerCarDataBean {
    Marker carMarker;
    TransportDataBean mCarDataBean;

    public MarkerCarDataBean(Marker carMarker, TransportDataBean mCarDataBean) {
        this.carMarker = carMarker;
        this.mCarDataBean = mCarDataBean;
    }


    public Marker getCarMarker() {
        return carMarker;
    }

    public TransportDataBean getmCarDataBean() {
        return mCarDataBean;
    }



}
