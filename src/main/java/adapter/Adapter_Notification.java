/*
 * Shows a list of notifications in a RecyclerView, one inflated adapter_notification row per
 * Object_Notification, filling title, message and timestamp from the item at that position. The
 * adapter keeps the caller's list by reference and reads its size on every count and bind. Changes
 * to that list therefore show only after the owner calls one of the adapter's notify methods on
 * the UI thread.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;

import java.util.List;

import object.Object_Notification;

public class Adapter_Notification extends RecyclerView.Adapter<Adapter_Notification.CustomView> {

    Context context;
    List<Object_Notification> list;

    public Adapter_Notification(Context context,int id, List<Object_Notification> lst_objNotification) {
        this.context = context;
        this.list = lst_objNotification;
    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.adapter_notification,
                parent,false);

        return new CustomView(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(CustomView holder, int position) {
        try {
            // The connector line image is hidden only on the last row so the timeline ends there.
            // The other branch sets it visible again because a recycled holder may still carry the
            // hidden state from an earlier last row.
            if (position == list.size() - 1){
                holder.imgnotline.setVisibility(View.GONE);
            }else {
                holder.imgnotline.setVisibility(View.VISIBLE);
            }
            if (position == 0){
                holder.imgnotgreyred.setBackground(context.getResources().getDrawable(R.drawable.ic_notred));
            }else {
                holder.imgnotgreyred.setBackground(context.getResources().getDrawable(R.drawable.ic_notred));
            }
            // All three texts come from the same list entry, read three times by position.
            holder.txtnottitle.setText(list.get(position).strnotificationtitle);
            holder.txtnotmsg.setText(list.get(position).strnotificationmsg);
            holder.txtnottimestamp.setText(list.get(position).strtimestamp);

        } catch (ArrayIndexOutOfBoundsException ex) {
            // Index errors from the bind are logged under the "FCM" tag rather than thrown, and
            // any field not yet set keeps the text the recycled holder showed before.
            Log.d("FCM", "error: " + ex.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so a bind only sets values; imgimage
     * is looked up here but never set by the adapter.
     */
    public class CustomView extends RecyclerView.ViewHolder {

        TextView txtnottitle, txtnotmsg, txtnottimestamp;
        ImageView imgnotline, imgnotgreyred, imgimage;

        public CustomView(View itemView) {

            super(itemView);

            txtnottimestamp = (TextView) itemView.findViewById(R.id.txtnottimestamp);
            txtnottitle = (TextView) itemView.findViewById(R.id.txtnottitle);
            txtnotmsg = (TextView) itemView.findViewById(R.id.txtnotmsg);
            imgnotline = (ImageView) itemView.findViewById(R.id.imgnotline);
            imgnotgreyred = (ImageView) itemView.findViewById(R.id.imgnotgreyred);
            imgimage = (ImageView) itemView.findViewById(R.id.imgimage);
        }
    }

}
