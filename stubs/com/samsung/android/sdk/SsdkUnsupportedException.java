// Stand-in for the Samsung SDK's exception thrown when the device cannot run the S Pen SDK.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
}
