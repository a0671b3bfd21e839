package xin.zznzzn.magic.db.datasource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * ClassName: DataSource
 * Package: xin.zznzzn.magic.db.datasource
 * Description: 数据源
 */
public interface DataSource {

    /**
     * DataSourceManager calls this once per thread and key, to build that thread's cached
     * executor.
     */
    Connection getConnection() throws SQLException;
}
