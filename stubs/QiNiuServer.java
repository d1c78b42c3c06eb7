package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;

/**
 * 七牛云对象存储的本地替身(stand-in)，只服务QiNiuImpl经七牛SDK发出的请求：
 * 表单上传 POST /，列举 GET /list，删除 POST /delete/{EncodedEntryURI}（不存在时返回612）。
 * 文件内容保存在内存中。手动运行：java stubs/QiNiuServer.java PORT
 */
public class QiNiuServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		Map<String, byte[]> files = new ConcurrentSkipListMap<>();
		Map<String, Long> putTimes = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			int code = 200;
			String out = "{}";
			if (path.equals("/")) {
				Map<String, String> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
				String key = form.get("key");
				// The token field is never checked, unlike Qiniu, which rejects uploads lacking a
				// valid token.
				files.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
				putTimes.put(key, System.currentTimeMillis() * 10000); // 单位100纳秒
				out = "{\"key\":\"" + key + "\"}";
			} else if (path.equals("/list")) {
				String prefix = "";
				for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
					if (pair.startsWith("prefix="))
						prefix = URLDecoder.decode(pair.substring(7), "UTF-8");
				}
				StringJoiner items = new StringJoiner(",");
				for (String key : files.keySet()) {
					// 以"/"为分隔符，只列出该目录下的文件
					if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0)
						items.add(String.format("{\"key\":\"%s\",\"fsize\":%d,\"putTime\":%d}", key, files.get(key).length, putTimes.get(key)));
				}
				// Limit is ignored and the marker is always empty, so every match comes back at
				// once, unlike Qiniu's paged listing.
				out = "{\"marker\":\"\",\"items\":[" + items + "]}";
			} else if (path.startsWith("/delete/")) {
				String entry = new String(Base64.getUrlDecoder().decode(path.substring(8)), StandardCharsets.UTF_8);
				if (files.remove(entry.substring(entry.indexOf(':') + 1)) == null) {
					code = 612;
					out = "{\"error\":\"no such file or directory\"}";
				}
			} else {
				code = 404;
				out = "{\"error\":\"not found\"}";
			}
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
			ex.sendResponseHeaders(code, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}

	/**
	 * 解析multipart/form-data，字段值按ISO-8859-1保留原始字节
	 */
	private static Map<String, String> multipart(String contentType, byte[] body) {
		Map<String, String> form = new HashMap<>();
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int name = part.indexOf("name=\"") + 6;
			int content = part.indexOf("\r\n\r\n") + 4;
			if (name > 5 && content > 3)
				form.put(part.substring(name, part.indexOf('"', name)), part.substring(content, part.length() - 2));
		}
		return form;
	}
}
