/*
 * Connects the workflow script engine to the host platform. Most instance methods either add link
 * rows to a DataObject the caller supplies and later persists, or answer plan, account, connection
 * and blueprint questions by delegating to platform utilities. validateAssignedType checks whether
 * a script variable's type fits a form field. The static helpers turn SQL result sets into entity
 * sets keyed by table name and build or strip ID tokens in script text. The only per-instance
 * state is the DC-migration flag, which getEmailAddressVerifiedId reads; getEntitySet fills the
 * main entities that mergeRelatedEntitySet later writes relation values onto.
 */
package com.zoho.creator.deluge.external;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ServerSettings;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.mail.SMTPManager;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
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
import com.zoho.deluge.util.Util;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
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
import com.zoho.workengine.services.integration.Proxy;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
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

/**
 * Instances hold only the DC-migration flag, so the static query and ID-token helpers can be
 * called without an instance.
 */
public class WorkFlowInfoImpl implements ClientInterface {
	private static Logger logger = Logger.getLogger(WorkFlowInfoImpl.class.getName());
	/**
	 * Returned as is by getAllowedServices; Arrays.asList gives a fixed-size list, so callers can
	 * replace entries but cannot add or remove any.
	 */
	private static List<String> allowedServices = Arrays.asList("clickatell", "twilio", "push");
	/**
	 * False unless set through getInstance(boolean) or setDCMigration; when true,
	 * getEmailAddressVerifiedId returns an ID without checking the plan or the sender address.
	 */
	private boolean isDCMigration = false;

	/**
	 * A new instance each call.
	 */
	public static WorkFlowInfoImpl getInstance() {
		return new WorkFlowInfoImpl();
	}

	/**
	 * A new instance with the DC-migration flag set as given.
	 */
	public static WorkFlowInfoImpl getInstance(boolean dcMigration) {
		WorkFlowInfoImpl workFlowInfo = new WorkFlowInfoImpl();
		workFlowInfo.setDCMigration(dcMigration);
		return workFlowInfo;
	}
	
	/**
	 * Turns formID into a Long through its string form, so Long, Integer and numeric String IDs
	 * all work, and a non-numeric value throws NumberFormatException. Nothing happens without a
	 * workflow template row.
	 */
	public void addToWorkflowForms(DataObject dataObject, Row workFlowTemRow, Object formID ,boolean hasFieldReference) throws Exception {
		formID = new Long(String.valueOf(formID));
		if(workFlowTemRow != null) {
			Row workflowForms = new Row("Workflow_Forms");
			workflowForms.set("WORKFLOW_ID", workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
			workflowForms.set("FORM_ID", formID);
			// getRow with a criteria row finds an existing link for the same workflow and form. An
			// existing link is only ever updated to set the field-reference flag to true. A call
			// with false leaves it as it is, so a link marked true stays true.
			workflowForms = dataObject.getRow("Workflow_Forms",workflowForms);
			if(workflowForms != null) {
				if(hasFieldReference) {
					workflowForms.set("HAS_FIELD_REFERENCE", Boolean.valueOf(hasFieldReference));
					dataObject.updateRow(workflowForms);
				}
				else{
					return;
				}
			}
			else {
				// No link yet, so a new row is added that carries the given flag, whether true or
				// false.
				workflowForms = new Row("Workflow_Forms");
				workflowForms.set("WORKFLOW_ID", workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
				workflowForms.set("FORM_ID", formID);
				workflowForms.set("HAS_FIELD_REFERENCE", Boolean.valueOf(hasFieldReference));
				dataObject.addRow(workflowForms);
			}
		}
	}
	/**
	 * Builds two target names of the form ZC_<table>_DEFAULT from table names looked up by code.
	 * If the lookup fails, the error is logged and the names stay null, so the targets read
	 * ZC_null_DEFAULT. A null dataType throws NullPointerException.
	 */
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
			logger.log(Level.SEVERE, "DBException Suppressed. Unable to get group datatype ::::",e);
		}
		return (dataType.equals("ZC_" + nameTable + "_DEFAULT") || dataType.equals("ZC_" + addressTable + "_DEFAULT"));
	}
	
	/**
	 * Adds a link between the workflow and the field only once: a row already held in the
	 * DataObject for the same pair is left untouched. With no template row nothing is added.
	 */
	public void addToWorkFlowFormComponents(DataObject dataObject, Row workFlowTempRow ,Object formCompID) throws Exception {
		if(workFlowTempRow != null) {
			Row crRow = new Row("Workflow_FormComponents");
			crRow.set("WORKFLOW_ID", workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
			crRow.set("FORM_COMPONENT_ID", formCompID);

			Row workFlowFormComp = dataObject.getRow("Workflow_FormComponents", crRow);
			if(workFlowFormComp == null) {
				workFlowFormComp = new Row("Workflow_FormComponents");
				workFlowFormComp.set("WORKFLOW_ID", workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
				workFlowFormComp.set("FORM_COMPONENT_ID", formCompID);

				dataObject.addRow(workFlowFormComp);
			}
		}

	}

	/**
	 * Unlike the workflow link methods, this adder and the page, page-component and profile-role
	 * adders below do not look for an existing row first; each call adds a new row to the
	 * DataObject.
	 */
	public void addToShareAppImplTask(DataObject dataObject,
			Object shareCompID, Object appID) throws Exception {
		Row shareAppImplTask = new Row("ShareAppImpl_Task");
		shareAppImplTask.set("TASK_TEMPLATE_ID",shareCompID);
		shareAppImplTask.set("APPLICATION_ID",appID);
		dataObject.addRow(shareAppImplTask);	
	}

	public void addToSharePageImplTask(DataObject dataObject, Object shareCompID, Object pageID) throws Exception {
		Row sharePageCompImplTask = new Row("SharePageImpl_Task");
		sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);		      			      		      
		sharePageCompImplTask.set("PAGE_ID", pageID);

		dataObject.addRow(sharePageCompImplTask);
	}
	
	public void addToSharePageCompImplTask(DataObject dataObject, Object shareCompID, int compType, Object pageCompID) throws Exception {
		Row sharePageCompImplTask = new Row("SharePageCompImpl_Task");
		sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);		      			      		      
		sharePageCompImplTask.set("COMPONENT_TYPE",compType);
		sharePageCompImplTask.set("PAGE_COMPONENT_ID", pageCompID);

		dataObject.addRow(sharePageCompImplTask);
	}

	/**
	 * Profile and role are each optional. A null one leaves that column unset on the new row, so a
	 * row can carry a profile, a role, both or neither.
	 */
	public void addToShareProfileRoleImplTask(DataObject dataObject, Object shareCompID, Object profileID, Object roleID) throws Exception {
		Row shareProfileRoleImplTask = new Row("ShareProfileRoleImpl_Task");
		shareProfileRoleImplTask.set("TASK_TEMPLATE_ID",shareCompID);
		if(profileID != null) {
			shareProfileRoleImplTask.set("PROFILE_ID", profileID);
		}
		if(roleID != null) {
			shareProfileRoleImplTask.set("ROLE_ID", roleID);
		}
		dataObject.addRow(shareProfileRoleImplTask);
	}

	public boolean hasUserProp(String propname) throws Exception {
		return AppCreatorUtil.hasUserProp(propname);
	}
	/**
	 * Only names whose lower-cased form maps to a scope ID of zero or more go on. Nothing is
	 * created unless the service supports internal connections, connections are enabled for that
	 * scope, and the function has a configuration. In that case a public connection for the
	 * service is requested, shared by the given scope ID. appID and developerAppName are not read.
	 */
	public void generateISCTicket(String functionName, Long appID,
			Long scopeID, String developerAppName) throws Exception {
		int scopeId = FunctionsConfig.getScopeId(functionName.toLowerCase());
		if(scopeId >= 0) {
			boolean isConnectionEnabled = CommonUtil.isConnectionsEnabledForService(scopeId);
			Function function = FunctionsConfig.getFunction(functionName);
			Service service = function.getService();
			if(!service.isInternalConnSupported()) {
				return;
			}
			logger.log(Level.SEVERE, "DEBUG POINT FOR GENERATING TICKET : connectionEnabled : {0}:: serviceID :  {1}",new Object[]{isConnectionEnabled, scopeId});
			if(isConnectionEnabled && FunctionsConfig.isFunctionConfigurationAvailable(functionName)) {
				ConnectionInfo connectionInfo = new ConnectionInfo();
				// The service name is turned into a link name to pick the public integration
				// service that the connection is built on.
				String serviceLinkName = ConnectorUtil.generateLinkName(service.getName());
				ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
				connectionInfo.setIntegService(zcIntegService);
				connectionInfo.setSharedBy(scopeID.toString());
				ConnectionUtil.createIfNotExist(connectionInfo);
			}
		}
	}

	/**
	 * Returns the given ID unchanged unless the user record for that space is an organisation, in
	 * which case the shared ID from the IAM utility replaces it. Any failure inside, including a
	 * null user record, is logged and the input ID is returned.
	 */
	public Long getISCZuid(Long ownerZUID) {
		try {
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(ownerZUID);
			if(users.getIsOrg()) {
				ownerZUID = CreatorIAMUtil.getIscZuid();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while getting isc zuid ::::",e);
		}
		return ownerZUID;
	}

	/**
	 * Unlike the other add methods, this one builds its own DataObject and writes it to
	 * persistence at once. The link name is the text of the tree's first grandchild. When a second
	 * child exists, the display name comes from that child's first child of token type 111.
	 */
	public void addToHtmlComponentDetails(CommonTree htmlViewTree, Long workflowID) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		
		String linkName = htmlViewTree.getChild(0).getChild(0).getText();
		String displayName = linkName;
		if(htmlViewTree.getChildCount() > 1) {
			displayName = ((CommonTree) htmlViewTree.getChild(1)).getFirstChildWithType(111).getChild(0).getText();
		}
		// Drops the first and last characters, so a quoted name such as "Home" becomes Home. The
		// same trimming applies to the link-name fallback when there is no second child. A name
		// shorter than two characters throws StringIndexOutOfBoundsException.
		displayName = displayName.substring(1,displayName.length()-1);

		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME",linkName);
		pageCompRow.set("DISPLAY_NAME",displayName);
		// The page ID and sequence number are fixed values, not taken from the tree or the caller.
		pageCompRow.set("PAGE_ID",Long.valueOf(2000000000210L));
		pageCompRow.set("SEQUENCE_NUMBER",Integer.valueOf(9));
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));

		Row htmlPageRow = new Row("Html_Page");
		htmlPageRow.set("HTML_PAGE_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
		htmlPageRow.set("WORKFLOW_ID",workflowID);

		// The page component row goes in before the HTML page row that refers to its ID, and both
		// are saved in one add call.
		dobj.addRow(pageCompRow);
		dobj.addRow(htmlPageRow);	
		pers.add(dobj);
	}

	public String getDefaultTimeZone() {
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Links an existing attachment to a view by copying its ATTACHMENT_ID. A null expression
	 * leaves the criteria column unset. The row only joins workflowObj, so it is stored when the
	 * caller persists that object, as with the template and report adders below.
	 */
	public void addToViewAttachment(Row emailAttachment, Object viewID, Row expression, int fileType, DataObject workflowObj) throws Exception {
		Row viewAttachment = new Row("View_Attachment");
		viewAttachment.set("ATTACHMENT_ID",emailAttachment.get("ATTACHMENT_ID"));
		if(expression != null) {
			viewAttachment.set("CRITERIA_EXPRESSION_ID",expression.get("EXPRESSION_ID"));
		}
		viewAttachment.set("VIEW_ID",viewID);
		viewAttachment.set("FILE_TYPE",Integer.valueOf(fileType));
		workflowObj.addRow(viewAttachment);
	}

	public void addToTemplateAttachment(Row emailAttachment, Object templateID, int fileType, DataObject workflowObj) throws Exception {
		Row templateAttachment = new Row("Template_Attachment");
		templateAttachment.set("ATTACHMENT_ID",emailAttachment.get("ATTACHMENT_ID"));
		templateAttachment.set("TEMPLATE_ID",templateID);
		templateAttachment.set("FILE_TYPE",Integer.valueOf(fileType));
		workflowObj.addRow(templateAttachment);
	}

	public void addToReportAttachment(Row emailAttachment, Object reportID, Row expression, int fileType, DataObject workflowObj) throws Exception {
		Row reportAttachment = new Row("Report_Attachment");
		reportAttachment.set("ATTACHMENT_ID",emailAttachment.get("ATTACHMENT_ID"));
		reportAttachment.set("REPORT_ID",reportID);
		if(expression != null) {
			reportAttachment.set("CRITERIA_EXPRESSION_ID",expression.get("EXPRESSION_ID"));
		}
		reportAttachment.set("FILE_TYPE",Integer.valueOf(fileType));
		workflowObj.addRow(reportAttachment);
	}

	/**
	 * Records that the calling workflow's expression calls a function workflow. Nothing is added
	 * without a template row; when there is one, expressionRow must be non-null or reading its ID
	 * throws.
	 */
	public void addToWorkflowExprInWF(Row workflowTemplate, Object functionWFID, Row expressionRow, DataObject workflowObj) throws DataAccessException {
		if(workflowTemplate != null) {
			Row workflowExprInWF = new Row("WorkFlow_Expr_In_Workflow");
			workflowExprInWF.set("CALLING_WORKFLOW_ID",workflowTemplate.get("WORKFLOW_TEMPLATE_ID"));
			workflowExprInWF.set("FUNC_WORKFLOW_ID",functionWFID);
			workflowExprInWF.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));
			workflowObj.addRow(workflowExprInWF);
		}
	}
	
	/**
	 * Adds the link between the field and the boolean expression only when workflowObj does not
	 * already hold the same pair, so repeated criteria on one field add no duplicate.
	 */
	public void addToCriteriaComponents(Object formCompID, Object boolExprID, DataObject workflowObj) throws DataAccessException
	{
		Row criteriaComp = new Row("Criteria_Components");
		criteriaComp.set("FORM_COMPONENT_ID", formCompID);
		criteriaComp.set("BOOLEAN_EXPRESSION_ID", boolExprID);
		if(workflowObj.getRow("Criteria_Components", criteriaComp) == null)
		{
			workflowObj.addRow(criteriaComp);
		}
	}
	
	/**
	 * Code 100 is answered from the plan metadata's scheduler feature. Every other code goes to
	 * FeatureUtil. sharedBy is not read.
	 */
	public boolean isFeatureEnabled(String sharedBy,int featureConst) throws DataAccessException
	{
	     if(featureConst==100)
	    {
		 return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE);
	    }	
	    return FeatureUtil.isFeatureEnabled(featureConst);
		
	}
	
	public boolean isOrgAccount(Long ownerZUID) throws DataAccessException
	{
		return OrgUtil.isOrgAccount(ownerZUID);
	}
	
	/**
	 * Returns the rebranded value for the key through BusinessUtil, not a raw server setting.
	 */
	public String getServerPropertyValue(String key)
	{
		return BusinessUtil.getRebrandValForKey(key);
	}
	/**
	 * Custom statements are not handled here: this hook and the next three return null for every
	 * validator.
	 */
	public VariableDataType validateCustomStatement(CustomStatementValidator statementValidator) {
	
		return null;
	}
	public CustomStatement analyzeCustomStatement(CustomStatementValidator statementValidator) {
		
		return null;
	}
	public String generateSyntaxForCustomStatement(CustomStatementValidator statementValidator, String tabSpace) {
		
		return null;
	}
	public JSONObject generateJSONFormat(CustomStatementValidator statementValidator) {
		
		return null;
	}
	/**
	 * Decides whether a variable type may be assigned to a form field. The type list is read from
	 * the end: a last entry of the null type, or any object type in the list, is accepted at once.
	 * An empty type list throws IndexOutOfBoundsException.
	 */
	public boolean validateAssignedType(NViewComponent nviewComp, VariableDataType varType) {
		
		List<String> varTypesList = varType.getDataTypeList();
		String lastDataType = varTypesList.get(varTypesList.size()-1);
		if(lastDataType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.OBJECT.getTypeAsString())) {
			return true;
		}
		int componentType = nviewComp.getComponentType();
		// A lookup field is checked against the type of the field it refers to in the referenced
		// view. A failure loading that view's details is logged and the lookup goes on with
		// whatever details are present.
		if(nviewComp.isLookup()) {
			NView refNView = nviewComp.getRefNView();
			try {
				refNView.loadNViewCompDetails();
			} catch(Exception e) {
				logger.log(Level.SEVERE,"Exception captured while validating and assigning type ::::",e);
			}
			NViewComponent refNViewComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
			componentType = refNViewComp.getComponentType();
		}
		// Group fields are judged only by the variable's group-field flag, whatever the component
		// type.
		if(nviewComp.isGroupField()) {
			return varType.isGroupFieldType();
		}
		// Email, URL, image, file-upload and signature fields take strings. A list is also
		// accepted for a select-type field outside a subform, because && binds tighter than ||. A
		// list for such a field inside a subform fails.
		if(componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS.getIntValue() || componentType == ZCDBFormField.ComponentType.URL.getIntValue() || componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue() || componentType == ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue() || componentType == ZCDBFormField.ComponentType.SIGNATURE.getIntValue()) {
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || 
				   !nviewComp.isSubForm() && nviewComp.isSelectComponent() && FunctionsUtil.isList(varType.getDataType());
		} else if(componentType == ZCDBFormField.ComponentType.NUMBER.getIntValue() || componentType == ZCDBFormField.ComponentType.DECIMAL.getIntValue()) {
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.DECIMAL.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && (FunctionsUtil.isList(varType.getDataType()) ||  DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(varType.getDataType()))) ;
		} else if (componentType == ZCDBFormField.ComponentType.DATE.getIntValue() || componentType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.DATE.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && FunctionsUtil.isList(varType.getDataType()));
		} else if(componentType == ZCDBFormField.ComponentType.CHECK_BOX.getIntValue()) {
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BOOLEAN.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString());
		} else if(componentType == ZCDBFormField.ComponentType.EXTERNAL_FIELD.getIntValue()) {
			nviewComp.getDataType();
			return nviewComp.getDataType().equalsIgnoreCase(varType.getDataType());
		} 
		// Any component type not listed above is accepted.
		return true;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap getSubCompDetail(int nviewCompType, String subCompName) {
		HashMap<String,HashMap<String,Object>> subCompDet = ComponentUtil.getSubComponentMap(nviewCompType);
		if(subCompDet != null) {
			HashMap<String,Object> individualSubComp = subCompDet.get(subCompName);
			return individualSubComp;
		}
		return null;
	}
	public boolean isAllowedVerifiedEmailForPlan() throws Exception
	{
		return FeatureStatusUtil.isEmailVerificationEnabled();
	}
	/**
	 * Without an app ID, the answer is a list built from the account's super-admin email, or an
	 * empty list when the database lookup fails. With an app ID, the organisation utility supplies
	 * the list.
	 */
	public List<String> getAdminEmailIds(Long appId)
	{
		if(appId == null)
		{
			try
			{
				return Arrays.asList(ZCAccountUsers.getInstance().getSuperAdminEmail());
			}
			catch (DataAccessException e)
			{
				logger.log(Level.SEVERE, "DBException Suppressed while getting admin email IDS ::::",e);
			}
			return new ArrayList<>();
		}
		return OrgUtil.getAdminEmailIds(appId);
	}
	
	/**
	 * True only when the view has a component with that link name and that component's detail is a
	 * button bean.
	 */
	public boolean isButtonComponent(NView nview ,String fieldLinkName) {
		if(nview.hasNViewComp(fieldLinkName) && nview.getNViewCompDetail(fieldLinkName) instanceof ButtonComponentBean) {
			return true;
		}
		return false;
	}
	/**
	 * Attachment support follows the paid-plan check. Any error while checking counts as not
	 * enabled.
	 */
	public boolean isAttachmentFeatureEnabled() {
		boolean isAttachmentFeatureEnabled=false;
		try
		{
			isAttachmentFeatureEnabled = AccountProfile.isPaidPlan();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in isAttachmentFeatureEnabled check ::::",e);
		}
		return isAttachmentFeatureEnabled;
	}
	
	public Long getAppIdOfFunction(String appLinkName_NameSpace, boolean value) {
		return AppCreatorUtil.getAppId(appLinkName_NameSpace,value);	
	}
	/**
	 * An empty string, not null, is what callers get when the connection cannot be loaded.
	 */
	public String getConnectionLinkName(Long connectionID) {
		try {
			return ZCConnection.getInstance(connectionID).getConnectionLinkName();
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Error While generating Connection Link Name ::::",e);
		}
		return "";
	}
	/**
	 * Never returns normally; every call throws DSCompatibilityMismatchException carrying the code
	 * and the line number.
	 */
	public void throwDSCompatibilityException (int dsCompatibilityCode, int lineNo) throws Exception
	{
		throw new DSCompatibilityMismatchException(dsCompatibilityCode, lineNo);
	}
	/**
	 * Builds a new properties object on each call from a fixed product name and a product number
	 * placed under EXECUTION_DETAILS.
	 */
	@SuppressWarnings("unchecked")
	public SystemProperties getSystemProperties()
	{
		HashMap<String, Object> delugeExecutionDetails = new HashMap<>();
		delugeExecutionDetails.put("CURRENT_PRODUCTNUMBER", 100);
		HashMap<String,Object> systemProps = new HashMap<>();
		systemProps.put("CURRENT_PRODUCTNAME", "ZohoCreator");
		systemProps.put("EXECUTION_DETAILS", delugeExecutionDetails);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		return sysProp;
	}
	public List<String> getAllowedServices() {
		return allowedServices;
	}
	/**
	 * Uses the same FeatureUtil lookup that isFeatureEnabled uses for codes other than 100.
	 */
	public boolean isCPAFetchCriteriaEnabled() {
		return FeatureUtil.isFeatureEnabled(780);
	}
	/**
	 * Turns the rows of a read query into entity sets keyed by table name; a non-read query gives
	 * an empty map. Columns are grouped by table alias, and each result row yields one entity per
	 * alias, filled column by column. The entitySet parameter is not read. SQLException is
	 * rethrown, other failures are logged and the map built so far is returned, and the result set
	 * is closed in every case.
	 */
	public static HashMap<String,EntitySet> getEntitySet(ResultSetAdapter rsa, Query qry, EntitySet entitySet, ExecutionReferencer reference) throws SQLException, MetaDataException {
		HashMap<String,EntitySet> entitySetMap = new HashMap<>();
		if(qry.isRead()) {
			SelectQuery selQry = (SelectQuery) qry;
			HashMap<String,List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
			HashMap<String,Table> tablesList = selQry.getTablesList();

			int columnCount = columnsMap.size();
			ResultSet rs = null;
			try {
				// For the PostgreSQL adapter, the result set is fetched by calling the
				// superclass's declared getResultSet through reflection. Other adapters are asked
				// directly.
				if(rsa instanceof PostgresResultSetAdapter) {
					Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
					mtd.setAccessible(true);
					rs = (ResultSet) mtd.invoke(rsa);
				} else {
					rs = rsa.getResultSet();
				} 
				
				while(rs.next()) {
					Iterator<String> tableAliasNamesList = columnsMap.keySet().iterator();
					while(tableAliasNamesList.hasNext()) {

						String tableAliasName = tableAliasNamesList.next();
						String tableName = tablesList.get(tableAliasName).getTableName();
						// Entities are identified by the table's first primary-key column only; a
						// composite key uses just its first column.
						String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
						
						Entity entity = new Entity(tableName,pkColumn);
						
						List<SelectColumn> columns = columnsMap.get(tableAliasName);
						columnCount = columns.size();

						for(int i = 0 ; i < columnCount ; i++) {

							SelectColumn column = columns.get(i);
							String columnName = column.isRelColumn() ? ((RelatedColumn) column).getCustomColumnName() : column.getColumnName();
							String columnType = column.getColumnType(); 

							String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							Object value = null;
							// DATETIME columns are read as Timestamp and all others as plain
							// objects. A PostgreSQL PGobject is then unwrapped to its string
							// value.
							if(dataType!=null&&dataType.equals("DATETIME")) {
								value = rs.getTimestamp(column.getColumnIndex());
							} else {
								value = rs.getObject(column.getColumnIndex());
							}
							if(value instanceof PGobject) {
								value = ((PGobject)value).getValue();
							}
							// When an alias's first column is its primary key, the entity already
							// collected for that key is reused. For example, two joined rows for
							// id 5 both add columns to one entity. The raw key value must be a
							// Long for the cast to succeed.
							if(i == 0 && pkColumn.equals(column.getColumnName())) {
								entity = SQLQueryConstructor.getEntity(entitySetMap.get(tableName), (Long) value);
								entity = entity == null ? new Entity(tableName,pkColumn) : entity;
							}
							// searchable text columns keep their raw value
							if(!((dataType != null) && (dataType.equals("SEARCHABLE_CTEXT_OEK") || dataType.equals("SEARCHABLE_CTEXT"))) && columnType != null && value != null) {
								// Conversion to a script value needs a known column type and a
								// non-null value; null values are stored as null.
								value = DelugeUtil.convertSqlToDelugeObject(columnType, value);
							}
							ColumnValueObj columnValObj = ColumnValueObj.getInstance(columnName , value);
							SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);
						}
						// Every entity, whether new or reused, goes into the map under its table
						// name.
						SQLQueryConstructor.updateEntitySetMap(entitySetMap, entity);
					}

				}

				// After all rows, each table's current key list is recorded as fetched. Key counts
				// are compared with the workflow statement limit for logging only; no entities are
				// dropped. If the limit cannot be read it stays 0, so every non-empty table is
				// logged.
				if(!entitySetMap.isEmpty()) {
					Iterator<String> tableIterator = entitySetMap.keySet().iterator();			
					long totalSize = 0;
					long statementLimit = 0;
					try {
						statementLimit	= reference.getSystemProperties().getMaxWorkflowStatementLimit();
					} catch(Exception exp) {
						logger.log(Level.SEVERE,"Perf Issue Stats Exception ::::",exp);
					}
					while(tableIterator.hasNext())
					{
						String eachTable = tableIterator.next();		
						EntitySet mainTableEntitySet = entitySetMap.get(eachTable);
			
						List<Long> pkList = mainTableEntitySet.getPKs();
						mainTableEntitySet.setFetchedPKs(pkList);
						long currentsize =pkList.size();
						totalSize +=currentsize;
						// With a limit of 500, tables of 300 and 250 keys each pass this check,
						// but their total of 550 is logged by the overall check below.
						if(currentsize > statementLimit)
						{
							logger.log(Level.SEVERE,"Perf Issue Stats Individual Table :: {0} --- Maxlimit is -- {1}",
							new Object[]{ currentsize ,statementLimit});
						}
					}
					if(totalSize > statementLimit)
					{
						logger.log(Level.SEVERE,"Perf Issue Stats Overall Tables :: {0} --- Maxlimit is -- {1}",
						new Object[]{ totalSize ,statementLimit});
					}
				}
			} catch(SQLException sex) {
				throw sex;
			} catch(Exception ex) {
				logger.log(Level.SEVERE,"Exception captured while getting entity set ::::",ex);
			} finally {
				if(rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						logger.log(Level.SEVERE,"SQLException Suppressed while closing resources ::::",e);
					}
				}
			}
		}
		return entitySetMap;
	}
	
	/**
	 * Reads a related query's rows into relatedEntities, which is changed in place and returned.
	 * Relation-table rows also write back onto main entities. The update-value column is stored on
	 * the main entity whose key sits in the criteria column, under the related query's custom
	 * column name, as multi-select when the query says so. SQLException is rethrown and other
	 * failures are logged.
	 */
	public static HashMap<String,EntitySet> mergeRelatedEntitySet(ResultSetAdapter rsa, Query qry, EntitySet mainEntitySet, ExecutionReferencer reference, HashMap<String, EntitySet> relatedEntities, RelatedQuery relQuery) throws SQLException, MetaDataException {
		String tableName = qry.getTable().getTableName();
		SelectQuery selQry = (SelectQuery) qry;
		HashMap<String,List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
		HashMap<String,Table> tablesList = selQry.getTablesList();

		boolean isRelationTable = false;
		// The group-field flag decides whether entities of the relation table itself are kept in
		// relatedEntities.
		boolean isALTable = relQuery.getGroupFieldInd();
		int columnCount = columnsMap.size();
		ResultSet rs = null;
		try {
			if(rsa instanceof PostgresResultSetAdapter) {
				Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
				mtd.setAccessible(true);
				rs = (ResultSet) mtd.invoke(rsa);
			} else {
				rs = rsa.getResultSet();
			} 

			while(rs.next()) {
				Iterator<String> tableAliasNamesList = columnsMap.keySet().iterator();
				while(tableAliasNamesList.hasNext()) {

					String tableAliasName = tableAliasNamesList.next();
					tableName = tablesList.get(tableAliasName).getTableName();

					isRelationTable = tableName.equals(relQuery.getRelationTable());

					String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
					Entity entity = new Entity(tableName,pkColumn);
					
					List<SelectColumn> columns = columnsMap.get(tableAliasName);
					columnCount = columns.size();
					for(int i = 0 ; i < columnCount ; i++) {
						SelectColumn column = columns.get(i);
						
						String columnType = column.getColumnType();

						String columnName = column.isRelColumn() ? ((RelatedColumn) column).getCustomColumnName() : column.getColumnName();
						String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
						Object value = null;
						if(dataType!=null&&dataType.equals("DATETIME")) {
							value = rs.getTimestamp(column.getColumnIndex());
						} else {
							value = rs.getObject(column.getColumnIndex());
						}
						if(value instanceof PGobject) {
							value = ((PGobject)value).getValue();
						}
						// Unlike getEntitySet, searchable text columns are converted here as well.
						if (columnType != null && value != null){
							value = DelugeUtil.convertSqlToDelugeObject(columnType, value);
						}
						if(isRelationTable && column.getColumnName().equals(relQuery.getUpdateValColumn())) {
							// The main key is read again from the current row by column name, so
							// mainEntitySet is expected to hold the entities fetched by the main
							// query already.
							Entity mainEntity = mainEntitySet.getEntity(rs.getLong(relQuery.getCriteriaValColumn().getColumnName()));
							SQLQueryConstructor.addOrUpdateColumn(mainEntity, ColumnValueObj.getInstance(relQuery.getCustomColumnName() , value), relQuery.isMultiSelectField());
						}
						// Whenever the primary-key column appears, in any position, an entity
						// already held for that key is merged into the new one. That way a record
						// seen in an earlier row keeps its earlier columns.
						if(pkColumn.equals(column.getColumnName())) {
							Entity existingEntity = SQLQueryConstructor.getEntity(relatedEntities.get(tableName), (Long) value);
							if(existingEntity != null) {
								entity.mergeEntity(existingEntity);
							}
						}
						ColumnValueObj columnValObj = ColumnValueObj.getInstance(columnName , value);
						SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);
					}
					// Non-relation tables are always kept, and relation-table entities are kept
					// only for group fields.
					if(!isRelationTable || isALTable) {
						SQLQueryConstructor.updateEntitySetMap(relatedEntities, entity);
					}
				}
			}
		} catch(SQLException sex) {
			throw sex;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Exception captured while merging related entity sets ::::",ex);
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.log(Level.SEVERE,"SQLException Suppressed while closing resultset::::",e);
				}
			}
		}
		return relatedEntities;
	}
	
	/**
	 * Runs the query's SQL text on a new connection and returns the first column of every row as a
	 * list, with PGobject values unwrapped. No rows give an empty list. Non-SQL failures are
	 * logged and null is returned. The result set, statement and connection are closed in that
	 * order.
	 */
	public static Object executeQuery(Query qry, ExecutionReferencer reference) throws SQLException, QueryConstructionException {
		Object returnVal = null;
		Connection connection = null;
		ResultSet rs = null;
		Statement stmt = null;
		try {
			RelationalAPI relAPI = Util.getRelAPI();
			connection = Util.getConnection(relAPI);

			String queryString = reference.getQueryInterface().getQueryString(qry);

			stmt = connection.createStatement();
			ResultSetAdapter rsa = relAPI.getDBAdapter().executeQuery(stmt, queryString);

			rs = rsa.getResultSet();
			
			List<Object> retList = new ArrayList<Object>();
			while(rs.next()) {
				Object value = rs.getObject(1);
				if(value instanceof PGobject) {
					value = ((PGobject)value).getValue();
				}
				retList.add(value);
			}
			returnVal = retList;
		} catch(SQLException sex) {
			throw sex;
		} catch(Exception ex) {
			logger.log(Level.SEVERE,"Exception captured while executing query ::::",ex);
		} finally {
			try {
				if(rs != null){
					rs.close();
				}
				if(stmt != null){
					stmt.close();
				}
				if(connection != null) {
					connection.close();
				}
			}catch(Exception ex) {
				logger.log(Level.SEVERE,"Exception captured while trying to close resources ::::",ex);
			}
		}
		return returnVal;
	}
	
	/**
	 * The symbol table must be a DelugeAppBean, as in the connection and blueprint methods below;
	 * any other kind throws ClassCastException.
	 */
	public String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, SymbolTable currAppBean) throws Exception {
		return DelugeUtil.getProperAppLinkName(currentAppLinkName, otherAppLinkName, (DelugeAppBean) currAppBean);
	}
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return actualObject;
	}
	public String getIDStringInDBFormat(Long id, String type) {
		return getStringForId(id, type);
	}

	/**
	 * Puts the ID and its type's tag between -|- markers; for example, id 42 of type "section"
	 * gives -|-42<-$$$ZC_SECTION$$$->-|-. An unknown or null type gives -|-42-|-, and a null id
	 * appears as the text null.
	 */
	public static String getStringForId(Long id,String type) {
		return new StringBuilder("-|-").append(id).append(getTagForType(type)).append("-|-").toString();
	}

	/**
	 * Matching is case-sensitive. form, view and report share one tag, so tokens for those types
	 * cannot be told apart by their tag.
	 */
	private static String getTagForType(String type) {
		if(type != null) {
			switch (type) {
			case "form":
			case "view":
			case "report":
				return "<-$$$ZC_PAGE_COMPONENT$$$->";
			case "formcomponent":
				return "<-$$$ZC_FIELD$$$->";
			case "section":
				return "<-$$$ZC_SECTION$$$->";
			case "template":
				return "<-$$$ZC_TEMPLATE$$$->";
			case "connection":
				return "<-$$$ZC_CONNECTION$$$->";
			case "IntegrationFunction":
				return "<-$$$ZC_INTEGRATION$$$->";
			case "function":
				return "<-$$$ZC_FUNCTION$$$->";
			case "workflow":
				return "<-$$$ZC_BLUEPRINT_WORKFLOW$$$->";
			case "stage":
				return "<-$$$ZC_STAGE$$$->";
			case "transition":
				return "<-$$$ZC_TRANSITION$$$->";
			case "pageVariable":
				return "<-$$$ZC_PAGE_VARIABLE$$$->";
			case "specialVariable":
				return "<-$$$ZC_APP_VARIABLE$$$->";
			default:
				break;
			}
		}
		return "";
	}
	
	/**
	 * Replaces every exact occurrence of the token for this id and type with the label. The type
	 * must map to the same tag used when the token was written, so a "view" token also matches a
	 * "form" lookup, while an unknown type matches only the bare form.
	 */
	public static String getIdReplacedScript(String script ,Long id , String type,String labelName) {
		script = script.replace(getStringForId(id, type), labelName);
		return script;
	}
	/**
	 * Removes only the tag part and leaves the -|- markers and the IDs, so
	 * -|-42<-$$$ZC_SECTION$$$->-|- becomes -|-42-|-. The dollar signs are escaped because the
	 * pattern is a regular expression, and its names match the tags in getTagForType.
	 */
	public static String removeTagsForOnPremise(String script) {
		return script.replaceAll("(<-\\$\\$\\$ZC_)(PAGE_COMPONENT|FIELD|SECTION|FUNCTION|TEMPLATE|CONNECTION|INTEGRATION|BLUEPRINT_WORKFLOW|STAGE|TRANSITION|PAGE_VARIABLE|APP_VARIABLE)(\\$\\$\\$->)", "");
	}
		/**
		 * With no SMTP server configured, validation fails with a PopulateException. It carries
		 * the line number and a link to the mail server settings of the current space's dashboard,
		 * built from the request's server prefix.
		 */
		public void validateMailServerConfig(int lineNo) {
		if(SMTPManager.getInstance().get().isEmpty()) {
			String baseURL = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());
			String scopeName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
			String configURL = baseURL + "/userhome/" + scopeName +"/dashboard/setup#mailServerSettings";
			throw new PopulateException("mailServerConfig", configURL, lineNo);
		}
	}

	@Override
	public boolean validateConnectionAvailability(SymbolTable symbolTable, String connectionLinkName) throws Exception
	{
		// When the app bean already holds a connection map, only that map decides. Otherwise the
		// connection must exist through the client service and must not be of the system type.
		DelugeAppBean  appBean =  (DelugeAppBean)symbolTable;
		if(appBean.getConnections()!=null) {
			return appBean.hasConnection(connectionLinkName);
		}
		else if((IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName))&&ZCConnection.ConnectionType.SYSTEM.getValue()!=ZCConnection.getInstance(connectionLinkName).getType().getValue())
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	@Override
	public void validateConnection(SymbolTable symbolTable, String connectionLinkName) throws Exception
	{
		// Calls from the app IDE are always validated. Package publishes, imports, restores, zip
		// imports, updates and the listed creation and duplication contexts skip the check, and
		// any other call is validated. In both validating branches, unauthorized connections are
		// the error being checked.
		DelugeAppBean  appBean =  (DelugeAppBean)symbolTable;
		Long appId = appBean.getAppID();
		if(appBean.isFromAppIDE()){
			IntegrationUtil.validateConnection(appId, ZCConnection.getInstance(connectionLinkName),new ArrayList<>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
		}
		else if(AppScriptUtil.isPackagePublish.get() || appBean.isFromAppImportDs() || appBean.getIsRestoreApp() || appBean.isZipDSImport() || appBean.isUpdate() || (appBean.getRequestType()!=null && (appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE || appBean.getRequestType() == PopulateData.ActionContext.GALLERY_APP_CREATION || appBean.getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || 
			appBean.getRequestType() == PopulateData.ActionContext.IMPORT_DS || appBean.getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CREATION
			|| appBean.getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION)))
		{
			return;
		}
		else{
			IntegrationUtil.validateConnection(appId, ZCConnection.getInstance(connectionLinkName),new ArrayList<>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
		}
	}

	/**
	 * Resolves the ID from the bean's connection map when present, otherwise through the client
	 * service, and logs any lookup failure. A null ID is reported to ErrorConstants.fileError with
	 * code 102; if that call returns, null is returned.
	 */
	public Long getConnectionId(ConnectionInterface connectionInterface, SymbolTable symbolTable, String connectionLinkName) 
	{
		Long connectionId=null;
		DelugeAppBean  appBean =  (DelugeAppBean)symbolTable;
		if(appBean.getConnections() != null)
		{ 
			ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
			connectionId = connectionInfo != null ? connectionInfo.getConnectionId() : null;
		}
		else 
		{
			try 
			{
				connectionId = (IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName)) ? ZCConnection.getInstance(connectionLinkName).getConnectionId() : null;
			} 
			catch (Exception ex) 
			{
				logger.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.", connectionLinkName);
				logger.log(Level.SEVERE, ". Exception captured ::::", ex);
			}
		}	
		if(connectionId==null) 
		{
			ErrorConstants.fileError(102, "internalExcep", "Connection  does not exist", -1);
		}
		return connectionId;
	}

	/**
	 * Doubles every single quote in a string, so it's becomes it''s; values that are not strings
	 * pass through unchanged.
	 */
	public static Object escapeQuotesForUpdateQry(Object actualObject) {
		if(actualObject instanceof String) {
			String returnValue = (String) actualObject;
			return returnValue.replace("'", "''");
		}
		return actualObject;
	}
	
	/**
	 * Does nothing for any service. isSMSEnabled, isEmailAddressVerified,
	 * isParseEscapeCharactersPropertyEnabled and isValidApp below return false for every input.
	 */
	public void populateAuthToken(int serviceID, String developerAppName) 
			throws Exception{}
	
	public boolean isSMSEnabled() 
	{
		return false;
	}
	
	public boolean isEmailAddressVerified(String emailID) {
		return false;
	}

	public boolean isParseEscapeCharactersPropertyEnabled(){
		return false;
	}

	public boolean isValidApp(String appLinkName) throws Exception {
		return false;
	}

	/**
	 * This blueprint check and the name and ID lookups below all pass straight to BlueprintUtil
	 * with the symbol table cast to DelugeAppBean.
	 */
	public boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception{
		return BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean) appBean);
	}

	public boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
		return BlueprintUtil.isValidFormName((DelugeAppBean) appBean, formLinkName);
	}

	public boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName)
			throws Exception {
		return BlueprintUtil.isValidBlueprintWfName((DelugeAppBean) appBean, formLinkName, blueprintLinkName);
	}

	public boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName)
			throws Exception {
		return BlueprintUtil.isValidStageName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, stageName);
	}

	public boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName,
			String transitionName) throws Exception {
		return BlueprintUtil.isValidTransitionName((DelugeAppBean) appBean, formLinkName, blueprintLinkName,
				transitionName);
	}

	public Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.getBlueprintID((DelugeAppBean)appBean, formLinkName, blueprintLinkName);
	}

	public Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName)
			throws Exception {
		return BlueprintUtil.getStageID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, stageName);
	}

	public Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName,
			String transitionLinkName) throws Exception {
		return BlueprintUtil.getTransitionID((DelugeAppBean)appBean, formLinkName, blueprintLinkName, transitionLinkName);
	}

	public boolean isDCMigration()
	{
		return isDCMigration;
	}

	public void setDCMigration(boolean dCMigration)
	{
		isDCMigration= dCMigration;
	}

	/**
	 * Returns proxy settings from server properties only when proxying is enabled for the URL, and
	 * null otherwise; isProxyNeeded is not read. A missing or non-numeric proxyPort throws
	 * NumberFormatException.
	 */
	public Proxy getProxyDetails(boolean isProxyNeeded, String url)
	{
		if(CoreUtils.getInstance().isProxyEnabledFor(url)) {
			String host = ServerSettings.getProperty("proxyHost");
			int port = Integer.parseInt(ServerSettings.getProperty("proxyPort"));
			String username = ServerSettings.getProperty("proxyUsername");
			String password = ServerSettings.getProperty("proxyPassword");
			return Proxy.getInstance(host,port,username,password);
		}
		return null;
	}
	/**
	 * Returns 1 when the DC-migration flag is set, or when the plan allows verified emails and the
	 * address is a verified sender; otherwise it returns null. The plan check runs first, so the
	 * sender lookup is skipped when the plan does not allow it.
	 */
	public Long getEmailAddressVerifiedId(String emailID) 
			throws Exception{
		if(isDCMigration()||(isAllowedVerifiedEmailForPlan()&&SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID)))		
		{
			Long sampleEmailID=1L;
			return sampleEmailID;
		}	
		return null;
	}

}
