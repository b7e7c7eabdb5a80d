package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity (not served here): a plain Activity.
 */
public class e_2 extends Activity {
}
