/*
 * Stores and maintains the scheduling record of form-driven scheduled workflows. create inserts a
 * new App_Workflow_Form_Events row built from a ScheduleWorkflowBean, update rewrites the existing
 * row for the same workflow, delete hands the workflow to PopulationBean, and changeStatus writes
 * STATUS into App_Workflows. Start and end offsets become signed day counts (weeks times seven)
 * for date components; other components get a lapse type plus either a "units:unit" string or a
 * delay-field reference. After the row is written, ScheduleJobProcessor creates, updates or
 * toggles the scheduled jobs, and receives ADLM post-process data when the app bean reports an
 * update.
 */
package com.zoho.creator.scheduler.workflow;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no state besides the logger; each method looks the application and workflow up again by
 * link name through MetaManagerBeanImpl.
 */
public class FormSchedule extends ScheduleWF {
	private static final Logger LOGGER = Logger.getLogger(FormSchedule.class.getName());

	@Override
	public ZCWorkflows create(ScheduleWorkflowBean scheduleBean) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow creation START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		// Parsing "HH:mm:ss" yields a Date on 1 January 1970 in the JVM default zone, so
		// EVENT_TIME holds time-of-day milliseconds shifted by that zone; with a UTC JVM,
		// "09:30:00" stores 34200000.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		PopulationUtil.createBlankScheduleWorkflow(app, scheduleBean);
		// The application is fetched again after the blank workflow is created, so the getWorkflow
		// call below runs on the object read after creation rather than the one read before it.
		app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		// A null or non-numeric repeat throws NumberFormatException here, after the blank workflow
		// has already been created and before any event row is written.
		int repeat = Integer.parseInt(scheduleBean.getRepeat());
		String formName = scheduleBean.getFormName();
		String dateField = scheduleBean.getDateField();
		ZCForm form = app.getForm(formName);
		Row formEventRow = new Row("App_Workflow_Form_Events");

		formEventRow.set("WORKFLOW_ID", workflow.getWorkflowId());
		formEventRow.set("FORM_ID", form.getFormId());
		formEventRow.set("CRITERIA_ID", scheduleBean.getCriteriaId());
		formEventRow.set("HAS_LIVE_VARIABLE", scheduleBean.getHasLiveVariable());
		if (!StringUtils.isEmpty(dateField)) {
			formEventRow.set("FORM_COMPONENT_ID", form.getFormComponentByLabelName(dateField).getFormComponentId());
		}
		String eventTime = scheduleBean.getEventTime();
		Date parsedTime = null;

		if ((eventTime != null) && (!(eventTime.equals("")))) {
			parsedTime = timeFormat.parse(eventTime);
			formEventRow.set("EVENT_TIME", Long.valueOf(parsedTime.getTime()));
		}
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance()
				.getFormField(form.getFormComponentByLabelName(dateField).getFormComponentId());

		// TYPE is 1 for DATE components and 2 for every other type; update later branches on this
		// stored TYPE to choose between day offsets and lapse settings.
		boolean isDateField = (field.getComponentType().equals(ZCDBFormField.ComponentType.DATE)) ? true : false;
		int type = field.getComponentType().equals(ZCDBFormField.ComponentType.DATE) ? 1 : 2;
		String adjustment = scheduleBean.getStartAdjustment();
		int adjDays = 0;

		// With a null or "none" start adjustment, ADJUSTMENT stays 0 and LAPSE_TYPE is never set
		// on the new row.
		if ((adjustment != null) && (!(adjustment.equals("none")))) {
			if (isDateField) {
				String dueDelay = scheduleBean.getDueDelay();
				String dueDelayUnit = scheduleBean.getDueDelayUnit();
				int multiplierWeight = 1;

				// Any unit other than "weeks" keeps a weight of 1, so the delay counts as days;
				// for example, " 2 " weeks with "before" gives -(2 * 7) = -14.
				if (dueDelayUnit.equals("days")) {
					multiplierWeight = 1;
				} else if (dueDelayUnit.equals("weeks")) {
					multiplierWeight = 7;
				}
				if (adjustment.equals("after")) {
					adjDays = Integer.parseInt(dueDelay.trim()) * multiplierWeight;
				} else if (adjustment.equals("before")) {
					adjDays = -(Integer.parseInt(dueDelay.trim()) * multiplierWeight);
				}
			}/* 0- optional, 1-before, 2-after, 3-before field, 4-after field */
			else {
				// Codes follow the comment above; in create, "before" and "after" become 3 and 4
				// when a delay text field is supplied, so a field reference takes precedence over
				// a typed delay.
				String delayTextField = scheduleBean.getDelayTxtField();
				int lapseType = 0;
				switch (adjustment) {
				case "before":
					lapseType = 1;
					if (!StringUtils.isEmpty(delayTextField)) {
						lapseType = 3;
					}
					break;
				case "after":
					lapseType = 2;
					if (!StringUtils.isEmpty(delayTextField)) {
						lapseType = 4;
					}
					break;
				case "beforefield":
					lapseType = 3;
					break;
				case "afterfield":
					lapseType = 4;
					break;
				default:
					break;
				}
				// An unrecognised adjustment string leaves lapseType at 0, which still goes down
				// the fixed-offset path below and parses dueDelay.
				formEventRow.set("LAPSE_TYPE", Integer.valueOf(lapseType));
				// Types 0 to 2 store a fixed offset string; types 3 and 4 store the component id
				// of the form field that holds the delay.
				if (lapseType <= 2) {
					String dueDelay = scheduleBean.getDueDelay();
					String dueDelayUnit = scheduleBean.getDueDelayUnit();
					int multiplierWeight = 1;
					if (dueDelayUnit != null) {
						if (dueDelayUnit.equals("days")) {
							multiplierWeight = 1;
						} else if (dueDelayUnit.equals("weeks")) {
							multiplierWeight = 7;
						}
					}
					// Weeks become days before the suffix is chosen: "3" weeks gives "21:days",
					// "90" with "mins" gives "90:minutes", and an unrecognised unit leaves a bare
					// number such as "5".
					int units = Integer.parseInt(dueDelay.trim()) * multiplierWeight;
					String lapseTypeStr = "";
					// defaultString turns a null unit into "", because a switch on a null String
					// throws NullPointerException.
					switch (StringUtils.defaultString(dueDelayUnit)) {
					case "minutes":
					case "mins":
						lapseTypeStr = ":minutes";
						break;
					case "hours":
						lapseTypeStr = ":hours";
						break;
					case "days":
					case "weeks":
						lapseTypeStr = ":days";
						break;
					default:
						break;
					}
					formEventRow.set("LAPSE_TIME_STR", units + lapseTypeStr);
				} else {
					// When no component has that label, LAPSE_TIME_FIELD is left unset.
					Form_Component delayFormComponent = form.getFormComponentByLabelName(delayTextField);
					if (delayFormComponent != null) {
						formEventRow.set("LAPSE_TIME_FIELD", delayFormComponent.getFormComponentId());
					}
				}
			}

		}

		// Always written; for non-date components adjDays is still 0 because only the date branch
		// changes it.
		formEventRow.set("ADJUSTMENT", Integer.valueOf(adjDays));
		// Reset so the end-date offset is computed from zero and not from the start offset.
		adjDays = 0;

		String endAdjustment = scheduleBean.getEndAdjustment();

		// End offsets apply only to repeating schedules; with repeat 0, END_DATE_ADJUSTMENT is
		// written as 0.
		if ((repeat != 0) && (endAdjustment != null) && (!(endAdjustment.equals("none")))) {
			String endDueDelay = scheduleBean.getEndDueDelay();
			String endDueDelayUnit = scheduleBean.getEndDueDelayUnit();
			int multiplierWeight = 1;

			if (endDueDelayUnit.equals("days")) {
				multiplierWeight = 1;
			} else if (endDueDelayUnit.equals("weeks")) {
				multiplierWeight = 7;
			}
			if (endAdjustment.equals("after")) {
				adjDays = Integer.parseInt(endDueDelay.trim()) * multiplierWeight;
			} else if (endAdjustment.equals("before")) {
				adjDays = -(Integer.parseInt(endDueDelay.trim()) * multiplierWeight);
			}

		}

		formEventRow.set("END_DATE_ADJUSTMENT", Integer.valueOf(adjDays));

		String endDateField = scheduleBean.getEndDateField();

		// The end-date component is recorded only when the schedule repeats and an end field label
		// was given.
		if ((!(StringUtils.isEmpty(endDateField))) && (repeat != 0)) {
			formEventRow.set("END_DATE_COMPONENT_ID",
					form.getFormComponentByLabelName(endDateField).getFormComponentId());
		}

		formEventRow.set("REPEAT", Integer.valueOf(repeat));
		formEventRow.set("TYPE", Integer.valueOf(type));
		// An empty bean time zone falls back to the application's time zone.
		if (scheduleBean.getTimeZone().isEmpty()) {
			formEventRow.set("TIMEZONE", app.getTimeZone());
		} else {
			formEventRow.set("TIMEZONE", scheduleBean.getTimeZone());
		}

		DataObject dob = DataAccess.constructDataObject();

		dob.addRow(formEventRow);
		// The new row is inserted through a single persistence update on a freshly built
		// DataObject.
		ZohoCreatorUtil.getPersistence().update(dob);
		LOGGER.log(Level.SEVERE, "IS_IMPORT :: {0}, IS_IMPORT_FROM_DEFENITION :: {1}",
				new Object[] { scheduleBean.isImport(), scheduleBean.isImportFromDefinitions() });
		DelugeAppBean appBean = (DelugeAppBean) scheduleBean.getAppBean();

		// Jobs are created for non-import calls, definition imports and ADLM updates; any other
		// import writes only the event row and creates no jobs.
		if (!scheduleBean.isImport() || scheduleBean.isImportFromDefinitions()
				|| ((appBean != null) && (appBean.isUpdate()))) {
			ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow.getWorkflowId());
			// ADLM publish mode also requires an app data-source context; the post-process data
			// comes from the publish meta bean's queue object.
			if ((appBean != null) && (appBean.isUpdate()) && (appBean.getAppDSContext() != null)) {
				schedJobProcessor.setIsADLMPublish(true);
				schedJobProcessor.setPostProcessDataMap(
						appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
			}
			schedJobProcessor.createSchedules();
		}

		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow creation END");
		return workflow;
	}

	/**
	 * Rewrites the workflow's existing event row in place from the bean, then updates its jobs if
	 * the workflow's status allows and ScheduleWorkflowUtil reports that a schedule drop is
	 * needed.
	 */
	@Override
	public void update(ScheduleWorkflowBean scheduleBean) throws Exception {
		
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow update START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		// Read from the workflow object fetched at the start; its TYPE picks the branch below and
		// its repeat is later passed to the job processor as the old repeat.
		App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
		SelectQuery eventQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Events"));
		eventQuery.addSelectColumn(new Column(null, "*"));
		// Selects every column of the event rows whose WORKFLOW_ID matches; getRow below takes the
		// row of that table from the result.
		eventQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflow_Form_Events", "WORKFLOW_ID"),
				workflow.getWorkflowId(), 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(eventQuery);
		Row eventRow = dob.getRow("App_Workflow_Form_Events");
		int repeat = Integer.parseInt(scheduleBean.getRepeat());
		ZCForm form = app.getForm(workflow.getFormName());
		String adjustment = scheduleBean.getStartAdjustment();
		int adjustDays = 0;
		int lapseType = 0;

		// adjustment is dereferenced without a null check here, so the bean must always carry a
		// start adjustment on update.
		if (!(adjustment.equals("none"))) {
			// The branch follows the TYPE stored at creation, not the current component type of
			// the field.
			if (formEvent.getType().intValue() == 1) { // Date-based
				String duedelay = scheduleBean.getDueDelay();
				String dueDelayUnit = scheduleBean.getDueDelayUnit();
				int daysAsUnit = 1;

				if (dueDelayUnit.equals("days")) {
					daysAsUnit = 1;
				} else if (dueDelayUnit.equals("weeks")) {
					daysAsUnit = 7;
				}
				if (adjustment.equals("after")) {
					adjustDays = Integer.parseInt(duedelay.trim()) * daysAsUnit;
				} else if (adjustment.equals("before")) {
					adjustDays = -(Integer.parseInt(duedelay.trim()) * daysAsUnit);
				}
			} else {/* 0- optional, 1-before, 2-after, 3-before field, 4-after field */
				// Here the mapping uses only the adjustment string: "before" stays 1 and "after"
				// stays 2 even when a delay text field is supplied.
				switch (adjustment) {
				case "before":
					lapseType = 1;
					break;
				case "after":
					lapseType = 2;
					break;
				case "beforefield":
					lapseType = 3;
					break;
				case "afterfield":
					lapseType = 4;
					break;
				default:
					break;
				}
				eventRow.set("LAPSE_TYPE", Integer.valueOf(lapseType));
				if (lapseType <= 2) {
					String duedelay = scheduleBean.getDueDelay();
					String dueDelayUnit = scheduleBean.getDueDelayUnit();
					int daysAsUnit = 1;

					if (dueDelayUnit.equals("days")) {
						daysAsUnit = 1;
					} else if (dueDelayUnit.equals("weeks")) {
						daysAsUnit = 7;
					}
					int units = Integer.parseInt(duedelay.trim()) * daysAsUnit;
					String lapseTypeStr = "";
					// Same suffix rules as in create: "2" weeks gives "14:days".
					switch (dueDelayUnit) {
					case "minutes":
					case "mins":
						lapseTypeStr = ":minutes";
						break;
					case "hours":
						lapseTypeStr = ":hours";
						break;
					case "days":
					case "weeks":
						lapseTypeStr = ":days";
						break;
					default:
						break;
					}
					eventRow.set("LAPSE_TIME_STR", units + lapseTypeStr);
				} else {
					String delayTextField = scheduleBean.getDelayTxtField();
					Form_Component delayFormComponent = form.getFormComponentByLabelName(delayTextField);
					if (delayFormComponent != null) {
						eventRow.set("LAPSE_TIME_FIELD", delayFormComponent.getFormComponentId());
					}
				}
			}
		}
		eventRow.set("ADJUSTMENT", Integer.valueOf(adjustDays));
		// For date-based rows or an unrecognised adjustment, the lapse string is cleared and
		// LAPSE_TYPE reset to 0 so a previous lapse setting does not remain.
		if (lapseType == 0) {
			eventRow.set("LAPSE_TIME_STR", null);
			eventRow.set("LAPSE_TYPE", Integer.valueOf(lapseType));
		}
		int endAdjustDays = 0;

		// Stays null unless the schedule repeats and names an end field, so END_DATE_COMPONENT_ID
		// is cleared in every other case.
		Long endDateComponentId = null;

		String endDateField = scheduleBean.getEndDateField();

		eventRow.set("REPEAT", Integer.valueOf(repeat));
		if ((repeat != 0) && (!(StringUtils.isEmpty(endDateField)))) {
			endDateComponentId = form.getFormComponentByLabelName(endDateField).getFormComponentId();
			String endAdjustment = scheduleBean.getEndAdjustment();
			if (!(endAdjustment.equals("none"))) {
				String endduedelay = scheduleBean.getEndDueDelay();
				String endDueDelayUnit = scheduleBean.getEndDueDelayUnit();
				int daysAsUnit = 1;

				if (endDueDelayUnit.equals("days")) {
					daysAsUnit = 1;
				} else if (endDueDelayUnit.equals("weeks")) {
					daysAsUnit = 7;
				}
				if (endAdjustment.equals("after")) {
					endAdjustDays = Integer.parseInt(endduedelay.trim()) * daysAsUnit;
				} else if (endAdjustment.equals("before")) {
					endAdjustDays = -(Integer.parseInt(endduedelay.trim()) * daysAsUnit);
				}
			}
		}

		eventRow.set("END_DATE_COMPONENT_ID", endDateComponentId);
		eventRow.set("END_DATE_ADJUSTMENT", Integer.valueOf(endAdjustDays));
		eventRow.set("CRITERIA_ID", scheduleBean.getCriteriaId());
		eventRow.set("HAS_LIVE_VARIABLE", scheduleBean.getHasLiveVariable());
		if (scheduleBean.getTimeZone().isEmpty()) {
			eventRow.set("TIMEZONE", app.getTimeZone());
		} else {
			eventRow.set("TIMEZONE", scheduleBean.getTimeZone());
		}
		Date parsedTime = null;
		String eventTime = scheduleBean.getEventTime();

		// An empty event time leaves the stored EVENT_TIME unchanged.
		if ((eventTime != null) && (!(eventTime.equals("")))) {
			parsedTime = timeFormat.parse(eventTime);
			eventRow.set("EVENT_TIME", Long.valueOf(parsedTime.getTime()));
		}

		// The row is marked updated in its DataObject before the persistence call so the changes
		// are written to the existing record.
		dob.updateRow(eventRow);
		ZohoCreatorUtil.getPersistence().update(dob);

		// Jobs are revisited only when workflow status is neither 0 nor 4, and then only if a drop
		// is reported as needed.
		if (workflow.getStatus() != 0 && workflow.getStatus() != 4) {
			boolean isSchedDropNeeded = ScheduleWorkflowUtil.isScheduleDropNeeded(scheduleBean, workflow);
			int oldScheduleRepeat = workflow.getFormEventEntity().getRepeat();
			LOGGER.log(Level.SEVERE, "IS DROP NEEDED :: {0}", isSchedDropNeeded);
			if (isSchedDropNeeded) {
				LOGGER.log(Level.SEVERE, "IS_IMPORT :: {0}, IS_IMPORT_FROM_DEFENITION :: {1}",
						new Object[] { scheduleBean.isImport(), scheduleBean.isImportFromDefinitions() });
				ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow.getWorkflowId());
				// The processor receives the repeat from the workflow object read at the start of
				// the method.
				schedJobProcessor.setOldRepeat(oldScheduleRepeat);
				DelugeAppBean appBean = (DelugeAppBean) scheduleBean.getAppBean();
				if ((appBean != null) && (appBean.isUpdate())) {
					schedJobProcessor.setIsADLMPublish(true);
					schedJobProcessor.setPostProcessDataMap(
							appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
				}
				schedJobProcessor.updateSchedules();
			}
		}

		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow update END");
	}

	/**
	 * Deletion is delegated to PopulationBean; this method does not call ScheduleJobProcessor
	 * itself.
	 */
	@Override
	public void delete(ScheduleWorkflowBean scheduleBean) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow delete START");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app.getWorkflow(scheduleBean.getWorkflowLinkName());
		PopulationBean populationBean = PopulationBeanImpl.getInstance();

		populationBean.deleteWorkflow(workflow);
		LOGGER.log(Level.SEVERE, "[C5 WORKFLOW] - Form Schedule - Workflow delete END");
	}

	/**
	 * Enabling (status 1) is refused when the plan lacks the scheduler feature. Any other
	 * exception is logged and not rethrown, so callers see only plan-limit failures; the status
	 * write, job status change and form time update all sit inside the same try block.
	 */
	@Override
	public void changeStatus(ScheduleWorkflowBean schedWfBean) throws Exception {
		try {
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(schedWfBean.getAppLinkName());
			ZCWorkflows workflow = zcApp.getWorkflow(schedWfBean.getWorkflowLinkName());
			if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE)
					&& 1 == schedWfBean.getStatus()) {
				throw new ScheduleConfigureException("Cannot enable the schedule. Kindly upgrade your plan");
			}
			SelectQuery sq = new SelectQueryImpl(new Table("App_Workflows"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
			// Only STATUS is changed on the fetched workflow row before it is written back.
			Row wfRow = dob.getRow("App_Workflows");
			wfRow.set("STATUS", schedWfBean.getStatus());
			dob.updateRow(wfRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// Job status is changed only for workflows whose schedule is migrated; others get just
			// the STATUS column change.
			if (workflow.isScheduleMigrated()) {
				ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow);
				DelugeAppBean appBean = (DelugeAppBean) schedWfBean.getAppBean();
				if ((appBean != null) && (appBean.isUpdate())) {
					schedJobProcessor.setIsADLMPublish(true);
					schedJobProcessor.setPostProcessDataMap(
							appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData());
				}
				schedJobProcessor.changeScheduleWFStatus(schedWfBean.getStatus());
			}
			// Touches the modified time of the workflow's form, when it has one, after the status
			// change.
			if (workflow.getFormId() != null) {
				TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId().longValue());
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(),ex);
			if (ex instanceof ScheduleConfigureException) {
				throw ex;
			}
		}
	}
}
