/*
 * Offers form-level utility operations through one shared instance. It encrypts or decrypts
 * fields, either immediately or by queuing a data computation job, and creates and reads field
 * computation jobs backed by split jobs. It also migrates values into an array field, resolves
 * user field details, hands out subform ordering positions and lists the distinct month-year
 * values of a date field. Several methods validate their input through CPAValidator before
 * delegating to a dedicated handler or manager. The class holds no per-call state, only its logger
 * and the eagerly built singleton.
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
import com.zoho.commons.db.rdbms.enums.BasicDataType;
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

public class UtilityManagerImpl implements UtilityManager {

    private static final Logger LOGGER = Logger.getLogger(UtilityManagerImpl.class.getName());

    /**
     * Created when the class loads; the private constructor keeps callers from making any other
     * instance, so getInstance always returns this one.
     */
    private static UtilityManagerImpl INSTANCE = new UtilityManagerImpl();

    private UtilityManagerImpl() {

    }

    public static UtilityManagerImpl getInstance() {

        return INSTANCE;
    }

    /**
     * Resolves every component id to its form field in the given order, then validates the whole
     * list before translate runs, so one invalid field stops the call before any field is
     * encrypted.
     */
    public void encrypt(Long formId, List<Long> formCompIds) throws Exception {

        List<ZCFormField> formFields = new ArrayList<ZCFormField>();

        for (Long formCompId : formCompIds) {

            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

            formFields.add(formField);
        }

        CPAValidator.getInstance().validateEncryptableField(formId, formFields);

        // The true flag selects encryption; decrypt passes false to the same translate call.
        EARHandler.getInstance().translate(formId, formFields, true);
    }

    /**
     * Works the same way as the synchronous encrypt, but checks the fields with the decryption
     * validator and translates with false.
     */
    public void decrypt(Long formId, List<Long> formCompIds) throws Exception {

        List<ZCFormField> formFields = new ArrayList<ZCFormField>();

        for (Long formCompId : formCompIds) {

            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

            formFields.add(formField);
        }

        CPAValidator.getInstance().validateDecryptableField(formId, formFields);

        EARHandler.getInstance().translate(formId, formFields, false);
    }

    /**
     * Runs asynchronously: instead of translating now, it registers the field ids under the
     * ENCRYPT job type and creates a data computation job, which reports to the named listener
     * class.
     */
    public void encrypt(Long formId, Set<Long> formCompIds, String listenerClassName, String additionalInfo) throws Exception {

        DataComputationJobParams dataComputationJobParams = new DataComputationJobParams().setFormId(formId).setListenerClassName(listenerClassName).setAdditionalInfo(additionalInfo);

        // Because the ids arrive as a Set, any duplicate id is already collapsed before the array
        // is built.
        dataComputationJobParams.addComputationFields(CPAEnums.DataComputationJobType.ENCRYPT, formCompIds.toArray(new Long[0]));

        DataComputationJobManager.createDataComputationJob(dataComputationJobParams);
    }

    /**
     * The asynchronous counterpart of decrypt: the same job set-up as the asynchronous encrypt,
     * registered under the DECRYPT type.
     */
    public void decrypt(Long formId, Set<Long> formCompIds, String listenerClassName, String additionalInfo) throws Exception {

        DataComputationJobParams dataComputationJobParams = new DataComputationJobParams().setFormId(formId).setListenerClassName(listenerClassName).setAdditionalInfo(additionalInfo);

        dataComputationJobParams.addComputationFields(CPAEnums.DataComputationJobType.DECRYPT, formCompIds.toArray(new Long[0]));

        DataComputationJobManager.createDataComputationJob(dataComputationJobParams);
    }

    /**
     * Reads back a job created by the asynchronous encrypt or decrypt overloads.
     */
    public DataComputationJobInfo getDataComputationJobInfo(Long jobId) throws Exception {

        return DataComputationJobManager.getDataComputationJobInfo(jobId);
    }

    @Override
    public Long createFieldComputationJob(FieldComputationJobParams fieldComputationJobParams) throws Exception {

        // The outer catch logs every failure with the job params and rethrows the same exception,
        // including validation errors raised before the inner try.
        try {

            CPAValidator.getInstance().validateFieldComputationJobParams(fieldComputationJobParams);

            // The job is recorded as added by the account's super admin user, whatever user made
            // the call.
            SplitJobRequest splitJobRequest = new SplitJobRequest.Builder(SplitJobEnums.JobType.FIELD_COMPUTATION).setListenerClassName(fieldComputationJobParams.getListenerClassName()).setAdditionalInfo(fieldComputationJobParams.getAdditionalInfo()).setAddedUser(ZCAccountUsers.getInstance().getSuperAdminUserId()).build();

            try {

                // Only failures while storing the job are wrapped in a
                // FieldComputationJobException carrying the FIELD_COMPUTATION_JOB_EXCEPTION code;
                // the cause stays attached.
                return FieldComputationJobDataAccess.createFieldComputationJob(splitJobRequest, fieldComputationJobParams);
            } catch (Exception e) {

                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, e);
            }
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, String.format("Exception occurred while creating FieldComputationJob with FieldComputationJobParams : [%s]", fieldComputationJobParams), e);

            throw e;
        }
    }

    @Override
    public FieldComputationJobInfo getFieldComputationJobInfo(Long jobId) throws Exception {

        // Looks the job up in two steps, first the split job by id and then the field computation
        // details for that split job. A missing record at either step raises an exception instead
        // of returning null, and the outer catch logs it and rethrows it.
        try {

            SplitJobInfo splitJobInfo = SplitJobManager.getSplitJobInfo(jobId);

            if (splitJobInfo == null) {

                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, new Object[]{"Split job data not found for the given job id : " + jobId});
            }

            FieldComputationJobInfo fieldComputationJobInfo = FieldComputationJobDataAccess.getFieldComputationJobInfo(splitJobInfo);

            if (fieldComputationJobInfo == null) {

                throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, new Object[]{"Field computation job data not found for the given job id : " + splitJobInfo.getJobId()});
            }

            return fieldComputationJobInfo;
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE, String.format("Exception occurred while getting FieldComputationJobInfo for jobId : [%s]", jobId), e);

            throw e;
        }
    }

    public void migrateDataToArrayField(Long sourceFieldId, Long targetArrayFieldId) throws Exception {

        // Validation runs before the migration handler, so invalid source or target ids stop the
        // call before any data moves.
        CPAValidator.getInstance().validateMigrateDataToArrayFieldParams(sourceFieldId, targetArrayFieldId);

        ArrayFieldMigrationHandler.getInstance().migrateDataToArrayField(sourceFieldId, targetArrayFieldId);
    }

    public Map<String, Long> getUserFieldDetails(Long formCompId, List<String> userNamesOrEmailIds) throws Exception {

        // Resolves the field, validates it together with the requested user names or email ids,
        // then lets UserFieldHandler build the resulting name-to-id map.
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

        CPAValidator.getInstance().validateUserFieldDetails(formField, userNamesOrEmailIds);

        return UserFieldHandler.getInstance().getUserFieldDetails(formField, userNamesOrEmailIds);
    }

    @Override
    public void initSFOrderingPositions(Long formId, Long formCompId) throws Exception {

        // These checks fail fast with a NullPointerException that names the missing argument,
        // before the persistence bean is looked up.
        Objects.requireNonNull(formId, "formId should not be null");
        Objects.requireNonNull(formCompId, "formCompId should not be null");

        // The persistence bean is looked up by name on every call rather than cached.
        PersistenceBean bean = (PersistenceBean) BeanUtil.lookup("CPAPersistenceBean");

        bean.initSFOrderingPositions(formId, formCompId);
    }

    @Override
    public List<Long> getPositions(int count) {

        // count is passed through unchecked; PositionGenerator alone decides how it is handled.
        return PositionGenerator.getInstance().getPositions(count);
    }

    @Override
    public List<Long> getNewPositionsAtEnd(Long formId, Long formCompId, Long basePk, int count) throws Exception {

        // Each id is checked for null up front, so a missing id fails here with its own message
        // before the processor is reached.
        Objects.requireNonNull(formId, "formId should not be null");
        Objects.requireNonNull(formCompId, "formCompId should not be null");
        Objects.requireNonNull(basePk, "basePk should not be null");

        return SubformOrderingProcessor.getInstance().getNewPositionsAtEnd(formCompId, basePk, count);
    }

    @Override
    public List<String> getDistinctMonthYearValues(Long formId, Long formCompId, int limit) throws Exception {

        // Only Date and DateTime components get past the check below; any other type raises
        // DataValidationException naming formCompId.
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

        // Only Date and DateTime fields carry month/year values
        if (zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE.getIntValue() && zcFormField.getFormComponentEntity().getComponentType().intValue() != ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {

            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[]{"formCompId", formCompId}), new Object[]{"DistinctMonthYearValues", "Date/ DateTime"});
        }

        // The query reads straight from the table and column that store this field's values.
        String tableName = zcFormField.getTableName();
        String columnName = zcFormField.getColumnName();

        Column column = Column.getColumn(tableName, columnName);

        SetupVariantHandler setupVariantHandler = SetupVariantHandler.getInstance();

        // Builds the display label with the database's own date-format pattern for "MMM - yyyy".
        // Typing it as CHAR lets it be read back as a String.
        Column monthYearColumn = Column.createFunction("DATE_FORMAT", new Object[]{column, SQLVariantHandler.getInstance().getDBDateFormat("MMM - yyyy")});

        monthYearColumn.setColumnAlias("MonthYear");

        setupVariantHandler.setColumnType(monthYearColumn, BasicDataType.CHAR);

        // Year and month are selected as numbers so the rows can be sorted by date: ordering by
        // year, then month, keeps Dec - 2022 and Jan - 2023 next to each other, unlike an
        // alphabetical sort of the labels.
        Column yearColumn = Column.createFunction("YEAR", new Object[]{column});

        yearColumn.setColumnAlias("Year");

        setupVariantHandler.setColumnType(yearColumn, BasicDataType.BIGINT);

        Column monthColumn = Column.createFunction("MONTH", new Object[]{column});

        // This alias names the month column "Date", not "Month"; any code that reads the column by
        // alias must use "Date".
        monthColumn.setColumnAlias("Date");

        setupVariantHandler.setColumnType(monthColumn, BasicDataType.BIGINT);

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));

        // DISTINCT on the first column applies to the whole row. Year and month come from the same
        // date as the label, so each month-year still produces a single row.
        selectQuery.addSelectColumn(monthYearColumn.distinct());
        selectQuery.addSelectColumn(yearColumn);
        selectQuery.addSelectColumn(monthColumn);

        selectQuery.setCriteria(ZCCriteria.get(column, null, 1));
        selectQuery.addSortColumn(setupVariantHandler.getSortColumn(yearColumn, true));
        selectQuery.addSortColumn(setupVariantHandler.getSortColumn(monthColumn, true));

        // -1 means no limit
        if (limit != -1) {

            // Caps the result at limit rows counted from the start of the sorted rows; for
            // example, a limit of 12 returns at most the first 12 month-years in sort order.
            selectQuery.setRange(new Range(0, limit));
        }

        List<String> distinctMonthYearValues = new ArrayList<>();

        // try-with-resources closes the data set even when reading a row throws.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            while (dataSet.next()) {

                // Column 1 is the formatted month-year label; the year and month columns are used
                // only for sorting.
                distinctMonthYearValues.add((String) dataSet.getValue(1));
            }
        }

        return distinctMonthYearValues;
    }
}
