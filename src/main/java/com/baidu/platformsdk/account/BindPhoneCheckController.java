/*
 * Screen that verifies the currently bound phone by SMS code before the number can be changed.
 * Tapping the get-code button sends the code request. On success it shows the sent tip, starts a
 * 60-second countdown on that button and displays the phone number from the response. Typing a
 * code enables Next, which checks the code. On success it opens BindPhoneController with binding
 * type 2, the old number and the code. createView must run before onViewReady, because the
 * listeners use the views it looks up.
 */
package com.baidu.platformsdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.account.model.BindPhoneInfo;
import com.baidu.platformsdk.account.timer.CountdownTimer;
import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.facade.AccountActions;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.utils.ToastUtils;

public final class BindPhoneCheckController extends BaseController {
	/**
	 * Set only from a successful send-code response that carries BindPhoneInfo; otherwise it stays
	 * null and is passed on as null.
	 */
	String oldPhoneNo;
    private String oldPhoneCode;

	private ImageView closeButton;
	TextView desText;
	LinearLayout bindedPhoneLayout;
	TextView bindedPhoneText;
	Button getVerifyCodeButton;
	TextView sentTipText;
	private EditText verifyCodeEdit;
	private ImageView verifyCodeDelButton;
	private Button nextButton;
	
	/**
	 * Static, so the controller arrives as the obj argument of each callback instead of through an
	 * outer reference.
	 */
	static final class VerifyCodeTimer extends CountdownTimer {
		public VerifyCodeTimer(BindPhoneCheckController controller) {
			super(controller);
		}

        @Override
		public final void onFinish(Object obj) {
            BindPhoneCheckController controller = (BindPhoneCheckController)obj;
			// Restores the original label and re-enables the button, and hides the sent tip.
			controller.getVerifyCodeButton.setText(ResourceUtil.getId(controller.getContext(), "bdp_account_bind_phone_check_phone_verifycode_get", "string"));
			controller.getVerifyCodeButton.setEnabled(true);
			controller.sentTipText.setVisibility(View.INVISIBLE);
		}
		
        @Override
		public final void onTick(Object obj, int elapsedSeconds) {
            BindPhoneCheckController controller = (BindPhoneCheckController)obj;
			// Stops at 60 elapsed seconds or once the activity is finishing, so views of a closing
			// activity are no longer updated.
			if (elapsedSeconds >= 60 || controller.controllerContext.activity.isFinishing()) {
				stop();
				return;
			}
			// Shows the seconds left; for example, at elapsedSeconds 15 the label is formatted
			// with 45.
			controller.getVerifyCodeButton.setText(controller.getContext().getString(ResourceUtil.getId(controller.getContext(), "bdp_account_bind_phone_check_phone_verifycode_reget", "string"), 60 - elapsedSeconds));
		}
	}
	
	public BindPhoneCheckController(ControllerContext controllerContext) {
		super(controllerContext);
	}
	
	/**
	 * Next is enabled exactly when the code field holds any text.
	 */
	private void updateNextButtonState() {
		Editable verifyCode = verifyCodeEdit.getText();
		String verifyCodeStr = verifyCode.toString();
		if (TextUtils.isEmpty(verifyCodeStr)) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}

	@Override
	public final View createView(Activity activity) {
		// Inflated without a parent; the caller places the returned view.
		View contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getId(getContext(), "bdp_view_controller_account_bind_phone_check_phone", "layout"), null);
		
		closeButton = (ImageView)contentView.findViewById(ResourceUtil.getId(getContext(), "imgClose", "id"));
		desText = (TextView)contentView.findViewById(ResourceUtil.getId(getContext(), "txtDes", "id"));
		bindedPhoneLayout = (LinearLayout)contentView.findViewById(ResourceUtil.getId(getContext(), "linBindedPhone", "id"));
		bindedPhoneText = (TextView)contentView.findViewById(ResourceUtil.getId(getContext(), "txtBindedPhone", "id"));
		getVerifyCodeButton = (Button)contentView.findViewById(ResourceUtil.getId(getContext(), "btnGetVerifycode", "id"));
		sentTipText = (TextView)contentView.findViewById(ResourceUtil.getId(getContext(), "txtSentTip", "id"));
		verifyCodeEdit = (EditText)contentView.findViewById(ResourceUtil.getId(getContext(), "edtVerifycode", "id"));
		verifyCodeDelButton = (ImageView)contentView.findViewById(ResourceUtil.getId(getContext(), "imgVerifycodeDel", "id"));
		nextButton = (Button)contentView.findViewById(ResourceUtil.getId(getContext(), "btnNext", "id"));

		return contentView;
	}

	@Override
	public final void onViewReady(Activity activity, View contentView) {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				controllerContext.close();
			}
		});
		
		getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) 
			{
				// The returned flag tells whether the request was issued; the result itself
				// arrives later in this callback.
				boolean sent = AccountActions.sendBindPhoneVerifyCode(getContext(), new PlatformCallback() {
					@Override
					public final void onResult(int resultCode, String errMsg, Object obj) {
						BindPhoneInfo request = (BindPhoneInfo)obj;
						if (resultCode == 0) {
							sentTipText.setVisibility(View.VISIBLE);
							// The button stays disabled from the tap until the timer finishes, so
							// a second timer cannot be started from the button meanwhile.
							final VerifyCodeTimer timer = new VerifyCodeTimer(BindPhoneCheckController.this);
							timer.start();
							// The bound number is shown only when the response carries
							// BindPhoneInfo; otherwise the description text stays visible.
							if (request != null) {
								oldPhoneNo = request.phoneNo;
								bindedPhoneText.setText(oldPhoneNo);
								bindedPhoneLayout.setVisibility(View.VISIBLE);
								desText.setVisibility(View.GONE);
							}
						} else {
							// On failure the button is re-enabled with its original label so the
							// user can retry.
							getVerifyCodeButton.setEnabled(true);
							getVerifyCodeButton.setText(ResourceUtil.getId(getContext(), "bdp_account_bind_phone_check_phone_verifycode_get", "string"));
							ToastUtils.show(getContext(), errMsg);
						}
					}
				});

				if (sent) {
					// Disabled at once so repeated taps cannot send more requests while this one
					// is pending.
					getVerifyCodeButton.setEnabled(false);
					getVerifyCodeButton.setText(ResourceUtil.getId(getContext(), "bdp_account_bind_phone_check_phone_verifycode_getting", "string"));
				} else {
					// When the request could not be issued, the button is left untouched and only
					// the token error is shown.
					ToastUtils.show(getContext(), ResourceUtil.getId(getContext(), "bdp_error_token_invalid", "string"));
				}
			}
		});

		verifyCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public final void afterTextChanged(Editable s) {
				// The delete icon shows only while the field is focused and non-empty; the focus
				// listener below applies the same rule when focus changes.
				if (verifyCodeEdit.isFocused() && s.length() > 0) {
					verifyCodeDelButton.setVisibility(View.VISIBLE);
				} else {
					verifyCodeDelButton.setVisibility(View.INVISIBLE);
				}
				updateNextButtonState();
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public final void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && verifyCodeEdit.getText().length() > 0) {
					verifyCodeDelButton.setVisibility(View.VISIBLE);
				} else {
					verifyCodeDelButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		verifyCodeDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				verifyCodeEdit.setText("");
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Kept in a field so the check callback can pass the exact code that was verified.
				oldPhoneCode = verifyCodeEdit.getText().toString();
				if (TextUtils.isEmpty(oldPhoneCode)) {
					ToastUtils.show(getContext(), ResourceUtil.getId(getContext(), "bdp_error_empty_verifycode", "string"));
					verifyCodeEdit.requestFocus();
					return;
				} else {
					boolean sent = AccountActions.checkBindPhoneVerifyCode(getContext(), oldPhoneCode, new PlatformCallback() {
						@Override
						public final void onResult(int resultCode, String errMsg, Object obj) {
							// Hidden on every result, matching the loading view shown below only
							// when the check was sent.
							loadStatusView.loadStatusHide();
							if (resultCode == 0) {
								//进入修改手机号
								Bundle nextBundle = bundle;
								// The controller's incoming bundle is reused when present, so its
								// other entries are carried on to the next screen.
								if (nextBundle == null) {
									nextBundle = new Bundle();
								}
								// Binding type 2 together with the old number and code tells the
								// next controller to change an existing binding.
								nextBundle.putInt("bundle_key_binding_type", 2);
								nextBundle.putString("bundle_key_old_phone_no", oldPhoneNo);
								nextBundle.putString("bundle_key_old_phone_code", oldPhoneCode);
								BindPhoneController controller = new BindPhoneController(controllerContext);
								controllerContext.show(controller, nextBundle);
							} else {
								ToastUtils.show(getContext(), errMsg);
							}
						}
					});
					if (sent) {
						showLoading(ResourceUtil.getId(getContext(), "bdp_dialog_loading_verify", "string"));
					}
				}
			}
		});
		
		// Sets the initial state, so Next starts disabled while the field is empty.
		updateNextButtonState();

		// Called after all listeners are attached.
		super.onViewReady(activity, contentView);
	}
}
