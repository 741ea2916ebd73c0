/*
 * Implements the client callbacks that a script parser and runtime use to reach the host
 * application. The row-building methods record workflow, sharing and attachment links as rows in a
 * DataObject the caller owns. Other methods answer plan, feature, connection, email and blueprint
 * questions by delegating to platform utilities, usually after casting the given SymbolTable to
 * DelugeAppBean. validateAssignedType checks a script value's types against a form field. The
 * static helpers turn JDBC results of script queries into EntitySet maps keyed by table name and
 * tag record IDs in stored scripts with type markers that can later be replaced or stripped. The
 * one per-instance state, the migration flag, makes email verification always pass.
 */
package com.zoho.creator.deluge.external;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.adapter.postgres.PostgresResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPProperties;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.RelatedColumn;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SQLQueryConstructor;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.deluge.validate.statements.CustomStatementValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import com.zoho.workengine.services.config.Service;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;
import org.postgresql.util.PGobject;

public class WorkFlowInfoImpl implements ClientInterface
{

	private static Logger logger= Logger.getLogger(WorkFlowInfoImpl.class.getName());

  /**
   * Fixed-size list from Arrays.asList; getAllowedServices hands out this same instance, so
   * callers cannot add or remove entries.
   */
  private static List<String> allowedServices = Arrays.asList("clickatell","twilio");
  
  /**
   * When true, isVerifiedEmailAddress accepts every address without a lookup; set through
   * setDCMigration and false by default.
   */
  private boolean isDCMigration = false;

   @Override
   public void addToWorkflowForms(DataObject dataObject,Row workFlowTemRow,Object formID,boolean hasFieldReference) throws Exception
   {
	  // Normalises any numeric form ID (Integer, Long or String) to a Long through its string
	  // form, so the lookup below matches rows stored as Long; a non-numeric value throws
	  // NumberFormatException.
	  formID = new Long(String.valueOf(formID));
      // A null template row makes the whole call a no-op.
      if(workFlowTemRow != null)
      {
	      Row workflowForms = new Row("Workflow_Forms");
	      workflowForms.set("WORKFLOW_ID",workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
	      workflowForms.set("FORM_ID",formID);
	      // getRow with a template row returns the existing row whose set columns (workflow and
	      // form ID) match, or null when no such link exists yet.
	      workflowForms = dataObject.getRow("Workflow_Forms",workflowForms);
	      if(workflowForms != null)
	      {
	    	  // An existing link is only ever raised to true here; a later call with false leaves
	    	  // a stored true unchanged.
	    	  if(hasFieldReference)
	    	  {
		    	  workflowForms.set("HAS_FIELD_REFERENCE",hasFieldReference);
		          dataObject.updateRow(workflowForms);
	    	  }
	    	  return;
	      }
	      workflowForms = new Row("Workflow_Forms");
	      workflowForms.set("WORKFLOW_ID",workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
	      workflowForms.set("FORM_ID",formID);
	      workflowForms.set("HAS_FIELD_REFERENCE",hasFieldReference);
	      dataObject.addRow(workflowForms);
      }
   }

   @Override
   public boolean isGroupFieldDataType(String dataType)
   {
	   String nameTable = null;
	   String addressTable = null;
	   try
	   {
		   nameTable = AppCreatorUtil.getALTableName(33);
		   addressTable = AppCreatorUtil.getALTableName(34);
	   }
	   catch (DataAccessException e)
	   {
		   logger.log(Level.SEVERE,"unable to get group datatype",e);
	   }
	   // Matches only the default type names "ZC_<table>_DEFAULT" of the two group tables. If the
	   // lookup above failed, both names stay null and the comparisons run against
	   // "ZC_null_DEFAULT". dataType must be non-null.
	   return (dataType.equals("ZC_"+nameTable+"_DEFAULT") || dataType.equals("ZC_"+addressTable+"_DEFAULT")) ;
   }

   @Override
   public void addToWorkFlowFormComponents(DataObject dataObject,Row workFlowTempRow,Object formCompID) throws Exception
   {
	   if(workFlowTempRow != null)
	   {
	           Row crRow = new Row("Workflow_FormComponents");
	           crRow.set("WORKFLOW_ID",workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
	           crRow.set("FORM_COMPONENT_ID",formCompID);
	           // Deduplicates on the workflow/component pair, so repeated calls for the same
	           // component add a single row.
	           Row workFlowFormComp = dataObject.getRow("Workflow_FormComponents",crRow);
	   	       if(workFlowFormComp == null)
	   	       {
	                workFlowFormComp = new Row("Workflow_FormComponents");
	                workFlowFormComp.set("WORKFLOW_ID", workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
	                workFlowFormComp.set("FORM_COMPONENT_ID", formCompID);
	                dataObject.addRow(workFlowFormComp);
	   	       }

	   }
   }

   @Override
   public void addToShareAppImplTask(DataObject dataObject,Object shareCompID, Object appID) throws Exception
   {

	    // Unlike the form and criteria links, the sharing rows below are added without a duplicate
	    // check, so each call adds one more row.
	    Row shareAppImplTask = new Row("ShareAppImpl_Task");
	    shareAppImplTask.set("TASK_TEMPLATE_ID", shareCompID);
	    shareAppImplTask.set("APPLICATION_ID", appID);
	    dataObject.addRow(shareAppImplTask);
   }

   @Override
   public void addToSharePageImplTask(DataObject dataObject,Object shareCompID, Object pageID) throws Exception
   {

	    Row sharePageCompImplTask = new Row("SharePageImpl_Task");
	    sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);
	    sharePageCompImplTask.set("PAGE_ID", pageID);
	    dataObject.addRow(sharePageCompImplTask);
   }

   @Override
   public void addToSharePageCompImplTask(DataObject dataObject,Object shareCompID, int compType, Object pageCompID) throws Exception
   {

	    Row sharePageCompImplTask = new Row("SharePageCompImpl_Task");
	    sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);
	    sharePageCompImplTask.set("COMPONENT_TYPE", compType);
	    sharePageCompImplTask.set("PAGE_COMPONENT_ID", pageCompID);
	    dataObject.addRow(sharePageCompImplTask);
   }

   @Override
   public void addToShareProfileRoleImplTask(DataObject dataObject,Object shareCompID,Object profileID,Object roleID) throws Exception
   {

	    Row shareProfileRoleImplTask = new Row("ShareProfileRoleImpl_Task");
	    shareProfileRoleImplTask.set("TASK_TEMPLATE_ID", shareCompID);
	    // Profile and role are optional; a null ID leaves that column unset instead of writing
	    // null.
	    if(profileID!=null)
	    {
	    	shareProfileRoleImplTask.set("PROFILE_ID", profileID);
	    }
	    if(roleID!=null)
	    {
	    	shareProfileRoleImplTask.set("ROLE_ID", roleID);
	    }
	    dataObject.addRow(shareProfileRoleImplTask);
   }

   @Override
   public boolean hasUserProp(String propname) throws Exception
   {
	  return AppCreatorUtil.hasUserProp(propname);
   }

	@Override
	public void generateISCTicket(String functionName, Long appID, Long spaceId) throws Exception
	{
		// A negative scope ID means the function has no service scope, and nothing is created.
		int scopeId = FunctionsConfig.getScopeId(functionName.toLowerCase());
		if(scopeId >= 0)
		{
			boolean isConnectionEnabled = CommonUtil.isConnectionsEnabledForService(scopeId);
			Function function = FunctionsConfig.getFunction(functionName);
			Service service = function.getService();
			if((service.isInternalConnSupported()))
			{
				logger.log(Level.SEVERE,"DEBUG POINT FOR GENERATING TICKET : connectionEnabled : {0}"+":: serviceID :  {1}" ,new Object[]{isConnectionEnabled, scopeId});
				// A connection is created only when connections are enabled for the scope and the
				// function has its configuration. createIfNotExist keeps repeated calls from
				// duplicating it for the same service and space.
				if(isConnectionEnabled && FunctionsConfig.isFunctionConfigurationAvailable(functionName))
				{
					ConnectionInfo connectionInfo = new ConnectionInfo();
					String serviceLinkName = ConnectorUtil.generateLinkName(service.getName());
					ZCIntegService zcIntegService = ZCIntegService
							.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
					connectionInfo.setIntegService(zcIntegService);
					// The space ID is stored as a string in sharedBy; spaceId must be non-null or
					// toString throws.
					connectionInfo.setSharedBy(spaceId.toString());
					ConnectionUtil.createIfNotExist(connectionInfo);
				}
			}
		}
	}

	@Override
	public Long getISCZuid(Long ownerZUID){
		try{
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersByZuid(ownerZUID);
			// Organisation owners are swapped for the ISC ZUID; any other owner, or any failure,
			// including a null user record, returns the given ZUID unchanged.
			if (users.getIsOrg()){
				ownerZUID = CreatorIAMUtil.getIscZuid(); 
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Error while getting isc zuid", e);
		}
		return ownerZUID ; 
	}
	
	
	@Override
	public void addToHtmlComponentDetails(CommonTree htmlViewTree, Long workflowID) throws Exception{
		Persistence pers=AppCreatorUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		// The link name is the first grandchild of the parsed tree. A display name is read only
		// when a second child exists; otherwise the link name doubles as the display name.
		String linkName = htmlViewTree.getChild(0).getChild(0).getText();
		String displayName = linkName;
		if(htmlViewTree.getChildCount()>1){
			displayName=((CommonTree) htmlViewTree.getChild(1)).getFirstChildWithType(110).getChild(0).getText();
		}
		// Drops the first and last characters, so a quoted literal like "\"Orders\"" becomes
		// Orders; the value must be at least two characters long or substring throws.
		displayName=displayName.substring(1, displayName.length()-1);
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME", linkName);
		pageCompRow.set("DISPLAY_NAME", displayName);
		pageCompRow.set("PAGE_ID", 2000000000210L);
		pageCompRow.set("SEQUENCE_NUMBER", 9);
		pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		
		Row htmlPageRow = new Row("Html_Page");
		htmlPageRow.set("HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
		htmlPageRow.set("WORKFLOW_ID", workflowID);
		dobj.addRow(pageCompRow);
		dobj.addRow(htmlPageRow);
		// Both rows are persisted together in one add call on a fresh DataObject, not in the
		// caller's DataObject.
		pers.add(dobj);
		
	}

   @Override
   public String getDefaultTimeZone()
   {
	   return DataModelConstants.DEFAULTTIMEZONE;
   }


   @Override
   public void addToViewAttachment(Row emailAttachment,Object viewID, Row expression, int fileType,DataObject workflowObj) throws Exception
   {
      Row viewAttachment = new Row("View_Attachment");
      viewAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
      // The criteria expression is optional; without one the attachment row has no
      // CRITERIA_EXPRESSION_ID.
      if(expression != null){
      	viewAttachment.set("CRITERIA_EXPRESSION_ID",expression.get("EXPRESSION_ID"));
      }
      viewAttachment.set("VIEW_ID",viewID);
      viewAttachment.set("FILE_TYPE",fileType);
      workflowObj.addRow(viewAttachment);
   }

   @Override
   public void addToTemplateAttachment(Row emailAttachment, Object templateID, int fileType,DataObject workflowObj) throws Exception
   {
      Row templateAttachment = new Row("Template_Attachment");
      templateAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
      templateAttachment.set("TEMPLATE_ID",templateID);
      templateAttachment.set("FILE_TYPE",fileType);
      workflowObj.addRow(templateAttachment);
   }

   @Override
   public void addToReportAttachment(Row emailAttachment, Object reportID,Row expression, int fileType,DataObject workflowObj) throws Exception
   {
      Row reportAttachment = new Row("Report_Attachment");
      reportAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
      reportAttachment.set("REPORT_ID",reportID);
      if(expression != null){
       	reportAttachment.set("CRITERIA_EXPRESSION_ID",expression.get("EXPRESSION_ID"));
      }
      reportAttachment.set("FILE_TYPE",fileType);
      workflowObj.addRow(reportAttachment);
   }

   @Override
   public void addToWorkflowExprInWF(Row workflowTemplate,Object functionWFID,Row expressionRow,DataObject workflowObj)  throws DataAccessException
   {
	      if(workflowTemplate != null)
	      {
	      // Links the calling workflow to the function workflow it invokes, through the expression
	      // row that holds the call.
	      Row workflowExprInWF = new Row("WorkFlow_Expr_In_Workflow");
	      workflowExprInWF.set("CALLING_WORKFLOW_ID",workflowTemplate.get("WORKFLOW_TEMPLATE_ID"));
	      workflowExprInWF.set("FUNC_WORKFLOW_ID",functionWFID);
	      workflowExprInWF.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));
		  workflowObj.addRow(workflowExprInWF);
 	      }

   }

   @Override
   public void addToCriteriaComponents(Object formCompID, Object boolExprID,DataObject workflowObj) throws DataAccessException
   {
	      Row criteriaComp = new Row("Criteria_Components");
	      criteriaComp.set("FORM_COMPONENT_ID",formCompID);
	      criteriaComp.set("BOOLEAN_EXPRESSION_ID",boolExprID);
	      // Adds the field/boolean-expression link only if the same pair is not already in the
	      // DataObject.
	      if(workflowObj.getRow("Criteria_Components",criteriaComp) == null)
	  	  {
	  		workflowObj.addRow(criteriaComp);
	      }
   }

   @Override
   public boolean isFeatureEnabled(String sharedBy,int featureConst) throws DataAccessException
   {
	   // Constant 100 is answered from the plan metadata's scheduler feature; every other constant
	   // goes to FeatureUtil. sharedBy is not consulted.
	   return featureConst==100?ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE):FeatureUtil.isFeatureEnabled(featureConst);
   }

   public boolean isOrgAccount(Long ownerZUID) throws DataAccessException
   {
	   return OrgUtil.isOrgAccount(ownerZUID);
   }

   @Override
   public String getServerPropertyValue(String key)
   {
	return BusinessUtil.getRebrandValForKey(key);
   }

@Override
public VariableDataType validateCustomStatement(CustomStatementValidator statementValidator) {
	return null;
}

@Override
public CustomStatement analyzeCustomStatement(CustomStatementValidator statementValidator) {
	return null;
}

@Override
public String generateSyntaxForCustomStatement(CustomStatementValidator statementValidator,String tabSpace) {
	return null;
}

@Override
public JSONObject generateJSONFormat(CustomStatementValidator statementValidator) {
	return null;
}

@Override
public boolean validateAssignedType(NViewComponent nviewComp, VariableDataType varType){
	List<String> varTypesList = varType.getDataTypeList();
	// The last entry of the type list decides the null case, so the list must not be empty. A
	// trailing NULL type or any OBJECT type is accepted for every field.
	String lastDataType = (String) varTypesList.get(varTypesList.size()-1);
	if(lastDataType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.OBJECT.getTypeAsString())){
		return true;
	}
	int componentType = nviewComp.getComponentType();
	// For a lookup field the check uses the component type of the referenced field in the other
	// form. A failure loading that form's details is logged and the lookup continues with whatever
	// details are present.
	if(nviewComp.isLookup()){
		NView refNView = nviewComp.getRefNView();
		try {
			refNView.loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage());
		}
		NViewComponent refNViewComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
		componentType = refNViewComp.getComponentType();
	}
	// Group fields (such as name or address) accept only a form-typed value whose form is itself a
	// group-field form.
	if(nviewComp.isGroupComponent()){
		return (varType.isNView() && varType.getRefNView().isGroupFieldForm());
	}
	if(componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS.getIntValue() || componentType == ZCDBFormField.ComponentType.URL.getIntValue()
			|| componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue() || componentType == ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue()
			|| componentType == ZCDBFormField.ComponentType.SIGNATURE.getIntValue()){
		// Text-like fields take a STRING. A top-level select field outside a subform also takes a
		// list.
		return (varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && FunctionsUtil.isList(varType.getDataType())));
	}		
	if(componentType == ZCDBFormField.ComponentType.NUMBER.getIntValue() || componentType == ZCDBFormField.ComponentType.DECIMAL.getIntValue()){
		// Example: a NUMBER field with a value typed [BIGINT] passes on the BIGINT test. A
		// non-subform select field also accepts a list or a COLLECTION.
		return (varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.DECIMAL.getTypeAsString())  || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && (FunctionsUtil.isList(varType.getDataType()) || DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(varType.getDataType()))));
	}		
	if(componentType == ZCDBFormField.ComponentType.DATE.getIntValue() || componentType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()){
		return (varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.DATE.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && FunctionsUtil.isList(varType.getDataType())));
	}
	if(componentType == ZCDBFormField.ComponentType.CHECK_BOX.getIntValue()){
		// Checkbox fields take STRING, BOOLEAN or BIGINT; lists are not accepted here.
		return (varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BOOLEAN.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString()));
	}
	if(componentType == ZCDBFormField.ComponentType.EXTERNAL_FIELD.getIntValue()){
		String varDataType = nviewComp.getDataType();
		// External fields need the same type name, ignoring case.
		return (nviewComp.getDataType().equalsIgnoreCase(varType.getDataType()));
	}
	// Component types not listed above accept any value type.
	return true;
}

@Override
public HashMap getSubCompDetail(int nviewCompType, String subCompName){
	// The map is keyed by sub-component name. null comes back both when the component type has no
	// sub-components and when the name is not among them.
	HashMap<String, HashMap<String, Object>> subCompDet = ComponentUtil.getSubComponentMap(nviewCompType);
	if(subCompDet!=null){
		HashMap<String, Object> individualSubComp = subCompDet.get(subCompName);
		return individualSubComp;
	}
	return null;
}

@Override
public boolean isAllowedVerifiedEmailForPlan() throws Exception{
	return FeatureStatusUtil.isEmailVerificationEnabled();
}

@Override
public List<String> getAdminEmailIds(Long appId){
	if(appId == null) {
		// Without an app ID the org super admin is returned as a one-element list.
		return Arrays.asList(OrgUtil.getOrgSuperAdminEmail());
	}
	return OrgUtil.getAdminEmailIds(appId);
}

@Override
public boolean isButtonComponent(NView nview, String fieldLinkName) {
	// True only when the link name exists in the form and its component detail is a button bean.
	if(nview.hasNViewComp(fieldLinkName) && nview.getNViewCompDetail(fieldLinkName) instanceof ButtonComponentBean){
		return true;
	}
	return false;	
}

@Override
public boolean isAttachmentFeatureEnabled(){
	boolean isAttachmentFeatureEnabled = false;
	try{
		// Attachments follow the paid status of the current plan; any failure is logged and
		// treated as not enabled.
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
    	isAttachmentFeatureEnabled = AccountProfile.isPaidPlan(planNo);
	}catch(Exception e){
		logger.log(Level.SEVERE,"Error in isAttachmentFeatureEnabled check ",e);
	}
	return isAttachmentFeatureEnabled;
}

@Override
public Long getAppIdOfFunction(String appLinkName_NameSpace, boolean value){
	return AppCreatorUtil.getAppId(appLinkName_NameSpace,value);
}

@Override
public String getConnectionLinkName(Long connectionID){
	String connectionLinkName;
	try {
		// Any failure, including an unknown ID, yields an empty string instead of an exception.
		connectionLinkName = ZCConnection.getInstance(connectionID).getConnectionLinkName();
	} catch (Exception ex) {
		logger.info("Error While generating Connection Link Name :: ");
		connectionLinkName = "";
	}
	return connectionLinkName;
}
   
@Override
public void throwDSCompatibilityException(int dsCompatibilityCode, int lineNo) throws Exception {
	throw new DSCompatibilityMismatchException(dsCompatibilityCode, lineNo);
}

@Override
public SystemProperties getSystemProperties() 
{
	return null;
}


/**
 * Return the Allowed Service Names for integration as List<String>
 */

public List<String> getAllowedServices() {
	return allowedServices;
}

@Override
public boolean isCPAFetchCriteriaEnabled(){
	// Answered from the feature constant alone through FeatureUtil.
	return com.zoho.creator.pricing.util.FeatureUtil.isFeatureEnabled(780);
}

/**
 * Builds one EntitySet per table name from the rows of a read query; a non-read query returns an
 * empty map. SQLExceptions propagate, other failures are logged at INFO and whatever was collected
 * so far is returned. The entitySet parameter is not used to build the result.
 */
public static HashMap<String, EntitySet> getEntitySet (ResultSetAdapter rsa, Query qry, EntitySet entitySet, ExecutionReferencer reference) throws SQLException, MetaDataException{
	HashMap<String, EntitySet> entitySetMap = new HashMap<>();
	String tableName = qry.getTable().getTableName();
	entitySet = entitySet == null ? new EntitySet() : entitySet;
	if(qry.isRead()){
		SelectQuery selQry = (SelectQuery) qry;
		// Groups the selected columns by table alias, so each alias yields one entity per result
		// row.
		HashMap<String, List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
		Iterator<String> tableAliasNamesList = null;
		String tableAliasName = null;
		HashMap<String, Table> tablesList = selQry.getTablesList();
		Entity entity = null;
		int columnCount = columnsMap.size();
		ResultSet rs = null;
		try{
			// For the Postgres adapter the ResultSet is taken by reflectively invoking
			// getResultSet declared on its superclass, made accessible first; other adapters use
			// their public getResultSet.
			if(rsa instanceof PostgresResultSetAdapter){
				Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");        
		        mtd.setAccessible(true);
				rs= (ResultSet)mtd.invoke(rsa);
			}
			else{
				rs =  rsa.getResultSet();
			}
			while (rs.next())
			{
				tableAliasNamesList = columnsMap.keySet().iterator();
				while(tableAliasNamesList.hasNext()){
					tableAliasName = tableAliasNamesList.next();
					tableName = tablesList.get(tableAliasName).getTableName();
					// The first primary-key column of the table's definition identifies entities;
					// composite keys beyond that column are ignored.
					String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
					entity = new Entity(tableName, pkColumn);
					List<SelectColumn> columns = columnsMap.get(tableAliasName);
					columnCount = columns.size();
					for(int i = 0; i < columnCount; i ++){
						SelectColumn column = columns.get(i);
						Object value = rs.getObject(column.getColumnIndex());
						// PGobject values (for example JSON columns) are unwrapped to their string
						// value.
						if(value instanceof PGobject){
							value = ((PGobject) value).getValue();
						}
						// When an alias's first column is its primary key, an entity already built
						// for that table and key from an earlier row is reused, so joined rows
						// repeating the same record add to one entity. The lookup is by table
						// name, not alias, and the value is cast to Long.
						if(i==0 && pkColumn.equals(column.getColumnName())){
							entity = SQLQueryConstructor.getEntity(entitySetMap.get(tableName), (Long) value);
							entity = entity == null ? new Entity(tableName, pkColumn) : entity;
						}
						String columnName = column.isRelColumn() ? ((RelatedColumn)column).getCustomColumnName() : column.getColumnName();
						String columnType = column.getColumnType();
						String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();

						// Searchable encrypted-text columns skip date normalisation; a column with
						// no defined data type still gets it.
						if(dataType == null || (!dataType.equals("SEARCHABLE_CTEXT_OEK") && !dataType.equals("SEARCHABLE_CTEXT"))){
							if(columnType!= null && value!=null){
								if(columnType.equals("DATE")){
									Object tempValue = value;
						        	// DATE values are formatted with the SQL date pattern and
						        	// reparsed through TransactionUtil, so the entity holds the
						        	// runtime's date form; a value that changes in the round trip
						        	// is logged.
						        	DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
						        	String sqlDateValue = simpleDateFormat.format(value);
									value = TransactionUtil.getDate(sqlDateValue);

									if(!tempValue.equals(value)) {
										logger.log(Level.SEVERE, " Fetch Task Stats  :: tempvalue {0} :: value {1}", new String[]{tempValue.toString(), value.toString()});
									}
								}
								else if(columnType.equals("DATETIME")){
									Object tempValue = value;
						        	DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
						        	String sqlDateValue = simpleDateFormat.format(value);
									value = TransactionUtil.getDateTime(sqlDateValue);
									
									if(!tempValue.equals(value)) {
										logger.log(Level.SEVERE, " Fetch Task Stats  :: tempvalue {0} :: value {1}", new String[]{tempValue.toString(), value.toString()});
									}
								}
							}
						}
						ColumnValueObj columnValObj = ColumnValueObj.getInstance(new SelectColumn(new Table(tableAliasName), columnName), value);
						SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);	//For View and Criteria Components having duplicate columns, we will consider only the first value 							
					}
					// Each row's entity is stored or merged into the map under its table name
					// after all its columns are set.
					SQLQueryConstructor.updateEntitySetMap(entitySetMap, entity);			
				}	
			} 
			if(!entitySetMap.isEmpty()) {
				Iterator<String> tableIterator = tablesList.keySet().iterator();
				long totalSize = 0;
				long statementLimit = 0;
				try {
					// If the limit cannot be read it stays 0, so every non-empty table is logged
					// as over the limit.
					statementLimit = reference.getSystemProperties().getMaxWorkflowStatementLimit();
				}catch(Exception exp) {
					logger.log(Level.SEVERE,"Perf Issue Stats Exception :: ", exp);
				}
				while(tableIterator.hasNext()) {
					String eachTable = tableIterator.next();
					EntitySet mainTableEntitySet = entitySetMap.get(eachTable);
					// Records the keys of this fetch as the fetched PKs of each table's set. The
					// iteration runs over the query's table aliases, while the map is keyed by
					// table names.
					List<Long> pkList = mainTableEntitySet.getPKs();
					mainTableEntitySet.setFetchedPKs(pkList);
					long currentsize = pkList.size();
					totalSize = totalSize + currentsize;
					// Only logs; going over the per-table or total limit never stops the fetch or
					// trims the result.
					if(currentsize>statementLimit) {
						logger.log(Level.SEVERE,"Perf Issue Stats Individual Table :: {0} --- Maxlimit is -- {1}",new Object[]{currentsize,statementLimit});
					}
				}
				if(totalSize>statementLimit) {
					logger.log(Level.SEVERE, "Perf Issue Stats Overall Tables :: {0} --- Maxlimit is -- {1}", new Object[]{totalSize,statementLimit});
				}
			}
		}
		catch(SQLException sex){
			throw sex;
		}
		catch(Exception ex){
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
		finally{
			// The ResultSet is closed here; the adapter, statement and connection belong to the
			// caller.
			if(rs != null)
			{
				try {
					rs.close();
				} catch (SQLException e) {
					logger.log(Level.INFO,e.getMessage());
				}
			}
		}

	}
	return entitySetMap;
}

/**
 * Reads a related-table query and merges its rows into relatedEntities, which is updated in place
 * and returned. Relation-table rows also write their value onto the matching entity of
 * mainEntitySet. Unlike getEntitySet there is no read check, so qry must be a SelectQuery.
 */
public static HashMap<String, EntitySet> mergeRelatedEntitySet (ResultSetAdapter rsa, Query qry, EntitySet mainEntitySet, ExecutionReferencer reference, HashMap<String, EntitySet> relatedEntities, RelatedQuery relQuery) throws SQLException, MetaDataException{
	String tableName = qry.getTable().getTableName();
		SelectQuery selQry = (SelectQuery) qry;
		HashMap<String, List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
		Iterator<String> tableAliasNamesList = null;
		String tableAliasName = null;
		HashMap<String, Table> tablesList = selQry.getTablesList();
		Entity entity = null;
		boolean isRelationTable = false;
		// When the group-field indicator is set, relation-table entities are kept in
		// relatedEntities as well; otherwise they only feed the main entities.
		boolean isALTable = relQuery.getGroupFieldInd();
		int columnCount = columnsMap.size();
		ResultSet rs = null;
		try{
			if(rsa instanceof PostgresResultSetAdapter){
				Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");        
		        mtd.setAccessible(true);
				rs= (ResultSet)mtd.invoke(rsa);
			}
			else{
				rs =  rsa.getResultSet();
			}
			while (rs.next())
			{
				tableAliasNamesList = columnsMap.keySet().iterator();
				while(tableAliasNamesList.hasNext()){
					tableAliasName = tableAliasNamesList.next();
					tableName = tablesList.get(tableAliasName).getTableName();
					isRelationTable = tableName.equals(relQuery.getRelationTable());
					String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
					entity = new Entity(tableName, pkColumn);
					List<SelectColumn> columns = columnsMap.get(tableAliasName);
					columnCount = columns.size();
					for(int i = 0; i < columnCount; i ++){
						SelectColumn column = columns.get(i);
						String columnType = column.getColumnType();
						Object value = rs.getObject(column.getColumnIndex());
						if(value instanceof PGobject){
							value = ((PGobject) value).getValue();
						}
						// Dates and date-times are normalised here for every column type, with no
						// searchable-text exemption and no logging of changed values.
						if(columnType != null && value != null)
						{
							if(columnType.equals("DATE"))
							{
								DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
								String sqlDateValue = simpleDateFormat.format(value);
								value = TransactionUtil.getDate(sqlDateValue);
							}
							else if(columnType.equals("DATETIME"))
							{
								DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
								String sqlDateValue = simpleDateFormat.format(value);
								value = TransactionUtil.getDateTime(sqlDateValue);
							}
						}
						if(isRelationTable){
							// On the relation table, the update-value column is copied onto the
							// main entity whose key is this row's criteria-value column, read by
							// name as a long. The custom column name and the multi-select flag are
							// passed along, so a multi-select field can gather several values
							// across rows.
							if(column.getColumnName().equals(relQuery.getUpdateValColumn())){
								Entity mainEntity = mainEntitySet.getEntity(rs.getLong(relQuery.getCriteriaValColumn().getColumnName()));
								SQLQueryConstructor.addOrUpdateColumn(mainEntity, ColumnValueObj.getInstance(new SelectColumn(new Table(mainEntity.getTableName()), relQuery.getCustomColumnName()), value),relQuery.isMultiSelectField());
							}
						}
						// When this table's key matches an entity already in relatedEntities, that
						// entity's columns are merged into the new one before this row's columns
						// are added.
						if(pkColumn.equals(column.getColumnName())){
							Entity existingEntity = SQLQueryConstructor.getEntity(relatedEntities.get(tableName), (Long)value);
							if(existingEntity!=null){
								entity.mergeEntity(existingEntity);
							}
						}
						String columnName = column.isRelColumn() ? ((RelatedColumn)column).getCustomColumnName() : column.getColumnName();
						ColumnValueObj columnValObj = ColumnValueObj.getInstance(new SelectColumn(new Table(tableAliasName), columnName), value);
						SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);	//For View and Criteria Components having duplicate columns, we will consider only the first value 								
					}	
					// Relation-table entities are dropped after updating the main entities unless
					// this is a group-field query.
					if(isRelationTable && !isALTable){
						continue;
					}
					SQLQueryConstructor.updateEntitySetMap(relatedEntities, entity);			
				}	
			} 
		}
		catch(SQLException sex){
			throw sex;
		}
		catch(Exception ex){
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
		finally{
			if(rs != null)
			{
				try {
					rs.close();
				} catch (SQLException e) {
					logger.log(Level.INFO,e.getMessage());
				}
			}
		}
	return relatedEntities;
}

/**
 * Runs the query through a new JDBC statement and returns the first column of every row as a List.
 * Each row adds one entry, so a query with no rows gives an empty list. SQLExceptions propagate;
 * any other failure is logged and null is returned.
 */
public static Object executeQuery(Query qry, ExecutionReferencer reference) throws SQLException, QueryConstructionException{
	Object returnVal = null;
	Connection connection = null;
	ResultSet rs = null;
	Statement stmt = null;
	try 
	{
		RelationalAPI relAPI= Util.getRelAPI();
		connection = Util.getConnection(relAPI);
		// The SQL text comes from the reference's query interface, so the same Query object can
		// render differently per runtime.
		String queryString = reference.getQueryInterface().getQueryString(qry);
		stmt = connection.createStatement();
		ResultSetAdapter rsa = relAPI.getDBAdapter().executeQuery(stmt , queryString);//NO I18N
		rs = rsa.getResultSet();
		List<Object> retList = new ArrayList<Object>();
		while (rs.next())
		{
			Object value = rs.getObject(1);
			if(value instanceof PGobject){
				value = ((PGobject) value).getValue();
			}
			retList.add(value);
		}
		returnVal = retList;
	}
	catch(SQLException sex){
		throw sex;
	}
	catch(Exception ex){
		logger.log(Level.INFO,ex.getMessage(),ex);
	}
	finally
	{
		// ResultSet, statement and connection are closed in that order inside one try; an
		// exception while closing is logged at INFO.
		try 
		{
			if(rs != null){
				rs.close();
			}
			if(stmt != null){
				stmt.close();
			}
			if(connection != null){
				connection.close();
			}
		} catch (Exception ex) 
		{
			logger.log(Level.INFO,ex.getMessage(),ex);
		}

	}
	return returnVal;
	
}

@Override
public String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, SymbolTable currAppBean) throws Exception{
	return DelugeUtil.getProperAppLinkName(currentAppLinkName, otherAppLinkName, (DelugeAppBean) currAppBean);
}

public static Object escapeCharactersForInsertQry(Object actualObject)
{
	// Returns the value unchanged; no escaping is applied.
	return actualObject;
}

public String getIDStringInDBFormat(Long id, String type) {
	return getStringForId(id, type);
}

public static String getStringForId(Long id, String type) {
	// Wraps an ID in "-|-" delimiters with a type tag, for example (42, "function") gives
	// "-|-42<-$$$ZC_FUNCTION$$$->-|-". An unknown or null type gives "-|-42-|-".
	return "-|-" + id + getTagForType(type) + "-|-";		
}
private static String getTagForType(String type) 
{
	if(type != null)
	{
		// The switch is case-sensitive, so "Function" or "integrationfunction" falls through to
		// the empty tag.
		switch (type)
		{
			case "form":
			case "report":
			case "view":
				return "<-$$$ZC_PAGE_COMPONENT$$$->";
			case "formcomponent":
				return "<-$$$ZC_FIELD$$$->";
			case "function":
				return "<-$$$ZC_FUNCTION$$$->";
			case "section":
				return "<-$$$ZC_SECTION$$$->";
			case "template":
				return "<-$$$ZC_TEMPLATE$$$->";
			case "connection":
				return "<-$$$ZC_CONNECTION$$$->";
			case "IntegrationFunction":
				return "<-$$$ZC_INTEGRATION$$$->";
			case "workflow":
				return "<-$$$ZC_BLUEPRINT_WORKFLOW$$$->";
			case "stage":
				return "<-$$$ZC_STAGE$$$->";
			case "transition":
				return "<-$$$ZC_TRANSITION$$$->";
		}
	}
	return "";
}

public static String getIdReplacedScript(String script, Long id, String type, String labelName) {
	// Replaces every literal occurrence of the tagged ID with the label; the tag is rebuilt the
	// same way, so the type must match the one used when the script was tagged.
	script=script.replace(getStringForId(id, type), labelName);
	return script;
}

public static String removeTagsForOnPremise(String script) 
{
	// Strips only the type tags and keeps the delimiters and ID, so "-|-42<-$$$ZC_FIELD$$$->-|-"
	// becomes "-|-42-|-".
	return script.replaceAll("(<-\\$\\$\\$ZC_)(PAGE_COMPONENT|FIELD|SECTION|FUNCTION|TEMPLATE|CONNECTION|INTEGRATION|BLUEPRINT_WORKFLOW|STAGE|TRANSITION)(\\$\\$\\$->)", "");
}

@Override
public void validateMailServerConfig(int lineNo)
{
  	// With no mail server settings, the thrown PopulateException carries the dashboard URL of the
  	// mail server settings and the script line number.
  	if(SMTPProperties.getMailServerSettingsMap() == null)
  	{
		String baseURL = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());
		String scopeName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		String configURL = baseURL + "/userhome/"+scopeName + "/dashboard/setup#mailServerSettings";
		  throw new PopulateException("mailServerConfig",configURL,lineNo);
  	}
}

@Override
public boolean validateConnectionAvailability(SymbolTable symbolTable, String connectionLinkName) throws Exception {
	DelugeAppBean appBean = (DelugeAppBean) symbolTable;
	// When the app bean carries its own connection map, the answer comes from that map alone.
	// Otherwise the connection must be reported available and must not be a SYSTEM connection.
	if(appBean.getConnections()!= null)
	{
		return appBean.hasConnection(connectionLinkName);
	}
	else if(IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName) && ZCConnection.ConnectionType.SYSTEM.getValue() != ZCConnection.getInstance(connectionLinkName).getType().getValue())
	{
		return true;
	}
	return false;
}

@Override
public void validateConnection(SymbolTable symbolTable, String connectionLinkName) throws Exception {
	DelugeAppBean appBean = (DelugeAppBean) symbolTable;
	Long appId = appBean.getAppID();
	// Connections used from the app IDE are always validated.
	if (appBean.isFromAppIDE()) {
		IntegrationUtil.validateConnection(appId,ZCConnection.getInstance(connectionLinkName), false, true);
	} else {
		// Outside the IDE, validation is skipped for package publishing, imports, restores,
		// updates and the listed duplication, creation and publish contexts. Every other request
		// is validated the same way as the IDE.
		if (AppScriptUtil.isPackagePublish.get() || appBean.isFromAppImportDs() ||
				appBean.getIsRestoreApp() || appBean.isZipDSImport() || appBean.isUpdate() || (appBean.getRequestType() != null && (  
				appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION ||
				appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE ||
				appBean.getRequestType() == PopulateData.ActionContext.GALLERY_APP_CREATION ||
				appBean.getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION ||
				appBean.getRequestType() == PopulateData.ActionContext.IMPORT_DS ||
				appBean.getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION ||
				appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH ||
				appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CREATION ||
				appBean.getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION))){
			return;
		}
		IntegrationUtil.validateConnection(appId, ZCConnection.getInstance(connectionLinkName),false,true);
	}
}

@Override
public Long getConnectionId(SymbolTable symbolTable, String connectionLinkName) {
    Long connectionId = null;
    DelugeAppBean appBean = (DelugeAppBean) symbolTable;
    if (appBean.getConnections() != null) {
        // Uses the bean's own connection map when present; the link name must be in that map for
        // the cast entry to be read.
        connectionId = ((ConnectionInfo) appBean.getConnections().get(connectionLinkName)).getConnectionId();
    } else {
        try {
            // Without a bean map, an unavailable connection gives null, and a lookup failure is
            // logged and also leaves null.
            connectionId = IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName)? ZCConnection.getInstance(connectionLinkName).getConnectionId() : null;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.", connectionLinkName);
        }
    }
    return connectionId;
}

public static Object escapeQuotesForUpdateQry(Object actualObject)
{
	// Only strings are changed, with each single quote doubled, for example O'Neil becomes
	// O''Neil; other objects pass through unchanged.
	if(actualObject instanceof String)
	{
		String returnValue = (String)actualObject;
		returnValue = returnValue.replace("'","''");
		return returnValue;
	}
	return actualObject;
}

@Override
public void generateISCTicket(String functionName, String developerAppName) throws Exception {

}

@Override
public void populateAuthToken(int serviceID, String developerAppName) throws Exception {
	
}

@Override
public boolean isSMSEnabled() {
	return false;
}

public boolean isEmailAddressVerified(String emailID){
	return false;
}

@Override
public boolean isParseEscapeCharactersPropertyEnabled()
{
	return false;
}
   	   
@Override
public boolean isValidApp(String appLinkName) throws Exception {
	return false;
}

@Override
public boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception {
    // The blueprint checks and ID lookups below cast the SymbolTable to DelugeAppBean and delegate
    // to BlueprintUtil, so any other SymbolTable type fails with ClassCastException.
    return BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean)appBean);
}

@Override
public boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
    return BlueprintUtil.isValidFormName((DelugeAppBean)appBean, formLinkName);
}

@Override
public boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
    return BlueprintUtil.isValidBlueprintWfName((DelugeAppBean)appBean, formLinkName, blueprintLinkName);
}

@Override
public boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
    return BlueprintUtil.isValidStageName((DelugeAppBean)appBean, formLinkName, blueprintLinkName, stageName);
}

@Override
public boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionName) throws Exception {
    return BlueprintUtil.isValidTransitionName((DelugeAppBean)appBean, formLinkName, blueprintLinkName, transitionName);
}

@Override
public Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
    return BlueprintUtil.getBlueprintID((DelugeAppBean)appBean, formLinkName, blueprintLinkName);
}

@Override
public Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
    return BlueprintUtil.getStageID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, stageName);
}

@Override
public Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionLinkName) throws Exception {
    return BlueprintUtil.getTransitionID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, transitionLinkName);
}

public boolean isDCMigration()
{
    return isDCMigration;
}

public void setDCMigration(boolean isDCMigration)
{
    this.isDCMigration = isDCMigration;
}

@Override
public boolean isVerifiedEmailAddress(String emailId) throws DataAccessException {
	// Normally checked through WorkflowUtil; during a migration every address counts as verified.
	if(!isDCMigration)
	{
		return WorkflowUtil.isVerifiedEmailAddress(emailId);
	} else
	{
		return true;
  	}
}
}
