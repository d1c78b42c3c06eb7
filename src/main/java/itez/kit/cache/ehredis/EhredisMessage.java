/*
 * Serializable value describing one cache change (put, remove or remove-all) for a named cache and
 * key, tagged with the sender's client id; all fields are set in the constructor and exposed only
 * through getters.
 */
package itez.kit.cache.ehredis;

import java.io.Serializable;

/**
 * 多级缓存同步消息，通过Redis频道发给其它节点
 */
public class EhredisMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum ACTION {
		PUT, REMOVE, REMOVEALL
	}

	private String clientId;
	private ACTION action;
	private String cacheName;
	private Object key;

	public EhredisMessage(String clientId, ACTION action, String cacheName, Object key) {
		this.clientId = clientId;
		this.action = action;
		this.cacheName = cacheName;
		this.key = key;
	}

	public String getClientId() {
		return clientId;
	}

	public ACTION getAction() {
		return action;
	}

	public String getCacheName() {
		return cacheName;
	}

	public Object getKey() {
		return key;
	}
}
