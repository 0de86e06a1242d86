/*
 * Drives a currency drop-down inside a popup, where each row shows a currency's name, code and
 * symbol. A tap writes a code-and-symbol label and the bare symbol into two outside views, stores
 * the currency id and symbol through SharedDataHandler, and toggles the popup. The highlighted row
 * is recomputed on every bind by comparing the stored CURRENCY_ID with the row's id, so the
 * selection survives holder recycling and a reordered list.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;

import java.util.List;

import object.Object_Currency;

import alsalor.SharedDataHandler;

public class Adapter_Currency extends RecyclerView.Adapter<Adapter_Currency.CustomView> {
        Context context;
        List<Object_Currency> list_objcurrency;
        SharedDataHandler smoothbalancepref;
        /**
         * Outside label, separate from the holder field of the same name, that shows the chosen
         * currency as code plus symbol.
         */
        TextView txtcurrencysf;
        PopupWindow popupwindow_currency;
        LinearLayout lnrcurrency;
        /**
         * Outside view that receives only the chosen symbol.
         */
        TextView txtamountsymbol;

        /**
         * The int argument is ignored. The preference helper created here is what both the click
         * handler and the highlight check use.
         */
        public Adapter_Currency(@NonNull Context context, int textViewResourceId, List<Object_Currency> list_objcurrency, TextView txtcurrencysf, PopupWindow popupwindow_currency, LinearLayout lnrcurrency, TextView txtamountsymbol) {

            this.context = context;
            this.list_objcurrency = list_objcurrency;
            smoothbalancepref  = new SharedDataHandler(context);
            this.txtcurrencysf = txtcurrencysf;
            this.popupwindow_currency = popupwindow_currency;
            this.lnrcurrency = lnrcurrency;
            this.txtamountsymbol = txtamountsymbol;
        }

        @NonNull
        @Override
        public CustomView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdowncurrency, viewGroup, false);
            return new CustomView(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull CustomView holder, final int position) {

            final Object_Currency objcurrency = list_objcurrency.get(position);
            holder.txtcurrency.setText(objcurrency.strcurname);
            holder.txtcurrencysf.setText(objcurrency.strcurcode);
            holder.txtcurrencysymbol.setText(objcurrency.strcursymbol);

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rebinding happens in a later layout pass, after the id below is saved, so
                    // the old row turns black and the tapped row turns cyan.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    // For a currency with code EUR and symbol €, the outer label reads "EUR ( €
                    // )", while txtamountsymbol gets just "€".
                    txtcurrencysf.setText(objcurrency.strcurcode+" ( "+objcurrency.strcursymbol+" )");
                    txtamountsymbol.setText(objcurrency.strcursymbol);

                    // Id and symbol are saved side by side so the two keys describe the same
                    // currency. Only the id drives the highlight below.
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID,objcurrency.getstrcurid());
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_SYMBOL,objcurrency.getStrcursymbol());

                    // The click comes from inside the open popup, so this normally dismisses it.
                    // If it is not showing, it is reopened under lnrcurrency, 50 px right and 30
                    // px up.
                    if (popupwindow_currency.isShowing()){
                        popupwindow_currency.dismiss();
                    }else{
                        popupwindow_currency.showAsDropDown(lnrcurrency,50,-30);
                    }
                }
            });

            // Rows are matched by currency id, not by position. Every style property is set in
            // both branches, since recycled holders would otherwise keep old colors and the old
            // marker.
            if (smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID).toString().equals(objcurrency.strcurid)){

                holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
                holder.txtcurrency.setTextColor(context.getResources().getColor(R.color.cyan));
                holder.txtcurrencysf.setTextColor(context.getResources().getColor(R.color.cyan));
                holder.txtcurrencysymbol.setTextColor(context.getResources().getColor(R.color.cyan));
            }else{
                holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
                holder.txtcurrency.setTextColor(context.getResources().getColor(R.color.black));
                holder.txtcurrencysf.setTextColor(context.getResources().getColor(R.color.black));
                holder.txtcurrencysymbol.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

        @Override
        public int getItemCount() {
            return list_objcurrency.size();
        }

        /**
         * Caches the row's name, code and symbol labels, its clickable container and its marker
         * image, so binding does no view searches.
         */
        public class CustomView extends RecyclerView.ViewHolder {

            TextView txtcurrency;
            TextView txtcurrencysf;
            TextView txtcurrencysymbol;
            LinearLayout lnrmain;
            ImageView imgimage;

            public CustomView(View itemView) {
                super(itemView);

                txtcurrency = (TextView) itemView.findViewById(R.id.txtcurrency);
                txtcurrencysf = (TextView) itemView.findViewById(R.id.txtcurrencysf);
                txtcurrencysymbol = (TextView) itemView.findViewById(R.id.txtcurrencysymbol);
                lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
                imgimage = (ImageView) itemView.findViewById(R.id.imgimage);
            }
        }
}
