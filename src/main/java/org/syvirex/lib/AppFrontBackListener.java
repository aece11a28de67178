package org.syvirex.lib;

/** The application tells whether the game is in the background (no activity started). */
public interface AppFrontBackListener {
    boolean getAppBackgroundFlag();
}
