package com.valsalio.yegamesdk.yegame;

import android.widget.Toast;

class chinaSDK$22 implements Runnable {
    final chinaSDK sdk;
    final String msg;

    chinaSDK$22(chinaSDK sdk, String msg) {
        this.sdk = sdk;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(this.sdk.mContext, this.msg, 0).show();
    }
}
