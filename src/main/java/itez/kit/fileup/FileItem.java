/*
 * Holds a stored file's path, size and last-modified time, plus the path rule used by every upload
 * method in this package.
 */
package itez.kit.fileup;

import itez.kit.EUid;

import java.io.File;

/**
 * 已存储的文件
 */
public class FileItem {
	private String path;
	private long size;
	private long lastModified;

	public FileItem(String path, long size, long lastModified) {
		this.path = path;
		this.size = size;
		this.lastModified = lastModified;
	}

	/**
	 * 存储路径 prefix/name：覆盖模式使用原文件名，否则使用新的唯一文件名并保留扩展名
	 */
	static String storePath(File file, String prefix, boolean overwrite) {
		String name = file.getName();
		if (!overwrite) {
			// The extension starts at the last dot, so "a.tar.gz" keeps ".gz" and a name without a
			// dot gets none.
			int dot = name.lastIndexOf('.');
			name = EUid.generator() + (dot < 0 ? "" : name.substring(dot));
		}
		return prefix + "/" + name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public long getLastModified() {
		return lastModified;
	}
}
