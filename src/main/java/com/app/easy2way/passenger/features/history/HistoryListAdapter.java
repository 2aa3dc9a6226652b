/*
 * Turns booking-history entries into list rows and reports row taps to a listener. It reads from
 * the list its creator passes in, not a copy, so rows follow whatever that list holds once the
 * owner calls a notify method. Each bind fills the date, addresses, ride code and fare, picks the
 * bike or car icon, and swaps the fare for a cancelled label on cancelled rides.
 */
package com.app.easy2way.passenger.features.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    /**
     * The caller's own list object; this adapter only reads it.
     */
    ArrayList<BookingHistoryResponse.DataBean> mList;
    Context mContext;
    /**
     * May stay null, in which case row taps are ignored.
     */
    public HistoryAdapterListener mListener;

    public interface HistoryAdapterListener {
        void onHistoryClick(BookingHistoryResponse.DataBean bean);
    }

    public HistoryListAdapter(Context mContext, ArrayList<BookingHistoryResponse.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setAdapterListener(HistoryAdapterListener historyAdapterListener) {
        this.mListener = historyAdapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookingHistoryResponse.DataBean bean = mList.get(position);
        holder.date_time.setText(bean.getBookingDateTime());
        holder.total_fare.setText("₹" + bean.getTotalFare());
        holder.source_address.setText(bean.getPickupAddress());
        holder.des_addres.setText(bean.getDropAddress());
        holder.vehcile_type.setText(bean.getTransportType() + " | Ride code: " + bean.getCrn());
        String strStatus = bean.getStatus();

        // "Bike" (any letter case) gets the bike icon; every other row gets the layout's icon back,
        // since holders are reused.
        if (bean.getTransportType().equalsIgnoreCase("Bike")) {
            Picasso.with(mContext).load(R.drawable.ic_ebike_active).into(holder.iv_car_type);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_car).into(holder.iv_car_type);
        }

        // Cancelled rides show a cancelled label in place of the fare
        if (strStatus.equals("customerCancel") || strStatus.equals("driverCancelled")) {
            holder.total_fare.setVisibility(View.GONE);
            holder.tv_Cancelled.setVisibility(View.VISIBLE);
        } else {
            // Both views are reset here because a reused holder may still carry a cancelled row's
            // visibility.
            holder.total_fare.setVisibility(View.VISIBLE);
            holder.tv_Cancelled.setVisibility(View.GONE);
        }

        // Set again on every bind, replacing the listener from the holder's previous row so a tap
        // reports the entry now shown.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onHistoryClick(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so items the owner appends appear after its
        // notifyDataSetChanged.
        return mList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets their
     * content and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView date_time, total_fare, source_address, des_addres, vehcile_type, tv_Cancelled;
        ImageView iv_car_type;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            date_time = (TextView) itemView.findViewById(R.id.date_time);
            total_fare = (TextView) itemView.findViewById(R.id.total_fare);
            vehcile_type = (TextView) itemView.findViewById(R.id.vehcile_type);
            source_address = (TextView) itemView.findViewById(R.id.source_address);
            des_addres = (TextView) itemView.findViewById(R.id.des_addres);
            iv_car_type = (ImageView) itemView.findViewById(R.id.iv_car_type);
            tv_Cancelled = (TextView) itemView.findViewById(R.id.tv_Cancelled);

        }
    }
}
