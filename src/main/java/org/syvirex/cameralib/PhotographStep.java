package org.syvirex.cameralib;

import android.content.Intent;
import android.view.View;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.FileUtils;

import java.io.File;

/**
 * What the photograph steps share: capture, check, retake, save, and moving between steps. A
 * step only uses the activity's views once it runs, never in its constructor.
 */
abstract class PhotographStep implements IARCameraStep {
    final CameraActivity activity;
    private final int helpMode;
    private final int titleId;
    private boolean saved;

    PhotographStep(CameraActivity activity, int helpMode, int titleId) {
        this.activity = activity;
        this.helpMode = helpMode;
        this.titleId = titleId;
    }

    /** Where this step's picture goes. */
    abstract String imagePath();

    /** The step before this one, or null for the first. */
    abstract IARCameraStep previous();

    /** The step after this one, or null when this is the mode's last. */
    abstract IARCameraStep next();

    @Override
    public void capture() {
        activity.capture();
    }

    @Override
    public void finishCapture() {
        activity.tvLastStep.setVisibility(View.VISIBLE);
        activity.tvNextStep.setVisibility(View.VISIBLE);
        activity.tvNextStep.setEnabled(true);
    }

    /** Shows the camera again for this step. */
    void show() {
        saved = false;
        activity.currentStep = this;
        activity.hasCaptured = false;
        activity.cropImageView.setVisibility(View.GONE);
        activity.maskView.setVisibility(View.VISIBLE);
        activity.layoutCapture.setVisibility(View.VISIBLE);
        activity.layoutCapture.setEnabled(true);
        activity.imgHelp.setEnabled(true);
        activity.tvCancel.setVisibility(View.VISIBLE);
        activity.layoutScanQRCode.setVisibility(View.VISIBLE);
        activity.layoutSwitchMode.setVisibility(View.VISIBLE);
        activity.layoutSwitchToCard.setEnabled(true);
        activity.layoutSwitchToPartial.setEnabled(true);
        activity.tvLastStep.setVisibility(previous() == null ? View.INVISIBLE : View.VISIBLE);
        activity.tvNextStep.setVisibility(View.INVISIBLE);
        activity.tvCurrentPhotograph.setText(CommonNatives.GetS(titleId));
        activity.blinkPreviewText();
    }

    @Override
    public void lastStep() {
        if (activity.hasCaptured || saved) {
            show();
        } else if (previous() != null) {
            ((PhotographStep) previous()).show();
        }
    }

    @Override
    public void nextStep() {
        if (saved) {
            if (next() != null) {
                ((PhotographStep) next()).show();
            } else {
                activity.setResult(CameraActivity.RESULT_OK,
                        new Intent().putExtra("image_filename", activity.imageFilename));
                activity.finish();
            }
            return;
        }
        if (!activity.hasCaptured) {
            return;
        }
        activity.layoutProcessing.setVisibility(View.VISIBLE);
        activity.cropBitmap = activity.cropImageView.crop();
        activity.new SaveBitmapTask(this, imagePath()).execute(activity.cropBitmap);
    }

    /** The saved picture becomes the model's skin in the preview. */
    @Override
    public void onSaveBitmap(File file) {
        saved = true;
        activity.layoutLeft.setVisibility(View.VISIBLE);
        activity.generateModelTask = activity.new GenerateModelTask(file.getPath(), titleId).execute();
    }

    @Override
    public void openGuideWindow() {
        activity.openGuideWindow(helpMode);
    }

    @Override
    public void scanQRCode() {
        activity.scanQRCode();
    }

    @Override
    public void switchMode(boolean partial) {
        activity.imgSwitchToPartial.setSelected(partial);
        activity.imgSwitchToCard.setSelected(!partial);
        ((PhotographStep) (partial ? activity.headPhotographStep : activity.cardPhotographStep)).show();
    }

    @Override
    public void finishActivity() {
        activity.finishActivity();
    }

    /** The game's file for a body part's picture. */
    String dataFile(String name) {
        return FileUtils.getDataPath(activity) + name;
    }
}
