package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree
{
	SymbolTable symTable = null;
	
	public void validateFormAttributes(HashMap<String,Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception
	{
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		int labelType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
		
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties that declare a data type go through the generic setter; only typeless ones
		// reach the specific branches below.
		if(formProperty != null && formProperty.getDataType() != null)
		{
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else
		if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				// The value is lowercased before lookup; an unknown alignment throws
				// IllegalArgumentException, which is rethrown as an ApplicationException carrying
				// the script line.
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[]{label,formProperty.getRegex(),formLinkName}, lineNum);
			}
			
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));			
		}
		
		if(label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel()))
		{
			// Each STORE attribute flips the stateless flag rather than setting it, so two STORE
			// lines in one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName=contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
			// Without an app ID the name is checked against the app bean's own datasource map; a
			// null map skips the check entirely.
			if(appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if(datasources!=null && !datasources.containsKey(datasourceLinkName)) {
					ApplicationException appExc = new ApplicationException("integform.datasourcevalue",new String[]{datasourceLinkName, delugeFormBean.getFormLinkName() },lineNum);
					throw appExc;				
				}
			}
			else {
				// Here symTable must be an ApplicationBean, or the cast fails. Hybrid apps are
				// rejected before any datasource lookup.
				ApplicationBean appBea = (ApplicationBean)symTable;
				if(appBea.isHybridApp()) {
					ApplicationException appExc = new ApplicationException("hybridUnsupportedComponents",lineNum);
					throw appExc;
				}
				ZCDataSource dataSource = ZCDataSource.getInstance(datasourceLinkName);
				if(dataSource == null) {
					ApplicationException appExc = new ApplicationException("integform.datasourcevalue",new String[]{datasourceLinkName, delugeFormBean.getFormLinkName() },lineNum);
					throw appExc;
				}
			}
			// These flags are set only after the datasource has passed validation.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
			delugeFormBean.setSystemComponent(Boolean.FALSE);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	public int getFieldTypeAsInt(CommonTree fieldTree) 
	{
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		
		fieldType = fieldType.toLowerCase();
		if(fieldType.equals("upload file")) {
			fieldType = "upload";
		}
		else if(fieldType.equals("decimal")) {
			fieldType = "number";
		}
		else if(fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		}
		else if(fieldType.equals("checkboxes")) {
			fieldType = "list";
		}
		else if(fieldType.equals("zohocrm") || fieldType.equals("sdpod")) {
			fieldType = "external";
		}
		else if(fieldType.equals("grid")) {
			fieldType = "list";
		}
		else 
		if(fieldType.equals("picklist")) {
			String fieldTreeStr= fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			// The match is a substring search over the whole lowercased tree, so any module,
			// integmodule or datasource label turns a picklist into users before it is refined
			// below.
			if(fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
			
				CommonTree attrsTree = (CommonTree)fieldTree.getFirstChildWithType(54);
				String module = null, service = null, datasource = null;
				for(int index=0;index<fieldTree.getChildCount();index++) {
					CommonTree attrTree = (CommonTree)fieldTree.getChild(index);
					if(attrTree.getType() == 50) {
						String key = attrTree.getFirstChildWithType(222).getChild(0).getText();
						if("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(223).getChild(0).getText();
						}
						// The loop stops at the first complete service+module pair or at the first
						// datasource. Only users with zohocrm maps to external; anything else,
						// including a datasource seen first, maps to integration.
						if((service != null &&  module != null) || datasource!=null) {
							if("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) {
								fieldType = "external";
							}
							else {
								fieldType = "integration";
							}
							break;
						}		
					}		
				}
		
			}
		}
		else if(fieldType.equals("name")) {
			fieldType = "name";
		}
		else if(fieldType.equals("address")) {
			fieldType = "address";
		}
		else if(fieldType.equals("list")) {
			if(fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		}
		else if(fieldType.equals("ar")) {
			fieldType = "linkfield";
		}
		else if(isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}
		else if (fieldType.equals("qrcode")) {
			fieldType = "barcode";
		}
		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}
		
	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree=(CommonTree) fieldTree.getFirstChildWithType(453);
		// Only the first ZIA_TYPE attribute decides; a zia type whose type is 1 forces 1, anything
		// else keeps the given field type.
		for(int i=0;i<ziaDefinitionTree.getChildCount();i++) {
			CommonTree attributeTree = (CommonTree)ziaDefinitionTree.getChild(i);
			if(attributeTree.getType() == 50) {
				Map<String, Object> attributeMap = AppSyntax.convertAttributeTree((CommonTree)ziaDefinitionTree.getChild(i));
				if (AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel().equalsIgnoreCase((String)attributeMap.get("LABEL"))) {
					if (AppSyntax.ZIA_TYPES.getZiaType(((CommonTree)attributeMap.get("LABELCONTENT")).getText()).getType() == 1) {
						return 1;
					}
					
					return fieldTypeAsInt;
				} 
			}
		}
		return fieldTypeAsInt;
	}
	
	Set<String> currencySymbols = new HashSet<>();
	public boolean isCurrencyFieldType(String fieldType) {
		// The keys load on the first call; if the map were empty, they would be reloaded on every
		// call.
		if(currencySymbols.isEmpty()) {
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// SDD is looked up under the Sudanese pound script value instead.
		if(fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return currencySymbols.contains(fieldType);
	}
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue,boolean isFromDS) throws Exception
	{
		// Passes null for the extra final argument.
		return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}
}
