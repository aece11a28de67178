/*
 * Runs a landscape camera screen that takes a photo, crops it to a centered square and passes the
 * results to a chain of IARCameraStep objects; it can also start a QR-code scanner and return the
 * scanned text. Button taps and internal events all become messages on one main-thread Handler,
 * which passes them to currentStep, so the step objects decide what each action does. resize()
 * works out the mask square and the crop fractions from the display size, and onPictureTaken later
 * applies those fractions to the decoded picture before handing the crop to CropImageView. Two
 * AsyncTask inner classes do background work and report back to the views and the step on the main
 * thread: one builds an OpenGL preview renderer from a texture, the other writes a bitmap to a PNG
 * file. The camera starts and stops with onResume and onPause, and onDestroy releases the bitmaps,
 * the pending task and any queued messages.
 */
package org.syvirex.cameralib;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenia.android.QuaveNiaRenderer;
import com.google.android.cameraview.CameraView;
import com.google.zxing.client.android.CaptureActivity;
import com.zentelio.miniworld.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.syvirex.ARCamera.smartcropper.view.CropImageView;
import org.syvirex.lib.ActivityUtils;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.FileUtils;
import org.syvirex.lib.ImageUtil;
import org.syvirex.lib.ToastCompat;

/**
 * Android 相机入口 (Q版捏脸标准拍照, AR App换装, 扫描二维码)
 */
public final class CameraActivity extends Activity implements View.OnClickListener {

    /**
     * Has the same value as the literal request code 1 passed to requestPermissions and checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 1;

    /**
     * Internal Handler message codes. They are switched on together with the view ids that onClick
     * posts as codes, so each must differ from every such id.
     */
    private static final int MSG_FINISH_SCAN_QRCODE = 2;

    private static final int MSG_ON_POST_COMPRESS = 3;

    private static final int MSG_FINISH_CAPTURE = 4;

    /**
     * blinkPreviewText also posts this code, as the literal 5.
     */
    private static final int MSG_BLINK_CAPTURE_TIPS = 5;

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * The four step objects are created once per activity and receive this activity. currentStep
     * points at one of them, and onCreate picks lastBodyStep from the last three.
     */
    final IARCameraStep cardPhotographStep = new CardPhotographStep(this);

    final IARCameraStep headPhotographStep = new HeadPhotographStep(this);

    final IARCameraStep frontPhotographStep = new FrontPhotographStep(this);

    final IARCameraStep backPhotographStep = new BackPhotographStep(this);

    CameraView cameraView;

    View layoutCapture;

    ImageView imgCaptureShape;

    View layoutLeft;

    View tvFirstStep;

    View tvSecondStep;

    View tvThirdStep;

    Button tvLastStep;

    Button tvNextStep;

    View tvCancel;

    TextView tvCurrentPhotograph;

    View layoutPreview;

    TextView tvPreview;

    ViewGroup layoutGLSurfaceView;

    private GLSurfaceView glSurfaceViewPreview;

    boolean hasSetRenderer;

    View layoutProcessing;

    TextView tvProcessingTips;

    /**
     * onCreate starts this at cardPhotographStep. Every Handler case except the QR result and the
     * blink tick calls into it.
     */
    IARCameraStep currentStep;

    /**
     * onDestroy recycles these together with cropBitmap and syntheticBitmap.
     */
    Bitmap headBitmap;

    Bitmap headFrontBitmap;

    Bitmap cropBitmap;

    Bitmap syntheticBitmap;

    View layoutScanQRCode;

    TextView tvCaptureTips;

    MaskView maskView;

    CropImageView cropImageView;

    /**
     * Fractions written by resize() and read by onPictureTaken to cut the captured photo. They
     * stay 0 when maskView is null.
     */
    double widthPercentage;

    double heightPercentage;

    double cameraHeightPercentage;

    View layoutSwitchMode;

    ImageView imgSwitchToCard;

    ImageView imgSwitchToPartial;

    View layoutSwitchToCard;

    View layoutSwitchToPartial;

    View layoutMiddle;

    View imgHelp;

    /**
     * Running model-generation task. It is cancelled in onDestroy, and also by
     * GenerateModelTask.onPreExecute before a new task shows its progress.
     */
    AsyncTask<?, ?, ?> generateModelTask;

    /**
     * 本次拍照的文件名
     */
    String imageFilename;

    /**
     * 最后个身体拍摄步骤
     */
    IARCameraStep lastBodyStep;

    /**
     * Counts blink ticks from 0. The tips text toggles on each tick and the cycle stops at the
     * fifth.
     */
    private int blinkCount;

    View pb;
    /**
     * True until the first accepted capture, which scrolls cropImageView once.
     */
    private boolean isFirstCome = true;
    CameraView.Callback mCallback;
    /**
     * Real display width and the width resize() gives the right-hand area. Their difference sets
     * the one-time scroll of the crop view.
     */
    private int mRealWidth = 0;
    private int mCurrentWidth = 0;
    /**
     * Make each statistics event in onCameraOpened fire at most once per activity instance.
     */
    private boolean isStartedCardCameraStatistic;
    private boolean isStartedBodyCameraStatistic;

    int longerSize;
    int shorterSize;
    /**
     * Set to true when a capture passes the crop checks and to false when it is rejected.
     */
    boolean hasCaptured = false;
    /**
     * Taps, camera results and activity results all go through this main-looper Handler, so step
     * methods run on the UI thread. Any Throwable is logged, and the message still counts as
     * handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            try {
                switch (m.what) {
                    case MSG_FINISH_SCAN_QRCODE: {
                        Intent data = new Intent();
                        // The scanned text arrives as the message obj from onActivityResult and is
                        // returned to the caller under qrcode_value.
                        data.putExtra("qrcode_value", (String) m.obj);
                        setResult(RESULT_OK, data);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    }
                    case MSG_ON_POST_COMPRESS: {
                        String path = (String) m.obj;
                        // obj is a file path, which the step receives as a File.
                        currentStep.onSaveBitmap(new File(path));
                        break;
                    }
                    case MSG_FINISH_CAPTURE: {
                        // Sets the flash back from the 0 that capture() chose, then lets the step
                        // finish.
                        cameraView.setFlash(3);
                        currentStep.finishCapture();
                        break;
                    }
                    case MSG_BLINK_CAPTURE_TIPS: {
                        // Counting from 0 after blinkPreviewText, ticks 1 and 3 hide the tips and
                        // ticks 2 and 4 show them. The text is therefore visible when tick 5,
                        // about 500 ms after the start, stops the loop.
                        blinkCount++;
                        if (blinkCount >= 5) break;
                        tvCaptureTips.setVisibility(blinkCount % 2 == 0 ? View.VISIBLE : View.INVISIBLE);
                        mHandler.sendEmptyMessageDelayed(MSG_BLINK_CAPTURE_TIPS, 100);
                        break;
                    }
                    // The cases from here on are view ids posted by onClick or onBackPressed. Each
                    // forwards to the matching method of the current step.
                    case R.id.arcamera_layout_capture: {
                        currentStep.capture();
                        break;
                    }
                    case R.id.arcamera_img_ar_help: {
                        currentStep.openGuideWindow();
                        break;
                    }
                    case R.id.arcamera_layout_scan_qrcode: {
                        currentStep.scanQRCode();
                        break;
                    }
                    case R.id.arcamera_layout_switch_to_card_photograph: {
                        currentStep.switchMode (false);
                        break;
                    }
                    case R.id.arcamera_layout_switch_to_partial_photograph: {
                        currentStep.switchMode (true);
                        break;
                    }
                    case R.id.arcamera_tv_last_step: {
                        currentStep.lastStep();
                        break;
                    }
                    case R.id.arcamera_tv_next_step: {
                        currentStep.nextStep();
                        break;
                    }
                    case R.id.arcamera_tv_cancel: {
                        currentStep.finishActivity();
                        break;
                    }

                    // Returning false lets the Handler fall back to its own handleMessage, which
                    // is not overridden here.
                    default:
                        return false;

                }
            } catch (Throwable throwable) {
                Log.e(TAG, "handleMessage(): ", throwable);
            }
            return true;
        }
    });

    /**
     * Selects which script form openGuideWindow and finishActivity send to the native side.
     */
    static boolean sLuaEnableMVCShop = true;


    private static void setEnableMVCShop(boolean enableMVCShop) {
        sLuaEnableMVCShop = enableMVCShop;
    }

    /**
     * Build.MODEL is matched against these by substring, so any model name containing one of them
     * counts.
     */
    private static final String[] NEED_ADAPTATION_MODEL = {
            "BLA-AL00",
            "MIX",

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as the platform requires.
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Listed models skip the edge-to-edge setup below and get AndroidWorkaround layout help
        // instead. All other devices on Lollipop or later draw behind the status bar.
        final boolean needAdaptation = needAdaptation();
        if (!needAdaptation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_camera);
        Intent intent = getIntent();
        initView();
        cameraView.addCallback(mCallback = new CameraViewCallBack());
        // Missing extras fall back to an empty filename, mode 0 and clearing of old images.
        imageFilename = intent != null && getIntent().hasExtra("image_filename") ? intent.getStringExtra("image_filename") : "";
        int photographMode = intent != null ? intent.getIntExtra("photograph_mode", 0) : 0;
        boolean clearOld = intent != null && intent.getBooleanExtra("clear_old", true);

        currentStep = cardPhotographStep;

        // 按拍照模式清理旧的缓存图片（case 之间有意贯穿）
        if (clearOld) {
            // Lower modes delete more files. Mode 3 or 4 removes head, head_front, head_front_fake
            // and head_front_back; mode 5 removes the last three; mode 6 removes only
            // head_front_back; other modes remove nothing.
            switch (photographMode) {
                case 3:
                case 4:
                    FileUtils.delete(FileUtils.getDataPath(this) + "head.png_");
                case 5:
                    FileUtils.delete(FileUtils.getDataPath(this) + "head_front.png_");
                    FileUtils.delete(FileUtils.getDataPath(this) + "head_front_fake.png_");
                case 6:
                    FileUtils.delete(FileUtils.getDataPath(this) + "head_front_back.png_");
                    break;
                default:
                    break;
            }
        }
        try {
            // Mode 5 ends the body steps at the front photo, modes 6 and 7 at the back photo, and
            // any other mode at the head photo.
            switch (photographMode) {
                case 5: {
                    lastBodyStep = frontPhotographStep;
                    break;
                }
                case 6:
                case 7: {
                    lastBodyStep = backPhotographStep;
                    break;
                }
                default:
                    lastBodyStep = headPhotographStep;
                    break;

            }
            // Modes 0 and 3 leave the card step in its default mode, and all others switch it to
            // partial mode, the same call the partial button triggers.
            if (photographMode != 3 && photographMode != 0) {
                cardPhotographStep.switchMode(true);
            }
        } catch (Throwable throwable) {

        }
        // Lays out the decor view again whenever system bars appear or hide, so the assisted
        // content size follows them.
        if (needAdaptation) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    getWindow().getDecorView().requestLayout();
                }
            });
        }
    }

    /**
     * Back is routed through the cancel action instead of the default finish, so the current step
     * decides how to leave.
     */
    public void onBackPressed() {
        mHandler.sendEmptyMessage(R.id.arcamera_tv_cancel);
    }

    /**
     * Looks up an id by name at run time. getIdentifier returns 0 when no such resource exists.
     */
    public static int getResourceId(Context context, final String name,
                                    final String defType) {

        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    private void initView() {
        cameraView = findViewById(R.id.arcamera_camera_view);
        maskView = findViewById(R.id.arcamera_mask_view);
        cropImageView = findViewById(R.id.arcamera_crop_image_view);
        layoutMiddle = findViewById(R.id.arcamera_layout_middle);
        imgCaptureShape = findViewById(R.id.arcamera_layout_capture_shape);
        tvCaptureTips = findViewById(R.id.arcamera_tv_capture_tips);
        // Some views are found by name through getResourceId instead of through R.id.
        RelativeLayout imgAr = findViewById(getResourceId(this, "arcamera_layout_ar_help", "id"));
        TextView tvTitle = findViewById(getResourceId(this, "arcamera_tv_title", "id"));
        imgHelp = (ImageView) findViewById(getResourceId(this, "arcamera_img_ar_help", "id"));

        layoutLeft = findViewById(R.id.arcamera_layout_left);
        tvFirstStep = (TextView) findViewById(R.id.arcamera_tv_first_step);
        tvSecondStep = (TextView) findViewById(R.id.arcamera_tv_second_step);
        tvThirdStep = (TextView) findViewById(R.id.arcamera_tv_third_step);

        layoutPreview = findViewById(R.id.arcamera_layout_preview);
        layoutGLSurfaceView = findViewById(R.id.arcamera_layout_gl_surface_view);
        tvPreview = findViewById(R.id.arcamera_tv_preview);
        tvLastStep = findViewById(R.id.arcamera_tv_last_step);
        tvNextStep = findViewById(R.id.arcamera_tv_next_step);
        // The touch listeners only animate and return false, so the click listeners set below
        // still receive the tap.
        tvLastStep.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    blowUp(tvLastStep);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    narrow(tvLastStep);
                }
                return false;
            }
        });
        tvNextStep.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    blowUp(tvNextStep);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    narrow(tvNextStep);
                }
                return false;
            }
        });
        tvCancel = findViewById(getResourceId(this, "arcamera_tv_cancel", "id"));

        layoutSwitchMode = findViewById(R.id.arcamera_layout_switch_photograph_mode);
        layoutSwitchToCard = findViewById(R.id.arcamera_layout_switch_to_card_photograph);
        layoutSwitchToPartial = findViewById(R.id.arcamera_layout_switch_to_partial_photograph);
        imgSwitchToCard = findViewById(R.id.arcamera_img_switch_to_card_photograph);
        imgSwitchToPartial = findViewById(R.id.arcamera_img_switch_to_partial_photograph);
        layoutCapture = findViewById(getResourceId(this, "arcamera_layout_capture", "id"));
        tvCurrentPhotograph = findViewById(R.id.arcamera_tv_current_photograph);

        layoutScanQRCode = findViewById(R.id.arcamera_layout_scan_qrcode);
        TextView tvScanQRCode = findViewById(R.id.arcamera_tv_scan_qrcode);

        layoutProcessing = findViewById(R.id.arcamera_layout_progress_bar);
        pb = (ProgressBar) findViewById(R.id.arcamere_progress_bar);
        tvProcessingTips = findViewById(R.id.arcamera_tv_processing_tips);
        // Runs only after every view is found, because resize() sets the mask rectangle and writes
        // the widths of layoutMiddle, layoutLeft and the right layout.
        resize();
        // 文本初始化
        tvTitle.setText(CommonNatives.GetS(20213));
        tvCaptureTips.setText(CommonNatives.GetS(20325));
        tvCurrentPhotograph.setText(CommonNatives.GetS(20323));
        tvScanQRCode.setText(CommonNatives.GetS(20326));
        CommonNatives.GetS(20327);
        CommonNatives.GetS(3772);

        // Every clickable control shares onClick, which posts the view id to mHandler.
        imgHelp.setOnClickListener(this);
        tvLastStep.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        layoutScanQRCode.setOnClickListener(this);
        layoutCapture.setOnClickListener(this);
        layoutSwitchToCard.setOnClickListener(this);
        layoutSwitchToPartial.setOnClickListener(this);
    }

    /**
     * Scales the view from 1.0 to 1.5 on both axes over 150 ms while pressed; narrow() plays the
     * same steps in reverse on release.
     */
    private void blowUp(View view) {
        // 放大按钮动画
        float[] scaleJumpId = {1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleJumpId),
                ObjectAnimator.ofFloat(view, "scaleY", scaleJumpId));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void narrow(View view) {
        // 缩小按钮动画
        float[] scaleJumpId = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f};
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scaleJumpId),
                ObjectAnimator.ofFloat(view, "scaleY", scaleJumpId));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Recomputes the mask square and panel widths when the configuration changes without a
     * restart.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resize();
    }

    /**
     * Splits the landscape screen into a centered square, whose side is the smaller of the height
     * and the right-area width, plus two side panels. It also stores the crop fractions that
     * onPictureTaken uses.
     */
    private void resize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);
        int realWidth = outSize.x;
        int realHeight = outSize.y;
        Log.d(TAG, "screenCenterRect realWidth= " + realWidth);
        Log.d(TAG, "screenCenterRect realHeight= " + realHeight);

        View rightLayout = findViewById(getResourceId(this, "arcamera_layout_right", "id"));
        // Takes the system-bar share (real width minus usable width) off the usable width. A real
        // width of 2280 and a usable width of 2220 give 2220 - 60 = 2160.
        int layoutRightWidth = getResources().getDisplayMetrics().widthPixels - (realWidth - getResources().getDisplayMetrics().widthPixels);

        mRealWidth = realWidth;
        mCurrentWidth = layoutRightWidth;

        int currentHeight = getResources().getDisplayMetrics().heightPixels;
        int min = Math.min(currentHeight, layoutRightWidth);
        shorterSize = min;
        int max = Math.max(currentHeight, layoutRightWidth);
        float cameraAspectRatio = cameraView.getAspectRatio().toFloat();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;//宽度

        Log.d(TAG, "screenCenterRect currentWidth= " + layoutRightWidth);

        // With width 2160 and a 4:3 camera ratio, the camera view height is (int)(2160 / 1.333) =
        // 1620.
        int cameraViewHeight = (int) (layoutRightWidth / cameraAspectRatio);
        if (maskView != null) {
            // The floor(min * 0.0f) terms are 0, so the square spans the full height. With min
            // 1080 and width 2160 it runs from x 540 to 1620 and from y 0 to 1080.
            final Rect screenCenterRect = new Rect(
                    ((layoutRightWidth - min) >>> 1) + 0,
                    (int) Math.floor(min * 0.0f),
                    ((layoutRightWidth - min) >>> 1) + min,
                    min - (int) Math.floor(min * 0.0f));
            int rectLeft = (layoutRightWidth - min) >>> 1;
            int rectTop = (int) Math.floor(min * 0.0f);
            int rectRight = rectLeft + min;
            int rectBottom = min - (int) Math.floor(min * 0.0f);
            Log.d(TAG, "screenCenterRect rectLeft= " + rectLeft);
            Log.d(TAG, "screenCenterRect rectTop= " + rectTop);
            Log.d(TAG, "screenCenterRect rectRight= " + rectRight);
            Log.d(TAG, "screenCenterRect rectBottom= " + rectBottom);
            maskView.setCenterRect(screenCenterRect);
            // For that square, widthPercentage is 1080 / 2160 = 0.5, heightPercentage is 1080 /
            // 1080 = 1.0 and cameraHeightPercentage is 1080 / 1620, about 0.667.
            widthPercentage = (rectRight * 1.0f - rectLeft) / layoutRightWidth;
            heightPercentage = (rectBottom * 1.0f - rectTop) / currentHeight;
            cameraHeightPercentage = (rectBottom * 1.0f - rectTop) / cameraViewHeight;
        }

        layoutMiddle.getLayoutParams().width = min;
        // Subtraction binds tighter than the shift, so in the example both side panels get (2160 -
        // 1080) / 2 = 540 pixels.
        layoutLeft.getLayoutParams().width = max - min >>> 1;
        rightLayout.getLayoutParams().width = (max - min) >>> 1;
    }

    /**
     * 设置OpenGL渲染器。
     *
     * @param previewStringId 模型预览文案资源id。
     */
    final void setRenderer(final GLSurfaceView.Renderer renderer, final int previewStringId) {
        // The processing layer shows while the surface is built and is hidden again on both exits.
        layoutProcessing.setVisibility(View.VISIBLE);
        tvProcessingTips.setText(R.string.arcamera_be_generating_model);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // A new GLSurfaceView is built only when the reported reqGlEsVersion is at least 20000;
        // otherwise only the labels change.
        boolean isSupportES20 = am.getDeviceConfigurationInfo().reqGlEsVersion >= 20000;
        if (isSupportES20) {
            if (layoutGLSurfaceView == null) {
                layoutGLSurfaceView = findViewById(R.id.arcamera_layout_gl_surface_view);
            }
            // Old surfaces are removed first, so the container holds at most one preview.
            layoutGLSurfaceView.removeAllViews();
            glSurfaceViewPreview = new GLSurfaceView(this);
            glSurfaceViewPreview.setZOrderOnTop(true);
            // 通过这一行代码，可以把OpenGL画出来的图片背景设置为透明的。
            glSurfaceViewPreview.getHolder().setFormat(PixelFormat.RGBA_8888);
            // 创建一个OpenGL ES 2.0 context
            glSurfaceViewPreview.setEGLContextClientVersion(2);
            // Asks for an RGBA 8888 config with a 16-bit depth buffer and no stencil. The context
            // version and config chooser must both be set before setRenderer.
            glSurfaceViewPreview.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // 设置Renderer到GLSurfaceView
            glSurfaceViewPreview.setRenderer(renderer);
            // 只有在绘制数据改变时才绘制view
            glSurfaceViewPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            glSurfaceViewPreview.setLayoutParams(layoutParams);
            layoutGLSurfaceView.addView(glSurfaceViewPreview);
        }

        // A null renderer skips the preview label.
        if (renderer == null) {
            layoutProcessing.setVisibility(View.GONE);
            return;
        }
        // Here previewStringId is used directly as a string resource id.
        tvPreview.setText(previewStringId);
        layoutProcessing.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Key code 3 (KeyEvent.KEYCODE_HOME) is reported as consumed; every other key goes to the
        // default handling.
        return 3 == keyCode || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked on every resume. The camera start below is attempted in any case,
        // and failures are caught, logged and shown in a toast.
        requestCameraPermission();
        try {
            cameraView.start();
        } catch (Throwable e) {
            Log.e(TAG, "onResume(): ", e);
            ToastCompat.makeText(getApplicationContext(), "Fail to open camera, try restart game and enter again", Toast.LENGTH_SHORT).show();
        }
        // The GL preview is resumed only when the left panel is visible, a renderer has been set
        // and a surface exists; onPause uses the same test.
        if (layoutLeft != null && layoutLeft.getVisibility() == View.VISIBLE && hasSetRenderer
                && glSurfaceViewPreview != null) {
            glSurfaceViewPreview.onResume();
        }
    }

    @Override
    protected void onPause() {
        try {
            // The camera is stopped before super.onPause. Errors are logged and shown in a toast
            // instead of being thrown.
            cameraView.stop();
        } catch (Throwable e) {
            Log.e(TAG, "onPause(): ", e);
            ToastCompat.makeText(getApplicationContext(), "onPause()", Toast.LENGTH_SHORT).show();

        }
        super.onPause();
        if (layoutLeft != null && layoutLeft.getVisibility() == View.VISIBLE && hasSetRenderer
                && glSurfaceViewPreview != null) {
            glSurfaceViewPreview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The callback is removed before stopping, so this callback no longer receives camera
            // events.
            cameraView.removeCallback(mCallback);
            cameraView.stop();
            ImageUtil.recycle(cropBitmap, syntheticBitmap, headBitmap, headFrontBitmap);
            if (generateModelTask != null) {
                generateModelTask.cancel(true);
            }
            // A null token removes every queued message, including pending blink ticks, so none of
            // them runs against destroyed views.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ActivityUtils.remove(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // scanQRCode uses the same request code.
        if (requestCode == 1467125467) {
            // Any result other than RESULT_OK cancels the whole camera screen.
            if (resultCode != RESULT_OK) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }
            try {
                if (data != null) {
                    String qrCode = data.getStringExtra("qrcode");
                    // Empty or missing text only shows a toast and keeps the screen open. A real
                    // value finishes the screen through MSG_FINISH_SCAN_QRCODE.
                    if (TextUtils.isEmpty(qrCode)) {
                        ToastCompat.makeText(this, CommonNatives.GetS(20301), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_FINISH_SCAN_QRCODE;
                        message.obj = qrCode;
                        mHandler.sendMessage(message);
                    }
                } else {
                    ToastCompat.makeText(this, CommonNatives.GetS(20301), Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable throwable) {
                Log.e(TAG, "onActivityResult(): ", throwable);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // For the capture button, the controls are locked and the shutter sound played at once,
        // before the step handles the message.
        if (v.getId() == R.id.arcamera_layout_capture) {
            imgHelp.setEnabled(false);
            layoutCapture.setEnabled(false);
            layoutCapture.setVisibility(View.INVISIBLE);
            tvCancel.setVisibility(View.INVISIBLE);
            layoutScanQRCode.setVisibility(View.INVISIBLE);
            playTakePhotoSound();
        }
        // Every click, capture included, is forwarded as a message whose code is the view id.
        mHandler.sendEmptyMessage(v.getId());
    }

    /**
     * Disables switching, the next step and capture, sets the flash to 0 and triggers the picture.
     * The result arrives in onPictureTaken, and MSG_FINISH_CAPTURE restores the flash.
     */
    final void capture() {
        try {
            tvNextStep.setEnabled(false);
            layoutSwitchMode.setVisibility(View.INVISIBLE);
            layoutScanQRCode.setVisibility(View.INVISIBLE);
            layoutSwitchToCard.setEnabled(false);
            layoutSwitchToPartial.setEnabled(false);
            layoutCapture.setEnabled(false);
            cameraView.setFlash(0);
            cameraView.takePicture();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates a new MediaPlayer that releases itself on completion. create returns null
     * when the sound cannot be loaded, and then nothing plays.
     */
    private void playTakePhotoSound() {
        Log.d(TAG, "playSoundTest");
        MediaPlayer mediaPlayer = MediaPlayer.create(this,
                R.raw.takephotos);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Sends the script call that matches sLuaEnableMVCShop, with helpMode appended as a number,
     * then closes this screen with RESULT_CANCELED.
     */
    final void openGuideWindow(final int helpMode) {
        if (sLuaEnableMVCShop) {
            CommonNatives.CallLuaString("GetInst(\"UIManager\"):GetCtrl(\"ShopARFactory\"):HelpBtnClicked();");
            CommonNatives.CallLuaString("GetInst(\"UIManager\"):GetCtrl(\"ShopARFactory\"):SetARcameraHelpMode(" + helpMode + ");");
        } else {
            CommonNatives.CallLuaString("ARStoreFrameTopHelpBtn_OnClick(true);ARControl:SetPhotographMode(0);ARControl:SetARcameraHelpMode(" + helpMode + ");");
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The close-button script is sent only when sLuaEnableMVCShop is false; the fade transition
     * runs in both cases.
     */
    final void finishActivity() {
        if (!sLuaEnableMVCShop) {
            CommonNatives.CallLuaString("ARStoreFrameCloseBtn_OnClick(true);");
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    final void scanQRCode() {
        startActivityForResult(new Intent(this, CaptureActivity.class), 1467125467);

    }

    /**
     * Starts the blink cycle handled by MSG_BLINK_CAPTURE_TIPS after 100 ms. Calling it again
     * resets the counter while earlier ticks are still queued.
     */
    final void blinkPreviewText() {
        blinkCount = 0;
        mHandler.sendEmptyMessageDelayed(5, 100);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // If the permission is missing, shows a rationale dialog when the platform asks for one
        // and requests directly otherwise; both paths use request code 1.
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (shouldShow) {
                new AlertDialog.Builder(this)
                        .setMessage(CommonNatives.GetS(20237))
                        .setPositiveButton(CommonNatives.GetS(969), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(CameraActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        1);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // A null, empty or denied result finishes the screen only when no rationale is to be
            // shown, as after the user chose not to be asked again. Otherwise the next onResume
            // asks again.
            if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!shouldShow) {
                    ToastCompat.makeText(this, "Camera permission denied.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * 获取适合大小的位图
     */
    public static Bitmap getFitSampleBitmap(String file, int inSampleSizeWidth, int inSampleSizeHeight) {
        // Reads only the image bounds first, then decodes again with the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = getFitInSampleSize(inSampleSizeWidth, inSampleSizeHeight, options);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * 根据options 图片 获取缩放至 inSampleSizeWidth * inSampleSizeHeight 大小的合适的sampleSize
     */
    public static int getFitInSampleSize(int inSampleSizeWidth, int inSampleSizeHeight,
                                         BitmapFactory.Options options) {
        // Uses the smaller of the rounded width and height ratios. A 4000 x 3000 image with a 1000
        // x 1000 target gives min(4, 3) = 3, which BitmapFactory may round down to a power of two;
        // an image within both bounds keeps 1.
        int inSampleSize = 1;
        if (options.outWidth > inSampleSizeWidth || options.outHeight > inSampleSizeHeight) {
            inSampleSize =
                    Math.min(Math.round((float) options.outWidth / inSampleSizeWidth), Math.round(
                            (float) options.outHeight / inSampleSizeHeight));
        }
        return inSampleSize;
    }

    /**
     * 设备型号是否需要适配
     */
    private static boolean needAdaptation() {
        for (String str : NEED_ADAPTATION_MODEL) {
            if (Build.MODEL.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a preview renderer off the main thread from a bitmap, a file or the default texture,
     * then installs it in a fresh GLSurfaceView.
     */
    final class GenerateModelTask
            extends AsyncTask<Void, Void, GLSurfaceView.Renderer> {

        /**
         * The activity's views are captured through weak references when the task object is
         * created, because field initialisers run before the constructor body.
         */
        private WeakReference<View> layoutSwitchMode = new WeakReference<View> (CameraActivity.this.layoutSwitchMode);
        private WeakReference<View> layoutProcessing = new WeakReference<View> (CameraActivity.this.layoutProcessing);
        private WeakReference<TextView> tvProcessingTips = new WeakReference<TextView> (CameraActivity.this.tvProcessingTips);
        private WeakReference<TextView> tvPreview = new WeakReference<TextView> (CameraActivity.this.tvPreview);
        private WeakReference<ViewGroup> layoutGLSurfaceView = new WeakReference<ViewGroup> (CameraActivity.this.layoutGLSurfaceView);
        private WeakReference<GLSurfaceView> glSurfaceViewPreview = new WeakReference<GLSurfaceView> (CameraActivity.this.glSurfaceViewPreview);

        private int previewStringId;

        private String textureFilePath;

        private Bitmap textureBitmap;

        GenerateModelTask() {
        }

        /**
         * @param textureBitmap   材质位图。
         * @param previewStringId 模型预览文案id。
         */
        GenerateModelTask(Bitmap textureBitmap, final int previewStringId) {
            this();
            this.textureBitmap = textureBitmap;
            this.previewStringId = previewStringId;
        }

        /**
         * @param textureFilePath 材质文件路径。<br>
         *                        为空时使用默认材质。
         * @param previewStringId 模型预览文案id。
         */
        GenerateModelTask(String textureFilePath, final int previewStringId) {
            this();
            this.previewStringId = previewStringId;
            // An empty path decodes the default texture right away, on the thread that constructs
            // the task.
            if (TextUtils.isEmpty(textureFilePath)) {
                textureBitmap = BitmapFactory.decodeResource(getResources(), R.raw.arcamera_texture_default_ar_skin);
            } else {
                this.textureFilePath = textureFilePath;
            }
        }

        GenerateModelTask(String assetName, final int previewStringId, boolean isAssets) {
            this();
            this.previewStringId = previewStringId;
            // With isAssets false the name is treated as a plain file path. An asset that cannot
            // be opened falls back to the default texture here, and a null decode result also
            // leads doInBackground to the default resource.
            if (!isAssets) {
                textureFilePath = assetName;
            } else {
                try {
                    try (InputStream texture = getResources().getAssets().open(assetName)) {
                        textureBitmap = BitmapFactory.decodeStream(texture);
                    }
                } catch (Throwable t) {
                    textureBitmap = BitmapFactory.decodeResource(getResources(), R.raw.arcamera_texture_default_ar_skin);
                }
            }

        }


        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onPreExecute() {
            // Cancels whatever task generateModelTask refers to, then hides mode switching and
            // shows the generating-model tip.
            if (generateModelTask != null) {
                generateModelTask.cancel(true);
            }
            layoutSwitchMode.get().setVisibility(View.GONE);
            layoutProcessing.get().setVisibility(View.VISIBLE);
            tvProcessingTips.get().setText(R.string.arcamera_be_generating_model);
        }

        /**
         * Drops every weak reference, so the task keeps no views after it ends.
         */
        private void destroy() {
            layoutGLSurfaceView.clear();
            layoutSwitchMode.clear();
            layoutProcessing.clear();
            tvPreview.clear();
            tvProcessingTips.clear();
            glSurfaceViewPreview.clear();
        }

        /**
         * 生成模型渲染器。
         *
         * @return 使用材质位图、材质文件或默认材质创建的渲染器。
         */

        @Override
        protected GLSurfaceView.Renderer doInBackground(Void... params) {
            // Picks the texture in this order: an in-memory bitmap, then an existing texture file,
            // then the default raw texture.
            if (textureBitmap != null) {
                return new QuaveNiaRenderer(CameraActivity.this, textureBitmap);
            } else if (!TextUtils.isEmpty(textureFilePath) && new File(textureFilePath).exists()) {
                return new QuaveNiaRenderer(CameraActivity.this, textureFilePath);
            } else {
                return new QuaveNiaRenderer(CameraActivity.this, R.raw.arcamera_texture_default_ar_skin);
            }
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onCancelled() {
            // On cancellation the container is emptied, the preview label reset and the processing
            // layer hidden.
            layoutGLSurfaceView.get().removeAllViews();
            tvPreview.get().setText(CommonNatives.GetS(previewStringId));
            layoutProcessing.get().setVisibility(View.GONE);
            destroy();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onPostExecute(GLSurfaceView.Renderer renderer) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean isSupportES20 = am.getDeviceConfigurationInfo().reqGlEsVersion >= 20000;
            if (isSupportES20) {
                try {
                    layoutSwitchMode.get().setVisibility(View.VISIBLE);
                    ViewGroup glSurfaceViewContainer = layoutGLSurfaceView.get();
                    GLSurfaceView surfaceView = glSurfaceViewPreview.get();
                    // If the container has been collected, it is looked up again and wrapped in a
                    // new weak reference.
                    if (glSurfaceViewContainer == null) {
                        layoutGLSurfaceView.clear();
                        glSurfaceViewContainer = findViewById(R.id.arcamera_layout_gl_surface_view);
                        layoutGLSurfaceView = new WeakReference<ViewGroup> (glSurfaceViewContainer);
                    }

                    // A null renderer leaves the method here, before any surface is built.
                    if (renderer == null) {
                        return;
                    }

                    glSurfaceViewContainer.removeAllViews();
                    surfaceView = new GLSurfaceView(CameraActivity.this);
                    surfaceView.setZOrderOnTop(true);
                    // 设置背景透明,必须在setRenderer之前设置
                    surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                    surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
                    // 创建一个OpenGL ES 2.0 context
                    surfaceView.setEGLContextClientVersion(2);
                    // 设置Renderer到GLSurfaceView
                    surfaceView.setRenderer(renderer);
                    // 只有在绘制数据改变时才绘制view
                    surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    surfaceView.setLayoutParams(layoutParams);
                    glSurfaceViewContainer.addView(surfaceView);
                    // The new surface is stored on the activity, so onResume and onPause can
                    // resume and pause it.
                    CameraActivity.this.glSurfaceViewPreview = surfaceView;

                } catch (Exception e) {
                    Log.e(TAG, "setOpenGLModel(): ", e);
                }
            }
            // This is reached directly when the GL version check fails; then a null renderer only
            // hides the processing layer.
            if (renderer == null) {
                layoutProcessing.get().setVisibility(View.GONE);
                return;
            }
            // Here previewStringId goes through CommonNatives.GetS instead of being used as a
            // string resource.
            tvPreview.get().setText(CommonNatives.GetS(previewStringId));
            layoutProcessing.get().setVisibility(View.GONE);
            destroy();
        }

    }


    /**
     * Writes one bitmap as a PNG to imagePath in the background and passes the saved file to the
     * given step.
     */
    final class SaveBitmapTask
            extends AsyncTask<Bitmap, Integer, String> {

        private static final String TAG = "SaveBitmapTask";

        private IARCameraStep currentStep;

        private String imagePath;

        /**
         * The weak reference is taken at creation, so the task does not keep the view alive.
         */
        private WeakReference<View> layoutProcessing = new WeakReference<View> (CameraActivity.this.layoutProcessing);


        public SaveBitmapTask(IARCameraStep currentStep, String imagePath) {
            this.currentStep = currentStep;
            this.imagePath = imagePath;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        protected void onPostExecute(String outputFilePath) {
            // Hides the processing layer first. Only a non-empty path reaches the step, so the
            // empty and null failure results are both dropped.
            layoutProcessing.get().setVisibility(View.GONE);
            try {
                if (currentStep != null && !TextUtils.isEmpty(outputFilePath)) {
                    currentStep.onSaveBitmap(new File(outputFilePath));
                }
                layoutProcessing.clear();
            } catch (Throwable t) {
            }

        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // A missing input gives an empty string and the failures below give null;
            // onPostExecute treats both the same way.
            if (bitmaps == null || bitmaps.length <= 0 || bitmaps[0] == null) {
                return "";
            }
            FileOutputStream fos = null;
            File file = null;
            try {
                file = new File(imagePath);
                // Parent folders are created as needed. A path with no parent makes the File
                // constructor throw, which ends in the catch with null.
                File folder = new File(file.getParent());
                if (!folder.exists() && !folder.mkdirs()) {
                    return null;
                }
                fos = new FileOutputStream(file);
                Bitmap bitmap = bitmaps[0];
                if (bitmap.isRecycled()) {
                    return null;
                }
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                return file.getPath();
            } catch (Exception e) {
                Log.e(TAG, "doInBackground(): ", e);
            } finally {
                // The stream is closed on every path, and errors from close are ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        }

    }

    /**
     * Receives camera events on behalf of the activity; onCreate registers it and onDestroy
     * removes it.
     */
    private class CameraViewCallBack extends CameraView.Callback {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);
            try {
                // Capture is enabled only after the camera has opened.
                layoutCapture.setEnabled(true);
                cameraView.setAutoFocus(true);
                // Reports one statistics event the first time a camera opens on the card step, and
                // another the first time one opens on any other step.
                if (!isStartedCardCameraStatistic && currentStep == cardPhotographStep) {
                    CommonNatives.CallLuaString("statisticsGameEvent(50001, \"%d\", 3)");
                    isStartedCardCameraStatistic = true;
                }
                if (!isStartedBodyCameraStatistic && currentStep != cardPhotographStep) {
                    CommonNatives.CallLuaString("statisticsGameEvent(50001, \"%d\", 4)");
                    isStartedBodyCameraStatistic = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            try {
                Bitmap bm = null;
                if (data != null) {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Size in whole MiB, so 3.5 MB gives 3. Whatever band is chosen, the value
                    // applied is the last assignment, 2, which halves each side.
                    int dataMb = data.length >>> 20;
                    if (dataMb >= 3) {
                        newOpts.inSampleSize = 4;
                    } else if (dataMb == 2) {
                        newOpts.inSampleSize = 2;
                    } else {
                        newOpts.inSampleSize = 4;
                    }
                    newOpts.inSampleSize = 2;
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
                }
                // A failed decode resets the capture controls so the user can try again.
                if (bm == null) {
                    String file = "???";
                    hasCaptured = false;
                    layoutCapture.setEnabled(true);
                    cropImageView.setVisibility(View.GONE);
                    maskView.setVisibility(View.VISIBLE);
                    layoutCapture.setVisibility(View.VISIBLE);
                    ToastCompat.makeText(CameraActivity.this, file, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The rotation read from the data is applied before cropping, so the fractions act
                // on the rotated image.
                int rotateDegree = FileUtil.getRotateDegree(data);
                if (rotateDegree != 0) {
                    bm = FileUtil.rotateBitmap(rotateDegree, bm);
                }
                // Example with the resize() fractions 0.5, 1.0 and 0.667 on a 2000 x 1500 photo:
                // left is 500, top 0, width 1000 + 0 and height about 1001. The crop starts at x =
                // 500 - 0 = 500, and its width is clipped to the bitmap width.
                int left = (int) Math.floor(bm.getWidth() * (1 - widthPercentage) / 2);
                int top = (int) Math.floor(bm.getHeight() * (1 - heightPercentage) / 2);
                int width = (int) Math.ceil(bm.getWidth() * widthPercentage) + (top * 2);
                int height = (int) Math.ceil(bm.getHeight() * cameraHeightPercentage) + top;
                Bitmap cropBitmap = Bitmap.createBitmap(bm, left - top, top, width > bm.getWidth() ? bm.getWidth() : width, height);
                cropImageView.setImageToCrop(cropBitmap);
                // The crop is rejected when CropImageView reports that it can neither crop
                // properly nor meet the minimum distance of 20. The controls then return to the
                // capture state and a tip is shown.
                if (!cropImageView.canRightCrop() && !cropImageView.checkMinDistances(20)) {
                    String tips = CommonNatives.GetS(20297);
                    hasCaptured = false;
                    layoutCapture.setEnabled(true);
                    cropImageView.setVisibility(View.GONE);
                    maskView.setVisibility(View.VISIBLE);
                    layoutCapture.setVisibility(View.VISIBLE);
                    ToastCompat.makeText(CameraActivity.this, tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                cropImageView.setVisibility(View.VISIBLE);
                // On the first accepted capture the crop view is shifted by a quarter of the width
                // difference: for 2280 and 2160 that is (2280 - 2160) / 4 = 30 pixels.
                if (isFirstCome) {
                    int downLeft = (mRealWidth - mCurrentWidth) / 4;
                    Log.d("cameraTest1", downLeft + "");
                    Log.d("cameraTest2", mRealWidth + "");
                    Log.d("cameraTest3", mCurrentWidth + "");
                    cropImageView.scrollBy(downLeft, 0);
                    isFirstCome = false;
                }
                // On acceptance the mask and capture button are hidden, and MSG_FINISH_CAPTURE
                // hands control to the step.
                layoutCapture.setEnabled(false);
                maskView.setVisibility(View.GONE);
                layoutCapture.setVisibility(View.INVISIBLE);
                hasCaptured = true;
                mHandler.sendEmptyMessage(MSG_FINISH_CAPTURE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
