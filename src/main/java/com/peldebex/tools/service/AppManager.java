/*
 * Holds one Activity in a public static field that any code can read or replace.
 */
package com.peldebex.tools.service;

import android.app.Activity;

public class AppManager {
    public static Activity context;//全局保存的主界面Activity

}
