/*
 * Package-local alias of the SDK base callback, with no members added.
 */
package com.quatevo;

import com.quicksdk.BaseCallBack;

interface CallBackListener extends BaseCallBack {

}
