// Stand-in for the Crashlytics kit (a crash-reporting service this app cannot reach): it reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
