package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.lang.reflect.InvocationTargetException;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	/**
	 * Rejects a choice that differs from an earlier one only by case, surrounding spaces or
	 * accents. Exact repeats are skipped without error, so "Red" twice passes, but "Red" followed
	 * by " red " or "Café" followed by "cafe" throws.
	 */
	private void validateDuplicateChoices(CommonTree attrTree,FormComponentBean formCompBean,String[] choices){
		//Set of choices already seen, compared exactly
		Set choiceSet = new HashSet(choices.length);
		//Set of normalized set for removing accent validation
		Set normalizedChoiceSet = new HashSet(choices.length);
		for(int i=0;i < choices.length;i++) {
			String choice = choices[i];
			
			// Exact repeats are dropped here, so only the first copy of a string is checked
			// against the normalized set.
			if(!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				// NFD splits an accented letter into its base letter plus combining marks, and
				// removing \p{M} drops those marks. For example " Été " becomes "ete".
				String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				//For normalized validation
				if(normalizedChoiceSet.contains(normalizedChoice)) {
					// The cast is reached only when the component type is 39; that case gets its
					// own error key.
					if(formCompBean.getComponentType() == 39 && ((LinkComponentBean)formCompBean).getLinkFieldType() == 4) {
						throw new ApplicationException(
								"duplicateARSet",
								new String[]{formCompBean.getLabelName(),choice},attrTree.getLine());
					}
					throw new ApplicationException(
							"duplicateChoiceValue",
							new String[]{formCompBean.getLabelName(),choice},attrTree.getLine());
				}
				else {
					normalizedChoiceSet.add(normalizedChoice);
				}
			}
		}
	}
	private void updateSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean){
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			relFormCompBean.setSelectType(6);
		}
		// A node with no children yields null here, so this path expects at least one value. The
		// initial-values method below guards against that case.
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		for (int i=0;i<values.size();i++) {
			choices[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
		}
		// The duplicate check runs only for type 29-excluded, non-lookup, non-subform fields, and
		// only when the feature check passes. Otherwise options are stored as given, repeats
		// included.
		if(relFormCompBean.getComponentType() != 29 && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()) {
			if(FeatureUtil.isFeatureEnabled(305)) {
				validateDuplicateChoices(attrTree, relFormCompBean, choices);
			}
		}
		relFormCompBean.setOptions(choices);
	}
	private static void updateInitialSelectOptions(CommonTree attrTree,RelatedFormComponentBean relFormCompBean){
		List<CommonTree> values = attrTree.getChildren();
		if(values != null){
			String[] initVal = new String[values.size()];
			for (int i=0;i<values.size();i++) {
				initVal[i] = removeQuotesAndEscapedSpecialCharacter((values.get(i)).getText());
			}
			// Values are joined in tree order with the literal separator, so ["a","b"] becomes
			// "aZC_SEPb". With no children nothing is set.
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}
	
	private void updateLookupDetails(CommonTree attrTree,RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}
	private void updateLookupDetails(CommonTree attrTree,RelatedFormComponentBean relFormCompBean,boolean validateLookupAttr) {
		relFormCompBean.setIsLookup(true);
	
		//Condition ( ownerName . applinkname . formname.field ) or ( formInput.staticFilter.field )
		CommonTree valTree = (CommonTree)attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// The old reference is captured before it is overwritten, so the check at the end compares
		// old against new.
		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();
		if(valTreeType == 188) {
			CommonTree lookupDet  = (CommonTree)valTree.getChild(0);
			// With two children the node is the app, and its children are the form and the field.
			// Otherwise the node is the form and the app is left unchanged.
			if(lookupDet.getChildCount() == 2) {
				relFormCompBean.setReferenceApplication(lookupDet.getText()); //AppName
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText()); //FormName
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText()); //Field
			} else{
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)) {
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText()); //FormName
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText()); //Field
			} 

		} else if(valTreeType == 25) {
			CommonTree appTree = (CommonTree)valTree.getChild(0);
			if(appTree.getChildCount() > 0) {
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText()); //AppName
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText()); //FormName
			} else {	
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText()); //input
			}	

			//staticFilter block
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			//Self Field
			relFormCompBean.setReferenceField(valTree.getChild(2).getText()); //Field
			// With more than three children, child 2 is the app and child 3 the field. This
			// overrides the field set just above.
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText()); //AppName
				relFormCompBean.setReferenceField(valTree.getChild(3).getText()); //Field
			}
			// A lookup carrying a criteria tree is made lazy except in update mode.
			if(relFormCompBean.getCriteriaTree() != null && !isUpdate) {
				relFormCompBean.setLazyComponent(true);
			}
		} else {
			if(valTreeType != 25) {
				relFormCompBean.setReferenceApplication(valTree.getText()); //AppName
				valTree = (CommonTree)valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText()); //FormName
			//staticFilter block
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));

			relFormCompBean.setReferenceField(valTree.getChild(1).getText()); //Field
		}
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// A lookup not already lazy becomes lazy when its form is absent from the symbol table or
		// isSelfLookupComponent is true.
		if(!relFormCompBean.isLazyComponent()) {
			if(!(symTable.hasForm(referenceFormLinkName) && !(isSelfLookupComponent(relFormCompBean)))) {
				relFormCompBean.setLazyComponent(true);
			}
		}
		if(validateLookupAttr) {
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			// Underscores are turned into hyphens on both sides, so "my_app" and "my-app" count as
			// equal. Form and field are compared exactly, and two nulls are equal.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only components that are not newly added are blocked from changing their reference.
			if(!relFormCompBean.isAdd() && ((!StringUtils.equals(refAppLinkName, currRefAppLinkName)) || (!StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm())) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[]{refAppLinkName,refFormLinkName,refFormField,currRefAppLinkName,relFormCompBean.getReferenceForm(),relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}
	private void validateLookupValuesAttrConfig(CommonTree attrTree,RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			// Falls back to the app of refNView when no reference app is named. If either name
			// stays blank, the environment remap is skipped.
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		if(StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			if(refAppLinkName.contains("_")) {
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// A development app pointing at a production app is redirected to the development
			// counterpart of that app.
			if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null && !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())) {
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName",ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}
			}
		}
		// This runs after the remap, so it sees the final reference.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException(
					"notSupportedStatelessFields",
					new String[]{formCompBean.getLabelName(),"SelfLookup"},attrTree.getLine());
		}

		if(((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isOtherAppLookupReference(formCompBean)) {
			throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService",attrTree.getLine());
		}
	}
	private void validateLookupDetails(CommonTree attrTree,RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		int attrType = attrTree.getType();
		// Type 512 sets the reference, 491 the display format, 142 new-entry options and 49 a
		// generic property. Other types are ignored.
		if (attrType == 512) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else if(attrType == 491) {
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0));
			if(!formCompBean.isIntegrationField() && !(formCompBean.getFormBean().getAppBean().getIsRestoreApp()) && !((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isFromAppIDE()) {
				// At most 4 display fields are allowed; nodes of type 753 are not counted. The
				// check is skipped for integration fields, restored apps and IDE apps.
				int numofDispFields = 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if(nextNode.getType() != 753) {
						numofDispFields += 1;
					}
				}
				if(numofDispFields > 4) {
					throw new ApplicationException(
							"maxLookupDisplayFieldsExceeded",
							new String[]{formCompBean.getLabelName(),formCompBean.getFormBean().getFormLinkName()},attrTree.getLine());
				}
			}
		} else if(attrType == 142) {
			// Boolean.valueOf is true only for "true" in any case; any other text gives false.
			boolean isNewEntry = Boolean.valueOf(attrTree.getChild(0).getText());
			formCompBean.setIsNewEntryAllowed(isNewEntry);
			
			// A type-49 child must exist, or the loop below cannot run.
			CommonTree allowEntryattrTree = (CommonTree)attrTree.getFirstChildWithType(49);
			for(int allowEntryAttrInd=0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++) {
				CommonTree eachAttr = (CommonTree)allowEntryattrTree.getChild(allowEntryAttrInd);
				if(eachAttr.getType() == 110) {
					formCompBean.setAllowEntryDispText(removeQuotes(eachAttr.getChild(0).getText()));
				} else if(eachAttr.getType() == 509){
					// "bottom" in any case maps to 2, and anything else to 1.
					int alignmentType = (eachAttr.getChild(0).getText().toLowerCase().equals("bottom") ? 2 : 1);
					formCompBean.setAllowEntryAlign(alignmentType);
				}
			}
		}  else if(attrType == 49){	
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			// Order matters: typed properties first, then common ones, then the specific labels.
			// An unknown label throws.
			if(field != null && field.getDataType() != null) {
				setFieldProperty(formCompBean, attributeEntity, field);
			} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
				if(isSelfLookupComponent(formCompBean)) {
					throw new ApplicationException(
							"fieldPropNotSupportedTypes",
							new String[]{label,formCompBean.getLabelName()},lineNum);
				}

				String refAppName = formCompBean.getReferenceApplication();
				// Bidirectional is set in update mode, for another app when not from DS or
				// template, or for the same app when not from template. Stateless forms ignore it
				// without error.
				if(((DelugeAppBean) symTable).isUpdate() || (refAppName != null && !isFromDS && !isFromTemplate) || (refAppName == null && !isFromTemplate)) {
					if(!formCompBean.getFormBean().isStatelessForm()) {
						formCompBean.setIsBidirectional(true);
						formCompBean.setIsExistingRelation(true); 
						formCompBean.setBidirectionalField(valueStr); 
					}
				}
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
				// Only values of lexer type 643 are accepted.
				if(contentLexerType != 643) {
					throw new ApplicationException(
							"notSupportedValueForProp",
							new String[]{label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLinkName()},lineNum);
				}
				boolean search = Boolean.valueOf(valueStr);
				int searchOpt = 0;
				if(search) {
					searchOpt = 1;
				} 
				formCompBean.setSearchOption(searchOpt);
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
				// Unlike the 142 branch, this comparison is case-sensitive.
				int alignmentType = (valueStr.equals("bottom") ? 2 : 1);
				formCompBean.setAllowEntryAlign(alignmentType);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
				// Only ascending order is accepted; any other value throws.
				if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")) {
					formCompBean.setSortEnabled(true);
				} else{
					throw new ApplicationException(
							"notSupportedValueForProp",
							new String[]{"Sort Order",field.getRegex(),formCompBean.getLabelName()},lineNum);
				}
			} else {
				throw new ApplicationException(
						"fieldPropNotSupportedTypes",
						new String[]{label,formCompBean.getLabelName()},lineNum);
			}
		} 
	}
	
	private boolean isLookupAttribute(int attrType) {
		return attrType == 512 || 
		       attrType == 491 || 
			   attrType == 142 || 
			   attrType == 49;
	}
	private boolean isSubFormAttribute(int attrType) {
		return attrType == 512 ;
	}
	/**
	 * Returns attrTree when it has a type-57 child, so the caller can handle it. Otherwise returns
	 * null, including for type 512.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree,RelatedFormComponentBean formCompBean) {
		int attrType = attrTree.getType();
		if (attrType == 512) {
			updateLookupDetails(attrTree,formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(57);
			if(actTree != null) {
				return attrTree;
			}
		}
		return null;
	}
	
	/**
	 * Comparison ignores case, and any unrecognized text maps to 2; for example "popup window"
	 * gives 3. targetValue must be non-null.
	 */
	public static int getTargetType(String targetValue) {
		targetValue = targetValue.toUpperCase(); 
		if(targetValue.equals("POPUP WINDOW")) {
			return 3;
		}
		else if(targetValue.equals("NEW WINDOW")) {
			return 1;
		}
		else {
			return 2;
		}
	}
	/**
	 * Adds a subform component to formBean that references a form of the hidden payment app. It
	 * uses sequence number -7 and BIGINT IDs.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,FormBean formBean) throws Exception{
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		FormBean paymentFormBean = appBean.getFormBean(NameUtil.getValidLinkName("Paypal WPS History"));
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean("Payment", "ZC_Payment");
		relCompBean.setComponentType(13);
		relCompBean.setDisplayType(97);
		relCompBean.setIsSubForm(true);
		relCompBean.setSequenceNumber(-7);
		relCompBean.setFormBean(formBean);
		relCompBean.setIsLookup(true);
		relCompBean.setSelectType(4);
		relCompBean.setDataType("BIGINTLIST");
		relCompBean.setReferenceFormBean(paymentFormBean);
		relCompBean.setExLabelName(relCompBean.getLabelName());
		relCompBean.setAdd(Boolean.TRUE);
		relCompBean.setRefNView((DelugeFormBean)paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);
	}
	public static void addExternalRelCompBean(Long ownerZUID,ExternalComponentBean externalCompBean) throws Exception{
		int serviceID = externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		// A hidden app is created only for service 1 with module 18, or for service 2.
		if(serviceID == 1 && externalCompBean.getExternalModule()==18) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		}
		else if(serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		if(externalCompBean.getExternalService() == 2){
			// Service 2 uses the lowercase form name "users", and service 1 uses "Users".
			relCompBean.setReferenceForm("Users".toLowerCase());
		}
		else if(externalCompBean.getExternalService() == 1){
			relCompBean.setReferenceForm("Users");
		}
		
		relCompBean.setReferenceFormBean(appBean.getFormBean(relCompBean.getReferenceForm()));
		relCompBean.setComponentType(12);
		relCompBean.setDisplayFormat(externalCompBean.getDisplayFields());
		relCompBean.setDisplayFields(externalCompBean.getDisplayFields());
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setSequenceNumber(externalCompBean.getSequenceNumber());
		relCompBean.setReferenceField(externalCompBean.getReferenceField());
		relCompBean.setIsExternalLookup(true);
		relCompBean.setCriteria(externalCompBean.getCriteria());
		relCompBean.setSortEnabled(externalCompBean.isSortEnabled());
		relCompBean.setNewFieldPosition(externalCompBean.getNewFieldPosition());
		PopulationUtil.setTrackingFields(relCompBean);
		externalCompBean.setRelCompBean(relCompBean);
	}
}
