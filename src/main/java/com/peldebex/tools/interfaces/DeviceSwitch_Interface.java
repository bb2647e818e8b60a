/*
 * Callback contract with a single method for updating device state.
 */
package com.peldebex.tools.interfaces;

public interface DeviceSwitch_Interface {
    void UpdateDeviceState();
}
