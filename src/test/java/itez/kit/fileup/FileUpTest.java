/*
 * Runs one contract check against the local, Qiniu and Tencent storage implementations. The cloud
 * ones are pointed through EProp at in-process HTTP servers from the stubs package, started on
 * free ports and given fixed credentials and bucket names. Each test sets EProp before
 * constructing its implementation, because the cloud constructors read those fields.
 */
package itez.kit.fileup;

import static org.junit.Assert.*;

import itez.kit.EProp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.CosServer;
import stubs.QiNiuServer;

public class FileUpTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 三种存储方案共同遵守IFileUp的约定 */
	private void check(IFileUp io) throws Exception {
		File file = tmp.newFile("a.txt");
		Files.write(file.toPath(), "one".getBytes(StandardCharsets.UTF_8));
		String first = io.upload(file, "x/y");
		// Two uploads of the same file without overwrite must get different unique paths.
		String second = io.upload(file, "x/y", false);
		assertNotEquals(first, second);
		assertTrue(first, first.startsWith("x/y/") && first.endsWith(".txt"));

		assertEquals("x/y/a.txt", io.upload(file, "x/y", true));
		Files.write(file.toPath(), "second".getBytes(StandardCharsets.UTF_8));
		// The second overwrite keeps the path a.txt and replaces "one" (3 bytes) with "second" (6
		// bytes).
		assertEquals("x/y/a.txt", io.upload(file, "x/y", true));

		List<FileItem> items = io.list("x/y");
		// Three objects: the two uniquely named copies and a.txt.
		assertEquals(3, items.size());
		for (FileItem item : items) {
			assertEquals(item.getPath().equals("x/y/a.txt") ? 6 : 3, item.getSize());
			assertTrue(item.getLastModified() > 0);
		}

		assertTrue(io.remove(first));
		// Deleting the same path twice must give false the second time; this is why TencentImpl
		// checks that the key exists first.
		assertFalse(io.remove(first));
		assertEquals(2, io.list("x/y").size());
	}

	@Test
	public void local() throws Exception {
		// Expects the factory to give LocalImpl, as with the default FileStorePlan of local.
		assertTrue(EFileFactory.me.getFileIO() instanceof LocalImpl);
		EProp.FileStoreDir = tmp.newFolder("upload").getPath();
		check(new LocalImpl());
	}

	@Test
	public void qiniu() throws Exception {
		// The host has no scheme; QiNiuImpl talks plain http to it.
		EProp.QiNiuHost = "127.0.0.1:" + QiNiuServer.start(0).getAddress().getPort();
		EProp.QiNiuAccessKey = "ak";
		EProp.QiNiuSecretKey = "sk";
		EProp.QiNiuBucket = "bucket";
		check(new QiNiuImpl());
	}

	@Test
	public void tencent() throws Exception {
		EProp.TencentEndpoint = "127.0.0.1:" + CosServer.start(0).getAddress().getPort();
		EProp.TencentSecretId = "id";
		EProp.TencentSecretKey = "key";
		// ClientConfig requires a region even though the endpoint decides the host.
		EProp.TencentRegion = "ap-guangzhou";
		EProp.TencentBucket = "bucket-1250000000";
		check(new TencentImpl());
	}
}
