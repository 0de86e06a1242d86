/*
 * Offers the same currency drop-down as the plain currency adapter, but keeps its choice under
 * EXPENSE_ID_EDIT_CURRENCY, and this class never writes CURRENCY_ID. A tap fills the outside
 * code-and-symbol label and the symbol view, saves only the id, and toggles the popup. Each bind
 * compares that saved id with the row's strcurid to style the row, so whatever the key held before
 * the adapter was built is highlighted from the first bind.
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

public class Adapter_CurrencyEdit extends RecyclerView.Adapter<Adapter_CurrencyEdit.CustomView> {
        Context context;
        List<Object_Currency> list_objcurrency;
        SharedDataHandler smoothbalancepref;
        TextView txtcurrencysf;
        PopupWindow popupwindow_currency;
        LinearLayout lnrcurrency;
        TextView txtamountsymbol;

        /**
         * The int argument is not kept. All selection state lives in the preference helper created
         * here, not in adapter fields.
         */
        public Adapter_CurrencyEdit(@NonNull Context context, int textViewResourceId, List<Object_Currency> list_objcurrency, TextView txtcurrencysf, PopupWindow popupwindow_currency, LinearLayout lnrcurrency, TextView txtamountsymbol) {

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

            holder.lnrmain.setOnClickListener(v->{
                    // Rebinding is deferred to a later layout pass, after the id is saved below,
                    // so the previous row loses its cyan styling and the tapped row gains it.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    // With code EUR and symbol €, the outside label shows "EUR ( € )" and the
                    // symbol view shows "€".
                    txtcurrencysf.setText(objcurrency.strcurcode+" ( "+objcurrency.strcursymbol+" )");
                    txtamountsymbol.setText(objcurrency.strcursymbol);

                    // Only the id is stored. The symbol reaches no preference key from this
                    // handler and survives only in the label texts.
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_CURRENCY,objcurrency.getstrcurid());

                    // The tapped row is inside the popup, so this normally closes it. Otherwise it
                    // is shown under lnrcurrency, offset 50 px right and 30 px up.
                    if (popupwindow_currency.isShowing()){
                        popupwindow_currency.dismiss();
                    }else{
                        popupwindow_currency.showAsDropDown(lnrcurrency,50,-30);
                    }
            });

            // The stored value is compared directly, without toString(), and a row is highlighted
            // when it equals strcurid. Both branches restyle every view, because recycled holders
            // carry over old colors.
            if (smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CURRENCY).equals(objcurrency.strcurid)){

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
         * Holds the views of one adapter_dropdowncurrency row, found once when the holder is
         * created.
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
