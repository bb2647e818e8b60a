/*
 * Listener contract with two receiveHostInfo overloads, taking an int or a boolean.
 */
package com.peldebex.tools.interfaces;

public interface IRegisterDataListenter {

    void receiveHostInfo(int iRType);

    void receiveHostInfo(boolean isOpenFile);

}
