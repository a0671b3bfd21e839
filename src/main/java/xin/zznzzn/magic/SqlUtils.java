/*
 * Opens a MyBatis SqlSession with auto-commit on when the object is built, keeps it for the
 * object's life, and runs "select version()" on that session's JDBC connection, returning the
 * first column of the first row.
 */
package xin.zznzzn.magic;

import cn.hutool.core.io.IoUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import lombok.Data;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xin.zznzzn.magic.exception.JsSqlException;

@Data
public class SqlUtils {
    private static final Logger log = LoggerFactory.getLogger(SqlUtils.class);

    SqlSessionFactory sqlSessionFactory = null;
    
    SqlSession sqlSession = null;

    public SqlUtils(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
        this.sqlSession = sqlSessionFactory.openSession(true);
    }

    public String getVersion() {
        PreparedStatement statement = null;
        try {
            String sql = "select version()";
            statement = sqlSession.getConnection().prepareStatement(sql);
            ResultSet resultSet = statement.executeQuery();
            // Only the first row is read; the method returns from inside the loop, so a second row
            // is never fetched.
            while (resultSet.next()) {
                String version = resultSet.getString(1);
                statement.close();
                return version;
            }
            statement.close();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The cause is logged with its stack trace, but only its message is carried into the
            // JsSqlException.
            throw new JsSqlException(e.getMessage());
        } finally {
            IoUtil.close(statement);
        }
        // Reached only when the query returns no rows.
        return null;
    }

    @Override
    protected void finalize() throws Throwable {

    }

}
