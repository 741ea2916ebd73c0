package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates batch workflows and lookup fields against symTable, which must be set before any
 * method is called.
 */
public class ValidateApplication {
	
	private static final Logger LOGGER = Logger
			.getLogger(ValidateApplication.class.getName());

	SymbolTable symTable;
	
	/**
	 * Checks the form, criteria, variable limit and the four workflows, and splits the schedule
	 * into a date and a time. The form is required and checked first.
	 */
	public void validateBatchWorkflow(BatchProcessBean batchProcessBean) throws Exception{
		
		LOGGER.log(Level.SEVERE,"VALIDATION STARTED FOR BATCHPROCESS :: BATCHPROCESS NAME : {0}, FORM NAME {1}",new Object[] {batchProcessBean.getLinkName(),batchProcessBean.getFormBean() != null ? batchProcessBean.getFormBean().getFormLinkName() : null});
		if(batchProcessBean.getFormBean() == null){
			throw new ApplicationException("formNameExpected", batchProcessBean.getDisplayName(), -1);					
		}
		
		batchProcessBean.setAppLinkName(symTable.getAppLinkName());		
		if(batchProcessBean.getCriteriaTree() != null){
			WorkFlowSymbolTable wfSymTable = validateCriteria(batchProcessBean.getCriteriaTree(), (DelugeFormBean) batchProcessBean.getFormBean());
			batchProcessBean.setCriteriaSymbolTable(wfSymTable);				
		}
		
		// A variable count equal to the limit is allowed; one more fails.
		if(batchProcessBean.getVariables() != null && batchProcessBean.getVariables().size() > BatchProcessUtil.BATCH_VARIABLE_LIMIT.intValue()){
			throw new ApplicationException("batchVariableLimitExceeds", new String[] {BatchProcessUtil.BATCH_VARIABLE_LIMIT.intValue()+""}, -1);
		}
		
		validateAppWorkflow(batchProcessBean.getInitializationWFBean());
		validateAppWorkflow(batchProcessBean.getExecutionWFBean());
		validateAppWorkflow(batchProcessBean.getSuccessWFBean());
		validateAppWorkflow(batchProcessBean.getFailureWFBean());
		
		// For scheduled triggers the stored string must hold the app date format followed by "
		// HH:mm:ss"; it is parsed once and split into separate date and time strings. If the time
		// part is missing, parse throws ParseException and validation stops.
		if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)){
			String scheduleDateTime = batchProcessBean.getScheduleDateTime();
			SimpleDateFormat appDateFormat = new SimpleDateFormat(symTable.getDateFormat()+" HH:mm:ss");
			Date dateObj = appDateFormat.parse(scheduleDateTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			batchProcessBean.setScheduleDate(dateFormat.format(dateObj));
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			batchProcessBean.setScheduleTime(timeFormat.format(dateObj));
		}		
	}
	
	
	
	/**
	 * Rejects lookups that cross environment types or mix hybrid and non-hybrid apps.
	 */
	private void validateLookupPermission(RelatedFormComponentBean formCompBean,int line) throws Exception {
		// Underscores become hyphens before the lookup, so "my_app" is resolved as "my-app".
		String refAppLinkName = formCompBean.getReferenceApplication().contains("_") ? formCompBean.getReferenceApplication().replaceAll("_", "-") : formCompBean.getReferenceApplication();
		// With a DS context, any failure to resolve the referenced app in the environment context
		// is reported as a cross-environment lookup.
		if(((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
			try {
				((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext().getResolvedAppLinkName(refAppLinkName);
			} catch(Exception e) {
				throw new ApplicationException("Cross Environment lookup relation is not supported.",line);
			}
		} else {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// Both apps must have the same environment type. Two non-environment apps (both null)
			// pass, but a mix of environment and non-environment fails.
			if((curEnvType != null && !curEnvType.equals(refEnvType)) ||
					(refEnvType != null && !refEnvType.equals(curEnvType))) {
				throw new ApplicationException("Cross Environment lookup relation is not supported.",line);
			}
		}
		// Both apps must have the same hybrid flag.
		if(! formCompBean.getFormBean().getAppBean().isHybridApp().equals(formCompBean.getReferenceFormBean().getAppBean().isHybridApp()))
		{
			throw new ApplicationException("hybridUnsupportedComponents", line);
		}
	}

	/**
	 * Resolves the referenced app, form and field for a lookup or subform. It sets the data type
	 * and lazy flag, checks the display fields and permissions, and maps pass-parameter errors to
	 * validation errors.
	 */
	private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception {
		int line = formCompBean.getFormCompTree().getLine();
		String appLinkName = formCompBean.getReferenceApplication();
		appLinkName = appLinkName != null ? appLinkName.replaceAll("_","-") : appLinkName;
		if(appLinkName != null && !symTable.hasSymbolTable(appLinkName)){
			throw new PopulateException("applicationNotExist", appLinkName, line);
		}
		
		String refFormLinkName = formCompBean.getReferenceForm();
		NView refFormBean = null;
		// A non-lookup subform keeps its existing reference form bean and skips the existence
		// checks below. Every other case resolves the form through the current or the
		// participating symbol table.
		if(formCompBean.isSubForm() && ! formCompBean.isLookup()){
			refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
		}
		else{
			if(appLinkName == null){
				if(!symTable.hasForm(refFormLinkName)){			
					throw new PopulateException("formNotExistInApp", refFormLinkName, line);
				}
				refFormBean = symTable.getNView(refFormLinkName);
			}				
			else if(appLinkName != null){
				SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
				if(!refSymTable.hasForm(refFormLinkName)){			
					throw new ApplicationException("formNotExistInOtherApp", new String[]{refFormLinkName, appLinkName}, line);
				}
				refFormBean = refSymTable.getNView(refFormLinkName);				
			}
			
			if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
				LOGGER.log(Level.SEVERE,"Field-{0} Not Exist in form-{1} of app{2}.",new Object[] {formCompBean.getReferenceField(), refFormLinkName, appLinkName});
				throw new PopulateException("fieldNotExistInForm", new String[]{formCompBean.getReferenceField(),refFormLinkName}, line);
			}
			
			// The bean resolved from the symbol table replaces the one set on the component, so
			// later steps read the resolved form.
			formCompBean.setReferenceFormBean((FormBean) refFormBean);
		}
		if(formCompBean.getReferenceField() != null){
			NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
			if(refFormCompBean != null){
				String dataType = refFormCompBean.getDataType();
				// A subform takes the referenced form's link name as its type. Component type 13
				// wraps the field type in a list type.
				if(formCompBean.isSubForm()){
					dataType = refFormBean.getFormLinkName();
				}
				else if(formCompBean.getComponentType().intValue() == 13){				
					dataType = BuiltInFunctions.getListType(dataType);
				}
				
				formCompBean.setDataType(dataType);
				
				if(((DelugeFormComponentBean) refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
					formCompBean.setLazyComponent(Boolean.TRUE);
				}
				if(formCompBean.isBidirectional()){				
					String bidirectionalField = formCompBean.getBidirectionalField();
					NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
	
					if(((DelugeFormComponentBean) bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					
					RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
					// If the referenced field is itself bidirectional with a named field, or is an
					// add-only subform, its reverse link is cleared. The only exception is an
					// update of this field that points at an add-enabled, non-subform field.
					if(referrredBidirect != null && (referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || (referrredBidirect.isSubForm() && ! referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()))){	
						if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
							referrredBidirect.setIsBidirectional(false);
							referrredBidirect.setBidirectionalField(null);
							referrredBidirect.setIsExistingRelation(false);					
						}
						if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
					// symTable must be a DelugeAppBean here, or the cast throws
					// ClassCastException.
					DelugeAppBean appBean = (DelugeAppBean)this.symTable;
					if(appBean.isFromAppIDE()&& formCompBean.isAdd() && referrredBidirect != null) {
						if(FieldValidator.isBidirLookupDeleteNotPublished(referrredBidirect.getFormComponentId(),appBean.getAppID())) {
							throw new ApplicationException("bidirLookupDeleteNotPublished", line);
						}
						else if((((formCompBean.getDisplayType() == 100 || formCompBean.getDisplayType() == 101)) && PlatformUtil.isDevZoneOrExtensionAccount(this.symTable.getOwnerZUID()))) {
							if(PackageUtil.isComponentPublished(referrredBidirect.getFormBean().getAppBean().getAppID(),PackageConstants.CreatorComponentType.FORMFIELD,referrredBidirect.getFormComponentId())) {
								throw new ApplicationException("devZoneunsupportedBidirectionalRelation", line);
							}
						}
					}
				}
			}
		}
		// A lookup with criteria becomes lazy whenever it is being added or updated.
		if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent() && (formCompBean.getIsUpdate() || formCompBean.isAdd())){
			formCompBean.setLazyComponent(Boolean.TRUE);			
		}
				
		if(formCompBean.getDisplayFormatTree() != null){
			boolean isHybridApp  = formCompBean.getFormBean().getAppBean().isHybridApp();
			int numofDispFields = 0;
			Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
			while(iter.hasNext()){
				CommonTree nextNode = iter.next();
				// nodes of this token type are not display fields
				if(nextNode.getType() == 808) {
					continue;
				}
				String displayFieldLinkName = nextNode.getText();
				FormComponentBean displayFormCompBean = (FormComponentBean) refFormBean.getNViewCompDetail(displayFieldLinkName);
				if(displayFormCompBean != null){
					int dispFieldComponentType = displayFormCompBean.getComponentType();
					if(isHybridApp)
					{	
						if(dispFieldComponentType == 30 || dispFieldComponentType == 22)
						{
							throw new ApplicationException("hybridUnsupportedComponents",nextNode.getLine());
						}
					}
					if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
						formCompBean.setLazyComponent(Boolean.TRUE);							
					}
					// Advanced search is enabled when the search option is non-zero or the display
					// type is neither 101 nor 103.
					if(!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType())){
						if((formCompBean.getSearchOption() != 0) ||(formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() !=103)) {
							formCompBean.setIsAdvancedFieldSearch(true);
						}
					}
					// Because && binds tighter than ||, these are two separate rejections: formula
					// fields of type 3, and barcode fields stored as TEXT.
					if(dispFieldComponentType == 15 && ((ScriptComponentBean) displayFormCompBean).getFormulaFieldType() == Integer.valueOf(3) 
							|| dispFieldComponentType==42 && ((BarCodeComponentBean) displayFormCompBean).getFieldDataType().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType() ) {
						throw new ApplicationException("Not supported field type in lookup display",nextNode.getLine());
					}
					// Excluded field types are only logged here, not rejected.
					if(Fields.lookupExcludedFieldsList.contains(dispFieldComponentType)){
						String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName()  :null;
						LOGGER.log(Level.SEVERE,"Unsupported Lookup display fieldType-{0} for linkName-{1} in form-{2} in appLinkName-{3}...",new Object[] {dispFieldComponentType, displayFieldLinkName, refFormBean.getFormLinkName(),refAppLinkName});
					}
				}
				else{
					String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
					LOGGER.log(Level.SEVERE,"Lookup display field is null for linkName-{0} in form-{1} in appLinkName-{2}...",new Object[] {displayFieldLinkName, refFormBean.getFormLinkName(),refAppLinkName});
				}
				// This counts every display node except type 808, including names not found in the
				// referenced form. For a hybrid app, four or more counted nodes are rejected.
				numofDispFields++;
			}
			
			if(isHybridApp && numofDispFields > 3)
			{
				throw new ApplicationException("hybridUnsupportedComponents", line);
			}
		}
		if(formCompBean.isLookup()) {
			Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
			Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID(); //geting form bean to get refered appid
			// The edit-mode permission check applies only to a cross-app lookup being added or
			// updated. It is skipped during ADLM publish and DC migration.
			if(refAppId != null && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())){
				if(!AppScriptUtil.isADLMPublish.get() && !((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isDCMigration())	//Check permission only when create/Update
				{
					Long zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
					
					if(zuid == null) {
						zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
					}
					// A ZUID of -100 skips the permission check and is only logged.
					if(zuid != null && zuid.longValue() != -100) {
						if(!ZohoCreatorUtil.isEditModeAccessible(refAppId,zuid)){
							LOGGER.log(Level.SEVERE,"The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}",new Object[] {zuid,refAppId,formCompBean.getFormBean().getAppBean().getCurrentUserZUID(),AppCreatorUtil.getLoginUserZuid()});	//No I18N
							throw new ApplicationException("lookupRefAppViewNotPermitted", line);
						}
					} else {
						LOGGER.log(Level.SEVERE,"In DS flow the Zuid is wrong with value-{0}.",new Object[] {zuid});
					}
				}
				// The environment and hybrid checks still run when the permission check above is
				// skipped.
				validateLookupPermission(formCompBean,line);
			}
		}
		try{
			
			FieldValidator.validateLookupPassParams(formCompBean, true);
		}catch(CreatorCustomException ex){
			String errorContent = ex.getErrorContent();
			// Only these five codes become validation errors. Any other CreatorCustomException is
			// swallowed, and validation passes.
			switch(ex.getMessage()){
				case "max_pass_param_limit" : throw new ApplicationException("maxPassParamLimit",line);
				case "min_pass_param_limit" : throw new ApplicationException("minPassParamLimit",line);
				case "unsupported_pass_param" : throw new ApplicationException("unsupportedPassParam",errorContent,line);
				case "field_not_exist" : throw new PopulateException("fieldNotExist",errorContent,line);
				case "field_already_in_use" : throw new ApplicationException("fieldAlreadyInUse",errorContent,line);
				default : break;
			}
		}
		
	}
}
