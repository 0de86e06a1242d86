/*
 * Backs a country drop-down shown inside a popup, where each row shows one country name. Tapping a
 * row copies the name into an outside label and stores the row position, country id and name
 * through SharedDataHandler. It then toggles the popup. Which row looks selected is worked out
 * again on every bind by comparing the stored position with the row's position, so the saved
 * preference decides the highlight and no adapter field does.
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

import object.Object_Country;

import alsalor.SharedDataHandler;

public class Adapter_CountryGlobalSetting extends RecyclerView.Adapter<Adapter_CountryGlobalSetting.CustomView> {


        Context context;
        List<Object_Country> list_objcountry;
        TextView txtcountry;
        SharedDataHandler smoothbalancepref;
        PopupWindow popupwindow_country;
        LinearLayout lnrdropdowncountry;

        /**
         * The int argument is not kept. The preference helper is built here from the context, so
         * the first bind already highlights whatever COUNTRY_POS held beforehand.
         */
        public Adapter_CountryGlobalSetting(Context context, int textViewResourceId, List<Object_Country> list_objcountry, TextView txtcountry, PopupWindow popupwindow_country, LinearLayout lnrdropdowncountry) {
            this.context = context;
            this.list_objcountry = list_objcountry;
            smoothbalancepref  = new SharedDataHandler(context);
            this.popupwindow_country = popupwindow_country;
            this.lnrdropdowncountry = lnrdropdowncountry;
            this.txtcountry = txtcountry;
        }

        @NonNull
        @Override
        public CustomView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dropdowncountry, viewGroup, false);
            return new CustomView(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull CustomView holder, final int position) {

            final Object_Country objcountry = list_objcountry.get(position);
            holder.txtcountry.setText(objcountry.strconname);

            holder.lnrmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both calls only request rebinding, and RecyclerView performs it in a later
                    // layout pass, after this handler has saved the new position below. The full
                    // refresh is what repaints the previously highlighted row in black.
                    notifyItemChanged(position);
                    notifyDataSetChanged();

                    txtcountry.setText(objcountry.strconname);

                    // The position is stored as text. Tapping the third row saves "2", which the
                    // bind check matches against String.valueOf(2). Because selection is keyed by
                    // index, reordering the list moves the highlight to whatever country now sits
                    // there.
                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_POS, String.valueOf(position));
                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID, objcountry.strconid);
                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, objcountry.strconname);

                    // The rows live inside the popup, so it is normally showing and this closes
                    // it. Otherwise it is reopened under the anchor, 250 px right and 30 px up.
                    if (popupwindow_country.isShowing()){
                        popupwindow_country.dismiss();
                    }else{
                        popupwindow_country.showAsDropDown(lnrdropdowncountry,250,-30);
                    }
                }
            });

            // Both branches set the drawable and the text color, because a recycled holder keeps
            // the styling of the row it last showed.
            if (smoothbalancepref.GetData(SharedDataHandler.COUNTRY_POS).toString().equals(String.valueOf(position))){

                holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
                holder.txtcountry.setTextColor(context.getResources().getColor(R.color.cyan));
            }else{
                holder.imgimage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinnerunselected));
                holder.txtcountry.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

        @Override
        public int getItemCount() {
            return list_objcountry.size();
        }

        /**
         * Looks up the row's label, clickable container and marker image once per holder, so
         * binding does no view searches.
         */
        public class CustomView extends RecyclerView.ViewHolder {

            TextView txtcountry;
            LinearLayout lnrmain;
            ImageView imgimage;

            public CustomView(View itemView) {
                super(itemView);

                txtcountry = (TextView) itemView.findViewById(R.id.txtcountry);
                lnrmain = (LinearLayout) itemView.findViewById(R.id.lnrmain);
                imgimage = (ImageView) itemView.findViewById(R.id.imgimage);
            }
        }
}
