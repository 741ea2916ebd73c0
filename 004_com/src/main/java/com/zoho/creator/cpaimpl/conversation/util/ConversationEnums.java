/*
 * Groups the enums used by conversation code. Each enum maps its constants to a stored or library
 * value and has a reverse lookup that scans the constants, throwing DataValidationException with
 * INVALID_VALUE_IS_GIVEN when nothing matches.
 */
package com.zoho.creator.cpaimpl.conversation.util;

import com.adventnet.ds.query.Operation;
import com.zoho.creator.cpa.exception.DataValidationException;

public class ConversationEnums {

    public enum PostType {
        RECORD_POST(0);

        private final int intValue;

        PostType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Scans the constants in order, so fromIntValue(0) returns RECORD_POST and any other
         * number throws. A new post type needs its own distinct int here before it can be read
         * back.
         */
        public static PostType fromIntValue(int intValue) throws DataValidationException {
            for (PostType pt : PostType.values()) {
                if (pt.intValue == intValue) {
                    return pt;
                }
            }
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[]{"PostType", intValue});
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public enum OperationType {
        INCREMENT(Operation.operationType.ADD),
        DECREMENT(Operation.operationType.SUBTRACT);

        private final Operation.operationType mickeyOperation;

        OperationType(Operation.operationType mickeyOperation) {
            this.mickeyOperation = mickeyOperation;
        }

        public static OperationType fromOperationType(Operation.operationType mickeyOperation) throws DataValidationException {
            for (OperationType ot : OperationType.values()) {
                // Matches by reference against the library constant, so only ADD and SUBTRACT
                // resolve. Any other operation type, or null, falls through to the exception.
                if (ot.mickeyOperation == mickeyOperation) {
                    return ot;
                }
            }
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[]{"OperationType", mickeyOperation});
        }

        public Operation.operationType getOperation() {
            return mickeyOperation;
        }
    }

    public enum NotificationStatus {

        DEFAULT(0),
        NOTIFIED_AT_NINETY_PERCENT(1),
        NOTIFIED_AT_HUNDRED_PERCENT(2);

        private final int intValue;

        /**
         * @param intValue Default : 0, 90 : 1, 100 :2
         */
        private NotificationStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Reverses getIntValue, so fromIntValue(1) gives NOTIFIED_AT_NINETY_PERCENT, while 3 or a
         * negative number throws DataValidationException.
         */
        public static NotificationStatus fromIntValue(int no) throws DataValidationException {
            for (ConversationEnums.NotificationStatus notificationStatus : ConversationEnums.NotificationStatus.values()) {
                if (notificationStatus.getIntValue() == no) {
                    return notificationStatus;
                }
            }
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"NotificationStatus", no});
        }
    }
}
