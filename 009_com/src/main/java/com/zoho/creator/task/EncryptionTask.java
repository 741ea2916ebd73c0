/*
 * Reads a form id, comma-separated field ids, an encrypt flag, an app status and a login user id
 * from the task input. It resolves the fields and hands one EARAssist job to EARHandler. A status
 * is recorded in finally: 3 once hand-off returns, 4 if anything before it threw. Form
 * post-processing then runs in every case.
 */
package com.zoho.creator.task;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EncryptionTask extends ADLMScheduleTask {

	private static final Logger LOGGER = Logger.getLogger(EncryptionTask.class.getName());

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {

		// Stay 0 when their rows are absent.
		Long formId = 0l, loginUserId = 0l;
		String formComponentIds = null;
		boolean needToEncrypt = false;
		Integer appStatus = null;
		int scheduleStatus = 2;

		try {
			@SuppressWarnings("unchecked")
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Unknown keys are ignored. A null KEY makes the switch throw, which ends in
				// status 4.
				switch (varName) {
				case "FORM_ID":
					// A non-numeric value throws NumberFormatException and the run ends with
					// status 4.
					formId = new Long(varValue);
					break;
				case "FORM_COMP_IDS":
					formComponentIds = varValue;
					break;
				case "NEED_ENCRYPTION":
					needToEncrypt = Boolean.valueOf(varValue);
					break;
				case "APP_STATUS":
					appStatus = Integer.parseInt(varValue);
					break;
				case "LOGIN_USER_ID":
					loginUserId = new Long(varValue);
					break;
				}
			}

			// All fields are resolved before anything is scheduled, so one bad id stops the whole
			// job.
			EARAssist earAssist = new EARAssist(formId, getFormFields(formComponentIds), needToEncrypt);
			earAssist.setAppStatus(appStatus);
			earAssist.setLoginUserId(loginUserId);
			EARHandler.getInstance().scheduleThreadHandling(earAssist);
			// Reached only if scheduling returned without throwing.
			scheduleStatus = 3;
		}

		catch (Exception ex) {

			scheduleStatus = 4;
			LOGGER.log(Level.SEVERE, " EAR Encryption/Decryption Error in EncryptionTask, Form Id : {0}, FormComponentIds : {1}, isEncryption : {2}, appStatus : {3}, {4} {5}",
					new Object[] { formId, formComponentIds, needToEncrypt, appStatus, ex, CPAUtil.getStackTraces(ex.getStackTrace()) });
		} finally {
			try {
				// Status is stored before post-processing runs, and both share one try, so a
				// status failure skips post-processing.
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Splits on commas and looks up each id, e.g. "12,34" gives two fields. "12,,34" throws on the
	 * empty segment, and a null argument throws too.
	 */
	private List<ZCFormField> getFormFields(String formComponentIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fromFields = new ArrayList<ZCFormField>();
		for (String strIds : formComponentIds.split(",")) {
			fromFields.add(CPAImplUtil.MMB.getFormField(Long.valueOf(Long.parseLong(strIds))));
		}
		return fromFields;
	}

	/**
	 * Same module that executeTask passes to scheduleTaskPostProcess.
	 */
	@Override
	public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.PostProcessModules.FORM;
	}
}
