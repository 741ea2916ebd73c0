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

	/**
	 * Turns view-level field properties into a property id and value on the bean, per component
	 * type. Types not listed here pass through unchanged. Errors carry the line of the field or of
	 * its first type-49 attribute.
	 */
	private void validateViewCompProperty(ViewComponentBean viewCompBean) {
		CommonTree fieldTree=viewCompBean.getComponentTree();
		CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(53);
		
		if(viewCompBean.getFormComponentBean().getComponentType()==10 || viewCompBean.getFormComponentBean().getComponentType()==22){
			// These types allow at most one property.
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int propertyValue=ViewConstants.DateDisplayFormat.getValueForProperty(propValue);
			CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
			// Type 22 accepts date-only and time-only formats, but type 10 rejects them. Both this
			// check and the -1 check report the same key.
			if(viewCompBean.getFormComponentBean().getComponentType()==10 && (propertyValue==ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue==ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())){
				throw new ApplicationException("invalidDateFormat", compAttr.getLine());
			}
			if(propertyValue==-1){
				throw new ApplicationException("invalidDateFormat", compAttr.getLine());
			}
			viewCompBean.setProperty(18);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==13){
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DELIMITER");
			int propertyValue=ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
			if(propertyValue==-1){
				CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
				throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
			}
			viewCompBean.setProperty(19);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==24){
			if(viewCompBean.getViewCompPropertyMap().size()>1){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int propertyValue=ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
			if(propertyValue==-1){
				CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
				throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
			}
			viewCompBean.setProperty(14);
			viewCompBean.setPropValue(propertyValue);
		}else if(viewCompBean.getFormComponentBean().getComponentType()==8){
			// Type 8 needs exactly two properties, not at most one like the other types.
			if(viewCompBean.getViewCompPropertyMap().size() != 2){
				throw new ApplicationException("missingFieldProperty", fieldTree.getLine()); 
			}
			for(int compAttrInd = 0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
				CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
				if(compAttr.getType()==49){
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					// DISPLAYFORMAT and LINKTODIAL are matched case-sensitively, but the
					// show-value-on-click label is matched ignoring case.
					if (!"DISPLAYFORMAT".equals(label) && !"LINKTODIAL".equals(label) && !AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
						throw new ApplicationException("invalidFieldProperty", compAttr.getLine()); 
					}
					if ("DISPLAYFORMAT".equals(label)) {
						if (!"plainnumber".equalsIgnoreCase(value) && !"formattednumber".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
						}
					}
					if("LINKTODIAL".equals(label)){
						if(!"enable".equalsIgnoreCase(value) && !"disable".equalsIgnoreCase(value)){
							throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
						}
					}
				}
			}
			String displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			String linkToDialProp = viewCompBean.getViewCompPropertyValue("LINKTODIAL");
			int propertyValue=ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType,linkToDialProp);
			// An unknown combination (-1) is not an error here. The bean's property and value are
			// simply left unchanged.
			if(propertyValue!=-1){
				viewCompBean.setProperty(14);
				viewCompBean.setPropValue(propertyValue);
			}

		}else if(viewCompBean.getFormComponentBean().getComponentType()==9){
			// Up to two properties are allowed. Either one may be missing, and a missing value
			// leaves that decision unset on the bean.
			if(viewCompBean.getViewCompPropertyMap().size()>2){
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine()); 
			}
			for(int compAttrInd = 0;compAttrInd<componentsAttri.getChildCount();compAttrInd++){
				CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
				if(compAttr.getType()==49){
					HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
					String label = attributeEntity.get("LABEL").toString();
					if(!"DISPLAYTRUE".equals(label) && !"DISPLAYFALSE".equals(label)){
						throw new ApplicationException("invalidFieldProperty", compAttr.getLine()); 
					}
				
				}
			
			}
			String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
			if(dispTrue!=null){
				viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
			}
			String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
			if(dispFalse!=null){
				viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
			}
		}else if(viewCompBean.getFormComponentBean().getComponentType()==20){
			// When both IMAGEWIDTH and IMAGEHEIGHT are present they win over DIMENSION. The
			// property is set to the "actualsize" value first, so the bean already holds it if the
			// parsing below throws.
			if(viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")){
				viewCompBean.setProperty(10);
				viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
				try{
					String imgWidth = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
					// Only the first space-separated token is parsed, so "200 px" gives 200. A
					// non-numeric token lands in the catch below.
					int width = Integer.parseInt(imgWidth.split(" ")[0]);
					String imgHeight = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
					int height = Integer.parseInt(imgHeight.split(" ")[0]);
					// Each dimension must be between 0 and 999 inclusive. This throw is also
					// caught below and rethrown with the same key at the field's line.
					if(width < 1000 && height < 1000 && width >= 0 && height >= 0){
						viewCompBean.setImageWidthProperty(8);
						viewCompBean.setImageWidth(width);
						viewCompBean.setImageHeightProperty(9);
						viewCompBean.setImageHeight(height);
					}else{
						throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
					}
				}catch (Exception e) {
					throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
				}
			}else if(viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")){
				String dimensionType = viewCompBean.getViewCompPropertyValue("DIMENSION");
				int propertyValue=ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
				if(propertyValue==-1){
					CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(49);
					throw new ApplicationException("invalidDimensionType", compAttr.getLine());
				}
				viewCompBean.setProperty(10);
				viewCompBean.setPropValue(propertyValue);
			}else{
				throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
			}
		}
		
	}
	
	
	/**
	 * Builds the display format code from the subfield column names, and collects per-subfield
	 * display names from type-115 nodes.
	 */
	private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException,MissingMetaObjectException{
			FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
			// Skip components whose sequence number is negative
			if(formCompBean.getSequenceNumber() < 0){
				return;
			}
			CommonTree fieldTree = viewCompBean.getComponentTree();
			CommonTree attrTree = (CommonTree)fieldTree.getFirstChildWithType(53);
			if(attrTree != null && attrTree.getChildren() != null) {
				ArrayList<CommonTree> children = (ArrayList)attrTree.getChildren();
				Map<String,String> groupFieldsDisplayNameMap = new HashMap<String,String>();
				for (CommonTree eachAttributeChild : children) {
					if(eachAttributeChild.getType() == 491){
						CommonTree propertyNode = (CommonTree)eachAttributeChild.getFirstChildWithType(120);
						if(propertyNode != null){
							// Column names are added in the order the format children appear, and
							// that order is what the code is built from.
							List<String> labelNames = new ArrayList();
							ArrayList<CommonTree> formats = (ArrayList)propertyNode.getChildren();
							for (CommonTree eachFormat : formats) {
								// Type-753 children are not looked up as subfields. Only the other
								// children name a subfield.
								if(eachFormat.getType() == 753){
									eachFormat.getText();
								}else{
									String groupFormCompLinkName = eachFormat.getText();
								FormComponentBean groupFormCompbean = null;
									// In update mode the subfield is found through the label-name
									// map. Otherwise it is found by link name.
									if(viewCompBean.getViewBean().isUpdate()){
										groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
									}else{
										groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
									}
								if(groupFormCompbean != null){
									labelNames.add(groupFormCompbean.getColumnName());
								}else{
									// One unknown subfield aborts validation of the whole field.
									throw new ApplicationException("subfieldNotExist", new String[]{groupFormCompLinkName,viewCompBean.getComponentDisplayName()}, fieldTree
											.getLine());
							}
								}
								
							}
							String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
							// A null code leaves any display value already on the bean unchanged.
							if(code!=null){
								viewCompBean.setDisplayValue(code);
							}
						}
					}else if(eachAttributeChild.getType() == 617) {
						// Type 34 is reset to display format 1 unless it is already link-to-map.
						if(formCompBean.getComponentType().intValue() == 34 && viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
							viewCompBean.setDisplayFormatValue(1);
						}
					} else if(eachAttributeChild.getType() == 115) {
						//Rename of attribute name and set in viewComponentBean Object
						CommonTree componentNameTree = (CommonTree)eachAttributeChild.getChild(0);
						String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());
						CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(53);
						if(componentsAttri != null && componentsAttri.getChildCount()>0) {
							CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(110);
							if(compAttr != null)  {
								groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
							}
						}
					}
				}
				// This replaces the bean's map even when it is empty, but only when the attribute
				// node has children.
				viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
			}
			
		}

	}
