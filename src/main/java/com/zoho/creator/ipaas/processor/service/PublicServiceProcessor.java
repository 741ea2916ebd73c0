/*
 * Writes the integration-service catalog into the "Public" persistence: services, their versions,
 * meta details, auth params with picklist options, actions, scopes and scope groups, proxy
 * mappings, category and context mappings, and category entities with their action links. Nearly
 * every writer follows one pattern. It builds a SelectQuery with CDACriteria, takes the first
 * matching Row or creates a new one, sets columns, calls addRow or updateRow on the fetched
 * DataObject, then persists it with publicPersistence.update. populate drives a full import in a
 * fixed order: service, then version, then the dependent rows, because later steps need the
 * VERSION_ID that upsertServiceVersion writes back into the ServiceVersionInfo. Many writers end
 * by calling invalidateIntegrationMetaSegment on PublicUserMetaManagerBeanImpl.
 */
package com.zoho.creator.ipaas.processor.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionField;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.GroupScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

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
 * The only instance state is the persistence handle below. The methods share nothing else, so they
 * can be called in any order except where one reads ids written by another, as populate shows.
 */
public class PublicServiceProcessor {
	private static final Logger LOGGER=Logger.getLogger(PublicServiceProcessor.class.getName());
	/**
	 * Handle obtained for the "Public" persistence when the instance is created; every query,
	 * insert, update and delete in the class goes through it.
	 */
	Persistence publicPersistence = AppCreatorUtil.getPersistence("Public");
	/**
	 * Only the category mapping is touched. The service's mapping rows are reconciled against the
	 * categories its current version reports, so a null list removes all of the service's category
	 * mappings.
	 */
	public void updateServiceInfo(ServiceInfo service, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		upsertServiceCategoryMapping(service.getServiceId(),service.getCurrentVersionId(),categories);
	}
	
	/**
	 * serviceMapping is unboxed, so null throws NullPointerException. When it is false, the
	 * service row is upserted, then its version, categories and contexts. When true, the service
	 * must already exist, categories are left alone, and only the version and its contexts are
	 * upserted. contextStr must be non-null; an empty string clears the version's contexts.
	 */
	public void updateServiceInfo(ServiceVersionInfo serviceVersionInfo, List<ZCIntegService.ServiceCategory> categories,String contextStr,Boolean serviceMapping) throws Exception {
		if(!serviceMapping) {
			Row serviceRow=upsertService(serviceVersionInfo,true);
			if(serviceRow != null) {
				Row versionRow=upsertServiceVersion(serviceRow,serviceVersionInfo);
				upsertServiceCategoryMapping(serviceVersionInfo.getServiceId(), serviceVersionInfo.getVersionId(),categories);
				// Contexts come after the version upsert because they are keyed by the VERSION_ID
				// on the row it has just persisted.
				addOrUpdateContextMapping(versionRow,contextStr);
			}
		}else {
			// A service id with no row yields null here, and then nothing at all is written.
			Row serviceRow=getServiceRow(serviceVersionInfo.getServiceId());
			if(serviceRow != null) {
				Row versionRow=upsertServiceVersion(serviceRow,serviceVersionInfo);
				addOrUpdateContextMapping(versionRow, contextStr);
			}
		}
	}
	
	/**
	 * Fetches all columns of the Integration_Service row with this id, or null when none exists;
	 * getRow hands back the first matching row.
	 */
	public Row getServiceRow(Long serviceId) throws Exception{
		SelectQuery serviceQry=new SelectQueryImpl(new Table("Integration_Service"));
		serviceQry.addSelectColumn(new Column(null,"*"));
		Criteria serviceCri=CDACriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
		serviceQry.setCriteria(serviceCri);
		
		DataObject serviceDObj=publicPersistence.get(serviceQry);
		return serviceDObj.getRow("Integration_Service");
	}
	
	/**
	 * Imports each ServiceVersionInfo in list order and returns the same list. Each element is
	 * mutated along the way, receiving its versionId and versionAvailable flag from
	 * upsertServiceVersion. An exception from any step propagates out and stops the loop at that
	 * element.
	 */
	public List<ServiceVersionInfo> populate(List<ServiceVersionInfo> integratorServices) throws Exception {
		
		Long  flowVersionId = null;
		// The version id of the ZOHOFLOW system connector is looked up once for the whole batch.
		// If the lookup throws, the error is logged, the id stays null, and the loop still runs.
		try {
			flowVersionId = getVersionId(Connections.SystemService.ZOHOFLOW.getConnectorLinkName());
		}catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while populating flow versionId", exception);
		}
		
		for(ServiceVersionInfo serviceVersion:integratorServices) {
			// Elements for which isNonProxyServiceAvailable returns true are skipped entirely; no
			// row of any kind is written for them.
			if(isNonProxyServiceAvailable(serviceVersion,flowVersionId)) {
				continue;
			}
			// upsertService must come first, since its returned row supplies the SERVICE_ID that
			// the version row is attached to.
			Row serviceRow=upsertService(serviceVersion);
			Row versionRow=upsertServiceVersion(serviceRow,serviceVersion);
			if(serviceVersion.isProxied()) {
				// The proxied version is linked to the version whose LINK_NAME equals the proxy
				// service link name; the link is skipped without error if that version does not
				// exist.
				upsertProxyMapping(versionRow,serviceVersion.getProxyServiceLinkName());
			}
			upsertServiceMeta(versionRow,serviceVersion);
			// VERSION_ID is read from the row after upsertServiceVersion has persisted it, so a
			// newly inserted version already carries its id here.
			upsertServiceAuthParams((Long)versionRow.get("VERSION_ID"), serviceVersion);
			if(serviceVersion.isHasActions()) {
				// Actions are written before the module mapping because upsertModuleMapping
				// resolves action ids by link name from this version's Integration_Service_Action
				// rows.
				upsertServiceAction((Long)versionRow.get("VERSION_ID"), serviceVersion);
				upsertModuleMapping(serviceVersion);
			}
			
			if(serviceVersion.isScoped()) {
				upsertServiceScope((Long)versionRow.get("VERSION_ID"), serviceVersion.getScopes());
			}
			// Categories are reconciled only for a non-empty list. A null or empty list leaves
			// existing category mappings in place, unlike calling upsertServiceCategoryMapping
			// directly with null.
			if(serviceVersion.getCategoryList()!=null && serviceVersion.getCategoryList().size()>0)
				upsertServiceCategoryMapping((Long)serviceRow.get("SERVICE_ID"), (Long)versionRow.get("VERSION_ID"), serviceVersion.getCategoryList());
			
			// Only a non-null context list is passed on; an empty one still changes nothing, since
			// upsertServiceContextMapping ignores it.
			if(serviceVersion.getContexts()!=null)
				upsertServiceContextMapping(versionRow,serviceVersion);
		}
		return integratorServices;
	}
	
	/**
	 * Returns true only when a service with this display name already exists but has no version
	 * that is proxied, named after the display name and mapped to flowVersionId; populate then
	 * skips the element. A missing service, or a matching mapped proxied version, returns false so
	 * the import goes ahead. For example, an existing service whose only version is non-proxied
	 * gives true.
	 */
	private boolean isNonProxyServiceAvailable(ServiceVersionInfo serviceVersion, Long flowVersionId) throws DataAccessException {
		SelectQuery services=new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
		Criteria serviceCri=CDACriteria.get(new Column("Integration_Service", "SERVICE_NAME"),serviceVersion.getDisplayName(),0);
		services.setCriteria(serviceCri);
			
		DataObject servicesDObj=publicPersistence.get(services);
		Row serviceRow=servicesDObj.getRow("Integration_Service");
		
		if(serviceRow != null) {
			SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
			selQuery.addSelectColumn(new Column("Service_Version", "*"));
			selQuery.addSelectColumn(new Column("Service_Proxy_Mapping", "*"));

			// The three version conditions and the proxy-mapping condition below must all hold
			// together. The join supplies the Service_Proxy_Mapping columns that the last
			// condition filters on.
			Criteria serviceVersionCriteria = CDACriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceRow.get("SERVICE_ID"), 0);
			serviceVersionCriteria = serviceVersionCriteria.and(CDACriteria.get(new Column("Service_Version", "VERSION_NAME"), serviceVersion.getDisplayName(), 0));
			serviceVersionCriteria = serviceVersionCriteria.and(CDACriteria.get(new Column("Service_Version", "IS_PROXIED"), true, 0));
			
			Criteria proxyMappingCri = CDACriteria.get(new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), flowVersionId, 0);
			selQuery.addJoin(Service_Proxy_Mapping.getProxiedServiceVersionIdJoin(2));
			selQuery.setCriteria(serviceVersionCriteria.and(proxyMappingCri));
			
			DataObject servicesVersionDObj = publicPersistence.get(selQuery);
			// A returned Service_Version row means the proxied version is already mapped to the
			// flow version, so the import proceeds.
			if(servicesVersionDObj.containsTable("Service_Version")) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Looks the service up by id when the info carries one, otherwise by display name, so an info
	 * without an id whose name matches no row creates a new service. A new row gets LINK_NAME from
	 * ServiceUtil.getServiceLinkName, while an existing row keeps its link name. Callers read
	 * SERVICE_ID from the returned row.
	 */
	public Row upsertService(ServiceVersionInfo service, boolean isServiceUpdate) throws Exception {
		SelectQuery services=new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
		services.addSelectColumn(new Column("Integration_Service","LINK_NAME"));
		Criteria serviceCri;
		if(service.getServiceId()!=null) 
			serviceCri=CDACriteria.get(new Column("Integration_Service", "SERVICE_ID"),service.getServiceId(),0);
		else 
			serviceCri=CDACriteria.get(new Column("Integration_Service", "SERVICE_NAME"),service.getDisplayName(),0);
		services.setCriteria(serviceCri);
			
		DataObject servicesDObj=publicPersistence.get(services);
		boolean isUpdate=true;
		Row serviceRow=servicesDObj.getRow("Integration_Service");
		
		if(serviceRow==null) {
			isUpdate=false;
			serviceRow=new Row("Integration_Service");
			serviceRow.set("LINK_NAME", ServiceUtil.getServiceLinkName(service.getServiceLinkName()));
		}
		
		// On-premise deployments force CATEGORY to "SMS" on both new and existing rows; otherwise
		// CATEGORY is not written here.
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			serviceRow.set("CATEGORY", "SMS");
		}
		
		// SERVICE_NAME is always overwritten. LOGO and DESCRIPTION change only when the input is
		// non-blank, so an empty logo or description never clears a stored one.
		serviceRow.set("SERVICE_NAME", service.getDisplayName());
		if(StringUtils.isNotBlank(service.getLogo())) {
			serviceRow.set("LOGO", service.getLogo());
		}
		if(StringUtils.isNotBlank(service.getDescription())) {
			serviceRow.set("DESCRIPTION", service.getDescription());
		}
		
		// A fetched row goes through updateRow and a new one through addRow, then the whole
		// DataObject is persisted in a single update call.
		if(isUpdate) {
			servicesDObj.updateRow(serviceRow);
		}else {
			servicesDObj.addRow(serviceRow);
		}
		publicPersistence.update(servicesDObj);
		return serviceRow;
	}
	
	/**
	 * Same as the two-argument form called with false.
	 */
	public Row upsertService(ServiceVersionInfo service) throws Exception {
		return upsertService(service,false);
	}
	
	private Row getServiceVersionRow(Long serviceId) throws DataAccessException {
		SelectQuery serviceVersionQry=new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column(null,"*"));
		Criteria serviceVersionCri=CDACriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
		
		DataObject serviceVersionDObj=publicPersistence.get(serviceVersionQry);
		return serviceVersionDObj.getRow("Service_Version");
	}
	
	/**
	 * Returns the full Service_Version row with this id, or null. The addOrUpdate, delete and
	 * updateServiceMeta entry points use it as an existence check before writing.
	 */
	private Row getVersionRow(Long versionId) throws DataAccessException {
		SelectQuery serviceVersionQry=new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column(null,"*"));
		Criteria serviceVersionCri=CDACriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
		
		DataObject serviceVersionDObj=publicPersistence.get(serviceVersionQry);
		return serviceVersionDObj.getRow("Service_Version");
	}
	
	/**
	 * Resolves a version LINK_NAME to its VERSION_ID, returning null when no version has that link
	 * name. populate and upsertProxyMapping both rely on that null rather than an exception.
	 */
	private Long getVersionId(String versionLinkName) throws DataAccessException {
		SelectQuery serviceVersionQry=new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria serviceVersionCri=CDACriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);

		DataObject serviceVersionDObj=publicPersistence.get(serviceVersionQry);
		Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
		return serviceVersionRow != null ? (Long)serviceVersionRow.get("VERSION_ID") : null;
	}

	/**
	 * Reconciles the Integration_Service_Category_Mapping rows of serviceId with the requested
	 * categories. The current set is read from the PUBLIC ZCIntegServiceVersion for versionId.
	 * Requested ids missing from it are upserted, and current ids not requested are deleted; for
	 * example, current {1,2} with requested {2,3} adds 3 and deletes 1. An empty list deletes
	 * every current mapping, and a null list deletes all mappings of the service whatever the
	 * version.
	 */
	public void upsertServiceCategoryMapping(Long serviceId, Long versionId, List<ZCIntegService.ServiceCategory> categories) throws Exception {
		if(categories !=null) {
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			
			List<Integer> reqCategoryIdList = new ArrayList<Integer>();
			for(ZCIntegService.ServiceCategory category : categories) {
				reqCategoryIdList.add(category.getCategoryId());
			}
			
			List<Integer> serviceCategoryIdList = new ArrayList<Integer>();
			for(ZCIntegService.ServiceCategory category : serviceVersion.getCategories()) {
				serviceCategoryIdList.add(category.getCategoryId());
			}
			
			List<Integer> addCategoryIdList = new ArrayList<Integer>();
											
			for(Integer reqCategoryId : reqCategoryIdList) {
				if(!serviceCategoryIdList.contains(reqCategoryId)) {
					addCategoryIdList.add(reqCategoryId);
				}
			}
			
			List<Integer> deleteCategoryIdList = new ArrayList<Integer>();

			for(Integer serviceCategory : serviceCategoryIdList) {
				if(!reqCategoryIdList.contains(serviceCategory)) {
					deleteCategoryIdList.add(serviceCategory);
				}
			}
			
			// Each category to add is still looked up first, so a mapping row that exists but was
			// not reported for the version is updated instead of duplicated.
			if(addCategoryIdList.size()>0) {
				for(Integer categoryId : addCategoryIdList) {
					SelectQuery categoryMappingQry=new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
					categoryMappingQry.addSelectColumn(new Column(null,"*"));
					Criteria categoryMappingCri=CDACriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0);
					categoryMappingCri=categoryMappingCri.and(CDACriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"), categoryId, 0));
					categoryMappingQry.setCriteria(categoryMappingCri);
					
					DataObject categoryMappingDObj=publicPersistence.get(categoryMappingQry);
					Row categoryMappingRow=categoryMappingDObj.getRow("Integration_Service_Category_Mapping");
					
					boolean isCatMapUpdate=true;
					if(categoryMappingRow==null) {
						categoryMappingRow=new Row("Integration_Service_Category_Mapping");
						isCatMapUpdate=false;
					}
					categoryMappingRow.set("CATEGORY_ID", categoryId);
					categoryMappingRow.set("SERVICE_ID", serviceId);
					
					if(isCatMapUpdate) {
						categoryMappingDObj.updateRow(categoryMappingRow);
					}else {
						categoryMappingDObj.addRow(categoryMappingRow);
					}
					
					publicPersistence.update(categoryMappingDObj);
				}
			}
			// deleteRows removes from the fetched DataObject the rows matching both the
			// category-id array and serviceId, and the following update persists those removals.
			if(deleteCategoryIdList.size() > 0) {
				SelectQuery serContextQuery=new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
				serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping","*"));
				Criteria deleteCategoryCri = CDACriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"),deleteCategoryIdList.toArray(new Integer[deleteCategoryIdList.size()]),8);
				deleteCategoryCri = deleteCategoryCri.and(CDACriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0));
				DataObject deleteMappingDObj=publicPersistence.get(serContextQuery);
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping", deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}else {
			SelectQuery serContextQuery=new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
			serContextQuery.addSelectColumn(new Column("Integration_Service_Category_Mapping","*"));
			Criteria deleteCategoryCri = CDACriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), serviceId, 0);
			serContextQuery.setCriteria(deleteCategoryCri);
			DataObject deleteMappingDObj=publicPersistence.get(serContextQuery);
			if(deleteMappingDObj != null) {
				deleteMappingDObj.deleteRows("Integration_Service_Category_Mapping", deleteCategoryCri);
				publicPersistence.update(deleteMappingDObj);
			}
		}
		// Runs on both branches, after all mapping writes have been persisted.
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Finds or creates the version row for serviceRow and copies the version fields onto it. With
	 * a versionId the row is found by id; without one, every version of the service is fetched and
	 * matched case by case below. Afterwards the input is mutated: versionAvailable becomes true
	 * only when an existing row was updated, and versionId is set from the persisted row.
	 */
	public Row upsertServiceVersion(Row serviceRow, ServiceVersionInfo service) throws Exception {
		SelectQuery serviceVersionQry=new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","VERSION_ID"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","IS_PROXIED"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","VERSION_NAME"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version","API_LINK_NAME"));
		Criteria serviceVersionCri=null;
		if(service.getVersionId()!=null)
			serviceVersionCri=CDACriteria.get(new Column("Service_Version", "VERSION_ID"), service.getVersionId(), 0);
		else
			serviceVersionCri=CDACriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceRow.get("SERVICE_ID"), 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
		
		DataObject serviceVersionDObj=publicPersistence.get(serviceVersionQry);
		Row versionRow=serviceVersionDObj.getRow("Service_Version");
		
		boolean isServiceVersionUpdate=true;
		if(versionRow==null) {
			versionRow=new Row("Service_Version");
			versionRow.set("LINK_NAME", ServiceUtil.getVersionLinkName(service.getLinkName()));
			isServiceVersionUpdate=false;
		}else if(service.getVersionId()==null) {
			Boolean versionAvailable = false;
			Iterator<Row> versionRowsItr=serviceVersionDObj.getRows("Service_Version");
			while(versionRowsItr.hasNext()) {
				versionRow=versionRowsItr.next();
				if(!service.isProxied() && service.getVersionName().equals(versionRow.get("VERSION_NAME"))
						&& service.isProxied()==((boolean) versionRow.get("IS_PROXIED"))) {
					versionAvailable=true;
					break;
				}else if(service.isProxied() && service.getApiLinkName().equals(versionRow.get("API_LINK_NAME"))&& service.isProxied()==((boolean) versionRow.get("IS_PROXIED"))) {
					versionAvailable=true;
					break;
					
				}
			}
			// No candidate matched, so the last iterated row is dropped and a new row with a
			// derived LINK_NAME is inserted instead.
			if(!versionAvailable) {
				versionRow=new Row("Service_Version");
				versionRow.set("LINK_NAME", ServiceUtil.getVersionLinkName(service.getLinkName()));
				isServiceVersionUpdate=false;
			}
			
		}else if(StringUtils.isNotBlank(service.getLinkName())) {
				versionRow.set("LINK_NAME", service.getLinkName());
			}
		
		// SERVICE_ID is always rewritten, which is also what attaches a newly created row to its
		// service.
		versionRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
		if(StringUtils.isNotEmpty(service.getVersionName())) {
			versionRow.set("VERSION_NAME", service.getVersionName());
		}
		
		if(StringUtils.isNotBlank(service.getApiLinkName())) {
			versionRow.set("API_LINK_NAME", service.getApiLinkName());
		}
		
		// Every version written here is flagged IS_DEFAULT = 1 and takes the input status, so
		// getStatus must not return null.
		versionRow.set("IS_DEFAULT", 1);
		versionRow.set("STATUS", service.getStatus().getValue());
		versionRow.set("IS_SCOPED", service.isScoped());
		if(service.getDeploymentType()!=null)
			versionRow.set("DEPLOYMENT_TYPE",service.getDeploymentType().getValue());
		if(service.getType()!=null)
			versionRow.set("TYPE",service.getType().getValue());
		versionRow.set("IS_INTERNAL",service.isInternal());
		versionRow.set("HAS_ACTIONS",service.isHasActions());
		versionRow.set("IS_HIDDEN",service.isHidden());
		
		// IS_DATASOURCE is true exactly when the execution mode is APPSERVICE, and is left as
		// stored when the mode is null.
		if(service.getExecutionMode() != null) {
			versionRow.set("IS_DATASOURCE", ZCIntegServiceVersion.ExecutionMode.APPSERVICE == service.getExecutionMode() ? true : false);
		}
		versionRow.set("IS_PROXIED",service.isProxied());
		
		if(isServiceVersionUpdate) {
			serviceVersionDObj.updateRow(versionRow);
		}else {
			serviceVersionDObj.addRow(versionRow);
		}
		service.setVersionAvailable(isServiceVersionUpdate);
		
		publicPersistence.update(serviceVersionDObj);
		// Read after the update, so a newly inserted row yields its VERSION_ID. Later steps, such
		// as upsertModuleMapping, read it back from the input object.
		service.setVersionId((Long)versionRow.get("VERSION_ID"));
		
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		return versionRow;
	}

	/**
	 * Merges authentication meta, access meta and request params into the version's
	 * Service_Meta_Details row. Stored JSON is loaded first, and each part is replaced wholesale
	 * by a non-empty input value. When no input auth meta is given, OAuth defaults or a server
	 * property fill in authentication and access meta. serviceName is the version's VERSION_NAME,
	 * which selects both the OAuth details and the server property key.
	 */
	public void upsertServiceMeta(Row versionRow, ServiceVersionInfo service) throws Exception {
		String serviceName = (String) versionRow.get("VERSION_NAME");
		AuthType.AuthTypeVariant authType = service.getAuthentication();
		AuthFactory.AuthParamType paramType = service.getParamType();
		
		SelectQuery serviceMetaDetailsQry=new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details","VERSION_ID"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details","AUTHENTICATION_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details","ACCESS_META"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details","REQUEST_PARAMS"));
		
		Criteria serviceMetaDetailsCri=CDACriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), versionRow.get("VERSION_ID"), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		
		DataObject serviceMetaDetailsDObj=publicPersistence.get(serviceMetaDetailsQry);
		Row serviceMetaDetailsRow=serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		boolean isServiceMetaUpdate=true;
		JSONObject authMeta = new JSONObject(), accessMeta = new JSONObject(), reqParams = new JSONObject();
		// Stored values are parsed only when non-blank, so an empty column starts as an empty JSON
		// object.
		if(serviceMetaDetailsRow!=null) {
			String authMetaStr = (String)serviceMetaDetailsRow.get("AUTHENTICATION_META"), accessMetaStr = (String)serviceMetaDetailsRow.get("ACCESS_META"),
					reqParamStr = (String)serviceMetaDetailsRow.get("REQUEST_PARAMS");
			
			if(StringUtils.isNotBlank(authMetaStr)) authMeta = new JSONObject(authMetaStr);
			if(StringUtils.isNotBlank(accessMetaStr)) accessMeta = new JSONObject(accessMetaStr);
			if (StringUtils.isNotBlank(reqParamStr)) reqParams = new JSONObject(reqParamStr);
		}
		else {
			isServiceMetaUpdate=false;
			serviceMetaDetailsRow=new Row("Service_Meta_Details");
		}
		serviceMetaDetailsRow.set("VERSION_ID", versionRow.get("VERSION_ID"));
		if(authType != null)
			serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", authType.getValue());
		if(paramType != null)
			serviceMetaDetailsRow.set("PARAMS_TYPE", paramType.getValue());
		
		AbstractOAuthDetails oauth = AbstractOAuthDetails.getOAuthObject(serviceName);
		
		// A non-empty input replaces the stored request params outright rather than merging keys
		// into them.
		if(service.getRequestParams() != null && service.getRequestParams().length() > 0) reqParams = service.getRequestParams();
		
		// For the version name checked here, a "state" entry equal to
		// DataModelConstants.PRODUCT_NAME is put into the request params, whether they came from
		// the input, from storage or from neither.
		if("QuickBooks".equals(serviceName)) {
			reqParams.put("state", DataModelConstants.PRODUCT_NAME);
		}
		if(service.getAccessMeta() != null && service.getAccessMeta().length() > 0) accessMeta = service.getAccessMeta();
		
		// Input auth meta replaces the stored one, and its clientId and clientSecret, when
		// present, are encrypted with the SERVERPROPERTY key before storing. Stored auth meta is
		// not passed through encrypt again, because encryption happens only on freshly supplied or
		// freshly sourced values.
		if(service.getAuthMeta() != null && service.getAuthMeta().length() > 0) {
			authMeta = service.getAuthMeta();
			
			if(authMeta.has("clientId")) {
				authMeta.put("clientId", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,authMeta.getString("clientId"), 1));
			}
			
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,authMeta.getString("clientSecret"), 1));
			}
		}
		else if(oauth != null) {
			if(accessMeta.length() == 0) {
				accessMeta.put("accessTokenUrl", oauth.getAccessTokenUrl());
				accessMeta.put("requestTokenUrl", oauth.getRequestTokenUrl());
				accessMeta.put("refreshTokenUrl", oauth.getRefreshTokenUrl());
				accessMeta.put("revokeTokenUrl", oauth.getRevokeTokenUrl());
				accessMeta.put("authorizeUrl", oauth.getAuthorizeUrl());
				accessMeta.put("expiryTime", oauth.getExpiryTime());	
			}
			if(authMeta.length() == 0) {
				authMeta.put( "clientId", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauth.getConsumerKey(),1));
				authMeta.put( "clientSecret", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauth.getConsumerSecret(),1));
			}
		}
		else {
			String clientId = IEClientFactory.getInstance().getClientProperties().getIntegrationServerProperty(serviceName,serviceName+"ClientId");
			if(StringUtils.isNotBlank(clientId)) {
				authMeta.put("clientId", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,clientId,1));
			}
		}
		
		// Empty auth meta leaves the stored column untouched, and auth meta containing
		// "gatewayname" is stored as the empty object "{}" instead of its content.
		if(authMeta.length()>0) {
			
			if(authMeta.has("gatewayname")) {
				authMeta = new JSONObject();
			}
			
			serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta.toString());
		}
		if(accessMeta.length()>0) {
			serviceMetaDetailsRow.set("ACCESS_META", accessMeta.toString());
		}
		// Request params whose "requestparams" entry is an empty object are stored as "{}", while
		// empty params leave the column as it was.
		if(reqParams.length()>0) {
			if(reqParams.has("requestparams")) {
				if(reqParams.optJSONObject("requestparams").length()==0) {
					reqParams = new JSONObject();
				}
			}
			serviceMetaDetailsRow.set("REQUEST_PARAMS", reqParams.toString());
		}
		
		
		// A row fetched for this version is updated; otherwise the new row built above is added,
		// then persisted in one call.
		if(isServiceMetaUpdate)
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		else
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		
		publicPersistence.update(serviceMetaDetailsDObj);
	}

	/**
	 * Upserts each of the input's auth params under versionId, matched by LINK_NAME; params stored
	 * for the version but absent from the list are left in place. CONFIG is written as
	 * {"helpText": ...} only when help text is present, so a missing help text keeps any stored
	 * CONFIG. A null list writes nothing but still invalidates the meta segment.
	 */
	public void upsertServiceAuthParams(Long versionId, ServiceVersionInfo service) throws Exception {
		List<ServiceAuthParam> authParams=service.getAuthParams();
		if(authParams!=null) {
			for(int i=0;i<authParams.size();i++) {
				ServiceAuthParam authParam=authParams.get(i);
				SelectQuery serviceAuthParamQry=new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
				serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params","PARAM_ID"));
				
				Criteria serviceAuthParamCri=CDACriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
				serviceAuthParamCri=serviceAuthParamCri.and(CDACriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getLinkName(), 0));
				serviceAuthParamQry.setCriteria(serviceAuthParamCri);
					
				DataObject serviceAuthParamDObj=publicPersistence.get(serviceAuthParamQry);
				Row paramRow=serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
				
				boolean isServiceAuthParamUpdate=true;
				if(paramRow==null) {
					paramRow=new Row("Integration_Service_Auth_Params");
					isServiceAuthParamUpdate=false;
				}
				paramRow.set("VERSION_ID", versionId);
				paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
				paramRow.set("LINK_NAME", authParam.getLinkName());
				paramRow.set("VALUE", authParam.getValue());
				paramRow.set("PARAM_TYPE", authParam.getParamType());
				// The boolean is stored as 1 or 0.
				paramRow.set("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
				if(authParam.getDataType() != null) {
					paramRow.set("DATATYPE", authParam.getDataType().getValue());
				}
				
				if(authParam.getHelpText() != null) {
					JSONObject config = new JSONObject();
					config.put("helpText", authParam.getHelpText());
					paramRow.set("CONFIG", config.toString());
				}
				
				if(isServiceAuthParamUpdate && !serviceAuthParamDObj.isEmpty()) {
					serviceAuthParamDObj.updateRow(paramRow);
				}else {
					serviceAuthParamDObj.addRow(paramRow);
				}
				
				publicPersistence.update(serviceAuthParamDObj);
				
				// Picklist options are written only after the param row has been persisted,
				// because they take their PARAM_ID from paramRow.
				if(ServiceAuthParam.ParamDataType.LIST == authParam.getDataType()) {
					upsertServiceParamOptions(paramRow,authParam.getPicklist());
				}
				
			}
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Writes only the first entry of the input's auth params, matched by PARAM_ID within
	 * versionId. An empty list throws IndexOutOfBoundsException from get(0), and a null versionId
	 * or list writes nothing. When no row has that PARAM_ID a new param row is inserted, and the
	 * given paramId is not copied onto it.
	 */
	public void upsertServiceAuthParamsById(Long versionId,ServiceVersionInfo service, Long paramId) throws Exception {
		List<ServiceAuthParam> authParams=service.getAuthParams();
		if(versionId!=null && authParams!=null) {
			ServiceAuthParam authParam=authParams.get(0);
			SelectQuery serviceAuthParamQry=new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params","PARAM_ID"));
			
			Criteria serviceAuthParamCri=CDACriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
			serviceAuthParamCri=serviceAuthParamCri.and(CDACriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0));
			serviceAuthParamQry.setCriteria(serviceAuthParamCri);
				
			DataObject serviceAuthParamDObj=publicPersistence.get(serviceAuthParamQry);
			Row paramRow=serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
			
			boolean isServiceAuthParamUpdate=true;
			if(paramRow==null) {
				paramRow=new Row("Integration_Service_Auth_Params");
				isServiceAuthParamUpdate=false;
			}
			paramRow.set("VERSION_ID", versionId);
			paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
			paramRow.set("LINK_NAME", authParam.getLinkName());
			paramRow.set("VALUE", authParam.getValue());
			paramRow.set("PARAM_TYPE", authParam.getParamType());
			paramRow.set("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
			if(authParam.getDataType() != null) {
				paramRow.set("DATATYPE", authParam.getDataType().getValue());
			}
			
			if(authParam.getHelpText() != null) {
				JSONObject config = new JSONObject();
				config.put("helpText", authParam.getHelpText());
				paramRow.set("CONFIG", config.toString());
			}
			
			if(isServiceAuthParamUpdate) {
				serviceAuthParamDObj.updateRow(paramRow);
			}else {
				serviceAuthParamDObj.addRow(paramRow);
			}
			
			publicPersistence.update(serviceAuthParamDObj);
			
			if(ServiceAuthParam.ParamDataType.LIST == authParam.getDataType()) {
				upsertServiceParamOptions(paramRow, authParam.getPicklist());
			}
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Each picklist entry is a JSON object whose key is the stored VALUES and whose string value
	 * is the DISPLAY_NAME. For example, {"a":"Alpha"} upserts VALUES "a" with display name "Alpha"
	 * under the param's PARAM_ID. Only one key per entry is read, an entry that is not a
	 * JSONObject fails the cast, and stored options missing from the picklist are kept.
	 */
	public void upsertServiceParamOptions(Row paramRow, JSONArray picklist) throws Exception {
		for(int i=0;i<picklist.length();i++) {
			JSONObject optionJson=(JSONObject)picklist.get(i);
			String value=optionJson.keys().next().toString();
			String displayName=optionJson.optString(value);
			
			SelectQuery paramOptionQry=new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
			paramOptionQry.addSelectColumn(new Column("Integration_Service_Param_Options","OPTION_ID"));
			
			Criteria paramOptionCri=CDACriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramRow.get("PARAM_ID"), 0);
			paramOptionCri=paramOptionCri.and(CDACriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), value, 0));
			paramOptionQry.setCriteria(paramOptionCri);
				
			DataObject paramOptionDObj=publicPersistence.get(paramOptionQry);
			Row paramOptionRow=paramOptionDObj.getRow("Integration_Service_Param_Options");
			
			boolean isParamOptionUpdate=true;
			if(paramOptionRow==null) {
				paramOptionRow=new Row("Integration_Service_Param_Options");
				isParamOptionUpdate=false;
			}
			paramOptionRow.set("DISPLAY_NAME", displayName);
			paramOptionRow.set("VALUES", value);
			paramOptionRow.set("PARAM_ID", paramRow.get("PARAM_ID"));
			
			if(isParamOptionUpdate && !paramOptionDObj.isEmpty()) {
				paramOptionDObj.updateRow(paramOptionRow);
			}else {
				paramOptionDObj.addRow(paramOptionRow);
			}
			
			publicPersistence.update(paramOptionDObj);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Synchronizes the version's Integration_Service_Action rows with the input actions, matched
	 * by LINK_NAME. Every listed action is written with status APPROVED and its description cut to
	 * 255 characters, so a 300-character description keeps its first 255. Stored actions not in
	 * the list are flagged IS_DEPRECATED by one bulk update rather than deleted: stored {a,b,c}
	 * with input {b,d} updates b, inserts d, and deprecates a and c.
	 */
	public void upsertServiceAction(Long versionId, ServiceVersionInfo service) throws Exception {
		List<ServiceActionInfo> actionList=service.getActions();
		List<String> existingLinkNames = new ArrayList<String>(); 
		
		SelectQuery serviceAction = new SelectQueryImpl(new Table("Integration_Service_Action"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		serviceAction.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));
		
		Criteria actionCri = CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
		serviceAction.setCriteria(actionCri);
		DataObject existingActionDObj=publicPersistence.get(serviceAction);
		// Stored link names are collected first so that, once each listed action removes its own
		// name, the leftovers are exactly the actions missing from the input.
		Iterator<Row> actionItr = existingActionDObj.getRows("Integration_Service_Action");
		while(actionItr.hasNext()) {
			existingLinkNames.add((String) actionItr.next().get("LINK_NAME"));
		}
		
		if(actionList.size()>0) {
			for(ServiceActionInfo actionInfo : actionList) {
				SelectQuery serviceActionQry=new SelectQueryImpl(new Table("Integration_Service_Action"));
				serviceActionQry.addSelectColumn(new Column("Integration_Service_Action","SERVICE_ACTION_ID"));
				
				Criteria serviceActionCri=CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
				serviceActionCri=serviceActionCri.and(CDACriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionInfo.getLinkName(), 0));
				serviceActionQry.setCriteria(serviceActionCri);
				
				DataObject serviceActionDObj=publicPersistence.get(serviceActionQry);
				Row serviceActionRow=serviceActionDObj.getRow("Integration_Service_Action");
				boolean isServiceActionUpdate=true;
				if(serviceActionRow==null) {
					serviceActionRow=new Row("Integration_Service_Action");
					isServiceActionUpdate=false;
				}
				
				serviceActionRow.set("VERSION_ID", versionId);
				serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
				serviceActionRow.set("LINK_NAME", actionInfo.getLinkName());
				serviceActionRow.set("DESCRIPTION", actionInfo.getDescription().length() > 255 ? actionInfo.getDescription().substring(0, 255) : actionInfo.getDescription());
				serviceActionRow.set("ACTION_STATUS", ZCIntegServiceAction.ActionStatus.APPROVED.getValue());
				serviceActionRow.set("ACTION_TYPE", actionInfo.getActionType());
				serviceActionRow.set("IS_DEPRECATED", actionInfo.isDeprecated() ? 1 : 0);
				
				if(isServiceActionUpdate)
					serviceActionDObj.updateRow(serviceActionRow);
				else
					serviceActionDObj.addRow(serviceActionRow);
				
				publicPersistence.update(serviceActionDObj);
				existingLinkNames.remove(actionInfo.getLinkName());
			}
		}
		// Runs only when at least one stored action was missing from the input, so the link-name
		// array in the update criterion is never empty.
		if(existingLinkNames.size() > 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
			Criteria criteria = CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
			criteria = criteria.and(CDACriteria.get(new Column("Integration_Service_Action","LINK_NAME"),existingLinkNames.toArray(),8));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("IS_DEPRECATED", true);
			publicPersistence.update(updateQuery);
			LOGGER.log(Level.SEVERE, "Deleted scopes marked as deprecated for service version - {0}", versionId);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Writes the scopes only when the version exists; an unknown version is ignored without error.
	 */
	public void addOrUpdateServiceScope(Long versionId,List<ServiceScopeInfo> serviceScope) throws Exception{
		Row versionRow = getVersionRow(versionId);
		if(versionRow != null) {
			upsertServiceScope(versionId, serviceScope);
		}
	}
	/**
	 * Writes the auth param only when the version exists; an unknown version is ignored without
	 * error.
	 */
	public void addOrUpdateAuthParams(Long versionId, ServiceVersionInfo service, Long paramId) throws Exception{
		Row versionRow = getVersionRow(versionId);
		if(versionRow != null)
			upsertServiceAuthParamsById(versionId,service,paramId);
	}
	/**
	 * The version only has to exist. The param itself is found by PARAM_ID alone, and options are
	 * upserted only when that param row is found.
	 */
	public void addOrUpdateAuthParamsOptions(Long versionId, JSONArray pickList, Long paramId) throws Exception{
		Row versionRow = getVersionRow(versionId);
		if(versionRow != null) {
			SelectQuery serviceAuthParamQry=new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
			serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params","PARAM_ID"));
			
			Criteria serviceAuthParamCri=CDACriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
			serviceAuthParamQry.setCriteria(serviceAuthParamCri);
				
			DataObject serviceAuthParamDObj=publicPersistence.get(serviceAuthParamQry);
			Row paramRow=serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
			
			if(paramRow != null)
				upsertServiceParamOptions(paramRow,pickList);
		}
	}

	/**
	 * Removes the auth param row with this id; for an unknown id the DataObject is left unchanged
	 * before the update. The param's option rows are not deleted here.
	 */
	public void deleteServiceAuthParam(Long paramId) throws Exception{
		SelectQuery serviceAuthParamQry=new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		serviceAuthParamQry.addSelectColumn(new Column("Integration_Service_Auth_Params","PARAM_ID"));
		
		Criteria serviceAuthParamCri=CDACriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
		serviceAuthParamQry.setCriteria(serviceAuthParamCri);
			
		DataObject serviceAuthParamDObj=publicPersistence.get(serviceAuthParamQry);
		Row paramRow=serviceAuthParamDObj.getRow("Integration_Service_Auth_Params");
		
		if(paramRow != null)
			serviceAuthParamDObj.deleteRow(paramRow);
		
		publicPersistence.update(serviceAuthParamDObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Removes the option row with this id; an unknown id leaves nothing to delete, though the
	 * update and invalidation still run.
	 */
	public void deleteServiceAuthParamOption(Long optionId) throws Exception{
		SelectQuery paramOptionQry=new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
		paramOptionQry.addSelectColumn(new Column("Integration_Service_Param_Options","OPTION_ID"));
		
		Criteria paramOptionCri=CDACriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionId, 0);
		paramOptionQry.setCriteria(paramOptionCri);
			
		DataObject paramOptionDObj=publicPersistence.get(paramOptionQry);
		Row paramOptionRow=paramOptionDObj.getRow("Integration_Service_Param_Options");
		
		if(paramOptionRow != null)
			paramOptionDObj.deleteRow(paramOptionRow);
		
		publicPersistence.update(paramOptionDObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Deletes each listed scope by SCOPE_ID, restricted to this version so that a scope id
	 * belonging to another version is not removed. An unknown version skips all deletes but still
	 * invalidates the meta segment.
	 */
	public void deleteServiceScope(Long versionID, List<ServiceScopeInfo> scopes) throws Exception{
		Row versionRow = getVersionRow(versionID);
		Row serviceScopeRow=null;
		
		if(versionRow != null) {
			for(ServiceScopeInfo scopeInfo : scopes) {
				SelectQuery serviceScopeQry=new SelectQueryImpl(new Table("Service_Scope"));
				serviceScopeQry.addSelectColumn(new Column("Service_Scope","SCOPE_ID"));
				
				Criteria serviceScopeCri=CDACriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
				serviceScopeCri=serviceScopeCri.and(CDACriteria.get(new Column("Service_Scope", "VERSION_ID"), versionRow.get("VERSION_ID"), 0));
				serviceScopeQry.setCriteria(serviceScopeCri);
				
				DataObject serviceScopeDObj=publicPersistence.get(serviceScopeQry);
				serviceScopeRow=serviceScopeDObj.getRow("Service_Scope");
				
				if(serviceScopeRow != null)
					serviceScopeDObj.deleteRow(serviceScopeRow);
				
				publicPersistence.update(serviceScopeDObj);
			}
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Rewrites the meta details and then the auth params of an existing version; a missing version
	 * makes this a no-op.
	 */
	public void updateServiceMeta(Long versionId,ServiceVersionInfo serviceVersionInfo) throws Exception{
		Row versionRow=getVersionRow(versionId);
		
		if(versionRow != null) {
			upsertServiceMeta(versionRow, serviceVersionInfo);
			upsertServiceAuthParams(versionId, serviceVersionInfo);
		}
		
	}
	
	/**
	 * For each group, finds or creates its Service_Version_Scope_Grouping row, then upserts the
	 * group's scopes by SCOPE_VALUE within versionId. Only scope rows inserted here get a
	 * Service_Version_Grouped_Scopes link to the group, added to the same DataObject and persisted
	 * with the scope in one update. A scope that already existed is updated but not linked, even
	 * if it is listed under a different group.
	 */
	public void upsertGroupScopes(Long versionId, List<GroupScopeInfo> groupScopes) throws Exception {
		if(groupScopes != null) {
			for(GroupScopeInfo groupScope : groupScopes) {
				Long groupScopeId = addServiceVersionGroupScope(versionId, groupScope.getGroupName());
				for(ServiceScopeInfo scopeInfo : groupScope.getScopes()) {
					SelectQuery serviceScopeQry=new SelectQueryImpl(new Table("Service_Scope"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope","SCOPE_ID"));
					serviceScopeQry.addSelectColumn(new Column("Service_Scope","SCOPE_VALUE"));
					
					Criteria serviceScopeCri=CDACriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
					serviceScopeCri=serviceScopeCri.and(CDACriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0));
					serviceScopeQry.setCriteria(serviceScopeCri);
					
					DataObject serviceScopeDObj=publicPersistence.get(serviceScopeQry);
					Row serviceScopeRow=serviceScopeDObj.getRow("Service_Scope");
					
					boolean isServiceScopeUpdate=true;
					if(serviceScopeRow==null) {
						serviceScopeRow=new Row("Service_Scope");
						isServiceScopeUpdate=false;
					}
					
					serviceScopeRow.set("VERSION_ID", versionId);
					serviceScopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
					serviceScopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
					if(isServiceScopeUpdate) {
						serviceScopeDObj.updateRow(serviceScopeRow);
					}else {
						serviceScopeDObj.addRow(serviceScopeRow);
						
						Row serviceVersionGroupedScopeRow = new Row("Service_Version_Grouped_Scopes");
						serviceVersionGroupedScopeRow.set("GROUP_SCOPE_ID", groupScopeId);
						serviceVersionGroupedScopeRow.set("SCOPE_ID", serviceScopeRow.get("SCOPE_ID"));
						serviceScopeDObj.addRow(serviceVersionGroupedScopeRow);
					}
					publicPersistence.update(serviceScopeDObj);
				}
				
			}
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Returns the GROUP_SCOPE_ID for this version and group name, inserting the group row first
	 * when absent, or returns null when versionId is null.
	 */
	public Long addServiceVersionGroupScope(Long versionId, String groupName) throws DataAccessException {
		if(versionId!=null) {
			
			SelectQuery groupScopeQry=new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
			groupScopeQry.addSelectColumn(new Column("Service_Version_Scope_Grouping","GROUP_SCOPE_ID"));
			
			Criteria groupScopeCri=CDACriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionId, 0);
			groupScopeCri=groupScopeCri.and(CDACriteria.get(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_NAME"), groupName, 0));
			groupScopeQry.setCriteria(groupScopeCri);
			
			DataObject groupScpDObj=publicPersistence.get(groupScopeQry);
			Row groupScopeRow=groupScpDObj.getRow("Service_Version_Scope_Grouping");
			
			if(groupScopeRow == null) {
				groupScopeRow = new Row("Service_Version_Scope_Grouping");
				groupScopeRow.set("GROUP_SCOPE_NAME", groupName);
				groupScopeRow.set("SERVICE_VERSION_ID", versionId);
				groupScpDObj.addRow(groupScopeRow);
				publicPersistence.update(groupScpDObj);
			}
			// For a newly inserted group, the id is read only after the update above has persisted
			// the row.
			return (Long)groupScopeRow.get("GROUP_SCOPE_ID");
		}
		return null;
	}
	/**
	 * Upserts each scope of versionId by SCOPE_VALUE, refreshing the display name of existing
	 * ones; stored scopes absent from the list stay. Returns the row of the last scope processed,
	 * or null for an empty list.
	 */
	public Row upsertServiceScope(Long versionId, List<ServiceScopeInfo> scopes) throws Exception {
		Row serviceScopeRow=null;
		for(ServiceScopeInfo scopeInfo : scopes) {
			SelectQuery serviceScopeQry=new SelectQueryImpl(new Table("Service_Scope"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope","SCOPE_ID"));
			serviceScopeQry.addSelectColumn(new Column("Service_Scope","SCOPE_VALUE"));
			
			Criteria serviceScopeCri=CDACriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
			serviceScopeCri=serviceScopeCri.and(CDACriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0));
			serviceScopeQry.setCriteria(serviceScopeCri);
			
			DataObject serviceScopeDObj=publicPersistence.get(serviceScopeQry);
			serviceScopeRow=serviceScopeDObj.getRow("Service_Scope");
			
			boolean isServiceScopeUpdate=true;
			if(serviceScopeRow==null) {
				serviceScopeRow=new Row("Service_Scope");
				isServiceScopeUpdate=false;
			}
			
			serviceScopeRow.set("VERSION_ID", versionId);
			serviceScopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
			serviceScopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
			
			
			if(isServiceScopeUpdate) {
				serviceScopeDObj.updateRow(serviceScopeRow);
			}else {
				serviceScopeDObj.addRow(serviceScopeRow);
			}
			publicPersistence.update(serviceScopeDObj);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		return serviceScopeRow;
	}
	
	/**
	 * Links versionRow, as the proxied version, to the version whose LINK_NAME is
	 * proxyServiceLinkName. Nothing is written when that link name resolves to no version or
	 * versionRow is null. An existing pair is saved again with the same two ids, so repeated calls
	 * do not create duplicate mappings.
	 */
	public void upsertProxyMapping(Row versionRow, String proxyServiceLinkName) throws Exception {
		Long proxyServiceversionId = getVersionId(proxyServiceLinkName);
		if(proxyServiceversionId != null && versionRow != null) {
			Long proxiedServiceVersionId = (Long)versionRow.get("VERSION_ID"); 
			SelectQuery proxyMappingQry=new SelectQueryImpl(new Table("Service_Proxy_Mapping"));
			proxyMappingQry.addSelectColumn(new Column(null,"*"));
			
			Criteria proxyMappingCri=CDACriteria.get(new Column("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyServiceversionId, 0);
			proxyMappingCri=proxyMappingCri.and(CDACriteria.get(new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedServiceVersionId, 0));
			proxyMappingQry.setCriteria(proxyMappingCri);
			
			DataObject proxyMappingDObj=publicPersistence.get(proxyMappingQry);
			Row proxyMappingRow=proxyMappingDObj.getRow("Service_Proxy_Mapping");
			
			boolean isProxyMappingUpdate=true;
			if(proxyMappingRow==null) {
				proxyMappingRow=new Row("Service_Proxy_Mapping");
				isProxyMappingUpdate=false;
			}
			proxyMappingRow.set("PROXY_SERVICE_VERSION_ID", proxyServiceversionId);
			proxyMappingRow.set("PROXIED_SERVICE_VERSION_ID", proxiedServiceVersionId);
			
			if(isProxyMappingUpdate) {
				proxyMappingDObj.updateRow(proxyMappingRow);
			}else {
				proxyMappingDObj.addRow(proxyMappingRow);
			}
			
			publicPersistence.update(proxyMappingDObj);
		}
		
	}
	
	/**
	 * Reconciles the version's Integration_Service_Context rows with contextStr, a comma-separated
	 * list of integer context ids such as "2,4". Current ids come from the PUBLIC
	 * ZCIntegServiceVersion; with current {1,2} and "2,4", context 4 is added and 1 deleted. An
	 * empty string deletes all contexts of the version, and a null versionRow writes nothing.
	 * contextStr must be non-null, and a token Integer.parseInt rejects, such as " 4" after a
	 * space, throws NumberFormatException.
	 */
	public void addOrUpdateContextMapping(Row versionRow, String contextStr) throws Exception{
		if(!contextStr.isEmpty()) {
			String[] contextList = contextStr.split(",");
			if(versionRow != null) {
				// VERSION_ID is parsed from its string form, so any numeric type stored on the row
				// gives the same Long.
				Long versionId = Long.parseLong(versionRow.get("VERSION_ID").toString());
				
				ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				
				List<String> reqContextList = Arrays.asList(contextList);
				
				List<Integer> reqContextIdList = new ArrayList<Integer>();
				for(String id : reqContextList) {
					reqContextIdList.add(Integer.parseInt(id));
				}
				
				List<Integer> serviceContextIdList = new ArrayList<Integer>();
				for(IntegrationContext.ContextVariant serviceContext : serviceVersion.getContexts()) {
					serviceContextIdList.add(serviceContext.getContextId());
				}
				
				List<Integer> addContextIdList = new ArrayList<Integer>();
												
				for(Integer requestContextId : reqContextIdList) {
					if(!serviceContextIdList.contains(requestContextId)) {
						addContextIdList.add(requestContextId);
					}
				}
				
				List<Integer> deleteContextIdList = new ArrayList<Integer>();

				for(Integer serviceContext : serviceContextIdList) {
					if(!reqContextIdList.contains(serviceContext)) {
						deleteContextIdList.add(serviceContext);
					}
				}
				
				// Each context to add is still looked up first, so a row that exists but was not
				// reported for the version is updated rather than duplicated.
				if(addContextIdList.size()>0) {
					for(Integer contextID : addContextIdList) {
						SelectQuery serContxtQry=new SelectQueryImpl(new Table("Integration_Service_Context"));
						serContxtQry.addSelectColumn(new Column(null,"*"));
						Criteria serContxtCri=CDACriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
						serContxtCri=serContxtCri.and(CDACriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextID, 0));
						serContxtQry.setCriteria(serContxtCri);
						
						DataObject serContextDObj=publicPersistence.get(serContxtQry);
						Row serviceContextRow=serContextDObj.getRow("Integration_Service_Context");
						
						boolean isContextUpdate=true;
						if(serviceContextRow==null) {
							serviceContextRow=new Row("Integration_Service_Context");
							isContextUpdate=false;
						}
						serviceContextRow.set("CONTEXT_ID", contextID);
						serviceContextRow.set("VERSION_ID", versionId);
						
						if(isContextUpdate) {
							serContextDObj.updateRow(serviceContextRow);
						}else {
							serContextDObj.addRow(serviceContextRow);
						}
						publicPersistence.update(serContextDObj);
					}
				}
				// deleteRows removes the fetched rows matching both the context-id array and this
				// version, and update persists the removal.
				if(deleteContextIdList.size() > 0) {
					SelectQuery serContextQuery=new SelectQueryImpl(new Table("Integration_Service_Context"));
					serContextQuery.addSelectColumn(new Column("Integration_Service_Context","*"));
					Criteria deleteCategoryCri = CDACriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"),deleteContextIdList.toArray(new Integer[deleteContextIdList.size()]),8);
					deleteCategoryCri = deleteCategoryCri.and(CDACriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0));
					DataObject deleteMappingDObj=publicPersistence.get(serContextQuery);
					deleteMappingDObj.deleteRows("Integration_Service_Context", deleteCategoryCri);
					publicPersistence.update(deleteMappingDObj);
				}
			}
		}else {
			if(versionRow != null) {
				SelectQuery serContextQuery=new SelectQueryImpl(new Table("Integration_Service_Context"));
				serContextQuery.addSelectColumn(new Column("Integration_Service_Context","*"));
				// With an empty string, every context row of the version is deleted through this
				// one criterion.
				Criteria deleteCategoryCri = CDACriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionRow.get("VERSION_ID").toString(), 0);
				serContextQuery.setCriteria(deleteCategoryCri);
				
				DataObject deleteMappingDObj=publicPersistence.get(serContextQuery);
				if(deleteMappingDObj != null) {
					deleteMappingDObj.deleteRows("Integration_Service_Context", deleteCategoryCri);
					publicPersistence.update(deleteMappingDObj);
				}
			}
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		
	}
	
	/**
	 * Returns all Service_Version columns for the version with this id, through the shared
	 * criteria-based fetch below.
	 */
	public DataObject getServiceVersion(Long versionId) throws DataAccessException {
		Criteria versionIdCriteria = CDACriteria.get(new Column("Service_Version","VERSION_ID"), versionId, 0);
		DataObject dObj = getServiceVersionDO(versionIdCriteria);
		return dObj;
	}
	
	/**
	 * A null criteria fetches every Service_Version row.
	 */
	public DataObject getServiceVersionDO(Criteria criteria) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
		selQuery.addSelectColumn(new Column("Service_Version","*"));
		if(criteria != null) selQuery.setCriteria(criteria);
		return publicPersistence.get(selQuery);
	}
	
	/**
	 * Fetches all columns of every entity row registered under the category id.
	 */
	private DataObject getServiceCategoryEntitesDO(Integer categoryIdentifier) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria categoryEntityCri = CDACriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), categoryIdentifier, 0);
		query.setCriteria(categoryEntityCri);
		return publicPersistence.get(query);		
	}
	
	private DataObject getServiceScopesDO() throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version"));
		query.addSelectColumn(new Column(null,"*"));
		query.addJoin(new Join("Service_Version","Service_Scope",new String[]{"VERSION_ID"},new String[]{"VERSION_ID"},2));
		return publicPersistence.get(query);		
	}
	
	/**
	 * Builds a JSON object keyed by CATEGORY_ENTITY_ID, each value holding entityName, entityType
	 * (the IS_DYNAMIC value) and entityLinkName, for example
	 * {"17":{"entityName":"Leads","entityType":false,"entityLinkName":"leads"}}. An id that
	 * ZCIntegService.ServiceCategory does not know yields an empty object without querying.
	 * updateEntities accepts this same shape back.
	 */
	public JSONObject getCategoryEntity(Integer categoryId) throws Exception {
		ZCIntegService.ServiceCategory category = ZCIntegService.ServiceCategory.fromId(categoryId);
		JSONObject entities = new JSONObject();
		if(category != null) {
			DataObject dObj = getServiceCategoryEntitesDO(categoryId);
			Iterator<Row> rowIter = dObj.getRows("Integration_Service_Category_Entity");
			while(rowIter.hasNext()) {
				Row row = rowIter.next();
				JSONObject entity = new JSONObject();
				entity.put("entityName",row.get("DISPLAY_NAME").toString());
				entity.put("entityType",row.get("IS_DYNAMIC"));
				entity.put("entityLinkName",row.get("LINK_NAME").toString());
				entities.put(row.get("CATEGORY_ENTITY_ID").toString(), entity);
			}
		}
		
		return entities;
	}
	
	/**
	 * Maps a category link name to its id through the ServiceCategory enum, with null for an
	 * unknown name; no database access happens here.
	 */
	private Integer getCategoryId(String categoryLinkName) throws DataAccessException {
		ZCIntegService.ServiceCategory category = ZCIntegService.ServiceCategory.fromLinkName(categoryLinkName);
		if(category != null) {
			return category.getCategoryId();
		}
		return null;
	}
	
	/**
	 * An unknown link name yields an empty JSON object rather than null.
	 */
	public JSONObject getCategoryEntity(String categoryLinkName) throws Exception {
		Integer categoryId = getCategoryId(categoryLinkName);
		if(categoryId != null) {
			return getCategoryEntity(categoryId);
		}
		return new JSONObject();
	}
	
	/**
	 * Returns "" for an unknown category id.
	 */
	public String getCategoryLinkName(Integer categoryId) throws Exception {
		ZCIntegService.ServiceCategory category = ZCIntegService.ServiceCategory.fromId(categoryId);
		if(category != null) {
			return category.getLinkName();
		}
		return "";
	}
		
	/**
	 * Each module is a JSON object with displayName, linkName, an optional isDynamic (false when
	 * absent) and an actions array of objects carrying linkName. The module becomes a category
	 * entity under the input's first category, so categoryList must be non-empty, and its actions
	 * are then linked to that entity. It relies on upsertServiceVersion having set the input's
	 * versionId and on upsertServiceAction having written the actions, since action ids are
	 * resolved by link name.
	 */
	public void upsertModuleMapping(ServiceVersionInfo serviceVersionInfo) throws Exception {
		JSONArray modules = serviceVersionInfo.getModules();
		for(int index=0;index<modules.length();index++) {
			JSONObject module = modules.getJSONObject(index);
			Long entityId = upsertServiceCategoryEntity(serviceVersionInfo.getCategoryList().get(0), module.getString("displayName"), module.getString("linkName"),module.optBoolean("isDynamic"));
			JSONArray actions = module.getJSONArray("actions");
			String[] actionLinkNames = new String[actions.length()];
			
			for(int itr = 0;itr<actions.length();itr++) {
				JSONObject action = actions.getJSONObject(itr);
				actionLinkNames[itr] = action.getString("linkName");
			}
			
			populateEntityActionMapping(serviceVersionInfo.getVersionId(), entityId, actionLinkNames);
		}
	}
	
	/**
	 * Returns the id of the entity with this link name in the category, adding the entity when
	 * absent; an existing entity keeps its stored display name and IS_DYNAMIC. Returns null for a
	 * null category.
	 */
	public Long upsertServiceCategoryEntity(ZCIntegService.ServiceCategory category, String entityName, String linkName, boolean isDynamic) throws DataAccessException {
		if(category != null) {
			SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
			query.addSelectColumn(new Column(null,"*"));
			Criteria categoryEntityCri = CDACriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), category.getCategoryId(), 0);
			query.setCriteria(categoryEntityCri.and(CDACriteria.get(new Column("Integration_Service_Category_Entity", "LINK_NAME"), linkName, 0)));
			DataObject dObj = publicPersistence.get(query);
			if(dObj.containsTable("Integration_Service_Category_Entity")) {
				return (Long)dObj.getFirstRow("Integration_Service_Category_Entity").get("CATEGORY_ENTITY_ID");
			}else {
				return addServiceCategoryEntity(category, entityName, linkName, isDynamic);
			}
					
		}
		
		return null;
	}
	
	/**
	 * Inserts the entity through a freshly constructed DataObject and returns CATEGORY_ENTITY_ID,
	 * read from the row after the update.
	 */
	public Long addServiceCategoryEntity(ZCIntegService.ServiceCategory category, String entityName, String linkName, boolean isDynamic) throws DataAccessException {
		if(category != null) {
			DataObject dObj = publicPersistence.constructDataObject();
			Row row = new Row("Integration_Service_Category_Entity");
			row.set("CATEGORY_ID", category.getCategoryId());
			row.set("DISPLAY_NAME", entityName);
			row.set("LINK_NAME", linkName);
			row.set("IS_DYNAMIC",isDynamic);
			dObj.addRow(row);
			publicPersistence.update(dObj);
			return (Long)row.get("CATEGORY_ENTITY_ID");
		}
		return null;
	}
	
	/**
	 * Updates the action found by its id, including status and IS_DYNAMIC from the input, then
	 * reconciles its entity mappings with entitiesList before persisting the action row. An
	 * unknown action id writes nothing, entity mappings included, but still invalidates the meta
	 * segment.
	 */
	public void updateServiceAction(ServiceActionInfo actionInfo, List<String> entitiesList) throws Exception {
		SelectQuery actionQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		actionQuery.addSelectColumn(new Column(null, "*"));
		Criteria serviceActionCri=CDACriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionInfo.getActionId(), 0);
		actionQuery.setCriteria(serviceActionCri);
		DataObject serviceActionDObj=publicPersistence.get(actionQuery);
		Row serviceActionRow=serviceActionDObj.getRow("Integration_Service_Action");
		if(serviceActionRow!=null) {
			serviceActionRow.set("DISPLAY_NAME", actionInfo.getDisplayName());
			serviceActionRow.set("DESCRIPTION", actionInfo.getDescription());
			serviceActionRow.set("ACTION_STATUS", actionInfo.getActionStatus().getValue());
			serviceActionRow.set("ACTION_TYPE", actionInfo.getActionType());
			serviceActionRow.set("IS_DEPRECATED", actionInfo.isDeprecated() ? 1 : 0);
			serviceActionRow.set("IS_DYNAMIC", actionInfo.isDynamic());
			serviceActionDObj.updateRow(serviceActionRow);
			updateEntityActionMapping(actionInfo.getActionId(), entitiesList);
			publicPersistence.update(serviceActionDObj);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Updates display name and IS_DYNAMIC of the category's entities from the shape
	 * getCategoryEntity produces. Rows are narrowed to this category first, so keys naming
	 * entities outside it are ignored. Each key must parse as a Long CATEGORY_ENTITY_ID.
	 * entityType is read with optBoolean, so a missing value stores false. LINK_NAME is never
	 * changed here.
	 */
	public void updateEntities(Integer categoryIdentifier, JSONObject entities) throws Exception {
		DataObject entitiesDO = getServiceCategoryEntitesDO(categoryIdentifier).getDataObject("Integration_Service_Category_Entity",CDACriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ID"), categoryIdentifier, 0));
		Iterator<String> keysIter = entities.keys();
		while(keysIter.hasNext()) {
			String key = keysIter.next();
			JSONObject entity = entities.getJSONObject(key);
			
			// The row is picked from the already-fetched DataObject, so no extra query runs per
			// key.
			Row row = entitiesDO.getRow("Integration_Service_Category_Entity",CDACriteria.get(new Column("Integration_Service_Category_Entity", "CATEGORY_ENTITY_ID"), Long.parseLong(key), 0));
			if(row!=null) {
				row.set("DISPLAY_NAME", entity.get("entityName").toString());
				row.set("IS_DYNAMIC", entity.optBoolean("entityType"));
				entitiesDO.updateRow(row);
			}
		}
		publicPersistence.update(entitiesDO);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Removes the action's entity mappings whose ENTITY_ID, as a string, is absent from
	 * entityList; for example, mapped entities 5, 6 and 7 with list ["6"] lose 5 and 7. A null or
	 * empty list removes every mapping of the action. Listed entities that are not yet mapped are
	 * not added.
	 */
	public void updateEntityActionMapping(Long actionId, List<String> entityList) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria criteria = CDACriteria.get(new Column("Integration_Service_Entity_Actions", "ACTION_ID"),actionId,0);
		query.setCriteria(criteria);
		List<String> deleteEntites = new ArrayList<String>();
		DataObject dObj = publicPersistence.get(query);
		if(dObj!=null) {
			if(entityList != null && !entityList.isEmpty()) {
				Iterator<Row> entityIterator = dObj.getRows("Integration_Service_Entity_Actions");
				while(entityIterator.hasNext()) {
					Row entityRow = entityIterator.next();
					// ENTITY_ID is compared by its string form because entityList holds strings.
					if(!entityList.contains(entityRow.get("ENTITY_ID").toString())) {
						deleteEntites.add(entityRow.get("ENTITY_ID").toString());
					}
				}
				if(!deleteEntites.isEmpty()) {
					Criteria deleteCriteria = CDACriteria.get(new Column("Integration_Service_Entity_Actions", "ENTITY_ID"),deleteEntites.toArray(new String[deleteEntites.size()]),8);
					dObj.deleteRows("Integration_Service_Entity_Actions", deleteCriteria);
					publicPersistence.update(dObj);
				}
			}
			else {
				dObj.deleteRows("Integration_Service_Entity_Actions", criteria);
				publicPersistence.update(dObj);
			}	
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Resolves action link names to SERVICE_ACTION_ID within the version and links the resulting
	 * ids to the entity. Link names without a stored action are dropped: three names of which two
	 * exist yield a two-element array once Arrays.copyOf trims the unused slots.
	 */
	public void populateEntityActionMapping(Long serviceVersionId, Long entityId, String[] actionLinkNames) throws Exception {
		SelectQuery serviceActionQry=new SelectQueryImpl(new Table("Integration_Service_Action"));
		serviceActionQry.addSelectColumn(new Column("Integration_Service_Action","SERVICE_ACTION_ID"));
		
		Criteria serviceActionCri=CDACriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), serviceVersionId, 0);
		serviceActionCri=serviceActionCri.and(CDACriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkNames, 8));
		serviceActionQry.setCriteria(serviceActionCri);
		
		DataObject serviceActionDObj=publicPersistence.get(serviceActionQry);
		Iterator<Row> actionsItr = serviceActionDObj.getRows("Integration_Service_Action");
		Long[] actionIds = new Long[actionLinkNames.length];
		int index = 0;
		while(actionsItr.hasNext()) {
			actionIds[index++] =(Long)actionsItr.next().get("SERVICE_ACTION_ID");
		}
		
		addEntityActionMapping(serviceVersionId, entityId, Arrays.copyOf(actionIds, index));
	}
	
	/**
	 * Adds a mapping for each action id not yet linked to this entity and version. Existing links
	 * are left as they are and none are removed, and all new rows are persisted in one update
	 * call.
	 */
	public void addEntityActionMapping(Long serviceVersionId,Long entityId, Long[] actionIdList) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Entity_Actions"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria criteria = CDACriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"),serviceVersionId,0);
		criteria = criteria.and(CDACriteria.get(new Column("Integration_Service_Entity_Actions", "ENTITY_ID"),entityId,0));
		query.setCriteria(criteria);
		DataObject dObj = publicPersistence.get(query);
		for(Long actionId : actionIdList) {
			// Existing links are checked against the rows already fetched, so no query runs per
			// action id.
			Row row = dObj.getRow("Integration_Service_Entity_Actions",CDACriteria.get(new Column("Integration_Service_Entity_Actions", "ACTION_ID"),actionId,0));
			if(row == null) {
				row = new Row("Integration_Service_Entity_Actions");
				row.set("VERSION_ID",serviceVersionId);
				row.set("ENTITY_ID", entityId);
				row.set("ACTION_ID", actionId);
				dObj.addRow(row);
			}
		}
		dObj = publicPersistence.update(dObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	public List<ServiceActionField> fetchActionFields(String serviceName, String actionName){
		return null;
	}
	
	/**
	 * Joins the context ids with commas, so ids 1 and 4 give "1,4", and hands the string to
	 * addOrUpdateContextMapping. An empty context list does nothing, unlike passing an empty
	 * string there, which deletes all contexts of the version.
	 */
	public void upsertServiceContextMapping(Row versionRow,ServiceVersionInfo serviceVersionInfo) throws Exception{
		if(serviceVersionInfo.getContexts().size()>0) {
			String contextStr = "";
			for(IntegrationContext.ContextVariant context : serviceVersionInfo.getContexts()) {
				if("".equals(contextStr))
					contextStr += context.getContextId();
				else
					contextStr += "," + context.getContextId();
			}
			addOrUpdateContextMapping(versionRow,contextStr);
		}
	}
}
