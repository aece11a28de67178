/*
 * Package-local alias of the SDK logout notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.LogoutNotifier;

interface LogoutListener extends LogoutNotifier {

}
