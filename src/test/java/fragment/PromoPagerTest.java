/*
 * Hosts a ViewPager in a bare FragmentActivity, gives it an Adapter_Promo built from three
 * drawable names and the activity's FragmentManager, then checks the page count and which drawable
 * the current page's image shows. The pager gets a generated id because fragments added to a
 * container need that container's id. Each page change is followed by an idle of the main looper,
 * so the fragment transaction runs before the check.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.smoothbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adapter.Adapter_Promo;

/** Promo pages: no screen uses Adapter_Promo yet, so a plain host activity holds the pager. */
@RunWith(RobolectricTestRunner.class)
public class PromoPagerTest {
    /**
     * Asking for the current position returns the fragment already added for it, so its view
     * exists; Robolectric records the resource id the drawable was made from.
     */
    private static int shownDrawable(ViewPager pager) {
        Fragment_Promo page = (Fragment_Promo) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ImageView image = page.getView().findViewById(R.id.iv_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onePagePerDrawableNameShowingThatDrawable() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new Adapter_Promo(List.of("flagon", "flagoff", "companylogobackground"), host.getSupportFragmentManager()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.flagon, shownDrawable(pager));
        // Passing false skips the smooth scroll, so the page changes at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.companylogobackground, shownDrawable(pager));
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.flagoff, shownDrawable(pager));
    }
}
