/*
 * Static entry points for data computation jobs: creating one from params once the job validator
 * accepts them, reading a job's info, and reading a form's live job components grouped by job
 * type. Each method checks its input and then hands off to DataComputationJobDataAccess. Job
 * lookups go through SplitJobManager first, because a data computation job's info is read from its
 * split job record.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobInfo;
import com.zoho.creator.cpa.datacomputationjob.param.DataComputationJobParams;
import com.zoho.creator.cpa.exception.DataComputationJobException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.dataaccess.DataComputationJobDataAccess;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.validator.DataComputationJobValidator;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;

import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class DataComputationJobManager 
{
    private static final Logger LOGGER = Logger.getLogger(DataComputationJobManager.class.getName());
    
    /**
     * Validation must pass before anything is stored; the returned id comes from the data access
     * layer.
     */
    public static Long createDataComputationJob(DataComputationJobParams dataComputationJobParams) throws Exception
    {
        DataComputationJobValidator.getInstance().validateDataComputationJobParams(dataComputationJobParams);
        return DataComputationJobDataAccess.createDataComputationJob(dataComputationJobParams);
    }

    /**
     * A null id and an unknown id fail differently: DataValidationException for null,
     * DataComputationJobException when no split job exists.
     */
    public static DataComputationJobInfo getDataComputationJobInfo(Long jobId) throws Exception 
    {
        if (jobId == null)
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Job Id"});
        }
        SplitJobInfo splitJobInfo = SplitJobManager.getSplitJobInfo(jobId);
        if (splitJobInfo == null) 
        {
            throw new DataComputationJobException("Split job data not found for the given job id : " + jobId);
        }
        return DataComputationJobDataAccess.getDataComputationJobInfo(splitJobInfo);
    }
    
    
    /**
     * Only a null formId is rejected here; the map from job type to component ids comes straight
     * from data access.
     */
    public static Map<CPAEnums.DataComputationJobType, Set<Long>> getLiveDataComputationJobComponents(Long formId) throws ZCLSQLException, DataValidationException 
    {
        if (formId == null) 
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Form Id"});
        }
        return DataComputationJobDataAccess.getLiveDataComputationJobComponents(formId);
    }
    
}
