/*
 * Callback that is given a JDBC ResultSet to read rows from.
 */
package xin.zznzzn.magic.db.result;

import java.sql.ResultSet;

/**
 * 结果处理器
 *
 */
public interface ResultHandler {

	void handleResult(ResultSet resultSet);
}
