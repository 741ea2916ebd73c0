package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;

	private void updateLookupDetails(CommonTree attrTree,
			RelatedFormComponentBean relFormCompBean, boolean validateLookupAttr) {
		relFormCompBean.setIsLookup(true);
		CommonTree valTree = (CommonTree)attrTree.getChild(0);
		int valTreeType = valTree.getType();
		// Capture the reference before the tree overwrites it, for the change check at the end.
		String refAppLinkName=relFormCompBean.getReferenceApplication();
		String refFormLinkName=relFormCompBean.getReferenceForm();
		String refFormField=relFormCompBean.getReferenceField();
		if(valTreeType == 176){
			CommonTree lookupDet = (CommonTree)valTree.getChild(0);
			// Two children means the app, form and field are all given; otherwise the form is
			// taken from the current app and only form and field are set.
			if(lookupDet.getChildCount() == 2){
				relFormCompBean.setReferenceApplication(lookupDet.getText());
				relFormCompBean.setReferenceForm(lookupDet.getChild(0).getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(1).getText());
			}else{
				String refFormName=lookupDet.getText();
				if(!symTable.hasForm(refFormName)){
					relFormCompBean.setLazyComponent(true);
				}
				relFormCompBean.setReferenceForm(lookupDet.getText());
				relFormCompBean.setReferenceField(lookupDet.getChild(0).getText());
			}
		}else if(valTreeType == 25){
			CommonTree appTree = (CommonTree)valTree.getChild(0);
			// A form node with children is qualified by an app name.
			if(appTree.getChildCount()>0){
				relFormCompBean.setReferenceApplication(valTree.getChild(0).getText());
				relFormCompBean.setReferenceForm(valTree.getChild(0).getChild(0).getText());
			}else{
				relFormCompBean.setReferenceForm(valTree.getChild(0).getText());
			}
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));//Set the criteria Tree
			relFormCompBean.setReferenceField(valTree.getChild(2).getText());
			if(valTree.getChildCount() > 3){
				relFormCompBean.setReferenceApplication(valTree.getChild(2).getText());
				relFormCompBean.setReferenceField(valTree.getChild(3).getText());
			}
			//with a criteria tree and outside an update, the component is treated as lazy
			if(relFormCompBean.getCriteriaTree() != null && !isUpdate){
				relFormCompBean.setLazyComponent(true);
			}
		}else{
			if(valTreeType!=25){
				relFormCompBean.setReferenceApplication(valTree.getText());
				valTree = (CommonTree)valTree.getChild(0);
			}
			relFormCompBean.setReferenceForm(valTree.getText());
			relFormCompBean.setCriteriaTree((CommonTree)valTree.getFirstChildWithType(8));//Set the criteria Tree
			relFormCompBean.setReferenceField(valTree.getChild(1).getText());
		}

		String referenceFormLinkName = relFormCompBean.getReferenceForm();
		// This method only ever sets the lazy flag, never clears it. A form not yet in the symbol
		// table, or a reference back to the same form, makes the component lazy.
		if(!relFormCompBean.isLazyComponent() && 
				(!symTable.hasForm(referenceFormLinkName) || isSelfLookupComponent(relFormCompBean))){
			relFormCompBean.setLazyComponent(true);
		}
		
		/* Validate that the reference app, form and field are not changed to something else
		 * for an existing component; if they are, the update is not allowed
		 */
		if(validateLookupAttr) {
			// This runs before the comparison and may rewrite the reference app to its development
			// link name, so the comparison below sees the rewritten value.
			validateLookupValuesAttrConfig(attrTree, relFormCompBean);

			// Underscores and hyphens are treated alike in app link names, so both sides are
			// normalized first; otherwise "my_app" against "my-app" would count as a change.
			refAppLinkName = refAppLinkName != null ? refAppLinkName.replaceAll("_", "-") : refAppLinkName;
			String currRefAppLinkName = relFormCompBean.getReferenceApplication() != null ? relFormCompBean.getReferenceApplication().replaceAll("_", "-") : relFormCompBean.getReferenceApplication();
			// Only components that already exist (isAdd false) are checked. Any difference in app,
			// form or field against the values captured on entry throws
			// cantUpdateLookupReferenceForm; newly added components may point anywhere.
			if(!relFormCompBean.isAdd() && (!StringUtils.equals(refAppLinkName, currRefAppLinkName) || !StringUtils.equals(refFormLinkName, relFormCompBean.getReferenceForm()) || !StringUtils.equals(refFormField, relFormCompBean.getReferenceField()))) {
				logger.log(Level.SEVERE,"ReferenceFormField update is not allowed from app:{0} form:{1} field:{2} to app:{3} form:{4} field:{5}.",new Object[] {refAppLinkName,refFormLinkName,refFormField,currRefAppLinkName,relFormCompBean.getReferenceForm(),relFormCompBean.getReferenceField()});
				throw new ApplicationException("cantUpdateLookupReferenceForm", attrTree.getLine());
			}
		}

	}
	/**
	 * This Method will validate the Lookup attr configurations.
	 * @param attrTree
	 * @param formCompBean
	 * @throws ApplicationException
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree,
			RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException {
		String refAppLinkName;
		// If no reference app name is set, fall back to the app of the referenced form bean. When
		// neither yields a name, the environment checks are skipped.
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {

			refAppLinkName=formCompBean.getReferenceApplication();
		}	
		else{
			ApplicationBean refAppBean=formCompBean.getRefNView()==null?null:formCompBean.getRefNView().getAppBean();
			refAppLinkName=refAppBean==null?null:refAppBean.getAppLinkName();
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		if(StringUtils.isNotBlank(curAppLinkName)&&StringUtils.isNotBlank(refAppLinkName)){
			EnvironmentUtil.EnvironmentType curEnvType=null;
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			if(isCurAppEnvironment){
				curEnvType = EnvironmentUtil.getEnvironmentType(curAppLinkName);
			}
			if(refAppLinkName.contains("_")){
				refAppLinkName = refAppLinkName.replaceAll("_", "-");
			}
			EnvironmentUtil.EnvironmentType refEnvType = null;
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			if(isRefAppEnvironment){
				refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
			}
			// A development app pointing at a production app is redirected to the matching
			// development app. Any failure while resolving it is logged and reported against the
			// attribute's line.
			if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)){		
				try {
					refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
					formCompBean.setReferenceApplication(refAppLinkName);
					if (refAppLinkName != null && formCompBean.getRefNView() != null	&& formCompBean.getRefNView().getAppBean() != null
							&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
						formCompBean.setReferenceFormBean(null);
						formCompBean.setReferenceFormBean(formCompBean.getRefNView());
					}
					refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
				}catch (Exception ex) {
					logger.log(Level.SEVERE,"Exception while getting development appLinkName from production appLinkName",ex);
					throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
				}		
			}
			// Any mismatch in environment type is rejected, including when only one of the two
			// apps has environments enabled. Two apps without environments (both null) pass.
			if(curEnvType!=null && !curEnvType.equals(refEnvType) || refEnvType!=null && !refEnvType.equals(curEnvType)){
				throw new ApplicationException("Cross Environment lookup relation is not supported.",attrTree.getLine());
			}
		}
		// Stateless forms cannot hold a self lookup, and platform-service apps cannot reference
		// other apps.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException("notSupportedStatelessFields", new String[]{formCompBean.getLabelName(),"SelfLookup"}, attrTree.getLine());
		}
		DelugeAppBean appBean = (DelugeAppBean)formCompBean.getFormBean().getAppBean();
		if(appBean.getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isOtherAppLookupReference(formCompBean)){
			throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
		}
	}

	private void validateLookupDetails(CommonTree attrTree,
			RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		int attrType = attrTree.getType();
		if(attrType == 465){
			updateLookupDetails(attrTree, formCompBean, true);
		}else if(attrType == 443){
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0)); 
		}
		else if(attrType == 141){
			// Boolean.valueOf yields false for any text other than "true", ignoring case.
			boolean isNewEntry = Boolean.valueOf(attrTree.getChild(0).getText());
			formCompBean.setIsNewEntryAllowed(isNewEntry);
			CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(48);
			for(int allowEntryAttrInd = 0; allowEntryAttrInd < allowEntryattrTree.getChildCount(); allowEntryAttrInd++){
				CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
					if(eachAttr.getType() == 109){
						formCompBean.setAllowEntryDispText(removeQuotes(eachAttr.getChild(0).getText()));
					}else if(eachAttr.getType() == 462){
						// "bottom" in any case gives 2, anything else 1.
						int alignmentType = (eachAttr.getChild(0).getText().toLowerCase().equals("bottom")) ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					}
			}
		}else if(attrType == 48) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			// The order matters: typed field properties first, then common attributes, then
			// lookup-only labels. Any label left unmatched throws fieldPropNotSupportedTypes.
			if(field != null && field.getDataType() != null){
				setFieldProperty(formCompBean, attributeEntity, field);	
			}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
				if(isSelfLookupComponent(formCompBean)){
					throw new ApplicationException("fieldPropNotSupportedTypes",new String[]{label,formCompBean.getLabelName()}, lineNum);
				}
				String refAppName = formCompBean.getReferenceApplication();
				// Bidirectional is accepted on update; or with a reference app when not from a
				// data source or template; or without one when not from a template. It is never
				// accepted on stateless forms. Otherwise the attribute is ignored without error.
				if( ( ((DelugeAppBean)symTable).isUpdate() ||  (  (refAppName != null) && (!isFromDS) && (!isFromTemplate) ) || (  (refAppName == null) && (!isFromTemplate) ) ) && !formCompBean.getFormBean().isStatelessForm() ) {
					formCompBean.setIsBidirectional(true);
					formCompBean.setIsExistingRelation(true);
					formCompBean.setBidirectionalField(valueStr);
				}
			}else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
				// Searchable needs a boolean literal token. Text "true" in any case gives search
				// option 1, anything else 0.
				if(contentLexerType != 597){
					throw new ApplicationException("notSupportedValueForProp", new String[]{label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLinkName()},lineNum);
				}
				boolean search = Boolean.valueOf(valueStr);
				int searchOpt = (search) ? 1 : 0;
				formCompBean.setSearchOption(searchOpt);	
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
				// Only the exact text "bottom" gives 2; anything else gives 1.
				int alignmentType = (valueStr.equals("bottom")) ? 2 : 1;
				formCompBean.setAllowEntryAlign(alignmentType);
			}else if(label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
				// Only ascending order is accepted, as "asc" or "ascending" in any case.
				if(!(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending"))){//if value is neither of asc nor ascending, throw error.
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()},lineNum);
				}
				formCompBean.setSortEnabled(true);	 
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()},lineNum);
			}
		}
	}

	/**
	 * These are exactly the attribute types validateLookupDetails handles.
	 */
	private boolean isLookupAttribute(int attrType) {
		return attrType==465 || attrType==443 || attrType==141 || attrType==48;
	}

	private boolean isSubFormAttribute(int attrType) {
		return attrType==465;
	}

	/**
	 * A reference attribute updates the bean and returns null. Any other attribute is returned
	 * only if it has a child of type 56, else null.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree,
			RelatedFormComponentBean formCompBean) {
		int attrType = attrTree.getType();
		if(attrType == 465){
			updateLookupDetails(attrTree, formCompBean, true);
		}else{
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(56);
			if(actTree != null){
				return attrTree;
			}
		} 
		return null;
	}

	/**
	 * Matching ignores case: "Popup Window" gives 3, "new window" gives 1, anything else 2.
	 */
	public static int getTargetType(String targetValue){
		targetValue =targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")){
			return 3;
		}else if(targetValue.equals("NEW WINDOW")){
			return 1;
		}else{
			return 2;
		}
	}
	
	/**
	 * Appends a fixed subform lookup on the owner's hidden payment app, keyed by ID. It is marked
	 * as added, so the reference-change check in updateLookupDetails never applies to it.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,FormBean formBean) throws Exception{
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		FormBean paymentFormBean=appBean.getFormBean(NameUtil.getValidLinkName("Paypal WPS History"));
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean("Payment","ZC_Payment");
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
	
	/**
	 * Callers must pass service 2, or service 1 with module 18. Any other input leaves appBean
	 * null, and getFormBean below then throws.
	 */
	public static void addExternalRelCompBean(Long ownerZUID,ExternalComponentBean externalCompBean) throws Exception{
		int serviceID =  externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		if(serviceID == 1 && externalCompBean.getExternalModule() == 18){
			appBean = HiddenApplication.createZohoCRMApp( ownerZUID );
		} else if(serviceID == 2){
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean( externalCompBean.getDisplayName(), externalCompBean.getLabelName() );
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		if(externalCompBean.getExternalService()== 2){
			// The form name's case differs by service: "users" for service 2, "Users" for service
			// 1.
			relCompBean.setReferenceForm("Users".toLowerCase());
		}else if(externalCompBean.getExternalService()== 1){
			relCompBean.setReferenceForm("Users");	
		}
		relCompBean.setReferenceFormBean( appBean.getFormBean(relCompBean.getReferenceForm()) );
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
