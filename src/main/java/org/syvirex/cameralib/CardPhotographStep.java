package org.syvirex.cameralib;

/** The card: one picture, saved as the file the game asked for. */
final class CardPhotographStep extends PhotographStep {
    CardPhotographStep(CameraActivity activity) {
        super(activity, 0, 20323);
    }

    @Override
    String imagePath() {
        return activity.imageFilename;
    }

    @Override
    IARCameraStep previous() {
        return null;
    }

    @Override
    IARCameraStep next() {
        return null;
    }
}
