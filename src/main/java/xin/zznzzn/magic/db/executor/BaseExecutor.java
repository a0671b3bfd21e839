/*
 * Runs bound SQL over a MyBatis Transaction. The public query and update methods log the SQL with
 * its parameter values, then hand off to the subclass's doQuery and doUpdate. getOne builds on
 * query by collecting rows through a SingleResultHandler. The transaction field and the closed
 * flag are shared state: close rolls back if asked, closes the transaction and clears it, and
 * after that commit throws while rollback does nothing.
 */
package xin.zznzzn.magic.db.executor;

import java.sql.SQLException;
import java.util.stream.Collectors;

import org.apache.ibatis.executor.ExecutorException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xin.zznzzn.magic.db.parse.BoundSql;
import xin.zznzzn.magic.db.result.ResultHandler;
import xin.zznzzn.magic.db.result.SingleResultHandler;
import org.apache.ibatis.transaction.Transaction;
import xin.zznzzn.utils.StrUtils;

/**
 * 抽象执行器
 */
public abstract class BaseExecutor {

    private static final Logger log = LoggerFactory.getLogger(BaseExecutor.class);

    /**
     * 事务对象
     */
    Transaction transaction;

    /**
     * Becomes true only in close; once set, commit refuses and rollback is skipped.
     */
    private boolean closed;

    /**
     * 构造方法
     *
     * @param transaction 事务对象
     */
    protected BaseExecutor(Transaction transaction) {
        this.transaction = transaction;
        this.closed = false;
    }

    /**
     * 执行查询
     *
     * @param boundSql SQL信息
     */
    public void query(BoundSql boundSql, ResultHandler resultHandler) {
        log.info("exec query:{}", this.getBoundSqlStr(boundSql));
        this.doQuery(boundSql, resultHandler);
    }

    /**
     * 执行查询
     *
     * @param boundSql SQL信息
     */
    protected abstract void doQuery(BoundSql boundSql, ResultHandler resultHandler);

    /**
     * 执行update
     *
     * @param boundSql SQL信息
     */
    public int update(BoundSql boundSql) {
        log.info("exec update:{}", this.getBoundSqlStr(boundSql));
        return this.doUpdate(boundSql);
    }

    /**
     * 执行更新
     */
    protected abstract int doUpdate(BoundSql boundSql);

    /**
     * 查找单个结果
     */
    public String getOne(BoundSql boundSql) {
        SingleResultHandler singleResultHandler = new SingleResultHandler();
        this.query(boundSql, singleResultHandler);
        return singleResultHandler.getSting();
    }

    /**
     * 格式化日志
     */
    private String getBoundSqlStr(BoundSql boundSql) {
        // Reads each mapped property's value from the meta parameters in mapping order, so one
        // parameter with value 5 logs like select ... where id = ?:[5]; a missing value shows as
        // null.
        String str = boundSql
                .getParameterMappings()
                .stream()
                .map(item -> String.valueOf(boundSql.getMetaParameters().get(item.getProperty())))
                .collect(Collectors.joining(",", "[", "]"));
        return StrUtils.format("{}:{}", boundSql.getSql(), str);
    }

    /**
     * 关闭连接
     */
    public void close(boolean forceRollback) {
        try {
            try {
                // Rollback runs before closed is set, because the closed guard in rollback would
                // otherwise skip it; the inner finally closes the transaction even when rollback
                // fails.
                this.rollback(forceRollback);
            } finally {
                if (transaction != null) {
                    transaction.close();
                }
            }
        } catch (SQLException e) {
            // SQL errors from rollback or from closing are only logged, so close never passes them
            // to the caller.
            log.warn("Unexpected exception on closing transaction.  Cause: " + e);
        } finally {
            // Runs on every path, so a second close finds no transaction and a closed executor,
            // and does nothing further.
            transaction = null;
            this.closed = true;
        }
    }

    /**
     * 提交
     *
     * @param required 是否提交
     */
    public void commit(boolean required) throws SQLException {
        // ExecutorException is unchecked, so using an executor after close fails at runtime rather
        // than through the declared SQLException.
        if (this.closed) {
            throw new ExecutorException("Cannot commit, transaction is already closed");
        }
        if (required) {
            this.transaction.commit();
        }
    }

    /**
     * 回滚
     *
     * @param required 是否回滚
     */
    public void rollback(boolean required) throws SQLException {
        // After close this returns quietly instead of throwing, unlike commit.
        if (!this.closed && required) {
            this.transaction.rollback();
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    public Transaction getTransaction() {
        return this.transaction;
    }

}
