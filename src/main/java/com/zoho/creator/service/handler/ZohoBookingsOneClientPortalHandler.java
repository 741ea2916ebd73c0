/*
 * Connects a client-portal handler to the bookings service app built on the Creator platform. The
 * main entry points read the org id "zsoid" from params, resolve that org's bookings client
 * application through the developer scope fixed at class load, and then work on the app's customer
 * portal. getAccountInfo and getUsedAccounts read the org's Customer_Portals row. updateMembers
 * adds portal users and pushes the ones that succeed to the app's "addUpdateOrDeleteCustomer"
 * function, and deleteMember calls that function with a delete action before it removes the portal
 * user. confirmInvitation and updateZUID hand off to a fresh ZohoOneCreatorPortalHandler.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.ZohoOneCreatorPortalHandler;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zohoone.ZOClientPortalHandler;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, only the static constants below, so an instance carries nothing from
 * one call to the next.
 */
public class ZohoBookingsOneClientPortalHandler extends ZOClientPortalHandler
{
	private static final Logger LOGGER = Logger.getLogger(ZohoBookingsOneClientPortalHandler.class.getName());
	
	/**
	 * Subdomain of the bookings service, taken from the rebrand key "bookingssubdomain", or
	 * "bookings" when that value is null or empty.
	 */
	private static final String SERVICE_SUBDOMAIN_NAME;
    static{
       String subDomainName = BusinessUtil.getRebrandValForKey("bookingssubdomain");
        SERVICE_SUBDOMAIN_NAME = StringUtils.isEmpty(subDomainName) ? "bookings" : subDomainName;
    }
	/**
	 * Developer scope of the bookings service, looked up by its service URL: the subdomain
	 * followed by the rebrand "creatorsuffixdomainname" value. Static initializers run in text
	 * order, so the static block above must stay before this field or the subdomain would still be
	 * null here.
	 */
	private static final Long BOOKINGS_DEV_SCOPEID =ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl(SERVICE_SUBDOMAIN_NAME+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"));
	
	/**
	 * Returns a JSON object keyed by the action. Only "portal" is filled in, as {"portal":
	 * {"portal_url": ...}}, and any other action gives an empty object. Every failure is rethrown
	 * as UNKNOWN_ERROR with the cause attached.
	 */
	public JSONObject getAccountInfo(ZohoOneURI zohoOneURI,long zid,String action,JSONObject params) throws ZohoOneException{
		try {
			// org.json getLong throws when "zsoid" is absent or not numeric, and the catch below
			// turns that into UNKNOWN_ERROR.
			Long zsoid = params.getLong("zsoid");
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler :: getAccountInfo : zid : {0}, action {1}, params {2}, zsoid {3}", new Object[] {zid, action, params, zsoid});
			JSONObject responseJson = new JSONObject();
			// The client app is resolved before the switch, so this lookup runs, and can fail,
			// even for actions that return an empty object.
			ZCApplication clientApp = ZohoCreatorPlatformOneHandler.getClientApplication(BOOKINGS_DEV_SCOPEID, zsoid);
			switch (action) {
			case "portal": {
				JSONObject portalJson = new JSONObject();
				// Stays empty when the org has no customer portal row, so the caller gets
				// "portal_url" set to an empty string rather than no key.
				String portalUrl = "";
				DataObject customerPortalObj = ClientPortalUtil.getCustomerPortalDobj(clientApp.getApplicationLinkName(), String.valueOf(zsoid));
				if (!customerPortalObj.isEmpty()) {
					Row row = customerPortalObj.getRow("Customer_Portals");
					// CUSTOM_DOMAIN holds the id of a My_Domains row, and that row is then read
					// through the org's cached persistence by MY_DOMAIN_ID.
					Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
					DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(String.valueOf(zsoid)).get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
					Row domainRow = myDomainsDobj.getRow("My_Domains");
					// The URL is always built with the https scheme in front of the stored
					// DOMAIN_NAME.
					portalUrl = "https://" + (String) domainRow.get("DOMAIN_NAME");
				}
				portalJson.put("portal_url", portalUrl);
				responseJson.put(action, portalJson);
				break;
			}
			default:
				break;
			}
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler :: getAccountInfo :: responseJson {0}", new Object[] {responseJson});
			return responseJson;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while processing getAccountInfo ", e);
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, e);
		}

	}
	
	/**
	 * From here through createAccount, each method returns a constant (false, 0 or null) and never
	 * reads its arguments.
	 */
	public boolean changeDomainName(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3) throws ZohoOneException {
		return false;
	}

	public boolean changeInvitationStatus(ZohoOneURI arg0, long arg1, String[] arg2, boolean arg3, JSONObject arg4)
			throws ZohoOneException {
		return false;
	}

	public boolean changeMemberStatus(ZohoOneURI arg0, long arg1, Long[] arg2, boolean arg3, JSONObject arg4)
			throws ZohoOneException {
		return false;
	}

	public boolean changeOwner(ZohoOneURI arg0, long arg1, ZohoOneAccountMember arg2, JSONObject arg3)
			throws ZohoOneException {
		return false;
	}

	public boolean deleteInvitation(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3) throws ZohoOneException {
		return false;
	}

	public long getBundleID(long arg0) throws ZohoOneException {
		return 0;
	}

	public List<JSONObject> getMembersInfo(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3, Long[] arg4)
			throws ZohoOneException {
		return null;
	}

	public AccountsConstants.OrgType getOrgType() throws ZohoOneException {
		return null;
	}

	public JSONObject handleNotification(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3) throws ZohoOneException {
		return null;
	}

	public boolean isDomainExists(ZohoOneURI arg0, String arg1, JSONObject arg2) throws ZohoOneException {
		return false;
	}

	public boolean isServiceAdmin(long arg0, long arg1) throws ZohoOneException {
		return false;
	}

	public boolean updateAccount(ZohoOneURI arg0, long arg1, ZohoOneAccount arg2, JSONObject arg3)
			throws ZohoOneException {
		return false;
	}

	public boolean updateAccountInfo(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3) throws ZohoOneException {
		return false;
	}

	public List<JSONObject> updateMembersInfo(ZohoOneURI arg0, long arg1, String arg2, List<JSONObject> arg3)
			throws ZohoOneException {
		return null;
	}

	public boolean updatePendingMember(ZohoOneURI arg0, long arg1, String arg2, String arg3, String arg4,
			ZohoOneAccountMember arg5, JSONObject arg6) throws ZohoOneException {
		return false;
	}

	public List<JSONObject> getMembersInfo(ZohoOneURI arg0, long arg1, String arg2, JSONObject arg3, String[] arg4)
			throws ZohoOneException {
		return null;
	}

	public long createAccount(ZohoOneURI arg0, ZohoOneAccount arg1, List<ZohoOneAccountMember> arg2,
			List<ZohoOneAccountMember> arg3, JSONObject arg4) throws ZohoOneException {
		return 0;
	}

	/**
	 * Maps each given zuid to its own one-item list holding the org's portal id under "zaaid" as a
	 * string. For example, zuids [11, 12] with portal id 500 give {11: [{"zaaid": "500"}], 12:
	 * [{"zaaid": "500"}]}. When the portal is missing or not Active, the map comes back empty.
	 * Failures outside the loop become INVALID_REQUST_DATA without the cause attached.
	 */
	public Map<Long, List<JSONObject>> getUsedAccounts(ZohoOneURI zohoOneURI, Long [] zuids, JSONObject params) throws ZohoOneException {
		try{
		LOGGER.log(Level.SEVERE, "[ZohoBookingsOneClientPortalHandler] method getUsedAccounts :: zuids : {0} :: "
				+ "params ::  {1} ",new Object[] {zuids,params});
		Long zsoid = params.getLong("zsoid");
		Map<Long, List<JSONObject>> userAccountMap = new HashMap<>();
		Long portalZaaid = getZaaid(zsoid);
		if (portalZaaid != null) {
			for (Long zuid : zuids) {
				List<JSONObject> accounts = new ArrayList<>();
				// A failure for one zuid is logged and leaves only that zuid out of the map, and
				// the loop continues with the rest.
				try{
				JSONObject account = new JSONObject();
				account.put("zaaid", portalZaaid.toString());
				accounts.add(account);
				userAccountMap.put(zuid, accounts);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, "Exception while getUsedAccounts. zuid " ,e);
				}
			
			}
		}

		return userAccountMap;
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception while processing used accounts", ex);
			throw new ZohoOneException(ZohoOneException.ErrorCode.INVALID_REQUST_DATA);
		}
	}

	/**
	 * Converts the members to portal users for the bookings client app, then adds them and pushes
	 * the successful ones into the bookings app as customers. It returns true once the block has
	 * run without throwing.
	 */
	public boolean updateMembers(ZohoOneURI zohoOneURI, long zaaid, List<ZohoOneAccountMember> members,
			JSONObject params) throws ZohoOneException {
		try {
			LOGGER.log(Level.SEVERE, "ZOClientPortalHandlerImpl#updateMembers called for zaaid {0}", new Object[] { zaaid });

			// Over 250 members is refused before any work. The catch below also rewraps this
			// exception, so callers see UNKNOWN_ERROR with it as the cause.
			if (members.size() > 250) {
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("The maximum limit is 250 users per operation.");
			}

			Long zsoid = params.getLong("zsoid");
			ZCApplication clientApp = ZohoCreatorPlatformOneHandler.getClientApplication(BOOKINGS_DEV_SCOPEID, zsoid);
			// Id of the app's "BookingCustomer" profile, or 0 when it is not found. Every new
			// portal user gets this profile.
			Long profileId = getProfileId(zsoid, clientApp.getApplicationId());

			List<PortalUserBean> portalUsers = new ArrayList<>();
			for (ZohoOneAccountMember member : members) {

				CreatorUser user = CreatorUser.getIAMInstance(member.getUser());
				// Email, name and zuid come from the IAM user. The invitation status is ACCEPTED
				// only when the member's "is_confirmed" property equals Boolean.TRUE, otherwise
				// INVITED.
				PortalUserBean portalUser = new PortalUserBean.Builder().withEmail(user.getPrimaryEmail()).withName(user.getDisplayName()).withZuid(user.getZuid())
						.withInvitationStatus(member.getProperty("is_confirmed").equals(Boolean.TRUE) ? User.InvitationStatus.ACCEPTED : User.InvitationStatus.INVITED)
						.addAppPrivilege(clientApp.getApplicationId(), PortalUserBean.AppPrivilege.newBuilder().withProfileId(profileId).build()).build();
				portalUsers.add(portalUser);
			}
			// The block runs through a MangoBean biter keyed by the org id. LuckyLambdas.rethrow
			// lets the checked exceptions raised inside the lambda reach the catch below.
			MangoBean.newBiter(zsoid.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
				ResponseBean responseBean = PortalUserManagerImpl.getInstance(clientApp.getApplicationId()).updateMembers(portalUsers);
				LOGGER.log(Level.SEVERE, "updateMembers result: {0}", new Object[] { responseBean.getUIResponseJSON().toString() });
				// Successful users are all submitted users minus the failed list, matched by
				// PortalUserBean equality. For example, 5 submitted with 2 failed leaves 3 to push
				// to bookings.
				List<PortalUserBean> successfulUsers = new ArrayList<>(portalUsers);
				if (responseBean.getFailedUsersList() != null) {
					successfulUsers.removeAll(responseBean.getFailedUsersList());
				}
				// The bookings function is called only when at least one user succeeded, and its
				// boolean result is not checked.
				if (successfulUsers.size() > 0) {
					addPortalUsersToBookings(zsoid, clientApp, successfulUsers);
				}
				// Only a PARTIAL_SUCCESS with a DOMAIN_RESTRICTED failure raises INVALID_DOMAIN.
				// This happens after the successful users were already pushed to bookings. Other
				// failure codes leave the result true.
				if (responseBean.getStatus().equals(ResponseBean.Status.PARTIAL_SUCCESS) && responseBean.getFailedUsersList() != null) {
					for (PortalUserBean failedUser : responseBean.getFailedUsersList()) {
						if (failedUser.getAdditionStatus().equals(PortalUserBean.AdditionStatus.FAILURE)) {
							if(failedUser.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.DOMAIN_RESTRICTED)) {
			                    ZohoOneException zohoOneException = new ZohoOneException(ZohoOneException.ErrorCode.INVALID_DOMAIN);
			                    zohoOneException.setErrorMessage("Clients with your organization's domain in their email addresses can't be added to the Zoho Bookings portal.");
			                    throw zohoOneException;
			                }
						}
					}
				}
			}));
			return true;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while processing updateMembers", ex);
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, ex);
		}
		
	}

	/**
	 * Order matters here. The bookings function runs first, so it can refuse the delete when the
	 * customer still has future appointments, and only afterwards is the portal user removed. An
	 * empty email returns false and nothing is deleted.
	 */
	public boolean deleteMember(ZohoOneURI uri, long zaaid, long zuid, JSONObject params) throws ZohoOneException {
		
		try {
			Long zsoid = params.getLong("zsoid");
			// The zuid is turned into the org's internal user id, which both the email lookup and
			// deleteUser need.
			Long userId = AppCreatorUtil.getZohoCreatorBean(zsoid.toString()).getUserIdFromZuid(zuid);			
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler :: deleteMember : zaaid : {0}, zuid {1}, params {2} , userId{3}", new Object[] {zaaid, zuid, params, userId});

			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(zsoid));
			MyUsers myUsers = zohoCreatorBean.getMyUserEntity(userId);
			String portalUserEmail = myUsers.getEmailId();
			if("".equals(portalUserEmail)){
				return false;
			}
			
			ZCApplication clientApp = ZohoCreatorPlatformOneHandler.getClientApplication(BOOKINGS_DEV_SCOPEID, zsoid);
			HashMap<String, Object> funParams = new HashMap<>();
			JSONObject deleteData = new JSONObject();
			deleteData.put("isFromZohoOne", true);
			deleteData.put("action", "delete");
			deleteData.put("email", portalUserEmail);
			funParams.put("data", deleteData.toString());
			HashMap<String, Object> resp = callServiceAppFunction(zsoid, clientApp, "Portal", "addUpdateOrDeleteCustomer", funParams);
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler :: deleteMember : resp : {0}", new Object[] {resp.toString()});
			// Only a "success" status whose response is "HAVING_FUTURE_APPOINTMENT" blocks the
			// delete. A "failure" status, including the one callServiceAppFunction builds on its
			// own errors, lets the deletion go ahead.
			if(resp!= null && "success".equals(String.valueOf(resp.get("status"))) && "HAVING_FUTURE_APPOINTMENT".equals(String.valueOf(resp.get("response")))){
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("Customer has future appointments.");
			}
			// The portal user is deleted in a REQUIRES_NEW transaction with ZOHOONE as the source.
			// The supplier's return value is discarded.
			MangoBean.newBiter(String.valueOf(zsoid),TransactionType._REQUIRES_NEW ).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
				return PortalUserManagerImpl.getInstance(clientApp.getApplicationId()).deleteUser(userId, Configuration.Source.ZOHOONE);
			}));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while processing deleteMember ", e);
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, e);
		}
		
		
		
		return true;
	}

	/**
	 * Returns true only when the IAM client-portal lookup for this email, under the BOOKINGS org
	 * type, returns null.
	 */
	public boolean isInvitedMember(ZohoOneURI uri, long zid, String emailID) throws ZohoOneException {
		try{
			// A user already known to the portal is not an invited member
			if(IAMProxy.getInstance().getClientPortalAPI(Long.toString(zid)).getUserByEmail(AccountsConstants.OrgType.BOOKINGS.getType(), Long.toString(zid), emailID) != null){
				return false;
			}
		}catch(Exception e){
            // A lookup error is logged and reported as not invited, never thrown.
            LOGGER.log(Level.SEVERE, "Exception while processing isInvitedMember ", e);
            return false;
		}
		return true;
	}

	/**
	 * Creates a new generic portal handler for each call and passes every argument through
	 * unchanged.
	 */
	public boolean confirmInvitation(ZohoOneURI zohoOneURI, long zid, long inviteeZUID, String emailId,JSONObject params) throws ZohoOneException
	{  
	    ZohoOneCreatorPortalHandler zohoOneCreatorPortalHandler = new ZohoOneCreatorPortalHandler();
	    return zohoOneCreatorPortalHandler.confirmInvitation(zohoOneURI, zid, inviteeZUID, emailId, params);
	}
	
	/**
	 * Delegates the same way as confirmInvitation, but wraps any failure as UNKNOWN_ERROR.
	 */
	public void updateZUID(ZohoOneURI oneURI, long zid, JSONObject data) throws ZohoOneException
    {
        try{
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler updateZUID data : {0}", new Object[] { data });
            ZohoOneCreatorPortalHandler zohoOneCreatorPortalHandler = new ZohoOneCreatorPortalHandler();
            zohoOneCreatorPortalHandler.updateZUID(oneURI, zid, data);
        }
        catch(Exception e) {
        	LOGGER.log(Level.SEVERE, "Exception while processing updateZUID", e);
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, e);
        }
    }
	
	/**
	 * Returns the IAM_PORTAL_ID of the org's Customer_Portals row only when its STATUS is exactly
	 * "Active". It returns null when there is no row or the status is anything else. The client
	 * app is resolved again here, independently of the caller.
	 */
	private Long getZaaid(Long zsoid) throws Exception {
		ZCApplication clientApp = ZohoCreatorPlatformOneHandler.getClientApplication(BOOKINGS_DEV_SCOPEID, zsoid);
		DataObject dobj2 = ClientPortalUtil.getCustomerPortalDobj(clientApp.getApplicationLinkName(), zsoid.toString());
		if (!dobj2.isEmpty()) {
			Row row = dobj2.getRow("Customer_Portals");
			if("Active".equals(row.get("STATUS").toString())){
				return (Long) row.get("IAM_PORTAL_ID");
			}
		} 	
		return null;
	}
	
	/**
	 * Walks the app's profiles and returns the first one with type 2 named "BookingCustomer". If
	 * none matches, or any step throws (which is logged), it returns 0L.
	 */
	private Long getProfileId(Long zsoid, Long appId){
	        try {
	            LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler :: getProfileId  zsoid : {0}", new Object[] {zsoid});
	            ZohoCreatorBean zohoCreatorBean =AppCreatorUtil.getZohoCreatorBeanST(zsoid.toString());
	            Iterator<Profiles> appProfiles = zohoCreatorBean.getProfileEntities(appId);
	            while (appProfiles.hasNext()) {
	                Profiles profile = appProfiles.next();
	                if (profile.getType() == 2 && "BookingCustomer".equals(profile.getName())) {
	                    return profile.getProfileId();
	                }
	            }
	        }
	        catch (Exception e) {
	            LOGGER.log(Level.SEVERE, e.getMessage(), e);
	        }
		return 0l;
	}
	
	/**
	 * Looks up the org's ServiceCreatorBean and calls funName in nameSpace of the app, identified
	 * by its link name. Any exception is logged and turned into a map holding only "status" =
	 * "failure", so callers read the outcome from "status" instead of catching.
	 */
	private HashMap<String, Object> callServiceAppFunction(Long clientScope,ZCApplication zcapp,String nameSpace,String funName,HashMap<String, Object> argObject) throws Exception{
	
	    HashMap<String, Object> retVal = new HashMap<>();
	 
	    try {
	        LOGGER.log(Level.SEVERE, "[ZohoBookingsClientPortalOneHandler] callServiceAppFunction :: function name : {0},{1}  :: Params : {2} -- {3} -- {4}", new Object[] {nameSpace,funName,AppCreatorUtil.getZohoSpaceId(), zcapp.getApplicationId(),clientScope});
	        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScope));
	        retVal = serviceCreatorBean.callServiceAppFunction(clientScope, zcapp.getApplicationLinkName(), nameSpace, funName, argObject);   
	        LOGGER.log(Level.SEVERE, "[ZohoBookingsClientPortalOneHandler] callServiceAppFunction :: retVal : {0}", new Object[] {retVal.toString()});
	    }
	    catch (Exception e) {
	        LOGGER.log(Level.SEVERE, "[ZohoBookingsClientPortalOneHandler] Exception occurred in callServiceAppFunction", e);
	        retVal.put("status", "failure");
	    }
	    return retVal;
	}

	/**
	 * Sends one "add" request for all given users to the bookings app. It returns false only when
	 * building or sending the request throws. A "failure" status from callServiceAppFunction still
	 * returns true, because that method reports errors in its map, and the response is only
	 * logged.
	 */
	private boolean addPortalUsersToBookings(Long zsoid, ZCApplication clientApp,List<PortalUserBean> successfulUsers){
	try{
		JSONObject funParams = new JSONObject();
		funParams.put("action", "add");
		funParams.put("isFromZohoOne", true);
		JSONArray customerMapList = new JSONArray();
		for (PortalUserBean member : successfulUsers) {
			LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler addPortalUsersToBookings DS FUnction zuid : {0} ", new Object[] {member.getZuid()});
			// Each user is fetched again from IAM by zuid to get the mobile number, country and
			// first and last names, which the PortalUserBean does not carry.
			CreatorUser user = CreatorIAMUtil.getUserByZuid(member.getZuid());
			JSONObject customerMap = new JSONObject();
			// sendMail is the string "false", not a boolean, and TYPE is fixed as "Registered" for
			// every customer added this way.
			customerMap.put("sendMail", "false");
			customerMap.put("NAME", user.getFullName());
			customerMap.put("CONTACT_NUMBER", user.getMobileNumber());
			customerMap.put("EMAIL", user.getPrimaryEmail());
			customerMap.put("COUNTRY", user.getCountry());
			customerMap.put("TYPE", "Registered");
			JSONObject additionalInfo = new JSONObject();
			additionalInfo.put("FIRST_NAME", user.getFirstName());
			additionalInfo.put("LAST_NAME", user.getLastName());
			additionalInfo.put("Country", user.getCountry());
			// ADDITIONAL_INFO is stored as a serialized JSON string inside the customer map, so
			// the receiving function has to parse it a second time after the outer "data" string.
			customerMap.put("ADDITIONAL_INFO", additionalInfo.toString());
			customerMapList.put(customerMap);
		}
		funParams.put("customerMapList", customerMapList);
		HashMap<String, Object> funParamdata = new HashMap<>();
		// The whole request is passed as one JSON string under "data", the same form deleteMember
		// uses for its delete request.
		funParamdata.put("data", funParams.toString());
		HashMap<String, Object> resp = callServiceAppFunction(zsoid, clientApp, "Portal", "addUpdateOrDeleteCustomer", funParamdata);
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler addPortalUsersToBookings DS FUnction resp : {0}", new Object[] {resp});
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE, "ZohoBookingsOneClientPortalHandler addPortalUsersToBookings Exception :: ", e);
		return false;
	}
		return true;
	}

}
