/*
 * Read access to the current result object and the count of results so far.
 */
package xin.zznzzn.magic.db.result;

public interface ResultContext<T> {
	
	T getResultObject();

	int getResultCount();
}
