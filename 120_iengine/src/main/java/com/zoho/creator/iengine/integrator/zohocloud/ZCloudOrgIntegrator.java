/*
 * Adds or removes members of a portal through the remote org API and turns the JSON reply into a
 * boolean or an exception. Each method loads request data into inherited integrator state, calls
 * connectAndExecute on an endpoint built from portalName, and reads "code" and "message" from the
 * reply. A finally block throws ResourceException whenever the code is not 200, and that throw
 * replaces any pending false return. So callers get either true or an exception.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.zohocloud.ZCloudOrgAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ZCloudOrgIntegrator extends ZohoCloudIntegrator<ZCloudOrgAPI> implements SystemServiceManager {
	
	private static Logger logger=Logger.getLogger(ZCloudOrgIntegrator.class.getName());
	
	/**
	 * Each getInstance call builds a fresh integrator and runs obtainOrgId first, so any failure
	 * there propagates out of getInstance.
	 */
	private ZCloudOrgIntegrator() throws Exception{
		obtainOrgId();
	}
	
	public static ZCloudOrgIntegrator getInstance() throws Exception{
		return new ZCloudOrgIntegrator();
	}

	@Override
	public boolean addUser(String zuids) throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			
			// A blank portal name or an empty zuids string returns with respCode still -1, so the
			// finally block throws instead of returning false. A null zuids throws here and goes
			// through the catch.
			if(!StringUtils.isNotEmpty(portalName) || zuids.isEmpty()) {
				return false;
			}
			
			Map<String,String> memberDetails = new HashMap<String,String>();
			memberDetails.put("zuid", zuids);
			memberDetails.put("userRole", "0");
			
			setRequestParams(memberDetails); 
			
			logger.log(Level.SEVERE, "ZOHOCLOUD ADD MEMBERS PORTAL_NAME {0, e} :: MEMBER_DETAILS {1, e}",new Object[] {portalName,memberDetails});
			
			responseInfo=connectAndExecute(ZCloudOrgAPI.ADD_MEMBER, ZCloudOrgAPI.ADD_MEMBER.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();
			
			logger.log(Level.SEVERE, "ZOHOCLOUD ADD MEMBERS RESPONSE :: {0, e}",respStr);
			
			JSONObject respObj =new JSONObject(respStr);
			// optInt yields 0 when the reply has no code key, and 0 is treated as a failure like
			// any other non-200 value.
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			if(respCode != 200) {
				return false;
			}
			
			return true;
		}
		catch (Exception ex) {
			// Clearing the message means a local failure, such as an unparsable reply, throws a
			// ResourceException with no error response set.
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud add member :: " , ex);
			return false;
		}
		finally {
			// For example, a reply {"code":400,"message":"x"} leaves respCode at 400, and the
			// thrown exception carries "x" as its error response.
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	@Override
	public boolean removeUser(String zuids) throws ResourceException {
		
		int respCode=-1;
		String respMessage="";
		
		try {
			if(!StringUtils.isNotEmpty(portalName) || zuids.isEmpty()) {
				return false;
			}
			
			// removeUser follows the same flow as addUser, but sends the zuids as a single request
			// parameter rather than a parameter map.
			setRequestParameter("zuid", zuids);
			
			logger.log(Level.SEVERE, "ZOHOCLOUD REMOVE MEMBERS PORTAL_NAME {0, e} :: MEMBER_DETAILS {1, e}",new Object[] {portalName,zuids});
	
			responseInfo=connectAndExecute(ZCloudOrgAPI.REMOVE_MEMBER, ZCloudOrgAPI.REMOVE_MEMBER.get(new String[]{portalName}));
			
			String respStr = responseInfo.getData();
			
			logger.log(Level.SEVERE, "ZOHOCLOUD REMOVE MEMBERS RESPONSE :: {0, e}",respStr);
	
			JSONObject respObj =new JSONObject(respStr);
			respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
			respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
			
			if(respCode != 200) {
				return false;
			}
			
			return true;
		}
		catch (Exception ex) {
			respCode=-1;
			respMessage="";
			logger.log(Level.SEVERE,"Error in ZohoCloud remove member :: " , ex);
			return false;
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

}
