/*
 * A share plug-in takes ShareParams and answers by method name what it supports.
 */
package com.valsalio.yegamesdk.yegame;

import com.valsalio.yegamesdk.yegame.param.ShareParams;

/**
 * Share plug-in.
 */
public interface IShare {
    void share(ShareParams data);

    boolean isSupportMethod(String method);
}
