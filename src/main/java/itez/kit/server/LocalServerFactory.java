/*
 * Singleton that lazily creates one LocalServer and starts it, either with defaults
 * (src/main/webapp, port 80, context "/", 5-second scan) or with the given settings. Whichever of
 * setServer or start runs first decides the server. Later start calls reuse that server and ignore
 * their arguments.
 */
package itez.kit.server;

import com.jfinal.kit.PathKit;

/**
 * 本地服务器工厂类
 */
public class LocalServerFactory {
	public static final LocalServerFactory me = new LocalServerFactory();

	private LocalServerFactory() {
	}

	private LocalServer server = null;

	private static final String DEFAULT_WEB_APP_DIR = "src/main/webapp";
	private static final int DEFAULT_PORT = 80;
	private static final int DEFAULT_SCANINTERVALSECONDS = 5;

	/**
	 * 设置LocalServer实例
	 * @param server
	 */
	public void setServer(LocalServer server) {
		this.server = server;
	}

	public void start() {
		if (server == null) {
			server = new LocalServer(DEFAULT_WEB_APP_DIR, DEFAULT_PORT, "/", DEFAULT_SCANINTERVALSECONDS);
		}
		server.start();
	}

	public void start(String webAppDir, int port, String context, int scanIntervalSeconds) {
		if (server == null) {
			server = new LocalServer(webAppDir, port, context, scanIntervalSeconds);
		}
		server.start();
	}

	/**
	 * Splits the classpath root on its separator style and returns the third segment from the end.
	 * For D:\app\myweb\WEB-INF\classes\ the split gives [D:, app, myweb, WEB-INF, classes], since
	 * split drops the trailing empty piece, and the result is myweb.
	 */
	private static String detectWebAppDir() {
		String[] sp = null;
		String rootClassPath = PathKit.getRootClassPath();
		// The backslash form is tried first, for Windows paths; a path with neither form of
		// WEB-INF throws.
		if (rootClassPath.indexOf("\\WEB-INF\\") != -1) {
			sp = rootClassPath.split("\\\\");
		} else if (rootClassPath.indexOf("/WEB-INF/") != -1) {
			sp = rootClassPath.split("/");
		} else {
			throw new RuntimeException("WEB-INF directory not found.");
		}
		return sp[sp.length - 3];
	}
}
