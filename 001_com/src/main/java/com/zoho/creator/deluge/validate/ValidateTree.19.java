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
	 * Validate the duplicate choices for select,radio,checkbox field type.
	 * Choices may differ only by diacritic marks. Ex (España and Espana). Choices are treated as the same
	 * if they differ only over diacritics, case ("Réno" and "reno") or leading and trailing whitespace.
	 * @param choices Field choices
	 */
	private void validateDuplicateChoices(CommonTree attrTree, FormComponentBean formCompBean, String[] choices) {
		// Exact repeats are skipped by choiceSet and raise no error. Only choices whose text
		// differs but collapses to the same normalized form are rejected, so "Yes","Yes" passes
		// while "España","Espana" fails.
		Set choiceSet = new HashSet(choices.length);
		Set normalizedChoiceSet = new HashSet(choices.length);
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			if (!choiceSet.contains(choice)) {
				choiceSet.add(choice);
				//in case of normalized choice, trim both side whitespace and convert all to lower case and strip accents.
				String normalizedChoice = Normalizer.normalize(choice.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
				// NFD must run before the \p{M} strip because a precomposed "ñ" has no separate
				// mark. NFD turns it into "n" plus a combining tilde, so "España" and " espana "
				// both become "espana".
				if (normalizedChoiceSet.contains(normalizedChoice)) {
					// The cast only runs once the component type is 39, because && short-circuits,
					// so other component types never reach it.
					if (formCompBean.getComponentType() == 39 && ((LinkComponentBean) formCompBean).getLinkFieldType() == 4) {
						// The reported choice is the later one, whose normalized form collided
						// with an earlier entry.
						throw new ApplicationException("duplicateARSet", new String[] {formCompBean.getLabelName(), choice}, attrTree.getLine());
					} else {
						throw new ApplicationException("duplicateChoiceValue", new String[] {formCompBean.getLabelName(), choice}, attrTree.getLine());
					}
				} else {
					normalizedChoiceSet.add(normalizedChoice);
				}
			}
		}
	}	

	private void updateSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {

		// The select type is forced only for new plain choice components. On update the existing
		// select type is kept.
		if(relFormCompBean.isAdd() && !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()){
			relFormCompBean.setSelectType(6);	
		}
		List<CommonTree> values = attrTree.getChildren();
		String[] choices = new String[values.size()];
		
		for(int i=0;i<values.size();i++){
			choices[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText().toString());
		}
		
		//Duplicate choices are validated only for plain choice components behind the feature flag
		if (relFormCompBean.getComponentType() != 29 && 
				!relFormCompBean.isLookup() && !relFormCompBean.isSubForm() && FeatureUtil.isFeatureEnabled(305)) {
			validateDuplicateChoices(attrTree, relFormCompBean, choices);
		}

		// Options are stored only after validation, so a thrown duplicate leaves the bean's
		// previous options in place.
		relFormCompBean.setOptions(choices);
	}

	private static void updateInitialSelectOptions(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
	
		List<CommonTree> values = attrTree.getChildren();
		if(values != null){
			String[] initVal = new String[values.size()];
			for(int i=0;i<values.size();i++){
				initVal[i] = removeQuotesAndEscapedSpecialCharacter(values.get(i).getText().toString());
			}
			//join the initial values with the ZC_SEP separator
			relFormCompBean.setInitialValues(StringUtils.join(initVal, "ZC_SEP"));
		}
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean) {
		updateLookupDetails(attrTree, relFormCompBean, false);
	}

	private void updateLookupDetails(CommonTree attrTree, RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) {

		relFormCompBean.setIsLookup(true);
		//keep the old values of the lookup related attributes to validate them against the new ones
		CommonTree valTree = (CommonTree) attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// These reads must stay before any setter below, since the comparison at the end needs the
		// values from before this attribute was applied.
		String refAppLinkName = relFormCompBean.getReferenceApplication();
		String refFormLinkName = relFormCompBean.getReferenceForm();
		String refFormField = relFormCompBean.getReferenceField();

		if (valTreeType == 189) {
			CommonTree lookupDet = (CommonTree) valTree.getChild(0);
			// With two children the node text is the application and the children are form and
			// field. Otherwise the node text is the form and its single child is the field.
			if(lookupDet.getChildCount() == 2){
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}
			else {
				String refFormName = lookupDet.getText();
				if(!symTable.hasForm(refFormName)){ //reference form may not have been created yet
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}
		else if (valTreeType == 25){
			CommonTree appTree = (CommonTree) valTree.getChild(0);
			if(appTree.getChildCount()>0){
				// The application comes from appTree's text and the form from its first child.
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			}else{
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			
			// With more than three children, child 2 is read as the application and the field
			// moves to child 3, overriding the field set just above.
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			
			if( (relFormCompBean.getCriteriaTree() != null) &&  !isUpdate) //lookups with a criteria are created as lazy components
			{
				relFormCompBean.setLazyComponent(true);
			}
		}
		else{
			if(valTree.getType() != 25 ){ //may have the application name on the qualified name
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree) valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree) valTree.getFirstChildWithType(8));
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}
		
		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// Lazy is only ever switched on here, never cleared. A self lookup is lazy even when its
		// form is already known.
		if(!relFormCompBean.isLazyComponent() && (!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))){ //reference form may not have been created yet
			relFormCompBean.setLazyComponent(true);
		}
		
		if(validateLookupAttr) {
			// This runs before the comparison and may replace the reference application with its
			// development link name, so the comparison sees the remapped name.
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);
			//compare app link names with '_' replaced by '-'
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only existing components (isAdd false) are blocked from changing their reference;
			// newly added ones may point anywhere.
			if (!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE, "ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.", new Object[] {refAppLinkName, refFormLinkName, refFormField, currRefAppLinkName, relFormCompBean.getReferenceForm(), relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}
	}

	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		if (StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			//reference application is not set, so take the app name from refNView
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		// Environment mapping is skipped when either link name is blank.
		if (StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			//replace '_' with '-' in the referenced app link name before the environment check
			if (refAppLinkName.contains("_")) {
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// Only a development app referencing a production app is remapped; every other
			// combination keeps the name as given.
			if (EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null && !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())) {
						//reset the reference form bean before setting it back from refNView
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName", ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}
			}
		}
		// Self lookups are rejected in stateless forms.
		if (formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)) {
			throw new PopulateException("notSupportedStatelessFields", new String[] {formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
		}
		//service type based validation of other app references
		if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) {
			if (isOtherAppLookupReference(formCompBean)) {
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
		}
	}

	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		int attrType = attrTree.getType();
	
		if (attrType == 514) {
			updateLookupDetails(attrTree, formCompBean, true);
		}
		else if(attrType == 493) {
				formCompBean.setDisplayFormatTree( (CommonTree)attrTree.getChild(0));
				
				if((!formCompBean.isIntegrationField()) && (!formCompBean.getFormBean().getAppBean().getIsRestoreApp()) && (!((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE()) ){//Limit is not applied for integration fields, restored apps or apps from the app IDE
					int numofDispFields=0;
					Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
					while(iter.hasNext()) {
						CommonTree nextNode = iter.next();
						// Nodes of type 756 are not counted. Four counted fields pass and a fifth
						// throws.
						if (nextNode.getType() != 756) {
							 numofDispFields++;
						}
					}
					if(numofDispFields>4) {
						throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[] {formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, attrTree.getLine());
					}
				}
		}
		else if(attrType == 142){
				CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(49);
				// New entry is allowed exactly when the type-49 child has at least one child.
				formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount()>0);
				for(int allowEntryAttrInd = 0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++){
					CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
					if(eachAttr.getType() == 49){
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
						String label=attributeEntity.get("LABEL").toString();
						Object value=attributeEntity.get("LABELCONTENT");
						String valueStr = value + "";
						if(AppSyntax.FIELD_PROPERTY_CONSTANTS.DISPLAYNAME.getLabel().equals(label)){
							formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
						}
						else if (AppSyntax.FIELD_PROPERTY_CONSTANTS.ALIGNMENT.getLabel().equals(label)) {
							// Matched case-insensitively: "Bottom" gives 2, any other value gives
							// 1.
							int alignmentType=valueStr.toLowerCase().equals("bottom") ? 2 : 1;

							formCompBean.setAllowEntryAlign(alignmentType);
						}
						else{
							// Unknown allow-entry properties are rejected rather than ignored.
							throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, (int)attributeEntity.get("LINE_NUM"));
						}
					}

				}
		}
		else if(attrType == 49){

				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label=attributeEntity.get("LABEL").toString();
				int contentLexerType=(int) attributeEntity.get("CONTENTLEXERTYPE");
				Object value=attributeEntity.get("LABELCONTENT");
				int lineNum=(int)attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				String valueStr = AppSyntax.removeSpace(value +"");

				// Branch order matters: a label with a typed field property is handled only here,
				// even if it also matches a later branch.
				if(field != null && field.getDataType() != null){
					setFieldProperty(formCompBean, attributeEntity, field );
				} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, formCompBean);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
					if (isSelfLookupComponent(formCompBean)) {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, lineNum);
					}
					String refAppName = formCompBean.getReferenceApplication();
					// Set when the symbol table is in update mode, or a reference application is
					// given outside DS and template imports, or none is given outside template
					// imports. A template import outside update mode never sets it.
					if ((((DelugeAppBean)symTable).isUpdate() || (refAppName != null && !isFromDS && !isFromTemplate)) || (refAppName == null && !isFromTemplate)) {
						//bidirectional relations are not set for stateless forms
						if(!formCompBean.getFormBean().isStatelessForm()){
							formCompBean.setIsBidirectional(true);
							formCompBean.setIsExistingRelation(true);

							formCompBean.setBidirectionalField(valueStr);
						}
					}
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
					// Only a literal of lexer type 646 is accepted. Boolean.valueOf then yields
					// true only for "true", ignoring case.
					if (contentLexerType!=646) {
						throw new ApplicationException("notSupportedValueForProp", new String[] {label,(String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),formCompBean.getLinkName()}, lineNum);
					}
					boolean search = Boolean.valueOf(valueStr);
					int searchOpt = search ? 1 : 0;
					formCompBean.setSearchOption(searchOpt);
				}
				else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
					int alignmentType=valueStr.equals("bottom") ? 2 : 1;
					formCompBean.setAllowEntryAlign(alignmentType);
				}
				else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
						// Only "asc" or "ascending" is accepted, in any case, and it always
						// enables sorting.
						if(!(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending"))){
							throw new ApplicationException("notSupportedValueForProp", new String[] {"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
						}
						formCompBean.setSortEnabled(true);
					}
				else{
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label, formCompBean.getLabelName()}, lineNum);
				}

		}
	}

	/**
	 * These are the attribute types validateLookupDetails acts on.
	 */
	private boolean isLookupAttribute(int attrType){

		if(   (attrType == 514) || (attrType == 493) 
			|| (attrType == 142) || (attrType == 49) ){
			return true;
		}

		return false;
	}
	
	private boolean isSubFormAttribute(int attrType){

		if(   (attrType == 514))						
		{
			return true;
		}

		return false;
	}

	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean){
		int attrType = attrTree.getType();
		// After updating lookup details null is returned. Other attributes are returned only when
		// they hold a type-57 child.
		if (attrType == 514) {
			updateLookupDetails(attrTree, formCompBean, true);
		}
		else {
			CommonTree actTree = (CommonTree) attrTree.getFirstChildWithType(57);
			if(actTree != null)
			{
				return attrTree;
			}
		}
		return null;
	}
	
	/**
	 * Matching ignores case. Any unmatched value, including an empty string, maps to 2, and a null
	 * argument throws NullPointerException.
	 */
	public static int getTargetType(String targetValue) {
		int targetType = -1;
		targetValue = targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")) {
			targetType = 3;
		}else if (targetValue.equals("NEW WINDOW")) {
			targetType = 1;
		}else{
			targetType = 2;
		}
		return targetType;
	}


	public static void addPaymentComponentBean(Long ownerZUID , FormBean formBean) throws Exception {

		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		// The form is looked up by the link name derived from its display name, so both must stay
		// in step.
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
		relCompBean.setAdd(true);
		relCompBean.setRefNView((DelugeFormBean) paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);


	}

	public static void addExternalRelCompBean(Long ownerZUID , ExternalComponentBean externalCompBean) throws Exception {

		int serviceID = externalCompBean.getExternalService();

		ApplicationBean appBean = null;
		// An application is built only for service 1 with module 18, or for service 2.
		if(serviceID == 1 && externalCompBean.getExternalModule()== 18) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if(serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}

		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());

		if(externalCompBean.getExternalService() == 2) {
			// Service 2 looks up "users" in lower case and service 1 looks up "Users". The form
			// lookup below depends on this exact name.
			relCompBean.setReferenceForm("Users".toLowerCase());
		} else if (externalCompBean.getExternalService() == 1) {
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

		// The built bean is only attached to the external component here. Unlike the payment
		// component, nothing is added to a form.
		externalCompBean.setRelCompBean(relCompBean);

	}
}
