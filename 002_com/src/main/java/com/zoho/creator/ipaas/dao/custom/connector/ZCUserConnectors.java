/*
 * Lists the current user's private connectors as service descriptors, each carrying exactly one
 * version built from the same connector entity. fetchAll walks the user's connector metadata and
 * fills each ServiceInfo with id, names, logo and a one-entry version map. It hands the version
 * details to populateServiceVersionDTO. Every other lookup variant inherited from ZCIntegServices
 * throws UnsupportedOperationException, so fetchAll is the only supported way to read these
 * connectors.
 */
package com.zoho.creator.ipaas.dao.custom.connector;

import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.ZCIntegServicesCriteria;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZCUserConnectors extends ZCIntegServices {

	public ZCUserConnectors() {
		// Sets the inherited provision type to PRIVATE, matching the PRIVATE tag given to every
		// ServiceInfo and ServiceVersionInfo built below.
		super.provisionType = ZCIntegService.ProvisionType.PRIVATE;
	}

	@Override
	public List<ServiceInfo> fetchAll() throws Exception {
		// Stays empty when the user has no connectors, so callers get an empty list rather than
		// null.
		List<ServiceInfo> serviceInfoList = new ArrayList<>();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		Iterator<UserConnectorMeta> userConnectorItr = userMetaInfo.getAllUserConnectors();
		while (userConnectorItr.hasNext()) {
			UserConnectorMeta userConnectorMeta = userConnectorItr.next();
			User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
			ServiceInfo serviceInfo = new ServiceInfo(ZCIntegService.ProvisionType.PRIVATE);
			serviceInfo.setServiceId(userConnectorEntity.getConnectorId());
			serviceInfo.setDisplayName(userConnectorEntity.getDisplayName());
			serviceInfo.setServiceLinkName(userConnectorEntity.getLinkName());
			// Uses the stored logo file reference turned into a Stratus URL when a logo entity
			// exists, and otherwise the client's default logo.
			serviceInfo
					.setLogoUrl(userConnectorMeta.getLogoEntity() != null
							? ConnectorUtil
							.getStratusLogoUrl(userConnectorMeta.getLogoEntity().getLogoFileReference())
							: IEClientFactory.getInstance().getClientServiceInfo().getDefaultLogo());
			// The connector id doubles as the version id because a user connector has a single
			// version; it must match the key placed in versionIdMap below.
			serviceInfo.setCurrentVersionId(userConnectorEntity.getConnectorId());
			Map<String, String> versionIdMap = new HashMap<>();
			// The key is the connector id as a string, so id 1234 becomes "1234", and the value is
			// the display name.
			versionIdMap.put("" + userConnectorEntity.getConnectorId(), userConnectorEntity.getDisplayName());
			serviceInfo.setVersionIdMap(versionIdMap);

			List<ServiceVersionInfo> versionList = new ArrayList<>();
			// Always a one-element list, mirroring the single entry in versionIdMap.
			versionList.add(populateServiceVersionDTO(userConnectorMeta));
			serviceInfo.setVersionsList(versionList);
			serviceInfoList.add(serviceInfo);
		}
		return serviceInfoList;
	}

	@Override
	public List<ServiceInfo> fetchForCriteria(ZCIntegServicesCriteria criteria) throws Exception {
		// Fails for every input; user connectors can only be read through fetchAll, and each fetch
		// variant below throws in the same way.
		throw new UnsupportedOperationException("Fetch user connectors for a given criteria is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchByContextForComponentListing(IntegrationContext.ContextVariant context) throws Exception {
		throw new UnsupportedOperationException("Fetch user connectors (incl. of deprecated) allowed for a context is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchByCategoryPerContextForComponentListing(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		throw new UnsupportedOperationException("Fetch user connectors (incl. of deprecated) allowed for a context group by category is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchByContext(IntegrationContext.ContextVariant context) throws Exception {
		throw new UnsupportedOperationException("Fetch user connectors allowed for a context is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		throw new UnsupportedOperationException("Fetch user connectors allowed for a context group by category is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchProxiedConnectors() throws Exception {
		throw new UnsupportedOperationException("Fetch Proxy connectors for User Connector Context is not supported.");
	}

	@Override
	public List<ServiceInfo> fetchInternalConnectorsByContext(IntegrationContext.ContextVariant context) throws Exception {
		throw new UnsupportedOperationException("Fetch Internal connectors for User Connector Context is not supported.");
	}

	/**
	 * Builds the only version of a user connector from its entity, so it is always marked default.
	 * Stage and authentication type are mapped from their stored codes through fromValue. enabled
	 * is true only when the stored status maps to ENABLED.
	 */
	private ServiceVersionInfo populateServiceVersionDTO(UserConnectorMeta userConnectorMeta) {

		User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
		ServiceVersionInfo versionInfo = new ServiceVersionInfo(ZCIntegService.ProvisionType.PRIVATE);
		versionInfo.setLinkName(userConnectorEntity.getLinkName());
		versionInfo.setVersionName(userConnectorEntity.getDisplayName());
		versionInfo.setIsDefault(true);
		versionInfo.setStage(ConnectorStage.fromValue(userConnectorEntity.getStage()));
		versionInfo.setAuthentication(AuthType.fromValue(userConnectorEntity.getAuthenticationType()));
		versionInfo.setEnabled(ZCUserConnector.ConnectorStatus.fromValue(userConnectorEntity.getStatus()) == ZCUserConnector.ConnectorStatus.ENABLED);
		// Scoped means at least one scope entity exists; only hasNext is checked and no element is
		// read.
		versionInfo.setScoped(userConnectorMeta.getScopeEntities().hasNext());
		return versionInfo;
	}
}
