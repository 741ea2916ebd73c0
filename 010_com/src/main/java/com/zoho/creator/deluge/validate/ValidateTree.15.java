package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.FieldEnums;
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
 * Walks the attribute children of a field's parsed definition tree and copies them into the
 * component bean. Attributes already handled by loadInitialFieldAtr are skipped. Unsupported
 * properties raise ApplicationException with the label and a line number.
 */
public class ValidateTree {

	/**
	 * When true, script components are marked lazy.
	 */
	boolean isNewPopulation = false;
	
	/**
	 * Signature fields accept only common attributes and generic property attributes (type 50).
	 * Other attribute types are passed over without an error.
	 */
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree commonTree = imgBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, imgBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr,imgBean);
				continue;
			}
			
			if (attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				// The converted map must hold LABEL, LINE_NUM and CONTENTLEXERTYPE; unboxing a
				// missing number throws NullPointerException.
				String fieldProperty = attributeEntity.get("LABEL").toString();
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
					setFieldProperty(imgBean, attributeEntity, fieldPropertyEnum);
				}
				else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,imgBean.getLabelName()}, lineNumber);
				}
			}
		}
		return imgBean;
	}
	
	
	/**
	 * Unlike the signature variant, any attribute type not matched here throws.
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree commonTree = imgBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, imgBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Read before the type checks, so it is null for an attribute with no children; only
			// the 716 branch uses it.
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			// Each flag is true only when a child of that type is present. An absent child sets
			// the flag to false, so this attribute replaces all four previous values.
			if (attrType == 669) {
				CommonTree altReqTree = (CommonTree) fieldAttr.getFirstChildWithType(585);
				boolean isAltReq = altReqTree != null ? true : false;
				imgBean.setAltRequired(isAltReq);
				
				CommonTree linkReqTree = (CommonTree) fieldAttr.getFirstChildWithType(458);
				boolean isLinkReq = linkReqTree != null ? true : false;
				imgBean.setLinkRequired(isLinkReq);
				
				CommonTree titleReqTree = (CommonTree) fieldAttr.getFirstChildWithType(541);
				boolean isTitleReq = titleReqTree != null ? true : false;
				imgBean.setTitleRequired(isTitleReq);
				
				CommonTree targetReqTree = (CommonTree) fieldAttr.getFirstChildWithType(716);
				boolean isTargetReq = targetReqTree != null ? true : false;
				imgBean.setTargetRequired(isTargetReq);	
			}
			else if(attrType == 709) {
				// Image sources are combined as bit flags: public_url = 1, file = 2, camera = 4
				int imageType = 0;
				for(int j=0;j<fieldAttr.getChildCount();j++) {
					String type = fieldAttr.getChild(j).getText();
					type = type.toUpperCase();
					imageType = type.equalsIgnoreCase("public_url") ? imageType|1 : imageType;
					imageType = type.equalsIgnoreCase("file") ? imageType|2 : imageType;
					imageType = type.equalsIgnoreCase("camera") ? imageType|4 : imageType;
				}
				// No recognised source, including an empty child list, falls back to 2 (file).
				// Example: "file" plus "camera" gives 2|4 = 6; repeating a token changes nothing
				// because OR is idempotent.
				imageType = imageType==0 ? 2 : imageType;
				imgBean.setImageType(imageType);
			}
			else if (attrType == 297) {
				/*
				 * The aspect ratio tokens are joined and matched against the known dimensions.
				 */
				boolean isDimensionFound = false;
				// Tokens are joined with no separator, so children "a" and "b" compare as "ab".
				// The first key in the map's iteration order whose value matches (ignoring case)
				// wins.
				StringBuilder strBuilder = new StringBuilder();
				for(int j=0;j<fieldAttr.getChildCount();j++) {
					strBuilder.append(fieldAttr.getChild(j).getText());
				}
				String enumstr = strBuilder.toString();
				for(int key:DataModelConstants.dimensionMap.keySet()) {
					if(enumstr.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))) {
						imgBean.setDimension(key);
						isDimensionFound = true;
						break;
					}					
				}
				if(!isDimensionFound) {
					throw new ApplicationException("invalidFormatType", new String[] {"ASPECT RATIO",imgBean.getLabelName(),DataModelConstants.dimensionValues}, commonTree.getLine());
				}
			}
			else if (attrType == 716) {
				/*
				 * The link target is made of the first two tokens of the attribute.
				 */
				String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				// On add, a file count switches the component to type 44 before the property
				// itself is applied. Updates keep the stored component type.
				if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.FILECOUNT.getLabel())) {
					if(imgBean.isAdd()) {
						imgBean.setComponentType(44);
					}
				}

				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
					setFieldProperty(imgBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(fieldProperty)) {
					validateMobileFields(attributeEntity, imgBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,imgBean.getLabelName()}, lineNumber);
				}
			}
			else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(),imgBean.getLabelName()}, commonTree.getLine());
			}
		}
		return imgBean;
	}
	
	/**
	 * Configures dropdown or radio fields, plain, lookup or Zia. The display type and max length
	 * are fixed before attributes are read.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		int displayType;
		boolean isNew = false;
		CommonTree commonTree = singleCompBean.getFormCompTree();
		boolean isLookup = commonTree.getFirstChildWithType(563)!=null;
		Boolean isZia = commonTree.getFirstChildWithType(480)!=null;
		String fieldType;
		// && binds tighter than ||, so this reads isZia || (isAdd && !isLookup): a Zia attribute
		// forces type 29 and select type 6 even on a lookup or an update.
		if(isZia || singleCompBean.isAdd() && !isLookup) {
			singleCompBean.setComponentType(29);
			singleCompBean.setSelectType(6);
		}
		
		// Checked after the override above, so an existing field already stored as type 29 also
		// counts as new.
		if(singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		
		FormBean formBean = singleCompBean.getFormBean();
		
		if(formBean.getIsThirdPartyForm()) {
			if(formBean.isUpdate()) {
				// Third-party fields take their type from the integration module on update and
				// from the datasource type otherwise. Native fields need a type-51 child, whose
				// first child holds the type text.
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
			}
			else {   
				fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else {
			fieldType = commonTree.getFirstChildWithType(51).getChild(0).getText();	
		}
		
		loadInitialFieldAtr(commonTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		
		if(isLookup) {
			// Lookups keep 101/100 even when isNew is true. Only "radiobuttons" (any case) picks
			// the radio code; every other type string gets the dropdown code.
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		else if(isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		}
		else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		
		singleCompBean.setDisplayType(displayType);
		// Applied before any attribute is processed.
		singleCompBean.setMaxLength(255);

		for (int attrInd = 0; attrInd < commonTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) commonTree.getChild(attrInd);
			int attrType = attrTree.getType();
			// Handled before the initial-attribute skip. It validates the first 480 child of the
			// field, which is this attrTree only when the field has a single 480 attribute.
			if(attrType == 480) {
				validateZiaAttribute(singleCompBean, (CommonTree) commonTree.getFirstChildWithType(480));
			}
			else if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(attrType == 52) {
				updateSelectOptions(attrTree, singleCompBean);
			}
			else if((displayType == 1101 || displayType== 101) &&  attrType == 721){
				/*
				 * The number of columns for radio buttons is taken from the first child.
				 */
				int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
				singleCompBean.setLayout(noOfColumn);
			}
			else if (isLookup && isLookupAttribute(attrType)) {
				singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);				
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(attrTree, singleCompBean);
			}
			else if(attrType == 53) {
				updateFieldRenamedChoices(attrTree,singleCompBean);
			} 
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(attrTree);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				String labelContStr =removeQuotesAndEscapeChars(labelCont.toString());
				// Restricted properties on a Zia field are dropped without an error.
				if(isZia) {
					if(AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(fieldProperty))
						continue;
				}
				
				if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel()))
				{
					// Lookups accept VALUES of any content type. Other fields need type 11 and are
					// otherwise rejected with the list-type message.
					if(lexerType==11||isLookup)
					{
						updateSelectOptions((CommonTree)labelCont, singleCompBean);
					}
					else
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {fieldProperty,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),singleCompBean.getLabelName()}, lineNumber);
					}
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()))
				{
					// INITIALVALUE is accepted only with content type 805; the error names the
					// string type.
					if(lexerType == 805){
						singleCompBean.setDefaultValue(labelContStr);
					}
					else
					{
						throw new ApplicationException("notSupportedValueForProp",new String[] {fieldProperty,(String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName()}, lineNumber);
					}
				}
				else if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null&&fieldPropertyEnum.getAllowedLexerType().contains(lexerType))
				{
					setFieldProperty(singleCompBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity, singleCompBean);
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					
					if(lexerType == 614){
						
						if(labelContStr.toLowerCase().equals("asc") || labelContStr.toLowerCase().equals("ascending")){
							singleCompBean.setSortEnabled(true);
						}
					}
					else
					{
						// This branch throws PopulateException, unlike the ApplicationException
						// used elsewhere.
						throw new PopulateException("notSupportedValueForProp",new String[] {"Sort Order",fieldPropertyEnum.getRegex(),singleCompBean.getLinkName()}, lineNumber);
					}
				}
				else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case; every other text means
					// disable. Third-party forms may only disable this option.
					boolean isOthersOption=Boolean.valueOf(labelContStr);
					if(isOthersOption && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty",new String[] {singleCompBean.getLinkName(),formBean.getFormLinkName() }, lineNumber);
					}
					int  othersOption = isOthersOption ? FieldEnums.Allow_Other_Options.ENABLE.getAllowOthersOptionsInt() : FieldEnums.Allow_Other_Options.DISABLE.getAllowOthersOptionsInt();
					singleCompBean.setOthersOption(othersOption);
				}
				else{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,singleCompBean.getLabelName()}, lineNumber);
				}
			}
			else {
				ZCDBFormField.ComponentType componentTypeEnum = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue());
				componentTypeEnum.getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {attrTree.getText(),singleCompBean.getLabelName()}, commonTree.getLine());
			}
		}
		return singleCompBean;
	}

	/**
	 * Attribute types other than initial ones and 50 are ignored here.
	 */
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		boolean isFormulaFlag = false;
		CommonTree commonTree = scriptCompBean.getFormCompTree();

		loadInitialFieldAtr(commonTree, scriptCompBean);
		CommonTree valueTree = (CommonTree) commonTree.getFirstChildWithType(572);
		// Lazy loading is decided once per component, before any attribute is read.
		if(isNewPopulation) {
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}	
			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				// The label match is case-sensitive, but the content is lowercased. Only the text
				// and text-area types are accepted.
				if("DISPLAYTYPE".equals(fieldProperty)) {
					
					String dispType = labelCont.toString();
					dispType = dispType.toLowerCase();
					if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(dispType)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT.getIntValue());
					}
					else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(dispType)) {
						scriptCompBean.setFormulaFieldType(ZCDBFormField.ComponentType.TEXT_AREA.getIntValue());
					}
					else {
						throw new ApplicationException("invalid display type", lineNumber);
					}
				}
				else {
					AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
					if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
					{
						setFieldProperty(scriptCompBean, attributeEntity, fieldPropertyEnum);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
						validateCommonFields(attributeEntity, scriptCompBean);
					}
					else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
						isFormulaFlag = true;
						scriptCompBean.setFormulaExpression(((CommonTree)labelCont).toStringTree());
						CommonTree formulaExprTree = getFormulaExpr(scriptCompBean.getLabelName(),(CommonTree)labelCont);
						scriptCompBean.setFormulaExpressionTree(formulaExprTree);
					}
					else if(fieldProperty.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && labelCont!=null) {
						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
						// Quotes are removed and the value is lowercased before lookup. A miss
						// lists the allowed keys, joined with commas inside braces.
						String labelContStr =removeQuotesAndEscapeChars(labelCont.toString()).toLowerCase();
						if(!mappingValueVSdisplayName.containsKey(labelContStr)) {
							throw new ApplicationException("invalidFormatType", new String[] {
									"format",
									scriptCompBean.getLabelName(),
									"{"+StringUtils.join(mappingValueVSdisplayName.keySet(),',')+"}"
							}, lineNumber);
						}
						scriptCompBean.setFormulaDisplayType(labelContStr);
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,scriptCompBean.getLabelName()}, lineNumber);
					}
				}
			}
		}
		// A formula field must define VALUE. The check runs after the loop, so the error carries
		// the field's line, not an attribute's line.
		if(!isFormulaFlag) {
			throw new ApplicationException("formulaNoExprError", commonTree.getLine());
		}
		return scriptCompBean;
	}

	// Wraps the formula as the workflow "fieldName = value" so it can be evaluated as a statement
	private CommonTree getFormulaExpr(String labelName, CommonTree valueTree) {
		// Builds WORKFLOW > STATEMENT > "=" with the field name on the left and the formula on the
		// right, so the formula can run as an assignment statement. ANTLR's addChild re-parents
		// valueTree under the new "=" node.
		CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7, "STATEMENT"));
		CommonTree equalTree = new CommonTree(new CommonToken(746, "="));
		equalTree.addChild(new CommonTree(new CommonToken(807, labelName)));
		equalTree.addChild(valueTree);
		statementTree.addChild(equalTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}
	
	/**
	 * Same flow as the signature validator: unmatched attribute types are passed over, and unknown
	 * properties throw.
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree commonTree = videoCompBean.getFormCompTree();
		
		loadInitialFieldAtr(commonTree, videoCompBean);
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) commonTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, videoCompBean);
			}

			else if(attrType == 50) {
				HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
				String fieldProperty = attributeEntity.get("LABEL").toString();
				int lexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
				Object labelCont = attributeEntity.get("LABELCONTENT");
				int lineNumber = (int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY fieldPropertyEnum= AppSyntax.FIELD_PROPERTY.getField(fieldProperty.toLowerCase());
				
				String labelContStr = String.valueOf(labelCont);

				if(fieldPropertyEnum!=null&&fieldPropertyEnum.getDataType()!=null)
				{
			
					setFieldProperty(videoCompBean, attributeEntity, fieldPropertyEnum);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(fieldProperty)) {
					validateCommonFields(attributeEntity,videoCompBean);
				}
				else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldProperty,videoCompBean.getLabelName()}, lineNumber);
				}
			}
		}
		return videoCompBean;
	}
}
