/*
 * Stores one scene's id, name, sort order, icon, mode and camera position. Setters write each
 * value and getters return it as is.
 */
package com.smarthome.common.dataClass;

public class DB_SceneList {
	private int sceneId = 0;
	/**
	 * sceneName starts as an empty string, not null. Passing null to setSceneName replaces it, and
	 * getSceneName then returns null.
	 */
	private String sceneName = "";
	private int sceneSort = 0;
	private int sceneIcon = 0;
	private int sceneMode = 0;
	private int cameraPosition = 0;

	public void setSceneId(int data)
	{
		sceneId = data;
	}
	public void setSceneName(String data)
	{
		sceneName = data;
	}
	public void setSceneSort(int data)
	{
		sceneSort = data;
	}
	public void setSceneIcon(int data)
	{
		sceneIcon = data;
	}
	public void setSceneMode(int data)
	{
		sceneMode = data;
	}
	public void setCameraPosition(int data)
	{
		cameraPosition = data;
	}
	public int getSceneId()
	{
		return sceneId;
	}
	public String getSceneName()
	{
		return sceneName;
	}
	public int getSceneSort()
	{
		return sceneSort;
	}
	public int getSceneIcon()
	{
		return sceneIcon;
	}
	public int getSceneMode()
	{
		return sceneMode;
	}	
	public int getCameraPosition()
	{
		return cameraPosition;
	}	
}
