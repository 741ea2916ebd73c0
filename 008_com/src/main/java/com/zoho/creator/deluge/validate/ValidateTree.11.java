package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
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
import com.zoho.creator.edit.form.bean.SelectComponentBean;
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
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
	public enum TreeType {
		FIELD, 
		REPORT_BASEFORM, VIEW;
	}

	public DelugeFormComponentBean validateField(
			CommonTree fieldTree, DelugeFormBean frmSymTable, boolean isCustomParsing, boolean isFromTemplate,
			Integer fieldColValue, boolean isFromDS, Integer fieldType) throws Exception {

		// symTable is cast to ApplicationBean here, so it must be set to an ApplicationBean before
		// any field is validated. On-premise or hybrid apps get the extra restrictions before any
		// bean is built.
		if (ZohoCreatorUtil.IS_ONPREMISE ||(((ApplicationBean) symTable).isHybridApp())) {
			ValidateOnpremise(fieldTree, TreeType.FIELD);
		}
		// Platform restrictions apply only to fields imported from a data source into a
		// platform-service app. A rejected field throws before the form is touched.
		if(((DelugeAppBean) frmSymTable.getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			ValidatePlatform(fieldTree,TreeType.FIELD);
		}
		if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())) {
			validateDevZone(fieldTree);
		}
		// A third-party form field with no type child (51) takes its type from the fieldType
		// argument, or -1 when that is null. Every other field reads its type from the tree.
		boolean requiresIntegrationFormFieldHandling = frmSymTable.getIsThirdPartyForm()
				&& fieldTree.getFirstChildWithType(51) == null;
		int fieldTypeAsInt = requiresIntegrationFormFieldHandling
				? (fieldType != null ? fieldType : -1)
				: getFieldTypeAsInt(fieldTree);
		String labelName = removeQuotes(fieldTree.getText());

		// Single-select types 12 and 29 that carry child 453 but not 529 are remapped to a type
		// through getOldPredictionFieldType. This happens only outside the app IDE, and each remap
		// is logged.
		if ((fieldTypeAsInt == 12
				|| fieldTypeAsInt == 29)
				&& fieldTree.getFirstChildWithType(453) != null
				&& fieldTree.getFirstChildWithType(529) == null && !((DelugeAppBean) frmSymTable.getAppBean()).isFromAppIDE()) {
			fieldTypeAsInt = getOldPredictionFieldType(fieldTree, fieldTypeAsInt);
			logger.log(Level.SEVERE, "OLD_PREDICTION_TYPECHANGE fieldName:{0}", new Object[] { labelName });
		}
		CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
		String exLabelName = labelName;
		// Child 156 renames the field. exLabelName keeps the name written in the tree, while the
		// bean is created and later replaced under the new name.
		if (newLinkNameTree != null) {
			labelName = removeQuotes(newLinkNameTree.getChild(0).getText());
		}
		// A field counts as existing only when updating and not custom parsing.
		boolean isExisting = isUpdate && !isCustomParsing;
		// Creating a Field Bean
		String displayName = labelName;
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(fieldTypeAsInt,
				labelName, displayName, frmSymTable, isExisting);
		if (requiresIntegrationFormFieldHandling && fieldType != null) {
			((DelugeFormComponentBean) frmCompBean).setDatasourceFieldType(fieldType);
		}
		// Display Name
		CommonTree displayNameTree = (CommonTree) fieldTree.getFirstChildWithType(111);
		if (displayNameTree != null) {
		frmCompBean.setDisplayName(displayNameTree.getChild(0).getText());
		} else {
		frmCompBean.setDisplayName(labelName);
		}
		// On update, type 12 is taken from the existing bean's type, so the type-change check
		// below sees no change for it.
		if (isUpdate && (fieldTypeAsInt == 12) && !isCustomParsing) {
			fieldTypeAsInt = frmCompBean.getComponentType();
		}
		boolean isAllowed = false;
		// A type change is checked only for an updating app, a form that is not third-party, a
		// target other than 37, and a type that differs from the bean's.
		if (fieldTypeAsInt != 37 && !frmSymTable.getIsThirdPartyForm()
				&& !frmCompBean.getComponentType().equals(fieldTypeAsInt)
				&& frmCompBean.getFormBean().getAppBean().isUpdate()) {
			// The target type must be listed in allowedFieldTypeChanges for the source type, or
			// the whole field is rejected.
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
			// The old type is read before conversion because convertBean returns the bean for the
			// new type. That bean then replaces the old one in the form.
			int oldComponentType = frmCompBean.getComponentType();
			frmCompBean = FieldPopulationUtil.convertBean(frmCompBean, fieldTypeAsInt);
			((FormBean) frmSymTable).replaceFormComponentBean(labelName, frmCompBean);
			frmCompBean.setOldComponentType(oldComponentType);
		}
		((DelugeFormComponentBean) frmCompBean).setFormCompTree(fieldTree);
		frmCompBean.setFormBean(frmSymTable);
		// byteValue keeps only the low 8 bits, so a column number above 127 wraps. For example,
		// 130 becomes -126.
		frmCompBean.setFieldColumn(fieldColValue.byteValue());
		frmCompBean.setExLabelName(exLabelName);
		// Pre fill field prop
		preFillFieldProperties(frmCompBean, fieldTypeAsInt);
		if (fieldTypeAsInt == 1) {
			// Text Field
			validateTextField((SingleLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 4) {
			// Email
			validateEmailField((EmailComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 5
				|| fieldTypeAsInt == 19
				|| fieldTypeAsInt == 7) { // Number
			validateNumberField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 10) {
			// Date Field
			validateDateField((DateComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 11) {
			// Time Field
			validateTimeField((TimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 22) {
			// DateTime Field
			validateDateTimeField((DateTimeComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 9) {
			// Decision Box
			validateDecisionField((DecisionBoxComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 12 
				|| fieldTypeAsInt == 29){
			// Single Select Component						
			validateSingleSelectComponent((RelatedFormComponentBean) frmCompBean,isFromTemplate,isFromDS);
			// Single-select validation can change the bean's type, so the type is re-read before
			// it is written back below.
			fieldTypeAsInt = frmCompBean.getComponentType();
		} else if (fieldTypeAsInt == 13) {
			validateMultiSelectComponent((RelatedFormComponentBean) frmCompBean,isCustomParsing,isFromTemplate,isFromDS);
		} else if (fieldTypeAsInt == 3) {
			validateMultiLineField((MultiLineComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 24) {
			validateRichTextField((RichTextComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 25) {
			// Type 25 gets a fresh bean, so the defaults set on the old bean are not carried over.
			// Only the name, tree, form and component id are copied.
			ExternalComponentBean externalCompBean = new ExternalComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			externalCompBean.setExLabelName(frmCompBean.getExLabelName());
			externalCompBean.setFormCompTree(fieldTree);
			externalCompBean.setFormBean(frmSymTable);
			validateExternalComponent(externalCompBean);
			externalCompBean.setFormComponentId(frmCompBean.getFormComponentId());
			frmCompBean = externalCompBean;
		} else if (fieldTypeAsInt == 37) {
			// Type 37 also gets a fresh bean, which is swapped in before validation runs. A
			// renamed link name marks it as an update.
			IntegrationComponentBean integCompBean = new IntegrationComponentBean(frmCompBean.getDisplayName(), frmCompBean.getLabelName());
			if(frmCompBean.getFormComponentId() != null) {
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
			validateIntegrationComponent(integCompBean);
		} else if (fieldTypeAsInt == 35) {
			validateSectionField((SectionComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 31) { // Auto
																		// Number
			validateAutoNumberField((AutoNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 33 || fieldTypeAsInt == 34) {
			// Composite Field
			validateCompositeFields((GroupComponentBean) frmCompBean, isExisting);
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
		} else if (fieldTypeAsInt == 138) {
			validateVideoField((VideoComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 137) {
			validateAudioField((AudioComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 18) {
			validateFileUploadField((FileUploadComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 6) {
			// Currency Field
			validateCurrencyField((NumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 39) {
			validateLinkField((LinkComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 8) {
			// Phone Field
			validatePhoneNumberField((PhoneNumberComponentBean) frmCompBean);
		} else if (fieldTypeAsInt == 30) {
			validateUsersField((SystemLookupComponentBean) frmCompBean,isCustomParsing);
			((DelugeFormComponentBean) frmCompBean).setIsUsersField(true);
			// Display type 101 marks a multi-select users field.
			if(((SystemLookupComponentBean)frmCompBean).getDisplayType().intValue() == 101){
				((DelugeFormComponentBean) frmCompBean).setIsMultiSelectUsersField(true);
			}
		} else if(fieldTypeAsInt == 42) {
			validateBarCodeField((BarCodeComponentBean) frmCompBean);
		} else if(fieldTypeAsInt == 41) {
			validateExternalSelectField((SelectComponentBean) frmCompBean);
		}
		else {
			// Common Field Properties
			for (int i = 0; i < fieldTree.getChildCount(); i++) {
				CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
				int attrType = fieldAttr.getType();
				if (!isInitialFieldAttr(attrType)) {
					if (attrType != 453) {									
						if (attrType == 50) {
							// getting the Field Property Attribute
							HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
							String label = attributeEntity.get("LABEL").toString();
							AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
							if (field == AppSyntax.FIELD_PROPERTY.DATASOURCE_FIELD) {
								Object value = attributeEntity.get("LABELCONTENT");
								String valueString = removeQuotesAndEscapeChars(value.toString());
								frmCompBean.setDataSourceFieldLinkName(valueString);
							} else if (label.equals(AppSyntax.FIELD_PROPERTY.INITIALVALUE.getLabel())
									|| label.equals(AppSyntax.FIELD_PROPERTY.PRIVATE.getLabel())) {
								// The initial value and private properties are ignored for these
								// types.
								continue;
							} else {
								// Personal-data and ePHI are rejected on a third-party form only
								// when set to true. A false value passes through.
								if ((label.equals(AppSyntax.FIELD_PROPERTY.PERSONALDATA.getLabel()) || label.equals(AppSyntax.FIELD_PROPERTY.EPHI.getLabel()))
										&& frmSymTable.getIsThirdPartyForm()) {
									int lineNum = (int) attributeEntity.get("LINE_NUM");
									boolean value = Boolean.parseBoolean(attributeEntity.get("LABELCONTENT").toString());
									if (value) {
										throw new ApplicationException("fieldPropNotSupportedTypes",
												new String[] { label, frmCompBean.getLabelName() }, lineNum);
									}
								}
								// A known property with a data type is set directly. Otherwise
								// only labels recognised as common field attributes are applied,
								// and any other label is dropped.
								if (field != null && field.getDataType() != null) {
									setFieldProperty(frmCompBean, attributeEntity, field);
								}
								else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
									validateCommonFields(attributeEntity,frmCompBean);
								}
							}
						}
					}
				}
			}
		}

		// The type is written after the branches because several of them may have changed it.
		frmCompBean.setComponentType(fieldTypeAsInt);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean) frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));

		CommonTree deleteTree = (CommonTree) fieldTree.getFirstChildWithType(412);
		if (deleteTree != null) {
			// means field deleted
			delugeFormCompBean.setDelete(true);
		}
		// A field is new when, on update, the form lacks its label name, or when, on create, the
		// bean is neither an update nor deleted.
		if ((isUpdate && !frmSymTable.hasFormComponent(delugeFormCompBean.getLabelName()))
				|| (!isUpdate && !delugeFormCompBean.getIsUpdate() && !delugeFormCompBean.isDelete())) {
			delugeFormCompBean.setAdd(true);
		}
		// an existing field with a Zia type is not lazy
		if (!delugeFormCompBean.isAdd() && delugeFormCompBean.getZiaType() != null) {
			delugeFormCompBean.setLazyComponent(false);
		}
		return delugeFormCompBean;
	}

	/**
	 * Form defaults: there are no add or edit titles, and IP encryption is off.
	 */
	public void preFillFormProperties(DelugeFormBean formBean) {
		formBean.setSuccessMsg("Data Added SuccessFully!");
		formBean.setEncryptIP(false);
		formBean.setFormAddTitle(null);
		formBean.setFormEditTitle(null);
	}

	/**
	 * Decimal, percent and currency checks use the bean's own type, while the select, users,
	 * multi-select and formula defaults use the parsed type. The two can differ after an allowed
	 * type change.
	 */
	public void preFillFieldProperties(FormComponentBean frmCompBean, int fieldTypeAsInt) {
		// predefine field properties
		frmCompBean.setIsEncrypted(false);
		frmCompBean.setDescriptionType(0);
		frmCompBean.setDescription("");
		// Auto number (31) keeps its uniqueness flag. Every other type starts as not unique.
		if(frmCompBean.getComponentType().intValue() != 31) {
			frmCompBean.setIsUnique(false);
		}
		if (frmCompBean.getComponentType().intValue() == 21) {
			((UrlComponentBean) frmCompBean).setTarget(1);
		}
		if ((frmCompBean.getComponentType().intValue() == 7)
				|| (frmCompBean.getComponentType().intValue() == 6) 
				|| (frmCompBean.getComponentType().intValue() == 19)) {
			((NumberComponentBean) frmCompBean).setDecimalLength(2);
		}
		else if (frmCompBean.getComponentType().intValue() == 5) {
			// Type 5 gets two decimals only when its type child reads DECIMAL, in any case.
			CommonTree fieldTree = ((NumberComponentBean) frmCompBean).getFormCompTree();
			if (fieldTree.getFirstChildWithType(51) != null) {
				if (fieldTree.getFirstChildWithType(51).getChild(0).getText().toUpperCase().equals("DECIMAL")) {
					((NumberComponentBean) frmCompBean).setDecimalLength(2);
				}
			}
		}
		if (fieldTypeAsInt == 12 || fieldTypeAsInt == 29
				|| fieldTypeAsInt == 13) {
			((RelatedFormComponentBean) frmCompBean).setIsAdvancedFieldSearch(false);
		}
		if (fieldTypeAsInt == 30) {
			SystemLookupComponentBean sysFormCompBean = (SystemLookupComponentBean) frmCompBean;
			sysFormCompBean.setSystemSelectType(1);
		}
		if(fieldTypeAsInt == 13) {
			CommonTree fieldTree = ((RelatedFormComponentBean) frmCompBean).getFormCompTree();
			if (fieldTree.getFirstChildWithType(51) != null) {
				// A multi-select shown as a grid, in any case, starts with sort type 1 and view
				// type 1.
				if(fieldTree.getFirstChildWithType(51).getChild(0).getText().toLowerCase().equals("grid")) {
					((RelatedFormComponentBean) frmCompBean).setSortType(1);
					((RelatedFormComponentBean) frmCompBean).setViewType(1);
				}
			}
		}
		if (fieldTypeAsInt == 15) {
			((ScriptComponentBean) frmCompBean).setFormulaFieldType(null);
		}
	}

	/**
	 * For a field, an AI child (453) or type 37 is refused. For a report base form, types 1 and 2
	 * need feature 610, and the error shown depends on the account kind. VIEW trees pass
	 * unchecked.
	 */
	public void ValidatePlatform(CommonTree tree, TreeType treeType) throws ApplicationException {
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(453);
			if(AIFieldCheck != null ){
				throw new ApplicationException("#platformImportRestriction");
			}
			if(fieldType == 37) {
				throw new ApplicationException("#platformImportRestriction");
			}
		}
		else if(treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
			// A report base form is expected to have an attribute child (54) holding a type
			// attribute (600).
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(600);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			if(reportBaseformType == 1 || reportBaseformType == 2) {
				if(!FeatureUtil.isFeatureEnabled(610)) {
					if(PlatformUtil.isC5DeveloperZoneAccount()) {
						throw new ApplicationException("#platformImportRestriction");
					}
					else {
						throw new ApplicationException("pivotPlatformImportRestriction",tree.getLine());
					}
					
				}
			}
		}
	}

	/**
	 * Developer-zone and extension accounts cannot use link fields of subtype "ar", in any case,
	 * or type 37 fields. A type-39 field is expected to have a type child (51).
	 */
	public void validateDevZone(CommonTree tree) throws ApplicationException {
		int fieldType = getFieldTypeAsInt(tree);
		if (fieldType == 39) {
			String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
			if (linkFieldType.toLowerCase().equals("ar")) {
				throw new ApplicationException("devZoneARFieldRestriction",tree.getLine());
			}
		} else if (fieldType == 37) {
			throw new ApplicationException("devZoneIntegFieldRestriction", tree.getLine());
		}
	}
}
