package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class View
{
	private ViewBean viewBean = null;
	private DataObject viewObj = null;
	private Object viewId = null;
	/**
	 * Adds the related groups and their related lists. Custom lists get a function reference and
	 * arguments, and other lists get a new auto view plus an internal link to it.
	 */
	private void addRelatedGroups(HashMap<String, ViewBean> relatedGropusMap) throws Exception
	{
		ApplicationBean appBean = new ApplicationBean();
		appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
		if(relatedGropusMap != null)
		{
			Iterator<String> relatedGropusMapItr = relatedGropusMap.keySet().iterator();
			while(relatedGropusMapItr.hasNext())
			{
				String count = relatedGropusMapItr.next();
				ViewBean relatedGroupBean = relatedGropusMap.get(count);
				String relatedGroupLinkName = relatedGroupBean.getRelatedGroupLink();
				String relatedGroupDisplayName = relatedGroupBean.getRelatedGroupName();
				// The group map key is the group's order and must be a decimal integer string, or
				// parseInt throws NumberFormatException. HashMap iteration means groups are not
				// added in key order.
				addToRelatedGroup(relatedGroupDisplayName,relatedGroupLinkName,Integer.parseInt(count));
				HashMap<String,ViewBean> relatedListsMap = relatedGroupBean.getRelatedLists();
				if(relatedListsMap != null)
				{
					Iterator<String> relatedListMapItr = relatedListsMap.keySet().iterator();
					while(relatedListMapItr.hasNext())
					{
						String listCount = relatedListMapItr.next();
						ViewBean relatedListBean = relatedListsMap.get(listCount);
						String relatedListLinkName = relatedListBean.getRelatedListLink();
						String relatedListDisplayName = relatedListBean.getRelatedListName();
						boolean isCustomRelatedList = relatedListBean.isCustomRelatedList();
						// Every related list is added with 1 here, whatever its key in
						// relatedListsMap.
						Row relatedListRow = addToRelatedList(relatedListDisplayName,relatedListLinkName,1);
						if(isCustomRelatedList)
						{
							Hashtable<String, Object> functionDet = getWorkflowIDForCustomRelFunction(relatedListBean);
							boolean isFileBased = false;
							Object workflowId = null;
							Object customWorkflowId = null;
							// A functionID entry marks a file-based function. Exactly one of
							// workflowId and customWorkflowId is set, and the other stays null.
							if(functionDet.containsKey("functionID"))
							{
								isFileBased = true;
								customWorkflowId = functionDet.get("functionID");
							}
							else
							{
								workflowId = functionDet.get("workflowID");
							}
							Row customRelatedListRow = addToCustomRelatedList(relatedListRow.get("RELATED_LIST_ID"),workflowId, customWorkflowId,isFileBased);
							List<FormComponentBean> argsList = relatedListBean.getCustomRlFuncArgList();
							if(argsList != null){
								for(int argInd = 0;argInd<argsList.size();argInd++){
									FormComponentBean formCompBean = argsList.get(argInd);
									// The same list element is used as both types, so every
									// argument must be a DelugeFormComponentBean or this cast
									// throws ClassCastException.
									DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)argsList.get(argInd);
									Integer arugType = delugeFormCompBean.getArgumentType();
									
									// getFormComponentId() is dereferenced before the type check,
									// so every argument needs a form component ID, even one of
									// type 2 whose value comes from getArgumentValue().
									String arugValue = formCompBean.getFormComponentId().toString();
									if(arugType==2)
									{
										arugValue = delugeFormCompBean.getArgumentValue();
									}
									// Arguments are stored by their position in the list, starting
									// at 0.
									addToRelatedListArgument(customRelatedListRow.get("RELATED_LIST_ID"),argInd,arugType,arugValue);
								}
							}
						}
						else
						{
							String relatedListFormLinkName = relatedListBean.getRelatedListFormLinkName();
							relatedListBean.getRelatedListFieldLinkName();
							FormComponentBean formCompBean = relatedListBean.getRelatedFormCompBean();
							Long formComponentId = formCompBean.getFormComponentId();
							ViewBean autoViewBean = relatedListBean.getAutoViewBean();
							long curMillsec = System.currentTimeMillis();
							// "Autoview_" plus a 13-digit millisecond time plus "_" is 23
							// characters, so at most 25 characters of the form link name survive
							// the 48-character cut. Two auto views made in the same millisecond
							// for the same form get the same name.
							String autoviewname = "Autoview_"+curMillsec+"_"+relatedListFormLinkName;
							if (autoviewname.length() > 48) 
							{
								autoviewname = autoviewname.substring(0, 48);
							}
							autoViewBean.setViewDisplayName(autoviewname);
							autoViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
							autoViewBean.setUpdate(false);
							autoViewBean.setAppBean(appBean);
							Long linkID = autoViewBean.getViewLinkID();
							if(linkID == null)
							{
								// A new link ID is taken only when the bean has none, so a given
								// link ID is kept.
								autoViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId());
							}
							
							autoViewBean.setPageID(0L);
							
							
							// The auto view is added before the internal related list row, because
							// that row links to it through autoViewBean.getViewID().
							View autoView = new View(autoViewBean);
							autoView.add();

							
							addToInternalRelatedList(relatedListRow.get("RELATED_LIST_ID"),autoViewBean.getViewID(),formComponentId);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds default view components for a related list. It takes up to five user fields, skipping
	 * component types 14 and 35. If none is added, it falls back to the record ID, added user and
	 * added time system fields.
	 */
	public void addDefaultViewCompForRelatedList(ViewBean viewbean,ZCForm form) throws Exception{
		try {
			
			Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
			Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
			
			
			
			Integer groupCount = 0;
			int seqNo=1;	
			int noOfFieldAdded = 0;
			while(formUserFields.hasNext())
			{
				ZCFormField formField=formUserFields.next();
				// The check comes before the field is handled, so at most five user fields are
				// added. A composite field counts as one of the five, however many sub-fields it
				// adds.
				if(noOfFieldAdded >= 5)
				{
					break;
				}
				if((formField.getComponentType().toValue() != 14) &&
						(formField.getComponentType().toValue() != 35))
				{
					Form_Component formComponent = formField.getFormComponentEntity();
					ViewComponentBean viewComponent=new ViewComponentBean();
					viewComponent.setComponentLinkName(formComponent.getLabelName());
					viewComponent.setComponentDisplayName(formComponent.getDisplayName());
					// groupCount moves later columns past the sub-fields of composite fields. For
					// example, after a composite with three sub-fields, the next plain field with
					// seqNo 1 gets 1 + 3 = 4.
					viewComponent.setSeqNo(seqNo + groupCount);
					FormComponentBean frmComponentBean = new FormComponentBean(null, null);
					frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
					viewComponent.setFormComponentBean(frmComponentBean);
					Object thisSubViewId =viewBean.getSubViewID();
					if(formField.isCompositeField())
					{
						Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
						int mergeOrder = 1;
						Integer viewCompSeqNo = formComponent.getSequenceNumber();
						int index = 0;

						Object groupPrimaryViewCompId = null;
						while(fieldsItr.hasNext())
						{
							ZCFormField groupField = fieldsItr.next();
							viewComponent = new ViewComponentBean();
							viewComponent.setComponentLinkName(groupField.getLabelName());
							// The first sub-field shows only the parent's display name. Later ones
							// show "Parent.Sub".
							String groupDisplayName = (index != 0)? formField.getDisplayName()+"."+groupField.getDisplayName() : formField.getDisplayName(); //NO I18N
							viewComponent.setComponentDisplayName(groupDisplayName);
							viewComponent.setSeqNo(viewCompSeqNo+groupCount);
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
							viewComponent.setFormComponentBean(groupFormCompBean);
							Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
							Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
							// later group fields are merged into the first one
							if(index != 0)
							{
								// Each later sub-field is merged into the first sub-field's view
								// component, with merge order counting up from 1.
								viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
								viewComponent.setMergeViewComponentId(groupViewCompId);
								viewComponent.setTrailingSpace(1);
								viewComponent.setSeparator(""); //NO I18N
								viewComponent.setMergeCompDisplayOrder(mergeOrder);
								addViewComponentMerge(viewComponent);
								mergeOrder++;
							}
							else
							{
								// The first sub-field's component ID is kept as the merge target
								// for the rest of the group.
								groupPrimaryViewCompId = groupViewCompId;
							}
							index++;
							groupCount ++;

						}
						noOfFieldAdded ++;
					}
					else
					{
						noOfFieldAdded ++;
						addToViewComponent(viewComponent, thisSubViewId);
						seqNo++;
					}
				}
			}
			
			// no user field added: fall back to record id, added user and added time
			if(noOfFieldAdded == 0)
			{
				int systemSeqNo = 1;
				while(formSystemFields.hasNext())
				{
					ZCFormField formField=formSystemFields.next();
					Form_Component formComponent = formField.getFormComponentEntity();
					if(formField.getColumnName().equals("RECORD_LINK_ID") || formField.getColumnName().equals("ADDED_USER") || //No I18N
							formField.getColumnName().equals("ADDED_USER_ID") || formField.getColumnName().equals("ADDED_TIME")){
						// Fixed positions: record ID is 1, added user (either column) is 2, added
						// time is 3. This keeps the order the same whatever order the system
						// fields come in.
						systemSeqNo = (formField.getColumnName().equals("RECORD_LINK_ID")) ? 1 : systemSeqNo;
						systemSeqNo = (formField.getColumnName().equals("ADDED_USER") || formField.getColumnName().equals("ADDED_USER_ID")) ? 2 : systemSeqNo;
						systemSeqNo = (formField.getColumnName().equals("ADDED_TIME")) ? 3 : systemSeqNo;
						ViewComponentBean viewComponent=new ViewComponentBean();
						viewComponent.setComponentLinkName(formComponent.getLabelName());
						viewComponent.setComponentDisplayName(formComponent.getDisplayName());
						viewComponent.setSeqNo(systemSeqNo);
						FormComponentBean frmComponentBean = new FormComponentBean(null, null);
						frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
						viewComponent.setFormComponentBean(frmComponentBean);
						Object thisSubViewId =viewBean.getSubViewID();
						addToViewComponent(viewComponent, thisSubViewId);
					}
				}
			}
		
		}
		catch (Exception e) 
		{
			throw e;
		}
		
	}
	
	public void updateRelatedListName(Long relatedListId, String relatedListName) throws Exception
	{
		SelectQuery relatedListQuery = new SelectQueryImpl(new Table("Related_List")); // No I18N
		relatedListQuery.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria relatedListCrit = new Criteria(new Column("Related_List", "RELATED_LIST_ID"), relatedListId, 0); // No I18N
		relatedListQuery.setCriteria(relatedListCrit);
		DataObject relatedListObj = PopulationUtil.getPersistence().get(relatedListQuery);
		Row relatedListRow = relatedListObj.getRow("Related_List");// No I18N
		relatedListRow.set("DISPLAY_NAME",relatedListName);
		relatedListObj.updateRow(relatedListRow);
		PopulationUtil.getPersistence().update(relatedListObj);
	}
	private Hashtable<String, Object> getWorkflowIDForCustomRelFunction(ViewBean customViewBean) throws Exception{
		String appLinkName = customViewBean.getCustomRlFuncAppName();
		String nameSpace = customViewBean.getCustomRlFuncNamespace();
		String functionName = customViewBean.getCustomRlFuncName();
		DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
		// The symbol table is switched only when the function belongs to another application. Only
		// the given name is lowercased for the comparison.
		if(appLinkName!=null && !appLinkName.toLowerCase().equals(symTable.getAppLinkName()))
		{
			symTable = (DelugeAppBean) symTable.getParticipatingSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDet = symTable.getFunction(functionName, nameSpace);
		return functionDet;
	}
	public void updateCalendarProperties(HttpServletRequest request,Calendar_View_Conf calendarViewConf,Row calendarViewConfRow) throws Exception {
		// Boolean.valueOf gives false for a missing parameter, so an absent flag counts as off.
		Boolean isCalendar=Boolean.valueOf(request.getParameter("isCalendar"));
		Boolean isTimeline=Boolean.valueOf(request.getParameter("isTimeline"));
		Boolean isMonth=Boolean.valueOf(request.getParameter("isMonth"));
		Boolean isWeek=Boolean.valueOf(request.getParameter("isWeek"));
		Boolean isDay=Boolean.valueOf(request.getParameter("isDay"));
		Integer allowedViews= 0;
		if(isCalendar)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.CALENDAR.getIntValue();
		if(isTimeline)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.TIMELINE.getIntValue();
		if(isMonth)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.MONTH.getIntValue();
		if(isWeek)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.WEEK.getIntValue();
		if(isDay)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.DAY.getIntValue();
			
		// When every flag is off, ALLOWED_VIEWS is left unchanged rather than set to 0. Otherwise
		// it is the OR of the chosen view bits.
		if(allowedViews != 0)
			calendarViewConfRow.set("ALLOWED_VIEWS", allowedViews);

		// Each default is overwritten only when its parameter is present. An empty value is still
		// written.
		if(request.getParameter("defaultYearType") != null)
		calendarViewConfRow.set("DEFAULT_YEAR_TYPE",request.getParameter("defaultYearType")); 
		if(request.getParameter("defaultYearValue") != null)
		calendarViewConfRow.set("DEFAULT_YEAR_VALUE",request.getParameter("defaultYearValue"));
		if(request.getParameter("defaultMonthType") != null)
		calendarViewConfRow.set("DEFAULT_MONTH_TYPE",request.getParameter("defaultMonthType"));
		if(request.getParameter("defaultMonthValue") != null)
		calendarViewConfRow.set("DEFAULT_MONTH_VALUE",request.getParameter("defaultMonthValue"));
		if(request.getParameter("defaultDayType") != null)
		calendarViewConfRow.set("DEFAULT_DAY_TYPE",request.getParameter("defaultDayType"));
		if(request.getParameter("defaultDayValue") != null)
		calendarViewConfRow.set("DEFAULT_DAY_VALUE",request.getParameter("defaultDayValue"));	
	}

	public void addSharedAnalytics(Long userId) throws Exception {
		Row sharedAnalyticsRow = new Row("Shared_Analytics"); // No I18N
		sharedAnalyticsRow.set("USER_ID", userId); // No I18N
		// The shared analytics row uses this view's ID as its page component.
		sharedAnalyticsRow.set("PAGE_COMPONENT_ID", viewId); // No I18N
		addOrUpdateChildRow(sharedAnalyticsRow);
	}

	private void addThirdPartyReport(Object viewId, Long formId) throws Exception {
		Row thirdPartyReportRow = new Row("Third_Party_Report"); // No I18N
		thirdPartyReportRow.set("THIRD_PARTY_REPORT_ID", viewId);// No I18N
		thirdPartyReportRow.set("THIRD_PARTY_FORM_ID", formId); // No I18N
		thirdPartyReportRow.set("THIRD_PARTY_VIEW_ID", "none"); // No I18N
		addOrUpdateChildRow(thirdPartyReportRow);
	}
	public Object addToViewDeviceConfig(Integer deviceType) throws DataAccessException, MissingMetaObjectException
	{
		// One timestamp and one user fill both the created and the modified columns, so a new
		// config starts with them equal.
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = ReportBuilderUtil.getCurrentUser();
		Row viewDeviceConfigRow = new Row("View_Device_Config"); // No I18N
		viewDeviceConfigRow.set("VIEW_ID", viewId); // No I18N
		viewDeviceConfigRow.set("DEVICE_TYPE", deviceType); // No I18N
		viewDeviceConfigRow.set("CREATED_BY", loginUserId); // No I18N
		viewDeviceConfigRow.set("CREATED_DATETIME", currentTime); // No I18N
		viewDeviceConfigRow.set("MODIFIED_BY", loginUserId); // No I18N
		viewDeviceConfigRow.set("MODIFIED_DATETIME", currentTime); // No I18N
		addOrUpdateChildRow(viewDeviceConfigRow);
		return viewDeviceConfigRow.get("VIEW_DEVICE_CONFIG_ID"); // No I18N
	}
	public void deleteViewDeviceConfig(Long deleteToViewId) throws DataAccessException {
		viewObj.deleteRows("View_Device_Config",new Criteria(new Column("View_Device_Config","VIEW_ID"),deleteToViewId,0));
	}
	private void deleteViewDeviceConfigForDevice(Long deleteToViewId,Integer deviceType) throws DataAccessException{
		// Removes only the config for one device type, leaving the other device types of the view.
		Criteria criteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"),deleteToViewId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("View_Device_Config","DEVICE_TYPE"),deviceType,0));
		viewObj.deleteRows("View_Device_Config",criteria);
	}
	public void deleteViewActions(Long deleteToViewId) throws DataAccessException{
		viewObj.deleteRows("View_Actions",new Criteria(new Column("View_Actions","VIEW_ID"),deleteToViewId,0));
	}
	public void deleteCustomLayoutTemplates() throws Exception{
		Criteria criteria = ZCCriteria.get(new Column("Custom_Layout_Templates","VIEW_ID"),viewId,0);
		// Unlike the other deletes, this goes straight to persistence instead of through viewObj,
		// and it is keyed by this view's viewId.
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}
	public Object addViewTemplateConfig(Object viewDeviceConfigId,Object templateId) throws DataAccessException
	{
		Row viewTemplateConfigRow = new Row("View_Template_Config"); // No I18N
		viewTemplateConfigRow.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId); // No I18N
		viewTemplateConfigRow.set("TEMPLATE_ID", templateId); // No I18N
		addOrUpdateChildRow(viewTemplateConfigRow);
		return viewTemplateConfigRow.get("VIEW_TEMPLATE_CONFIG_ID"); // No I18N
	}
	
	public Object addOrUpdateToViewTemplateConfig(Object viewDeviceConfigId,Object layoutTemplateId) throws DataAccessException
	{
		// This looks up the row by the bean's template config ID. An existing row keeps its own
		// VIEW_DEVICE_CONFIG_ID, and viewDeviceConfigId is used only for a new row.
		Criteria viewTemplateConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		Row viewTemplateConfigRow = viewObj.getRow("View_Template_Config", viewTemplateConfigCri);
		if(viewTemplateConfigRow == null){
			viewTemplateConfigRow = new Row("View_Template_Config"); // No I18N
			viewTemplateConfigRow.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId); // No I18N
		}
		viewTemplateConfigRow.set("TEMPLATE_ID", layoutTemplateId); // No I18N
		addOrUpdateChildRow(viewTemplateConfigRow);
		return viewTemplateConfigRow.get("VIEW_TEMPLATE_CONFIG_ID"); // No I18N
	}
	
	
	public Object addLayoutTemplate(String layoutContent,Integer layoutType, Integer templateType)
			throws DataAccessException {
		Row layoutTemplatesRow = new Row("Layout_Templates"); // No I18N
		layoutTemplatesRow.set("CONTENT",layoutContent); // NO I18N
		layoutTemplatesRow.set("CACHE_CONTENT",null); // NO I18N
		// Names come from the layout type, for example layoutType 3 gives link name "Template3"
		// and display name "Template 3".
		layoutTemplatesRow.set("LINK_NAME","Template"+layoutType); // NO I18N
		layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType); // No I18N
		layoutTemplatesRow.set("LAYOUT_TYPE",layoutType); // No I18N
		layoutTemplatesRow.set("TEMPLATE_TYPE",templateType); // No I18N
		addOrUpdateChildRow(layoutTemplatesRow);
		return layoutTemplatesRow.get("TEMPLATE_ID"); // No I18N
	}
	public void updateLayoutTemplate(int templateType, int layoutType, Long templateId,String layoutContent)
			throws DataAccessException {
		// The row must match both the template type and the ID. getRow can return null, as checked
		// in addOrUpdateToViewTemplateConfig, and then the set below throws NullPointerException.
		Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"),templateType,0); // No I18N
		layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),templateId,0)); // No I18N
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates",layoutTemplatesCri); // No I18N
		layoutTemplatesRow.set("CONTENT",layoutContent); // No I18N
		layoutTemplatesRow.set("LINK_NAME","Template"+layoutType); // No I18N
		layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType); // No I18N
		layoutTemplatesRow.set("LAYOUT_TYPE",layoutType); // No I18N
		addOrUpdateChildRow(layoutTemplatesRow);
	}
	public void addCalendarViewDeviceMapping(Object viewDeviceConfigId,int displayType) throws DataAccessException{
		Row calViewDeviceMappingRow = new Row("Calendar_View_Device_Mapping");
		calViewDeviceMappingRow.set("VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId);
		calViewDeviceMappingRow.set("DISPLAY_VIEW_TYPE",displayType);
		addOrUpdateChildRow(calViewDeviceMappingRow);
	}
}
