/*
 * Adds or removes members of the Zoho Cloud organization tied to the current scope by sending
 * parameters to ZCloudOrgAPI endpoints addressed by portalName. Construction goes through the
 * shared base, which resolves or creates the organization and sets portalName, and both member
 * calls depend on that step having succeeded. Each call stages its parameters, executes, and
 * judges success by the code field of the JSON body. A finally block turns any outcome other than
 * code 200 into a ResourceException.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.resource.zohocloud.ZCloudOrgAPI;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZCloudOrgIntegrator extends ZohoCloudIntegrator<ZCloudOrgAPI> implements SystemServiceManager {
  
    private static Logger logger = Logger.getLogger(ZCloudOrgIntegrator.class.getName());
  
    /**
     * Resolves the organization id during construction, so creating an instance can create an
     * organization or throw whatever obtainOrgId raises.
     */
    private ZCloudOrgIntegrator() throws Exception {
      obtainOrgId();
	}
	
	/**
	 * Returns a fresh instance on each call, repeating the organization lookup every time.
	 */
	public static ZCloudOrgIntegrator getInstance() throws Exception {
        return new ZCloudOrgIntegrator();
    }
	
	public boolean addUser(String zuids) throws ResourceException {
	    int respCode = -1;
        String respMessage = "";
        try {
            // portalName is only set once an organization id was found, and a null zuids throws
            // here and lands in the catch block. Since respCode is still -1 on this path, the
            // finally block throws instead of letting false reach the caller.
            if (!StringUtils.isNotEmpty(portalName) || zuids.isEmpty()) {
                return false;
            }
            Map<String, String> memberDetails = new HashMap<>();
            memberDetails.put("zuid", zuids);
            memberDetails.put("userRole", "0");
            // The parameter map is staged on the integrator before connectAndExecute runs.
            setRequestParams(memberDetails);
            logger.log(Level.SEVERE, "ZOHOCLOUD ADD MEMBERS PORTAL_NAME {0, e} :: MEMBER_DETAILS {1, e}", new Object[] { portalName, memberDetails });
            responseInfo = connectAndExecute(ZCloudOrgAPI.ADD_MEMBER, ZCloudOrgAPI.ADD_MEMBER.get(portalName));
            String respStr = responseInfo.getData();
            logger.log(Level.SEVERE, "ZOHOCLOUD ADD MEMBERS RESPONSE :: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            // Success comes from the code field inside the JSON body, not the HTTP status; optInt
            // gives 0 when the field is absent, which also counts as failure.
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            if (respCode != 200) {
                return false;
            }
        } catch (Exception ex) {
        	respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud add member :: ", ex);
            return false;
        } finally {
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
	    
	    return true;
	}
	
	public boolean removeUser(String zuids) throws ResourceException {
	    int respCode = -1;
        String respMessage = "";
        try {
            if (!StringUtils.isNotEmpty(portalName) || zuids.isEmpty()) {
                return false;
            }
            // Removal stages the zuid value as a single parameter rather than as a map.
            setRequestParameter("zuid", zuids);
            logger.log(Level.SEVERE, "ZOHOCLOUD REMOVE MEMBERS PORTAL_NAME {0, e} :: MEMBER_DETAILS {1, e}", new Object[] { portalName, zuids });
            responseInfo = connectAndExecute(ZCloudOrgAPI.REMOVE_MEMBER, ZCloudOrgAPI.REMOVE_MEMBER.get(portalName));
            String respStr = responseInfo.getData();
            logger.log(Level.SEVERE, "ZOHOCLOUD REMOVE MEMBERS RESPONSE :: {0, e}", new Object[]{respStr});
            JSONObject respObj = new JSONObject(respStr);
            respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
            respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
            if (respCode != 200) {
                return false;
            }
        } catch (Exception ex) {
        	respCode = -1;
            respMessage = "";
            logger.log(Level.SEVERE, "Error in ZohoCloud remove member :: ", ex);
            return false;
        } finally {
            if (respCode != 200) {
                ResourceException resourceException = new ResourceException();
                if (!respMessage.isEmpty()) { resourceException.setErrorResponse(respMessage); }
                throw resourceException;
            }
        }
	    
	    return true;
	}

}
