/*
 * Stand-in for the Facebook SDK's login screen: no Facebook service can be reached here, so it
 * signs nobody in and finishes cancelled. A test answers LoginManager's request itself.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
