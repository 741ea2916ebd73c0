package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Struts2 ModelDriven action over ViewBean, so request parameters bind onto viewBean. Each method
 * reads its ids and JSON from that bean.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {

	ViewBean viewBean = new ViewBean();


	public String rearrangeTemplateField() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = null;
			ZCView zcParentView = app.getView(viewBean.getViewLinkName());
			Long parentViewId = zcParentView.getViewId();
			// A parent bean is built only when the request's view id differs from the id found by
			// link name and the parent has no config for this device. The original bean is then
			// passed along as an extra argument.
			if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null){
				ViewBean parentViewBean = new ViewBean();
				parentViewBean.setViewID(parentViewId);
				parentViewBean.setViewLinkName(viewBean.getViewLinkName());
				parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
				parentViewBean.setIsViewBlockChange(false);
				parentViewBean.setDeviceType1(getDeviceType());
				view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
			} else {
				view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			}
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			view.deleteTemplateField(ReportBuilderUtil.getFields(viewBean.getLayoutFields()),viewBean.getViewTemplateConfigId(), app, false);
			ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			// The parent view's tracking is updated only when the request targeted a view other
			// than the one found by link name.
			if(!parentViewId.equals(viewBean.getViewID())) {
				ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(getDeviceType()),null);
			}
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
				relatedBlockParentReportTrack(app,zcView,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
			}
			return getDataBlockSuccess();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Any failure is logged and null is returned instead of a result name.
		return null;
	}

	/**
	 * Builds one Actions object per entry of the "actions" array in viewBean's actions JSON. A
	 * JSONException stops parsing and returns the actions built so far. Other exceptions propagate
	 * to the caller.
	 */
	private List<Actions> getActions() throws Exception {
		List<Actions> actions = new ArrayList<Actions>();
		try {
			JSONObject actionsJSON = new JSONObject(viewBean.getActions());
			JSONArray actionsArray = actionsJSON.getJSONArray("actions");
			for (int i = 0; i < actionsArray.length(); i++) {
				Actions action = new Actions();
				JSONObject actionJSON = actionsArray.getJSONObject(i);
				action.setType(actionJSON.getInt("type"));
				action.setIdentifier(String.valueOf(actionJSON.get("identifier")));
				action.setName(String.valueOf(actionJSON.get("name")));
				// context_type is read from the top-level object rather than from each entry, so
				// every action in the array gets the same context.
				action.setContextType(actionsJSON.getInt("context_type")); 
				
				if (actionJSON.has("workflowId")) {
					try {
						// An unparsable workflowId is only logged. The action is still added
						// without an id.
						action.setActionId(Long.parseLong(actionJSON.get("workflowId").toString()));
					} catch(NumberFormatException e) {
						logger.log(Level.SEVERE," Exception while formatting string to long :: "+e.getMessage(),e);
					}
					String criteria = null;
					// optString gives an empty string when criteriaType is absent. Any value other
					// than the two known ones therefore stores a null criteria string.
					String criType = actionJSON.optString("criteriaType");
					if(criType != null){
						if(criType.equals("selectedRecords")){
							CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
							// The criteria is built from the whole request parameter map, so every
							// "selectedRecords" action in one call gets the same criteria.
							BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
							criteria = criteriaBuilderForm.getCriteriaString();
						} else if(criType.equals("allRecords")) {
							criteria = criType;
						}
						action.setCriteriaString(criteria);
					}
				}
								
				if (actionJSON.has("confirmMessage")) {
					ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
				}
				actions.add(action);
			}
		} catch (JSONException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return actions;
	}

	public void addOrUpdateAction(ZCApplication app, ZCView zcView) {
		try {
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			view.updateTemplateAction(getActions(), viewBean.getViewTemplateConfigId(),zcView);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void isConfirmMessagePresent() {
		try {
			PrintWriter out = response.getWriter();
			// A missing or non-numeric workflowId ends the call with a logged exception and an
			// empty response.
			Long workFlowId = Long.parseLong(getParam("workflowId"));
			JSONObject responseJson = new JSONObject();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			Actions action = view.getCustomActionForActionId(workFlowId);
			// The per-count flags are written only when at least one confirm message exists.
			// Otherwise only the false summary flag is sent.
			if (action.isSingleRecConfirmMsgPresent() || action.isBulkRecConfirmMsgPresent()) {
				responseJson.put("isConfirmMessagePresent", true);
				responseJson.put("singleRecordConfirmMessage", action.isSingleRecConfirmMsgPresent());
				responseJson.put("multipleRecordConfirmMessage", action.isBulkRecConfirmMsgPresent());
			} else {
				responseJson.put("isConfirmMessagePresent", false);
			}
			out.print(responseJson);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void updateCustomActionConfirmMessage() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = zcApp.getView(viewBean.getViewLinkName());
			JSONObject actionJSON = new JSONObject(viewBean.getActions());
			String executionType = actionJSON.getString("executionType");
			Actions action = new Actions();
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setBaseActionName(actionJSON.getString("name"));
			action.setActionId(actionJSON.getLong("workflowId"));
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
			View view = new View(viewBean);
			ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
			// Passing -1 for both template and context type means no invoking template or context
			// is given.
			boolean sortViewComp = view.updateConfirmMessage(executionType, action, zcView,-1 , -1);
			if(sortViewComp) {
				ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			}
			view.updateTrackingInfo();
			view.commitToDB();
			out.print("success");
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void updateCustomAction() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = zcApp.getView(viewBean.getViewLinkName());
			JSONObject responseJson = new JSONObject();
			JSONObject actionJSON = new JSONObject(viewBean.getActions());
			// getString throws when criteriaType or executionType is missing, so those keys are
			// required.
			String criType = actionJSON.getString("criteriaType");
			String criteriaString = null;
			String executionType = actionJSON.getString("executionType");
			// invokedTemplateType must be present. invokedContextType falls back to -1 when the
			// parameter is absent.
			Integer invokedTemplateType=Integer.parseInt(request.getParameter("invokedTemplateType"));
			Integer invokedContextType=-1;
			if(request.getParameter("invokedContextType")!=null){
				invokedContextType=Integer.parseInt(request.getParameter("invokedContextType"));
			}
			
			if(criType != null){
				if(criType.equals("selectedRecords")){
					CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
					BeanUtils.populate(criteriaBuilderForm,request.getParameterMap());
					criteriaString = criteriaBuilderForm.getCriteriaString();
				} else if(criType.equals("allRecords")) {
					criteriaString = criType;
				}
			}
		
			Actions action = new Actions();
			action.setType(ViewConstants.Actions.CUSTOM.getType());
			action.setBaseActionName(actionJSON.getString("name"));
			action.setActionId(actionJSON.getLong("workflowId"));
			action.setCriteriaString(criteriaString);
			action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			initCommonParams(viewBean, zcView.getBaseForm());
            View view = new View(viewBean);
			view.updateViewActionName(action, responseJson);
			// && binds tighter than ||, so "allRecords" alone qualifies, while "selectedRecords"
			// qualifies only with a non-empty criteria string.
			if(criType.equals("allRecords") || criType.equals("selectedRecords") && !criteriaString.isEmpty() ) {
				view.updateDummyC4CustomAction(action);
			}

			// Confirm-message text is read only for the "afterConfirmation" execution type.
			if (executionType.equals("afterConfirmation")) {
				ViewBlockUtil.getCustomActionConfirmMessage(actionJSON, action);
			}
		
			boolean sortViewComp = view.updateConfirmMessage(executionType, action, zcView,invokedTemplateType,invokedContextType);
			
			view.updateTrackingInfo();
			view.commitToDB();
			// Sequence numbers are re-sorted only when updateConfirmMessage reports a change, and
			// here only after the commit.
			if(sortViewComp){
				ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			}
			out.print(responseJson);
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, zcView.getViewId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	public String addTemplateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addOrUpdateAction(app, view);
			// The application and view are read again after the update rather than reusing the
			// objects fetched before it.
			app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			Map<String, Object> returnMap = ViewBlockUtil.getViewRelatedInfo(
					getSharedByZUID(), view, getDeviceType());
			addToValueStack(returnMap);
			return getSuccess();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	public void updateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addOrUpdateAction(app, view);
			PrintWriter out = response.getWriter();
			out.print("SUCCESS");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void rearrangeTemplateAction(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			List<Actions> templateActions = getActions();
			// Deleting the listed actions and re-adding them in array order is what applies the
			// new sequence.
			view.deleteTemplateAction(templateActions, viewBean.getViewTemplateConfigId(), app, false);
			view.addTemplateAction(templateActions,viewBean.getViewTemplateConfigId());
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
			}
			PrintWriter out = response.getWriter();
			out.print("SUCCESS");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void deleteTemplateAction() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request,null);
			PrintWriter out = response.getWriter();
			// The deletion is committed before identifiers are reordered. A second commit stores
			// the reorder and the tracking info.
			view.deleteTemplateAction(getActions(), viewBean.getViewTemplateConfigId(), app, true);
			view.commitToDB();
			view.reorderTemplateActionIdentifiers(viewBean.getViewTemplateConfigId(), viewBean.getActionIdentifier());
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			JSONObject responseJson = new JSONObject();
			responseJson.put("result", "SUCCESS");
			
			// Only the first action is checked. An empty array throws here after the deletion is
			// already committed, and nothing is written to the response.
			Actions action = getActions().get(0);
			if(action.getActionId() != null) {
				// iscustomactionpresent is added only when a View_Actions row with this action id
				// and view id remains after the delete. Otherwise the key is absent.
				SelectQuery sql = new SelectQueryImpl(new Table("View_Actions"));
				sql.addSelectColumn(new Column(null, "*"));
				DataObject actionObj = ZohoCreatorUtil.getPersistence().get(sql);
				Criteria viewActionCri = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(),0);
				viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions", "VIEW_ID"), viewBean.getViewID(),0));
				Row viewActionRow = actionObj.getRow("View_Actions",viewActionCri);
				if(viewActionRow != null){
					responseJson.put("iscustomactionpresent", true);
				}
			}
			
			if(AppUpdateManager.getInstance(app.getApplicationId()).getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
			out.print(responseJson);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void isCustomActionPresent() {
		ReportBuilderUtil.isCustomActionPresent(request, response);
	}

	// Data block Related Functionalities ------

	public String createDataBlock() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			ZCView zcView = app.getView(viewBean.getViewID());
			// The layout type is mapped through its shape pattern before it is used to build the
			// block's field list.
			Integer patternBasedLayoutType = LayoutConstants.LayoutPatterns.getLayoutType(LayoutConstants.LayoutPatterns.getShapePatterns(viewBean.getLayoutType()));
			DataBlock newDataBlock = addDataBlock(app, zcView, view);
			// The field list of the new block replaces viewBean's layout fields, so
			// addOrUpdateField works only on this block.
			JSONArray detailViewFields=ViewBlockUtil.getLayoutFields(newDataBlock,patternBasedLayoutType,viewBean.getDeviceType(),zcView.getBaseForm()); 
			viewBean.setLayoutFields(detailViewFields.toString());
			ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			ViewUtil.sortViewCompSeqNum(zcView.getViewId());
			view.doTranslation(app, getSharedBy());
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(),getDeviceType());
			}
			return getDetailViewInfo();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Appends a new data block to the report template's layout content and records the template
	 * and config ids on viewBean. On any failure it logs and returns null.
	 */
	public DataBlock addDataBlock(ZCApplication app, ZCView zcView, View view) {
		try {
			ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();
			viewBean.setTemplateId(layoutTemplateEntity.getTemplateId());
			// The stored content is encoded as UTF-8 bytes and read back through the UTF-aware
			// reader.
			String layoutContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8")));
			viewBean.setViewTemplateConfigId(zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId());
			ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
			// The identifier is the literal "datablock1" followed by the current block count plus
			// one, so with two existing blocks the new one is "datablock13".
			DataBlock newDataBlock = ViewBlockUtil.getDataBlock( "datablock1" + (detailViewBlock.getDataBlocks().size() + 1), viewBean.getTemplateType(), viewBean.getLayoutType(), viewBean.getBlockType(),
					"Title", true);
			// The template's layout type overwrites the request's value only after getDataBlock
			// has used the request's value.
			viewBean.setLayoutType(layoutTemplateEntity.getLayoutType());
			layoutContent = ViewBlockUtil.appendDataBlock(layoutContent, newDataBlock);
			view.updateLayoutTemplates(layoutContent);
			return newDataBlock;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	public void rearrangeDataBlock() {
		PrintWriter out = null;
		try {
			out = getPrintWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();
			view.rearrangeDataBlock(layoutTemplateEntity.getTemplateId(), viewBean.getSeqDataBlockIdentifiers());
			view.commitToDB();
			out.print("success");
		} catch (Exception e) {
			out.print("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void deleteDataBlock() {
		PrintWriter out = null;
		try {
			out = getPrintWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			// The view id is taken from the link name before the View object is built. The ZCView
			// is then fetched again after that.
			viewBean.setViewID(zcView.getViewId());
			View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
			zcView = app.getView(viewBean.getViewLinkName());
			ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();
			view.deleteDataBlock(layoutTemplateEntity.getTemplateId(), (Long) viewBean.getViewTemplateConfigId(), viewBean.getDataBlockIdentifier());
			// Related lists are removed only for related data blocks. A null block type throws
			// here.
			if (viewBean.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)) {
				view.deleteRelatedList(viewBean.getDataBlockIdentifier(), isPresentedRelatedBlockInfo(Integer.valueOf(getDeviceType()), zcView, true, request));
			}
			view.updateDeviceTrackingInfo(app, getDeviceType());
			view.commitToDB();
			if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
				relatedBlockParentReportTrack(app, zcView,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
			}
			out.print("success");
		} catch (Exception e) {
			out.print("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

}
