package com.peldebex.tools.versionUpdate;

/**
 * 更新信息：the latest version name and the URL of its APK, as read from the update server.
 */
public class UpdataInfo {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
