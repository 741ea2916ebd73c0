/*
 * Declares the stored values for private-share client status, deployment request status and
 * deployment request type as enums that implement DevZoneDataModelConstant.
 * DevZoneDataModelConstant.fromValue and isValid use each VALUES array to map a stored value back
 * to its constant. Client status is held as text, and the other two as integers.
 */
package com.zoho.creator.devzone.constant.db;

public class PrivateShareDataModelConstants {

    public enum PrivateShareClientStatus implements DevZoneDataModelConstant<String> {
        INVITED("Pending"),
        ACTIVE("Active"),
        DELETED("Deleted"),
        ;

        public static final PrivateShareClientStatus[] VALUES = PrivateShareClientStatus.values();

        private final String value;

        PrivateShareClientStatus(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public enum PrivateShareAppDeploymentRequestStatus implements DevZoneDataModelConstant<Integer> {
        PENDING(0),
        ERROR(1),
        ;

        public static final PrivateShareAppDeploymentRequestStatus[] VALUES = PrivateShareAppDeploymentRequestStatus.values();

        private final Integer value;

        PrivateShareAppDeploymentRequestStatus(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }

    public enum PrivateShareAppDeploymentRequestType implements DevZoneDataModelConstant<Integer> {
        NORMAL(0),
        MANDATORY(1),
        ;

        public static final PrivateShareAppDeploymentRequestType[] VALUES = PrivateShareAppDeploymentRequestType.values();

        private final Integer value;

        PrivateShareAppDeploymentRequestType(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }
}
