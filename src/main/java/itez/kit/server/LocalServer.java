/*
 * Stores the web app folder, port, context path and scan interval, and passes them to JFinal's
 * ServerFactory to build and launch a Jetty server; each call to start builds a new server.
 */
package itez.kit.server;

import com.jfinal.server.jetty.ServerFactory;

/**
 * 本地开发服务器，基于JFinal的Jetty启动器
 */
public class LocalServer {
	private String webAppDir;
	private int port;
	private String context;
	private int scanIntervalSeconds;

	public LocalServer(String webAppDir, int port, String context, int scanIntervalSeconds) {
		this.webAppDir = webAppDir;
		this.port = port;
		this.context = context;
		this.scanIntervalSeconds = scanIntervalSeconds;
	}

	public void start() {
		ServerFactory.getServer(webAppDir, port, context, scanIntervalSeconds).start();
	}
}
