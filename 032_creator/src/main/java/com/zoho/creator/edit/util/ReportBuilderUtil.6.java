package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReportBuilderUtil 
{
	// Returns the primary field's component details if any sibling field of its composite group is missing from the view
	public static ViewComponentBean checkCompSubFields(ZCView zcView,ZCViewField primaryViewField) throws DataAccessException, MissingMetaObjectException, Exception
	{
		ZCFormField parentField = primaryViewField.getFormField().getParentGroupField();
		Iterator<ZCFormField> gropuFieldsItr = parentField.getCompositeGroupFields().values().iterator();
		while(gropuFieldsItr.hasNext())
		{
			ZCFormField groupField = gropuFieldsItr.next();
			ZCViewField zcViewField = zcView.getViewField(groupField.getFormComponentId());
			// Stops at the first sibling with no view field and returns the primary field's
			// component and subview ids.
			if(zcViewField == null)
			{
				ViewComponentBean existingPrimaryViewCompBean = new ViewComponentBean();
				existingPrimaryViewCompBean.setViewComponentID(primaryViewField.getViewComponentId());
				existingPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
				return existingPrimaryViewCompBean;
			}
		}
		// Every sibling of the group is already in the view.
		return null;
	}
	
	public static void setPrimaryFieldDetails(ZCViewField zcViewField,HashMap<Long,List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception
	{
		ZCView zcView = zcViewField.getView();
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int deviceIndex = 0 ; deviceIndex < deviceList.size() ; ++deviceIndex)
		{
			Integer deviceType = deviceList.get(deviceIndex);
			View_Device_Config viewDeviceConfig = zcView.getViewDeviceConfig(deviceType);
			// Devices without a config for this view are skipped.
			if(viewDeviceConfig != null)
			{
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType,false),deviceSpecificPrimaryFieldIdentifiers);
				// Each configured device gets identifiers for both template types, the false and
				// the true variant. Results accumulate in the caller's map.
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType,true),deviceSpecificPrimaryFieldIdentifiers);
			}
		}
	}
	
	public static String getFormCompLabelName(ZCViewField zcViewField,Boolean isSorting) throws Exception
	{
		ZCFormField zcFormField = zcViewField.getFormField();
		String labelName = zcFormField.getLabelName();
		if(zcFormField.isCompositeComponent())
		{
			if(isSorting)
			{
				// For sorting a composite sub-field is qualified by its group, e.g. group "Name"
				// and sub-field "First" give "Name.First". Otherwise only "Name" is returned.
				// isSorting must not be null here, since it is unboxed.
				labelName = zcFormField.getParentGroupField().getLabelName() +   "."  + labelName;
			}
			else
			{
				labelName = zcFormField.getParentGroupField().getLabelName() ;
			}
		}
		else
		{
			if(zcViewField.getMappingSelectField() != null)
			{
				// A field reached through a mapped select field is prefixed with that field's
				// label.
				labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
			}
		}
		return labelName;
	}
	
	public static ViewBean addAutoViewForForm(String appLinkName,String formLinkName,String sharedBy) throws Exception
	{
		FormBean formBean = BeanCreationUtil.getFormBean(sharedBy,appLinkName,formLinkName,null,true);
		// Set before the view bean is created from formBean.
		formBean.setPopulateQuickViewAndDetailView(true);
		ViewBean viewBean = ViewBean.getInstance(formBean);
		View view = new View(viewBean);
		view.add();
		return viewBean;
	}
	

}
