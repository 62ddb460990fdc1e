/*
 * Stand-in for the play billing library's purchase screen (see b.a.a.a.d): the stand-in sells
 * nothing, so nothing starts it.
 */
package com.android.billingclient.api;

import android.app.Activity;

/**
 * Empty here, while the library's activity launches the buy intent.
 */
public class ProxyBillingActivity extends Activity {
}
