/*
 * Declares one lookup surface for account metadata: callers ask for applications, forms, fields,
 * views, analytics reports, pages, workflows, scripts, connections, environments and services,
 * mostly by a Long id and sometimes by a link name or a list of ids. The contract fixes only the
 * key types, return types and checked exceptions, and leaves loading to implementations. Two
 * getter and setter pairs keep state between calls, keyed by id: a Deluge transaction layer and a
 * cached ANTLR script tree.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.NotificationProxyMeta;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.account.rooms.RoomsMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.metaobject.emailalias.ZCAccountEmailAliasMeta;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

/**
 * Checked exceptions differ from method to method, so a caller has to handle DataAccessException,
 * MetaException, MissingMetaObjectException, EntityConstructionException or plain Exception
 * depending on which lookup it uses.
 */
public interface MetaManagerBean {


	/**
	 * Both Zuid getters read through the data layer and can fail with DataAccessException.
	 */
	Long getSuperAdminZuid() throws DataAccessException;
	Long getOwnerZuid() throws DataAccessException;
	com.zoho.creator.metaobject.account.ai.agent.AiAgentMeta getAiAgentMeta(Long aiAgentId) throws MetaException;
	/**
	 * Reads back what setTransactionLayer stored under the same txnLayerId; neither method
	 * declares a checked exception.
	 */
	com.zoho.deluge.execute.TransactionLayer getTransactionLayer(Long txnLayerId);
	void setTransactionLayer(Long txnLayerId, com.zoho.deluge.execute.TransactionLayer transactionLayer);
	/**
	 * Declares no checked exception, unlike most lookups here.
	 */
	ZCAccount getAccount();
	Long getZohoSpaceId() throws DataAccessException;
	RoomsMeta getRoomsMeta();
	ZCAccountEmailAliasMeta getAccountEmailAliasMeta();

	// ZCApplication
	ZCApplication getApplication(Long appId) throws MetaException;
	/**
	 * The result is a Collection, and nothing in the signature ties its order or size to appIds.
	 */
	Collection<ZCApplication> getApplications(List<Long> appIds) throws MetaException;
	/**
	 * The link name overload returns the whole application, while getApplicationId below returns
	 * only its Long id.
	 */
	ZCApplication getApplication(String appLinkName)throws MetaException;
	Long getApplicationId(String appLinkName) throws MetaException;
	// ZCForm
	<ZCForm extends ZCDBFormImpl> ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException;
	/**
	 * This list overload declares narrower exceptions than the deprecated appId overload beneath
	 * it, which throws plain Exception.
	 */
	Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(List<Long> formIds) throws DataAccessException, MissingMetaObjectException;
	@Deprecated
	Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(Long appId) throws Exception;
	/**
	 * The key here is a link id, not the form id taken by getForm.
	 */
	com.zoho.creator.metaobject.instance.ZCForm getFormFromLinkId(Long linkId) throws DataAccessException, MissingMetaObjectException;
        // ZCFormField
	<ZCFormField extends ZCDBFormFieldImpl> ZCFormField getFormField(Long fieldId) throws DataAccessException, MissingMetaObjectException;
        /**
         * Gives keyed access to fields of the given formID; getFormFields takes the same argument
         * and returns a Collection instead.
         */
        Map<Long, com.zoho.creator.metaobject.instance.ZCFormField> getFormFieldsMap(Long formID) throws DataAccessException, MissingMetaObjectException;
        Collection<com.zoho.creator.metaobject.instance.ZCFormField> getFormFields(Long formID) throws DataAccessException, MissingMetaObjectException;
        // ZCRecordTemplate
	ZCRecordTemplate getTemplate(Long templateId) throws Exception;
	// ZCView
	ZCView getView(Long viewId) throws Exception;
	/**
	 * Declares plain Exception, so callers cannot tell data access failures from missing objects
	 * by type.
	 */
	Collection<ZCView> getViews(List<Long> viewIds) throws Exception;
	@Deprecated
	Collection<ZCView> getViews(Long appId) throws Exception;
	// ZCViewField
	ZCViewField getViewField(Long fieldId) throws DataAccessException, MissingMetaObjectException;
	/**
	 * Like the form field pair above, one call gives a Long keyed map and the next a Collection
	 * for the same argument.
	 */
	Map<Long, ZCViewField> getViewFieldsMap(Long formID) throws DataAccessException, MissingMetaObjectException;
	Collection<ZCViewField> getViewFields(Long formID) throws DataAccessException, MissingMetaObjectException;
	// ZCViewTemplate
	ZCViewTemplate getReportTemplate(Long id, Integer tempType) throws MissingMetaObjectException;
	// ZCAnalyticsReport
	ZCAnalyticsReport getAnalyticsReport(Long viewId)throws Exception;
	/**
	 * Takes a list of report ids and returns a Collection, with no order promised by the
	 * signature.
	 */
	Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> reportIdList) throws Exception;
	// ZCAnalyticsTable
	ZCAnalyticsTable getAnalyticsTable(Long viewId)throws Exception;
        // ZCAnalyticsTableField
        Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long viewId) throws Exception;
        /**
         * Mirrors the map accessor above for the same viewId, returned as a Collection.
         */
        Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long viewId) throws Exception;
        // ZCPage
	ZCPage getZCPage(Long pageId) throws Exception;
	
	// Page Panel Preset
	PagePanelPresetMeta getPagePanelPresetMeta(Long pagePanelPresetId) throws EntityConstructionException;
	
	// ZCWorkflows
	ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException;
	/**
	 * Unlike getWorkflow, this declares only DataAccessException, so a missing object is not
	 * reported through MissingMetaObjectException here.
	 */
	ZCWorkflows getFormWorkflows(Long formId, Long appId, boolean isCreWFHelper) throws DataAccessException;
	/**
	 * Takes the same isCreWFHelper flag as getFormWorkflows; getFunctionByAppID below keys by
	 * application instead and has no flag.
	 */
	ZCFunctions getFunction(Long functionId, boolean isCreWFHelper) throws DataAccessException;
	ZCFunctions getFunctionByAppID(Long appId) throws DataAccessException;
	/**
	 * Declares only DataAccessException.
	 */
	ZCApproval getApproval(Long approvalId) throws DataAccessException;
	// ZCSchedules
	ZCSchedule getSchedule(Long scheduleId)throws DataAccessException, MissingMetaObjectException;
	// Custom function
	CustomFunctionMeta getCustomFunction(Long customFunctionId) throws MetaException;
	/**
	 * Returns an ANTLR CommonTree for a component id.
	 */
	CommonTree getScriptTree(Long componentId) throws Exception;
	/**
	 * Returns what setCachedTree stored under the same componentId.
	 */
	CommonTree getCachedTree(Long componentId) throws Exception;
	/**
	 * Stores a tree under componentId so that later getCachedTree calls for that id can return it.
	 */
	void setCachedTree(Long componentId, CommonTree tree) throws Exception;
	// blueprint
	BlueprintMeta getBlueprintMeta(Long blueprintId) throws Exception;
	/**
	 * This lookup and getTaskQueueMeta both report failure through MetaException.
	 */
	BatchProcessMeta getBatchProcessMeta(Long batchProcessId) throws MetaException;
	TaskQueueMeta getTaskQueueMeta(Long taskQueueId) throws MetaException;
	// ScriptMeta
	ScriptMeta getScriptMeta(Long componentId) throws MetaException;
	// Role
	Roles getRoleFromLevel(String string, Long appId)throws Exception;
	// AppGroups
	ZCAppGroup getGroupByAppId(Long appGroupId)throws DataAccessException;
	// Shared Components
	ZCSharedComponent getComponent(Long linkId, Boolean isPublic);
	/**
	 * Keyed by three ids together: application, form link and owner.
	 */
	ZCSharedForm getSharedForm(Long appId, Long formLinkID, Long ownerId)throws Exception;
	// Resource
	@Deprecated
	ZCAppResource getResource(Long resourceId) throws MetaException;

	/**
	 * This lookup and getZCDashboardApps below differ in checked exceptions, with only the latter
	 * able to throw both DataAccessException and MissingMetaObjectException.
	 */
	ZCShare getZCShare(Long shareId) throws Exception;
	ZCDashboardApps getZCDashboardApps() throws DataAccessException, MissingMetaObjectException;
	/**
	 * Reports failure only through MissingMetaObjectException.
	 */
	ZCPackage getPackage(Long packageId) throws MissingMetaObjectException;


	/**
	 * These three are keyed by client id and application id, and only getZCCustomMessages narrows
	 * its exception to MissingMetaObjectException.
	 */
	ZCClientApplication getClientApplication(Long clientId) throws Exception;
	ZCUniqueComponents getUniqueComponents(Long appID) throws Exception;
	ZCCustomMessages getZCCustomMessages(Long appID) throws MissingMetaObjectException;
	// Connections
	@Deprecated
	Long getConnectionId(String connectionName) throws MissingMetaObjectException, DataAccessException;
	/**
	 * Overloaded on the id type, String or Long; getUserConnector below follows the same pattern.
	 */
	UserConnectionMeta getConnection(String connectionId) throws Exception;
	UserConnectionMeta getConnection(Long connectionId) throws Exception;
	ConnectorConfigMeta getConnector(Long connectorId) throws Exception;
	/**
	 * An Iterator can be walked only once, so a second pass needs a fresh call.
	 */
	Iterator<UserConnectionMeta> getAllConnections() throws Exception;
	Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;
	UserConnectorMeta getUserConnector(Long connectorId) throws Exception;
	UserConnectorMeta getUserConnector(String connectorId) throws Exception;
	/**
	 * The environment getters take no id and throw MissingMetaObjectException.
	 */
	EnvironmentsMeta getEnvironments() throws MissingMetaObjectException;
	NotificationProxyMeta getNotificationProxy(Long proxyId) throws MissingMetaObjectException;
	DependentAppsMeta getDependentAppsMeta() throws MissingMetaObjectException;
	EnvironmentAppsMeta getEnvironmentApps() throws MissingMetaObjectException;
	/**
	 * This lookup alone in the group reports failure through EntityConstructionException.
	 */
	InstalledPackagesMeta getInstalledPackagesMeta(Long envID) throws EntityConstructionException;
	AppEnvironmentsMeta getAppEnvironmentsMeta(Long appID) throws MissingMetaObjectException;
	/**
	 * Keyed by a published id and declares plain Exception.
	 */
	ZCPublishedComponent getPublishedComponents(Long publishedID) throws Exception;
	ZCAppPropertyTracking getAppPropertyTracking(Long appID) throws Exception;


	/**
	 * Keyed by a deleted component id.
	 */
	ZCDeletedComponentTracking getDeletedComponentTracking(Long deletedComponentID) throws Exception;
	/**
	 * Keyed by packageId like getPackage, but returns DeploymentPackageMeta.
	 */
	DeploymentPackageMeta getDeploymentPackageMeta(Long packageId) throws MissingMetaObjectException;

	/**
	 * Service, client and plan lookups each take a Long id and declare plain Exception.
	 */
	ZCService getService(Long serviceId) throws Exception;
	ZCServiceClients getZCServiceClients(Long clientId) throws Exception;
	ZCServicePlan getZCServicePlan(Long planId) throws Exception;
	/**
	 * Returns AccountEmailAliasMeta, a different type from getAccountEmailAliasMeta near the top,
	 * and declares no checked exception.
	 */
	AccountEmailAliasMeta getEmailAliasMeta();

}
