package org.syvirex.cameralib;

/** The body's back: its picture is the game's "head_front_back.png_", or the asked-for file when it is the last body step. */
final class BackPhotographStep extends PhotographStep {
    BackPhotographStep(CameraActivity activity) {
        super(activity, 3, 20213);
    }

    @Override
    String imagePath() {
        return activity.lastBodyStep == this ? activity.imageFilename : dataFile("head_front_back.png_");
    }

    @Override
    IARCameraStep previous() {
        return activity.frontPhotographStep;
    }

    @Override
    IARCameraStep next() {
        return null;
    }
}
