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
 * Checks field attribute trees and copies each accepted value onto the component bean, throwing
 * ApplicationException for any attribute the field type does not accept.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	/**
	 * Cast to DelugeAppBean and ApplicationBean when composites are validated, so it must be set
	 * to an object of both types first.
	 */
	SymbolTable symTable = null;
	boolean isUpdate = false;
	/**
	 * Maps toolbar names to numeric ids kept as strings; it must be filled before
	 * validateRichTextField runs.
	 */
	public static Map<String, String> toolbarProps;
	
	/**
	 * Reads the rich-text toolbar setting and generic attributes; a negative height or an unknown
	 * attribute throws.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if (attrType == 616){
				// "enable" needs at least one tool after it; a bare "enable" changes nothing, and
				// "disable" clears the toolbar to an empty string.
				if (fieldAttr.getChildCount() > 1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList = new ArrayList<Integer>();
					for (int ind = 1;ind < fieldAttr.getChildCount(); ind++){
						String property = fieldAttr.getChild(ind).toString();
						CommonTree temp = (CommonTree) fieldAttr.getChild(ind);
						// Every toolbar and child name must have an entry in toolbarProps; a
						// missing one gives Integer.valueOf(null), which throws
						// NumberFormatException.
						String prop = toolbarProps.get(property);
						PropertyList.add(Integer.valueOf(prop));
						for (int index = 0; index < temp.getChildCount(); index++){
							String childProperty = temp.getChild(index).toString();
							// Quotes are stripped before the font mapping and again after it,
							// because the lookup key must be unquoted.
							childProperty = ZohoCreatorUtil.getFontMapping(ValidateTree.removeQuotesAndEscapeChars(childProperty));
							String propertyInt = toolbarProps.get(ValidateTree.removeQuotesAndEscapeChars(childProperty));
							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// List.toString gives "[3, 7, 12]"; stripping brackets and spaces stores
					// "3,7,12".
					String properties = PropertyList.toString();
					properties = properties.replace("[","");
					properties = properties.replace("]","");
					String newStr = properties.replaceAll(" ","");
					textAreaComponentBean.setRteTool(newStr);
				}
				else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, textAreaComponentBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textAreaComponentBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
				// Runs after setFieldProperty so it checks the height just set; zero is allowed,
				// negatives are rejected.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight()!= null) {
					if(textAreaComponentBean.getHeight().intValue() < 0) {
						throw new ApplicationException("positiveValue", new String[]{label, textAreaComponentBean.getLabelName()}, fieldTree.getLine());
					}
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), textAreaComponentBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return textAreaComponentBean;	
	}
	
	/**
	 * Sets URL link-name, title and target flags from a 617 attribute and the target from a 664
	 * attribute, besides common and mobile attributes.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, urlCompBean);
		// Cleared first so the link name counts as required only when a 617 attribute lists a 533
		// child.
		urlCompBean.setLinkNameRequired(false);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 617) {
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(533);
				urlCompBean.setLinkNameRequired(linkName != null);
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(490);
				urlCompBean.setTitleRequired(title != null);
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(664);
				urlCompBean.setTargetRequired(target != null);
			} else if(attrType == 664) {
				// The target is built from the first two children joined by a space, so this
				// attribute needs at least two children.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				urlCompBean.setTarget(getTargetType(targetType));
			} else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, urlCompBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(urlCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, urlCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, urlCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, urlCompBean.getLabelName()}, fieldTree.getLine());
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), urlCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return urlCompBean;	
	}
	
	/**
	 * Accepts only common attributes; an unsupported one reports the attribute's own line rather
	 * than the field's.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, autoNumberCompBean);
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, autoNumberCompBean);
			} else if(attrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(autoNumberCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, autoNumberCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, autoNumberCompBean.getLabelName()}, lineNum);
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(), autoNumberCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return autoNumberCompBean;	
	}
	/**
	 * Maps each sub-field tree onto its bean by column name, applies display name, visibility and
	 * choices, then registers the composite and its reference view.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean,boolean isExisting) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = groupCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, groupCompBean);
		HashMap<String, CommonTree> groupFieldsTree = new HashMap<String, CommonTree>();
		int lineNo = fieldTree.getLine();
		// Defaults to true, so the link-name prefix rule only applies when the block below finds a
		// plain add that is not a duplicate, restore, sandbox, package publish or other copy
		// context.
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);
		groupCompBean.setIsGroupField(true);
		if(groupCompBean.isAdd() && (!isUpdate || isExisting)) {
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || ((ApplicationBean)symTable).getIsRestoreApp() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || AppScriptUtil.isPackagePublish.get() || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH  || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION || ((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || ((DelugeAppBean)symTable).isUpdate();
		}
		for (int i = 0 ; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int fieldAttrType = fieldAttr.getType();
			if(isInitialFieldAttr(fieldAttrType)) {
				continue;
			}			
			if(isCommmonFieldAttr(fieldAttrType)) {
				validateCommonFields(fieldAttr, groupCompBean);
			} else if(fieldAttrType == 49) {
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null) {
					setFieldProperty(groupCompBean, attributeEntity, field);
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, groupCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType().intValue() == 34) {
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(""+value));
				} else if (AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType().intValue() == 34) {
					groupCompBean.setAdjustLocation(Boolean.valueOf("" + value));
				} else if (groupCompBean.getComponentType().intValue() == 34 && ( AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label)) ) {
					// Accepted for address fields; nothing is set on the bean.
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, groupCompBean.getLabelName()}, lineNum);
				}					
			} else {
				for(Object gropComp : fieldAttr.getChildren()) {
					CommonTree groupFieldAttr = (CommonTree) gropComp;
					if(groupFieldAttr.getType() == 50) {
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// Unless feature 70 is on or the context skips the check, each sub-field
						// link name must start with its type name, ignoring case: type
						// "first_name" accepts "First_Name2" but rejects "fname".
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName && !fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
							throw new ApplicationException("randomCompositeSubFieldLinkNameError", lineNo);
						}
						// The key is "<group label>.<column name>", the same form looked up below;
						// a second sub-field of the same type replaces the first entry.
						groupFieldsTree.put(groupCompBean.getLabelName()+"."+ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With feature 70 on, any link name that differs from its type marks the
						// composite as using unique sub-field names.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type)) {
							groupCompBean.setUniqueCompositeField(true);
						}
					}
				}
			}
		}
		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
		// With no sub-fields on the bean, the default set for the component type is used, so every
		// default column is matched against the tree.
		if(groupFields.size() == 0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		try {
			// A composite must declare its primary sub-field: type 34 needs ADDRESS_LINE_1 and
			// type 33 needs FIRST_NAME, otherwise validation stops here.
			if(groupCompBean.getComponentType().intValue() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+".ADDRESS_LINE_1") || (groupCompBean.getComponentType().intValue() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName()+".FIRST_NAME"))){
				throw new ApplicationException("compositePrimaryFieldError", new String[]{(groupCompBean.getComponentType().intValue() == 34)  ? "address_line_1":"first_name",groupCompBean.getLabelName()},lineNo);
			}
			for(int j = 0;j < groupFields.size();j++){
				FormComponentBean groupFieldBean = groupFields.get(j);
				JSONObject groupJson = new JSONObject();
				if(groupFieldsTree.containsKey(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName())){
					CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName()+"."+groupFieldBean.getColumnName());
					groupFieldBean.setLabelName(groupField.getText());
					groupFieldBean.setExLabelName(groupField.getText());
					((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
					((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
					List<String> groubFieldslabelName = new ArrayList<>();
					boolean isHidden = false;
					for (Object fieldAttrObj : groupField.getChildren()) {
						CommonTree fieldAttr = (CommonTree) fieldAttrObj;
						String groupDisplayName = null;
						
						if (fieldAttr.getType() == 49) {
							HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							Object value = attributeEntity.get("LABELCONTENT");
							// The display name is applied only for content token type 753; other
							// forms are accepted and ignored.
							if (label.equals(AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())) {
								String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
								if (contentLexerType == 753) {
									groupFieldBean.setDisplayName(groupFieldDisplayName);
								}
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
								String attrValueObj = removeQuotesAndEscapeChars(value.toString());
								if (contentLexerType == 643) {
									// The tree gives visibility, the bean stores hidden, so the
									// boolean is inverted; a non-boolean value is rejected.
									isHidden = !Boolean.valueOf(attrValueObj);// hidden is the inverse of visibility
								} else {
									throw new ApplicationException("notSupportedValueForProp",new String[] {label , (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, lineNum);
								}
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
								// VALUE must be a list tree; its items are joined with "ZC_SEP",
								// so ["A","B"] becomes "AZC_SEPB". The choices go on the group
								// bean, so a later VALUE replaces an earlier one.
								if (((CommonTree) value).getType() == 11) {
									List<CommonTree> values = ((CommonTree) value).getChildren();
									String[] choices = new String[values.size()];
									for (int i = 0; i < values.size(); i++) {
										choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
									}
									groupCompBean.setChoices(StringUtils.join(choices, "ZC_SEP"));
								} else {
									throw new ApplicationException("notSupportedValueForProp",new String[] {label , "List", groupCompBean.getLabelName()+"."+groupFieldBean.getLabelName()}, lineNum);
								}
							}
						} else if (fieldAttr.getType() == 50) {
							String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
							ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
							// The same type may appear only once inside one sub-field's tree.
							if(!groubFieldslabelName.contains(type)){
								groupFieldBean.setColumnName(compositeField.getColumnName());
								groubFieldslabelName.add(type);
							} else {
								throw new ApplicationException("duplicateSubFieldTypesFound", new String[]{type,groupCompBean.getLabelName()}, fieldAttr.getLine());
							}
						}
					}
					// Showto is 2 for hidden and 1 for visible; a sub-field with no visibility
					// attribute stays visible.
					groupFieldBean.setShowto(isHidden ? 2 : 1);
					groupFieldBean.setIsHidden(isHidden);
				}
				// Applies to every sub-field, including defaults not named in the tree.
				groupFieldBean.setIsGroupFormComponent(true);
				if(groupFieldBean.getComponentType().intValue() == 29) {
					groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
				}
				groupFieldBean.setIsUpdate(true);
				((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
			}
			groupCompBean.setGroupComponents(groupFields);
			// A failure to build the reference view is logged and swallowed; the composite keeps
			// its sub-fields without the view.
			try {
				FormBean groupCompRefNview = BeanCreationUtil.loadFormDetailsToBean(groupCompBean, (DelugeAppBean)(symTable));
				groupCompBean.setRefNView((DelugeFormBean)groupCompRefNview);
				((DelugeAppBean)symTable).addForm(groupCompRefNview);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Error While Loading RefNview for Composite Fields",e);
			}
		} catch (JSONException e) {
			logger.log(Level.SEVERE,e.getMessage());
		}
	}

}
