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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates parsed Deluge form and field trees.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	boolean isUpdate = false;

	public static enum TreeType {
		FIELD, REPORT_BASEFORM, VIEW
	}

	public void validateFormAttributes(HashMap<String, Object> attributeEntity, DelugeFormBean delugeFormBean)
			throws Exception {
		String label = attributeEntity.get("LABEL").toString().toUpperCase();
		((Integer) attributeEntity.get("CONTENTLEXERTYPE")).intValue();
		Object contentValue = attributeEntity.get("LABELCONTENT");
		int lineNum = (Integer) attributeEntity.get("LINE_NUM");
		AppSyntax.FORM_PROPERTY formProperty = AppSyntax.FORM_PROPERTY.getField(label.toLowerCase());
		String formLinkName = delugeFormBean.getFormLinkName();
		// Properties that declare a data type go through setFormProperty; only untyped ones reach
		// the alignment and record owner branches.
		if (formProperty != null && formProperty.getDataType() != null) {
			setFormProperty(delugeFormBean, attributeEntity, formProperty);
		} else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
			try {
				delugeFormBean
						.setLabelAlignment(ZCForm.FormAlignment.fromStringValue(contentValue.toString().toLowerCase()).getIntValue());
			} catch (IllegalArgumentException e) {
				// unsupported alignment value
				throw new ApplicationException("notSupportedValueForFormProp", new String[] { label, formProperty.getRegex(), formLinkName },
						lineNum);
			}
		} else if (label.equals(AppSyntax.FORM_PROPERTY.RECORDOWNER.getLabel())) {
			delugeFormBean.setRecordOwner(removeQuotes(contentValue.toString()));
		}
		// This chain is separate from the one above, so one label can match a branch in both.
		if (label.equals(AppSyntax.FORM_PROPERTY.STORE.getLabel())) {
			// Each STORE attribute flips the current stateless flag rather than setting it, so two
			// STORE attributes in one form cancel out.
			delugeFormBean.setIsStatelessForm(!delugeFormBean.isStatelessForm());
		} else if (AppSyntax.FORM_PROPERTY.DATASOURCE.getLabel().equals(label)) {
			String datasourceLinkName = contentValue.toString();
			DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
			// With no app id, the name is checked against the app bean's datasource map; a null
			// map accepts any name.
			if (appBean.getAppID() == null) {
				// no app yet: check against the datasources known to the app bean
				HashMap<String, ServiceModuleInfo> datasources = appBean.getDatasources();
				if (datasources != null && !datasources.containsKey(datasourceLinkName)) {
					throw new ApplicationException("integform.datasourcevalue", new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() },
							lineNum);
				}
			} else {
				// Once the app exists, the datasource must resolve through ZCDataSource by link
				// name.
				if (ZCDataSource.getInstance(datasourceLinkName) == null) {
					throw new ApplicationException("integform.datasourcevalue",
							new String[] { datasourceLinkName, delugeFormBean.getFormLinkName() }, lineNum);
				}
			}
			// Naming a datasource turns the form into a user-added third-party form without the
			// system section.
			delugeFormBean.setIsThirdPartyForm(true);
			delugeFormBean.setIsUserAdded(true);
			delugeFormBean.setSystemSectionComponent(false);
			delugeFormBean.setDataSourceLinkName(datasourceLinkName);
		}
	}

	/**
	 * Maps the script field type to a ComponentType value. The tree must hold a child of type 49
	 * with a first child, or a NullPointerException follows. For example, "radiobuttons" becomes
	 * "picklist", and "checkboxes" and "grid" both become "list".
	 */
	public static int getFieldTypeAsInt(CommonTree fieldTree) {
		String fieldType = fieldTree.getFirstChildWithType(49).getChild(0).getText();
		fieldType = fieldType.toLowerCase();
		if (fieldType.toLowerCase().equals("upload file")) {
			fieldType = "upload";
		} else if (fieldType.toLowerCase().equals("decimal")) {
			fieldType = "number";
		} else if (fieldType.toLowerCase().equals("radiobuttons")) {
			fieldType = "picklist";
		} else if (fieldType.toLowerCase().equals("checkboxes")) {
			fieldType = "list";
		} else if (fieldType.toLowerCase().equals("zohocrm") || fieldType.toLowerCase().equals("sdpod")) {
			fieldType = "external";
		} else if (fieldType.toLowerCase().equals("grid")) {
			fieldType = "list";
		} else if (fieldType.toLowerCase().equals("picklist")) {
			// Module and datasource attributes are found by substring search on the lowercased
			// tree text, not by walking the tree.
			String fieldTreeStr = fieldTree.toStringTree().toLowerCase();
			String datasourceLabel = AppSyntax.FIELD_PROPERTY.DATASOURCE.getLabel();
			if (fieldTreeStr.contains("label module") || fieldTreeStr.contains("label integmodule") ||
					fieldTreeStr.contains("label "+datasourceLabel.toLowerCase())) {
				// A picklist with a module but no service or datasource stays "users".
				fieldType = "users";
				CommonTree attrsTree = (CommonTree) fieldTree.getFirstChildWithType(52);
				String module = null, service = null, datasource=null;
				for (int index = 0; index < fieldTree.getChildCount(); index++) {
					CommonTree attrTree = (CommonTree) fieldTree.getChild(index);
					if (attrTree.getType() == 48) {
						String key = attrTree.getFirstChildWithType(208).getChild(0).getText();
						if ("module".equalsIgnoreCase(key) || "integmodule".equalsIgnoreCase(key)) {
							module = attrTree.getFirstChildWithType(209).getChild(0).getText();
						} else if("service".equalsIgnoreCase(key) || "integservice".equalsIgnoreCase(key)) {
							service = attrTree.getFirstChildWithType(209).getChild(0).getText();
						} else if(datasourceLabel.equalsIgnoreCase(key)) {
							datasource = attrTree.getFirstChildWithType(209).getChild(0).getText();
						}
						// The loop stops as soon as module and service are both seen, or a
						// datasource is seen. Module "users" with service "zohocrm" gives
						// "external"; any other pair gives "integration".
						if((service != null && module != null) || datasource !=null) {
							fieldType = "users".equalsIgnoreCase(module) && "zohocrm".equalsIgnoreCase(service) ? "external":"integration";
							break;
						}
					}
				}
			}
		} else if (ZCFormField.CurrencyTypes.hasScriptValue(fieldType.toUpperCase())) {
			fieldType = "currency";
		} else if (fieldType.toLowerCase().equals("name")) {
			fieldType = "name";
		} else if (fieldType.toLowerCase().equals("address")) {
			fieldType = "address";
		} else if (fieldType.toLowerCase().equals("list") && fieldTree.toStringTree().toLowerCase().contains("label module")) {
			fieldType = "users";
		}
		return ZCFormField.ComponentType.fromValue(fieldType.toLowerCase()).getIntValue();
	}

	/**
	 * Validates a field declaration tree and builds its component bean.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS) throws Exception {
		return validateField(fieldTree, frmSymTable, isCustomParsing, isFromTemplate, fieldColValue, isFromDS, null);
	}

	/**
	 * Validates a field declaration tree and builds its component bean.
	 * For integration form fields without a type, the given field type is used.
	 */
	public DelugeFormComponentBean validateField(CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception {
		// The on-premise and platform checks run before any bean is built, so a rejected tree
		// creates nothing.
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			ValidateOnpremise(fieldTree, TreeType.FIELD);
		}

		if (((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(fieldTree, TreeType.FIELD);
		}
		// Third-party fields may omit the type child. They then take the fieldType argument, or -1
		// when it is null.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm() && fieldTree.getFirstChildWithType(49) == null;
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling ? (fieldType != null ? fieldType : -1) : getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(142);
		// exLabelName keeps the name written in the tree, and labelName takes the new link name
		// when a child of type 142 is present.
		String exLabelName = labelName;
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// Only an update that is not custom parsing treats the field as existing.
		boolean isExisting = isUpdate && !isCustomParsing;
		String displayName = labelName;
		FormComponentBean frmCompBean = null;
		frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt, labelName, displayName, frmSymTable, isExisting);
		if (requiresIntegrationFormFieldHandling && (fieldType != null)) {
			((DelugeFormComponentBean) frmCompBean).setDatasourceFieldType(fieldType);
		}
		// displayName exist check
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(109);
		if (displayNameTree != null) {
			frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
			frmCompBean.setDisplayName(labelName);
		}
		// On such an update, a script type of 12 yields to the type the existing bean already has.
		if (isUpdate && fieldTypeAsInt == 12 && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		
		// A type change is checked only when the app is being updated, the form is not third-party
		// and the target type is not 37. Any change not listed for the source type stops the
		// parse.
		if(37 != (fieldTypeAsInt) && !frmSymTable.getIsThirdPartyForm() && !frmCompBean.getComponentType().equals(fieldTypeAsInt)
				&& frmCompBean.getFormBean().getAppBean().isUpdate()) {
			boolean isAllowed = false;
			for(Integer compType : FormConstants.allowedFieldTypeChanges.get(frmCompBean.getComponentType())) {
				if(compType.equals(fieldTypeAsInt)) {
					isAllowed = true;
					break;
				}
			}
			if(!isAllowed) {
				logger.log(Level.SEVERE, "FieldTypeChange is not allowed from sourceComp:{0} to destComp:{1} for field:{2} in form:{3} of app:{4}.", 
						new Object[] {frmCompBean.getComponentType(), fieldTypeAsInt, frmCompBean.getLabelName(), frmCompBean.getFormBean().getFormLinkName(), frmCompBean.getFormBean().getAppBean().getAppLinkName()});
				throw new ApplicationException("FieldType Change between source and target type is not supported.");
			}
			// The old type is read before conversion and stored on the converted bean, which
			// replaces the original in the form under labelName.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue keeps only the low 8 bits, so a column value of 300 is stored as 44.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		preFillFieldProperties(frmCompBean);
		if (fieldTypeAsInt == 1) {
			validateTextField((SingleLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 4) {
			validateEmailField((EmailComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 5 || fieldTypeAsInt == 19
				|| fieldTypeAsInt == 7) {
			validateNumberField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 10) {
			validateDateField((DateComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 11) {
			validateTimeField((TimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 22) {
			validateDateTimeField((DateTimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 9) {
			validateDecisionField((DecisionBoxComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29) {
			validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean, isFromTemplate, isFromDS);
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean, isCustomParsing, isFromTemplate, isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// External and integration fields get fresh beans. They copy the label, tree and form
			// from the generic bean and keep its component id.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean=externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());		
			if (frmCompBean.getFormComponentId() != null ) {
				integCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			}
			if (frmCompBean.isLinkNameChanged()) {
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
			// The integration bean is already assigned to frmCompBean, so validation works on the
			// bean that is returned.
			validateIntegrationComponent(integCompBean);
		} else if (fieldTypeAsInt == 14) {
			validatePlainTextField((PlainTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 15) {
			validateScriptComponent((ScriptComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 20) {
			validateImageField((ImageComponentBean) frmCompBean);
		} else if (36 == fieldTypeAsInt) {
			validateSignatureField((ImageComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 21) {
			validateURLField((UrlComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 138) {
			validateVideoField((VideoComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 137) {
			validateAudioField((AudioComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 18) {
			validateFileUploadField((FileUploadComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 6) {
			validateCurrencyField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 31) {
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
		} else if (fieldTypeAsInt == 8) {
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// A users field with display type 101 is also flagged as multi-select.
			if (((SystemLookupComponentBean) frmCompBean).getDisplayType().intValue() == 101) {
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else {
			// Types without a dedicated validator read their attributes here. Initial attributes
			// and type-408 children are skipped, and INITIALVALUE and PRIVATE are ignored.
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (isInitialFieldAttr(attrType)) {
					continue;
				} else if (attrType == 408) {
					continue;
				} else if (attrType == 48) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
					String label = attributeEntity.get("LABEL").toString();
					AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
					if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
						Object value = attributeEntity.get("LABELCONTENT");
						String valueString = removeQuotesAndEscapeChars(value.toString());
						frmCompBean.setDataSourceFieldLinkName(valueString);
					} else if (!label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel()) && !label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
						// personal data and ePHI cannot be enabled on fields of third party forms
						if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
								&& frmSymTable.getIsThirdPartyForm()) {
							int lineNum = (Integer) attributeEntity.get("LINE_NUM");
							boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
							// Personal data or ePHI set to false is accepted on third-party forms;
							// only true is rejected.
							if (value) {
								throw new ApplicationException("fieldPropNotSupportedTypes", new String[] { label, frmCompBean.getLabelName() }, lineNum);
							}
						}
						if (field != null && field.getDataType() != null) {
							setFieldProperty(frmCompBean, attributeEntity, field);
						} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
							validateCommonFields(attributeEntity, frmCompBean);
						}
					}
				}
			}
		}
		// The type is set last so that any change made by a validator above stays in place.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(370);
		if (deleteTree != null) {
			delugeFormCompBean.setDelete(true);
		}
		// A field is new on update when the form lacks its label. Outside update it is new unless
		// it is marked as an update or a delete.
		if (((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName())) || (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete()))) {
			delugeFormCompBean.setAdd(true);
		}
		// Existing components with a Zia type are always loaded eagerly.
		if(!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null){
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
	}
}
