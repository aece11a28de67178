package org.syvirex.cameralib;

/** The body's head: its picture is the game's "head.png_", or the asked-for file when it is the last body step. */
final class HeadPhotographStep extends PhotographStep {
    HeadPhotographStep(CameraActivity activity) {
        super(activity, 1, 20327);
    }

    @Override
    String imagePath() {
        return activity.lastBodyStep == this ? activity.imageFilename : dataFile("head.png_");
    }

    @Override
    IARCameraStep previous() {
        return null;
    }

    @Override
    IARCameraStep next() {
        return activity.lastBodyStep == this ? null : activity.frontPhotographStep;
    }
}
