/*
 * Ties each client status to its display label, the text the DAO queries match against the
 * Client_Details STATUS column.
 */
package com.zoho.creator.developer.v2.constants;

public class CustomAppConstant {

    public enum ClientStatus {
        ACTIVE("Active"),PENDING("Pending"),DELETED("Deleted");
        private final String status;
        ClientStatus(String status) {
            this.status = status;
        }

        /**
         * Exact, case-sensitive label match; an unknown or null label yields null rather than an
         * exception.
         */
        public static ClientStatus fromValue(String status) {
            for (ClientStatus clientStatus : ClientStatus.values()) {
                if (clientStatus.getStatus().equals(status)) {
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
