/*
 * Concrete executor that turns a BoundSql into a PreparedStatement on the transaction's connection
 * and binds its parameters. It then either passes the result set to a ResultHandler or returns an
 * update count.
 */
package xin.zznzzn.magic.db.executor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import lombok.SneakyThrows;
import xin.zznzzn.magic.db.mapping.ParameterMapping;
import xin.zznzzn.magic.db.parse.BoundSql;
import xin.zznzzn.magic.db.result.ResultHandler;
import org.apache.ibatis.transaction.Transaction;

/**
 * 默认Executor类
 */
public class SimpleExecutor extends BaseExecutor {

    public SimpleExecutor(Transaction transaction) {
        super(transaction);
    }

    @SneakyThrows
    @Override
    protected void doQuery(BoundSql boundSql,ResultHandler resultHandler) {
        // The statement and the result set both close when the try ends, so the handler must read
        // every row inside handleResult.
        try (PreparedStatement preparedStatement = this.handlerStmt(boundSql);
             ResultSet resultSet = preparedStatement.executeQuery()) {
            resultHandler.handleResult(resultSet);
        }
    }

    @SneakyThrows
    @Override
    protected int doUpdate(BoundSql boundSql) {
        try (PreparedStatement ps = this.handlerStmt(boundSql)) {
            ps.execute();
            // Per JDBC, getUpdateCount gives -1 when execute produced a result set rather than a
            // count.
            return ps.getUpdateCount();
        }
    }

    @SneakyThrows
    protected PreparedStatement handlerStmt(BoundSql boundSql) {
        PreparedStatement preparedStatement = this.getTransaction().getConnection().prepareStatement(boundSql.getSql());
        // JDBC parameter indexes start at 1, so mapping i binds to placeholder i + 1; the mapping
        // order must match the order of the ? marks in the SQL.
        for (int i = 0; i < boundSql.getParameterMappings().size(); i++) {
            ParameterMapping parameterMapping = boundSql.getParameterMappings().get(i);
            preparedStatement.setObject(i + 1, boundSql.getMetaParameters().get(parameterMapping.getProperty()));
        }
        return preparedStatement;
    }

}
