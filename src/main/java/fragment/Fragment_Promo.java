/*
 * Shows one promo image whose drawable resource name comes in the "imageurl" argument:
 * onCreateView looks that name up as a drawable in the app package and puts it on the image view.
 * The context saved in onAttach is used for that lookup and for SharedDataHandler, so the fragment
 * must be attached before its view is created, which the fragment lifecycle ensures.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.smoothbalance.R;

import alsalor.SharedDataHandler;

public class Fragment_Promo extends Fragment {

    Context context;
    SharedDataHandler vianetdata;
    ImageView ivOnboarderImage;
    View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must carry "imageurl" as a drawable name; an unknown name makes
        // getIdentifier return 0, and getDrawable(0) then throws Resources.NotFoundException.
        String imagurl= this.getArguments().getString("imageurl");

        view = inflater.inflate(R.layout.fragment_promo, container, false);
        ivOnboarderImage=(ImageView)view.findViewById(R.id.iv_image);
        vianetdata = new SharedDataHandler(context);

        // permitAll drops StrictMode checks for the whole calling thread, not only for this
        // fragment.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ivOnboarderImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imagurl, "drawable", context.getPackageName())));

        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }
}
