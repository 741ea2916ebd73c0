package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed field and form trees and builds the matching component beans. An instance keeps
 * state in isUpdate and the lazily filled currency set, so its results depend on how it was set
 * up.
 */
public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	public static enum TreeType {
		FIELD, REPORT_BASEFORM, VIEW
	};

	/**
	 * When true, a field may already exist, so the stored type and the symbol table decide type
	 * changes and the add flag.
	 */
	boolean isUpdate = false;

	/**
	 * Empty until isCurrencyFieldType first fills it from the script currency map.
	 */
	Set<String> currencySymbols = new HashSet<>();

	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing,
			boolean isFromTemplate, Integer fieldColValue, boolean isFromDS) throws Exception {
				// Passing null means a third-party form field without a type node resolves to type
				// -1.
				return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS,
						null);
	}
	
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing,
			boolean isFromTemplate, Integer fieldColValue, boolean isFromDS,Integer fieldType) throws Exception {

		if (ZohoCreatorUtil.IS_ONPREMISE)
			this.ValidateOnpremise(fieldTree, TreeType.FIELD);
		if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM
				&& isFromDS) {
			this.ValidatePlatform(fieldTree, TreeType.FIELD);
		}

		// 50: field type node
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm()
				&& fieldTree.getFirstChildWithType(50) == null;
		/*
		 * Integration form fields without a type node take their component type
		 * from the caller.
		 */
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? (fieldType != null ? fieldType : -1) : getFieldTypeAsInt(
				fieldTree);
		// exLabelName keeps the name as written in the script, even when a new link name node
		// renames the field.
		String labelName = removeQuotes(fieldTree.getText());
		// 154: new link name node
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(154);
		String exLabelName = labelName;
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// Only an update that is not custom parsing looks the bean up as an existing component.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		if(requiresIntegrationFormFieldHandling && fieldType!=null) {
			((DelugeFormComponentBean)frmCompBean).setDatasourceFieldType(fieldType);
		}
		// 110: display name node
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(110);
		if (displayNameTree != null) {
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
			frmCompBean.setDisplayName(labelName);
		}
		// On update, a field declared as type 12 takes its stored type, so it never trips the
		// type-change check below.
		if (isUpdate && fieldTypeAsInt == 12 && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}

		 // The type-change check is skipped for type 37, for third-party forms, and when the app
		 // is not being updated.
		 if (fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm() &&
		 !frmCompBean.getComponentType().equals(fieldTypeAsInt) && frmCompBean.getFormBean().getAppBean().isUpdate()) {
			boolean isAllowed = false;
			for (Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType())) {
				if (compType.equals(fieldTypeAsInt)) {
					isAllowed = true;
					break;
				}
			}
			if (!isAllowed) {
				logger.log(Level.SEVERE,
						"FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.",
						new Object[] { frmCompBean.getComponentType(), fieldTypeAsInt, frmCompBean.getLabelName(),
								frmCompBean.getFormBean().getFormLinkName(),
								frmCompBean.getFormBean().getAppBean().getAppLinkName() });
				throw new ApplicationException("FieldType Change between source and target type is not supported.");
			}
			// Read the old type before convertBean, because the converted bean replaces this one.
			// The symbol table entry under labelName is swapped too, so later lookups see the new
			// bean.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}  
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue narrows the column, so fieldColValue must be non-null and must fit in a byte.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		// Runs before the type-specific validator, so the validator sees the prefilled properties.
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);

		if (fieldTypeAsInt == 1) {
			validateTextField((SingleLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 4) {
			validateEmailField((EmailComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 5 || fieldTypeAsInt == 19 || fieldTypeAsInt == 7) {
			validateNumberField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 10) {
			validateDateField((DateComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 11) {
			validateTimeField((TimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 22) {
			validateDateTimeField((DateTimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 9) {
			validateDecisionField((DecisionBoxComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 12
				|| fieldTypeAsInt == 29) {
			validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean, isFromTemplate, isFromDS);
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate,
					isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// The external bean copies only the names, tree, form and id from the generic bean.
			// Other properties on the generic bean are dropped.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(),
					frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean = externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			// Unlike the external branch, this bean replaces frmCompBean before its validator
			// runs.
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(),
					frmCompBean.getLabelName());
			if (frmCompBean.getFormComponentId() != null) {
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			// A renamed link name is carried over as an update of the integration component.
			if(frmCompBean.isLinkNameChanged()) {
				integCompBean.setIsUpdate(true);
				integCompBean.setLinkNameChanged(true);
			}
			integCompBean.setExLabelName(frmCompBean.getExLabelName());
			integCompBean.setFormCompTree(fieldTree);
			integCompBean.setIsIntegrationComponent(true);
			integCompBean.setFormBean(frmSymTable);
			integCompBean.setFromDS(true);
			integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			integCompBean.setLazyComponent(true);
			frmCompBean = integCompBean;
			validateIntegrationComponent(integCompBean);
		} else if (fieldTypeAsInt == 14) {
			validatePlainTextField((PlainTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 15) {
			validateScriptComponent((ScriptComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 20) {
			validateImageField((ImageComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 36) {
			validateSignatureField((ImageComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 21) {
			validateURLField((UrlComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 138){
			validateVideoField((VideoComponentBean) frmCompBean);
		}
		else if(fieldTypeAsInt == 137){
			validateAudioField((AudioComponentBean) frmCompBean);
		}
		else if (fieldTypeAsInt == 18) {
			validateFileUploadField((FileUploadComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 6) {
			validateCurrencyField((NumberComponentBean) frmCompBean);
		}
		 else if (fieldTypeAsInt == 31) {
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
		} else if (fieldTypeAsInt == 8) {
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// Display type 101 marks the users field as multi-select.
			if (((SystemLookupComponentBean) frmCompBean).getDisplayType().intValue() == 101) {
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 39) {
			validateLinkField((LinkComponentBean) frmCompBean);
		} else {
			// Types without a dedicated validator read their attribute children here. Initial
			// attributes and nodes of type 448 are skipped.
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (isInitialFieldAttr(attrType) || attrType == 448) {
					continue;
				}
				// 49: field attribute node
				if (attrType == 49) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if(field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD){
						Object value = attributeEntity.get("LABELCONTENT");
						// The datasource field link name is stored without surrounding quotes and
						// escape characters.
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);
					}
					else {
						// Initial value and private are not applied in this loop.
						if(!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
							// On a third-party form, personal data or ePHI set to true is rejected
							// with its line number. Setting them to false is accepted.
							if((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel())) && frmSymTable.getIsThirdPartyForm()) {
								int lineNum = (int) attributeEntity.get("LINE_NUM");
							    boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
								if(value) {
									throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, frmCompBean.getLabelName()}, lineNum);
								}
							}
							// Typed properties go through setFieldProperty, then common
							// attributes. Any other label is ignored.
							if (field != null && field.getDataType() != null) {
								setFieldProperty(frmCompBean, attributeEntity, field);
							} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
								validateCommonFields(attributeEntity, frmCompBean);
							}
						}
					}

				}
			}
		}
		// This is the final type of the bean, and it overrides any type set during validation
		// unless fieldTypeAsInt was updated.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));

		// 407: delete node
		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(407);
		if (deleteTree != null) {
			delugeFormCompBean.setDelete(true);
		}
		// During an update, a field missing from the symbol table is new. Otherwise, a field is
		// new unless it is marked as an update or a delete.
		if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
				|| (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete())) {
			delugeFormCompBean.setAdd(true);
		}
		if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
			// existing field with a zia type is not loaded lazily
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	/**
	 * These defaults apply before form attributes are read, and the titles start unset.
	 */
	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}

	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean)
			throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		int type = (int) attributeEntity.get("CONTENTLEXERTYPE");
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (int) attributeEntity.get("LINE_NUM");
		// The label is upper-cased for the comparisons below and lower-cased for the property
		// lookup.
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		if (formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		}
		else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean.setLabelAlignment(ZCDBForm.FormAlignment
						.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				throw new ApplicationException("notSupportedValueForFormProp",
						new String[] { label, formProperty.getRegex(), formLinkName }, lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This is a separate check from the chain above. Each store attribute flips the stateless
		// flag instead of setting it, so two of them cancel out.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		}
		else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
			// An app without an ID is checked against its own declared datasources, and a null map
			// skips the check. An app with an ID is checked with a global datasource lookup.
			if (appBean.getAppID() == null) {
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			} else {
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// A datasource makes the form a user-added third-party form with no system section.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setSystemSectionComponent(false);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	/**
	 * Maps the script type name to a ComponentType value. The type node (50) must exist and have a
	 * child. For example, "Decimal" becomes "number", and "RadioButtons" becomes "picklist".
	 */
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
			//Handled ZohoCRM and sdpod
			fieldType = "external";
		} else if (fieldType.equals("grid")) {
			fieldType = "list";
		} else if (fieldType.equals("picklist")) {
			// A picklist whose tree mentions module, integmodule or the datasource label is a
			// users field by default. It becomes external only for module "users" with service
			// "zohocrm", and integration for any other complete pair or for a datasource.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") || fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(53);
				String module = null;
				String service = null;
				String datasource = null;
				for (int index = 0; index<fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					// 49: field attribute, 220: attribute key, 221: attribute value
					if(attrTree.getType() == 49) {
						String key = attrTree.getFirstChildWithType(220)
								.getChild(0).getText();
						if("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(221).getChild(0)
									.getText();
						}
						// Checked after every attribute, so a datasource seen before the
						// module/service pair wins and resolves to integration. If no pair or
						// datasource is found, the type stays "users".
						if((service!=null && module!=null) || datasource!=null) {
							fieldType = ("users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service))?"external":"integration"; 
							break;
						}
					}
				}
			}
		} else if (fieldType.equals("name")) {
			fieldType = "name";
		} else if (fieldType.equals("address")) {
			fieldType = "address";
		} else if (fieldType.equals("list")) {
			// Unlike picklist, a list that mentions a module always becomes users.
			if (fieldTree.toStringTree().toLowerCase().contains("label module")) {
				fieldType = "users";
			}
		} else if (fieldType.equals("ar")) {
			fieldType = "linkfield";
		} else if(isCurrencyFieldType(fieldType.toUpperCase())) {
			fieldType = "currency";
		}

		return ZCDBFormField.ComponentType.fromValue(fieldType).getIntValue();
	}

	public boolean isCurrencyFieldType(String fieldType) {
		// Loaded on first use. If the map has no keys, it is looked up again on every call.
		if(currencySymbols.isEmpty()) {
			currencySymbols = ZCDBFormField.CurrencyTypes.getScriptCurrencyMap().keySet();
		}
		return currencySymbols.contains(fieldType);
	}
}
