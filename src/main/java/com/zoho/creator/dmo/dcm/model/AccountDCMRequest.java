/*
 * Turns an incoming eDiscovery request into an account-level DCM request description.
 * Builder.fromEDiscoveryRequest reads the request ID, scope, service and subtype, chooses RAW or
 * LOGICAL handling, then fills source and target details through the import or export setup, and
 * finally the additional info. The subtype must be resolved before the RAW check and the branch,
 * because both read it. SourceInfo, TargetInfo and AdditionalInfo each write a JSON object that
 * omits null fields and read one back, leaving missing keys as null.
 */
package com.zoho.creator.dmo.dcm.model;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Values are copied from the builder once but stay mutable through the setters below, while the
 * nested info objects have final fields and can only be swapped whole.
 */
public class AccountDCMRequest {
    private static final Logger LOGGER = Logger.getLogger(AccountDCMRequest.class.getName());
    private Long scopeId;
    private EDiscoveryUtil.RequestType requestType;
    private EDiscoveryAuditConstants.RequestSubType requestSubtype;
    private EDiscoveryUtil.Origin migrationOrigin;
    private SourceInfo sourceInfo;
    private TargetInfo targetInfo;
    private AdditionalInfo additionalInfo;

    private AccountDCMRequest(Builder builder) {
        this.scopeId = builder.scopeId;
        this.migrationOrigin = builder.migrationOrigin;
        this.requestType = builder.requestType;
        this.requestSubtype = builder.requestSubtype;
        this.sourceInfo = builder.sourceInfo;
        this.targetInfo = builder.targetInfo;
        this.additionalInfo = builder.additionalInfo;
    }

    /**
     * Only fromEDiscoveryRequest fills these fields; a Builder made with the implicit public
     * constructor builds a request whose fields are all null.
     */
    public static class Builder {
        private Long scopeId;
        private Long sourceScopeId;
        private Long sourceSasRangeId;
        private Boolean isC6Account;
        private String eDiscoveryRequestId;
        private String sourceDc;
        private String targetDc;
        private AccountBackupRestoreEnums.Service service;
        private EDiscoveryUtil.Origin migrationOrigin;
        private EDiscoveryUtil.RequestType requestType;
        private EDiscoveryAuditConstants.RequestSubType requestSubtype;
        private SourceInfo sourceInfo;
        private TargetInfo targetInfo;
        private AdditionalInfo additionalInfo;

        public static Builder fromEDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
            Builder builder = new Builder();
            builder.eDiscoveryRequestId = eDiscoveryRequest.getRequestID();
            builder.scopeId = Long.valueOf(eDiscoveryRequest.getZid());
            builder.isC6Account = SpaceUtil.isC6Account();
            builder.service = AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName());
            builder.migrationOrigin = EDiscoveryUtil.Origin.CUSTOMER_DCM;
            // With no subtype on the request, requestSubtype stays null here, which later rules
            // out RAW via the import path and sends the request down the export flow.
            if (null != eDiscoveryRequest.getRequestSubType()) {
                builder.requestSubtype = EDiscoveryAuditConstants.RequestSubType.getRequestSubType(eDiscoveryRequest.getRequestSubType().getType());
            }
            try {
                // RAW is chosen when raw DCM is enabled for the scope, or for an import subtype
                // whose request is a raw flow; short-circuiting means isRawDCMFlow is only
                // consulted for import subtypes.
                if (DCMUtil.isRawDCMEnabled(builder.scopeId) || (null != builder.requestSubtype && builder.requestSubtype.isImportRequest() && DCMUtil.isRawDCMFlow(eDiscoveryRequest))) {
                    builder.requestType = EDiscoveryUtil.RequestType.RAW;
                } else {
                    builder.requestType = EDiscoveryUtil.RequestType.LOGICAL;
                }
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception while setting requestType", exception);
                throw new RuntimeException(exception);
            }
            // The branch reads the subtype as it came from the request; each setup method then
            // overwrites it with plain IMPORT or EXPORT, so any import-type subtype ends up as
            // IMPORT.
            if (null != builder.requestSubtype && builder.requestSubtype.isImportRequest()) {
                builder.setupImportFlow(eDiscoveryRequest);
            } else {
                builder.setupExportFlow(eDiscoveryRequest);
            }
            // Needs eDiscoveryRequestId, isC6Account and service, which are all set earlier in
            // this method.
            builder.setupAdditionalInfo();
            return builder;
        }

        private void setupImportFlow(EDiscoveryRequest eDiscoveryRequest) {
            this.requestSubtype = EDiscoveryAuditConstants.RequestSubType.IMPORT;
            // On import the source account is the one named by the old ZID, while the current
            // scope becomes the target and the current DC the target DC.
            this.sourceScopeId = Long.valueOf(eDiscoveryRequest.getEquivalentOldZID());
            long targetScopeId = this.scopeId;
            this.targetDc = BackupRestoreUtil.getCurrentDC();
            // Source DC and source range ID come from the export metadata carried on the request;
            // a missing entry leaves the field null, which SourceInfo.toJson then omits.
            Object sourceDcFromReq = eDiscoveryRequest.getDCExportMeta("SOURCE_DC");
            this.sourceDc = sourceDcFromReq != null ? sourceDcFromReq.toString() : null;
            Object sasRangeId = eDiscoveryRequest.getDCExportMeta("SOURCE_RANGE_ID");
            // A present range ID must already be a Long; any other stored type fails this cast
            // with ClassCastException.
            this.sourceSasRangeId = sasRangeId != null ? (Long) sasRangeId : null;
            long targetSasRangeId;
            try {
                // The target range ID is taken from the local environment, so import pairs the
                // source range from the request with the range where it is being imported.
                targetSasRangeId = DCMUtil.getSasRangeId();
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception while setting sasRangeId (import flow)", exception);
                throw new RuntimeException(exception);
            }
            this.sourceInfo = new AccountDCMRequest.SourceInfo(sourceScopeId, sourceDc, sourceSasRangeId);
            this.targetInfo = new AccountDCMRequest.TargetInfo(targetScopeId, targetDc, targetSasRangeId);
        }

        private void setupExportFlow(EDiscoveryRequest eDiscoveryRequest) {
            this.requestSubtype = EDiscoveryAuditConstants.RequestSubType.EXPORT;
            // On export the current scope, DC and range describe the source, and only the
            // destination DC is known from the request.
            this.sourceScopeId = scopeId;
            this.sourceDc = BackupRestoreUtil.getCurrentDC();
            Object targetDcFromReq = eDiscoveryRequest.getExtraInfo("dest_dc");
            this.targetDc = targetDcFromReq != null ? targetDcFromReq.toString() : null;
            try {
                this.sourceSasRangeId = DCMUtil.getSasRangeId();
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception while setting sasRangeId (export flow)", exception);
                throw new RuntimeException(exception);
            }
            this.sourceInfo = new AccountDCMRequest.SourceInfo(this.sourceScopeId, this.sourceDc, this.sourceSasRangeId);
            // Export targets carry only a DC, so TargetInfo.toJson yields at most {"dc": ...} and
            // an empty object when dest_dc was absent.
            this.targetInfo = new AccountDCMRequest.TargetInfo(null, this.targetDc, null);
        }

        private void setupAdditionalInfo() {
            // The account version is "C6" when isC6Account is true and "C5" otherwise, paired with
            // the service name resolved earlier.
            this.additionalInfo = new AccountDCMRequest.AdditionalInfo(eDiscoveryRequestId, isC6Account ? "C6" : "C5", service.getServiceName());
        }

        /**
         * Only the assembled info objects and top-level values are copied; the builder's separate
         * source and target scope, DC and range fields reach the request only through SourceInfo
         * and TargetInfo.
         */
        public AccountDCMRequest build() {
            return new AccountDCMRequest(this);
        }
    }

    public static class SourceInfo {
        private final Long scopeId;
        private final String dc;
        private final Long sasRangeId;

        public SourceInfo(Long scopeId, String dc, Long sasRangeId) {
            this.scopeId = scopeId;
            this.dc = dc;
            this.sasRangeId = sasRangeId;
        }

        /**
         * Null fields are skipped rather than written as JSON null, e.g. SourceInfo(5L, null, 9L)
         * gives {"scope_id":5,"sas_range_id":9}.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (this.scopeId != null) {
                json.put("scope_id", this.scopeId);
            }
            if (this.dc != null) {
                json.put("dc", this.dc);
            }
            if (this.sasRangeId != null) {
                json.put("sas_range_id", this.sasRangeId);
            }
            return json;
        }

        /**
         * The has() checks keep absent numeric keys as null instead of optLong's default of 0, so
         * toJson followed by fromJson restores the same nulls.
         */
        public static SourceInfo fromJson(JSONObject json) {
            return new SourceInfo(
                    json.has("scope_id") ? json.optLong("scope_id") : null,
                    json.optString("dc", null),
                    json.has("sas_range_id") ? json.optLong("sas_range_id") : null
            );
        }

        public Long getScopeId() {
            return this.scopeId;
        }

        public String getDc() {
            return this.dc;
        }

        public Long getSasRangeId() {
            return this.sasRangeId;
        }
    }

    public static class TargetInfo {
        private final Long scopeId;
        private final String dc;
        private final Long sasRangeId;

        public TargetInfo(Long scopeId, String dc, Long sasRangeId) {
            this.scopeId = scopeId;
            this.dc = dc;
            this.sasRangeId = sasRangeId;
        }

        /**
         * Uses the same keys as SourceInfo, so source and target objects share one JSON shape and
         * differ only by where they are placed.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (this.scopeId != null) {
                json.put("scope_id", this.scopeId);
            }
            if (this.dc != null) {
                json.put("dc", this.dc);
            }
            if (this.sasRangeId != null) {
                json.put("sas_range_id", this.sasRangeId);
            }
            return json;
        }

        public static TargetInfo fromJson(JSONObject json) {
            return new TargetInfo(
                    json.has("scope_id") ? json.optLong("scope_id") : null,
                    json.optString("dc", null),
                    json.has("sas_range_id") ? json.optLong("sas_range_id") : null
            );
        }

        public Long getScopeId() {
            return this.scopeId;
        }

        public String getDc() {
            return this.dc;
        }

        public Long getSasRangeId() {
            return this.sasRangeId;
        }
    }

    public static class AdditionalInfo {
        private final String eDiscoveryRequestId;
        private final String accountVersion;
        private final String serviceName;

        public AdditionalInfo(String eDiscoveryRequestId, String accountVersion, String serviceName) {
            this.eDiscoveryRequestId = eDiscoveryRequestId;
            this.accountVersion = accountVersion;
            this.serviceName = serviceName;
        }

        /**
         * Written keys are ediscovery_request_id, account_version and service, each omitted when
         * its value is null.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            if (this.eDiscoveryRequestId != null) {
                json.put("ediscovery_request_id", this.eDiscoveryRequestId);
            }
            if (this.accountVersion != null) {
                json.put("account_version", this.accountVersion);
            }
            if (this.serviceName != null) {
                json.put("service", this.serviceName);
            }
            return json;
        }

        /**
         * Missing keys come back as null through optString's explicit null default, mirroring the
         * omissions made by toJson.
         */
        public static AdditionalInfo fromJson(JSONObject json) {
            return new AdditionalInfo(
                    json.optString("ediscovery_request_id", null),
                    json.optString("account_version", null),
                    json.optString("service", null)
            );
        }

        public String getEDiscoveryRequestId() {
            return eDiscoveryRequestId;
        }

        public String getAccountVersion() {
            return accountVersion;
        }

        public String getServiceName() {
            return serviceName;
        }
    }

    public Long getScopeId() {
        return scopeId;
    }

    /**
     * Setters replace values after build without rechecking them against the request type or
     * subtype, so consistency between fields is left to the caller.
     */
    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public EDiscoveryUtil.RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(EDiscoveryUtil.RequestType requestType) {
        this.requestType = requestType;
    }

    public EDiscoveryAuditConstants.RequestSubType getRequestSubtype() {
        return requestSubtype;
    }

    public void setRequestSubtype(EDiscoveryAuditConstants.RequestSubType requestSubtype) {
        this.requestSubtype = requestSubtype;
    }

    public EDiscoveryUtil.Origin getMigrationOrigin() {
        return migrationOrigin;
    }

    public void setMigrationOrigin(EDiscoveryUtil.Origin migrationOrigin) {
        this.migrationOrigin = migrationOrigin;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
