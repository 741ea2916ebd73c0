/*
 * Writes connector metadata into the public persistence store: services, their versions, version
 * meta, auth params and picklist options, actions, scopes, proxy mappings, and category and
 * context mappings. The main path is populate, which for each incoming ServiceVersionInfo upserts
 * the service row, then the version row, and passes that version row's VERSION_ID to each
 * dependent upsert. Most writers select the existing row by its natural key, then either update it
 * or add a new row in the same DataObject and persist it. The public persistence handle and the
 * user info are fields shared by all methods. Most writers end by invalidating the integration
 * meta segment.
 */
package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.GroupScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicServiceProcessor 
{

	private static final java.util.logging.Logger LOGGER = Logger.getLogger(PublicServiceProcessor.class.getName());
	
	/**
	 * Every select and update in this class goes through this handle. It is resolved once per
	 * processor instance, so all methods of one instance share it.
	 */
	Persistence publicPersistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	/**
	 * Supplies the ZUID written into the CREATED_BY and MODIFIED_BY columns. It is captured when
	 * the instance is built.
	 */
	IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	
	/**
	 * Only re-syncs category mappings. The service's current version id is used to read the
	 * categories already stored, and no service or version row is touched.
	 */
	public void updateServiceInfo(ServiceInfo service, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		upsertServiceCategoryMapping(service.getServiceId(),service.getCurrentVersionId(), categories);
	}
	
	
	/**
	 * serviceMapping chooses the mode, and a null value fails when it is unboxed. False upserts
	 * the service and its version, then syncs categories and the contexts in contextStr.
	 * contextStr must be non-null, and an empty string removes every context row of the version.
	 * True re-points an existing version, found by VERSION_ID, to the given SERVICE_ID and clears
	 * its default flag.
	 */
	public void updateServiceInfo(ServiceVersionInfo serviceVersionInfo, List<ZCIntegService.ServiceCategory> categories, String contextStr, Boolean serviceMapping) throws Exception {
		if(!serviceMapping) {
			// The single-argument upsertService passes sync false, so a missing service is created
			// rather than returned as null.
			Row serviceRow = upsertService(serviceVersionInfo);
			if (serviceRow != null) {
				Row versionRow = upsertServiceVersion(serviceRow,serviceVersionInfo);
				upsertServiceCategoryMapping(serviceVersionInfo.getServiceId(),serviceVersionInfo.getVersionId(),categories);
				// contextStr is a comma-separated list of context ids, for example "3,5".
				addOrUpdateContextMapping(versionRow,contextStr);
			}
		}else {
			// Mapping mode runs a bulk UpdateQuery instead of a read-modify-write. Only the row
			// with this VERSION_ID changes, and it stops being a default version.
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
			Criteria connectorIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), serviceVersionInfo.getVersionId(), 0);
			updateQuery.setCriteria(connectorIdCri);
			updateQuery.setUpdateColumn("SERVICE_ID", serviceVersionInfo.getServiceId());
			updateQuery.setUpdateColumn("IS_DEFAULT", 0);
			updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			publicPersistence.update(updateQuery);
			
			// The UpdateQuery bypasses the upsert helpers, so the meta segment has to be
			// invalidated here explicitly.
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}		
	}
	
	
	/**
	 * Selects every column of the Integration_Service row with this SERVICE_ID. Like the null
	 * checks elsewhere in this class, a missing row comes back from getRow as null.
	 */
	public Row getServiceRow(Long serviceId)throws Exception{
		
		SelectQuery serviceQry = new SelectQueryImpl(new Table("Integration_Service"));
		serviceQry.addSelectColumn(new Column(null, "*"));
		Criteria serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"),serviceId,0);
		serviceQry.setCriteria(serviceCri);
		DataObject serviceDObj = publicPersistence.get(serviceQry);
		return serviceDObj.getRow("Integration_Service");
	}
	
	
	/**
	 * Loads every connector in the list in dependency order: service, version, then the rows keyed
	 * by VERSION_ID. Connectors for which isNonProxyServiceAvailable returns true are skipped
	 * entirely.
	 */
	public List<ServiceVersionInfo> populate(List<ServiceVersionInfo> integratorServices) throws Exception {

		Long flowVersionId= null;
		// The flow version id is looked up once, before the loop, and every connector's proxy
		// check reuses it.
		try {
			flowVersionId = getVersionId(Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
		}
		catch (Exception exception) {
			// A failed lookup is only logged. flowVersionId then stays null and is still passed to
			// each proxy check.
			LOGGER.log(Level.SEVERE,"Error occured while populating flow versionId",exception);
		}
		
		for( ServiceVersionInfo connector : integratorServices) {
			
			// A connector is skipped when a service with its display name exists but has no
			// proxied version of that name mapped to the flow version. It is written when no such
			// service exists, or when that mapped proxied version is found.
			if(!isNonProxyServiceAvailable(connector,flowVersionId)) {
			
				// The service row comes first because upsertServiceVersion reads SERVICE_ID from
				// it.
				Row serviceRow = upsertService(connector);
				// Every later step reads VERSION_ID from this returned row. upsertServiceVersion
				// also writes the id back into the connector.
				Row versionRow = upsertServiceVersion(serviceRow,connector);
				
				if(connector.isProxied()) {
					// Links this version to the version whose LINK_NAME equals the proxy service
					// link name. Nothing is written when that version does not exist.
					upsertProxyMapping(versionRow,connector.getProxyServiceLinkName());
				}
				
				upsertServiceMeta(versionRow,connector);
				upsertServiceAuthParams((Long)versionRow.get("VERSION_ID"),connector);

				if(connector.isHasActions()) {
					upsertServiceAction((Long)versionRow.get("VERSION_ID"),connector);
				}
				if( connector.isScoped() ) {
					upsertServiceScope((Long)versionRow.get("VERSION_ID"),connector.getScopes());
				}
				
				// A null or empty category list skips the sync, so stored mappings stay as they
				// are. Calling upsertServiceCategoryMapping directly with null would remove them
				// all.
				if( connector.getCategoryList() != null && connector.getCategoryList().size() > 0 ) {
					upsertServiceCategoryMapping((Long)serviceRow.get("SERVICE_ID"), (Long)versionRow.get("VERSION_ID"), connector.getCategoryList());
				}
				
				// A null context list skips the sync. An empty list is also a no-op inside
				// upsertServiceContextMapping.
				if(connector.getContexts() != null) {
					upsertServiceContextMapping(versionRow,connector);
				}
			}
		}
		// Returns the same list. Each connector that was written now carries its version id and
		// its versionAvailable flag.
		return integratorServices;
	}
	
	
	
	/**
	 * The service is found by SERVICE_NAME equal to the connector's display name. Versions must
	 * belong to that service, have VERSION_NAME equal to the display name, be proxied, and be
	 * mapped to flowVersionId as their proxy version.
	 */
	private boolean isNonProxyServiceAvailable(ServiceVersionInfo connector,Long flowVersionId) throws DataAccessException {

		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
		Criteria serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_NAME"),connector.getDisplayName(),0);
		services.setCriteria(serviceCri);
		DataObject servicesDObj = publicPersistence.get(services);
		Row serviceRow = servicesDObj.getRow("Integration_Service");
		
		if(serviceRow != null) {
			SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
			selQuery.addSelectColumn(new Column("Service_Version", "*"));
			selQuery.addSelectColumn(new Column("Service_Proxy_Mapping", "*"));
			Criteria serviceVersionCriteria = ZCCriteria.get(new Column("Service_Version","SERVICE_ID"), serviceRow.get("SERVICE_ID"),0);
			serviceVersionCriteria = serviceVersionCriteria.and(ZCCriteria.get(new Column("Service_Version","VERSION_NAME"),connector.getDisplayName(),0));
			serviceVersionCriteria = serviceVersionCriteria.and(ZCCriteria.get(new Column("Service_Version", "IS_PROXIED"), true, 0));
			
			Criteria proxyMappingCri = ZCCriteria.get(new Column("Service_Proxy_Mapping","PROXY_SERVICE_VERSION_ID"),flowVersionId,0);
			// The join ties each version row to its proxy mapping row, so the
			// PROXY_SERVICE_VERSION_ID criterion can filter the versions.
			selQuery.addJoin(Service_Proxy_Mapping.getProxiedServiceVersionIdJoin(2));
			selQuery.setCriteria(serviceVersionCriteria.and(proxyMappingCri));
			
			DataObject servicesVersionDObj = publicPersistence.get(selQuery);
			
			// containsTable serves as the existence test here. A Service_Version table is present
			// only when at least one version matched.
			if(servicesVersionDObj.containsTable("Service_Version")) {
				return false;
			}else {
				return true;
			}
		}
		// No service with this name means nothing blocks the write, so the connector is processed.
		return false;
	}


	/**
	 * Looks the service up by id when one is given, otherwise by display name. With sync true a
	 * missing service returns null and nothing is written. Otherwise a new row is built. Example:
	 * id null, display name "Foo" not stored, sync false gives a new row with a generated
	 * LINK_NAME, the account id and creation stamps.
	 */
	public Row upsertService(ServiceVersionInfo service, boolean sync) throws Exception{
		
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
		services.addSelectColumn(new Column("Integration_Service", "LINK_NAME"));
		Criteria serviceCri;

		if( service.getServiceId() != null ) {
			serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"),
																				service.getServiceId(),0);
		}
		else {
			serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_NAME"),
																				service.getDisplayName(),0);	
		}

		services.setCriteria(serviceCri);
		DataObject servicesDObj = publicPersistence.get(services);
		boolean isUpdate =true;

		Row serviceRow = servicesDObj.getRow("Integration_Service");

		// Sync mode only refreshes services that already exist and never creates one.
		if( sync && serviceRow == null ) {
			return null;
		}

		if(serviceRow == null) {
			isUpdate=false;
			serviceRow = new Row("Integration_Service");
			// LINK_NAME, the account id and the creation stamps are set only when the row is
			// created. Later upserts keep the stored values.
			serviceRow.set("LINK_NAME", ConnectorUtil.getServiceLinkName(service.getServiceLinkName()));

			serviceRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
			serviceRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceRow.set("CREATED_DATETIME", System.currentTimeMillis());
		}

		// On an on-premise deployment, CATEGORY is set to the fixed literal on every write,
		// whether the row is new or existing.
		if( IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion() ) {
			serviceRow.set("CATEGORY", "SMS");	// NO I18N
		}
		// SERVICE_NAME is always overwritten, so a service found by id takes the incoming display
		// name. Logo and description change only when the new value is non-blank, so a blank value
		// never clears them.
		serviceRow.set("SERVICE_NAME", service.getDisplayName());

		if(StringUtils.isNotBlank(service.getLogo())) {
			serviceRow.set("LOGO", service.getLogo());
		}
		if(StringUtils.isNotBlank(service.getDescription())) {
			serviceRow.set("DESCRIPTION", service.getDescription());
		}
		// Only an existing row gets modification stamps. A new row carries the creation stamps set
		// above.
		if(isUpdate) {
			serviceRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
			serviceRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			servicesDObj.updateRow(serviceRow);
		}
		else {
			servicesDObj.addRow(serviceRow);
		}
		// The update is persisted before the segment is invalidated. Callers read SERVICE_ID from
		// the returned row.
		publicPersistence.update(servicesDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();

		return serviceRow;
	}
	

	/**
	 * Calls the main overload with sync false, so a missing service is always created and the
	 * result is never null.
	 */
	public Row upsertService(ServiceVersionInfo service) throws Exception
	{
		return upsertService(service, false);
	}
	
	/**
	 * Resolves a version's VERSION_ID from its LINK_NAME. Returns null when no version has that
	 * link name.
	 */
	private Long getVersionId(String versionLinkName) throws DataAccessException {

		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"),versionLinkName,0);
		serviceVersionQry.setCriteria(serviceVersionCri);
		DataObject serviceVersionDObj = publicPersistence.get(serviceVersionQry);
		Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
		return (serviceVersionRow!=null)?(Long)serviceVersionRow.get("VERSION_ID"):null;		
	}

	/**
	 * Makes the service's category mappings match the requested ids exactly. The current set is
	 * read from the connector for versionId, while the mapping rows are keyed by serviceId.
	 * Example: stored {1,2} and requested {2,3} adds 3, deletes 1 and keeps 2. An empty list
	 * deletes every current category. A null list deletes every mapping row of the service.
	 */
	public void upsertServiceCategoryMapping(Long serviceId,Long versionId, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		
		if(categories != null) {
			// The connector is loaded before any write, so the diff below compares against the
			// state before this call.
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			List<Integer> reqCategoryIdList = new ArrayList<Integer>();
			for( ZCIntegService.ServiceCategory category: categories) {
				reqCategoryIdList.add(category.getCategoryId());
			}

			List<Integer> serviceCategoryIdList = new ArrayList<Integer>();
			for(ZCIntegService.ServiceCategory category : connector.getCategories()){
				serviceCategoryIdList.add(category.getCategoryId());
			}

			// A requested id that appears twice is added to this list twice. On the second pass
			// the lookup finds the row written by the first pass and updates it instead of adding
			// another.
			List<Integer> addCategoryIdList = new ArrayList<Integer>();
			for(Integer reqCategoryId : reqCategoryIdList){
				if(!serviceCategoryIdList.contains(reqCategoryId)) {
					addCategoryIdList.add(reqCategoryId);
				}
			}

			// Stored ids that the request lacks are the ones to remove.
			List<Integer> deleteCategoryIdList = new ArrayList<Integer>();
			for(Integer serviceCategory : serviceCategoryIdList){
				if(!reqCategoryIdList.contains(serviceCategory)) {
					deleteCategoryIdList.add(serviceCategory);
				}
			}

			if(addCategoryIdList.size() >0) {
				for(Integer categoryId : addCategoryIdList) {
					// The row is checked again for each id, even though the diff marks it as new.
					// A mapping that is in the table but not reported by the connector is
					// therefore updated rather than duplicated.
					SelectQuery categoryMappingQry = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
					categoryMappingQry.addSelectColumn(new Column(null, "*"));
					Criteria categoryMappingCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"),serviceId,0);
					categoryMappingCri = categoryMappingCri.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"),categoryId,0));
					categoryMappingQry.setCriteria(categoryMappingCri);
					DataObject categoryMappingDObj = publicPersistence.get(categoryMappingQry);
					Row categoryMappingRow = categoryMappingDObj.getRow("Integration_Service_Category_Mapping");
					boolean isCatMapUpdate = true;
					if(categoryMappingRow == null) {
						categoryMappingRow = new Row("Integration_Service_Category_Mapping");
						isCatMapUpdate = false;
					}
					categoryMappingRow.set("CATEGORY_ID", categoryId);
					categoryMappingRow.set("SERVICE_ID",serviceId);
					if(isCatMapUpdate) {
						categoryMappingDObj.updateRow(categoryMappingRow);
					}else {
						categoryMappingDObj.addRow(categoryMappingRow);
					}
					publicPersistence.update(categoryMappingDObj);
				}
			}

			if(deleteCategoryIdList.size() > 0) {
				SelectQuery serContextQuery = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
				serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping", "*"));
				// The delete criterion combines the ids to drop with this serviceId. deleteRows
				// applies it to the fetched DataObject, and the following update writes the
				// removal.
				Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"),deleteCategoryIdList.toArray(new Integer[deleteCategoryIdList.size()]),8);
				deleteCategoryCri = deleteCategoryCri.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"),serviceId,0));
				DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping",deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}
		else {
			// A null list clears every category mapping row that carries this serviceId.
			SelectQuery serContextQuery = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
			serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping", "*"));
			Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"),serviceId,0);
			serContextQuery.setCriteria(deleteCategoryCri);
			DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
			if(deleteMappingDObj != null) {
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping",deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}
		// Invalidation runs on every path, including when there was nothing to add or delete.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Finds the version row to update: by version id when given, otherwise among the service's
	 * versions. Non-proxied input matches on VERSION_NAME and proxied input on API_LINK_NAME, and
	 * both also need an equal IS_PROXIED. Example: proxied input with API link name "v2" reuses
	 * the stored proxied row whose API_LINK_NAME is "v2". With no match, a new row is added.
	 */
	public Row upsertServiceVersion(Row serviceRow,ServiceVersionInfo service) throws Exception {
		Long serviceId = (Long)serviceRow.get("SERVICE_ID");
		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","VERSION_ID"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","IS_PROXIED"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","VERSION_NAME"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","API_LINK_NAME"));
		Criteria serviceVersionCri = null;
		if(service.getVersionId()!=null) {
			serviceVersionCri = ZCCriteria.get(new Column("Service_Version","VERSION_ID"),service.getVersionId(),0);
		}
		else {
			serviceVersionCri = ZCCriteria.get(new Column("Service_Version","SERVICE_ID"),serviceId,0);
		}	

		serviceVersionQry.setCriteria(serviceVersionCri);
		DataObject serviceVersionDObj = publicPersistence.get(serviceVersionQry);
		// With a version id this is at most that row. Without one it is just any of the service's
		// versions, used only to tell whether the service has versions at all.
		Row versionRow = serviceVersionDObj.getRow("Service_Version");
		boolean isServiceVersionUpdate = true;

		// No row found: either the given version id is unknown or the service has no versions. A
		// new row gets a generated link name and creation stamps.
		if(versionRow == null) {
			versionRow = new Row("Service_Version");
			versionRow.set("LINK_NAME",ConnectorUtil.getVersionLinkName(service.getLinkName()));
			versionRow.set("ZC_ACCOUNT_ID",ConnectorUtil.getPublicMetaInstance().getZCAccountID());
			versionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			versionRow.set("CREATED_DATETIME", System.currentTimeMillis());

			isServiceVersionUpdate = false;
		}
		else if(service.getVersionId()==null) {
			Boolean versionAvailable = false;
			Iterator<Row> versionRowsItr = serviceVersionDObj.getRows("Service_Version");
			while (versionRowsItr.hasNext()) {
				versionRow = versionRowsItr.next();
				if (!service.isProxied() && service.getVersionName().equals(versionRow.get("VERSION_NAME")) 
						&& service.isProxied() == (Boolean)versionRow.get("IS_PROXIED")) {
					versionAvailable = true;
					break;
				}
				else if (service.isProxied() && service.getApiLinkName().equals(versionRow.get("API_LINK_NAME")) 
						&& service.isProxied() == (Boolean)versionRow.get("IS_PROXIED")) {
					versionAvailable = true;
					break;
				}
			}
			// The scan found no match, so the last row iterated is replaced by a fresh row, and
			// this service gets an additional version.
			if(!versionAvailable) {
				versionRow = new Row("Service_Version");

				versionRow.set("LINK_NAME", ConnectorUtil.getVersionLinkName(service.getLinkName()));
				versionRow.set("ZC_ACCOUNT_ID",ConnectorUtil.getPublicMetaInstance().getZCAccountID());
				isServiceVersionUpdate = false;
			}
		} else if(StringUtils.isNotBlank(service.getLinkName())) {
			versionRow.set("LINK_NAME",service.getLinkName());
		}
		// SERVICE_ID is always set, so a version found by id is attached to this service.
		versionRow.set("SERVICE_ID",serviceId);

		// Version name, API link name, status, deployment type and type change only when a value
		// is supplied. The flags below are written on every call.
		if(StringUtils.isNotEmpty(service.getVersionName())) {
			versionRow.set("VERSION_NAME",service.getVersionName());
		}

		if(StringUtils.isNotBlank(service.getApiLinkName())) {
			versionRow.set("API_LINK_NAME",service.getApiLinkName());
		}
		
		if(service.getStatus() != null) {
			versionRow.set("STATUS",service.getStatus().getValue());
		}
		versionRow.set("IS_SCOPED", service.isScoped());
		
		if(service.getDeploymentType() != null) {
			versionRow.set("DEPLOYMENT_TYPE", service.getDeploymentType().getValue());
		}
		
		if(service.getType() != null) {
			versionRow.set("TYPE",service.getType().getValue());
		}
		versionRow.set("IS_INTERNAL",service.isInternal());
		versionRow.set("HAS_ACTIONS",service.isHasActions());
		versionRow.set("IS_HIDDEN",service.isHidden());
		versionRow.set("MODIFIED_BY",clientUserInfo.getCurrentUserZUID());
		versionRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		if( service.getExecutionMode() != null ){
			// IS_DATASOURCE is true only for the APPSERVICE execution mode. A null mode leaves the
			// stored value unchanged.
			versionRow.set("IS_DATASOURCE", ZCConnector.ExecutionMode.APPSERVICE == service.getExecutionMode());
		}
		versionRow.set("IS_PROXIED",service.isProxied());
		// updateIsDefault runs before this row is saved. With isDefault true it clears IS_DEFAULT
		// on every default version of the service, including this one if it is stored, and this
		// row then sets it back to 1. The result is that this is the only default. False writes 0
		// and leaves the other versions alone.
		versionRow.set("IS_DEFAULT", updateIsDefault(serviceId, service.isDefault()) ? 1 : 0);
		
		if(isServiceVersionUpdate) {
			serviceVersionDObj.updateRow(versionRow);
		}
		else {
			serviceVersionDObj.addRow(versionRow);
		}
		// versionAvailable true means an existing row was updated. False means a new row was
		// added.
		service.setVersionAvailable(isServiceVersionUpdate);
		publicPersistence.update(serviceVersionDObj);
		// VERSION_ID is read after the update and copied into the info object. The returned row
		// carries it to the dependent upserts.
		service.setVersionId((Long)versionRow.get("VERSION_ID"));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return versionRow;
	}

	/**
	 * When isDefault is set and the service already has any default version, all of them get
	 * IS_DEFAULT 0. The argument is always returned as is.
	 */
	public boolean updateIsDefault(Long serviceId, boolean isDefault) throws Exception {
		
		// With isDefault false no query runs at all.
		if (isDefault) {			
			SelectQuery versionQuery = new SelectQueryImpl(new Table("Service_Version"));
			versionQuery.addSelectColumn(new Column("Service_Version", "VERSION_ID"));	// No I18N
			// Matches the service's versions that are currently flagged default. The same criteria
			// drives the bulk update below.
			Criteria criteria = 									// No I18N
					ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"),	// No I18N
							serviceId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Service_Version", "IS_DEFAULT"),	// No I18N
					Integer.valueOf(1), 0));
			versionQuery.setCriteria(criteria);
			DataObject versions = publicPersistence.get(versionQuery);
			// The bulk update runs only when such rows exist. It also stamps MODIFIED_BY and
			// MODIFIED_DATETIME on each row it clears.
			if (versions != null && versions.containsTable("Service_Version") && versions.size("Service_Version") > 0 ) {
				UpdateQuery query = new UpdateQueryImpl("Service_Version");
				query.setCriteria(criteria);
				query.setUpdateColumn("IS_DEFAULT", 0);
				query.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				publicPersistence.update(query);
			}
		}
		return isDefault;
	}
	
	/**
	 * Rebuilds the version's meta row from three JSON columns: the stored JSON is loaded first,
	 * and any non-empty incoming JSON replaces it as a whole object rather than key by key. Auth
	 * meta comes from the input, or else from OAuth defaults looked up by the version name, or
	 * else from a client id read from server properties. Empty JSON never overwrites a column.
	 */
	public void upsertServiceMeta(Row versionRow,ServiceVersionInfo service) throws Exception{
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		// The version name read from the row keys both the OAuth defaults lookup and the server
		// property lookup further down.
		String serviceName = (String) versionRow.get("VERSION_NAME");
		AuthType.AuthTypeVariant authType = service.getAuthentication();
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "AUTHENTICATION_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "ACCESS_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "REQUEST_PARAMS"));
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"),versionRow.get("VERSION_ID"),0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = publicPersistence.get(serviceMetaDetailsQry);
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		boolean isServiceMetaUpdate = true;

		JSONObject authMeta = new JSONObject();
		JSONObject accessMeta = new JSONObject();
		JSONObject reqParams = new JSONObject();
		// A new meta row gets only creation stamps here. VERSION_ID is set below, on both paths.
		if(serviceMetaDetailsRow == null) {
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			serviceMetaDetailsRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceMetaDetailsRow.set("CREATED_DATETIME", System.currentTimeMillis());
			isServiceMetaUpdate = false;
		}
		else {
			// The stored JSON strings are parsed only when non-blank, so a null or blank column
			// starts from an empty object.
			String authMetaStr = (String)serviceMetaDetailsRow.get("AUTHENTICATION_META");
			String accessMetaStr = (String)serviceMetaDetailsRow.get("ACCESS_META");
			String reqParamStr = (String)serviceMetaDetailsRow.get("REQUEST_PARAMS");
			if( StringUtils.isNotBlank(authMetaStr)) {
				authMeta = new JSONObject(authMetaStr);
			}
			if( StringUtils.isNotBlank(accessMetaStr)) {
				accessMeta = new JSONObject(accessMetaStr);
			}
			if( StringUtils.isNotBlank(reqParamStr)) {
				reqParams = new JSONObject(reqParamStr);
			}
		}

		serviceMetaDetailsRow.set("VERSION_ID", versionRow.get("VERSION_ID"));
		serviceMetaDetailsRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		serviceMetaDetailsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		// A null authentication type leaves the stored AUTHENTICATION_TYPE unchanged.
		if(authType != null) {
			serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", authType.getValue());
		}

		AbstractOAuthDetails oauth = AbstractOAuthDetails.getOAuthObject(serviceName);

		// values given by the service override the stored ones
		if (service.getRequestParams() != null && service.getRequestParams().length()>0) {
			reqParams = service.getRequestParams();
		}
		
		// For this one version name, a fixed state value is added on every run. That also makes
		// reqParams non-empty, so REQUEST_PARAMS is always written for it.
		if ("QuickBooks".equals(serviceName)) {					// NO I18N
			reqParams.put("state", "Zoho Creator");				// NO I18N
			}
		
		if (service.getAccessMeta() != null && service.getAccessMeta().length()>0) {
			accessMeta = service.getAccessMeta();
		}

		if (service.getAuthMeta() != null && service.getAuthMeta().length()>0) {
			authMeta = service.getAuthMeta();

			// Only incoming credentials are encrypted here. Values loaded from the stored row are
			// not encrypted again.
			if(authMeta.has("clientId")) {
				authMeta.put("clientId", clientInfo.encrypt(authMeta.getString("clientId")));
			}
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", clientInfo.encrypt(authMeta.getString("clientSecret")));
			}
		}
		// fall back to the default OAuth details
		else if (oauth != null) {
			// The defaults fill only empty objects, so stored or incoming access meta is never
			// mixed with the OAuth defaults.
			if(accessMeta.length() == 0){
				accessMeta.put("accessTokenUrl", oauth.getAccessTokenUrl());
				accessMeta.put("requestTokenUrl", oauth.getRequestTokenUrl());
				accessMeta.put("refreshTokenUrl", oauth.getRefreshTokenUrl());
				accessMeta.put("revokeTokenUrl", oauth.getRevokeTokenUrl());
				accessMeta.put("authorizeUrl", oauth.getAuthorizeUrl());
				accessMeta.put("expiryTime", oauth.getExpiryTime());
			}
			// Stored credentials take precedence over the default consumer key and secret. Those
			// defaults are used only when the auth meta is still empty.
			if(authMeta.length() == 0) {		
				authMeta.put("clientId", clientInfo.encrypt(oauth.getConsumerKey()));
				authMeta.put("clientSecret", clientInfo.encrypt(oauth.getConsumerSecret()));
			}
		} else {
			// The property key is the version name followed by "ClientId". For example, version
			// name "Acme" reads "AcmeClientId" for server "Acme". A blank value adds nothing.
			String clientId = IEClientFactory.getInstance().getClientProperties().getIntegrationServerProperty(serviceName, (serviceName+"ClientId"));
			if (StringUtils.isNotBlank(clientId)) {
				authMeta.put("clientId", clientInfo.encrypt(clientId));
			}
		}

		if(authMeta.length() > 0) {
			// Any auth meta that carries a gatewayname key is replaced with an empty object, so
			// the column is written as {}.
			if(authMeta.has("gatewayname")) {
				authMeta = new JSONObject();
			}
			serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta.toString());
		}
		if(accessMeta.length() > 0) {
			serviceMetaDetailsRow.set("ACCESS_META", accessMeta.toString());
		}
		if(reqParams.length() > 0) {

			// A requestparams entry holding an empty object resets all params to {}, including any
			// other keys. If requestparams is present but not an object, optJSONObject returns
			// null and length() throws.
			if( reqParams.has("requestparams") && (reqParams.optJSONObject("requestparams")).length() == 0 ){
				reqParams = new JSONObject();
			}

			serviceMetaDetailsRow.set("REQUEST_PARAMS", reqParams.toString());
		}
		// The row is persisted whether or not anything changed, which also refreshes the
		// modification stamps.
		if(isServiceMetaUpdate) {
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else {
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}

		publicPersistence.update(serviceMetaDetailsDObj);
	}

	/**
	 * Upserts each auth param, matched by VERSION_ID and LINK_NAME. SEQUENCE_NUMBER is the param's
	 * 1-based position in the list, so the third param gets 3. Params that are missing from the
	 * list are left as stored. A null list writes nothing, but the segment is still invalidated.
	 */
	public void upsertServiceAuthParams(Long versionId,ServiceVersionInfo service) throws Exception{

		List<ServiceAuthParam> authParams = service.getAuthParams();
		if(authParams != null) {
			for(int i=0;i<authParams.size();i++) {
				ServiceAuthParam authParam =  authParams.get(i);
				SelectQuery serviceAuthParamQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
				serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
				Criteria serviceAuthParamCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"),versionId,0);
				serviceAuthParamCri = serviceAuthParamCri.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"),authParam.getLinkName(),0));
				serviceAuthParamQry.setCriteria(serviceAuthParamCri);
				DataObject serviceAuthParamDObj = publicPersistence.get(serviceAuthParamQry);
				Row paramRow = serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
				boolean isServiceAuthParamUpdate = true;
				if(paramRow == null) {
					isServiceAuthParamUpdate = false;
					paramRow = new Row("Integration_Service_Auth_Params");
					paramRow.set("CREATED_BY",clientUserInfo.getCurrentUserZUID());
					paramRow.set("CREATED_DATETIME",System.currentTimeMillis());
				}
				paramRow.set("VERSION_ID",versionId);
				paramRow.set("DISPLAY_NAME",authParam.getDisplayName());
				paramRow.set("LINK_NAME",authParam.getLinkName());
				paramRow.set("API_LINK_NAME",authParam.getApiLinkName());
				// VALUE holds the param's initial value and is overwritten on every upsert.
				paramRow.set("VALUE",authParam.getInitialValue());
				paramRow.set("PARAM_TYPE",authParam.getParamType());
				paramRow.set("IS_MANDATORY",authParam.isMandatory() ? 1:0);
				paramRow.set("IS_VISIBLE",authParam.isVisible());
				paramRow.set("IS_PRIMARY",authParam.isPrimary());
				paramRow.set("SEQUENCE_NUMBER",i+1);
				paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				
				if(authParam.getDataType() != null) {
					paramRow.set("DATATYPE", authParam.getDataType().getValue());
				}
				// CONFIG is rebuilt with only helpText, and only when the help text is non-null. A
				// null help text keeps the stored CONFIG.
				if(authParam.getHelpText() != null) {
					JSONObject config = new JSONObject();
					config.put("helpText", authParam.getHelpText());
					paramRow.set("CONFIG", config.toString());
				}
				// An update needs both a matched row and a non-empty DataObject. Otherwise the row
				// is added.
				if(isServiceAuthParamUpdate && !serviceAuthParamDObj.isEmpty()) {
					serviceAuthParamDObj.updateRow(paramRow);
				}
				else {
					serviceAuthParamDObj.addRow(paramRow);
				}
				publicPersistence.update(serviceAuthParamDObj);

				// Picklist options are written only after the param row is saved, because they are
				// keyed by its PARAM_ID.
				if(ServiceAuthParam.ParamDataType.LIST == authParam.getDataType()) {
					upsertServiceParamOptions(paramRow,authParam.getPicklist());
				}
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Upserts picklist options for one param, matched by PARAM_ID and VALUES. Each element is a
	 * single-key object of value to display name, for example {"IN":"India"} gives VALUES "IN" and
	 * DISPLAY_NAME "India". picklist must be non-null. Options not in the array are left as
	 * stored.
	 */
	public void upsertServiceParamOptions(Row paramRow,JSONArray picklist) throws Exception {

		for(int i=0;i<picklist.length();i++) {
			JSONObject optionJson = (JSONObject) picklist.get(i);
			// keys().next() takes only the first key of each element. An element with no keys
			// throws at this point.
			String value = optionJson.keys().next().toString();
			String displayName = optionJson.optString(value);

			SelectQuery paramOptionQry = new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
			paramOptionQry.addSelectColumn(new Column("Integration_Service_Param_Options", "OPTION_ID"));
			Criteria paramOptionCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"),paramRow.get("PARAM_ID"),0);
			paramOptionCri =  paramOptionCri.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"),value,0));

			paramOptionQry.setCriteria(paramOptionCri);
			DataObject paramOptionDObj = publicPersistence.get(paramOptionQry);
			Row paramOptionRow = paramOptionDObj.getRow("Integration_Service_Param_Options");
			boolean isParamOptionUpdate = true;

			if( paramOptionRow == null ) {
				paramOptionRow = new Row("Integration_Service_Param_Options");
				isParamOptionUpdate = false;
			}

			paramOptionRow.set("DISPLAY_NAME",displayName);
			paramOptionRow.set("VALUES",value);
			paramOptionRow.set("PARAM_ID", paramRow.get("PARAM_ID"));

			if( isParamOptionUpdate && !paramOptionDObj.isEmpty() ) {
				paramOptionDObj.updateRow(paramOptionRow);
			}
			else {
				paramOptionDObj.addRow(paramOptionRow);
			}
			publicPersistence.update(paramOptionDObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Makes the version's actions follow the incoming list. Example: stored a, b, c and incoming
	 * b, d adds d, updates b, and marks a and c deprecated. The action list must be non-null.
	 */
	public void upsertServiceAction(Long versionId,ServiceVersionInfo service) throws Exception{
		List<ServiceActionInfo> actionList = service.getActions();
		List<String> existingLinkNames = new ArrayList<>();

		SelectQuery serviceAction = new SelectQueryImpl(new Table("Integration_Service_Action"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));
		Criteria actionCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"),versionId, 0);
		serviceAction.setCriteria(actionCri);
		// The stored link names are collected before the loop. Every incoming action removes its
		// own name, so whatever remains is stale.
		DataObject existingActionDObj = publicPersistence.get(serviceAction);
		Iterator<Row> actionItr = existingActionDObj.getRows("Integration_Service_Action");
		while( actionItr.hasNext() ) {
			existingLinkNames.add((String)actionItr.next().get("LINK_NAME"));
		}
		
		if(actionList.size() > 0) {
			for( ServiceActionInfo actionInfo: actionList) {
				SelectQuery serviceActionQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
				serviceActionQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
				Criteria serviceActionCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"),versionId,0);
				serviceActionCri = serviceActionCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"),actionInfo.getLinkName(),0));
				serviceActionQry.setCriteria(serviceActionCri);
				DataObject serviceActionDObj = publicPersistence.get(serviceActionQry);
				Row serviceActionRow = serviceActionDObj.getRow("Integration_Service_Action");
				boolean isServiceActionUpdate = true;
				if(serviceActionRow == null) {
					isServiceActionUpdate = false;
					serviceActionRow = new Row("Integration_Service_Action");
					serviceActionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
					serviceActionRow.set("CREATED_DATETIME", System.currentTimeMillis());
				}
				serviceActionRow.set("VERSION_ID", versionId);
				serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
				serviceActionRow.set("LINK_NAME", actionInfo.getLinkName());
				// Descriptions longer than 255 characters are cut to the first 255. A null
				// description throws here.
				serviceActionRow.set("DESCRIPTION", (actionInfo.getDescription().length()>255) ? actionInfo.getDescription().substring(0,255):actionInfo.getDescription());
				// Every upserted action is set to APPROVED, whatever its incoming status.
				serviceActionRow.set("ACTION_STATUS", ZCIntegServiceAction.ActionStatus.APPROVED.getValue());
				serviceActionRow.set("ACTION_TYPE",actionInfo.getActionType());
				// An action that comes back with isDeprecated false is reactivated, including one
				// that an earlier run marked deprecated.
				serviceActionRow.set("IS_DEPRECATED", actionInfo.isDeprecated()?1:0);
				serviceActionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
				serviceActionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				if(isServiceActionUpdate) {
					serviceActionDObj.updateRow(serviceActionRow);
				}
				else {
					serviceActionDObj.addRow(serviceActionRow);
				}
				publicPersistence.update(serviceActionDObj);
				existingLinkNames.remove(actionInfo.getLinkName());
			}
		}
		
		if(existingLinkNames.size() > 0) {
			// actions no longer present are marked as deprecated
			UpdateQuery updateQuery = new UpdateQueryImpl( "Integration_Service_Action" );
			Criteria criteria = ZCCriteria.get(  new Column(  "Integration_Service_Action", "VERSION_ID"  ), versionId, 0 );
			// The stale names become an array criterion, limited to this version.
			criteria = criteria.and(  ZCCriteria.get( new Column(  "Integration_Service_Action", "LINK_NAME"  ),	existingLinkNames.toArray(), 8 )  );
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("IS_DEPRECATED", true );
			publicPersistence.update(updateQuery);
			LOGGER.log(Level.SEVERE, "Deleted scopes marked as deprecated for service version - {0}",versionId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}	

	/**
	 * For each group, gets or creates the group row, then upserts each scope by SCOPE_VALUE and
	 * VERSION_ID and links it to the group. A null list writes nothing, but the segment is still
	 * invalidated. Existing scopes and links are never removed.
	 */
	public void upsertGroupScopes(Long versionId,List<GroupScopeInfo> groupScopes) throws Exception {

		if(groupScopes != null) {
			for(GroupScopeInfo groupScope : groupScopes) {
				// The group row is resolved first, because each scope link needs its
				// GROUP_SCOPE_ID.
				Long groupScopeId = addServiceVersionGroupScope(versionId,groupScope.getGroupName());
				for(ServiceScopeInfo scopeInfo : groupScope.getScopes()) {
					SelectQuery serviceScopeQry = new SelectQueryImpl(new Table("Service_Scope"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
					Criteria serviceScopeCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"),scopeInfo.getValue(),0);
					serviceScopeCri = serviceScopeCri.and(ZCCriteria.get(new Column("Service_Scope","VERSION_ID"),versionId,0));
					serviceScopeQry.setCriteria(serviceScopeCri);
					DataObject serviceScopeDObj = publicPersistence.get(serviceScopeQry);
					Row serviceScopeRow = serviceScopeDObj.getRow("Service_Scope");
					boolean isServiceScopeUpdate = true;
					if(serviceScopeRow == null) {
						isServiceScopeUpdate = false;
						serviceScopeRow = new Row("Service_Scope");
						serviceScopeRow.set("VERSION_ID",versionId);
						serviceScopeRow.set("CREATED_BY",clientUserInfo.getCurrentUserZUID());
						serviceScopeRow.set("CREATED_DATETIME", System.currentTimeMillis());
					}
					serviceScopeRow.set("SCOPE_DISPLAY_NAME",scopeInfo.getDisplayName());
					serviceScopeRow.set("SCOPE_VALUE",scopeInfo.getValue());
					serviceScopeRow.set("MODIFIED_BY",clientUserInfo.getCurrentUserZUID());
					serviceScopeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
					if(isServiceScopeUpdate){
						serviceScopeDObj.updateRow(serviceScopeRow);
					}
					else {
						serviceScopeDObj.addRow(serviceScopeRow);
					}
					publicPersistence.update(serviceScopeDObj);
					// The link uses the SCOPE_ID on the saved row. addServiceVersionGroupedScope
					// writes nothing if either id is null.
					addServiceVersionGroupedScope(groupScopeId,serviceScopeRow.getLong("SCOPE_ID"));
				}
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}


	/**
	 * Inserts a group-to-scope link only when it is missing, so repeated calls with the same pair
	 * write nothing. A null id on either side makes the call a no-op.
	 */
	public void addServiceVersionGroupedScope(Long groupScopeId,Long scopeId) throws DataAccessException {
		if( groupScopeId != null && scopeId != null) {
			SelectQuery groupedScopeQry = new SelectQueryImpl(new Table("Service_Version_Grouped_Scopes"));
			groupedScopeQry.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "GROUP_SCOPE_ID"));
			groupedScopeQry.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"));
			Criteria groupedScopeCri = ZCCriteria.get(new Column("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID"),groupScopeId,0);
			groupedScopeCri = groupedScopeCri.and(ZCCriteria.get(new Column("Service_Version_Grouped_Scopes","SCOPE_ID"),scopeId,0));
			groupedScopeQry.setCriteria(groupedScopeCri);
			DataObject groupedScopeDObj = publicPersistence.get(groupedScopeQry);
			Row serviceVersionGroupedScopeRow = groupedScopeDObj.getRow("Service_Version_Grouped_Scopes");

			if(serviceVersionGroupedScopeRow == null) {
				serviceVersionGroupedScopeRow = new Row("Service_Version_Grouped_Scopes");
				serviceVersionGroupedScopeRow.set("GROUP_SCOPE_ID",groupScopeId);
				serviceVersionGroupedScopeRow.set("SCOPE_ID",scopeId);
				groupedScopeDObj.addRow(serviceVersionGroupedScopeRow);
				publicPersistence.update(groupedScopeDObj);
			}
		}
	}


	/**
	 * Gets or creates the scope group with this name under the version and returns its
	 * GROUP_SCOPE_ID. Returns null, without touching the store, when versionId is null.
	 */
	public Long addServiceVersionGroupScope(Long versionId,String groupName) throws DataAccessException {

		if(versionId != null) {
			SelectQuery groupScopeQry = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
			groupScopeQry.addSelectColumn(new Column("Service_Version_Scope_Grouping","GROUP_SCOPE_ID"));
			Criteria groupScopeCri = ZCCriteria.get(new Column("Service_Version_Scope_Grouping","SERVICE_VERSION_ID"),versionId,0);
			groupScopeCri = groupScopeCri.and(ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_NAME"),groupName,0));
			groupScopeQry.setCriteria(groupScopeCri);
			DataObject groupScpDObj = publicPersistence.get(groupScopeQry);
			Row groupScopeRow = groupScpDObj.getRow("Service_Version_Scope_Grouping");
			if(groupScopeRow == null) {
				groupScopeRow = new Row("Service_Version_Scope_Grouping");
				groupScopeRow.set("GROUP_SCOPE_NAME",groupName);
				groupScopeRow.set("SERVICE_VERSION_ID",versionId);
				groupScpDObj.addRow(groupScopeRow);
				publicPersistence.update(groupScpDObj);
			}
			// For a new row, the id is read from the row after the update has been persisted.
			return (Long)groupScopeRow.get("GROUP_SCOPE_ID");
		}
		return null;
	}

	/**
	 * Upserts each scope by SCOPE_VALUE and VERSION_ID, without grouping. Returns the row of the
	 * last scope processed, or null for an empty list. Scopes missing from the list are left as
	 * stored.
	 */
	public Row upsertServiceScope(Long versionId,List<ServiceScopeInfo> scopes) throws Exception {

		Row serviceScopeRow = null;
		for(ServiceScopeInfo scopeInfo : scopes) {
			SelectQuery serviceScopeQry = new SelectQueryImpl(new Table("Service_Scope"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
			Criteria serviceScopeCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"),scopeInfo.getValue(),0);
			serviceScopeCri = serviceScopeCri.and(ZCCriteria.get(new Column("Service_Scope","VERSION_ID"),versionId,0));
			serviceScopeQry.setCriteria(serviceScopeCri);
			DataObject serviceScopeDObj = publicPersistence.get(serviceScopeQry);
			serviceScopeRow = serviceScopeDObj.getRow("Service_Scope");
			boolean isServiceScopeUpdate = true;
			if(serviceScopeRow == null) {
				isServiceScopeUpdate = false;
				serviceScopeRow = new Row("Service_Scope");
				serviceScopeRow.set("VERSION_ID",versionId);
				serviceScopeRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
				serviceScopeRow.set("CREATED_DATETIME", System.currentTimeMillis());
			}
			serviceScopeRow.set("SCOPE_DISPLAY_NAME",scopeInfo.getDisplayName());
			serviceScopeRow.set("SCOPE_VALUE",scopeInfo.getValue());
			serviceScopeRow.set("MODIFIED_BY",clientUserInfo.getCurrentUserZUID());
			serviceScopeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
			if(isServiceScopeUpdate){
				serviceScopeDObj.updateRow(serviceScopeRow);
			}
			else {
				serviceScopeDObj.addRow(serviceScopeRow);
			}
			publicPersistence.update(serviceScopeDObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return serviceScopeRow;
	}


	/**
	 * Resolves the proxy version by its link name, then gets or creates the mapping between it and
	 * this version. If either the proxy version or versionRow is missing, nothing is written.
	 */
	public void upsertProxyMapping(Row versionRow,String proxyServiceLinkName) throws Exception {

		Long proxyServiceversionId = getVersionId(proxyServiceLinkName);

		if(proxyServiceversionId != null && versionRow != null ) {
			Long proxiedServiceVersionId = (Long)versionRow.get("VERSION_ID");

			SelectQuery proxyMappingQry = new SelectQueryImpl(new Table("Service_Proxy_Mapping"));
			proxyMappingQry.addSelectColumn(new Column(null, "*"));
			Criteria proxyMappingCri = ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"),proxyServiceversionId,0);
			proxyMappingCri = proxyMappingCri.and(ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"),proxiedServiceVersionId,0));
			proxyMappingQry.setCriteria(proxyMappingCri);
			DataObject proxyMappingDObj = publicPersistence.get(proxyMappingQry);
			Row proxyMappingRow = proxyMappingDObj.getRow("Service_Proxy_Mapping");
			boolean isProxyMappingUpdate = true;

			if(proxyMappingRow == null) {
				proxyMappingRow = new Row("Service_Proxy_Mapping");
				isProxyMappingUpdate = false;
			}
			proxyMappingRow.set("PROXY_SERVICE_VERSION_ID",proxyServiceversionId);
			proxyMappingRow.set("PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId);

			// For an existing mapping, the update writes back the same two keys it was found by.
			if(isProxyMappingUpdate) {
				proxyMappingDObj.updateRow(proxyMappingRow);
			}
			else {
				proxyMappingDObj.addRow(proxyMappingRow);
			}
			publicPersistence.update(proxyMappingDObj);
		}
	}

	
	/**
	 * Makes the version's context rows match the comma-separated ids. Example: "3,5" with stored
	 * {5,7} adds 3 and deletes 7. Each piece is parsed with Integer.parseInt, so "3, 5" throws on
	 * " 5". An empty string deletes every context row of the version. With a null versionRow,
	 * nothing is written.
	 */
	public void addOrUpdateContextMapping(Row versionRow, String contextStr) throws Exception {

		if(!contextStr.isEmpty()) {
			String[] contextList = contextStr.split(",");

			if(versionRow != null) {
				Long versionId = Long.parseLong(versionRow.get("VERSION_ID").toString());
				// The connector is read before any write, so the diff compares against the
				// contexts stored before this call.
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				List<String> reqContextList = Arrays.asList(contextList);
				List<Integer> reqContextIdList =  new ArrayList<Integer>();

				for(String id:reqContextList){
					reqContextIdList.add(Integer.parseInt(id));
				}

				List<Integer> serviceContextIdList = new ArrayList<Integer>();
				for(IntegrationContext.ContextVariant serviceContext : connector.getContexts()){
					serviceContextIdList.add(serviceContext.getContextId());
				}

				List<Integer> addContextIdList = new ArrayList<Integer>();
				for(Integer requestContextId : reqContextIdList){
					if(!serviceContextIdList.contains(requestContextId)){
						addContextIdList.add(requestContextId);
					}
				}

				List<Integer> deleteContextIdList = new ArrayList<Integer>();
				for(Integer serviceContext : serviceContextIdList){
					if(!reqContextIdList.contains(serviceContext)){
						deleteContextIdList.add(serviceContext);
					}
				}

				if(addContextIdList.size()>0) {
					// Each id is looked up again before it is written, so a row that exists but
					// was not reported by the connector is updated instead of duplicated.
					for(Integer contextID : addContextIdList) {
						SelectQuery serContxtQry = new SelectQueryImpl(new Table("Integration_Service_Context"));
						serContxtQry.addSelectColumn(new Column(null, "*"));
						Criteria serContxtCri = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"),versionId,0);
						serContxtCri = serContxtCri.and(ZCCriteria.get(new Column("Integration_Service_Context","CONTEXT_ID"),contextID,0));
						serContxtQry.setCriteria(serContxtCri);
						DataObject serContextDObj = publicPersistence.get(serContxtQry);
						Row serviceContextRow = serContextDObj.getRow("Integration_Service_Context");
						boolean isContextUpdate = true;
						if(serviceContextRow == null) {
							serviceContextRow = new Row("Integration_Service_Context");
							isContextUpdate = false;
						}
						serviceContextRow.set("CONTEXT_ID",contextID);
						serviceContextRow.set("VERSION_ID",versionId);
						if(isContextUpdate) {
							serContextDObj.updateRow(serviceContextRow);
						}
						else {
							serContextDObj.addRow(serviceContextRow);
						}
						publicPersistence.update(serContextDObj);
					}
				}

				if(deleteContextIdList.size() > 0) {
					SelectQuery serContextQuery = new SelectQueryImpl(new Table("Integration_Service_Context"));
					serContextQuery.addSelectColumn(new Column("Integration_Service_Context", "*"));
					// The delete criterion combines the ids to drop with this VERSION_ID. It is
					// applied to the fetched DataObject before the update is persisted.
					Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"),deleteContextIdList.toArray(new Integer[deleteContextIdList.size()]),8);
					deleteCategoryCri = deleteCategoryCri.and(ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"),versionId,0));
					DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
					deleteMappingDObj.deleteRows("Integration_Service_Context",deleteCategoryCri);
					publicPersistence.update(deleteMappingDObj);
				}
			}
		}
		else if(versionRow != null) {
			// The empty-string case clears every context row that belongs to this version.
			SelectQuery serContextQuery = new SelectQueryImpl(new Table("Integration_Service_Context"));
			serContextQuery.addSelectColumn(new Column("Integration_Service_Context", "*"));
			Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"),versionRow.get("VERSION_ID").toString(),0);
			serContextQuery.setCriteria(deleteCategoryCri);
			DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
			if(deleteMappingDObj != null) {
				deleteMappingDObj.deleteRows("Integration_Service_Context",deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}
		// Invalidation runs on every path, including when versionRow is null and nothing was
		// written.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}


	/**
	 * Overwrites one action, found by SERVICE_ACTION_ID, with the info's fields, including its
	 * status. If no row matches, nothing is written, but the segment is still invalidated.
	 */
	public void updateServiceAction(ServiceActionInfo actionInfo,List<String> entitiesList) throws Exception {
		SelectQuery actionQuery =  new SelectQueryImpl(new Table("Integration_Service_Action"));
		actionQuery.addSelectColumn(new Column(null, "*"));
		Criteria serviceActionCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"),actionInfo.getActionId(),0);
		actionQuery.setCriteria(serviceActionCri);
		DataObject serviceActionDObj = publicPersistence.get(actionQuery);
		Row serviceActionRow =  serviceActionDObj.getRow("Integration_Service_Action");
		if(serviceActionRow != null) {
			serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
			serviceActionRow.set("DESCRIPTION", actionInfo.getDescription());
			serviceActionRow.set("ACTION_STATUS", actionInfo.getActionStatus().getValue());
			serviceActionRow.set("ACTION_TYPE", actionInfo.getActionType());
			serviceActionRow.set("IS_DEPRECATED", (actionInfo.isDeprecated() ? 1:0));
			serviceActionRow.set("IS_DYNAMIC", actionInfo.isDynamic());
			serviceActionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
			serviceActionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			serviceActionDObj.updateRow(serviceActionRow);
			publicPersistence.update(serviceActionDObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	
	/**
	 * Joins the context ids into the comma-separated form that addOrUpdateContextMapping parses.
	 * For example, contexts 4 and 9 give "4,9". An empty list makes no call, so the stored
	 * contexts stay, unlike an empty string passed directly.
	 */
	public void upsertServiceContextMapping(Row versionRow,ServiceVersionInfo serviceVersionInfo) throws Exception {

		if(serviceVersionInfo.getContexts().size()>0) {
			String contextStr = "";
			for(IntegrationContext.ContextVariant context : serviceVersionInfo.getContexts()){
				// While the string is still empty it marks the first id, so no leading comma is
				// written.
				if("".equals(contextStr)) {
					contextStr = contextStr + context.getContextId();
				}
				else {
					contextStr = contextStr + ","+context.getContextId();
				}
			}
			addOrUpdateContextMapping(versionRow,contextStr);
		}
	}
	
	
	/**
	 * Returns true when the version's STATUS is DRAFT or BETA_APPROVED. The version is found by
	 * its id when given, otherwise by the service id. Any exception is logged and gives false.
	 */
	public boolean isApprovedConnector(Row serviceRow, ServiceVersionInfo serviceVersionInfo) {
		
		try {
		
			Long serviceId = (Long)serviceRow.get("SERVICE_ID");
			SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
			serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
			serviceVersionQry.addSelectColumn(new Column("Service_Version", "SERVICE_ID"));
			serviceVersionQry.addSelectColumn(new Column("Service_Version", "STATUS"));
	
			Criteria serviceVersionCri = null;
			if(serviceVersionInfo.getVersionId() != null) {
				serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), serviceVersionInfo.getVersionId(), 0);
			} else {
				serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
			}
	
			serviceVersionQry.setCriteria(serviceVersionCri);
			DataObject serviceVersionDObj = publicPersistence.get(serviceVersionQry);
			Row versionRow = serviceVersionDObj.getRow("Service_Version");
			// With only a service id, the query can match several versions. Only the row that
			// getRow returns is checked, and a missing row gives false.
			return (versionRow!=null && (versionRow.getInt("STATUS") == ZCConnector.Status.DRAFT.getValue() || versionRow.getInt("STATUS") == ZCConnector.Status.BETA_APPROVED.getValue()) );
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching version {0}",e);
			return false;
		}
	}
}
