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
 * <p>
 * Validates the parsed form trees.
 * </p>
 */
public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	/**
	 * Cast to DelugeAppBean when currency codes are read.
	 */
	SymbolTable symTable = null;
	/**
	 * Relaxes the component type check in validateZiaAttribute.
	 */
	boolean isUpdate = false;

	/**
	 * Reads the Zia attributes into the bean, then checks their combinations. Throws on the first
	 * rule broken.
	 */
	private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {

		// Zia must be configured before any attribute is read.
		if (!MLUtils.isZiaFieldConfigured()) {
			throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
		}
		
		DelugeFormBean formBean = (DelugeFormBean) formComponentBean.getFormBean();

		String tagField = null;
		String modelName = null;
		AppSyntax.ZIA_TYPES ziaType = null;
		
		for (int i = 0; i < commonTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) commonTree.getChild(i);
			
			if (attributeTree.getType() == 49) {
				
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree(attributeTree);
				String labelName = (String) attributeMap.get("LABEL");
				
				if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
					
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");

					String typeName = labelContentTree.getText();

					ziaType = AppSyntax.ZIA_TYPES.getZiaType(typeName);
					
					formComponentBean.setZiaType(ziaType.getType());
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
					CommonTree labelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					String ziaBaseFieldLabelName = labelContentTree.getText();
					
					// Base field names are resolved through renamed components so they point at
					// the current label.
					if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.MODEL_NAME.getLabel())) {
					
					CommonTree modelContentTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					// Quotes and escapes are stripped before the name is used to look up the
					// published model.
					modelName = removeQuotesAndEscapeChars(modelContentTree.getText());
					
					Long modelId = null;

					// A failed lookup is only logged and leaves modelId null, so it surfaces as
					// AIModelNotFound.
					try {
						modelId = AccountModelManager.getPublishedModelID(modelName);
					} catch (Exception e) {
						logger.log(Level.SEVERE,"Error While getting zia model ID, ModelLinkName:{0} FieldLinkName:{1} FormLinkName:{2} ziaType:{3}", new Object[]{formComponentBean.getModelName(), formComponentBean.getLabelName(), formBean.getFormLinkName(), formComponentBean.getZiaType().toString(),e});
					}
					if (modelId == null) {
						throw new ApplicationException("AIModelNotFound",new String[]{modelName},modelContentTree.getLine());
					}
					
					formComponentBean.setModelId(modelId);
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.TAGGED_FIELD.getLabel())) {
					
					CommonTree tagFieldtree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					tagField = removeQuotesAndEscapeChars(tagFieldtree.getText());					
				}
				else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
					
					CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
					
					JSONArray dependentFieldsArr = new JSONArray();
					
					// supporting fields must be given as a list
					if (bcTree.getType() != 11) {
						throw new PopulateException("invalidListType", commonTree.getLine());
					}
					
					if (bcTree.getChildCount() == 0) {
						throw new ApplicationException("supportingFieldEmpty", new String[] { formComponentBean.getLabelName() }, commonTree.getLine());
					}
					
					for (int j = 0; j < bcTree.getChildCount(); j++) {
					
						// Each name is resolved through renames. Duplicates are kept. The result
						// is stored as a JSON array string, for example ["a","b"].
						String depFieldName = bcTree.getChild(j).getText();
						
						if (formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						
						dependentFieldsArr.put(depFieldName);
					}
					
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
					
				}
				else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
					formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
				}
			}
		}
		
		// Cross-attribute checks run after the loop, so attribute order inside the block does not
		// matter. A repeated label keeps its last value.
		if (ziaType == null) {
			throw new ApplicationException("AIFieldValueEmpty", new String[]{"fieldtype", formComponentBean.getLabelName()}, commonTree.getLine());
		}
		
		if(!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType())) {
			// On update, component types 29, 12 and 30 are kept even when the Zia type does not
			// list them.
			if(!((isUpdate) && (formComponentBean.getComponentType().intValue() == 29 
										|| formComponentBean.getComponentType().intValue() == 12 
										|| formComponentBean.getComponentType().intValue() == 30))) {
				throw new ApplicationException("invalidAIFieldType", new String[] {formComponentBean.getLabelName(),ziaType.getTypeName()}, commonTree.getLine());
			}
		}
		
		// A model id is only accepted when the AI microservice is supported and the Zia type is 1,
		// 4 or 5.
		if (formComponentBean.getModelId() != null
				&& (!FormAIUtil.isAIMicroServiceSupported() || (formComponentBean.getZiaType().intValue() != 1
					&& formComponentBean.getZiaType().intValue() != 4 && formComponentBean.getZiaType().intValue() != 5))) {
			
			throw new ApplicationException("propNotSupportedFieldTypes", new String[] { "modelname",
							AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue()).getTypeName(), formComponentBean.getLabelName() }, commonTree.getLine());
		}

		// Every AI field needs a non-empty base field, except a type 1 field with a model id. Any
		// other field falls to the "Base Field" error at the end.
		if (formComponentBean.getZiaType().intValue() == 1 && formComponentBean.getModelId() != null
					|| !StringUtils.isEmpty(formComponentBean.getBaseField())) {
			
			if (formComponentBean.getZiaType().intValue() == 1) {
			
				if (formComponentBean.getModelId() != null) {
					
					// With a new-style model, any base field or training criteria is rejected,
					// even an empty one.
					if (formComponentBean.getBaseField() != null) {
						throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"basefield"}, commonTree.getLine());
					}
					
					if (formComponentBean.getTrainingCriteriaTree() != null) {
						throw new ApplicationException("notSupportedForNewPredictionModel", new String[] {"trainingcriteria"}, commonTree.getLine());
					}
				} else {
					
					if(FormAIUtil.isAIMicroServiceSupported()) {
					
						boolean isOldPredictionAllowed = false;
						
						// If this check throws, the flag stays false and the field is rejected.
						try {
							isOldPredictionAllowed = AccountModelManager.isOldPreditionAllowed();
						} catch (Exception e) {
							logger.log(Level.SEVERE,"Error While checking is old prediction allowed, FieldLinkName:{0} FormLinkName:{1} ", new Object[]{formComponentBean.getLabelName(), formBean.getFormLinkName(), e});
						}
						if(!isOldPredictionAllowed) {
							throw new ApplicationException("oldPredictionFieldNotAllowed", new String[] {formComponentBean.getLabelName()}, commonTree.getLine());
						}
					}
				}
				
				// Type 1 fields need supporting fields whether or not a model id is set.
				if (StringUtils.isEmpty(formComponentBean.getDependentFields())) {
					throw new ApplicationException("supportingFieldEmpty", new String[] { formComponentBean.getLabelName() }, commonTree.getLine());
				}
				
			} else if (formComponentBean.getZiaType().intValue() == 4 && formComponentBean.getModelId() != null) {
				
				if (StringUtils.isEmpty(tagField)) {
					throw new ApplicationException("tagFieldEmpty", new String[] { tagField }, commonTree.getLine());
				}
				
				// The tag field must exist in the chosen model. Its id is stored, not its name.
				OCRField ocrTagField = FormAIUtil.getOCRTagField(formComponentBean.getModelId(), tagField);
				
				if (ocrTagField == null) {
					throw new ApplicationException("tagFieldNotFound", new String[] { tagField, modelName }, commonTree.getLine());
				}
				
				Long tagFieldId = ocrTagField.getFieldID();
				formComponentBean.setTagFieldId(tagFieldId);
				
			} else if (formComponentBean.getZiaType().intValue() == 203) {

				// Each choice is followed by ZC_SEP, the last one too. Two choices X and Y give
				// "XZC_SEPYZC_SEPY" minus the final Y, that is "XZC_SEPYZC_SEP".
				StringBuilder choices = new StringBuilder();

				for (Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
					
					choices.append(choice.toString());
					choices.append("ZC_SEP");
				}
				
				((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
			}
			
			((DelugeFormComponentBean) formComponentBean).setLazyComponent(true);
			
		} else {
			throw new ApplicationException("AIFieldValueEmpty", new String[] { "Base Field", formComponentBean.getLabelName() }, commonTree.getLine());
		}
	}
	
	/**
	 * Loads the initial attributes first; the loop then skips them. Country rules are checked only
	 * after every attribute is read.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
	IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
		
		
		CommonTree fieldTree = (CommonTree) (phoneNumberCompBean.getFormCompTree());
		
		loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
		
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, phoneNumberCompBean);
			} 
			else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				
				// Property lookup lowercases the label, but the specific labels below are matched
				// case-sensitively.
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(phoneNumberCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, phoneNumberCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
					phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
					// Items are unquoted and joined with commas, so "IN" and "US" give IN,US. An
					// empty list leaves the previous value unchanged.
					CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
					CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
					List<CommonTree> values = fieldAttrVal.getChildren();
					List<String> ccodes = new ArrayList<String>();
					for(CommonTree tree:values){
						ccodes.add(removeQuotes(tree.getText()));
					}
				 if(ccodes.size() > 0){
						phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes,","));	
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
					// Same list handling as allowed countries. An empty list keeps the earlier
					// initial value.
					CommonTree labelCntntTree = (CommonTree) fieldAttr.getChild(1);
					CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
					List<CommonTree> values = fieldAttrVal.getChildren();
					List<String> ccodes = new ArrayList<String>();
					for(CommonTree tree:values){
						ccodes.add(removeQuotes(tree.getText()));
					}
				 if(ccodes.size() > 0){
						phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes,","));	
					}
				 }
				 else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, phoneNumberCompBean.getLabelName() }, lineNum);
				}

			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), "text", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		
		List<String> countryCodes = Arrays.asList(Fields.COUNTRY_CODES);
		List<String> countriesList = phoneNumberCompBean.getAllowedCountriesList();
		
		// A null default or a null allowed list skips the matching check.
		if (phoneNumberCompBean.getDefaultCountry() != null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
			throw new ApplicationException("invalidCountryCode", new String[] { "defaultcountry", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}
		
		if (countriesList != null && !countryCodes.containsAll(countriesList)) {
			throw new ApplicationException("invalidCountryCode", new String[] { "allowedcountries", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}

		// When both are given, the default country must be one of the allowed countries.
		if(phoneNumberCompBean.getDefaultCountry()!=null && (countriesList!= null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry()))){
			throw new ApplicationException("fieldValuesNotSupported", new String[] { "defaultcountry","allowedcountries", phoneNumberCompBean.getLabelName() }, fieldTree.getLine());
		}
		
		return phoneNumberCompBean;
	}
	
	
	

	/**
	 * Reads a number or currency field's attributes into the bean. Throws on unsupported
	 * properties or values.
	 */
	public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException,
	IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		
		CommonTree fieldTree = (CommonTree) (numCompBean.getFormCompTree());
		FormBean formBean = numCompBean.getFormBean();
		
		// A component the form does not hold yet starts as NUMBER. Initial value or decimal place
		// may change this later.
		if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
			numCompBean.setDisplayType("NUMBER");
		}
		
		loadInitialFieldAtr(fieldTree, numCompBean);
		
		// Computed before the loop so Zia restrictions apply however the attributes are ordered.
		Boolean isZia = (fieldTree.getFirstChildWithType(449) != null ? Boolean.TRUE : Boolean.FALSE);
		// Default set before the loop so a maxchar attribute can override it.
		numCompBean.setMaxLength(10);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			
			int attrType = fieldAttr.getType();
			
			CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
			
			if(isInitialFieldAttr(attrType)) {
				continue;
			}
			if (attrType == 449) {
				validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(449));
			} 
			else if (attrType == 50) {
				String currencyStr = fieldAttr.getChild(0).getText();
		
				// "SDD" is only remapped outside the App IDE. In the IDE it is kept as written.
				if(currencyStr.equals("SDD") && !(((DelugeAppBean) symTable).isFromAppIDE())){
					
					// Sudanese Dinar ('SDD') is mapped to Sudanese Pound.
					
					currencyStr = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
				}
				
				if(isZia && currencyStr.equals("currency")){
					currencyStr = ZCDBFormField.CurrencyTypes.US_DOLLAR.getScriptValue();
					// Old prediction fields without a currency code fall back to US dollar.
					logger.log(Level.SEVERE, "OLD_PREDICTION_CURRENCY fieldName:{0}", new Object[]{numCompBean.getLabelName()});
				}
				
				numCompBean.setCurrencyType(ZCDBFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
			} else if (isCommmonFieldAttr(attrType)) {
				validateCommonFields(fieldAttr, numCompBean);
			} else if (attrType == 49) {
				
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				
				// Zia-restricted labels on a Zia field are skipped silently, not rejected.
				if (!(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label))) {
					if (label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
						
						// Only lexer types 699, 717 and 700 are accepted. Type 700 also switches
						// the display to CURRENCY.
						if(contentLexerType != 699 && contentLexerType != 717 && contentLexerType != 700) {
							throw new ApplicationException("notSupportedValueForProp", new String[] {"Initial", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()), numCompBean.getLabelName()}, fieldTree.getLine());
						}
						numCompBean.setInitialValue(value.toString());
						
						if(contentLexerType == 700) {
							numCompBean.setDisplayType("CURRENCY");
						}
						
					} else if (field != null && field.getDataType() != null) {
						setFieldProperty(numCompBean, attributeEntity, field);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
						validateCommonFields(attributeEntity, numCompBean);
					} else if (AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, numCompBean);
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
						if(contentLexerType != 699) {
							throw new ApplicationException("notSupportedValueForProp", new String[] {"decimal place", (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()), numCompBean.getLabelName()}, lineNum);
						}
						// Values outside the int range make parseInt throw NumberFormatException.
						// Negatives are rejected below.
						int decimalLength = Integer.parseInt(value.toString());
						
						if (decimalLength < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						numCompBean.setDecimalLength(decimalLength);
						// Display type follows whichever of a type 700 initial value and decimal
						// place comes last in the tree, since both set it.
						numCompBean.setDisplayType("DECIMAL");
					} else if (label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
						
                        try {
                             // Any failure to map the format is reported with the valid script
                             // values listed in braces, such as {a,b}.
                             numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
                        } catch(Exception e) {
                               SortedMap<Integer, String> validValues = FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
                     	   throw new ApplicationException("invalidFormatType", new String[] {"format", numCompBean.getLabelName(), "{" + StringUtils.join(validValues.values(), ',') + "}"}, lineNum);
                        }
					} 
					else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, numCompBean.getLabelName() }, lineNum);
					}
					// MAXCHAR has already been stored by setFieldProperty above, so its range is
					// checked here. Negative values fail. Values above 16 fail in the App IDE and
					// are clamped elsewhere, so 20 becomes 16.
					if (label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())) {
						if (numCompBean.getMaxLength() < 0) {
							throw new ApplicationException("positiveValue", new String[] { label, numCompBean.getLabelName() }, fieldTree.getLine());
						}
						if(numCompBean.getMaxLength() > 16) {
							if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()) {
								throw new ApplicationException("invalidMaxChar", new String[] { numCompBean.getLabelName(), String.valueOf(16)}, fieldTree.getLine());
							}
							numCompBean.setMaxLength(16);
						}
					}
				}
			} else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { fieldAttr.getText(), numCompBean.getLabelName() }, fieldTree.getLine());
			}
		}
		return numCompBean;
	}
}
