/*
 * Counts AI fields across applications for plan-limit checks, manages form system-schedule batches
 * and their sequence numbers, and supports the form builder's add-field flow. getNumberofAIFields
 * picks application ids by environment type, sends them in batches to fetchAIFieldsCount, and that
 * method sums two database counts: one for main forms and one for inline subforms. The schedule
 * helpers share the Form_System_Schedule_Sequence table: createScheduleAndAddRow adds a row to a
 * DataObject, and updateScheduleSequence renumbers the rows and persists them. For the add-field
 * flow, getFormComponentBean builds a bean by type, initializeAddFieldDependencies fills in
 * defaults, and validateFieldAddition runs the chain of validators that write an ErrorCode into a
 * shared JSONObject.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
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
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormBuilderUtil {
	private static Logger logger = Logger.getLogger(FormBuilderUtil.class.getName());

	/**
	 * Counts only applications without an environment record, across every application the query
	 * returns.
	 */
	public static Long getZiaFieldsCurrentUsage() throws Exception {
		return getNumberofAIFields(APPTYPES.NON_ENVIRONMENT, Limit.ZIA_FIELDS);
	}

	/**
	 * Like getZiaFieldsCurrentUsage, this counts only non-environment applications, but it checks
	 * the prediction-field limit instead.
	 */
	public static Long getPredictionFieldsCurrentUsage() throws Exception {
		return getNumberofAIFields(APPTYPES.NON_ENVIRONMENT, Limit.PREDICTION_FIELDS);
	}
	
	/**
	 * Reads the plan ceiling from ZCPlanMeta and chooses between the two AI-field limits by the
	 * flag, so the caller can compare it with the matching usage getter.
	 */
	public static Long getAIFieldMaxLimit(boolean isPrediction) throws Exception {
		return ZCPlanMeta.getInstance().getMaxLimit(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
	}

	/**
	 * Application categories for AI-field counting. NON_ENVIRONMENT covers applications that have
	 * no environment row.
	 */
	public enum APPTYPES {
		NON_ENVIRONMENT, DEVELOPMENT, STAGE, PRODUCTION;
	}

	/**
	 * Maps an environment type to its APPTYPES value. A null or unmatched envType falls through to
	 * NON_ENVIRONMENT.
	 */
	public static APPTYPES getAppType(EnvironmentUtil.EnvironmentType envType) {
		if (EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(envType)) {
			return APPTYPES.DEVELOPMENT;
		} else if (EnvironmentUtil.EnvironmentType.STAGE.equals(envType)) {
			return APPTYPES.STAGE;
		} else if (EnvironmentUtil.EnvironmentType.PRODUCTION.equals(envType)) {
			return APPTYPES.PRODUCTION;
		} else {
			return APPTYPES.NON_ENVIRONMENT;
		}
	}

	/**
	 * Counts AI fields placed directly on non-system forms of the given applications. The
	 * Zia_Field join limits rows to components that have an AI configuration, and the
	 * Page_Component and WebApplication joins reach the owning application.
	 */
	public static Long getMainFormAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception {
		SelectQuery mainFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		mainFormQuery.addJoin(new Join("Form_Component", "Zia_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
				2));
		mainFormQuery.addJoin(new Join("Form_Component", "Form",
				new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		// A form's FORM_ID equals its Page_Component's PAGE_COMPONENT_ID, which is how the query
		// moves from the form to its application.
		mainFormQuery.addJoin(new Join("Form", "Page_Component",
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		mainFormQuery.addJoin(new Join("Page_Component", "WebApplication",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
				2));
		
		// Shared filter on IS_SYSTEM_COMPONENT. Both branches below AND it into their criteria.
		Criteria criteria = ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"),
				false, 0);

		// The two AI-modeler limits count by whether model rows exist. Every other limit counts by
		// Zia_Field.TYPE.
		if (limit == Limit.CUSTOM_AI_MODELER || limit == Limit.READYTOUSE_AI_MODELER) {
			// These model tables are joined with a different join type from the main path, so a
			// field can have rows in neither, one or both of them; the null checks below depend on
			// that.
			mainFormQuery.addJoin(new Join("Zia_Field", "Field_Zia_Model",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					1));
			mainFormQuery.addJoin(new Join("Zia_Field", "Zia_Field_Model",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					1));
			
			// The CUSTOM limit ORs the two null-comparisons, so a model row in either table is
			// enough. READYTOUSE ANDs the opposite comparison on both columns.
			Criteria customModelCriteria = (limit == Limit.CUSTOM_AI_MODELER)
					? ZCCriteria
							.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null,
									1)
							.or(ZCCriteria.get(
									new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null,
									1))
					: ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null,
							0)
							.and(ZCCriteria.get(
									new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null,
									0));
			// Limits the count to the given application ids. The set is turned into an array for
			// the list comparison.
			customModelCriteria = customModelCriteria.and(ZCCriteria.get(
					new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(new Object[appIds.size()]),
					8));
			customModelCriteria = customModelCriteria.and(criteria);
			mainFormQuery.setCriteria(customModelCriteria);
		} else {
			// Compares TYPE with the value 1, using one comparison code for PREDICTION_FIELDS and
			// the other for all other limits, so the two counts split on that one value.
			Criteria ziaCriteria = ZCCriteria.get(
					new Column("Zia_Field", "TYPE"),
					1, (limit == Limit.PREDICTION_FIELDS) ? 0 : 1).and(ZCCriteria.get(
							new Column("WebApplication", "APPLICATION_ID"),
							appIds.toArray(new Object[appIds.size()]), 8));
			ziaCriteria = ziaCriteria.and(criteria);
			mainFormQuery.setCriteria(ziaCriteria);
		}
		
		// A single aggregate column, aliased col_count, so the dataset has at most one row.
		Column countCol = new Column("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		mainFormQuery.addSelectColumn(countCol);
		// try-with-resources closes the dataset. The loop returns the first row's count through
		// its string form, so a count of 7 returns 7L.
		try (ZCDataSet mainFormDataSet = CreatorDataAccess.getDBAccess().getDataSet(mainFormQuery)) {
			while (mainFormDataSet.next()) {
				return Long.valueOf((mainFormDataSet.getValue(1) + ""));
			}
		}
		// Reached only when the dataset has no rows.
		return 0L;
	}

	/**
	 * Counts AI fields that sit inside inline subforms. Each one is attributed to the application
	 * of the main form that holds the subform field, so subform fields are not double-counted with
	 * getMainFormAIFieldsCount.
	 */
	public static Long getSubFormAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception {
		SelectQuery subFormQuery = new SelectQueryImpl(new Table("Form_Component"));
		subFormQuery.addJoin(new Join("Form_Component", "Zia_Field",
				new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
				2));
		
		//Subform join
		subFormQuery.addJoin(new Join(new Table("Form_Component"),
				new Table("Form", "SUBFORM_FORM_1"), new String[] { "FORM_ID" },
				new String[] { "FORM_ID" }, 2));
		subFormQuery.addJoin(new Join(new Table("Form", "SUBFORM_FORM_1"),
				new Table("Page_Component", "SUBFORM_PAGECOMP"),
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" },
				2));
		// Going through the aliased Page_Component back to a second Form alias reaches the same
		// subform by id, and from there all of its components (SUBFORM_FORMCOMP).
		subFormQuery.addJoin(new Join(new Table("Page_Component", "SUBFORM_PAGECOMP"),
				new Table("Form", "SUBFORM_FORM_2"),
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" },
				2));
		subFormQuery.addJoin(new Join(new Table("Form", "SUBFORM_FORM_2"),
				new Table("Form_Component", "SUBFORM_FORMCOMP"),
				new String[] { "FORM_ID" }, new String[] { "FORM_ID" },
				2));
		
		//Lookup Join
		subFormQuery.addJoin(
				new Join(new Table("Form_Component", "SUBFORM_FORMCOMP"),
						new Table("Form_Select_Option"),
						new String[] { "FORM_COMPONENT_ID" },
						new String[] { "REF_FORM_COMPONENT_ID" }, 2));
		
		//Main form join
		subFormQuery.addJoin(
				new Join(new Table("Form_Select_Option"),
						new Table("Form_Component", "MAINFORM_FORMCOMP"),
						new String[] { "FORM_COMPONENT_ID" },
						new String[] { "FORM_COMPONENT_ID" }, 2));
		
		// Form_Multi_Select supplies the DISPLAY_TYPE of the embedding field, which is filtered on
		// 99 and 97 below.
		subFormQuery.addJoin(
				new Join(new Table("Form_Component", "MAINFORM_FORMCOMP"),
						new Table("Form_Multi_Select"),
						new String[] { "FORM_COMPONENT_ID" },
						new String[] { "FORM_COMPONENT_ID" }, 2));
		
		// The unaliased Form, Page_Component and WebApplication now refer to the main form, so the
		// application and system-component filters apply to the parent form, not to the subform.
		subFormQuery.addJoin(
				new Join(new Table("Form_Component", "MAINFORM_FORMCOMP"),
						new Table("Form"),
						new String[] { "FORM_ID" },
						new String[] { "FORM_ID" }, 2));
		
		subFormQuery.addJoin(new Join("Form", "Page_Component",
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		subFormQuery.addJoin(new Join("Page_Component", "WebApplication",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
				2));
		
		// Built in one of two ways and then extended, so it is never null when the AND chain below
		// runs.
		Criteria limitCriteria = null;
		if (limit == Limit.CUSTOM_AI_MODELER || limit == Limit.READYTOUSE_AI_MODELER) {
			// Same model-table outer joins as in getMainFormAIFieldsCount, so the modeler criteria
			// behave the same way here.
			subFormQuery.addJoin(new Join("Zia_Field", "Field_Zia_Model",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					1));
			subFormQuery.addJoin(new Join("Zia_Field", "Zia_Field_Model",
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" },
					1));
			
			 limitCriteria = (limit == Limit.CUSTOM_AI_MODELER)
					? ZCCriteria
							.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null,
									1)
							.or(ZCCriteria.get(
									new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null,
									1)) 
					: ZCCriteria.get(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"), null,
							0)
							.and(ZCCriteria.get(
									new Column("Zia_Field_Model", "FORM_COMPONENT_ID"), null,
									0));
		} else {
			// Same TYPE split as the main-form count, keeping the two counts consistent for
			// fetchAIFieldsCount.
			limitCriteria =	ZCCriteria.get(
					new Column("Zia_Field", "TYPE"),
					1, (limit == Limit.PREDICTION_FIELDS) ? 0 : 1);
		}
		// Adds three conditions: the application ids, the inline-subform category on
		// SUBFORM_FORM_1, and the embedding field's display type being 99 or 97.
		limitCriteria = limitCriteria.and(ZCCriteria.get(
				new Column("WebApplication", "APPLICATION_ID"),
				appIds.toArray(new Object[appIds.size()]), 8))
		.and(ZCCriteria.get(new Column("SUBFORM_FORM_1", "CATEGORY"),
				FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory(), 0))
		.and(ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"),
				new int[] {99, 97}, 8));
		
		// The system-component check applies to the unaliased Page_Component, which here is the
		// main form's page.
		limitCriteria = limitCriteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"),
				false, 0));
				
		subFormQuery.setCriteria(limitCriteria);

		Column countCol = new Column("Form_Component", "FORM_COMPONENT_ID").count();
		countCol.setColumnAlias("col_count");
		subFormQuery.addSelectColumn(countCol);
		try (ZCDataSet subFormDataSet = CreatorDataAccess.getDBAccess().getDataSet(subFormQuery)) {
			while (subFormDataSet.next()) {
				return Long.valueOf((subFormDataSet.getValue(1) + ""));
			}
		}
		return 0L;
	}

	/**
	 * Total for one batch of application ids: main-form fields plus inline-subform fields, both
	 * counted with the same limit.
	 */
	public static Long fetchAIFieldsCount(Set<Object> appIds, Limit limit) throws Exception {
		Long aiCount = getMainFormAIFieldsCount(appIds, limit);
		aiCount += getSubFormAIFieldsCount(appIds, limit);
		return aiCount;
	}

	/**
	 * Walks the applications the status filter keeps, selects those of the requested APPTYPES that
	 * have no sandbox row, and counts their AI fields in batches to keep each IN list bounded.
	 */
	public static Long getNumberofAIFields(APPTYPES appType, Limit limit) throws Exception {
		Set<Object> neededAppIds = new HashSet<Object>();
		// Stays -1 for NON_ENVIRONMENT. That case is matched by a missing environment row instead
		// of by TYPE.
		int dbEnvType = -1;
		Long aiFieldsCount = 0L;
		if (appType == APPTYPES.DEVELOPMENT) {
			dbEnvType = EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue();
		} else if (appType == APPTYPES.STAGE) {
			dbEnvType = EnvironmentUtil.EnvironmentType.STAGE.getValue();
		} else if (appType == APPTYPES.PRODUCTION) {
			dbEnvType = EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
		}
		// Selects both sides of each join column so the DataObject can relate WebApplication rows
		// to their Sandbox, App_Environment and Environment rows.
		SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
		appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		appQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		appQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		appQuery.addSelectColumn(new Column("Environment", "TYPE"));
		// Outer joins keep applications that have no sandbox or environment. For those, the getRow
		// calls below return null.
		appQuery.addJoin(new Join("WebApplication", "Sandbox",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
				1));
		appQuery.addJoin(new Join("WebApplication", "App_Environment",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
				1));
		appQuery.addJoin(new Join("App_Environment", "Environment",
				new String[] { "ENVIRONMENT_ID" }, new String[] { "ENVIRONMENT_ID" },
				1));

		// Filters applications on STATUS against the cloned private-publish and deleted statuses.
		appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "STATUS"),
				new int[] { DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue(),
						DataModelConstants.WebApplicationStatus.DELETED.getIntValue() },
				9));

		boolean isNonEnvironment = appType == APPTYPES.NON_ENVIRONMENT;
		DataObject appDobj = ZohoCreatorUtil.getPersistenceLite().get(appQuery);
		Iterator<Row> webAppRows = appDobj.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			// An environment row is looked up only when an App_Environment row exists, so
			// applications without one have envRow null.
			Row appEnvRow = appDobj.getRow("App_Environment", webAppRow);
			Row envRow = appEnvRow == null ? null : appDobj.getRow("Environment", appEnvRow);
			Row sandboxRow = appDobj.getRow("Sandbox", webAppRow);

			// Applications with a sandbox row are never counted, whatever their environment.
			if (sandboxRow == null) {
				// NON_ENVIRONMENT accepts only applications without an environment row. The other
				// types need an environment row whose TYPE equals dbEnvType.
				if ((isNonEnvironment && envRow == null) || (envRow != null && (Integer) envRow.get("TYPE") == dbEnvType)) {
					neededAppIds.add(webAppRow.get("APPLICATION_ID"));
					// Count in batches of 500 applications
					if (neededAppIds.size() % 500 == 0) {
						// With 1,200 matching applications, batches are counted at sizes 500 and
						// 1,000 and the set is cleared each time; the last 200 are counted after
						// the loop.
						aiFieldsCount += fetchAIFieldsCount(neededAppIds, limit);
						neededAppIds.clear();
					}
				}
			}
		}
		// Counts the final partial batch. An empty set is skipped, so no query runs with an empty
		// IN list.
		if (!neededAppIds.isEmpty()) {
			aiFieldsCount += fetchAIFieldsCount(neededAppIds, limit);
			neededAppIds.clear();
		}
		return aiFieldsCount;
	}

	/**
	 * Marks the scheduler as an ADLM task for module type 1 and ties it to the application.
	 * getFormADLMSystemScheduler calls this for each scheduler it builds.
	 */
	public static void addFormADLMScheduleInputs(SystemScheduler zcSystemSchedule, Long appId) {
		zcSystemSchedule.setADLMScheduleTask(true);
		zcSystemSchedule.setModuleType(1);
		zcSystemSchedule.setApplicationId(appId);
	}

	/**
	 * Returns a scheduler ready for schedule inputs. Callers add inputs and then call
	 * createScheduleAndAddRow.
	 */
	public static SystemScheduler getFormADLMSystemScheduler(Long appId, boolean needNoTransaction) {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

		if (needNoTransaction) {
			// A transaction timeout of -1 is set only when the caller asks for no transaction;
			// otherwise the scheduler's default is kept.
			zcSystemSchedule.setTxnTimeOut(-1);
		}
		addFormADLMScheduleInputs(zcSystemSchedule, appId);
		return zcSystemSchedule;
	}

	/**
	 * Creates the scheduled task and records its sequence row in the given DataObject. The row is
	 * not persisted here; the caller must update the DataObject, as updateScheduleSequence does.
	 */
	public static void createScheduleAndAddRow(SystemScheduler zcSystemSchedule,
			FormDSHolder.FORMSCHEDULES formSchedules, DataObject formScheduleDObj, Long appId, int sequenceNumber)
			throws Exception {
		// The task name comes from FormDSHolder.scheduleVsTask for the schedule kind, and the task
		// is set to start 2000 ms after the current time.
		Long scheduleId = zcSystemSchedule.createScheduleTaskInput(
				(String) FormDSHolder.scheduleVsTask.get(formSchedules), System.currentTimeMillis() + 2000L);
		Row formScheduleRow = new Row("Form_System_Schedule_Sequence");
		formScheduleRow.set("SCHEDULE_ID", scheduleId);
		formScheduleRow.set("APPLICATION_ID", appId);
		formScheduleRow.set("SEQUENCE_NUMBER", sequenceNumber);
		formScheduleDObj.addRow(formScheduleRow);
	}

	/**
	 * Renumbers Form_System_Schedule_Sequence rows of the given applications that match the
	 * sequence criterion, then persists them. With a DataObject it filters rows already in memory;
	 * without one it loads them from the database.
	 */
	public static DataObject updateScheduleSequence(Integer sequenceNumber, Set<Long> appIds, DataObject reSequenceDObj)
			throws Exception {
		// The sequence comparison uses code 5 against sequenceNumber, ANDed with the application
		// ids. The same criteria filter the in-memory rows and the database query.
		Criteria criteria = ZCCriteria
				.get(new Column("Form_System_Schedule_Sequence", "SEQUENCE_NUMBER"), sequenceNumber,
						5)
				.and(ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "APPLICATION_ID"),
						appIds.toArray(new Long[appIds.size()]), 8));
		Iterator<Row> rows;
		Integer startSequence;
		// In-memory path: numbering restarts right after sequenceNumber, so the matching rows get
		// sequenceNumber+1, +2, and so on, in iteration order.
		if (reSequenceDObj != null) {
			rows = reSequenceDObj.getRows("Form_System_Schedule_Sequence", criteria);
			startSequence = sequenceNumber;
		} else {
			SelectQuery reSequenceQuery = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
			reSequenceQuery.addSelectColumn(new Column("Form_System_Schedule_Sequence", "*"));
			reSequenceQuery.setCriteria(criteria);
			reSequenceDObj = ZohoCreatorUtil.getPersistenceLite().get(reSequenceQuery);
			rows = reSequenceDObj.getRows("Form_System_Schedule_Sequence");
			// Database path: numbering starts after sequenceNumber plus the number of fetched
			// rows. With sequenceNumber 3 and two rows, they get 6 and 7, which leaves room for
			// rows inserted later.
			startSequence = Iterators.size(reSequenceDObj.getRows("Form_System_Schedule_Sequence"))
					+ sequenceNumber;
		}
		// Pre-increment, so the first row gets startSequence+1.
		while (rows.hasNext()) {
			Row row = rows.next();
			row.set("SEQUENCE_NUMBER", ++startSequence);
			reSequenceDObj.updateRow(row);
		}
		// Persists every renumbered row, plus any rows the caller added to the DataObject, such as
		// the one from createScheduleAndAddRow.
		ZohoCreatorUtil.getPersistenceLite().update(reSequenceDObj);
		return reSequenceDObj;
	}

	/**
	 * Queues the next batch of a running form schedule so it follows the current schedule in
	 * sequence. The current schedule's row gives the application and its position, later rows are
	 * moved aside, and the new schedule takes position sequenceNumber+1.
	 */
	public static void addNewScheduleBatchForSchedule(Long curScheduleId, Set<Long> appIds, Long formCompId,
			String startRange, FormDSHolder.FORMSCHEDULES formSchedules, Object lastRecLinkId) throws Exception {
		Long appId = null;
		Integer sequenceNumber = null;
		SelectQuery sq = new SelectQueryImpl(new Table("Form_System_Schedule_Sequence"));
		sq.addSelectColumn(new Column("Form_System_Schedule_Sequence", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_System_Schedule_Sequence", "SCHEDULE_ID"), curScheduleId, 0));
		// Only the first row for curScheduleId is read. If none exists, appId and sequenceNumber
		// stay null.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
			if (zcDataSet.next()) {
				appId = (Long) zcDataSet.getValue("APPLICATION_ID");
				sequenceNumber = (Integer) zcDataSet.getValue("SEQUENCE_NUMBER");
			}
		}
		// First pass, from the database, moves the application's later schedules past the slot the
		// new batch will use.
		DataObject reSequenceDObj = updateScheduleSequence(sequenceNumber, appIds, null);
		// Passing false keeps the scheduler's default transaction timeout.
		SystemScheduler zcSystemSchedule = FormBuilderUtil.getFormADLMSystemScheduler(appId, false);
		if (startRange != null) {
			// startrange and lastRecLinkId are optional resume points for the next batch.
			// FormComponentId is always added, so formCompId must not be null.
			zcSystemSchedule.addScheduleInput("startrange", "INTEGER", startRange);
		}
		if (lastRecLinkId != null) {
			zcSystemSchedule.addScheduleInput("lastRecLinkId", "BIGINT",
					String.valueOf(lastRecLinkId));
		}
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formCompId.toString());

		// The new schedule row goes into the DataObject from the first pass, and the second pass
		// persists it.
		createScheduleAndAddRow(zcSystemSchedule, formSchedules, reSequenceDObj, appId, sequenceNumber + 1);

		// Second pass over the same DataObject renumbers the matching rows from sequenceNumber+2
		// onward and persists them together with the new row.
		updateScheduleSequence(sequenceNumber + 1, appIds, reSequenceDObj);
	}
	
	/**
	 * Builds a relative builder path. For owner1, app1 and form1 the result is
	 * /appbuilder/owner1/app1/formbuilder/form1/edit.
	 */
	public static String getFormBuilderUrl(String ownerName, String appLinkName, String formLinkName) {
		return String.format("/appbuilder/%s/%s/formbuilder/%s/edit", ownerName, appLinkName, formLinkName);
	}
	
	/**
	 * Schedules or performs deletion of saved drafts for a stateful form whose save-draft feature
	 * is on, but only in a non-production application.
	 */
	public static void implementDraftDeletion(ZCForm form, FormDSHolder formDSHolder) throws Exception {
		if(!form.isStatelessForm()) {
			FormProperty featureProperty = new FormProperty(
					FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(),
					form.getFormEntity().getFeatureProperty());
			// Save draft is applicable only for non-production apps
			if (featureProperty.isFeatureEnabled() && FormUtil.isNonProductionApp(form.getApplicationId())) {
				// Deletion is deferred to the holder when one is given, or to the package-publish
				// non-reversible operations when that flag is set. Otherwise drafts are deleted at
				// once for this single form id.
				if(formDSHolder != null) {
					formDSHolder.getNonReversibleOperationDetailsHolder(true).addFormIdForDraftDelete(form.getFormId());
				} else if ((Boolean) AppScriptUtil.isPackagePublish.get()) {
					((NonReversibleOperationDetailsHolder) AppScriptUtil.nonReversibleOperations.get()).addFormIdForDraftDelete(form.getFormId());
				}else {
					FormPopulationUtil.callDeleteDraft(new HashSet<Long>(Arrays.asList(new Long[] { form.getFormId() })));
				}
			}
		}
	}
	
	/**
	 * Same path as getFormBuilderUrl plus a field anchor, for example
	 * /appbuilder/owner1/app1/formbuilder/form1/edit#field:field1.
	 */
	public static String getBuilderURL(String screenName, String appLinkName, String formLinkName, String fieldLinkName) {
		return String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s", screenName, appLinkName, formLinkName, fieldLinkName);
	}
	
	/**
	 * Returns a JSON object with an options array of display values. The query branch also adds
	 * isThirdPartyField and optionsDigest, and adds defaultValue when isDefaultOptionsNeeded is
	 * set.
	 */
	public static JSONObject getLimitedSelectFieldOptions(ZCFormField formField, boolean isDefaultOptionsNeeded) throws Exception {
		JSONObject fieldChoices = new JSONObject();
		/**
		 * For a link field with a form select entity, the options are taken from the link field options
		 * rather than from a select query on the reference form.
		 */
		if(formField.getComponentType().toValue() == 39 && formField.getFormSelectEntity() != null) {
			// This branch fills only the options key, so callers must not expect defaultValue or
			// optionsDigest for such link fields.
			fieldChoices.put("options", new JSONArray(ZCFormFieldWrapper.getLinkFieldOptions(formField).values()));
		} else {
			// Bypasses the cache and the field's own properties, and asks the query manager for
			// the option list capped for the WEB phase.
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
			formSelectFieldParams.setNotToUseFieldProperties();
			FieldOptions fieldOptions = QueryManager.getInstance()
					.getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
			List<Option> fieldOp = fieldOptions.getOptions();
			
			JSONArray optionsArray = new JSONArray();
			for (Option option : fieldOp) {
				optionsArray.put(option.getDisplayValue());
			}
			fieldChoices.put("options", optionsArray);
			
			if (isDefaultOptionsNeeded) {
				// Multi-select fields put an array of initial values under defaultValue. Other
				// fields put the single default, or an empty string when it is null, so the key is
				// always present when requested.
				if(formField.isMultiSelectField()) {
					List<String> initialArr = formField.getInitialValues();
					JSONArray initialValues = new JSONArray();
					for(String initialValue : initialArr) {
						initialValues.put(initialValue);
					}
					fieldChoices.put("defaultValue", initialValues);
				} else {
					fieldChoices.put("defaultValue", formField.getDefaultValue() != null ? (Object) formField.getDefaultValue() : "");
				}
				
			}
			fieldChoices.put("isThirdPartyField", formField.isThirdpartyField());
			// The digest comes from the same FieldOptions as the options array, so it matches the
			// list that was returned.
			fieldChoices.put("optionsDigest", fieldOptions.getOptionsDigest());
		}
		return fieldChoices;
	}
	@Deprecated
	public static JSONArray getSelectFieldOptionValues(ZCFormField formField) throws Exception {
		// Same option query as getLimitedSelectFieldOptions but through getFieldOptions without a
		// phase limit, and it returns only the display values.
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE);
		formSelectFieldParams.setNotToUseFieldProperties();
		FieldOptions fieldOptions = QueryManager.getInstance().getFieldOptions(formSelectFieldParams);
		List<Option> fieldOp = fieldOptions.getOptions();
				
		JSONArray optionsArray = new JSONArray();
		for (Option option : fieldOp) {
			optionsArray.put(option.getDisplayValue());
		}
		return optionsArray;
	}

	/**
	 * Maps a numeric component type to a new bean carrying a localized display label and an
	 * internal name. Unknown types return null, while a null type returns an empty
	 * FormComponentBean.
	 */
	public static FormComponentBean getFormComponentBean(FormFieldDetailsBean formFieldDetailsBean) {
		FormComponentBean formComponentBean = null;
		// Labels come from the MessageResources bundle for the default locale through
		// PopulationUtil.getMessage.
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
		if (formFieldDetailsBean.getComponentType() != null) {
			switch (formFieldDetailsBean.getComponentType()) {
				case 1:
					formComponentBean = new SingleLineComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
					break;
				case 3:
					formComponentBean = new MultiLineComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.multiline", null), "Multi_Line");
					break;
				case 4:
					formComponentBean = new EmailComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.email", null), "Email");
					break;
				case 5:
					formComponentBean = new NumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.number", null), "Number");
					break;
				case 6:
					formComponentBean = new NumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.currency", null), "Currency");
					break;
				case 7:
					formComponentBean = new NumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.percent", null), "Percent");
					break;
				case 8:
					formComponentBean = new PhoneNumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.phonenumber", null), "Phone Number");
					break;
				case 9:
					formComponentBean = new DecisionBoxComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.decisionbox", null), "Decision_box");
					break;
				case 10:
					formComponentBean = new DateComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.date", null), "Date_field");
					break;
				case 11:
					formComponentBean = new TimeComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.time", null), "Time");
					break;
				case 14:
					formComponentBean = new PlainTextComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.addnotes", null), "plain");
					break;
				case 15:
					formComponentBean = new ScriptComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.formula", null), "Formula");
					break;
				case 18:
					formComponentBean = new FileUploadComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.fileupload", null), "File_upload");
					break;
				case 19:
					formComponentBean = new NumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.decimal", null), "Decimal");
					break;
				case 20:
					formComponentBean = new ImageComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.image", null), "Image");
					break;
				case 21:
					formComponentBean = new UrlComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.url", null), "Url");
					break;
				case 22:
					formComponentBean = new DateTimeComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.datetime", null), "Date_Time");
					break;
				case 24:
					formComponentBean = new RichTextComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.richtext", null), "Rich_Text");
					break;
				// The external module is checked before the external service, in the order 19, 18,
				// then services 1 and 3. If none match, the result stays null.
				case 25:
					if ((formFieldDetailsBean.getExternalModule() != null)
							&& formFieldDetailsBean.getExternalModule().intValue() == 19) {
						formComponentBean = new ExternalComponentBean(
								PopulationUtil.getMessage(rb, "zc.formedit.field.gapps", null), "Gapps");
					} else if ((formFieldDetailsBean.getExternalModule() != null)
							&& formFieldDetailsBean.getExternalModule().intValue() == 18) {
						formComponentBean = new ExternalComponentBean(
								PopulationUtil.getMessage(rb, "zc.formedit.field.zohocrm", null), "Zoho_CRM");
					} else if ((formFieldDetailsBean.getExternalService() != null)
							&& formFieldDetailsBean.getExternalService().intValue() == 1) {
						formComponentBean = new ExternalComponentBean(
								PopulationUtil.getMessage(rb, "zc.formedit.field.zohocrm", null), "Zoho_CRM");
					} else if ((formFieldDetailsBean.getExternalService() != null)
							&& formFieldDetailsBean.getExternalService().intValue() == 3) {
						formComponentBean = new ExternalComponentBean(
								PopulationUtil.getMessage(rb, "zc.formedit.field.sdpodfield", null), "SDP_OD");
					}
					break;
				case 30:
					formComponentBean = new SystemLookupComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.users", null), "users");
					break;
				case 31:
					formComponentBean = new AutoNumberComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.autonumber", null), "Auto_Number");
					break;
				case 32:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.lookup", null), "Lookup");
					break;
				case 33:
					formComponentBean = new GroupComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.name", null), "Name");
					break;
				case 34:
					formComponentBean = new GroupComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.address", null), "Address");
					break;
				case 35:
					formComponentBean = new SectionComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.section", null), "Section");
					break;
				case 36:
					formComponentBean = new ImageComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.signature", null), "Signature");
					break;
				case 37:
					formComponentBean = new IntegrationComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.external", null), "Integration");
					break;
				// Only link type 4 gets a bean, with fixed AR strings instead of a bundle label.
				// Any other link type returns null.
				case 39:
					if ((formFieldDetailsBean.getLinkFieldType() != null)
							&& (formFieldDetailsBean.getLinkFieldType().intValue() == 4)) {
						formComponentBean = new LinkComponentBean("AR", "AR");
					}
					break;
				case 41:
					// Built with fixed strings and no bundle lookup.
					formComponentBean = new SelectComponentBean("EXTERNAL_SELECT", "EXTERNAL_SELECT");
					break;
				case 61:
					formComponentBean = new ButtonComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.button", null), "Button");
					break;
				case 62:
					formComponentBean = new ButtonComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.submit", null), "SubForm_1");
					break;
				case 63:
					formComponentBean = new ButtonComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.reset", null), "Reset");
					break;
				case 64:
					formComponentBean = new ButtonComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.cancel", null), "Cancel");
					break;
				case 99:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.subform", null), "SubForm");
					break;
				// Each pair of codes, 100/1100 and 101/1101, builds the same Dropdown or Radio
				// bean.
				case 100:
				case 1100:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.dropdown", null), "Dropdown");
					break;
				case 101:
				case 1101:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.radio", null), "Radio");
					break;
				case 102:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.multiselect", null), "Multi_Select");
					break;
				case 103:
					formComponentBean = new RelatedFormComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.checkbox", null), "Checkbox");
					break;
				case 137:
					formComponentBean = new AudioComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.audio", null), "Audio");
					break;
				case 138:
					formComponentBean = new VideoComponentBean(
							PopulationUtil.getMessage(rb, "zc.formedit.field.video", null), "Video");
					break;
				default:
					break;
			}
		} else {
			// Only a missing component type reaches here. Callers can tell an unset type, which
			// gives an empty bean, from an unmapped type, which gives null.
			formComponentBean = new FormComponentBean(null, null);
		}
		return formComponentBean;
	}

	/**
	 * Loads the form bean, including its application bean, and attaches MessageResources to the
	 * application bean so later label lookups in the flow can use it.
	 */
	public static FormBean loadFormDetailsBean(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName) throws Exception{
		FormBean formBean = BeanCreationUtil.getFormBean(ownerZUID, appLinkName, formLinkName, subformFieldName, true);
		ApplicationBean appBean = formBean.getAppBean();
		appBean.setResourceBundle(ResourceBundle.getBundle("MessageResources"));
		formBean.setAppBean(appBean);
		return formBean;
	}

	/**
	 * Convenience overload: loads the form bean from the link names and then applies the same
	 * defaults as the overload below.
	 */
	public static void initializeAddFieldDependencies(String ownerZUID, String appLinkName, String formLinkName, String subformFieldName, FormComponentBean formComponentBean) throws Exception{
		FormBuilderUtil.initializeAddFieldDependencies(FormBuilderUtil.loadFormDetailsBean(ownerZUID, appLinkName, formLinkName, subformFieldName),
				formComponentBean, formLinkName, subformFieldName);
	}

	/**
	 * Links the new field bean to its form and sets type-based defaults before
	 * validateFieldAddition runs.
	 */
	public static void initializeAddFieldDependencies(FormBean formBean, FormComponentBean formComponentBean, String formLinkName, String subformFieldName) throws Exception{
		formComponentBean.setFormBean(formBean);
		// Type 20, which getFormComponentBean builds as the Image bean, defaults to allowing
		// gallery and camera switching.
		if (formComponentBean.getComponentType().intValue() == 20) {
			formComponentBean.setIsGallery(true);
			formComponentBean.setSwitchCamera(true);
		} else if (formComponentBean.getComponentType().intValue() == 15
				&& ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppLinkName())) {
			// Formula fields in Creator 5 apps with no formula type get type 1. An existing type
			// is kept.
			if (((ScriptComponentBean) formComponentBean).getFormulaFieldType() == null) {
				((ScriptComponentBean) formComponentBean).setFormulaFieldType(1);
			}
		} else if (formComponentBean.getComponentType().intValue() == 31) {
			// Type 31, the Auto_Number bean, is always made unique.
			formComponentBean.setIsUnique(true);
		}
		// For a field added inside a subform, the subform link name is set to the form holding the
		// subform field, which validateTableRowLength later uses to find that field.
		if (subformFieldName != null) {
			formComponentBean.setSubformLinkName(formLinkName);
			formComponentBean.setSubformFieldName(subformFieldName);
		}
	}

	//Add Field Error Detection starts

	public static JSONObject validateFieldAddition(FormComponentBean formComponentBean) throws Exception {
		// Each failing check overwrites ErrorCode, so the code from the last failing check is
		// returned. An empty object means the field can be added.
		JSONObject errorObj = new JSONObject();
		int compType = formComponentBean.getComponentType();
		//Admin Tool specific validations
		if (formComponentBean.isFromAdminTool() && (compType == 102 || compType == 103 //Multi select type not supported in Admin Tool
					|| compType == 99 || compType == 32 || compType == 15
					|| compType == 35 || compType == 14 || compType == 39
					|| compType == 37
					|| formComponentBean.getZiaType() != null)) {
			errorObj.put("ErrorCode", "UNSUPPORTEDFIELD");
		}
		// A subform field name means the field goes into a subform, which must be an inline form
		// and must not be one of the listed types.
		if (formComponentBean.getSubformFieldName() != null) {
			if (!FormEnums.FormCategory.isInlineForm(formComponentBean.getFormBean().getFormCategory())) {
				errorObj.put("ErrorCode", "EXISTINGSUBFORMADDFIELDERROR"); //Addition on existing subform
			} else if (compType == 99 || compType == 36 || compType == 18
						|| compType == 31 || compType == 15 //Unsupported field in subform
						|| compType == 35 || compType == 14 || compType == 30) {
				errorObj.put("ErrorCode", "UNSUPPORTEDFIELD");
			}
		}

		// maxLength must lie between 0 and the ceiling FieldPopulationUtil gives for the type,
		// inclusive.
		if (formComponentBean.getMaxLength() < 0 || formComponentBean.getMaxLength() > FieldPopulationUtil.getSupportedMaxLength(compType)) {
			errorObj.put("ErrorCode", "INVALIDMAXLENGTH");
		}

		validateFieldAddition(formComponentBean, errorObj, formComponentBean.getFormBean());
		
		return errorObj;
	}

	/**
	 * Runs form-level and type-specific checks in order. Each one may set ErrorCode, and a later
	 * one overwrites an earlier code.
	 */
	public static void validateFieldAddition(FormComponentBean formComponentBean, JSONObject errorObj, FormBean formBean) throws Exception {
		
		// The blocked-status check is skipped for Admin Tool callers. When it fails, none of the
		// checks below run.
		if (!formComponentBean.isFromAdminTool()) {
			boolean isRestricted = isFormStatusBlocked(formBean);
			if(isRestricted) {
				errorObj.put("ErrorCode", "FORMSTATUSBLOCKED");
				return;
			}
		}
		
		// isAdd is true here, so hybrid-app problems are reported in errorObj rather than thrown.
		validatenHybridAppOperation(formComponentBean, errorObj, true);
	
		validateLookupField(formComponentBean, errorObj);
		
		validateButton(formComponentBean, errorObj);
		
		validateIntegrationField(formComponentBean, errorObj);
		
		validateTableRowLength(formComponentBean, errorObj);
	}
	
	/**
	 * Applies only to hybrid applications. With isAdd, problems set UNSUPPORTEDHYBRIDAPPOPERATION
	 * in errorObj and return; otherwise they throw CreatorCustomException.
	 */
	public static void validatenHybridAppOperation(FormComponentBean formComponentBean, JSONObject errorObj, boolean isAdd) throws Exception {
		if(formComponentBean.getFormBean().getAppBean().isHybridApp()) {
			if(isAdd) {
				// Because && binds tighter than ||, the LinkComponentBean cast runs only for type
				// 39 components.
				if(formComponentBean.getComponentType().intValue() == 37 || formComponentBean.getZiaType()!=null
						|| formComponentBean.getComponentType().intValue() == 39 && ((LinkComponentBean)formComponentBean).getLinkFieldType() == 4) {
					errorObj.put("ErrorCode", "UNSUPPORTEDHYBRIDAPPOPERATION");
					return;
				}
			} else {
				// On edit, a file upload field with a browse option above 1 is rejected.
				if(formComponentBean.getComponentType().intValue() == 18  && ((FileUploadComponentBean)formComponentBean).getBrowseOption() > 1) {
					 throw new CreatorCustomException("ERROR:UNSUPPORTEDHYBRIDAPPOPERATION");
				}
			}
			// Lookup fields may show at most three display fields, and none of them may be of type
			// 30 or 22.
			if(formComponentBean.getComponentType().intValue() == 32) {
				RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) formComponentBean;
				if(relFormCompBean.getDisplayOptions().length > 3) {
					if(isAdd) {
						errorObj.put("ErrorCode", "UNSUPPORTEDHYBRIDAPPOPERATION");
						return;
					}
					throw new CreatorCustomException("ERROR:UNSUPPORTEDHYBRIDAPPOPERATION");
				}
				for(String displayField : relFormCompBean.getDisplayOptions()) {
					// Display names missing from the reference form return null and are skipped.
					FormComponentBean displayFormCompBean = relFormCompBean.getReferenceFormBean().getFormComponentBean(displayField);
					if(displayFormCompBean != null && (displayFormCompBean.getComponentType().intValue() == 30 || displayFormCompBean.getComponentType().intValue() == 22)) {
						if(isAdd) {
							errorObj.put("ErrorCode", "UNSUPPORTEDHYBRIDAPPOPERATION");
							return;
						}
						throw new CreatorCustomException("ERROR:UNSUPPORTEDHYBRIDAPPOPERATION");
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when the form's status has the block-field-addition flag set, and logs at
	 * SEVERE each time.
	 */
	public static boolean isFormStatusBlocked(FormBean formBean) throws Exception {
		if(FormEnums.FormStatus.isFeatureEnabled(FormEnums.FormStatus.BLOCK_FORM_FIELD_ADDITION.getNumValue(), Integer.valueOf(formBean.getFormStatus()))) {
			logger.log(Level.SEVERE, "Form status has been blocked from adding further fields!");
			return true;
		}
		return false;
	}

	/**
	 * For lookup fields only: a cross-application lookup must keep both applications in the same
	 * environment type, and the user must have edit access to the referenced application. A
	 * bidirectional partner must not have an unpublished delete.
	 */
	public static void validateLookupField(FormComponentBean formComponentBean, JSONObject errorObj) throws Exception {
		if (formComponentBean.getComponentType().intValue() == 32) {
			String curAppLinkName = formComponentBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = ((RelatedFormComponentBean) formComponentBean).getReferenceApplication();
			// Lookups with a blank reference application, or one pointing to the same application,
			// skip the cross-application checks.
			if (StringUtils.isNotBlank(refAppLinkName) && (!curAppLinkName.equals(refAppLinkName))) {
				boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
				boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
				EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;

				// Fails when exactly one side has an environment or the types differ. For example,
				// DEVELOPMENT with a non-environment reference fails, while two non-environment
				// applications pass.
				if (((curEnvType != null && !curEnvType.equals(refEnvType)) || (refEnvType != null && !refEnvType.equals(curEnvType)))) {
					logger.log(Level.SEVERE,"Cross environment relation not supported curAppLinkName:{0},refAppLinkName:{1}.",new Object[]{curAppLinkName,refAppLinkName});
					errorObj.put("ErrorCode", "CROSSENVIRONMENTRELATION");
					return;
				}

				Long refAppId = ((RelatedFormComponentBean) formComponentBean).getReferenceFormBean().getAppBean().getAppID();
				// The permission is checked for the logged-in user's ZUID, parsed as a Long.
				Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				if (!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)) {
					logger.log(Level.SEVERE,"The userZuid - {0,e} doesn't have editMode permission for appId-{1}.",new Object[]{zuid,refAppId});
					errorObj.put("ErrorCode", "NOTPERMITTEDAPP");
					return;
				}
			}
			
			RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) formComponentBean;
			// The partner field is found by name on the reference form. If it is missing, the
			// bidirectional check is skipped.
			if (relFormCompBean.getBidirectionalField() != null) {
				RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) relFormCompBean.getReferenceFormBean().getFormComponentBean(relFormCompBean.getBidirectionalField());
				if (refFormCompBean != null && FieldValidator.isBidirLookupDeleteNotPublished(refFormCompBean.getFormComponentId(), relFormCompBean.getFormBean().getAppBean().getAppID())) { // Delete Bidir Lookup on refForm not published
					errorObj.put("ErrorCode", "BIDIRLOOKUPDELETENOTPUBLISHED"); //Publish required on Bidirectional Lookup delete
					return;
				}
			}
		}
	}

	/**
	 * Enforces button rules by component type. Type 62 can never be added, 63 and 64 may appear at
	 * most once per form, and 61 is allowed only on stateless forms.
	 */
	public static void validateButton(FormComponentBean formComponentBean, JSONObject errorObj) {
		int compType = formComponentBean.getComponentType();
		FormBean formBean = formComponentBean.getFormBean();
		if (compType == 62) {
			logger.log(Level.SEVERE,"Add support is not given for Submit buttonType");
			errorObj.put("ErrorCode", "SUBMITBUTTONADD"); //Add support is not given for Submit button
			return;
		} else if (compType == 63 || compType == 64) {
			// Cancel (64) is rejected on stateless forms before the duplicate check.
			if (compType == 64 && (formBean.isStatelessForm())) {
				logger.log(Level.SEVERE,"Cancel button is not supported in Stateless form");
				errorObj.put("ErrorCode", "CANCELBUTTONNOTSUPPORTED"); //Cancel button is not supported in Stateless form
				return;
			}

			// Compares existing button types with compType, so button types share the
			// component-type numbering.
			HashMap<String,FormComponentBean> formComps = formBean.getFormComponents();
			for (String labelName : formComps.keySet()) {
				FormComponentBean fcBean = formComps.get(labelName);
				if (fcBean != null && fcBean instanceof ButtonComponentBean) {
					ButtonComponentBean buttonBean = ((ButtonComponentBean) fcBean);
					if (buttonBean != null && compType == buttonBean.getButtonType().intValue()) {
						logger.log(Level.SEVERE,"Button Type already exists-" + compType);
						errorObj.put("ErrorCode", "BUTTONALREADYEXISTS"); // Only one Reset or Cancel button is allowed per form
						return;
					}
				}
			}
		} else if (compType == 61 && !formBean.isStatelessForm()) {
			logger.log(Level.SEVERE,"Button type is not supported in Stateful form");
			errorObj.put("ErrorCode", "BUTTONNOTSUPPORTED");
			return;
		}
	}

	/**
	 * For integration fields that name a data source, requires a connected data source whose
	 * connector resource allows field creation.
	 */
	public static void validateIntegrationField(FormComponentBean formComponentBean, JSONObject errorObj) throws Exception {
		if (formComponentBean.getComponentType().intValue() == 37) {
			IntegrationComponentBean integComponentBean = ((IntegrationComponentBean) formComponentBean);
			// An empty data-source link name skips both checks.
			if (StringUtils.isNotEmpty(integComponentBean.getDataSourceLinkName())) {
				ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());
				if (!datasource.getConnection().isConnected()) {
					errorObj.put("ErrorCode", "DATASOURCECONAUTHREQUIRED");
					return;
				}

				ZCConnector conn = datasource.getConnection().getConnector();
				// Visibility is looked up through the data source's API link name and its
				// dynamic-module flag.
				if (!conn.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).isSupported(ZCConnector.ResourceVisibility.FIELD_CREATION)) {
					errorObj.put("ErrorCode", "DATASOURCEVISIBILITYNOTSUPPORTED");
					return;
				}
			}
		}

	}

	/**
	 * Copies the connector's version id onto an integration field bean. Unlike
	 * validateIntegrationField, it does not check for an empty data-source link name, so one must
	 * be set.
	 */
	public static void populateIntegrationFieldProperties(FormComponentBean formComponentBean) throws Exception {
		if (formComponentBean.getComponentType().intValue() == 37) {
			IntegrationComponentBean integComponentBean = ((IntegrationComponentBean) formComponentBean);
			ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());
			ZCConnector connector = datasource.getConnection().getConnector();
			integComponentBean.setConnectorId(connector.getVersionId());
		}
	}

	/**
	 * On MySQL, checks whether adding the field would exceed the stored row size of the form's
	 * table. For IDE apps it also checks the target application's table, counting fields added
	 * since the last publish.
	 */
	public static void validateTableRowLength(FormComponentBean formComponentBean, JSONObject errorObj) throws Exception{
		FormBean formBean = formComponentBean.getFormBean();
		ApplicationBean appBean = formBean.getAppBean();
		String subformFieldName = formComponentBean.getSubformFieldName();
		// Buttons, stateless forms and forms without a table name are not checked.
		if(ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean) && !formBean.isStatelessForm() && StringUtils.isNotBlank(formBean.getTableName())) {
			float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
			float currentFieldColumnSize;
			if (formComponentBean.getComponentType().intValue() == 15) {
				ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
				Integer formulaFieldType;
				try {
					// Formula storage follows the formula's data type. If the type cannot be
					// found, it falls back to type 3 and records that on the bean.
					formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean)).getIntValue();
				} catch(Exception ex) {
					formulaFieldType = 3;
					scriptCompBean.setFormulaFieldType(3);
				}
				// The size is computed with a length of 255. When a type-1 formula does not fit,
				// it is downgraded to type 3 and the size is computed again without a length.
				currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType.intValue(), formComponentBean.getLabelName(), Integer.valueOf(255), false, false, 4, true);
				if(formulaFieldType.intValue() == 1 && FormPopulationUtil.isRowLimitExceeded(tableRowLength, currentFieldColumnSize)) {
					currentFieldColumnSize = FormPopulationUtil.getColumnSize(3, formComponentBean.getLabelName(), null, false, false, 4, true);
					scriptCompBean.setFormulaFieldType(3);
				}
			} else {
				currentFieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
			}
			if(FormPopulationUtil.isRowLimitExceeded(tableRowLength, currentFieldColumnSize)) { //Storage Space full
				// Space left below 65535. For a row length of 65000 this is 535, which decides the
				// field types listed as not addable.
				float availableSpace = 65535.0F - tableRowLength;
				boolean isC6Account = SpaceUtil.isC6Account();
				// Fields cannot be added due to lack of space
				String context = formComponentBean.isFromAdminTool() ? "AdminTool" : "FormBuilder";
				logger.log(Level.SEVERE,"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true, isFieldUpdate:false,  AppType:{1}, Context:{2}", new Object[]{isC6Account,FormPopulationUtil.getAppType(appBean.getAppID(), isC6Account),context});
				errorObj.put("ErrorCode", "ROWLIMITERROR");
				errorObj.put("fieldTypes", FormPopulationUtil.getFieldTypesCannotBeAdded(availableSpace));
				return;
			} else if(EnvironmentUtil.isIdeApp(appBean.getAppLinkName())) {
				Long compId = null;
				// Inside a subform, the target table is found by the subform field's component id
				// in the holding form. Otherwise it is found by the form id.
				if(subformFieldName != null) {
					compId = appBean.getFormBean(formComponentBean.getSubformLinkName()).getFormComponentBean(subformFieldName).getFormComponentId();
				} else {
					compId = formBean.getFormID();
				}
				// When no target table name is found, the IDE check is skipped.
				String tableName = PackageUtil.getTargetAppTableName(appBean.getAppID(), compId, subformFieldName != null);
				if (StringUtils.isNotBlank(tableName)) {
					float refTableSize = FormPopulationUtil.getTableRowLength(tableName);
					List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(appBean.getAppID(), formBean.getFormID());
					// Sizes of fields added after the last publish are measured on the current
					// form's table and added to the new field's size.
					float yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(formBean.getTableName(), yetToPublishFields);
					if (FormPopulationUtil.isRowLimitExceeded(refTableSize, currentFieldColumnSize + yetToPublishFieldsSize)) {
						errorObj.put("ErrorCode", "DEVAPPROWLIMIT");
						return;
					}
				}
			}
		}
	}
	
	// Add Field Error Detection ends
	
	
	public static JSONObject containSensitiveDisplayName(FormBean formBean, String newFieldDisplayName) throws Exception {
		// Only public forms are screened. Returns null when the name passes or the form is not
		// public, and otherwise returns an error object.
		boolean isPublic = FormValidator.isPublicForm(formBean);
		if(isPublic) {
				Set<String> modifiedFormComps = new HashSet<>();
				modifiedFormComps.add(newFieldDisplayName);
				// The name is checked as a one-element set, and the returned set is searched for
				// it to decide whether it is restricted.
				modifiedFormComps = PopulationUtil.hasRestrictedName(modifiedFormComps);
				logger.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");
				if(modifiedFormComps.contains(newFieldDisplayName)) {
					logger.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ", new Object[] {formBean.getFormLinkName(), formBean.getAppBean().getAppLinkName(), modifiedFormComps});
					JSONObject jobj = new JSONObject();
					// The offending name is HTML-encoded before it goes into the JSON error.
					jobj.put("ERROR: SENSITIVEFIELD", IAMEncoder.encodeHTML(newFieldDisplayName));
					return jobj;
				}
			}
		return null;
	}

	/**
	 * Fills configDetails with the fields available for lookup pass-parameter mapping, in
	 * sequence-number order, under ref_form_fields for the referenced form or base_form_fields for
	 * the lookup's own form.
	 */
	public static void getLookupPassParamSupportedFields(ZCFormField lookupField, boolean isRefForm, JSONObject configDetails) throws Exception {
		JSONArray formFields = new JSONArray();
		HashMap<Long, Long> mappedFields = new HashMap<Long, Long>();
		ZCForm form;
		// For the referenced form, the existing mappings are loaded as a map from target field id
		// to source field id.
		if (isRefForm) {
			form = lookupField.getRefForm();
			if (lookupField.getFormSelectPropertiesEntity() != null) {
				Iterator<Form_Select_Pass_Parameter> passParameters = lookupField.getFormSelectPassParameterEntities();
				// Set only when pass-parameter properties exist, so the key may be absent.
				configDetails.put("has_mapping_fields", passParameters.hasNext());
				while (passParameters.hasNext()) {
					Form_Select_Pass_Parameter passParameter = passParameters.next();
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
			// Excluded component types, subform fields and Zia fields are left out.
			if (!Fields.lookupPassParamExcludedFields.contains(field.getComponentType().getIntValue()) && !field.isSubForm() & !field.isZiaField()) {
				// A non-multi-select bidirectional lookup that points back to the lookup's form is
				// hidden, unless it is already mapped, in which case it is shown disabled.
				if (isRefForm && field.isLookupField() && field.isBidirectionalLookup() && field.getDisplayType() != 102
						&& field.getDisplayType() != 103 && field.getRefForm().getFormId().equals(lookupField.getFormId())) {
					if (!mappedFields.containsKey(field.getFormComponentId())) {
						continue;
					} else {
						fieldJson.put("is_disabled", true);
					}
				} 
				fieldJson.put("label_name", field.getLabelName());
				fieldJson.put("display_name", field.getDisplayName());
				// Composite fields list their sub-fields with formatted label names. Each
				// sub-field carries its own mapping, looked up on the lookup's form by source
				// field id.
				if (field.isCompositeField()) {
					JSONArray subFields = new JSONArray();
					for (ZCFormField subField : field.getCompositeGroupFields().values()) {
						JSONObject subFieldJson = new JSONObject();
						subFieldJson.put("label_name", ZCFormFieldWrapper.getFormattedLabelName(subField));
						subFieldJson.put("display_name", subField.getDisplayName());
						subFields.put(subFieldJson);
						if (isRefForm && mappedFields.containsKey(subField.getFormComponentId())) {
							subFieldJson.put("mapping_field", ZCFormFieldWrapper.getFormattedLabelName(lookupField.getForm().getFormField(mappedFields.get(subField.getFormComponentId()))));
							subFieldJson.put("is_mapped_field", true);
						}
					}
					fieldJson.put("has_sub_fields", true);
					fieldJson.put("sub_fields", subFields);
				}
				// The mapping_field label is taken from the lookup's own form, because mappings
				// point from the referenced form back to the base form.
				if (isRefForm && mappedFields.containsKey(field.getFormComponentId())) {
					fieldJson.put("mapping_field", ZCFormFieldWrapper.getFormattedLabelName(lookupField.getForm().getFormField(mappedFields.get(field.getFormComponentId()))));
					fieldJson.put("is_mapped_field", true);
				}
				formFields.put(fieldJson);
			}
		}
		configDetails.put(isRefForm ? "ref_form_fields" : "base_form_fields", formFields);
	}
}
