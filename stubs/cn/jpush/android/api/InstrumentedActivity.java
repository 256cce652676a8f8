// Plain stand-in for the JPush Android client's InstrumentedActivity (not served here): the push
// service's base activity, here a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
