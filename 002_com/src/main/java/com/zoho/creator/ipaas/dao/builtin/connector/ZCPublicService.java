/*
 * Wraps one public integration service's cached metadata and answers service-level queries from
 * it. The service is looked up through the public meta instance by id, by link name, or by deluge
 * name. Each constructor sets the provision type to PUBLIC and stores both the service metadata
 * and its entity row. When the lookup finds nothing, both stay null, and every getter returns null
 * or an empty collection instead of failing. Version queries walk the service's version iterator
 * and read each version's entity, while category queries walk its category mapping entities and
 * map their ids to ServiceCategory values.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Deprecation;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCPublicService extends ZCIntegService {

	private static Logger logger = Logger.getLogger(ZCPublicService.class.getName());

	/**
	 * Cached metadata for the service, including its versions and category mappings; it is null
	 * when the constructor lookup found nothing.
	 */
	private ZCPublicIntegService publicService;
	/**
	 * Entity row of the service, taken from publicService at construction and null exactly when
	 * publicService is null; it is the source for name, link name, logo, description, id and
	 * deluge name.
	 */
	private Integration_Service serviceEntity;

	public ZCPublicService(Long serviceId) throws Exception {
		// Set before the lookup so the instance reports PUBLIC even when no service is found.
		setProvisionType(ProvisionType.PUBLIC);
		logger.log(Level.INFO, "ZCPublicService :: ServiceID :: {0}", serviceId);
		this.publicService = ConnectorUtil.getPublicMetaInstance().getIntegService(serviceId);
		if (publicService != null) {
			this.serviceEntity = publicService.getServiceEntity();
		}
	}

	public ZCPublicService(String serviceLinkName) throws Exception {
		setProvisionType(ProvisionType.PUBLIC);
		logger.log(Level.INFO, "ZCPublicService :: ServiceLinkName :: {0}", serviceLinkName);
		this.publicService = ConnectorUtil.getPublicMetaInstance().getIntegService(serviceLinkName);
		if (publicService != null) {
			this.serviceEntity = publicService.getServiceEntity();
		}
	}

	/**
	 * Resolves the deluge name to a service, then builds the instance from that service's id, so
	 * the service is looked up a second time through the id constructor.
	 */
	public static ZCPublicService getServiceInstanceForDelugeName(String delugeName) throws Exception {
		ZCPublicIntegService publicIntegService = ConnectorUtil.getPublicMetaInstance().getIntegServiceForDelugeName(delugeName);
		ZCPublicService publicService = new ZCPublicService(publicIntegService.getServiceEntity().getServiceId());
		return publicService;
	}

	@Override
	public String getDisplayName() {
		if (serviceEntity != null) {
			return serviceEntity.getServiceName();
		}
		return null;
	}

	@Override
	public String getServiceLinkName() {
		if (serviceEntity != null) {
			return serviceEntity.getLinkName();
		}
		return null;
	}

	public String getLogoValue() {
		if (serviceEntity != null) {
			return serviceEntity.getLogo();
		}
		return null;
	}

	public String getLogoUrl() {
		if (serviceEntity != null) {
			// Hands the stored logo value to the client info, which turns it into a URL;
			// getLogoValue returns the raw stored value instead.
			return IEClientFactory.getInstance().getClientInfo().getLogoUrl(serviceEntity.getLogo());
		}
		return null;
	}

	public String getDescription() {
		if (serviceEntity != null) {
			return serviceEntity.getDescription();
		}
		return null;
	}

	@Override
	public List<Long> getAllVersionIds() throws Exception {
		// Returns an empty list, not null, when no service was found; versions without an entity
		// are skipped, so the list can be shorter than the number of versions.
		List<Long> versionIds = new ArrayList<Long>();
		if (publicService != null) {
			Iterator<ZCPublicIntegServiceVersion> serviceVersionItr = publicService.getAllVersions();
			while (serviceVersionItr.hasNext()) {
				Service_Version serviceVersionEntity = serviceVersionItr.next().getServiceVersionEntity();
				if (serviceVersionEntity != null) {
					versionIds.add(serviceVersionEntity.getVersionId());
				}
			}
		}
		return versionIds;
	}

	/**
	 * Takes only the first category mapping the iterator yields; getCategory relies on this to
	 * pick one category, while getCategories walks them all.
	 */
	private Integration_Service_Category_Mapping getIntegServiceCategoryMappingEntity() {
		if (publicService != null) {
			return publicService.getCategoryEntities().hasNext() ? (Integration_Service_Category_Mapping) publicService.getCategoryEntities().next() : null;
		}
		return null;
	}

	public ServiceCategory getCategory() {
		Integration_Service_Category_Mapping categoryMapping = getIntegServiceCategoryMappingEntity();
		if (categoryMapping != null) {
			// Converts the stored category id into its ServiceCategory value.
			return ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId());
		}
		return null;
	}

	public List<ServiceCategory> getCategories() throws Exception {
		List<ZCIntegService.ServiceCategory> categoryList = new ArrayList<ZCIntegService.ServiceCategory>();
		Iterator<Integration_Service_Category_Mapping> categoryMappingItr = null;
		if (publicService != null) {
			categoryMappingItr = this.publicService.getCategoryEntities();
		}

		// Needed because the iterator stays null when no service was found; the result is then an
		// empty list.
		if (categoryMappingItr != null) {
			while (categoryMappingItr.hasNext()) {
				Integration_Service_Category_Mapping categoryMapping = categoryMappingItr.next();
				categoryList.add(ZCIntegService.ServiceCategory.fromId(categoryMapping.getCategoryId()));
			}
		}
		return categoryList;
	}

	public String getCategoryName() {
		return null;
	}

	/**
	 * Walks every version and returns the id of the first whose deluge name equals the given one;
	 * versions with no deluge name are skipped, and null comes back when none match or no service
	 * was found.
	 */
	public Long getConnectorIdForDelugeName(String delugeName) {

		if (publicService != null) {
			Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = publicService.getAllVersions();
			while (serviceVersionsItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				if (serviceVersionEntity.getDelugeName() != null && delugeName.equals(serviceVersionEntity.getDelugeName())) {
					return serviceVersionEntity.getVersionId();
				}
			}
		}
		return null;
	}

	public Long getServiceId() {
		if (serviceEntity != null) {
			return serviceEntity.getServiceId();
		}
		return null;
	}

	@Override
	public Long getDefaultVersionId() throws Exception {
		if (publicService != null) {
			// Reads the version id from the entity of the service's default version.
			return publicService.getDefaultServiceVersion().getServiceVersionEntity().getVersionId();
		}
		return null;
	}

	public String getServiceDelugeName() {
		if (serviceEntity != null) {
			return serviceEntity.getDelugeName();
		}
		return null;
	}

	@Override
	public JSONObject getAllowedVersionsJson() throws Exception {
		ConnectorUtil.getPublicMetaInstance();
		JSONObject versionJson = new JSONObject();
		if (publicService != null) {
			Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = publicService.getAllVersions();
			while (serviceVersionsItr.hasNext()) {
				ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
				Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
				Service_Version_Deprecation deprecationEntity = serviceVersion.getServiceVersionDeprecationEntity();
				boolean isVersionAllowed = ConnectorUtil.isServiceVersionAllowed(serviceVersion);
				// A version is listed only when ConnectorUtil allows it and it has no deprecation
				// entity; for example, an allowed version that has a deprecation row is left out.
				if (isVersionAllowed && deprecationEntity == null) {
					// Keys the JSON by version link name with the version name as value, so two
					// versions sharing a link name leave only the later one.
					versionJson.put(serviceVersionEntity.getLinkName(), serviceVersionEntity.getVersionName());
				}
			}
		}
		return versionJson;
	}
}
