package xin.zznzzn.magic.exception;

/**
 * Unchecked exception with only the default constructor, so it carries no message.
 */
public class ZnMagicException  extends RuntimeException{
}
