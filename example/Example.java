/*
 * Takes four arguments (schema A's URL, schema B's URL, user and password) and exercises the
 * library against two schemas. It reads the server version through a MyBatis session factory. It
 * then runs one bound count query through this thread's default executor and releases it. Last, it
 * opens a structure reader per schema, prints A's tables and its first table's columns, and prints
 * the scripts from diffing A against B.
 */
import java.sql.DriverManager;
import java.util.List;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

import xin.zznzzn.magic.SqlUtils;
import xin.zznzzn.magic.db.TableDiffUtil;
import xin.zznzzn.magic.db.datasource.DataSourceManager;
import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;
import xin.zznzzn.magic.db.structure.MysqlDataBaseStructure;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

/**
 * A caller's part: java -cp ... example/Example.java URL_OF_SCHEMA_A URL_OF_SCHEMA_B USER PASSWORD
 */
public class Example {

    public static void main(String[] args) throws Exception {
        String urlA = args[0], urlB = args[1], user = args[2], password = args[3];

        UnpooledDataSource mybatisDataSource = new UnpooledDataSource("com.mysql.cj.jdbc.Driver", urlA, user, password);
        // MyBatis's JdbcTransactionFactory is named in full because the imported simple name is
        // the project's own class, used further down.
        SqlSessionFactory factory = new SqlSessionFactoryBuilder().build(new Configuration(
                new Environment("example", new org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory(), mybatisDataSource)));
        System.out.println("server version: " + new SqlUtils(factory).getVersion());

        // DataSourceManager calls the lambda for a fresh connection only when it builds a new
        // executor; it caches executors per thread.
        DataSourceManager.setDefaultDataSource(() -> DriverManager.getConnection(urlA, user, password));
        BaseExecutor executor = DataSourceManager.getDefaultExecutor();
        // The "c%" argument fills the single ? placeholder, and getOne returns the count as one
        // value.
        System.out.println("tables named like 'c%': " + executor.getOne(WrapperSqlParse.getBoundSql(
                "select count(*) from information_schema.tables where table_schema = database() and table_name like ?", "c%")));
        // Closing the executor also closes its connection. remove() then drops this thread's
        // cached executor, so a later getDefaultExecutor builds a new one instead of returning the
        // closed one.
        executor.close(false);
        DataSourceManager.remove();

        try (MysqlDataBaseStructure a = new MysqlDataBaseStructure(JdbcTransactionFactory.getJdbcTransaction(DriverManager.getConnection(urlA, user, password)));
             MysqlDataBaseStructure b = new MysqlDataBaseStructure(JdbcTransactionFactory.getJdbcTransaction(DriverManager.getConnection(urlB, user, password)))) {
            System.out.println("tables of " + a.getCurrentDataBase() + ":");
            List<DbTable> tables = a.getTables();
            for (DbTable table : tables) {
                System.out.println("  " + table.getTableName());
            }
            // Schema A needs at least one table here. Passing true makes getTable load the
            // columns, which stay null without it.
            DbTable first = a.getTable(tables.get(0).getTableName(), true);
            System.out.println("columns of " + first.getTableName() + ":");
            first.getColumns().forEach(column -> System.out.println("  " + column.getColumnName() + " " + column.getColumnType()));
            System.out.println("scripts from " + b.getCurrentDataBase() + " to " + a.getCurrentDataBase() + ":");
            // The scripts create A-only tables, drop B-only tables, and add, modify or drop
            // columns to match A's definitions, so running them on B brings it to A's shape.
            new TableDiffUtil().databaseDiff(a, b).forEach(item -> System.out.println("  " + item.getScript()));
        }
    }
}
