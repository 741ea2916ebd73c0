/*
 * Abstract lookup of connections for the current user or for one application, with queries by
 * context, service category, service and system service. Both getInstance factories load an
 * implementation class by name through reflection. The no-argument form uses Class.newInstance,
 * and the other uses a constructor taking the application id. ZCConnection calls
 * fetchSystemConnectionByService(String) and treats a null result as no system connection.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnections {

	public static ZCConnections getInstance() throws Exception{
		return (ZCConnections)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnections").newInstance();
	}
	
	public static ZCConnections getInstance(Long applicationId) throws Exception{
		return (ZCConnections) Class.forName("com.zoho.creator.ipaas.dao.connection.ZCAppConnections").getConstructor(Long.class).newInstance(applicationId);
	}
	
	public abstract List<ConnectionBasicInfo> fetchAll()throws Exception;

	public abstract List<ConnectionBasicInfo> fetchByContext(IntegrationContext.ContextVariant context)throws Exception;
	
	public abstract List<ConnectionBasicInfo> fetchByCategoryPerContext(IntegrationContext.ContextVariant context,
			ZCIntegService.ServiceCategory category)throws Exception;
	
	public abstract List<ConnectionBasicInfo> fetchByService(Long serviceId)throws Exception;
	
	public abstract JSONObject fetchByServiceGroupByType(Long serviceId,IntegrationContext.ContextVariant context)throws Exception;
	
	public abstract Long fetchSystemConnectionByService(Long serviceId) throws Exception;
	public abstract Long fetchSystemConnectionByService(String serviceLinkName) throws Exception;
	public abstract JSONArray fetchConnectionNames() throws Exception;
}
