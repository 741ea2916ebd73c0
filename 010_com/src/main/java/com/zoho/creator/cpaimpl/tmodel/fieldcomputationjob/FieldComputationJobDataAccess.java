/*
 * Stores and looks up field computation jobs. Creation turns the field-level request into a data
 * computation job description, checks it against running computations, creates the split job, and
 * stores the job type, form and serialized field ids in two tables keyed by the split job id.
 * Lookup reads those rows back into a FieldComputationJobInfo. getReworkingJobId searches
 * scheduled or running field computation split jobs on the same form for one whose stored field
 * set already covers a given job's fields. Field ids are written as a byte array through CPAUtil
 * and read back as a Set<Long>.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldcomputationjob;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.cpa.datacomputationjob.param.DataComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.dataaccess.DataComputationJobDataAccess;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.validator.DataComputationJobValidator;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.duk.annotations.MangoBean;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FieldComputationJobDataAccess
{
	/**
	 * Creates the split job and its field computation rows, with the whole sequence annotated to
	 * run with transaction type REQUIRES. The returned value is the split job id, which keys both
	 * inserted rows and the data computation job.
	 */
	@MangoBean(transactionType = TransactionType._REQUIRES)
	public static Long createFieldComputationJob(SplitJobRequest splitJobRequest,FieldComputationJobParams fieldComputationJobParams) throws Exception
	{
		DataComputationJobParams dataComputationJobParams = new DataComputationJobParams();
		dataComputationJobParams.setFormId(fieldComputationJobParams.getFormId());
		dataComputationJobParams.setListenerClassName(fieldComputationJobParams.getListenerClassName());
		dataComputationJobParams.setAdditionalInfo(fieldComputationJobParams.getAdditionalInfo());
		// Maps the field job type onto the data computation job type. A type not listed in the
		// switch leaves it null when passed to addComputationFields.
		CPAEnums.DataComputationJobType dataComputationJobType = null;
		switch (fieldComputationJobParams.getFieldComputationJobType())
		{
			case FORMULA_CALCULATION :
				dataComputationJobType = CPAEnums.DataComputationJobType.FORMULA_COMPUTATION;
				break;
			case BARCODE_CALCULATION_AND_IMG_GENERATION :
				dataComputationJobType = CPAEnums.DataComputationJobType.BARCODE_COMPUTATION_AND_IMG_GENERATION;
				break;
			case BARCODE_IMAGE_GENERATION :
				dataComputationJobType = CPAEnums.DataComputationJobType.BARCODE_IMAGE_GENERATION;
				break;
			default:
				break;
		}
		dataComputationJobParams.addComputationFields(dataComputationJobType,fieldComputationJobParams.getFieldIds().toArray(new Long[0]));
		// Order matters: lock the form, then validate conflicts, then create the split job. If
		// validation throws, no split job id is allocated and no row is written.
		DataComputationJobDataAccess.doLockForm(fieldComputationJobParams.getFormId());
		DataComputationJobValidator.getInstance().validateParallelDataComputationJobConflicts(dataComputationJobParams);
		Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
		DataObject dataObject = DataAccess.constructDataObject();
		Row fieldComputationJobRow = new Row("Field_Computation_Job");
		fieldComputationJobRow.set("JOB_ID", jobId);
		fieldComputationJobRow.set("JOB_TYPE", fieldComputationJobParams.getFieldComputationJobType().getIntValue());
		dataObject.addRow(fieldComputationJobRow);
		Row fieldComputationJobInputRow = new Row("Field_Computation_Job_Input");
		fieldComputationJobInputRow.set("JOB_ID", jobId);
		fieldComputationJobInputRow.set("FORM_ID", fieldComputationJobParams.getFormId());
		// The field id collection is serialized to bytes. Both readers below decode it as a
		// Set<Long>, so duplicate ids collapse into one.
		fieldComputationJobInputRow.set("FIELD_IDS", CPAUtil.convertCollectionToByteArr(fieldComputationJobParams.getFieldIds()));
		dataObject.addRow(fieldComputationJobInputRow);
		DataAccess.update(dataObject);
		// The data computation job record is created last, reusing the split job id, after both
		// field job rows are in the update.
		DataComputationJobDataAccess.createDataComputationJob(jobId, dataComputationJobParams);
		return jobId;
	}
	
	/**
	 * Returns null when no Field_Computation_Job row is found for the split job's id. If the input
	 * row is absent, the info gets a null form id and an empty field set. Listener class and
	 * additional info always come from the split job, not from these tables.
	 */
	public static FieldComputationJobInfo getFieldComputationJobInfo(SplitJobInfo splitJobInfo) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Field_Computation_Job"));
		selectQuery.addJoin(new Join("Field_Computation_Job", "Field_Computation_Job_Input", new String[] {"JOB_ID"}, new String[] {"JOB_ID"},1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Field_Computation_Job", "JOB_ID"), splitJobInfo.getJobId(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty())
		{
			Row fieldComputationJobRow = dataObject.getRow("Field_Computation_Job");
			Row fieldComputationJobInputRow = dataObject.getRow("Field_Computation_Job_Input");
			Long formId = null;
			Set<Long> computationFieldIds = new HashSet<Long>();
			if(fieldComputationJobInputRow != null)
			{
				formId = (Long)fieldComputationJobInputRow.get("FORM_ID");
				// The FIELD_IDS column is read as a ByteArrayInputStream and closed by
				// try-with-resources once decoded.
				try(ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream)fieldComputationJobInputRow.get("FIELD_IDS"))
				{
					computationFieldIds = CPAUtil.convertByteArrInputStreamToSet(byteArrayInputStream);
				}
			}
			FieldComputationJobInfo fieldComputationJobInfo = new FieldComputationJobInfo(formId, CPAEnums.FieldComputationJobType.fromIntValue((Integer)fieldComputationJobRow.get("JOB_TYPE")));
			fieldComputationJobInfo.addFieldIds(computationFieldIds);
			fieldComputationJobInfo.setListenerClassName(splitJobInfo.getListenerClassName());
			fieldComputationJobInfo.setAdditionalInfo(splitJobInfo.getAdditionalInfo());
			return fieldComputationJobInfo;
		}
		return null;
	}

	/**
	 * Looks for a field computation split job whose stored fields cover the given job's fields.
	 * Rows are filtered on split job id against jobId, type FIELD_COMPUTATION, stage SCHEDULED or
	 * RUNNING, added time against jobAddedTime, and the info's form id, all combined with and.
	 */
	public static Long getReworkingJobId(Long jobId,Long jobAddedTime,FieldComputationJobInfo fieldComputationJobInfo) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addSelectColumn(new Column("Split_Job","JOB_ID"));
		selectQuery.addSelectColumn(new Column("Field_Computation_Job_Input","JOB_ID"));
		selectQuery.addSelectColumn(new Column("Field_Computation_Job_Input","FIELD_IDS"));
		selectQuery.addJoin(new Join("Split_Job", "Field_Computation_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"},2));
		selectQuery.addJoin(new Join("Field_Computation_Job", "Field_Computation_Job_Input", new String[] {"JOB_ID"}, new String[] {"JOB_ID"},2));
		Criteria jobIdCriteria = ZCCriteria.get(new Column("Split_Job","JOB_ID"), jobId, 1);
		Criteria jobTypeCriteria = ZCCriteria.get(new Column("Split_Job","TYPE"), SplitJobEnums.JobType.FIELD_COMPUTATION.getValue(), 0);
		Criteria jobStageCriteria = ZCCriteria.get(new Column("Split_Job","STAGE"), new Integer[] {SplitJobEnums.JobStage.SCHEDULED.getValue(),SplitJobEnums.JobStage.RUNNING.getValue()}, 8);
		Criteria addedTimeCriteria = ZCCriteria.get(new Column("Split_Job","ADDED_DATETIME"), jobAddedTime, 4);
		Criteria formIdCriteria = ZCCriteria.get(new Column("Field_Computation_Job_Input","FORM_ID"), fieldComputationJobInfo.getFormId(), 0);
		selectQuery.setCriteria(jobIdCriteria.and(jobTypeCriteria.and(jobStageCriteria.and(addedTimeCriteria.and(formIdCriteria)))));
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty()) 
		{
			// Returns the JOB_ID of the first input row whose stored field ids contain every field
			// id of the info. For example, stored {1,2,3} covers requested {2,3} and that row's id
			// is returned, while requested {2,4} does not match. Returns null when no row covers
			// them, and row order decides which of several matches wins.
			Iterator<Row> iter = dataObject.getRows("Field_Computation_Job_Input");
			while(iter.hasNext())
			{
				Row fieldComputationJobInputRow = iter.next();
				Set<Long> fieldIds;
	    		try (ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream)fieldComputationJobInputRow.get("FIELD_IDS"))
				{
					fieldIds = CPAUtil.convertByteArrInputStreamToSet(byteArrayInputStream);
				}
	    		if(fieldIds.containsAll(fieldComputationJobInfo.getFieldIds()))
	    		{
	    			return (Long)fieldComputationJobInputRow.get("JOB_ID");
	    		}
			}
		}
		return null;
	}
}
