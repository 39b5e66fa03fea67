package com.valsalio.yegamesdk.yegame;

class chinaSDK$18$1 implements Runnable {
    final chinaSDK$18 outer;

    chinaSDK$18$1(chinaSDK$18 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.sdk.onAuthResult(this.outer.sdk.token);
    }
}
