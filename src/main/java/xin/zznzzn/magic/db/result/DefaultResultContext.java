/*
 * Keeps the latest result passed to nextResultObject and how many have been passed; before the
 * first call the object is null and the count is zero.
 */
package xin.zznzzn.magic.db.result;

public class DefaultResultContext<T> implements ResultContext<T> {

    // 当前结果对象
    private T resultObject = null;
    // 已处理结果数量
    private int resultCount = 0;

    @Override
    public T getResultObject() {
        return resultObject;
    }

    @Override
    public int getResultCount() {
        return resultCount;
    }

    public void nextResultObject(T resultObject) {
        resultCount++;
        this.resultObject = resultObject;
    }
}
