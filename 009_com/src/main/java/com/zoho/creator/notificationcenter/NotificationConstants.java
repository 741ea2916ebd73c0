/*
 * Defines the notification center's shared limits and setting key names, plus coded enums for read
 * state, filter kind, category, channel, action, read marking, push version, component, error and
 * publish status. ReadState and Category implement NotificationFilter and report their kind
 * through Filters, so a filter value is a Filters type paired with a string code. Each lookup
 * method scans values() in declaration order and returns null when no constant carries the
 * requested non-null code, so callers must check the result.
 */
package com.zoho.creator.notificationcenter;

import com.zoho.creator.notificationcenter.notificationstorage.notification.Channel;
import com.zoho.creator.notificationcenter.notificationstorage.notification.NotificationFilter;

public class NotificationConstants {

	public static final int TARGET_USERS_LIMIT = 500; 
	public static final String ALLOW_NEW_NOTIFICATIONS = "ALLOW_NEW_NOTIFICATIONS";
	public static final String NOTIFICATION_VERSION = "notification_version";
	public static final String ALLOW_NEW_NOTIFICATIONS_FILTER = "ALLOW_NEW_NOTIFICATIONS_FILTER";
	public static final String WMS_EVENT_FOR_NOTIFICATIONS = "CREATOR_NOTIFICATION";
	public static final int TITLE_LIMIT = 200;
	public static final int MESSAGE_LIMIT = 500;
	/**
	 * The Category message templates wrap each ${...} placeholder in this same asterisk.
	 */
	public static final String BOLD_MARKER = "*";
	public static final int MAX_LIMIT_FOR_OLDAPP = 200;

	public static enum ValidationCode {

		GRANTED(0),
		TARGET_USER_LIMIT_EXCEEDED(1),
		ERROR(2);

		private int code;

		ValidationCode (int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static enum ReadState implements NotificationFilter{

		ANY("1"),
		UNREAD("2");

		private String value;

		ReadState(String value) {

			this.value = value;
		}

		@Override
		public Filters getType() {
			return Filters.READ_STATE;
		}

		@Override
		public String getFilterValue() {
			return this.value;
		}

		/**
		 * Matches by string equality, so "1" gives ANY and "2" gives UNREAD. Any other string
		 * gives null, and so does a null argument, because equals on a constant's code never
		 * matches null.
		 */
		public static ReadState getReadState(String filterValue) {

			for (ReadState eachState : values()) {
				if (eachState.getFilterValue().equals(filterValue)) {
					return eachState;
				}
			}

			return null;
		} 
	}

	public static enum Filters {

		NONE(0),
		READ_STATE(1),
		APP(2),
		CATEGORY(3);

		private int type;

		Filters (int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}

		/**
		 * Codes equal declaration positions here, so getFilter(3) returns CATEGORY. A code outside
		 * 0 to 3 returns null.
		 */
		public static Filters getFilter(int type) {

			for (Filters eachFilter : values()) {
				if (eachFilter.getType() == type) {
					return eachFilter;
				}
			}
			return null;
		}
	}

	public static enum Category implements NotificationFilter {

		/**
		 * The categories with codes "4" to "7" carry an empty template.
		 */
		RECORD_MENTIONS("1","*${userId}* has mentioned you in a comment in the report *${viewId}* of the app *${appId}*."),
		APPROVAL("2","You have an approval action pending to be reviewed for a record in the form *${formId}* of the app *${appId}*."),
		BLUEPRINT_TRANSITIONS("3","You have a transition action pending for a record in the form *${formId}* of the app *${appId}*."),
		NOTIFICATION_WORKFLOW("4",""),
		NOTIFICATION_DELUGETASK("5", ""),
		ANNOUNCEMENTS("6", ""),
		MOBILE_ONLY_FORM_NOTIFICATION("7", "");

		private String value;
		private String message;

		Category(String value,String message) {

			this.value = value;
			this.message = message;
		}

		@Override
		public Filters getType() {
			return Filters.CATEGORY;
		}

		@Override
		public String getFilterValue() {
			return this.value;
		}

		public String getMessage() {
			return this.message;
		}

		/**
		 * Compares string codes, so getCategory("3") returns BLUEPRINT_TRANSITIONS. A string such
		 * as "03" or "8" matches no code and returns null.
		 */
		public static Category getCategory(String value) {

			for (Category eachCategory : values()) {
				if (eachCategory.getFilterValue().equals(value)) {
					return eachCategory;
				}
			}
			return null;
		}
	}

	public static enum ChannelType {

		/**
		 * The web and mobile channels take their string value from Channel. STANDALONE_APP keeps
		 * the bare prefix "APP:", which getChannel(String) matches by prefix.
		 */
		IN_APP_WEB(1, Channel.forInAppWebChannel().getValue()),
		IN_APP_MOBILE(2, Channel.forInAppMobileChannel().getValue()),
		STANDALONE_APP(3, "APP:");

		private int type;
		private String value;

		ChannelType (int type, String value) {

			this.type = type;
			this.value = value;
		}

		public int getType() {
			return this.type;
		}

		private String getValue() {
			return this.value;
		}

		public static ChannelType getChannel(int type) {

			for (ChannelType eachChannel : values()) {
				if (eachChannel.getType() == type) {
					return eachChannel;
				}
			}

			return null;
		}


		/**
		 * Checks constants in declaration order. An exact match on a constant's value wins, and
		 * STANDALONE_APP also accepts any value starting with "APP:", so "APP:abc" resolves to
		 * STANDALONE_APP. The value must not be null, because the prefix check calls startsWith on
		 * it once the loop reaches STANDALONE_APP.
		 */
		public static ChannelType getChannel(String value) {

			for (ChannelType eachChannel : values()) {
				if (eachChannel.getValue().equals(value) || (eachChannel.equals(STANDALONE_APP) && value.startsWith("APP:"))) {
					return eachChannel;
				}
			}
			return null;
		}
	}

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
		 * Returns null for any code other than 0, 1 or 2.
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

	public static enum ClickedReadStatus {

		UNREAD(1),
		READ(2);

		private int value;

		ClickedReadStatus (int value) {
			this.value = value;
		}

		public int getMarkedState() {
			return this.value;
		}
	}

	public static enum PushNotificationVersions {

		ONE("1");

		private String version;

		PushNotificationVersions (String version) {
			this.version = version;
		}

		public String getVersion() {
			return this.version;
		}

		/**
		 * Parses the stored string on each call; for ONE this yields 1.
		 */
		public Integer getIntegerVersion() {
			return Integer.parseInt(this.version);
		}
	}

	public static enum ComponentType {

		FORM(1),
		REPORT(2),
		PAGE(3);

		private int type;

		ComponentType (int type) {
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


		private int code;

		ActionErrorCode (int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

	public static enum PublishStatus {

		YET_TO_PUBLISH(0),
		PUBLISHED(1),
		UNPUBLISHED(2);

		private int status;

		PublishStatus (int status) {
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}

		/**
		 * Returns null for any status outside 0 to 2.
		 */
		public static PublishStatus getPublishStatus(int status) {

			for (PublishStatus eachStatus : values()) {
				if (eachStatus.getStatus() == status) {
					return eachStatus;
				}
			}

			return null;
		}
	}
}
