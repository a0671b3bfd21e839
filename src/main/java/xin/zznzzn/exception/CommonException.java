/*
 * Unchecked exception with a message; databaseDiff throws it when both structures are null.
 */
package xin.zznzzn.exception;

/**
 * 通用异常
 */
public class CommonException extends RuntimeException {

    public CommonException(String message) {
        super(message);
    }
}
