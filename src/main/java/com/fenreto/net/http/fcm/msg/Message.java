/*
 * Builds the JSON body of an FCM send. Each field stays null until its setter stores a value, and
 * Gson leaves null fields out, so the body carries only the keys that were set.
 */
package com.fenreto.net.http.fcm.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * The request body of FCM's legacy HTTP API: the field names are FCM's JSON keys.
 */
public class Message {
	private String to;
	private List<String> registration_ids;
	private String collapse_key;
	private String priority;
	/**
	 * The flags and time_to_live use Boolean and Long wrappers rather than primitives, so an unset
	 * one stays null and is omitted instead of being sent as false or 0.
	 */
	private Boolean content_available;
	private Boolean mutable_content;
	private Boolean delay_while_idle;
	private Long time_to_live;
	private String restricted_package_name;
	private Boolean dry_run;
	/**
	 * Gson serializes whatever object is given here, so a Map from "k" to "v" becomes {"k":"v"}.
	 */
	private Object data;
	private PayLoad notification;

	public void setTo(String to) {
		this.to = to;
	}
	public void addRegistration_id(String registration_id) {
		// The list is created on the first add, so a message that never gets a token has no
		// registration_ids key at all rather than an empty array.
		if (registration_ids == null)
			registration_ids = new ArrayList<String>();
		// Duplicates are kept: adding "a" twice sends ["a","a"].
		registration_ids.add(registration_id);
	}
	public void setCollapse_key(String collapse_key) {
		this.collapse_key = collapse_key;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public void setContent_available(Boolean content_available) {
		this.content_available = content_available;
	}
	public void setMutable_content(Boolean mutable_content) {
		this.mutable_content = mutable_content;
	}
	public void setDelay_while_idle(Boolean delay_while_idle) {
		this.delay_while_idle = delay_while_idle;
	}
	public void setTime_to_live(Long time_to_live) {
		this.time_to_live = time_to_live;
	}
	public void setRestricted_package_name(String restricted_package_name) {
		this.restricted_package_name = restricted_package_name;
	}
	public void setDry_run(Boolean dry_run) {
		this.dry_run = dry_run;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public void setNotification(PayLoad notification) {
		this.notification = notification;
	}
}
