/*
 * Shows expense categories as rows in a drop-down popup. Tapping a row runs an expense search for
 * that category and swaps the result into a separate list. The constructor keeps the caller's
 * label, popup, anchor, results list and empty-state views, and each row's click handler writes to
 * all of them. The tapped category's id and name are saved through SharedDataHandler, and each
 * bind reads that id back to decide which row is highlighted, so the choice is still marked when
 * the popup is rebuilt. The search also reads the saved currency id and start and end dates, which
 * must already be stored under those keys.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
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

import dbhelper.DbHelper;

import java.util.List;

import object.Object_Expense;
import object.Object_ExpenseCategory;

import recyclersupport.SwipeRecyclerViewAdapter;

import alsalor.SharedDataHandler;

public class Adapter_ExpenseCategorySearch extends RecyclerView.Adapter<Adapter_ExpenseCategorySearch.CustomView> {

    Context context;
    SharedDataHandler smoothbalancepref;
    /**
     * Categories in display order; a row's position indexes straight into this list.
     */
    private List<Object_ExpenseCategory> list_objexpensecategory;
    private TextView txtexpensecategory;
    /**
     * Holds only the latest search result; each tap replaces it rather than adding to it.
     */
    private List<Object_Expense> list_objexpense;
    private SwipeRecyclerViewAdapter adapter_expense;
    /**
     * The popup hosting this list; a tap toggles it rather than only closing it.
     */
    private PopupWindow popupwindow_expensecategory;
    private LinearLayout lnrexpensecategory;
    private DbHelper dbHelper;
    private RecyclerView recycler;
    private LinearLayout lnrnoexpense;
    /**
     * txtamountpaid is handed to every new results adapter together with recycler and
     * lnrnoexpense.
     */
    private TextView txtamountpaid,txtamountsymbol;

    public Adapter_ExpenseCategorySearch(Context context, int layout, List<Object_ExpenseCategory> list_objexpensecategory, TextView txtexpensecategory, PopupWindow popupwindow_expensecategory, LinearLayout lnrexpensecategory, RecyclerView recycler, LinearLayout lnrnoexpense,TextView txtamountpaid,TextView txtamountsymbol) {
        this.context = context;
        Log.d("expense category", "after: ");
        this.list_objexpensecategory = list_objexpensecategory;
        smoothbalancepref = new SharedDataHandler(context);
        this.txtexpensecategory = txtexpensecategory;
        this.popupwindow_expensecategory = popupwindow_expensecategory;
        this.lnrexpensecategory = lnrexpensecategory;
        // One DbHelper per adapter serves every search started from its rows.
        dbHelper = new DbHelper(context);
        this.recycler = recycler;
        this.lnrnoexpense = lnrnoexpense;
        this.txtamountpaid = txtamountpaid;
        this.txtamountsymbol = txtamountsymbol;
    }

    @Override
    public Adapter_ExpenseCategorySearch.CustomView onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.adapter_dropdownpaymentmethod, parent, false);
        return new Adapter_ExpenseCategorySearch.CustomView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final Adapter_ExpenseCategorySearch.CustomView holder, final int position) {

        final Object_ExpenseCategory object_categoryarraylist = list_objexpensecategory.get(position);

        holder.txttext.setText(object_categoryarraylist.strexpname);

        holder.lnrmain.setOnClickListener(v -> {
            // The rebind this requests runs on a later layout pass, after the saves at the end of
            // this handler, so each row then compares against the newly saved id and the highlight
            // moves to the tapped row.
            notifyDataSetChanged();
            txtexpensecategory.setText(object_categoryarraylist.strexpname);
            // A tap normally comes while the popup is open, so this closes it; otherwise the popup
            // is shown below lnrexpensecategory, moved 50 px right and 30 px up.
            if (popupwindow_expensecategory.isShowing()) {
                popupwindow_expensecategory.dismiss();
            } else {
                popupwindow_expensecategory.showAsDropDown(lnrexpensecategory, 50, -30);
            }

            // Searches by the tapped category's id with an empty second argument, narrowed by the
            // saved currency id and date range; the returned list becomes list_objexpense.
            list_objexpense = dbHelper.getmastersearchexpenselist(object_categoryarraylist.strexpid, "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

            // A new results adapter is built on every tap instead of updating the old one, so the
            // results list is replaced whole; 0 is passed as its layout argument.
            adapter_expense = new SwipeRecyclerViewAdapter(context, 0, list_objexpense, recycler,txtamountpaid,lnrnoexpense);
            recycler.setAdapter(adapter_expense);

            // The name and id persist past this adapter, so the next bind and any other reader of
            // these keys see this choice.
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY_SEARCH, object_categoryarraylist.strexpname);
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH, object_categoryarraylist.strexpid);
        });

        // A row counts as selected when the saved category id equals its own, e.g. a saved "7"
        // highlights only the row whose strexpid is "7". Both branches set the icon and the
        // colour, because a recycled holder may still show the other state.
        if (smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH).equals(object_categoryarraylist.strexpid)) {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.cyan));
        } else {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return list_objexpensecategory.size();
    }

    /**
     * Holds one row's three views, looked up once when the holder is created.
     */
    public class CustomView extends RecyclerView.ViewHolder {

        TextView txttext;
        LinearLayout lnrmain;
        ImageView imgimage;

        // view lookup cache
        public CustomView(View itemView) {
            super(itemView);
            txttext = (TextView) itemView.findViewById(R.id.txttext);
            lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
            imgimage = (ImageView) itemView.findViewById(R.id.imgimage);

        }
    }
}
