// Stand-in for the Fabric SDK (a crash-reporting service this app cannot reach): registering kits
// does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
