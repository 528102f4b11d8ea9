/*
 * Supplies the error-code enum that download callbacks report; ERROR_BASE is its only value.
 */
package android.aracy.support.assist;

public class DownLoadManager {
	public enum ERRORCODE {
		ERROR_BASE
	}
}
