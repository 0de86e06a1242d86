/*
 * Lists language names in a drop-down popup on the global settings screen and marks the one whose
 * position was saved as LANGUAGE_POS. Tapping a row sets the label, saves the row's position and
 * name, switches the locale to the matching language code and starts Activity_GlobalSetting so the
 * screen is built in the new language. The mapping goes by position only: rows 0 to 4 give "en",
 * "fr", "es", "zh" and "tr", so list_language must come in that order.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.app.smoothbalance.activities.Activity_GlobalSetting;

import java.util.List;

import localehelper.LocaleHelper;

import alsalor.SharedDataHandler;

public class Adapter_LanguageGlobalSetting extends RecyclerView.Adapter<Adapter_LanguageGlobalSetting.CustomView> {

    Context context;
    SharedDataHandler smoothbalancepref;
    /**
     * Display names, in the order the position-to-code mapping in the click handler expects.
     */
    private List<String> list_language;
    private TextView txtlanguage;
    private PopupWindow popupwindow_language;
    /**
     * Anchor used to show the popup when a click finds it closed.
     */
    private LinearLayout lnrlanguagedropdown;

    public Adapter_LanguageGlobalSetting(Context context, int layout, List<String> list_language, TextView txtlanguage, PopupWindow popupwindow_language, LinearLayout lnrlanguagedropdown) {
        this.context = context;
        this.list_language = list_language;
        smoothbalancepref = new SharedDataHandler(context);
        this.popupwindow_language = popupwindow_language;
        this.lnrlanguagedropdown = lnrlanguagedropdown;
        this.txtlanguage = txtlanguage;
    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.adapter_dropdownlanguage, parent, false);
        return new CustomView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final CustomView holder, final int position) {

        final String object_wallet = list_language.get(position);
        holder.txtlanguage.setText(object_wallet);

        holder.lnrmain.setOnClickListener(v -> {
            notifyItemChanged(position);
            // Both calls only schedule rebinding; rows are redrawn later, after LANGUAGE_POS is
            // saved below, which is what moves the highlight.
            notifyDataSetChanged();
            txtlanguage.setText(object_wallet);

            // Each branch stores the position as text, e.g. tapping row 3 saves "3" and that row's
            // name, then applies "zh". A position of 5 or more saves nothing and changes no
            // locale, though the label has already been set.
            if (position == 0) {
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, list_language.get(position));
                setLangRecreate("en");
            } else if (position == 1) {
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, list_language.get(position));
                setLangRecreate("fr");
            } else if (position == 2) {
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, list_language.get(position));
                setLangRecreate("es");
            } else if (position == 3) {
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, list_language.get(position));
                setLangRecreate("zh");
            } else if (position == 4) {
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, list_language.get(position));
                setLangRecreate("tr");
            }

            // Toggled after the language is applied, so the popup closes as the new screen is
            // started.
            if (popupwindow_language.isShowing()) {
                popupwindow_language.dismiss();
            } else {
                popupwindow_language.showAsDropDown(lnrlanguagedropdown, 100, -30);
            }

        });

        // Selection goes by position, not by name: the row whose index as text equals the saved
        // LANGUAGE_POS gets cyan text and the selected icon, all others black text and the
        // unselected icon.
        if (smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS).equals(String.valueOf(position))) {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            holder.txtlanguage.setTextColor(context.getResources().getColor(R.color.cyan));
        } else {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
            holder.txtlanguage.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return list_language.size();
    }

    public class CustomView extends RecyclerView.ViewHolder {

        TextView txtlanguage;
        LinearLayout lnrmain;
        ImageView imgimage;

        // view lookup cache
        public CustomView(View itemView) {
            super(itemView);
            txtlanguage = (TextView) itemView.findViewById(R.id.txtlanguage);
            lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
            imgimage = (ImageView) itemView.findViewById(R.id.imgimage);

        }
    }

    /**
     * Applies the locale through LocaleHelper before starting Activity_GlobalSetting, so the new
     * screen is created after the change and is built with it.
     */
    public void setLangRecreate(String lang) {
        LocaleHelper.setLocale(context, lang);

        Intent i = new Intent(context, Activity_GlobalSetting.class);
        context.startActivity(i);
    }
}
