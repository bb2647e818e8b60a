/*
 * Looks up a scene from recognized speech text and sends a command to run it. searchScene strips
 * punctuation from the text and from each scene name in MyArrayList.sceneList and tests whether
 * the text contains the name, first as given and then converted to Traditional characters. It
 * returns the first match's id and records in isShow whether that scene's mode is above zero.
 * executScene passes a scene id to DataSend.
 */
package com.valsalin;

import android.content.Context;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ContextUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import taobe.tec.jcc.JChineseConvertor;

public class Voice_ExecuteScene{
	private Context ctx=ContextUtil.getInstance();
	public boolean isShow=false;
	/**
	 * category=场景  key=场景名字  value=场景ID
	 * @param mSceneName 
	 * @return
	 */
	public int searchScene(String mSceneName){
		String converterStr = "";
		int bResult=0;
		try {
			JChineseConvertor jChineseConvertor = JChineseConvertor.getInstance();
			for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
				if(this.containsAny(StringFilter(mSceneName), StringFilter(MyArrayList.sceneList.get(i).getSceneName()))){  //简体查询
					if(MyArrayList.sceneList.get(i).getSceneMode()>0){
						isShow = true;
					}else{
						isShow = false;
					}
					bResult=MyArrayList.sceneList.get(i).getSceneId();
					break;
				}else{
					converterStr = jChineseConvertor.s2t(mSceneName);
					if (this.containsAny(StringFilter(converterStr), StringFilter(MyArrayList.sceneList.get(i).getSceneName()))){  //繁体查询
						if(MyArrayList.sceneList.get(i).getSceneMode()>0){
							isShow = true;
						}else{
							isShow = false;
						}
						bResult =MyArrayList.sceneList.get(i).getSceneId();
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			bResult=0;
		}
		if(bResult == 0){  
			if (ctx.getResources().getConfiguration().locale.getCountry().equals("CN")) {
				Toast.makeText(
						ctx,
						ctx.getResources().getString(
								R.string.nofindContent_Toast)+":"+mSceneName,
						Toast.LENGTH_SHORT).show();
			} else if (ctx.getResources().getConfiguration().locale.getCountry().equals("TW")) {
				Toast.makeText(
						ctx,
						ctx.getResources().getString(
								R.string.nofindContent_Toast)+":"+converterStr,
						Toast.LENGTH_SHORT).show();
			}
		}
		return bResult;
	}
	
	private boolean containsAny(String in, String any) {  
		return in.contains(any);
	}  
	
	/**
	 * 执行场景
	 * @param sceneId
	 */
	public void executScene(int sceneId){
		DataSend.hostManagement(false, (byte)0, 
				(byte)3, new byte[]{
			6,(byte)sceneId});
	}
	
	/*********************获取语音识别到的搜索结果信息，并过滤掉是非法字符**************************/
	private String StringFilter(String str) throws PatternSyntaxException {
			// 清除掉所有特殊字符
			String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			return m.replaceAll("").trim();
	}
}
