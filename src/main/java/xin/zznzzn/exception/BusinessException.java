/*
 * Unchecked exception with a message; tableDiff throws it when both tables are null.
 */
package xin.zznzzn.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
