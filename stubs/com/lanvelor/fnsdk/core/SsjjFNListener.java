// Stand-in for the FN SDK core's generic callback (not available here): the answer to invoke().
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
