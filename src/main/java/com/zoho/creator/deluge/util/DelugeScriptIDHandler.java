/*
 * Resolves the ids of stored script files behind forms, form fields, subform fields, buttons, form
 * events, custom events, functions and HTML views, and lists the function and module-component ids
 * a file uses. Some methods query persistence tables through DataAccess, filtering on one or two
 * id columns and reading one column of the returned row. Others walk metadata objects from
 * BeanCreationUtil or MetaManagerBeanImpl. Workflow_Files links a WORKFLOW_ID to a FILE_ID:
 * getFileID follows that link for one id, and getFileIdForButton follows it through a join. No
 * state is shared, so calls can come in any order.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeScriptIDHandler {

	private static final Logger LOGGER = Logger.getLogger(DelugeScriptIDHandler.class.getName());

	/**
	 * Returns FILE_ID from the Workflow_Files row selected by WORKFLOW_ID. If no row comes back,
	 * or any exception is thrown, the argument itself is returned, so the caller gets the same id
	 * back whether or not it was mapped. Exceptions are logged and swallowed here, while the other
	 * DataAccess query methods let DataAccessException propagate.
	 */
	public static Long getFileID(Long fileID) {
		SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
		workflowFiles.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		workflowFiles.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), fileID,
				0));

		try {
			DataObject workflowObj = DataAccess.get(workflowFiles);
			Row workflowFile = workflowObj.getRow("Workflow_Files");
			if (workflowFile != null) {
				fileID = (Long) workflowFile.get("FILE_ID");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error on fetching fileID" + ex.getMessage(), ex);
		}

		return fileID;
	}

	public static Long getFormActionFileID(Long ownerZUID, Long appID, Long formID, int actionType) throws Exception {
		// The owner id becomes a string by concatenation, so a null owner turns into the text
		// "null".
		String sharedBy = ownerZUID + "";
		ZCForm currentForm = BeanCreationUtil.getFormDetails(sharedBy, appID, formID);

		FormFileAction formFileAction = currentForm.getFormFileAction(actionType);
		// Null means the form holds no file action for this action type.
		if (formFileAction != null) {
			return formFileAction.getFileId();
		}
		return null;
	}
	
	public static Long getFormActionFileID(Long ownerZUID, String appLinkName,String formLinkName,int actionType) throws Exception{
		
		// Looks the form up by link names instead of ids and leaves the action-type lookup to the
		// form's getActionFileID.
		ZCForm form = BeanCreationUtil.getFormDetails(ownerZUID+"", appLinkName, formLinkName);
		return form.getActionFileID(actionType);
	}
	
	public static Long getFormCompActionFileId(Long ownerZUID, Long formCompId, int actionType) throws Exception {
		
		// The field is fetched by id from MetaManagerBeanImpl and cast to ZCFormField before
		// asking it for the action file.
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		return field.getActionFileID(actionType);
	}
	
	/**
	 * Return formCompAction ActionFileId by linkNames
	 * @param ownerZUID
	 * @param appLinkName
	 * @param formLinkName
	 * @param formCompLinkName
	 * @param actionType
	 * @return ActionFileID
	 * @throws Exception
	 */
	public static Long getFormcompActionFileID(Long ownerZUID, String appLinkName, String formLinkName, String formCompLinkName, int actionType) throws Exception{
		
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"", appLinkName, formLinkName, formCompLinkName);
		return field.getActionFileID(actionType);
	}
	
	public static Long getSubFormCompActionFileId(Long ownerZUID, String appLinkName, String formLinkName, String formCompLinkName, Long subFormCompID, int actionType) throws Exception {
		
		// Resolves the parent field by link names and finds the subform field by subFormCompID
		// inside the parent's referenced form. It then asks the parent field for the action file
		// keyed by that subform field's component id and the action type.
		ZCFormField field = BeanCreationUtil.getFormCompDetails(ownerZUID+"", appLinkName, formLinkName, formCompLinkName);
		ZCForm refForm = field.getRefForm();
		ZCFormField subFormField = refForm.getFormField(subFormCompID);
		SubFormCompFileAction subFormFileEntity = field.getSubFormCompCompActionFile(subFormField.getFormComponentId(), actionType);
		// Returns -1L rather than null when no action file exists, unlike the form-level lookups.
		return subFormFileEntity != null ? subFormFileEntity.getFileId() : -1L;	
	}

	
	/**
	 * Return SubformCompAction FileId
	 * @param ownerZUID
	 * @param formCompId
	 * @param subFormCompId
	 * @param actionType
	 * @return ActionFileId
	 * @throws Exception
	 */
	
	public static Long getSubFormCompActionFileId(Long ownerZUID, Long formCompId,Long subFormCompId, int actionType) throws Exception {
		
		// Unlike the link-name overload, subFormCompId is passed straight to the parent field
		// without being resolved through its referenced form. It still gives -1L when nothing is
		// found.
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		SubFormCompFileAction subFormFileEntity = field.getSubFormCompCompActionFile(subFormCompId, actionType);
		return subFormFileEntity!= null? subFormFileEntity.getFileId(): -1L;
	}
	
	// Button action
	public static Long getButtonWorkflowID(Long buttonID, int actionType) throws DataAccessException {

		// Filters on both BUTTON_ID and EVENT and returns FILE_ID straight from ButtonFileAction,
		// without the Workflow_Files hop. Returns null when no row matches.
		SelectQuery sq = new SelectQueryImpl(new Table("ButtonFileAction"));
		sq.addSelectColumn(new Column("ButtonFileAction", "BUTTON_ID"));
		sq.addSelectColumn(new Column("ButtonFileAction", "EVENT"));
		sq.addSelectColumn(new Column("ButtonFileAction", "FILE_ID"));

		Criteria cr = ZCCriteria.get(new Column("ButtonFileAction", "BUTTON_ID"), buttonID, 0);
		cr = cr.and(ZCCriteria.get(new Column("ButtonFileAction", "EVENT"), actionType, 0));
		sq.setCriteria(cr);
		DataObject dobject = DataAccess.get(sq);
		Row buttonFileRow = dobject.getRow("ButtonFileAction");
		if (buttonFileRow != null) {
			return (Long) buttonFileRow.get("FILE_ID");
		}
		return null;
	}

	public static Long getFileIdForButton(Long buttonId, int actionType) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("ButtonFileAction"));
		sq.addSelectColumn(new Column("ButtonFileAction", "BUTTON_ID"));
		sq.addSelectColumn(new Column("ButtonFileAction", "EVENT"));
		sq.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
		sq.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));

		Criteria cr = ZCCriteria.get(new Column("ButtonFileAction", "BUTTON_ID"), buttonId, 0);
		cr = cr.and(ZCCriteria.get(new Column("ButtonFileAction", "EVENT"), actionType, 0));
		sq.setCriteria(cr);

		// ButtonFileAction.FILE_ID is matched to Workflow_Files.WORKFLOW_ID, and the returned
		// value is Workflow_Files.FILE_ID. This is the second hop after the value
		// getButtonWorkflowID returns, the same step getFileID performs. The result is null when
		// no Workflow_Files row comes back.
		Join j = new Join("ButtonFileAction", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" },
				2);
		sq.addJoin(j);

		DataObject dobject = DataAccess.get(sq);
		Row workflowRow = dobject.getRow("Workflow_Files");
		if (workflowRow != null) {
			return (Long) workflowRow.get("FILE_ID");
		}
		return null;
	}

	// Form Script - Event
	public static Long getFileIDForFormEvent(Long oldEventID) throws DataAccessException {

		// Returns the script FILE_ID of the form-event row for this event id, or null when no row
		// exists.
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Event_Workflow"));
		sq.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
		sq.addSelectColumn(new Column("Form_Event_Workflow", "FILE_ID"));

		Criteria cr = ZCCriteria.get(new Column("Form_Event_Workflow", "EVENT_ID"), oldEventID, 0);
		sq.setCriteria(cr);
		DataObject dobject = DataAccess.get(sq);
		Row r = dobject.getRow("Form_Event_Workflow");
		if (r != null) {
			return (Long) r.get("FILE_ID");
		}
		return null;
	}

	public static Long getCriteriaIDForFormEvent(Long oldEventID) throws DataAccessException {

		// Queries the same Form_Event_Workflow row as getFileIDForFormEvent but returns
		// CRITERIA_FILE_ID, so one event id can yield two different files.
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Event_Workflow"));
		sq.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
		sq.addSelectColumn(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"));

		Criteria cr = ZCCriteria.get(new Column("Form_Event_Workflow", "EVENT_ID"), oldEventID, 0);
		sq.setCriteria(cr);
		DataObject dobject = DataAccess.get(sq);
		Row r = dobject.getRow("Form_Event_Workflow");
		if (r != null) {
			return (Long) r.get("CRITERIA_FILE_ID");
		}
		return null;
	}

	// Custom event
	public static Long getFileIDForCustomEvent(Long oldEventID) throws DataAccessException {

		// Same single-row pattern as the form-event lookup, on Custom_Event_Workflow; null when
		// the event has no row.
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
		sq.addSelectColumn(new Column("Custom_Event_Workflow", "EVENT_ID"));
		sq.addSelectColumn(new Column("Custom_Event_Workflow", "FILE_ID"));

		Criteria cr = ZCCriteria.get(new Column("Custom_Event_Workflow", "EVENT_ID"), oldEventID, 0);
		sq.setCriteria(cr);
		DataObject dobject = DataAccess.get(sq);
		Row r = dobject.getRow("Custom_Event_Workflow");
		if (r != null) {
			return (Long) r.get("FILE_ID");
		}
		return null;
	}

	// Function
	public static Long getFileIDForFunction(Long functionID) throws Exception {

		// Reads the script id from the custom-function metadata instead of querying a table.
		return MetaManagerBeanImpl.getInstance().getCustomFunction(functionID).getScriptId();
	}

	// HTMLView
	public static Long getFileIDForHtmlView(Long htmlViewID) throws Exception {

		// The HTML view id is looked up as a ZCPage, and the file id comes from its workflow page
		// table.
		return	MetaManagerBeanImpl.getInstance().getZCPage(htmlViewID).getWorkflowPageTable().getFileId();
	}

	// Get function IDs used in this file
	public static List<Long> getUsedFunctionBasedOnFileID(Long fileId) throws DataAccessException {
		// Collects FUNCTION_ID from every Workflow_In_Function row for the file, in iteration
		// order. Values are neither de-duplicated nor null-checked, and the list is empty when no
		// row matches.
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_Function"));
		wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("Workflow_In_Function", "FILE_ID"), fileId, 0));

		DataObject wfDO = DataAccess.get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("Workflow_In_Function");
		List<Long> functionIDList = new ArrayList<>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			functionIDList.add((Long) wfRow.get("FUNCTION_ID"));
		}
		return functionIDList;
	}

	// Get FormCompsID used in this file
	public static List<Long> getUsedFormCompIDBasedOnFileID(Long fileID) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		wfQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
		wfQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileID, 0));

		DataObject wfDO = DataAccess.get(wfQuery);
		Iterator<Row> wfRows = wfDO.getRows("WF_In_File_ModuleComp");
		List<Long> formCompIDList = new ArrayList<>();
		while (wfRows.hasNext()) {
			Row wfRow = wfRows.next();
			// Unlike getUsedFunctionBasedOnFileID, rows whose MODULE_COMPONENT_ID is null are
			// skipped, so the list holds only non-null ids.
			if (wfRow.get("MODULE_COMPONENT_ID") != null) {
				formCompIDList.add((Long) wfRow.get("MODULE_COMPONENT_ID"));
			}
		}
		return formCompIDList;
	}
}
