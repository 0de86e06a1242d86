/*
 * Provides a currency drop-down whose choice is kept under CURRENCY_ID_CRED and
 * CURRENCY_SYMBOL_CRED, apart from the keys the other currency adapters write. A tap puts the
 * currency's full name, not its code, into the outside label and its symbol into the symbol view.
 * It then records the id in the strcurrency field and in preferences and toggles the popup. On
 * every bind, the stored CRED id alone decides which row is highlighted.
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

public class Adapter_CurrencyGlobalSetting extends RecyclerView.Adapter<Adapter_CurrencyGlobalSetting.CustomView> {
        Context context;
        List<Object_Currency> list_objcurrency;
        SharedDataHandler smoothbalancepref;
        TextView txtcurrencysf;
        PopupWindow popupwindow_currency;
        LinearLayout lnrcurrency;
        TextView txtamountsymbol;
        /**
         * Starts as the value passed in and is overwritten with each tapped currency's id. Java
         * passes the String reference by value, so the caller's own variable keeps its old value.
         */
        String strcurrency;

        /**
         * The int argument is not kept. The preference helper is made from the context and is read
         * on every bind.
         */
        public Adapter_CurrencyGlobalSetting(@NonNull Context context, int textViewResourceId, List<Object_Currency> list_objcurrency, TextView txtcurrencysf, PopupWindow popupwindow_currency, LinearLayout lnrcurrency, TextView txtamountsymbol, String strcurrency) {

            this.context = context;
            this.list_objcurrency = list_objcurrency;
            smoothbalancepref  = new SharedDataHandler(context);
            this.txtcurrencysf = txtcurrencysf;
            this.popupwindow_currency = popupwindow_currency;
            this.lnrcurrency = lnrcurrency;
            this.txtamountsymbol = txtamountsymbol;
            this.strcurrency = strcurrency;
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

                    // The rows are rebound in a later layout pass, after the CRED keys below are
                    // written, so the styling reflects the new choice.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    // The outside label gets the currency's name, where the other currency
                    // adapters write its code.
                    txtcurrencysf.setText(objcurrency.strcurname);
                    txtamountsymbol.setText(objcurrency.strcursymbol);

                    strcurrency = objcurrency.strcurid;

                    // The id and the symbol are stored together under the CRED keys, and only the
                    // id is read back by the highlight check.
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED,objcurrency.getstrcurid());
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_SYMBOL_CRED,objcurrency.getStrcursymbol());

                    // The click comes from within the open popup, so this usually dismisses it.
                    // The else branch reopens it under lnrcurrency, 50 px right and 30 px up.
                    if (popupwindow_currency.isShowing()){
                        popupwindow_currency.dismiss();
                    }else{
                        popupwindow_currency.showAsDropDown(lnrcurrency,50,-30);
                    }
                }
            });

            // A row is highlighted when the stored CRED id equals its strcurid. Each branch sets
            // the marker and all three colors, because recycled holders keep previous styling.
            if (smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED).toString().equals(objcurrency.strcurid)){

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
         * Caches the name, code and symbol labels, the clickable container and the marker image of
         * one row.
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
