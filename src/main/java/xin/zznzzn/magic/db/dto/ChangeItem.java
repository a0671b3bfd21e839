/*
 * Holds one schema change: the kind of object it targets, whether it adds, changes or deletes, and
 * its SQL script. The constructor leaves script null until the setter fills it.
 */
package xin.zznzzn.magic.db.dto;

import lombok.Data;
import xin.zznzzn.enums.ChangeType;
import xin.zznzzn.magic.db.enums.TargetType;

/**
 * 变更项
 */
@Data
public class ChangeItem {

    /**
     * 修改对象
     */
    private TargetType targetType;
    /**
     * 变更类型
     */
    private ChangeType changeType;
    /**
     * 变更脚本
     */
    private String script;

    public ChangeItem(TargetType targetType, ChangeType changeType) {
        this.targetType = targetType;
        this.changeType = changeType;
    }
}
