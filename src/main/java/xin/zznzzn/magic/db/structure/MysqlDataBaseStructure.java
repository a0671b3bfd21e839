/*
 * Reads MySQL schema metadata through one SimpleExecutor bound to the given transaction. The
 * constructor asks the server for the current schema once and caches it. getTables and
 * getTableColumns embed that cached name in information_schema queries and map the rows onto
 * DbTable and DbTableColumn beans. getTable reuses getTables and can attach columns, and
 * getCharsetByCollation runs a parameterized SHOW COLLATION.
 */
package xin.zznzzn.magic.db.structure;

import cn.hutool.core.util.ObjectUtil;

import java.sql.ResultSet;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;
import xin.zznzzn.magic.db.enums.DataSourceType;
import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.executor.SimpleExecutor;
import xin.zznzzn.magic.db.parse.BoundSql;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;
import xin.zznzzn.magic.db.result.BeanResultHandler;
import xin.zznzzn.magic.db.result.ResultHandler;
import xin.zznzzn.magic.db.result.SingleResultHandler;
import org.apache.ibatis.transaction.Transaction;
import xin.zznzzn.utils.StrUtils;

public class MysqlDataBaseStructure  extends DataBaseStructure{

    private final static Logger log = LoggerFactory.getLogger(MysqlDataBaseStructure.class);

    BaseExecutor baseExecutor;

    public  MysqlDataBaseStructure(Transaction transaction){
        super(transaction);
        // Must be built before getCurrentDatabase runs on the next line, since that query goes
        // through this executor.
        baseExecutor = new SimpleExecutor(transaction);
        // Cached once here, and later queries read this field, so a schema switch on the same
        // connection is not picked up.
        currentDataBase = this.getCurrentDatabase();
        dataSourceType = DataSourceType.MYSQL;
    }


    @Override
    public List<DbTable> getTables() {
        // The per-table charset comes from a correlated subquery on information_schema.COLLATIONS,
        // matched on each row's TABLE_COLLATION and returned as characterSetName.
        String sql = "select TABLE_NAME,ENGINE,TABLE_COMMENT,TABLE_TYPE,ENGINE,VERSION,ROW_FORMAT,AUTO_INCREMENT,TABLE_COLLATION,(SELECT CHARACTER_SET_NAME FROM `information_schema`.`COLLATIONS` where `COLLATION_NAME` = information_schema.tables.TABLE_COLLATION) as characterSetName  from information_schema.tables where TABLE_SCHEMA='"+ getCurrentDataBase() +"';";
        BeanResultHandler<DbTable> resultHandler =  new BeanResultHandler<>(DbTable.class);
        baseExecutor.query(WrapperSqlParse.getBoundSql(sql),resultHandler);
        return resultHandler.getList();
    }


    @Override
    public DbTable getTable(String tableName, boolean linkColumns){
        // Loads every table in the schema and scans for a name match, querying columns only for
        // the matching table; returns null when none matches.
        List<DbTable> tables = this.getTables();

        for(DbTable table : tables){
            if(StrUtils.equals(tableName, table.getTableName())){
                if(linkColumns){
                    table.setColumns(this.getTableColumns(tableName));
                }
                return table;
            }
        }
        return null;
    }

    @Override
    public DbTable getTable(String tableName){
        return getTable(tableName,false);
    }

    @Override
    public List<DbTableColumn> getTableColumns(String tableName) {
        // The table name is escaped into the literal, so O'Brien becomes O''Brien; the schema name
        // is the cached currentDataBase.
        String sql = "select column_name,column_comment,data_type,column_type,column_key,is_nullable,column_default,ordinal_position,character_set_name,collation_name\n" +
                " from information_schema.columns \n" +
                "where table_name='"+ escapeLiteral(tableName) +"' and table_schema='"+ getCurrentDataBase() +"';";
        BeanResultHandler<DbTableColumn> resultHandler =  new BeanResultHandler<>(DbTableColumn.class);
        baseExecutor.query(WrapperSqlParse.getBoundSql(sql),resultHandler);
        List<DbTableColumn> columns = resultHandler.getList();
        columns.forEach(item->{
            // Null entries are skipped before the column type is passed back through its setter.
            if(ObjectUtil.isNotEmpty(item)){
                item.setColumnType(item.getColumnType());
            }
        });
        return columns;
    }

    @Override
    public String getCurrentDatabase() {
        // Read through SingleResultHandler; the constructor calls this once to fill
        // currentDataBase.
        String sql = "select database();";
        SingleResultHandler resultHandler =  new SingleResultHandler();
        baseExecutor.query(WrapperSqlParse.getBoundSql(sql),resultHandler);
        return resultHandler.getSting();

    }

    public String getCharsetByCollation(String collation) {
        String sql = "SHOW COLLATION WHERE `Collation` = ?";
        BoundSql boundSql = WrapperSqlParse.getBoundSql(sql, collation);
        // SHOW COLLATION answers Collation, Charset, ...; the charset is read by its column name.
        final String[] charset = new String[1];
        // A one-element array holds the result because the anonymous handler can only capture
        // effectively final locals.
        baseExecutor.query(boundSql, new ResultHandler() {
            // Rethrows a SQLException from next or getString without declaring it.
            @SneakyThrows
            @Override
            public void handleResult(ResultSet resultSet) {
                // Only the first matching row is read; with no match charset[0] stays null and
                // null is returned.
                if (resultSet.next()) {
                    charset[0] = resultSet.getString("Charset");
                }
            }
        });
        return charset[0];
    }

    /**
     * Escapes a value for use inside a single-quoted MySQL string literal.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes and single quotes are each doubled, so a\b'c becomes a\\b''c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
