/*
 * Works like the new-expense category dropdown, but is used for editing. Row 0 is an HTML header
 * with no icon and no click action. Tapping another row writes its name into the target text view,
 * toggles the popup and saves only the category id, under EXPENSE_ID_EDIT_CATEGORYID. The
 * highlight reads that same key, so this choice stays separate from the EXPENSE_CATEGORY_ID
 * selection.
 */
package adapter;

import android.content.Context;
import android.text.Html;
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

public class Adapter_ExpenseCategoryEdit extends RecyclerView.Adapter<Adapter_ExpenseCategoryEdit.CustomView> {
    Context context;
    List<Object_ExpenseCategory> list_objexpensecategory;
    SharedDataHandler smoothbalancepref;
    /**
     * This field is the external view on the edit screen that shows the chosen category name.
     */
    TextView txtexpensecategory;
    PopupWindow popupwindow_expensecategory;
    LinearLayout lnrexpensecategory;

    public Adapter_ExpenseCategoryEdit(Context context, int expensecat, List<Object_ExpenseCategory> list_objexpensecategory,TextView txtexpensecategory,PopupWindow popupwindow_expensecategory,LinearLayout lnrexpensecategory){
        this.context = context;
        this.list_objexpensecategory = list_objexpensecategory;
        smoothbalancepref = new SharedDataHandler(this.context);
        this.txtexpensecategory = txtexpensecategory;
        this.popupwindow_expensecategory = popupwindow_expensecategory;
        this.lnrexpensecategory = lnrexpensecategory;
    }

    @Override
    public CustomView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdownpaymentmethod, parent, false);
        CustomView customview = new CustomView(view);
        return customview;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomView holder, final int position) {

        final Object_ExpenseCategory object_expensecategory= list_objexpensecategory.get(position);

        // Position 0 is the header, so it stays non-clickable and hidden from the icon column;
        // only rows from 1 up get a listener.
        if (position == 0) {
            holder.lnrmain.setClickable(false);
            holder.imgimage.setVisibility(View.GONE);
            // The header text goes through Html.fromHtml so that markup in its name is rendered.
            holder.txttext.setText(Html.fromHtml(object_expensecategory.getStrexpname()));
        }else {
            holder.imgimage.setVisibility(View.VISIBLE);
            holder.txttext.setText(object_expensecategory.strexpname);

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags every row for rebinding, so the highlight is re-checked against the id
                    // saved at the end of this handler.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    txtexpensecategory.setText(object_expensecategory.strexpname);

                    // The popup is normally showing while a row can be tapped, so this usually
                    // closes it; otherwise it reopens at offset 50, -30 from the anchor.
                    if (popupwindow_expensecategory.isShowing()) {
                        popupwindow_expensecategory.dismiss();
                    } else {
                        popupwindow_expensecategory.showAsDropDown(lnrexpensecategory, 50, -30);
                    }

                    // Only the id is stored here, not the name; the name is kept only in the
                    // target text view.
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID,object_expensecategory.strexpid);


                }
            });

        }if(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID).toString().equals(object_expensecategory.strexpid))
        {
            // Every bind sets both the icon and the text colour in both branches, so recycled
            // holders never keep a stale highlight.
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
