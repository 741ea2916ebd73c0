/*
 * Declares the read contract for one task queue's loaded metadata and the integer codes its stored
 * columns use. The getters expose the queue row, its standard or FIFO settings row, the timeout,
 * purge criteria, action, function, authentication rows, authorised users, the decrypted public
 * key and topic names. Each nested enum pairs every constant with a fixed int and offers a static
 * lookup that scans the constants and throws IllegalArgumentException on an unknown code. The
 * failure policy, message status and dead-letter reason enums come in standard and FIFO pairs
 * behind a shared interface, and the same number can mean different things in each member of a
 * pair.
 */
package com.zoho.creator.metaobject.taskqueue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_OAuth2_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Public_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_FIFO;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Standard;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.taskqueue.admin.TQPurgeCriteria;

import java.util.Set;

public interface TaskQueueMeta {
	/**
	 * Queue kind codes: STANDARD is 1 and FIFO is 2.
	 */
	public enum Type {
		STANDARD(1),
		FIFO(2);
		
		private final Integer intValue;
		
		private Type(Integer intValue) {
			this.intValue = intValue;
		}

		/**
		 * Takes a boxed Integer. A null argument matches no constant, because equals(null) is
		 * false, so fromIntValue(null) throws IllegalArgumentException rather than
		 * NullPointerException.
		 */
		public static Type fromIntValue(Integer value) {
			for (Type type : Type.values()) {
				if (type.intValue.equals(value)) {
					return type;
				}
			}
			throw new IllegalArgumentException("No Queue Type found for given value");
		}
		
		public Integer getIntValue() {
			return intValue;
		}

		/**
		 * Returns the same code as getIntValue, unboxed to int; for example, FIFO.getValue() is 2.
		 */
		public int getValue() {
			return intValue;
		}
		
	}
	
	/**
	 * Has a single action code, FUNCTION as 1. Any other value throws, and the exception message
	 * includes that value.
	 */
	public enum ActionType {
		FUNCTION(1);
		
		private final int intValue;

		private ActionType(int intValue) {
			this.intValue = intValue;
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public static ActionType fromIntValue(int value) {
			for (ActionType type : ActionType.values()) {
				if (type.intValue == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ActionType value: " + value);
		}
		
	}
	
	/**
	 * Status codes run from DRAFT as 1 up to SUSPENDED as 5.
	 */
	public enum Status {
		DRAFT(1),
		ENABLED(2),
		DISABLED(3),
		DRAINING(4),
		SUSPENDED(5);
		
		private final Integer intValue;
		
		private Status(Integer intValue) {
			this.intValue = intValue;
		}
		
		public Integer getIntValue() {
			return intValue;
		}
		
		/**
		 * A null value behaves as in Type.fromIntValue: no constant matches, and
		 * IllegalArgumentException is thrown.
		 */
		public static Status fromIntValue(Integer value) {
			for (Status status : values()) {
				if (status.intValue.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid Status value: " + value);
		}
		
	}
	
	/**
	 * Codes for what set the status: USER is 1 and SYSTEM is 2. The lookup here is named
	 * fromValue, not fromIntValue.
	 */
	public enum StatusSetBy {
		USER(1),
		SYSTEM(2);

		private final int intValue;

		private StatusSetBy(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
		
		public static StatusSetBy fromValue(int value) {
			for (StatusSetBy type : StatusSetBy.values()) {
				if (type.intValue == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Unknown StatusSetBy value: " + value);
		}
	}
	
	public enum QSuspensionReasonCode {
		CRITICAL_HEALTH(1),
		SUSPICIOUS_ACTIVITY(2);
		
		private final Integer intValue;
		
		private QSuspensionReasonCode(Integer intValue) {
			this.intValue = intValue;
		}
		
		public Integer getIntValue() {
			return intValue;
		}
		
		/**
		 * Comparing the Integer field with an int unboxes the field, so the match is numeric
		 * rather than by reference. For example, fromIntValue(2) returns SUSPICIOUS_ACTIVITY.
		 */
		public static QSuspensionReasonCode fromIntValue(int value) {
			for (QSuspensionReasonCode reasonCode : values()) {
				if (reasonCode.intValue == value) {
					return reasonCode;
				}
			}
			throw new IllegalArgumentException("Invalid Status value: " + value);
		}
	}
	
	/**
	 * Health codes rise from GREEN as 1 to RED as 4.
	 */
	public enum HealthStatus {
		GREEN(1), 
		YELLOW(2), 
		ORANGE(3), 
		RED(4);

		private final int intValue;

		private HealthStatus(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
		
		public static HealthStatus fromIntValue(int value) {
			for (HealthStatus status : HealthStatus.values()) {
				if (status.intValue == value) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid HealthStatus value: " + value);
		}
	}
	
	/**
	 * OAUTH2 is 1 and PUBLIC_KEY is 2.
	 */
	public enum AuthType {
		OAUTH2(1),
		PUBLIC_KEY(2);

		private final int intValue;

		private AuthType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public static AuthType fromIntValue(int intValue) {
			for (AuthType authType : AuthType.values()) {
				if (authType.getIntValue() == intValue) {
					return authType;
				}
			}
			throw new IllegalArgumentException("Invalid AuthType value: " + intValue);
		}
	}

	/**
	 * ADMINS_ONLY is 1, ALL_SHARED_USERS is 2 and SELECTED_USERS is 3.
	 */
	public enum AuthorizedUsers {
		ADMINS_ONLY(1), ALL_SHARED_USERS(2), SELECTED_USERS(3);

		private final Integer intValue;

		private AuthorizedUsers(int intValue) {
			this.intValue = intValue;
		}

		public Integer getIntValue() {
			return intValue;
		}

		public static AuthorizedUsers fromIntValue(int intValue) {
			for (AuthorizedUsers authUsers : AuthorizedUsers.values()) {
				// Unboxes the stored Integer with intValue(), so the match is numeric;
				// fromIntValue(3) returns SELECTED_USERS.
				if (authUsers.getIntValue().intValue() == intValue) {
					return authUsers;
				}
			}
			throw new IllegalArgumentException("Invalid AuthorizedUsers value: " + intValue);
		}
	}
	
	/**
	 * Common view of the standard and FIFO failure policies, so either kind can be stored or
	 * passed around as a plain Integer through getValue.
	 */
	public interface MessageFailurePolicy {
		Integer getValue();
	}
	
	public enum StandardQFailurePolicy implements MessageFailurePolicy {
		MOVE_TO_DEAD_LETTER_QUEUE(1),
		DISCARD(2);

		private final Integer value;

		private StandardQFailurePolicy(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static StandardQFailurePolicy fromIntValue(int value) {
			for (StandardQFailurePolicy policy : StandardQFailurePolicy.values()) {
				// equals receives the int autoboxed to an Integer, so the comparison is by value.
				if (policy.value.equals(value)) {
					return policy;
				}
			}
			throw new IllegalArgumentException("Invalid StandardQFailurePolicy value: " + value);
		}
	}
	
	/**
	 * Codes overlap with StandardQFailurePolicy but stand for different constants. For example, 1
	 * is SUSPEND_THE_MESSAGE_GROUP here but MOVE_TO_DEAD_LETTER_QUEUE there, so a stored code must
	 * be decoded with the enum of the queue kind it was stored for.
	 */
	public enum FIFOQFailurePolicy implements MessageFailurePolicy {
		SUSPEND_THE_MESSAGE_GROUP(1),
		MOVE_TO_DEAD_LETTER_QUEUE(2),
		DISCARD(3);

		private final Integer value;

		private FIFOQFailurePolicy(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static FIFOQFailurePolicy fromIntValue(int value) {
			for (FIFOQFailurePolicy policy : FIFOQFailurePolicy.values()) {
				if (policy.value.equals(value)) {
					return policy;
				}
			}
			throw new IllegalArgumentException("Invalid FIFOQFailurePolicy value: " + value);
		}
	}
	
	/**
	 * Common view of the standard and FIFO message statuses through getValue.
	 */
	public interface MessageStatus {
		Integer getValue();
	}
	
	public enum StandardQMsgStatus implements MessageStatus {
		ENQUEUED(1),
		DEAD_LETTERED(2);

		private final Integer value;

		private StandardQMsgStatus(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static StandardQMsgStatus fromIntValue(int value) {
			for (StandardQMsgStatus status : StandardQMsgStatus.values()) {
				if (status.value.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid StandardQMsgStatus value: " + value);
		}
	}
	
	/**
	 * FAILED takes 2 here, so DEAD_LETTERED is 3 in this enum but 2 in StandardQMsgStatus.
	 */
	public enum FIFOQMsgStatus implements MessageStatus {
		ENQUEUED(1),
		FAILED(2),
		DEAD_LETTERED(3);

		private final Integer value;

		private FIFOQMsgStatus(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static FIFOQMsgStatus fromIntValue(int value) {
			for (FIFOQMsgStatus status : FIFOQMsgStatus.values()) {
				if (status.value.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid FIFOQMsgStatus value: " + value);
		}
	}
	
	/**
	 * Common view of the standard and FIFO dead-letter reasons through getValue.
	 */
	public interface DeadLetterReasonCode {
		Integer getValue();
	}
	
	public enum StandardQDeadLetterReasonCode implements DeadLetterReasonCode {
		PROCESSING_FAILURE(1),
		// Quota Exceeded
		QUOTA_EXCEEDED(2),
		// Suspended due to pipeline status change
		EVENT_PIPELINE_SUSPENDED(3),
		EXPIRED(4);

		private final Integer value;

		private StandardQDeadLetterReasonCode(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static StandardQDeadLetterReasonCode fromIntValue(int value) {
			for (StandardQDeadLetterReasonCode code : StandardQDeadLetterReasonCode.values()) {
				if (code.value.equals(value)) {
					return code;
				}
			}
			throw new IllegalArgumentException("Invalid StandardQDeadLetterReasonCode value: " + value);
		}
	}
	
	/**
	 * EXPIRED is 2 here but 4 in StandardQDeadLetterReasonCode, where 2 means QUOTA_EXCEEDED.
	 */
	public enum FIFOQDeadLetterReasonCode implements DeadLetterReasonCode {
		PROCESSING_FAILURE(1), EXPIRED(2);

		private final Integer value;

		private FIFOQDeadLetterReasonCode(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		public static FIFOQDeadLetterReasonCode fromIntValue(int value) {
			for (FIFOQDeadLetterReasonCode code : FIFOQDeadLetterReasonCode.values()) {
				if (code.value.equals(value)) {
					return code;
				}
			}
			throw new IllegalArgumentException("Invalid FIFOQDeadLetterReasonCode value: " + value);
		}
	}
	
	public enum MessageGroupStatus {
		ACTIVE(1), SUSPENDED(2);
		
		private final int value;
		
		private MessageGroupStatus(int value) {
			this.value = value;
		}
		
		/**
		 * Gets the FIFO Group Status by int value
		 * 
		 * @param value - value that the FIFO Group Status stores against
		 * @return FIFO Group Status, for the value
		 */
		public static MessageGroupStatus fromIntValue(int value) {
			// Any value other than 1 or 2 throws IllegalArgumentException.
			for (MessageGroupStatus status : MessageGroupStatus.values()) {
				if (status.value == value) {
					return status;
				}
			}
			throw new IllegalArgumentException("No FIFO Group Status found for given value");
		}
		
		/**
		 * Gets the FIFO Group status int value
		 * 
		 * @return int value of the FIFO Group Status
		 */
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * The three names and numbers match the first three constants of
	 * StandardQDeadLetterReasonCode: PROCESSING_FAILURE is 1, QUOTA_EXCEEDED is 2 and
	 * EVENT_PIPELINE_SUSPENDED is 3.
	 */
	public enum MessageGroupSuspensionReasonCode {
		PROCESSING_FAILURE(1), QUOTA_EXCEEDED(2), EVENT_PIPELINE_SUSPENDED(3);

		private final int intValue;

		private MessageGroupSuspensionReasonCode(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public static MessageGroupSuspensionReasonCode fromIntValue(int value) {
			for (MessageGroupSuspensionReasonCode code : values()) {
				if (code.intValue == value) {
					return code;
				}
			}
			throw new IllegalArgumentException("Invalid ReasonCode value: " + value);
		}
	}

	/**
	 * Deprecated, with SHARED as 1 and DEDICATED as 2.
	 */
	@Deprecated
	public enum TopicType {
		SHARED(1), DEDICATED(2);
		
		private final int value;
		
		private TopicType(int value) {
			this.value = value;
		}
		
		/**
		 * Gets the Topic Type by int value
		 * 
		 * @param value - value that the Topic Type stores against
		 * @return Topic Type, for the value
		 */
		public static TopicType fromIntValue(int value) {
			// Unknown codes, including 0, throw IllegalArgumentException.
			for (TopicType topicType : TopicType.values()) {
				if (topicType.value == value) {
					return topicType;
				}
			}
			throw new IllegalArgumentException("No Topic Type found for given value");
		}
		
		/**
		 * Gets the Topic Type value
		 * 
		 * @return int value of the Topic Type
		 */
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * Deprecated. Its codes start at 0, unlike Status where DRAFT is 1, so the two DRAFT constants
	 * cannot be swapped by number.
	 */
	@Deprecated
	public enum TopicStatus {
		DRAFT(0), ACTIVE(1), INACTIVE(2);
		
		private final int value;
		
		private TopicStatus(int value) {
			this.value = value;
		}
		
		/**
		 * Gets the Topic Status by int value
		 * 
		 * @param value - value that the Topic Status stores against
		 * @return Topic Status, for the value
		 */
		public static TopicStatus fromIntValue(int value) {
			for (TopicStatus topicStatus : TopicStatus.values()) {
				if (topicStatus.value == value) {
					return topicStatus;
				}
			}
			throw new IllegalArgumentException("No Topic Status found for given value");
		}
		
		/**
		 * Gets the Topic Status value
		 * 
		 * @return int value of the Topic Status
		 */
		public int getValue() {
			return value;
		}
	}
	
	public Task_Queue getTaskQueueEntity();
	
	public Task_Queue_Transaction_Timeout getTaskQueueTxnTimeoutEntity();

	public Task_Queue_Standard getTaskQueueStandardEntity();
	
	public Task_Queue_FIFO getTaskQueueFIFOEntity();

	public TQPurgeCriteria getPurgeCriteria();
	
	public Task_Queue_Action getTaskQueueActionEntity();
	
	public Task_Queue_Function getTaskQueueFunctionEntity();
	
	public Long getApplicationIdForFunction();
	
	public Task_Queue_Api_Authentication getTaskQueueAuthenticationEntity();
	
	public Task_Queue_Api_Public_Authentication getTaskQueuePublicAuthenticationEntity();
	
	public Task_Queue_Api_OAuth2_Authentication getTaskQueueOAuth2AuthenticationEntity();

	Set<Long> getTaskQueueOAuth2AuthorizedUsers();
	
	/**
	 * Declared to throw DataAccessException and MetaException, so implementations may read storage
	 * while checking the user.
	 */
	boolean isUserAuthorizedViaOAuth2(Long userId) throws DataAccessException, MetaException;

	String getDecryptedApiPublicKey();

	public String getAssignedZQTopicName();

	/**
	 * Deprecated and, unlike getAssignedZQTopicName, declared to throw MetaException.
	 */
	@Deprecated
	public String getTopicNameToProduce() throws MetaException;
}
