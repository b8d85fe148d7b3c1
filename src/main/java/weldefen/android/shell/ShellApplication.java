/*
 * Application subclass that initializes process-wide services once at startup: the Weldefen SDK,
 * RUtils resource lookup, MetaData and ACRA crash reporting. It also keeps an Activity reference
 * that other code can set and read.
 */
package weldefen.android.shell;

import android.app.Activity;
import android.app.Application;

import weldefen.android.bean.util.RUtils;
import weldefen.android.sdk.Weldefen;

import org.acra.ACRA;

public class ShellApplication extends Application {
    private final static String TAG = "ShellApplication";

    private Activity context;
    // flurry apikey
    private static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        Weldefen.init(this);

        // RUtils receives the generated R class name, the package name followed by ".R", for
        // looking up resource ids by name.
        RUtils.init(this.getPackageName() + ".R");

        MetaData.init(getApplicationContext());
        // hi acra
        ACRA.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
