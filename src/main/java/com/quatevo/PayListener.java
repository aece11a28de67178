/*
 * Package-local alias of the SDK pay notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.PayNotifier;

interface PayListener extends PayNotifier {

}
