package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class ValidateTree  {
    
    public static enum TreeType{
    	FIELD,REPORT_BASEFORM,VIEW
    }
    /**
     * Resets encryption and description on every bean, then applies per-type defaults. The casts
     * assume the bean class matches its component type.
     */
    public void preFillFieldProperties(FormComponentBean frmCompBean) {
    	frmCompBean.setIsEncrypted(false);
        frmCompBean.setDescriptionType(0);
        frmCompBean.setDescription("");
    	if(frmCompBean.getComponentType()==21){
            ((UrlComponentBean)frmCompBean).setTarget(1);
        }
        if(frmCompBean.getComponentType()==7 || frmCompBean.getComponentType()==6 || frmCompBean.getComponentType()==19){
            ((NumberComponentBean)frmCompBean).setDecimalLength(2);
        } else if (frmCompBean.getComponentType() == 5) {
    		CommonTree fieldTree = ((NumberComponentBean)frmCompBean).getFormCompTree();
        	// Type 5 gets two decimal places only when its first type-49 child's first child reads
        	// DECIMAL, in any letter case. With no such child it is left unchanged.
        	if((fieldTree.getFirstChildWithType(49) != null) && ((fieldTree.getFirstChildWithType(49)).getChild(0)).getText().toUpperCase().equals("DECIMAL")){
        		((NumberComponentBean)frmCompBean).setDecimalLength(2);
        	}
        }
        
    }
    /**
     * Rejects trees that cannot be imported on this platform. VIEW trees pass without any check.
     */
    public void ValidatePlatform(CommonTree tree,TreeType treeType) throws ApplicationException{
    	if(treeType==TreeType.FIELD){
        	// fieldType is computed before the 408 check, so getFieldTypeAsInt runs even for a
        	// tree that is then rejected for its 408 child.
        	int fieldType = getFieldTypeAsInt(tree);
    		CommonTree AIFieldCheck=(CommonTree)tree.getFirstChildWithType(408);
    		if(AIFieldCheck!=null){
    			throw new ApplicationException("#platformImportRestriction"); 
    		}
    		if(fieldType==37){
    			throw new ApplicationException("#platformImportRestriction"); 
    		}
    	}else if(treeType==TreeType.REPORT_BASEFORM){
    		// Expects a type-52 child that itself holds a type-535 attribute. The quoted value is
    		// unescaped before it is mapped to a report type.
    		CommonTree attrTree=(CommonTree)tree.getFirstChildWithType(52);
    		CommonTree typeAttr=(CommonTree)attrTree.getFirstChildWithType(535);
    		String value=removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
    		int reportBaseformType=ViewConstants.getReportType(value);
    		// Report types 1 and 2 are both refused with the same key. Every other type is
    		// accepted.
    		if(reportBaseformType==1){
    			throw new ApplicationException("#platformImportRestriction");
    		}else if(reportBaseformType==2){
    			throw new ApplicationException("#platformImportRestriction");
    		}
    	}
    }
    
    
    /**
     * Fills the Zia settings from the attribute children and then enforces them. It fails at once
     * when Zia fields are not configured. Only type-48 children are read. If a label repeats, the
     * last one wins.
     */
    private void validateZiaAttribute(FormComponentBean formComponentBean, CommonTree commonTree) {
    	if (!MLUtils.isZiaFieldConfigured()) {
    		throw new ApplicationException("AIfieldsnotsupported",commonTree.getLine());
    	}
    	DelugeFormBean formBean=(DelugeFormBean) formComponentBean.getFormBean();
		AppSyntax.ZIA_TYPES ziaType = null;
		for (int i=0; i<commonTree.getChildCount(); i++) {
			CommonTree attributeTree=(CommonTree)commonTree.getChild(i);
			if(attributeTree.getType()==48) {
				Map<String,Object> attributeMap=AppSyntax.convertAttributeTree(attributeTree);
				String labelName=(String) attributeMap.get("LABEL");
				if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel())) {
					CommonTree labelContentTree=(CommonTree) attributeMap.get("LABELCONTENT");
					String typeName=labelContentTree.getText();
					ziaType=AppSyntax.ZIA_TYPES.getZiaType(typeName);
					formComponentBean.setZiaType(ziaType.getType());
				} else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.BASE_FIELD.getLabel())) {
					CommonTree labelContentTree=(CommonTree) attributeMap.get("LABELCONTENT");
					String ziaBaseFieldLabelName=labelContentTree.getText();
					// Base and supporting field names go through the form's rename map, so a
					// renamed field is stored under its new name.
					if (formBean.getRenamedComponents().containsKey(ziaBaseFieldLabelName)) {
						ziaBaseFieldLabelName = (String) formBean.getRenamedComponents().get(ziaBaseFieldLabelName);
					}
					formComponentBean.setBaseField(ziaBaseFieldLabelName);
				} else if(labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.SUPPORTING_FIELD.getLabel())) {
					CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
					JSONArray dependentFieldsArr=new JSONArray();
					// the supporting fields must be given as a list
					if (bcTree.getType()!=11) {
						throw new PopulateException("invalidListType",commonTree.getLine());
					}
					// A list that is present but empty is rejected here. A missing list is caught
					// only later, and only for Zia type 1.
					if (bcTree.getChildCount()==0) {
						throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
					}
					for (int j=0; j<bcTree.getChildCount(); j++) {
						String depFieldName=bcTree.getChild(j).getText();
						if (formBean.getRenamedComponents().containsKey(depFieldName)) {
							depFieldName = (String) formBean.getRenamedComponents().get(depFieldName);
						}
						// The names are stored as a JSON array string, for example a and b become
						// ["a","b"].
						dependentFieldsArr.put(depFieldName);
					}
					formComponentBean.setDependentFields(dependentFieldsArr.toString());
				} else if (labelName.equalsIgnoreCase(AppSyntax.ZIA_PROPERTIES.CRITERIA.getLabel())) {
					formComponentBean.setTrainingCriteriaTree((CommonTree) attributeMap.get("LABELCONTENT"));
				}
			}
		}
		// These checks run after the loop so that the attributes may appear in any order.
		if (ziaType==null) {
			throw new ApplicationException("AIFieldValueEmpty",new String[] {"fieldtype",formComponentBean.getLabelName()},commonTree.getLine());
		}
		if (!ziaType.getAllowedCompTypes().contains(formComponentBean.getComponentType())) {
			throw new ApplicationException("invalidAIFieldType",new String[] {formComponentBean.getLabelName(),ziaType.getTypeName()},commonTree.getLine());
		}
		if (StringUtils.isEmpty(formComponentBean.getBaseField())) {
			throw new ApplicationException("AIFieldValueEmpty",new String[] {"Base Field",formComponentBean.getLabelName()},commonTree.getLine());
		}
		// getZiaType here reads the value set from ziaType during the loop.
		if ((formComponentBean.getZiaType()==1) && (StringUtils.isEmpty(formComponentBean.getDependentFields()))) {
			throw new ApplicationException("supportingFieldEmpty",new String[] {formComponentBean.getLabelName()},commonTree.getLine());
		}
		if (formComponentBean.getZiaType() == 203) {
			StringBuilder choices = new StringBuilder();
			// Each sentiment choice is followed by ZC_SEP, including the last one. Choices A and B
			// give "AZC_SEPBZC_SEP".
			for (Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean) formComponentBean).setChoices(choices.toString());
		}
		((DelugeFormComponentBean)formComponentBean).setLazyComponent(true);
	}
    
	/**
	 * Loads the initial attributes first and then validates every other child. An attribute it
	 * does not recognise is an error.
	 */
	private PhoneNumberComponentBean validatePhoneNumberField(PhoneNumberComponentBean phoneNumberCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
        CommonTree fieldTree=(CommonTree) phoneNumberCompBean.getFormCompTree();
        loadInitialFieldAtr(fieldTree, phoneNumberCompBean);
        for (int i=0;i<fieldTree.getChildCount();i++) { 
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            if(!isInitialFieldAttr(attrType)) {
                CommonTree attrValTree=(CommonTree)fieldAttr.getChild(0);
                if(isCommmonFieldAttr(attrType)) {
                    validateCommonFields(fieldAttr, phoneNumberCompBean);
                } 
                else if(attrType==48) {
                    HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
                    String label=attributeEntity.get("LABEL").toString();
                    int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
                    Object value=attributeEntity.get("LABELCONTENT");
                    int lineNum=(int) attributeEntity.get("LINE_NUM");
                    AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
                    if(field!=null && field.getDataType() != null){
                    	setFieldProperty(phoneNumberCompBean,attributeEntity,field);
                    }
                    else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
                        validateCommonFields(attributeEntity,phoneNumberCompBean);
                    }
                    else if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTCOUNTRY.getLabel())) {
                        phoneNumberCompBean.setDefaultCountry(removeQuotes(String.valueOf(value)));
                    }
                    else if(label.equals(AppSyntax.FIELD_PROPERTY.ALLOWEDCOUNTRIES.getLabel())) {
                    	// The list is read from the first child of the second child. Quotes are
                    	// stripped and the values joined with commas, so "a","b" becomes a,b. An
                    	// empty list leaves the bean unchanged.
                    	CommonTree labelCntntTree=(CommonTree)fieldAttr.getChild(1);
                		CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values=fieldAttrVal.getChildren();
                        List<String> ccodes=new ArrayList<>();
						for(CommonTree tree : values) {
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0) {
                            phoneNumberCompBean.setAllowedCountries(StringUtils.join(ccodes,","));
                        }
                        
                    } else if(label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
                    	CommonTree labelCntntTree=(CommonTree)fieldAttr.getChild(1);
                		CommonTree fieldAttrVal = (CommonTree) labelCntntTree.getChild(0);
                        List<CommonTree> values=fieldAttrVal.getChildren();
                        List<String> ccodes=new ArrayList<>();
						for(CommonTree tree : values) {
                            ccodes.add(removeQuotes(tree.getText()));
                        }
                        if(ccodes.size()>0) {
                        	phoneNumberCompBean.setInitialValue(StringUtils.join(ccodes,","));
                        }
                        
                    }
                    else {
                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,phoneNumberCompBean.getLabelName()}, lineNum);
                    }
                }
                else {
                    throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),"text",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
                }
            }
        }
        // Cross-checks run after all attributes are read. Each code is first checked against
        // COUNTRY_CODES, so an unknown code is reported against its own property before the
        // default-in-allowed rule.
        List<String> countryCodes=Arrays.asList(Fields.COUNTRY_CODES);
        List<String> countriesList=phoneNumberCompBean.getAllowedCountriesList();
        if(phoneNumberCompBean.getDefaultCountry()!=null && !countryCodes.contains(phoneNumberCompBean.getDefaultCountry())) {
            throw new ApplicationException("invalidCountryCode",new String[]{"defaultcountry",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        if(countriesList!=null && !countryCodes.containsAll(countriesList)) {
            throw new ApplicationException("invalidCountryCode",new String[]{"allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        // The default country must be one of the allowed countries, but only when both are set.
        if(phoneNumberCompBean.getDefaultCountry()!=null && countriesList!=null && !countriesList.contains(phoneNumberCompBean.getDefaultCountry())) {
            throw new ApplicationException("fieldValuesNotSupported",new String[]{"defaultcountry","allowedcountries",phoneNumberCompBean.getLabelName()}, fieldTree.getLine());
        }
        return phoneNumberCompBean;
    }
    /**
     * Validates a currency/number field. Zia attributes are delegated, and attributes restricted
     * for Zia fields are skipped without an error.
     */
    public NumberComponentBean validateCurrencyField(NumberComponentBean numCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        CommonTree fieldTree=numCompBean.getFormCompTree();
        FormBean formBean = numCompBean.getFormBean();
        // The display type is set to NUMBER only when the form does not already hold a component
        // with this label.
        if (!formBean.hasFormComponent(numCompBean.getLabelName())) {
        	numCompBean.setDisplayType("NUMBER");
        }
        loadInitialFieldAtr(fieldTree, numCompBean);
        // Computed before the loop, so attributes that come before the 408 child are also treated
        // as Zia.
        Boolean isZia =  fieldTree.getFirstChildWithType(408) != null ;
        // Default max length is 10. It is set before the loop, so a max-char property can replace
        // it.
        numCompBean.setMaxLength(10);
        for (int i=0;i<fieldTree.getChildCount();i++) {
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            CommonTree attrValTree=(CommonTree)fieldAttr.getChild(0);
            if(!isInitialFieldAttr(attrType)) {
            	if (attrType == 408) {
            		validateZiaAttribute(numCompBean, (CommonTree) fieldTree.getFirstChildWithType(408));
            	} else if(attrType == 49) {
            		// For Zia fields the currency child is ignored.
            		if (!isZia) {
            			String currencyStr = fieldAttr.getChild(0).getText();
                		numCompBean.setCurrencyType(ZCFormField.CurrencyTypes.fromScriptValue(currencyStr).getIntValue());
            		}
            	}
        		else if(isCommmonFieldAttr(attrType)){
            		validateCommonFields(fieldAttr, numCompBean);
            	} 
        		else if (attrType == 48) {
            		HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
            		String label=attributeEntity.get("LABEL").toString();
            		int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
            		Object value=attributeEntity.get("LABELCONTENT");
            		int lineNum=(int) attributeEntity.get("LINE_NUM");
            		AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
            		if (!isZia || !AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
	            		if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
	            			// An initial or default value accepts only these three content types.
	            			// Type 643 also switches the display to CURRENCY.
	            			if(contentLexerType!=642 && contentLexerType !=660 && contentLexerType !=643) {
	            				throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.STRING.getTypeAsString()),numCompBean.getLabelName()},fieldTree.getLine());
	            			}
	            			numCompBean.setInitialValue(value.toString());
	            			if(contentLexerType==643) {
	            				numCompBean.setDisplayType("CURRENCY");
	            			}
	            				
	            		}
	            		else if(field!=null && field.getDataType() != null){
	            			setFieldProperty(numCompBean,attributeEntity,field);
	                	}
	            		else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
	                        validateCommonFields(attributeEntity,numCompBean);
	                    }
	                    else if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
	                        validateMobileFields(attributeEntity,numCompBean);
	                    }
	                    else if(label.equals(AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel())) {
	                        if(contentLexerType!=642) {
	                            throw new ApplicationException("notSupportedValueForProp",new String[]{"decimal place",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BIGINT.getTypeAsString()),numCompBean.getLabelName()},lineNum);
	                        }
	                        // The value has already been checked as integer content. Zero is
	                        // allowed and negatives are refused. Setting decimal places also
	                        // switches the display to DECIMAL.
	                        int decimalLength=Integer.parseInt(value.toString());
	                        if(decimalLength<0){
	                            throw new ApplicationException("positiveValue", new String[]{label,numCompBean.getLabelName()}, fieldTree.getLine());
	                        }
	                        numCompBean.setDecimalLength(decimalLength);
	                        numCompBean.setDisplayType("DECIMAL");
	                    }
	                    else if(label.equals(AppSyntax.FIELD_PROPERTY.FORMAT.getLabel())) {
	                    	try {
	                    		numCompBean.setFormat(FormFieldPropertiesUtil.SeparatorFormats.getFormatTypeFromScriptValue(value.toString()));
	                    	}
	                    	catch (Exception e) {
	                    		SortedMap<Integer, String> validValues=FormFieldPropertiesUtil.SeparatorFormats.getSeparatorFormatScriptValueMap();
	                    		throw new ApplicationException("invalidFormatType", new String[] {"format",numCompBean.getLabelName(),"{"+StringUtils.join(validValues.values(), ',')+"}"}, lineNum);
	                    	}
	                    }
	                    else {
	                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,numCompBean.getLabelName()}, lineNum);
	                    }
	                    // Runs only when no branch above threw, and checks the max length held on
	                    // the bean after the property was applied. A value above 16 is an error
	                    // from the app IDE and is cut to 16 otherwise.
	                    if(label.equals(AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel())){
	                       if(numCompBean.getMaxLength()<0){
	                       	throw new ApplicationException("positiveValue", new String[]{label,numCompBean.getLabelName()}, fieldTree.getLine());
	                       }
	                       if(numCompBean.getMaxLength()>16){
	                       	if(((DelugeAppBean) formBean.getAppBean()).isFromAppIDE()){
	                           	throw new ApplicationException("invalidMaxChar", new String[]{numCompBean.getLabelName(),String.valueOf(16)}, fieldTree.getLine());
	                           }else{
	                           	numCompBean.setMaxLength(16);
	                           }
	                       }
	                    }
            		}
            	}
        		else {
        			throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{fieldAttr.getText(),numCompBean.getLabelName()}, fieldTree.getLine());
        		}
            }
        }
		return numCompBean;
	}

	/**
	 * Validates a decision box field. A default or initial value must be boolean content.
	 */
	public DecisionBoxComponentBean validateDecisionField(DecisionBoxComponentBean descCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		CommonTree fieldTree=descCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, descCompBean);
        for (int i=0;i<fieldTree.getChildCount();i++) {
            CommonTree fieldAttr=(CommonTree) fieldTree.getChild(i);
            int attrType=fieldAttr.getType();
            if(!isInitialFieldAttr(attrType)) {
            	if(isCommmonFieldAttr(attrType)){
                    validateCommonFields(fieldAttr, descCompBean);
                }else if(attrType==48) {
	                    HashMap<String,Object> attributeEntity=AppSyntax.convertAttributeTree(fieldAttr);
	                    String label=attributeEntity.get("LABEL").toString();
	                    int contentLexerType=(int)attributeEntity.get("CONTENTLEXERTYPE");
	                    Object value=attributeEntity.get("LABELCONTENT");
	                    int lineNum=(int) attributeEntity.get("LINE_NUM");
	                    AppSyntax.FIELD_PROPERTY field=AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
	                    if(label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())) {
	                        // A null value passes this check. String.valueOf gives "null", which
	                        // parseBoolean reads as false, so the box ends up unchecked.
	                        if(contentLexerType!=597 && value!=null) {
	                            throw new ApplicationException("notSupportedValueForProp",new String[]{"Initial",(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),descCompBean.getLabelName()},lineNum);
	                        }
	                        descCompBean.setIsChecked(Boolean.parseBoolean(String.valueOf(value)));
	                    }
	                    else if(field!=null && field.getDataType() != null && !label.equals(AppSyntax.FIELD_PROPERTY.DEFAULTVALUE.getLabel())){
	                    	setFieldProperty(descCompBean,attributeEntity,field);
	                    }
	                    else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
	                        validateCommonFields(attributeEntity,descCompBean);
	                    }
	                    else {
	                        throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,descCompBean.getLabelName()}, lineNum);
	                    }
                }
            }
        }
		return descCompBean;
	}
	
}
