/*
 * Handles approval components after a package install. executeDataLayer creates approval tables
 * for each newly added form. populateSchedules records one scheduled task input per modified
 * approval, with inputs that describe the operation. triggerSchedule later looks up the schedule
 * stored for the apps and creates a job for it. hasSchedules tells the caller whether such
 * schedules exist and treats errors as a yes. Each scheduler lookup or creation first sets the
 * APPROVAL module type so it applies to approval schedules, and the integration, revert,
 * non-reversible and migration hooks are empty.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.approval.ApprovalModifiedData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApprovalPostInstallProcessor implements PostInstallationProcessor {

	private static final Logger LOGGER = Logger.getLogger(ApprovalPostInstallProcessor.class.getName());

	@Override
	public void executeIntegrationLayer(Object postProcessCompMeta, DataLoader dataLoader) throws Exception {

	}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {

	}

	@Override
	public void executeDataLayer(Object postProcessCompMeta) throws Exception {
		// The meta must be an ApprovalPostProcessData or the cast throws. No null check is made
		// here, unlike populateSchedules, so getNewApprovalforms must return a map. Only the
		// values are used; every form id in every set gets its tables.
		ApprovalPostProcessData approvalData = (ApprovalPostProcessData) postProcessCompMeta;
		LinkedHashMap<Long, Set<Long>> newApprovalforms = approvalData.getNewApprovalforms();
		Iterator<Entry<Long, Set<Long>>> ittr = newApprovalforms.entrySet().iterator();
		while (ittr.hasNext()) {
			Entry<Long, Set<Long>> entry = ittr.next();
			Set<Long> formList = entry.getValue();
			Iterator<Long> itr = formList.iterator();
			while (itr.hasNext()) {
				Long formId = itr.next();
				// The form is resolved by id through MetaManagerBeanImpl and cast to ZCForm before
				// its approval tables are created.
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				ApprovalUtil.createApprovalTables(form);
			}
		}

	}

	@Override
	public void revert(Object postProcessCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLoader) {

	}

	@Override
	public void executeNonReversibleLayer(Object postProcessCompMeta) {

	}

	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		// Starts at true, and the catch also sets true, so a failed check makes the caller treat
		// schedules as present rather than skip them.
		boolean hasSystemSchedule = true;
		try {
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.setModuleType(AppPublishSystemSchedule.ModuleType.APPROVAL.getValue());
			hasSystemSchedule = systemScheduler.hasSchedules(appIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
					"Exception while checking if system schedules present for the apps. Exception is ::: "
							+ exception);
			hasSystemSchedule = true;
		}
		return hasSystemSchedule;
	}

	@Override
	public void populateSchedules(Object postProcessCompMeta) throws Exception {
		// A null appVsApprovals map means there is nothing to schedule, and the method returns
		// without effect.
		ApprovalPostProcessData approvalPostProcessData = (ApprovalPostProcessData) postProcessCompMeta;
		LinkedHashMap<Long, List<ApprovalModifiedData>> appVsApprovals = approvalPostProcessData.getAppVsApprovals();
		if (appVsApprovals != null) {
			Iterator<Entry<Long, List<ApprovalModifiedData>>> appVsApprovalIterator = appVsApprovals.entrySet()
					.iterator();
			while (appVsApprovalIterator.hasNext()) {
				Entry<Long, List<ApprovalModifiedData>> appVsApprovalEntry = appVsApprovalIterator.next();
				for (ApprovalModifiedData approvalModifiedData : appVsApprovalEntry.getValue()) {
					// The map key is set as the application id before the inputs are filled. Each
					// approval gets its own createScheduleTaskInput call with a run time two
					// seconds (2 * 1000 ms) from now.
					SystemScheduler systemScheduler = SystemScheduler.getInstance();
					systemScheduler.setApplicationId(appVsApprovalEntry.getKey());
					fillSystemSchedulerInputs(systemScheduler, approvalModifiedData);
					systemScheduler.createScheduleTaskInput("ApprovalScheduleTask",
							System.currentTimeMillis() + (2 * 1000));
				}
			}
		}
	}

	/**
	 * APPROVAL_ID and ACTION (the operation name) are always added. APPROVAL_DELETION adds
	 * FORM_ID. APPROVAL_STEP_DELETION adds one input per deleted step, so step 55 gets the key
	 * APPROVALSTEPID_2_55.
	 */
	private void fillSystemSchedulerInputs(SystemScheduler systemScheduler,
			ApprovalModifiedData approvalModifiedData) {
		systemScheduler.setADLMScheduleTask(true);
		systemScheduler.setModuleType(AppPublishSystemSchedule.ModuleType.APPROVAL.getValue());
		systemScheduler.addScheduleInput("APPROVAL_ID", "LONG", approvalModifiedData.getApprovalId().toString());
		systemScheduler.addScheduleInput("ACTION", "STRING",
				approvalModifiedData.getPostProcessOperationType().getOperationName());
		if (approvalModifiedData.getPostProcessOperationType()
				.equals(ApprovalPostProcessOperationTypes.APPROVAL_DELETION)) {
			systemScheduler.addScheduleInput("FORM_ID", "LONG", approvalModifiedData.getFormId().toString());
		} else if (approvalModifiedData.getPostProcessOperationType()
				.equals(ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION)) {
			Set<Long> deletedApprovalStepIds = approvalModifiedData.getDeletedApprovalStepIds();
			// getDeletedApprovalStepIds must not return null. An empty set adds nothing beyond the
			// two base inputs.
			if (!deletedApprovalStepIds.isEmpty()) {
				for (Long deletedApprovalStepId : deletedApprovalStepIds) {
					String scheduleInputKeyName = getUniqueNameForScheduleInputKey(deletedApprovalStepId,
							ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION);
					systemScheduler.addScheduleInput(scheduleInputKeyName, "LONG",
							deletedApprovalStepId.toString());
				}
			}
		}
	}

	/**
	 * Joins the component name, process type and id with underscores. Only APPROVAL_STEP_DELETION
	 * fills the first two parts; any other type leaves them null and 0, giving a key like
	 * null_0_55.
	 */
	private String getUniqueNameForScheduleInputKey(Long componentId,
			ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes) {
		String componentName = null;
		int processType = 0;
		switch (approvalPostProcessOperationTypes) {
		case APPROVAL_STEP_DELETION: {
			processType = ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION.getProcessType();
			componentName = ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION.getPrimaryComponentName();
			break;
		}
		default:
			break;
		}
		return componentName + "_" + processType + "_" + componentId;
	}

	/**
	 * Each constant carries the operation name that is sent as ACTION, a numeric process type, and
	 * the component name used as a key prefix.
	 */
	public enum ApprovalPostProcessOperationTypes {

		APPROVAL_DELETION("APPROVAL_DELETION", 1, "APPROVALID"),
		APPROVAL_STEP_DELETION("APPROVAL_STEP_DELETION", 2, "APPROVALSTEPID"),

		;

		private String operationName;
		private int processType;
		private String primaryComponentName;

		ApprovalPostProcessOperationTypes(String operationName, int processType, String primaryComponentName) {
			this.operationName = operationName;
			this.processType = processType;
			this.primaryComponentName = primaryComponentName;
		}

		public String getOperationName() {
			return this.operationName;
		}

		public int getProcessType() {
			return this.processType;
		}

		public String getPrimaryComponentName() {
			return this.primaryComponentName;
		}

		/**
		 * Linear scan by exact name match; returns null when no constant matches, including for a
		 * null name.
		 */
		public static ApprovalPostProcessOperationTypes getPostProcessOperationType(String operationName) {
			for (ApprovalPostProcessOperationTypes approvalPostProcessOperationType : values()) {
				if (approvalPostProcessOperationType.getOperationName().equals(operationName)) {
					return approvalPostProcessOperationType;
				}
			}
			return null;
		}

		/**
		 * Linear scan by process type, so 1 gives APPROVAL_DELETION and 2 gives
		 * APPROVAL_STEP_DELETION; any other number returns null.
		 */
		public static ApprovalPostProcessOperationTypes getPostProcessOperationType(int processType) {
			for (ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes : values()) {
				if (approvalPostProcessOperationTypes.getProcessType() == processType) {
					return approvalPostProcessOperationTypes;
				}
			}
			return null;
		}
	}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) throws Exception {
		try {
			SystemScheduler systemScheduler = SystemScheduler.getInstance();
			systemScheduler.setModuleType(AppPublishSystemSchedule.ModuleType.APPROVAL.getValue());
			systemScheduler.setADLMScheduleTask(true);
			// A null map means no stored schedule for these apps, and no job is created. Otherwise
			// SCHEDULE_ID is parsed as a long, so a missing or non-numeric value throws, and the
			// exception is logged and rethrown.
			Map<String, String> scheduleMap = systemScheduler.fetchScheduleForApps(appIds);
			if (scheduleMap != null) {
				systemScheduler.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")),
						scheduleMap.get("TASK_NAME"),
						scheduleMap.get("CLASS_NAME"),
						System.currentTimeMillis() + timeForScheduleOffset);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps");
			throw e;
		}
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
	}

}
