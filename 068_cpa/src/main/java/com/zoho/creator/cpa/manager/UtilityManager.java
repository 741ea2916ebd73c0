/*
 * Declares the operations that callers reach through getInstance, which forwards to the provider's
 * factory method and so depends on that provider loading successfully. The methods encrypt or
 * decrypt data for an application, create and look up computation jobs by id, move a form's data
 * into a new field, and return ordering positions or distinct month-year values for a field. Every
 * method except getPositions declares Exception.
 */
package com.zoho.creator.cpa.manager;

import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UtilityManager{
    /**
     * Each call asks the provider singleton for an instance, so whether callers share one object
     * depends on the provider implementation.
     */
    static UtilityManager getInstance() throws InstantiationException, IllegalAccessException{
        return CPAObjectProvider.getInstance().getUtilityManagerInstance();
    }
    

    /**
     * The two encrypt and decrypt pairs are overloads: one takes a list of form ids, the other a
     * set of view ids plus two string identifiers.
     */
    void encrypt(Long appId,List<Long> formIds) throws Exception;

    void decrypt(Long appId,List<Long> formIds) throws Exception;
    
    void encrypt(Long appId,Set<Long> viewIds,String wfInstanceId,String exportToken) throws Exception;
    
    void decrypt(Long appId,Set<Long> viewIds,String wfInstanceId,String exportToken) throws Exception;
    
	DataComputationJobInfo getDataComputationJobInfo(Long jobId) throws Exception;

	Long createFieldComputationJob(FieldComputationJobParams params) throws Exception;

	FieldComputationJobInfo getFieldComputationJobInfo(Long jobId) throws Exception;

	void migrateDataToArrayField(Long formId, Long newFieldId) throws Exception;

	Map<String,Long> getUserFieldDetails(Long appId, List<String> userIdChunks)  throws Exception;
	
	void initSFOrderingPositions(Long formId, Long fieldId) throws Exception;
	
	/**
	 * Marked deprecated, yet implementers must still supply it, and it is the only method here
	 * that declares no checked exception.
	 */
	@Deprecated
	List<Long> getPositions(int count);

	@Deprecated
	List<Long> getNewPositionsAtEnd(Long formId, Long fieldId, Long formCompId, int count) throws Exception;

    List<String> getDistinctMonthYearValues(Long fieldId, Long formId, int batchSize)  throws Exception;
}
