/*
 * Turns the custom connectors stored in the current user's metadata into the integration-service
 * DTOs used for listing services. Both fetchAll() and fetchAllServices() walk the same iterator of
 * UserConnectorMeta and build one entry per connector, in iteration order. Each connector is
 * treated as having exactly one version, whose version id is the connector id itself. Neither
 * method keeps state between calls, because each one reads the user metadata again when it is
 * called.
 */
package com.zoho.creator.ipaas.dao.custom.connector;

import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.dto.service.ServiceVersionInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves user-defined connectors through the ZCIntegServices listing contract, so callers can
 * treat them like other integration services.
 */
public class ZCUserConnectors extends ZCIntegServices {

	@Override
	public List<ServiceVersionInfo> fetchAll() throws Exception {
		List<ServiceVersionInfo> serviceVersionInfoList = new ArrayList<>();
		// The metadata is fetched on every call rather than cached, so each call reflects the
		// connectors present at that moment.
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		Iterator<UserConnectorMeta> userConnectorItr = userMetaInfo.getAllUserConnectors();
		while (userConnectorItr.hasNext()) {
			UserConnectorMeta userConnectorMeta = userConnectorItr.next();
			User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
			ServiceVersionInfo serviceVersionInfo = new ServiceVersionInfo();
			serviceVersionInfo.setServiceId(userConnectorEntity.getConnectorId());
			serviceVersionInfo.setDisplayName(userConnectorEntity.getDisplayName());
			serviceVersionInfo.setServiceLinkName(userConnectorEntity.getLinkName());
			// When a logo entity exists, its file reference is resolved to a Stratus URL; when it
			// does not, the shared default custom-connector logo is used, so the logo URL is never
			// left unset here.
			serviceVersionInfo.setLogoUrl(userConnectorMeta.getLogoEntity() != null ? ConnectorUtil.getStratusLogoUrl(userConnectorMeta.getLogoEntity().getLogoFileReference()) : ConnectorUtil.CUSTOM_CONNECTOR_DEFAULT_LOGO_URL);
			// Because each connector has only one version, the current version id reuses the
			// connector id.
			serviceVersionInfo.setCurrentVersionId(userConnectorEntity.getConnectorId());
			// A connector counts as scoped as soon as it has at least one scope entity; hasNext()
			// only tests for one and does not advance the iterator.
			serviceVersionInfo.setScoped(userConnectorMeta.getScopeEntities().hasNext());
			serviceVersionInfo.setStage(ConnectorStage.fromValue(userConnectorEntity.getStage()));
			serviceVersionInfo.setAuthentication(AuthType.fromValue(userConnectorEntity.getAuthenticationType()));
			// Only a status that maps to ENABLED yields true; every other status value leaves the
			// connector disabled.
			serviceVersionInfo.setEnabled(ZCUserConnector.ConnectorStatus.fromValue(userConnectorEntity.getStatus()) == ZCUserConnector.ConnectorStatus.ENABLED);
			Map<String, String> versionIdMap = new HashMap<>();
			// The single map entry keys the stringified connector id to the display name, so id 42
			// becomes "42" mapped to the connector's display name.
			versionIdMap.put(userConnectorEntity.getConnectorId()+"", userConnectorEntity.getDisplayName());
			serviceVersionInfo.setVersionIdMap(versionIdMap);
			List<ServiceVersionInfo> versionList = new ArrayList<>();
			// The versions list always holds exactly one entry, and that entry is flagged as the
			// default version.
			versionList.add(populateServiceVersionDTO(userConnectorEntity));
			serviceVersionInfo.setVersionsList(versionList);
			serviceVersionInfoList.add(serviceVersionInfo);
			
		}
		return serviceVersionInfoList;
	}
	
	public void populateIntegServicesPerContext() throws Exception {
		
	}
	
	@Override
	public List<ServiceInfo> fetchAllServices() throws Exception {
		List<ServiceInfo> serviceInfoList = new ArrayList<>();
		IEClientUserMetaInfo userMetaInfo = Util.getUserMetaInstance();
		Iterator<UserConnectorMeta> userConnectorItr = userMetaInfo.getAllUserConnectors();
		while (userConnectorItr.hasNext()) {
			UserConnectorMeta userConnectorMeta = userConnectorItr.next();
			User_Connector userConnectorEntity = userConnectorMeta.getUserConnectorEntity();
			ServiceInfo serviceInfo = new ServiceInfo();
			serviceInfo.setServiceId(userConnectorEntity.getConnectorId());
			serviceInfo.setDisplayName(userConnectorEntity.getDisplayName());
			serviceInfo.setServiceLinkName(userConnectorEntity.getLinkName());
			// Unlike fetchAll(), this stores the raw logo file reference rather than a resolved
			// URL, and leaves the value null when there is no logo entity.
			serviceInfo.setLogoUrl(userConnectorMeta.getLogoEntity() != null ? userConnectorMeta.getLogoEntity().getLogoFileReference() : null);
			// This version entry is built inline rather than through populateServiceVersionDTO, so
			// it does not set the default flag.
			ServiceVersionInfo versionInfo = new ServiceVersionInfo();
			versionInfo.setLinkName(userConnectorEntity.getLinkName());
			versionInfo.setVersionId(userConnectorEntity.getConnectorId());
			versionInfo.setVersionName(userConnectorEntity.getDisplayName());
			List<ServiceVersionInfo> versionList = new ArrayList<>();
			versionList.add(versionInfo);
			serviceInfo.setVersionsList(versionList);
			serviceInfoList.add(serviceInfo);

		}
		return serviceInfoList;
	}

	@Override
	public List<ServiceVersionInfo> fetchAll(IntegrationContext.ContextVariant context) throws Exception {
		return null;
	}

	@Override
	public List<ServiceVersionInfo> fetchAllByCategory(IntegrationContext.ContextVariant context, ZCIntegService.ServiceCategory category) throws Exception {
		return null;
	}
	
	/**
	 * Builds the single version entry for a connector from its link name and display name, always
	 * marked default; the connector id is used as the version id.
	 */
	private ServiceVersionInfo populateServiceVersionDTO(User_Connector userConnectorEntity) {
		ServiceVersionInfo versionInfo = new ServiceVersionInfo();
		versionInfo.setLinkName(userConnectorEntity.getLinkName());
		versionInfo.setVersionId(userConnectorEntity.getConnectorId());
		versionInfo.setVersionName(userConnectorEntity.getDisplayName());
		versionInfo.setIsDefault(true);
		return versionInfo;
	}
}
