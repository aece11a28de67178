package com.baidu.platform;

/** Told when the user leaves the game from the exit dialog. */
public interface ExitListener {
    void onExit();
}
