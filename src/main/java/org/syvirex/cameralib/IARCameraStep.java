package org.syvirex.cameralib;

import java.io.File;

/** One photograph step of the AR camera: what its buttons do. */
interface IARCameraStep {
    void capture();

    /** The picture is taken and shown for checking. */
    void finishCapture();

    void lastStep();

    void nextStep();

    /** The checked picture is saved as this file. */
    void onSaveBitmap(File file);

    void openGuideWindow();

    void scanQRCode();

    /** true: the body steps (head, front, back); false: the card. */
    void switchMode(boolean partial);

    void finishActivity();
}
