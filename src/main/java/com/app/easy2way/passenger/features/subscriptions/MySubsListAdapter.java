/*
 * A RecyclerView adapter that shows a user's bought subscriptions as rows of
 * layout_item_subscription and reports row taps through MySubsListListener. It stores the list
 * passed to its constructor rather than a copy. The owning activity changes that list and calls
 * notifyDataSetChanged to refresh the rows. Each bind fills five text views from a DataBean and
 * sets a click listener that hands the item to the listener, if one has been set.
 */
package com.app.easy2way.passenger.features.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.mySubscriptions.MySubscriptionResponse;

import java.util.ArrayList;

public class MySubsListAdapter extends RecyclerView.Adapter<MySubsListAdapter.ViewHolder> {
    ArrayList<MySubscriptionResponse.DataBean> mList;
    Context mContext;
    /**
     * May stay null, in which case taps are ignored.
     */
    public MySubsListListener mListener;

    public MySubsListAdapter(Context mContext, ArrayList<MySubscriptionResponse.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setAdapterListener(MySubsListListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public MySubsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_subscription, parent, false);
        return new MySubsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MySubsListAdapter.ViewHolder holder, final int position) {
        final MySubscriptionResponse.DataBean obj = mList.get(position);

        holder.packg_name.setText(obj.getPackageName());
        holder.tv_sub.setText(obj.getPackageId());
        holder.tv_tid.setText(obj.getPackageValidity());
        // The price gets a rupee sign in front; for example, a price of 499 shows as ₹499.
        holder.tv_price.setText("" + "\u20b9" +obj.getPackagePrice());
        holder.tv_rides.setText(obj.getPackageNumberOfRides());

        // A new listener is set on every bind, so a recycled row always reports its current
        // position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Looks up the item by the position captured when the row was bound.
                    mListener.onSubscriptionClick(mList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the row's five text views once, so each bind can skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView packg_name, tv_sub, tv_tid, tv_price,tv_rides;
        View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            packg_name = (TextView) view.findViewById(R.id.packg_name);
            tv_sub = (TextView) view.findViewById(R.id.tv_sub);
            tv_tid = (TextView) view.findViewById(R.id.tv_tid);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_rides = (TextView) view.findViewById(R.id.tv_rides);

        }
    }


    /**
     * The owning activity implements this to react when a subscription row is tapped.
     */
    public interface MySubsListListener {
        void onSubscriptionClick(MySubscriptionResponse.DataBean dataBean);

    }
}
