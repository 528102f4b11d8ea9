/*
 * Pairs a File with a separately stored name string; both fields are public and mutable.
 */
package com.wanglu.passenger.util;

import java.io.File;

class FileInfo {
	public String fileName;
	public File file;
}
