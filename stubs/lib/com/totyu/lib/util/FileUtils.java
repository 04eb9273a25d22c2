/* Stand-in for the totyu library's FileUtils (outside code that no registry serves). */
package com.totyu.lib.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
	/** The file name at the end of a URL or a path, without a query. */
	public static String getFileFullNameByUrl(String url) {
		if (url == null) {
			return "";
		}
		int query = url.indexOf('?');
		String path = query >= 0 ? url.substring(0, query) : url;
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1);
	}

	public static boolean copyFile(File src, File dest) {
		try {
			dest.getParentFile().mkdirs();
			Files.copy(src.toPath(), dest.toPath());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
