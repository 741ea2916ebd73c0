package com.zoho.creator.deluge.validate;

import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	
	/**
	 * Walks the plain-text field's attribute nodes and fills the bean. Content may come from a
	 * type-474 node or from a "value" property holding a string literal. Any attribute or property
	 * that is not recognised raises fieldPropNotSupportedTypes.
	 */
	public PlainTextComponentBean validatePlainTextField(PlainTextComponentBean plainTextCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = plainTextCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, plainTextCompBean);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int fieldTypeInt = fieldAttr.getType();
			CommonTree fieldAttrVal = (CommonTree)fieldAttr.getChild(0);		
			// Initial attributes were already applied by loadInitialFieldAtr, so they are skipped
			// here.
			if(isInitialFieldAttr(fieldTypeInt))
				continue;	
			else if(fieldTypeInt == 474) {
				String value = removeQuotes(fieldAttrVal.getText());
				try {
					value = escpChars(value);
				} catch (Exception ex) {
					ex.printStackTrace();
					// An escaping failure is reported against the attribute's own line.
					throw new ApplicationException("invalidNotesContent", fieldAttr.getLine());
				}								
				plainTextCompBean.setTextValue(value);
			}
			else  if(isCommmonFieldAttr(fieldTypeInt)) {
				validateCommonFields(fieldAttr, plainTextCompBean);
			}
			else if(fieldTypeInt == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				
				// The property lookup uses the lower-cased label. The later label comparisons are
				// case-sensitive.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
					setFieldProperty(plainTextCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, plainTextCompBean);
				}
				else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
					// 700: string content
					if(value == null || contentLexerType == 700) {
						try {
							value = escpChars(removeQuotes(value.toString()));
							// Runs after escaping, so a literal backslash-n pair in the string
							// becomes the platform line separator in the stored text.
							value = value.toString().replace("\\n", System.getProperty("line.separator"));
						} catch (Exception ex) {
							throw new ApplicationException("invalidNotesContent", lineNum);
						}
					}
					else {
						String attributeName = "value";
						String expectedDataType =(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString());
						String fieldName = plainTextCompBean.getLabelName();
						throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, fieldName }, lineNum);
					}
					plainTextCompBean.setTextValue(value.toString());
				}
				else {
					String fieldName = plainTextCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
			}
			else {
				String fieldType = ZCFormField.ComponentType.fromValue(plainTextCompBean.getComponentType().intValue()).getStringValue();
				String fieldName = plainTextCompBean.getLabelName();
				// The error is reported at the field tree's line, not the attribute's.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		
		// The text value is never left null. A field with no content gets the empty string.
		if(plainTextCompBean.getTextValue() == null) {
			plainTextCompBean.setTextValue("");
		}
		return plainTextCompBean;
	}
	
	/**
	 * Sets the single-line defaults first (max length 255, width 200), then applies each attribute
	 * from the tree. Zia handling, common, mobile and typed properties are supported; anything
	 * else throws.
	 */
	public FormComponentBean validateTextField(SingleLineComponentBean textCompBean) throws ApplicationException, PopulateException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		CommonTree fieldTree = textCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, textCompBean);
		Boolean isZia = false;
		// 408: Zia attribute
		if(fieldTree.getFirstChildWithType(408) != null)
			isZia = true;
		// A non-unique field starts with an empty default value.
		if(!textCompBean.getIsUnique()) {
			textCompBean.setDefaultValue("");
		}
		// These defaults are set before the loop so that explicit properties in the tree overwrite
		// them.
		textCompBean.setMaxLength(255);
		textCompBean.setTextWidth(200);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);		
			int attrType = fieldAttr.getType();
			
			if(attrType == 408) {
				// Always validates the first Zia child of the field tree, not fieldAttr, so a
				// second Zia node validates the first one again.
				validateZiaAttribute(textCompBean, (CommonTree)fieldTree.getFirstChildWithType(408));
			} else if(isInitialFieldAttr(attrType))
				continue;
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Integer contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");		
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// When the field carries a Zia attribute, Zia-restricted properties are dropped
				// without error. isZia is set before the loop, so this applies even to properties
				// that come before the Zia node.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
					continue;
				if(field != null && field.getDataType() != null)
					setFieldProperty(textCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, textCompBean);
				}
				else {
					String fieldName = textCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				// Checked after setFieldProperty, so the parsed maxchar must lie in
				// 0..MAXCHAR_LIMIT inclusive.
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					if(textCompBean.getMaxLength() < 0 || textCompBean.getMaxLength() > FormConstants.MAXCHAR_LIMIT.intValue()) {
						String fieldName = textCompBean.getLabelName();
						throw new ApplicationException("invalidMaxChar", new String[] {fieldName, FormConstants.MAXCHAR_LIMIT.toString() }, fieldTree.getLine());
					}
				}
			}
			else {
				String fieldName = textCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return textCompBean;
	}
	
	/* Validating the Email Field */
	
	public FormComponentBean validateEmailField(EmailComponentBean textCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = textCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldTree, textCompBean);
		if(!textCompBean.getIsUnique()) {
			textCompBean.setDefaultValue("");
		}

		textCompBean.setMaxLength(255);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();

			if(isInitialFieldAttr(attrType))
				continue;

			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, textCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

				if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())){
					String mailAddress = removeQuotesAndEscapeChars(value.toString());
					// An initial value passes if it is either a well-formed address or a
					// system-field reference. Only the check is done here; the value is still
					// stored through the dispatch below.
					if(!CommonUtil.isValidEmailAddress(mailAddress) && !PopulationUtil.isInitialValSystemField(mailAddress,4)) {
						throw new ApplicationException("invalidEmail",lineNum);
					}
				}

				if(field != null && field.getDataType() != null)
					setFieldProperty(textCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, textCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, textCompBean);
				}
				else {
					String fieldName = textCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					// For email, only negative maxchar values are rejected; there is no upper
					// limit.
					if(textCompBean.getMaxLength() < 0) {
						String fieldName = textCompBean.getLabelName();
						throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
					}
				}
			}
			else {
				String fieldName = textCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return textCompBean;
	}
	
	
	/* Validating the Number Field */
	
	public NumberComponentBean validateNumberField(NumberComponentBean numCompBean) throws Exception {
		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
		String fieldType = "";
		//If 3rd party apps then fieldtype(bigint / decimal/ numeric) will not be specified. 
		if(formBean.getIsThirdPartyForm()){
			if(formBean.isUpdate()) {
				fieldType = ModuleUtil.getTypeStringForIntegrationFormField(numCompBean);
			}
			else {
				fieldType = ZCFormField.ComponentType.fromValue(numCompBean.getDatasourceFieldType()).getStringValue();
			}
		}
		else{
			// A non-third-party number field must carry a type-49 child. The text of that child's
			// first child is taken as the field type.
			fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		}
		loadInitialFieldAtr(fieldTree, numCompBean);
		Boolean isZia = false;
		// 408: Zia attribute
		if(fieldTree.getFirstChildWithType(408) != null)
			isZia = true;		
		int numberOfComponentType = numCompBean.getComponentType();
		String numberOfComponentName= ZCFormField.ComponentType.fromValue(numberOfComponentType).getStringValue();
		// The decimal length is reset to 0 for every type except percentage, which keeps its
		// current value. DECIMAL then overrides this with 2, so this order must be kept.
		if(!(fieldType.toUpperCase().equals("PERCENTAGE")))
			numCompBean.setDecimalLength(0);

		if(fieldType.toUpperCase().equals("NUMBER")){
			numCompBean.setDisplayType((fieldType.toUpperCase()));
		}
		
		if(fieldType.toUpperCase().equals("DECIMAL")){
			numCompBean.setDisplayType((fieldType.toUpperCase()));
			numCompBean.setDecimalLength(2);
		}
		// The default applies only until a maxchar property in the tree overwrites it inside the
		// loop.
		numCompBean.setMaxLength(10);
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree fieldValAttr = (CommonTree) fieldAttr.getChild(0);
			if(attrType == 408) {
				validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(408));
			} else if(isInitialFieldAttr(attrType))
				continue;
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))
					continue;
				
				// Default and initial values are handled before the generic property dispatch, so
				// only whole-number or decimal literals are accepted for them, whatever
				// FIELD_PROPERTY maps them to.
				if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())||label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// 642: whole number content, 643: decimal content
					if(contentLexerType == 642|| contentLexerType == 643){
						numCompBean.setInitialValue(value.toString());
					}
					else {
						String attributeName = label;
						String expectedDataType = (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString());
						String compName = numCompBean.getLinkName();
						throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, compName }, lineNum);
					}
				}
				else if(field != null && field.getDataType() != null)
					setFieldProperty(numCompBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, numCompBean);
				}
				else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
					validateMobileFields(attributeEntity, numCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
					// Decimal places are accepted only on decimal or percentage fields, only as a
					// whole-number literal, and only when zero or more. Setting them also forces
					// the display type to DECIMAL.
					if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
						
							if(contentLexerType == 642) {
								
								int decimalLength = Integer.parseInt(value.toString());

								if(decimalLength < 0) {
									String fieldName = numCompBean.getLabelName();
									throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
								}

								numCompBean.setDisplayType("DECIMAL");
								numCompBean.setDecimalLength(decimalLength);
							}
							else {
								String attributeName = "decimalplace";
								String expectedDataType = (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString());
								String fieldName = numCompBean.getLinkName();
								throw new ApplicationException("notSupportedValueForProp", new String[] { attributeName, expectedDataType, fieldName }, lineNum);
							}
					}
					else {
						String fieldName = numCompBean.getLabelName();
						throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "decimalplace", fieldType.toLowerCase(), fieldName }, lineNum);
					}
			
				}
				else {
					String fieldName = numCompBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				// Checked after the property is stored, so this reads the value just parsed from
				// the tree.
				if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {				
					if(numCompBean.getMaxLength() < 0) {
						String fieldName = numCompBean.getLabelName();
						throw new ApplicationException("positiveValue", new String[] {label, fieldName }, fieldTree.getLine());
					}
					// Maxchar for a number field is capped at 19 digits, or at 16 for decimal and
					// percentage. For example, maxchar 20 on a decimal field is an error when
					// coming from the app IDE; otherwise it is silently clamped to 16.
					Integer maxlengthLimit = 19;
					if(fieldType.toLowerCase().equals("decimal") || fieldType.toLowerCase().equals("percentage")) {
						maxlengthLimit = 16;
					}
					if(numCompBean.getMaxLength() > maxlengthLimit.intValue()) {
						if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()){
							String fieldName = numCompBean.getLabelName();
							throw new ApplicationException("invalidMaxChar", new String[] {fieldName, maxlengthLimit.toString() }, fieldTree.getLine()); 
						}else{
							numCompBean.setMaxLength(maxlengthLimit);
						}
					}
				}
			}
			else {
				String fieldName = numCompBean.getLabelName();
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), fieldName }, fieldTree.getLine());
			}
		}
		return numCompBean;
	}
	
	/* Validating the Signature Field */
	
	public ImageComponentBean validateSignatureField(ImageComponentBean imgBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		CommonTree fieldTree = imgBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, imgBean);
		// No else branch here, unlike the other validators, so unexpected attribute types pass
		// through.
		for(int i=0; i< fieldTree.getChildCount();i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);		
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {				
				continue;
			}
			else if(isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, imgBean);
			}
			else if(attrType == 48) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (int) attributeEntity.get("LINE_NUM");
				int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if(field != null && field.getDataType() != null)
					setFieldProperty(imgBean, attributeEntity, field);
				else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, imgBean);
				}
				
				else {
					String fieldName = imgBean.getLabelName();
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, fieldName },lineNum);
				}
				
				
			}			
		}
		return imgBean;
	}
}
