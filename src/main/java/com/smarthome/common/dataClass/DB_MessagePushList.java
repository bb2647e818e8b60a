/*
 * Holds the time and message text of one push entry as two strings. Both are empty until set and
 * are stored as given; the time is kept as text, not parsed.
 */
package com.smarthome.common.dataClass;

public class DB_MessagePushList {
	private String pushTime = ""; // 推送命令时间
	private String pushMessage = ""; // 推送命令信息
	public void setPushTime(String data) {
		this.pushTime = data;
	}
	public void setPushMessage(String data) {
		this.pushMessage = data;
	}
	public String getPushTime() {
		return pushTime;
	}
	public String getPushMessage() {
		return pushMessage;
	}
}
