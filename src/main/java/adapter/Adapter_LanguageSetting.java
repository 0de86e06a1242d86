/*
 * Offers language choices on the settings screen as rows in a drop-down popup, marking the row
 * whose position matches the saved LANGUAGE_POS. A tap saves the row's position and name, maps
 * rows 0 to 4 to "en", "fr", "es", "zh" and "tr", and applies that locale on the device at once.
 * The chosen code is then sent with the saved user id to the language update endpoint. Only a
 * reply whose status is "1" shows a confirmation and reopens Activity_Setting, so the screen is
 * rebuilt in the new language only after the server accepts the change.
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

import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Setting;
import com.google.android.material.snackbar.Snackbar;

import interfaces.ServerCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

public class Adapter_LanguageSetting  extends RecyclerView.Adapter<Adapter_LanguageSetting.CustomView> {

    Context context;
    SharedDataHandler smoothbalancepref;
    /**
     * Display names whose order must match the codes chosen by position in the click handler.
     */
    List<String> list_language;
    TextView txtlanguage;
    PopupWindow popupwindow_language;
    /**
     * Anchor for reopening the popup, and also the view the confirmation Snackbar is made from.
     */
    LinearLayout lnrlanguagedropdown;

    public Adapter_LanguageSetting(Context context, int layout, List<String> list_language, TextView txtlanguage, PopupWindow popupwindow_language, LinearLayout lnrlanguagedropdown) {
        this.context = context;
        this.list_language = list_language;
        smoothbalancepref=new SharedDataHandler(context);
        this.popupwindow_language=popupwindow_language;
        this.lnrlanguagedropdown=lnrlanguagedropdown;
        this.txtlanguage=txtlanguage;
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
            // These only schedule a rebind; it happens on a later layout pass, after LANGUAGE_POS
            // is saved below, so the highlight follows the tap.
            notifyDataSetChanged();
            txtlanguage.setText(object_wallet);

            // For example, tapping row 1 saves "1" and that row's name, then calls setLangRecreate
            // with "fr". Rows past 4 match no branch and save nothing.
            if(position==0){
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS,String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE,list_language.get(position));
                setLangRecreate("en");
            }else if(position==1){
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS,String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE,list_language.get(position));
                setLangRecreate("fr");
            }else if(position==2){
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS,String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE,list_language.get(position));
                setLangRecreate("es");
            }else if(position==3){
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS,String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE,list_language.get(position));
                setLangRecreate("zh");
            }else if(position==4){
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS,String.valueOf(position));
                smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE,list_language.get(position));
                setLangRecreate("tr");
            }

        // Runs as soon as setLangRecreate returns, before any server reply, so the popup closes
        // whatever the request's outcome.
        if(popupwindow_language.isShowing()) {
            popupwindow_language.dismiss();
        }else{
            popupwindow_language.showAsDropDown(lnrlanguagedropdown,100,-30);
        }

    });

    // The highlight is decided by comparing positions as text, so a saved "2" marks the third row
    // whatever its name.
    if(smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS).equals(String.valueOf(position))){
        holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
        holder.txtlanguage.setTextColor(context.getResources().getColor(R.color.cyan));
    }else{
        holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
        holder.txtlanguage.setTextColor(context.getResources().getColor(R.color.black));
    }

}

    @Override
    public int getItemCount() {
        return list_language.size();
    }

    public class CustomView extends RecyclerView.ViewHolder{

        TextView txtlanguage;
        LinearLayout lnrmain;
        ImageView imgimage;

        // view lookup cache
        public CustomView(View itemView) {
            super(itemView);
            txtlanguage=(TextView)itemView.findViewById(R.id.txtlanguage);
            lnrmain=(LinearLayout)itemView.findViewById(R.id.lnrmain);
            imgimage=(ImageView)itemView.findViewById(R.id.imgimage);

        }
    }

    /**
     * The locale is set before the request, so it takes effect on the device even when the server
     * update does not succeed.
     */
    private void setLangRecreate(String lang) {
        LocaleHelper.setLocale(context, lang);

        // The request sends the saved USERID as user_id and the two-letter code as language.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id",smoothbalancepref.GetData(SharedDataHandler.USERID));
        params.put("language",lang);

        // The reply arrives later through this callback, after onBindViewHolder's click handler
        // has already finished.
        UrlCalls.Instance(context,smoothbalancepref).getResponse(UrlBag.LANGUAGEUPDATE, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                try{
                    // Any other status, or none, leaves the screen as it is, even though the
                    // locale and saved position have already changed.
                    if(result.getString("status").equals("1")){
                        // The Snackbar uses the drop-down view only to find a parent to show in.
                        Snackbar.make(lnrlanguagedropdown, "Language Updated.",Snackbar.LENGTH_SHORT).show();

                        // Starting Activity_Setting again builds the settings screen under the
                        // locale set above.
                        Intent i = new Intent(context, Activity_Setting.class);
                        context.startActivity(i);
                    }
                }catch (JSONException e){
                }

            }

            @Override
            public void onFailure(VolleyError error) {}
        });
    }


}
