/*
 * Builds renderer metadata for a composite field's subfields (component types 33 and 34 are
 * handled specially) and stores it in the field's dataMap. It goes through the group fields in
 * their stored order and keeps visible ones, plus latitude and longitude even when hidden. For
 * each kept subfield it records label, translated display name, CSS wrapper class, type, id, map
 * key and max length, and for inline single selects it also records choices. It counts certain
 * subfields to choose a layout class name, and for addresses it adds the geo-capture flags.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONObject;

class CompositeField extends LiveField {

	CompositeField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {

		int addressBiColumnFieldscount=0;
		int fldCount=0;
		Iterator<ZCFormField> groupFieldsSeqItr= field.getCompositeGroupFields().values().iterator();
		List<DataMap> compositeFields = new ArrayList<DataMap>();
		// In a subform the parent's label already held in dataMap is used as the prefix instead of
		// the field's own label.
		String parenLableName=(String)dataMap.get(RendererCons.FIELDLABELNAME.toString());
		while(groupFieldsSeqItr.hasNext())
		{
			ZCFormField groupField = groupFieldsSeqItr.next();
			Form_Component groupFormComp = groupField.getFormComponentEntity();
			// Latitude and longitude are always included, so coordinates are still sent when those
			// subfields are hidden.
			if(!FormUtil.getIsHidden(groupFormComp, null, null) || groupFormComp.getColumnName().equals("latitude") || groupFormComp.getColumnName().equals("longitude") )
			{
				DataMap groupData = new DataMap();
				String compositeLabelname=field.getLabelName()+"."+groupField.getLabelName();
				if(!context.isParentForm())
				{
					compositeLabelname=parenLableName+"."+groupField.getLabelName();
				}
				groupData.put(RendererCons.FIELDLABELNAME, compositeLabelname);
				groupData.put(RendererCons.ACTUALLABEL, groupField.getLabelName());
				String displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("CompositeSubFields"+'.'+groupFormComp.getFormComponentId()+'.'+groupField.getLabelName() ,groupFormComp.getDisplayName()));
				groupData.put(RendererCons.FIELDDISPLAYNAME, displayName);
				groupData.put(RendererCons.FIELDCLASSNAME, groupFormComp.getColumnName()+"-wrapper");
				groupData.put(RendererCons.FIELDTYPE, groupField.getComponentType().toValue());
				groupData.put(RendererCons.FORMCOMPID, groupFormComp.getFormComponentId()+"");
				groupData.put(RendererCons.FIELDCOMPTYPE,groupField.getComponentType().toValue());
				if(groupField.isInlineSingleSelct())
				{
					// Inline single selects are rendered by their display type, and each option
					// string serves as both value and label, with none preselected.
					groupData.put(RendererCons.FIELDCOMPTYPE, groupField.getDisplayType());
					SortedMap<Object, String> options = groupField.getOptions();
					Iterator<Map.Entry<Object, String>> optionsItr = options.entrySet().iterator();
					List<JSONObject> choicesList = new ArrayList<JSONObject>();
					Map.Entry<Object, String> entry;
					String choiceVal;
					while(optionsItr.hasNext()) {
						entry = optionsItr.next();
						choiceVal = entry.getValue();
						choicesList.add(new LiveFormUtil.Choices(choiceVal, choiceVal, false).toJSON());
					}
					groupData.put(RendererCons.FIELDCHOICES,choicesList);
				}
				ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails.getCompositeDetail(groupFormComp.getColumnName());
				groupData.put(RendererCons.GMAPKEY,groupComp.getMapKey());
				groupData.put(RendererCons.FIELDMAXCHAR, groupField.getMaxLength());
				compositeFields.add(groupData);
				// fldCount counts first name and suffix subfields; the split layout below needs
				// both, and nothing else.
				if(groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.FIRST_NAME.getColumnName()) || groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.SUFFIX.getColumnName()))
				{
					fldCount++;
				}
					// For addresses, every kept subfield except the two address lines is counted
					// to decide odd or even column pairing.
					if(componentType==34 && !groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_1.getColumnName()) && !groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_2.getColumnName()))
					{
						addressBiColumnFieldscount++;
					}
			}
				
		}
		// For example, an address with city, state, postal code and country kept gives 4 and
		// "composite-even"; other types start from an empty class.
		String compositeClassName=componentType==34 ? "composite-"+(addressBiColumnFieldscount%2==0 ? "even" : "odd") : "";
		// Only a name field whose two kept subfields are first name and suffix gets "
		// namefld-split", with a leading space.
		if(componentType==33 && compositeFields.size()==2 && fldCount==2)
		{
			compositeClassName+=" namefld-split";
		}
		if(componentType==34)
		{
			dataMap.put(RendererCons.CAPTURE_GEO_COORDINATES,field.getFormAddressFieldEntity().getCaptureGeoCoordinates());
			dataMap.put(RendererCons.ADJUST_LOCATION,field.getFormAddressFieldEntity().getAdjustLocation());
		}
		// The status label always uses the field's own label, even in a subform.
		String statusFieldLabel = (field.getLabelName()+".status");
		dataMap.put(RendererCons.COMPOSITESTATUS, statusFieldLabel);
		dataMap.put(RendererCons.COMPOSITEFIELDS_LIST, compositeFields);
		dataMap.put(RendererCons.COMPOSITECLASSNAME, compositeClassName);
	}

}
