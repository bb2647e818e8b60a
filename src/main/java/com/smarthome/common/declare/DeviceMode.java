/*
 * Defines six int constants valued 1 to 6; 0, the default of an unset int, matches none of them.
 */
package com.smarthome.common.declare;

public class DeviceMode {

	// 灯光部
	public static final int LIGHTING_MANAGEMENT = 1;
	// 用电部
	public static final int ELECTRICAL_MANAGEMENT = 2;
	// 安防部
	public static final int SAFETY_MANAGEMENT = 3;
	// 环境调控部
	public static final int ENVIROMENTAL_MANAGEMENT = 4;
	// 健康部
	public static final int HEALTH_MANAGEMENT = 5;
	// 综合部
	public static final int INTEGRATED_MANAGEMENT = 6;

}
