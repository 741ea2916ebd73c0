package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Fills form component beans from their parsed field trees, checking each attribute and throwing
 * ApplicationException with a source line for any attribute the field type does not accept.
 */
public class ValidateTree {
	boolean isNewPopulation = false;
	
	//populate Signature field
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		// Initial attributes are applied once here, so the loop below skips them.
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, imgBean);
			}
			// key/value attribute entry
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// A property with a data type goes straight to setFieldProperty, whatever its
				// content lexer type. Only untyped or unknown labels are tried as common
				// attributes before being rejected.
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, imgBean);
					}
					else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, imgBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(imgBean, attributeEntity, field);
				}
			}
		}
		return imgBean;
	}
	
	//populate Image field
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Read before the type is known and may be null for a childless attribute. It is only
			// used in the 682 branch.
			CommonTree attrValTree = (CommonTree)fieldAttr.getChild(0);
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(635 == attrType){
				CommonTree alt = (CommonTree)fieldAttr.getFirstChildWithType(551);
				imgBean.setAltRequired(alt != null);
				
				CommonTree link = (CommonTree) fieldAttr.getFirstChildWithType(431);
				imgBean.setLinkRequired(link != null);
				
				CommonTree title = (CommonTree) fieldAttr.getFirstChildWithType(507);
				imgBean.setTitleRequired(title != null);
				
				CommonTree target = (CommonTree) fieldAttr.getFirstChildWithType(682);
				imgBean.setTargetRequired(target != null);
			}
			else if(675 == attrType){
				// image sources as bit flags: 1 public url, 2 file, 4 camera
				int type = 0;
				for(int sourceInd=0;sourceInd<fieldAttr.getChildCount();sourceInd++){
					String source = fieldAttr.getChild(sourceInd).getText();
					source = source.toUpperCase();
					type = source.equalsIgnoreCase("public_url")?type | 1:type;
					type = source.equalsIgnoreCase("file")?type | 2:type;
					type = source.equalsIgnoreCase("camera")?type | 4:type;
				}
				// With no recognised source, the type defaults to 2 (file). For example, "camera,
				// public_url" gives 4|1 = 5.
				type = type==0?2:type;
				imgBean.setImageType(type);
			}else if(289 == attrType){
				boolean dimFlg = false;
				StringBuilder cmpValBuilder = new StringBuilder();
				// Child texts are joined with no separator before matching, so the ratio tokens
				// must concatenate to a dimensionMap value.
				for (int j = 0; j < fieldAttr.getChildCount(); j++) {
					cmpValBuilder.append(fieldAttr.getChild(j).getText());
				}
				String cmpVal = cmpValBuilder.toString();
				// The first case-insensitive match in key-set order wins.
				for(int key:DataModelConstants.dimensionMap.keySet()){
					if(cmpVal.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))){
						imgBean.setDimension(key);
						dimFlg = true;
						break;
					}
				}
				if(!dimFlg){
					// Reports the field's line, not the attribute's.
					throw new ApplicationException("invalidFormatType", new String[]{"ASPECT RATIO",imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
				}
			}
			else if(attrType == 682){
				// Needs at least two children. The two texts are joined with one space before
				// lookup.
				String targetType = attrValTree.getText()+" "+fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, imgBean);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, imgBean);
					}
					else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, imgBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(imgBean, attributeEntity, field);
				}
			}
			else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), imgBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return imgBean;
	}
	
	//Validate single select field tree and also lookup tree
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		boolean isLookup = fieldTree.getFirstChildWithType(529) != null;
		Boolean isZia = (fieldTree.getFirstChildWithType(453) != null);
		// && binds tighter than ||, so this reads isZia || (isAdd && !isLookup): a Zia field or a
		// newly added non-lookup becomes type 29.
		if(isZia || singleCompBean.isAdd() && (!isLookup) ){
				singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		FormBean formBean = singleCompBean.getFormBean();
		String fieldType;
		// Third-party forms take the type from the integration module on update, otherwise from
		// the datasource field type. Other forms require a child of type 51.
		if(formBean.getIsThirdPartyForm()){
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
			}
			else {
				fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
			}
			
		}
		else {
			fieldType = fieldTree.getFirstChildWithType(51)
					.getChild(0).getText();
		}
		
		loadInitialFieldAtr(fieldTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		// Only "radiobuttons" (any case) picks the radio variant. Lookups always use 100/101, new
		// non-lookups 1100/1101, and existing non-lookups 100/101.
		int displayType = 1100;
		if (isLookup) {
			// Display types for lookup
			// 100 - Dropdown
			// 101 - Radio button
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		else {
			if (isNew) {
				displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
			}
			else {
				displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
			}
		}
		singleCompBean.setDisplayType(displayType);
		singleCompBean.setMaxLength(255);
		for (int attrInd=0;attrInd<fieldTree.getChildCount();attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Checked before the initial-attribute skip. It always validates the first 453 child,
			// so a repeated 453 attribute validates that first one again.
			if(attrType == 453){
				validateZiaAttribute(singleCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
			}
			else if(isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(attrType ==  52) {
				updateSelectOptions(attrTree, singleCompBean);
			}
			// column layout applies only to radio button display types
			else if((displayType == 1101 || displayType == 101) && attrType == 688){
				// A non-numeric column count throws NumberFormatException.
				int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				singleCompBean.setLayout(noOfColumn);
			}
				// Check whether attribute of type LOOKUP
			else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(attrTree, singleCompBean);
			}
			else if(attrType == 53){
				updateFieldRenamedChoices(attrTree, singleCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = removeQuotesAndEscapeChars(value.toString());
				// Zia fields drop restricted properties without any error.
				if(isZia&&AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
					continue;
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
					// Non-lookup fields need list content (lexer type 11). Lookups accept any
					// content here.
					if(contentLexerType != 11 && !isLookup) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()), singleCompBean.getLabelName()}, lineNum);
					}
					updateSelectOptions((CommonTree)value, singleCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// The initial value must be lexer type 772, which the error reports as a
					// string.
					if(contentLexerType != 772) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), singleCompBean.getLinkName()}, lineNum);
					}
					singleCompBean.setDefaultValue(valueStr);
				}
				else if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
					setFieldProperty(singleCompBean, attributeEntity, field);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, singleCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Reports PopulateException, not ApplicationException.
					if(contentLexerType != 580) {
						throw new PopulateException("notSupportedValueForProp", new String [] {"Sort Order", field.getRegex(), singleCompBean.getLinkName()}, lineNum);
					}
					// Only "asc" or "ascending" (any case) turn sorting on. Any other value leaves
					// it unchanged.
					if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
						singleCompBean.setSortEnabled(true);
					}
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case, so any other text means
					// off.
					boolean othersOpt = Boolean.valueOf(valueStr);
					// Third-party forms may not enable the others option, but setting it to false
					// is allowed.
					if(othersOpt && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty", new String[] {singleCompBean.getLinkName(),formBean.getFormLinkName()} , lineNum);
					}
					int othersOption = (othersOpt) ? 1: 0;
					singleCompBean.setOthersOption(othersOption);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, singleCompBean.getLabelName()}, lineNum);
				}
			}
			else{
				ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {attrTree.getText(), singleCompBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return singleCompBean;
	}
	//Validate script field tree
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException{
		boolean isFormulaFlag=false;
		CommonTree fieldTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, scriptCompBean);
		CommonTree valueTree = (CommonTree)fieldTree.getFirstChildWithType(538);
		// isNewPopulation starts false, so script components are lazy only when it is set.
		if(isNewPopulation) {
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			// Attribute types other than 50 are ignored for script fields.
			if(attrType ==  50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				if("DISPLAYTYPE".equals(label)) {
					// Lower-cased but not unquoted, so the value must equal the component type's
					// string value exactly.
					String val = value.toString().toLowerCase();
					if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT.getIntValue());
					}
					else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
					}
					else {
						throw new ApplicationException("invalid display type",lineNum);
					}
				}
				else {
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field != null && field.getDataType() != null) {
						setFieldProperty(scriptCompBean, attributeEntity, field);
					}
					else {
						if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, scriptCompBean);
						}
						else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
							isFormulaFlag = true;
							// The string form is taken before getFormulaExpr adds the value tree
							// to the assignment node.
							scriptCompBean.setFormulaExpression(((CommonTree)value).toStringTree());
							CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree)value);
							scriptCompBean.setFormulaExpressionTree(exprTree);
						}
						else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && value != null) {
							LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
							// Quotes are stripped and the text lower-cased before checking it
							// against the keys of format map 1.
							String val = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
							if(!mappingValueVSdisplayName.containsKey(val)) {
								throw new ApplicationException("invalidFormatType", new String[] {"format",scriptCompBean.getLabelName(), "{" + StringUtils.join(mappingValueVSdisplayName.keySet(),',') + "}"}, lineNum); 
							}
							scriptCompBean.setFormulaDisplayType(val);
						}
						else {
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, scriptCompBean.getLabelName()}, lineNum);
						}
					}
				}
			}
		}
		// A formula field with no VALUE entry is rejected even if all its other properties are
		// valid.
		if(!isFormulaFlag){
			throw new ApplicationException("formulaNoExprError", fieldTree.getLine());
		}
		return scriptCompBean;
	}
	
	// Wraps the formula value as a workflow statement assigning it to the field
	private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) {
		CommonTree workflowTree = new CommonTree(new CommonToken(4,"WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7,"STATEMENT"));
		CommonTree assignmentTree = new CommonTree(new CommonToken(713,"="));
		assignmentTree.addChild(new CommonTree(new CommonToken(774,fieldName)));
		assignmentTree.addChild(valueTree);
		statementTree.addChild(assignmentTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}
	/*
	 * Populate Video field Bean
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, videoCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, videoCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, videoCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, videoCompBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(videoCompBean, attributeEntity, field);
				}
			}
		}
		return videoCompBean;
	}
	
	/*
	 * Populate Audio Field Bean
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)){
				continue;
			}
			else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr, audioCompBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);	
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = String.valueOf(value);
				if(field == null || field.getDataType() == null) {
					if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, audioCompBean);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, audioCompBean.getLabelName()}, lineNum);
					}
				}
				else {
					setFieldProperty(audioCompBean, attributeEntity, field);
				}
			}
		}
		return audioCompBean;
	}
	
}
