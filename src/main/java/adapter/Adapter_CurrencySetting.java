/*
 * Shows the currencies from the given list as rows in a popup dropdown (name, code and symbol) and
 * highlights the row whose id equals the stored CURRENCY_ID_CRED preference. A tap records that
 * row's id in currencyidselected, toggles the popup and calls changedefaultcurrency, which posts
 * the id to the server behind a blocking progress dialog. When the reply has status "1", the id is
 * saved under three preference keys, a snackbar confirms the change and Activity_Setting is
 * started. Both the success and the failure callback close the dialog, and a failure also raises
 * an alert chosen by error type.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Setting;
import com.google.android.material.snackbar.Snackbar;

import interfaces.ServerCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Currency;

import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

public class Adapter_CurrencySetting extends RecyclerView.Adapter< Adapter_CurrencySetting.CustomView >{
    Context context;
    private ProgressDialog progressdefaultcurrencychange;
    /**
     * The popup that holds this list; row taps dismiss it, or show it again anchored to
     * lnrsettinggeneral.
     */
    private PopupWindow popupwindow_currency;
    /**
     * The anchor view for re-showing the popup, and the parent view for the success snackbar.
     */
    private LinearLayout lnrsettinggeneral;
    SharedDataHandler smoothbalancepref;
    /**
     * Written by the row click handler, then read both when the request body is built and in the
     * success callback, so it links the tap to what gets saved.
     */
    private String currencyidselected;
    private List<Object_Currency> list_objcurrency;


    public Adapter_CurrencySetting(Context context, List<Object_Currency> list_objcurrency, PopupWindow popupwindow_currency, LinearLayout lnrsettinggeneral){
        this.context = context;
        this.list_objcurrency = list_objcurrency;
        smoothbalancepref = new SharedDataHandler(this.context);
        this.popupwindow_currency = popupwindow_currency;
        this.lnrsettinggeneral = lnrsettinggeneral;
    }

    @Override
    public CustomView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so layout params resolve, with attachToRoot false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdowncurrency, parent, false);
        CustomView customview = new CustomView(view);
        return customview;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull final CustomView holder, final int position) {

        // The final capture lets the click lambda below use this row's currency after
        // onBindViewHolder returns.
        final Object_Currency object_currency = list_objcurrency.get(position);

        holder.txtcurrency.setText(object_currency.strcurname);
        holder.txtcurrencysf.setText(object_currency.strcurcode);
        holder.txtcurrencysymbol.setText(object_currency.strcursymbol);

        // On tap, every row is flagged for rebinding and the id is recorded before the request
        // starts, so changedefaultcurrency sends this row's id.
        holder.lnrmain.setOnClickListener(v -> {
            notifyItemChanged(position);
            notifyDataSetChanged();

            currencyidselected = object_currency.strcurid;

            // The popup is normally showing while its rows can be tapped, so this usually
            // dismisses it; otherwise it is shown again at offset 50, -30 from the anchor.
            if (popupwindow_currency.isShowing()) {
                popupwindow_currency.dismiss();

            } else {
                popupwindow_currency.showAsDropDown(lnrsettinggeneral,50,-30);

            }

            // The request is sent whichever way the popup toggled.
            changedefaultcurrency();

        });

        // Holders are recycled, so both branches set the icon and all three text colours;
        // otherwise a reused row could keep a stale highlight. The stored id is read from
        // preferences at every bind.
        if(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED).equals(object_currency.strcurid))
        {
            holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
            holder.txtcurrency.setTextColor(context.getResources().getColor(R.color.cyan));
            holder.txtcurrencysf.setTextColor(context.getResources().getColor(R.color.cyan));
            holder.txtcurrencysymbol.setTextColor(context.getResources().getColor(R.color.cyan));


        }
        else {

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
     * Shows a modal progress dialog, then posts client id, user id and the chosen currency id to
     * CHANGEDEFAULTCURRENCY; the callbacks below take over.
     */
    private void changedefaultcurrency() {
        // The dialog cannot be cancelled by touch or back, so input stays blocked until a callback
        // dismisses it.
        progressdefaultcurrencychange = ProgressDialog.show(context, null, null, true);
        progressdefaultcurrencychange.setContentView(R.layout.progress);
        // The transparent window background lets only the custom progress layout show.
        progressdefaultcurrencychange.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressdefaultcurrencychange.setCanceledOnTouchOutside(false);
        progressdefaultcurrencychange.setCancelable(false);

        // Client and user ids come from saved preferences; the currency id comes from the row just
        // tapped.
        Map<String, String> senddata = new HashMap<>();
        senddata.put("client_id",  smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
        senddata.put("created_by", smoothbalancepref.GetData(SharedDataHandler.USERID));
        senddata.put("currency_id",  currencyidselected);

        UrlCalls.Instance(context, smoothbalancepref).getResponse(UrlBag.CHANGEDEFAULTCURRENCY, senddata, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // Only status "1" counts as success; any other status leaves the preferences
                    // unchanged and just closes the dialog in finally.
                    String status = response.getString("status");
                    if (status.equals("1")) {

                        // The same id goes under three keys, so every screen that reads one of
                        // them sees the new default currency.
                        smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED,currencyidselected);
                        smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID,currencyidselected);
                        smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_SEARCH,currencyidselected);

                        Snackbar.make(lnrsettinggeneral, "Your default currency has been changed.", Snackbar.LENGTH_LONG).show();

                        // Starts the settings screen so it is built with the newly saved currency.
                        Intent intent = new Intent(context,Activity_Setting.class);
                        context.startActivity(intent);
                    }
                } catch (JSONException | NullPointerException ignored) {

                } finally {
                    // Runs after both the success path and the swallowed exceptions, so the dialog
                    // closes even when parsing fails.
                    if (context != null && progressdefaultcurrencychange != null && progressdefaultcurrencychange.isShowing()) {
                        progressdefaultcurrencychange.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Alerts are raised only inside this check, so no alert appears if the dialog is
                // already closed.
                if (context != null && progressdefaultcurrencychange != null && progressdefaultcurrencychange.isShowing()) {
                    progressdefaultcurrencychange.dismiss();

                    // Matching on the simple class name routes NoConnectionError to the
                    // no-connection message; every other error gets the generic data-error
                    // message.
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        @SuppressLint({"NewApi", "LocalSuppress"})
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        @SuppressLint({"NewApi", "LocalSuppress"})
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                }
            }
        });
    }
    /**
     * Looks up the row's three text views, click container and selection icon once per inflated
     * row.
     */
    public class CustomView extends RecyclerView.ViewHolder{

        TextView txtcurrency;
        TextView txtcurrencysf;
        TextView txtcurrencysymbol;

        LinearLayout lnrmain;
        ImageView imgimage;

        public CustomView(@NonNull View itemView) {
            super(itemView);

            txtcurrency = itemView.findViewById(R.id.txtcurrency);
            txtcurrencysf = itemView.findViewById(R.id.txtcurrencysf);
            txtcurrencysymbol = itemView.findViewById(R.id.txtcurrencysymbol);

            lnrmain = itemView.findViewById(R.id.lnrmain);
            imgimage = itemView.findViewById(R.id.imgimage);

        }
    }
}
