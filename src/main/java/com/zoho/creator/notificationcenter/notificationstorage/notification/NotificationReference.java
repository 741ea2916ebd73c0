package com.zoho.creator.notificationcenter.notificationstorage.notification;

/**
 * Names what a set of notifications belongs to, for removing them together: the kind of owner
 * and its id (for an account, the creator space id).
 */
public class NotificationReference {

	public enum Type {
		ACCOUNT(1);

		private final int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private final Type type;
	private final String value;

	public NotificationReference(Type type, String value) {
		this.type = type;
		this.value = value;
	}

	public Type getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
