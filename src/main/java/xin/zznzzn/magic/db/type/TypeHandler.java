package xin.zznzzn.magic.db.type;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;

public interface TypeHandler<T> {

    /**
     * Index i is the 1-based JDBC parameter position.
     */
    void setParameter(PreparedStatement ps, int i, T parameter, JdbcType jdbcType) throws SQLException;

    /**
     * Reads the value by column label.
     */
    T getResult(ResultSet rs, String columnName) throws SQLException ;
    /**
     * Gets the result.
     *
     * @param rs          the resultSet
     * @param columnIndex the columnIndex(start from 1)
     * @return the result
     * @throws SQLException if exist a sql exception
     */
    T getResult(ResultSet rs, int columnIndex) throws SQLException ;

    /**
     * Reads an OUT parameter by its 1-based position.
     */
    T getResult(CallableStatement cs, int columnIndex) throws SQLException;
}
