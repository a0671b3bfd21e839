/*
 * Hands out one shared pass-through type handler through an enum singleton. Parameters go to the
 * driver with setObject, and results come back with getObject by column name, by index, or from a
 * callable statement. The driver's own Java type mapping therefore decides each value's type, and
 * the jdbcType argument is never read.
 */
package xin.zznzzn.magic.db.type;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;

/**
 * 类型处理器注册表
 */
public enum TypeHandlerRegistry {

    /**
     * The single enum constant, so the handler field below exists once per class loader.
     */
    INSTANCE;

    /**
     * Reads and writes values as the driver gives them.
     */
    private final TypeHandler<Object> unknownTypeHandler = new TypeHandler<Object>() {

        @Override
        public void setParameter(PreparedStatement ps, int i, Object parameter, JdbcType jdbcType) throws SQLException {
            ps.setObject(i, parameter);
        }

        @Override
        public Object getResult(ResultSet rs, String columnName) throws SQLException {
            return rs.getObject(columnName);
        }

        @Override
        public Object getResult(ResultSet rs, int columnIndex) throws SQLException {
            return rs.getObject(columnIndex);
        }

        @Override
        public Object getResult(CallableStatement cs, int columnIndex) throws SQLException {
            return cs.getObject(columnIndex);
        }
    };

    /**
     * Returns the same handler object on every call.
     */
    public TypeHandler<Object> getUnknownTypeHandler() {
        return unknownTypeHandler;
    }
}
