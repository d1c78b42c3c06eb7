/*
 * Keeps files in a Tencent COS bucket through a client built once in the constructor from the
 * region, credentials and optional endpoint in EProp; the bucket name is read on every call.
 * upload puts the file under the FileItem.storePath path, list reads one folder level through
 * listObjects, and remove uses the same listing to confirm the key exists before deleting it.
 */
package itez.kit.fileup;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.endpoint.EndpointBuilder;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.model.COSObjectSummary;
import com.qcloud.cos.model.ListObjectsRequest;
import com.qcloud.cos.region.Region;

import itez.kit.EProp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯云对象存储(COS)
 */
public class TencentImpl implements IFileUp {

	private COSClient client;

	public TencentImpl() {
		ClientConfig config = new ClientConfig(new Region(EProp.TencentRegion));
		String endpoint = EProp.TencentEndpoint;
		// 指定了TencentEndpoint时通过http访问该地址，否则使用区域默认地址
		if (endpoint != null && !endpoint.isEmpty()) {
			config.setHttpProtocol(HttpProtocol.http);
			// Both builders return the configured address, so bucket and service requests go to
			// that host without the bucket name in the host part.
			config.setEndpointBuilder(new EndpointBuilder() {
				@Override
				public String buildGeneralApiEndpoint(String bucketName) {
					return endpoint;
				}

				@Override
				public String buildGetServiceApiEndpoint() {
					return endpoint;
				}
			});
		}
		client = new COSClient(new BasicCOSCredentials(EProp.TencentSecretId, EProp.TencentSecretKey), config);
	}

	@Override
	public String upload(File file, String prefix) {
		return upload(file, prefix, false);
	}

	@Override
	public String upload(File file, String prefix, boolean overwrite) {
		String path = FileItem.storePath(file, prefix, overwrite);
		// COS replaces an existing key, so the overwrite flag only decides how the path is named.
		// SDK errors pass through as the SDK's own unchecked exceptions, not as ErrException.
		client.putObject(EProp.TencentBucket, path, file);
		return path;
	}

	@Override
	public List<FileItem> list(String prefix) {
		List<FileItem> items = new ArrayList<>();
		for (COSObjectSummary s : listObjects(prefix + "/")) {
			items.add(new FileItem(s.getKey(), s.getSize(), s.getLastModified().getTime()));
		}
		return items;
	}

	private List<COSObjectSummary> listObjects(String prefix) {
		// One request with the "/" delimiter and a limit of 1000 keys, so deeper keys and any keys
		// past the first page are not returned.
		return client.listObjects(new ListObjectsRequest(EProp.TencentBucket, prefix, null, "/", 1000)).getObjectSummaries();
	}

	/**
	 * COS删除不存在的对象同样成功，因此先确认对象存在
	 */
	@Override
	public boolean remove(String deleteName) {
		// The listing uses the full name as a prefix and can also return keys such as "a.txt.bak"
		// for "a.txt", so only an exact key match counts.
		if (listObjects(deleteName).stream().noneMatch(s -> s.getKey().equals(deleteName))) {
			return false;
		}
		client.deleteObject(EProp.TencentBucket, deleteName);
		return true;
	}
}
