package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class ValidateTree
{
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	/**
	 * Cast to DelugeAppBean when a currency node is read, so it must be one by then.
	 */
	SymbolTable symTable = null;
	
	/**
	 * When set, validateZiaAttribute also accepts component types 29, 12 and 30.
	 */
	boolean isUpdate = false;
	
	
	/**
	 * Copies AI attributes from the AI node into the bean, then checks their combination, throwing
	 * on the first invalid one. The bean must be a DelugeFormComponentBean inside a
	 * DelugeFormBean. On success it is marked lazy.
	 */
	private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) 
	{
		// Fails before any attribute is read when AI fields are not configured.
		if(!MLUtils.isZiaFieldConfigured() ) 
		{
			throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
		}
		DelugeFormBean formBean = (DelugeFormBean)formComponentBean.getFormBean();
		
		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		for(int i = 0; i < commonTree.getChildCount(); i++) 
		{
			CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
			
			// 50: attribute node (label and content)
			if(attributeTree.getType() == 50)
			{
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
				String labelName = (String) attributeMap.get("LABEL");
				if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) 
				{
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					String typeName = labelContentTree.getText();
					ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
					formComponentBean.setZiaType(ziaType.getType());
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) 
				{
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					String ziaBaseFieldLabelName = labelContentTree.getText();
					// The base field name is resolved through the form's rename map, so the stored
					// name is the renamed one.
					if(formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) 
				{
					CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
					Long modelId = null;
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);	
					}catch(Exception exp) {
						logger.log(Level.SEVERE, "Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[] {formComponentBean.getModelName(), formComponentBean.getLabelName(), formBean.getFormLinkName(), formComponentBean.getZiaType().toString(), exp});
					}
					
					if(modelId == null) {
						throw new ApplicationException("AIModelNotFound", new String[] {modelName}, modelContentTree.getLine());
					}
					
					formComponentBean.setModelId(modelId);
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) 
				{
					
					tagField = removeQuotesAndEscapeChars(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) 
				{
					// Supporting fields must be a non-empty list node (type 11); a single value or
					// an empty list is rejected.
					CommonTree bcTree =  ((CommonTree) attributeMap.get("LABELCONTENT")); 
					JSONArray dependentFieldsArr = new JSONArray();
					// 11: list node
					if(bcTree.getType( ) != 11)
					{
						throw new PopulateException("invalidListType",commonTree.getLine());
					}
				    if(bcTree.getChildCount() == 0)
				    {
				    	throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
				    }
				    for(int j = 0; j < bcTree.getChildCount(); j++)
					{
						String depFieldName = bcTree.getChild(j).getText();
						// Each supporting field is resolved through the rename map in the same way
						// as the base field.
						if(formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						dependentFieldsArr.put(depFieldName);
					}
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) 
				{
					formComponentBean.setTrainingCriteriaTree( (CommonTree) attributeMap.get("LABELCONTENT"));
				}
				
				
			}
		}
		
		// The zia type is set only by a zia-type attribute. Without one, the checks below cannot
		// run.
		if(ziaType == null) {
 			throw new ApplicationException("AIFieldValueEmpty", new String[] {"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		if(!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType()))
		{
			// on update, component types 29, 12 and 30 are still accepted
			if(!isUpdate || !(formComponentBean.getComponentType().intValue() == 29 || formComponentBean.getComponentType().intValue() == 12 
					|| formComponentBean.getComponentType().intValue() == 30)) 
			{
				throw new ApplicationException("invalidAIFieldType",new String[] {formComponentBean.getLabelName(), ziaType.getTypeName()},commonTree.getLine());
			}
		}
		
		// A model name is accepted only when the AI microservice is supported and the zia type is
		// 1, 4 or 5. Any other combination is rejected even though the model was found.
		if((formComponentBean.getModelId() != null) && (!(FormAIUtil.isAIMicroServiceSupported() && (formComponentBean.getZiaType().intValue() == 1 || formComponentBean.getZiaType().intValue() == 4 || formComponentBean.getZiaType().intValue() == 5)))) 
		{
			throw new ApplicationException("propNotSupportedFieldTypes", new String[] {"modelname" , AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		// Base field may be omitted only for zia type 1 with a published model; every other AI
		// field must name one.
		if(!(formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null) && StringUtils.isEmpty(formComponentBean.getBaseField())) {
			throw new ApplicationException("AIFieldValueEmpty", new String[] {"Base Field", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		// Type 1 always needs supporting fields. With a model, it also forbids base field and
		// training criteria.
		if(formComponentBean.getZiaType().intValue() == 1){
			if(formComponentBean.getModelId()!=null)
			{
				if(formComponentBean.getBaseField() != null) {
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"basefield"}, commonTree.getLine());
				}
				
				if(formComponentBean.getTrainingCriteriaTree() != null) {
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"trainingcriteria"}, commonTree.getLine());
				}
			}
			
			if(StringUtils.isEmpty(formComponentBean.getDependentFields())) {
				throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()}, commonTree.getLine());
			}
		
		}else 		if((formComponentBean.getZiaType().intValue() ==4) && (formComponentBean.getModelId() != null)) {
			
			// For type 4 with a model, the tagged field must be named and must exist in that
			// model. Its field ID is stored on the bean.
			if(StringUtils.isEmpty(tagField)) {
				throw new ApplicationException("tagFieldEmpty", new String[] {tagField}, commonTree.getLine());
			}
			
			OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
			if(ocrTagField == null) {
				throw new ApplicationException("tagFieldNotFound", new String[] {tagField, modelName}, commonTree.getLine());	
			}
			Long tagFieldId = ocrTagField.getFieldID();
			formComponentBean.setTagFieldId(tagFieldId);
		}
		else if(formComponentBean.getZiaType().intValue() == 203) {
			// Each choice is followed by "ZC_SEP", including the last, so choices A and B give
			// "AZC_SEPBZC_SEP". For type 203 the bean must be a RelatedFormComponentBean or the
			// cast below fails.
			StringBuilder choices = new StringBuilder();
			for(Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)formComponentBean).setLazyComponent(true);
	}

	/**
	 * Initial attributes are loaded first and skipped in the loop. Any unknown attribute rejects
	 * the whole field. Country checks run after the loop, so they do not depend on attribute
	 * order.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException    {

		CommonTree fieldTree = phoneNumberCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree,phoneNumberCompBean);
		
		for (int i=0; i<fieldTree.getChildCount(); i++)
		{
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) 
			{
				continue;
			}
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(isCommmonFieldAttr(attrType)) 
			{
				validateCommonFields(fieldAttr,phoneNumberCompBean);
			}
			else
			{
				switch(attrType) 
				{
				case 50:
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = (Object) attributeEntity.get("LABELCONTENT");
					int lineNum = (int) attributeEntity.get("LINE_NUM");
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());		
					
					if(field != null && field.getDataType() != null) {
						setFieldProperty(phoneNumberCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
						validateCommonFields(attributeEntity,phoneNumberCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
						phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
						// Codes are read from the first child of the label content, with quotes
						// stripped and joined by commas: "AA" and "BB" give "AA,BB". An empty list
						// leaves the property unset.
						CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
						List<CommonTree> values = fieldAttrVal.getChildren();
						List<String> ccodes = new ArrayList<>();	
						for(CommonTree tree : values) {
							ccodes.add(removeQuotes(tree.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
						}
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
						List<CommonTree> values = fieldAttrVal.getChildren();
						List<String> ccodes = new ArrayList<>();	
						for(CommonTree tree : values) {
							ccodes.add(removeQuotes(tree.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
						}
					}
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,phoneNumberCompBean.getLabelName()}, lineNum);
					}
					break;
					
				default:
					throw new ApplicationException("fieldPropNotSupportedTypes",  new String[] {fieldAttr.getText(), "text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		// The default country must be a known code, and every allowed country must be known. When
		// both are set, the default must be among the allowed ones.
		if(phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())){
			throw new ApplicationException("invalidCountryCode", new String[] {"defaultcountry", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		if(countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode", new String[] {"allowedcountries", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("fieldValuesNotSupported", new String[] {"defaultcountry", "allowedcountries", phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
		}
		return phoneNumberCompBean;
	}

	/**
	 * Builds a number or currency field from its tree. The currency node sets the type, the AI
	 * node delegates to validateZiaAttribute, and any unknown attribute rejects the field.
	 */
	public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();
	    // A field not yet on the form starts as NUMBER. An existing field keeps its display type
	    // unless attributes below change it.
	    if(!formBean.hasFormComponent(numCompBean.getLabelName())) {
	      numCompBean.setDisplayType("NUMBER");
	    }		loadInitialFieldAtr(fieldTree,numCompBean);
		
		// 453: AI field node
		Boolean isZia = fieldTree.getFirstChildWithType(453) != null;
		// The default of 10 stays unless a maxchar attribute in the loop overrides it.
		numCompBean.setMaxLength(10);
		for (int i=0; i<fieldTree.getChildCount(); i++) {
			
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			int attrType = fieldAttr.getType();
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			if(isInitialFieldAttr(attrType)) 
			{
				continue;
			}
			if(attrType == 453) {
				
				validateZiaAttribute(numCompBean, (CommonTree)fieldTree.getFirstChildWithType(453));
			}
			// 51: currency node
			else if(attrType  == 51) {
				String currencyStr = fieldAttr.getChild(0).getText();
				// Outside the app IDE, the script code "SDD" is mapped to the Sudanese pound
				// script value before lookup.
				if(currencyStr.equals("SDD") && !((DelugeAppBean)symTable).isFromAppIDE()) {
					currencyStr = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
				}
				// A zia field declared with the bare "currency" value is mapped to US dollar, and
				// the case is logged.
				if(isZia && currencyStr.equals("currency")) {
					currencyStr = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
					logger.log(Level.SEVERE, "OLD_PREDICTION_CURRENCY fieldName:{0}", new Object[] {numCompBean.getLabelName()} );
				}
				numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
			}
			else if(isCommmonFieldAttr(attrType)) 
			{	
				validateCommonFields(fieldAttr,numCompBean);
			}
			else
			{
				
				switch(attrType) 
				{
					
				case 50:
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int contentLexerType = (int) attributeEntity.get("CONTENTLEXERTYPE");
					Object value = (Object) attributeEntity.get("LABELCONTENT");
					int lineNum = (int) attributeEntity.get("LINE_NUM");
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());		
					
					if(isZia && (AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
						continue;
					}
					
					if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						// 714: number, 715: decimal, 732: string
						if(contentLexerType != 714 && contentLexerType != 715 && contentLexerType != 732) {
							throw new ApplicationException("notSupportedValueForProp",
									new String[] {"Initial", (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
						}
						numCompBean.setInitialValue(value.toString());
						// A decimal literal switches the display type to CURRENCY. Integer and
						// string values leave it unchanged.
						if(contentLexerType == 715) {
							numCompBean.setDisplayType("CURRENCY");
						}
					}
					else if(field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
						validateCommonFields(attributeEntity,numCompBean);
					}
					else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					}
					else if(label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						
						// Decimal places must be an integer literal and must not be negative; zero
						// is allowed.
						if(contentLexerType != 714) {
							throw new ApplicationException("notSupportedValueForProp",
									new String[] {"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
						}
						int decimalLength = Integer.parseInt(value.toString());
						if(decimalLength < 0) {
							throw new ApplicationException("positiveValue", new String[] {label, numCompBean.getLabelName()}, fieldTree.getLine());
						}
						
						numCompBean.setDecimalLength(decimalLength);
						// Decimal places force DECIMAL display, overriding NUMBER or CURRENCY. A
						// later decimal initial value switches it back to CURRENCY, so attribute
						// order matters.
						numCompBean.setDisplayType("DECIMAL");
						
					}else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						try {
							numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
						}catch(Exception exp) {
							SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
							// Any parse failure becomes invalidFormatType, listing the accepted
							// script values in key order, e.g. "{a,b}".
							throw new ApplicationException("invalidFormatType", new String[] {"format", numCompBean.getLabelName(), "{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
						}
					}					
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,numCompBean.getLabelName()}, lineNum);
					}
					
					// This runs after the branch chain above has stored maxchar, so it checks the
					// stored value. A negative value is rejected. Above 16 is an error from the
					// app IDE and is silently clamped to 16 otherwise.
					if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())){
					    if(numCompBean.getMaxLength() < 0) {
	                        throw new ApplicationException("positiveValue", new String[] {label, numCompBean.getLabelName()}, fieldTree.getLine());
					    }
					    else if(numCompBean.getMaxLength() > 16) {
					    	if(((DelugeAppBean)formBean.getAppBean()).isFromAppIDE()) {
					    		throw new ApplicationException("invalidMaxChar", new String[] {numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());	
					    	}
					    	numCompBean.setMaxLength(16);
					    }
					}
					break;
					
				default:
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {fieldAttr.getText(), numCompBean.getLabelName()}, fieldTree.getLine());
				}
			}
		}
		return numCompBean;
	}


	
	
}
