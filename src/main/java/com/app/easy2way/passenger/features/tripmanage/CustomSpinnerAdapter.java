/*
 * Feeds a list of Reviews_Model to a spinner or list view, showing each item's review text in a
 * row inflated from layout_spinner_items. The adapter keeps the caller's list reference rather
 * than a copy, so later edits to that list change what it shows.
 */
package com.app.easy2way.passenger.features.tripmanage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.easy2way.passenger.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<Reviews_Model> arrayList_Reviews_Model;

    public CustomSpinnerAdapter(Context mCntxt, ArrayList<Reviews_Model> arrayList_reviews_model) {
        this.mContext = mCntxt;
        this.arrayList_Reviews_Model = arrayList_reviews_model;
    }

    @Override
    public int getCount() {
        return arrayList_Reviews_Model.size();
    }

    @Override
    public Object getItem(int pos) {
        return arrayList_Reviews_Model.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart and callers must go by position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Reviews_Model reviews_model = arrayList_Reviews_Model.get(position);

        // The context must be an Activity or this cast throws; the passed-in view is never reused,
        // so each call inflates a new row.
        view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_spinner_items, viewGroup, false);
        TextView Items_Title = view.findViewById(R.id.Items_Title);

        Items_Title.setText(reviews_model.getReviewText());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default builds drop-down rows through getView, so they look the same as
        // the selected row.
        return super.getDropDownView(position, convertView, parent);
    }
}
