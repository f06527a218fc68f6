package com.fenreto.net.http.fcm.msg;

/**
 * Fluent builder. Every setter writes into one Message, so build() returns that same instance, and
 * later calls keep changing it.
 */
public class MessageBuilder {
	private Message msg;
	private PayLoad payLoad;
	public static final MessageBuilder newInstance() {
		return new MessageBuilder();
	}
	/**
	 * The Message is created on first use, so build() with no setters yields an empty Message.
	 */
	private synchronized Message message() {
		if(msg==null)
			msg = new Message();
		return msg;
	}
	/**
	 * The payload is attached as the notification only when a payload setter is first called. A
	 * builder using only message setters never calls setNotification.
	 */
	private PayLoad payload() {
		if(payLoad==null) {
			payLoad = new PayLoad();
			message().setNotification(payLoad);
		}
		return payLoad;
	}
	/**
	 * Private; instances come from newInstance().
	 */
	private MessageBuilder() {
	}
	
	/**
	 * This parameter specifies the recipient of a message. <br>
	 * The value must be a registration token, device group key, or single topic.
	 */
	public MessageBuilder to(final String to) {
		message().setTo(to);
		return this;
	}

	/**
	 * Each call passes one more token to the message, so call it once per target.
	 */
	public MessageBuilder addRegistration_id(final String registration_id) {
		message().addRegistration_id(registration_id);
		return this;
	}
	/**
	 * This parameter identifies a group of messages (e.g., with collapse_key: "Updates Available")
	 *  that can be collapsed, so that only the last message gets sent when delivery can be resumed.
	 */
	public MessageBuilder collapse_key(final String collapse_key) {
		message().setCollapse_key(collapse_key);
		return this;
	}
	/**
	 * Sets the priority of the message. <br/>
	 * Valid values are "normal" and "high." On iOS, these correspond to APNs priorities 5 and 10. <br/>
	 * By default, messages are sent with normal priority. <br/>
	 *  <i>Normal priority</i> optimizes the client app's battery consumption, and should be used unless immediate delivery is required. 
	 *  For messages with normal priority, the app may receive the message with unspecified 
	 *  	delay.When a message is sent with high priority, it is sent immediately 
	 *  	and the app can wake a sleeping device and open a network connection to your server.
	 * @param priority high|normal
	 */
	public MessageBuilder priority(final String priority) {
		message().setPriority(priority); 
		return this;
	}
	
	public MessageBuilder content_available(Boolean content_available) {
		message().setContent_available(content_available);
		return this;
	}
	
	public MessageBuilder mutable_content(Boolean mutable_content) {
		message().setMutable_content(mutable_content);
		return this;
	}
	
	public MessageBuilder delay_while_idle(Boolean delay_while_idle) {
		message().setDelay_while_idle(delay_while_idle);
		return this;
	}
	
	public MessageBuilder time_to_live(Long time_to_live) {
		message().setTime_to_live(time_to_live);
		return this;
	}
	
	public MessageBuilder restricted_package_name(String restricted_package_name) {
		message().setRestricted_package_name(restricted_package_name);
		return this;
	}
	/**
	 * This parameter, when set to true, allows developers to test a request without actually sending a message.
	 */
	public MessageBuilder dry_run(Boolean dry_run) {
		message().setDry_run(dry_run);
		return this;
	}
	public MessageBuilder title(String title) {
		payload().setTitle(title);
		return this;
	}
	public MessageBuilder body(String body) {
		payload().setBody(body);
		return this;
	}
	public MessageBuilder icon(String icon) {
		payload().setIcon(icon);
		return this;
	}
	public MessageBuilder sound(String sound) {
		payload().setSound(sound);
		return this;
	}
	public MessageBuilder badge(String badge) {
		payload().setBadge(badge);
		return this;
	}
	public MessageBuilder tag(String tag) {
		payload().setTag(tag);
		return this;
	}
	public MessageBuilder color(String color) {
		payload().setColor(color);
		return this;
	}
	public MessageBuilder click_action(String click_action) {
		payload().setClick_action(click_action);
		return this;
	}
	public MessageBuilder body_loc_key(String body_loc_key) {
		payload().setBody_loc_key(body_loc_key);
		return this;
	}
	
	/**
	 * Returns the builder's own Message, not a copy; using the builder after build() changes the
	 * returned object.
	 */
	public Message build() {
		return message();
	}
	public MessageBuilder data(Object data) {
		message().setData(data);
		return this;
	}
	
}
