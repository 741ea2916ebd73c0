package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Each validator loads the initial attributes first, then walks the field's children, skipping
 * those already loaded. Unsupported labels raise an ApplicationException carrying a source line.
 */
public class ValidateTree {

	/**
	 * When set, script components are marked as lazy components.
	 */
	boolean isNewPopulation = false;

	/**
	 * Validate the image field
	 */
	public ImageComponentBean validateImageField(ImageComponentBean imgBean)  throws ApplicationException,
	        PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
	        NoSuchMethodException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
		  	int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}
		  	else if(attrType == 620)	{
		  		// Each required flag is set true when a child of that type is present and false
		  		// when it is absent.
		  		CommonTree altText=(CommonTree)fieldAttr.getFirstChildWithType(536);
		  		imgBean.setAltRequired(altText!=null);
		  		CommonTree link=(CommonTree)fieldAttr.getFirstChildWithType(427);
		  		imgBean.setLinkRequired(link!=null);
		  		CommonTree title=(CommonTree)fieldAttr.getFirstChildWithType(492);
		  		imgBean.setTitleRequired(title!=null);
		  		CommonTree target=(CommonTree)fieldAttr.getFirstChildWithType(667);
		  		imgBean.setTargetRequired(target!=null);
            } else if (attrType == 660) {
                // allowed sources as bit flags: 1 public url, 2 file, 4 camera; file when none is given
                int type = 0;
                // Sources are OR-ed, so order and duplicates do not matter. For example, "file"
                // and "camera" give 2 | 4 = 6, and listing "file" twice still gives 2.
                for (int sourceInd = 0; sourceInd < fieldAttr.getChildCount(); sourceInd++) {
                    String source = fieldAttr.getChild(sourceInd).getText();
                    source = source.toUpperCase();
                    type = source.equalsIgnoreCase("public_url") ? type | 1 : type;
                    type = source.equalsIgnoreCase("file") ? type | 2 : type;
                    type = source.equalsIgnoreCase("camera") ? type | 4 : type;
                }
                // No recognised source falls back to file (2).
                if (type == 0) {
                    type = 2;
                }
                imgBean.setImageType(type);
            } else if (attrType == 286) {
				boolean isValidDimension = false;
				StringBuilder aspectRatio = new StringBuilder();
				for (int index = 0; index < fieldAttr.getChildCount(); index++) {
					// Children are joined with no separator. The result is compared
					// case-insensitively with each dimensionMap value, and the first matching key
					// is used.
					aspectRatio.append(fieldAttr.getChild(index).getText());
				}
				String dimension = aspectRatio.toString();
				for (int key : DataModelConstants.dimensionMap.keySet()) {
					if (dimension.equalsIgnoreCase(DataModelConstants.dimensionMap.get(key))) {
						imgBean.setDimension(key);
						isValidDimension = true;
						break;
					}
				}
			// If no dimension matches, the error lists the accepted values from dimensionValues.
			if (!isValidDimension) {
					throw new ApplicationException("invalidFormatType",new String[]{"ASPECT RATIO", imgBean.getLabelName(), DataModelConstants.dimensionValues}, fieldTree.getLine());
				}
			} else if (attrType == 667) {
                // Expects at least two children; the target text is the first two joined by one
                // space.
                String targetType = attrValTree.getText() + " " + fieldAttr.getChild(1).getText();
				imgBean.setTarget(getTargetType(targetType));
			} else if (isCommmonFieldAttr(attrType)) {
		  		validateCommonFields(fieldAttr, imgBean);
		  	}
			else if(attrType == 49){
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		// A known property with a data type goes to the generic setter, then common
		  		// labels, then mobile labels. Anything else is rejected.
		  		if (field != null && field.getDataType() != null)
		  		{
		  			setFieldProperty(imgBean, attributeEntity, field);
		  		}

		  		else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label))
		  		{
		  			validateCommonFields(attributeEntity, imgBean);
		  		}
		  		else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label))
		  		{
		  			validateMobileFields(attributeEntity, imgBean);
		  		}
		  		else
		  		{
		  			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, imgBean.getLabelName()}, lineNum);
		  		}
		  	} else {
		  		// Any attribute type not handled above is rejected, with the field's line number.
		  		throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),imgBean.getLabelName()}, fieldTree.getLine());
			}
		}
		return imgBean;
	}

	/**
	 * Validates a single select or lookup field. It sets component type, display type and max
	 * length first, then maps each attribute onto the bean and throws on unsupported ones.
	 */
	public RelatedFormComponentBean validateSingleSelectComponent(RelatedFormComponentBean singleCompBean, boolean isFromTemplate, boolean isFromDS) throws Exception {
		boolean isSortEnabled = false;
		boolean isNew = false;
		CommonTree fieldTree = singleCompBean.getFormCompTree();
		// Lookup and Zia are detected by a child of that type anywhere in the field tree, before
		// any attribute is read.
		boolean isLookup = fieldTree.getFirstChildWithType(514) != null;
		Boolean isZia = fieldTree.getFirstChildWithType(449) != null;
		// A Zia field, or a newly added non-lookup field, is forced to type 29. Any bean already
		// of type 29 also counts as new.
		if (isZia || (singleCompBean.isAdd() && !isLookup)) {
			singleCompBean.setComponentType(29);
		}
		if (singleCompBean.getComponentType().intValue() == 29) {
			isNew = true;
		}
		String fieldType;
		FormBean formBean = singleCompBean.getFormBean();
		// Third-party forms take the type from the integration field on update, or from the
		// datasource type otherwise. Other forms read it from the first child of the type 50 node.
		if (formBean.getIsThirdPartyForm()) {
                if (formBean.isUpdate()) {
                    fieldType = ModuleUtil.getTypeStringForIntegrationFormField(singleCompBean);
                } else {
                    fieldType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getDatasourceFieldType()).getStringValue();
                }
            } else {
                fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
            }
		loadInitialFieldAtr(fieldTree, singleCompBean);
		singleCompBean.setIsLookup(isLookup);
		// radio buttons use 101 (or 1101 when new), other single selects 100 (or 1100 when new)
		int displayType=1100;
		// Lookup wins over isNew, so a new lookup still gets 100 or 101.
		if (isLookup) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		} else if (isNew) {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 1101 : 1100;
		} else {
			displayType = fieldType.toLowerCase().equals("radiobuttons") ? 101 : 100;
		}
		singleCompBean.setDisplayType(displayType);
		// Max length is fixed at 255 before the attributes are read.
		singleCompBean.setMaxLength(255);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree) fieldTree.getChild(attrInd);
			int attrType = attrTree.getType();
			if(attrType == 449){
				validateZiaAttribute(singleCompBean,(CommonTree)fieldTree.getFirstChildWithType(449));
			} else if (isInitialFieldAttr(attrType)) {
		  		continue;
		  	} else if (attrType == 51) {
				updateSelectOptions(attrTree, singleCompBean);
			} else if ((displayType == 1101 || displayType == 101) && attrType == 673) {
		  		int noOfColumn = Integer.valueOf(attrTree.getChild(0).getText());
		  		singleCompBean.setLayout(noOfColumn);
		  	} else if (isLookup && isLookupAttribute(attrType)) {
		  		singleCompBean.setSelectType(4);
				validateLookupDetails(attrTree, singleCompBean, isFromTemplate, isFromDS);
		  	} else if (isCommmonFieldAttr(attrType)) {
		  		validateCommonFields(attrTree, singleCompBean);
		  	} else if (attrType == 52) {
		  		updateFieldRenamedChoices(attrTree, singleCompBean);
		  	} else if(attrType == 49 ) {
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		String valueStr = removeQuotesAndEscapeChars(value.toString());
		  		// Restricted labels on Zia fields are skipped silently instead of being rejected.
		  		if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
		  			continue;
		  		}
		  		if (label.equals(AppSyntax.FIELD_PROPERTY.VALUES.getLabel())) {
		  			// A list content type (11) is required, except that lookups accept any content
		  			// for VALUES.
		  			if (contentLexerType == 11 || isLookup) {
				  		updateSelectOptions((CommonTree) value, singleCompBean);
			  		} else {
					  	throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.LIST.getTypeAsString()),singleCompBean.getLabelName() }, lineNum);
				  	}
			  	} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
			  		if (contentLexerType == 756 ) {
				  		singleCompBean.setDefaultValue(valueStr);
			  		} else {
					  	throw new ApplicationException("notSupportedValueForProp", new String[] { label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),singleCompBean.getLinkName() }, lineNum);
				  	}
			  	} else if (field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
			  		setFieldProperty(singleCompBean, attributeEntity, field);
			  	} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, singleCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if (contentLexerType == 565 ) {
						// Only "asc" or "ascending" enables sorting. Any other string leaves the
						// sort flag unchanged and does not turn it off.
						if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
							singleCompBean.setSortEnabled(true);
						}
					}else{
						throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(),singleCompBean.getLinkName() }, lineNum);
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.OTHERS_OPTION.getLabel())) {
					// Boolean.valueOf is true only for "true" in any case; every other value
					// stores 0.
					boolean othersOpt = Boolean.valueOf(valueStr);
					// Third-party forms may not turn the others option on, but turning it off is
					// accepted.
					if (othersOpt && formBean.getIsThirdPartyForm()) {
						throw new ApplicationException("integfield.immutableproperty", new String[] { singleCompBean.getLinkName(), formBean.getFormLinkName() }, lineNum);
					}
					int othersOption = othersOpt ? 1 : 0;
					singleCompBean.setOthersOption(othersOption);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, singleCompBean.getLabelName() }, lineNum);
				}
			} else {
				String componentType = ZCDBFormField.ComponentType.fromValue(singleCompBean.getComponentType().intValue()).getStringValue();
				throw new ApplicationException("fieldPropNotSupportedTypes",new String[] { attrTree.getText(), singleCompBean.getLabelName() }, fieldTree.getLine());
		  	}
		}
		return singleCompBean;
	}

	/**
	 * Validate the script component
	 */
	public ScriptComponentBean validateScriptComponent(ScriptComponentBean scriptCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		boolean isFormulaFlag = false;
	  	CommonTree fieldTree = scriptCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, scriptCompBean);
		CommonTree valueTree = (CommonTree) fieldTree.getFirstChildWithType(523);
		// Lazy marking happens before any attribute is read and does not depend on the attributes.
		if(isNewPopulation){
			scriptCompBean.setLazyComponent(true);
		}
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
	    	CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			// Attributes that are neither initial nor type 49 are ignored here. The image
			// validator rejects them instead.
			if (isInitialFieldAttr(attrType)) {
				continue;
			}else if(attrType == 49){
		  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
		  		String label = attributeEntity.get("LABEL").toString();
		  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
		  		Object value = attributeEntity.get("LABELCONTENT");
		  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
		  		if (field != null && field.getDataType() != null) {
		  			setFieldProperty(scriptCompBean, attributeEntity, field);
		  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
		  			validateCommonFields(attributeEntity, scriptCompBean);
		  		} else if (label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
		  			// A VALUE attribute is required; if none is seen, the check after the loop
		  			// throws formulaNoExprError. If VALUE appears twice, the last one wins.
		  			isFormulaFlag = true;
					// The string form and the wrapped workflow tree are both stored. The tree
					// assigns the expression to the field named by the label.
					scriptCompBean.setFormulaExpression(((CommonTree) value).toStringTree());
					CommonTree exprTree = getFormulaExpr(scriptCompBean.getLabelName(), (CommonTree) value);
					scriptCompBean.setFormulaExpressionTree(exprTree);
					
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel()) && value != null) {
						// The format must be a key of the property-1 map after lower-casing. The
						// error lists all allowed keys joined by commas.
						LinkedHashMap<String, String> mappingValueVSdisplayName = FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
						String val = removeQuotesAndEscapeChars(value.toString()).toLowerCase();
						if(!mappingValueVSdisplayName.containsKey(val)){
							throw new ApplicationException("invalidFormatType",new String[]{"format", scriptCompBean.getLabelName(), "{"+ StringUtils.join(mappingValueVSdisplayName.keySet(), ',')+"}"}, lineNum);
						}
			  		scriptCompBean.setFormulaDisplayType(val);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, scriptCompBean.getLabelName()}, lineNum);
				}
			}
		}
		if(!isFormulaFlag){
			throw new ApplicationException("formulaNoExprError", fieldTree.getLine());
		}
		return scriptCompBean;
	}

	/**
	 * Wraps the value tree in a workflow statement that assigns it to the field.
	 */
	private CommonTree getFormulaExpr(String fieldName, CommonTree valueTree) {
		CommonTree workflowTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
		CommonTree statementTree = new CommonTree(new CommonToken(7, "STATEMENT"));
		CommonTree assignmentTree = new CommonTree(new CommonToken(698, "="));
		assignmentTree.addChild(new CommonTree(new CommonToken(758, fieldName)));
		// The same valueTree node becomes the right-hand side; it is not copied. The result is
		// WORKFLOW > STATEMENT > (= fieldName valueTree).
		assignmentTree.addChild(valueTree);
		statementTree.addChild(assignmentTree);
		workflowTree.addChild(statementTree);
		return workflowTree;
	}

	/**
	 * Validate the video field
	 */
	private VideoComponentBean validateVideoField(VideoComponentBean videoCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = videoCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, videoCompBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
		  	// Non-initial attributes that are neither common nor type 49 are ignored without
		  	// error.
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}else if(isCommmonFieldAttr(attrType)){
		  		validateCommonFields(fieldAttr, videoCompBean);
		  	} else {
		  		if(attrType == 49){
			  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
			  		String label = attributeEntity.get("LABEL").toString();
			  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			  		Object value = attributeEntity.get("LABELCONTENT");
			  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			  		String valueStr = String.valueOf(value);
			  		if (field != null && field.getDataType() != null) {
			  			setFieldProperty(videoCompBean, attributeEntity, field);
			  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, videoCompBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, videoCompBean.getLabelName()}, lineNum);
					}
				}
		  	}
		}

		return videoCompBean;
	}

	/**
	 * Validate the audio field
	 */
	private AudioComponentBean validateAudioField(AudioComponentBean audioCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
	  	CommonTree fieldTree = audioCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, audioCompBean);
		for(int i=0; i < fieldTree.getChildCount();i++)	{
		    CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
		  	// As in the video validator, unmatched attribute types are ignored without error.
		  	if(isInitialFieldAttr(attrType)){
		  		continue;
		  	}else if(isCommmonFieldAttr(attrType)){
		  		validateCommonFields(fieldAttr, audioCompBean);
		  	}else {
		  		if(attrType == 49){
			  		HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
			  		String label = attributeEntity.get("LABEL").toString();
			  		int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			  		Object value = attributeEntity.get("LABELCONTENT");
			  		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			  		AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			  		String valueStr = String.valueOf(value);
			  		if (field != null && field.getDataType() != null) {
			  			setFieldProperty(audioCompBean, attributeEntity, field);
			  		} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, audioCompBean);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label, audioCompBean.getLabelName()}, lineNum);
					}
				}
		  	}
		}
		return audioCompBean;
	}


	/**
	 * Validate the integration component
	 */
	private IntegrationComponentBean validateIntegrationComponent(IntegrationComponentBean integCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = integCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, integCompBean);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if (isInitialFieldAttr(attrType)) {
				continue;
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, integCompBean);
			} else if (attrType == 49) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				String valueStr = String.valueOf(value);
				// integration properties are looked up with an "INTEG" prefix and a string value
				if (Arrays.asList(new String[]{"CONNECTION", "MODULE", "SERVICE", "FIELD", "PORTAL"}).contains(label)) {
					label = "INTEG" + label;
					// Only the map entry is forced to 756; the local contentLexerType keeps the
					// parsed type, so the sort order check below still tests the original type.
					attributeEntity.put("CONTENTLEXERTYPE", 756);
				}
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (label.equals(AppSyntax.FIELD_PROPERTY.INTEG_CONNECTION.getLabel())) {
					// the connection is not applied here
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					if (contentLexerType == 565 ) {
						if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
							integCompBean.setSortEnabled(true);
						}
					}else{
						throw new PopulateException("notSupportedValueForProp", new String[] { "Sort Order", field.getRegex(),integCompBean.getLinkName() }, lineNum);
					}
				} else if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE) {
					integCompBean.setDataSourceLinkName(removeQuotesAndEscapeChars(valueStr));
				}
				else if (field != null && field.getDataType() != null) {
					setFieldProperty(integCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, integCompBean);
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, integCompBean.getLabelName() }, lineNum);
				}
			}
			else if (attrType == 493) {
				((RelatedFormComponentBean)integCompBean).setDisplayFormatTree((CommonTree)fieldAttr.getChild(0));
			}

		}
		return integCompBean;
	}

}
