/*
 * Redeclares MyBatis's handleToken: token content goes in, replacement text comes out.
 */
package xin.zznzzn.magic.db.parse;

/**
 * sql语句翻译处理器
 *
 */
public interface TokenHandler extends org.apache.ibatis.parsing.TokenHandler {
	String handleToken(String content);
}
