/*
 * Reports a message to Bugly by wrapping it in an IllegalStateException and posting it as a caught
 * exception.
 */
package com.qw.commonutilslib;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Sends handled problems to Bugly.
 */
public final class BuglyReporter {

    private BuglyReporter() {
    }

    public static void reportException(String message) {
        CrashReport.postCatchedException(new IllegalStateException(message));
    }
}
