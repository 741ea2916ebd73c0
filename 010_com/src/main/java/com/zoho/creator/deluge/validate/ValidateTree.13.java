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

/**
 * Validates Deluge form-field syntax trees and copies the accepted properties onto the component
 * beans. isUpdate relaxes the AI component-type check, and symTable is cast to DelugeAppBean when
 * currency values are read.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Reads the AI attribute block of a field. The loop records values in whatever order they
	 * appear, and the consistency checks run after it on the final values.
	 */
	private void validateZiaAttribute(FormComponentBean frmCompBean,
			CommonTree fieldNode) {
		if(!MLUtils.isZiaFieldConfigured()){
			throw new ApplicationException("AIfieldsnotsupported",
					fieldNode.getLine());
		}

		DelugeFormBean frmBean = (DelugeFormBean) frmCompBean.getFormBean();
		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		for(int i = 0; i < fieldNode.getChildCount(); i++){

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);

			// 50: property attribute node
			if (fieldAttr.getType() == 50) {

				Map<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = (String) attributeEntity.get("LABEL");

				if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");
					String name = labelcontent.getText();

					ziaType = AppSyntax.ZIA_TYPES.getZiaType(name);
					frmCompBean.setZiaType(ziaType.getType());
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					String baseFieldName = labelcontent.getText();
					// Renamed components map an old name to a new one, so a base field written
					// under the old name resolves to the current field.
					if(frmBean.getRenamedComponents().containsKey(baseFieldName)){
						baseFieldName=(String)frmBean.getRenamedComponents().get(baseFieldName);
					}

					frmCompBean.setBaseField(baseFieldName);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					modelName = removeQuotesAndEscapeChars(labelcontent.getText());

					Long modelId = null;

					// A lookup failure is logged and then reported the same way as an unknown
					// model, because modelId stays null.
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Error While getting zia model ID, "
								+ "ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}",
								new Object[]{ frmCompBean.getModelName(), frmCompBean.getLabelName(),
										frmBean.getFormLinkName(), frmCompBean.getZiaType().toString(),
										e });
					}

					if(modelId == null){
						throw new ApplicationException("AIModelNotFound", new String[]{ modelName },
								(labelcontent).getLine());
					}

					frmCompBean.setModelId(modelId);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					tagField = removeQuotesAndEscapeChars(labelcontent.getText());
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");

					int index = 0;

					JSONArray dependentFieldsArr = new JSONArray();

					// 11: list node
					if(labelcontent.getType() != 11) {
						throw new PopulateException("invalidListType", fieldNode.getLine());
					}
					if(labelcontent.getChildCount() == 0) {
						throw new ApplicationException("supportingFieldEmpty",
								new String[]{ frmCompBean.getLabelName() }, fieldNode.getLine());
					}
					while( index < labelcontent.getChildCount()) {
						String tempDepField = labelcontent.getChild(index).getText();

						if(frmBean.getRenamedComponents().containsKey(tempDepField)) {
							tempDepField = (String) frmBean.getRenamedComponents().get(tempDepField);
						}

						dependentFieldsArr.put(tempDepField);
						index++;
					}

					String dependentFields = dependentFieldsArr.toString();
					frmCompBean.setDependentFields(dependentFields);
				}

				else if(label.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())){

					CommonTree labelcontent = (CommonTree) attributeEntity.get("LABELCONTENT");
					frmCompBean.setTrainingCriteriaTree(labelcontent);
				}
			}
		}

		// The AI type property is mandatory. Every later check depends on it.
		if(ziaType == null) {
			throw new ApplicationException("AIFieldValueEmpty", new String[]{ "fieldtype",
					frmCompBean.getLabelName() }, fieldNode.getLine());
		}
		if(!ziaType.getAllowedCompTypes().contains(frmCompBean.getComponentType())){

			// On update, component types 29, 12 and 30 are kept even when the AI type does not
			// allow them. A new field with those types is still rejected.
			if(!isUpdate || (frmCompBean.getComponentType() != 29
					&& frmCompBean.getComponentType() != 12
					&& frmCompBean.getComponentType() != 30)){

				throw new ApplicationException("invalidAIFieldType", new String[]{ frmCompBean.getLabelName(),
						ziaType.getTypeName() }, fieldNode.getLine());
			}
		}

		// A model name is accepted only when the AI microservice is supported and the AI type is
		// 1, 4 or 5. Any other combination is rejected here.
		if(frmCompBean.getModelId() != null && (!FormAIUtil.isAIMicroServiceSupported() ||
				(frmCompBean.getZiaType() != 1
						&& frmCompBean.getZiaType() != 4
						&& frmCompBean.getZiaType() != 5))) {

			throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"modelname",
					AppSyntax.ZIA_TYPES.getZiaType(frmCompBean.getZiaType().intValue()).getTypeName(), frmCompBean.getLabelName() },
					(fieldNode).getLine());
		}
		// A base field is mandatory unless this is type 1 backed by a published model.
		if(!(frmCompBean.getZiaType() == 1
				&& frmCompBean.getModelId() != null)) {
			if(StringUtils.isEmpty(frmCompBean.getBaseField())){
				throw new ApplicationException("AIFieldValueEmpty", new String[]{ "Base Field",
						frmCompBean.getLabelName() }, fieldNode.getLine());
			}
		}

		if(frmCompBean.getZiaType() == 1){

			if(frmCompBean.getModelId() != null){

				// A type 1 field backed by a model must not declare a base field or training
				// criteria, because these are rejected outright.
				if(frmCompBean.getBaseField() != null){
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{ "basefield" },
							fieldNode.getLine());
				}

				if(frmCompBean.getTrainingCriteriaTree() != null){
					throw new ApplicationException("notSupportedForNewPredictionModel", new String[]{ "trainingcriteria" },
							fieldNode.getLine());
				}
			}

			if(StringUtils.isEmpty(frmCompBean.getDependentFields()) ){
				throw new ApplicationException("supportingFieldEmpty", new String[]{ frmCompBean.getLabelName() },
						fieldNode.getLine());
			}
		}

		else if(frmCompBean.getZiaType() == 4 && frmCompBean.getModelId() != null){

			if(StringUtils.isEmpty(tagField) ){
				throw new ApplicationException("tagFieldEmpty", new String[]{ tagField }, fieldNode.getLine());
			}

			// The tag name has to exist among the OCR fields of the resolved model. Its ID is
			// stored rather than the name.
			OCRField ocrfield = FormAIUtil.getOCRTagField(frmCompBean.getModelId(), tagField);

			if(ocrfield == null) {
				throw new ApplicationException("tagFieldNotFound", new String[]{ tagField, modelName },
						fieldNode.getLine());
			}

			Long tagFieldId = ocrfield.getFieldID();
			frmCompBean.setTagFieldId(tagFieldId);
		}

		else if(frmCompBean.getZiaType() == 203) {

			// Each choice is followed by "ZC_SEP", including the last one. Choices A and B become
			// "AZC_SEPBZC_SEP".
			StringBuilder choices = new StringBuilder();
			for(Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) frmCompBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)frmCompBean).setLazyComponent(true);
	}
	/**
	 * Validates a phone-number field. Initial attributes are loaded first and skipped in the loop,
	 * and the country rules are checked after all properties are read, so property order does not
	 * matter.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean)
			throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, ApplicationException {

		CommonTree fieldNode = phoneNumberCompBean.getFormCompTree();

		loadInitialFieldAtr(fieldNode, phoneNumberCompBean);

		for (int i = 0; i < fieldNode.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);
			int attrType = fieldAttr.getType();
			if (!isInitialFieldAttr(attrType)) {
				CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
				if (isCommmonFieldAttr(attrType)) {

					this.validateCommonFields(fieldAttr, phoneNumberCompBean);
				} else if (attrType == 50) {

					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int tokenContentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
					Object labelContentObj = attributeEntity.get("LABELCONTENT");
					int errorLine = (Integer) attributeEntity.get("LINE_NUM");
					// Properties that carry a data type are handled generically first, before the
					// phone-specific labels are tried.
					AppSyntax.FIELD_PROPERTY prop = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (prop != null && prop.getDataType() != null) {
						this.setFieldProperty(phoneNumberCompBean, attributeEntity, prop);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						this.validateCommonFields(attributeEntity, phoneNumberCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
						phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(labelContentObj)));
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
						// The country list is read from the second child's first child. An empty
						// list leaves allowed countries unset, and codes are comma-joined, for
						// example "IN,US".
						CommonTree fieldAttrValTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree htLeaf = (CommonTree) fieldAttrValTree.getChild(0);
						List<CommonTree> childList = htLeaf.getChildren();
						List<String> ccodes = new ArrayList<String>();
						for(CommonTree child : childList) {
							ccodes.add(removeQuotes(child.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes, ","));
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						CommonTree fieldAttrValTree = (CommonTree) fieldAttr.getChild(1);
						CommonTree htLeaf = (CommonTree) fieldAttrValTree.getChild(0);
						List<CommonTree> childList = htLeaf.getChildren();
						List<String> ccodes = new ArrayList<String>();
						for(CommonTree child : childList) {
							ccodes.add(removeQuotes(child.getText()));
						}
						if(ccodes.size() > 0) {
							phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes, ","));
						}
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, phoneNumberCompBean.getLabelName()}, errorLine);
					}
				} else {
					// Any attribute node that is neither initial, common nor a property node is
					// rejected.
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{fieldAttr.getText(), "text", phoneNumberCompBean.getLabelName()},
							fieldNode.getLine());
				}
			}
		}
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		// The default country must be a known code, the allowed countries must be a subset of the
		// known codes, and when both are set the default must be one of the allowed countries.
		if(phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("invalidCountryCode",
					new String[]{"defaultcountry", phoneNumberCompBean.getLabelName()}, fieldNode.getLine());
		}
		if(countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode",
					new String[]{"allowedcountries", phoneNumberCompBean.getLabelName()}, fieldNode.getLine());
		}
		if(phoneNumberCompBean.getDefaultCountry() != null && countriesList != null && 
				!countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("fieldValuesNotSupported",
					new String[]{"defaultcountry", "allowedcountries", phoneNumberCompBean.getLabelName()}, 
					fieldNode.getLine());
		}
		return phoneNumberCompBean;
	}
	/**
	 * Validates a currency field. Max length starts at 10 and may be raised by a property, but
	 * only up to 16.
	 */
	public NumberComponentBean validateCurrencyField(
			NumberComponentBean numCompBean)
			throws ApplicationException, PopulateException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException {

		CommonTree fieldNode = numCompBean.getFormCompTree();
		FormBean formBean = numCompBean.getFormBean();

		// NUMBER is set as the display type only for a field the form does not already have. An
		// existing field keeps its display type unless a later property changes it.
		if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
			numCompBean.setDisplayType("NUMBER");
		}

		loadInitialFieldAtr(fieldNode, numCompBean);

		// 480: AI attribute node
		Boolean isZia = fieldNode.getFirstChildWithType(480) != null;

		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldNode.getChildCount(); i++) {

			CommonTree fieldAttr = (CommonTree) fieldNode.getChild(i);
			int attrType = fieldAttr.getType();

			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);

			if (!isInitialFieldAttr(attrType)) {

				if (attrType == 480){

					validateZiaAttribute(numCompBean, (CommonTree) fieldNode.getFirstChildWithType(480));
				}

				// 51: currency type attribute node
				else if (attrType == 51){

					String currencyVal = fieldAttr.getChild(0).getText();
					// "SDD" is mapped to the Sudanese pound script value, except when the request
					// comes from the app IDE.
					if(currencyVal.equals("SDD")  && !((DelugeAppBean) symTable).isFromAppIDE()) {
						currencyVal = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue(); 
					}

					// An AI field using the generic "currency" value is coerced to US dollars and
					// logged.
					if(isZia && currencyVal.equals("currency")){
						currencyVal = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
						logger.log(
								Level.SEVERE,
								"OLD_PREDICTION_CURRENCY fieldName:{0}",
								new Object[] { numCompBean.getLabelName() });
					}

					numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes
							.fromScriptValue(currencyVal).getIntValue());
				}

				else if (isCommmonFieldAttr(attrType)) {

					this.validateCommonFields(fieldAttr, numCompBean);
				}

				else if (attrType == 50) {

					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					int tokenContentLexerType = (Integer) attributeEntity
							.get("CONTENTLEXERTYPE");
					Object labelContentObj = attributeEntity
							.get("LABELCONTENT");
					int errorLine = (Integer) attributeEntity
							.get("LINE_NUM");
					AppSyntax.FIELD_PROPERTY prop = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());

					if (isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)){
						continue;
					}

					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())
							|| label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {

						// Only lexer types 747, 765 and 748 are accepted. Type 748 also switches
						// the display type to CURRENCY.
						if (tokenContentLexerType == 747
								|| tokenContentLexerType == 765
								|| tokenContentLexerType == 748) {

							numCompBean.setInitialValue(labelContentObj.toString());
							if(tokenContentLexerType == 748){
								numCompBean.setDisplayType("CURRENCY");
							}
						} else {
							throw new ApplicationException(
									"notSupportedValueForProp",
									new String[] {
											"Initial",
											(String) ErrorConstants.dataTypeValue
											.get(DataTypes.DelugeType.STRING
													.getTypeAsString()),
													numCompBean.getLabelName() },fieldNode.getLine());

						}
					}
					else if (prop != null && prop.getDataType() != null) {
						this.setFieldProperty(numCompBean, attributeEntity, prop);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						this.validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						this.validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {

						// Decimal places must be a 747 token and non-negative, and setting them
						// switches the display type to DECIMAL. parseInt throws on values outside
						// the int range.
						if (tokenContentLexerType == 747) {

							int decimalLength = Integer.parseInt(labelContentObj.toString());
							if (decimalLength < 0) {
								throw new ApplicationException("positiveValue",
										new String[] { label,numCompBean.getLabelName() }, fieldNode.getLine());
							} else {
								numCompBean.setDecimalLength(decimalLength);
								numCompBean.setDisplayType("DECIMAL");
							}
						}
						else {
							throw new ApplicationException(
									"notSupportedValueForProp",
									new String[] {"decimal place",
											(String) ErrorConstants.dataTypeValue
											.get(DataTypes.DelugeType.BIGINT
													.getTypeAsString()),
													numCompBean.getLabelName() },errorLine);
						}
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						try {
							numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats
									.getFormatTypeFromScriptValue(labelContentObj.toString()));

						} catch (Exception e) {
							SortedMap<Integer, String> separatorFormatMap = FormFieldPropertiesUtil.SeparatorFormats
									.getSeparatorFormatScriptValueMap();

							// The error lists the valid formats comma-joined in braces, for
							// example "{a,b}".
							throw new ApplicationException("invalidFormatType",
									new String[] { "format", numCompBean.getLabelName(), "{" + StringUtils.join(separatorFormatMap.values(), ',') + "}" }, errorLine);
						}

					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, numCompBean.getLabelName()},
								errorLine);
					}
					// This check reads max length after the chain above has applied it. Above 16
					// it is an error from the IDE and is silently clamped to 16 otherwise.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label,
									numCompBean.getLabelName() }, fieldNode.getLine());
						} else if (numCompBean.getMaxLength() > 16) {
							if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()){
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), 
										String.valueOf(16) },numCompBean.getFormCompTree().getLine());
							}
							else{
								numCompBean.setMaxLength(16);
							}
						}
					}
				}

				else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{fieldAttr.getText(), numCompBean.getLabelName()},
							fieldNode.getLine());
				}
			}
		}
		return numCompBean;
	}
}
