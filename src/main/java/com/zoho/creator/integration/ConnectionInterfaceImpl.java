/*
 * Implements the connection services interface used by the deluge layer as a single instance built
 * when the class loads. SMS credentials are read from server properties once and returned as JSON.
 * Integration services are kept in the Integration_Service and Service_Version tables, where
 * adding a service creates the service row on first use and a version row every time. Service URLs
 * resolve in order: a development callback header, the CRM integration URL, then the rebrand value
 * for the key. Other methods delegate to AppScriptUtil, DelugeUtil, the user meta bean or
 * CreatorEncryptAgent.
 */
package com.zoho.creator.integration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.connection.ConnectionInterface;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionInterfaceImpl implements ConnectionInterface {

	private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	/**
	 * These three settings are read once, at class load, and are returned by
	 * getDefaultSMSCredintials.
	 */
	public static final String USER = ServerSettings.getCreatorProperty("user");
	public static final String PASSWORD =ServerSettings.getCreatorProperty("password");
	public static final String API_ID = ServerSettings.getCreatorProperty("api_id");

	/**
	 * Set only by the static block; it stays null if construction throws, and getInstance then
	 * returns null.
	 */
	private static ConnectionInterface connection;
	private Map<String, List<Map<String, String>>> categoryDetailsMap;

	static{
		try{
			connection = new ConnectionInterfaceImpl();	
		}catch(Exception ex){
			String message = "Error while initializing ConnectionInterfaceImpl :: "+ex.getMessage();
			LOGGER.log(Level.SEVERE, message, ex);
		}
	}

	public static ConnectionInterface getInstance(){
		// A null here is only logged; callers receive null and must check for it.
		if(connection == null){
			LOGGER.log(Level.INFO," Push Notification Deubgging Connection is Null ");
		}
		return connection;			
	}

	private ConnectionInterfaceImpl() throws DataAccessException, JSONException {

	}

	/**
	 * Reads every service joined to its versions on SERVICE_ID, ordered by VERSION_ID, from the
	 * Public persistence.
	 */
	private DataObject getServiceDetailObject() throws DataAccessException {
		SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
		services.addSelectColumn(new Column(null, "*"));
		Join serviceVersionJoin =new Join("Integration_Service", "Service_Version", new String[]{"SERVICE_ID"}, new String[]{"SERVICE_ID"}, 1);
		services.addJoin(serviceVersionJoin);
		services.addSortColumn(new SortColumn("Service_Version", "VERSION_ID", false));
		DataObject serviceDobj = AppCreatorUtil.getPersistence("Public").get(services);
		return serviceDobj;
	}

	@Override
	public Map<String, List<Map<String, String>>> getAllServiceDetails() {
		return categoryDetailsMap;
	}

	/**
	 * A service is identified by name and category together; nothing checks for an existing
	 * version with the same name, so each call adds one new Service_Version row.
	 */
	public void addNewService(String serviceName,String versionName,String uploadedFileName,String description,String versionDescription,String category)throws DataAccessException{
		Criteria serviceCri = new Criteria(new Column("Integration_Service","SERVICE_NAME"), serviceName, 0);
		serviceCri = serviceCri.and(new Criteria(new Column("Integration_Service","CATEGORY"), category, 0));
		DataObject serviceDobj = getServiceDetailObject();
		// The lookup is done in memory on the DataObject fetched above, not by a new query.
		Row serviceRow = serviceDobj.getRow("Integration_Service", serviceCri);
		if(serviceRow==null){
			DataObject serviceDobjNew = AppCreatorUtil.getPersistence().constructDataObject();
			serviceRow = new Row("Integration_Service");
			serviceRow.set("SERVICE_NAME", serviceName);
			serviceRow.set("DESCRIPTION", description);
			serviceRow.set("CATEGORY",category);
			serviceRow.set("LOGO",uploadedFileName);
			serviceRow.set("LINK_NAME", "");
			serviceDobjNew.addRow(serviceRow);
			// The row is taken from the object that add returns, so the version row below reads
			// the SERVICE_ID of the stored row.
			serviceRow=AppCreatorUtil.getPersistenceLite("Public").add(serviceDobjNew).getRow("Integration_Service");
		}
		DataObject versionDobj = AppCreatorUtil.getPersistence().constructDataObject();
		Row versionRow = new Row("Service_Version");
		versionRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
		versionRow.set("DESCRIPTION", versionDescription);
		versionRow.set("VERSION_NAME", versionName);
		versionDobj.addRow(versionRow);
		AppCreatorUtil.getPersistenceLite("Public").add(versionDobj);
	}

	@Override
	public JSONObject getDefaultSMSCredintials() throws JSONException {
		JSONObject credintialsObj = new JSONObject();
		credintialsObj.put("user", USER);
		credintialsObj.put("password", PASSWORD);
		credintialsObj.put("api_id", API_ID);
		return credintialsObj;
	}

	@Override
	public boolean skipDefaultConnection() {
		return true;
	}

	@Override
	public String getiscTicket(int serviceID) {
		String iscTicket = AppScriptUtil.getISCTicketWithServiceID(serviceID);
		return iscTicket;
	}

	/**
	 * adminZuid is ignored; the result depends only on serviceID.
	 */
	public String getiscTicket(int serviceID,Long adminZuid) {
		return getiscTicket(serviceID);
	}


	@Override
	public String getServiceUrl(String serviceAPIUrl) {
		// keyList holds the keys that may be redirected to a development callback; httpUrl holds
		// the key resolved from the CRM service URL properties.
		List<String> keyList = new ArrayList<>();
		keyList.add("integrationCRMUrl");
		keyList.add("integrationPlatformUrl");
		List<String> httpUrl = new ArrayList<>();
		httpUrl.add("integrationCRMUrl");
		
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		// Only on the local setup, during a live request, for one of the two keyList keys.
		if(request != null && "local".equals(DataModelConstants.ZC_SETUPNAME) && keyList.contains(serviceAPIUrl)) {
			String isDev = request.getHeader("isdevelopmentsetup");
			// Only the exact lowercase "true" counts; the header value zccallbackurl is returned
			// as is, even if absent.
			if(isDev != null && !"".equals(isDev) && isDev.equals("true")) {
				return request.getHeader("zccallbackurl");
			}
		}
		
		if(httpUrl.contains(serviceAPIUrl)) {
			// The local setup uses the HTTPS variant and any other setup the HTTP variant, e.g.
			// integrationCRMUrl on a non-local setup returns
			// getHttpServiceUrl("integrationCRMUrl").
			return "local".equals(DataModelConstants.ZC_SETUPNAME) ? PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCRMUrl") : PropertiesUtil.ZCProperties.getHttpServiceUrl("integrationCRMUrl");
		}
		
		// Every other key, including integrationPlatformUrl when no dev header applies, falls
		// through to the rebrand lookup.
		return BusinessUtil.getRebrandValForKey(serviceAPIUrl);
	}

	@Override
	public Map<String, String> getAuthorizationMap(int scopeid) {
		return DelugeUtil.getAuthorizationMap(scopeid);
	}
	
	@Override
	public boolean isCRMSandbox(String adminScope) {
		// A non-numeric adminScope, a failed lookup or a null user all throw inside this try and
		// give false.
		try {
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(Long.parseLong(adminScope));
			return users.isAccountUsedByCRMSandBox();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in connecting user scope : "+ adminScope, ex);
			return false;
		}
	}
	
	@Override
	public ArrayList<String> getFunctions(Long connectedServiceId, String sharedBy) throws DataAccessException {
		return null;
	}

	@Override
	public String decryptCredentials(String cipherString) throws Exception {
		// Decrypts with the SERVERPROPERTY service key; any failure propagates to the caller.
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,cipherString,1);
	} 

}
