/*
 * A pay plug-in takes one PayParams per payment and answers by name which methods it supports.
 */
package com.valsalio.yegamesdk.yegame;

import com.valsalio.yegamesdk.yegame.param.PayParams;

/**
 * Pay plug-in.
 */
public interface IPay {
    void pay(PayParams data);

    boolean isSupportMethod(String method);
}
