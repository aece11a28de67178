package org.syvirex.cameralib;

/** The body's front: its picture is the game's "head_front.png_", or the asked-for file when it is the last body step. */
final class FrontPhotographStep extends PhotographStep {
    FrontPhotographStep(CameraActivity activity) {
        super(activity, 2, 3772);
    }

    @Override
    String imagePath() {
        return activity.lastBodyStep == this ? activity.imageFilename : dataFile("head_front.png_");
    }

    @Override
    IARCameraStep previous() {
        return activity.headPhotographStep;
    }

    @Override
    IARCameraStep next() {
        return activity.lastBodyStep == this ? null : activity.backPhotographStep;
    }
}
