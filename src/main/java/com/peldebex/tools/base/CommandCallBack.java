/*
 * Holds one static listener and forwards a boolean or an int result to its receiveHostInfo.
 * Calling callBack before setCommandCallback throws a NullPointerException.
 */
package com.peldebex.tools.base;

import com.peldebex.tools.interfaces.IRegisterDataListenter;

public class CommandCallBack {
	private static IRegisterDataListenter iRegister;
	public static void setCommandCallback(IRegisterDataListenter iRegisterDataListenter){
		iRegister = iRegisterDataListenter;
	}
	public static void callBack(boolean isOk){
		iRegister.receiveHostInfo(isOk);
	}
	public static void callBack(int id){
		iRegister.receiveHostInfo(id);
	}
}
