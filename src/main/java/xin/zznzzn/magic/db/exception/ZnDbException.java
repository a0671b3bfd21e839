/*
 * Unchecked exception for database errors; its three constructors take a message, a message with a
 * cause, or only a cause.
 */
package xin.zznzzn.magic.db.exception;

/**
* @Description 数据库异常
*/
public class ZnDbException extends RuntimeException {

    public ZnDbException(String message) {
        super(message);
    }

    public ZnDbException(String message, Throwable cause) {
        super(message, cause);
    }

    public ZnDbException(Throwable cause) {
        super(cause);
    }

}
