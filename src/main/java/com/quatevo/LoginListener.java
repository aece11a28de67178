/*
 * Package-local alias of the SDK login notifier, implemented in AppActivity.
 */
package com.quatevo;

import com.quicksdk.notifier.LoginNotifier;

interface LoginListener extends LoginNotifier {

}
