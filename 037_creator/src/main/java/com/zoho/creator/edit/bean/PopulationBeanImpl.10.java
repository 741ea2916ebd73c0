package com.zoho.creator.edit.bean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.migration.command.ReportMigration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean {

	@Override
	public void saveCustomAction(HttpServletRequest request, ViewBean viewBean, ZCApplication zcApp, Long fnid,
			String scopeId) throws Exception {

		// Maps a custom action's function id to its app workflow id. The view's custom actions are
		// read first, then custom-action fields, so a field entry overwrites an earlier one for
		// the same function id.
		Map<Long, Long> textCustomActionFnIdVsAppWorkflowIdMap = new HashMap<>();
		String operation = request.getParameter("operation");
		ZCView zcView = zcApp.getView(viewBean.getViewID());
		Iterator<View_Actions> customActionIterator = zcView.getViewActionsDetails().getViewActionCustomTypeIterator();
		while (customActionIterator.hasNext()) {
			View_Actions viewActions = customActionIterator.next();
			Long workflowId = viewActions.getActionId();
			if (workflowId != null) {
				ZCWorkflows zcWorkflow = zcApp.getWorkflow(workflowId);
				if (zcWorkflow != null) {
					// Only the workflow actions returned for type 17 are read here.
					Iterator<App_Workflow_Actions> workflowActionsIterator = zcWorkflow
							.getActions(17);
					while (workflowActionsIterator.hasNext()) {
						App_Workflow_Actions workflowAction = workflowActionsIterator.next();
						JSONObject config = new JSONObject();
						if (workflowAction.getConfig() != null) {
							config = new JSONObject(workflowAction.getConfig());
						}
						// A null config is read as an empty object, and an action without
						// "functionid" adds nothing to the map.
						Long functionId = config.has("functionid") ? config.getLong("functionid") : null;
						if (functionId != null) {
							textCustomActionFnIdVsAppWorkflowIdMap.put(functionId, zcWorkflow.getWorkflowId());
						}
					}
				}
			}
		}
		for (Iterator<ZCViewField> zcViewFieldIterator = zcView.getViewFields().iterator(); zcViewFieldIterator
				.hasNext();) {
			ZCViewField zcViewField = zcViewFieldIterator.next();
			if (zcViewField.isCustomAction()) {
				Long workflowId = zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId());
				// A workflow id of -1 counts as no workflow, the same as null.
				if (workflowId != null && workflowId != -1) {
					textCustomActionFnIdVsAppWorkflowIdMap.put(zcViewField.getFunctionId(), workflowId);
				}
			}
		}
		if (operation != null && operation.equalsIgnoreCase("deleteCustomAction")) {
			if (request.getParameterValues("deletegroup") != null) {
				String[] deletegroup = request.getParameterValues("deletegroup");
				for (int i = 0; i < deletegroup.length; i++) {
					// Each entry is a function id. Text that is not a number throws and stops the
					// loop, but entries already processed stay deleted.
					Long linkGroupId = Long.parseLong(deletegroup[i].trim());
					Long appWorkflowId = textCustomActionFnIdVsAppWorkflowIdMap.get(linkGroupId);
					if (appWorkflowId != null) {
						ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflowId);
						Criteria cri3 = new Criteria(new Column("View_Actions", "ACTION_ID"), appWorkflowId, 0);
						DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Actions", cri3);
						// The count is taken before this view's row is deleted, so a result of
						// exactly one means no other view uses the workflow and it can go too.
						// Moving the delete above this check would leave the count at zero and the
						// workflow would never be deleted.
						if (IteratorUtils.toArray(dobj.getRows("View_Actions")).length == 1) {
							this.deleteWorkflow(zcWorkflow);
						}
						// Narrowing to this view's id keeps the View_Actions rows of other views
						// that point at the same workflow.
						cri3 = cri3
								.and(new Criteria(new Column("View_Actions", "VIEW_ID"), zcView.getViewId(), 0));
						ZohoCreatorUtil.getPersistence().delete(cri3);
						View view = new View(viewBean);

						List<Integer> deviceList = ViewConstants.DEVICELIST;
						for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
							Integer deviceType = deviceList.get(deviceIndex);
							int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
							ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType,
									quickViewTemplateType);
							ViewBlock quickViewBlockBlock = quickViewZCReportTemplate.getViewBlock();
							Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity()
									.getViewTemplateConfigId();
							// Only the first data block of each template carries the record menus.
							DataBlock dataBlock = (DataBlock) quickViewBlockBlock.getDataBlocks().get(0);

							view.reorderTemplateActionIdentifiers(viewTemplateConfigId,
									LayoutConstants.ActionContext.HEADERMENU.getName());
							String dataBlockIdentifier = dataBlock.getIdentifier();
							String contextName = dataBlockIdentifier + "."
									+ LayoutConstants.ActionContext.BOTTOMMENU.getName();
							view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);

							contextName = dataBlockIdentifier + "."
									+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName();
							view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
							ViewBlockUtil.adjustLayoutFields(view, zcView);
						}
					}
				}
			}
		} else {
			View view = new View(viewBean);
			// If fnid has no mapped workflow this is null, and even an "editCustomAction" request
			// takes the migrate branch below.
			Long appWFID = textCustomActionFnIdVsAppWorkflowIdMap.get(fnid);
			WorkflowMigration wfmgr = new WorkflowMigration(scopeId, zcApp.getApplicationLinkName());
			if (operation != null && operation.equalsIgnoreCase("editCustomAction") && appWFID != null) {
				Map<Long, JSONObject> updatedActionObject = wfmgr.updateCustomAction(viewBean.getViewID(), fnid,
						appWFID);
				Map<String, JSONArray> formatedViewActions = ReportMigration.getFormatedCustomAction(updatedActionObject);
				JSONArray headerMenuActionObject = formatedViewActions.get("headeraction");
				JSONArray detailUnderMenuActionObject = formatedViewActions.get("recordaction");
				JSONArray viewComponentActionObject = formatedViewActions.get("customaction");
				View_Function customAction = zcView.getCustomActionForFunctionId(fnid);
				String displayName = customAction.getDisplayName();

				List<Integer> deviceList = ViewConstants.DEVICELIST;
				for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
					Integer deviceType = deviceList.get(deviceIndex);
					int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);

					JSONObject headerMenuUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.HEADERMENU.getContext(), headerMenuActionObject, zcView,
							view);
					JSONObject underMenuUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.BOTTOMMENU.getContext(), detailUnderMenuActionObject, zcView,
							view);
					// Right-click uses the same "recordaction" array as the bottom menu.
					JSONObject rightClickUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.ONRIGHTCLICK.getContext(), detailUnderMenuActionObject, zcView,
							view);
					JSONObject quickViewFieldUpdatedObject = updateCustomActionAsField(deviceType, quickViewTemplateType, fnid, appWFID,
							viewComponentActionObject, zcView, view);
					int detailviewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
					JSONObject detailviewFieldUpdatedObject = updateCustomActionAsField(deviceType, detailviewTemplateType, fnid,
							appWFID, viewComponentActionObject, zcView, view);
					// The updates are committed first, and a new View is built so that the
					// reordering below starts on a fresh instance.
					view.commitToDB();
					view = new View(viewBean);

					if (headerMenuUpdatedObject.getBoolean("isdeleted")) {
						Object viewTemplateConfigId = headerMenuUpdatedObject.get("id");
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId,
								LayoutConstants.ActionContext.HEADERMENU.getName());
					}
					if (underMenuUpdatedObject.getBoolean("isdeleted")) {
						Object viewTemplateConfigId = underMenuUpdatedObject.get("id");
						String dataBlockIdentifier = String.valueOf(underMenuUpdatedObject.get("identifier"));
						String contextName = dataBlockIdentifier + "."
								+ LayoutConstants.ActionContext.BOTTOMMENU.getName();
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
					}
					if (rightClickUpdatedObject.getBoolean("isdeleted")) {
						// Both menu results come from the same device and template type, so the id
						// and identifier here are the same as the right-click ones.
						Object viewTemplateConfigId = underMenuUpdatedObject.get("id");
						String dataBlockIdentifier = String.valueOf(underMenuUpdatedObject.get("identifier"));
						String contextName = dataBlockIdentifier + "."
								+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName();
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
					}
					if (quickViewFieldUpdatedObject.getBoolean("isdeleted")
							|| detailviewFieldUpdatedObject.getBoolean("isdeleted")) {
						ViewBlockUtil.adjustLayoutFields(view, zcView);
					}
					view.commitToDB();
				}
			} else {
				Map<Long, JSONObject> migratedCustomActionObject = wfmgr.migratedCustomAction(viewBean.getViewID(), fnid);
				Map<String, JSONArray> formatedViewActions = ReportMigration.getFormatedCustomAction(migratedCustomActionObject);

				JSONArray headerMenuActionObject = formatedViewActions.get("headeraction");
				JSONArray detailUnderMenuActionObject = formatedViewActions.get("recordaction");
				JSONArray viewComponentActionObject = formatedViewActions.get("customaction");
				// This expects "customaction" to hold at least one object; an empty array throws a
				// JSONException.
				JSONObject viewComponentAction = viewComponentActionObject.getJSONObject(0);

				List<Integer> deviceList = ViewConstants.DEVICELIST;
				for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
					Integer deviceType = deviceList.get(deviceIndex);
					int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);

					migrateCustomActions(deviceType, quickViewTemplateType, LayoutConstants.ActionContext.HEADERMENU.getContext(),
							headerMenuActionObject, zcView, view);
					migrateCustomActions(deviceType, quickViewTemplateType, LayoutConstants.ActionContext.BOTTOMMENU.getContext(),
							detailUnderMenuActionObject, zcView, view);
					// Keys in the custom action object are function ids written as strings.
					if (viewComponentAction.has(fnid + "")) {
						Long appWorkFlowId = viewComponentAction.getLong(fnid + "");
						migrateCustomActionAsField(deviceType, quickViewTemplateType, fnid, appWorkFlowId, zcView, view);
						int detailviewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
						migrateCustomActionAsField(deviceType, detailviewTemplateType, fnid, appWorkFlowId, zcView, view);
					}
				}
				// In this branch the changes for all devices are committed once, after the loop.
				view.commitToDB();
			}
		}
	}
	/**
	 * Syncs one menu context of one template with the migrated action data. It returns the
	 * template config id, whether the action was treated as removed, and the first data block's
	 * identifier. Header menu actions live on the view block; the other contexts live on the first
	 * data block.
	 */
	private JSONObject updateCustomAction(String displayName, int deviceType, int templateType, Long appWorkFlowId,
			int contextType, JSONArray actionObject, ZCView zcView, View view) throws Exception {
		ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlockBlock = quickViewZCReportTemplate.getViewBlock();
		Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		DataBlock dataBlock = (DataBlock) viewBlockBlock.getDataBlocks().get(0);
		Boolean isdeleted = false;
		List<Actions> actionList = null;
		if(contextType == LayoutConstants.ActionContext.HEADERMENU.getContext()) {
			actionList = viewBlockBlock.getActions(contextType);
		}
		else {
			actionList = dataBlock.getActions(contextType);
		}
		Actions existingViewRecordAction = getSpecificAction(actionList, appWorkFlowId);
		
		// An empty array means the action no longer belongs in this context. isdeleted is set even
		// if nothing was there to remove, so the caller still reorders.
		if (actionObject.length() == 0) { //delete it
			if (existingViewRecordAction != null) {
				view.deleteTemplateAction(Arrays.asList(existingViewRecordAction), viewTemplateConfigId,
						zcView.getApplication(), false);
			}
			isdeleted = true;
		} else {
			// migrateCustomActions adds entries only for the header and bottom-menu contexts; its
			// bottom-menu path adds the right-click entries as well.
			if (existingViewRecordAction == null) { // migrate again
				migrateCustomActions(deviceType, templateType, contextType, actionObject, zcView, view);
			} else {
				// Only the name is refreshed; the action's position is kept.
				existingViewRecordAction.setName(displayName);
				view.updateTemplateAction(Arrays.asList(existingViewRecordAction), viewTemplateConfigId,
						zcView);
			}
		}
		JSONObject object = new JSONObject();
		object.put("id", viewTemplateConfigId);
		object.put("isdeleted", isdeleted);
		object.put("identifier", dataBlock.getIdentifier());
		return object;
	}

	/**
	 * Reports isdeleted when fnid is no longer a key of the custom action object. The field itself
	 * is not removed here; the caller runs adjustLayoutFields for that.
	 */
	private JSONObject updateCustomActionAsField(int deviceType, int templateType, Long fnid, Long appWorkFlowId,
			JSONArray actionObject, ZCView zcView, View view) throws Exception {
		// actionObject must have at least one entry.
		JSONObject viewComponentAction = actionObject.getJSONObject(0);
		ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlockBlock = quickViewZCReportTemplate.getViewBlock();
		Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		DataBlock dataBlock = (DataBlock) viewBlockBlock.getDataBlocks().get(0);
		JSONObject object = new JSONObject();
		Boolean isdeleted = false;
		// template types 2, 4 and 6 are handled only for layout type 1
		if ((templateType == 2 || templateType == 4 || templateType == 6)
				&& !viewBlockBlock.getLayoutType().equals(1)) {
			// This result has no "id" or "identifier"; callers read only "isdeleted" from it.
			object.put("isdeleted", isdeleted);
			return object;
		}

		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		DataBlockField existingDataBlockField = getSpecificDataBlockField(dataBlockFields, appWorkFlowId);
		if (viewComponentAction.has(fnid + "")) {
			if (existingDataBlockField == null) { // migrate again
				migrateCustomActionAsField(deviceType, templateType, fnid, appWorkFlowId, zcView, view);
			}
		} else
			// delete it
		{
			isdeleted = true;
		}
		object.put("id", viewTemplateConfigId);
		object.put("isdeleted", isdeleted);
		object.put("identifier", dataBlock.getIdentifier());
		return object;
	}

	/**
	 * Finds the first custom-action field whose view component is bound to the given workflow.
	 * Each such field is expected to have a workflow id, because a null id would throw at equals.
	 */
	private DataBlockField getSpecificDataBlockField(List<DataBlockField> dataBlockFields, Long appWorkFlowId)
			throws MissingMetaObjectException, DataAccessException, Exception {
		for (int index = 0; index < dataBlockFields.size(); index++) {
			DataBlockField dataBlockField = dataBlockFields.get(index);
			ZCViewField viewField = dataBlockField.getZCViewField();
			if (viewField != null && viewField.isCustomAction()) {
				Long actionWorkflowId = MetaManagerBeanImpl.getInstance()
						.getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId());
				if (actionWorkflowId.equals(appWorkFlowId)) {
					return dataBlockField;
				}
			}
		}
		return null;
	}

	/**
	 * Only actions of type 0 are compared, and the first one with a matching action id wins.
	 */
	private Actions getSpecificAction(List<Actions> actionList, Long appWorkFlowId) {
		for (int actionIndex = 0; actionIndex < actionList.size(); actionIndex++) {
			Actions action = actionList.get(actionIndex);
			if (action.getType() == 0) {
				if (action.getActionId().equals(appWorkFlowId)) {
					return action;
				}
			}
		}
		return null;
	}

	private void migrateCustomActions(int deviceType, int templateType, int contextType, JSONArray actionObject,
			ZCView zcView, View view) throws Exception {
		if (actionObject.length() > 0) {
			ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
			Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity()
					.getViewTemplateConfigId();
			ViewBlock quickViewBlockBlock = quickViewZCReportTemplate.getViewBlock();
			if (contextType == LayoutConstants.ActionContext.HEADERMENU.getContext()) {
				// New actions are numbered after the existing ones; for example, 3 header actions
				// give a start index of 4.
				int menuActionIndex = quickViewBlockBlock.getActions(contextType).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> headerActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, headerActionList,
						menuActionIndex, LayoutConstants.ActionContext.HEADERMENU.getName(),
						LayoutConstants.ActionContext.HEADERMENU.getContext());
				view.addTemplateAction(headerActionList, viewTemplateConfigId);
			} else if (contextType == LayoutConstants.ActionContext.BOTTOMMENU.getContext()) {
				DataBlock dataBlock = (DataBlock) quickViewBlockBlock.getDataBlocks().get(0);
				// These template types are handled only for layout type 1, the same rule used in
				// updateCustomActionAsField.
				if (templateType == 2 || templateType == 4 || templateType == 6) {
					if (!quickViewBlockBlock.getLayoutType().equals(1)) {
						return;// this template is not migrated
					}
				}
				
				String identifier = dataBlock.getIdentifier();
				// migrate right click action
				int menuActionIndex = dataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> rightClickActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, rightClickActionList,
						menuActionIndex, identifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName(),
						LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				view.addTemplateAction(rightClickActionList, viewTemplateConfigId);
				
				// The bottom menu gets its own start index, taken from its own list after the
				// right-click actions were added.
				menuActionIndex = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> underMenuActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, underMenuActionList,
						menuActionIndex, identifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName(),
						LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				view.addTemplateAction(underMenuActionList, viewTemplateConfigId);
			}
		}
	}

	private void migrateCustomActionAsField(int deviceType, int templateType, Long fnid, Long appWorkFlowId,
			ZCView zcView, View view) throws Exception {
		View_Function viewFunction = zcView.getCustomActionForFunctionId(fnid);
		ZCViewField zcViewField = zcView.getField(viewFunction.getViewComponentId());

		ZCViewTemplate zcViewTemplate = zcView.getReportTemplate(deviceType, templateType);
		Object viewTemplateId = zcViewTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		ViewBlock zcViewBlock = zcViewTemplate.getViewBlock();

		DataBlock dataBlock = (DataBlock) zcViewBlock.getDataBlocks().get(0);
		// The new field takes the next position; for example, a block with 5 fields gets the
		// identifier "<block identifier>.6". This stays unique only while the existing fields are
		// numbered 1 to n.
		int dataBlockFieldsIndex = dataBlock.getFields().size();
		dataBlockFieldsIndex = dataBlockFieldsIndex + 1;
		String identifier = dataBlock.getIdentifier();
		DataBlockField dataBlockField = new DataBlockField();
		dataBlockField.setIdentifier(identifier + "." + dataBlockFieldsIndex);
		dataBlockField.setViewComponentId(zcViewField.getViewComponentId());
		view.addTemplateField(dataBlockField, viewTemplateId);
		// This binds the field's view component to the workflow, which is the link that
		// getSpecificDataBlockField and the map in saveCustomAction read back.
		view.addViewComponentAction(zcViewField.getDisplayName(), zcViewField.getViewComponentId(), zcView.getViewId(),
				appWorkFlowId);
	}
}
