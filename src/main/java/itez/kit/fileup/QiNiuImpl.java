/*
 * Keeps files in a Qiniu bucket. The constructor builds the upload and bucket managers from the
 * access key, secret key and optional host in EProp, while the bucket name is read from EProp on
 * every call. upload signs a token and puts the file under the path from FileItem.storePath, list
 * reads one folder level, and remove deletes a single key. SDK failures in upload or list become
 * ErrException; in remove they become a false result.
 */
package itez.kit.fileup;

import com.qiniu.common.QiniuException;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.FileInfo;
import com.qiniu.util.Auth;

import itez.kit.EProp;
import itez.kit.exception.ErrException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 七牛云存储
 */
public class QiNiuImpl implements IFileUp {

	private Auth auth = Auth.create(EProp.QiNiuAccessKey, EProp.QiNiuSecretKey);
	private UploadManager uploadManager;
	private BucketManager bucketManager;

	public QiNiuImpl() {
		Configuration cfg;
		String host = EProp.QiNiuHost;
		// 指定了QiNiuHost时所有接口都走该地址(http)，否则使用SDK自动识别的区域
		if (host == null || host.isEmpty()) {
			cfg = new Configuration(Region.autoRegion());
		} else {
			// Every service role (upload, accelerated upload, rs, rsf, api) is sent to the one
			// configured address.
			cfg = new Configuration(new Region.Builder().srcUpHost(host).accUpHost(host).rsHost(host).rsfHost(host).apiHost(host).build());
			cfg.useHttpsDomains = false;
		}
		uploadManager = new UploadManager(cfg);
		bucketManager = new BucketManager(auth, cfg);
	}

	@Override
	public String upload(File file, String prefix) {
		return upload(file, prefix, false);
	}

	@Override
	public String upload(File file, String prefix, boolean overwrite) {
		String path = FileItem.storePath(file, prefix, overwrite);
		// 凭证指定key时允许覆盖同名文件
		String token = overwrite ? auth.uploadToken(EProp.QiNiuBucket, path) : auth.uploadToken(EProp.QiNiuBucket);
		try {
			uploadManager.put(file, path, token);
		} catch (QiniuException e) {
			throw new ErrException("文件上传失败：" + path, e);
		}
		return path;
	}

	@Override
	public List<FileItem> list(String prefix) {
		List<FileItem> items = new ArrayList<>();
		try {
			// A single page of up to 1000 keys, with no marker for later pages. The trailing "/"
			// and the "/" delimiter keep "x/y" from matching "x/yz/..." and leave out subfolders.
			// Dividing putTime by 10000 turns 100 ns units into milliseconds, the same unit
			// File.lastModified uses.
			for (FileInfo info : bucketManager.listFiles(EProp.QiNiuBucket, prefix + "/", null, 1000, "/").items) {
				// putTime单位为100纳秒
				items.add(new FileItem(info.key, info.fsize, info.putTime / 10000));
			}
		} catch (QiniuException e) {
			throw new ErrException("文件列表获取失败：" + prefix, e);
		}
		return items;
	}

	@Override
	public boolean remove(String deleteName) {
		try {
			// Any QiniuException, whatever its cause, gives false, so callers cannot tell a
			// missing key apart from another failure.
			bucketManager.delete(EProp.QiNiuBucket, deleteName);
			return true;
		} catch (QiniuException e) {
			return false;
		}
	}
}
