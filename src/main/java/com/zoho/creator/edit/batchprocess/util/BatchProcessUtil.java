/*
 * Static helpers for batch workflows attached to forms. Enums map stored integer codes to batch
 * sizes, triggers, repeat settings, status and variable types. The query methods read and write
 * the Batch_Process table and its criteria, variable, variable-reference, trigger, schedule and
 * workflow tables. Data moves from persistence rows into beans, maps and JSON, and back through
 * DataObject inserts, update queries and delete queries. Both scheduling paths insert a
 * Batch_Process_Schedule row first and use its SCHEDULE_ID as the scheduler job detail, and both
 * drop paths remove the scheduler job before deleting that row. The class keeps no mutable state.
 */
package com.zoho.creator.edit.batchprocess.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.BatchJobUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.population.BatchProcessPopulationImpl;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Schedule;
import com.zoho.creator.entitymodel.appcreator.On_Import_Batch_Process;
import com.zoho.creator.entitymodel.appcreator.On_Schedule_Batch_Process;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.deluge.DataTypes;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BatchProcessUtil {
    private static final Logger LOGGER = Logger.getLogger(BatchProcessUtil.class.getName());
    
    /**
     * Allowed record counts per batch, stored as the integer in BATCH_SIZE. A stored value must be
     * one of these eleven sizes, or fromIntValue throws when the bean is loaded.
     */
    public static enum BatchSize {
        ONE(1),
        TWO(2),
        FIVE(5),
        TEN(10),
        FIFTY(50),
        HUNDRED(100),
        TWOHUNDRED(200),
        THREEHUNDRED(300),
        FOURHUNDRED(400),
        FIVEHUNDRED(500),
        THOUSAND(1000);

        private final Integer batchSize;

        private BatchSize(Integer batchSize) {
            this.batchSize = batchSize;
        }

        public Integer getIntValue() {
            return batchSize;
        }

        /**
         * Returns the largest size, 1000.
         */
        public static BatchSize getDefault() {
            return THOUSAND;
        }

        /**
         * Linear scan that compares boxed Integer values with equals, so 200 maps to TWOHUNDRED.
         * An unlisted value such as 250, or null, reaches the IllegalArgumentException because
         * equals never matches.
         */
        public static BatchSize fromIntValue(Integer value) {
            for (BatchSize batchSize : values()) {
                if (batchSize.getIntValue().equals(value)) {
                    return batchSize;
                }
            }
            throw new IllegalArgumentException("Invalid BatchSize: " + value);
        }
    }

    /**
     * The four workflow stages of a batch process, matching the InitializationWFBean,
     * ExecutionWFBean, SuccessWFBean and FailureWFBean types handled further down.
     */
    public static enum BatchWorkflowType{
        INITIALIZATIONWF, EXECUTIONWF, SUCCESSWF, FAILUREWF;
    }

    /**
     * Stored in Batch_Process.TRIGGER_TYPE. SCHEDULE (2) is the value that the schedule branches
     * in this class test for, and any other stored value makes fromIntValue throw.
     */
    public static enum TriggerType {
        IMPORT(1),
        SCHEDULE(2);
        
        private final Integer triggerType;

        private TriggerType(Integer triggerType) {
            this.triggerType = triggerType;
        }

        public Integer getIntValue() {
            return triggerType;
        }

        public static TriggerType fromIntValue(Integer value) {
            for (TriggerType triggerType : values()) {
                if (triggerType.getIntValue().equals(value)) {
                    return triggerType;
                }
            }
            throw new IllegalArgumentException("Invalid Trigger Type: " + value);
        }
    }

    /**
     * Repeat setting of a schedule, stored in REPEAT_FREQUENCY and passed unchanged to the
     * scheduler through JobConfiguration.setRepeat. ONCE decides whether a start time in the past
     * still gets a job.
     */
    public static enum RepeatFrequency {
        ONCE(0, "once"),
        DAILY(1, "daily"),
        WEEKLY(2, "weekly"),
        MONTHLY(3, "monthly"),
        YEARLY(4, "yearly");
        
        private final Integer repeatFrequency;
        private final String displayValue;

        private RepeatFrequency(int repeatFrequency, String displayValue) {
			this.repeatFrequency=repeatFrequency;
			this.displayValue=displayValue;
        }

        public Integer getIntValue() {
            return repeatFrequency;
        }
        
        public String getDisplayValue() {
             return displayValue;   
        }

        /**
         * Same scan as the other lookups: 3 gives MONTHLY, and 5 throws IllegalArgumentException.
         */
        public static RepeatFrequency fromIntValue(Integer value) {
            for (RepeatFrequency repeatFrequency : values()) {
                if (repeatFrequency.getIntValue().equals(value)) {
                    return repeatFrequency;
                }
            }
            throw new IllegalArgumentException("Invalid Repeat Frequency: " + value);
        }
        
        /**
         * The match uses case-sensitive String.equals, so "daily" resolves to DAILY while "Daily"
         * throws IllegalArgumentException.
         */
        public static RepeatFrequency fromDisplayValue(String value) {
            for (RepeatFrequency repeatFrequency : values()) {
                if (repeatFrequency.getDisplayValue().equals(value)) {
                    return repeatFrequency;
                }
            }
            throw new IllegalArgumentException("Invalid Repeat Frequency: " + value);
        }
    }

    /**
     * Stored in Batch_Process.STATUS. getBatchProcessStatus treats only 1 as enabled, and
     * fetchScheduleBasedBatchWorkflows selects only ENABLED rows.
     */
    public static enum BatchProcessStatus {
        DISABLED(0), ENABLED(1);

        private final Integer status;

        private BatchProcessStatus(int status) {
            this.status = status;
        }

        public Integer getIntValue() {
            return status;
        }

        /**
         * 0 gives DISABLED and 1 gives ENABLED; any other value, such as 2, throws.
         */
        public static BatchProcessStatus fromIntValue(Integer value) {
            for (BatchProcessStatus status : values()) {
                if (status.getIntValue().equals(value)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status: " + value);
        }
    }

    /**
     * Type of a batch variable, stored as DATA_TYPE. Each constant ties that code to a
     * DataTypes.DelugeType and a display label, and each of the three lookups throws
     * IllegalArgumentException when nothing matches.
     */
    public static enum DataType {
        LONG(1, DataTypes.DelugeType.BIGINT, "Number"),
        DOUBLE(2, DataTypes.DelugeType.DECIMAL, "Decimal"),
        BOOLEAN(3, DataTypes.DelugeType.BOOLEAN, "Boolean"),
        DATE(4, DataTypes.DelugeType.DATE, "Date"),
        STRING(5, DataTypes.DelugeType.STRING, "Text");

        private final int dataType;
        private final DataTypes.DelugeType delugeDataType;
        private final String displayName;

        private DataType(int dataType, DataTypes.DelugeType delugeDataType, String displayName) {
            this.dataType = dataType;
            this.delugeDataType = delugeDataType;
            this.displayName = displayName;
        }

        public Integer getIntValue() {
            return dataType;
        }

        public DataTypes.DelugeType getDelugeDataType() {
            return delugeDataType;
        }

        /**
         * getVariableStore uses this to hand the variable store a type name as text instead of the
         * enum.
         */
        public String getDelugeDataTypeAsString() {
            return delugeDataType.getTypeAsString();
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * 1 gives LONG and 5 gives STRING; 6 or null throws.
         */
        public static DataType fromIntValue(Integer value) {
            for (DataType dataType : values()) {
                if (dataType.getIntValue().equals(value)) {
                    return dataType;
                }
            }
            throw new IllegalArgumentException("Invalid Data Type: " + value);
        }

        /**
         * Each DelugeType appears once in the table, so the first match is the only match. A type
         * with no constant here throws.
         */
        public static DataType fromDelugeType(DataTypes.DelugeType value) {
            for (DataType dataType : values()) {
                if (dataType.getDelugeDataType().equals(value)) {
                    return dataType;
                }
            }
            throw new IllegalArgumentException("Invalid Data Type: " + value);
        }

        /**
         * Case-sensitive: "Text" gives STRING, while "text" throws.
         */
        public static DataType fromDisplayName(String value) {
            for (DataType dataType : values()) {
                if (dataType.getDisplayName().equals(value)) {
                    return dataType;
                }
            }
            throw new IllegalArgumentException("Invalid Data Type: " + value);
        }
    }

    public final static Integer BATCH_VARIABLE_LIMIT = 5;


    
    /**
     * Switches on a workflow type code from the same 11, 12 and 13 set that getBatchBlockType
     * labels, and returns the execution type paired with it. Any other code returns null. A null
     * argument throws NullPointerException because the switch unboxes it.
     */
    public static Integer getDelugeExecutionType(Integer batchWorkflowType) {
        switch (batchWorkflowType) {
            case 11:
                return 47;
            case 12:
                return 48;
            case 13:
                return 49;
        }
        return null;
    }

    /**
     * Builds the parse pattern from the app's date format plus a fixed 24-hour time. With an app
     * format of dd-MM-yyyy, the inputs are joined with a space and parsed as dd-MM-yyyy HH:mm:ss
     * in the app's time zone. A null date or time is rejected up front, and text that does not fit
     * the pattern throws ParseException from parse.
     */
    public static Calendar getCalendarObject(String date, String time, ApplicationBean appBean) throws Exception {
        if (date == null || time == null) {
            throw new Exception("Invalid Schedule Inputs");
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(appBean.getDateFormat() + " HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone(appBean.getTimeZone()));
		Date dateTime = dateFormat.parse(date + " " + time);
		Calendar calendar = ConfigureSchedules.getCalendar(dateTime, appBean.getTimeZone());
        // The calendar is set back to the parsed instant after it is obtained, so the returned
        // object holds exactly that moment, whatever time getCalendar started from.
        calendar.setTime(dateTime);
		return calendar;
	}

	/**
	 * TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad zone string yields a GMT
	 * calendar instead of an error. A null millisecond value throws when it is unboxed.
	 */
	public static Calendar getCalendarObject(Long timeInMilliSec, String timeZone) throws Exception {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(timeInMilliSec);
		return calendar;
	}

    /**
     * Inserts the Batch_Process_Schedule row and, when the start is still ahead or the schedule
     * repeats, registers a scheduler job for the executor class named below. The row is written
     * even when no job is made, so a one-time schedule whose time has passed leaves a row with no
     * job.
     */
    public static void createBatchProcessSchedule(Long batchProcessId, Calendar calendar, String timeFormat, String timeZone, RepeatFrequency repeat) throws Exception {
		DataObject dataObj = DataAccess.constructDataObject();
		Row scheduleJobRow = new Row("Batch_Process_Schedule");
		scheduleJobRow.set("BATCH_PROCESS_ID", batchProcessId);
		dataObj.addRow(scheduleJobRow);

		// Persisted before the scheduler call because SCHEDULE_ID is read back from this same row
		// object afterwards. That ID becomes both the job detail and the job ID passed to create.
		ZohoCreatorUtil.getPersistence().update(dataObj);

		// Example: ONCE set one minute in the past makes no job. DAILY at the same time makes one,
		// because the condition accepts any repeat other than ONCE. ONCE set one minute ahead also
		// makes one.
		if (calendar.getTimeInMillis() > System.currentTimeMillis() || !repeat.equals(RepeatFrequency.ONCE)) {
			JobConfiguration jobConfig = new JobConfiguration();
			jobConfig.setJobDetail(scheduleJobRow.getLong("SCHEDULE_ID"));
			jobConfig.setScheduleType(1);
			jobConfig.setRepeat(repeat.getIntValue());
			jobConfig.setExecutionCal(calendar);
			jobConfig.setTimeZone(timeZone);
			jobConfig.setStatus(true);
			// The batch process ID travels with the job as its parent detail, in string form.
			jobConfig.setParentDetail(String.valueOf(batchProcessId));

			LOGGER.log(Level.SEVERE, "JOB CONFIGURATION FOR BATCH SCHEDULE SCHEDULE :: {0}", jobConfig.toString());

			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			// The configuration is set on the scheduler instance before create, which takes the
			// job ID and the executor class name.
			userSchedObj.setJobConfig(jobConfig);
			userSchedObj.create(scheduleJobRow.getLong("SCHEDULE_ID"), "com.adventnet.appcreator.scheduler.execute.BatchProcessExecutor");
		}
	}

    /**
     * Picks the highest SEQUENCE_NUMBER among the form's batch processes and adds one. With
     * existing numbers 1, 2 and 5, the first row after the descending sort holds 5 and the result
     * is 6. A form with no batch processes gets 1. Gaps are not reused.
     */
    public static Integer getNewSequenceNo(Long formId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "SEQUENCE_NUMBER"));
        // The false flag requests descending order, so getRow returns the row with the highest
        // sequence number.
        query.addSortColumn(new SortColumn(Column.getColumn("Batch_Process", "SEQUENCE_NUMBER"), false));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));

        DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
        Row row = dob.getRow("Batch_Process");
        int newSeqNo = 1;
        if ( row != null ) {
            // The value is cast to Integer and then unboxed, so a null SEQUENCE_NUMBER in the top
            // row throws here.
            int seqNo = (Integer) row.get("SEQUENCE_NUMBER");
            newSeqNo = seqNo + 1; 
        }

        return newSeqNo;
    }

	/**
	 * Returns every link name under the form in store order, or an empty list when the form has
	 * none. generateLinkName passes this list to the name generator.
	 */
	public static List<String> getBatchProcessLinkNameList(Long formId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "LINK_NAME"));
		query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));

		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> batchRowItr = dao.getRows("Batch_Process");
		List<String> batchProcessNames = new ArrayList<String>();
		while(batchRowItr.hasNext()) {
			batchProcessNames.add((String) batchRowItr.next().get("LINK_NAME"));
		}
		return batchProcessNames;
	}

	/**
	 * Trims the display name and passes it through modifyForLinkName with the "BW" argument.
	 * generateLinkeName then derives the final name from that candidate, the form's existing link
	 * names and a start value of 1.
	 */
	public static String generateLinkName(String displayName, Long formId) throws Exception {
		List<String> linkNameList = getBatchProcessLinkNameList(formId);
		String modifiedDispName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(displayName), "BW");
		return PopulationUtil.generateLinkeName(linkNameList, modifiedDispName, 1);
	}

    /**
     * Fills the caller's bean in place and returns the same object. The bean must already carry
     * its link name and a form bean with a form ID and an app bean, because those drive the lookup
     * and the rendering below. One query joins the criteria, variable, import-trigger,
     * schedule-trigger and workflow tables to Batch_Process by BATCH_PROCESS_ID, so every related
     * row is read from the same DataObject.
     */
    public static BatchProcessBean loadBatchProcessBeanFromDB(BatchProcessBean batchProcessBean, Long ownerZUID) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn(null, "*"));
        query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Criteria"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
        query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Variable"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
        query.addJoin(new Join(new Table("Batch_Process"), new Table("On_Import_Batch_Process"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
        query.addJoin(new Join(new Table("Batch_Process"), new Table("On_Schedule_Batch_Process"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
        query.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Workflow"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 1));
        // The ascending sort on the variable SEQUENCE_NUMBER orders the variables list built
        // further down.
        SortColumn sortColumn = new SortColumn(Column.getColumn("Batch_Process_Variable", "SEQUENCE_NUMBER"), true);
        query.addSortColumn(sortColumn);

        // Link names are looked up within one form, so both the link name and the form ID must
        // match.
        Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), batchProcessBean.getLinkName(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), batchProcessBean.getFormBean().getFormID(), 0));
        query.setCriteria(criteria);

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);

        // The first Batch_Process row holds the process itself. Its stored codes go through the
        // enum lookups, which throw on any value outside their tables.
        Row batchProcessRow = dao.getRow("Batch_Process");
        batchProcessBean.setBatchprocessId(batchProcessRow.getLong("BATCH_PROCESS_ID"));
        batchProcessBean.setDisplayName((String) batchProcessRow.getString("DISPLAY_NAME"));
        batchProcessBean.setLinkName((String) batchProcessRow.getString("LINK_NAME"));
        batchProcessBean.setBatchSize(BatchSize.fromIntValue(batchProcessRow.getInt("BATCH_SIZE")));
        batchProcessBean.setTriggerType(TriggerType.fromIntValue(batchProcessRow.getInt("TRIGGER_TYPE")));
        batchProcessBean.setStatus(BatchProcessStatus.fromIntValue(batchProcessRow.getInt("STATUS")));

        // Criteria are optional. Without a criteria row, the bean's criteria string is left as it
        // was. With one, the stored criteria ID is rendered back to script text within the app.
        Row batchCriteriaRow = dao.getRow("Batch_Process_Criteria");
        if (batchCriteriaRow != null) {
            String criteriaString = DelugeScriptHandler.getRenderScript(batchCriteriaRow.getLong("CRITERIA_ID"), batchProcessBean.getFormBean().getAppBean().getAppID()).getScript();
            batchProcessBean.setCriteriaString(criteriaString);
        }

        // Schedule fields are filled only for schedule-triggered processes. An import-triggered
        // process keeps whatever schedule values the bean already had.
        if (batchProcessRow.getInt("TRIGGER_TYPE").equals(TriggerType.SCHEDULE.getIntValue())) {
            Row batchScheduleRow = dao.getRow("On_Schedule_Batch_Process");

            String timeZone = batchProcessBean.getFormBean().getAppBean().getTimeZone();
            Date dateTime = new Date(batchScheduleRow.getLong("INITIAL_EVENT_DATETIME"));
            Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);

            // INITIAL_EVENT_DATETIME is epoch milliseconds. It is read as calendar fields in the
            // app's time zone, written out as plain day-month-year and hour:minute:second text,
            // then re-parsed and re-formatted. The parsers and the output formatter all use the
            // JVM default zone, so the round trip keeps the app-zone wall clock fields instead of
            // shifting them.
            String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
            // Fields are not padded: 9 h 5 min 7 s becomes "9:5:7". The HH:mm:ss parser still
            // accepts that, and the formatter below turns it into "09:05:07".
            String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

            // The date is written in the app's own date format, so getCalendarObject can parse it
            // back, because that method builds its pattern from the same format.
            String eventDateStr = new SimpleDateFormat(batchProcessBean.getFormBean().getAppBean().getDateFormat()).format(dateFormat.parse(eventDate)).toString();
            String eventTimeStr = new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)).toString();

            batchProcessBean.setScheduleDate(eventDateStr);
            batchProcessBean.setScheduleTime(eventTimeStr);
            // An unknown stored repeat code throws from fromIntValue.
            batchProcessBean.setRepeatFrequency(RepeatFrequency.fromIntValue(batchScheduleRow.getInt("REPEAT_FREQUENCY")));
        }

        // Every joined variable row becomes a VariableBean, in sequence order. With no variables,
        // the bean receives an empty list, not null.
        Iterator<Row> batchVariableItr = dao.getRows("Batch_Process_Variable");
		List<BatchProcessBean.VariableBean> batchVariables = new ArrayList<BatchProcessBean.VariableBean>();
		while (batchVariableItr.hasNext()) {
			Row batchVariableRow = batchVariableItr.next();
			// VariableBean is an inner class, so each instance is created through this bean and
			// bound to it.
			BatchProcessBean.VariableBean variableBean = batchProcessBean.new VariableBean();
			variableBean.setVariableId(batchVariableRow.getLong("VARIABLE_ID"));
			variableBean.setName((String) batchVariableRow.getString("VARIABLE_NAME"));
			variableBean.setSequenceNumber(batchVariableRow.getInt("SEQUENCE_NUMBER"));
			variableBean.setDataType(DataType.fromIntValue(batchVariableRow.getInt("DATA_TYPE")));

			batchVariables.add(variableBean);
		}
		batchProcessBean.setVariables(batchVariables);

        // The four stage beans are built only when a workflow row exists. Each gets the same form
        // bean, the app bean cast to SymbolTable, and the workflow ID from its own column. The
        // casts throw ClassCastException unless the form bean is a DelugeFormBean and its app bean
        // a SymbolTable.
        Row batchWorkflowRow = dao.getRow("Batch_Process_Workflow");
        if (batchWorkflowRow != null) {
            InitializationWFBean initializationWFBean = InitializationWFBean.getInstance();
			initializationWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			initializationWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			initializationWFBean.setWorkflowID(batchWorkflowRow.getLong("INITIALIZATION_WORKFLOW_ID"));
			batchProcessBean.setInitializationWFBean(initializationWFBean);

			ExecutionWFBean executionWFBean = ExecutionWFBean.getInstance();
			executionWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			executionWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			executionWFBean.setWorkflowID(batchWorkflowRow.getLong("EXECUTION_WORKFLOW_ID"));
			batchProcessBean.setExecutionWFBean(executionWFBean);

			SuccessWFBean successWFBean = SuccessWFBean.getInstance();
			successWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			successWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			successWFBean.setWorkflowID(batchWorkflowRow.getLong("SUCCESS_WORKFLOW_ID"));
			batchProcessBean.setSuccessWFBean(successWFBean);

			FailureWFBean failureWFBean = FailureWFBean.getInstance();
			failureWFBean.setFormBean((DelugeFormBean) batchProcessBean.getFormBean());
			failureWFBean.setAppBean((SymbolTable) batchProcessBean.getFormBean().getAppBean());
			failureWFBean.setWorkflowID(batchWorkflowRow.getLong("FAILURE_WORKFLOW_ID"));
			batchProcessBean.setFailureWFBean(failureWFBean);
        }
        return batchProcessBean;
    }

	/**
	 * Removes a batch process's scheduler job and then its schedule rows. The job is deleted first
	 * because its ID comes from the Batch_Process_Schedule row that the delete query then removes.
	 * The delete query runs whether or not a job row was found.
	 */
	public static void dropSchedule(Long batchProcessId) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("On_Schedule_Batch_Process"));
        query.addSelectColumn(Column.getColumn("On_Schedule_Batch_Process", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("On_Schedule_Batch_Process", "REPEAT_FREQUENCY"));

        query.addSelectColumn(Column.getColumn("Batch_Process_Schedule", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Schedule", "SCHEDULE_ID"));

        // The query starts from On_Schedule_Batch_Process so that the repeat frequency is
        // available for the scheduler configuration.
        query.addJoin(new Join(new Table("On_Schedule_Batch_Process"), new Table("Batch_Process_Schedule"), new String[] { "BATCH_PROCESS_ID" }, new String[] { "BATCH_PROCESS_ID" }, 2));
        query.setCriteria(ZCCriteria.get(new Column("On_Schedule_Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, 0));
        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);

		Row jobRow = dao.getRow("Batch_Process_Schedule");
		if (jobRow != null) {
			Row scheduleDetailsRow = dao.getRow("On_Schedule_Batch_Process");

			JobConfiguration schedJobConfig = new JobConfiguration();
			// The scheduler is given a configuration carrying only the repeat frequency before
			// delete is called with the job ID.
			schedJobConfig.setRepeat(scheduleDetailsRow.getInt("REPEAT_FREQUENCY"));

			ZCScheduler userScheduleObj = ZCScheduler.getInstance();
			userScheduleObj.setJobConfig(schedJobConfig);
			Long jobId = jobRow.getLong("SCHEDULE_ID");
			userScheduleObj.delete(jobId);
		}

		// Clears every schedule row of the process through the lite persistence handle.
		DeleteQuery dropQuery = new DeleteQueryImpl("Batch_Process_Schedule");
		dropQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Schedule", "BATCH_PROCESS_ID"), batchProcessId, 0));
		ZohoCreatorUtil.getPersistenceLite().delete(dropQuery);
    }

    /**
     * Converts a batch process's stored criteria into a FieldCriteria for its form, taken from the
     * "criteria" entry of the map that DelugeCriteria builds. Returns null when the process has no
     * criteria or the map is null or empty. getInitializationLocator passes that null on
     * unchanged.
     */
    public static FieldCriteria getBatchFieldCriteria(ZCBatchProcess batchprocess) throws Exception{
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(batchprocess.getFormId());
		if(batchprocess.hasCriteria()){
			HashMap<String,Object> baseCriCPA = DelugeCriteria.getFieldCriteriaAndJoin(batchprocess.getCriteriaId(), form);
			if(baseCriCPA != null && !baseCriCPA.isEmpty()){
				return (FieldCriteria)baseCriCPA.get("criteria");
			}
		}
		return null;
	}

	/**
	 * Builds the identifier query over the process's form, with its batch size mapped into
	 * BatchProcessEnums.BatchSize, and adds the optional criteria. BatchJobUtil then returns the
	 * starting locator under an access token for the owner ZUID.
	 */
	public static String getInitializationLocator(ZCBatchProcess batchprocess) throws Exception{
		IdentifierQuery identifierQuery =  new IdentifierQuery(batchprocess.getFormId(), BatchProcessEnums.BatchSize.fromIntValue(batchprocess.getBatchSize()));
		identifierQuery.setFieldCriteria(getBatchFieldCriteria(batchprocess));			
		AccessToken accessToken = new AccessToken(AppCreatorUtil.getOwnerZuid());
		return BatchJobUtil.getInitialLocator(identifierQuery, accessToken);
	}

    /**
     * Loads each import-triggered process through ZCBatchProcess.getInstance and stops at the
     * first enabled one. Returns false when the form has none or all of them are disabled.
     */
    public static boolean hasBatchProcessForImport(ZCForm form) throws Exception {
		Iterator<On_Import_Batch_Process> itr = form.getFormEventsDetails().getOnImportBatchProcessEntities();
		while(itr.hasNext()){
			if(ZCBatchProcess.getInstance(itr.next().getBatchProcessId()).isEnabled()){
				return true;
			}
		}
		return false;
	}

    /**
     * Same walk as hasBatchProcessForImport, but collects every enabled ID in the order the form's
     * entities are listed. The result is empty, not null, when none qualify.
     */
    public static List<Long> getImportBatchProcess(ZCForm form) throws Exception {
		List<Long> batchProcessIds = new ArrayList<Long>();
		
		Iterator<On_Import_Batch_Process> Itr = form.getFormEventsDetails().getOnImportBatchProcessEntities();
		while(Itr.hasNext()){
			Long batchProcessId = Itr.next().getBatchProcessId();
			if(ZCBatchProcess.getInstance(batchProcessId).isEnabled()){
				batchProcessIds.add(batchProcessId);
			}
		}
		return batchProcessIds;
	}

    /**
     * Deletes every reference row whose WORKFLOW_ID equals the given ID, so all variable links of
     * that workflow go at once. Calling this and then populateVariableReference replaces the whole
     * set.
     */
    public static void dropVariableReference(Long fileid) throws DataAccessException {
        DeleteQuery dropQuery = new DeleteQueryImpl("Batch_Process_Variable_References");
        dropQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable_References", "WORKFLOW_ID"), fileid, 0));
        ZohoCreatorUtil.getPersistence().delete(dropQuery);
    }

	/**
	 * Writes one reference row per variable ID in a single update, linking each to the given
	 * workflow ID. A null list throws NullPointerException in the loop, and an empty list adds no
	 * rows.
	 */
	public static void populateVariableReference(Long fileid, List<Long> usedVariableIds) throws Exception {
        DataObject dao = DataAccess.constructDataObject();
    
        for(Long variableId : usedVariableIds) {
            Row row = new Row("Batch_Process_Variable_References");
            row.set("VARIABLE_ID", variableId);
            row.set("WORKFLOW_ID", fileid);
            dao.addRow(row);
        }
        ZohoCreatorUtil.getPersistence().update(dao);
    }

    /**
     * Adds the same reference rows to the caller's DataObject without persisting them, so the
     * caller decides when they are saved along with its other changes. A null list adds nothing
     * here. The workflow ID is taken as Object and set as given.
     */
    public static void populateVariableReferenceToDao(Object fileid, List<Long> usedVariableIds, DataObject dao) throws Exception {
    
        if(usedVariableIds != null) {
            for(Long variableId : usedVariableIds) {
                Row row = new Row("Batch_Process_Variable_References");
                row.set("VARIABLE_ID", variableId);
                row.set("WORKFLOW_ID", fileid);
                dao.addRow(row);
            }        
        }
    }

    /**
     * Returns the variable store of whichever of the four stage bean types is passed. Any other
     * AppWorkflowBean, or null, returns null, because instanceof is false for null.
     */
    public static VariableStore getVariableStoreFromWFBean(AppWorkflowBean appWorkflowBean) {
        if (appWorkflowBean instanceof InitializationWFBean) {
			return ((InitializationWFBean) appWorkflowBean).getVariableStore();
		} else if (appWorkflowBean instanceof ExecutionWFBean) {
			return ((ExecutionWFBean) appWorkflowBean).getVariableStore();
		} else if (appWorkflowBean instanceof SuccessWFBean) {
			return ((SuccessWFBean) appWorkflowBean).getVariableStore();
		} else if (appWorkflowBean instanceof FailureWFBean) {
			return ((FailureWFBean) appWorkflowBean).getVariableStore();
		}
        return null;
    }

    /**
     * Lists the batch variables a workflow uses by joining Batch_Process_Variable to its reference
     * rows and filtering on WORKFLOW_ID. Each map holds "id", "name" and "dataType", with the data
     * type left as the raw stored integer instead of a DataType. A workflow with no references
     * gives an empty list.
     */
    public static List<Map<String,Object>> getReferredBatchVariableDetails(Long fileid) throws DataAccessException {
		List<Map<String,Object>> variables = new ArrayList<Map<String,Object>>();
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "DATA_TYPE"));

        query.addJoin(new Join(new Table("Batch_Process_Variable"), new Table("Batch_Process_Variable_References"), new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable_References", "WORKFLOW_ID"), fileid, 0));

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> variableItr = dao.getRows("Batch_Process_Variable");
        while(variableItr.hasNext()) {
			Map<String, Object> variableDetails = new HashMap<String, Object>();
            Row row = variableItr.next();
			variableDetails.put("id", row.getLong("VARIABLE_ID"));
			variableDetails.put("name", row.getString("VARIABLE_NAME"));
			variableDetails.put("dataType", row.getInt("DATA_TYPE"));
            variables.add(variableDetails);
        }
        return variables;
    }

    /**
     * Same join as getReferredBatchVariableDetails, returned as a map from ID to name.
     */
    public static Map<Long, String> getReferredBatchVariables(Long fileid) throws DataAccessException {
		Map<Long, String> variableDetails = new HashMap<Long, String>();
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"));

        query.addJoin(new Join(new Table("Batch_Process_Variable"), new Table("Batch_Process_Variable_References"), new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable_References", "WORKFLOW_ID"), fileid, 0));

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> variableItr = dao.getRows("Batch_Process_Variable");
        while(variableItr.hasNext()) {
			Row row = variableItr.next();
            variableDetails.put(row.getLong("VARIABLE_ID"), row.getString("VARIABLE_NAME"));
        }
        return variableDetails;
    }

    /**
     * Reverse of getReferredBatchVariables: a map from name to ID. HashMap.put keeps the last row
     * if two referenced variables share a name.
     */
    public static Map<String,Long> getReferredBatchVariableIds(Long fileId) throws DataAccessException {
		Map<String,Long> variableDetails = new HashMap<String, Long>();
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"));

        query.addJoin(new Join(new Table("Batch_Process_Variable"), new Table("Batch_Process_Variable_References"), new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable_References", "WORKFLOW_ID"), fileId, 0));

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> variableItr = dao.getRows("Batch_Process_Variable");
        while(variableItr.hasNext()) {
            Row row = variableItr.next();
            variableDetails.put(row.getString("VARIABLE_NAME"), row.getLong("VARIABLE_ID"));
        }
        return variableDetails;
    }

    /**
     * Looks variables up by ID directly, with no reference join, so it returns names for any of
     * the given IDs that exist. IDs with no row are simply absent from the map.
     */
    public static Map<Long, String> getReferredBatchVariables(List<Long> batchVariableIds) throws DataAccessException {
		Map<Long, String> variableDetails = new HashMap<Long, String>();
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"));

        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable", "VARIABLE_ID"), batchVariableIds.toArray(), 8));

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> variableItr = dao.getRows("Batch_Process_Variable");
        while(variableItr.hasNext()) {
			Row row = variableItr.next();
            variableDetails.put(row.getLong("VARIABLE_ID"), row.getString("VARIABLE_NAME"));
        }
        return variableDetails;
    }

    /**
     * The variable ID must exist, because the row is read without a null check.
     */
    public static String getBatchVarNameById(Long variableId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable","VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable","VARIABLE_NAME"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable", "VARIABLE_ID"), variableId, 0));

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        return dao.getRow("Batch_Process_Variable").getString("VARIABLE_NAME");
    }

    /**
     * Returns an iterator over the form's Batch_Process rows with only the ID, display name, link
     * name and trigger type loaded. Other columns are not selected.
     */
    public static Iterator<Row> getAllBatchProcess(Long formId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "DISPLAY_NAME"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "LINK_NAME"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "TRIGGER_TYPE"));
		query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));

		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> batchItr = dao.getRows("Batch_Process");
		return batchItr;
    }
    
    /**
     * Covers every form of the application by matching FORM_ID against the app's form ID list.
     * Only BATCH_PROCESS_ID is selected.
     */
    public static Iterator<Row> getAllBatchProcessInApp(Long applicationId) throws Exception {
		List<Long> formIds = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getFormIds();
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
		query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formIds.toArray(), 8));

		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> batchItr = dao.getRows("Batch_Process");
		return batchItr;
	}


    /**
     * Renders epoch milliseconds as the date in appDateFormat, a space, then HH:mm:ss, in the
     * given zone. It uses the same field rebuild and default-zone round trip as the schedule
     * branch of loadBatchProcessBeanFromDB. The time part is always 24-hour.
     */
    public static String getFormatedDateTime(Long timeInMilliSeconds, String timeZone, String appDateFormat, boolean is24HrFormat) throws ParseException {
        Date dateTime = new Date(timeInMilliSeconds);
        Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, timeZone);

        String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
        String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat inputTimeFormat = new SimpleDateFormat("HH:mm:ss");

        // Example: with appDateFormat dd-MM-yyyy and a wall clock of 14:05:09, the day and month
        // are zero-padded by the formatter and the result ends in " 14:05:09".
        String eventDateStr = new SimpleDateFormat(appDateFormat).format(inputDateFormat.parse(eventDate)).toString();
        String appTimeFormat = "HH:mm:ss";
        String eventTimeStr = new SimpleDateFormat(appTimeFormat).format(inputTimeFormat.parse(eventTime)).toString();
        return eventDateStr + " " + eventTimeStr;
    }

	/**
	 * Resolves a batch process ID from three link names. Batch_Process.FORM_ID is joined to
	 * Page_Component.PAGE_COMPONENT_ID, that component is joined to WebApplication by
	 * APPLICATION_ID, and all three names must match. When none does, it throws an Exception whose
	 * message names the batch workflow, form and application.
	 */
	public static Long getBatchWorkflowId(String appLinkName, String formLinkName, String batchWorkflowLinkName) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
		query.addJoin(new Join(new Table("Batch_Process"), new Table("Page_Component"), new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		query.addJoin(new Join(new Table("Page_Component"), new Table("WebApplication"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		Criteria crit = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		crit = crit.and(ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 0));
		crit = crit.and(ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), batchWorkflowLinkName, 0));
		query.setCriteria(crit);
		DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Row batchRow = dao.getFirstRow("Batch_Process");
        if(batchRow == null) {
			String message = String.format("The batch workflow '%s' does not exist in the form '%s', application '%s'.", batchWorkflowLinkName, formLinkName, appLinkName);
			throw new Exception(message);
        }
        return batchRow.getLong("BATCH_PROCESS_ID");
	}

    /**
     * Form-scoped lookup by link name. A matching row must exist, because getFirstRow's result is
     * used without a null check.
     */
    public static Long getBatchWorkflowId(Long formId, String batchWorkflowLinkName) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0).and(ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), batchWorkflowLinkName, 0)));
        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Row batchRow = dao.getFirstRow("Batch_Process");
        return batchRow.getLong("BATCH_PROCESS_ID");
    }

    /**
     * Same lookup as getBatchWorkflowId(Long, String), but returns DISPLAY_NAME.
     */
    public static String getBatchWorkflowName(Long formId, String batchWorkflowLinkName) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "DISPLAY_NAME"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0).and(ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), batchWorkflowLinkName, 0)));
        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Row batchRow = dao.getFirstRow("Batch_Process");
        return batchRow.getString("DISPLAY_NAME");
    }

    /**
     * True only when STATUS is 1, matching BatchProcessStatus.ENABLED; 0 or any other value gives
     * false. The process must exist, because the row is read without a null check.
     */
    public static boolean getBatchProcessStatus(Long batchProcessId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "STATUS"));

        Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, 0);
        query.setCriteria(criteria);

        DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
        Row row = dob.getRow("Batch_Process");
        return row.getInt("STATUS") == 1 ? true : false;
    }

	/**
	 * Delegates the link-name change to BatchProcessPopulationImpl, with the arguments in the same
	 * order.
	 */
	public static void renameBatchWorkflow(Long applicationId, String formLinkName, String oldLinkName, String newLinkName) throws Exception {
		BatchProcessPopulationImpl.getInstance().updateLinkName(applicationId, formLinkName, oldLinkName, newLinkName);
	}

    /**
     * deleteBatchProcess takes the batch link name first and the application ID last, the reverse
     * of this method's parameter order.
     */
    public static void deleteBatchWorkflow(long applicationId, String formLinkName, String batchWFLinkName)  throws Exception{
		BatchProcessPopulationImpl.getInstance().deleteBatchProcess(batchWFLinkName, formLinkName, applicationId);
    }

    /**
     * Display names of the form's batch processes, read through AppCreatorUtil's lite persistence
     * handle. Empty when there are none.
     */
    public static List<String> getBatchWorkflowNames(Long formId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
		query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
		query.addSelectColumn(new Column("Batch_Process", "DISPLAY_NAME"));
		query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));
		DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
		Iterator<Row> batchprocessItr = dao.getRows("Batch_Process");
		List<String> batchWorkflows = new ArrayList<String>();
		while(batchprocessItr.hasNext()) {
			Row row = batchprocessItr.next();
			String displayName = row.getString("DISPLAY_NAME");
			batchWorkflows.add(displayName);
		}
		return batchWorkflows;
    }

    /**
     * Rewrites SEQUENCE_NUMBER for the form's batch processes from a JSON object that maps each
     * link name to its new position. The work is two writes: a bulk shift of every row of the
     * form, then per-row updates for the listed link names. Afterwards, the component order table
     * is refreshed when the new sandbox feature is on and the app is an IDE app.
     */
    public static void reOrderBatchWorkflows(Long appId, String formLinkName, JSONObject batchWorkflowOrder) throws Exception{
        
        ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appId).getForm(formLinkName);
        // The form is resolved by link name within the application, but this guard checks the
        // whole app for any batch workflow, not just this form.
        if(hasBatchWorkflowInApp(MetaManagerBeanImpl.getInstance().getApplication(appId))){
            // The count N becomes the shift amount.
            int batchWorkflowCount = getBatchWorkflowCount(form.getFormId());
            UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Process");
            Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), form.getFormId(), 0);
            updateQuery.setCriteria(criteria);
            
            // Shift existing sequence numbers past the current count before applying the new order
            Column oprColumn = com.adventnet.ds.query.Column.createOperation(Operation.operationType.ADD, Column.getColumn("Batch_Process", "SEQUENCE_NUMBER"), batchWorkflowCount);
            oprColumn.setType(4);
            // Example: three workflows numbered 1, 2 and 3 become 4, 5 and 6. Setting a to 1, b to
            // 2 and c to 3 then never meets an old value, and any workflow left out of the JSON
            // keeps a number above N.
            updateQuery.setUpdateColumn("SEQUENCE_NUMBER",oprColumn);
            ZohoCreatorUtil.getPersistence().update(updateQuery);
            
            // The JSON keys are the link names to move. The select fetches just those rows of this
            // form so that each can be updated in the DataObject.
            String[] linkNames = batchWorkflowOrder.keySet().stream().toArray(String[]::new);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
            selectQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
            selectQuery.addSelectColumn(new Column("Batch_Process", "FORM_ID"));
            selectQuery.addSelectColumn(new Column("Batch_Process", "LINK_NAME"));
            selectQuery.addSelectColumn(new Column("Batch_Process", "SEQUENCE_NUMBER"));
            
            Criteria cri = ZCCriteria.get(Column.getColumn("Batch_Process", "LINK_NAME"), linkNames, 8);
            cri = cri.and(ZCCriteria.get(Column.getColumn("Batch_Process", "FORM_ID"), form.getFormId(), 0));
            selectQuery.setCriteria(cri);
            
            DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
            // Each key must be a link name present on the form, because its row is updated without
            // a null check. getInt throws JSONException when the value is not a number.
            for(String linkname : linkNames) {
                Row batchRow = workflowDo.getRow("Batch_Process", ZCCriteria.get(new Column("Batch_Process", "LINK_NAME"), linkname, 0));
                batchRow.set("SEQUENCE_NUMBER", batchWorkflowOrder.getInt(linkname));
                workflowDo.updateRow(batchRow);
            }
            // Saves all changed rows in one update.
            ZohoCreatorUtil.getPersistence().update(workflowDo);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationMetaId())) {
				AppUpdateManager.getInstance(form.getApplicationMetaId()).updateComponentOrderTable(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, form.getFormId());
			}
        }
    }

	 /**
	  * Shorthand for the order keyed by link name.
	  */
	 public static JSONObject generateBatchWorkflowOrder(Long formId) throws Exception{
		return generateBatchWorkflowOrder(formId, false);
	}

    /**
     * Returns the form's current order as JSON. The key is the link name, or the BATCH_PROCESS_ID
     * as text when needIdasKey is true, and the value is SEQUENCE_NUMBER. Keyed by link name, this
     * is the same shape that reOrderBatchWorkflows reads. A form with no batch workflows gives an
     * empty object without running the main query.
     */
    public static JSONObject generateBatchWorkflowOrder(Long formId, boolean needIdasKey) throws Exception{
        ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        JSONObject batchWorkflowOrder = new JSONObject();
        if(hasBatchWorkflowInForm(form.getFormId())) {
            SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
            query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
            query.addSelectColumn(new Column("Batch_Process", "LINK_NAME"));
            query.addSelectColumn(new Column("Batch_Process", "SEQUENCE_NUMBER"));
            query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), form.getFormId(), 0));
            DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
            Iterator<Row> batchWorkflowItr = dao.getRows("Batch_Process");
            while(batchWorkflowItr.hasNext()) {
                Row row = batchWorkflowItr.next();                				
                batchWorkflowOrder.put(needIdasKey ? row.getLong("BATCH_PROCESS_ID").toString() : row.getString("LINK_NAME"), row.getInt("SEQUENCE_NUMBER"));
            }
        }
        return batchWorkflowOrder;
    }

    /**
     * Existence check across all of the app's forms. The range and fixed sort request a single
     * row, so only whether any row came back matters.
     */
    public static boolean hasBatchWorkflowInApp(ZCApplication app) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process","FORM_ID"), app.getFormIds().toArray(), 8));
		query.setRange(new Range(1,1));
		query.addSortColumn(new SortColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"), true));
        DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> batchWorkflowItr = dao.getRows("Batch_Process");
        return batchWorkflowItr.hasNext();
    }

    /**
     * Same one-row existence check, limited to one form.
     */
    public static boolean hasBatchWorkflowInForm(Long formId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process","FORM_ID"), formId, 0));
		query.setRange(new Range(1,1));
		query.addSortColumn(new SortColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"), true));
        DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> batchWorkflowItr = dao.getRows("Batch_Process");
        return batchWorkflowItr.hasNext();
    }

    /**
     * Counts by pulling every ID of the form and letting Guava's Iterators.size walk the iterator,
     * which consumes it. A null iterator counts as 0.
     */
    public static Integer getBatchWorkflowCount(Long formId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formId, 0));
		DataObject dao = AppCreatorUtil.getPersistenceLite().get(query);
        Iterator<Row> batchWorkflowItr = dao.getRows("Batch_Process");
		return batchWorkflowItr != null ? Iterators.size(batchWorkflowItr) : 0;
    }

	/**
	 * True when any workflow references a variable of the given name within the given batch
	 * process. The join to Batch_Process_Variable supplies the name and process filters.
	 */
	public static boolean isVariableReferred(Long batchprocessId, String variableName) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable_References"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable_References", "*"));

        query.addJoin(new Join(new Table("Batch_Process_Variable_References"), new Table("Batch_Process_Variable"), new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 2));
        Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Variable", "VARIABLE_NAME"), variableName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchprocessId, 0));
        query.setCriteria(criteria);

        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = dao.getRows("Batch_Process_Variable_References");
        return itr.hasNext();
    }

    /**
     * Returns an iterator over the process's variables with ID, name and stored data type code. No
     * sort column is set, so the order is whatever the store returns.
     */
    public static Iterator<Row> getBatchVariables(Long batchprocessId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Variable"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_ID"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "VARIABLE_NAME"));
        query.addSelectColumn(Column.getColumn("Batch_Process_Variable", "DATA_TYPE"));

        query.setCriteria(ZCCriteria.get(new Column("Batch_Process_Variable", "BATCH_PROCESS_ID"), batchprocessId, 0));
        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> variableItr = dao.getRows("Batch_Process_Variable");
        return variableItr;
    }

    /**
     * Builds a BatchVariableStore from every variable of the process, registering each with a null
     * first argument, its name, its ID and the type name from DataType. An unknown DATA_TYPE code
     * makes DataType.fromIntValue throw and stops the build.
     */
    public static VariableStore getVariableStore(Long batchProcessId) throws Exception {
		Iterator<Row> variableItr = getBatchVariables(batchProcessId);
		BatchVariableStore variableStore = BatchVariableStore.getInstance();
        while(variableItr.hasNext()) {
			Row variable = variableItr.next();
			variableStore.addVariableForSave(null, (String) variable.getString("VARIABLE_NAME"), (Long) variable.getLong("VARIABLE_ID"), (String) DataType.fromIntValue(variable.getInt("DATA_TYPE")).getDelugeDataTypeAsString());
		}
		return variableStore;
    }

	/**
	 * Finds the batch process that owns a stage workflow by matching the ID against all four
	 * workflow columns with OR. A null ID throws DataAccessException. A non-null ID must belong to
	 * some process, because the row is read without a null check.
	 */
	public static Long getBatchWorkflowId(Long componentWorkflowId) throws DataAccessException {
		if(componentWorkflowId != null) {
			SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Workflow"));
			query.addSelectColumn(Column.getColumn("Batch_Process_Workflow", "BATCH_PROCESS_ID"));
        	Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Workflow","INITIALIZATION_WORKFLOW_ID"), componentWorkflowId, 0);
        	criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow","EXECUTION_WORKFLOW_ID"), componentWorkflowId, 0));
			criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow","FAILURE_WORKFLOW_ID"), componentWorkflowId, 0));
			criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow","SUCCESS_WORKFLOW_ID"), componentWorkflowId, 0));
        	query.setCriteria(criteria);
        	DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
			Row row = dob.getRow("Batch_Process_Workflow");
			return row.getLong("BATCH_PROCESS_ID");
		}
		throw new DataAccessException("Component workflow id cannot be null");
	}	

	/**
	 * Labels a workflow's type code: 11, 12 and 13 give the three block names, and any other code
	 * gives null. These are the same codes that getDelugeExecutionType translates.
	 */
	public static String getBatchBlockType(ZCWorkflows workflow) {
			switch (workflow.getType()) {
					case 11:
							return "Start Block";
					case 12:
							return "Execution Block";
					case 13:
							return "Finish Block";
			}
			return null;
	}

	/**
	 * Rebuilds scheduler jobs for every enabled, schedule-triggered batch process. For each one,
	 * the old job and schedule row are dropped if present, getJobConfiguration writes a fresh
	 * schedule row and job configuration, and configurations go to the scheduler in bulk groups of
	 * 100. Any failure is logged with the last process ID reached and rethrown, so groups already
	 * submitted stay created.
	 */
	public static void createJobsForScheduleBasedBatchWorkflows() throws Exception {
        List<JobConfiguration> jobConfigurationList = null;
		// Declared outside the try so that the catch block can log which process was being
		// handled.
		Long batchProcessId = null;
       
		try {
			DataObject dataObject = fetchScheduleBasedBatchWorkflows();
			Iterator<Row> batchProcessItr = dataObject.getRows("Batch_Process");
            
            jobConfigurationList = new ArrayList<>();
 
            int jobCount = 0;
            int taskEngineApiCallCount = 0;
			while(batchProcessItr.hasNext()) {
				Row batchProcessRow = batchProcessItr.next();
				batchProcessId = batchProcessRow.getLong("BATCH_PROCESS_ID");

                ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchProcessId);
			    ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(batchprocess.getForm().getApplicationId()); 
                
                // Related rows are resolved within the same DataObject: the schedule-trigger row
                // through the process row, and the schedule row through that trigger row. The
                // schedule row is null when none was joined.
                Row onScheduleBatchProcessRow = dataObject.getRow("On_Schedule_Batch_Process", batchProcessRow);
				Row batchProcessScheduleRow = dataObject.getRow("Batch_Process_Schedule", onScheduleBatchProcessRow);
                
                if (batchProcessScheduleRow != null) {
					// Dropping first matters: the delete inside dropBatchProcessSchedule removes
					// every schedule row of the process, so running it after getJobConfiguration
					// would also remove the fresh row.
					dropBatchProcessSchedule(onScheduleBatchProcessRow, batchProcessScheduleRow);
				}
                // The start time and repeat setting come from the loaded ZCBatchProcess, and the
                // zone comes from its application.
                JobConfiguration jobConfig = getJobConfiguration(batchProcessId, batchprocess.getScheduledTime(), application.getTimeZone(), RepeatFrequency.fromIntValue(batchprocess.getRepeat()));
                
                // A null configuration means a one-time schedule at or before now. It is skipped,
                // although its new schedule row was still written.
                if (jobConfig != null) {
					jobConfigurationList.add(jobConfig);

                    // Example: after the 100th configuration, the group is submitted, the list is
                    // cleared and the count restarts. Each submission counts as one task engine
                    // call.
                    if(++jobCount >= 100) {
						submitJobs(jobConfigurationList);
                        jobConfigurationList.clear();
                        jobCount = 0;

						// After 150 submissions, which is 15,000 configurations, the loop pauses
						// one second and restarts the call count, in line with the per-second
						// limit the log message refers to.
						if(++taskEngineApiCallCount >= 150) {
							LOGGER.log(Level.SEVERE, "Reached maximum Task Engine API calls limit per second for creating jobs for schedule based batch workflows.");
							Thread.sleep(1000);
							taskEngineApiCallCount = 0;
						}
                    }
				}
			}
            
            // Sends the last partial group, for example the remaining 37 after 237 configurations.
            if (! jobConfigurationList.isEmpty() ) {
                submitJobs(jobConfigurationList);
            }
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while creating jobs for schedule based batch workflows. Batch workflow id - {0}", batchProcessId);
			LOGGER.log(Level.SEVERE, "Stack Trace:", e);
			throw e;
		}
    }

	/**
	 * Loads every enabled process with trigger SCHEDULE, together with all columns of its
	 * schedule-trigger and schedule rows. The rows are joined by BATCH_PROCESS_ID through the
	 * entity-model join helpers.
	 */
	private static DataObject fetchScheduleBasedBatchWorkflows() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Batch_Process"));
        query.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
        query.addSelectColumn(Column.getColumn("On_Schedule_Batch_Process", "*"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Schedule", "*"));
        
        query.addJoin(On_Schedule_Batch_Process.getBatchProcessIdJoin(1));
		query.addJoin(Batch_Process_Schedule.getBatchProcessIdJoin(1));
        
		Criteria triggerTypeCriteria = ZCCriteria.get(new Column("Batch_Process", "TRIGGER_TYPE"), TriggerType.SCHEDULE.getIntValue(), 0);
		Criteria statusCriteria = ZCCriteria.get(new Column("Batch_Process", "STATUS"), BatchProcessStatus.ENABLED.getIntValue(), 0);
		query.setCriteria(triggerTypeCriteria.and(statusCriteria));
		
		return ZohoCreatorUtil.getPersistence().get(query);
    }

    /**
     * Same job-then-row removal as dropSchedule, but using rows already loaded, so no extra select
     * runs per process.
     */
    private static void dropBatchProcessSchedule(Row onScheduleBatchProcessRow, Row batchProcessScheduleRow) throws Exception  {
        ZCScheduler userScheduleObj = ZCScheduler.getInstance();
        JobConfiguration schedJobConfig = new JobConfiguration();
        schedJobConfig.setRepeat(onScheduleBatchProcessRow.getInt("REPEAT_FREQUENCY"));
        
        userScheduleObj.setJobConfig(schedJobConfig);
        
		Long jobId = batchProcessScheduleRow.getLong("SCHEDULE_ID");
		userScheduleObj.delete(jobId);

		// Deletes by the process ID read from the schedule row, which clears every schedule row of
		// that process.
		DeleteQuery dropQuery = new DeleteQueryImpl("Batch_Process_Schedule");
		dropQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process_Schedule", "BATCH_PROCESS_ID"), batchProcessScheduleRow.getLong("BATCH_PROCESS_ID"), 0));
		ZohoCreatorUtil.getPersistenceLite().delete(dropQuery);
    }

    /**
     * Inserts the Batch_Process_Schedule row and, when a job is due, returns a configuration for
     * it instead of creating the job, so the caller can submit many in bulk. Unlike
     * createBatchProcessSchedule, it sets the executor class on the configuration itself.
     */
    public static JobConfiguration getJobConfiguration(Long batchProcessId, Long timeInMilliSec, String timeZone, RepeatFrequency repeatFrequency) throws Exception {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(timeInMilliSec);

        DataObject dataObj = DataAccess.constructDataObject();
        Row scheduleJobRow = new Row("Batch_Process_Schedule");
        scheduleJobRow.set("BATCH_PROCESS_ID", batchProcessId);
        dataObj.addRow(scheduleJobRow);

        ZohoCreatorUtil.getPersistence().update(dataObj);
        
        JobConfiguration jobConfig = null;
        // Same rule as createBatchProcessSchedule: a future start, or any repeat other than ONCE,
        // yields a configuration. ONCE at or before now returns null, with the row already
        // written.
        if (calendar.getTimeInMillis() > System.currentTimeMillis() || !repeatFrequency.equals(RepeatFrequency.ONCE)) {
            jobConfig = new JobConfiguration();
            jobConfig.setJobDetail(scheduleJobRow.getLong("SCHEDULE_ID"));
            jobConfig.setClassName("com.adventnet.appcreator.scheduler.execute.BatchProcessExecutor");
            jobConfig.setScheduleType(1);
            jobConfig.setRepeat(repeatFrequency.getIntValue());
            jobConfig.setExecutionCal(calendar);
            jobConfig.setTimeZone(timeZone);
            jobConfig.setStatus(true);
            jobConfig.setParentDetail(String.valueOf(batchProcessId));

            LOGGER.log(Level.SEVERE, "JOB CONFIGURATION FOR BATCH SCHEDULE SCHEDULE :: {0}", jobConfig.toString());
        }
        return jobConfig;
    }

    /**
     * One bulk scheduler call for the whole list. The caller clears the list afterwards.
     */
    private static void submitJobs(List<JobConfiguration> jobConfigurationList) throws Exception{
        ZCScheduler userSchedObj = ZCScheduler.getInstance();
        userSchedObj.createJobsInBulk(jobConfigurationList);
    }

	/**
	 * Registers a one-off system task named BatchWorkflowJobCreationTask to start 3000 ms from
	 * now. The transaction timeout is set on the scheduler instance before create is called.
	 */
	public static void scheduleBatchWorkflowJobCreation() throws Exception   {
		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		systemScheduler.setTxnTimeOut(1800);
		systemScheduler.create("BatchWorkflowJobCreationTask", "com.zoho.creator.task.BatchWorkflowJobCreationTask", System.currentTimeMillis() + 3000);
		LOGGER.log(Level.SEVERE, "SYSTEM SCHEDULE CREATED FOR BATCH WORKFLOW JOB PROCESSING");
	}

}
