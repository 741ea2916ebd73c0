/*
 * Declares lookups that return metadata objects by id or by name: the account and its space,
 * applications, forms and fields, views and report templates, analytics tables, pages, workflows,
 * functions, schedules, connections, environments, packages and services. Every method is
 * abstract, so caching, storage and what counts as missing belong to the implementing class.
 * Several lookups come in a single-id form and a bulk or map form keyed by Long. The checked
 * exceptions differ per method, so each caller handles exactly what that signature declares, from
 * DataAccessException through MissingMetaObjectException, MetaException and
 * EntityConstructionException up to plain Exception.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.impl.ZCDBFormImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public interface MetaManagerBean
{

	public Long getSuperAdminZuid() throws  DataAccessException;

	public ZCAccount getAccount();

	public Long getZohoSpaceId() throws DataAccessException ;

	public RoomsMeta getRoomsMeta();

	public ZCAccountEmailAliasMeta getAccountEmailAliasMeta();
	
	/**
	 * The Long and String overloads are chosen by the argument's static type, so a bare null
	 * literal does not compile here and must be cast to pick one.
	 */
	public ZCApplication getApplication(Long applicationId) throws MetaException;
	/**
	 * Despite the singular parameter name, this takes a list of ids, and the Collection result
	 * carries no declared ordering relative to that list.
	 */
	public Collection<ZCApplication> getApplications(List<Long> applicationId) throws MetaException;
	public ZCApplication getApplication(String applicationLinkName) throws MetaException;
	public Long getApplicationId(String schemaName) throws MetaException;

	/**
	 * The type parameter named ZCForm hides the imported instance type inside this signature, and
	 * the caller's assignment target fixes it. Assigning the result to a ZCDBFormImpl subclass
	 * other than the object's real class fails with ClassCastException at the call site, not
	 * inside the implementation.
	 */
	public <ZCForm extends ZCDBFormImpl> ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException;
	public Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(List<Long> idList) throws DataAccessException, MissingMetaObjectException;
	/**
	 * The list overload above takes form ids, while this deprecated one takes an application id;
	 * both are Long-based, so a List argument always selects the other one.
	 */
	@Deprecated
	public Collection<com.zoho.creator.metaobject.instance.ZCForm> getForms(Long applicationId) throws Exception;
	public com.zoho.creator.metaobject.instance.ZCForm getFormFromLinkId(Long linkId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Same caller-inferred generic return as getForm, bounded by ZCDBFormFieldImpl, with the same
	 * ClassCastException risk on a mismatched target type.
	 */
	public <ZCFormField extends ZCDBFormFieldImpl> ZCFormField getFormField(Long formFieldId) throws DataAccessException, MissingMetaObjectException;
	/**
	 * Map and Collection variants of the same per-form field lookup, declaring the same
	 * exceptions.
	 */
	public Map<Long, com.zoho.creator.metaobject.instance.ZCFormField> getFormFieldsMap(Long formId) throws DataAccessException, MissingMetaObjectException;
	public Collection<com.zoho.creator.metaobject.instance.ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException;

	public ZCRecordTemplate getTemplate(Long componentId) throws Exception;
	
	public ZCView getView(Long viewId) throws Exception;
	public Collection<ZCView> getViews(List<Long> idList) throws Exception;
	/**
	 * The list overload above takes view ids, whereas this deprecated one takes a component id.
	 */
	@Deprecated
	public Collection<ZCView> getViews(Long componentId) throws Exception;

	public ZCViewField getViewField(Long viewFieldId) throws DataAccessException, MissingMetaObjectException;
	public Map<Long, ZCViewField> getViewFieldsMap(Long viewId) throws DataAccessException, MissingMetaObjectException;
	public Collection<ZCViewField> getViewFields(Long viewId) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Besides the template id it needs the application's type as an Integer, and unlike most
	 * lookups here it declares only MissingMetaObjectException.
	 */
	public ZCViewTemplate getReportTemplate(Long templateId, Integer appZCType) throws MissingMetaObjectException;

	public ZCAnalyticsReport getAnalyticsReport(Long reportId) throws Exception;
	public Collection<ZCAnalyticsReport> getAnalyticsReports(List<Long> idList) throws Exception;

	public ZCAnalyticsTable getAnalyticsTable(Long tableId) throws Exception;
	public Map<Long, ZCAnalyticsTableField> getAnalyticsTableFieldsMap(Long tableId) throws Exception;
	public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long tableId) throws Exception;
	
	public ZCPage getZCPage(Long component_id) throws Exception;
	
	public PagePanelPresetMeta getPagePanelPresetMeta(Long pagePanelPresetMetaId) throws EntityConstructionException;

	public ZCWorkflows getWorkflow(Long workflowId) throws DataAccessException, MissingMetaObjectException;
	/**
	 * The boolean decides whether workflows or schedules that are temporarily removed are left out
	 * of the returned set.
	 */
	public ZCWorkflows getFormWorkflows(Long applicationId, Long formId, boolean skipTemporarilyRemovedWorkflowOrSchedule) throws DataAccessException;

	public ZCFunctions getFunction(Long functionId, boolean caseSensitive) throws DataAccessException;
	public ZCFunctions getFunctionByAppID(Long applicationId) throws DataAccessException;

	public ZCApproval getApproval(Long approvalId) throws DataAccessException;

	public ZCSchedule getSchedule(Long scheduleId) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * Returns an ANTLR runtime CommonTree, a parsed tree rather than script text, so callers walk
	 * nodes instead of reading a string.
	 */
	public CommonTree getScriptTree(Long scriptId) throws Exception;
	
	public BlueprintMeta getBlueprintMeta(Long blueprintId) throws Exception;
	
	public BatchProcessMeta getBatchProcessMeta(Long batchProcessId) throws MetaException;
	
	public TaskQueueMeta getTaskQueueMeta(Long ztaskQueueId) throws MetaException;
	
	public Roles getRoleFromLevel(String level, Long applicationId) throws Exception;
	
	public ZCAppGroup getGroupByAppId(Long applicationId) throws DataAccessException;
	
	/**
	 * Takes a boxed Boolean and declares no checked exception, so any failure reaches the caller
	 * unchecked.
	 */
	public ZCSharedComponent getComponent(Long componentId,  Boolean forceRefresh);
	
	public ZCSharedForm getSharedForm(Long formId, Long sourceMetaId, Long sourceEnvId) throws Exception;
	/**
	 * Returns the abstract per-application resource type, almost all of whose own methods are also
	 * deprecated.
	 */
	@Deprecated
	public ZCAppResource getResource(Long applicationId) throws MetaException;
	public ZCShare getZCShare(Long publicKeyId) throws Exception;
	public ZCDashboardApps getZCDashboardApps() throws DataAccessException, MissingMetaObjectException;

	public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException;
	public ZCClientApplication getClientApplication(Long applinkId) throws Exception;
	
	public ZCUniqueComponents getUniqueComponents(Long applicationId) throws Exception;
	
	public ZCCustomMessages getZCCustomMessages(Long applicationId) throws MissingMetaObjectException;
	
	@Deprecated
	public Long getConnectionId(String applicationName) throws MissingMetaObjectException, DataAccessException;
	/**
	 * The String and Long overloads face the same null-literal ambiguity as getApplication, and so
	 * do the two getUserConnector overloads below.
	 */
	public UserConnectionMeta getConnection(String serviceName) throws Exception;
	public UserConnectionMeta getConnection(Long userConnectionId) throws Exception;
	public ConnectorConfigMeta getConnector(Long connectorId) throws Exception;
	/**
	 * These return Iterators, so each result can be walked only once; call again for a second
	 * pass.
	 */
	public Iterator<UserConnectionMeta> getAllConnections() throws Exception;
	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception;
	public UserConnectorMeta getUserConnector(Long componentId) throws Exception;
	public UserConnectorMeta getUserConnector(String connectorUniqueName) throws Exception;
	
	public EnvironmentsMeta getEnvironments() throws MissingMetaObjectException;
	public NotificationProxyMeta getNotificationProxy(Long proxyId) throws MissingMetaObjectException; 
	public DependentAppsMeta getDependentAppsMeta()throws MissingMetaObjectException;
	public EnvironmentAppsMeta getEnvironmentApps() throws MissingMetaObjectException;
	
	public InstalledPackagesMeta getInstalledPackagesMeta(Long packageId) throws EntityConstructionException;

	public AppEnvironmentsMeta getAppEnvironmentsMeta(Long applicationId)throws MissingMetaObjectException;
	
	public ZCPublishedComponent getPublishedComponents(Long sourceMetaId) throws Exception;
	
	/**
	 * The parameter name is used as it stands; the same id also keys the deleted-component
	 * tracking lookup below.
	 */
	public ZCAppPropertyTracking getAppPropertyTracking(Long appPressenceId) throws Exception;
	
	public ZCDeletedComponentTracking getDeletedComponentTracking(Long appPressenceId) throws Exception;
	
	public DeploymentPackageMeta getDeploymentPackageMeta(Long packageId)throws MissingMetaObjectException;

	public ZCService getService(Long id) throws Exception;
	public ZCServiceClients getZCServiceClients(Long id) throws Exception;

	public ZCServicePlan getZCServicePlan(Long id) throws Exception;
	
}
