/*
 * Collects the notification center's shared limits, setting keys, JSON field names for
 * notifications and announcements, and coded enums for channel, filter kind, read state, category,
 * action, count update, read marking, validation, component, error and publish status. ReadState
 * and Category implement NotificationFilter and report their kind through FilterType, so a filter
 * is a FilterType plus a string code. Lookups treat unknown codes differently. The switch-based
 * ones throw IllegalArgumentException, FilterType and Category index a cached values() array and
 * throw ArrayIndexOutOfBoundsException, and Actions.getAction and ChannelType.getChannel(String)
 * return null.
 */
package com.zoho.creator.notificationcenter;

import com.zoho.creator.notificationcenter.notificationstorage.notification.Channel;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationFilter;

public class NotificationConstants {

	public static final int TARGET_USERS_LIMIT = 500;
	public static final int TITLE_LIMIT = 200;
	public static final int MESSAGE_LIMIT = 500;
	public static final int NOT_DEFINED = 0;

	public static final int MAX_LIMIT_FOR_OLD_APP = 200;
	/**
	 * Evaluates to 1,728,000, which is 20 days only when counted in seconds.
	 */
	public static final int DEFAULT_NOTIFICATION_TTL = 24 * 3600 * 20; //20 days
	public static final String ALLOW_NEW_NOTIFICATIONS = "ALLOW_NEW_NOTIFICATIONS";
	public static final String NOTIFICATION_VERSION = "notification_version";
	public static final String ALLOW_NEW_NOTIFICATIONS_FILTER = "ALLOW_NEW_NOTIFICATIONS_FILTER";

	public static final String WMS_EVENT_FOR_NOTIFICATIONS = "CREATOR_NOTIFICATION";
	public static final String ALL_NOTIFICATION_PREFERENCE = "0";
	public static final String EMPTY_CONTENT = "";
	public static final String WMS_PRD_KEY = "wms.prdid";

	/**
	 * Key names for notification JSON. Keys that also appear in AnnouncementJsonKeys, such as
	 * "title" and "message", use the same string in both.
	 */
	public static class NotificationJsonKeys {

		public static final String CHANNEL = "channel";
		public static final String CATEGORY = "category";
		public static final String TRIGGERED_BY = "triggered_by";
		public static final String NOTIFICATION_DETAILS = "notification_details";
		public static final String TITLE = "title";
		public static final String MESSAGE = "message";
		public static final String ACTION_TYPE = "action_type";
		public static final String TARGET_USERS = "target_users";
		public static final String ACTION_DETAILS = "action_details";
		public static final String TARGET_COMPONENT = "target_component";
		public static final String APP_ID = "app_id";
		public static final String SPACE_ID = "space_id";

		public static final String ENVIRONMENT = "environment";
		public static final String TARGET_URL = "target_url";
		public static final String IS_READ = "is_read";

		public static final String NOTIFICATION_CONTENT = "notification_content";
		public static final String NOTIFIED_BY = "notified_by";
		public static final String NOTIFICATION_ID = "notification_id";
		public static final String NOTIFICATION_TIME = "notification_time";
		public static final String NOTIFICATION_RAW_DATETIME = "notification_raw_datetime";
		public static final String NOTIFICATION_TIMEZONE = "notification_timezone";
		public static final String TARGET_SCOPE_ID = "target_scope_id";
	}

	public static class AnnouncementJsonKeys {

		public static final String ANNOUNCEMENT_ID = "announcement_id";
		public static final String YYYY_MM = "yyyy_mm";
		public static final String PUBLISH_STATUS = "publish_status";
		public static final String ADDED_TIME = "added_time";
		public static final String MODIFIED_TIME = "modified_time";
		public static final String TITLE = "title";
		public static final String MESSAGE = "message";
		public static final String TARGET_VALUE = "target_value";
		public static final String TARGET_TYPE = "target_type";
		public static final String VALIDITY_PERIOD = "validity_period";
		public static final String ADDED_BY = "added_by";
		public static final String MODIFIED_BY = "modified_by";
		public static final String ACTION_TYPE = "action_type";
		public static final String REDIRECTION_URL = "redirection_url";
	}

	public static enum PushNotificationVersions {
		ONE("1");

		private final String version;

		PushNotificationVersions(String version) {
			this.version = version;
		}

		public String getVersion() {
			return version;
		}
	}

	public static enum CountUpdationType {
		INCREMENT(1), DECREMENT(2), RESET(3);

		private final int type;

		CountUpdationType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public static enum ChannelType {
		/**
		 * The web, mobile and combined channels take their string values from Channel.
		 * STANDALONE_APP keeps the bare "APP:" prefix that getChannel(String) matches by prefix.
		 */
		IN_APP_WEB(1, Channel.forInAppWebChannel().getValue()),
		IN_APP_MOBILE(2, Channel.forInAppMobileChannel().getValue()),
		STANDALONE_APP(3, "APP:"),
		IN_APP_COMBINED(4, Channel.forInAppCombinedChannel().getValue());

		private final int type;
		private final String value;

		ChannelType(int type, String value) {
			this.type = type;
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Maps codes 1, 2 and 3 to their constants and throws IllegalArgumentException for every
		 * other value. The switch unboxes the Integer, so null throws NullPointerException.
		 */
		public static ChannelType getChannel(Integer type) {
			switch (type) {
				case 1:
					return IN_APP_WEB;
				case 2:
					return IN_APP_MOBILE;
				case 3:
					return STANDALONE_APP;
				default:
					throw new IllegalArgumentException("Invalid channel type : " + type);
			}
		}

		/**
		 * Checks constants in declaration order. An exact value match wins, and STANDALONE_APP
		 * also takes any value starting with "APP:", so "APP:abc" gives STANDALONE_APP. An
		 * unmatched non-null value gives null. A null value throws once the loop reaches the
		 * startsWith check.
		 */
		public static ChannelType getChannel(String value) {
			for (ChannelType eachChannel : ChannelType.values()) {
				if (eachChannel.getValue().equals(value) || (eachChannel.equals(ChannelType.STANDALONE_APP) && (value.startsWith("APP:")))) {
					return eachChannel;
				}
			}
			return null;
		}
	}

	public static enum FilterType {
		NONE(0),
		READ_STATE(1),
		APP(2),
		CATEGORY(3);

		/**
		 * Cached once because values() returns a fresh array on each call. getFilter indexes it
		 * directly, which works only while each code equals its declaration position.
		 */
		private static final FilterType[] FILTERS = values();
		private final int type;

		FilterType(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		/**
		 * getFilter(3) returns CATEGORY. A code below 0 or above 3 throws
		 * ArrayIndexOutOfBoundsException instead of returning null.
		 */
		public static FilterType getFilter(int type) {
			return FILTERS[type];
		}
	}

	public static enum ReadState implements NotificationFilter {
		ANY("1"),
		UNREAD("2");

		private final String value;

		ReadState(String value) {
			this.value = value;
		}

		@Override
		public FilterType getType() {
			return FilterType.READ_STATE;
		}

		@Override
		public String getFilterValue() {
			return value;
		}

		/**
		 * Only "1" and "2" are accepted. Any other string throws IllegalArgumentException, and
		 * null throws NullPointerException from the string switch.
		 */
		public static ReadState getReadState(String filterValue) {
			switch (filterValue) {
				case "1":
					return ANY;
				case "2":
					return UNREAD;
				default:
					throw new IllegalArgumentException("Invalid filterValue :" + filterValue);
			}
		}
	}

	public static enum Category implements NotificationFilter {
		/**
		 * The int code is also stored as the string filterValue, so RECORD_MENTIONS filters as
		 * "1". Each ${...} placeholder is wrapped in asterisks, and codes 4 to 7 carry an empty
		 * template.
		 */
		RECORD_MENTIONS(1, "*${userId}* has mentioned you in a comment in the report *${viewId}* of the app *${appId}*."),
		APPROVAL(2, "You have an approval action pending to be reviewed for a record in the form *${formId}* of the app *${appId}*."),
		BLUEPRINT_TRANSITIONS(3, "You have a transition action pending for a record in the form *${formId}* of the app *${appId}*."),
		NOTIFICATION_WORKFLOW(4, ""),
		NOTIFICATION_DELUGETASK(5, ""),
		ANNOUNCEMENT(6, ""),
		MOBILE_ONLY_FORM_NOTIFICATION(7, "");

		private final int value;
		private final String message;
		private final String filterValue;
		/**
		 * Declaration order must follow codes 1 to 7, because getCategory(int) finds a constant at
		 * index code minus one.
		 */
		private static final Category[] CATEGORIES = values();

		Category(int value, String message) {
			this.filterValue = String.valueOf(value);
			this.value = value;
			this.message = message;
		}

		@Override
		public FilterType getType() {
			return FilterType.CATEGORY;
		}

		@Override
		public String getFilterValue() {
			return filterValue;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}

		/**
		 * getCategory(3) reads index 2 and returns BLUEPRINT_TRANSITIONS. A code of 0 or above 7
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static Category getCategory(int ordinalValue) {
			return CATEGORIES[ordinalValue - 1];
		}

		/**
		 * Parses first, so "3" behaves like 3, and a non-numeric string throws
		 * NumberFormatException.
		 */
		public static Category getCategory(String ordinalValue) {
			return getCategory(Integer.parseInt(ordinalValue));
		}
	}

	/**
	 * The earlier name of ActionType, with the same codes.
	 */
	public static enum Actions {

		NONE(0),
		REDIRECTION(1),
		BUTTON(2);

		private int type;

		Actions (int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		/**
		 * Unlike ActionType.getAction, an unknown code gives null here instead of an exception.
		 */
		public static Actions getAction(int type) {

			for (Actions eachAction : values()) {
				if (eachAction.getType() == type) {
					return eachAction;
				}
			}
			return null;
		}
	}

	public static enum ActionType {
		NONE(0),
		REDIRECTION(1),
		BUTTON(2);

		private final int type;

		ActionType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Codes 0, 1 and 2 map to their constants. Any other code throws IllegalArgumentException,
		 * so callers need no null check.
		 */
		public static ActionType getAction(int type) {
			switch (type) {
				case 0:
					return NONE;
				case 1:
					return REDIRECTION;
				case 2:
					return BUTTON;
				default:
					throw new IllegalArgumentException("Invalid action type : " + type);
			}
		}
	}

	public static enum ClickedReadStatus {

		UNREAD(1),
		READ(2);

		private final int value;

		ClickedReadStatus(int value) {
			this.value = value;
		}

		public int getMarkedState() {
			return value;
		}
	}

	public static enum ValidationCode {

		GRANTED(0),
		TARGET_USER_LIMIT_EXCEEDED(1),
		ERROR(2);

		private final int code;

		ValidationCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static enum ComponentType {
		FORM(1),
		REPORT(2),
		PAGE(3);

		private final int type;

		ComponentType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public static enum ActionErrorCode {
		APP_NOT_AVAILABLE(400),
		APP_PERMISSION_DENIED(401),
		VIEW_NOT_AVAILABLE(402),
		VIEW_PERMISSION_DENIED(403),
		FORM_NOT_AVAILABLE(404);

		private final int code;

		ActionErrorCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static enum PublishStatus {

		YET_TO_PUBLISH(0),
		PUBLISHED(1),
		UNPUBLISHED(2);

		private final int status;

		PublishStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * Codes 0 to 2 map to their constants. Other values throw IllegalArgumentException rather
		 * than returning null.
		 */
		public static PublishStatus getPublishStatus(int status) {
			switch (status) {
				case 0:
					return YET_TO_PUBLISH;
				case 1:
					return PUBLISHED;
				case 2:
					return UNPUBLISHED;
				default:
					throw new IllegalArgumentException("In valid publishStatus : " + status);
			}
		}
	}
}
