/*
 * Runnable walkthrough of the kit. It logs the chosen plans, loads a value through the configured
 * cache with a loader, uploads a temporary file through the configured storage and lists the
 * folder as JSON, converts a map to JSON, back again and through the serializer, catches a failing
 * assertion as ErrException, and finally starts the local server. The cache and storage
 * implementations come from the factories, so what it runs depends on config.properties.
 */
package itez.kit;

import itez.kit.cache.ECacheFactory;
import itez.kit.cache.ICache;
import itez.kit.exception.EAssert;
import itez.kit.exception.ErrException;
import itez.kit.fileup.EFileFactory;
import itez.kit.fileup.IFileUp;
import itez.kit.json.EJsonBase;
import itez.kit.json.EJsonFactory;
import itez.kit.log.ELogBase;
import itez.kit.serializer.ESerializerKit;
import itez.kit.server.LocalServerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用示例：依次使用日志、缓存、文件存储、JSON、序列化和断言，最后启动本地服务器（端口取参数，默认8080）
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ELogBase log = ELog.log(Example.class);
		log.info("示例开始，缓存方案：{}，存储方案：{}", EProp.CachePlan, EProp.FileStorePlan);

		ICache cache = ECacheFactory.me.getCache();
		// With a cache that stores nothing, the loader still supplies the value, but has then
		// reports false.
		Object greeting = cache.get("example", "greeting", () -> "你好");
		log.info("缓存加载：{}，已缓存：{}", greeting, cache.has("example", "greeting"));

		File file = File.createTempFile("example", ".txt");
		Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		IFileUp io = EFileFactory.me.getFileIO();
		EJsonBase json = EJsonFactory.me.getJson();
		// Not in overwrite mode, so each run adds another file with a new unique name to the
		// example folder.
		log.info("上传：{}，目录内容：{}", io.upload(file, "example"), json.toJson(io.list("example")));

		Map<String, Object> data = new LinkedHashMap<>();
		data.put("name", "kit");
		data.put("version", 1);
		String text = json.toJson(data);
		log.info("JSON：{}，只保留name：{}，解析：{}", text, json.toJsonFilter(data, "name"), json.parse(text, Map.class));
		log.info("序列化往返：{}", ESerializerKit.deserialize(ESerializerKit.serialize(data)));

		try {
			// "".isEmpty() is true, so assertFalse throws with the given message.
			EAssert.assertFalse("".isEmpty(), "名称不能为空");
		} catch (ErrException e) {
			log.info("断言失败：{}", e.getMessage());
		}

		// A non-numeric first argument throws NumberFormatException.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		log.info("本地服务器：http://localhost:{}/", port);
		LocalServerFactory.me.start("src/main/webapp", port, "/", 0);
	}
}
