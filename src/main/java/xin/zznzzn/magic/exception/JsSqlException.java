package xin.zznzzn.magic.exception;

/**
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
public class JsSqlException extends RuntimeException{

    public  JsSqlException(String message){
        super(message);
    }
}
