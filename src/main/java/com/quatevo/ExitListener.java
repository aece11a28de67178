/*
 * Package-local alias of the SDK exit notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.ExitNotifier;

interface ExitListener extends ExitNotifier {

}
