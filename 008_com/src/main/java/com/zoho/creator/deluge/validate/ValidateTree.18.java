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
 * Validates parsed field definition trees and copies their attributes into component beans,
 * throwing ApplicationException for unsupported attributes.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
	/**
	 * Maps toolbar tool names to integer strings; it must be filled before validateRichTextField
	 * runs.
	 */
	public static Map<String,String> toolbarProps;

	/**
	 * Applies the rich-text field's attributes, including its toolbar tool list, to the bean and
	 * returns the same bean.
	 */
	public RichTextComponentBean validateRichTextField(RichTextComponentBean textAreaComponentBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textAreaComponentBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			// Initial attributes are already applied by loadInitialFieldAtr, so the loop skips
			// them.
			if (isInitialFieldAttr(attrType)) {

				continue;
			}
			else if(attrType == 634){
				// Toolbar tools are rebuilt only for "enable" followed by at least one tool name;
				// a bare "enable" matches neither branch and leaves the current toolbar setting as
				// it is.
				if(fieldAttr.getChildCount()>1 && fieldAttr.getChild(0).getText().equals("enable")){
					List<Integer> PropertyList = new ArrayList<>();
					for (int ind =1;ind<fieldAttr.getChildCount(); ind++){
						String property = fieldAttr.getChild(ind).toString();
						CommonTree temp = (CommonTree)fieldAttr.getChild(ind);
					
						// Each tool name must be a key of toolbarProps, otherwise Integer.valueOf
						// receives null and throws NumberFormatException.
						String prop = toolbarProps.get(property);

						PropertyList.add(Integer.valueOf(prop));
		
						for( int index=0; index<temp.getChildCount(); index++){
							
							String childProperty = temp.getChild(index).toString();
							// Nested tool values are unquoted, passed through the font mapping,
							// then unquoted again before the lookup, so the mapped name must also
							// be a toolbarProps key.
							childProperty = ZohoCreatorUtil.getFontMapping(removeQuotesAndEscapeChars(childProperty));

							String propertyInt = toolbarProps.get(removeQuotesAndEscapeChars(childProperty));

							PropertyList.add(Integer.valueOf(propertyInt));
						}
					}
					// The list is flattened to a comma-separated string, e.g. [3, 7, 12] becomes
					// "3,7,12".
					String properties = PropertyList.toString();
					properties = properties.replace("[", "");
					properties = properties.replace("]","");
					String newStr = properties.replaceAll(" ", "");

					textAreaComponentBean.setRteTool(newStr);
				}
				else if(fieldAttr.getChild(0).getText().equals("disable")){
					textAreaComponentBean.setRteTool("");
				}
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, textAreaComponentBean);
				continue;
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
								
				// A label is set directly when it maps to a typed field property, otherwise it
				// must be a common attribute or the field is rejected.
				if(field != null && field.getDataType() != null){
					setFieldProperty(textAreaComponentBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, textAreaComponentBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, textAreaComponentBean.getLabelName() }, fieldTree.getLine());
				}
				
				// Checked after the property is set so the stored height is tested; only a height
				// given as a generic attribute is checked here.
				if(label.equals(AppSyntax.FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight() < 0) {
					throw new ApplicationException("positiveValue", new String[] {label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), textAreaComponentBean.getLabelName() }, fieldTree.getLine());
			}

		}
		return textAreaComponentBean;
	}



	/**
	 * Applies URL field attributes, including which of link name, title and target are required.
	 */
	public UrlComponentBean validateURLField(UrlComponentBean urlCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = urlCompBean.getFormCompTree();
		
		loadInitialFieldAtr(fieldTree, urlCompBean);
		
		// Reset before the loop so link name stays off unless an attribute of type 635 lists it.
		urlCompBean.setLinkNameRequired(false);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {

				continue;
			}			
			// Read before the type is known; it is used only for attribute 682, which needs at
			// least two children.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
						
			if (attrType == 635) {
				
				CommonTree linkName = (CommonTree) fieldAttr.getFirstChildWithType(551);
				
				// Each flag depends only on whether a child of that type is present under
				// attribute 635.
				urlCompBean.setLinkNameRequired(linkName != null);

				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(507);
				
				urlCompBean.setTitleRequired(title != null);

				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(682);
				
				urlCompBean.setTargetRequired(target != null);

			}
			else if (attrType == 682) {	

				// The first two child tokens joined by one space form the key passed to
				// getTargetType.
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				
				urlCompBean.setTarget(getTargetType(targetType));
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, urlCompBean);
				continue;
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null){
					setFieldProperty(urlCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, urlCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)){
					validateMobileFields(attributeEntity, urlCompBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, urlCompBean.getLabelName() }, fieldTree.getLine());
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), urlCompBean.getLabelName() }, fieldTree.getLine());
			}

		}
		
		return urlCompBean;
	}



	/**
	 * Applies auto-number field attributes after deciding uniqueness for new fields.
	 */
	public AutoNumberComponentBean validateAutoNumberField(AutoNumberComponentBean autoNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = autoNumberCompBean.getFormCompTree();
		
		// Uniqueness is decided only when the field is added; on update the bean keeps its current
		// value.
		if(!autoNumberCompBean.getIsUpdate()){
    		FormBean formBean = autoNumberCompBean.getFormBean();
    		Map<String,List<String>> duplicateAutoNumberFields = formBean.getAppBean().getDuplicateAutoNumberFields();
    		// A label listed among the duplicate auto-number fields of this form is marked not
    		// unique.
    		if(duplicateAutoNumberFields != null && duplicateAutoNumberFields.containsKey(formBean.getFormLinkName()) && duplicateAutoNumberFields.get(formBean.getFormLinkName()).contains(autoNumberCompBean.getLabelName())){
    			autoNumberCompBean.setIsUnique(false);
    		}
    		else{
    			autoNumberCompBean.setIsUnique(true);
    		}
    		
    		
    	}
		
		loadInitialFieldAtr(fieldTree, autoNumberCompBean);

		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if (isInitialFieldAttr(attrType)) {

				continue;
			}
			else if (isCommmonFieldAttr(attrType)) {

				validateCommonFields(fieldAttr, autoNumberCompBean);
			}
			else if (attrType == 50) {
								
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(field != null && field.getDataType() != null){
					setFieldProperty(autoNumberCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, autoNumberCompBean);
				}
				else {
					// Reports the attribute's own line rather than the field's line.
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, autoNumberCompBean.getLabelName() }, lineNum);
				}
			}
			else {
				//Not expected.
				
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), autoNumberCompBean.getLabelName() }, fieldTree.getLine());
			}

		}

		return autoNumberCompBean;
	}

	/**
	 * Fills the composite's sub-field beans from the tree, enforcing naming rules, the required
	 * primary sub-field and per-sub-field attributes.
	 */
	private void validateCompositeFields(GroupComponentBean groupCompBean, boolean isUpdate) throws Exception {
		
		CommonTree fieldTree = groupCompBean.getFormCompTree();	
		loadInitialFieldAtr(fieldTree, groupCompBean);
		HashMap<String,CommonTree> groupFieldsTree = new HashMap<String,CommonTree>();
		int lineNo = fieldTree.getLine();
		boolean skipRandomSubFieldLinkName = true;
		boolean isCommonLinkNameFeatureEnabled = ((ApplicationBean)symTable).isCompositeSubFieldMigrationNeeded();
		// Unless this is an add and either the instance is not in update mode or the caller passes
		// isUpdate true, the flag stays true and the link-name prefix check is skipped.
		if(groupCompBean.isAdd() && (!this.isUpdate || isUpdate)) {
			// Duplication, restore, sandbox, package publish, client or marketplace creation and
			// updates bring existing sub-field names, so the prefix check is skipped for them.
			skipRandomSubFieldLinkName = ((DelugeAppBean)symTable).isFormDuplication() || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION) || (((ApplicationBean) symTable).getIsRestoreApp()) || (((ApplicationBean) symTable).getRequestType()==PopulateData.ActionContext.SANDBOX_CREATION) || AppScriptUtil.isPackagePublish.get() || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || (((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION ||(((ApplicationBean) symTable).getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION))) || ((DelugeAppBean)symTable).isUpdate();
		}

		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i); 
			int fieldAttrType = fieldAttr.getType();


			if (isInitialFieldAttr(fieldAttrType)) {

				continue;
			}
			else if (isCommmonFieldAttr(fieldAttrType)) {

				validateCommonFields(fieldAttr, groupCompBean);
			}
			else if(fieldAttrType == 50){

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(field != null && field.getDataType() != null){
					setFieldProperty(groupCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
					validateCommonFields(attributeEntity, groupCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.CAPTURE_COORDINATES.getLabel().equals(label) && groupCompBean.getComponentType() == 34){
					groupCompBean.setCaptureGeoCoordinates(Boolean.valueOf(""+value));
				}
				else if(AppSyntax.FIELD_PROPERTY.ADJUST_USING_MAP.getLabel().equals(label) && groupCompBean.getComponentType() == 34){
					groupCompBean.setAdjustLocation(Boolean.valueOf(""+value));
				}
				else if(groupCompBean.getComponentType() == 34 && (AppSyntax.FIELD_PROPERTY.USEMAP.getLabel().equals(label) || AppSyntax.FIELD_PROPERTY.INLINESEARCH.getLabel().equals(label))){
					// accepted for this component type without changing the bean
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, groupCompBean.getLabelName() }, lineNum);
				}
			}
			else{
				// fill the tree with the sub fields available in the composite type.
				for(Object gropComp : fieldAttr.getChildren()){
					CommonTree groupFieldAttr = (CommonTree) gropComp;
					if(groupFieldAttr.getType() == 51){
						String type = removeQuotesAndEscapeChars(groupFieldAttr.getChild(0).getText());
						// With the common link-name feature off and the check active, a sub-field
						// name must start with its type, ignoring case; a name of "first_name2"
						// for type "first_name" passes.
						if(!isCommonLinkNameFeatureEnabled && !skipRandomSubFieldLinkName){
							if(!fieldAttr.getText().toLowerCase().startsWith(type.toLowerCase())) {
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
						}
						// Keyed by composite label plus column name, e.g. "Name.FIRST_NAME", so
						// each entry can be matched to a default sub-field bean below.
						groupFieldsTree.put(groupCompBean.getLabelName() + "." + ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type).getColumnName(), fieldAttr);
						// With the feature on, a sub-field named differently from its type is
						// rejected when it comes from the App IDE, and otherwise marks the
						// composite as having unique sub-field names.
						if(isCommonLinkNameFeatureEnabled && !fieldAttr.getText().equals(type)) {
							if(((DelugeAppBean)symTable).isFromAppIDE()) {
								throw new ApplicationException("randomCompositeSubFieldLinkNameError",lineNo);
							}
							groupCompBean.setUniqueCompositeField(true);
						}
					}
				}
			}
		}

		List<FormComponentBean> groupFields = groupCompBean.getGroupComponents();
		// With no sub-field beans yet, the default beans for this component type are used.
		if(groupFields.size() == 0){
			groupFields = ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupCompBean.getComponentType(), false);
		}
		
		try{
		// Type 34 must define ADDRESS_LINE_1 and type 33 FIRST_NAME; other types have no required
		// sub-field.
		if((groupCompBean.getComponentType() == 34 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "ADDRESS_LINE_1")) || (groupCompBean.getComponentType() == 33 && !groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + "FIRST_NAME"))){
			String fieldName = groupCompBean.getComponentType() == 34?"address_line_1":"first_name";
			throw new ApplicationException("compositePrimaryFieldError",new String[]{ fieldName, groupCompBean.getLabelName()}, lineNo);
		}
		
		for (int j = 0; j < groupFields.size(); j++) {
			FormComponentBean groupFieldBean = groupFields.get(j);
			JSONObject groupJson = new JSONObject();
			// Sub-fields absent from the tree keep their default names and settings but are still
			// marked as group components and registered below.
			if(groupFieldsTree.containsKey(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName())){
				CommonTree groupField = groupFieldsTree.get(groupCompBean.getLabelName() + "." + groupFieldBean.getColumnName());
				groupFieldBean.setLabelName(groupField.getText());
				groupFieldBean.setExLabelName(groupField.getText());
				// the data type is set before the sub field attributes are read
				((DelugeFormComponentBean)groupFieldBean).setDataType(DelugeUtil.getDataType(groupFieldBean));
				((DelugeFormComponentBean)groupFieldBean).setFormCompTree(groupField);
				List<String> groubFieldslabelName = new ArrayList<String>();

				boolean isHidden = false;
				for(Object fieldAttrObj : groupField.getChildren()){
					CommonTree fieldAttr = (CommonTree)fieldAttrObj;
					String groupDisplayName = null;

					if(fieldAttr.getType() == 50){
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);

						String label = attributeEntity.get("LABEL").toString();
						int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
						int lineNum = (int) attributeEntity.get("LINE_NUM");
						Object value = attributeEntity.get("LABELCONTENT");

						if(label.equals( AppSyntax.FIELD_PROPERTY.DISPLAYNAME.getLabel())){
							String groupFieldDisplayName = removeQuotesAndEscapeChars(value.toString());
							// The display name is applied only for content of lexer type 772; any
							// other content is ignored without an error.
							if (contentLexerType == 772) {
								groupFieldBean.setDisplayName(groupFieldDisplayName);
							}
						}
						else if(label.equals( AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())){
							String attrValueObj = removeQuotesAndEscapeChars(value.toString());
							// Visibility must be of lexer type 661; the error names boolean as the
							// expected type.
							if (!(contentLexerType == 661)) {
								throw new ApplicationException("notSupportedValueForProp",  new String[] { label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), groupCompBean.getLabelName()+ "." + groupFieldBean.getLabelName() }, lineNum);
							}
							// A visibility of false hides the sub-field; it then gets showto 2,
							// otherwise 1.
							isHidden = !Boolean.valueOf(attrValueObj);
						}
						else if(label.equals( AppSyntax.FIELD_PROPERTY.VALUE.getLabel())){

							// The value must be a tree of type 11; more than 200 entries are
							// rejected.
							if( ((CommonTree)value).getType() == 11){

								List<CommonTree> values = ((CommonTree)value).getChildren();
								if(values.size() > 200){
									throw new ApplicationException("prefixChoiceLimit",fieldAttr.getLine());
								}

								String[] choices = new String[values.size()];

								for (int i = 0; i < values.size(); i++) {
									choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText());
								}

								// Choices are joined with "ZC_SEP" and stored on the composite
								// bean, e.g. ["Mr","Ms"] becomes "MrZC_SEPMs".
								groupCompBean.setChoices(StringUtils.join(choices,"ZC_SEP"));

							}
							else {
								throw new ApplicationException("notSupportedValueForProp",  new String[] { label, "List", groupCompBean.getLabelName()+ "." + groupFieldBean.getLabelName() }, lineNum);
							}
							
						}
					}
					else if(fieldAttr.getType() == 51){
						String type = removeQuotesAndEscapeChars(fieldAttr.getChild(0).getText());
						ZohoCreatorUtil.CompositeDetails compositeField = ZohoCreatorUtil.CompositeDetails.getCompositeDetailForLabelName(type);
						// One sub-field may give each type only once; a repeated type is an error.
						if(!groubFieldslabelName.contains(type)){
							groupFieldBean.setColumnName(compositeField.getColumnName());
							groubFieldslabelName.add(type);
						}
						else {
							throw new ApplicationException("duplicateSubFieldTypesFound", new String[] { type, groupCompBean.getLabelName() }, fieldAttr.getLine());

						}
							}
				}
				groupFieldBean.setShowto(isHidden?2:1);
				groupFieldBean.setIsHidden(isHidden);
			}
			
			groupFieldBean.setIsGroupFormComponent(true);
			if (groupFieldBean.getComponentType() == 29) {
				groupJson.put("gdisplayType", ((RelatedFormComponentBean)groupFieldBean).getDisplayType());
			}
			// Each sub-field bean is marked as an update before it is registered on the form.
			groupFieldBean.setIsUpdate(true);
			((DelugeFormBean)groupCompBean.getFormBean()).addUniqueCompositeSubFieldComponentBean(groupFieldBean);
		}
		groupCompBean.setGroupComponents(groupFields);
		BeanCreationUtil.loadCompositeFieldDetailsToBean(groupCompBean);
		}catch(JSONException e) {
			logger.log(Level.SEVERE, e.getMessage());
		}

		
	}

}
