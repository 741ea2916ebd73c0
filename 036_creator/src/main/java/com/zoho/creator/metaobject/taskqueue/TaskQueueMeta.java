/*
 * Declares the read side of a task queue's configuration. It exposes entity rows for the queue,
 * transaction timeout, action, function and three authentication kinds, along with the application
 * id for the function and the OAuth2 authorized users. It also provides an OAuth2 authorization
 * check for a zuid, the decrypted public key and the topic name to produce to. Nested enums map
 * stored int codes to named values for topic status, topic type, authentication kind, authorized
 * users and queue type.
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

    Task_Queue getTaskQueueEntity();

    TaskQueueFilter getTaskQueueFilter();

    Task_Queue_Transaction_Timeout getTaskQueueTransactionTimeoutEntity();

    Task_Queue_Action getTaskQueueActionEntity();

    Task_Queue_Function getTaskQueueFunctionEntity();

    Long getApplicationIdForFunction();

    Task_Queue_Api_Authentication getTaskQueueAuthenticationEntity();

    Task_Queue_Api_Public_Authentication getTaskQueuePublicAuthenticationEntity();

    Task_Queue_Api_OAuth2_Authentication getTaskQueueOAuth2AuthenticationEntity();
    
    Set<Long> getTaskQueueOAuth2AuthorizedUsers();

    /**
     * The only member here, besides getTopicNameToProduce, that declares checked exceptions; it
     * can fail with a data access or meta error rather than just returning false.
     */
    boolean isUserAuthorizedViaOAuth2(Long zuid) throws DataAccessException, MetaException;

    String getDecryptedApiPublicKey();

    String getTopicNameToProduce() throws MetaException;

    /**
     * Codes here start at 0, while every other enum in this interface starts at 1.
     */
    enum TopicStatus {
        DRAFT(0), ACTIVE(1), INACTIVE(2);

        private final int value;

        TopicStatus(int value) {
            this.value = value;
        }

        /**
         * Scans the three constants in order. fromIntValue(1) returns ACTIVE, and a code with no
         * constant, such as 3, throws IllegalArgumentException rather than returning null.
         */
        public static TopicStatus fromIntValue(int value) {
            for (TopicStatus status : TopicStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("No Topic Status found for given value");
        }

        public int getValue() {
            return this.value;
        }
    }

    enum TopicType {
        SHARED(1), DEDICATED(2);

        private final int value;

        TopicType(int value) {
            this.value = value;
        }

        /**
         * Same lookup as TopicStatus: 1 gives SHARED, 2 gives DEDICATED, and anything else throws.
         */
        public static TopicType fromIntValue(int value) {
            for (TopicType type : TopicType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No Topic Type found for given value");
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Only the int code is exposed; this enum has no reverse lookup from a code to a constant.
     */
    enum Authentication {
        PUBLIC_KEY(1), OAUTH2(2);

        private final int value;

        Authentication(int authentication) {
            this.value = authentication;
        }

        public int getValue() {
            return this.value;
        }
    }

    enum AuthorizedUser {
        ADMIN_ONLY(1), SPECIFIC_USERS(2), ALL_USERS(3);

        private final int value;

        AuthorizedUser(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Named fromInt rather than fromIntValue and compares through getValue, but it behaves the
         * same way: 3 gives ALL_USERS and an unknown code throws IllegalArgumentException.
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

    enum Type {
        STANDARD(1), FIFO(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * 1 maps to STANDARD and 2 to FIFO; any other value throws IllegalArgumentException.
         */
        public static Type fromIntValue(int value) {
            for (Type type : Type.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No Queue Type found for given value");
        }

        public int getValue() {
            return value;
        }
    }
}
