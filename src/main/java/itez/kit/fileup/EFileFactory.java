/*
 * Holds one shared IFileUp behind the singleton me. getFileIO picks it lazily from
 * EProp.FileStorePlan on the first call, unless setFileIO installed one earlier. A custom
 * implementation must be set before that first call, since afterwards the cached instance is
 * returned.
 */
package itez.kit.fileup;

import itez.kit.ELog;
import itez.kit.EProp;
import itez.kit.log.ELogBase;

/**
 * 文件上传接口工厂
 * <pre>
 * 可在项目开始前切换为其它云存储方案
 * 如：EFileFactory.me.setFileIO(new TencentImpl());
 * </pre>
 */
public final class EFileFactory {
	private static final ELogBase log = ELog.log(EFileFactory.class);
	public static final EFileFactory me = new EFileFactory();

	private EFileFactory() {
	}

	private IFileUp io = null;

	/**
	 * 设置文件上传接口实例
	 * @param io
	 */
	public void setFileIO(IFileUp io) {
		this.io = io;
	}

	/**
	 * 获取当前待用的文件上传接口实例
	 * @return
	 */
	public IFileUp getFileIO() {
		if (null == io) {
			// Matching is case-insensitive, so "QiNiu" and "qiniu" both select QiNiuImpl; any
			// other value, including an unknown name, falls back to LocalImpl.
			String fileStorePlan = EProp.FileStorePlan.toLowerCase();
			log.info("文件上传方案：{}", fileStorePlan);
			if (fileStorePlan.equals("qiniu")) {
				io = new QiNiuImpl();
			} else if (fileStorePlan.equals("tencent")) {
				io = new TencentImpl();
			} else {
				io = new LocalImpl();
			}
		}
		return io;
	}
}
