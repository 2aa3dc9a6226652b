/*
 * A RecyclerView adapter that lists the subscription packages on offer, using the same row layout
 * and binding steps as MySubsListAdapter but over GetAllSubResponse.DataBean items. It keeps the
 * list it is given by reference, so ChooseSubscription replaces that list's contents and calls
 * notifyDataSetChanged after each search. Each bind fills five text views and sets a click
 * listener that passes the tapped package to SubsboughtListListener, if one has been set.
 */
package com.app.easy2way.passenger.features.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubResponse;

import java.util.ArrayList;

public class SubsboughtListAdapter extends RecyclerView.Adapter<SubsboughtListAdapter.ViewHolder> {
    ArrayList<GetAllSubResponse.DataBean> mList;
    Context mContext;
    /**
     * May stay null, in which case taps do nothing.
     */
    public SubsboughtListListener mListener;

    public SubsboughtListAdapter(Context mContext, ArrayList<GetAllSubResponse.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setAdapterListener(SubsboughtListListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public SubsboughtListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView while keeping
        // the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_subscription, parent, false);
        return new SubsboughtListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubsboughtListAdapter.ViewHolder holder, final int position) {
        final GetAllSubResponse.DataBean obj = mList.get(position);

        holder.packg_name.setText(obj.getPackageName());
        holder.tv_sub.setText(obj.getPackageId());
        holder.tv_tid.setText(obj.getPackageValidity());
        // The price gets a rupee sign in front; for example, a price of 250 shows as ₹250.
        holder.tv_price.setText(""+ "\u20b9" +obj.getPackagePrice());
        holder.tv_rides.setText(obj.getPackageNumberOfRides());

        // The listener is set again on each bind, so a recycled row reports the position it was
        // last bound to.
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
     * Finds the row's text views once, so repeated binds only set text.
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
     * ChooseSubscription implements this to open the detail screen for a tapped package.
     */
    public interface SubsboughtListListener {
        void onSubscriptionClick(GetAllSubResponse.DataBean dataBean);

    }
}
