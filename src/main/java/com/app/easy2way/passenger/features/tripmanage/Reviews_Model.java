package com.app.easy2way.passenger.features.tripmanage;

/** A review text the passenger can pick when rating the driver. */
public class Reviews_Model {
    private final String _id;
    private final String reviewText;

    public Reviews_Model(String _id, String reviewText) {
        this._id = _id;
        this.reviewText = reviewText;
    }

    public String get_id() {
        return _id;
    }

    public String getReviewText() {
        return reviewText;
    }

    @Override
    public String toString() {
        return reviewText;
    }
}
