/*
 * Package-local alias of the SDK init notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.InitNotifier;

interface InitListener extends InitNotifier {

}
