package com.app.easy2way.passenger.shared;

import android.content.Context;

/** The theme's list divider between the rows of a list, as RecyclerView's own decoration draws it. */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
