/*
 * Keeps named DataSources in a static map shared by all threads, and gives each thread its own
 * cache of executors, one per data source key. getExecutor looks in the calling thread's cache
 * first; on a miss it opens a new Connection from the named DataSource, wraps it in a JDBC
 * transaction and a SimpleExecutor, and caches that executor for the thread. A source must be
 * registered before its executor is requested, and remove drops the thread's cache without calling
 * anything on the executors.
 */
package xin.zznzzn.magic.db.datasource;

import cn.hutool.core.lang.Assert;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import xin.zznzzn.magic.db.executor.BaseExecutor;
import xin.zznzzn.magic.db.executor.SimpleExecutor;
import xin.zznzzn.magic.db.transaction.JdbcTransactionFactory;

/**
 * ClassName: DataSourceManager
 * Package: xin.zznzzn.magic.db.datasource
 * Description: 数据源管理器
 */
public class DataSourceManager {

    /**
     * Per-thread map from data source key to executor, so threads never share a connection through
     * it.
     */
    private static final ThreadLocal<Map<String, BaseExecutor>> threadExecutorMap = new ThreadLocal<>();
    public static Map<String, DataSource> dataSourceMap = new HashMap<>(1);

    /**
     * Key used by the default setter and the default getters.
     */
    private static String DEFAULT_DATASOURCE_KEY = "DEFAULT";

    public static void setDefaultDataSource(DataSource dataSource) {
        dataSourceMap.put(DEFAULT_DATASOURCE_KEY, dataSource);
    }
    /**
     * An instance method, though it reads the same static map.
     */
    public DataSource getDefaultDataSource() {
        return dataSourceMap.get(DEFAULT_DATASOURCE_KEY);
    }

    /**
     * SneakyThrows lets the checked SQLException from getConnection escape without a throws
     * clause.
     */
    @SneakyThrows
    public static BaseExecutor getDefaultExecutor() {
        return getExecutor(DEFAULT_DATASOURCE_KEY);
    }

    @SneakyThrows
    public static BaseExecutor getExecutor(String key) {
        BaseExecutor executor = get().get(key);
        if (executor == null) {
            DataSource dataSource = dataSourceMap.get(key);
            // An unregistered key fails here, before any connection is opened.
            Assert.notNull(dataSource, "数据源不存在！");
            executor = new SimpleExecutor(JdbcTransactionFactory.getJdbcTransaction(dataSource.getConnection()));
            // 放入当前线程的ThreadLocalMap中
            get().put(key, executor);
        }
        return executor;
    }

    /**
     * Replaces the whole cache of the calling thread.
     */
    public static void set(Map<String, BaseExecutor> map) {
        threadExecutorMap.set(map);
    }

    public static void remove() {
        threadExecutorMap.remove();
    }

    /**
     * Creates the thread's map lazily, so callers never get null.
     */
    public static Map<String, BaseExecutor> get() {
        Map<String, BaseExecutor> executorMap = threadExecutorMap.get();
        if (executorMap == null) {
            threadExecutorMap.set(new HashMap<>(5));
            executorMap = threadExecutorMap.get();
        }
        return executorMap;
    }
}
