// Stand-in for the FN SDK core's exit callback (not available here).
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
    void onCompleted();
}
