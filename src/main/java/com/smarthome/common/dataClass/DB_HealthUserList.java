package com.smarthome.common.dataClass;

/**
 * Plain mutable record for one health-profile user: identity and profile ints, a display name, and
 * four reminder ints for breakfast, lunch, dinner and sleep. Each setter stores its argument as
 * given and each getter returns it, so all ints start at 0 and the name starts empty.
 */
public class DB_HealthUserList {
	private int userId = 0; // 用户id
	private int sex = 0; // 性别
	private int age = 0; // 年龄
	private int iconId = 0; // 用户标识
	private String userName = ""; // 用户名称
	/**
	 * This class applies no range or meaning to the four reminder ints; whatever the caller sets
	 * is returned unchanged.
	 */
	private int breakfast = 0; // 早餐提醒
	private int lunch = 0; // 中餐提醒
	private int dinner = 0; // 晚餐提醒
	private int sleep = 0; // 睡眠提醒

	public void setUserId(int data) {
		this.userId = data;
	}

	public void setSex(int data) {
		this.sex = data;
	}

	public void setAge(int data) {
		this.age = data;
	}

	public void setIconId(int data) {
		this.iconId = data;
	}

	public void setUserName(String data) {
		this.userName = data;
	}

	public void setBreakfast(int data) {
		this.breakfast = data;
	}

	public void setLunch(int data) {
		this.lunch = data;
	}

	public void setDinner(int data) {
		this.dinner = data;
	}

	public void setSleep(int data) {
		this.sleep = data;
	}

	public int getUserId() {
		return userId;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public int getIconId() {
		return iconId;
	}

	public String getUserName() {
		return userName;
	}

	public int getBreakfast() {
		return breakfast;
	}

	public int getLunch() {
		return lunch;
	}

	public int getDinner() {
		return dinner;
	}

	public int getSleep() {
		return sleep;
	}

}
