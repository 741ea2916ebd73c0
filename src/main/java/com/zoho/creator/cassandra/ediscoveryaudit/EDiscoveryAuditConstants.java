/*
 * Collects the constants and enums used to store and query e-discovery audit entries. The
 * constants are consistency levels, a time bucket size, a filter encoding factor, fetch limits and
 * identifier strings. Each enum pairs its constants with integer codes and maps a code back by
 * scanning all its values, throwing EDiscoveryAuditException with NOT_A_VALID_INPUT when nothing
 * matches. RequestSubType also carries a path-like identifier and a flag that marks import-side
 * subtypes.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.site24x7.cassandra.query.Consistency;

public class EDiscoveryAuditConstants {

    /**
     * Reads and writes both default to LOCAL_ONE.
     */
    public static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
    public static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;

    /**
     * 950400000 ms is 11 days. EDiscoveryAuditPredicate divides times by this value to get bucket
     * ids, so changing it shifts every bucket id.
     */
    public static final Long BUCKET_SIZE_IN_MILLIS = 950400000L;
    /**
     * Filter value used when no type, subtype or status is set.
     */
    public static final Long DEFAULT_REQUEST_META_FILTER = 0L;
    /**
     * Multiplier that packs the type, subtype and status codes into one number in
     * EDiscoveryAuditPredicate.getRequestMetaFilter; each code must stay below 10000 or the packed
     * parts overlap.
     */
    public static final Long ENCODING_CONSTANT = 10000L;
    public static final int MAXIMUM_ALLOWED_STACKTRACE_LIMIT = 1100;
    public static final int FETCH_LIMIT = 50;

    public static final String CREATOR_DELTA_EXPORT_IDENTIFIER = "export/creatordelta";
    public static final String CREATOR_DELTA_IMPORT_IDENTIFIER = "import/creatordelta";
    public static final String DAY_ZERO_FILE_EXPORT_IDENTIFIER = "export/files";
    public static final String DAY_ZERO_FILE_IMPORT_IDENTIFIER = "import/files";

    public enum RequestSource {
        E_DISCOVERY_V1(1),
        E_DISCOVERY_AGENT(2),
        MOCK_DCM(3);

        private final int intValue;

        RequestSource(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return this.intValue;
        }

        /**
         * An unknown code throws rather than returning null.
         */
        public static RequestSource fromValue(int value) {

            for (RequestSource source : RequestSource.values()) {

                if (source.intValue == value) {
                    return source;
                }
            }
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
        }
    }

    public enum Status {
        INITIATED(1),
        COMPLETED(2),
        FAILED(3);

        private final int intValue;

        private Status(int value) {
            this.intValue = value;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public static Status getStatus(int value) {

            for (Status status : Status.values()) {

                if (status.intValue == value) {
                    return status;
                }
            }
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
        }
    }

    public enum RequestType {
        DCM(1),
        LEGAL(2),
        TAKEOUT(3),
        RAW_DCM(4);

        private int intValue;

        private RequestType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public static RequestType getRequestType(int value) {

            for (RequestType requestType : RequestType.values()) {

                if (requestType.intValue == value) {
                    return requestType;
                }
            }
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
        }
    }

    /**
     * Codes and identifiers must each stay unique, because both lookups return the first match.
     */
    public enum RequestSubType {
        LOOKUP(0, "lookup"), //No I18N
        EXPORT(1, "export"), //Source subtypes
        IMPORT(2, "import", true), //No I18N //Dest subtypes
        IMPORT_CALLBACK(3, "import/callback", true), //No I18N
        SRC_CALLBACK(4, "callback/src"), // Source subtypes
        DEST_CALLACK(5, "callback/dest", true), // No I18N
        DELTA_EXPORT(6, "export/delta"), // Source subtypes //No I18N
        DELTA_IMPORT(7, "import/delta", true), // Dest subtypes //No I18N
        SRC_CLEANUP(8, "cleanup"), //No I18N // Source subtypes
        DEST_CLEANUP(9, "revert", true), // Dest subtypes //No I18N
        ID_MAPPING(10, "idmapping", true), //No I18N
        STOP(99, "stop"), //No I18N
        SIGN_UP(100, "signup"), //No I18N
        CREATOR_DELTA_EXPORT(101, CREATOR_DELTA_EXPORT_IDENTIFIER),
        CREATOR_DELTA_IMPORT(102, CREATOR_DELTA_IMPORT_IDENTIFIER, true),
        DAY_ZERO_FILE_EXPORT(201, DAY_ZERO_FILE_EXPORT_IDENTIFIER),
        DAY_ZERO_FILE_IMPORT(202, DAY_ZERO_FILE_IMPORT_IDENTIFIER, true);

        private final int intValue;
        private final String identifier;
        private final boolean isImportRequest;

        /**
         * The two-argument form marks the subtype as not import-side.
         */
        private RequestSubType(int value, String id) {
            this(value, id, false);
        }

        private RequestSubType(int value, String identifier, boolean isImportSide) {
            this.intValue = value;
            this.identifier = identifier;
            this.isImportRequest = isImportSide;
        }

        public int getIntValue() {
            return this.intValue;
        }

        public String getIdentifier() {
            return this.identifier;
        }

        public boolean isImportRequest() {
            return isImportRequest;
        }

        public static RequestSubType getRequestSubType(int value) {

            for (RequestSubType requestSubType : RequestSubType.values()) {

                if (requestSubType.intValue == value) {
                    return requestSubType;
                }
            }
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
        }

        /**
         * Compares the lowercased input with the identifiers, which are all lowercase, so
         * "IMPORT/CALLBACK" finds IMPORT_CALLBACK. A null identifier throws NullPointerException.
         */
        public static RequestSubType getRequestSubType(String identifier) {

            for (RequestSubType requestSubType : RequestSubType.values()) {

                if (requestSubType.identifier.equals(identifier.toLowerCase())) {
                    return requestSubType;
                }
            }
            throw new EDiscoveryAuditException(EDiscoveryAuditException.ErrorCode.NOT_A_VALID_INPUT);
        }
    }
}
