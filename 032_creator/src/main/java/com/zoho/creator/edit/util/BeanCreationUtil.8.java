package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.page.util.PagesIntegUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static helpers that build editor beans from stored application metadata. Each getter returns
 * null when no matching entity exists for the given link name.
 */
public class BeanCreationUtil
{
  public static AppDeviceSpaceBean getAppDeviceSpaceBean(AppDeviceBean appDeviceBean, String appDeviceSpaceLinkName)throws Exception
  {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appDeviceBean.appBean.getAppID());
		// The space is looked up by link name within the device config for this bean's device
		// type, so the same link name on another device type is never matched.
		App_Device_Space appDeviceSpaceEntity = zcapp.getAppDeviceSpaceEntity(zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceBean.deviceType).getAppDeviceConfigId(),appDeviceSpaceLinkName);
	    if(null != appDeviceSpaceEntity)
	    {
			AppDeviceSpaceBean obj = AppDeviceSpaceBean.getInstance(appDeviceBean);
			obj.setAppDeviceSpaceDisplayName(appDeviceSpaceEntity.getDisplayName());
			obj.setAppDeviceSpaceLinkName(appDeviceSpaceEntity.getLinkName());
			obj.setSequenceNumber(appDeviceSpaceEntity.getSequenceNumber());
			obj.setAppDeviceSpaceId(appDeviceSpaceEntity.getAppDeviceSpaceId());
			obj.setAppDeviceSpaceIcon(appDeviceSpaceEntity.getIcon());
			obj.setAppDeviceConfigId(appDeviceSpaceEntity.getAppDeviceConfigId());
			obj.setDeviceType(appDeviceBean.deviceType);
			return obj;
	    }
	    return null;
    }

	public static AppDeviceSectionBean getAppDeviceSectionBean(AppDeviceSpaceBean appDeviceSpaceBean, String appDeviceSectionLinkName)throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appDeviceSpaceBean.appDeviceBean.appBean.getAppID());
		zcapp.getAppDeviceSpaceEntity(appDeviceSpaceBean.getAppDeviceSpaceId());
		Long appDeviceConfigId = zcapp.getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceSpaceBean.getDeviceType()).getAppDeviceConfigId();
		
		// The section is matched by link name within the device config for the space's device
		// type, not within the space itself.
		App_Device_Space_Section appDeviceSectionEntity = zcapp.getAppDeviceSpaceSectionEntity(appDeviceConfigId,appDeviceSectionLinkName);
		if(null != appDeviceSectionEntity)
		{
			AppDeviceSectionBean obj = AppDeviceSectionBean.getInstance(appDeviceSpaceBean);
			obj.setAppDeviceSectionDisplayName(appDeviceSectionEntity.getDisplayName());
			obj.setAppDeviceSectionLinkName(appDeviceSectionEntity.getLinkName());
			obj.setSequenceNumber(appDeviceSectionEntity.getSequenceNumber());
			obj.setAppDeviceSectionIcon(appDeviceSectionEntity.getIcon());
			return obj;
		}
		return null;
	}

	public static SectionBean getSectionBean(Long appID, Integer deviceType, String sectionLinkName)throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		Application_Section secEntity = zcapp.getApplicationSectionDeviceEntity(sectionLinkName, deviceType);
		if(null != secEntity)
		{
			SectionBean obj = SectionBean.getInstance(deviceType);
			obj.setSectionName(secEntity.getSectionName());
			obj.setSectionLinkName(secEntity.getSectionLinkName());
			obj.setHidden(secEntity.getIsHidden());
			obj.setSequenceNumber(secEntity.getSequenceNumber());
			obj.setSectionId(secEntity.getSectionId());
			return obj;
		}
		return null;
	}
  /**
   * Load layout details
   * @param viewBean - ViewBean obj
   * @throws Exception - Exception occur .
   */
	public static void loadLayoutInfo(ViewBean viewBean)throws Exception
	{
	
		ZCView view = getZCView(viewBean.getViewID());
		// Only device type 1 is loaded here, with template types 1 and 2 as quick and detail view.
		// Other device types are left out of the layout info.
		if(null != view.getViewDeviceConfig(1))
	    {
			loadCustomLayouts(view, viewBean);
			loadCanvasLayouts(view, viewBean);
			// The blocks are cloned here, unlike in getAllDevicesLayoutInfo, which stores the
			// blocks as the view returns them.
			ViewBlock quickViewTemplate = view.getReportTemplate(1,1).getViewBlock().clone();
			ViewBlock detailViewTemplate = view.getReportTemplate(1,2).getViewBlock().clone();
			HashMap<String,ViewBlock> layouts = new HashMap<String,ViewBlock>();
			layouts.put("quick_view", quickViewTemplate);
			layouts.put("detail_view", detailViewTemplate);
			viewBean.addToLayoutInfo(1, layouts);
		}
    }

	public static void loadViewComponentsForDevice(DelugeAppBean appBean, ViewBean viewBean)throws Exception
	{
		ZCView view = getZCView(viewBean.getViewID());
		
		loadViewCompDetails(appBean, viewBean);
		loadCustomLayouts(view, viewBean);
		loadCanvasLayouts(view, viewBean);
	}

	public static void loadCanvasLayouts(ZCView view,ViewBean viewBean)throws Exception
	{
		// The flag is unboxed, so it must be non-null or this throws a NullPointerException. When
		// it is true, no canvas layouts are added.
		if(!((Boolean)AppScriptUtil.isADLMPublish.get()))
		{
			// The map is keyed by canvas name and keeps canvas order. A repeated name keeps its
			// first position but ends with the last canvas's content.
			LinkedHashMap<String,Map<String,Object>> dvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
			LinkedHashMap<Long, String> canvasLayoutsMap = CanvasAPI.getAllCanvasForTabId(view.getViewId());
			Iterator<Long> iterator = canvasLayoutsMap.keySet().iterator();
			while(iterator.hasNext())
			{
				Long templateId = iterator.next();
				Map<String,Object> customLayoutMap =  new HashMap<String,Object>();
				customLayoutMap.put("content",CanvasUtil.exportCanvasJSON(templateId,view.getViewId()));
				customLayoutMap.put("contentLineNum", 1);
				customLayoutMap.put("isFromAppIDE", true);
				dvCustomLayoutMap.put(canvasLayoutsMap.get(templateId),customLayoutMap);
			}
			viewBean.addDVCustomLayouts(dvCustomLayoutMap);
		}
	}

	public static void loadCustomLayouts(ZCView view, ViewBean viewBean)throws Exception
	{
		Map<String,Map<String,Object>> qvCustomLayoutMap = new LinkedHashMap<String,Map<String,Object>>();
		 
		for(CustomLayoutTemplatesTable customTemplate : view.getCustomLayoutContent(true))
		{
			 Map<String,Object> customLayoutMap =  new HashMap<String,Object>();
			 // Subform ids in the stored ZML are replaced before it is converted to editor ZML.
			 customLayoutMap.put("content", PagesIntegUtil.getEditorZMLForQV(view,ViewBlockUtil.replaceSubformIdinCustomLayoutZml(view,view.getCustomLayoutContent(customTemplate.getTemplateId()))));
			 customLayoutMap.put("contentLineNum", 1);
			 // Keyed by template name, so templates that share a name leave only the last one.
			 qvCustomLayoutMap.put(customTemplate.getTemplateName(),customLayoutMap);
		}
		 viewBean.addQVCustomLayouts(qvCustomLayoutMap);
	}
  /**
   * Get all the devices layout Information
   */
	public static HashMap<Integer, HashMap<String, ViewBlock>> getAllDevicesLayoutInfo(ViewBean viewBean)throws Exception
	{
		HashMap<Integer, HashMap<String,ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String,ViewBlock>>();
		ZCView view = getZCView(viewBean.getViewID());
		// Device types 1 to 3 are checked. A device without a view config gets no entry, so the
		// map may be empty.
		for(int device=1;device<=3;device++)
		{
			if(null != view.getViewDeviceConfig(device))
		    {
				// The boolean picks the template type for the device: false for quick view, true
				// for detail view.
				ViewBlock quickViewTemplate = view.getReportTemplate(device,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, false)).getViewBlock();
				ViewBlock detailViewTemplate = view.getReportTemplate(device,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(device, true)).getViewBlock();
				HashMap<String,ViewBlock> layouts = new HashMap<String,ViewBlock>();
				layouts.put("quick_view", quickViewTemplate);
				layouts.put("detail_view", detailViewTemplate);
				layoutInfo.put(device, layouts);
			}
		}
		return layoutInfo;
	}

	/**
	 * Builds one component bean per view field, in view field order. All members of a composite
	 * field are merged into a single bean for the parent field. Custom actions are appended after
	 * every field.
	 */
	public static void loadViewCompDetails(DelugeAppBean appBean, ViewBean viewBean)throws Exception
	{
		ZCView view = getZCView(viewBean.getViewID());
		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
		ZCFormField formField = null;
		ZCViewField viewField = null;
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		HashMap<String,ViewComponentBean> addedviewCompBeans = new HashMap<String,ViewComponentBean>();
		List<String> addedCompositeFieldList=new ArrayList<String>();
		while(viewFields.hasNext())
		{
			 viewField = viewFields.next();
			 formField = viewField.getFormField();
			 if(viewField.isCustomAction())
			 {
               //custom actions are added below from the view's custom action list
			 }
			 else if(formField.isCompositeComponent())
			 {
				// The dedup key is the parent group's Deluge name. When the field comes through a
				// related select field, that field's name is prefixed, e.g. "Customer.Address".
				String linkName=formField.getParentGroupField().getDelugeName();
				ZCFormField mappingSelectField=null;
				if(viewField.getMappingSelectField() !=null)
				{
					mappingSelectField=viewField.getMappingSelectField();
					linkName=mappingSelectField.getDelugeName()+"."+linkName;
				}
				// Later members of an already added composite are skipped. The check compares
				// against the component link names recorded below.
				if(addedCompositeFieldList.contains(linkName))
					continue;
				Long viewCompositeComponentID=null;
				Long formCompositeComponentID=null;
				if(mappingSelectField !=null)
				{
					formCompositeComponentID=ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(),mappingSelectField.getFormComponentId());
					viewCompositeComponentID=view.getRelFieldViewCompIdForFormCompId(formCompositeComponentID, mappingSelectField.getFormComponentId());
				}
				else
				{
					formCompositeComponentID=ViewBlockUtil.getCompositeFieldId(view, formField.getParentGroupField().getFormComponentId(),null);
					viewCompositeComponentID=view.getViewCompIdForFormCompId(formCompositeComponentID);
				}
				//get view field bean for parent field
				viewField=view.getField(viewCompositeComponentID);
				ViewComponentBean compositeViewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
				
				viewCompBeans.add(compositeViewCompBean);
				// A repeated component link name replaces the earlier map entry, but both beans
				// stay in the list.
				addedviewCompBeans.put(compositeViewCompBean.getComponentLinkName(), compositeViewCompBean);
				addedCompositeFieldList.add(compositeViewCompBean.getComponentLinkName());
			 }
			 else
			 {
				ViewComponentBean viewCompBean = getViewComponentBean(appBean, appBean.getOwnerZUID(), viewField);
				viewCompBeans.add(viewCompBean);
				addedviewCompBeans.put(viewCompBean.getComponentLinkName(), viewCompBean);
			 }
		}
		Collection<JSONObject> json=view.getCustomActions();
		for(JSONObject each:json)
		{
			// Custom actions have no form field. The display name serves as both label and action
			// name.
			ViewComponentBean  viewCompBean = new ViewComponentBean();
			viewCompBean.setComponentDisplayName(each.getString("displayName"));
			viewCompBean.setCustomComponent(true);
			viewCompBean.setCustomActName(each.getString("displayName"));
			ZCWorkflows zcWorkFlow = MetaManagerBeanImpl.getInstance().getWorkflow(each.getLong("workflowId"));
			viewCompBean.setAppWorkflowBean(getAppWorkFlowBean(appBean.getOwnerZUID()+"", appBean.getAppID(), zcWorkFlow.getLinkName()));
			if(each.has("viewCompId"))
			{
				// The component ID is set only when the JSON carries viewCompId. Otherwise it
				// stays unset on the bean.
				viewCompBean.setViewComponentID(each.get("viewCompId"));
			}
			viewCompBeans.add(viewCompBean);
		}
		viewBean.setViewCompsList(viewCompBeans);
		viewBean.setAddedViewComponentBeans(addedviewCompBeans);
	}
	
	public static BatchProcessBean loadBatchProcessBeanFromDB(BatchProcessBean batchProcessBean,Long ownerZUID)throws Exception
	{
		return BatchProcessUtil.loadBatchProcessBeanFromDB(batchProcessBean, ownerZUID);
	}
}
