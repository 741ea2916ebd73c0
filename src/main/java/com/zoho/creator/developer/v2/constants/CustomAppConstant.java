/*
 * Holds the client status enum used to filter Client_Details rows; each constant carries the
 * status string from the shared private-share constants.
 */
package com.zoho.creator.developer.v2.constants;

import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;

public class CustomAppConstant {


    public enum ClientStatus {
        ACTIVE (PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE.getValue()),
        /**
         * PENDING stores the INVITED value, so its string does not follow its name.
         */
        PENDING (PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.getValue()),
        DELETED (PrivateShareDataModelConstants.PrivateShareClientStatus.DELETED.getValue());

        private final String status;

        ClientStatus(String status) {
            this.status = status;
        }

        /**
         * Reverse lookup by stored string: returns the first constant whose string equals the
         * argument, or null when none does, rather than throwing.
         */
        public static ClientStatus fromValue(String status) {
            for(ClientStatus clientStatus: values()) {
                if(clientStatus.getStatus().equals(status)) {
                    return clientStatus;
                }
            }
            return null;
        }

        public String getStatus() {
            return status;
        }
    }
}
