package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.command.task.BlueprintStrip;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for report operations that turn a request's ViewAttribute and the report metadata into the
 * flags and action lists the client uses to render a report. view is the report being shown;
 * parentView supplies the templates, properties and fields, and is the report a saved view is
 * built from.
 */
public abstract class ViewOperation {
    protected ViewAttribute viewAttr; 
    protected ZCView view;
    protected ZCView parentView;
    protected ZCForm form;
    protected ZCApplication app;
    /**
     * Defaults to 1, so the branches guarded by viewType == 1 apply unless the value is changed.
     */
    private int viewType = 1;
 
    /**
     * Fills two maps. It returns viewVariablesMap, and it changes the shared VIEWPROPMAP in place.
     * VIEWPROPMAP must already hold boolean allowAdd, allowEdit, allowDelete, allowBulkEdit and
     * allowDuplicate. If a key is missing, JSONObject.get throws JSONException; a non-boolean
     * value fails the cast.
     */
    public JSONObject getViewVariablesMap() throws Exception
    {
        JSONObject viewVariablesMap = new JSONObject();
        JSONObject viewPropsMap =  (JSONObject)getToMap("VIEWPROPMAP");      
        
        // For a non-admin opening a saved view, with both savedViewId and savedViewLinkName
        // present, permissions come from parentView. That means export and import rights follow
        // the report the view was saved from.
        UAView uaView = UAView.getInstance(view.getViewId(), parentView.getApplicationId());
        if(!viewAttr.isAdmin() && viewAttr.getParameterValue("savedViewId") != null && viewAttr.getParameterValue("savedViewLinkName") != null)
        {
        	uaView = UAView.getInstance(parentView.getViewId(),parentView.getApplicationId());
        }
        Boolean zc_AddRec = viewAttr.getZc_AddRec();
        Boolean zc_EditRec = viewAttr.getZc_EditRec();
        Boolean zc_DelRec = viewAttr.getZc_DelRec();
        Boolean zc_EditBulkRec = viewAttr.getZc_EditBulkRec();
        Boolean zc_DuplRec = viewAttr.getZc_DuplRec();
        Boolean zc_SaveRec = viewAttr.getZc_SaveRec();
        Boolean zc_Filter = viewAttr.getZc_Filter();
        // Print and record print also need export permission, so a user without export never gets
        // a print option, even when the request asks for one.
        Boolean zc_Print = uaView.isExportRecordAllowed() && viewAttr.getZc_Print();
        Boolean zc_RecPrint = uaView.isExportRecordAllowed() && viewAttr.getZc_RecPrint();
        Boolean zc_Summary = viewAttr.getZc_Summary();
        // Outside platform mode an admin skips the per-view export and import permission. The
        // request flag must still be true, so an admin with getZc_Export false gets false.
        Boolean zc_Export = ((!AuthUtil.isPlatform() && viewAttr.isAdmin()) || uaView.isExportRecordAllowed()) && viewAttr.getZc_Export();
        Boolean zc_Import = ((!AuthUtil.isPlatform() && viewAttr.isAdmin()) || uaView.isImportRecordAllowed()) && viewAttr.getZc_Import();
        
        Boolean zc_RecordScroll = viewAttr.getZc_RecordScroll();
        String zc_HeaderColor = viewAttr.getZc_HeaderColor() != null ? viewAttr.getZc_HeaderColor() : "";
        String zc_BoderColor = viewAttr.getZc_BorderColor() != null ? viewAttr.getZc_BorderColor() : "";
        String zc_GroupHeaderColor = viewAttr.getZc_GroupHeaderColor() != null ? viewAttr.getZc_GroupHeaderColor() : "";
        // Show As needs the secondary header, just as record select does below.
        Boolean zc_ShowAs = viewAttr.getZc_SecHeader() && viewAttr.getZc_ShowAs(); 
        // When the request enables More Actions, it stays on only if at least one item would
        // appear in it: Show As, Print, Import or Export. A false request value stays false.
        Boolean zc_MoreAction = viewAttr.getZc_MoreAction() ? (zc_ShowAs || zc_Print || zc_Import || zc_Export) : viewAttr.getZc_MoreAction();
        // The report name is shown only when the header itself is shown.
        viewVariablesMap.put("zc_ReportName",(viewAttr.getZc_Header() && viewAttr.getZc_ReportName()));
        viewVariablesMap.put("zc_ShowAs",zc_ShowAs);
        viewVariablesMap.put("zc_Header",viewAttr.getZc_Header());
        viewVariablesMap.put("zc_Footer", viewAttr.getZc_Footer());
        viewVariablesMap.put("zc_Print", zc_Print);
        viewVariablesMap.put("zc_RecPrint", zc_RecPrint);
        viewVariablesMap.put("zc_Export", zc_Export);
        viewVariablesMap.put("zc_Import", zc_Import);
        viewVariablesMap.put("zc_Search", viewAttr.getZc_Search());
        viewVariablesMap.put("zc_RecSelect",(viewAttr.getZc_RecSelect() && viewAttr.getZc_SecHeader()));
        viewVariablesMap.put("zc_ColMenu",viewAttr.getZc_ColMenu());
        viewVariablesMap.put("zc_SumRow",viewAttr.getZc_SumRow());
        viewVariablesMap.put("zc_Filter",zc_Filter);
        viewVariablesMap.put("zc_MoreAction",zc_MoreAction);
        viewVariablesMap.put("zc_HeaderColor",zc_HeaderColor);
        viewVariablesMap.put("zc_BoderColor",zc_BoderColor);
        viewVariablesMap.put("zc_SecHeader",viewAttr.getZc_SecHeader());
        viewVariablesMap.put("zc_GroupHeaderColor",zc_GroupHeaderColor);
        viewVariablesMap.put("zc_RecordScroll",zc_RecordScroll);
        viewPropsMap.put("zc_Add",zc_AddRec);
        viewPropsMap.put("zc_Header",viewAttr.getZc_Header()); 
        viewPropsMap.put("zc_Footer",viewAttr.getZc_Footer());
        viewPropsMap.put("zc_Print",zc_Print);
        viewPropsMap.put("zc_RecPrint",zc_RecPrint);
        viewPropsMap.put("zc_Export",zc_Export);
        viewPropsMap.put("zc_Import",zc_Import);
        viewPropsMap.put("zc_Search",viewAttr.getZc_Search());
        viewPropsMap.put("zc_BulkDelete",viewAttr.getZc_BulkDeleteRec());
        viewPropsMap.put("zc_ReportName",(viewAttr.getZc_Header() && viewAttr.getZc_ReportName()));
		boolean isSharedAnalyticsReport = parentView.isSharedAnalyticsReport();
        viewPropsMap.put("isSharedAnalyticsReport", isSharedAnalyticsReport);
        if(isSharedAnalyticsReport)
        {
			ViewUtil.addSharedAnalyticsDetails(app, form, parentView.getSharedAnalytics(), viewPropsMap);
		}
        // zc_Summary is written to the props map only when the request carries the parameter.
        // Otherwise any value already in VIEWPROPMAP is kept.
        if(viewAttr.getParameterValue("zc_Summary") != null)
        {
        	viewPropsMap.put("zc_Summary",viewAttr.getZc_Summary());
        }
        viewPropsMap.put("zc_RecSelect",(viewAttr.getZc_RecSelect() && viewAttr.getZc_SecHeader()));
        viewPropsMap.put("zc_ColMenu",viewAttr.getZc_ColMenu());
        viewPropsMap.put("zc_SumRow",viewAttr.getZc_SumRow());
        viewPropsMap.put("zc_Filter",zc_Filter);
        viewPropsMap.put("zc_MoreAction",zc_MoreAction);
        viewPropsMap.put("zc_HeaderColor",zc_HeaderColor);
        viewPropsMap.put("zc_BoderColor",zc_BoderColor);
        viewPropsMap.put("zc_SecHeader",viewAttr.getZc_SecHeader());
        viewPropsMap.put("zc_GroupHeaderColor",zc_GroupHeaderColor);
        viewPropsMap.put("zc_RecordScroll",zc_RecordScroll);
        // Each allow* flag is the permission stored in VIEWPROPMAP and also the request flag.
        // Either one being false disables the action.
        boolean allowEdit = ((boolean)viewPropsMap.get("allowEdit") && zc_EditRec);	
        boolean allowDelete = ((boolean)viewPropsMap.get("allowDelete") && zc_DelRec);
        boolean allowBulkEdit = ((boolean)viewPropsMap.get("allowBulkEdit") && zc_EditBulkRec);
        boolean allowDuplicate = ((boolean)viewPropsMap.get("allowDuplicate") && zc_DuplRec);
        viewVariablesMap.put("allowEdit", allowEdit);
        viewVariablesMap.put("allowDelete", allowDelete);
        viewVariablesMap.put("allowBulkEdit", allowBulkEdit);
        viewVariablesMap.put("allowDuplicate", allowDuplicate);
        // allowExport is the raw per-view permission. It differs from zc_Export, which also
        // depends on admin status and the request flag.
        viewVariablesMap.put("allowExport", uaView.isExportRecordAllowed());
        viewVariablesMap.put("allowPrint", viewAttr.getZc_Print());
        // The menu flags also depend on viewType. Add is off for 5. Delete is off for 5, 2, 15 and
        // 3. Bulk edit and duplicate are on only for 1.
        boolean isAdd = viewType != 5 && zc_AddRec && (boolean)viewPropsMap.get("allowAdd");
        boolean isDelete = viewType != 5 && viewType != 2 && 
        	viewType != 15 && viewType != 3 && zc_DelRec && (boolean)viewPropsMap.get("allowDelete");
        boolean isBulkEdit = viewType == 1 && zc_EditBulkRec && (boolean)viewPropsMap.get("allowBulkEdit");  //No I18N
        boolean isDuplicate = viewType == 1 && zc_DuplRec && (boolean)viewPropsMap.get("allowDuplicate");  //No I18N
        viewVariablesMap.put("isAdd", isAdd);
        viewVariablesMap.put("isDelete", isDelete);
        viewVariablesMap.put("isBulkEdit", isBulkEdit);
        viewVariablesMap.put("isDuplicate", isDuplicate);
        // Counts how many of the four flags above are on, from 0 to 4.
        int totalMenuItems = 0;
        totalMenuItems = totalMenuItems +  (isAdd ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isDelete ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isBulkEdit ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isDuplicate ? 1 : 0);
        viewVariablesMap.put("totalMenuItems", totalMenuItems);
        // View actions are on for every type except 5. For type 5 they are on only when the view
        // has auto filters and filtering is enabled.
        boolean isViewActions = viewType != 5;
        isViewActions = isViewActions || (!view.getAutoFilters().isEmpty() && zc_Filter) ;
        viewVariablesMap.put("isViewActions", isViewActions);
        
        // Save is only for types 4 and 6, and it needs allowEdit, which already includes the edit
        // permission and the request flag.
        boolean isSaveRec = (viewType == 4 || viewType == 6) && zc_SaveRec && allowEdit;
        viewVariablesMap.put("isSaveRec", isSaveRec);
        
        boolean isCustomAction = viewType == 6 || viewType == 1 || viewType == 4;
        viewVariablesMap.put("isCustomAction", isCustomAction);
		Long applicationId = app.getApplicationId();
		// This is cleared only for C6 accounts: either edit mode is locked for the app, or the app
		// has environments enabled, is not an IDE app and its edit mode is accessible.
		boolean showSavedViewChanges = true;
        if(SpaceUtil.isC6Account())
        {
            if(MaintenanceModeAPI.isEditModeLocked(AuthUtil.getScopeId(), applicationId))
            {
                showSavedViewChanges = false;
            }
           else if(AuthModel.getInstance(applicationId).isAppEditModeAccessible() && EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !EnvironmentUtil.isIdeApp(applicationId)){
				showSavedViewChanges = false;
			}
		}
        viewVariablesMap.put("showSavedViewChanges", showSavedViewChanges);
        
        // zc_DelRec and zc_DuplRec take the permission-only allow* values, while zc_AddRec and
        // zc_EditBulkRec take the view-type-filtered is* values. The client reads these keys, so
        // changing either side changes the menus it shows.
        viewPropsMap.put("zc_AddRec",isAdd);
        viewPropsMap.put("zc_DelRec",allowDelete);
        viewPropsMap.put("zc_EditBulkRec",isBulkEdit);
        viewPropsMap.put("zc_DuplRec",allowDuplicate);
        viewPropsMap.put("zc_EditRec",allowEdit);
        viewPropsMap.put("zc_SaveRec",isSaveRec);
                
        boolean isSavedView=false;
        ZCViewTemplate qvReportTemplate = parentView.getReportTemplate(1,1);
        ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();		     
		// Assumes the quick-view block has at least one data block. get(0) on an empty list throws
		// IndexOutOfBoundsException.
		DataBlock quickDataBlockView = (DataBlock)(quickViewBlock.getDataBlocks()).get(0);
		
		ZCViewTemplate dvReportTemplate = parentView.getReportTemplate(1,2);   //No I18N
        ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                
        //Making report custom actions as JSONArray to send it as JSONObject
        JSONArray actionArray = new JSONArray();
        List<Actions> customActionList = this.view.getReportCustomActions();
        Iterator<Actions> customActionItr = customActionList.iterator();
        while(customActionItr.hasNext())
        {
        	Actions customAction = customActionItr.next();
			// Actions with no function mapped to their workflow id are left out of
			// reportCustomActions.
			Long functionID = view.getFunctionIdForWorkflowId(customAction.getActionId());
			if(functionID == null)
			{
				continue;
			}
        	JSONObject actionJSON = new JSONObject();
            actionJSON.put("actionid",customAction.getType());
			String actionName = customAction.getBaseActionName();
            // The label is looked up by function id and has HTML tags stripped before it reaches
            // the client.
            actionJSON.put("actionname",LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("CustomAction." + functionID, actionName)));
            actionJSON.put("workflowId",customAction.getActionId().toString());
            actionJSON.put("viewActionId",customAction.getViewActionId().toString());
            
			if(customAction.getSingleRecConfirmMsg() != null)
            {
            	ActionMessage singleRecConfirmMsg = customAction.getSingleRecConfirmMsg();
            	JSONObject msgJSON = new JSONObject();
            	JSONObject confirmMsgJson = new JSONObject();
            	confirmMsgJson.put("content", singleRecConfirmMsg.getMessageContent());
						confirmMsgJson.put("isFieldMappingPresent", singleRecConfirmMsg.isConfirmMsgFieldMappingPresent());
						if(singleRecConfirmMsg.isConfirmMsgFieldMappingPresent())
						{
							Map<Integer, ZCViewField> fieldMap = singleRecConfirmMsg.getFieldMap();
							Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
							JSONObject fieldJson = new JSONObject();
							while(fieldMapItr.hasNext())
							{
								Integer fieldIdentifier = fieldMapItr.next();
								ZCViewField zcViewField = fieldMap.get(fieldIdentifier);
								ZCFormField ffield = zcViewField.getFormField();
								JSONObject fieldDetailsJson = new JSONObject();
								// This does not depend on the field, so it is the same on every
								// pass. When it is true, every key is built from form component
								// ids instead of deluge names. For a field reached through a
								// lookup, that gives "<lookupComponentId>.<fieldComponentId>"
								// rather than "LookupName.FieldName".
								boolean isQuickViewCustomLayout = !viewAttr.getZc_Summary() && parentView.getType() == 9 && quickDataBlockView.getLayoutType().intValue() == 0;
								String delugeName = isQuickViewCustomLayout ? ffield.getFormComponentId().toString() : ffield.getDelugeName();
								// A composite component is replaced by its group field, and in
								// that case the key uses the group's label name rather than a
								// deluge name.
								if(ffield.isCompositeComponent())
								{
									ffield = ffield.getGroupField();
									delugeName = isQuickViewCustomLayout ? ffield.getFormComponentId().toString() : ffield.getLabelName();
								}
								// Fields that are not in the local subview are prefixed with their
								// mapping select field and a dot.
								if(!zcViewField.isInLocalSubView())
								{
									delugeName = (isQuickViewCustomLayout ? zcViewField.getMappingSelectField().getFormComponentId().toString() : zcViewField.getMappingSelectField().getDelugeName()) + "." + delugeName;
								}
								fieldDetailsJson.put("delugeName", delugeName);
								// fieldType is sent only when the parent view's type is 6 or 4.
								if((parentView.getType() == 6) || parentView.getType() == 4)
								{
									fieldDetailsJson.put("fieldType", ffield.getComponentType().getIntValue());
								}
								fieldJson.put(fieldIdentifier.toString(), fieldDetailsJson);
							}
							confirmMsgJson.put("fieldMapping", fieldJson);
						}
						msgJSON.put("message", confirmMsgJson);
						
						JSONArray buttonJson = singleRecConfirmMsg.getButtonDetails();
						msgJSON.put("buttons", buttonJson);
						actionJSON.put("singleRecConfirmMessage",msgJSON);
            }
            // Bulk confirmation messages carry only content and buttons, with no field mapping.
            if(customAction.getBulkRecConfirmMsg() != null)
            {
            	ActionMessage bulkRecActionMessage = customAction.getBulkRecConfirmMsg();
            	JSONObject msgJSON = new JSONObject();
            	JSONObject confirmMsgJson = new JSONObject();
            	confirmMsgJson.put("content", bulkRecActionMessage.getMessageContent());
            	msgJSON.put("message", confirmMsgJson);
            	
            	JSONArray buttonJson = bulkRecActionMessage.getButtonDetails();
            	msgJSON.put("buttons", buttonJson);
            	actionJSON.put("bulkRecConfirmMessage",msgJSON);
            }
            actionArray.put(actionJSON);
        }
        viewVariablesMap.put("reportCustomActions",actionArray);
        
        // Print is offered when this property is null or parses as true, ignoring case. Any other
        // string, such as "false", "no" or "", hides it everywhere below.
        String showPrintAction = parentView.getViewProperty(21);
        if(ZohoCreatorUtil.isCreator5App(parentView.getApplication()) )
        {
        	// Third-party forms pass only the EDIT and VIEWRECORD action types from the layout
        	// into the menus.
        	if(form.isThirdpartyForm())
 		  	{
        		JSONArray recHeaderMenuActionList = new JSONArray();
        		List<Actions> recMenuActions = new ArrayList<Actions>();
        		isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()), recMenuActions, LayoutConstants.Actions.EDIT.getType());
                JSONArray recMenuActionList = getAllowedActions(recMenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
                if(viewAttr.getZc_Summary())
                {
                	List<Actions> headerActionList = new ArrayList<Actions>();
                	isActionPresent(detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext()), headerActionList, LayoutConstants.Actions.EDIT.getType());
                	recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
                	// blueprintInfo is set to an empty object here so the key is present in
                	// summary mode.
                	viewVariablesMap.put("blueprintInfo", new JSONObject());
                }
                List<Actions> onRightClickActionList = new ArrayList<Actions>();
                isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()), onRightClickActionList, LayoutConstants.Actions.EDIT.getType(),LayoutConstants.Actions.VIEWRECORD.getType());
				JSONArray recActionList = getAllowedActions(onRightClickActionList, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				
				List<Actions> onClickActionList = new ArrayList<Actions>();
                isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()), onClickActionList, LayoutConstants.Actions.VIEWRECORD.getType(),LayoutConstants.Actions.EDIT.getType());
				JSONArray recOnClickActionList = getAllowedActions(onClickActionList, LayoutConstants.ActionContext.ONCLICK.getContext());

				viewVariablesMap.put("hasCustomHeaderActions", false);
                viewVariablesMap.put("recHeaderMenuActionList", recHeaderMenuActionList);
				viewVariablesMap.put("recActionList",recActionList);
				viewVariablesMap.put("recMenuActionList",recMenuActionList);
				viewVariablesMap.put("recOnClickActionList",recOnClickActionList);
				// For third-party forms these are forced off, overriding the values computed from
				// the request earlier.
				viewVariablesMap.put("zc_MoreAction",false);
				viewVariablesMap.put("zc_Search",false);
		        viewVariablesMap.put("zc_RecSelect",false);
		        viewVariablesMap.put("zc_Filter",false);
			}
			else
			{
				List<Actions> actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				List<Actions> recMenuActions = new ArrayList<Actions>();
				recMenuActions.addAll(actionList);
				JSONArray recMenuActionList = getAllowedActions(recMenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				viewVariablesMap.put("recMenuActionList",recMenuActionList);

				actionList = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
				List<Actions> headerActionList = new ArrayList<Actions>();
				headerActionList.addAll(actionList);
				// Each added action's identifier is the list size plus one, so numbering continues
				// after the layout's own actions. For example, with 3 layout header actions, Add
				// becomes HEADERMENU.4, Print .5, Import .6 and Export .7. If Print is skipped,
				// Import becomes .5.
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				// Header print is never added for types 6 and 4.
				if(viewType != 6  && viewType != 4  && (showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true))){
					headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				}
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				JSONArray recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
				viewVariablesMap.put("recHeaderMenuActionList",recHeaderMenuActionList);
				// For type 3 in summary mode, the header menu is rebuilt from the detail view's
				// header actions and replaces the list built just above.
				if(viewType == 3 && viewAttr.getZc_Summary()){
					actionList = detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
					headerActionList = new ArrayList<Actions>();
					headerActionList.addAll(actionList);
					if((showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true))){
						headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
					}
					recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
					viewVariablesMap.put("recHeaderMenuActionList",recHeaderMenuActionList);
				}

				if(viewAttr.getZc_Summary() && !form.isInlineSubForm()){
		          // recLinkID must be present and numeric. Otherwise toString or Long.parseLong
		          // throws.
		          BlueprintStrip blueprintStrip = new BlueprintStrip(form,Long.parseLong(viewAttr.getRecLinkID().toString()));
		          viewVariablesMap.put("blueprintInfo", blueprintStrip.getStripDataForWeb());
		        }
				
				boolean hasCustomHeaderActions = false;
				Integer customTypeValue   = LayoutConstants.Actions.CUSTOM.getType();
				// At this point actionList holds the quick view's header actions. For viewType 3
				// in summary mode it holds the detail view's header actions instead. The scan only
				// sets the flag here and adds nothing to the menu.
				if (CollectionUtils.isNotEmpty(actionList)) {
					for (Actions action : actionList) {
						if (customTypeValue.equals(action.getType())) {
							hasCustomHeaderActions = true;
							break;
						}
					}
				}
				viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);

				
				// Right-click identifiers are prefixed with the data block identifier and, unlike
				// header identifiers, are not global.
				String dataBlockIdentifier = quickDataBlockView.getIdentifier();
				
				actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				List<Actions> onRightClickActionList = new ArrayList<Actions>();
				onRightClickActionList.addAll(actionList);
				if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
				onRightClickActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier +"."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+ "."+(onRightClickActionList.size()+1),null));
				}
				
				JSONObject privateConf = view.getPrivateLinkConfig();
				Boolean restrictViewRecordForPublished = false;
				// On a private link, view record is restricted when the link config sets
				// zc_Summary to false; a missing key counts as true. getPrivateLink must not be
				// null here.
				if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
					restrictViewRecordForPublished = !privateConf.optBoolean("zc_Summary", true);
				}
				// Only the first VIEWRECORD action is removed, and the loop stops after it.
				if((viewAttr.getParameterValue("zc_Summary") != null && (Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==false)) || restrictViewRecordForPublished){
					for(int rightClickActionIndex=0; rightClickActionIndex<onRightClickActionList.size(); rightClickActionIndex++){
						Actions rightClickAction = onRightClickActionList.get(rightClickActionIndex);
						if(rightClickAction.getType().intValue() == LayoutConstants.Actions.VIEWRECORD.getType().intValue()){
							onRightClickActionList.remove(rightClickActionIndex);
							break;
						}
					}
				}
				
				JSONArray recActionList = getAllowedActions(onRightClickActionList, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				viewVariablesMap.put("recActionList",recActionList);
				
				actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONCLICK.getContext());
				JSONArray recOnClickActionList = getAllowedActions(actionList, LayoutConstants.ActionContext.ONCLICK.getContext());
				// When record summary is disallowed, the whole on-click list is emptied, not just
				// the view-record entry.
				if(recOnClickActionList.length() > 0 && ((viewAttr.getParameterValue("zc_Summary") != null && (Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==false)) || restrictViewRecordForPublished)){
					recOnClickActionList = new JSONArray();
				}
				viewVariablesMap.put("recOnClickActionList",recOnClickActionList);
			}
		}
        else
        {		
		// Every list key starts as an empty array, so types with no branch below still send all
		// four keys.
		String dataBlockIdentifier = quickDataBlockView.getIdentifier();
		JSONArray allowedActionList = new JSONArray();
		viewVariablesMap.put("recMenuActionList",new JSONArray());
		viewVariablesMap.put("recHeaderMenuActionList",new JSONArray());
		viewVariablesMap.put("recActionList",new JSONArray());	
		viewVariablesMap.put("recOnClickActionList",new JSONArray());	
		// Numbering restarts at 1 for each menu, and the pre-increment makes the first identifier
		// ".1".
		int identifier = 0;
		if(viewType == 1){
		List<Actions> headerActions = new ArrayList<Actions>();
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
        	headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
        }
		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		List<Actions> customActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
		
		// Adding the custom actions created for the view to the header menu actions
		boolean hasCustomHeaderActions = false;
		Integer customTypeValue = LayoutConstants.Actions.CUSTOM.getType();
		// Only CUSTOM-type layout actions are added, after the built-in ones, and they keep their
		// own identifiers.
		if(CollectionUtils.isNotEmpty(customActions)) {
			for(Actions action : customActions) {
				if(customTypeValue.equals(action.getType())) {
					headerActions.add(action);
					hasCustomHeaderActions = true;
				}
			}
		}
		
        allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
        viewVariablesMap.put("recHeaderMenuActionList",allowedActionList);
		viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);
        identifier = 0;
		List<Actions> onrightclickActions = new ArrayList<Actions>();
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(),dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));	//No I18N
		}
				
        // A private link decides view record from its own config. Otherwise it is added when the
        // request has no zc_Summary parameter or the parameter parses as true.
        JSONObject privateConf = view.getPrivateLinkConfig();
        if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
    	   if(privateConf.optBoolean("zc_Summary", true)){
    		   onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
    	   }
       }
       else if((viewAttr.getParameterValue("zc_Summary") == null) || ((viewAttr.getParameterValue("zc_Summary") != null) && Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==true)){
    		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
       }
	    // Adding the custom actions of the ON RIGHT CLICK block of the view
       customActions = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
       
       if(CollectionUtils.isNotEmpty(customActions)) {
    	   for(Actions action : customActions) {
    		   if((customTypeValue.equals(action.getType()))) {
    			   onrightclickActions.add(action);
    		   }
    	   }
       }
       
       allowedActionList = getAllowedActions(onrightclickActions, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
       viewVariablesMap.put("recActionList",allowedActionList);
	   List<Actions> onclickAction = new ArrayList<Actions>();
       if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
    	   if(privateConf.optBoolean("zc_Summary", true)){
    		   // The on-click list holds at most one action, so its identifier is fixed at ".1".
    		   onclickAction.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONCLICK.getName()+".1",null));  //No I18N
    	   }
       }
       else if((viewAttr.getParameterValue("zc_Summary") == null) || ((viewAttr.getParameterValue("zc_Summary") != null) && Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==true)){
    	   onclickAction.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONCLICK.getName()+".1",null));  //No I18N
       }
       allowedActionList = getAllowedActions(onclickAction, LayoutConstants.ActionContext.ONCLICK.getContext());
       viewVariablesMap.put("recOnClickActionList",allowedActionList);
		}
		else if(this.viewType == 3)
		{
		  List<Actions> recordmenuActions = new ArrayList<Actions>();
		   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		   if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		   }
	       recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		  allowedActionList = getAllowedActions(recordmenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		  viewVariablesMap.put("recMenuActionList", allowedActionList);
		  identifier = 0;
		  List<Actions> headerActions = new ArrayList<Actions>();
		  // For type 3, summary mode gives record-level header actions (edit, duplicate, print,
		  // delete). Otherwise it gives report-level ones (add, print, import, export).
		  if(!viewAttr.getZc_Summary())
		  {
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		      if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
		    	 headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
		      }
			 
		     headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		     headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		     allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		     viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		  }
		  else if(viewAttr.getZc_Summary())
		  {
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
			  if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
	    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
			  }
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		      allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		      viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		  }
		}
		else if(this.viewType == 2)
		{
		   List<Actions> recordmenuActions = new ArrayList<Actions>();
		   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+".1",null));  //No I18N
	       recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+".2",null));  //No I18N
		   allowedActionList = getAllowedActions(recordmenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		   viewVariablesMap.put("recMenuActionList", allowedActionList);
		   identifier = 0;
		   List<Actions> headerActions = new ArrayList<Actions>();
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		   if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
		   }
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		   allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		   viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		}
		else if(this.viewType == 6 || this.viewType == 4)
		{   
			List<Actions> headerActions = new ArrayList<Actions>();
    		// Types 6 and 4 use fixed identifiers .1 to .4, and no print action is added.
    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".1",null));  //No I18N
    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".2",null));  //No I18N
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".3", null)); //No I18N
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".4", null)); //No I18N
			List<Actions> customActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
			
			boolean hasCustomHeaderActions = false;
			Integer customTypeValue = LayoutConstants.Actions.CUSTOM.getType();
			if(CollectionUtils.isNotEmpty(customActions)) {
				for(Actions action : customActions) {
					if(customTypeValue.equals(action.getType())) {
						headerActions.add(action);
						hasCustomHeaderActions = true;
					}
				}
			}
			
    		allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
    		viewVariablesMap.put("recHeaderMenuActionList",allowedActionList);
			viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);
		}
		
		// showPrintAction is set only on this branch; the Creator 5 branch never writes it.
		viewVariablesMap.put("showPrintAction", showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true));
        }
		
        //qview custom layout card variable
	viewVariablesMap.put("zc_card_class", (view.getType() == 9) ? LayoutConstants.cardClasses.get(quickDataBlockView.getRecordsPerRow()) : LayoutConstants.cardClasses.get(-1));
	viewVariablesMap.put("islabelWidth", false);
	Flat_View_Configuration summaryReportConf = view.getFlatViewEntity();
	// Label width applies only when not in summary mode. labelSel must not be null: 1 gives
	// percent and any other value gives pixels. For example, width 30 with 1 gives "30%", and with
	// 0 gives "30px".
	if(summaryReportConf != null && !zc_Summary) {
		Integer lableWidth = summaryReportConf.getLabelWidth();
		Integer labelSel = summaryReportConf.getLabelWidthsel(); //0=px, 1=%
		String labelSelVal = labelSel == 1 ? "%" : "px";
		String labelWidthVal = lableWidth + labelSelVal;
	    viewVariablesMap.put("islabelWidth", true);
		viewVariablesMap.put("labelWidth", labelWidthVal);
	}
		
	viewVariablesMap.put("serverPrefix",viewAttr.getServerPrefix());
    viewVariablesMap.put("exportServerPrefix",viewAttr.getExportServerPrefix());	
	viewVariablesMap.put("scheme",viewAttr.getScheme());
	viewVariablesMap.put("showHTMLOnly",viewAttr.getShowHTMLOnly());
	viewVariablesMap.put("zc_summary",viewAttr.getZc_Summary());
	viewVariablesMap.put("isAdmin",viewAttr.isAdmin());
	viewVariablesMap.put("isDeveloper",((Variables)AuthUtil.variables.get()).isDeveloper() ||((Variables)AuthUtil.variables.get()) .isAdministrator());
	viewVariablesMap.put("isAppOwner",((Variables)AuthUtil.variables.get()).isAppOwner());
	viewVariablesMap.put("isAdministrator",((Variables)AuthUtil.variables.get()).isAdministrator());
	// True only when the login ZUID equals -104. A missing login or ZUID gives false.
	viewVariablesMap.put("isEditSupport", ((Variables)AuthUtil.variables.get()).getLogin() != null && ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid() != null && ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid().equals(Long.valueOf(-104L)));
    viewVariablesMap.put("critStr","");
	if(viewAttr.getHideColumns() != null)
	{
		// The hide list is sent as a query fragment, ready to append to a URL.
		viewVariablesMap.put("critStr","&hideColumns="+viewAttr.getHideColumns());
	}
		
	viewVariablesMap.put("recordIndex", viewAttr.getRecordIndex());
	viewVariablesMap.put("ISSAVEDREPORT", false);
	if(viewAttr.getParameterValue("savedViewId") != null)
	{
		viewVariablesMap.put("ISSAVEDREPORT", true);
		viewVariablesMap.put("SavedReportId", viewAttr.getParameterValue("savedViewId"));
		viewVariablesMap.put("SavedReportPageId", view.getPageId());
	}
	Boolean isMobile = false;
	// Tablets count as mobile here.
	if(viewAttr.getRequest() != null && (LiveUtil.isMobile(viewAttr.getRequest()) || LiveUtil.isTablet(viewAttr.getRequest())) ){
		isMobile = true;
	}
	viewVariablesMap.put("ISMOBILE",isMobile);
	// Type 16 drops the footer on desktop only, and is never shown as grouped.
	if(viewType == 16 && !isMobile)
	{
		viewPropsMap.put("zc_Footer",false);
		viewVariablesMap.put("zc_Footer",false);
	}
	viewVariablesMap.put("isAjaxSend",viewAttr.isAjaxSend());
	viewVariablesMap.put("isGrouped", view.getGrouping().hasNext());
	if(viewType == 16)
	{
		viewVariablesMap.put("isGrouped",false);
	}
        viewVariablesMap.put("TIMEZONE",app.getTimeZone());
        Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
        boolean isMonth = Boolean.TRUE.booleanValue();
	boolean isWeek = isMonth;
	boolean isDay = isMonth;
	// With no AllowedViews value, all three stay true. Otherwise only the set bits turn a mode
	// back on: 4 for month, 8 for week, 16 for day. For example, 12 gives month and week but no
	// day, and 0 turns all three off.
	if(calViewConf != null)
	{
		if(calViewConf.getAllowedViews() != null) {
			isMonth = isWeek = isDay = Boolean.FALSE;
			int allowedViews = calViewConf.getAllowedViews();
			if((allowedViews & 4) == 4) {
				isMonth = Boolean.TRUE;
			}
			if((allowedViews & 8) == 8) {
				isWeek = Boolean.TRUE;
			}
			if((allowedViews & 16) == 16) {
				isDay = Boolean.TRUE;
			}
		}
	}
    viewVariablesMap.put("isCalendar", viewType == LiveViewConstants.ReportType.REPORT_CALENDAR.getIntVal() ? Boolean.TRUE : Boolean.FALSE);
    // Timeline reports never offer month, even when its bit is set.
    if(viewType == LiveViewConstants.ReportType.REPORT_TIMELINE.getIntVal())
    {
        isMonth = Boolean.FALSE;
    }
    viewVariablesMap.put("isMonth", isMonth);
    viewVariablesMap.put("isWeek", isWeek);
    viewVariablesMap.put("isDay", isDay);
	// Without a map config the defaults are unit 1 and radius 100.0.
	int units = 1;
    double radius = 100.0;
    if(view.getMapsViewConfEntity() != null)
    {
        Maps_View_Conf mvc = view.getMapsViewConfEntity();
        units = mvc.getUnits();
        radius = mvc.getRadius();
    }
    viewVariablesMap.put("mapUnits", units);
    viewVariablesMap.put("mapRadius", radius);	
    JSONObject columns = new JSONObject();
	Collection<ZCViewField> fields = parentView.getViewFields();
	if(!fields.isEmpty())
	{
		Iterator<ZCViewField> fieldsItr =  fields.iterator();
		while(fieldsItr.hasNext())
		{
			ZCViewField viewField = fieldsItr.next();
			// Custom-action columns are left out of COLUMNS.
			if(viewField.isCustomAction()) {
				continue;
			}

			ZCFormField formField = viewField.getFormField();
			String lableName = formField.getLabelName();
			// A field reached through a lookup is named "Lookup.Field". A composite field uses its
			// group's label, so "Lookup.Address" rather than the subfield label.
			if(!viewField.isInLocalSubView())
		    {
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				if(mappingSelectField != null){
					if(formField.isCompositeComponent()){
						ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
						lableName = mappingSelectField.getLabelName() + "." + parentField.getLabelName();
					}else{
						lableName = mappingSelectField.getLabelName() + "." + formField.getLabelName();
					}
				}
		    }
			else
			{
				ZCFormField primaryGroupField = viewField.getFormField();
				if(primaryGroupField.isCompositeComponent()){
					ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
					lableName =  parentField.getLabelName();
				}
			}
			HashMap<String, Boolean> permissionDetails = getPermissionDetails(viewField);
			// getPermissionDetails must return a hasAccess entry, or unboxing throws. Fields
			// without access are left out of COLUMNS.
			boolean hasAccess = permissionDetails.get("hasAccess");
			if(!hasAccess)
			{
				continue;
			}
			int formCompType = formField.getComponentType().getIntValue();
			JSONObject colDetails = new JSONObject();
			colDetails.put("lableName",lableName);
			colDetails.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName())));
			colDetails.put("formCompType",formCompType);
			
			// Component types 11 and 22 carry showSeconds.
			if(formCompType == 11 || formCompType ==  22)
			{
				colDetails.put("showSeconds",formField.isShowSecondsEnabled());
			}
			else if(formCompType == 39 && ZCFormFieldWrapper.getInstance(formField).isARField())
			{
				// This sets HASARFIELD in the shared map, not in colDetails.
				this.addToMap(RendererCons.HASARFIELD,true);
			}
			else if(formField.isLookupField())
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				// A lookup takes its time settings from the first combined component if there is
				// one, and otherwise from the referenced field.
				ZCFormField refFormComp =  formField.getCombinedLookupComponents().size() > 0 ? (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId()) : formField.getRefFormField();
				int singleSelectRefFieldType = refFormComp.getComponentType().getIntValue();
				if(singleSelectRefFieldType == 11 || singleSelectRefFieldType ==  22)
				{
					colDetails.put("showSeconds",refFormComp.isShowSecondsEnabled());
				}
			}
			if(ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompType)){
				ZCFormField relatedFormField = viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField) viewAttr.getAttrVal("relatedFormField");
				colDetails.put("isAllowDownload", ViewUtil.isDownloadable(viewField, relatedFormField, app));
			}
			// Columns are keyed by label name, so two fields with the same label keep only the
			// later one.
			columns.put(lableName,colDetails);
		}
	}
	viewVariablesMap.put("COLUMNS",columns);
	
	viewVariablesMap.put("ISPDFPREVIEW", viewAttr.isPDFPreview());
	viewVariablesMap.put("ISBATCHPRINT", viewAttr.isBatchPrint());
	viewVariablesMap.put("ISPRINTPREVIEW", viewAttr.isPrintPreview());
	viewVariablesMap.put("isExportPrintPreview", viewAttr.isExportPrintPreview());
	viewVariablesMap.put("isPDFGenerate", viewAttr.getIsPDFGeneration());
	// fitToPaperSize is sent only while generating a PDF.
	if(viewAttr.getIsPDFGeneration())
	{
            viewVariablesMap.put("fitToPaperSize", viewAttr.getPageWidth());
	}
	return viewVariablesMap;
    }    
    
   
}
