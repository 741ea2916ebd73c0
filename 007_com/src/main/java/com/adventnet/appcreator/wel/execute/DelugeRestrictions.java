/*
 * Checks parsed script statements, function calls, field references and criteria against
 * restrictions. The restrictions depend on the workflow type, the kind of account that owns the
 * application and the form being referenced. The first violation found throws a PopulateException
 * that carries a message key, placeholders and a line number. A workflow-type code and a symbol
 * table are fixed at construction, and the constructor also works out once which restriction tier
 * applies from the owner's account and the publish context. The methods here only read those
 * fields, so the validate methods can be called in any order, and each returns normally when no
 * rule is broken.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.conf.Configuration;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.deluge.validate.ValidationRestrictionInterface;
import com.zoho.deluge.validate.statements.DelugeReferencer;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeRestrictions implements ValidationRestrictionInterface{
	
	private static final Logger LOGGER = Logger.getLogger(DelugeRestrictions.class.getName());
	/**
	 * Integer workflow-type code that the switches below compare against; 46 is the type whose
	 * messages say page script, and 47 to 49 are the types whose messages say batch workflow.
	 */
	protected final int workflowType;
	/**
	 * Restriction tier chosen once in the constructor and read only by
	 * isDeveloperBuilderOrPublish.
	 */
	private final DelugeUtil.DelugeServiceBasedTaskRestrictionType restrictionType;
	
	/**
	 * Application symbol table supplying the owner id and app id; the constructor also casts it to
	 * ApplicationBean, so it must be one.
	 */
	protected SymbolTable appBean;
	
	/**
	 * Says whether validateFocusCompType is checking the group field that holds a subfield or the
	 * final field that receives focus.
	 */
	public static enum FieldType{
		PARENT_FIELD, 
		TARGET_FIELD
	}
   
	/**
	 * Kind of the first token of a focus expression, which decides where the field name starts in
	 * the token list.
	 */
	public static enum ExprPrefixType{

		INPUT_PREFIX, 
		ROW_PREFIX, 
		FIELD
	}
	
	DelugeRestrictions(int workflowType,SymbolTable appBean) throws Exception {
		this.workflowType = workflowType;
		this.appBean = appBean;
		Long spaceID = appBean.getOwnerZUID();
		
		// Tiers are tested in order: a platform developer account wins outright. A bookings client
		// only gets the client-publish tier during a platform client publish, or during a package
		// publish of an app with no sandbox. Everything else falls back to the client builder
		// tier.
		if(PlatformUtil.isPlatformDeveloperAccount(spaceID)) {
			restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEVELOPER_BUILDER;
		}
		else if(PlatformUtil.isBookingsClient(spaceID) &&((((ApplicationBean)(appBean)).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH)  || (AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(appBean.getAppID())))) {
			restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEV_CLIENT_PUBLISH;
		}
		else{
			restrictionType = DelugeUtil.DelugeServiceBasedTaskRestrictionType.CLIENT_BUILDER;
		}
		
	}

	/**
	 * Factory used instead of the constructor; a non-null form that is a third-party form gets the
	 * IntegWorkflowRestrictions variant, and a null form gets the default rules.
	 */
	public static DelugeRestrictions  getInstance(SymbolTable appBean,int workflowType,NView formBean) throws Exception{
		if(formBean!=null && ((DelugeFormBean)formBean).getIsThirdPartyForm()) {
			return new IntegWorkflowRestrictions(workflowType,appBean);
		}
		return new DelugeRestrictions(workflowType,appBean);
	}
	
	/**
	 * Validates the target of a focus task. exprStringList holds the dotted tokens of the
	 * expression and must not be empty. For example, ["input","address","line1"] gives the INPUT
	 * prefix, startIndex 1 and endIndex 2, so "address" must be a group field in the form that
	 * contains "line1", and "line1" is then checked as the target. ["name"] gives startIndex 0 and
	 * endIndex 0, so "name" itself is the target.
	 */
	public void validateFocusTaskSupported(List<String> exprStringList, DelugeReferencer referencer, int lineNo) throws Exception {

		if (isFocusRestrictedAction(workflowType)) {
			throw new PopulateException ("clientTaskUnSupportedWFType", "focus", lineNo);
		}

		String subformFieldLinkName = null;
		boolean isSubFormAction = RestrictionUtil.isSubFormAction(workflowType);

		int expressionLength = exprStringList.size();
        NView parentNView = referencer.getNView();
		
		ExprPrefixType exprPrefixType = getExprPrefixType(exprStringList);
		
		// In a subform row action the expression must start with ROW. The lookup then moves from
		// the parent form to the subform's own view, and that view's component details have to be
		// loaded before hasNViewComp can find its fields.
		if(isSubFormAction) {
            String subFormLinkName = referencer.getWfSymTable().getRefSubFormField("ROW".toLowerCase());

            if(!exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)){
                throw new PopulateException ("clientTaskSubformRowKeyword", new String[]{"focus", subFormLinkName}, lineNo);
            }
            
			NViewComponent subFormComp = parentNView.getNViewCompDetail(subFormLinkName);
            parentNView = subFormComp.getRefNView();
            parentNView.loadNViewCompDetails();
            subformFieldLinkName = subFormComp.getLinkName();
		}

		//prefix checking
		int startIndex = (exprPrefixType.equals(ExprPrefixType.INPUT_PREFIX) || exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) && expressionLength>1 ? 1 : 0; //input or Row Wise Task in Record Actions...
		int endIndex = expressionLength - 1;

		String focusNViewCompName = exprStringList.get(startIndex);
		if(parentNView.hasNViewComp(focusNViewCompName)) {

           NViewComponent focusNViewComp =parentNView.getNViewCompDetail(focusNViewCompName);

           // A ROW expression cannot point at another subform nested inside the current subform.
           if(exprPrefixType.equals(ExprPrefixType.ROW_PREFIX)) {
            if(focusNViewComp.isSubForm()){
                    throw new PopulateException("clientTaskSubformFieldNotExist", new String[] {focusNViewCompName,subformFieldLinkName}, lineNo); 
                }
           }
            
		   // More than one token remains after the prefix, so the first must be a group field.
		   // Only the next token is resolved as its child.
		   if(startIndex < endIndex) {
			   validateFocusCompType(focusNViewComp, FieldType.PARENT_FIELD, lineNo, parentNView.getFormLinkName());
			   
			   GroupComponentBean grpComp = (GroupComponentBean) focusNViewComp;
			   String childCompLinkName = exprStringList.get(startIndex + 1); 
			   if (!grpComp.hasGroupComponent(childCompLinkName)) {
				throw new PopulateException("clientNameInvalidSubfield",
						new String[] { childCompLinkName, grpComp.getLinkName() }, lineNo);
			   }
			   focusNViewComp = grpComp.getGroupComponent(childCompLinkName); 
		   }

		   validateFocusCompType(focusNViewComp, FieldType.TARGET_FIELD, lineNo, parentNView.getFormLinkName());
		   
		}
		else if(isSubFormAction) {
			throw new PopulateException ("clientTaskSubformFieldNotExist", new String[] {focusNViewCompName, subformFieldLinkName}, lineNo);
		}
		else {
			throw new PopulateException ("clientTaskFieldNotExistInForm", new String[] {focusNViewCompName, parentNView.getFormLinkName()}, lineNo);
		}                                                   
	}

	/**
	 * PARENT_FIELD must be a group field that is not a default field; the exception thrown
	 * otherwise names the reason (subform, integration, lookup or a general unsupported field).
	 * TARGET_FIELD only fails when the field itself reports focus as restricted.
	 */
	private void validateFocusCompType(NViewComponent focusNViewComp, FieldType fieldType, int lineNo,
			String parentFormLinkName) {
		DelugeFormComponentBean field = (DelugeFormComponentBean) focusNViewComp;
			
		String focusNViewCompName = field.getLinkName();
		if(fieldType.equals(FieldType.PARENT_FIELD)) {
			boolean isValidParentField = (field.isGroupField() && !PopulationUtil.isDefaultField(focusNViewCompName));
			if (!isValidParentField) {
				if (field.isSubForm()) { 
					throw new PopulateException("clientTaskSubformSubField", new String[] {"focus", parentFormLinkName}, lineNo);
				}
				else if (field.isIntegrationComponent()) {
					throw new PopulateException("clientTaskIntegSubField", new String[] {"focus"}, lineNo);
				}
				else if (field.isLookup()) {
					throw new PopulateException("clientTaskLookupSubField", lineNo);
				}
				else {
					throw new PopulateException("clientTaskUnSupportedFields", new String[] {"focus", focusNViewCompName}, lineNo);
				}
			}
		}
		else if (fieldType.equals(FieldType.TARGET_FIELD) && field.isFocusTaskRestricted()) {
			throw new PopulateException ("clientTaskUnSupportedFields", new String[] {"focus", focusNViewCompName}, lineNo);
		}
	}

	/**
	 * Compares the first token case-insensitively, so "Row" and "row" both give ROW_PREFIX; the
	 * list needs at least one element, since get(0) is called unconditionally.
	 */
	public ExprPrefixType getExprPrefixType(List<String> exprStringList) {
		
		String firstString = exprStringList.get(0).toUpperCase();
		if (firstString.equals("ROW")) {
			return ExprPrefixType.ROW_PREFIX;
		}
		else if(firstString.equals("INPUT")) {
			return ExprPrefixType.INPUT_PREFIX;
		}
		else {
			return ExprPrefixType.FIELD;						 
		}	
	}
	
	/**
	 * Focus is allowed only in client workflows and subform row actions; every other workflow type
	 * is restricted.
	 */
	private static boolean isFocusRestrictedAction(int workFlowAction) {
		return !(DelugeUtil.isClientWorkflow(workFlowAction) || DelugeUtil.isSubFormRowAction(workFlowAction));
	}
	
	

	/**
	 * The named service functions are available only in the developer builder and developer
	 * client-publish tiers. In other tiers they are reported as if the function did not exist.
	 * Matching ignores case.
	 */
	public void validateRestrictIntegrationTask(String fnName, int condnType,int linenum)  {
		if ((fnName.equalsIgnoreCase("zoho.service.getnotificationmailid") || fnName.equalsIgnoreCase("zoho.smarturl.createShortURL")|| fnName.equalsIgnoreCase("zoho.ai.createCaptcha") || fnName.equalsIgnoreCase("zoho.ai.validateCaptcha")  || fnName.equalsIgnoreCase("zoho.smarturl.deleteShortUrl") || fnName.equalsIgnoreCase("zoho.service.getrecordids") || fnName.equalsIgnoreCase("zoho.service.getVariableValue")) && (!isDeveloperBuilderOrPublish())) {
			throwError("notAbleToFindFunc", linenum, fnName);
		}
	}

	/**
	 * The named service is reported as not found outside the developer tiers; the match is
	 * case-sensitive.
	 */
	public void isAllowedInvokeAPIService(String serviceName, int lineNum) throws Exception {
		if(serviceName.equals("_platformai") && !isDeveloperBuilderOrPublish()) {
			throwError("notAbleToFindInvokeAPI", lineNum, serviceName);
		}
	}

	/**
	 * Validates the sub field of a component that has sub fields and returns its details.
	 */
	public HashMap<String, Object> validateCustomFieldAndGetDetails(NViewComponent nViewComponent, String subField,
			int lineNo, String statement) {

		// The subfield is lowercased before lookup, so the caller's case does not matter.
		HashMap<String, Object> subcompDetail = DelugeUtil.getSubCompDetail(nViewComponent.getComponentType(),
				subField.toLowerCase());

		validateCustomFieldDetails(nViewComponent, subcompDetail, subField, lineNo, statement);
		return subcompDetail;

	}

	/**
	 * Validates the sub field of a component that has sub fields.
	 */
	public void validateCustomField(NViewComponent nViewComponent, String subField, int lineNo, String statement) {

		HashMap<String, Object> subcompDetail = DelugeUtil.getSubCompDetail(nViewComponent.getComponentType(),
				subField.toLowerCase());
		validateCustomFieldDetails(nViewComponent, subcompDetail, subField, lineNo, statement);
	}
	/**
	 * Throws invalidSubfield when the component type has no such subfield. Otherwise the caller's
	 * text is replaced by the label from the detail map, so later comparisons and error
	 * placeholders use that label.
	 */
	private void validateCustomFieldDetails(NViewComponent nViewComponent, HashMap<String, Object> subcompDetail,
			String subField, int lineNo, String statement) {
		if (subcompDetail == null) {
			throw new PopulateException("invalidSubfield", new String[] { nViewComponent.getLinkName(), subField },
					lineNo);
		}
		subField = subcompDetail.get("lable").toString();
		
		switch (nViewComponent.getComponentType().intValue()) {
		// Type 42 also fails in update-restricted workflows, even for reads, before the assignment
		// check shared with the next cases.
		case 42: {
			if(DelugeUtil.isUpdateRestrictedActions(workflowType)) {
				throw new PopulateException("barcodeRestrictedWorkflow", lineNo);
			}
		}
		// falls through: these sub fields cannot be updated either
		case 18:
		case 137:
		case 138: {

			if (statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT")) {
				throw new PopulateException("customfieldunupdatable", new String[] {subField}, lineNo);
			}

			break;
		}
		// For these two types only the TARGET subfield is read-only; others may be assigned.
		case 20:
		case 21: {

			if ((statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT"))
					&& subField.equalsIgnoreCase("TARGET")) {
				throw new PopulateException("customfieldunupdatable", new String[] { subField }, lineNo);
			}
			break;
		}

		// Name parts are read-only in assignments and updates, and NAME alone is additionally
		// barred from criteria; other statements pass.
		case 30: {
			if (statement.equals("ASSIGNMENT_STATEMENT") || statement.equals("UPDATE_STATEMENT")) {
				switch (subField.toUpperCase()) {
				case "FIRST_NAME":
				case "LAST_NAME":
				case "DISPLAY_NAME":
				case "NAME": {
					throw new PopulateException("customfieldunupdatable", new String[] { subField }, lineNo);

				}
				}
			} else if (statement.equals("CRITERIA")) {
				if (subField.equalsIgnoreCase("NAME")) {
					throw new PopulateException("subfieldRestricted",
							new String[] { subField, nViewComponent.getLinkName() }, lineNo);
				}
			}
			break;

		}
		
		}
		
	}
	
	/**
	 * True for the two developer tiers set in the constructor, false for CLIENT_BUILDER.
	 */
	private boolean isDeveloperBuilderOrPublish() {
		return (restrictionType == DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEVELOPER_BUILDER || restrictionType == DelugeUtil.DelugeServiceBasedTaskRestrictionType.DEV_CLIENT_PUBLISH);
	}

	
	/**
	 * Runs three independent checks on one statement keyword, and any of them can throw. Send mail
	 * is rejected in workflow type 46.
	 */
	public void validateRestrictStatement(String statement, int lineno) {

		boolean isExecuteShellEnabled = false;
		switch (workflowType) {

		case 46: {
			switch (statement) {
			case "SENDMAIL": {
				throwError("taskNotSupported", lineno, "Send mail", "page script");
				break;
			}

			}
		}
		}

		// Shell scripts are allowed when the configuration flag is set or the app uses hybrid
		// deployment. If the hybrid lookup throws, the exception is only logged, the flag stays
		// false and the statement is rejected. That error carries line -1.
		if(statement.equals("executeShellScript")){
			try{
				isExecuteShellEnabled = Configuration.getBoolean("com.zoho.dre.statement.executeshellscript.enable") || HDUtil.isAppHybridDeploymentEnabled(appBean.getAppID());
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE,":::Exception:: validateRestrictStatement :: isAppHybridDeploymentEnabled");
			}
			
			if(!isExecuteShellEnabled) {
				LOGGER.log(Level.SEVERE,":::executeshellscript:: property {0} :: appID :: {1}",new Object[]{"com.zoho.dre.statement.executeshellscript.enable", appBean.getAppID()});
				throwError( "ExecuteShellScript task Not Authorized", -1);
			}
		}

		// Async functions need feature number 620 enabled for the account and must also be
		// permitted by the current workflow type; the feature check runs first.
		if (statement.equals("ASYNCFUNCTION")) {

			if (!FeatureUtil.isFeatureEnabled(620)) {
				throwError("asyncFnUserNotSupported", lineno);
			}

			if (DelugeUtil.isRestrictAsyncStatement(workflowType)) {
				throwError("asyncFnNotSupported", lineno, DelugeUtil.getActionTypeStr(workflowType));
			}
		}

	}


	/**
	 * Rules per workflow type: type 46 rejects deprecated URL functions and all call functions.
	 * Types 47 to 49 reject deprecated URL functions, GETALL fetches and the distinct aggregate.
	 * Other types allow everything.
	 */
	public void validateRestrictFunction(String fnName, String fnCategory, NViewComponent nViewComponent, int lineno) {

		switch (workflowType) {
		case 46: {

			if (fnCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(fnName)) {
				throwError("taskNotSupported", lineno, fnName, "page script");
			}
			else if(fnCategory.equals("CALLFUNCTION")) {
				throwError("callFnNotSupported", lineno, "page script");
			}
			break;
		}

		case 47: 
		case 48:
		case 49: {
			
			if (fnCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(fnName)) {
				throwError("taskNotSupported", lineno, fnName, "batch workflow");
			}
			else if(fnCategory.equals("FETCHFUNCTION") && fnName.equalsIgnoreCase("GETALL")) {
				throwError("getAllNotSupported", lineno, "batch workflow");
			}
			else if(fnCategory.equals("AGGREGATEFUNCTION") && fnName.equalsIgnoreCase("distinct")) {
				throwError("aggregateFnNotSupported", lineno, fnName, "batch workflow");
			}
			
		}
		}
	}

	/**
	 * Always throws, so callers may follow it with a case label instead of a break.
	 */
	protected void throwError(String msg, int lineno, String ... placeholders) {
		throw new PopulateException(msg, placeholders, lineno);
	}

	/**
	 * Checks how a field is used by a statement or function, named by funct. Each of the four
	 * blocks below applies to one component kind, and the first rule broken throws. A null
	 * component is only logged and skipped.
	 */
	public void validateRestrictNviewComponent(String funct, NViewComponent nviewComponent, boolean isSubForm,
			int lineNo, WorkFlowSymbolTable wfst) {

		try {
			Objects.requireNonNull(nviewComponent);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "nviewComponent passed to validateRestrictNviewComponent is null", e);
			return;
		}

		// formula field type 3 is the multi-line formula
		if (nviewComponent.isScriptComponent() && Objects.equals(((ScriptComponentBean)nviewComponent).getFormulaFieldType(),Integer.valueOf(3))) {
			
			if (FunctionsUtil.isAggregateFunction(funct)) {
				 throw new PopulateException("multiFormulaInAggrFunc", lineNo);
			} else {
				switch(funct) {
				  case "SORTBY": throw new PopulateException("multiFormulaInSortBy",new String[]{nviewComponent.getLinkName()}, lineNo);
				  case "CRITERIA": throw new PopulateException("multiFormulaInFilterCrit", lineNo);
				  case "GETALL": throw new PopulateException("multiFormulaInGetAll", lineNo);
				}
			}
		}

		// For barcode fields COUNT is the only aggregate, and only when the stored type is
		// VARCHAR. Sorting and criteria are refused when the stored type is TEXT. GETALL and every
		// write statement are always refused.
		if (nviewComponent.isBarCode()) {
		
			if (FunctionsUtil.isAggregateFunction(funct)) {
				 if (!"COUNT".equals(funct) || !Objects.equals(((BarCodeComponentBean)nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.VARCHAR.getDBType())) {
					 throw new PopulateException("aggrFuncForBarcode", funct, lineNo);
				}
			}
			switch(funct) {
			  case "SORTBY": if (Objects.equals(((BarCodeComponentBean)nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.TEXT.getDBType())) {
				  															throw new PopulateException("fieldRestrInSort", nviewComponent.getLinkName(), lineNo);
		      																}
		      															   break;
			  case "CRITERIA": if (Objects.equals(((BarCodeComponentBean)nviewComponent).getFieldDataType(), FieldEnums.DB_Data_Types.TEXT.getDBType())) {
		    														throw new PopulateException("errorOnFetchCriteriaField", nviewComponent.getLinkName(), lineNo);
		                                                 			 }
		                                              			    break; 
			  case "GETALL": throw new PopulateException("aggrFuncForBarcode", funct, lineNo);
			  case "ASSIGNMENT_STATEMENT":
			  case "INSERT_STATEMENT": 
			  case "UPDATE_STATEMENT": throw new PopulateException("barcodeFieldNoUpd", nviewComponent.getLinkName(), lineNo);

			}
		}

		// component type 43 is the multi-file field, otherwise it is the multi-image field
		if (nviewComponent.isMultiFileComponent()) {

			// COUNT is the only aggregate allowed; the error key is picked by component type.
			if (FunctionsUtil.isAggregateFunction(funct)) {
				if (!"COUNT".equals(funct)) {
					if (nviewComponent.getComponentType() == 43) {
						 throw new PopulateException("multiFileAggregate", "GETALL", lineNo);
					} else {
						throw new PopulateException("multiImageAggregate", "GETALL", lineNo);
					}
				}
			}
			switch(funct) {

			  case "SORTBY": throw new PopulateException("fieldRestrInSort", nviewComponent.getLinkName(), lineNo);

			  case "GETALL": if (nviewComponent.getComponentType() == 43) {
					                     throw new PopulateException("multiFileAggregate", "GETALL", lineNo);
				                       } else {
					                     throw new PopulateException("multiImageAggregate", "GETALL", lineNo);
				                       }


			  // Assignment is refused only in the listed workflow types. The message depends on
			  // whether the field is inside a subform and on the component type. Other types break
			  // out without error.
			  case "ASSIGNMENT_STATEMENT": {
			  	
			  	switch(workflowType) {
			  		case 3:
				    case 7: 
				    case 11: 
				    case 14: 
				    case 21: 
				    case 23:
				    case 24: 
				    case 31:
				    case 32: 
				    case 33: 
				    case 34: 
				    case 41: 
				    case 42: 
				    case 43: 
				    case 44: {
			  		

			  			String errorMsg = isSubForm ? (nviewComponent.getComponentType() == 43 ? "multiFileSubform" : "multiImageSubform") : (nviewComponent.getComponentType() == 43 ? "multiFileAssignment" : "multiImageAssignment");
					  	throw new PopulateException(errorMsg, nviewComponent.getLinkName(), lineNo); 
					  }
					}
					break;
				}
				
			  // Updates are refused only for fields inside a subform; formulas are always refused.
			  case "UPDATE_STATEMENT": if (isSubForm) {
			  										if (nviewComponent.getComponentType() == 43) {
						  							 	throw new PopulateException("multiFileSubform", nviewComponent.getLinkName(), lineNo);
			  										} else {
						  							 	throw new PopulateException("multiImageSubform", nviewComponent.getLinkName(), lineNo);
			  										}		 
			  									 }
		                                         break;
			  case "FORMULA": if (nviewComponent.getComponentType() == 43) {
						  				 	throw new PopulateException("multiFileFormula", nviewComponent.getLinkName(), lineNo);
			  								} else {
						  				 	throw new PopulateException("multiImageFormula", nviewComponent.getLinkName(), lineNo);
				  						 } 


			}
		}


		// A write to either of these two component types records text-truncation information on
		// the workflow symbol table. When that table is null, the step is only logged.
		if (nviewComponent.getComponentType() == 3 || 
            nviewComponent.getComponentType() == 24) {
		   switch(funct) {
			
			 case "ASSIGNMENT_STATEMENT":
			 case "UPDATE_STATEMENT":
			 case "INSERT_STATEMENT":
				if(wfst != null){
				   wfst.setTextTruncateInfo();
				}else{
					LOGGER.log(Level.INFO,"workFlowSymbolTable is null in - assignment, update or insert case.");
				}
			 break;
		   }
		}
	}

	/**
	 * Criteria on multi-file or multi-image fields accept only the isEmpty, IS_NOT and is
	 * operators, compared case-sensitively.
	 */
	public void validateCriteriaOperator(NViewComponent nviewComponent, String operatorName, int lineNo) {
		if (nviewComponent.isMultiFileComponent() && !operatorName.equals("isEmpty") && !operatorName.equals("IS_NOT") && !operatorName.equals("is")) {
			if (nviewComponent.getComponentType() == 43) {
				throw new PopulateException("MultiFileCriteria", new String[] { operatorName, nviewComponent.getLinkName() }, lineNo);
			} else {
				throw new PopulateException("MultiImageCriteria", new String[] { operatorName, nviewComponent.getLinkName() }, lineNo);
			}
		}	
	}
	/**
	 * Applies only when both fields are given and the parent is an integration component. A
	 * subfield with sequence number zero or below, other than ID, gets the system-field error.
	 * Component types 41 and 49, and type 39 with link field type 5, get the picklist error.
	 */
	public void validateSubFieldRestriction(NViewComponent parentField, NViewComponent subField, int lineno){
	    if (parentField != null && subField != null){

	      if(parentField.isIntegrationComponent()){
			if (subField.getSequenceNumber() <= 0 && !subField.getLinkName().equals("ID")) {
				throwError("systemFieldAsSubfieldNotSupported", lineno, subField.getLinkName());
			}else if (subField.getComponentType() == 41
						|| (subField.getComponentType() == 39
								&& ((LinkComponentBean) subField).getLinkFieldType() == 5)
						|| subField.getComponentType() == 49) {
				throwError("picklistFieldIsNotSupported", lineno, subField.getLinkName());
			}

	      }
		  
	    }
    }
	/**
	 * Attachments from reports of third-party forms are rejected; a null view passes.
	 */
	public void validateAttachments(String reportLinkName,NView nView, int lineNo) throws PopulateException{
			if (nView != null && ((DelugeFormBean) nView).getIsThirdPartyForm()) {
				throwError("thirdPartyReportAttachementUnsupported", lineNo, reportLinkName);
			}
	}
	/**
	 * throwError always throws, so these cases never fall into the next one. Third-party forms
	 * reject every listed data-access task, and other tasks pass. For other forms only workflow
	 * type 46 rejects add, update and delete.
	 */
	public void validateDataAccessRestriction(String taskType,NView nView, int lineNo) {
		if (nView != null && ((DelugeFormBean) nView).getIsThirdPartyForm()) {
			switch (taskType) {
				case "INSERTTASK":
					throwError("dataaccessTaskNotSupported", lineNo, "Add record", "integration forms");
				case "UPDATESTATEMENT":
					throwError("dataaccessTaskNotSupported", lineNo, "Update record", "integration forms");
				case "DELETERECORD":
					throwError("dataaccessTaskNotSupported", lineNo, "Delete record", "integration forms");
				case "FOREACHRECORD":
					throwError("dataaccessTaskNotSupported", lineNo, "For each record", "integration forms");
				case "FETCHSTATEMENT":
				case "FETCHFIELDDATA":
				case "AGGREGATEFUNCTION":
					throwError("dataaccessTaskNotSupported", lineNo, "Fetch record", "integration forms");
				case "SUBFORM_INSERT":
					throwError("dataaccessTaskNotSupported", lineNo, "Subform insert record", "integration forms");
				case "SUBFORM_CLEAR":
					throwError("dataaccessTaskNotSupported", lineNo, "Subform clear record", "integration forms");
			}
		}
		else {
			switch (workflowType) {
				case 46: {
					
					switch (taskType) {
						case "INSERTTASK":
							throwError("taskNotSupported", lineNo, "Add record", "page script");
						case "UPDATESTATEMENT":
							throwError("taskNotSupported", lineNo, "Update record", "page script");
						case "DELETERECORD":
							throwError("taskNotSupported", lineNo, "Delete record", "page script");
					}
				}
			}
		}
		
	}
	/**
	 * An async call to a function in a different app is rejected. The message shows the base app's
	 * name, found through the environment lookup for environment apps. If that lookup fails it is
	 * only logged, and the error is still thrown with the name found so far. A null or zero
	 * language id passes; any other id is rejected with that language's name.
	 */
	public void validateAsyncFunctionCall(Long appID, Integer languageID,String functionName, int lineNo) {
		if(appID!=null && !appID.equals(appBean.getAppID()) ) {
			String appName = "";
        	try {
				Long baseAppId = EnvironmentUtil.isEnvironmentApp(appID) ? EnvironmentUtil.getBaseAppID(appID.longValue()) : appID;
				appName =  AppCreatorUtil.getAppName(baseAppId);
			} 
        	catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE,"Could fetch app name for the app id : "+appID,e);
			}
			throwError("otherAppFunctionNotAllowed",lineNo,functionName,appName);
		} 
		if(languageID !=null && languageID.intValue() != 0 )
		{
			throwError("cloudFunctionNotSupported",lineNo,functionName, ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(languageID));
		}
		
	}

	/**
	 * The local appBean here is the argument, which hides the field. Connection constants are
	 * allowed during a package publish of an app with an id and no sandbox, or for the platform
	 * client publish, marketplace creation or gallery app creation request types. The result is
	 * never null.
	 */
	public Boolean isConnectionConstantAllowed(SymbolTable firstIdentifier) throws DataAccessException {
		boolean isAllowed = false;

		ApplicationBean appBean = (ApplicationBean)firstIdentifier;
		if (AppScriptUtil.isPackagePublish.get() && appBean.getAppID() != null && !SandboxUtil.isSandboxExist(appBean.getAppID())) {
			isAllowed = true;
		}
		else if(Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH) || Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.MARKETPLACE_CREATION) || Objects.equals(appBean.getRequestType(), PopulateData.ActionContext.GALLERY_APP_CREATION)){
		    isAllowed = true;
		}

		return isAllowed;
	}
}
