/*
 * Package-local alias of the SDK account switch notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.SwitchAccountNotifier;

interface SwitchAccountListener extends SwitchAccountNotifier {

}
