package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeUtil {

	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	
	/**
	 * Maps a field to the Deluge type name. Subform fields give the reference form link name, and
	 * lookups give the type of the referenced field.
	 */
	public static String getDataType(FormComponentBean fieldObj) {
		String dataType = null;
		
		int fieldCompType = fieldObj.getComponentType();
		
		switch (fieldCompType) {

			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 36:
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				dataType = "STRING";
			break;
			
			
			case 5:
			case 6:
			case 7:
				NumberComponentBean numCompBean = (NumberComponentBean)fieldObj;
				if(numCompBean.getDecimalLength() > 0 || numCompBean.getDisplayType().equalsIgnoreCase("DECIMAL")) {
					dataType = "DECIMAL";
				}
				else {
					dataType = "BIGINT";
				}
			break;
			
			
			case 9:
				dataType = "BOOLEAN";
			break;
			
			
			case 10:
			case 22:
				dataType = "TIMESTAMP";
			break;
			
			
			case 11:
				dataType = "TIME";
			break;
			
			
			case 25:
				ExternalComponentBean exCompBean = (ExternalComponentBean)fieldObj;
				if(exCompBean.isIntegratedComp()) {
					com.zoho.creator.edit.form.bean.RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
					DelugeFormBean relFormBean = null;
					
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch(Exception ex) {
						return null;
					}
					
					if(relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField())) {				
						return relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
					}
					else {
						// The referenced field is absent from the reference form, so BIGINT is
						// returned.
						return "BIGINT";	
					}
					
				}
				else {
					dataType = "STRING";
				}
			break;
			
			
			case 26:
			case 31:
				dataType = "BIGINT";
			break;
			
			
			default:
				if(fieldCompType == 13 || fieldCompType == 12) {
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)fieldObj;
					int mulSelectCompType = relCompBean.getDisplayType();
					
					// display types 99 and 97 mark subform fields
					boolean isSubForm = mulSelectCompType == 99 || mulSelectCompType == 97;
					if(isSubForm) {
						try {
							if(relCompBean.getReferenceFormBean() == null) {
								return null;
							}
							return relCompBean.getReferenceFormBean().getFormLinkName();	
						}
						catch(Exception ex) {
							return null;
						}
					}
					if(relCompBean.isLookup()) {
						DelugeFormBean relFormBean = null;
						try {
							relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
						}
						catch(Exception ex) {
							return null;
						}
						if(relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField())) {
							String dataType_temp = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
							// The ID checks run only after the reference form is found, so a
							// missing form still yields null, not BIGINT.
							if(fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField())) {
								return "BIGINT";
							}
							if(fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField())) {
								return "BIGINTLIST";
							}
							if(fieldCompType == 13) {
								// May be null when the referenced type has no list form, such as
								// BOOLEAN or TIME.
								dataType_temp = getListType(dataType_temp);
							}
							return dataType_temp;
						}
						else {
							return null;
						}
					}
					else if(fieldCompType == 13) {
						dataType = getListType("STRING");
					}
					else {
						dataType = "STRING";
					}
				}
				else {
					dataType = "STRING";
				}
		}
		
		return dataType;
	}
	
	/**
	 * Same mapping for metadata fields; lookup types recurse through the referenced field.
	 */
	public static String getDataType(ZCFormField fieldObj) throws Exception {
		String dataType = null;
		
		
		int fieldCompType = fieldObj.getComponentType().toValue();
		
		// Type 15 takes the field's generic component type, so the switch below sees the
		// underlying type.
		if(fieldCompType == 15) {
			fieldCompType = fieldObj.getGenericComponentType().toValue();
		}
		
		// A type 5 field with decimals is routed to case 19, which returns DECIMAL from the
		// decimal length alone.
		if(fieldCompType == 5 & fieldObj.getDecimalLength() > 0) {
			fieldCompType = 19;
		}
		
		int mulSelecCompType = fieldObj.getDisplayType();
		// display types 99 and 97 mark subform fields
		boolean isSubForm = mulSelecCompType == 99 || mulSelecCompType == 97;  
		
		switch (fieldCompType) {

			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 25:
			case 29:
			case 30:
			case 33:
			case 34:
			case 36:
			case 38:
			case 39:
			case 42:
			case 46:
			case 47:
			case 48:
			case 49:
			case 137: 
			case 138: 
				dataType = "STRING";
			break;
		
			case 5:
			case 6:
			case 7: 
				Form_Number_Field formNumField = fieldObj.getFormNumberFieldEntity();
				if(fieldObj.getDecimalLength() > 0 || formNumField != null && (formNumField.getDisplayType().equals("DECIMAL") || formNumField.getDisplayType().equals("CURRENCY") || formNumField.getDisplayType().equals("PERCENTAGE"))) {
					dataType = "DECIMAL";					
				}
				else {
					dataType = "BIGINT";
				}
			break;
		
			case 19: 
				// Here the stored type is still 15, so DECIMAL is returned without reading the
				// number entity.
				if(fieldObj.getComponentType().toValue() == 15) {
					dataType = "DECIMAL";
					break;
				}
				Form_Number_Field formNumField1 = fieldObj.getFormNumberFieldEntity();
				
				if(fieldObj.getDecimalLength() > 0 || formNumField1 != null && (formNumField1.getDisplayType().equals("DECIMAL"))) {
					dataType = "DECIMAL";										
				}
				else {
					dataType = "BIGINT";
				}
			break;
		
			case 9:
				dataType = "BOOLEAN";
			break;
		
			case 10:
			case 22:
				dataType = "TIMESTAMP";
			break;
		
			case 11:
				dataType = "TIME";
			break;
		
			case 26:
			case 31:
				dataType = "BIGINT";
			break;
			case 43:
			case 44:
				dataType = "STRINGLIST";
			break;
		
			default:
				// equals(4) boxes to Integer, so only an Integer value 4 in SELECT_TYPE marks a
				// lookup.
				boolean isLookup = fieldObj.getFormSelectEntity() != null && fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(4);
				if(fieldObj.isMultiSelectField()) {
					if(isSubForm) {
						dataType = fieldObj.getRefFormName();
					}
					else if(isLookup) {
						dataType = getListType(getDataType(fieldObj.getRefFormField()));  
					}
					else {
						dataType = getListType("STRING");	
					}
				}
				else if(fieldObj.isSelectField()) {
					if(isLookup) {
						dataType = getDataType(fieldObj.getRefFormField());				
					}
					else {
						dataType = "STRING";
					}
				}
		}
		
		return dataType;
	}
	
	public static String getListType(String compType) {
		// Case-insensitive: "decimal" gives "DECIMALLIST". A null argument throws, and types with
		// no list form give null.
		compType = compType.toUpperCase();
		switch (compType) {
			case "STRING" : return "STRINGLIST";
			case "BIGINT" : return "BIGINTLIST";
			case "DECIMAL" : return "DECIMALLIST";
			case "TIMESTAMP" : return "TIMESTAMPLIST";
			default: return null;	
		}
	}
		
	public static HashMap<String, Long> getPages(String appLinkName) {	
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			
			if(app == null) {
				// A missing app gives an empty map, while a failed lookup gives null, so callers
				// must handle both.
				return new HashMap<>();	
			}
			
	 		HashMap<String, Long> appDetNew = new HashMap<String, Long>();
	 		
	 		Iterator<?>  pages = app.getApplicationPage();
	 		while(pages.hasNext()) {
	 			Application_Page page = (Application_Page)pages.next();
	 			// Duplicate page link names keep the last page id.
	 			appDetNew.put(page.getPageLinkName(), page.getPageId());
	 		}
	 		
	 		return appDetNew;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in getPages", ex );	
		}
 		
 		return null;
	}

	public static String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, DelugeAppBean currentAppBean) throws Exception {
		// Link names are compared with hyphens, so "my_app" is looked up as "my-app".
		otherAppLinkName = otherAppLinkName.replaceAll("_", "-");
		if(currentAppBean.getAppDSContext() != null){
			try {
				// On failure the hyphenated name is kept and returned unresolved.
				otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName);
			}
			catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting development app name", ex);
			}  
		}
		else {
			currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
			boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
			if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName)){
				try {
					Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
					if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId.longValue()) && EnvironmentUtil.isProductionApp(otherAppLinkName)){
						return EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);		
					}
				}
				catch(Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while getting development app name", ex);  
					// When lookup of the other app fails, its hyphenated name is returned
					// unchanged.
					return otherAppLinkName;
				}
				// Reached only for a valid IDE app with environments on, when the other app is not
				// an environment-enabled production app; the caller then gets null rather than a
				// link name.
				return null;
			}
		}
		
		return otherAppLinkName ;
	}
	public static Hashtable<String, Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName, String functionName, String nameSpace, Long currentAppID, Long sharedBy, boolean isNewExecute, DelugeAppBean currentAppBean) throws Exception {
		String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_", "-") : null;
		String currentAppLinkName = currentAppBean.getAppLinkName().replaceAll("_", "-");
		// A null current app id marks an import, which skips environment checks and the edit
		// access check.
		boolean isFromImport = currentAppID == null;
		
		
		Long appID;
		if(appNameInScript != null && currentAppBean.isValidApp(appNameInScript) && !appNameInScript.equals(currentAppLinkName)){
			String appToBeMapped = appNameInScript;
			if(EnvironmentUtil.isEnvironmentsEnabled()){
				boolean isCurrentAppEnvEnabled = !isFromImport && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);
				boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript); 
				// Calls between an environment-enabled and a non-environment app are not resolved.
				// From import the current app always counts as not enabled.
				if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled){
					return null;
				}
				appToBeMapped = isCurrentAppEnvEnabled && isOtherAppEnvEnabled ? getProperAppLinkName(currentAppLinkName, appNameInScript, currentAppBean) : appNameInScript;
			}
			// For dev zone or extension sharers, a call that maps to another app is not resolved.
			if(!Objects.equals(currentAppLinkName, appToBeMapped) && PlatformUtil.isDevZoneOrExtensionAccount(sharedBy)) {
				return null;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication actualApp = mmb.getApplication(appToBeMapped);
			appID = actualApp.getApplicationId(); 
		
		}
		else {
			if(appOrNameSpaceOrVarName != null) {
				// Here the first script token is not another app, so it becomes the leading
				// namespace segment, e.g. "utils" with "math" gives "utils.math", or just "utils"
				// when nameSpace is null.
				nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace ;
			}
			appID = currentAppID;
		}
		Hashtable<String, Object> functionDetails = null;
		if(appID != null) {
			functionDetails = populateUserDefinedFunctionDetails(appID, functionName, nameSpace, isNewExecute);
		}
		
		if(functionDetails != null && !functionDetails.isEmpty()) {
			Long funcAppID = (Long)functionDetails.get("appID");
			if(!funcAppID.equals(currentAppBean.getAppID()) ) {
				CreatorUser creatorUser =  CreatorIAMUtil.getCurrentUser();
				if(creatorUser != null && !isFromImport){
					long loginZUID = creatorUser.getZuid();
					
					// Cross-app calls are refused for a developer of the current app who lacks
					// edit access to the target app.
					if(MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource().isDeveloper(AppCreatorUtil.getCurrentUserId(loginZUID)) && !ZohoCreatorUtil.isEditModeAccessible(appID, loginZUID)) {
						throw new PopulateException("userDoNotHaveEditAccessToApp");
					}
				}
				String funcAppLinkName = (String)functionDetails.get("appLinkName");
				// The function's own app is registered as a participating app, keyed by the
				// current owner, so later lookups find it there.
				DelugeAppBean participatingAppBean =  BeanCreationUtil.getAppBean(currentAppBean.getOwnerZUID()+"", funcAppLinkName);
				participatingAppBean.addFunction(functionDetails);
				if(participatingAppBean.getAppID() == null) {
					LOGGER.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}", new Object[]{participatingAppBean.getAppLinkName(),participatingAppBean.getAppName()});	
				}
				currentAppBean.addParticipatingApps(participatingAppBean);
			}
			else {
				currentAppBean.addFunction(functionDetails);
			}
			return functionDetails;
		}
		else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate() && isNewExecute) {
			if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName)) {
				DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
				return participatingAppBean.hasFunction(functionName, nameSpace) ? participatingAppBean.getFunction(functionName, nameSpace) : getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, true);
			}
			else {
				return getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, false);	
			}	
		}
		else {
			return null;
		}
	}
	
	/**
	 * Both paths may return null when nothing is found; callers check for it.
	 */
	public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID,String functionName,String nameSpace, boolean isNewExecute) throws Exception {
		if(isNewExecute) {
			return getCustomFunctionDetails(appID, functionName, nameSpace);	
		}
		else {
			return populateUserDefinedFunctionDetailsOldPop(appID, functionName, nameSpace);
		}
	}
	
	@Deprecated
	private static Hashtable<String, Object> populateUserDefinedFunctionDetailsOldPop(Long appID,String functionName,String nameSpace) {
		Hashtable<String, Object> functionDetails = null;
	try {
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			//WebApplication with Application_Workflows
			String baseTableColumns[] = { "APPLICATION_ID" };
			String referencedTableColumns[] = { "APPLICATION_ID" };
			Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//Application_Workflows with Workflow_Templates
			baseTableColumns = new String[] { "WORKFLOW_ID" };
			referencedTableColumns = new String[] { "WORKFLOW_TEMPLATE_ID" };
			join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//Workflow_Template with Workflow_Path
			baseTableColumns = new String[] { "PATH_ID" };
			referencedTableColumns = new String[] { "PATH_ID" };
			join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//required criteria 
			Criteria cr = ZCCriteria.get(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
			// A null namespace is matched as an empty PATH, so top-level functions have an empty
			// path row.
			nameSpace = nameSpace == null ? "" : nameSpace;
			
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Path", "PATH"), nameSpace, 0));
			
			selectQuery.setCriteria(cr);
	
			Persistence persistence = PopulationUtil.getPersistence();
			
			DataObject dataObject = persistence.get(selectQuery);
			
			if (!dataObject.isEmpty()) {
				
				// Only the first matching row is used if several templates share the name and
				// path.
				Row webAppRow = dataObject.getFirstRow("WebApplication");
				Row appWorkflow = dataObject.getFirstRow("Application_Workflows");
				Row workflowTemplate = dataObject.getRow("Workflow_Templates", appWorkflow);
				Row workflowPath = dataObject.getRow("Workflow_Path", workflowTemplate);
			//prepare functionDetails
				functionDetails = new Hashtable<String, Object>();
				functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
				functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
				functionDetails.put("nameSpace", workflowPath.get("PATH"));
				functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
				functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
				functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
			// 	Template_Data with Template_Variables
				selectQuery = new SelectQueryImpl(new Table("Template_Data"));
				selectQuery.addSelectColumn(new Column(null, "*"));
			
				baseTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
				referencedTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
				join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			
				
				selectQuery.addJoin(join);
			//	Template_Data with NView_Variables
				baseTableColumns = new String[] { "TEMPLATE_ID" };
				referencedTableColumns = new String[] { "TEMPLATE_ID" };
				join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				
				//required criteria 
				Criteria paramCr = ZCCriteria.get(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
				//exclude variables with SEQUENCE_ID -1
				paramCr = paramCr.and(ZCCriteria.get(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
			
				selectQuery.setCriteria(paramCr);
				
				// Ascending order aids iteration, but the Hashtable below keeps no order;
				// SEQUENCE_ID keys carry the parameter position instead.
				selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables","SEQUENCE_ID"), true));
				
				DataObject temp = persistence.get(selectQuery);
			
				dataObject.merge(temp);
			
				Iterator<?> templateIter = dataObject.getRows("Template_Variables");
	
				Row templateVariable = null;
				Row templateData = null;
				int seqno;
				String paramType;
				Hashtable<Integer, String> paramDetails = new Hashtable<Integer, String>();
				
				while (templateIter.hasNext()) {
					 templateVariable = (Row) templateIter.next();
					 templateData = dataObject.getRow("Template_Data", templateVariable);
					 seqno = (Integer) templateVariable.get("SEQUENCE_ID");
					 paramType = (String) templateData.get("VARIABLE_TYPE");
					 if (paramType.equals("NVIEW")) {
						//NView_Variables row is matched by TEMPLATE_ID and VARIABLE_NAME
						 
							Criteria c = ZCCriteria.get(new Column("NView_Variables", "TEMPLATE_ID"), templateData.get("TEMPLATE_ID"), 0);
							c = c.and(ZCCriteria.get(new Column("NView_Variables", "VARIABLE_NAME"), templateData.get("VARIABLE_NAME"), 0));
							
							Row nviewRow = dataObject.getRow("NView_Variables", c);
							
							// For NVIEW parameters VIEW_NAME holds a form id as text, and the type
							// becomes that form's link name.
							ZCForm form = BeanCreationUtil.getForm(Long.parseLong((String) nviewRow.get("VIEW_NAME")));
							paramType = form.getFormLinkName();
							
							
						}
						paramDetails.put(seqno, paramType);
					}
					// Set even when the loop adds nothing, so a function without parameters gets
					// an empty map.
					functionDetails.put("params", paramDetails);
					
				
				
				}
						
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in populateFunctionDetails", ex );
		}
		
		// If the parameter query fails, the map built above is still returned, holding the
		// function fields but no "params" entry.
		return functionDetails; //the caller method should check null
		
	}
	
	public static int getFormWorkflowType(String actionType, String add_edit_delete) {
		actionType = actionType.toLowerCase();
		// onclick and presubmit do not depend on the operation, which is neither lower-cased nor
		// read for them.
		switch(actionType) {
			case "onclick": return 51;
			case "presubmit": return 22;
			default : ;
		}
		
		add_edit_delete = add_edit_delete.toLowerCase();
		
		switch(add_edit_delete) {
			
			// Example: ("onSuccess", "Edit") gives 13. Unknown actions or operations give -1.
			case "edit":
				switch(actionType) {
					case "onvalidate": return 12;
					case "onsuccess": return 13;
					case "onload": return 14;
					default: return -1;
				}
			
			case "add":
				switch(actionType) {
					case "onvalidate": return 1;
					case "onsuccess": return 2;
					case "onload": return 3;
					default: return -1;
				}
				
			// Delete has no onload, so that pair gives -1.
			case "delete":
				switch(actionType) {
					case "onvalidate": return 15;
					case "onsuccess": return 16;
					default: return -1;
				}
			
			default: return -1;
		}
		
		
	}
	
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm) {
		workflowType = workflowType.toLowerCase();
		
		switch(workflowType) {
			// Only onuserinput and onupdate differ for subforms; the row events return the same
			// code either way.
			case "onuserinput": return isSubForm ? 21 : 11;
			case "onupdate": return isSubForm ? 20 : 10;
			case "onaddrow": return 23;
			case "ondeleterow": return 24;
			default: return -1;
		}
		
	}
	
	
	/**
	 * Action codes handled at form component level; 11 and 10 match the non-subform codes from
	 * getFormCompWorkflowType.
	 */
	public static boolean isFormCompAction(int actionType) {
		
		return (
					actionType == 11 || actionType == 10 || actionType == 23 || actionType == 24 || actionType == 31 || actionType == 33 || actionType == 34 || actionType == 41 || actionType == 43 || actionType == 44				
				);
		
	}
	
	/**
	 * 21 matches the subform onuserinput code from getFormCompWorkflowType.
	 */
	public static boolean isSubFormAction(int actionType) {
		return actionType == 21 || actionType == 32 || actionType == 42;
		
	}
	
	
}
