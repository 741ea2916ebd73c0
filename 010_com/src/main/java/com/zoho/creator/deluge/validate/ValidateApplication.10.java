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

	private void validateViewCompProperty(ViewComponentBean p_viewCompBean) {
		CommonTree l_fieldTree = p_viewCompBean.getComponentTree();
		CommonTree l_componentsAttri = (CommonTree) l_fieldTree.getFirstChildWithType(54);
		if((p_viewCompBean.getFormComponentBean().getComponentType()).intValue() == 10 || (p_viewCompBean.getFormComponentBean().getComponentType()).intValue() == 22) {
			
			// Types 10 and 22 allow at most one view property, so DISPLAYFORMAT is the only one
			// expected.
			if(p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			String l_propValue = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int l_propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(l_propValue);
			CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
			// Type 10 rejects date-only and time-only formats, while type 22 accepts them.
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 10 && (l_propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || l_propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())) {
				throw new ApplicationException("invalidDateFormat", l_compAttr.getLine());
			}
			if(l_propertyValue == -1) {
				throw new ApplicationException("invalidDateFormat", l_compAttr.getLine());
			}
			
			p_viewCompBean.setProperty(18);
			p_viewCompBean.setPropValue(l_propertyValue);
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 13) {
			if(p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			String l_propValue = p_viewCompBean.getViewCompPropertyValue("DELIMITER");
			int l_propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(l_propValue);
			if(l_propertyValue == -1) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
				throw new ApplicationException("invalidChoiceDelimiter", l_compAttr.getLine());
			}
			p_viewCompBean.setProperty(19);
			p_viewCompBean.setPropValue(l_propertyValue);
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24 ||  p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 3) {
			// && binds tighter than ||, so type 24 may carry two properties (DISPLAYFORMAT and
			// FOLDCONTENT) and type 3 only one.
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24 && p_viewCompBean.getViewCompPropertyMap().size() > 2 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 3 && p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24) {
				String propValue = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
				if(propValue !=null) {
					int l_propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
					if(l_propertyValue != -1) {
						p_viewCompBean.setProperty(14);
						p_viewCompBean.setPropValue(l_propertyValue);
					}
					else{
						// An unrecognised value is reported at the line of the attribute whose
						// label text equals "displayformat"; the comparison is case-sensitive
						// against the lowercase label.
						List<CommonTree> childComps = l_componentsAttri.getChildren();						
						childComps.forEach( curComp -> {
							if(curComp.getType() == 50 && curComp.getFirstChildWithType(222).getChild(0).getText().equals("DISPLAYFORMAT".toLowerCase())) {
						 		throw new ApplicationException("invalidDisplayFormat", curComp.getLine());
						 	}
						});
				 }
				}
			}
			// FOLDCONTENT is read for both type 24 and type 3.
			String trucationPropKey = p_viewCompBean.getViewCompPropertyValue("FOLDCONTENT");
			if(trucationPropKey != null) {
				int propertyValue = ViewConstants.TruncationProperty.getPropertyValue(trucationPropKey);
				if(propertyValue != -1) {
					p_viewCompBean.setFoldContent(propertyValue);
				}
				else
				{
					List<CommonTree> childComps = l_componentsAttri.getChildren();                      
					childComps.forEach( curComp -> {
					if(curComp.getType() == 50 && curComp.getFirstChildWithType(222).getChild(0).getText().equals("FOLDCONTENT".toLowerCase())){
						throw new ApplicationException("invalidFieldProperty", curComp.getLine());
						}
				 	});
				}
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 8 ) {
			// Type 8 needs exactly two properties. Fewer and more are both reported as
			// missingFieldProperty.
			if(p_viewCompBean.getViewCompPropertyMap().size() != 2) {
				throw new ApplicationException("missingFieldProperty", l_fieldTree.getLine());
			}
			for(int compAttrInd=0; compAttrInd < l_componentsAttri.getChildCount(); compAttrInd++) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getChild(compAttrInd);
				if(l_compAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(l_compAttr);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					// SHOW_VALUE_ON_CLICK is matched ignoring case, and its value is not checked
					// here. The other two labels must match exactly.
					if("DISPLAYFORMAT".equals(label) || "LINKTODIAL".equals(label) || AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
						if("DISPLAYFORMAT".equals(label) && !"plainnumber".equalsIgnoreCase(value) && !"formattednumber".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidDisplayFormat", l_compAttr.getLine());
						}
						if("LINKTODIAL".equals(label) && !"enable".equalsIgnoreCase(value) && !"disable".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
						}
					}
					else {
						throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
					}
				}
			}
			String displayFormatType = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			String linkToDialProp = p_viewCompBean.getViewCompPropertyValue("LINKTODIAL");
			// The stored value depends on both properties together. If the pair is not recognised,
			// nothing is set and no error is raised.
			int propertyValue =  ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType, linkToDialProp);
			if(propertyValue != -1) {
				p_viewCompBean.setProperty(14);
				p_viewCompBean.setPropValue(propertyValue);
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 9) {
			if(p_viewCompBean.getViewCompPropertyMap().size() > 2) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			for(int compAttrInd=0; compAttrInd < l_componentsAttri.getChildCount(); compAttrInd++) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getChild(compAttrInd);
				if(l_compAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(l_compAttr);
					String label = attributeEntity.get("LABEL").toString();
					// Only DISPLAYTRUE and DISPLAYFALSE may appear. Either may be absent, and then
					// the matching decision is left unset.
					if(!"DISPLAYTRUE".equals(label) && !"DISPLAYFALSE".equals(label)) {
						throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
					}
				}
			}
			String dispTrue = p_viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
			if(dispTrue !=null) {
				p_viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
			}
			String dispFalse = p_viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
			if(dispFalse !=null) {
				p_viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 20 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 42 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 44) {
			// Explicit IMAGEWIDTH plus IMAGEHEIGHT take precedence over DIMENSION. The dimension
			// is then forced to "actualsize" and the two sizes are stored separately.
			if(p_viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && p_viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
				p_viewCompBean.setProperty(10);
				p_viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
				try {
					String imgWidth = ValidateTree.removeQuotes(p_viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
					// Only the first space-separated token is parsed. For example, "250 px" gives
					// 250.
					int width = Integer.parseInt(imgWidth.split(" ")[0]);
					String imgHeight = ValidateTree.removeQuotes(p_viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
					int height = Integer.parseInt(imgHeight.split(" ")[0]);
					// Accepted sizes are 0 to 999 inclusive.
					if(width >= 1000 || height >= 1000 || width < 0 || height < 0 ) {
						throw new ApplicationException("invalidImageDimensionValue", l_fieldTree.getLine());
					}
					p_viewCompBean.setImageWidthProperty(8);
					p_viewCompBean.setImageWidth(width);
					p_viewCompBean.setImageHeightProperty(9);
					p_viewCompBean.setImageHeight(height);
				}
				catch (Exception e) {
					throw new ApplicationException("invalidImageDimensionValue", l_fieldTree.getLine());
				}
			}
			else if(p_viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")) {
				String dimensionType = p_viewCompBean.getViewCompPropertyValue("DIMENSION");
				int l_propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
				if(l_propertyValue == -1) {
					CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
					throw new ApplicationException("invalidDimensionType", l_compAttr.getLine());
				}
				p_viewCompBean.setProperty(10);
				p_viewCompBean.setPropValue(l_propertyValue);
			}
			else {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
		}
	}
	
	private void validateCompositeFieldColumn(ViewComponentBean p_viewCompBean) throws DataAccessException, MissingMetaObjectException {
		FormComponentBean formCompBean = p_viewCompBean.getFormComponentBean();
		// Components with a negative sequence number are skipped entirely.
		if(formCompBean.getSequenceNumber().intValue() < 0 ) {
			return;
		}
		CommonTree l_fieldTree = p_viewCompBean.getComponentTree();
		CommonTree l_compAttr = (CommonTree) l_fieldTree.getFirstChildWithType(54);
		if(l_compAttr != null && l_compAttr.getChildren() != null) {
			Map<String, String> groupFieldsDisplayNameMap =  new HashMap<String, String>();
			for(CommonTree eachAttributeChild: l_compAttr.getChildren()) {
				if(eachAttributeChild.getType() == 542) {
					CommonTree propertyNode = (CommonTree) eachAttributeChild.getFirstChildWithType(121);
					if(propertyNode != null) {
						List<String> labelNames = new ArrayList<String>();
						for(CommonTree eachFormat: propertyNode.getChildren()) {
							// Children of type 805 add no column to the display code.
							if(eachFormat.getType() == 805) {
								eachFormat.getText();
								continue;
							}
							String groupFormCompLinkName = eachFormat.getText();
							FormComponentBean groupFormCompbean = null;
							// When updating, subfields are looked up through the label-name map;
							// otherwise they are looked up by link name on the group bean.
							if(p_viewCompBean.getViewBean().isUpdate()) {
								groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
							}
							else {
								groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
							}
							if (groupFormCompbean != null) {
								String compositeColName = groupFormCompbean.getColumnName();
								labelNames.add(compositeColName);
							} else {
								// A single unknown subfield aborts validation of the whole
								// composite column.
								throw new ApplicationException("subfieldNotExist", new String[]{groupFormCompLinkName, p_viewCompBean.getComponentDisplayName()}, l_fieldTree.getLine());
							}
						}
						// Column names are passed in the order they appear in the tree, so that
						// order drives the display code.
						String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
						// A null code leaves any earlier display value unchanged.
						if(code != null) {
							p_viewCompBean.setDisplayValue(code);
						}
					}
				} else if(eachAttributeChild.getType() == 669) {
					// For type 34, any display format other than LINK_TO_MAP is reset to 1.
					if(formCompBean.getComponentType().intValue() == 34 && p_viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
						p_viewCompBean.setDisplayFormatValue(1);
					}
				} else if(eachAttributeChild.getType() == 116) {
					CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
					String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());									
					CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(54);
					if(componentsAttri != null && componentsAttri.getChildCount() > 0) {
						CommonTree l_compAttrForDisplayName = (CommonTree) componentsAttri.getFirstChildWithType(111);
						if(l_compAttrForDisplayName != null) {
							// Display names are keyed by the unquoted subfield link name. A
							// repeated subfield keeps the last one seen.
							groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(l_compAttrForDisplayName.getChild(0).getText()));
						}
					}
				}
			}
			// The map is replaced even when empty. It is set only when the attribute node has
			// children.
			p_viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
		}
	}
	
	
}
