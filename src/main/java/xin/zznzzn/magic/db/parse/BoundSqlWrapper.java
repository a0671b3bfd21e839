/*
 * An empty class; with no fields, @Data adds only equals, hashCode and toString.
 */
package xin.zznzzn.magic.db.parse;

import lombok.Data;

@Data
public class BoundSqlWrapper {

}
