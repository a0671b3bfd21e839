/*
 * Base for per-database schema readers: subclasses answer table and column queries over a MyBatis
 * Transaction given at construction, and set dataSourceType and currentDataBase themselves. As an
 * AutoCloseable it owns that transaction and closes it on close, so an instance can sit in a
 * try-with-resources block.
 */
package xin.zznzzn.magic.db.structure;

import java.util.List;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.DataSourceType;
import org.apache.ibatis.transaction.Transaction;

public abstract class DataBaseStructure  implements AutoCloseable {

    Transaction transaction;

    protected DataSourceType dataSourceType;

    protected  String currentDataBase;


    public DataBaseStructure(Transaction transaction){
        this.transaction = transaction;
    }

    public abstract  List<DbTable>  getTables();

    public abstract DbTable getTable(String tableName,boolean linkColumns);

    public abstract DbTable getTable(String tableName);

    public abstract List<DbTableColumn> getTableColumns(String tableName);

    public abstract String getCurrentDatabase();

    public DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    public String getCurrentDataBase() {
        return currentDataBase;
    }

    @Override
    public void close() throws Exception {
        // A null transaction is allowed and makes close a no-op.
        if(transaction != null){
            transaction.close();
        }
    }

}
