/*
 * Gives the tests a database: connection settings come from the system properties db.url, db.user
 * and db.password, with local defaults. Schemas are rebuilt from scratch per test class and filled
 * by running plain SQL statements in order. Small builders make in-memory tables and columns for
 * the script and diff tests.
 */
package xin.zznzzn.magic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import xin.zznzzn.magic.db.dto.DbTable;
import xin.zznzzn.magic.db.dto.DbTableColumn;

/**
 * The MariaDB the tests use: -Ddb.url, -Ddb.user and -Ddb.password, defaulting to this machine.
 */
final class TestDb {

    /**
     * Ends with a slash, so appending a schema name gives that schema's URL, and an empty name
     * connects with no default schema.
     */
    static final String URL = System.getProperty("db.url", "jdbc:mysql://localhost:3306/");
    static final String USER = System.getProperty("db.user", "magic");
    static final String PASSWORD = System.getProperty("db.password", "magic");

    static Connection connect(String schema) throws SQLException {
        return DriverManager.getConnection(URL + schema, USER, PASSWORD);
    }

    /**
     * Makes the schema anew and runs the statements in it.
     */
    static void create(String schema, String... statements) throws SQLException {
        // Dropping first means a schema left over from an earlier aborted run cannot make the
        // CREATE fail.
        run("", "DROP DATABASE IF EXISTS `" + schema + "`", "CREATE DATABASE `" + schema + "`");
        run(schema, statements);
    }

    static void drop(String schema) throws SQLException {
        run("", "DROP DATABASE IF EXISTS `" + schema + "`");
    }

    /**
     * Runs the statements in order on one statement object. The first failure stops the rest, and
     * try-with-resources still closes the statement and connection.
     */
    static void run(String schema, String... statements) throws SQLException {
        try (Connection connection = connect(schema); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    static DbTableColumn column(String name, String type, boolean nullable) {
        DbTableColumn column = new DbTableColumn();
        column.setColumnName(name);
        column.setColumnType(type);
        column.setIsNullable(nullable);
        return column;
    }

    /**
     * List.of stores an immutable list with no null elements, so callers that need to change
     * columns must set a new list.
     */
    static DbTable table(String name, DbTableColumn... columns) {
        DbTable table = new DbTable();
        table.setTableName(name);
        table.setColumns(List.of(columns));
        return table;
    }
}
