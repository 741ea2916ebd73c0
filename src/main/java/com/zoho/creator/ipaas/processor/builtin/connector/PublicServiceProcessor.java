/*
 * Writes connector metadata into the public persistence store. This covers services, their
 * versions, meta JSON, auth params and picklist options, actions, scopes, proxy mappings,
 * categories, contexts and entity-action links. Nearly every method follows one pattern: select by
 * a natural key, reuse the found row or build a new one, set its columns, then updateRow or addRow
 * and write the DataObject back. populate drives the whole chain for each connector, writing the
 * service row first and then the version row, whose VERSION_ID keys every dependent table, so the
 * version must be written before anything that hangs off it. Category and context mappings are
 * reconciled as set differences between the requested ids and those the ZCConnector reports, and
 * most write methods end by invalidating the integration meta segment.
 */
package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every read and write goes through the one publicPersistence handle set in the constructor; an
 * instance holds no other state, so calls depend on each other only through the rows they leave in
 * the store.
 */
public class PublicServiceProcessor {
	private static final Logger LOGGER = Logger.getLogger(PublicServiceProcessor.class.getName());
	/**
	 * Package-private and not final; set once per instance from ConnectorUtil's public meta
	 * instance and shared by every method below.
	 */
	Persistence publicPersistence;

	public PublicServiceProcessor() {
		publicPersistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	}

	/**
	 * Only reconciles the category mappings of the service's current version. Passing null
	 * categories removes every category mapping of the service, while an empty list removes the
	 * ones the connector currently reports.
	 */
	public void updateServiceInfo(ServiceInfo service, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		upsertServiceCategoryMapping(service.getServiceId(), service.getCurrentVersionId(), categories);
	}

	/**
	 * serviceMapping picks the path: false upserts the service row itself, then its version,
	 * categories and contexts; true only touches the version and contexts of a service that must
	 * already exist. Neither argument may be null, because the Boolean is unboxed in the test and
	 * contextStr has isEmpty called on it.
	 */
	public void updateServiceInfo(ServiceVersionInfo serviceVersionInfo, List<ZCIntegService.ServiceCategory> categories, String contextStr, Boolean serviceMapping) throws Exception {
		if (!serviceMapping) {
			Row serviceRow = upsertService(serviceVersionInfo, true);
			if (serviceRow != null) {
				Row versionRow = upsertServiceVersion(serviceRow, serviceVersionInfo);
				upsertServiceCategoryMapping(serviceVersionInfo.getServiceId(), serviceVersionInfo.getVersionId(), categories);
				addOrUpdateContextMapping(versionRow, contextStr);
			}
		} else {
			// With serviceMapping true the service is looked up by id only, so a missing service
			// means nothing is written and categories are left as they are.
			Row serviceRow = getServiceRow(serviceVersionInfo.getServiceId());
			if (serviceRow != null) {
				Row versionRow = upsertServiceVersion(serviceRow, serviceVersionInfo);
				addOrUpdateContextMapping(versionRow, contextStr);
			}	
		}
	}

	/**
	 * Selects every column of the service with this id and returns the matching row, or null when
	 * there is none, which callers test for.
	 */
	public Row getServiceRow(Long serviceId) throws Exception {
		SelectQuery serviceQry = new SelectQueryImpl(new Table("Integration_Service"));
		serviceQry.addSelectColumn(new Column(null, "*"));
		Criteria serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
		serviceQry.setCriteria(serviceCri);
		DataObject serviceDObj = publicPersistence.get(serviceQry);
		return serviceDObj.getRow("Integration_Service");		
	}

	/**
	 * For each connector that passes the availability check, writes the service, the version and
	 * then every dependent table in order. It returns the same list it was given, whose entries
	 * now carry the version id and versionAvailable flag set by upsertServiceVersion.
	 */
	public List<ServiceVersionInfo> populate(List<ServiceVersionInfo> integratorServices) throws Exception {
		Long flowVersionId = null;
		try {
			// A failed lookup is logged and leaves flowVersionId null, so the loop still runs and
			// the proxy-mapping check below then compares against null.
			flowVersionId = getVersionId(Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while populating flow versionId", exception);
		}
		for (ServiceVersionInfo connector: integratorServices) { 
			// The check returns false for a service name not yet stored and for a stored proxied
			// version already mapped to the flow version, so both are written; any other existing
			// service is skipped and returned unchanged.
			if (!isNonProxyServiceAvailable(connector, flowVersionId)) {
				Row serviceRow = upsertService(connector);
				// The version row is keyed to the service's SERVICE_ID, and its VERSION_ID keys
				// every write that follows in this loop.
				Row versionRow = upsertServiceVersion(serviceRow, connector);
				if (connector.isProxied()) {
					// The mapping is written only when the proxy service's link name resolves to a
					// stored version.
					upsertProxyMapping(versionRow, connector.getProxyServiceLinkName());
				}			
				upsertServiceMeta(versionRow, connector);
				upsertServiceAuthParams((Long) versionRow.get("VERSION_ID"), connector);
				if (connector.isHasActions()) {
					// Actions must be written before upsertModuleMapping, which looks up this
					// version's actions by link name; if the order were swapped, newly added
					// actions would not be found and their entity links would be lost.
					upsertServiceAction((Long) versionRow.get("VERSION_ID"), connector);
					// upsertModuleMapping takes the first entry of the category list, so a
					// connector with actions needs a non-empty category list.
					upsertModuleMapping(connector);					
				}
				if (connector.isScoped()) {
					upsertServiceScope((Long) versionRow.get("VERSION_ID"), connector.getScopes());
				}
				// A null or empty category list skips reconciliation here, leaving existing
				// mappings in place, whereas updateServiceInfo with null categories removes them.
				if (connector.getCategoryList() != null && connector.getCategoryList().size() > 0) {
					upsertServiceCategoryMapping((Long) serviceRow.get("SERVICE_ID"), (Long) versionRow.get("VERSION_ID"), connector.getCategoryList());
				}	
				// upsertServiceContextMapping does nothing for an empty context list, so existing
				// contexts survive when the connector reports none.
				if (connector.getContexts() != null) {
					upsertServiceContextMapping(versionRow, connector);
				}			
			} 
		}
		return integratorServices;
	}

	// True when the service exists but has no proxied version of the same name mapped to the flow service version
	private boolean isNonProxyServiceAvailable(ServiceVersionInfo connector, Long flowVersionId) throws DataAccessException {
		SelectQuery services =  new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
		// The service is located by matching its display name against SERVICE_NAME, not by id or
		// link name.
		Criteria serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_NAME"), connector.getDisplayName(), 0);
		services.setCriteria(serviceCri);
		DataObject servicesDObj = publicPersistence.get(services);	
		Row serviceRow = servicesDObj.getRow("Integration_Service");
		
		// No service of that name means the connector is new, which yields false so populate
		// writes it.
		if (serviceRow != null) {
			SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
			selQuery.addSelectColumn(new Column("Service_Version", "*"));
			selQuery.addSelectColumn(new Column("Service_Proxy_Mapping", "*"));

			Criteria serviceVersionCriteria = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceRow.get("SERVICE_ID"), 0);
			serviceVersionCriteria = serviceVersionCriteria.and(ZCCriteria.get(new Column("Service_Version", "VERSION_NAME"), connector.getDisplayName(), 0));
			// The version must share the connector's display name as VERSION_NAME and be flagged
			// as proxied.
			serviceVersionCriteria = serviceVersionCriteria.and(ZCCriteria.get(new Column("Service_Version", "IS_PROXIED"), true, 0));
			Criteria proxyMappingCri = ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), flowVersionId, 0);
			// The join brings in Service_Proxy_Mapping rows through the proxied version id, so the
			// PROXY_SERVICE_VERSION_ID criterion can filter on the mapping.
			selQuery.addJoin(Service_Proxy_Mapping.getProxiedServiceVersionIdJoin(2));

			selQuery.setCriteria(serviceVersionCriteria.and(proxyMappingCri));
			DataObject servicesVersionDObj = publicPersistence.get(selQuery);
			// Any returned Service_Version row means the proxied version mapped to the flow
			// version already exists.
			if(servicesVersionDObj.containsTable("Service_Version")) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Finds the service by id when one is set, else by display name. A new row gets a LINK_NAME
	 * built by ConnectorUtil from the service link name and the account id; an existing row keeps
	 * its link name. It writes the row, invalidates the meta segment, and returns the row, so
	 * callers never receive null.
	 */
	public Row upsertService(ServiceVersionInfo service, boolean isServiceUpdate) throws Exception {
		SelectQuery services =  new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
		services.addSelectColumn(new Column("Integration_Service", "LINK_NAME"));
		Criteria serviceCri;
		if (service.getServiceId() != null) {
			serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), service.getServiceId(), 0);
		} else {
			serviceCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_NAME"), service.getDisplayName(), 0);
		}
		services.setCriteria(serviceCri);
		DataObject servicesDObj = publicPersistence.get(services);	
		boolean isUpdate = true;
		Row serviceRow = servicesDObj.getRow("Integration_Service");
		// When no row matched, only the new row gets LINK_NAME and ZC_ACCOUNT_ID; later calls
		// never change them.
		if (serviceRow == null) {
			isUpdate = false;
			serviceRow = new Row("Integration_Service");
			serviceRow.set("LINK_NAME", ConnectorUtil.getServiceLinkName(service.getServiceLinkName()));
			serviceRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
		}
		// On on-premise deployments CATEGORY is forced to the fixed value on both insert and
		// update.
		if (IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion()) {
			serviceRow.set("CATEGORY", "SMS");	
		}
		serviceRow.set("SERVICE_NAME", service.getDisplayName());
		// Blank logo or description is skipped so an update does not wipe a stored value.
		if (StringUtils.isNotBlank(service.getLogo())) {
			serviceRow.set("LOGO", service.getLogo());
		}
		if (StringUtils.isNotBlank(service.getDescription())) {
			serviceRow.set("DESCRIPTION", service.getDescription());
		}
		if (isUpdate) {
			servicesDObj.updateRow(serviceRow);	
		} else {
			servicesDObj.addRow(serviceRow);
		}
		publicPersistence.update(servicesDObj);	
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return serviceRow;
	}

	/**
	 * Same as the two-argument form with isServiceUpdate false.
	 */
	public Row upsertService(ServiceVersionInfo service) throws Exception {
		 return upsertService(service, false);
	}

	/**
	 * Resolves a Service_Version by its LINK_NAME and returns its VERSION_ID, or null when no
	 * version has that link name.
	 */
	private Long getVersionId(String versionLinkName) throws DataAccessException {
		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
		DataObject serviceVersionDObj = publicPersistence.get(serviceVersionQry);
		Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
		return serviceVersionRow != null ? (Long) serviceVersionRow.get("VERSION_ID") : null;
	}

	/**
	 * Reconciles mappings by set difference. For example, requested [1, 2] against current [2, 3]
	 * adds 1, deletes 3 and leaves 2 untouched. Current ids come from the ZCConnector built for
	 * versionId, while the mapping rows are keyed by serviceId. A null list takes the other branch
	 * and deletes every mapping of the service; an empty list deletes all current ones and adds
	 * none.
	 */
	public void upsertServiceCategoryMapping(Long serviceId, Long versionId, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		if (categories != null) {

			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			List<Integer> reqCategoryIdList = new ArrayList<Integer>();
			for (ZCIntegService.ServiceCategory category: categories) {
				reqCategoryIdList.add(category.getCategoryId());
			}
			List<Integer> serviceCategoryIdList = new ArrayList<Integer>();
			// Current categories come from the connector model rather than a direct query of the
			// mapping table.
			for (ZCIntegService.ServiceCategory category: connector.getCategories()) {
				serviceCategoryIdList.add(category.getCategoryId());
			}

			List<Integer> addCategoryIdList = new ArrayList<Integer>();
			// A duplicated request id appears twice in the add list; the second pass then finds
			// the row the first pass inserted and only updates it.
			for (Integer reqCategoryId: reqCategoryIdList) {
				if (!(serviceCategoryIdList.contains(reqCategoryId))) {
					addCategoryIdList.add(reqCategoryId);
				}
			}


			List<Integer> deleteCategoryIdList = new ArrayList<Integer>();
			for (Integer serviceCategory: serviceCategoryIdList) {
				if (!(reqCategoryIdList.contains(serviceCategory))) {
					deleteCategoryIdList.add(serviceCategory);
				}
			}
			if (addCategoryIdList.size() > 0) {
				for (Integer categoryId: addCategoryIdList) {

					// Each add re-queries the mapping table, so a row already present for this
					// service and category is updated instead of duplicated.
					SelectQuery categoryMappingQry = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
					categoryMappingQry.addSelectColumn(new Column(null, "*"));
					Criteria categoryMappingCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0);
					categoryMappingCri = categoryMappingCri.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"), categoryId, 0));
					categoryMappingQry.setCriteria(categoryMappingCri);
					DataObject categoryMappingDObj = publicPersistence.get(categoryMappingQry);
					Row categoryMappingRow = categoryMappingDObj.getRow("Integration_Service_Category_Mapping");
					boolean isCatMapUpdate = true;
					if (categoryMappingRow == null) {
						categoryMappingRow = new Row("Integration_Service_Category_Mapping");
						isCatMapUpdate = false;
					}

					categoryMappingRow.set("CATEGORY_ID", categoryId);
					categoryMappingRow.set("SERVICE_ID", serviceId);

					if (isCatMapUpdate) {
						categoryMappingDObj.updateRow(categoryMappingRow);
					} else {
						categoryMappingDObj.addRow(categoryMappingRow);
					}
					publicPersistence.update(categoryMappingDObj);
				}
			}	

			if (deleteCategoryIdList.size() > 0) {
				SelectQuery serContextQuery = new SelectQueryImpl(
						new Table("Integration_Service_Category_Mapping"));
				serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping", "*"));
				// The delete criteria combine the ids to drop with this service's id; deleteRows
				// marks matching rows in the fetched DataObject and the update call persists the
				// removal.
				Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"), deleteCategoryIdList.toArray(new Integer[deleteCategoryIdList.size()]), 8);
				deleteCategoryCri = deleteCategoryCri.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0));
				DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping", deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		} else {
			// Null categories: select every mapping row of the service and delete them all.
			SelectQuery serContextQuery = new SelectQueryImpl(
					new Table("Integration_Service_Category_Mapping"));
			serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping", "*"));
			Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0);
			serContextQuery.setCriteria(deleteCategoryCri);
			DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
			if (deleteMappingDObj != null) {
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping", deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}
		// Runs on both branches, including when nothing changed.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	/**
	 * Finds the version by id when set; otherwise it loads every version of the service and picks
	 * a match. A found row is updated and a missing one added. versionAvailable is set to true
	 * only for an update, the resolved VERSION_ID is written back into service, and the row is
	 * returned.
	 */
	public Row upsertServiceVersion(Row serviceRow, ServiceVersionInfo service) throws Exception {
		Long serviceId = (Long) serviceRow.get("SERVICE_ID");
		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "IS_PROXIED"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_NAME"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "API_LINK_NAME"));

		Criteria serviceVersionCri = null;
		if (service.getVersionId() != null) {
			serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), service.getVersionId(), 0);
		} else {
			serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
		}
		serviceVersionQry.setCriteria(serviceVersionCri);
		DataObject serviceVersionDObj = publicPersistence.get(serviceVersionQry);
		Row versionRow = serviceVersionDObj.getRow("Service_Version");
		boolean isServiceVersionUpdate = true;
		// A version created here gets LINK_NAME from ConnectorUtil and the account id; these are
		// set only at creation.
		if (versionRow == null) {
			versionRow = new Row("Service_Version");
			versionRow.set("LINK_NAME", ConnectorUtil.getVersionLinkName(service.getLinkName()));
			versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
			isServiceVersionUpdate = false;
		} else {
			// Without an id, a non-proxied connector matches a stored non-proxied version on
			// VERSION_NAME and a proxied one matches a proxied version on API_LINK_NAME. For
			// example, with stored versions "v1" (not proxied) and a proxied one with API link
			// name "x", an incoming proxied version with "y" matches nothing and gets a new row.
			if (service.getVersionId() == null) {
				Boolean versionAvailable = false;
				Iterator<Row> versionRowsItr =serviceVersionDObj.getRows("Service_Version");
				while(versionRowsItr.hasNext()) {
					versionRow = versionRowsItr.next();
					// getVersionName must be non-null for non-proxied connectors, getApiLinkName
					// for proxied ones, and stored IS_PROXIED must be non-null because it is
					// unboxed for the comparison.
					if(!service.isProxied() && service.getVersionName().equals(versionRow.get("VERSION_NAME")) && service.isProxied() == (Boolean)versionRow.get("IS_PROXIED")) {
						versionAvailable = true;
						break;
					}else if (service.isProxied() && service.getApiLinkName().equals(versionRow.get("API_LINK_NAME")) && service.isProxied() == (Boolean)versionRow.get("IS_PROXIED")) {
						versionAvailable = true;
						break;
					}
				}
				// The loop variable still points at the last row examined, so a fresh row replaces
				// it; otherwise an unrelated version would be overwritten.
				if (!versionAvailable) {
					versionRow = new Row("Service_Version");
					versionRow.set("LINK_NAME", ConnectorUtil.getVersionLinkName(service.getLinkName()));
					versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
					isServiceVersionUpdate = false;
				}
			} else {
				// With an explicit version id, a non-blank link name is stored exactly as given,
				// not passed through getVersionLinkName.
				if (StringUtils.isNotBlank(service.getLinkName())){
					versionRow.set("LINK_NAME", service.getLinkName());
				}
			}	
		}		
		// SERVICE_ID is set on every path, so a version found by id is attached to this service.
		versionRow.set("SERVICE_ID", serviceId);
		if (StringUtils.isNotEmpty(service.getVersionName())) {
			versionRow.set("VERSION_NAME", service.getVersionName());
		}
		if (StringUtils.isNotBlank(service.getApiLinkName())) {
			versionRow.set("API_LINK_NAME", service.getApiLinkName());
		}
		// getStatus is dereferenced and must be non-null; the other enum-valued columns are
		// skipped when their value is null.
		versionRow.set("STATUS", service.getStatus().getValue());
		versionRow.set("IS_SCOPED", service.isScoped());
		if (service.getDeploymentType() != null) {
			versionRow.set("DEPLOYMENT_TYPE", service.getDeploymentType().getValue());
		}
		if (service.getType() != null) {
			versionRow.set("TYPE", service.getType().getValue());			
		}
		versionRow.set("IS_INTERNAL", service.isInternal());
		versionRow.set("HAS_ACTIONS", service.isHasActions());
		versionRow.set("IS_HIDDEN", service.isHidden());
		if (service.getExecutionMode() != null) {
			// IS_DATASOURCE is true only for the APPSERVICE execution mode; a null mode leaves the
			// stored value.
			versionRow.set("IS_DATASOURCE", (ZCIntegServiceVersion.ExecutionMode.APPSERVICE == service.getExecutionMode() ? true : false));
		}
		versionRow.set("IS_PROXIED", service.isProxied());
		// updateIsDefault clears the service's other default versions before this row is written
		// back, and its return value decides this row's flag.
		versionRow.set("IS_DEFAULT", updateIsDefault(serviceId, service.isDefault())?1:0);
		if (isServiceVersionUpdate) {
			serviceVersionDObj.updateRow(versionRow);
		} else {
			serviceVersionDObj.addRow(versionRow);
		}
		// Callers read this flag: true means an existing version was updated, false means a new
		// one was added.
		service.setVersionAvailable(isServiceVersionUpdate);
		publicPersistence.update(serviceVersionDObj);
		// VERSION_ID is read only after the update call that writes a newly added row.
		service.setVersionId((Long)versionRow.get("VERSION_ID"));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return versionRow;
	}

	/**
	 * Returns isDefault unchanged. When it is true, the service's versions with IS_DEFAULT 1 are
	 * reset to 0.
	 */
	public boolean updateIsDefault(Long serviceId, boolean isDefault) throws Exception {
		if (isDefault) {
			SelectQuery versionQuery = new SelectQueryImpl(new Table("Service_Version"));
			versionQuery.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
			Criteria criteria = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Service_Version", "IS_DEFAULT"), 1, 0));
			versionQuery.setCriteria(criteria);
			DataObject versions = publicPersistence.get(versionQuery);	
			// For example, one or two versions with IS_DEFAULT 1 are all set to 0.
			if (versions != null && versions.containsTable("Service_Version") && versions.size("Service_Version") > 0) {
				// The update reuses the select criteria, so only this service's versions whose
				// IS_DEFAULT is 1 are changed, and no rows are loaded for it.
				UpdateQuery query = new UpdateQueryImpl("Service_Version");
				query.setCriteria(criteria);
				query.setUpdateColumn("IS_DEFAULT", 0);
				publicPersistence.update(query);
			}
		}
		return isDefault;
	}

	/**
	 * Builds three JSON blobs (auth, access and request params) for the version. Each starts from
	 * the stored JSON and is replaced whole, not merged, by a non-empty value from service. Auth
	 * data falls back to OAuth details found by the version name, then to a client id from the
	 * integration server properties. Client ids and secrets taken from those sources are encrypted
	 * with the client info before storage.
	 */
	public void upsertServiceMeta(Row versionRow, ServiceVersionInfo service) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		// VERSION_NAME doubles as the service name for the OAuth lookup, the special-case check
		// and the server property key.
		String serviceName = (String)versionRow.get("VERSION_NAME");
		AuthType.AuthTypeVariant authType = service.getAuthentication();
		AuthFactory.AuthParamType paramType = service.getParamType();
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "AUTHENTICATION_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "ACCESS_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "REQUEST_PARAMS"));

		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), versionRow.get("VERSION_ID"), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = publicPersistence.get(serviceMetaDetailsQry);
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		boolean isServiceMetaUpdate = true;	

		JSONObject authMeta = new JSONObject();
		JSONObject accessMeta = new JSONObject();
		JSONObject reqParams = new JSONObject();


		// With no stored row a new one is started; otherwise each stored blob is parsed, and a
		// blank column stays an empty object.
		if (serviceMetaDetailsRow == null) {
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			isServiceMetaUpdate = false;	
		} else {
			String authMetaStr = (String)serviceMetaDetailsRow.get("AUTHENTICATION_META");
			String accessMetaStr = (String)serviceMetaDetailsRow.get("ACCESS_META");
			String reqParamStr = (String)serviceMetaDetailsRow.get("REQUEST_PARAMS");
			if (StringUtils.isNotBlank(authMetaStr)) {
				authMeta = new JSONObject(authMetaStr);
			}
			if (StringUtils.isNotBlank(accessMetaStr)) {
				accessMeta = new JSONObject(accessMetaStr);
			}
			if (StringUtils.isNotBlank(reqParamStr)) {
				reqParams = new JSONObject(reqParamStr);
			}
		}

		serviceMetaDetailsRow.set("VERSION_ID", versionRow.get("VERSION_ID"));
		if (authType != null) {
			serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", authType.getValue());
		}
		if (paramType != null) {
			serviceMetaDetailsRow.set("PARAMS_TYPE", paramType.getValue());
		}
		AbstractOAuthDetails oauth = AbstractOAuthDetails.getOAuthObject(serviceName);

		// Non-empty incoming params replace the stored params entirely.
		if (service.getRequestParams() != null && service.getRequestParams().length() > 0) {
			reqParams = service.getRequestParams();
		}
		// For one specific version name a fixed state parameter is always added, whichever source
		// the params came from.
		if ("QuickBooks".equals(serviceName)) {
			reqParams.put("state","Zoho Creator");
		}

		if (service.getAccessMeta() != null && service.getAccessMeta().length() > 0) {
			accessMeta = service.getAccessMeta();
		}

		// Incoming auth meta replaces the stored one, and its clientId and clientSecret, when
		// present, are encrypted here; stored auth meta that is kept is written back as read.
		if (service.getAuthMeta() != null && service.getAuthMeta().length() > 0) {
			authMeta = service.getAuthMeta();
			if (authMeta.has("clientId")) {
				authMeta.put("clientId", clientInfo.encrypt(authMeta.getString("clientId")));
			}
			if (authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", clientInfo.encrypt(authMeta.getString("clientSecret")));
			}
		} else if (oauth != null) {
			if (accessMeta.length() == 0) {
				accessMeta.put("accessTokenUrl", oauth.getAccessTokenUrl());
				accessMeta.put("requestTokenUrl", oauth.getRequestTokenUrl());
				accessMeta.put("refreshTokenUrl", oauth.getRefreshTokenUrl());
				accessMeta.put("revokeTokenUrl", oauth.getRevokeTokenUrl());
				accessMeta.put("authorizeUrl", oauth.getAuthorizeUrl());
                accessMeta.put("expiryTime", oauth.getExpiryTime());
			}
			if (authMeta.length() == 0) {
				authMeta.put("clientId", clientInfo.encrypt(oauth.getConsumerKey()));
				authMeta.put("clientSecret", clientInfo.encrypt(oauth.getConsumerSecret()));
			}
		} else {
			// The property name is the service name followed by ClientId, so a version named "Foo"
			// reads "FooClientId". Only a non-blank value is stored, and no secret is looked up on
			// this path.
			String clientId = IEClientFactory.getInstance().getClientProperties().getIntegrationServerProperty(serviceName, serviceName+"ClientId");
			if (StringUtils.isNotBlank(clientId)) {
				authMeta.put("clientId", clientInfo.encrypt(clientId));
			}
		}

		// Empty auth meta leaves the column as stored; auth meta containing a gatewayname key is
		// stored as an empty object.
		if (authMeta.length() > 0 ) {
			if (authMeta.has("gatewayname")) {
				authMeta = new JSONObject();
			}
			serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta.toString());				
		} 
		if (accessMeta.length() > 0) {
			serviceMetaDetailsRow.set("ACCESS_META", accessMeta.toString());
		} 
		if (reqParams.length() > 0) {
			// A requestparams key must hold a JSON object, because its length is read; when that
			// object is empty the whole params blob is stored as "{}".
			if (reqParams.has("requestparams") && reqParams.optJSONObject("requestparams").length() == 0) {
				reqParams = new JSONObject(); 
			} 
			serviceMetaDetailsRow.set("REQUEST_PARAMS", reqParams.toString());
		} 

		if (isServiceMetaUpdate) {
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		} else {
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		publicPersistence.update(serviceMetaDetailsDObj);	
	}

	/**
	 * Upserts each auth param keyed by version id and LINK_NAME. Params missing from the list are
	 * kept. A null list only invalidates the meta segment.
	 */
	public void upsertServiceAuthParams(Long versionId, ServiceVersionInfo service) throws Exception {
		List<ServiceAuthParam> authParams = service.getAuthParams();
		if (authParams != null) {
			for (int i = 0; i < authParams.size(); i++) {
				ServiceAuthParam authParam = authParams.get(i);
				SelectQuery serviceAuthParamQry = new SelectQueryImpl(
						new Table("Integration_Service_Auth_Params"));
				serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
				Criteria serviceAuthParamCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
				serviceAuthParamCri = serviceAuthParamCri.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getLinkName(), 0));
				serviceAuthParamQry.setCriteria(serviceAuthParamCri);
				DataObject serviceAuthParamDObj = publicPersistence.get(serviceAuthParamQry);
				Row paramRow = serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
				boolean isServiceAuthParamUpdate = true;
				if (paramRow == null) {
					paramRow = new Row("Integration_Service_Auth_Params");
					isServiceAuthParamUpdate = false;
				}

				paramRow.set("VERSION_ID", versionId);
				paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
				paramRow.set("LINK_NAME", authParam.getLinkName());
				paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
				paramRow.set("VALUE", authParam.getValue());
				paramRow.set("PARAM_TYPE", authParam.getParamType());
				// IS_MANDATORY is stored as 1 or 0, while IS_VISIBLE and IS_PRIMARY are stored as
				// the booleans themselves.
				paramRow.set("IS_MANDATORY", (authParam.isMandatory()?1:0));
				paramRow.set("IS_VISIBLE", authParam.isVisible());
				paramRow.set("IS_PRIMARY", authParam.isPrimary());
				if (authParam.getDataType() != null) {
					paramRow.set("DATATYPE", authParam.getDataType().getValue());
				}
				// A help text replaces CONFIG with an object holding only helpText; without one,
				// CONFIG is left as stored.
				if (authParam.getHelpText() != null) {
					JSONObject config = new JSONObject();
					config.put("helpText", authParam.getHelpText());
					paramRow.set("CONFIG", config.toString());
				}
				// An update needs both a found row and a non-empty DataObject; any other case adds
				// the row.
				if (isServiceAuthParamUpdate && !serviceAuthParamDObj.isEmpty()) {
					serviceAuthParamDObj.updateRow(paramRow);
				} else {
					serviceAuthParamDObj.addRow(paramRow);
				}
				publicPersistence.update(serviceAuthParamDObj);
				// Picklist options are written after the param row is persisted, because they are
				// keyed by its PARAM_ID.
				if(ServiceAuthParam.ParamDataType.LIST == authParam.getDataType()) {
					upsertServiceParamOptions(paramRow, authParam.getPicklist());
				}	
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Each picklist entry is an object whose first key from keys() is the stored value and whose
	 * string under that key is the display name; for example {"a":"Alpha"} stores VALUES "a" and
	 * DISPLAY_NAME "Alpha". Options are upserted by PARAM_ID and value, and options missing from
	 * the picklist are kept. The picklist must be non-null.
	 */
	public void upsertServiceParamOptions(Row paramRow, JSONArray picklist) throws Exception {
		for (int i=0; i < picklist.length(); i++) {
			// Every element must be a JSONObject; any other element fails the cast.
			JSONObject optionJson = (JSONObject) picklist.get(i);
			String value = optionJson.keys().next().toString();
			String displayName = optionJson.optString(value);
			SelectQuery paramOptionQry = new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
			paramOptionQry.addSelectColumn(new Column("Integration_Service_Param_Options", "OPTION_ID"));
			Criteria paramOptionCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramRow.get("PARAM_ID"), 0);
			paramOptionCri = paramOptionCri.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), value, 0));
			paramOptionQry.setCriteria(paramOptionCri);
			DataObject paramOptionDObj = publicPersistence.get(paramOptionQry);
			Row paramOptionRow = paramOptionDObj.getRow("Integration_Service_Param_Options");
			boolean isParamOptionUpdate = true;
			if (paramOptionRow == null) {
				paramOptionRow = new Row("Integration_Service_Param_Options");
				isParamOptionUpdate = false;
			}
			paramOptionRow.set("DISPLAY_NAME", displayName);
			paramOptionRow.set("VALUES", value);
			paramOptionRow.set("PARAM_ID", paramRow.get("PARAM_ID"));
			if (isParamOptionUpdate && !paramOptionDObj.isEmpty()) {
				paramOptionDObj.updateRow(paramOptionRow);
			} else {
				paramOptionDObj.addRow(paramOptionRow);
			}
			publicPersistence.update(paramOptionDObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Syncs a version's actions by link name. Incoming actions are upserted, and stored actions
	 * absent from the list are flagged deprecated rather than deleted. For example, stored [a, b,
	 * c] with incoming [b, d] updates b, adds d and deprecates a and c. The list must be non-null,
	 * and an empty list deprecates every stored action.
	 */
	public void upsertServiceAction(Long versionId, ServiceVersionInfo service) throws Exception {
		List<ServiceActionInfo> actionList = service.getActions();
		List<String> existingLinkNames = new ArrayList<String>();
		
		SelectQuery serviceAction = new SelectQueryImpl(new Table("Integration_Service_Action"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));
		Criteria actionCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
		serviceAction.setCriteria(actionCri);
		DataObject existingActionDObj = publicPersistence.get(serviceAction);
		Iterator<Row> actionItr = existingActionDObj.getRows("Integration_Service_Action");
		while(actionItr.hasNext()) {
			existingLinkNames.add((String) actionItr.next().get("LINK_NAME"));
		}
		if (actionList.size() > 0) {
			for (ServiceActionInfo actionInfo: actionList) {
				SelectQuery serviceActionQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
				serviceActionQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
				Criteria serviceActionCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
				serviceActionCri = serviceActionCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionInfo.getLinkName(), 0));
				serviceActionQry.setCriteria(serviceActionCri);
				DataObject serviceActionDObj = publicPersistence.get(serviceActionQry);
				Row serviceActionRow = serviceActionDObj.getRow("Integration_Service_Action");
				boolean isServiceActionUpdate = true;
				if (serviceActionRow == null) {
					serviceActionRow = new Row("Integration_Service_Action");
					isServiceActionUpdate = false;
				}

				serviceActionRow.set("VERSION_ID", versionId);
				serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
				serviceActionRow.set("LINK_NAME", actionInfo.getLinkName());
				// Descriptions longer than 255 characters are cut to 255; getDescription must be
				// non-null.
				serviceActionRow.set("DESCRIPTION", (actionInfo.getDescription().length() > 255 ? actionInfo.getDescription().substring(0,255) : actionInfo.getDescription()) );
				// This path always sets the status to APPROVED, replacing any stored status.
				serviceActionRow.set("ACTION_STATUS", ZCIntegServiceAction.ActionStatus.APPROVED.getValue());
				serviceActionRow.set("ACTION_TYPE", actionInfo.getActionType());
				serviceActionRow.set("IS_DEPRECATED", (actionInfo.isDeprecated()?1:0));
				if (isServiceActionUpdate) {
					serviceActionDObj.updateRow(serviceActionRow);
				} else {
					serviceActionDObj.addRow(serviceActionRow);
				}
				publicPersistence.update(serviceActionDObj);
				// Removing the link name leaves only stored actions that are absent from the
				// incoming list.
				existingLinkNames.remove(actionInfo.getLinkName());	
			}
		}
		
		if (existingLinkNames.size() > 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
			Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
			// The remaining link names, together with this version id, pick the rows to flag.
			criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), existingLinkNames.toArray(), 8));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("IS_DEPRECATED", true);
			publicPersistence.update(updateQuery);
			LOGGER.log(Level.SEVERE, "Deleted scopes marked as deprecated for service version - {0}", versionId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * For each group, the group row is found or created, then each scope is upserted by value and
	 * version. Only a newly added scope gets a Service_Version_Grouped_Scopes link row, so an
	 * existing scope is never linked to another group here. A null list only invalidates.
	 */
	public void upsertGroupScopes(Long versionId, List<GroupScopeInfo> groupScopes) throws Exception {
		if (groupScopes != null) {
			for (GroupScopeInfo groupScope: groupScopes) {
				Long groupScopeId = addServiceVersionGroupScope(versionId, groupScope.getGroupName());
				for (ServiceScopeInfo scopeInfo: groupScope.getScopes()) {
					SelectQuery serviceScopeQry = new SelectQueryImpl(new Table("Service_Scope"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
					Criteria serviceScopeCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
					serviceScopeCri = serviceScopeCri.and(ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0));
					serviceScopeQry.setCriteria(serviceScopeCri);
					DataObject serviceScopeDObj = publicPersistence.get(serviceScopeQry);
					Row serviceScopeRow = serviceScopeDObj.getRow("Service_Scope");
					boolean isServiceScopeUpdate = true;
					if (serviceScopeRow == null) {
						serviceScopeRow = new Row("Service_Scope");
						isServiceScopeUpdate = false;
					}
					serviceScopeRow.set("VERSION_ID", versionId);
					serviceScopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
					serviceScopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
					if (isServiceScopeUpdate) {
						serviceScopeDObj.updateRow(serviceScopeRow);
					} else {
						serviceScopeDObj.addRow(serviceScopeRow);
						// The link row is added to the same DataObject, so the scope and its link
						// are written by one update call.
						Row serviceVersionGroupedScopeRow = new Row("Service_Version_Grouped_Scopes");
						serviceVersionGroupedScopeRow.set("GROUP_SCOPE_ID", groupScopeId);
						serviceVersionGroupedScopeRow.set("SCOPE_ID", serviceScopeRow.get("SCOPE_ID"));
						serviceScopeDObj.addRow(serviceVersionGroupedScopeRow);
					}
					publicPersistence.update(serviceScopeDObj);	
				}
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Returns the id of the group with this name for the version, creating the group first when
	 * missing; a null versionId returns null without querying.
	 */
	public Long addServiceVersionGroupScope(Long versionId, String groupName) throws DataAccessException {
		if (versionId != null) {
			SelectQuery groupScopeQry = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
			groupScopeQry.addSelectColumn(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_ID"));
			Criteria groupScopeCri = ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionId, 0);
			groupScopeCri = groupScopeCri.and(ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_NAME"), groupName, 0));
			groupScopeQry.setCriteria(groupScopeCri);
			DataObject groupScpDObj = publicPersistence.get(groupScopeQry);
			Row groupScopeRow = groupScpDObj.getRow("Service_Version_Scope_Grouping");
			if (groupScopeRow == null) {
				groupScopeRow = new Row("Service_Version_Scope_Grouping");
				groupScopeRow.set("GROUP_SCOPE_NAME", groupName);
				groupScopeRow.set("SERVICE_VERSION_ID", versionId);
				groupScpDObj.addRow(groupScopeRow);
				publicPersistence.update(groupScpDObj);
			}
			// For a new group the id is read after the update call that wrote it.
			return (Long) groupScopeRow.get("GROUP_SCOPE_ID");
		}
		return null;
	}

	/**
	 * Upserts scopes by value and version without grouping them, and removes none. It returns the
	 * last row processed, or null for an empty list. The list must be non-null.
	 */
	public Row upsertServiceScope(Long versionId, List<ServiceScopeInfo> scopes) throws Exception {
		Row serviceScopeRow = null;
		for (ServiceScopeInfo scopeInfo: scopes) {
			SelectQuery serviceScopeQry = new SelectQueryImpl(new Table("Service_Scope"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
			Criteria serviceScopeCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
			serviceScopeCri = serviceScopeCri.and(ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0));
			serviceScopeQry.setCriteria(serviceScopeCri);
			DataObject serviceScopeDObj = publicPersistence.get(serviceScopeQry);
			serviceScopeRow = serviceScopeDObj.getRow("Service_Scope");
			boolean isServiceScopeUpdate = true;
			if (serviceScopeRow == null) {
				serviceScopeRow = new Row("Service_Scope");
				isServiceScopeUpdate = false;
			}
			serviceScopeRow.set("VERSION_ID", versionId);
			serviceScopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
			serviceScopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
			if (isServiceScopeUpdate) {
				serviceScopeDObj.updateRow(serviceScopeRow);
			} else {
				serviceScopeDObj.addRow(serviceScopeRow);
			}
			publicPersistence.update(serviceScopeDObj);	
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return serviceScopeRow;
	}

	public void upsertProxyMapping(Row versionRow, String proxyServiceLinkName) throws Exception {
		// Both versions must resolve: an unknown proxy link name or a null versionRow writes
		// nothing and skips invalidation.
		Long proxyServiceversionId = getVersionId(proxyServiceLinkName);
		if (proxyServiceversionId != null && versionRow != null) {
			Long proxiedServiceVersionId = (Long) versionRow.get("VERSION_ID");
			SelectQuery proxyMappingQry = new SelectQueryImpl(new Table("Service_Proxy_Mapping"));
			proxyMappingQry.addSelectColumn(new Column(null, "*"));
			Criteria proxyMappingCri = ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyServiceversionId, 0);
			proxyMappingCri = proxyMappingCri.and(ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedServiceVersionId, 0));
			proxyMappingQry.setCriteria(proxyMappingCri);
			DataObject proxyMappingDObj = publicPersistence.get(proxyMappingQry);
			Row proxyMappingRow = proxyMappingDObj.getRow("Service_Proxy_Mapping");
			boolean isProxyMappingUpdate = true;
			if (proxyMappingRow == null) {
				proxyMappingRow = new Row("Service_Proxy_Mapping");
				isProxyMappingUpdate = false;
			}
			proxyMappingRow.set("PROXY_SERVICE_VERSION_ID", proxyServiceversionId);
			proxyMappingRow.set("PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId);
			// A found mapping is rewritten with the same two ids, so repeat calls leave a single
			// row.
			if (isProxyMappingUpdate) {
				proxyMappingDObj.updateRow(proxyMappingRow);
			} else {
				proxyMappingDObj.addRow(proxyMappingRow);
			}
			publicPersistence.update(proxyMappingDObj);		
		}
	}

	/**
	 * contextStr lists integer context ids separated by commas, for example "3,5", and is
	 * reconciled against the connector's current contexts the same way categories are. An empty
	 * string deletes every context of the version. Entries must parse with Integer.parseInt, so
	 * "3, 5" throws, and a null string throws on isEmpty.
	 */
	public void addOrUpdateContextMapping(Row versionRow, String contextStr) throws Exception {
		if (!contextStr.isEmpty()) {
			String[] contextList = contextStr.split(",");
			if (versionRow != null) {
				// VERSION_ID is read through its string form, so any numeric type stored in the
				// row parses.
				Long versionId =Long.parseLong(versionRow.get("VERSION_ID").toString());
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				List<String> reqContextList = Arrays.asList(contextList);
				List<Integer> reqContextIdList = new ArrayList<Integer>();
				for (String id: reqContextList) {
					reqContextIdList.add(Integer.parseInt(id));
				}
				List<Integer> serviceContextIdList = new ArrayList<Integer>();
				// Current context ids come from the connector model for this version.
				for (IntegrationContext.ContextVariant serviceContext: connector.getContexts()) {
					serviceContextIdList.add(serviceContext.getContextId());
				}
				List<Integer> addContextIdList = new ArrayList<Integer>();
				for (Integer requestContextId: reqContextIdList) {
					if (!(serviceContextIdList.contains(requestContextId))) {
						addContextIdList.add(requestContextId);
					}
				}

				List<Integer> deleteContextIdList = new ArrayList<Integer>();
				for (Integer serviceContext: serviceContextIdList) {
					if (!(reqContextIdList.contains(serviceContext))) {
						deleteContextIdList.add(serviceContext);
					}
				}

				if (addContextIdList.size() > 0) {
					// Each add re-queries, so a context row already present is updated instead of
					// duplicated.
					for (Integer contextID: addContextIdList) {
						SelectQuery serContxtQry = new SelectQueryImpl(
								new Table("Integration_Service_Context"));
						serContxtQry.addSelectColumn(new Column(null, "*"));
						Criteria serContxtCri = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
						serContxtCri = serContxtCri.and(ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextID, 0));

						serContxtQry.setCriteria(serContxtCri);
						DataObject serContextDObj = publicPersistence.get(serContxtQry);
						Row serviceContextRow = serContextDObj.getRow("Integration_Service_Context");
						boolean isContextUpdate = true;

						if (serviceContextRow == null) {
							serviceContextRow = new Row("Integration_Service_Context");
							isContextUpdate = false;
						}
						serviceContextRow.set("CONTEXT_ID", contextID);
						serviceContextRow.set("VERSION_ID", versionId);

						if (isContextUpdate) {
							serContextDObj.updateRow(serviceContextRow);
						} else {
							serContextDObj.addRow(serviceContextRow);
						}
						publicPersistence.update(serContextDObj);	
					}
				}

				if (deleteContextIdList.size() > 0) {
					SelectQuery serContextQuery = new SelectQueryImpl(
							new Table("Integration_Service_Context"));
					serContextQuery.addSelectColumn(new Column("Integration_Service_Context", "*"));
					// The ids to drop, combined with this version id, select the rows removed from
					// the fetched DataObject before the update persists it.
					Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), deleteContextIdList.toArray(new Integer[deleteContextIdList.size()]), 8);
					deleteCategoryCri = deleteCategoryCri.and(ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0));
					DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
					deleteMappingDObj.deleteRows("Integration_Service_Context", deleteCategoryCri);
					publicPersistence.update(deleteMappingDObj);
				}	
			}	
		} else {
			if (versionRow != null) {
				SelectQuery serContextQuery = new SelectQueryImpl(
						new Table("Integration_Service_Context"));
				serContextQuery.addSelectColumn(new Column("Integration_Service_Context", "*"));
				// On the empty-string path VERSION_ID is matched by its string form, and every
				// context row of the version is deleted.
				Criteria deleteCategoryCri = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionRow.get("VERSION_ID").toString(), 0);
				serContextQuery.setCriteria(deleteCategoryCri);
				DataObject deleteMappingDObj = publicPersistence.get(serContextQuery);
				if (deleteMappingDObj != null) {
					deleteMappingDObj.deleteRows("Integration_Service_Context", deleteCategoryCri);
					publicPersistence.update(deleteMappingDObj);	
				}
			}	
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}


	/**
	 * Loads every entity row of one category; updateEntities narrows it further.
	 */
	private DataObject getServiceCategoryEntitesDO(Integer categoryIdentifier) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria categoryEntityCri = ZCCriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), categoryIdentifier, 0);
		query.setCriteria(categoryEntityCri);
		return publicPersistence.get(query);
	}

	/**
	 * Each module needs displayName, linkName and an actions array whose items have linkName;
	 * isDynamic is optional and defaults to false. Every module becomes an entity under the first
	 * category in the list, and its actions are linked to that entity. For example, a module with
	 * linkName "m" and actions [{"linkName":"create"}] links the version's "create" action to
	 * entity "m".
	 */
	public void upsertModuleMapping(ServiceVersionInfo serviceVersionInfo) throws Exception {
		JSONArray modules = serviceVersionInfo.getModules();
		for (int index=0; index < modules.length(); index++) {
			JSONObject module = modules.getJSONObject(index);
			Long entityId = upsertServiceCategoryEntity(serviceVersionInfo.getCategoryList().get(0), module.getString("displayName"), module.getString("linkName"), module.optBoolean("isDynamic"));
			JSONArray actions = module.getJSONArray("actions");
			String[] actionLinkNames = new String[actions.length()];
			for (int itr=0; itr < actions.length(); itr++) {
				JSONObject action = actions.getJSONObject(itr);
				actionLinkNames[itr] = action.getString("linkName");
			}
			// The version id here is the one upsertServiceVersion wrote back into the connector.
			populateEntityActionMapping(serviceVersionInfo.getVersionId(), entityId, actionLinkNames);
		}
	}


	/**
	 * Returns the id of the entity with this link name in the category, creating it when absent.
	 * An existing entity is returned as is, with name and isDynamic not updated. A null category
	 * returns null.
	 */
	public Long upsertServiceCategoryEntity(ZCIntegService.ServiceCategory category, String entityName, String linkName, boolean isDynamic) throws DataAccessException {
		if (category != null) {
			SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria categoryEntityCri = ZCCriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), category.getCategoryId(), 0);
			query.setCriteria(categoryEntityCri.and(ZCCriteria.get(new Column("Integration_Service_Category_Entity", "LINK_NAME"), linkName, 0)));
			DataObject dObj = publicPersistence.get(query);
			if (dObj.containsTable("Integration_Service_Category_Entity")) {
				return (Long) dObj.getFirstRow("Integration_Service_Category_Entity").get("CATEGORY_ENTITY_ID");
			} else {
				return addServiceCategoryEntity(category, entityName, linkName, isDynamic);
			}
		}
		return null;
	}
	/**
	 * Always inserts a new entity without checking for an existing one;
	 * upsertServiceCategoryEntity does the check first. The id is read after the update call.
	 */
	public Long addServiceCategoryEntity(ZCIntegService.ServiceCategory category, String entityName, String linkName, boolean isDynamic) throws DataAccessException {
		if (category != null) {
			DataObject dObj = DataAccess.constructDataObject();
			Row row = new Row("Integration_Service_Category_Entity");
			row.set("CATEGORY_ID", category.getCategoryId());
			row.set("DISPLAY_NAME", entityName);
			row.set("LINK_NAME", linkName);
			row.set("IS_DYNAMIC", isDynamic);
			dObj.addRow(row);
			publicPersistence.update(dObj);
			return (Long) row.get("CATEGORY_ENTITY_ID");
		}
		return null;
	}

	/**
	 * Updates an action found by its id, then prunes its entity links, then writes the action row.
	 * A missing action writes nothing, but the meta segment is still invalidated.
	 */
	public void updateServiceAction(ServiceActionInfo actionInfo, List<String> entitiesList) throws Exception {
		SelectQuery actionQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		actionQuery.addSelectColumn(new Column(null, "*"));
		Criteria serviceActionCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionInfo.getActionId(), 0);
		actionQuery.setCriteria(serviceActionCri);
		DataObject serviceActionDObj = publicPersistence.get(actionQuery);
		Row serviceActionRow = serviceActionDObj.getRow("Integration_Service_Action");
		if (serviceActionRow != null) {
			serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
			serviceActionRow.set("DESCRIPTION", actionInfo.getDescription());
			serviceActionRow.set("ACTION_STATUS", actionInfo.getActionStatus().getValue());
			serviceActionRow.set("ACTION_TYPE", actionInfo.getActionType());
			serviceActionRow.set("IS_DEPRECATED", (actionInfo.isDeprecated()?1:0));
			serviceActionRow.set("IS_DYNAMIC", actionInfo.isDynamic());
			serviceActionDObj.updateRow(serviceActionRow);
			// updateEntityActionMapping persists its own deletions before this row's update call.
			updateEntityActionMapping(actionInfo.getActionId(), entitiesList);
			publicPersistence.update(serviceActionDObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Keys of entities are CATEGORY_ENTITY_ID values as decimal strings, and each value holds
	 * entityName and an optional boolean entityType stored as IS_DYNAMIC. For example
	 * {"101":{"entityName":"Deals","entityType":true}} renames entity 101. Keys with no entity in
	 * this category are ignored, and a non-numeric key throws NumberFormatException.
	 */
	public void updateEntities(Integer categoryIdentifier, JSONObject entities) throws Exception {
		// The sub-DataObject holds only this category's entities, and the changed rows are written
		// with one update at the end.
		DataObject entitiesDO = getServiceCategoryEntitesDO(categoryIdentifier).getDataObject("Integration_Service_Category_Entity", ZCCriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), categoryIdentifier, 0));
		for (Iterator<String> keysIter = entities.keys(); keysIter.hasNext();) {
			String key = keysIter.next();
			JSONObject entity = entities.getJSONObject(key);
			Row row = entitiesDO.getRow("Integration_Service_Category_Entity", ZCCriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID"), Long.valueOf(Long.parseLong(key)), 0));
			if (row != null) {
				row.set("DISPLAY_NAME", entity.get("entityName").toString());
				row.set("IS_DYNAMIC", entity.optBoolean("entityType"));
				entitiesDO.updateRow(row);
			}
		}
		publicPersistence.update(entitiesDO);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Only removes links, never adds them. entityList holds entity ids as strings, compared with
	 * each stored ENTITY_ID's string form. For example, stored entities 7, 8 and 9 with list ["8"]
	 * remove 7 and 9. A null or empty list deletes every link of the action.
	 */
	public void updateEntityActionMapping(Long actionId, List<String> entityList) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "ACTION_ID"), actionId, 0);
		query.setCriteria(criteria);
		List<String> deleteEntites = new ArrayList<String>();
		DataObject dObj = publicPersistence.get(query);
		if (dObj != null) {
			if (entityList != null && !entityList.isEmpty()){
				Iterator<Row> entityIterator = dObj.getRows("Integration_Service_Entity_Actions");
				while (entityIterator.hasNext()) {
					Row entityRow = entityIterator.next();
					if (!(entityList.contains(entityRow.get("ENTITY_ID").toString()))) {
						deleteEntites.add(entityRow.get("ENTITY_ID").toString());  
					}
				}	
				if (!deleteEntites.isEmpty()) {
					// dObj holds only this action's rows, so filtering by ENTITY_ID alone cannot
					// touch another action's links.
					Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "ENTITY_ID"), deleteEntites.toArray(new String[deleteEntites.size()]), 8);
					dObj.deleteRows("Integration_Service_Entity_Actions", deleteCriteria);
					publicPersistence.update(dObj);	
				}
			} else {
				dObj.deleteRows("Integration_Service_Entity_Actions", criteria);
				publicPersistence.update(dObj);	
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Resolves link names to this version's action ids and links them to the entity. Names without
	 * a stored action are dropped, and copyOf trims the array to the number found: three names
	 * with two matches give a two-element array.
	 */
	public void populateEntityActionMapping(Long serviceVersionId, Long entityId, String[] actionLinkNames) throws Exception {
		SelectQuery serviceActionQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
		serviceActionQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		Criteria serviceActionCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), serviceVersionId, 0);
		serviceActionCri = serviceActionCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkNames, 8));
		serviceActionQry.setCriteria(serviceActionCri);
		DataObject serviceActionDObj = publicPersistence.get(serviceActionQry);
		Iterator<Row> actionsItr = serviceActionDObj.getRows("Integration_Service_Action");
		Long[] actionIds = new Long[actionLinkNames.length];
		int index = 0;
		while(actionsItr.hasNext()) {
			actionIds[index++] = (Long) actionsItr.next().get("SERVICE_ACTION_ID");
		}
		addEntityActionMapping(serviceVersionId, entityId, Arrays.copyOf(actionIds, index));
	}

	/**
	 * Loads the links for this version and entity and adds a row for each action id not yet
	 * linked. It never removes links, and all new rows are written in one update.
	 */
	public void addEntityActionMapping(Long serviceVersionId, Long entityId, Long[] actionIdList) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"), serviceVersionId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "ENTITY_ID"), entityId, 0));
		query.setCriteria(criteria);
		DataObject dObj = publicPersistence.get(query);
		for (Long actionId: actionIdList) {
			Row row = dObj.getRow("Integration_Service_Entity_Actions", ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "ACTION_ID"), actionId, 0));
			if (row == null) {
				row = new Row("Integration_Service_Entity_Actions");
				row.set("VERSION_ID", serviceVersionId);
				row.set("ENTITY_ID", entityId );
				row.set("ACTION_ID", actionId );
				dObj.addRow(row);
			}
		}
		dObj = publicPersistence.update(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Joins the connector's context ids into a comma string, so ids 3 and 5 become "3,5", and
	 * reconciles them. An empty context list does nothing, which keeps stored contexts, unlike
	 * passing an empty string to addOrUpdateContextMapping.
	 */
	public void upsertServiceContextMapping(Row versionRow, ServiceVersionInfo serviceVersionInfo) throws Exception {
		if (serviceVersionInfo.getContexts().size() > 0) {
			String contextStr = "";			
			for (IntegrationContext.ContextVariant context: serviceVersionInfo.getContexts()) {
				// The first id goes in without a leading comma; later ids are prefixed with one.
				if("".equals(contextStr)) {
					contextStr =contextStr + context.getContextId();
				} else {
					contextStr = contextStr + "," + context.getContextId() ;
				}
			}		
			addOrUpdateContextMapping(versionRow, contextStr);
		}
	}


}
