/*
 * Carries one change-log record: ids, a timestamp, the source and kind of change, the record's
 * JSON mutation and a truncation flag. Builder's setters write straight into a single entity, and
 * build hands that same entity back. associateWithTransaction fills the transaction id from
 * ZLQueryMetaHelper only when none was set, so it belongs after any explicit setTransactionId.
 * Source and Action pair each constant with an integer code and can be looked up by that code, and
 * Fields holds a string key for each property.
 */
package com.zoho.creator.zlquery.entity.changelog;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Getters only; each field stays null until a Builder setter assigns it, and nothing checks that
 * any value is present.
 */
public class ChangeLogEntity {
	private static final Logger LOGGER = Logger.getLogger(ChangeLogEntity.class.getName());

	private UUID accessLogId;
	private Integer appLogSequenceNumber;
	private Long time;
	private Long appId;
	private Long formId;
	private Long workflowId;
	private Long recordLinkId;
	private UUID transactionId;
	private Long zuid;
	private Long registryId;
	private ChangeLogEntity.Source source;
	private ChangeLogEntity.Action action;
	private JSONObject mutation;
	private Boolean isTruncated;

	public UUID getAccessLogId() {
		return this.accessLogId;
	}

	public Integer getAppLogSequenceNumber() {
		return this.appLogSequenceNumber;
	}

	public Long getTime() {
		return this.time;
	}

	public Long getAppId() {
		return this.appId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public Long getWorkflowId() {
		return this.workflowId;
	}

	public Long getRecordLinkId() {
		return this.recordLinkId;
	}

	public UUID getTransactionId() {
		return this.transactionId;
	}

	public Long getZuid() {
		return this.zuid;
	}

	public Long getRegistryId() {
		return this.registryId;
	}

	public Source getSource() {
		return this.source;
	}

	public Action getAction() {
		return this.action;
	}

	public JSONObject getMutation() {
		return this.mutation;
	}

	public Boolean getIsTruncated() {
		return this.isTruncated;
	}

	public static ChangeLogEntity.Builder getBuilder() throws CreatorZLQueryException {
		return new ChangeLogEntity.Builder();
	}

	/**
	 * Origin of the change, with integer codes 1 to 4.
	 */
	public enum Source {
		USER_ACTION(1), API(2), DELUGE(3), EMAIL(4);

		private final int numValue;

		private Source(int numValue) {
			this.numValue = numValue;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose code matches,
		 * so getSource(3) returns DELUGE; any code outside 1 to 4, such as 0, throws a
		 * RuntimeException instead of returning null.
		 */
		public static ChangeLogEntity.Source getSource(int numValue) {
			ChangeLogEntity.Source[] sources = values();
			int count = sources.length;

			for (int i = 0; i < count; ++i) {
				ChangeLogEntity.Source source = sources[i];
				if (source.getNumValue() == numValue) {
					return source;
				}
			}

			throw new RuntimeException("Invalid source value: " + numValue);
		}

		public int getNumValue() {
			return this.numValue;
		}
	}

	/**
	 * Kind of change, with integer codes 1 to 6.
	 */
	public enum Action {
		CREATE(1), UPDATE(2), DELETE(3), RESTORE(4), CREATE_COMMENT(5), DELETE_COMMENT(6);

		private final int numValue;

		private Action(int numValue) {
			this.numValue = numValue;
		}

		public int getNumValue() {
			return this.numValue;
		}

		/**
		 * Uses the same linear lookup as Source.getSource, so getAction(5) yields CREATE_COMMENT,
		 * while an unknown code such as 7 throws CreatorZLQueryException.
		 */
		public static ChangeLogEntity.Action getAction(int numValue) {
			ChangeLogEntity.Action[] actions = values();
			int count = actions.length;

			for (int i = 0; i < count; ++i) {
				ChangeLogEntity.Action action = actions[i];
				if (action.getNumValue() == numValue) {
					return action;
				}
			}

			throw new CreatorZLQueryException("Invalid action value: " + numValue);
		}
	}

	/**
	 * The private constructor leaves getBuilder as the only way to obtain a Builder from outside
	 * ChangeLogEntity.
	 */
	public static class Builder {
		/**
		 * This is the one entity every setter mutates; each setter stores its argument as given,
		 * null included, and returns this for chaining.
		 */
		private final ChangeLogEntity changeLog;

		private Builder() throws CreatorZLQueryException {
			this.changeLog = new ChangeLogEntity();
		}

		public ChangeLogEntity.Builder setAccessLogId(UUID accessLogId) {
			this.changeLog.accessLogId = accessLogId;
			return this;
		}

		public ChangeLogEntity.Builder setAppLogSequenceNumber(Integer seqNo) {
			this.changeLog.appLogSequenceNumber = seqNo;
			return this;
		}

		public ChangeLogEntity.Builder setTime(Long time) {
			this.changeLog.time = time;
			return this;
		}

		public ChangeLogEntity.Builder setAppId(Long appId) {
			this.changeLog.appId = appId;
			return this;
		}

		public ChangeLogEntity.Builder setFormId(Long formId) {
			this.changeLog.formId = formId;
			return this;
		}

		public ChangeLogEntity.Builder setWorkflowId(Long workflowId) {
			this.changeLog.workflowId = workflowId;
			return this;
		}

		public ChangeLogEntity.Builder setRecordLinkId(Long recordLinkId) {
			this.changeLog.recordLinkId = recordLinkId;
			return this;
		}

		public ChangeLogEntity.Builder setTransactionId(UUID transactionId) {
			this.changeLog.transactionId = transactionId;
			return this;
		}

		public ChangeLogEntity.Builder setZuid(Long zuid) {
			this.changeLog.zuid = zuid;
			return this;
		}

		public ChangeLogEntity.Builder setRegistryId(Long registryId) {
			this.changeLog.registryId = registryId;
			return this;
		}

		public ChangeLogEntity.Builder setSource(ChangeLogEntity.Source source) {
			this.changeLog.source = source;
			return this;
		}

		public ChangeLogEntity.Builder setAction(ChangeLogEntity.Action action) {
			this.changeLog.action = action;
			return this;
		}

		public ChangeLogEntity.Builder setMutation(JSONObject mutation) {
			this.changeLog.mutation = mutation;
			return this;
		}

		public ChangeLogEntity.Builder setIsTruncated(Boolean isTruncated) {
			this.changeLog.isTruncated = isTruncated;
			return this;
		}

		public ChangeLogEntity.Builder associateWithTransaction() throws Exception {
			try {
				// An id that is already set is kept, so the helper is asked only while
				// transactionId is still null.
				if (Objects.isNull(this.changeLog.transactionId)) {
					this.changeLog.transactionId = ZLQueryMetaHelper.getInstance().getTransactionId();
				}
			} catch (Exception e) {
				ChangeLogEntity.LOGGER.log(Level.SEVERE, "Exception while fetching transaction id", e);
				throw new CreatorZLQueryException("Exception while fetching transaction id", e);
			}

			return this;
		}

		/**
		 * Returns the same instance on every call, not a copy, so a setter used after build still
		 * changes the entity that was already returned.
		 */
		public ChangeLogEntity build() throws Exception {
			return this.changeLog;
		}
	}

	/**
	 * Key names paired one-to-one with the entity's properties; a few differ from the property
	 * names, for example TIME is "_zl_timestamp" and REGISTRY_ID is "user_registry_id".
	 */
	public static class Fields {
		public static final String ACCESS_LOG_ID = "access_log_id";
		public static final String APP_LOG_SEQUENCE_NUMBER = "app_log_seq_no";
		public static final String TIME = "_zl_timestamp";
		public static final String APP_ID = "app_id";
		public static final String FORM_ID = "form_id";
		public static final String WORKFLOW_ID = "workflow_id";
		public static final String RECORD_LINK_ID = "record_link_id";
		public static final String TRANSACTION_ID = "transaction_id";
		public static final String ZUID = "zuid";
		public static final String REGISTRY_ID = "user_registry_id";
		public static final String SOURCE = "source";
		public static final String ACTION = "action";
		public static final String MUTATION = "mutation";
		public static final String IS_TRUNCATED = "is_truncated";
	}
}
