/*
 * Renders payment method choices inside a dropdown PopupWindow, where the first string is a header
 * shown as HTML and each later string is a selectable option. Tapping an option writes it to
 * SharedDataHandler under PAYMENT_METHOD, copies it into the caller's txtpaymentmethod and toggles
 * the popup. Each bind then reads that stored value back to mark the matching row, so the
 * preference is the one record of the selection shared by this adapter and the screen that owns
 * the popup.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;

import java.util.List;

import alsalor.SharedDataHandler;

public class Adapter_Paymentmethod extends RecyclerView.Adapter<Adapter_Paymentmethod.CustomView> {
    Context context;
    List<String> list_objpaymentmethod;
    SharedDataHandler smoothbalancepref;
    TextView txtpaymentmethod;
    LinearLayout lnrpaymentmethod;
    PopupWindow popupwindow_paymentmethod;

    public Adapter_Paymentmethod(Context context, int id, List<String> list_objpaymentmethod,
                                 TextView txtpaymentmethod, LinearLayout lnrpaymentmethod, PopupWindow popupwindow_paymentmethod) {

        this.context = context;
        this.list_objpaymentmethod = list_objpaymentmethod;
        smoothbalancepref = new SharedDataHandler(context);
        this.txtpaymentmethod = txtpaymentmethod;
        this.lnrpaymentmethod = lnrpaymentmethod;
        this.popupwindow_paymentmethod = popupwindow_paymentmethod;

    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdownpaymentmethod,
                parent, false);
        return new CustomView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final CustomView holder, final int position) {

        final String text = list_objpaymentmethod.get(position);

        // Position 0 is the header: not clickable and without a check image. setOnClickListener in
        // the other branch makes a view clickable again, so a holder recycled from the header row
        // regains taps when it is bound to an option.
        if (position == 0) {
            holder.lnrmain.setClickable(false);
            holder.imgimage.setVisibility(View.GONE);
            holder.txttext.setText(Html.fromHtml(text));
        } else {
            holder.imgimage.setVisibility(View.VISIBLE);

            holder.txttext.setText(text);

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only schedules a refresh; rows rebind on the next layout pass, after
                    // the save below has run, so they read the new selection.
                    notifyDataSetChanged();
                    txtpaymentmethod.setText(text);
                    smoothbalancepref.SaveData(SharedDataHandler.PAYMENT_METHOD, list_objpaymentmethod.get(position).toString());
                    // A tap normally happens while the popup is open, so this closes it; otherwise
                    // the popup is shown under lnrpaymentmethod, shifted 50 px right and 30 px up.
                    if (popupwindow_paymentmethod.isShowing()) {
                        popupwindow_paymentmethod.dismiss();
                    } else {
                        popupwindow_paymentmethod.showAsDropDown(lnrpaymentmethod, 50, -30);
                    }

                }
            });

        }

        // Case-insensitive match, so a stored "cash" highlights the row "Cash" in cyan with the
        // selected image and greys the rest. This check also runs for the header row.
        if (smoothbalancepref.GetData(SharedDataHandler.PAYMENT_METHOD).toString().toLowerCase().equals(list_objpaymentmethod.get(position).toLowerCase())) {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.cyan));
        } else {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return list_objpaymentmethod.size();
    }

    public class CustomView extends RecyclerView.ViewHolder {
        TextView txttext;
        ImageView imgimage;
        LinearLayout lnrmain;

        public CustomView(View itemView) {
            super(itemView);

            txttext = (TextView) itemView.findViewById(R.id.txttext);
            imgimage =(ImageView)itemView.findViewById(R.id.imgimage);
            lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);

        }

    }


}
