/*
 * Stand-in for the desugar runtime's ThrowableExtension, which the Android build tools add to an
 * app and no registry serves. Only the member the fragments call: it prints the stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * Prints the throwable and its stack trace to standard error.
     */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
