package xin.zznzzn.magic.db.enums;

/**
 * Enumeration for the type information of SQL statements
 * 
 */
public enum SqlCommandType {
	/**
	 * Constant indicating unknown command type.
	 */
	UNKNOWN,
	/**
	 * Constant indicating an INSERT command type.
	 */
	INSERT,
	/**
	 * Constant indicating an UPDATE command type.
	 */
	UPDATE,
	/**
	 * Constant indicating an DELETE command type.
	 */
	DELETE,
	/**
	 * Constant indicating an SELECT command type.
	 */
	SELECT,
	/**
	 * Constant indicating an FLUSH command type.
	 */
	FLUSH;
}
