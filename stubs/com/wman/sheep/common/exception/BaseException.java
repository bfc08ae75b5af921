// Stand-in for the outside com.wman.sheep library (not served): the library's checked exception.
package com.wman.sheep.common.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
