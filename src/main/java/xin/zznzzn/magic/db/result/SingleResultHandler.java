/*
 * Reads the first column of the first row only; when there are no rows, val stays null.
 */
package xin.zznzzn.magic.db.result;

import cn.hutool.core.util.ObjectUtil;

import java.sql.ResultSet;

import lombok.SneakyThrows;

public class SingleResultHandler implements ResultHandler {

    Object val;

    @SneakyThrows
    @Override
    public void handleResult(ResultSet resultSet) {
        if (resultSet.next()) {
            val = resultSet.getObject(1);
        }

    }

    /**
     * Null for values that ObjectUtil.isEmpty treats as empty, otherwise toString.
     */
    public String getSting() {
        return ObjectUtil.isEmpty(val) ? null : val.toString();
    }
}
