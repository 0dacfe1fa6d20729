/*
 * Checked exception for purchase verification failures, with an optional message; it is final and
 * visible only inside this package.
 */
package com.evmetix.puzzlegame.puzzles.billing.verification;

/**
 * Exception during purchase verification
 */
final class VerificationException extends Exception {

    public VerificationException() {
        super();
    }

    public VerificationException(String message) {
        super(message);
    }
}
