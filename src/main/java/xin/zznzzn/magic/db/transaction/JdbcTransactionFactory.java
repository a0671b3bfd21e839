/*
 * Wraps a JDBC Connection in a MyBatis JdbcTransaction, the form DataBaseStructure constructors
 * take.
 */
package xin.zznzzn.magic.db.transaction;

import java.sql.Connection;

import org.apache.ibatis.transaction.jdbc.JdbcTransaction;

public class JdbcTransactionFactory   {

    public static JdbcTransaction getJdbcTransaction(Connection connection){
       return  new JdbcTransaction(connection);
    }
}
