/*
 * Defines the read-only view of one task queue's stored configuration, together with the integer
 * codes used to store its settings. The getters hand back the queue row and its optional related
 * rows (transaction timeout, action, function, API authentication), the parsed filters, the
 * application that owns the queue's function, the decrypted public key and the assigned topic
 * name. Each nested enum pairs its constants with a fixed int value. Where an enum has a lookup,
 * it scans the constants and throws IllegalArgumentException for an unknown value.
 */
package com.zoho.creator.metaobject.taskqueue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_OAuth2_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Api_Public_Authentication;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Function;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.metaobject.MetaException;

import java.util.Set;

public interface TaskQueueMeta {
    
    public static final String TQ_TOPIC_PREFIX = "tq-";

    /**
     * Returns the Task_Queue entity
     */
    public Task_Queue getTaskQueueEntity();

    /**
     *get the filters specified for the Task Queue
     */
    public Set<TaskQueueFilter> getTaskQueueFilters();

    /**
     * returns the Task_Queue_Transaction_Timeout entity.
     */
    public Task_Queue_Transaction_Timeout getTaskQueueTransactionTimeoutEntity();

    /**
     * returns the Task_Queue_Action entity.
     */
    public Task_Queue_Action getTaskQueueActionEntity();

    /**
     * returns the Task_Queue_Function entity.
     */
    public Task_Queue_Function getTaskQueueFunctionEntity();
    
    /**
     * returns the application id associated with the function in taskQueue.
     */
    public abstract Long getApplicationIdForFunction();

    /**
     * returns the Task_Queue_Api_Authentication entity.
     */
    public Task_Queue_Api_Authentication getTaskQueueAuthenticationEntity();

    /**
     * returns the Task_Queue_Api_Public_Authentication entity.
     */
    public Task_Queue_Api_Public_Authentication getTaskQueuePublicAuthenticationEntity();

    /**
     * returns the Task_Queue_Api_OAuth2_Authentication entity.
     */
    public Task_Queue_Api_OAuth2_Authentication getTaskQueueOAuth2AuthenticationEntity();
    
    /**
     * returns the AuthorizedUserIds.
     */
    public Set<Long> getTaskQueueOAuth2AuthorizedUsers();

    
    /**
     * checks whether the TQ is authorized for the user or not.
     *
     */
    
    public boolean isTaskQueueAuthorizedForUserViaOAuth2(Long userID) throws DataAccessException, MetaException;


    /**
     * Returns the Decrypted PublicKey of the Task Queue.
     */
    public String getDecryptedTaskQueueApiPublicKey();
    
    public String getAssignedZQTopicName();

    /**
     * Stored int codes for the two authentication kinds: PUBLIC_KEY is 1 and OAUTH2 is 2. No
     * reverse lookup is declared, so mapping a stored int back to a constant means scanning
     * values().
     */
    public static enum Authentication {
        PUBLIC_KEY(1),
        OAUTH2(2);

        private final int value;

        Authentication(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public enum AuthorizedUser {
        ADMIN_ONLY(1),
        SPECIFIC_USERS(2),
        ALL_USERS(3);

        private final int value;

        AuthorizedUser(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Static reverse lookup by a linear scan over the three constants. For example, fromInt(2)
         * returns SPECIFIC_USERS, while fromInt(0) or fromInt(4) throws IllegalArgumentException.
         */
        public static AuthorizedUser fromInt(int value) {
            for (AuthorizedUser type : AuthorizedUser.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No Authorization type found for given value");
        }
    }
    /**
     * Topic kind codes start at 0: SHARED is 0 and DEDICATED is 1.
     */
    public static enum TopicType {
        SHARED(0),
        DEDICATED(1);

        private final int value;

        TopicType(int value) {
            this.value = value;
        }

        /**
         * Declared as an instance method, so it must be called through some constant. The receiver
         * plays no part in the result, only the argument does: TopicType.SHARED.fromIntValue(1)
         * returns DEDICATED, and any value other than 0 or 1 throws IllegalArgumentException.
         */
        public TopicType fromIntValue(int value) {
            for (TopicType topicType : TopicType.values()) {
                if (topicType.value == value) {
                    return topicType;
                }
            }
            throw new IllegalArgumentException("No Topic Type found for given value");
        }

        public int getValue() {
            return this.value;
        }

    }

    /**
     * Status codes run from 0: DRAFT is 0, ACTIVE is 1 and INACTIVE is 2.
     */
    public static enum TopicStatus {
        DRAFT(0), ACTIVE(1), INACTIVE(2);
        private final int value;

        TopicStatus(int value) {
            this.value = value;
        }

        /**
         * As with TopicType, the receiver is ignored: DRAFT.fromIntValue(2) returns INACTIVE, and
         * 3 throws IllegalArgumentException.
         */
        public TopicStatus fromIntValue(int value) {
            for (TopicStatus topicStatus : TopicStatus.values()) {
                if (topicStatus.value == value) {
                    return topicStatus;
                }
            }
            throw new IllegalArgumentException("No Topic Status found for given value");
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Queue kind codes: STANDARD is 1 and FIFO is 2.
     */
    public static enum Type {
        STANDARD(1),
        FIFO(2);
        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Another instance-method lookup. Here 0 is not a valid code, so fromIntValue(0) throws
         * IllegalArgumentException.
         */
        public Type fromIntValue(int value) {
            for (Type queueType : Type.values()) {
                if (queueType.value == value) {
                    return queueType;
                }
            }
            throw new IllegalArgumentException("No Queue Type found for given value");
        }

        public int getValue() {
            return this.value;
        }
    }
    
    
   


}
