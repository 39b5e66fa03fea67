// Stand-in for the ByteDance AppLog logger callback (not available here).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable e);
}
