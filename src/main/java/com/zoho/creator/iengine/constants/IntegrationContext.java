/*
 * Lists the places an integration service can be used. AppService contexts each carry the action
 * types they require and allow, while TaskService contexts carry just a name and id; both are
 * reachable through ContextVariant. fromValue turns a stored context id into one constant by
 * searching AppService first, then TaskService, and returns the first match. A null id gives null,
 * and an id found in neither enum throws IllegalArgumentException.
 */
package com.zoho.creator.iengine.constants;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IntegrationContext {

    // Add value only in between AppService and TaskService.
    // Add service in AppService & TaskService based on context.
    public static ContextVariant fromValue(Integer value) {
        // Needed because the comparisons below unbox value to compare it with an int, which would
        // throw NullPointerException for null.
        if (value == null) {
            return null;
        }

        for (AppService type : AppService.values()) {
            if (type.getContextId() == value) {
                return type;
            }
        }

        for (TaskService type : TaskService.values()) {
            if (type.getContextId() == value) {
                return type;
            }
        }

        throw new IllegalArgumentException("Invalid ContextVariant : " + value);
    }

    public enum AppService implements ContextVariant {
        INTEGRATION_FORM("Integration Form", 1, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.CREATE}, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.UPDATE}),
        INTEGRATION_FIELD("Integration Field", 2, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.FETCH_ALL}, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.SEARCH, ZCIntegServiceAction.ActionType.CREATE}),
        /**
         * Shares id 2 with INTEGRATION_FIELD, which is declared first, so fromValue(2) returns
         * INTEGRATION_FIELD and not this constant.
         */
        INTEGRATION_REPORT("Integration Report", 2, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.FETCH_ALL}, new ZCIntegServiceAction.ActionType[]{ZCIntegServiceAction.ActionType.SEARCH}),
        /**
         * Id 8 sits between the TaskService ids 7 and 9; its empty arrays give empty lists, not
         * null.
         */
        DATASOURCE("Datasource", 8, new ZCIntegServiceAction.ActionType[]{}, new ZCIntegServiceAction.ActionType[]{});

        private String contextName;
        private int contextId;
        private List<ZCIntegServiceAction.ActionType> requiredActionTypes;
        private List<ZCIntegServiceAction.ActionType> optionalActionTypes;

        AppService(String contextName, int contextId, ZCIntegServiceAction.ActionType[] requiredActionTypes, ZCIntegServiceAction.ActionType[] optionalActionTypes) {
            this.contextName = contextName;
            this.contextId = contextId;
            // Arrays.asList wraps the array built for this constant and unmodifiableList blocks
            // changes, so add or set on the returned lists throws UnsupportedOperationException.
            this.requiredActionTypes = Collections.unmodifiableList(Arrays.asList(requiredActionTypes));
            this.optionalActionTypes = Collections.unmodifiableList(Arrays.asList(optionalActionTypes));
        }

        public String getContextName() {
            return contextName;
        }

        @Override
        public int getContextId() {
            return contextId;
        }

        public List<ZCIntegServiceAction.ActionType> getRequiredActionTypes() {
            return requiredActionTypes;
        }

        public List<ZCIntegServiceAction.ActionType> getOptionalActionTypes() {
            return optionalActionTypes;
        }
    }

    public enum TaskService implements ContextVariant {
        SETUP("Setup", 3),
        WORKFLOW_ACTION("Workflow Action", 4),
        NOTIFICATION_SERVICE("Notification Service", 5),
        PAYMENT_WORKFLOW("Payment Workflow", 6),
        PAGE("Page", 7),
        BOOKINGS("Bookings", 9),
        INVOKE_ACTION("Invoke Action", 10),
        AI("AI", 11);

        private String contextName;
        private int contextId;

        TaskService(String contextName, int contextId) {
            this.contextName = contextName;
            this.contextId = contextId;
        }

        public String getContextName() {
            return contextName;
        }

        @Override
        public int getContextId() {
            return contextId;
        }
    }

    /**
     * Only the id is shared, so code holding a result of fromValue must cast to AppService or
     * TaskService to read a name or action types.
     */
    public interface ContextVariant {
        int getContextId();
    }
}
