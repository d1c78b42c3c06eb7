/*
 * In-memory HTTP server answering the object PUT, bucket-listing GET and DELETE requests of the
 * COS client, keyed by request path.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 腾讯云对象存储(COS)的本地替身(stand-in)，只服务TencentImpl经COS SDK发出的请求：
 * PUT对象（ETag为内容MD5），GET桶列举（XML，键按url编码），DELETE对象（与COS相同，不存在时也返回204）。
 * 文件内容保存在内存中。手动运行：java stubs/CosServer.java PORT
 */
public class CosServer {

	private static final DateTimeFormatter ISO8601 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		Map<String, byte[]> objects = new ConcurrentSkipListMap<>();
		Map<String, Long> modified = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String key = ex.getRequestURI().getPath().substring(1);
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] out = new byte[0];
			int code = 200;
			if (method.equals("PUT")) {
				objects.put(key, body);
				modified.put(key, System.currentTimeMillis());
				ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
			} else if (method.equals("GET") && key.isEmpty()) {
				String prefix = "";
				for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
					if (pair.startsWith("prefix="))
						prefix = URLDecoder.decode(pair.substring(7), "UTF-8");
				}
				// Unlike COS, no request signature is checked, and listing always reports
				// IsTruncated false, ignores max-keys and marker, and omits CommonPrefixes.
				StringBuilder xml = new StringBuilder("<ListBucketResult><IsTruncated>false</IsTruncated>");
				for (String k : objects.keySet()) {
					// 以"/"为分隔符，只列出该目录下的对象
					if (k.startsWith(prefix) && k.indexOf('/', prefix.length()) < 0) {
						byte[] data = objects.get(k);
						xml.append("<Contents><Key>").append(URLEncoder.encode(k, "UTF-8")).append("</Key><LastModified>")
								.append(ISO8601.format(Instant.ofEpochMilli(modified.get(k)))).append("</LastModified><ETag>\"")
								.append(md5(data)).append("\"</ETag><Size>").append(data.length).append("</Size></Contents>");
					}
				}
				out = xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/xml");
			} else if (method.equals("DELETE")) {
				objects.remove(key);
				code = 204;
			} else {
				code = 405;
			}
			ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		return server;
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
