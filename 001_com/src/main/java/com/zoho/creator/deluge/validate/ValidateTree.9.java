package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	Set<String> currencySymbols = new HashSet<String>();

	public void validateFormAttributes( HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean) throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer)attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties with a data type go through the generic setter. The STORE and DATASOURCE
		// checks below still run whatever branch is taken.
		if(formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp", new String[] {label, formProperty.getRegex(), formLinkName}, lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}

		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			// Each STORE attribute flips the stateless flag rather than setting it, so two STORE
			// attributes on one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else {
			if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
				String datasourceLinkName = contentValue.toString();
				DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
				// With no app id, the name is checked against the datasources declared on the app
				// bean. If that map is null, any name is accepted.
				if(appBean.getAppID() == null){
					HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
					if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
						throw new ApplicationException("integform.datasourcevalue", new String[]{datasourceLinkName, delugeFormBean.getFormLinkName()}, lineNum);
					}
				}
				else{
					// With an app id, the name must resolve to an existing data source instance.
					ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
					if (datasource == null) {
						throw new ApplicationException("integform.datasourcevalue", new String[]{datasourceLinkName, delugeFormBean.getFormLinkName()}, lineNum);
					}
				}
				// Reached only after the datasource name passed its check. The form is then
				// recorded as a user-added third-party form bound to that datasource.
				delugeFormBean.setIsThirdPartyForm(true);
				delugeFormBean.setFormCategory(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory());
				delugeFormBean.setSystemComponent(Boolean.FALSE);
				delugeFormBean.setIsUserAdded(true);
				delugeFormBean.setDataSourceLinkName(datasourceLinkName);
			}
		}
	}

	public int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(50).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.equals("upload file")) {
			fieldType = "upload";
		} else if (fieldType.equals("decimal")) {
			fieldType = "number";
		} else if (fieldType.equals("radiobuttons")) {
			fieldType = "picklist";
		} else if (fieldType.equals("checkboxes")) {
			fieldType = "list";
		} else if (fieldType.equals("zohocrm") || fieldType.equals("sdpod")) {
			fieldType = "external";
		} else if (fieldType.equals("grid")) {
			fieldType = "list";
		} else if (fieldType.equals("picklist")) {
			// This is a plain text match on the whole lowercased tree, so a module, integmodule or
			// datasource label anywhere under the field triggers it.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(53);
				String module = null;
				String service = null;
				String datasource = null;
				for (int index = 0; index < fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					if (attrTree.getType() == 49) {
						String key = attrTree.getFirstChildWithType(221).getChild(0).getText();
						if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						else if ("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						else if (datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(222).getChild(0).getText();
						}
						// Keep scanning until both service and module are known, or a datasource
						// is. The first attribute that completes the set decides the type. If none
						// does, the type stays "users".
						if (!(service != null && module != null || datasource != null)) {
							continue;
						}
						// Only a users module on the zohocrm service maps to "external". Every
						// other service/module pair, or any datasource, maps to "integration".
						if ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service)) {
							fieldType = "external";
						}
						else {
							fieldType = "integration";
						}
						break;
					}
				}
			}
		} else if (fieldType.equals("name")) {
			fieldType = "name";
		} else if (fieldType.equals("address")) {
			fieldType = "address";
		} else if (fieldType.equals("list")) {
			if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		} else if (fieldType.equals("ar")) {
			fieldType = "linkfield";
		} else if (isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}

		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}

	int getOldPredictionFieldType(CommonTree fieldTree, int fieldTypeAsInt) {
		CommonTree ziaDefinitionTree = (CommonTree) fieldTree.getFirstChildWithType(449);
		for (int i = 0; i < ziaDefinitionTree.getChildCount(); i++) {
			CommonTree attributeTree = (CommonTree) ziaDefinitionTree.getChild(i);
			if (attributeTree.getType() != 49) {
				continue;
			}
			Map<String, Object> attributeMap = AppSyntax.convertAttributeTree((CommonTree) ziaDefinitionTree.getChild(i));
			// The first ZIA_TYPE attribute decides. Only a ZIA type of 1 overrides the field type.
			if (AppSyntax.ZIA_PROPERTIES.ZIA_TYPE.getLabel().equalsIgnoreCase((String) attributeMap.get("LABEL"))) {
				AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(((CommonTree) attributeMap.get("LABELCONTENT")).getText());
				if (ziaType.getType() == 1) {
					return 1;
				} else {
					return fieldTypeAsInt;
				}
			}
		}
		return fieldTypeAsInt;
	}
	
	public boolean isCurrencyFieldType(String fieldType) {
		// The currency key set is loaded on first use and then reused by later calls on this
		// instance.
		if(currencySymbols.isEmpty()){
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		// "SDD" is mapped to the Sudanese pound script value before the lookup.
		if (fieldType.equals("SDD")) {
			fieldType = ZCDBFormField.CurrencyTypes.SUDANESE_POUND.getScriptValue();
		}
		return currencySymbols.contains(fieldType);
	}

	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
			// Delegates with null as the extra final argument.
			return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

}
