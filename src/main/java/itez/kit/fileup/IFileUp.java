package itez.kit.fileup;

import java.io.File;
import java.util.List;

/**
 * 文件上传核心接口
 */
public interface IFileUp {

	/**
	 * 上传文件,同名文件不会相互覆盖
	 * @param file 待上传的文件
	 * @param prefix 存储的目录如 a/b/c 注意,不能包含"/"分隔符 异常案例：/a/b/c。返回文件完整路径地址 如：a/b/c/xx.png
	 */
	public String upload(File file, String prefix);

	/**
	 * 上传文件，覆盖同名文件，单一文件存储
	 * @param file 待上传的文件
	 * @param prefix 存储的目录如 a/b/c 注意,不能包含"/"分隔符 异常案例：/a/b/c。返回文件完整路径地址 如：a/b/c/xx.png
	 * @param overwrite 是否开启覆盖模式
	 */
	public String upload(File file, String prefix, boolean overwrite);

	/**
	 * 查询当前目录下所有文件
	 * @param prefix 根据prefix指定的路径进行查询
	 * @return
	 */
	public List<FileItem> list(String prefix);

	/**
	 * 删除某个文件 根据prefix指定的路径进行查询
	 * @param deleteName 如 a/b/c/xx.png
	 */
	public boolean remove(String deleteName);

}
