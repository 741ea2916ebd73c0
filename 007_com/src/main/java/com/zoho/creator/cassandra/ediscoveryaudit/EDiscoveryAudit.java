/*
 * Holds one audit record of an eDiscovery request, filled either through chained setters, each
 * returning this, or from an EDiscoveryRequest by the second constructor. That constructor starts
 * the record as INITIATED with the agent as its source. It then fills the data-centre and scope
 * fields from opposite sides, depending on whether the request subtype is an import. The time UUID
 * is read and written only through package-private methods, so only code in this package sets or
 * reads it.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.accounts.ediscovery.common.EDUtil;
import com.zoho.creator.dmo.dcm.util.DCMUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.Date;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EDiscoveryAudit {

    private static final Logger LOGGER = Logger.getLogger(EDiscoveryAudit.class.getName());


    private AccountBackupRestoreEnums.Service service;
    private EDiscoveryAuditConstants.RequestType requestType;
    private EDiscoveryAuditConstants.RequestSubType requestSubtype;
    private EDiscoveryAuditConstants.Status status;
    private EDUtil.InitiateType initiationType;
    private EDiscoveryAuditConstants.RequestSource requestSource;
    private String sourceDc;
    private String targetDc;
    private Long sourceScopeId;
    private Long targetScopeId;
    private Long timeInMillis;
    /**
     * Stays null unless setStackTrace is called; the request constructor never sets it.
     */
    private String stackTrace = null;
    private String jobDetail;

    /**
     * Package-private through its accessor and setter, so callers outside the package can neither
     * read nor set it.
     */
    private UUID timeUUID;

    public EDiscoveryAudit() {
    }

    /**
     * Derives every field except timeInMillis, stackTrace, timeUUID and, for non-import requests,
     * targetScopeId, all of which stay null until set.
     */
    public EDiscoveryAudit(EDiscoveryRequest request) {

        this.service = AccountBackupRestoreEnums.Service.fromServiceName(request.getServiceName());
        this.requestSubtype = EDiscoveryAuditConstants.RequestSubType.getRequestSubType(request.getRequestSubType().getType());
        try {
            // The type becomes RAW_DCM when raw DCM is on for the request's zid, or when an import
            // request follows the raw DCM flow. Because of the short-circuit, the flow check runs
            // only for imports whose zid is not raw-DCM enabled.
            if(DCMUtil.isRawDCMEnabled(Long.valueOf(request.getZid())) || (this.requestSubtype.isImportRequest() && DCMUtil.isRawDCMFlow(request))) {
                this.requestType = EDiscoveryAuditConstants.RequestType.RAW_DCM;
            } else {
                this.requestType = EDiscoveryAuditConstants.RequestType.getRequestType(request.getRequestType().getType());
            }
        } catch (Exception e) {
            this.requestType = EDiscoveryAuditConstants.RequestType.DCM;
            LOGGER.log(Level.SEVERE, "Exception while setting requestType", e);
        }
        this.status = EDiscoveryAuditConstants.Status.INITIATED;
        this.initiationType = request.getInitiateType();
        this.requestSource = EDiscoveryAuditConstants.RequestSource.E_DISCOVERY_AGENT;
        // An import is recorded from the target's side: the old zid is the source scope, the
        // request's zid is the target, and this server's DC is the target DC.
        if(this.requestSubtype.isImportRequest()) {
            this.sourceScopeId = Long.valueOf(request.getEquivalentOldZID());
            this.targetScopeId = Long.valueOf(request.getZid());
            this.targetDc = BackupRestoreUtil.getCurrentDC();
            // The source DC comes from the export meta's SOURCE_DC entry through toString, or
            // stays null when that entry is absent.
            this.sourceDc = request.getDCExportMeta("SOURCE_DC") != null? request.getDCExportMeta("SOURCE_DC").toString() : null;
        } else {
            // A non-import is recorded from the source's side: this DC is the source, the
            // "dest_dc" extra info is cast to String as the target, and targetScopeId is left
            // null.
            this.sourceDc = BackupRestoreUtil.getCurrentDC();
            this.targetDc = (String) request.getExtraInfo("dest_dc");
            this.sourceScopeId = Long.valueOf(request.getZid());
        }
        // The whole request is kept as text through its toString.
        this.jobDetail = request.toString();
    }

    public AccountBackupRestoreEnums.Service getService() {
        return service;
    }

    public EDiscoveryAuditConstants.RequestType getRequestType() {
        return requestType;
    }

    public EDiscoveryAuditConstants.RequestSubType getRequestSubtype() {
        return requestSubtype;
    }

    public EDiscoveryAuditConstants.Status getStatus() {
        return status;
    }

    public String getSourceDc() {
        return sourceDc;
    }

    public String getTargetDc() {
        return targetDc;
    }

    public Long getSourceScopeId() {
        return sourceScopeId;
    }

    public Long getTargetScopeId() {
        return targetScopeId;
    }

    public Long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * Unboxes timeInMillis, so calling this before setTimeInMillis throws NullPointerException.
     */
    public Date getDate() {
        return new Date(timeInMillis);
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getJobDetail() {
        return jobDetail;
    }

    public EDUtil.InitiateType getInitiationType() {
        return initiationType;
    }

    public EDiscoveryAuditConstants.RequestSource getRequestSource() {
        return requestSource;
    }

    UUID getTimeUUID() {
        return timeUUID;
    }

    /**
     * Each setter returns this, so a record can be built in one chained expression.
     */
    public EDiscoveryAudit setService(AccountBackupRestoreEnums.Service service) {
        this.service = service;
        return this;
    }

    public EDiscoveryAudit setRequestType(EDiscoveryAuditConstants.RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public EDiscoveryAudit setRequestSubtype(EDiscoveryAuditConstants.RequestSubType requestSubtype) {
        this.requestSubtype = requestSubtype;
        return this;
    }

    public EDiscoveryAudit setStatus(EDiscoveryAuditConstants.Status status) {
        this.status = status;
        return this;
    }

    public EDiscoveryAudit setInitiationType(EDUtil.InitiateType initiationType) {
        this.initiationType = initiationType;
        return this;
    }

    public EDiscoveryAudit setRequestSource(EDiscoveryAuditConstants.RequestSource requestSource) {
        this.requestSource = requestSource;
        return this;
    }

    public EDiscoveryAudit setSourceDc(String sourceDc) {
        this.sourceDc = sourceDc;
        return this;
    }

    public EDiscoveryAudit setTargetDc(String targetDc) {
        this.targetDc = targetDc;
        return this;
    }

    public EDiscoveryAudit setSourceScopeId(Long sourceScopeId) {
        this.sourceScopeId = sourceScopeId;
        return this;
    }

    public EDiscoveryAudit setTargetScopeId(Long targetScopeId) {
        this.targetScopeId = targetScopeId;
        return this;
    }

    public EDiscoveryAudit setTimeInMillis(Long timeInMillis) {
        this.timeInMillis = timeInMillis;
        return this;
    }

    public EDiscoveryAudit setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    public EDiscoveryAudit setJobDetail(String jobDetail) {
        this.jobDetail = jobDetail;
        return this;
    }

    EDiscoveryAudit setTimeUUID(UUID timeUUID) {
        this.timeUUID = timeUUID;
        return this;
    }
}
