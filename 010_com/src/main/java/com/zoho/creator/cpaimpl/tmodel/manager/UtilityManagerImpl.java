/*
 * Front door for field-level utility work on forms. It covers encrypting and decrypting field
 * data, starting field computation jobs, moving data into array fields, resolving user-field
 * values, subform ordering positions, and listing the month-year values stored in a date field.
 * Many methods check their input through CPAValidator or null checks first, then hand the real
 * work to a process handler or the persistence bean, so a failed check stops the call before any
 * data is touched. Encrypt and decrypt come in two forms: the List overloads translate fields at
 * once, while the Set overloads only queue a data computation job through
 * DataComputationJobManager. Callers share the one instance returned by getInstance.
 */
package com.zoho.creator.cpaimpl.tmodel.manager;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.PositionGenerator;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobInfo;
import com.zoho.creator.cpa.datacomputationjob.param.DataComputationJobParams;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.fieldcomputationjob.FieldComputationJobDataAccess;
import com.zoho.creator.cpaimpl.tmodel.process.ArrayFieldMigrationHandler;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.tmodel.process.SubformOrderingProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.UserFieldHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilityManagerImpl implements UtilityManager 
{
    private static final Logger LOGGER = Logger.getLogger(UtilityManagerImpl.class.getName());

    /**
     * Single eagerly created instance; since the constructor is private, getInstance is the only
     * way to reach it.
     */
    private static UtilityManagerImpl INSTANCE = new UtilityManagerImpl();

    private UtilityManagerImpl() {
    }

    public static UtilityManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Encrypts at once: each component id is resolved to its form field, the whole list is checked
     * as encryptable for the form, and only then does EARHandler translate it with the flag true.
     */
    public void encrypt(Long formId, List<Long> formCompIds) throws Exception 
    {
        List<ZCFormField> formFields = new ArrayList<>();
        
        // Every id is resolved before validation, so the validator sees the full set of fields in
        // one call.
        for (Long formCompId : formCompIds) 
        {
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
            formFields.add(formField);
        }
        
        CPAValidator.getInstance().validateEncryptableField(formId, formFields);
        
        EARHandler.getInstance().translate(formId, formFields, true);
    }

    /**
     * Mirror of the immediate encrypt; it checks decryptability instead and passes false to the
     * same translate call, so that flag alone picks the direction.
     */
    public void decrypt(Long formId, List<Long> formCompIds) throws Exception 
    {
        List<ZCFormField> formFields = new ArrayList<>();
        
        for (Long formCompId : formCompIds) 
        {
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
            formFields.add(formField);
        }
        
        CPAValidator.getInstance().validateDecryptableField(formId, formFields);
        
        EARHandler.getInstance().translate(formId, formFields, false);
    }

    /**
     * Asynchronous variant: rather than translating now, it records an ENCRYPT data computation
     * job for the fields, carrying the listener class and extra info into the job, and returns
     * without waiting.
     */
    public void encrypt(Long formId, Set<Long> formCompIds, String listenerClassName, String additionalInfo) throws Exception 
    {
        DataComputationJobParams dataComputationJobParams = new DataComputationJobParams()
                                                                                                .setFormId(formId)
                                                                                                .setListenerClassName(listenerClassName)
                                                                                                .setAdditionalInfo(additionalInfo);
        // The set is copied into an array; nothing here rejects an empty set, so whatever
        // validateDataComputationJobParams decides applies.
        dataComputationJobParams.addComputationFields(CPAEnums.DataComputationJobType.ENCRYPT, formCompIds.toArray(new Long[0]));

        // The job id returned by createDataComputationJob is not passed back, so callers of this
        // method get no id to use with getDataComputationJobInfo.
        DataComputationJobManager.createDataComputationJob(dataComputationJobParams);
    }

    /**
     * Same as the asynchronous encrypt, except the fields are registered under the DECRYPT job
     * type.
     */
    public void decrypt(Long formId, Set<Long> formCompIds, String listenerClassName, String additionalInfo) throws Exception 
    {
        DataComputationJobParams dataComputationJobParams = new DataComputationJobParams()
                                                                                                .setFormId(formId)
                                                                                                .setListenerClassName(listenerClassName)
                                                                                                .setAdditionalInfo(additionalInfo);
        dataComputationJobParams.addComputationFields(CPAEnums.DataComputationJobType.DECRYPT, formCompIds.toArray(new Long[0]));
        
        DataComputationJobManager.createDataComputationJob(dataComputationJobParams);
    }
    
    /**
     * DataComputationJobManager rejects a null id and throws when no split job exists for it.
     */
    public DataComputationJobInfo getDataComputationJobInfo(Long jobId) throws Exception 
    {
        return DataComputationJobManager.getDataComputationJobInfo(jobId);
    }
    
    /**
     * Validates the params, builds a FIELD_COMPUTATION split job request whose added user is the
     * account's super admin, and stores the job, returning the id from the data access layer.
     */
    @Override
    public Long createFieldComputationJob(FieldComputationJobParams fieldComputationJobParams) throws Exception 
    {
        try
        {
            CPAValidator.getInstance().validateFieldComputationJobParams(fieldComputationJobParams);
            SplitJobRequest splitJobRequest = new SplitJobRequest.Builder(SplitJobEnums.JobType.FIELD_COMPUTATION).setListenerClassName(fieldComputationJobParams.getListenerClassName()).setAdditionalInfo(fieldComputationJobParams.getAdditionalInfo()).setAddedUser(ZCAccountUsers.getInstance().getSuperAdminUserId()).build();
            // This inner catch wraps only storage failures in FieldComputationJobException;
            // validation or request-building errors raised earlier pass through unwrapped.
            try 
            {
                return FieldComputationJobDataAccess.createFieldComputationJob(splitJobRequest, fieldComputationJobParams);
            }
            catch(Exception exp)
            {
                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION,exp);
            }
        }
        catch(Exception e)
        {
            // Wrapped and unwrapped failures alike are logged with the params and rethrown as they
            // are, so callers see the exception type of the step that failed.
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while creating FieldComputationJob with FieldComputationJobParams : [%s]", fieldComputationJobParams), e);
            throw e;
        }
    }

    /**
     * Looks the job up in two steps, first the generic split job record and then the field
     * computation details built from it; a miss at either step becomes a
     * FieldComputationJobException naming the id, so null is never returned.
     */
    @Override
    public FieldComputationJobInfo getFieldComputationJobInfo(Long jobId) throws Exception 
    {
        try
        {
            SplitJobInfo splitJobInfo = SplitJobManager.getSplitJobInfo(jobId);
            if (splitJobInfo == null) 
            {
                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION,new Object[]{"Split job data not found for the given job id : " + jobId});
            }
            FieldComputationJobInfo fieldComputationJobInfo = FieldComputationJobDataAccess.getFieldComputationJobInfo(splitJobInfo);
            if(fieldComputationJobInfo == null)
            {
                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION,new Object[]{"Field computation job data not found for the given job id : " + splitJobInfo.getJobId()});
            }
            return fieldComputationJobInfo;
        }
        catch(Exception e)
        {
            // The not-found exceptions thrown above are caught here too, so they get logged before
            // being rethrown.
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while getting FieldComputationJobInfo for jobId : [%s]", jobId), e);
            throw e;
        }
    }
    
	public void migrateDataToArrayField(Long sourceFieldId, Long targetArrayFieldId) throws Exception
	{
		// The source and target pair must pass validation before the handler moves any data.
		CPAValidator.getInstance().validateMigrateDataToArrayFieldParams(sourceFieldId,targetArrayFieldId);
		ArrayFieldMigrationHandler.getInstance().migrateDataToArrayField(sourceFieldId,targetArrayFieldId);
	}
	
	public Map<String, Long> getUserFieldDetails(Long formCompId, List<String> userNamesOrEmailIds) throws Exception
	{
		// The field is resolved once, and the same object goes to validation and then to
		// UserFieldHandler, which builds the returned map.
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		CPAValidator.getInstance().validateUserFieldDetails(formField,userNamesOrEmailIds);
		return UserFieldHandler.getInstance().getUserFieldDetails(formField, userNamesOrEmailIds);
	}

	@Override
	public void initSFOrderingPositions(Long formId, Long formCompId) throws Exception
	{
		// Null ids fail fast, before the persistence bean is looked up.
		Objects.requireNonNull(formId,"formId should not be null");
		Objects.requireNonNull(formCompId,"formCompId should not be null");
		// The bean is looked up by name on every call rather than kept in a field.
		PersistenceBean bean = (PersistenceBean)BeanUtil.lookup("CPAPersistenceBean");
		bean.initSFOrderingPositions(formId,formCompId);
	}

	@Override
	public List<Long> getPositions(int count)
	{
		// Delegates to PositionGenerator with the requested count; no form or field takes part.
		return PositionGenerator.getInstance().getPositions(count);
	}

	@Override
	public List<Long> getNewPositionsAtEnd(Long formId, Long formCompId, Long basePk, int count) throws Exception
	{
		// formId is null-checked but not passed on; only formCompId, basePk and count reach
		// SubformOrderingProcessor.
		Objects.requireNonNull(formId,"formId should not be null");
		Objects.requireNonNull(formCompId,"formCompId should not be null");
		Objects.requireNonNull(basePk,"basePk should not be null");
		return SubformOrderingProcessor.getInstance().getNewPositionsAtEnd(formCompId,basePk,count);
	}

	/**
	 * Lists the distinct month-year labels found in a date or date-time field, ordered by year and
	 * then month, optionally capped by limit.
	 */
	@Override
	public List<String> getDistinctMonthYearValues(Long formId, Long formCompId, int limit) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		// Any other component type is rejected before a query is built, because YEAR, MONTH and
		// DATE_FORMAT need a date column.
		if(zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE.getIntValue() && zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE_TIME.getIntValue())
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[]{"formCompId",formCompId}),new Object[]{"DistinctMonthYearValues","Date/ DateTime"});
		}
		String tableName = zcFormField.getTableName();
		String columnName = zcFormField.getColumnName();
		Column column = Column.getColumn(tableName,columnName);
		// DATE_FORMAT turns each value into a label using the database-specific form of the MMM -
		// yyyy pattern from SQLVariantHandler, so two dates in the same month give the same label.
		Column monthYearColumn = Column.createFunction("DATE_FORMAT", new Object[]{column, SQLVariantHandler.getInstance().getDBDateFormat("MMM - yyyy")});
		monthYearColumn.setColumnAlias("MonthYear");
		// Year and month are selected as separate numeric columns so the rows can be sorted in
		// calendar order, which the text label alone would not give; note the month column is
		// aliased Date.
		Column yearColumn = Column.createFunction("YEAR", new Object[]{column});
		yearColumn.setColumnAlias("Year");
		Column monthColumn = Column.createFunction("MONTH", new Object[]{column});
		monthColumn.setColumnAlias("Date");
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		// With distinct, rows sharing a label collapse into one, and since year and month follow
		// from the label, each month appears once.
		selectQuery.addSelectColumn(monthYearColumn.distinct());
		selectQuery.addSelectColumn(yearColumn);
		selectQuery.addSelectColumn(monthColumn);
		selectQuery.setCriteria(ZCCriteria.get(column,null,1));
		selectQuery.addSortColumn(SetupVariantHandler.getInstance().getSortColumn(yearColumn,true));
		selectQuery.addSortColumn(SetupVariantHandler.getInstance().getSortColumn(monthColumn,true));
		// A limit of -1 means no range at all; any other value becomes a Range starting at 0, e.g.
		// limit 12 with the page starting at the first month.
		if(limit != -1)
		{
			selectQuery.setRange(new Range(0,limit));
		}
		List<String> distinctMonthYearValues = new ArrayList<>();
		// The data set is closed by try-with-resources even if reading fails.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				// Only column 1, the formatted label, is read; the year and month columns exist
				// only for the ordering.
				distinctMonthYearValues.add((String)dataSet.getValue(1));
			}
		}
		return distinctMonthYearValues;
	}
}
