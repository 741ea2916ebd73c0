package com.zoho.creator.deluge.validate;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {
	
	   // Checks the view properties given for a field against its component type and stores the resolved values on the bean.
	   private void validateViewCompProperty(ViewComponentBean viewCompBean) {
			CommonTree fieldTree = viewCompBean.getComponentTree();
			String prop = null;
			String displayFormatType = null;
			String linkToDialProp = null;
			CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(52);
			int componentType = viewCompBean.getFormComponentBean().getComponentType();
			CommonTree compAttr;
			// Date-type fields (10 and 22) accept only DISPLAYFORMAT, so more than one entry in
			// the property map is rejected before the value is read.
			if (componentType == 10 || componentType == 22){ 
				if (viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());	
				}
				prop = "DISPLAYFORMAT";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(propValue);
				// This attribute node is used only for the line number in the error.
				compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
				// Type 10 rejects the date-only and time-only formats, but type 22 accepts them.
				// Both this check and the unknown-value check raise the same error key.
				if(componentType == 10 && (propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())){
					throw new ApplicationException("invalidDateFormat", compAttr.getLine());
				}
				if(propertyValue == -1) {
					throw new ApplicationException("invalidDateFormat", compAttr.getLine());				
				}
				viewCompBean.setProperty(18);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 13) {
				if(viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				prop = "DELIMITER";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
				if(propertyValue == -1) {
					compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
					throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
				}
				viewCompBean.setProperty(19);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 24) {
				if(viewCompBean.getViewCompPropertyMap().size() > 1) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				prop = "DISPLAYFORMAT";
				String propValue = viewCompBean.getViewCompPropertyValue(prop);
				int propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
				if(propertyValue == -1) {
					compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
					throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
				}
				viewCompBean.setProperty(14);
				viewCompBean.setPropValue(propertyValue);
			} else if(componentType == 8) {
				// Type 8 needs exactly two properties. Any other count, including more than two,
				// is reported as missing.
				if(viewCompBean.getViewCompPropertyMap().size() != 2) {
					throw new ApplicationException("missingFieldProperty", fieldTree.getLine());
				}
				for(int compAttrInd = 0 ; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
					compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
					if (compAttr.getType() == 48) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
						prop = attributeEntity.get("LABEL").toString(); 
						String value = attributeEntity.get("LABELCONTENT").toString();
						// DISPLAYFORMAT and LINKTODIAL labels must match case exactly, while the
						// show-value-on-click label and all values are compared ignoring case.
						if(!("DISPLAYFORMAT".equals(prop) || "LINKTODIAL".equals(prop) || AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(prop))) {
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
						if("DISPLAYFORMAT".equals(prop)) {
							if(!("plainnumber".equalsIgnoreCase(value) || "formattednumber".equalsIgnoreCase(value))) {
								throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
							}
						}
						if("LINKTODIAL".equals(prop)){
							if(!("enable".equalsIgnoreCase(value) || "disable".equalsIgnoreCase(value))) {
								throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
							}
						}
					}
				}
				displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
				linkToDialProp = viewCompBean.getViewCompPropertyValue("LINKTODIAL");
				int propertyValue = ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType,linkToDialProp);
				// If the format and link-to-dial pair has no mapping, the bean property is left
				// unset and no error is raised.
				if(propertyValue != -1) {
					viewCompBean.setProperty(14);
					viewCompBean.setPropValue(propertyValue);
				}
			} else if(componentType == 9) {
				// Type 9 accepts up to two properties, either or both of DISPLAYTRUE and
				// DISPLAYFALSE.
				if(viewCompBean.getViewCompPropertyMap().size() > 2) {
					throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
				}
				for(int compAttrInd = 0 ; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
					compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
					if (compAttr.getType() == 48) {
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
						prop = attributeEntity.get("LABEL").toString(); 
						if(!("DISPLAYTRUE".equals(prop) || "DISPLAYFALSE".equals(prop))) {
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
					}
				}
				String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
				// An absent entry leaves the bean's current decision text unchanged.
				if (dispTrue != null) {
					viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
				}
				String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
				if (dispFalse != null) {
					viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
				}
			} else if(componentType == 20) {
				
				// When both width and height are given they take precedence over DIMENSION, and
				// the dimension property is recorded as actual size.
				if(viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
					viewCompBean.setProperty(10);
					int actualSizeDimentVal = ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize");
					viewCompBean.setPropValue(actualSizeDimentVal);
					try
					{
						String imgWidthVal = viewCompBean.getViewCompPropertyValue("IMAGEWIDTH");
						imgWidthVal = ValidateTree.removeQuotes(imgWidthVal);
						// Only the text before the first space is parsed, so "200 px" gives 200.
						int imgWidthNumVal = Integer.parseInt(imgWidthVal.split(" ")[0]);
						String imgHeightVal = viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT");
						imgHeightVal = ValidateTree.removeQuotes(imgHeightVal);
						int imgHeightNumVal = Integer.parseInt(imgHeightVal.split(" ")[0]);
						boolean fail = false;
						// The valid range for each side is 0 to 999 inclusive.
						if(imgWidthNumVal >= 1000 || imgHeightNumVal >= 1000 || imgWidthNumVal < 0 || imgHeightNumVal < 0 )
						{
							fail = true;
						}
						if(fail)
						{
							throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
		                   
						}
						else
						{
							viewCompBean.setImageWidthProperty(8);
							viewCompBean.setImageWidth(imgWidthNumVal);
							viewCompBean.setImageHeightProperty(9);
    						viewCompBean.setImageHeight(imgHeightNumVal);
						}
					}
					catch(Exception e)
					{
						// A missing value, a non-numeric value or an out-of-range value all end in
						// this same error key and line.
						throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
					}
				}
				else
				{
					// Reached when width and height are not both present. A lone width or height
					// is ignored, and DIMENSION becomes mandatory.
					prop = "DIMENSION";
					if(!viewCompBean.getViewCompPropertyMap().containsKey(prop)) {
						throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());	
					}
					String dimensionType = viewCompBean.getViewCompPropertyValue(prop);
					int propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
					if(propertyValue == -1) {
						compAttr = (CommonTree) componentsAttri.getFirstChildWithType(48);
						throw new ApplicationException("invalidDimensionType", compAttr.getLine());
					}
					viewCompBean.setProperty(10);
					viewCompBean.setPropValue(propertyValue);
				}
			}
			
		}
	   
	   // Resolves the display format, format type and sub field display names of a composite field column.
	   private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException, MissingMetaObjectException {
		   FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
			// Columns with a negative sequence number are skipped, and nothing on the bean is
			// changed.
			if(formCompBean.getSequenceNumber() < 0) {
				return;
			}
			int componentType;
			CommonTree fieldTree = viewCompBean.getComponentTree();
			CommonTree attrTree = (CommonTree) fieldTree.getFirstChildWithType(52);
			CommonTree compAttr;
			compAttr = null;
			if(attrTree!=null)
			{
				if(attrTree.getChildren()!=null)
				{
					// This map is set on the bean even when empty, replacing the earlier one
					// whenever the attribute node has children.
					Map<String, String> groupFieldsDisplayNameMap = new HashMap<String, String>();
					for(CommonTree eachAttributeChild : (List<CommonTree>)attrTree.getChildren())
					{
						if(eachAttributeChild.getType() == 443)
						{
							CommonTree propertyNode = (CommonTree) eachAttributeChild.getFirstChildWithType(119);
							if(propertyNode != null) {
								List<String> labelNames = new ArrayList<String>();
								for(CommonTree eachFormat : (List<CommonTree>)propertyNode.getChildren()) {
									// Type 700 entries add no sub field name to the format.
									if(eachFormat.getType() == 700) {
										// link id entries name no sub field
										eachFormat.getText();
									} else {
										String groupFormCompLinkName = eachFormat.getText();
										FormComponentBean groupFormCompbean = null;
										// In update mode the sub field is looked up by label name.
										// Otherwise it is looked up by link name. An unknown name
										// fails with the sub field name and the column display
										// name.
										if(viewCompBean.getViewBean().isUpdate()) {
											groupFormCompbean = (FormComponentBean)formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
										} else {
											groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
										}
										if(groupFormCompbean != null) {
											labelNames.add(groupFormCompbean.getColumnName());
										} else {
											throw new ApplicationException("subfieldNotExist", new String [] {groupFormCompLinkName, viewCompBean.getComponentDisplayName()}, fieldTree.getLine());
										}
									}
								}
								// Column names keep the order of the format entries. The display
								// value is set only when a code is found for them.
								String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
								if(code!=null) {
									viewCompBean.setDisplayValue(code);
								}
							}
						}
						else if(eachAttributeChild.getType() == 570){
							componentType = viewCompBean.getFormComponentBean().getComponentType();
							// For type 34, any display format other than link-to-map is forced to
							// 1.
							if(componentType == 34 && viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()){
								viewCompBean.setDisplayFormatValue(1);
							}
						} else if(eachAttributeChild.getType() == 114){
							CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
							String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());
							CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(52);
							if(componentsAttri != null && componentsAttri.getChildCount() > 0){
								compAttr = (CommonTree) componentsAttri.getFirstChildWithType(109);
								if(compAttr != null){
									// The display name comes from the first type-109 attribute. A
									// later entry for the same sub field overwrites an earlier
									// one.
									groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
								}
							}
						}
					}
					viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
				}
			}
		}
	   
}
