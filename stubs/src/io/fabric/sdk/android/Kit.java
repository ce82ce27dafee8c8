// Stand-in for the Fabric SDK (a crash-reporting service this app cannot reach): a kit to register.
package io.fabric.sdk.android;

public abstract class Kit {
}
