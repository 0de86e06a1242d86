package recyclersupport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_EditExpense;
import com.google.android.material.snackbar.Snackbar;

import dbhelper.DbHelper;

import java.util.List;
import java.util.Locale;

import object.Object_Expense;

import alsalor.SharedDataHandler;

/**
 * The expense list. It keeps txtamountpaid at the total of the rows it shows and shows
 * lnrnoexpense instead of the list when no row is left. A tap opens the row in
 * Activity_EditExpense; a swipe marks the row deleted, with an undo on the Snackbar.
 */
public class SwipeRecyclerViewAdapter extends RecyclerView.Adapter<SwipeRecyclerViewAdapter.CustomView> {

    Context context;
    private List<Object_Expense> list_objexpense;
    private RecyclerView recycler;
    private TextView txtamountpaid;
    private LinearLayout lnrnoexpense;
    private DbHelper db;
    SharedDataHandler smoothbalancepref;

    /**
     * textViewResourceId is not read. A new adapter is built for every list, so the swipe helper
     * of the previous one, kept as the recycler's tag, is detached first.
     */
    public SwipeRecyclerViewAdapter(Context context, int textViewResourceId, List<Object_Expense> list_objexpense, RecyclerView recycler, TextView txtamountpaid, LinearLayout lnrnoexpense) {
        this.context = context;
        this.list_objexpense = list_objexpense;
        this.recycler = recycler;
        this.txtamountpaid = txtamountpaid;
        this.lnrnoexpense = lnrnoexpense;
        db = new DbHelper(context);
        smoothbalancepref = new SharedDataHandler(context);

        ItemTouchHelper olditemtouchhelper = (ItemTouchHelper) recycler.getTag(R.id.recycler);
        if (olditemtouchhelper != null) {
            olditemtouchhelper.attachToRecyclerView(null);
        }
        ItemTouchHelper itemtouchhelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                removeexpense(viewHolder.getAdapterPosition());
            }
        });
        itemtouchhelper.attachToRecyclerView(recycler);
        recycler.setTag(R.id.recycler, itemtouchhelper);

        showtotal();
    }

    /**
     * The row is marked deleted in the database at once; undo marks it back and puts it where it
     * was.
     */
    private void removeexpense(int position) {
        Object_Expense objexpense = list_objexpense.remove(position);
        db.updateexpensedeleted(objexpense.strdbexpenseid);
        notifyItemRemoved(position);
        showtotal();

        Snackbar.make(recycler, R.string.expensedeleted, Snackbar.LENGTH_LONG).setAction(R.string.undo, view -> {
            db.updateexpenserevertdeleted(objexpense.strdbexpenseid);
            list_objexpense.add(position, objexpense);
            notifyItemInserted(position);
            showtotal();
        }).show();
    }

    private void showtotal() {
        double total = 0;
        for (Object_Expense objexpense : list_objexpense) {
            total += Double.parseDouble(objexpense.stramount);
        }
        txtamountpaid.setText(String.format(Locale.US, "%.2f", total));

        if (list_objexpense.size() == 0) {
            lnrnoexpense.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            lnrnoexpense.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public CustomView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_expense, viewGroup, false);
        return new CustomView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomView holder, int position) {
        final Object_Expense objexpense = list_objexpense.get(position);
        holder.txtvendor.setText(objexpense.strvendor);
        holder.txtcategory.setText(db.getexpensecategory(objexpense.strcategoryid));
        holder.txtdate.setText(objexpense.strcreateddate);
        holder.txtamount.setText(db.getcurrencysymbol(objexpense.strcurrencyid) + " " + objexpense.stramount);

        // Activity_EditExpense reads the row's db id from EXPENSE_ID_EDIT and opens a new list
        // when it is done, so this one is finished.
        holder.itemView.setOnClickListener(v -> {
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT, objexpense.strdbexpenseid);
            context.startActivity(new Intent(context, Activity_EditExpense.class));
            ((Activity) context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return list_objexpense.size();
    }

    public class CustomView extends RecyclerView.ViewHolder {

        TextView txtvendor;
        TextView txtcategory;
        TextView txtdate;
        TextView txtamount;

        public CustomView(View itemView) {
            super(itemView);

            txtvendor = (TextView) itemView.findViewById(R.id.txtvendor);
            txtcategory = (TextView) itemView.findViewById(R.id.txtcategory);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txtamount = (TextView) itemView.findViewById(R.id.txtamount);
        }
    }
}
