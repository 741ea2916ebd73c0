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
import java.util.stream.Collectors;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {

    /**
     * Checks the view-level properties written for a column against its form component type and
     * stores the resolved code and value on the bean. Any invalid property or value throws
     * ApplicationException carrying a source line. Types not listed here pass through unchanged.
     */
    private void validateViewCompProperty(ViewComponentBean viewCompBean) {

        CommonTree fieldTree = viewCompBean.getComponentTree();

        CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(54);

        if (viewCompBean.getFormComponentBean().getComponentType() == 10 || viewCompBean.getFormComponentBean().getComponentType() == 22) {
            // Types 10 and 22 accept at most one property.
            if (viewCompBean.getViewCompPropertyMap().size() > 1) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
            int propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(propValue);

            CommonTree compAttr = (CommonTree)componentsAttri.getFirstChildWithType(50);

            // Type 10 also rejects date-only and time-only, even though the lookup resolves them.
            // This check runs before the -1 check, so both cases raise the same invalidDateFormat
            // key.
            if(viewCompBean.getFormComponentBean().getComponentType() == 10 && (propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())) {
                throw new ApplicationException("invalidDateFormat",compAttr.getLine());
            }

            // -1 marks a value the lookup did not resolve.
            if (propertyValue == -1) {
                throw new ApplicationException("invalidDateFormat", compAttr.getLine());
            } else {
                viewCompBean.setProperty(18);
                viewCompBean.setPropValue(propertyValue);
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 13) {
            if (viewCompBean.getViewCompPropertyMap().size() > 1) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            String propValue = viewCompBean.getViewCompPropertyValue("DELIMITER");
            int propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
            if (propertyValue == -1) {
                CommonTree compAttr = (CommonTree)componentsAttri.getFirstChildWithType(50);
                throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
            } else {
                viewCompBean.setProperty(19);
                viewCompBean.setPropValue(propertyValue);
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 24 || viewCompBean.getFormComponentBean().getComponentType() == 3) {

            // && binds tighter than ||, so type 24 may carry two properties (display format and
            // fold content) and type 3 only one.
            if(viewCompBean.getFormComponentBean().getComponentType() == 24 && viewCompBean.getViewCompPropertyMap().size() > 2 || viewCompBean.getFormComponentBean().getComponentType() == 3 && viewCompBean.getViewCompPropertyMap().size() > 1){
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }

            if(viewCompBean.getFormComponentBean().getComponentType() == 24) {

                String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
                // The display format is optional; without it no property code is set.
                if (propValue != null) {
                    int propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);

                    if (propertyValue != -1) {
                        viewCompBean.setProperty(14);
                        viewCompBean.setPropValue(propertyValue);
                    } else {
                        // The error is reported on the line of the attribute whose name matches
                        // the lower-cased key, not on the field line. If no attribute node
                        // matches, the value is left unset and no error is raised.
                        List<CommonTree> childComps = componentsAttri.getChildren();
                        childComps.forEach(curComp -> {
                            if (curComp.getType() == 50) {
                                if (curComp.getFirstChildWithType(223).getChild(0).getText().equals("DISPLAYFORMAT".toLowerCase())) {
                                    throw new ApplicationException("invalidDisplayFormat", curComp.getLine());
                                }
                            }
                        });
                    }
                }
            }


            // This runs for both type 24 and type 3, after the display format step.
            String trucationPropKey = viewCompBean.getViewCompPropertyValue("FOLDCONTENT");
            if (trucationPropKey != null) {
                int propertyValue = ViewConstants.TruncationProperty.getPropertyValue(trucationPropKey);
                if (propertyValue != -1) {
                    viewCompBean.setFoldContent(propertyValue);
                }
                else {
                    List<CommonTree> childComps = componentsAttri.getChildren();
                    childComps.forEach(curComp -> {
                        if (curComp.getType() == 50) {
                            if (curComp.getFirstChildWithType(223).getChild(0).getText().equals("FOLDCONTENT".toLowerCase())) {
                                throw new ApplicationException("invalidFieldProperty", curComp.getLine());
                            }
                        }
                    });
                }
            }
        }  else if (viewCompBean.getFormComponentBean().getComponentType() == 8) {
            // Type 8 needs at least one property. The loop then checks every attribute:
            // DISPLAYFORMAT and LINKTODIAL labels must match exactly, while the
            // show-value-on-click label is matched ignoring case.
            if(viewCompBean.getViewCompPropertyMap().size() < 1) {
                throw new ApplicationException("missingFieldProperty", fieldTree.getLine());
            }

            for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
                CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
                if (compAttr.getType() == 50) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    String value = attributeEntity.get("LABELCONTENT").toString();

                    if (!("DISPLAYFORMAT".equals(label))
                            && !("LINKTODIAL".equals(label))
                            && !(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label))

                    ) {
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }


                    // Only plainnumber and formattednumber are allowed, compared ignoring case.
                    if(("DISPLAYFORMAT".equals(label)) && !("plainnumber".equalsIgnoreCase(value)) && !("formattednumber".equalsIgnoreCase(value))){
                        throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
                    }

                    if(("LINKTODIAL".equals(label)) && !("enable".equalsIgnoreCase(value)) && !("disable".equalsIgnoreCase(value))){
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }
                }
            }

            String displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
            // LINKTODIAL defaults to "enable", so a display format given alone still resolves to a
            // combined value.
            String linkToDialProp =  viewCompBean.hasViewCompPropertyValue("LINKTODIAL")? viewCompBean.getViewCompPropertyValue("LINKTODIAL") : "enable";
            int propertyValue = ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType, linkToDialProp);
            // If the pair does not resolve, the bean is left as it was. The loop above has already
            // rejected bad labels and values.
            if (propertyValue != -1) {
                viewCompBean.setProperty(14);
                viewCompBean.setPropValue(propertyValue);
            }

        } else if (viewCompBean.getFormComponentBean().getComponentType() == 9) {
            // Type 9 allows only DISPLAYTRUE and DISPLAYFALSE. Each value is stored with quotes
            // and escape characters removed.
            if (viewCompBean.getViewCompPropertyMap().size() > 2) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
                CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
                if (compAttr.getType() == 50) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    if (!("DISPLAYTRUE".equals(label))
                            && !("DISPLAYFALSE".equals(label))) {
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }
                }
            }

            String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
            if (dispTrue != null) {
                viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
            }
            String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
            if (dispFalse != null) {
                viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 20 || viewCompBean.getFormComponentBean().getComponentType() == 42 || viewCompBean.getFormComponentBean().getComponentType() == 44) {
            // An explicit width and height take precedence over DIMENSION, and both must be
            // present. A column with only one of them falls through to the DIMENSION branch.
            if (viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
                viewCompBean.setProperty(10);
                // The property is set to the actualsize code alongside the explicit sizes.
                viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
                try {
                    String imgWidth = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
                    // Only the first space-separated token is parsed, so "200 px" gives 200.
                    String[] widthStringArr = imgWidth.split(" ");
                    int width = Integer.parseInt(widthStringArr[0]);
                    String imgHeight = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
                    String[] heightStringArr = imgHeight.split(" ");
                    int height = Integer.parseInt(heightStringArr[0]);
                    // Each side must be between 0 and 999. A non-numeric value, a missing value or
                    // an out-of-range value all end up as invalidImageDimensionValue, because the
                    // catch rewraps every exception under that key.
                    if (width < 1000 && height < 1000 && width >= 0 && height >= 0) {
                        viewCompBean.setImageWidthProperty(8);
                        viewCompBean.setImageWidth(width);
                        viewCompBean.setImageHeightProperty(9);
                        viewCompBean.setImageHeight(height);
                    } else {
                        throw new ApplicationException("invalidImageDimensionValue",fieldTree.getLine());
                    }
                } catch (Exception e) {
                    throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
                }
            } else {
                if (viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")) {
                    String dimensionType = viewCompBean.getViewCompPropertyValue("DIMENSION");
                    int propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
                    if (propertyValue == -1) {
                        CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(50);
                        throw new ApplicationException("invalidDimensionType", compAttr.getLine());
                    } else {
                        viewCompBean.setProperty(10);
                        viewCompBean.setPropValue(propertyValue);
                    }
                } else {
                    // With neither a width and height pair nor DIMENSION, the column is rejected.
                    throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
                }
            }
        }
    }
    /**
     * Reads the display format, address display and sub-field display names of a composite field column
     * and stores them on the view component bean.
     */
    private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException, MissingMetaObjectException {

        // Fills in the composite column's display code, location display format and sub-field
        // display-name map from its attribute tree. It then falls back to a display code built
        // from every sub-field label.
        FormComponentBean formCompBean = viewCompBean.getFormComponentBean();

        // A negative sequence number skips the column entirely.
        if (formCompBean.getSequenceNumber() < 0) {
            return;
        }

        CommonTree fieldTree = viewCompBean.getComponentTree();

        CommonTree attrTree = (CommonTree)fieldTree.getFirstChildWithType(54);

        // The attribute list is optional; without it only the fallback at the end applies.
        if (attrTree != null && attrTree.getChildren()!=null)
        {

            Map<String,String> groupFieldsDisplayNameMap = new HashMap<>();

            for(CommonTree eachAttributeChild : attrTree.getChildren())
            {
                if (eachAttributeChild.getType() == 544)
                {
                    CommonTree propertyNode = ((CommonTree)eachAttributeChild.getFirstChildWithType(122));
                    if (propertyNode != null) {

                        List<String> labelNames = new ArrayList<>();

                        // Children of type 808 contribute nothing. The others are collected in the
                        // order written, so the display code follows that order.
                        for (CommonTree eachFormat : (List<CommonTree>) propertyNode.getChildren()) {

                            if (eachFormat.getType() == 808) {

                                eachFormat.getText();
                            }
                            else
                            {
                                String groupFormCompLinkName = eachFormat.getText();

                                FormComponentBean groupFormCompbean;

                                // In update mode the sub-field is looked up in the label-name map;
                                // otherwise it is looked up by link name. A name that matches
                                // nothing raises subfieldNotExist with that name and the column's
                                // display name.
                                if (viewCompBean.getViewBean().isUpdate()) {
                                    groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
                                } else {
                                    groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
                                }

                                if (groupFormCompbean != null)
                                {
                                    labelNames.add(groupFormCompbean.getColumnName());
                                } else
                                {
                                    throw new ApplicationException("subfieldNotExist", new String[] {groupFormCompLinkName,viewCompBean.getComponentDisplayName()}, fieldTree.getLine());
                                }
                            }
                        }

                        String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);

                        // A null code leaves any display value already on the bean untouched.
                        if (code != null)
                        {
                            viewCompBean.setDisplayValue(code);
                        }
                    }
                }
                else if (eachAttributeChild.getType() == 672)
                {

                    // For type 34 the display format becomes 1 unless it is already link-to-map.
                    if (formCompBean.getComponentType() == 34 && viewCompBean.getDisplayFormatValue() !=  ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
                        viewCompBean.setDisplayFormatValue(1);
                    }
                }
                else if(eachAttributeChild.getType() == 117)
                {
                    CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
                    // sub-field link name without quotes, mapped to its display name below
                    String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());

                    CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(54);

                    if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
                        CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(112);

                        if (compAttr != null) {

                            // A repeated sub-field overwrites the earlier display name.
                            groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
                        }
                    }
                }
            }
            // The map is replaced whenever an attribute list exists, even if the map is empty.
            viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
        }

        // The fallback covers every sub-field label except latitude and longitude. For type 34 it
        // is applied only when the location is shown as address text.
        if (viewCompBean.getDisplayValue() == null) {

            if (formCompBean.getComponentType() == 34 && viewCompBean.getLocationDisplayFormat() != ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
                return;
            }

            List<String> groupFieldsLabelNameList = (List<String>) formCompBean.getGroupFieldsByLabelName().keySet().stream().filter(curLabl -> !curLabl.equals("latitude") && !curLabl.equals("longitude")).collect(Collectors.toList());
            viewCompBean.setDisplayValue(ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(groupFieldsLabelNameList));
        }
    }

}
