package com.selvaren.inner.callback;

/**
 * The player's answer to the exit dialog.
 */
public interface ZwExitCallback {
    void onExitGame();

    void onContinue();
}
