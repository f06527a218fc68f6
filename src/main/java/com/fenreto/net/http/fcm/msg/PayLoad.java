/*
 * Holds the strings of a message's notification object under FCM's key names. Each setter only
 * stores its value, and an unset field stays null, which Gson omits. For example, setting only
 * title and body gives {"title":"T","body":"B"}, as FCMTest checks.
 */
package com.fenreto.net.http.fcm.msg;

/**
 * The "notification" object of an FCM message.
 */
public class PayLoad {
	private String title;
	private String body;
	private String icon;
	private String sound;
	private String badge;
	private String tag;
	private String color;
	private String click_action;
	private String body_loc_key;

	public void setTitle(String title) {
		this.title = title;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setClick_action(String click_action) {
		this.click_action = click_action;
	}
	public void setBody_loc_key(String body_loc_key) {
		this.body_loc_key = body_loc_key;
	}
}
