/*
 * Holds static helpers for the form builder, sharing no state but a logger. AI-field usage is
 * counted by picking application ids in batches of up to 500 and adding up two count queries per
 * batch, one over main forms and one over fields reached through inline subforms. Form background
 * work is chained through sequence rows: a new schedule batch is placed right after the current
 * schedule by shifting the following rows out of the way, inserting, then renumbering. Stored
 * component numbers map to editor beans and to UI component types from field metadata, DataObject
 * rows or script beans, each by an ordered chain where the first matching test wins. Other helpers
 * build select-option and lookup-mapping JSON, check reserved or restricted names, resolve
 * messages and fill the access log.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.FormFieldDetailsBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static members, so the class is used without an instance.
 */
public class FormBuilderUtil {
	/**
	 * The one piece of shared state; every method that logs writes through it.
	 */
	private static Logger logger = Logger.getLogger(FormBuilderUtil.class.getName());
	
	/**
	 * Current usage for the ZIA_FIELDS limit, counted over applications that have neither an
	 * environment row nor a sandbox row.
	 */
	public static Long getZiaFieldsCurrentUsage() throws Exception
	{
		return getNumberofAIFields(APPTYPES.NON_ENVIRONMENT, Limit.ZIA_FIELDS);
	}
	
	/**
	 * Same as the method above but for the PREDICTION_FIELDS limit, which splits on the same type
	 * column with the other comparison code.
	 */
	public static Long getPredictionFieldsCurrentUsage() throws Exception
	{
		return getNumberofAIFields(APPTYPES.NON_ENVIRONMENT, Limit.PREDICTION_FIELDS);
	}
	
	/**
	 * Reads the plan maximum, not usage; isPrediction picks PREDICTION_FIELDS, otherwise
	 * ZIA_FIELDS.
	 */
	public static Long getAIFieldMaxLimit(boolean isPrediction) throws Exception
	{
		return ZCPlanMeta.getInstance().getMaxLimit(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
	}
	
	/**
	 * Environment classes used to pick which applications are counted; NON_ENVIRONMENT selects
	 * applications with no environment row at all.
	 */
	public static enum APPTYPES {
		NON_ENVIRONMENT, DEVELOPMENT, STAGE, PRODUCTION;
	}
	
	/**
	 * Tests each constant with equals against the argument, so a null or any unlisted type falls
	 * through to NON_ENVIRONMENT.
	 */
	public static APPTYPES getAppType(EnvironmentUtil.EnvironmentType envType)
	{
		if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(envType))
		{
			return APPTYPES.DEVELOPMENT;
		}
		else if(EnvironmentUtil.EnvironmentType.STAGE.equals(envType))
		{
			return APPTYPES.STAGE;
		}
		else if(EnvironmentUtil.EnvironmentType.PRODUCTION.equals(envType))
		{
			return APPTYPES.PRODUCTION;
		}
		return APPTYPES.NON_ENVIRONMENT;
	}
	
	/**
	 * Counts AI fields whose form sits directly in one of the given applications, returning one
	 * total for the whole id set; limit decides which AI fields qualify.
	 */
	public static Long getMainFormAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception
	{
		// The join chain runs from component to its AI-field row, its form, that form's page
		// component and the owning application, so every counted row has all five.
		SelectQuery mainFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		mainFormQuery.addJoin(new Join("Form_Component", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		mainFormQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		mainFormQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		mainFormQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
		// Kept aside and added to both branches below: the page component's IS_SYSTEM_COMPONENT
		// must compare to false under code 0.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0);
		// The two modeler limits filter on linked model tables; every other limit filters on the
		// AI-field TYPE column.
		if(limit == Limit.CUSTOM_AI_MODELER || limit == Limit.READYTOUSE_AI_MODELER)
		{
			// Both model tables join with join type 1 instead of 2, and their FORM_COMPONENT_ID is
			// what the criteria below test against null.
			mainFormQuery.addJoin(new Join("Zia_Field", "Field_Zia_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			mainFormQuery.addJoin(new Join("Zia_Field", "Zia_Field_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			// The two limits test the same two model columns against null in opposite shapes:
			// CUSTOM_AI_MODELER ORs two code-1 tests, READYTOUSE_AI_MODELER ANDs two code-0 tests.
			Criteria customModelCriteria = limit == Limit.CUSTOM_AI_MODELER ? ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null, 1).or(ZCCriteria.get(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null, 1)) : ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null, 0).and(ZCCriteria.get(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null, 0));
			// The app id set becomes an array compared under code 8; getNumberofAIFields never
			// passes more than 500 ids in one set.
			customModelCriteria = customModelCriteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(new Object[appIds.size()]), 8));
			customModelCriteria = customModelCriteria.and(criteria);
			mainFormQuery.setCriteria(customModelCriteria);
		}
		else
		{
			// TYPE is always compared with 1; only the code changes, 0 for PREDICTION_FIELDS and 1
			// for every other limit, so the two usage counts split on one value.
			Criteria ziaCriteria = ZCCriteria.get(new Column("Zia_Field", "TYPE"), Integer.valueOf(1), limit == Limit.PREDICTION_FIELDS ? 0 : 1).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(new Object[appIds.size()]), 8));
			ziaCriteria = ziaCriteria.and(criteria);
			mainFormQuery.setCriteria(ziaCriteria);	
		}
		// One aggregate column is selected, so the result has a single row read by position 1
		// below.
		Column countCol = new Column("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		mainFormQuery.addSelectColumn(countCol);
		
		// try-with-resources closes the data set on both the return and the fall-through path.
		try(ZCDataSet mainFormDataSet =  CreatorDataAccess.getDBAccess().getDataSet(mainFormQuery))
		{
			if(mainFormDataSet.next())
			{
				// Parsing the text form of the value accepts whichever numeric class the data set
				// returns, as long as it prints as a whole number.
				return Long.valueOf(mainFormDataSet.getValue(1).toString());
			}
		}
		
		// Reached only when the query returns no row.
		return 0L;
	}
	
	/**
	 * Counts AI fields that belong to inline subforms, crediting each to the application of the
	 * main form that hosts the subform through a multi-select component.
	 */
	public static Long getSubFormAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception
	{
		// The same tables appear more than once, so aliases keep each role apart: SUBFORM_FORM_1
		// is the field's own form, SUBFORM_PAGECOMP and SUBFORM_FORM_2 its page and form again,
		// SUBFORM_FORMCOMP that form's components, MAINFORM_FORMCOMP the host component.
		SelectQuery subFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		subFormQuery.addJoin(new Join("Form_Component", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		subFormQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form", "SUBFORM_FORM_1"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		subFormQuery.addJoin(new Join(new Table("Form", "SUBFORM_FORM_1"), new Table("Page_Component", "SUBFORM_PAGECOMP"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		// Page component and form are joined on PAGE_COMPONENT_ID to FORM_ID, the reverse of the
		// join just above, reaching the subform's form under a second alias.
		subFormQuery.addJoin(new Join(new Table("Page_Component", "SUBFORM_PAGECOMP"), new Table("Form", "SUBFORM_FORM_2"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		subFormQuery.addJoin(new Join(new Table("Form", "SUBFORM_FORM_2"), new Table("Form_Component", "SUBFORM_FORMCOMP"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		// Form_Select_Option links the subform's component to the main-form component that
		// references it through REF_FORM_COMPONENT_ID.
		subFormQuery.addJoin(new Join(new Table("Form_Component", "SUBFORM_FORMCOMP"), new Table("Form_Select_Option"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, 2));
		subFormQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "MAINFORM_FORMCOMP"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		subFormQuery.addJoin(new Join(new Table("Form_Component", "MAINFORM_FORMCOMP"), new Table("Form_Multi_Select"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		// The unaliased Form, Page_Component and WebApplication belong to the main form, so the
		// app id filter and the system-component test both apply to the host form.
		subFormQuery.addJoin(new Join(new Table("Form_Component", "MAINFORM_FORMCOMP"), new Table("Form"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		subFormQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		subFormQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
		
		// Same split as in the main-form count, built first and then extended with the filters
		// shared by every limit.
		Criteria limitCriteria = null;
		if(limit == Limit.CUSTOM_AI_MODELER || limit == Limit.READYTOUSE_AI_MODELER)
		{
			subFormQuery.addJoin(new Join("Zia_Field", "Field_Zia_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			subFormQuery.addJoin(new Join("Zia_Field", "Zia_Field_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			limitCriteria = limit == Limit.CUSTOM_AI_MODELER ? ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null, 1).or(ZCCriteria.get(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null, 1)) : ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null, 0).and(ZCCriteria.get(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null, 0));
		}
		else
		{
			limitCriteria = ZCCriteria.get(new Column("Zia_Field", "TYPE"), Integer.valueOf(1), limit == Limit.PREDICTION_FIELDS ? 0 : 1);
		}
		// Besides the app ids, the field's own form must have the INLINE_SUBFORM category and the
		// host's Form_Multi_Select DISPLAY_TYPE must match the array of 99 and 97 under code 8.
		limitCriteria = limitCriteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(new Object[appIds.size()]), 8)).and(ZCCriteria.get(new Column("SUBFORM_FORM_1", "CATEGORY"), Integer.valueOf(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory()), 0).and(ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new int[] { 99, 97 }, 8)));
		limitCriteria = limitCriteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		subFormQuery.setCriteria(limitCriteria);
		Column countCol = new Column("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		subFormQuery.addSelectColumn(countCol);
		
		// A missing row falls through to 0, like the main-form count.
		try(ZCDataSet subFormDataSet =  CreatorDataAccess.getDBAccess().getDataSet(subFormQuery))
		{
			if(subFormDataSet.next())
			{
				return Long.valueOf(subFormDataSet.getValue(1).toString());
			}	
		}
		return 0L;
	}

	/**
	 * Sum of the two queries for one batch of ids; both are Long results, unboxed and reboxed by
	 * +=.
	 */
	public static Long fetchAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception
	{
		Long aiCount = getMainFormAIFieldsCount(appIds, limit);
		aiCount+= getSubFormAIFieldsCount(appIds, limit);
		return aiCount;
	}
	
	/**
	 * Prediction fields when isPredictionCountNeeded, else the other AI fields.
	 */
	public static Long getNumberofAIFields(APPTYPES appType, boolean isPredictionCountNeeded) throws Exception {
		return getNumberofAIFields(appType, isPredictionCountNeeded ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
	}

	/**
	 * Loads every application in one query, keeps those of the requested class and counts AI
	 * fields for them in batches of 500 ids, adding each batch's total.
	 */
	public static Long getNumberofAIFields(APPTYPES appType, Limit limit) throws Exception
	{
		Set<Object> neededAppIds = new HashSet<Object>();
		// Stays -1 for NON_ENVIRONMENT; for the other three it holds the stored value of the
		// matching environment type.
		int dbEnvType = -1;
		Long aiFieldsCount = 0L;
		if(appType == APPTYPES.DEVELOPMENT)
		{
			dbEnvType = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue();
		}
		else if(appType == APPTYPES.STAGE)
		{
			dbEnvType = EnvironmentUtil.EnvironmentType.STAGE.getValue();
		}
		else if(appType == APPTYPES.PRODUCTION)
		{
			dbEnvType = EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
		}
		// The query selects the key columns of each joined table so getRow can link Sandbox and
		// App_Environment rows to each application row and Environment rows to App_Environment
		// rows.
		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		appQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment", "TYPE"));
		appQuery.addJoin(new Join("WebApplication", "Sandbox", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		appQuery.addJoin(new Join("WebApplication", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		appQuery.addJoin(new Join("App_Environment", "Environment", new String[]{"ENVIRONMENT_ID"}, new String[]{"ENVIRONMENT_ID"}, 1));
		// STATUS is compared under code 9 with the cloned-app and deleted status values, so those
		// two statuses decide which applications load.
		appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[] { DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(), DataModelConstants.WebApplicationStatus.DELETED.getIntValue() }, 9));
		boolean isNonEnvironment = appType == APPTYPES.NON_ENVIRONMENT;
		// All matching applications are held in one DataObject in memory before any counting
		// starts.
		DataObject appDobj = ZohoCreatorUtil.getPersistenceLite().get(appQuery);
		Iterator<Row> webAppRows = appDobj.getRows("WebApplication");
		while(webAppRows.hasNext())
		{
			Row webAppRow = webAppRows.next();
			Row appEnvRow = appDobj.getRow("App_Environment", webAppRow);
			// Without an App_Environment row there is no Environment row to look up, so envRow
			// stays null.
			Row envRow = appEnvRow == null ? null : appDobj.getRow("Environment", appEnvRow);
			Row sandboxRow = appDobj.getRow("Sandbox", webAppRow);
			// An application with a sandbox row is never counted, whatever its environment.
			if(sandboxRow == null)
			{
				// For NON_ENVIRONMENT only applications without an environment row pass; otherwise
				// the environment TYPE must equal dbEnvType, e.g. STAGE needs TYPE equal to the
				// STAGE value.
				if((isNonEnvironment && envRow == null) || (envRow != null && ((Integer) envRow.get("TYPE")).intValue() == dbEnvType))
				{
					// Adding to a set means an id repeated among the rows counts once per batch.
					neededAppIds.add(webAppRow.get("APPLICATION_ID"));
					// query the counts in batches of 500 applications
					if(neededAppIds.size() % 500 == 0)
					{
						aiFieldsCount += fetchAIFieldsCount(neededAppIds, limit);
						neededAppIds.clear();
					}
				}
			}
		}
		// Flushes the last partial batch; with 1,234 matching apps the loop sends two batches of
		// 500 and this sends 234.
		if(!neededAppIds.isEmpty())
		{
			aiFieldsCount += fetchAIFieldsCount(neededAppIds, limit);
			neededAppIds.clear();
		}
		return aiFieldsCount;
	}

	/**
	 * Sets the three inputs every form ADLM schedule carries: the ADLM flag, the FORM module type
	 * and the owning application.
	 */
	public static void addFormADLMScheduleInputs(SystemScheduler zcSystemSchedule, Long appId) {
		zcSystemSchedule.setADLMScheduleTask(true);
		zcSystemSchedule.setModuleType(AppPublishSystemSchedule.ModuleType.FORM.getValue());
		zcSystemSchedule.setApplicationId(appId);
	}
	
	/**
	 * Takes the scheduler from getInstance and, when needNoTransaction is set, gives it a
	 * transaction timeout of -1 before adding the common inputs.
	 */
	public static SystemScheduler getFormADLMSystemScheduler(Long appId, boolean needNoTransaction) {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		if (needNoTransaction) {
			zcSystemSchedule.setTxnTimeOut(-1);
		}
		addFormADLMScheduleInputs(zcSystemSchedule, appId);
		return zcSystemSchedule;
	}
	
	/**
	 * Creates the task input named by FormDSHolder.scheduleVsTask for formSchedules, due two
	 * seconds (1000 * 2 ms) after the current time, and records its sequence row.
	 */
	public static void createScheduleAndAddRow(SystemScheduler zcSystemSchedule, FormDSHolder.FORMSCHEDULES formSchedules,
			DataObject formScheduleDObj, Long appId, int sequenceNumber) throws Exception {
		Long scheduleId = zcSystemSchedule.createScheduleTaskInput((String) FormDSHolder.scheduleVsTask.get(formSchedules),
				System.currentTimeMillis() + (1000 * 2));
		
		// The row is only added to formScheduleDObj; it is written when that DataObject is
		// persisted, which addNewScheduleBatchForSchedule does through updateScheduleSequence.
		Row formScheduleRow = new Row("Form_System_Schedule_Sequence");
		formScheduleRow.set("SCHEDULE_ID", scheduleId);
		formScheduleRow.set("APPLICATION_ID", appId);
		formScheduleRow.set("SEQUENCE_NUMBER", sequenceNumber);
		formScheduleDObj.addRow(formScheduleRow);
	}
	
	/**
	 * Renumbers sequence rows of the given applications selected by comparing SEQUENCE_NUMBER with
	 * sequenceNumber under code 5, then persists the whole DataObject and returns it for reuse.
	 */
	public static DataObject updateScheduleSequence(Integer sequenceNumber, Set<Long> appIds,
			DataObject reSequenceDObj) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"),
				sequenceNumber, 5).and(ZCCriteria.get(new Column("Form_System_Schedule_Sequence",
				"APPLICATION_ID"),
				appIds.toArray(new Long[appIds.size()]), 8));
		Iterator<Row> rows;
		Integer startSequence;
		// With a DataObject passed in, matching rows are filtered in memory with no sort and
		// numbered from sequenceNumber + 1, e.g. 4 gives 5, 6, 7 in the order the DataObject
		// returns them.
		if (reSequenceDObj != null) {
			rows = reSequenceDObj.getRows("Form_System_Schedule_Sequence", criteria);
			startSequence = sequenceNumber;
		} else {
			// Without one, rows are read sorted by ascending sequence number, so their relative
			// order is kept when renumbered.
			SelectQuery reSequenceQuery = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
			reSequenceQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "*"));
			reSequenceQuery.setCriteria(criteria);
			reSequenceQuery.addSortColumn(new SortColumn("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER", true));
			reSequenceDObj = ZohoCreatorUtil.getPersistenceLite().get(reSequenceQuery);
			rows = reSequenceDObj.getRows("Form_System_Schedule_Sequence");
			// Counts through a second iterator so rows is not consumed; numbering starts above
			// sequenceNumber plus the match count, e.g. 3 with three matches gives 7, 8, 9.
			startSequence = (Iterators.size(reSequenceDObj.getRows("Form_System_Schedule_Sequence"))
					+ sequenceNumber);
		}
		while (rows.hasNext()) {
			Row row = rows.next();
			// Pre-increment, so the first row gets startSequence + 1.
			row.set("SEQUENCE_NUMBER", ++startSequence);
			reSequenceDObj.updateRow(row);
		}
		// Persists every change held in the DataObject, including rows added by
		// createScheduleAndAddRow before this call.
		ZohoCreatorUtil.getPersistenceLite().update(reSequenceDObj);
		return reSequenceDObj;
	}
	
	/**
	 * Adds a schedule right after curScheduleId in the chain; the schedule must have a sequence
	 * row, since its sequence number is unboxed for sequenceNumber + 1.
	 */
	public static void addNewScheduleBatchForSchedule(Long curScheduleId, Set<Long> appIds, Long formCompId,
			String startRange, FormDSHolder.FORMSCHEDULES formSchedules, Object lastRecLinkId) throws Exception {
		Long appId = null;
		Integer sequenceNumber = null;
		SelectQuery sq = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
		sq.addSelectColumn(new Column("Form_System_Schedule_Sequence", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"), curScheduleId,
				0));
		// The current schedule's row supplies the application and position; only the first row
		// read is used.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq))
		{
			if(zcDataSet.next())
			{
				appId = (Long) zcDataSet.getValue("APPLICATION_ID");
				sequenceNumber = (Integer) zcDataSet.getValue("SEQUENCE_NUMBER");
			}
		}
		// First pass with no DataObject pushes the following rows up so sequenceNumber + 1 is free
		// for the new schedule.
		DataObject reSequenceDObj = updateScheduleSequence(sequenceNumber, appIds, null);
		// A new scheduler is used without the no-transaction timeout.
		SystemScheduler zcSystemSchedule = getFormADLMSystemScheduler(appId, false);
		// Optional inputs are added only when given; FormComponentId is always added, so
		// formCompId must not be null.
		if (startRange != null) {
			zcSystemSchedule.addScheduleInput("startrange", "INTEGER", startRange);
		}
		if (lastRecLinkId != null) {
			zcSystemSchedule.addScheduleInput("lastRecLinkId", "BIGINT", String.valueOf(lastRecLinkId));
		}
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formCompId.toString());
		// The new row joins the same DataObject the first pass loaded, so the next call writes it
		// together with the renumbered rows.
		createScheduleAndAddRow(zcSystemSchedule, formSchedules, reSequenceDObj, appId, sequenceNumber + 1);
		// Second pass over that DataObject numbers its matching rows from sequenceNumber + 2
		// upward and persists everything.
		updateScheduleSequence(sequenceNumber + 1, appIds, reSequenceDObj);
	}

	/**
	 * Fills the three names into the builder path without encoding, e.g. o, a, f give
	 * /appbuilder/o/a/formbuilder/f/edit.
	 */
	public static String getFormBuilderUrl(String ownerName, String appLinkName, String formLinkName) {
		return String.format("/appbuilder/%s/%s/formbuilder/%s/edit", ownerName, appLinkName, formLinkName);
	}
	
	/**
	 * Stateless forms are skipped; otherwise draft deletion runs only when the SAVE_DRAFT property
	 * is enabled and the app is not production.
	 */
	public static void implementDraftDeletion(ZCForm form, FormDSHolder formDSHolder) throws Exception{
		if(!form.isStatelessForm()) {
			FormProperty featureProperty = new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), form.getFormEntity().getFeatureProperty());
			if(featureProperty.isFeatureEnabled() && FormUtil.isNonProductionApp(form.getApplicationId())) {
				// A passed holder wins: the form id is queued in its non-reversible operations,
				// fetched with true.
				if(formDSHolder != null) {
					formDSHolder.getNonReversibleOperationDetailsHolder(true).addFormIdForDraftDelete(form.getFormId());
				}
				else if((Boolean)AppScriptUtil.isPackagePublish.get()){
					((NonReversibleOperationDetailsHolder)AppScriptUtil.nonReversibleOperations.get()).addFormIdForDraftDelete(form.getFormId());
				}
				else {
					// Only outside those two queued cases are drafts deleted at once, for this
					// single form id.
					FormPopulationUtil.callDeleteDraft(new HashSet<Long>(Arrays.asList(form.getFormId())));
				}
			}
		}
	}
	
	/**
	 * Same path as getFormBuilderUrl with a #field: fragment naming the field to open.
	 */
	public static String getBuilderURL(String screenName, String appLinkName, String formLinkName, String fieldLinkName)
	{
		return String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s", screenName, appLinkName, formLinkName, fieldLinkName);
	}
	
	/**
	 * Returns a JSON object of option data whose keys depend on the route: link fields use
	 * datasource or link options, other fields use the limited options query.
	 */
	public static JSONObject getLimitedSelectFieldOptions(ZCFormField formField, boolean isDefaultOptionsNeeded) throws Exception {

		JSONObject fieldChoices = new JSONObject();
		// Both tests must hold, so a link-type field with no form select entity takes the general
		// path below.
		if (FieldEnums.FieldUISpecificComponentType.isLinkField(formField.getComponentType().toValue()) && formField.getFormSelectEntity() != null) {
			if (ZCFormFieldWrapper.isDatasourceOptionsLinkField(formField)) {
				// Replaces the empty object with the datasource response, then adds
				// displayPreference from the datasource field with the same id.
				fieldChoices = DatasourceUtil.getFieldOptionResponse(formField.getIntegModuleFieldId(), "", false);
				ZCDataSource datasource = ZCDataSource.getInstance(formField.getForm().getServiceModuleId());
				fieldChoices.put("displayPreference", datasource.getField(formField.getIntegModuleFieldId()).getDisplayPreference().getValue());
			} else {
				// Non-datasource link fields return only the option values under "options",
				// without defaults, third-party flag or digest.
				fieldChoices.put("options", new JSONArray(ZCFormFieldWrapper.getLinkFieldOptions(formField).values()));
			}

		} else {
			// Options are read without the cache and without field properties, using the WEB phase
			// limit on how many come back.
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
			formSelectFieldParams.setNotToUseFieldProperties();
			FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
			// The options list is cast through List<?> to reach Option; only each option's display
			// value is kept.
			List<Option> fieldOp = (List<Option>) (List<?>) fieldOptions.getOptions();
			JSONArray optionsArray = new JSONArray();
			for (Option option : fieldOp) {
				optionsArray.put(option.getDisplayValue());
			}
			fieldChoices.put("options", optionsArray);
			if (isDefaultOptionsNeeded) {
				if (formField.isMultiSelectField()) {
					// Multi-select defaults come from the initial values list and are put as an
					// array.
					List<String> initialArr = formField.getInitialValues();
					JSONArray initialValues = new JSONArray();
					for (String initialValue : initialArr) {
						initialValues.put(initialValue);
					}
					fieldChoices.put("defaultValue", initialValues);
				} else {
					// A null single default is replaced by an empty string so defaultValue is
					// present whenever defaults are asked for.
					fieldChoices.put("defaultValue", formField.getDefaultValue() != null ? (Object) formField.getDefaultValue() : "");
				}
			}
			fieldChoices.put("isThirdPartyField", formField.isThirdpartyField());
			// The digest belongs to the option set fetched above, so it describes the same limited
			// options.
			fieldChoices.put("optionsDigest",fieldOptions.getOptionsDigest());
		}
		return fieldChoices;
	}
	
	/**
	 * Same as the general branch of getLimitedSelectFieldOptions, except it asks for the full
	 * option list and returns only display values.
	 */
	@Deprecated
	public static JSONArray getSelectFieldOptionValues(ZCFormField formField) throws Exception
	{
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		formSelectFieldParams.setNotToUseFieldProperties();
		FieldOptions fieldOptions = QueryManager.getInstance().getFieldOptions(formSelectFieldParams);
		List<Option> fieldOp = (List<Option>) (List<?>) fieldOptions.getOptions();
		JSONArray optionsArray = new JSONArray();
		for(Option option : fieldOp)
		{
			optionsArray.put(option.getDisplayValue());
		}
		return optionsArray;
	}
	
	/**
	 * Builds a new editor bean for the stored component number, named with that type's default
	 * display and label names; a null number gives a bare bean with null names.
	 */
	public static FormComponentBean getFormComponentBean(FormFieldDetailsBean formFieldDetailsBean) {
		FormComponentBean formComponentBean = null;
		if (formFieldDetailsBean.getComponentType() != null) {
			// Unlisted numbers, and the cases whose inner tests match nothing, return null, so
			// callers must handle null.
			switch (formFieldDetailsBean.getComponentType()) {
			case 1:
				formComponentBean = new SingleLineComponentBean(FieldEnums.FieldDefaultLabelName.SINGLE_LINE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SINGLE_LINE.getLabelName());
				break;
			case 3:
				formComponentBean = new MultiLineComponentBean(FieldEnums.FieldDefaultLabelName.MULTI_LINE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.MULTI_LINE.getLabelName());
				break;
			case 4:
				formComponentBean = new EmailComponentBean(FieldEnums.FieldDefaultLabelName.EMAIL_ADDRESS.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.EMAIL_ADDRESS.getLabelName());
				break;
			case 5:
				// Numbers 5, 6, 7 and 19 all build NumberComponentBean; only the default names
				// differ.
				formComponentBean = new NumberComponentBean(FieldEnums.FieldDefaultLabelName.NUMBER.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.NUMBER.getLabelName());
				break;
			case 6:
				formComponentBean = new NumberComponentBean(FieldEnums.FieldDefaultLabelName.CURRENCY.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.CURRENCY.getLabelName());
				break;
			case 7:
				formComponentBean = new NumberComponentBean(FieldEnums.FieldDefaultLabelName.PERCENTAGE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.PERCENTAGE.getLabelName());
				break;
			case 8:
				formComponentBean = new PhoneNumberComponentBean(FieldEnums.FieldDefaultLabelName.PHONE_NUMBER.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.PHONE_NUMBER.getLabelName());
				break;
			case 9:
				formComponentBean = new DecisionBoxComponentBean(FieldEnums.FieldDefaultLabelName.DECISION_BOX.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.DECISION_BOX.getLabelName());
				break;
			case 10:
				formComponentBean = new DateComponentBean(FieldEnums.FieldDefaultLabelName.DATE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.DATE.getLabelName());
				break;
			case 11:
				formComponentBean = new TimeComponentBean(FieldEnums.FieldDefaultLabelName.TIME.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.TIME.getLabelName());
				break;
			case 14:
				formComponentBean = new PlainTextComponentBean(FieldEnums.FieldDefaultLabelName.PLAIN_TEXT.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.PLAIN_TEXT.getLabelName());
				break;
			case 15:
				formComponentBean = new ScriptComponentBean(FieldEnums.FieldDefaultLabelName.SCRIPT.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SCRIPT.getLabelName());
				break;
			case 18:
			case 43:
				formComponentBean = new FileUploadComponentBean(FieldEnums.FieldDefaultLabelName.FILE_UPLOAD.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.FILE_UPLOAD.getLabelName());
				break;
			case 19:
				formComponentBean = new NumberComponentBean(FieldEnums.FieldDefaultLabelName.DECIMAL.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.DECIMAL.getLabelName());
				break;
			case 20:
			case 44:
				formComponentBean = new ImageComponentBean(FieldEnums.FieldDefaultLabelName.IMAGE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.IMAGE.getLabelName());
				break;
			case 21:
				formComponentBean = new UrlComponentBean(FieldEnums.FieldDefaultLabelName.URL.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.URL.getLabelName());
				break;
			case 22:
				formComponentBean = new DateTimeComponentBean(FieldEnums.FieldDefaultLabelName.DATE_TIME.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.DATE_TIME.getLabelName());
				break;
			case 24:
				formComponentBean = new RichTextComponentBean(FieldEnums.FieldDefaultLabelName.RICH_TEXT_AREA.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.RICH_TEXT_AREA.getLabelName());
				break;
			case 25:
				// The external module is checked first (19, then 18), then the external service
				// (1, then 3); the first match wins and no match leaves null.
				if (formFieldDetailsBean.getExternalModule() != null
						&& formFieldDetailsBean.getExternalModule().intValue() == 19) {
					formComponentBean = new ExternalComponentBean(FieldEnums.FieldDefaultLabelName.GAPPS.getDisplayName(),
							FieldEnums.FieldDefaultLabelName.GAPPS.getLabelName());
				} else if (formFieldDetailsBean.getExternalModule() != null
						&& formFieldDetailsBean.getExternalModule().intValue() == 18) {
					formComponentBean = new ExternalComponentBean(FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getDisplayName(),
							FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getLabelName());
				} else if (formFieldDetailsBean.getExternalService() != null
						&& formFieldDetailsBean.getExternalService().intValue() == 1) {
					formComponentBean = new ExternalComponentBean(FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getDisplayName(),
							FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getLabelName());
				} else if (formFieldDetailsBean.getExternalService() != null
						&& formFieldDetailsBean.getExternalService().intValue() == 3) {
					formComponentBean = new ExternalComponentBean(FieldEnums.FieldDefaultLabelName.SDP_OD.getDisplayName(),
							FieldEnums.FieldDefaultLabelName.SDP_OD.getLabelName());
				}
				break;
			case 30:
				formComponentBean = new SystemLookupComponentBean(FieldEnums.FieldDefaultLabelName.SYSTEM_LOOKUP.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SYSTEM_LOOKUP.getLabelName());
				break;
			case 31:
				formComponentBean = new AutoNumberComponentBean(FieldEnums.FieldDefaultLabelName.AUTO_NUMBER.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.AUTO_NUMBER.getLabelName());
				break;
			case 32:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.LOOKUP.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.LOOKUP.getLabelName());
				break;
			case 33:
				formComponentBean = new GroupComponentBean(FieldEnums.FieldDefaultLabelName.NAME.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.NAME.getLabelName());
				break;
			case 34:
				formComponentBean = new GroupComponentBean(FieldEnums.FieldDefaultLabelName.ADDRESS.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.ADDRESS.getLabelName());
				break;
			case 35:
				formComponentBean = new SectionComponentBean(FieldEnums.FieldDefaultLabelName.SECTION.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SECTION.getLabelName());
				break;
			case 36:
				// Number 36 reuses the image bean with the signature's default names.
				formComponentBean = new ImageComponentBean(FieldEnums.FieldDefaultLabelName.SIGNATURE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SIGNATURE.getLabelName());
				break;
			case 37:
				formComponentBean = new IntegrationComponentBean(FieldEnums.FieldDefaultLabelName.INTEGRATION.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.INTEGRATION.getLabelName());
				break;
			case 39:
			case 46:
			case 49:
			    // Link type 4 builds the bean with the literal names "AR", type 5 the
			    // datasource-options link names, and any other or null type leaves null.
			    if (formFieldDetailsBean.getLinkFieldType() != null) {
                    if (formFieldDetailsBean.getLinkFieldType().intValue() == 4) {
                        formComponentBean = new LinkComponentBean("AR", "AR");
                    } else if (formFieldDetailsBean.getLinkFieldType().intValue() == 5) {
                        formComponentBean = new LinkComponentBean(FieldEnums.FieldDefaultLabelName.DATASOURCE_OPTIONS_LINK_FIELD.getDisplayName(),
                                FieldEnums.FieldDefaultLabelName.DATASOURCE_OPTIONS_LINK_FIELD.getLabelName());
                    }
                }
                break;
			case 41:
				formComponentBean = new SelectComponentBean(FieldEnums.FieldDefaultLabelName.EXTERNAL_SELECT.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.EXTERNAL_SELECT.getLabelName());
				break;
			case 42:
				formComponentBean = new BarCodeComponentBean(FieldEnums.FieldDefaultLabelName.BARCODE.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.BARCODE.getLabelName());
				break;
			case 61:
				formComponentBean = new ButtonComponentBean(FieldEnums.Buttons.BUTTON.getDisplayName(), FieldEnums.Buttons.BUTTON.getLabelName());
				break;
			case 62:
				// The display name comes from the SUBMIT enum but the label name is the literal
				// SubForm_1.
				formComponentBean = new ButtonComponentBean(FieldEnums.Buttons.SUBMIT.getDisplayName(), "SubForm_1");
				break;
			case 63:
				formComponentBean = new ButtonComponentBean(FieldEnums.Buttons.RESET.getDisplayName(), FieldEnums.Buttons.RESET.getLabelName());
				break;
			case 64:
				formComponentBean = new ButtonComponentBean(FieldEnums.Buttons.CANCEL.getDisplayName(), FieldEnums.Buttons.CANCEL.getLabelName());
				break;
			case 99:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.SUBFORM.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.SUBFORM.getLabelName());
				break;
			case 100:
			// Paired numbers such as 100 and 1100, or 101 and 1101, build the same bean with the
			// same names.
			case 1100:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.DROPDOWN.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.DROPDOWN.getLabelName());
				break;
			case 101:
			case 1101:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.RADIO.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.RADIO.getLabelName());
				break;
			case 102:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.MULTI_SELECT.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.MULTI_SELECT.getLabelName());
				break;
			case 103:
				formComponentBean = new RelatedFormComponentBean(FieldEnums.FieldDefaultLabelName.CHECKBOX.getDisplayName(),
						FieldEnums.FieldDefaultLabelName.CHECKBOX.getLabelName());
				break;
			case 137:
				formComponentBean = new AudioComponentBean(FieldEnums.FieldDefaultLabelName.AUDIO.getDisplayName(), FieldEnums.FieldDefaultLabelName.AUDIO.getLabelName());
				break;
			case 138:
				formComponentBean = new VideoComponentBean(FieldEnums.FieldDefaultLabelName.VIDEO.getDisplayName(), FieldEnums.FieldDefaultLabelName.VIDEO.getLabelName());
				break;
			default:
				break;
			}
		} else {
			formComponentBean = new FormComponentBean(null, null);

		}
		return formComponentBean;
	}

	/**
	 * Loads the form bean for the given owner, app, form and optional subform field, then attaches
	 * the MessageResources bundle, looked up for the default locale since no locale is passed.
	 */
	public static FormBean loadFormDetailsBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName) throws Exception {
		FormBean formBean = BeanCreationUtil.getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, true);
		ApplicationBean appBean = formBean.getAppBean();
		appBean.setResourceBundle(ResourceBundle.getBundle("MessageResources"));
		formBean.setAppBean(appBean);
		return formBean;
	}

	public static void initializeAddFieldDependencies(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, FormComponentBean formComponentBean) throws Exception {
		// Loads the form bean here and then applies the same defaults as the FormBean overload.
		initializeAddFieldDependencies(loadFormDetailsBean(ownerZUID, appLinkName, formLinkName, subformFieldName), formComponentBean, formLinkName, subformFieldName);
	}

	/**
	 * The component number must be set, as it is unboxed; only one type-specific default applies
	 * before the subform link is set.
	 */
	public static void initializeAddFieldDependencies(FormBean formBean, FormComponentBean formComponentBean, String formLinkName, String subformFieldName) throws Exception {
		formComponentBean.setFormBean(formBean);
		// Numbers 20 and 44 both enable gallery pick and camera switching.
		if ((formComponentBean.getComponentType().intValue() == 20) || (formComponentBean.getComponentType().intValue() == 44)) {
			formComponentBean.setIsGallery(true);
			formComponentBean.setSwitchCamera(true);
		} else if (formComponentBean.getComponentType().intValue() == 15 && ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppLinkName())) {
			if (((ScriptComponentBean) formComponentBean).getFormulaFieldType() == null) {
				((ScriptComponentBean) formComponentBean).setFormulaFieldType(1);
			}
		} else if (formComponentBean.getComponentType().intValue() == 31) {
			// Number 31 starts as unique.
			formComponentBean.setIsUnique(true);
		}
		// Only for a subform field: the form link name is stored as the subform link name
		// alongside the field name.
		if (subformFieldName != null) {
			formComponentBean.setSubformLinkName(formLinkName);
			formComponentBean.setSubformFieldName(subformFieldName);
		}
	}

	/**
	 * Only number 37 is handled; it resolves the connector through the datasource and connection
	 * and stores its version id, or throws when the connector is hard deprecated.
	 */
	public static void populateIntegrationFieldProperties(FormComponentBean formComponentBean) throws ResourceException, Exception {
		if (formComponentBean.getComponentType().intValue() == 37) {
			IntegrationComponentBean integComponentBean = (IntegrationComponentBean) formComponentBean;
			ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());
			ZCConnector connector = datasource.getConnection().getConnector();
			if (connector.isHardDeprecated()) {
				ResourceException resourceException = new ResourceException();
				String key = null;
				// The message key depends on whether a replacement connector exists; both messages
				// get connector name, connection name and deprecation time.
				if (connector.hasReplacementConnector()) {
					key = "zc.superadmin.harddeprecation.loginusercxn.dropdown.error.onsave.desc";
				} else {
					key = "zc.superadmin.retired.loginusercxn.dropdown.error.onsave.desc";
				}
				// The text is localized with the current request's locale, so a current request is
				// needed here.
				String message = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest().getLocale(), key, new String[] { connector.getDisplayName(), datasource.getConnection().getDisplayName(), connector.getDeprecationTime() });
				resourceException.setErrorResponse(message);
				throw resourceException;
			}
			// Reached only for connectors that are not hard deprecated.
			integComponentBean.setConnectorId(connector.getVersionId());
		}
	}

	public static boolean isFormStatusBlocked(FormBean formBean) throws Exception {
		// The form status is boxed and tested for the BLOCK_FORM_FIELD_ADDITION feature; a blocked
		// form is logged at SEVERE before returning true.
		if (FormEnums.FormStatus.isFeatureEnabled(FormEnums.FormStatus.BLOCK_FORM_FIELD_ADDITION.getNumValue(), Integer.valueOf(formBean.getFormStatus()))) {
			logger.log(Level.SEVERE, "Form status has been blocked from adding further fields!");
			return true;
		}
		return false;
	}

	/**
	 * Only public forms are checked; for any other form the name is never sent and the result is
	 * false.
	 */
	public static boolean isSensitiveDisplayName(FormBean formBean, String newFieldDisplayName) throws Exception {
		boolean isPublic = FormValidator.isPublicForm(formBean);
		if (isPublic) {
			Set<String> modifiedFormComps = new HashSet<String>();
			modifiedFormComps.add(newFieldDisplayName);
			// The single name goes in a set and the returned set holds the names found restricted,
			// so membership of the new name is the answer.
			modifiedFormComps = PopulationUtil.hasRestrictedName(modifiedFormComps);
			logger.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");
			if (modifiedFormComps.contains(newFieldDisplayName)) {
				logger.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ", new Object[] { formBean.getFormLinkName(), formBean.getAppBean().getAppLinkName(), modifiedFormComps });
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps stored metadata to a UI component number; tests run in a fixed order and the first
	 * match wins, so reordering changes results for fields matching several tests.
	 */
	public static int getFieldUISpecificComponentType(ZCFormField formField) throws Exception {
		int dbComponentType = formField.getFormComponentEntity().getComponentType();
		if (formField.getZiaFieldEntity() != null) {
			// Any field with an AI-field entity maps through AIFields by its type, before any
			// other test.
			return FieldEnums.AIFields.getFieldSpecificComponent(formField.getZiaFieldEntity().getType()).getFieldUISpecificComponentType();
		} else if (formField.getFormNumberFieldEntity() != null && "DECIMAL".equals(formField.getFormNumberFieldEntity().getDisplayType())) {
			// Only number fields whose display type is DECIMAL are remapped; other number fields
			// continue down the chain.
			return FieldEnums.FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType();
		} else if (formField.isSubForm()) {
			return FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType();
		} else if (formField.isIntegrationField()) {
			return FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType();
		} else if (formField.isLookupField()) {
			// For lookups, stored type 12 gives SINGLE_SELECT_LOOKUP and any other type
			// MULTI_SELECT_LOOKUP.
			return dbComponentType == 12 ? FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() : FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType();
		} else if (dbComponentType == 29 || formField.isOldInlineSingleSelect()) {
			int displayType = formField.getFormSingleSelectEntity().getDisplayType();
			// Display types 101 and 1101 give RADIO; any other display type gives DROP_DOWN.
			if (displayType == 1101 || displayType == 101) {
				return FieldEnums.FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType();
			}
			return FieldEnums.FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType();
		} else if (13 == dbComponentType && formField.getFormMultiSelectEntity().getDisplayType().intValue() == 102) {
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType();
		} else if (13 == dbComponentType && formField.getFormMultiSelectEntity().getDisplayType().intValue() == 103) {
			return FieldEnums.FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType();
		} else if (39 == dbComponentType && ZCFormFieldWrapper.getInstance(formField).isARField() || dbComponentType == 46) {
			return FieldEnums.FieldUISpecificComponentType.AR.getFieldUISpecificComponentType();
		} else if (dbComponentType == 30) {
			return formField.isMultiSelectSystemLookupField() ? FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType() : FieldEnums.FieldUISpecificComponentType.SYSTEM_LOOKUP.getFieldUISpecificComponentType();
		} else {
			// Types no branch claims return the stored number unchanged.
			return dbComponentType;
		}
	}

	/**
	 * Does the same mapping from a DataObject; formCompDo must hold the related rows for
	 * formCompRow, because several branches read them without null checks.
	 */
	public static int getFieldUISpecificComponentType(DataObject formCompDo, Row formCompRow) throws Exception {
		int dbComponentType = (Integer) formCompRow.get("COMPONENT_TYPE");
		Row formZiaFieldRow = formCompDo.getRow("Zia_Field", formCompRow);
		if (formZiaFieldRow != null) {
			return FieldEnums.AIFields.getFieldSpecificComponent((Integer) formZiaFieldRow.get("TYPE")).getFieldUISpecificComponentType();

		}
		Row formNumberFieldRow = formCompDo.getRow("Form_Number_Field", formCompRow);
		if (formNumberFieldRow != null) {
			// A number row whose display type is not DECIMAL falls through to the later tests.
			if ("DECIMAL".equals(formNumberFieldRow.get("DISPLAY_TYPE"))) {
				return FieldEnums.FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType();
			}
		}

		Row formSelectRow = formCompDo.getRow("Form_Select", formCompRow);
		Row formMultiSelectRow = formSelectRow == null ? null : formCompDo.getRow("Form_Multi_Select", formSelectRow);
		// -1 when there is no multi-select row, which matches none of the display-type tests
		// below.
		int multiSelectDisplayType = formMultiSelectRow == null ? -1 : ((Integer) formMultiSelectRow.get("DISPLAY_TYPE")).intValue();

		// Here subforms are recognized by type 13 with display type 97 or 99, and this test runs
		// before integration, unlike the ZCFormField overload.
		if ((13 == dbComponentType) && (multiSelectDisplayType == 97 || multiSelectDisplayType == 99)) {
			return FieldEnums.FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType();
		}
		Row formIntegrationFieldRow = formCompDo.getRow("Form_Integration_Field", formCompRow);
		if (formIntegrationFieldRow != null) {
			return FieldEnums.FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType();
		}
		// Lookups are recognized by SELECT_TYPE 4 on the select row; type 12 gives the
		// single-select lookup.
		if ((formSelectRow != null) && (((Integer) formSelectRow.get("SELECT_TYPE")).intValue() == 4)) {
			return dbComponentType == 12 ? FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() : FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType();
		}

		// Type 12 needs a Form_Select row here, since SELECT_TYPE is read from it without a null
		// check.
		if ((dbComponentType == 29)
				|| ((12 == dbComponentType) && ((Integer) formSelectRow.get("SELECT_TYPE")).intValue() == 1)) {

			Row formSingleSelectRow = formCompDo.getRow("Form_Single_Select", formSelectRow);
			int displayType = ((Integer) formSingleSelectRow.get("DISPLAY_TYPE"));
			if (displayType == 1101 || displayType == 101) {
				return FieldEnums.FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType();
			}
			return FieldEnums.FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType();
		} else if (13 == dbComponentType && multiSelectDisplayType == 102) {
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType();
		} else if (13 == dbComponentType && multiSelectDisplayType == 103) {
			return FieldEnums.FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType();
		} else {
			Row formLinkFieldRow = formCompDo.getRow("Form_Link_Field", formCompRow);
			// Type 39 needs a Form_Link_Field row, whose ZC_MODULE_NAME must map to link type 4
			// for AR; type 46 is AR without it.
			if (39 == dbComponentType && ZohoCreatorUtil.getLinkFieldType((String) formLinkFieldRow.get("ZC_MODULE_NAME")).intValue() == 4 || dbComponentType == 46) {
				return FieldEnums.FieldUISpecificComponentType.AR.getFieldUISpecificComponentType();
			} else if (dbComponentType == 30) {
				Row formSystemSelectRow = formCompDo.getRow("Form_System_Select", formCompRow);
				// System select display type 101 means multi-select here; anything else is the
				// single system lookup.
				if (((Integer) formSystemSelectRow.get("DISPLAY_TYPE")).intValue() == 101) {
					return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP.getFieldUISpecificComponentType();
				}
				return FieldEnums.FieldUISpecificComponentType.SYSTEM_LOOKUP.getFieldUISpecificComponentType();
			}
			return dbComponentType;
		}
	}
	
	/**
	 * Maps a script bean to the UI enum in the same first-match style, then falls back to a switch
	 * on the stored number.
	 */
	public static FieldEnums.FieldUISpecificComponentType getFieldUISpecificComponent(DelugeFormComponentBean formComponentBean) throws Exception {
		if (formComponentBean.getZiaType() != null) {
			return FieldEnums.AIFields.getFieldSpecificComponent(formComponentBean.getZiaType());
		}
		int dbComponentType = formComponentBean.getComponentType();
		// The cast assumes every type-5 bean is a NumberComponentBean; the later casts assume
		// RelatedFormComponentBean for 12, 13, 29 and 32, LinkComponentBean for 39 and
		// SystemLookupComponentBean for 30.
		if (dbComponentType == 5
				&& "DECIMAL".equals(((NumberComponentBean) formComponentBean).getDisplayType())) {
			return FieldEnums.FieldUISpecificComponentType.DECIMAL;
		}
		if ((13 == dbComponentType || 12 == dbComponentType)
				&& ((RelatedFormComponentBean) formComponentBean).isIntegrationField()) {
			return FieldEnums.FieldUISpecificComponentType.INTEGRATION;
		}
		if ((13 == dbComponentType) && ((RelatedFormComponentBean) formComponentBean).isSubForm()) {
			return FieldEnums.FieldUISpecificComponentType.SUB_FORM;
		}
		if ((13 == dbComponentType || 12 == dbComponentType)
				&& ((RelatedFormComponentBean) formComponentBean).isLookup()) {
			return dbComponentType == 12 ? FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP : FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP;
		}
		// Type 29, or type 12 with select type 1, splits into RADIO for display types 101 and 1101
		// and DROP_DOWN otherwise.
		if (dbComponentType == 29 || (12 == dbComponentType && ((RelatedFormComponentBean) formComponentBean).getSelectType() == 1)) {
			int displayType = ((RelatedFormComponentBean) formComponentBean).getDisplayType();
			if (displayType == 1101 || displayType == 101) {
				return FieldEnums.FieldUISpecificComponentType.RADIO;
			}
			return FieldEnums.FieldUISpecificComponentType.DROP_DOWN;
		} else if (13 == dbComponentType && ((RelatedFormComponentBean) formComponentBean).getDisplayType() == 102) {
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT;
		} else if (13 == dbComponentType && ((RelatedFormComponentBean) formComponentBean).getDisplayType() == 103) {
			return FieldEnums.FieldUISpecificComponentType.CHECK_BOX;
		} else if ((39 == dbComponentType && ((LinkComponentBean) formComponentBean).getLinkFieldType() == 4) || (46 == dbComponentType)) {
			return FieldEnums.FieldUISpecificComponentType.AR;
		} else if (dbComponentType == 30 && ((SystemLookupComponentBean) formComponentBean).getDisplayType().intValue() == 101) {
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_SYSTEM_LOOKUP;
		}
		// Reached only when none of the tests above matched, so for example a type-13 bean with
		// display type 102 never gets here.
		switch (dbComponentType) {
		case 19:
			return FieldEnums.FieldUISpecificComponentType.DECIMAL;
		case 32: {
			// Type 32 uses the bean's display type: 100 or 101 give the single-select lookup, any
			// other value the multi-select one.
			int displayType = ((RelatedFormComponentBean) formComponentBean).getDisplayType();
			if (displayType == 100 || displayType == 101) {
				return FieldEnums.FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP;
			}
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP;
		}
		case 37:
			return FieldEnums.FieldUISpecificComponentType.INTEGRATION;
		case 97:
		case 99:
			return FieldEnums.FieldUISpecificComponentType.SUB_FORM;
		case 100:
		case 1100:
			return FieldEnums.FieldUISpecificComponentType.DROP_DOWN;
		case 101:
		case 1101:
			return FieldEnums.FieldUISpecificComponentType.RADIO;
		case 102:
			return FieldEnums.FieldUISpecificComponentType.MULTI_SELECT;
		case 103:
			return FieldEnums.FieldUISpecificComponentType.CHECK_BOX;
		default:
			// Any other number is looked up in the enum by value.
			return FieldEnums.FieldUISpecificComponentType.getFieldUISpecificCompTypeObj(dbComponentType);
		}
	}

	/**
	 * Puts into configDetails the list of fields usable for lookup pass parameters, taken from the
	 * referenced form when isRefForm, otherwise from the lookup's own form.
	 */
	public static void getLookupPassParamSupportedFields(ZCFormField lookupField, boolean isRefForm, JSONObject configDetails) throws Exception {
		JSONArray formFields = new JSONArray();
		HashMap<Long, Long> mappedFields = new HashMap<>();
		ZCForm form;
		if (isRefForm) {
			form = lookupField.getRefForm();
			// Mappings are read only when select properties exist; without them has_mapping_fields
			// is not put and no field is marked mapped.
			if (lookupField.getFormSelectPropertiesEntity() != null) {
				Iterator<Form_Select_Pass_Parameter> passParameters = lookupField.getFormSelectPassParameterEntities();
				configDetails.put("has_mapping_fields", passParameters.hasNext());
				while (passParameters.hasNext()) {
					Form_Select_Pass_Parameter passParameter = passParameters.next();
					// Keys are target fields in the referenced form and values the source fields
					// in the base form.
					mappedFields.put(passParameter.getRelatedFormTargetField(), passParameter.getBaseFormSourceField());
				}
			}
		} else {
			form = lookupField.getForm();
		}
		Iterator<ZCFormField> formFieldsItr = form.getFormFieldsSortBySeqNo();
		while (formFieldsItr.hasNext()) {
			ZCFormField field = formFieldsItr.next();
			JSONObject fieldJson = new JSONObject();
			// Excluded component types, subforms and AI fields are left out; the single & still
			// evaluates both sides, which only yields booleans here.
			if (!Fields.lookupPassParamExcludedFields.contains(field.getComponentType().getIntValue()) && !field.isSubForm() & !field.isZiaField()) {
				// In the referenced form, a bidirectional single-value lookup pointing back at the
				// lookup's form is skipped unless mapped, and a mapped one is kept but marked
				// disabled.
				if (isRefForm && field.isLookupField() && field.isBidirectionalLookup() && field.getDisplayType() != 102
						&& field.getDisplayType() != 103 && field.getRefForm().getFormId().equals(lookupField.getFormId())) {
					if (!mappedFields.containsKey(field.getFormComponentId())) {
						continue;
					}
					fieldJson.put("is_disabled", true);
				}

				fieldJson.put("label_name", field.getLabelName());
				fieldJson.put("display_name", field.getDisplayName());
				if (field.isCompositeField()) {
					JSONArray subFields = new JSONArray();
					// Composite fields list their sub-fields with formatted label names, and a
					// mapped sub-field also carries its base-form source label.
					for (ZCFormField subField : field.getCompositeGroupFields().values()) {
						JSONObject subFieldJson = new JSONObject();
						subFieldJson.put("label_name", ZCFormFieldWrapper.getFormattedLabelName(subField));
						subFieldJson.put("display_name", subField.getDisplayName());
						subFields.put(subFieldJson);
						if (isRefForm && mappedFields.containsKey(subField.getFormComponentId())) {
							// mapping_field holds the formatted label of the base-form field found
							// by the mapped source id.
							subFieldJson.put("mapping_field", ZCFormFieldWrapper.getFormattedLabelName(lookupField.getForm().getFormField(mappedFields.get(subField.getFormComponentId()))));
							subFieldJson.put("is_mapped_field", true);
						}
					}
					fieldJson.put("has_sub_fields", true);
					fieldJson.put("sub_fields", subFields);
				}
				if (isRefForm && mappedFields.containsKey(field.getFormComponentId())) {
					fieldJson.put("mapping_field", ZCFormFieldWrapper.getFormattedLabelName(lookupField.getForm().getFormField(mappedFields.get(field.getFormComponentId()))));
					fieldJson.put("is_mapped_field", true);
				}
				formFields.put(fieldJson);
			}

		}
		// The array goes under ref_form_fields or base_form_fields, so calling once per side fills
		// both keys.
		configDetails.put(isRefForm ? "ref_form_fields" : "base_form_fields", formFields);
	}
	
	/**
	 * Looks the key up through a new ActionSupport each call and formats only when arguments are
	 * given, e.g. "Hi {0}" with "x" gives "Hi x".
	 */
	public static String getMessage(String key, Object... arguments)
	{
		ActionSupport as = new ActionSupport();
		
		String content = as.getText(key);
		
		// Without arguments the text is returned raw, so MessageFormat quoting rules, such as
		// single quotes, apply only when arguments are passed.
		if (arguments == null || arguments.length == 0)
		{
			return content;
		}
		
		return MessageFormat.format(content, arguments);
	}
	
	/**
	 * Only barcode beans (number 42) have a maximum, taken from their barcode type and field data
	 * type; every other type returns null.
	 */
	public static Integer getMaxLength(FormComponentBean formCompBean) {
		if (formCompBean.getComponentType().intValue() == 42) {
			BarCodeComponentBean barcodeCompBean = (BarCodeComponentBean) formCompBean;
			return FieldEnums.Barcode_Types.getProperty(barcodeCompBean.getType().intValue()).getMaxLength(barcodeCompBean.getFieldDataType());
		}
		return null;
	}
	
	/**
	 * For barcode beans copies the old bean's expression and old data type into the new bean's
	 * "old" properties; both beans must then be barcode beans, and other types are left as they
	 * are.
	 */
	public static void initializeValuesFromOldBean(FormComponentBean newFormCompBean, FormComponentBean oldFormCompBean) {
		if (newFormCompBean.getComponentType().intValue() == 42) {
			BarCodeComponentBean newBarcodeCompBean = (BarCodeComponentBean) newFormCompBean;
			BarCodeComponentBean oldBarcodeCompBean = (BarCodeComponentBean) oldFormCompBean;

			newBarcodeCompBean.setUserOldExpression(oldBarcodeCompBean.getUserExpression());
			newBarcodeCompBean.setFieldOldDataType(oldBarcodeCompBean.getFieldOldDataType());
		}
	}
	
	/**
	 * True when the name equals, ignoring case, any reserved name: default columns, geo and IP
	 * fields, the Blueprint pair, excluded system components, AR annotation components, or unique
	 * composite sub-fields when no migration is needed.
	 */
	public static boolean isDefaultFieldNameAsCaseInSensitive(String fieldLinkName, FormBean formBean) throws Exception {
		return (collectionContainsLabelIgnoreCase(Fields.defaultFieldColumns.keySet(), fieldLinkName) || collectionContainsLabelIgnoreCase(FormConstants.GEO_FIELDS_LIST, fieldLinkName)
				|| collectionContainsLabelIgnoreCase(FormConstants.IP_FIELDS_LIST, fieldLinkName)
				|| (collectionContainsLabelIgnoreCase(formBean.getUniqueCompositeSubFieldComponentsMap().keySet(), fieldLinkName) && !formBean.getAppBean().isCompositeSubFieldMigrationNeeded())
				|| "Blueprint_Stage".equalsIgnoreCase(fieldLinkName) || "Blueprint".equalsIgnoreCase(fieldLinkName)
				|| collectionContainsLabelIgnoreCase(formBean.getExcludedSystemComponentsMap().keySet(), fieldLinkName) || collectionContainsLabelIgnoreCase(formBean.getArAnnotationComponents(), fieldLinkName));
	}

	/**
	 * Linear scan with equalsIgnoreCase; a null fieldLabelName matches nothing, while a null key
	 * in the collection throws.
	 */
	public static boolean collectionContainsLabelIgnoreCase(Collection<String> checkFieldsList, String fieldLabelName) {
		return checkFieldsList.stream().anyMatch(key -> key.equalsIgnoreCase(fieldLabelName));
	}
	
	/**
	 * Adds the form's existing component names to the reserved ones, so any case-insensitive clash
	 * rejects the name.
	 */
	public static boolean validateFieldLabelNameAsCaseInSensitive(String fieldLinkName, FormBean formBean) throws Exception {
		return isDefaultFieldNameAsCaseInSensitive(fieldLinkName, formBean) || collectionContainsLabelIgnoreCase(formBean.getFormComponents().keySet(), fieldLinkName);
	}
	/**
	 * Fills app id, form id and display name into the current access log when one exists.
	 */
	public static void formBuilderLogTracking(Long appId, Long formId, String formDisplayName, String urlRequestFlow) {
		try {
			AccessLog accesslog = LogContext.getAccessLog();
			if(accesslog != null) {
				accesslog.setAppId(appId);
				accesslog.setComponentId(formId);
				accesslog.setComponentDisplayName(formDisplayName);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occurred while filling access log during {0} form", new String[] { urlRequestFlow });
			logger.log(Level.SEVERE, "Exception: ", ex);
		}
	}
}
