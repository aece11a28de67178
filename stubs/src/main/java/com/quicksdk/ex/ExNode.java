/* Stand-in for QuickSDK: where in the channel an error happened. */
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT
}
