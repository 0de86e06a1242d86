/*
 * Feeds a ViewPager of promotion images. One Fragment_Promo is built per URL up front, each
 * getting its URL under the "imageurl" argument, and pages are served from that list by position.
 */
package adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fragment.Fragment_Promo;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Promo extends FragmentStatePagerAdapter {

    List<String> list_promotion = new ArrayList<>();
    private List<Fragment_Promo> mFragments = new ArrayList<>();

    public Adapter_Promo(List<String> list_promotion, FragmentManager fm) {
        super(fm);
        this.list_promotion = list_promotion;

        for (int i = 0; i < list_promotion.size(); i++) {
            Bundle args = new Bundle();
            args.putString("imageurl", list_promotion.get(i));

            Fragment_Promo fragment_promo = new Fragment_Promo();
            fragment_promo.setArguments(args);
            mFragments.add(fragment_promo);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The state pager adapter may return a fragment restored from saved state instead of the
        // one getItem built, so the slot is replaced with the fragment actually shown.
        Fragment_Promo fragmentpromo = (Fragment_Promo) super.instantiateItem(container, position);
        mFragments.set(position, fragmentpromo);
        return fragmentpromo;
    }

    @Override
    public int getCount() {
        // Counted from the URL list, which has the same length as mFragments because the
        // constructor adds one fragment per URL.
        return list_promotion.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
