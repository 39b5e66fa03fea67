// Stand-in for the FN SDK core's exit-dialog callback (not available here).
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
    void onExit();
}
