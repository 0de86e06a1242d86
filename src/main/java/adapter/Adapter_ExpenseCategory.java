/*
 * Lists expense categories as a dropdown inside a popup. Row 0 is a non-clickable header whose
 * name is rendered as HTML with no icon. Tapping any other row copies its name into the given text
 * view, toggles the popup and saves the name and id under EXPENSE_CATEGORY and
 * EXPENSE_CATEGORY_ID. Each bind highlights the row whose id matches the saved
 * EXPENSE_CATEGORY_ID.
 */
package adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;

import java.util.List;

import object.Object_ExpenseCategory;

import alsalor.SharedDataHandler;

public class Adapter_ExpenseCategory extends RecyclerView.Adapter<Adapter_ExpenseCategory.CustomView> {
    Context context;
    List<Object_ExpenseCategory> list_objexpensecategory;
    SharedDataHandler smoothbalancepref;
    /**
     * This field is the external view that shows the chosen category name.
     */
    TextView txtexpensecategory;
    PopupWindow popupwindow_expensecategory;
    LinearLayout lnrexpensecategory;

    public Adapter_ExpenseCategory(Context context, int expensecat, List<Object_ExpenseCategory> list_objexpensecategory,TextView txtexpensecategory,PopupWindow popupwindow_expensecategory,LinearLayout lnrexpensecategory){
        this.context = context;
        this.list_objexpensecategory = list_objexpensecategory;
        smoothbalancepref = new SharedDataHandler(this.context);
        this.txtexpensecategory = txtexpensecategory;
        this.popupwindow_expensecategory = popupwindow_expensecategory;
        this.lnrexpensecategory = lnrexpensecategory;
    }

    @Override
    public CustomView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the payment-method dropdown row layout, which has the text, container and
        // icon ids the holder expects.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdownpaymentmethod, parent, false);
        CustomView customview = new CustomView(view);
        return customview;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomView holder, final int position) {

        final Object_ExpenseCategory object_expensecategory= list_objexpensecategory.get(position);
        Log.d("expensecategoryposition", "onBindViewHolder: ");
        // Position 0 is treated as a header, so it gets no click listener and its icon is removed
        // from the layout.
        if (position == 0) {
            holder.lnrmain.setClickable(false);
            holder.imgimage.setVisibility(View.GONE);
            // Html.fromHtml renders any markup in the header name as styled text; the other rows
            // show their name as plain text.
            holder.txttext.setText(Html.fromHtml(object_expensecategory.getStrexpname()));
        }else {
            holder.imgimage.setVisibility(View.VISIBLE);
            holder.txttext.setText(object_expensecategory.strexpname);

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These calls flag every row for rebinding, so the highlight check below runs
                    // again and reads the id saved further down in this handler.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    txtexpensecategory.setText(object_expensecategory.strexpname);

                    if (popupwindow_expensecategory.isShowing()) {
                        popupwindow_expensecategory.dismiss();
                    } else {
                        popupwindow_expensecategory.showAsDropDown(lnrexpensecategory, 50, -30);
                    }

                    // The name and the id are saved together, so other screens can read either key
                    // for the chosen category.
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY, object_expensecategory.strexpname);
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY_ID,object_expensecategory.strexpid);


                }
            });

        }if(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID).toString().equals(object_expensecategory.strexpid))
        {
            // This check runs for the header too, so row 0 is highlighted if its id happens to
            // equal the stored one.
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.cyan));

        }
        else {

            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
            holder.txttext.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return list_objexpensecategory.size();
    }

    /**
     * Holds the row's text, click container and selection icon, each looked up once per inflated
     * row.
     */
    public class CustomView extends RecyclerView.ViewHolder{

        TextView txttext;

        LinearLayout lnrmain;
        ImageView imgimage;

        public CustomView(@NonNull View itemView) {
            super(itemView);

            txttext = itemView.findViewById(R.id.txttext);
            lnrmain = itemView.findViewById(R.id.lnrmain);
            imgimage = itemView.findViewById(R.id.imgimage);

        }
    }
}
