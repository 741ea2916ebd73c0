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
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree
{
	SymbolTable symTable = null;
	
	Set<String> currencySymbols = new HashSet<String>();
	
	/**
	 * Reads LABEL, LINE_NUM and LABELCONTENT from the attribute map. The label is upper-cased for
	 * the label comparisons below and lower-cased for the FORM_PROPERTY lookup.
	 */
	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer)attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties with a declared data type are handled generically. Only properties without
		// one fall through to the alignment and record-owner branches.
		if (formProperty != null && formProperty.getDataType() != null) {
			this.setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			}
			catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, formProperty.getRegex(), formLinkName }, lineNum);
			}
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This is a separate chain, so it runs even when a branch above matched. Each STORE
		// attribute flips the stateless flag, so two STORE entries leave it unchanged.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			if (PlatformUtil.isC6DeveloperZoneAccount()) {
				throw new ApplicationException("devZoneIntegFormRestriction", lineNum);
			}
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
			// Without an app ID, the link name is checked against the bean's own data sources. A
			// null map skips that check.
			if (appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDataSources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			else {
				// This path relies on symTable being an ApplicationBean. Hybrid apps are rejected
				// before the data source is looked up.
				if (((ApplicationBean)this.symTable).isHybridApp()) {
					throw new ApplicationException("hybridUnsupportedComponents", lineNum);
				}
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// The form is marked third-party only after the data source has passed validation.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
			delugeFormBean.setSystemComponent(Boolean.FALSE);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}
	
	public int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.equals("upload file")) {
			fieldType = "upload";
		}
		else if (fieldType.equals("decimal")) {
			fieldType = "number";
		}
		else if (fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		}
		else if (fieldType.equals("checkboxes")) {
			fieldType = "list";
		}
		else if (!fieldType.equals("zohocrm") && !fieldType.equals("sdpod")) {
			if (fieldType.equals("grid")) {
				fieldType = "list";
			}
			else if (fieldType.equals("picklist")) {
				String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
				String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
				// Matches on the lower-cased tree text, so any attribute labelled module,
				// integmodule or the data source label turns the picklist into "users" first.
				if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label " + datasourceLabel.toLowerCase())) {
					fieldType = "users";
					CommonTree attrsTree = (CommonTree)fieldTree.getFirstChildWithType(54);
					String module = null;
					String service = null;
					String datasource = null;
					for (int index = 0; index < fieldTree.getChildCount(); ++index) {
						CommonTree attrTree = (CommonTree)fieldTree.getChild(index);
						if (attrTree.getType() == 50) {
							String key = attrTree.getFirstChildWithType(222).getChild(0).getText();
							if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
								module = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							else if ("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
								service = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							else if (datasourceLabel.equalsIgnoreCase(key)) {
								datasource = attrTree.getFirstChildWithType(223).getChild(0).getText();
							}
							// Checked after every attribute, so the first attribute that completes
							// a module/service pair or supplies a data source decides. A data
							// source seen before users/zohocrm gives "integration".
							if ((service != null && module != null) || datasource != null) {
								fieldType = ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) ? "external" : "integration";
								break;
							}
						}
					}
				}
			}
			else if (fieldType.equals("name")) {
				fieldType = "name";
			}
			else if (fieldType.equals("address")) {
				fieldType = "address";
			}
			else if (fieldType.equals("list")) {
				if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
					fieldType = "users";
				}
			}
			else if (fieldType.equals("ar")) {
				fieldType = "linkfield";
			}
			else if (this.isCurrencyFieldType(fieldType.toUpperCase())) {
				fieldType = "currency";
			}
			else if (fieldType.equals("qrcode")) {
				fieldType = "barcode";
			}
		}
		else {
			fieldType = "external";
		}
		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}
	
	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree = (CommonTree)fieldTree.getFirstChildWithType(480);
		// Only the first ZIA_TYPE attribute counts. Without one, the given field type is returned
		// unchanged.
		for (int i = 0; i < ziaDefinitionTree.getChildCount(); ++i) {
			CommonTree attributeTree = (CommonTree)ziaDefinitionTree.getChild(i);
			if (attributeTree.getType() == 50) {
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
	
	public boolean isCurrencyFieldType(String fieldType) {
		// Loaded on first use from the script currency map's key set.
		if (this.currencySymbols.isEmpty()) {
			this.currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// "SDD" is rewritten to the Sudanese pound script value, so it matches that entry.
		if (fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return this.currencySymbols.contains(fieldType);
	}
	
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
		// Passes null for the extra final argument.
		return this.validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}
	
}
