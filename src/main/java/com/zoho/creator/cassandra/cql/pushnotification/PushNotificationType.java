package com.zoho.creator.cassandra.cql.pushnotification;

public enum PushNotificationType {
	/**
	 * Each code must stay unique, because fromIntValue returns the first constant whose code
	 * matches.
	 */
	RECORD_PUSH_NOTIFICATION(1),
	SHARE_NOTIFICATION(2),
	ANNOUNCEMENT_NOTIFICATION(3),
	RECURRING_NOTIFICATION(4),
	CUSTOM_ANNOUNCEMENT(5),
	RATING_NOTIFICATION(6);


    private final int intValue;

    // Constructor to assign a value to each enum constant
    PushNotificationType(int value) {
        this.intValue = value;
    }

    // Method to get the associated value of an enum constant
    public int getIntValue() {
        return intValue;
    }
	/**
	 * Any value other than 1 through 6 throws IllegalArgumentException instead of returning null.
	 */
	public static PushNotificationType fromIntValue(int value) {
		for (PushNotificationType notificationType : PushNotificationType.values()) {
			if (notificationType.intValue == value) {
				return notificationType;
			}
		}
		throw new IllegalArgumentException("Invalid Push_Notification_type: " + value);
	}
}
