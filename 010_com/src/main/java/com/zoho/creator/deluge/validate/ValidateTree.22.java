package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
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
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable=null;
	
	/**
	 * Rewrites the reference application of the lookup for environment apps, then rejects self
	 * lookups on stateless forms and other-app lookups from the platform service or dev zone and
	 * extension accounts.
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException, Exception {
		String refAppLinkName;
		if(StringUtils.isNotBlank(formCompBean.getReferenceApplication())){									//refertnce app is given through app attr
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {																							//reference app is not given, so form copy case or dev to prodn. deploy case
			// With no app attribute and no app on refNView, refAppLinkName stays null and the
			// environment block below is skipped.
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null: formCompBean.getRefNView().getAppBean();			//so when dev to prodn appLinkName is dev refNView, but need production appLinkName for validation
			refAppLinkName = refAppBean == null ? null: refAppBean.getAppLinkName();
		}
		
		ApplicationBean appBean = formCompBean.getFormBean().getAppBean();
		String curAppLinkName = appBean.getAppLinkName();

		// Environment resolution runs only when both link names are non-blank, so the contains and
		// replaceAll calls below never see null.
		if(StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)){
			// An app with a DS context resolves through its own environment context; without one,
			// environment state is looked up by link name through EnvironmentUtil.
			if(((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
				EnvironmentContext enviromentContext = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext();
				boolean isCurAppEnvironment = enviromentContext.isEnvironmentApp();
				if(isCurAppEnvironment){
					try{
						refAppLinkName = enviromentContext.getResolvedAppLinkName(refAppLinkName);
						if(refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null 
								&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())){						//when refNView and refApp mismatch, changing refNView, so that all refCompBean and RefNViews changed to production equivalent RefNView
							// The reference application is switched first; the reference form bean
							// is then cleared and set again from refNView.
							formCompBean.setReferenceApplication(refAppLinkName);
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName New Link Name  ::: ", e);
						// Any failure while resolving is reported at the attribute's line; the
						// cause is only logged.
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			} else {
				boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName): null;
				// Underscores become hyphens before the environment lookups, so "my_app" is
				// checked as "my-app".
				if(refAppLinkName.contains("_")) {
					refAppLinkName = refAppLinkName.replaceAll("_","-");
				}
				boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);

				EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName): null;
				
				// Only a development app referring to a production app is remapped; every other
				// pairing keeps the link name unchanged.
				if(EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType) && EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)){				//when current app is in development then need to refer corresponding development app link name for production app link name
					try {
						
						refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
						if(refAppLinkName != null && formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null  
								&& !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName())){						//when refNView and refApp mismatch, changing refNView, so that all refCompBean and RefNViews changed to production equivalent RefNView
							formCompBean.setReferenceApplication(refAppLinkName);
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while getting development appLinkName from production appLinkName", e);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			}
		}
		

		// These checks run after the reference application may have been rewritten above.
		if(formCompBean.getFormBean().isStatelessForm() && isSelfLookupComponent(formCompBean)){
			throw new PopulateException("notSupportedStatelessFields", new String[]{formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
		}
		
		if(isOtherAppLookupReference(formCompBean)){
			if(((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM){				//when the copy happens, throw exception when the copy service is platform
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
			// symTable must be set before this runs, since its owner ZUID decides the account
			// check.
			if(PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())){					//other app reference is prevented for extension account and dev zone account
				throw new ApplicationException("devZoneOtherAppRestriction", attrTree.getLine());
			}
		}
	}
	
	/**
	 * Handles one lookup attribute by token type: 563 recurses for nested sub forms, 542 sets the
	 * display format, 143 holds the allow-entry block, and 50 is a single label/value pair. Other
	 * types are ignored.
	 */
	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, Exception{
		int attrType = attrTree.getType();
		
		if(attrType == 563){													//recursive call for nested sub form
			updateLookupDetails(attrTree, formCompBean, true);
		} else if(attrType == 542){
			formCompBean.setDisplayFormatTree((CommonTree)attrTree.getChild(0));
			// The four-field display limit is not applied to integration fields, restored apps or
			// apps from the app IDE.
			if(!formCompBean.isIntegrationField() && !formCompBean.getFormBean().getAppBean().getIsRestoreApp() && !((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE()){
				int numofDispFields= 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while (iter.hasNext()) {
					CommonTree nextNode = (CommonTree)iter.next();
					// Children of type 805 are not counted, so five children with one of type 805
					// still pass the limit.
					if(nextNode.getType() != 805){
						numofDispFields++;
					}
				}
				if(numofDispFields > 4) {
					throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[] {formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, attrTree.getLine());
				}
			}	
		} else if(attrType == 143){
			
			// New entry is allowed only when the type-50 child has at least one child.
			CommonTree allowEntryattrTree = (CommonTree)attrTree.getFirstChildWithType(50);
			formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount() > 0);
			
			// Children are type-50 label attributes or a type-144 set-value block; any other type
			// is skipped without error.
			for(int allowEntryAttrInd=0;allowEntryAttrInd<allowEntryattrTree.getChildCount();allowEntryAttrInd++){
				CommonTree eachAttr = (CommonTree)allowEntryattrTree.getChild(allowEntryAttrInd);
				
				if(eachAttr.getType() == 50){
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					String valueStr = String.valueOf(value);
					
					if("DISPLAYNAME".equals(label)){
						formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
					} else if("ALIGNMENT".equals(label)) {
						// Case-insensitive: "Bottom" gives 2, and any other value gives 1.
						int alignmentType = valueStr.toLowerCase().equals("bottom") ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, ((Integer)attributeEntity.get("LINE_NUM")).intValue());
					}
				} else if(eachAttr.getType() == 144){
					JSONObject passParams = new JSONObject();
					
					for(int setValueInd=0;setValueInd<eachAttr.getChildCount();setValueInd++){
						CommonTree setValueAttr = (CommonTree)eachAttr.getChild(setValueInd);
						
						if(setValueAttr.getType() == 50){
							CommonTree labelTree = (CommonTree)setValueAttr.getChild(0);
							CommonTree labelContTree = (CommonTree)setValueAttr.getChild(1);
							StringBuilder refFormField = new StringBuilder();
							StringBuilder baseFormField = new StringBuilder();
							
							// Label path parts are joined with dots, so children a and b give
							// "a.b".
							for(int i=0;i<labelTree.getChildCount();i++){
								if(i != 0){
									refFormField.append(".");
								}
								refFormField.append(labelTree.getChild(i).getText());
							}
							
							for(int i=0;i<labelContTree.getChildCount();i++){
								// The value path must start with "input" and have at least one
								// more part. "input" itself is dropped, so input.x.y gives "x.y".
								if(i == 0){
									if(!"input".equals(labelContTree.getChild(i).getText()) || labelContTree.getChildCount() == 1){
										throw new ApplicationException("invalidSyntax", setValueAttr.getLine());
									}
								} else {
									if(i != 1){
										baseFormField.append(".");
									}
									baseFormField.append(labelContTree.getChild(i).getText());
								}
							}
							// Each reference field may be mapped once; a repeated key fails at its
							// own line.
							if(passParams.has(refFormField.toString())) {
								throw new ApplicationException("duplicatePassParamMapping", new String[]{refFormField.toString()}, setValueAttr.getLine());
							}
							passParams.put(refFormField.toString(), baseFormField.toString());
						}
					}
					// Stored as JSON text from reference field to base form field, e.g.
					// {"a.b":"x.y"}.
					formCompBean.setLookupPassParams(passParams.toString());
				}
			}
		} else if(attrType == 50){
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer)attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer)attributeEntity.get("LINE_NUM");
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			
			String valueStr = AppSyntax.removeSpace(String.valueOf(value)); 
			// Typed field properties are checked first, then common attributes, then the
			// lookup-only labels below. An unknown label ends in fieldPropNotSupportedTypes.
			if(field != null && field.getDataType() != null){
				setFieldProperty(formCompBean, attributeEntity, field);
			} else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)){
				validateCommonFields(attributeEntity, formCompBean);
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())){
				if(isSelfLookupComponent(formCompBean)){
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);
				}
				
				String refAppName = formCompBean.getReferenceApplication();
				// A new build from a datasource or template with a reference app, or from a
				// template without one, leaves bidirectional unset. Stateless forms never get it.
				if(!((DelugeAppBean)symTable).isUpdate() && ((refAppName != null && (isFromDS || isFromTemplate)) ||
						(refAppName == null && isFromTemplate))){
					//do nothing
				} else if(!formCompBean.getFormBean().isStatelessForm()){
					formCompBean.setIsBidirectional(true);
					formCompBean.setIsExistingRelation(true);
					formCompBean.setBidirectionalField(valueStr);
				}
			} else if(label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())){
				if(contentLexerType != 695) {	//only a boolean content, as in attr(searchable : yes), is accepted
					throw new ApplicationException("notSupportedValueForProp", new String[] {label, (String)ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()), formCompBean.getLinkName()}, lineNum);
				}
				// Search is kept only for display types 101 and 103; any other type forces it off.
				if(formCompBean.getDisplayType() == 101 || formCompBean.getDisplayType() == 103) {
					boolean search = Boolean.valueOf(valueStr);
					int searchOpt = search ? 1 : 0;
					formCompBean.setSearchOption(searchOpt);
				} else {
					formCompBean.setSearchOption(0);
				}
			} else if(label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())){
				// Unlike the allow-entry alignment, this comparison is case-sensitive, so "Bottom"
				// gives 1.
				int alignmentType = valueStr.equals("bottom") ? 2 : 1;
				formCompBean.setAllowEntryAlign(alignmentType);
			} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())){
				// Only ascending order is accepted, as "asc" or "ascending" in any case.
				if(valueStr.toLowerCase().equals("asc") || valueStr.toLowerCase().equals("ascending")){
					formCompBean.setSortEnabled(true);
				} else {
					throw new ApplicationException("notSupportedValueForProp", new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
	            }
			} else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, formCompBean.getLabelName()}, lineNum);
			}
		}
	}

	private boolean isLookupAttribute(int attrType) {
		return attrType == 563 || attrType == 542 || attrType == 143 || attrType == 50;
	}
	private boolean isSubFormAttribute(int attrType) {
		return attrType == 563;
	}
	/**
	 * Returns the attribute tree only when it has a type-58 child. Nested sub forms are handled by
	 * recursion and return null, as do trees without that child.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws Exception {
		int attrType = attrTree.getType();
		if(attrType == 563){													//recursive call for nested sub form
			updateLookupDetails(attrTree, formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree)attrTree.getFirstChildWithType(58);
			if(actTree != null){
				return attrTree;
			} 
		} 
		return null;
	}
	
	/**
	* This method accepts String value and return form integer constant value
	*/
	public static int getTargetType(String targetValue){
		// Matching ignores case, so "popup window" gives TARGET_POPUP_WINDOW. Unknown values fall
		// back to TARGET_SAME_WINDOW, and a null value throws NullPointerException.
		targetValue = targetValue.toUpperCase();
		if(targetValue.equals("POPUP WINDOW")){
			return Fields.TARGET_POPUP_WINDOW;
		} else if(targetValue.equals("NEW WINDOW")){
			return Fields.TARGET_NEW_WINDOW;
		} 
		return Fields.TARGET_SAME_WINDOW;
	}
	
	/**
	 * This method create hidden payment application, create {@link RelatedFormComponentBean}, set required details and put to given {@link FormBean}
	 * @param ownerZUID
	 * @param formBean : {@link FormBean} for which hidden payment component will be created.
	 * @throws Exception :occurs when creation of hidden payment application is failed.
	 */
	public static void addPaymentComponentBean(Long ownerZUID,  FormBean formBean) throws Exception{														//creates hidden lookup field for giving Payment History functionality
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		// The form is found by the link name derived from its display name, so this must match the
		// name the hidden app uses.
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
	
	/**
	 * This method create required application, create {@link RelatedFormComponentBean}, set required details and put to {@link ExternalComponentBean}
	 * @param ownerZUID
	 * @param externalCompBean : {@link ExternalComponentBean} which hold definition of formed hidden {@link RelatedFormComponentBean}
	 * @throws Exception :occurs when creation of hidden application is failed.
	 */
	public static void addExternalRelCompBean(Long ownerZUID,  ExternalComponentBean externalCompBean) throws Exception {		//creates hidden lookup field depends on the service type either CRM or GApps
		
		int serviceID = externalCompBean.getExternalService();
		
		ApplicationBean appBean = null;															//fetches application either CRM or GApps
		
		// Callers must pass service 2, or service 1 with module 18, because the reference form is
		// read from appBean below.
		if(serviceID == 1 && externalCompBean.getExternalModule() ==18){
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if(serviceID == 2){
		   appBean = HiddenApplication.createGApps(ownerZUID);
		}
		
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());													//hidden lookup field bean
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		
		if(externalCompBean.getExternalService() == 2) {		//set reference from based on external service CRM or GApps
			// The reference form name differs only in case between the two services. It is the key
			// used to fetch the form from the created app.
			relCompBean.setReferenceForm("Users".toLowerCase());
		} else if(externalCompBean.getExternalService() == 1) {
			relCompBean.setReferenceForm("Users");
		}
		relCompBean.setReferenceFormBean(appBean.getFormBean(relCompBean.getReferenceForm()));
		relCompBean.setComponentType(12);
		relCompBean.setDisplayFieldArray(externalCompBean.getDisplayFields());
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
