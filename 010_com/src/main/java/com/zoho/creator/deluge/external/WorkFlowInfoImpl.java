/*
 * Connects the Deluge script parser and runtime to the app platform, as an implementation of
 * ClientInterface. Instance methods add dependency rows (workflow-to-form, criteria, attachments,
 * share tasks) to a caller-supplied DataObject, check whether a value type may be assigned to a
 * form field, and validate connections, mail server settings and blueprint names, mostly by
 * delegating to platform utilities. The static helpers run SQL, turn JDBC result rows into
 * EntitySet maps keyed by table name, and build or strip the tagged resource-ID tokens embedded in
 * scripts. The only per-instance state is the DC-migration flag chosen at construction, which only
 * the sender-email check reads.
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
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.ziabot.utils.Utils;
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
import com.zoho.deluge.connections.ConnectorStatementType;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;
import org.postgresql.util.PGobject;

/**
 * Instances are cheap and hold one immutable flag, so callers may create one per use through
 * getInstance rather than share a single instance.
 */
@SuppressWarnings("restriction")
public class WorkFlowInfoImpl implements ClientInterface {
	private static final Logger LOGGER = Logger.getLogger(WorkFlowInfoImpl.class.getName());
	/**
	 * Immutable set built with Set.of, so callers of getAllowedServices cannot add or remove
	 * entries; any attempt throws UnsupportedOperationException.
	 */
	private static final Set<String> ALLOWED_SERVICES = Set.of("clickatell", "twilio", "push");
	/**
	 * Fixed at construction; when true, getEmailAddressVerifiedId treats every sender address as
	 * verified and skips the plan and sender checks.
	 */
	private final boolean isDCMigration;
	
	private WorkFlowInfoImpl(boolean dcMigration) {
		this.isDCMigration = dcMigration;
	}

	/**
	 * Returns a new instance on each call with DC-migration handling off; nothing is cached.
	 */
	public static WorkFlowInfoImpl getInstance() {
		return new WorkFlowInfoImpl(false);
	}

	/**
	 * Use this overload with true only when every sender email should be accepted without
	 * verification, as getEmailAddressVerifiedId shows.
	 */
	public static WorkFlowInfoImpl getInstance(boolean dcMigration) {
		return new WorkFlowInfoImpl(dcMigration);
	}

	/**
	 * Records that the workflow behind workFlowTemRow uses the given form, with one Workflow_Forms
	 * row per workflow/form pair. The field-reference flag is only ever raised, never lowered:
	 * calls with false, then true, then false leave the stored value true. A null template row
	 * makes the call do nothing.
	 */
	public void addToWorkflowForms(DataObject dataObject, Row workFlowTemRow, Object formID, boolean hasFieldReference) throws Exception {
		// formID may arrive as any object; its string form is parsed as a long, so a non-numeric
		// value throws NumberFormatException here, before the null check on the template row.
		formID = new Long(String.valueOf(formID));
		if (workFlowTemRow != null) {
			Row workflowForms = new Row("Workflow_Forms");
			workflowForms.set("WORKFLOW_ID", workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
			workflowForms.set("FORM_ID", formID);
			// Looks up an existing row with the same workflow and form in the DataObject so the
			// pair is not added twice.
			workflowForms = dataObject.getRow("Workflow_Forms", workflowForms);
			if (workflowForms != null) {
				// Only a true flag is written to an existing row; a false flag leaves whatever is
				// already stored.
				if (hasFieldReference) {
					workflowForms.set("HAS_FIELD_REFERENCE", hasFieldReference);
					dataObject.updateRow(workflowForms);
				}
				return;
			}
			workflowForms = new Row("Workflow_Forms");
			workflowForms.set("WORKFLOW_ID", workFlowTemRow.get("WORKFLOW_TEMPLATE_ID"));
			workflowForms.set("FORM_ID", formID);
			workflowForms.set("HAS_FIELD_REFERENCE", hasFieldReference);
			dataObject.addRow(workflowForms);
		}
	}

	/**
	 * Tests whether a Deluge data type name is the default type of one of the two group-field
	 * tables, named "ZC_" plus the table name plus "_DEFAULT". If the table-name lookup fails, the
	 * error is logged and the names stay null, so the compared strings contain "null" in place of
	 * a table name.
	 */
	public boolean isGroupFieldDataType(String dataType) {
		String nameTable = null;
		String addressTable = null;
		try {
			nameTable = AppCreatorUtil.getALTableName(33);
			addressTable = AppCreatorUtil.getALTableName(34);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Unable to get group datatype ::::",e);
		}

		return dataType.equals("ZC_" + nameTable + "_DEFAULT") || dataType.equals("ZC_" + addressTable + "_DEFAULT");
	}

	/**
	 * Adds a Workflow_FormComponents row linking the workflow to a form component only when that
	 * pair is not already in the DataObject; a null template row makes the call do nothing.
	 */
	public void addToWorkFlowFormComponents(DataObject dataObject, Row workFlowTempRow, Object formCompID) throws Exception {
		if (workFlowTempRow != null) {
			Row crRow = new Row("Workflow_FormComponents");
			crRow.set("WORKFLOW_ID", workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
			crRow.set("FORM_COMPONENT_ID", formCompID);
			Row workFlowFormComp = dataObject.getRow("Workflow_FormComponents", crRow);
			if (workFlowFormComp == null) {
				workFlowFormComp = new Row("Workflow_FormComponents");
				workFlowFormComp.set("WORKFLOW_ID", workFlowTempRow.get("WORKFLOW_TEMPLATE_ID"));
				workFlowFormComp.set("FORM_COMPONENT_ID", formCompID);
				dataObject.addRow(workFlowFormComp);
			}
		}
	}

	/**
	 * Unlike the workflow-link methods above, the share-task methods do no duplicate check; each
	 * call adds a new row to the DataObject.
	 */
	public void addToShareAppImplTask(DataObject dataObject, Object shareCompID, Object appID) throws Exception {
		Row shareAppImplTask = new Row("ShareAppImpl_Task");
		shareAppImplTask.set("TASK_TEMPLATE_ID", shareCompID);
		shareAppImplTask.set("APPLICATION_ID", appID);
		dataObject.addRow(shareAppImplTask);
	}

	public void addToSharePageImplTask(DataObject dataObject, Object shareCompID, Object pageID) throws Exception {
		Row sharePageCompImplTask = new Row("SharePageImpl_Task");
		sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);
		sharePageCompImplTask.set("PAGE_ID", pageID);
		dataObject.addRow(sharePageCompImplTask);
	}

	/**
	 * The component type is stored boxed as an Integer in COMPONENT_TYPE next to the task and page
	 * component IDs.
	 */
	public void addToSharePageCompImplTask(DataObject dataObject, Object shareCompID, int compType, Object pageCompID) throws Exception {
		Row sharePageCompImplTask = new Row("SharePageCompImpl_Task");
		sharePageCompImplTask.set("TASK_TEMPLATE_ID", shareCompID);
		sharePageCompImplTask.set("COMPONENT_TYPE", Integer.valueOf(compType));
		sharePageCompImplTask.set("PAGE_COMPONENT_ID", pageCompID);
		dataObject.addRow(sharePageCompImplTask);
	}

	public void addToShareProfileRoleImplTask(DataObject dataObject, Object shareCompID, Object profileID, Object roleID) throws Exception {
	}

	public boolean hasUserProp(String propname) throws Exception {
		return AppCreatorUtil.hasUserProp(propname);
	}

	/**
	 * Provisions the connection a built-in service function needs. The service scope is looked up
	 * from the lower-cased function name, and a negative scope ends the call. Services without
	 * internal-connection support also return early, before the debug log. A connection is created
	 * only when connections are enabled for that scope and the function has configuration.
	 */
	public void generateISCTicket(String functionName, Long appID, Long scopeID, String developerAppName) throws Exception {
		int scopeId = FunctionsConfig.getScopeId(functionName.toLowerCase());
		if (scopeId >= 0) {
			boolean isConnectionEnabled = CommonUtil.isConnectionsEnabledForService(scopeId);
			// The function is looked up by the name exactly as passed, while the scope lookup
			// above used the lower-cased name.
			Function function = FunctionsConfig.getFunction(functionName);
			Service service = function.getService();
			if (!service.isInternalConnSupported()) {
				return;
			}
			LOGGER.log(Level.SEVERE, "DEBUG POINT FOR GENERATING TICKET : connectionEnabled : {0}:: serviceID :  {1}", new Object[] {isConnectionEnabled, scopeId});

			if (isConnectionEnabled && FunctionsConfig.isFunctionConfigurationAvailable(functionName)) {
				ConnectionInfo connectionInfo = new ConnectionInfo();
				String serviceLinkName = ConnectorUtil.generateLinkName(service.getName());
				ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
						serviceLinkName);
				connectionInfo.setIntegService(zcIntegService);
				// scopeID becomes the sharedBy value as its decimal string, so it must be non-null
				// whenever this branch runs.
				connectionInfo.setSharedBy((scopeID).toString());
				// createIfNotExist leaves an existing connection for the same service and sharer
				// in place, so repeated calls here do not create duplicates.
				ConnectionUtil.createIfNotExist(connectionInfo);
			}
		}
	}

	/**
	 * Returns the ISC zuid in place of the owner's zuid when the owner's space belongs to an org;
	 * otherwise, or if any lookup fails, it returns ownerZUID unchanged.
	 */
	public Long getISCZuid(Long ownerZUID) {
		PublicUserMetaManagerBean publicUserMetaManager;
		try {
			publicUserMetaManager = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = publicUserMetaManager.getZCUsersBySpaceId(ownerZUID);
			if (users.getIsOrg()) {
				ownerZUID = CreatorIAMUtil.getIscZuid();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting isc zuid ::::",e);
		}
		return ownerZUID;
	}

	/**
	 * Builds a Page_Component row and a matching Html_Page row for an HTML view parsed into
	 * htmlViewTree and persists both in one add call. The link name is the text of the first
	 * grandchild; the display name defaults to it unless a second child holds a property subtree.
	 */
	public void addToHtmlComponentDetails(CommonTree htmlViewTree, Long workflowID) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dataObject = persistence.constructDataObject();
		String linkName = (htmlViewTree.getChild(0).getChild(0)).getText();
		String displayName = linkName;

		if (htmlViewTree.getChildCount() > 1) {
			CommonTree formProperty = (CommonTree) htmlViewTree.getChild(1);
			// Takes the display name from the first child of type 111 under the property node;
			// getFirstChildWithType returns null when there is none, so this call fails with a
			// NullPointerException in that case.
			displayName = formProperty.getFirstChildWithType(111).getChild(0).getText();
		}
		// Drops the first and last character of whichever display name was chosen, so a token of
		// length 6 such as "Home" written with its surrounding quotes becomes the 4-character
		// Home. A value shorter than two characters makes substring throw.
		displayName = displayName.substring(1, displayName.length() - 1);

		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("COMPONENT_NAME", linkName);
		pageCompRow.set("DISPLAY_NAME", displayName);
		pageCompRow.set("PAGE_ID", Long.valueOf("2000000000210"));
		pageCompRow.set("SEQUENCE_NUMBER", Integer.valueOf(9));
		pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));

		Row htmlPageRow = new Row("Html_Page");
		// The HTML page reuses the page component's PAGE_COMPONENT_ID as its own ID, so the two
		// rows share one key.
		htmlPageRow.set("HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
		htmlPageRow.set("WORKFLOW_ID", workflowID);

		// Both rows go into one DataObject, which persistence.add then writes in a single call.
		dataObject.addRow(pageCompRow);
		dataObject.addRow(htmlPageRow);
		persistence.add(dataObject);
	}

	public String getDefaultTimeZone() {
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * The criteria expression link is optional: with a null expression row, CRITERIA_EXPRESSION_ID
	 * is left unset; the same holds in addToReportAttachment.
	 */
	public void addToViewAttachment(Row emailAttachment, Object viewID, Row expression, int fileType, DataObject workflowObj) throws Exception {
		Row viewAttachment = new Row("View_Attachment");
		viewAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
		if (expression != null) {
			viewAttachment.set("CRITERIA_EXPRESSION_ID", expression.get("EXPRESSION_ID"));
		}
		viewAttachment.set("VIEW_ID", viewID);
		viewAttachment.set("FILE_TYPE", Integer.valueOf(fileType));
		workflowObj.addRow(viewAttachment);
	}

	public void addToTemplateAttachment(Row emailAttachment, Object templateID, int fileType, DataObject workflowObj) throws Exception {
		Row templateAttachment = new Row("Template_Attachment");
		templateAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
		templateAttachment.set("TEMPLATE_ID", templateID);
		templateAttachment.set("FILE_TYPE", Integer.valueOf(fileType));
		workflowObj.addRow(templateAttachment);
	}

	public void addToReportAttachment(Row emailAttachment, Object reportID, Row expression, int fileType, DataObject workflowObj) throws Exception {
		Row reportAttachment = new Row("Report_Attachment");
		reportAttachment.set("ATTACHMENT_ID", emailAttachment.get("ATTACHMENT_ID"));
		reportAttachment.set("REPORT_ID", reportID);
		if (expression != null) {
			reportAttachment.set("CRITERIA_EXPRESSION_ID", expression.get("EXPRESSION_ID"));
		}
		reportAttachment.set("FILE_TYPE", Integer.valueOf(fileType));
		workflowObj.addRow(reportAttachment);
	}

	/**
	 * Links the calling workflow, the function's workflow and the expression that calls it. A null
	 * workflowTemplate makes this a no-op, while a null expressionRow throws when its ID is read.
	 */
	public void addToWorkflowExprInWF(Row workflowTemplate, Object functionWFID, Row expressionRow, DataObject workflowObj) throws DataAccessException {
		if (workflowTemplate != null) {
			Row workflowExprInWF = new Row("WorkFlow_Expr_In_Workflow");
			workflowExprInWF.set("CALLING_WORKFLOW_ID", workflowTemplate.get("WORKFLOW_TEMPLATE_ID"));
			workflowExprInWF.set("FUNC_WORKFLOW_ID", functionWFID);
			workflowExprInWF.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
			workflowObj.addRow(workflowExprInWF);
		}
	}

	/**
	 * Adds the form-component/boolean-expression pair only when the DataObject does not already
	 * contain it, so repeated calls during parsing leave one row.
	 */
	public void addToCriteriaComponents(Object formCompID, Object boolExprID, DataObject workflowObj) throws DataAccessException {
		Row criteriaComp = new Row("Criteria_Components");
		criteriaComp.set("FORM_COMPONENT_ID", formCompID);
		criteriaComp.set("BOOLEAN_EXPRESSION_ID", boolExprID);
		if (workflowObj.getRow("Criteria_Components", criteriaComp) == null) {
			workflowObj.addRow(criteriaComp);
		}
	}

	/**
	 * The feature constant 100 is routed to the plan meta's scheduler-feature check; every other
	 * constant goes to FeatureUtil.
	 */
	public boolean isFeatureEnabled(String sharedBy, int featureConst) throws DataAccessException {
		return (featureConst == 100) ? ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE)
				: FeatureUtil.isFeatureEnabled(featureConst);
	}

	public boolean isOrgAccount(Long ownerZUID) throws DataAccessException {
		return OrgUtil.isOrgAccount(ownerZUID);
	}

	public String getServerPropertyValue(String key) {
		return BusinessUtil.getRebrandValForKey(key);
	}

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
	 * Decides whether a value of varType may be assigned to the field nviewComp. A trailing null
	 * type, or any OBJECT type in the list, is always accepted. A lookup field is checked against
	 * the type of the field it points to, and a group field only against isGroupFieldType.
	 * Example: a NUMBER field accepts [BIGINT] but a DATE field rejects [BOOLEAN]; component types
	 * not listed below are always accepted.
	 */
	public boolean validateAssignedType(NViewComponent nviewComp, VariableDataType varType) {
		List<String> varTypesList = varType.getDataTypeList();
		// Reads the last entry, so varType's type list must be non-empty or this throws
		// IndexOutOfBoundsException.
		String lastDataType = varTypesList.get(varTypesList.size() - 1);
		if (lastDataType.equals(DataTypes.DelugeType.NULL_TYPE.getTypeAsString())
				|| varTypesList.contains(DataTypes.DelugeType.OBJECT.getTypeAsString())) {
			return true;
		}
		int componentType = nviewComp.getComponentType();
		if (nviewComp.isLookup()) {
			NView refNView = nviewComp.getRefNView();
			try {
				// A failure to load the referenced view's details is logged, and the check carries
				// on with whatever details the view already holds.
				refNView.loadNViewCompDetails();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception captured while validating and assigning type ::::", e);
			}
			NViewComponent refNViewComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
			componentType = refNViewComp.getComponentType();
		}
		// Group fields are checked before the component-type branches, so a group field never
		// reaches them.
		if (nviewComp.isGroupField()) {
			return varType.isGroupFieldType();
		}
		if (componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS.getIntValue() || componentType == ZCDBFormField.ComponentType.URL.getIntValue()
				|| componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue()
				|| componentType == ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue()
				|| componentType == ZCDBFormField.ComponentType.SIGNATURE.getIntValue()) {
			// Besides STRING, a list value is accepted only for a select-type component outside a
			// subform, a rule the number and date branches share.
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && FunctionsUtil.isList(varType.getDataType()));
		} else if (componentType == ZCDBFormField.ComponentType.NUMBER.getIntValue()
				|| componentType == ZCDBFormField.ComponentType.DECIMAL.getIntValue()) {
			// Number and decimal fields also accept BIGINT and DECIMAL, and select components
			// outside subforms also accept a COLLECTION value.
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString())
					|| varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.DECIMAL.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent() && (FunctionsUtil.isList(varType.getDataType())
							|| DataTypes.DelugeType.COLLECTION.getTypeAsString().equals(varType.getDataType())));
		} else if (componentType == ZCDBFormField.ComponentType.DATE.getIntValue()
				|| componentType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString())
					|| varTypesList.contains(DataTypes.DelugeType.DATE.getTypeAsString()) || varTypesList.contains(DataTypes.DelugeType.TIMESTAMP.getTypeAsString()) || (!nviewComp.isSubForm() && nviewComp.isSelectComponent()
							&& FunctionsUtil.isList(varType.getDataType()));
		} else if (componentType == ZCDBFormField.ComponentType.CHECK_BOX.getIntValue()) {
			// Check boxes accept STRING, BOOLEAN or BIGINT values, with no list form.
			return varTypesList.contains(DataTypes.DelugeType.STRING.getTypeAsString())
					|| varTypesList.contains(DataTypes.DelugeType.BOOLEAN.getTypeAsString())|| varTypesList.contains(DataTypes.DelugeType.BIGINT.getTypeAsString());
		} else if (componentType == ZCDBFormField.ComponentType.EXTERNAL_FIELD.getIntValue()) {
			String datatype = nviewComp.getDataType();
			// External fields need an exact data-type name match, ignoring case; for example,
			// "Decimal" matches "DECIMAL".
			return nviewComp.getDataType().equalsIgnoreCase(varType.getDataType());
		}
		return true;
	}

	/**
	 * This method returns whether email verification feature enabled
	 * for the account / not.
	 *
	 * @return boolean - true / false
	 * @throws Exception
	 */
	public boolean isAllowedVerifiedEmailForPlan() throws Exception {
		return FeatureStatusUtil.isEmailVerificationEnabled();
	}

	/**
	 * A null appId returns the account's super-admin emails, or an empty list if that lookup
	 * fails; any other appId is passed to OrgUtil.
	 */
	public List<String> getAdminEmailIds(Long appId) {
		if (appId == null) {
			try {
				return Arrays.asList(ZCAccountUsers.getInstance().getSuperAdminEmail());
			} catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, "DBException Suppressed while getting admin email IDS ::::",e);
				return new ArrayList<String>();
			}
		}
		return OrgUtil.getAdminEmailIds(appId);
	}

	/**
	 * True only when the view has a component with that link name and its details are a
	 * ButtonComponentBean.
	 */
	public boolean isButtonComponent(NView nview, String fieldLinkName) {
		if(nview.hasNViewComp(fieldLinkName) && nview.getNViewCompDetail(fieldLinkName) instanceof ButtonComponentBean) {
			return true;
		}
		return false;
	}
	
	/**
	 * Attachments follow the paid-plan status; any failure to read it is logged and reported as
	 * false.
	 */
	public boolean isAttachmentFeatureEnabled(){
		boolean isAttachmentFeatureEnabled=false;
		try{
			isAttachmentFeatureEnabled=AccountProfile.isPaidPlan();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in isAttachmentFeatureEnabled check ::::",e);
		}
		return isAttachmentFeatureEnabled;
	}
	
	public Long getAppIdOfFunction(String appLinkName_NameSpace, boolean value) {
		return AppCreatorUtil.getAppId(appLinkName_NameSpace,value);
	}
	
	/**
	 * Any failure while loading the connection is logged and an empty string is returned instead
	 * of an exception.
	 */
	public String getConnectionLinkName(Long connectionID) {
		try {
			return ZCConnection.getInstance(connectionID).getConnectionLinkName();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error While generating Connection Link Name ::::",e);
		}
		return "";
	}
	
	/**
	 * This method helps to throw parser mismatch compatibility interrupt
	 * @param dsCompatibilityCode
	 * @param lineNo
	 * @throws Exception
	 */	
	public void throwDSCompatibilityException(int dsCompatibilityCode, int lineNo) throws Exception {
		throw new DSCompatibilityMismatchException(dsCompatibilityCode, lineNo);
	}

	/**
	 * Builds fresh property maps on each call: the product name at the top level and the product
	 * number nested under EXECUTION_DETAILS, then wraps them with DelugeSystemProps.getInstance.
	 */
	public SystemProperties getSystemProperties() {
		HashMap<String, Object> delugeExecutionDetails = new HashMap<String, Object>();
		delugeExecutionDetails.put("CURRENT_PRODUCTNUMBER", 100);
		HashMap<String, Object> systemProps = new HashMap<>();
		systemProps.put("CURRENT_PRODUCTNAME", "ZohoCreator");
		systemProps.put("EXECUTION_DETAILS", delugeExecutionDetails);
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		return sysProp;
	}

	/**
	 * Returns the services that are allowed in deluge
	 * @return
	 */
	public Set<String> getAllowedServices() {
		return ALLOWED_SERVICES;
	}

	/**
	 * @return featureStatus
	 */
	public boolean isCPAFetchCriteriaEnabled() {
		// Reports the status of platform feature constant 780.
		return FeatureUtil.isFeatureEnabled(780);
	}
	/**
	 * Turns the rows of a read query into entities grouped by table name. Each row is split by the
	 * table alias its columns belong to, and one Entity is built per alias. A row whose primary
	 * key matches an entity already in the map adds its columns to that entity, so joined rows for
	 * the same record merge. Non-read queries return an empty map, and entitySet is not used.
	 */
	@SuppressWarnings("resource")
	public static HashMap<String, EntitySet> getEntitySet(ResultSetAdapter rsa, Query qry, EntitySet entitySet, ExecutionReferencer reference) throws SQLException, MetaDataException {
		HashMap<String, EntitySet> entitySetMap = new HashMap<>();

		if (qry.isRead()) {
			SelectQuery selQry = (SelectQuery) qry;
			HashMap<String, List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
			HashMap<String,Table> tablesList = selQry.getTablesList();
			int columnCount = columnsMap.size();
			ResultSet rs = null;
			try {
				// For the Postgres adapter, the superclass's declared getResultSet is called
				// through reflection, with access forced open, instead of the subclass's own
				// getResultSet; other adapters use their public method.
				if (rsa instanceof PostgresResultSetAdapter) {
					Method method = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
					method.setAccessible(true);
					rs = (ResultSet) method.invoke(rsa);
				} else {
					rs = rsa.getResultSet();
				}
				while (rs.next()) {
					Iterator<String> tableAliasNamesList = columnsMap.keySet().iterator();
					while (tableAliasNamesList.hasNext()) {
						String tableAliasName = tableAliasNamesList.next();
						String tableName = tablesList.get(tableAliasName).getTableName();
						// Only the first column of the table's primary key is used, so entities
						// are keyed by a single key column.
						String pkColumn = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
						Entity entity = new Entity(tableName, pkColumn);

						List<SelectColumn> columns = columnsMap.get(tableAliasName);
						columnCount = columns.size();
						for (int i = 0; i < columnCount; i++) {
							SelectColumn column = columns.get(i);
							// Related columns are stored under their custom column name, and that
							// name is also used to look up the column's data type in the table
							// definition.
							String columnName = column.isRelColumn() ? ((RelatedColumn) column).getCustomColumnName() : column.getColumnName();
							String columnType = column.getColumnType();
							String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							
							Object value = null;
							// DATETIME columns are read with getTimestamp; everything else comes
							// through getObject, and Postgres-specific PGobject values are reduced
							// to their string value just below.
							if( dataType != null && dataType.equals("DATETIME")) { 
								value = rs.getTimestamp(column.getColumnIndex());
							}else {
								value = rs.getObject(column.getColumnIndex());
							}
							if (value instanceof PGobject) {
								value =  ((PGobject) value).getValue();
							} 
							// Reuse applies only when the primary key is the first column selected
							// for that alias. For example, a second row with key 5 finds the
							// entity for 5 already in the map and adds its columns to it; an
							// unseen key gets a fresh Entity.
							if (i == 0 && pkColumn.equals(column.getColumnName())) {
								// The cast to Long requires the key column to come back as a Long.
								entity = SQLQueryConstructor.getEntity(entitySetMap.get(tableName), (Long) value);
								entity = entity == null ? new Entity(tableName, pkColumn) : entity;
							}
							// Values of the two SEARCHABLE_CTEXT types are kept as read, as are
							// null values and columns without a Deluge column type; everything
							// else is converted to its Deluge form.
							if((dataType == null || !(dataType.equals("SEARCHABLE_CTEXT_OEK") || dataType.equals("SEARCHABLE_CTEXT"))) && columnType != null && value != null) {
								value = DelugeUtil.convertSqlToDelugeObject(columnType, value);
							} 
							ColumnValueObj columnValObj = ColumnValueObj.getInstance(columnName, value);
							SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);
						}
						SQLQueryConstructor.updateEntitySetMap(entitySetMap, entity);
					}
				}
				// After all rows are read, each table's primary keys are recorded as fetched and
				// the counts are compared with the workflow statement limit, only for logging. If
				// the limit cannot be read it stays 0, so any non-empty table is logged. Example:
				// a limit of 1000 with tables of 600 and 500 keys logs nothing per table but logs
				// the overall total of 1100.
				if (!entitySetMap.isEmpty()) {
					Iterator<String> tableIterator = entitySetMap.keySet().iterator();
					long totalSize = 0;
					long statementLimit = 0;
					try {
						statementLimit = reference.getSystemProperties().getMaxWorkflowStatementLimit();
					} catch (Exception exp) {
						LOGGER.log(Level.SEVERE, "Perf Issue Stats Exception ::::", exp);
					}
					while (tableIterator.hasNext()) {
						String eachTable = tableIterator.next();
						EntitySet mainTableEntitySet = entitySetMap.get(eachTable);
						List<Long> pkList = mainTableEntitySet.getPKs();
						mainTableEntitySet.setFetchedPKs(pkList);
						long currentsize = pkList.size();
						totalSize += currentsize;
						if (currentsize > statementLimit) {
							LOGGER.log(Level.SEVERE, "Perf Issue Stats Individual Table :: {0} --- Maxlimit is -- {1}", new Object[] {currentsize, statementLimit});
						}
					}
					if (totalSize > statementLimit) {
						LOGGER.log(Level.SEVERE, "Perf Issue Stats Overall Tables :: {0} --- Maxlimit is -- {1}", new Object[] {totalSize, statementLimit});
					}
				}
			} catch (SQLException sex) {
				throw sex;
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception captured while getting entity set ::::",ex);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						LOGGER.log(Level.SEVERE, "SQLException Suppressed while closing resources ::::",e);
					}
				}
			}
		}
		return entitySetMap;
	}

	/**
	 * Reads the rows of a related query and merges them into relatedEntities, which is updated in
	 * place and also returned. Columns of the relation table named by the query's update-value
	 * column are copied onto the matching main entity under the query's custom column name. The
	 * main entity is found through the row's criteria-value column.
	 */
	@SuppressWarnings("resource")
	public static HashMap<String, EntitySet> mergeRelatedEntitySet(ResultSetAdapter rsa, Query qry, EntitySet mainEntitySet, ExecutionReferencer reference, HashMap<String, EntitySet> relatedEntities, RelatedQuery relQuery) throws SQLException, MetaDataException {
		String tableName = qry.getTable().getTableName();
		SelectQuery selQry = (SelectQuery) qry;
		HashMap<String, List<SelectColumn>> columnsMap = SQLQueryConstructor.reOrderColumnByTable(selQry.getColumns());
		HashMap<String, Table> tablesList = selQry.getTablesList();
		boolean isRelationTable = false;
		// Relation-table entities are kept in relatedEntities only for group-field or multi-file
		// queries; otherwise the relation table only feeds values to the main entities.
		boolean isALTable = relQuery.getGroupFieldInd();
		boolean isMultiFileField = relQuery.isMultiFileField();
		int columnCount = columnsMap.size();
		ResultSet rs = null;
		try {
			if (rsa instanceof PostgresResultSetAdapter) {
				Method method = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
				method.setAccessible(true);
				rs = (ResultSet) method.invoke(rsa);
			} else {
				rs = rsa.getResultSet();
			}
			while (rs.next()) {
				Iterator<String> tableAliasNamesList = columnsMap.keySet().iterator();
				while (tableAliasNamesList.hasNext()) {
					String tableAliasName = tableAliasNamesList.next();
					// tableName is reassigned for each alias, so its starting value from
					// qry.getTable is overwritten as soon as the first row is read.
					tableName = tablesList.get(tableAliasName).getTableName();
					isRelationTable = tableName.equals(relQuery.getRelationTable());
					String pkColumn = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
					Entity entity = new Entity(tableName, pkColumn);

					List<SelectColumn> columns = columnsMap.get(tableAliasName);
					columnCount = columns.size();
					for (int i = 0; i < columnCount; i++) {
						SelectColumn column = columns.get(i);
						String columnType = column.getColumnType();
						String columnName = column.isRelColumn() ? ((RelatedColumn) column).getCustomColumnName() : column.getColumnName();
						String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
						Object value = null;
						if( dataType != null && dataType.equals("DATETIME")) { 
							value = rs.getTimestamp(column.getColumnIndex());
						}else {
							value = rs.getObject(column.getColumnIndex());
						}
						if (value instanceof PGobject) {
							value =  ((PGobject) value).getValue();
						} 
						// Unlike getEntitySet, every non-null value with a column type is
						// converted here, including searchable text types.
						if(columnType != null && value != null ) {
							value = DelugeUtil.convertSqlToDelugeObject(columnType, value);
						}
						if (isRelationTable && column.getColumnName().equals(relQuery.getUpdateValColumn())) {
							// The main entity is looked up by the long read from the
							// criteria-value column of this row; mainEntitySet must already hold
							// it for the copy to land.
							Entity mainEntity = mainEntitySet.getEntity(rs.getLong(relQuery.getCriteriaValColumn().getColumnName()));
							// Multi-select fields pass true to addOrUpdateColumn, while every
							// other field passes false, so the two kinds are stored differently on
							// the main entity.
							if (relQuery.isMultiSelectField()) {
								SQLQueryConstructor.addOrUpdateColumn(mainEntity, ColumnValueObj.getInstance(relQuery.getCustomColumnName(), value), true);
							} else {
								SQLQueryConstructor.addOrUpdateColumn(mainEntity, ColumnValueObj.getInstance(relQuery.getCustomColumnName(), value), false);
							}
						}
						// Here the primary-key match is not limited to the first column: whenever
						// a column is the key, an entity already stored for that key is merged
						// into the entity being built.
						if (pkColumn.equals(column.getColumnName())) {
							// The cast to Long requires the key column to come back as a Long.
							Entity existingEntity = SQLQueryConstructor.getEntity(relatedEntities.get(tableName), (Long) value);
							if (existingEntity != null) {
								entity.mergeEntity(existingEntity);
							}
						}
						ColumnValueObj columnValObj = ColumnValueObj.getInstance(columnName, value);
						SQLQueryConstructor.addOrUpdateColumn(entity, columnValObj, false);
					}
					if (!isRelationTable || isALTable || isMultiFileField) {
						SQLQueryConstructor.updateEntitySetMap(relatedEntities, entity);
					}
				}
			}
		} catch (SQLException sex) {
			throw sex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception captured while merging related entity sets ::::",ex);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					LOGGER.log(Level.SEVERE, "SQLException Suppressed while closing resultset::::",e);
				}
			}
		}
		return relatedEntities;
	}

	/**
	 * Runs the query's SQL on a new connection and returns a list of the first column of every
	 * row, with PGobject values reduced to their string value. SQL errors propagate, while any
	 * other failure is logged and null is returned instead of a list.
	 */
	@SuppressWarnings("resource")
	public static Object executeQuery(Query qry, ExecutionReferencer reference) throws SQLException,QueryConstructionException {
		Object returnVal = null;
		Connection connection = null;
		ResultSet rs = null;
		Statement stmt = null;
		try {
			RelationalAPI relAPI = Util.getRelAPI();
			connection = Util.getConnection(relAPI);
			// The SQL text comes from the query interface of the execution reference, not from the
			// Query object itself.
			String queryString = reference.getQueryInterface().getQueryString(qry);
			stmt = connection.createStatement();
			ResultSetAdapter rsa = relAPI.getDBAdapter().executeQuery(stmt, queryString);
			rs = rsa.getResultSet();
			List<Object> retList = new ArrayList<Object>();
			while (rs.next()) {
				Object value = rs.getObject(1);
				if (value instanceof PGobject) {
					value =  ((PGobject) value).getValue();
				} 
				retList.add(value);
			}
			returnVal = retList;

		} catch (SQLException sex) {
			throw sex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception captured while executing query ::::",ex);
		} finally {
			// Closes the result set, statement and connection in that order inside one try; a
			// close failure is logged and ends the remaining closes.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception captured while trying to close resources ::::",ex);
			}
		}
		return returnVal;
	}

	public String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, SymbolTable currAppBean) throws Exception {
		return DelugeUtil.getProperAppLinkName(currentAppLinkName, otherAppLinkName,(DelugeAppBean) currAppBean);
	}
	
	/**
	 * Returns the given object unchanged; no characters are escaped here.
	 * @param actualObject
	 * @return
	 */
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return actualObject;
	}

	@Override
	public String getIDStringInDBFormat(Long id, String type) {
		return getStringForId(id, type);
	}

	/**
	 * This will give string for identifying resources as follows :
	 * '-|-<id><-$$$ZC_FIELD$$$->-|-'
	 * '-|-<id><-$$$ZC_PAGE_COMPONENT$$$->-|-'
	 * '-|-<id><-$$$ZC_FUNCTION$$$->-|-'
	 * @param id
	 * @param type
	 * @return
	 */
	public static String getStringForId(Long id,String type) {
		// Builds the token that marks a resource ID in a script: for example, id 42 with type
		// "form" gives "-|-42<-$$$ZC_PAGE_COMPONENT$$$->-|-". A null or unknown type gives no tag,
		// so the result is "-|-42-|-".
		return "-|-"+id+getTagForType(type)+"-|-";
	}
	/**
	 * Maps a resource type name to its tag. form, view and report all share the page-component
	 * tag, and the match is case-sensitive.
	 */
	private static String getTagForType(String type) {
	    if (type != null) {
	        switch(type) {
	        case "formcomponent":
	        	return "<-$$$ZC_FIELD$$$->";
	        case "IntegrationFunction":
	        	return "<-$$$ZC_INTEGRATION$$$->";
	        case "section":
	        	return "<-$$$ZC_SECTION$$$->";
	        case "function":
	        	return "<-$$$ZC_FUNCTION$$$->";
	        case "workflow":
	        	return "<-$$$ZC_BLUEPRINT_WORKFLOW$$$->";
	        case "form":
	        case "view":
	        case "report":
	        	return "<-$$$ZC_PAGE_COMPONENT$$$->";
	        case "template":
            	return "<-$$$ZC_TEMPLATE$$$->";
	        case "stage":
	        	return "<-$$$ZC_STAGE$$$->";
	        case "transition":
	        	return "<-$$$ZC_TRANSITION$$$->";
	        case "connection":
	        	return "<-$$$ZC_CONNECTION$$$->";
	        case "pageVariable":
	        	return "<-$$$ZC_PAGE_VARIABLE$$$->";
	        case "specialVariable" :
	        	return "<-$$$ZC_APP_VARIABLE$$$->";
	        }
	    }
	    return "";
	}

    /**
     * Replaces every occurrence of the exact token for this id and type with labelName. A token
     * built with a different type, for example "view" versus "formcomponent", is left as it is.
     */
    public static String getIdReplacedScript(String script, Long id, String type, String labelName) {
        script = script.replace(getStringForId(id, type), labelName);
        return script;
    }
    

	/**
	 * Removes every tag that getTagForType produces, leaving the ID markers in place. For example,
	 * "-|-42<-$$$ZC_FIELD$$$->-|-" becomes "-|-42-|-". The "$" signs are escaped because they are
	 * special characters in a regex.
	 */
	public static String removeTagsForOnPremise(String script) {
		return script.replaceAll("(<-\\$\\$\\$ZC_)(PAGE_COMPONENT|FIELD|SECTION|FUNCTION|TEMPLATE|CONNECTION|INTEGRATION|BLUEPRINT_WORKFLOW|STAGE|TRANSITION|PAGE_VARIABLE|APP_VARIABLE)(\\$\\$\\$->)", "");
	}

    /**
     * When no SMTP configuration is present, fails the parse at lineNo with a PopulateException
     * carrying the URL of the account's mail server setup page, built from the current request's
     * server prefix and the user's screen name.
     */
    public void validateMailServerConfig(int lineNo) {
        if (SMTPManager.getInstance().get().isEmpty()) {
            String baseURL = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());
            String scopeName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
            String configURL = baseURL + "/userhome/" + scopeName + "/dashboard/setup#mailServerSettings";
            throw new PopulateException("mailServerConfig", configURL, lineNo);
        }
    }

	@Override
    public boolean validateConnectionAvailability(SymbolTable symbolTable, String connectionLinkName, ConnectorStatementType statementType)throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) symbolTable;
		if (appBean.getConnections() != null) {
			ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
			if (connectionInfo != null) {
				DelugeUtil.validateForFTPTasks(statementType,connectionInfo);
				return true;
			}
		} else if (IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName)){
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			if(ZCConnection.ConnectionType.SYSTEM != connection.getType()) {
				DelugeUtil.validateForFTPTasks(statementType,connection);
				return true;
			}
		}
		return false;
	}

    /**
     * Validates the connection against the app for calls from the app IDE. Outside the IDE,
     * validation is skipped for package publishing, app-import or zip data-source imports,
     * restores, updates and the listed request types, and runs for every other request.
     */
    @Override
    public void validateConnection(SymbolTable symbolTable, String connectionLinkName) throws Exception {
        DelugeAppBean appBean = (DelugeAppBean) symbolTable;
        Long appId = appBean.getAppID();

        if (appBean.isFromAppIDE()) {
            // The allowed-error list is wrapped in a new ArrayList because List.of alone is
            // immutable.
            IntegrationUtil.validateConnection(appId, ZCConnection.getInstance(connectionLinkName), new ArrayList(List.of(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
        } else {
            if (AppScriptUtil.isPackagePublish.get() || appBean.isFromAppImportDs()) {
                return;
            } else if (appBean.getIsRestoreApp()) {
                return;
            } else if (appBean.isZipDSImport()) {
                return;
            } else if (appBean.isUpdate()) {
                return;
            } else if (appBean.getRequestType() != null && (appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE || appBean.getRequestType() == PopulateData.ActionContext.GALLERY_APP_CREATION || appBean.getRequestType() == PopulateData.ActionContext.MARKETPLACE_CREATION || appBean.getRequestType() == PopulateData.ActionContext.IMPORT_DS || appBean.getRequestType() == PopulateData.ActionContext.SANDBOX_CREATION || appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || appBean.getRequestType() == PopulateData.ActionContext.PLATFORM_CREATION || appBean.getRequestType() == PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION)) {
                return;
            } else {
                IntegrationUtil.validateConnection(appId, ZCConnection.getInstance(connectionLinkName), new ArrayList(List.of(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
	        }
    	}
    }

	@Override
	public Long getConnectionId(ConnectionInterface connectionInterface, SymbolTable symbolTable, String connectionLinkName) {
		Long connectionId = null;
        DelugeAppBean appBean = (DelugeAppBean) symbolTable;
        if (appBean.getConnections() != null) {
            ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
            connectionId = connectionInfo != null ? connectionInfo.getConnectionId() : null;
        } else {
            try {
                connectionId = (IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName)) ? ZCConnection.getInstance(connectionLinkName).getConnectionId() : null;
            } catch (Exception ex) {
	        	LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.", connectionLinkName);
	        	LOGGER.log(Level.SEVERE, ". Exception captured ::::",ex);
            } 
        }
        
        if (connectionId == null) {
        	ErrorConstants.fileError(102, "internalExcep", "Connection  does not exist", -1);
        }
        return connectionId;
	}

	@Override
	public void populateAuthToken(int serviceID, String developerAppName) throws Exception {
	}

	@Override
	public boolean isSMSEnabled() {
		return false;
	}

	@Override
	public boolean isEmailAddressVerified(String emailID) {
		return false;
	}

	@Override
	public boolean isParseEscapeCharactersPropertyEnabled() {
		return false;
	}

	@Override
	public boolean isValidApp(String appLinkName) throws Exception {
		return false;
	}

    @Override
    public boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception {
		return BlueprintUtil.isBlueprintV2Enabled((DelugeAppBean) appBean);
    }

    @Override
    public boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
		return BlueprintUtil.isValidFormName((DelugeAppBean) appBean, formLinkName);
    }

    @Override
    public boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.isValidBlueprintWfName((DelugeAppBean) appBean, formLinkName, blueprintLinkName);
    }

    @Override
    public boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName)
        throws Exception {
		return BlueprintUtil.isValidStageName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, stageName);
    }

    @Override
    public boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName,
        String transitionName) throws Exception {
		return BlueprintUtil.isValidTransitionName((DelugeAppBean) appBean, formLinkName, blueprintLinkName, transitionName);
    }

    @Override
    public Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		return BlueprintUtil.getBlueprintID((DelugeAppBean) appBean, formLinkName, blueprintLinkName);
    }

    @Override
    public Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName)
        throws Exception {
		return BlueprintUtil.getStageID((DelugeAppBean) appBean, formLinkName, blueprintLinkName, stageName);
    }

    @Override
    public Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName,
        String transitionLinkName) throws Exception {
		return BlueprintUtil.getTransitionID((DelugeAppBean) appBean, formLinkName, blueprintLinkName, transitionLinkName);
    }

	/**
	 * Returns the configured proxy when proxying is enabled for the given url.
	 * The boolean flag is ignored.
	 * @param ignoredIsProxyNeeded
	 * @param url
	 * @return
	 */
	public Proxy getProxyDetails(boolean ignoredIsProxyNeeded, String url)	{
		
		// Proxy settings are read only when proxying is enabled for this url; otherwise null is
		// returned. proxyPort must then hold an integer, or Integer.parseInt throws
		// NumberFormatException.
		if(CoreUtils.getInstance().isProxyEnabledFor(url)) {
			String host = ServerSettings.getProperty("proxyHost");
			int port = Integer.parseInt(ServerSettings.getProperty("proxyPort"));
			String username = ServerSettings.getProperty("proxyUsername");
			String password = ServerSettings.getProperty("proxyPassword");
			return Proxy.getInstance(host, port, username, password);
		}
		return null;
	}
	/**
	 * Returns 1 for an allowed sender address and null otherwise. A DC-migration instance allows
	 * any address. Otherwise the plan must allow email verification, and only then, because of
	 * short-circuiting, is the address checked against the verified sender list.
	 */
	public Long getEmailAddressVerifiedId (String emailID) throws Exception {
		boolean isAllowed = isDCMigration || ((isAllowedVerifiedEmailForPlan() && SenderEmailProcessor.getInstance().isVerifiedSenderEmail(emailID)));
		if (isAllowed) {
			return 1L;
		}
		return null;
	}
	
	public Proxy getExternalHttpProxy() {
		return null;
	}

	public Proxy getExternalSOCKSProxy() {
		return null;
	}
	
	public boolean isZiaModelAllowed() throws DataAccessException{
		return Utils.isAllowedEmailDomain();
	}

	@Override
	public HashMap<String, Object> getSubCompDetail(int nViewCompType, String subCompName) {
		return DelugeUtil.getSubCompDetail(nViewCompType, subCompName);
	}
}
