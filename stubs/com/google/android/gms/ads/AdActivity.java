package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad activity (the SDK is not served by any registry
 * here). The app only tests activities against this type; nothing starts it.
 */
public class AdActivity extends Activity {
}
