/*
 * Validates bulk write job requests and job lifecycle operations before they go ahead, throwing a
 * typed exception on the first failed check, so a normal return means every check passed.
 * Job-level entry points load the stored job through validateAndGetBulkWriteJob and compare its
 * DB, API or internal status with the requested operation. The pre-execution steps then also
 * reject expired jobs and re-check the target form's restrictions. New-job validation instead
 * checks the form, operation and additional info, then form restrictions, and only then asks the
 * data access layer whether a live job already exists for the form. The class holds no state and
 * exposes only static methods.
 */
package com.zoho.creator.cpaimpl.bulkwrite.validator;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteRequest;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobInfo;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.protobuf.BulkWriteJobAdditionalInfoProto;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobDataAccess;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.Objects;

public class BulkWriteValidator {

    /**
     * Keys used in the key/value arrays passed to ErrorCodeUtil.constructErrorInfo, so job error
     * details carry the same names in every method.
     */
    private static final String JOB_ID_STR = "jobId";
    private static final String CURRENT_STATUS_STR = "currentStatus";
    
    /**
     * Private so the class is only used through its static methods.
     */
    private BulkWriteValidator(){
        
    }

    /**
     * Validator method used for validating input passed inside new job request
     * @param req Input request
     * @throws Exception Occurs when there is a validation failure
     */
    public static void validateBulkWriteRequest(BulkWriteRequest req)throws Exception{
        // Checks run in a fixed order and stop at the first failure, so a request with both a null
        // form id and a null operation reports only the form id.
        if(req == null){
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "BulkWriteRequest");
        }

        Long formId = req.getFormId();
        validateBulkWriteRequestForm(formId);
        validateBulkWriteOperation(req.getOperation());
        validateAdditionalInfo(req.getAdditionalInfo());
        // Restrictions are read only after the form is known to be a supported kind, and the
        // live-job lookup runs last, so it is reached only when every other check has passed.
        validateFormRestrictions(formId);
        validateNoLiveJobExists(formId);
    }
    
    /**
     * Accepts a file name only while the job is in CREATED status; status, expiry and form
     * restrictions are checked before the name, so an expired job reports expiry even when the
     * name is also invalid.
     */
    public static void validateUpdateInputFileParams(Long jobId,String inputFileName) throws Exception{
        InternalBulkWriteJobInfo internalBulkWriteJobInfo = validateAndGetBulkWriteJob(jobId);
        BulkWriteJobEnums.DBStatus dbStatus = internalBulkWriteJobInfo.getDbStatus();
        if(!BulkWriteJobEnums.DBStatus.CREATED.equals(dbStatus)){
        	throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId,CURRENT_STATUS_STR,dbStatus.name()}),"Input file addition",dbStatus.name()+" status");
        }
        validateJobExpiryPreExecution(internalBulkWriteJobInfo);
        Long formId = internalBulkWriteJobInfo.getFormId();
        validateFormRestrictions(formId);
        // Null or empty names are rejected here, before the extension test, which would throw on a
        // null name.
        if(Objects.isNull(inputFileName) || inputFileName.isEmpty()){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId}),"File Path");
        }
        // The suffix test is case-sensitive: "data.csv" and "data.zip" pass, while "data.CSV" or
        // "data.txt" are rejected with the accepted extensions named in the message.
        if(!(inputFileName.endsWith(".zip") || inputFileName.endsWith(".csv"))){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId,"fileName",inputFileName}),"File extension", inputFileName +". Only .zip and .csv files are supported");
        }
    }

    /**
     * A job can start only from UPLOADED status and when it is not expired; form restrictions are
     * read again here rather than relying on the check made when the job was created.
     */
    public static void validateStartJob(Long jobId) throws Exception{
        InternalBulkWriteJobInfo internalBulkWriteJobInfo = validateAndGetBulkWriteJob(jobId);
        BulkWriteJobEnums.DBStatus dbStatus = internalBulkWriteJobInfo.getDbStatus();
        if(!BulkWriteJobEnums.DBStatus.UPLOADED.equals(dbStatus)){
        	throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId,CURRENT_STATUS_STR,dbStatus.name()}),"Start job operation",dbStatus.name()+" status");
        }
        validateJobExpiryPreExecution(internalBulkWriteJobInfo);
        Long formId = internalBulkWriteJobInfo.getFormId();
        validateFormRestrictions(formId);
    }
    
    
    public static void validateAbortJob(Long jobId) throws Exception{
        InternalBulkWriteJobInfo bulkWriteJobInfo = validateAndGetBulkWriteJob(jobId);
        BulkWriteJobEnums.APIStatus apiStatus = bulkWriteJobInfo.getApiStatus();
        // Abort is refused only for the five API statuses listed; every other status falls through
        // the empty default and the method returns normally.
        switch(apiStatus){
            case COMPLETED:
            case FAILED:
            case USER_ABORTED:
            case SYSTEM_ABORTED:
            case EXPIRED:
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId,CURRENT_STATUS_STR,apiStatus.name()}),"Abort job operation",apiStatus.name()+" status");
           default:
        }
    }
    
    
    public static void validateGetResultParams(Long jobId, BulkWriteJobEnums.ResultType resultType)
    throws Exception{
    	// The job is loaded before the result type is checked, so an unknown job id is reported
    	// ahead of a missing result type.
    	InternalBulkWriteJobInfo bulkWriteJobInfo = validateAndGetBulkWriteJob(jobId);
        if(resultType == null){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId}),"Result Type");
        }

        // Expiry is checked before the internal status, so an expired job reports
        // BULK_WRITE_JOB_EXPIRED whatever its internal status is.
        if(BulkWriteJobEnums.APIStatus.EXPIRED.equals(bulkWriteJobInfo.getApiStatus())){
        	throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_JOB_EXPIRED,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, bulkWriteJobInfo.getJobId()}));
        }
        
        BulkWriteJobEnums.InternalStatus internalStatus = bulkWriteJobInfo.getInternalStatus();
        // Failed post-processing and the three in-progress statuses each throw their own error,
        // the four listed end statuses let the result be fetched, and any other internal status is
        // rejected with the job's DB status in the error details.
        switch(internalStatus) {
        	case POST_PROCESS_FAILED:
        		throw new BulkWriteException(BulkWriteException.InternalErrorCode.RESULT_FILE_GENERATION_FAILED,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId}));
        	case POST_PROCESS_SCHEDULED:
        	case POST_PROCESS_IN_PROGRESS:
        	case IN_PROGRESS:
        		throw new BulkWriteException(BulkWriteException.InternalErrorCode.RESULT_FILE_IN_GENERATION,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId}));
            case COMPLETED:
            case USER_ABORTED:
            case SYSTEM_ABORTED:
            case FAILED:
                break;
           default:
        	   BulkWriteJobEnums.DBStatus dbStatus = bulkWriteJobInfo.getDbStatus();
        	   throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, jobId,CURRENT_STATUS_STR,dbStatus.name()}),"getJobResult",dbStatus.name()+" status");
        }
    }
    
    /**
     * Shared lookup for the job-level checks: rejects a null id, then loads the job from the data
     * access layer and treats a missing record as an invalid job id value.
     */
    public static InternalBulkWriteJobInfo validateAndGetBulkWriteJob(Long jobId)throws Exception{
        validateJobId(jobId);
        InternalBulkWriteJobInfo internalBulkWriteJobInfo = BulkWriteJobDataAccess.getInternalBulkWriteJobInfo(jobId);
        if(internalBulkWriteJobInfo == null){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{JOB_ID_STR, jobId});
        }
        
        return internalBulkWriteJobInfo;
    }
    
    public static void validateFormId(Long formId) throws Exception{
        if(formId == null){
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "formId");
        }
    }
    
    public static void validateJobId(Long jobId) throws Exception{
        if(jobId == null){
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "jobId");
        }
    }
    
    /**
     * The proto's hasUserIpAddress separates an unset field from one set to an empty string; both
     * cases are rejected with the same error.
     */
    private static void validateAdditionalInfo(BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo additionalInfo)
            throws DataValidationException{
        if(additionalInfo == null){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "additionalInfo");
        }
        if(!additionalInfo.hasUserIpAddress() || additionalInfo.getUserIpAddress().isEmpty()){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "additionalInfo.userIpAddress");
        }
    }
    
    /**
     * Called by the input file and start steps, which is why it throws a pre-execution expiry code
     * instead of the one used when fetching results.
     */
    private static void validateJobExpiryPreExecution(InternalBulkWriteJobInfo internalBulkWriteJobInfo)
    throws BulkWriteException{
        if(BulkWriteJobEnums.APIStatus.EXPIRED.equals(internalBulkWriteJobInfo.getApiStatus())){
        	throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_JOB_PRE_EXECUTION_STATE_EXPIRED,ErrorCodeUtil.constructErrorInfo(new Object[]{JOB_ID_STR, internalBulkWriteJobInfo.getJobId()}));
        }
    }

    /**
     * Only normal forms that are not stateless can be targets; the error details carry the form's
     * category and stateless flag so the caller can see which condition failed.
     */
    private static void validateBulkWriteRequestForm(Long formId) throws Exception{
        if(formId == null){
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "BulkWriteRequest.FormId");
        }
        ZCForm zcForm = ZCFormUtil.getForm(formId);
        if(!(ZCFormUtil.isNormalForm(zcForm)) || ZCFormUtil.isStatelessForm(zcForm)){
        	throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"category",zcForm.getFormEntity().getCategory().toString(),"isStatelessForm",ZCFormUtil.isStatelessForm(zcForm)}),zcForm.getFormEntity().getCategory().toString(),"Bulk Write Job");
        }
    }

    /**
     * INSERT is the only operation accepted; any other value throws with its name in the message.
     */
    private static void validateBulkWriteOperation(BulkWriteJobEnums.Operation operation) throws Exception{
        if(operation == null){
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "BulkWriteRequest.operation");
        }
        if(!BulkWriteJobEnums.Operation.INSERT.equals(operation)){
            throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, operation.name(),"Bulk Write Job");
        }
    }

    /**
     * Rejects the new job when the data access layer reports a live job already exists for the
     * form, with the form id in the error details.
     */
    private static void validateNoLiveJobExists(Long formId) throws Exception{
        boolean existingJob = BulkWriteJobDataAccess.doesLiveJobExist(formId);
        if(existingJob){
        	throw new BulkWriteException(BulkWriteException.InternalErrorCode.LIVE_BULK_WRITE_JOB_ALREADY_EXISTS,formId,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId}));
        }
    }
    
    /**
     * Loads the form and applies checks in order: app status, captcha, the restrictions looked up
     * by keys 3, 4 and 6, then the time window keys 1 and 2; the first match throws and later
     * checks are skipped.
     */
    private static void validateFormRestrictions(Long formId) throws Exception{
    	ZCForm form = ZCFormUtil.getForm(formId);
    	int status = form.getApplicationMeta().getStatus();
    	// A user-set DISABLE and a SYSTEM_DISABLE status block the job with the same APP_DISABLED
    	// error.
    	if((status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) || (status == DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue())){ 
    		throw new BulkWriteException(BulkWriteException.InternalErrorCode.APP_DISABLED,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId}));
        }
    	
    	//Captcha
    	boolean isCaptcha = form.getCaptchaOption();
    	if(isCaptcha){
    		throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_CAPTCHA_ENABLED,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId}));
    	}
    	
    	//IP-Restrictions
    	Form_Restriction formIPRestriction = form.getFormRestriction(3L);
    	// A restriction counts only when present with a positive value, so a record with value 0
    	// is ignored. Without a custom message, the default text goes into the error details.
    	if(formIPRestriction != null && (formIPRestriction.getRestrictionValue() > 0)){
    		String message = (formIPRestriction.getRestrictionMessage() != null)? formIPRestriction.getRestrictionMessage():"Form has one entry per IP restriction";
    		throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_IP_RESTRICTION,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"message",message}));
    	}
    	
    	//User-restriction 
    	Form_Restriction formUserRestriction = form.getFormRestriction(4L);
    	// Same presence and positive-value rule as the previous restriction, with its own error
    	// code and default message.
    	if(formUserRestriction != null && (formUserRestriction.getRestrictionValue() > 0)){
    		String message = (formUserRestriction.getRestrictionMessage() != null)? formUserRestriction.getRestrictionMessage():"Form has one entry per user restriction";
    		throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_USER_RESTRICTION,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"message",message}));
    	}
    	
    	//Geofencing
    	Form_Restriction formGeoFencingRestriction = form.getFormRestriction(6L);
    	// Same rule again; a missing record or a value of 0 or less lets validation continue to
    	// the time window checks.
    	if(formGeoFencingRestriction != null && (formGeoFencingRestriction.getRestrictionValue() > 0)){
    		String message = (formGeoFencingRestriction.getRestrictionMessage() != null)? formGeoFencingRestriction.getRestrictionMessage():"Form has geo-fencing restriction";
    		throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_GEO_FENCING_RESTRICTION,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"message",message}));
    	}
    	
    	// One timestamp is taken and used for both time window checks, so start and end are
    	// compared against the same instant.
    	Timestamp curTime = new Timestamp(System.currentTimeMillis());
    	//Start Date not reached
    	Form_Restriction formStartRestriction = form.getFormRestriction(1L);
    	if(formStartRestriction != null){
    		// The restriction value is read as epoch milliseconds. before is strict, so with a
    		// value of 5000 and a current time of exactly 5000 the form counts as open, while at
    		// 4999 FORM_NOT_OPENED is thrown.
    		Timestamp startTime = new Timestamp(formStartRestriction.getRestrictionValue());
    		if(curTime.before(startTime)){
    			String message = (formStartRestriction.getRestrictionMessage() != null)? formStartRestriction.getRestrictionMessage():"Form is not yet opened for submissions";
    			throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_NOT_OPENED,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"message",message}));
    		}
    	}
    	
    	Form_Restriction formEndRestriction = form.getFormRestriction(2L);
    	if(formEndRestriction != null){
    		Timestamp endTime = new Timestamp(formEndRestriction.getRestrictionValue());
    		// after is strict as well, so validation at exactly the end time passes and one
    		// millisecond later throws FORM_CLOSED.
    		if(curTime.after(endTime)){
    			String message = (formEndRestriction.getRestrictionMessage() != null)? formEndRestriction.getRestrictionMessage():"Form is closed for submissions";
    			throw new BulkWriteException(BulkWriteException.InternalErrorCode.FORM_CLOSED,ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId,"message",message}));
    		}
    	}
    }
    

}
