// Stand-in for a billing client: no store can be reached here, so every purchase answers unpaid.
package billing;

import android.content.Context;

public class BillingStandIn {

    /**
     * Asks to buy the plan ("monthly" or "yearly"). Always false: unpaid, nothing is bought and
     * nothing is stored.
     */
    public static boolean purchase(Context context, String plan) {
        return false;
    }
}
