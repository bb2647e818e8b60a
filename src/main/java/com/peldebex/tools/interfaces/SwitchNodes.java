/*
 * Contract with one method that takes a device id for GetNodes.
 */
package com.peldebex.tools.interfaces;

public interface SwitchNodes {
    void GetNodes(int DeviceId);
}
