// Plain stand-in for the billing (remove-ads purchase) service, which can't run here: it always
// answers unpaid, so ads may load, and a purchase never completes. Only a test's own call sets it paid.
package g.d.a.a.a;

import android.app.Activity;
import android.content.Context;

public class a {
    private boolean purchased;

    public a(Context context) {
    }

    // Ads may load: true while the remove-ads purchase is unpaid.
    public boolean f() {
        return !purchased;
    }

    // Starts the remove-ads purchase, which never completes here.
    public void d(Activity activity) {
    }

    public void setPurchasedForTest(boolean purchased) {
        this.purchased = purchased;
    }
}
