package com.baidu.gamesdk;

/** Told when the user confirmed leaving the game. */
public interface OnGameExitListener {
    void onGameExit();
}
