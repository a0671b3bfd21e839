package xin.zznzzn.magic.exception;

/**
 * Unchecked exception built from a message alone, with no cause attached.
 */
public class ZnSqlException extends RuntimeException{

    public  ZnSqlException(String message){
        super(message);
    }
}
