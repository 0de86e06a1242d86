/*
 * Provides a currency drop-down for an expense search. Tapping a currency reruns the expense query
 * with that currency's id and installs a newly built SwipeRecyclerViewAdapter on a separate
 * expense list. The query's other filters come from preferences (EXPENSE_CATEGORY_ID_SEARCH,
 * START_DATE, END_DATE), so callers need those saved before a currency is tapped. The chosen id
 * and symbol are then saved under the _SEARCH keys, which each bind reads to highlight the
 * matching row.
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

import dbhelper.DbHelper;

import java.util.List;

import object.Object_Currency;
import object.Object_Expense;

import recyclersupport.SwipeRecyclerViewAdapter;

import alsalor.SharedDataHandler;

public class Adapter_CurrencySearch extends RecyclerView.Adapter<Adapter_CurrencySearch.CustomView> {
        Context context;
        private List<Object_Currency> list_objcurrency;
        SharedDataHandler smoothbalancepref;
        private TextView txtcurrencysf;
        private PopupWindow popupwindow_currency;
        private LinearLayout lnrcurrency;
        private TextView txtamountsymbol;
        /**
         * Replaced by a new instance on every currency tap rather than updated in place.
         */
        private SwipeRecyclerViewAdapter adapter_expense;

        /**
         * Holds the result of the last query only long enough to hand it to the new expense
         * adapter.
         */
        private List<Object_Expense> list_objexpense;
        private DbHelper db;
        private RecyclerView recycler;
        private TextView txtamountpaid;
        private LinearLayout lnrnoexpense;

        /**
         * The int argument is not kept. db and recycler drive the query and the adapter swap,
         * while txtamountpaid and lnrnoexpense are only passed on to each SwipeRecyclerViewAdapter
         * this class builds.
         */
        public Adapter_CurrencySearch(@NonNull Context context, int textViewResourceId, List<Object_Currency> list_objcurrency, TextView txtcurrencysf, PopupWindow popupwindow_currency, LinearLayout lnrcurrency, DbHelper db, RecyclerView recycler, TextView txtamountsymbol, LinearLayout lnrnoexpense, TextView txtamountpaid) {

            this.context = context;
            this.list_objcurrency = list_objcurrency;
            this.txtamountsymbol = txtamountsymbol;
            smoothbalancepref  = new SharedDataHandler(context);
            this.txtcurrencysf = txtcurrencysf;
            this.lnrnoexpense = lnrnoexpense;
            this.popupwindow_currency = popupwindow_currency;
            this.lnrcurrency = lnrcurrency;
            this.db = db;
            this.recycler = recycler;
            this.txtamountpaid = txtamountpaid;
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
                    // The rebind runs in a later layout pass, after CURRENCY_ID_SEARCH is saved at
                    // the end of this handler, so the highlight follows the tapped row.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    // Only the code is shown here, for example "EUR", with no symbol in brackets.
                    txtcurrencysf.setText(objcurrency.strcurcode);

                    if (popupwindow_currency.isShowing()){
                        popupwindow_currency.dismiss();
                    }else{
                        popupwindow_currency.showAsDropDown(lnrcurrency,50,-30);
                    }

                // The currency filter comes from the tapped row rather than from preferences,
                // because CURRENCY_ID_SEARCH is only written later in this handler. The category
                // and date bounds are read from preferences as they stand at this moment.
                list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),"", objcurrency.getstrcurid(), smoothbalancepref.GetData(SharedDataHandler.START_DATE),smoothbalancepref.GetData(SharedDataHandler.END_DATE));

                        txtamountsymbol.setText(objcurrency.strcursymbol);
                        // The new adapter receives the fresh result along with the outside views
                        // given to this constructor. setAdapter then discards whatever adapter the
                        // expense list had.
                        adapter_expense = new SwipeRecyclerViewAdapter(context,0,list_objexpense,recycler,txtamountpaid,lnrnoexpense);
                        recycler.setAdapter(adapter_expense);

                    // These keys are written last in the handler but still before the deferred
                    // rebind, so this list's highlight and later reads of CURRENCY_SYMBOL_SEARCH
                    // see the new currency.
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_SEARCH,objcurrency.getstrcurid());
                    smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_SYMBOL_SEARCH,objcurrency.getStrcursymbol());
            });

            // A row is highlighted when the stored search id equals its strcurid. Every style
            // property is set in both branches so recycled holders do not keep an old highlight.
            if (smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH).toString().equals(objcurrency.strcurid)){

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
         * Holds the views of one adapter_dropdowncurrency row, found once per holder so binding
         * does no lookups.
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
