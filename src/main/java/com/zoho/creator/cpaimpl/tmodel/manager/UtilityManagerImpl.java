/*
 * Singleton implementation of UtilityManager that fronts several form-level operations: field
 * encryption and decryption, field computation split jobs, user-field and app-user lookups, key
 * constraint management, subform ordering positions, and a distinct month-year query over date
 * fields. Most methods first check their input through CPAValidator or KeyConstraintValidator.
 * They then delegate to a handler singleton or to a bean fetched by name through BeanUtil. The
 * create and drop methods for indexes and constraints turn their arguments into
 * IndexConstraintAction lists and send them through the private executeIndexConstraintActions
 * pair, which runs both key constraint validators before handing the list to the
 * KeyConstraintBean. The manager holds no per-call state; callers reach it through getInstance.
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
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.assist.PositionGenerator;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.persistence.PersistenceBean;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KCIndexLengthValidator;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintValidator;
import com.zoho.creator.cpaimpl.tmodel.process.AppUserDetailHandler;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.tmodel.process.SubformOrderingProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.UserFieldHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Utility manager implementation
 */
public class UtilityManagerImpl implements UtilityManager
{
    /**
     * Used only by the two field computation job methods, which log failures at SEVERE before
     * rethrowing them.
     */
    private static final Logger LOGGER = Logger.getLogger(UtilityManagerImpl.class.getName());
	/**
	 * Created eagerly when the class loads and handed out by getInstance.
	 */
	private static UtilityManagerImpl INSTANCE	= new UtilityManagerImpl();
	
	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private UtilityManagerImpl()
	{
	}
	
	public static UtilityManagerImpl getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Resolves each component id to its ZCFormField through CPAImplUtil.MMB, keeping list order.
	 * It validates the whole set as encryptable for the form, then asks EARHandler to translate
	 * with the flag set to true. Translation starts only after validation returns, so a validation
	 * failure stops the call before any field is translated.
	 */
	@Override
	public void encrypt(Long formId, List<Long> formCompIds) throws Exception
	{
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		for(Long formCompId :formCompIds)
		{
			ZCFormField formField	= (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		CPAValidator.getInstance().validateEncryptableField(formId,formFields);
		EARHandler.getInstance().translate(formId,formFields,true);
	}

	/**
	 * Mirror of encrypt: the same field resolution, but it uses the decryptable-field validation
	 * and calls EARHandler.translate with false.
	 */
	@Override
	public void decrypt(Long formId, List<Long> formCompIds) throws Exception
	{
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		for(Long formCompId :formCompIds)
		{
			ZCFormField formField	= (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			formFields.add(formField);
		}
		CPAValidator.getInstance().validateDecryptableField(formId,formFields);
		EARHandler.getInstance().translate(formId,formFields,false);
	}
	
	/**
	 * Copies the validated params onto a new FieldComputationSplitJob, tags it with the
	 * FIELD_COMPUTATION job type and the current time in milliseconds, and persists it through
	 * SplitJobManager. It returns the job id that SplitJobManager assigns.
	 */
	@Override
	public Long createFieldComputationJob(FieldComputationJobParams fieldComputationJobParams) throws Exception
	{
		try
		{
			CPAValidator.getInstance().validateFieldComputationJobParams(fieldComputationJobParams);
			FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(fieldComputationJobParams.getFormId(), fieldComputationJobParams.getFieldComputationJobType());
			fieldComputationSplitJob.addFieldIds(fieldComputationJobParams.getFieldIds());
			fieldComputationSplitJob.setListenerClassName(fieldComputationJobParams.getListenerClassName());
			fieldComputationSplitJob.setAdditionalInfo(fieldComputationJobParams.getAdditionalInfo());
			fieldComputationSplitJob.setJobType(SplitJobEnums.JobType.FIELD_COMPUTATION);
			fieldComputationSplitJob.setAddedTime(System.currentTimeMillis());
			// Any failure while creating the split job is wrapped in FieldComputationJobException.
			// The outer catch then logs it with the params and rethrows it. Validation failures
			// skip the wrapping but are still logged.
			try
			{
				return SplitJobManager.createSplitJob(fieldComputationSplitJob).getJobId();
			}
			catch(Exception ex)
			{
				throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, ex);
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, String.format("Exception occurred while creating FieldComputationJob with FieldComputationJobParams : [%s]",fieldComputationJobParams), ex);
			throw ex;
		}
	}

	/**
	 * Loads the stored split job by id under the FIELD_COMPUTATION type and copies its form id,
	 * computation type, field ids, listener class name and additional info into a new
	 * FieldComputationJobInfo. The added time and job type are not carried over. Any failure is
	 * logged with the job id and rethrown unchanged.
	 */
	@Override
	public FieldComputationJobInfo getFieldComputationJobInfo(Long jobId) throws Exception
	{
		try
		{
			FieldComputationSplitJob fieldComputationSplitJob = (FieldComputationSplitJob)SplitJobUtil.getSplitJobByJobId(jobId, SplitJobEnums.JobType.FIELD_COMPUTATION);
			FieldComputationJobInfo fieldComputationJobInfo = new FieldComputationJobInfo(fieldComputationSplitJob.getFormId(), fieldComputationSplitJob.getFieldComputationJobType());
			fieldComputationJobInfo.addFieldIds(fieldComputationSplitJob.getFieldIds());
			fieldComputationJobInfo.setListenerClassName(fieldComputationSplitJob.getListenerClassName());
			fieldComputationJobInfo.setAdditionalInfo(fieldComputationSplitJob.getAdditionalInfo());
			return fieldComputationJobInfo;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, String.format("Exception occurred while getting FieldComputationJobInfo for jobId : [%s]",jobId), ex);
			throw ex;
		}
	}

	/**
	 * Resolves the field, validates it with the given user names or email ids, and returns the map
	 * that UserFieldHandler builds for them.
	 */
	public Map<String, Long> getUserFieldDetails(Long formCompId, List<String> userNamesOrEmailIds) throws Exception
	{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		CPAValidator.getInstance().validateUserFieldDetails(formField, userNamesOrEmailIds);
		return UserFieldHandler.getInstance().getUserFieldDetails(formField, userNamesOrEmailIds);
	}

	/**
	 * The view's application decides the outcome: only permission-model apps reach
	 * AppUserDetailHandler, and every other app gets null. Callers must therefore handle a null
	 * list as well as an empty one.
	 */
	@Override
	public List<AppUserDetail> getAppUserDetails(AppUserDetailParams params) throws Exception
	{
		CPAValidator.getInstance().validateAppUserDetailParams(params);
		if(CPAImplUtil.MMB.getView(params.getViewId()).getApplication().isPermissionModelApp())
		{
			return AppUserDetailHandler.getInstance().getAppUserDetails(params);
		}
		return null;
	}

	/**
	 * Convenience overload that builds the KCFormMeta from the form id before delegating.
	 */
	private Collection<IndexConstraintAction> executeIndexConstraintActions(Long formId, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception
	{
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		return executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
	}

	/**
	 * Runs the structural index constraint validation first and the index length validation
	 * second. It then passes the list and the isExecutable flag unchanged to the
	 * KeyConstraintBean. It returns the same list it received, so callers get back the actions
	 * they submitted.
	 */
	private Collection<IndexConstraintAction> executeIndexConstraintActions(KCFormMeta kcFormMeta, List<IndexConstraintAction> actions, boolean isExecutable) throws Exception
	{
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, actions);
		KCIndexLengthValidator.validateIndexLength(kcFormMeta, actions);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
		return actions;
	}

	/**
	 * Shorthand that always executes the actions by passing isExecutable as true.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints) throws Exception
	{
		return createIndexConstraints(formId, true, formIndexConstraints);
	}

	/**
	 * Both arguments must be non-null. The varargs are converted into create actions by
	 * KeyConstraintUtil, and an empty array still goes through validation and the bean.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean isExecutable, FormIndexConstraint... formIndexConstraints) throws Exception
	{
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(formIndexConstraints, "formIndexConstraints should not be null");
		List<IndexConstraintAction> actions = KeyConstraintUtil.convertToIndexConstraintActions(formIndexConstraints);
		return executeIndexConstraintActions(formId, actions, isExecutable);
	}

	/**
	 * Shorthand that always executes the drops by passing isExecutable as true.
	 */
	@Override
	public void dropIndexConstraints(Long formId, String... indexConstraintNames) throws Exception
	{
		dropIndexConstraints(formId, true, indexConstraintNames);
	}

	/**
	 * Builds the KCFormMeta once and uses it both to turn the names into drop actions and to
	 * execute them, through the KCFormMeta overload. The resulting action list is not returned to
	 * the caller.
	 */
	@Override
	public void dropIndexConstraints(Long formId, boolean isExecutable, String... indexConstraintNames) throws Exception
	{
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		List<IndexConstraintAction> actions = KeyConstraintUtil.convertToDropIndexConstraintActions(kcFormMeta, indexConstraintNames);
		executeIndexConstraintActions(kcFormMeta, actions, isExecutable);
	}

	/**
	 * The single FormIndex is passed as a one-element varargs array, so it follows the same
	 * conversion, validation and execution path as createIndexConstraints and is always executed.
	 */
	@Override
	public Collection<IndexConstraintAction> createIndex(Long formId, FormIndex formIndex) throws Exception
	{
		return createIndexConstraints(formId, formIndex);
	}

	/**
	 * Builds a single DROP_INDEX action directly, without the null checks of dropIndexConstraints
	 * or the KeyConstraintUtil conversion, and always executes it.
	 */
	@Override
	public void dropIndex(Long formId, String indexName) throws Exception
	{
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(indexName);
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
		executeIndexConstraintActions(formId, Collections.singletonList(action), true);
	}

	/**
	 * Like createIndex, wraps the single FormConstraint in a one-element varargs call to
	 * createIndexConstraints.
	 */
	@Override
	public Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint formConstraint) throws Exception
	{
		return createIndexConstraints(formId, formConstraint);
	}

	/**
	 * A null form id fails with NullPointerException. A null or empty name fails with
	 * DataValidationException before any metadata is read.
	 */
	@Override
	public void dropConstraint(Long formId, String constraintName) throws Exception
	{
		Objects.requireNonNull(formId, "formId should not be null");
		if (StringUtils.isEmpty(constraintName))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Constraint Name" });

		}
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(constraintName);
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		KeyConstraintEnums.IndexConstraintType indexConstraintType;
		// The drop type comes from the first check that matches, in the order not-null, master
		// key, unique. A name matching none of them ends in UK_CONSTRAINT_DOES_NOT_EXIST, with the
		// form id and name in the error info.
		if (kcKeyConstraintMeta.hasNotNullConstraint(constraintName))
		{
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
		}
		else if (kcKeyConstraintMeta.isMasterKey(constraintName))
		{
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
		}
		else if (kcKeyConstraintMeta.hasUniqueConstraint(constraintName))
		{
			indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
		}
		else
		{
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "formId", kcFormMeta.getFormId(), "constraintName", constraintName });
			throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, errorInfo);
		}
		action.setIndexConstraintType(indexConstraintType);
		// Execution goes through the formId overload, which builds its own KCFormMeta for
		// validation and execution.
		executeIndexConstraintActions(formId, Collections.singletonList(action), true);
	}

	/**
	 * Validates, then lets the bean perform the master-key to unique-key conversion itself. No
	 * actions are executed here. The returned one-element list holds a CONVERT_TO_UK_CONSTRAINT
	 * action naming the constraint.
	 */
	@Override
	public Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String mkConstraintName) throws Exception
	{
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		KeyConstraintValidator.validateConvertToUKConstraint(kcFormMeta, mkConstraintName);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.convertToUKConstraint(kcFormMeta, mkConstraintName);
		IndexConstraintActionImpl convertToUKAction = new IndexConstraintActionImpl();
		convertToUKAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_UK_CONSTRAINT);
		convertToUKAction.setKeyName(mkConstraintName);
		return Collections.singletonList(convertToUKAction);
	}

	/**
	 * The validator returns any extra actions the conversion needs. The bean converts first, and
	 * only then are those actions executed, and only if there are any.
	 */
	@Override
	public Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String ukConstraintName) throws Exception
	{
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		List<IndexConstraintAction> actions = KeyConstraintValidator.validateConvertToMasterKey(kcFormMeta, ukConstraintName);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.convertToMasterKeyConstraint(kcFormMeta, ukConstraintName);
		if (actions.size() > 0)
		{
			executeIndexConstraintActions(kcFormMeta, actions, true);
		}
		IndexConstraintActionImpl convertToMkAction = new IndexConstraintActionImpl();
		convertToMkAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT);
		convertToMkAction.setKeyName(ukConstraintName);
		// Appends the CONVERT_TO_MK_CONSTRAINT action to the validator's list, so that list must
		// be mutable. For example, two extra actions from the validator give a returned collection
		// of three, with the conversion last.
		actions.add(convertToMkAction);
		return actions;
	}

	/**
	 * Validates that the form's index constraint metadata may be dropped, then lets the bean drop
	 * it for the whole form.
	 */
	@Override
	public void dropIndexConstraintMeta(Long formId) throws Exception
	{
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.dropIndexConstraintMeta(kcFormMeta);
	}

	/**
	 * Same as the whole-form variant, but validation and the drop cover only the given form
	 * components.
	 */
	@Override
	public void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception
	{
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		KeyConstraintValidator.validateDropIndexConstraintMeta(kcFormMeta, formCompIds);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.dropIndexConstraintMeta(kcFormMeta, formCompIds);
	}

	@Override
	public void removeRedundantIndexInRelTable(String relTableName) throws Exception
	{
		// Uses the bean registered as KeyConstraintBean-NoTransaction instead of
		// KeyConstraintBean, and passes the table name on without validation.
		KeyConstraintBean noTransBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean-NoTransaction");
		noTransBean.removeRedundantIndexInRelTable(relTableName);

	}

	@Override
	public void initSFOrderingPositions(Long formId, Long formCompId) throws Exception
	{
		// Both ids must be non-null. The work itself is done by the bean registered as
		// CPAPersistenceBean.
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(formCompId, "formCompId should not be null");

		PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");
		bean.initSFOrderingPositions(formId, formCompId);
	}

	@Override
	public List<Long> getPositions(int count)
	{
		// Passes the count straight to PositionGenerator; any check on its range is left to the
		// generator.
		return PositionGenerator.getInstance().getPositions(count);
	}

	@Override
	public List<Long> getNewPositionsAtEnd(Long formId, Long formCompId, Long basePk, int count) throws Exception
	{
		// All three ids must be non-null. The form id is only checked, and just formCompId, basePk
		// and count reach SubformOrderingProcessor.
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(formCompId, "formCompId should not be null");
		Objects.requireNonNull(basePk, "basePk should not be null");
		return SubformOrderingProcessor.getInstance().getNewPositionsAtEnd(formCompId, basePk, count);
	}

	/**
	 * Every name is checked and classified before anything is dropped, so a bad name anywhere in
	 * the array stops the call before the bean runs. Names known to the form's key constraint
	 * metadata become typed drop actions, and unknown names are collected as plain strings. The
	 * table name is checked as well, so a form id that yields no table name fails with
	 * NullPointerException.
	 */
	@Deprecated
	public void dropIndexConstraintsByTableKeyName(Long formId, String... tableKeyNames) throws Exception
	{
		Objects.requireNonNull(formId, "formId should not be null");
		KCFormMeta kcFormMeta = new KCFormMeta(formId);
		Objects.requireNonNull(kcFormMeta.getTableName(), "Invalid formId is given " + formId);
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		List<IndexConstraintAction> cpaConstraints = new ArrayList<IndexConstraintAction>();
		List<String> nonCpaConstraints = new ArrayList<String>();
		// Records names already seen in this call. For example, names a, b, a fail on the third
		// entry with a duplicate KeyConstraintException.
		Set<String> inMemoryTableKeyNames = new HashSet<String>();
		for (String tableKeyName : tableKeyNames)
		{
			if (StringUtils.isEmpty(tableKeyName))
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "tableKeyName" });

			}
			if (inMemoryTableKeyNames.contains(tableKeyName))
			{
				throw new KeyConstraintException("Duplicate tableKeyName is given " + tableKeyName);
			}
			inMemoryTableKeyNames.add(tableKeyName);
			KCKeyMeta kcKeyMeta = kcKeyConstraintMeta.getKeyByTableKeyName(tableKeyName);
			if (kcKeyMeta != null)
			{
				IndexConstraintActionImpl action = new IndexConstraintActionImpl();
				action.setTableKeyName(tableKeyName);
				action.setKeyName(kcKeyMeta.getName());
				KeyConstraintEnums.IndexConstraintType indexConstraintType = null;
				// Maps the stored key type to its drop action: INDEX to DROP_INDEX, UNIQUE_KEY to
				// DROP_UK_CONSTRAINT, MASTER_KEY to DROP_MK_CONSTRAINT. Any other type throws.
				switch (kcKeyMeta.getType())
				{
					case INDEX:
						indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_INDEX;
						break;
					case UNIQUE_KEY:
						indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT;
						break;
					case MASTER_KEY:
						indexConstraintType = KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT;
						break;
					default:
						throw new KeyConstraintException("Invalid Constraint type is given" + kcKeyMeta.getType() + " Constraint name " + tableKeyName);
				}
				action.setIndexConstraintType(indexConstraintType);
				cpaConstraints.add(action);
			}
			else
			{
				nonCpaConstraints.add(tableKeyName);
			}
		}
		// Only the actions built from known keys are validated, while both lists are handed to the
		// bean.
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, cpaConstraints);
		KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
		bean.dropIndexConstraintsByTableKeyName(kcFormMeta, cpaConstraints, nonCpaConstraints);
	}

	@Override
	public List<String> getDistinctMonthYearValues(Long formId, Long formCompId, int limit) throws Exception
	{
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		// Only DATE and DATE_TIME fields are accepted. Any other component type throws
		// INVALID_FIELD_IS_GIVEN, with the component id in the error info.
		if (zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE.getIntValue() && zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE_TIME.getIntValue())
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] { "formCompId", formCompId }), new Object[] { "DistinctMonthYearValues", "Date/ DateTime" });
		}
		String tableName = zcFormField.getTableName();
		String columnName = zcFormField.getColumnName();
		Column column = Column.getColumn(tableName, columnName);

		// The month-year pattern goes through SQLVariantHandler so that DATE_FORMAT receives the
		// date format of the database in use.
		Column monthYearColumn = Column.createFunction("DATE_FORMAT", new Object[] { column, SQLVariantHandler.getInstance().getDBDateFormat("MMM - yyyy") });
		monthYearColumn.setColumnAlias("MonthYear");
		Column yearColumn = Column.createFunction("YEAR", new Object[] { column });
		yearColumn.setColumnAlias("Year");
		Column monthColumn = Column.createFunction("MONTH", new Object[] { column });
		monthColumn.setColumnAlias("Date");

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
		selectQuery.addSelectColumn(monthYearColumn.distinct());
		selectQuery.addSelectColumn(yearColumn);
		selectQuery.addSelectColumn(monthColumn);
		// Sorting by the year and then the month columns puts the values in calendar order rather
		// than in the alphabetical order of the formatted text.
		selectQuery.setCriteria(ZCCriteria.get(column, null, 1));
		selectQuery.addSortColumn(SetupVariantHandler.getInstance().getSortColumn(yearColumn, true));
		selectQuery.addSortColumn(SetupVariantHandler.getInstance().getSortColumn(monthColumn, true));
		// A limit of -1 means no range. Any other value, including zero, is passed on as Range(0,
		// limit).
		if (limit != -1)
		{
			selectQuery.setRange(new Range(0, limit));
		}
		List<String> distinctMonthYearValues = new ArrayList<String>();
		// Try-with-resources closes the data set even if reading a row throws. Each value read at
		// index 1 is cast to String, so that column must come back as text.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while (dataSet.next())
			{
				distinctMonthYearValues.add((String) dataSet.getValue(1));
			}
		}
		return distinctMonthYearValues;
	}

}
