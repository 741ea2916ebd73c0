/*
 * Struts action that starts account migration jobs. Export schedules an account backup, while
 * import first reserves data space and then schedules a restore. Both handlers read the jobId,
 * service and callbackUrl parameters, validate them, and build a ZCEDiscoveryRequest from the job
 * details looked up by job id and service. They then pass that request to EDiscoveryManager. The
 * setters must store the request and response before either handler runs. On any failure the
 * handler logs it with the job id, sets the error status and rethrows.
 */
package com.zoho.creator.dmo.ediscovery;

import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.dmo.manager.EDiscoveryManager;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ZCEDiscoveryRequest;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class InternalServiceAccountMigration extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final long serialVersionUID = 1L;
    protected static final Logger LOGGER = Logger.getLogger(InternalServiceAccountMigration.class.getName());

    protected HttpServletRequest request;
    protected HttpServletResponse response;

    public void setServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    public void setServletResponse(HttpServletResponse httpServletResponse) {
       this.response = httpServletResponse;
    }

    public void handleExport() throws Exception {
        // Declared outside the try so the catch can log it. It stays null when the parameter is
        // absent or fails to parse.
        Long jobId = null;
        String serviceName = request.getParameter("service");
        String callbackUrl = request.getParameter("callbackUrl");
        try {
            String jobIdParam = request.getParameter("jobId");
            // A non-numeric value such as "abc", or an empty string, makes Long.valueOf throw
            // NumberFormatException. That goes straight to the catch with jobId still null.
            jobId = Objects.isNull(jobIdParam) ? null : Long.valueOf(jobIdParam);
            validateParams(jobId, serviceName, callbackUrl);
            // The job details lookup runs before the request object exists. A failure there still
            // reaches the catch and is logged with the parsed job id.
            ZCEDiscoveryRequest zcEDiscoveryRequest =  new ZCEDiscoveryRequest(jobId, BackupRestoreUtil.getEDiscoveryJobDetails(jobId, serviceName), callbackUrl);
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Export Schedule creation is initiated for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
            EDiscoveryManager.handleAccountBackup(zcEDiscoveryRequest);
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Export Schedule creation is completed for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
        } 
        catch(Exception exep) {
            final String excepMsg = "[Account Migration] ::: [EXPORT] Exception occurred while creating a export schedule :: jobId - " + jobId;
            LOGGER.log(Level.SEVERE, excepMsg, exep);
            // The status is set before rethrowing, so the response carries the error code even
            // though the exception propagates to the framework.
            response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
            throw exep;
        }
    }

    public void handleImport() throws Exception {
        Long jobId = null;
        String serviceName = request.getParameter("service");
        String callbackUrl = request.getParameter("callbackUrl");
        try {
            String jobIdParam = request.getParameter("jobId");
            jobId = Objects.isNull(jobIdParam) ? null : Long.valueOf(jobIdParam);
            validateParams(jobId, serviceName, callbackUrl);
            ZCEDiscoveryRequest zcEDiscoveryRequest =  new ZCEDiscoveryRequest(jobId, BackupRestoreUtil.getEDiscoveryJobDetails(jobId, serviceName), callbackUrl);
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Reserve Space Iniated for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
            // Space is reserved before the restore is scheduled. If reservation throws,
            // handleAccountRestore never runs.
            EDiscoveryManager.reserveDataSpace(zcEDiscoveryRequest);
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Reserve Space completed for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Import Schedule creation is Initiated for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
            EDiscoveryManager.handleAccountRestore(zcEDiscoveryRequest);
            LOGGER.log(Level.SEVERE, "[Account Migration] ::: Import Schedule creation is Ended for scope id ::: {0}",new Object[]{zcEDiscoveryRequest.getZid()});
        } 
        catch(Exception exep) {
            final String excepMsg = "[Account Migration] ::: Exception occurred while import for job id :: "+ jobId;
            LOGGER.log(Level.SEVERE, excepMsg, exep);
            response.setStatus(AppBackupRestoreConstants.RESPONSE_ERROR_CODE);
            throw exep;
        }
    }


    /**
     * The checks run in order, so only the first missing value is reported. Service and
     * callbackUrl are rejected when null or empty, while jobId needs only a null check because an
     * empty parameter already fails parsing.
     */
    private void validateParams(Long jobId, String serviceName, String callbackUrl) throws Exception {
        if(Objects.isNull(jobId)) {
            throw new Exception("Job ID is not available in request params");
        } else if (Objects.isNull(serviceName) || serviceName.isEmpty()) {
            throw new Exception("Service is not available or empty in request params");
        } else if (Objects.isNull(callbackUrl) || callbackUrl.isEmpty()) {
            throw new Exception("Callback Url is not available or empty in request params");
        }
    }
}
