/*
 * Builds a random UUID and strips its hyphens, giving 32 hex characters.
 */
package itez.kit;

import java.util.UUID;

/**
 * 唯一标识生成器
 */
public class EUid {

	public static String generator() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
