/*
 * Checks that DataSourceManager caches one executor per thread and per data source key, that
 * remove() clears the calling thread's cache, and that an unregistered key fails.
 */
package xin.zznzzn.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.CompletableFuture;

import org.apache.ibatis.transaction.jdbc.JdbcTransaction;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import xin.zznzzn.magic.db.datasource.DataSourceManager;
import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.executor.SimpleExecutor;
import xin.zznzzn.magic.db.parse.WrapperSqlParse;

class DataSourceManagerTest {

    /**
     * Runs on the test thread only, so executors cached by other threads are not reached here. It
     * closes each cached executor and then clears the cache, so the next test starts without
     * stale, open connections.
     */
    @AfterEach
    void closeExecutors() {
        DataSourceManager.get().values().forEach(executor -> executor.close(false));
        DataSourceManager.remove();
    }

    @Test
    void executorsAreCachedPerThreadAndKey() throws Exception {
        DataSourceManager.setDefaultDataSource(() -> TestDb.connect(""));
        // dataSourceMap is a public static map from key to connection supplier; both suppliers
        // connect with no default schema.
        DataSourceManager.dataSourceMap.put("second", () -> TestDb.connect(""));

        BaseExecutor executor = DataSourceManager.getDefaultExecutor();
        assertInstanceOf(SimpleExecutor.class, executor);
        assertInstanceOf(JdbcTransaction.class, executor.getTransaction());
        // getOne returns the single result as the string "1".
        assertEquals("1", executor.getOne(WrapperSqlParse.getBoundSql("select 1")));
        assertSame(executor, DataSourceManager.getDefaultExecutor());
        assertNotSame(executor, DataSourceManager.getExecutor("second"));

        // supplyAsync runs on another thread, which gets its own executor. That executor is closed
        // inside the lambda because the cleanup above never sees that thread's cache.
        BaseExecutor other = CompletableFuture.supplyAsync(() -> {
            BaseExecutor executorOfThread = DataSourceManager.getDefaultExecutor();
            executorOfThread.close(false);
            return executorOfThread;
        }).get();
        assertNotSame(executor, other);

        // remove() only forgets the cached executor without closing it, which is why the old one
        // is closed by hand below.
        DataSourceManager.remove();
        assertNotSame(executor, DataSourceManager.getDefaultExecutor());
        executor.close(false);
    }

    @Test
    void unknownKeyFails() {
        // An unregistered key throws IllegalArgumentException with the fixed message below, rather
        // than returning null.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> DataSourceManager.getExecutor("no-such-key"));
        assertEquals("数据源不存在！", e.getMessage());
    }
}
