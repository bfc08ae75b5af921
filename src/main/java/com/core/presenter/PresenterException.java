/*
 * Unchecked exception with a message; BaseUI throws it without Context.
 */
package com.core.presenter;

public class PresenterException extends RuntimeException{
    public PresenterException(String detailMessage) {
        super(detailMessage);
    }
}
