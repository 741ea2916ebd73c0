/*
 * Builds render metadata for a composite field, one DataMap per kept sub-field. fillMetaInfo walks
 * the group fields in the order getCompositeGroupFields returns them and counts name and address
 * sub-fields as it goes. After the loop those counts choose the CSS class name. The sub-field
 * list, a status label and the class name are stored on the field's own dataMap, and address
 * fields also get their geo-coordinate settings.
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

	protected void fillMetaInfo() throws Exception {
		int addressBiColumnFieldscount = 0;
		int fldCount = 0;
		Iterator<ZCFormField> groupFieldsSeqItr = field.getCompositeGroupFields().values().iterator();

		List<DataMap> compositeFields = new ArrayList<DataMap>();
		String parenLableName = (String) dataMap.get(RendererCons.FIELDLABELNAME.toString());
		while (groupFieldsSeqItr.hasNext()) {
			ZCFormField groupField = groupFieldsSeqItr.next();
			Form_Component groupFormComp = groupField.getFormComponentEntity();
			// Hidden sub-fields are skipped, except latitude and longitude, which are kept even
			// when hidden and so also count toward addressBiColumnFieldscount.
			if (FormUtil.getIsHidden(groupFormComp, null, null) && !groupFormComp.getColumnName().equals("latitude")
					&& !groupFormComp.getColumnName().equals("longitude")) {
				continue;
			}
			DataMap groupData = new DataMap();

			String compositeLabelname = field.getLabelName() + "." + groupField.getLabelName();
			// Outside the parent form the prefix is the label already stored in dataMap rather
			// than the bare field label, so a stored label X gives X.City for a sub-field labelled
			// City.
			if (!context.isParentForm()) {
				compositeLabelname = parenLableName + "." + groupField.getLabelName();
			}
			groupData.put(RendererCons.FIELDLABELNAME, compositeLabelname);
			groupData.put(RendererCons.ACTUALLABEL, groupField.getLabelName());
			// The display name comes from getRebrandValue with a key built from the component id
			// and sub-field label, with the stored display name as the second argument; HTML tags
			// are then stripped.
			String displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue(
					"CompositeSubFields." + groupFormComp.getFormComponentId() + "." + groupField.getLabelName(),
					groupFormComp.getDisplayName()));
			groupData.put(RendererCons.FIELDDISPLAYNAME, displayName);

			groupData.put(RendererCons.FIELDCLASSNAME, groupFormComp.getColumnName() + "-wrapper");

			groupData.put(RendererCons.FIELDTYPE, groupField.getComponentType().toValue());
			groupData.put(RendererCons.FORMCOMPID, "" + groupFormComp.getFormComponentId());
			groupData.put(RendererCons.FIELDCOMPTYPE, groupField.getComponentType().toValue());
			// Inline single selects override the component type set just above with the display
			// type and carry a choice list. Each choice is built only from the option's map value,
			// passed as both of its first two arguments; the map keys are not used.
			if (groupField.isInlineSingleSelct()) {
				groupData.put(RendererCons.FIELDCOMPTYPE, groupField.getDisplayType());
				SortedMap<Object, String> options = groupField.getOptions();
				Iterator<Map.Entry<Object, String>> optionsItr = options.entrySet().iterator();
				List<JSONObject> choicesList = new ArrayList<JSONObject>();
				while (optionsItr.hasNext()) {
					Map.Entry<Object, String> entry = optionsItr.next();
					String choiceVal = entry.getValue();
					choicesList.add(new LiveFormUtil.Choices(choiceVal, choiceVal, false).toJSON());
				}
				groupData.put(RendererCons.FIELDCHOICES, choicesList);
			}
			ZohoCreatorUtil.CompositeDetails groupComp = ZohoCreatorUtil.CompositeDetails
					.getCompositeDetail(groupFormComp.getColumnName());
			groupData.put(RendererCons.GMAPKEY, groupComp.getMapKey());
			groupData.put(RendererCons.FIELDMAXCHAR, groupField.getMaxLength());
			compositeFields.add(groupData);
			// fldCount counts kept first-name and suffix sub-fields for the name-split check after
			// the loop.
			if (groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.FIRST_NAME.getColumnName())
					|| groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.SUFFIX.getColumnName())) {
				fldCount++;
			}
			// 34: address field
			if (componentType == 34) {
				if (!(groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_1.getColumnName())
						|| groupFormComp.getColumnName().equals(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_2.getColumnName()))) {
					addressBiColumnFieldscount++;
				}
			}

		}
		// An address field gets its class from the parity of that count, e.g. 4 gives
		// composite-even and 5 gives composite-odd; every other type starts from an empty class.
		String compositeClassName = componentType == 34
				? ("composite-" + (addressBiColumnFieldscount % 2 == 0 ? "even" : "odd"))
				: "";
		// 33: name field
		if (componentType == 33 && compositeFields.size() == 2 && fldCount == 2) {
			compositeClassName = compositeClassName + " namefld-split";
		}
		if (componentType == 34) {
			dataMap.put(RendererCons.CAPTURE_GEO_COORDINATES,
					field.getFormAddressFieldEntity().getCaptureGeoCoordinates());
			dataMap.put(RendererCons.ADJUST_LOCATION, field.getFormAddressFieldEntity().getAdjustLocation());
		}
		// The status label always uses the field's own label, even in a subform where the
		// sub-field labels take the dataMap prefix.
		String statusFieldLabel = field.getLabelName() + ".status";
		dataMap.put(RendererCons.COMPOSITESTATUS, statusFieldLabel);
		dataMap.put(RendererCons.COMPOSITEFIELDS_LIST, compositeFields);
		dataMap.put(RendererCons.COMPOSITECLASSNAME, compositeClassName);
	}

}
