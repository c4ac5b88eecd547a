/*
 * Callback through which a result is handed back as a single string.
 */
package basic.util;

/**
 * 回填数据
 * 
 */
public interface IHandleBack {

	void iHandleBack(String data);
}
