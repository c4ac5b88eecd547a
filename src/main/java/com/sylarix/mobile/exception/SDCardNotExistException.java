/*
 * Checked exception with a fixed message saying the SD card is absent; its constructor takes no
 * arguments.
 */
package com.sylarix.mobile.exception;

public class SDCardNotExistException extends Exception {

	public SDCardNotExistException() {
		super("SD卡不存在");
	}
}
