/*
 * Wraps a single scene id, defaulting to 0, with one setter and one getter.
 */
package com.smarthome.common.dataClass;

public class DB_BackstageInitSceneList {
	private int sceneId = 0;

	public void setSceneId(int data) {
		sceneId = data;
	}

	public int getSceneId() {
		return sceneId;
	}
}
