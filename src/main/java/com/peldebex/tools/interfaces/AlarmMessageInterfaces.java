/*
 * Callback contract with a single no-argument data refresh method.
 */
package com.peldebex.tools.interfaces;

public interface AlarmMessageInterfaces {
    void refreshData();
}
