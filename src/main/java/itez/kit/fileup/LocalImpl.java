/*
 * Stores uploads as ordinary files under EProp.FileStoreDir, which is read on each call, so a
 * changed setting takes effect at once. The relative paths returned by upload are the same ones
 * that list returns and remove accepts.
 */
package itez.kit.fileup;

import itez.kit.EProp;
import itez.kit.exception.ErrException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件存储，存放于EProp.FileStoreDir目录下
 */
public class LocalImpl implements IFileUp {

	@Override
	public String upload(File file, String prefix) {
		return upload(file, prefix, false);
	}

	@Override
	public String upload(File file, String prefix, boolean overwrite) {
		String path = FileItem.storePath(file, prefix, overwrite);
		File target = new File(EProp.FileStoreDir, path);
		// Creates missing prefix folders. An existing target is replaced, which is how overwrite
		// mode updates a file in place.
		target.getParentFile().mkdirs();
		try {
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new ErrException("文件上传失败：" + path, e);
		}
		return path;
	}

	@Override
	public List<FileItem> list(String prefix) {
		List<FileItem> items = new ArrayList<>();
		// Lists only regular files directly inside the prefix folder. A missing folder makes
		// listFiles give null, and the result is then an empty list.
		File[] files = new File(EProp.FileStoreDir, prefix).listFiles(File::isFile);
		if (files != null) {
			for (File f : files) {
				items.add(new FileItem(prefix + "/" + f.getName(), f.length(), f.lastModified()));
			}
		}
		return items;
	}

	@Override
	public boolean remove(String deleteName) {
		// Returns false when the file is absent or cannot be deleted.
		return new File(EProp.FileStoreDir, deleteName).delete();
	}
}
