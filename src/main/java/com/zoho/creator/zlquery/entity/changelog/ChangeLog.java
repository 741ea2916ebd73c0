/*
 * Describes one change-log entry through read-only accessors. It also declares a builder contract
 * for creating entries, the Action and Source codes an entry carries, and the keys under which its
 * values are stored in Fields. Each enum stores an explicit number next to its ordinal, and
 * getNumValue returns that number: CREATE has ordinal 0 but number 1. getAction and getSource map
 * a stored number back to its constant.
 */
package com.zoho.creator.zlquery.entity.changelog;

import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.creator.zlquery.entity.UserInfo;

import java.util.UUID;

import org.json.JSONObject;

public interface ChangeLog {

	UUID getAccessLogId();
	Long getTime();
	Long getAppId();
	Long getFormId();
	Long getRecordLinkId();
	UUID getTransactionId();
	Long getZuid();
	Long getRegistryId();
	UserInfo getUserInfo();
	Source getSource();
	Action getAction();
	JSONObject getMutation();
	Boolean getIsTruncated() ;
	LogRecord getLogRecord();

	enum Action {
		CREATE              (1),
		UPDATE              (2),
		DELETE              (3),
		RESTORE             (4),
		CREATE_COMMENT      (5),
		DELETE_COMMENT      (6)
		;

		private final int numValue;

		Action(int numValue_) {
			this.numValue = numValue_;
		}

		public int getNumValue() {
			return numValue;
		}

		/**
		 * Scans all constants in order. A number with no match, such as 0 or 7, returns null
		 * instead of throwing, so callers must check the result before use.
		 */
		public static Action getAction(int _numValue) {
			for (Action action : Action.values()) {
				if (action.getNumValue() == _numValue) {
					return action;
				}
			}

			return null;
		}
	}

	enum Source {
		USER_ACTION     (1),
		API             (2),
		DELUGE         (3),
		EMAIL           (4);

		private final int numValue;

		Source(int numValue_) {
			this.numValue = numValue_;
		}

		public int getNumValue() {
			return numValue;
		}

		/**
		 * Works the same way as Action.getAction: 3 gives DELUGE, and any number outside 1 to 4
		 * gives null.
		 */
		public static Source getSource(int _numValue) {
			for (Source source : Source.values()) {
				if (source.getNumValue() == _numValue) {
					return source;
				}
			}

			return null;
		}
	}

	/**
	 * The builder has no setter for user info or the log record, so getUserInfo and getLogRecord
	 * on a built entry depend only on how build() fills them.
	 */
	interface Builder {
		Builder setAccessLogId(UUID accessLogId);
		Builder setTime(Long time);
		Builder setAppId(Long appId);
		Builder setFormId(Long formId);
		Builder setRecordLinkId(Long recordLinkId);
		Builder setTransactionId(UUID transactionId);
		Builder setZuid(Long zuid);
		Builder setRegistryId(Long registryId);
		Builder setSource(Source source);
		Builder setAction(Action action);
		Builder setMutation(JSONObject mutation);
		Builder setIsTruncated(Boolean isTruncated);
		ChangeLog build();
	}

	/**
	 * Most keys are snake case, but the timestamp key is _zl_timestamp and the transaction key is
	 * camel case. Code that reads stored entries must use these exact strings.
	 */
	class Fields {
		public final static String TIME = "_zl_timestamp";
		public final static String APP_ID = "app_id";
		public final static String FORM_ID = "form_id";
		public final static String RECORD_LINK_ID = "record_link_id";
		public final static String TRANSACTION_ID = "transactionId";
		public final static String ACCESS_LOG_ID = "access_log_id";
		public final static String ZUID = "zuid";
		public final static String REGISTRY_ID = "registry_id";
		public final static String SOURCE = "source";
		public final static String ACTION = "action";
		public final static String MUTATION = "mutation";
		public final static String ENCRYPTED_MUTATION = "encrypted_mutation";
		public final static String UNENCRYPTED_MUTATION = "unencrypted_mutation";
		public final static String IS_TRUNCATED = "is_truncated";
	}
}
