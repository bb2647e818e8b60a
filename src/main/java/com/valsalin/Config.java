/*
 * Holds app-wide static settings: a language tag, a numeric property code, and flags for sounds
 * and volume display. Each setter maps an index to its stored value and keeps the index and the
 * value in step.
 */
package com.valsalin;

public class Config {
	public static int DIALOG_THEME=16777217;
	public static String CURRENT_LANGUAGE="cmn-Hans-CN";
	private static int CURRENT_LANGUAGE_INDEX=0;
	public static int CURRENT_PROP=20000;
	private static int CURRENT_PROP_INDEX=0;
	public static boolean PLAY_START_SOUND=true;
	public static boolean PLAY_END_SOUND=true;
	public static boolean DIALOG_TIPS_SOUND=true;
	public static boolean SHOW_VOL=true;
	public static String getCurrentLanguage() {
		return CURRENT_LANGUAGE;
	}
	public static int getCurrentLanguageIndex() {
		return CURRENT_LANGUAGE_INDEX;
	}
	/**
	 * Indices 1 and 2 select yue-Hans-CN and en-GB; any other index, such as 7 or -1, falls back
	 * to cmn-Hans-CN and stores index 0.
	 */
	public static void setCurrentLanguageIndex(int currentLanguage) {
		switch(currentLanguage){
		case 1:
			Config.CURRENT_LANGUAGE="yue-Hans-CN";
			currentLanguage=1;
			break;
		case 2:
			Config.CURRENT_LANGUAGE="en-GB";
			currentLanguage=2;
			break;
		default:
			Config.CURRENT_LANGUAGE="cmn-Hans-CN";
			currentLanguage=0;
			break;
		}
		CURRENT_LANGUAGE_INDEX=currentLanguage; 
	}
	public static int getCurrentPropIndex() {
		return CURRENT_PROP_INDEX;
	}
	/**
	 * Indices 1 to 9 each select a fixed code, so 3 gives 10001. Any other index restores the
	 * default 20000 with index 0, which matches the initial field values.
	 */
	public static void setCurrentPropIndex(int currentProp) {
		switch(currentProp){
		case 1:
			Config.CURRENT_PROP=10005;
			currentProp=1;
			break;
		case 2:
			Config.CURRENT_PROP=10060;
			currentProp=2;
			break;
		case 3:
			Config.CURRENT_PROP=10001;
			currentProp=3;
			break;
		case 4:
			Config.CURRENT_PROP=10002;
			currentProp=4;
			break;
		case 5:
			Config.CURRENT_PROP=10003;
			currentProp=5;
			break;
		case 6:
			Config.CURRENT_PROP=10004;
			currentProp=6;
			break;
		case 7:
			Config.CURRENT_PROP=10007;
			currentProp=7;
			break;
		case 8:
			Config.CURRENT_PROP=10006;
			currentProp=8;
			break;
		case 9:
			Config.CURRENT_PROP=10008;
			currentProp=9;
			break;
		default:
			Config.CURRENT_PROP=20000;
			currentProp=0;
		}
		CURRENT_PROP_INDEX=currentProp; 
	}
	
}
