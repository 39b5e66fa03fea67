// Stand-in for the iQiyi QiLin tracker's parameter constants (not available here).
package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
