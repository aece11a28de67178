/*
 * A screen that binds a phone number to the account, with the number and code fields and two
 * buttons. createView must run before onViewReady, because the click handlers read the fields that
 * createView finds. Get code asks for a verify code for the typed number and shows a message only
 * when that fails. Bind sends the number, the code and this controller's bundle to
 * AccountFacade.requestBindPhone.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.facade.AccountActions;
import com.baidu.platformsdk.facade.AccountFacade;
import com.baidu.platformsdk.utils.ToastUtils;

/**
 * Binds a new number to the account: a code is sent to it, and the number with its code is bound.
 * The bundle carries the binding type and, for a change (type 2), the old number and its code.
 */
public final class BindPhoneController extends BaseController {
    private EditText phoneEdit;
    private EditText codeEdit;

    public BindPhoneController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public View createView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtil.getId(getContext(), "bdp_view_controller_account_bind_phone", "layout"), null);
        phoneEdit = view.findViewById(ResourceUtil.getId(getContext(), "edtPhone", "id"));
        codeEdit = view.findViewById(ResourceUtil.getId(getContext(), "edtCode", "id"));
        return view;
    }

    @Override
    public void onViewReady(Activity activity, View contentView) {
        // The number is read when the button is clicked, so it is whatever the field holds then.
        // Empty text is sent as it is.
        contentView.findViewById(ResourceUtil.getId(getContext(), "btnGetCode", "id")).setOnClickListener(v ->
                AccountActions.sendVerifyCode(getContext(), phoneEdit.getText().toString(), (code, msg, data) -> {
                    if (code != 0) {
                        ToastUtils.show(getContext(), msg);
                    }
                }));
        // The bundle goes along unchanged, so for a change it carries the binding type and the old
        // number with its code.
        contentView.findViewById(ResourceUtil.getId(getContext(), "btnBind", "id")).setOnClickListener(v ->
                AccountFacade.requestBindPhone(getContext(), phoneEdit.getText().toString(),
                        codeEdit.getText().toString(), bundle, (code, msg, data) -> {
                            if (code == 0) {
                                ToastUtils.show(getContext(), ResourceUtil.getId(getContext(),
                                        "bdp_account_bind_phone_success", "string"));
                                // On success a toast shows and finish(0) closes the screen with
                                // result 0. On failure the screen stays open and shows the
                                // server's message, so the user can try again.
                                controllerContext.finish(0);
                            } else {
                                ToastUtils.show(getContext(), msg);
                            }
                        }));
    }
}
