/*
 * Runs one scheduled encryption or decryption job for selected fields of a form. executeTask reads
 * key/value rows from the schedule's task input and resolves the listed form component ids into
 * field metadata. It then validates the assembled EARInputParams and hands an EARAssist to
 * EARHandler for thread handling. If preparation fails after the application id and status are
 * known, the current thread handling is reverted. In every case the schedule's status is recorded
 * and post-processing for the FORM module is requested.
 */
package com.zoho.creator.task;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.params.EARInputParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.process.EARHandler;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class EncryptionTask extends ADLMScheduleTask{
	private static final Logger LOGGER = Logger.getLogger(EncryptionTask.class.getName());
	
	/**
	 * This method executes the thread job for encryption and decryption.
	 * <p>
	 *
	 * @param zcSystemSchedule SystemScheduler
	 */
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		Long applicationId = null;
		Long formId = null;
		String formCompIds = null;
		boolean needToEncrypt = false;
		Integer appStatus = null;
		Long loginUserId = null;
		// Starts as IN_PROGRESS; it becomes SUCCESS only once scheduleThreadHandling has returned,
		// and ERROR for any Throwable thrown before that, Errors included.
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		try {
			EARAssist earInputAssist;
			try {
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while (taskInputIt.hasNext()) {
					Map<String, String> inputRow = taskInputIt.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					CPAEnums.EncryptionTaskInputKey encryptionTaskVariable = CPAEnums.EncryptionTaskInputKey
							.fromStringValue(varName);
					// Keys with no matching enum value are skipped; ADLMPUBLISHID is skipped
					// silently, while any other unknown key is logged.
					if (encryptionTaskVariable == null) {
						if(!StringUtils.equals(varName, "ADLMPUBLISHID")) {
							LOGGER.log(Level.SEVERE, "Invalid Task Input Key : {0}", varName);
						}
						continue;
					}
					// A repeated key keeps its last value; a non-numeric id or status throws
					// NumberFormatException into the inner catch, and NEED_ENCRYPTION is true only
					// for "true" in any letter case.
					switch (encryptionTaskVariable) {
						case APPLICATION_ID:
							applicationId = Long.valueOf(varValue);
							break;
						case FORM_ID:
							formId = Long.valueOf(varValue);
							break;
						case FORM_COMP_IDS:
							formCompIds = varValue;
							break;
						case NEED_ENCRYPTION:
							needToEncrypt = Boolean.parseBoolean(varValue);
							break;
						case APP_STATUS:
							appStatus = Integer.parseInt(varValue);
							break;
						case LOGIN_USER_ID:
							loginUserId = Long.valueOf(varValue);
							break;
						default:
							break;

					}
				}
				// Fields are resolved before the params are built, so the ids given to validation
				// are read back from the loaded field metadata rather than taken from the raw
				// string.
				List<ZCFormField> zcFormFields = getFormFields(formCompIds);

				EARInputParams earInputParams = new EARInputParams().setApplicationId(applicationId).setFormId(formId)
						.setFormCompIds(getFormCompIds(zcFormFields)).setNeedEncryption(needToEncrypt)
						.setAppStatus(appStatus).setLoginUserId(loginUserId);

				CPAValidator.getInstance().validateEncryptionTaskInputValues(earInputParams);

				earInputAssist = new EARAssist(formId, zcFormFields, needToEncrypt);
				earInputAssist.setAppStatus(appStatus);
				earInputAssist.setLoginUserId(loginUserId);
			} catch (Throwable t) {
				// Undo the current thread handling when preparation fails
				if (applicationId != null && appStatus != null) {
					EARHandler.getInstance().revertCurrentThreadHandling(applicationId, appStatus);
				}
				// Rethrown so the outer catch marks the schedule ERROR; the revert above runs only
				// when both applicationId and appStatus were parsed before the failure.
				throw t;
			}
			// Sits outside the inner try, so a failure here is recorded as ERROR without reverting
			// the thread handling.
			EARHandler.getInstance().scheduleThreadHandling(earInputAssist);
			scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
		} catch (Throwable t) {
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			LOGGER.log(Level.SEVERE,
					" EAR Encryption/Decryption Error in EncryptionTask, Form Id : {0}, FormComponentIds : {1}, isEncryption : {2}, appStatus : {3}, {4} {5}",
					new Object[]{formId, formCompIds, needToEncrypt, appStatus, t, CPAUtil.getStackTraces(t.getStackTrace())});
		} finally {
			// The status update and post-processing are guarded together, so a failure in either
			// is only logged and never escapes executeTask.
			try {
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Read by scheduleTaskPostProcess in executeTask's finally block to choose which module's
	 * post-processing applies.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}

	/**
	 * Expects a comma-separated list of numeric ids; e.g. "101,102" yields two fields in that
	 * order. A null value, or an entry with a space such as " 102", throws, and executeTask then
	 * records ERROR.
	 */
	private List<ZCFormField> getFormFields(String formCompIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fromFields = new ArrayList<ZCFormField>();
		String[] formComponentIds = formCompIds.split(",");
		for (String formComponentId : formComponentIds) {
			fromFields.add(
					(ZCFormField) CPAImplUtil.MMB.getFormField(Long.valueOf(Long.parseLong(formComponentId.toString())))
			);
		}
		return fromFields;
	}

	/**
	 * Maps each resolved field back to its form component id, keeping list order, so the array has
	 * one entry per field.
	 */
	private Long[] getFormCompIds(List<ZCFormField> zcFormFields) {
		return zcFormFields.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new);
	}
}
