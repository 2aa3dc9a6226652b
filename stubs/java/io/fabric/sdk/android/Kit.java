// Stand-in for Fabric (not served): a kit that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
