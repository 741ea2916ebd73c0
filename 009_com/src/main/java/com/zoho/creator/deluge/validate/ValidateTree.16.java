package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Walks parsed field definition trees and copies each supported attribute onto the matching
 * component bean. Unsupported attributes raise ApplicationException.
 */
public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
  
	boolean isUpdate = false;
  
	/**
	 * Maps toolbar option names to numeric ids stored as strings. It must be filled before
	 * validateRichTextField runs.
	 */
	public static Map<String, String> toolbarProps;

	/**
	 * Every loop skips the attributes already applied by loadInitialFieldAtr. Token type 48 nodes
	 * are label/value pairs.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) 
	throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		int lineNo;
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
				continue;
			if (attrType == 569) {
				 // Toolbar ids are collected only for "enable" followed by at least one option. A
				 // bare "enable" falls to the branch below and leaves rteTool unchanged.
				 if(fieldAttr.getChildCount() > 1 && fieldAttr.getChild(0).getText().equals("enable")) {
				List<Integer> PropertyList = new ArrayList();
					for(int ind = 1; ind < ((CommonTree)fieldAttr).getChildCount(); ind++) {
					String property = ((CommonTree)fieldAttr).getChild(ind).toString();
					CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
					// Every option and sub-option must have an entry in toolbarProps. Otherwise
					// Integer.valueOf receives null and throws NumberFormatException.
					String prop = (String) toolbarProps.get(property);
									PropertyList.add(Integer.valueOf(prop));
									for(int index = 0;index < temp.getChildCount(); index++) {
										String childProperty = temp.getChild(index).toString();
									// The sub-option is unquoted, passed through the font mapping,
									// and unquoted again before the id lookup.
									childProperty = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));
									String propertyInt = (String) toolbarProps.get(removeQuotesAndEscapeChars(childProperty));
									PropertyList.add(Integer.valueOf(propertyInt));
									}
									
							}
				String properties = PropertyList.toString();
				properties = properties.replace("[","");
				properties = properties.replace("]","");
				// The list is flattened to comma-separated ids. For example, [3, 12, 7] becomes
				// "3,12,7".
				String newStr = properties.replaceAll(" ", "");						
				textAreaComponentBean.setRteTool(newStr);
				 }
				 else if(fieldAttr.getChild(0).getText().equals("disable")) {
					
					 textAreaComponentBean.setRteTool("");
				 }
			 } else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textAreaComponentBean);
			}
		  	else if (attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				AppSyntax.FIELD_PROPERTY field;

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
				Object attrValue = attributeEntity.get("LABELCONTENT");
				lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

				// Labels are matched in lower case. A property with no data type is handled like
				// an unknown label and is accepted only if it is a common attribute.
				if ((field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase())) == null || field.getDataType() == null ) {
                          if (!(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) ) {
					        throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
		        	  			} 
					else
						validateCommonFields(attributeEntity, textAreaComponentBean);
	        		  } 
						else
							setFieldProperty(textAreaComponentBean, attributeEntity, field);
	        		
				// This runs after setFieldProperty, so it checks the value just stored. Zero is
				// allowed and negative heights are rejected.
				if ((label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel())) && (textAreaComponentBean.getHeight() != null)&& (textAreaComponentBean.getHeight().intValue() < 0)) {
					throw new ApplicationException("positiveValue", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
				} 
			} 
			else
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), textAreaComponentBean.getLabelName() }, fieldTree.getLine());
		}
		return textAreaComponentBean; 
		}  

    
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    	CommonTree fieldTree = urlCompBean.getFormCompTree();
    	loadInitialFieldAtr(fieldTree, urlCompBean);

    	// The link name is not required unless an attribute of type 570 lists it.
    	urlCompBean.setLinkNameRequired(false);

    	for (int i = 0; i < fieldTree.getChildCount(); i++) {
    		CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
    		int attrType = fieldAttr.getType();

    		if(isInitialFieldAttr(attrType))
    			continue;

    		CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);

    		if (attrType == 570) {
    			// Each flag reflects only whether a child of the given type exists. Their values
    			// are not read.
    			CommonTree linkName = (CommonTree)fieldAttr.getFirstChildWithType(486);

    			urlCompBean.setLinkNameRequired(linkName != null);
    			CommonTree title = (CommonTree)fieldAttr.getFirstChildWithType(442);

    			urlCompBean.setTitleRequired(title != null);

    			CommonTree target = (CommonTree)fieldAttr.getFirstChildWithType(613);

    			urlCompBean.setTargetRequired(target != null);
    		}
    		else if (attrType == 613) {
    			// The target type is built from the first two children joined by one space.
    			String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();

    			urlCompBean.setTarget(getTargetType(targetType));
    		}
    		else if (isCommmonFieldAttr(attrType))
    			validateCommonFields(fieldAttr, urlCompBean);
    		else if (attrType == 48) {

    			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

    			String label = attributeEntity.get("LABEL").toString();
    			int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
    			Object attrValue = attributeEntity.get("LABELCONTENT");
    			int lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

    			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

    			if ((field == null) || (field.getDataType() == null)) {
    		// Besides common attributes, URL fields also accept common mobile attributes.
    		if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
    			validateCommonFields(attributeEntity, urlCompBean);
    		else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
    			validateMobileFields(attributeEntity, urlCompBean);
    		else
    			throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, urlCompBean.getLabelName() }, fieldTree.getLine());
    			}
    			else
    				setFieldProperty(urlCompBean, attributeEntity, field);
    		}
    		else
    		{
    			throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), urlCompBean.getLabelName() }, fieldTree.getLine());
    		}
    	}

    	return urlCompBean;
    }


	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    	CommonTree fieldTree = autoNumberCompBean.getFormCompTree();

    	loadInitialFieldAtr(fieldTree, autoNumberCompBean);

    	for (int i = 0; i < fieldTree.getChildCount(); i++) {
    		CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
    		int attrType = fieldAttr.getType();

    		if(isInitialFieldAttr(attrType))
    			continue;
    		if ((isCommmonFieldAttr(attrType)))
    			validateCommonFields(fieldAttr, autoNumberCompBean);
    		else if (attrType == 48) {
    			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

    			String label = attributeEntity.get("LABEL").toString();
    			int contentLexerType = ((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
    			Object attrValue = attributeEntity.get("LABELCONTENT");
    			int lineNo = ((Integer)attributeEntity.get("LINE_NUM")).intValue();

    			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

    			if ((field == null) || (field.getDataType() == null) ) {
	        if (!(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) )
			  throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, autoNumberCompBean.getLabelName() }, lineNo);

	            validateCommonFields(attributeEntity, autoNumberCompBean);
	        }
	        else
		     setFieldProperty(autoNumberCompBean, attributeEntity, field);
	        }
	        else
	        {
	            throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), autoNumberCompBean.getLabelName() }, fieldTree.getLine());
	        }
        }

        return autoNumberCompBean;
    } 

    
    /**
     * Validates a composite field and its sub-fields, then registers each sub-field and a
     * generated RefNview form with the form and app beans. symTable must be both a DelugeAppBean
     * and an ApplicationBean here, since it is cast to each.
     */
    private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isExisting)
            throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree = groupCompBean.getFormCompTree();

        loadInitialFieldAtr(fieldTree, groupCompBean);

        HashMap<String, CommonTree> groupFieldsTree=new HashMap<String, CommonTree>();
        int lineNo = fieldTree.getLine();
        boolean skipRandomSubFieldLinkName = true;
        boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);
        groupCompBean.setIsGroupField(true);
        // skipRandomSubFieldLinkName stays true unless the group is being added and this is not an
        // update of a new group. Even then it is true only for duplication, restore, sandbox,
        // publish, client, marketplace or package-publish requests. So the link-name prefix check
        // below applies only to other adds.
        if (groupCompBean.isAdd() && (!isUpdate || isExisting)) {
            skipRandomSubFieldLinkName = (((DelugeAppBean) symTable).isFormDuplication()) || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean) symTable).getIsRestoreApp() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION;
        }
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int fieldAttrType = fieldAttr.getType();

            if (isInitialFieldAttr(fieldAttrType)) {
                continue;
            }

            if (isCommmonFieldAttr(fieldAttrType)) {
                validateCommonFields(fieldAttr, groupCompBean);
            } else if (fieldAttrType == 48) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

                String label = attributeEntity.get("LABEL").toString();
                int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                Object attrValue = attributeEntity.get("LABELCONTENT");
                int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();

                AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

                if ((field == null) || (field.getDataType() == null)) {

                    if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity, groupCompBean);
                    } else if ((AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label)) && (groupCompBean.getComponentType().intValue() == 34)) {
                        groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(attrValue + ""));
                    } else if ((AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label)) && (groupCompBean.getComponentType().intValue() == 34)) {
                        groupCompBean.setAdjustLocation(Boolean.valueOf(attrValue + ""));
                    } else if ((groupCompBean.getComponentType().intValue() != 34) || ((!(AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label))) && (!AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)))) {

                        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, groupCompBean.getLabelName()}, lineNum);
                    }
                } else
                    setFieldProperty(groupCompBean, attributeEntity, field);
            } else {
                // Any other child is treated as a sub-field definition. Only its type-49 children,
                // which name the sub-field type, are read here.
                for (Object gropComp : fieldAttr.getChildren()) {
                    CommonTree groupFieldAttr = (CommonTree) gropComp;
                    if (groupFieldAttr.getType() == 49) {
                        String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
                        // With feature 70 off, a sub-field link name must start with its type,
                        // ignoring case. For type "first_name", "First_Name2" passes and "fname"
                        // fails.
                        if (!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
                            throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
                        }
                        // The key is "<group label>.<column name>", for example
                        // "Shipping.ADDRESS_LINE_1". A second sub-field of the same type
                        // overwrites the first entry.
                        groupFieldsTree.put(groupCompBean.getLabelName() + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
                        if (isCommonLinkNameFeatureEnabled) {
                            // With feature 70 on, any sub-field whose link name differs from its
                            // type marks the whole composite as unique.
                            if (!fieldAttr.getText().equals(type)) {
                                groupCompBean.setUniqueCompositeField(true);
                            }
                        }
                    }
                }
            }
        }
        List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
        if (groupFields.size() == 0) {
            // If the bean has no sub-components yet, the default set for this component type is
            // used instead.
            groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
        }
        try {
            // Type 34 must define ADDRESS_LINE_1 and type 33 must define FIRST_NAME. Other
            // component types have no required sub-field.
            if (((groupCompBean.getComponentType().intValue() == 34) && (!groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "ADDRESS_LINE_1"))) || ((groupCompBean.getComponentType().intValue() == 33) && (!groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "FIRST_NAME")))) {
                throw new ApplicationException("compositePrimaryFieldError", new String[]{(groupCompBean.getComponentType().intValue() == 34) ? "address_line_1" : "first_name", groupCompBean.getLabelName()}, lineNo);
            }
            // Every existing or default sub-field is registered and flagged as updated. Only those
            // present in the tree get their label, tree and attributes replaced.
            for (int j = 0; j < groupFields.size(); j++) {
                FormComponentBean groupFieldBean = groupFields.get(j);

                JSONObject groupJson = new JSONObject();
                if (groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName())) {
                    CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());

                    groupFieldBean.setLabelName(groupField.getText());
                    groupFieldBean.setExLabelName(groupField.getText());
                    ((DelugeFormComponentBean) groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
                    ((DelugeFormComponentBean) groupFieldBean).setFormCompTree(groupField);

                    List<String> groubFieldslabelName = new ArrayList();
                    boolean isHidden = false;
                    for (Object fieldAttrObj : groupField.getChildren()) {
                        CommonTree fieldAttr = (CommonTree) fieldAttrObj;
                        String groupDisplayName = null;
                        if (fieldAttr.getType() == 48) {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

                            String label = attributeEntity.get("LABEL").toString();
                            int contentLexerType = ((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
                            int lineNum = ((Integer) attributeEntity.get("LINE_NUM")).intValue();
                            Object value = attributeEntity.get("LABELCONTENT");

                            if (label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) {
                                String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
                                // The display name is applied only when the content lexer type is
                                // 700. Any other value is ignored without an error.
                                if (contentLexerType == 700) {
                                    groupFieldBean.setDisplayName(groupFieldDisplayName);
                                }
                            } else if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
                                String attrValueObj = removeQuotesAndEscapeChars(value.toString());
                                if (contentLexerType == 597) {
                                    isHidden = !Boolean.valueOf(attrValueObj).booleanValue();
                                } else {
                                    throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName() + "." + groupFieldBean.getLabelName()}, lineNum);
                                }
                            } else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
                                // VALUE must be a tree of type 11. Its children become the choices
                                // after quotes and escapes are removed.
                                if (((CommonTree) value).getType() != 11) {
                                    throw new ApplicationException("notSupportedValueForProp", new String[]{label, "List", groupCompBean.getLabelName() + "." + groupFieldBean.getLabelName()}, lineNum);
                                }

                                List<CommonTree> values = ((CommonTree) value).getChildren();
                                String[] choices = new String[values.size()];

                                for (int i = 0; i < values.size(); i++) {
                                    choices[i] = removeQuotesAndEscapeChars(values.get(i).getText());
                                }
                                // Choices are stored on the group bean, not the sub-field. For
                                // example, ["a","b"] becomes "aZC_SEPb", and a later VALUE
                                // attribute replaces an earlier one.
                                groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
                            }
                        } else if (fieldAttr.getType() == 49) {
                            String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
                            ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
                            // Duplicate types are detected only among the children of one
                            // sub-field, because the list is recreated for each sub-field.
                            if (groubFieldslabelName.contains(type)) {
                                throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type, groupCompBean.getLabelName()}, fieldAttr.getLine());
                            }
                            groupFieldBean.setColumnName(compositeField.getColumnName());
                            groubFieldslabelName.add(type);
                        }
                    }

                    // showto is 2 for hidden and 1 for shown. A sub-field with no visibility
                    // attribute is shown.
                    groupFieldBean.setShowto(isHidden ? 2 : 1);
                    groupFieldBean.setIsHidden(isHidden);
                }

                // A type-29 sub-field must be a RelatedFormComponentBean for this cast.
                if (groupFieldBean.getComponentType().intValue() == 29) {
                    groupJson.put("gdisplayType", ((RelatedFormComponentBean) groupFieldBean).getDisplayType());
                }
                groupFieldBean.setIsUpdate(true);

                ((DelugeFormBean) groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
            }
            groupCompBean.setGroupComponents(groupFields);
            // If loading the RefNview fails, the error is logged and swallowed. The group
            // components set above remain in place and validation still completes.
            try {
                FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean) symTable);
                groupCompBean.setRefNView((DelugeFormBean) groupCompRefNview);
                ((DelugeAppBean) symTable).addForm(groupCompRefNview);
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Error While Loading RefNview for Composite Fields",e);
            }
        } catch (JSONException e) {
            // Only the message is logged, so no stack trace is kept.
            logger.log(Level.SEVERE, e.getMessage());
        }
    }
}
