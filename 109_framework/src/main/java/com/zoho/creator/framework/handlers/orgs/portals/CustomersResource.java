/*
 * Exposes the portal users of one application, named by the "portals" URI segment, as a REST
 * collection supporting bulk add, single and bulk delete, listing, search, count and update. Each
 * handler resolves the application through MetaManagerBeanImpl and hands the work to
 * PortalUserManagerImpl, ClientPortalUtil or the customer portal processor. fetchAll and search
 * store the total record count in an instance field that count later returns, so count only
 * reflects a listing already run on the same instance. Most failures are logged and rethrown as
 * GENERAL_ERROR with a retry message; the publish block, usage limit and email-change errors keep
 * their own codes.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.internal.processor.CustomerPortalProcessorImpl;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(CustomersResource.class.getName());
	
	/**
	 * Used only by the client-name branch of update.
	 */
	private final CustomerPortalProcessor customerPortalProcessor = CustomerPortalProcessorImpl.getInstance();


	public static final String RESOURCE = "customers";
	public static final String IDENTIFIER = "customer_id";
	public static final String PROFILE_ID = "profileId";
	public static final String CLIENT_NAME = "clientName";
	public static final String EMAIL_ID="emailId";
	public static final String USER_NAME = "name";
	public static final String ZUID = "zuid"; 
	public static final String FILTER_BY_LAST_ACTIVITY = "filter_by_lastActivity";
	public static final String FILTER_BY_PAGINATION_CURSOR = "filter_by_pagination_cursor";
	public static final String FILTER_STATUS = "filter_status";
	/**
	 * Written by fetchAll and search and read by count; it stays 0 until one of those has
	 * succeeded on this instance, and each later listing overwrites it.
	 */
	private int totalCount = 0;

	/**
	 * Adds every email in the batch under the profile and invitation flag taken from the first
	 * resource object only; values for those fields on later objects are ignored.
	 */
	public List<WriteResourceObject> createAll(ICRESTUri icrestUri, List<ResourceObject> resourceObjects)
			throws ICRESTException {
		List<WriteResourceObject> listWRO = new ArrayList<WriteResourceObject>();
		try {
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			
			// While the application is being published, the request is refused with
			// UNSUPPORTED_OPERATION and custom code 563 before anything is read or written.
			if(PackageUtil.isAppCurrentlyInPTP(appId)) {
				LOGGER.log(Level.SEVERE, "App currently in publish");
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("563");
				icrestException.setCustomErrorMessage("Changes are currently being published." + "You can make further changes only after this publishing process is complete." + "Please try again after sometime.");
				throw icrestException;
			}
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = app.getResource();

			List<String> emailIds = new ArrayList<>();
			for (ResourceObject obj : resourceObjects) {
				emailIds.add((String) obj.get(EMAIL_ID));
			}

			// String.valueOf lets both numeric and string profile ids parse. An empty list makes
			// get(0) throw, and a missing id parses "null"; both reach the generic catch as
			// GENERAL_ERROR.
			Long profileId = Long.valueOf(String.valueOf((Object) resourceObjects.get(0).get(PROFILE_ID)));
			Profiles profile = resource.getProfileEntity(profileId);
			if (profile == null) {
				LOGGER.log(Level.SEVERE, "Invalid profile_id - {0}", new String[] { profileId.toString() });
				// This exception is not an ICRESTException, so the generic catch turns it into
				// GENERAL_ERROR.
				throw new ZohoCreatorException("#InvalidProfile#");
			}
			
			// Null when the field is absent; it is passed on as is.
			Boolean sendInvite = (Boolean) resourceObjects.get(0).get("sendInvitation");

			ResponseBean responseBean = PortalUserManagerImpl.getInstance(app.getApplicationId()).addUsers(emailIds, profileId, sendInvite);
			
			List<PortalUserBean> failedUsersList = responseBean.getFailedUsersList();
			WriteResourceObject writeResourceObject = new WriteResourceObject(icrestUri);
			
			// Counts are added only when some users failed: 5 emails with 2 failures gives
			// totalCount 5 and successCount 3. A fully successful batch returns a write object
			// without these properties.
			if(failedUsersList!= null && !failedUsersList.isEmpty()) {
				writeResourceObject.addCustomProperty("failedUserList", failedUsersList);
				writeResourceObject.addCustomProperty("totalCount", emailIds.size());
				writeResourceObject.addCustomProperty("successCount", emailIds.size()-failedUsersList.size());
				
			}
			listWRO.add(writeResourceObject);
			return listWRO;
		} catch(LimitationException le) {
			LOGGER.log(Level.SEVERE, "Usage limit exceeded Exception ", le);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			throw icrestException;
		} catch(ICRESTException ie) {
			throw ie;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while adding portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Joins MyAppUsers to MyUsers on USER_ID, keeps rows whose MyUsers email is in the given list
	 * and whose role and application id match the given values, and returns the USER_ID of each
	 * matching MyAppUsers row.
	 */
	private List<Long> getCustomerIds(List<String> emailIds, Long appId) throws Exception {
		List<Long> customerIds = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));

		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(new String[emailIds.size()]), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> usersItr = dobj.getRows("MyAppUsers");
		while (usersItr.hasNext()) {
			Row row = usersItr.next();
			customerIds.add((Long) row.get("USER_ID"));
		}
		return customerIds;

	}


	/**
	 * Wraps the single id in an array so single and bulk deletes share the same ClientPortalUtil
	 * call, which works on the application link name.
	 */
	public boolean delete(ICRESTUri icrestUri, String customerId) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ClientPortalUtil.deletePortalUsers(app.getApplicationLinkName(), new String[] {customerId});
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Ids are passed through as given; any failure in the delete becomes GENERAL_ERROR.
	 */
	public boolean deleteMulti(ICRESTUri icrestUri, String[] customerIds) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ClientPortalUtil.deletePortalUsers(app.getApplicationLinkName(), customerIds);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Lists users one page at a time, using either an offset-based lookup or, when a last-activity
	 * filter is present, a cursor-based lookup. It records the reported total for count.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri icrestUri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();

		try {
			int perPageCnt = icrestUri.getPerPage();
			int startIndex = icrestUri.getStartIndex();
			int pageNo = icrestUri.getPage();
			Integer status =null;
			// The status filter defaults to 1 when absent; a non-numeric value throws and ends as
			// GENERAL_ERROR.
			status=icrestUri.filter(FILTER_STATUS) != null ? Integer.parseInt(icrestUri.filter(FILTER_STATUS)): 1;
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			String filterByLastActivityValue = icrestUri.filter(FILTER_BY_LAST_ACTIVITY);
			String paginationCursor = icrestUri.filter(FILTER_BY_PAGINATION_CURSOR);

			JSONObject respJson = null;
			// Without the last-activity filter, this is the same offset listing search uses, with
			// an empty search value. With it, the cursor variant receives the page number and one
			// less than the page size, for example 49 for a per-page of 50.
			if (filterByLastActivityValue == null) {
				respJson = ClientPortalUtil.getPortalUsers(appId,status, startIndex, perPageCnt, "", "", true);

			} else {
				respJson = ClientPortalUtil.getPortalUsers(appId, filterByLastActivityValue, paginationCursor, pageNo, perPageCnt - 1,
						0);
			}
			JSONArray users = respJson.getJSONArray("data");
			LOGGER.log(Level.SEVERE, "Application Id ::: {0}, Customer portal users ::: {1}", new Object[] { appId, users });

			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);

				ResourceObject oneUser = new DefaultResourceObject(user);
				resultObjList.add(oneUser);
			}
			// getInt throws when recordsTotal is missing, so the request then fails as
			// GENERAL_ERROR even though the users were already collected.
			totalCount = respJson.getInt("recordsTotal");
			// The cursor is exposed to the client as a custom property, as an empty string when
			// the response has none.
			icrestUri.getRESTRepresentation().addCustomProperty("paginationCursor", respJson.optString("paginationCursor", ""));
			return resultObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Runs the same offset-based listing as fetchAll but passes the search value. It sets
	 * totalCount but adds no pagination cursor.
	 */
	public List<ResourceObject> search(ICRESTUri icrestUri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			int perPageCnt = icrestUri.getPerPage();
			int startIndex = icrestUri.getStartIndex();
			Integer status =null;
			status=icrestUri.filter(FILTER_STATUS) != null ? Integer.parseInt(icrestUri.filter(FILTER_STATUS)): 1;
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			// A null search value becomes an empty string, which gives the same query as an
			// unfiltered fetchAll.
			String filterValue = icrestUri.getSearchValue() != null ? icrestUri.getSearchValue() : "";


			JSONObject respJson = ClientPortalUtil.getPortalUsers(appId,status, startIndex, perPageCnt, filterValue, "", true);
			JSONArray users = respJson.getJSONArray("data");
			LOGGER.log(Level.SEVERE, "Application Id ::: {0}, Customer portal users ::: {1}", new Object[] { appId, users });

			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);

				ResourceObject oneUser = new DefaultResourceObject(user);
				resultObjList.add(oneUser);
			}
			totalCount = respJson.getInt("recordsTotal");
			return resultObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Returns whatever the last fetchAll or search on this instance stored, or 0 if neither has
	 * run.
	 */
	public long count(ICRESTUri icrestUri) throws ICRESTException {
		return totalCount;
	}

	/**
	 * Applies exactly one change per request, checked in this order: profile, approval, client
	 * name, email. A body with both profileId and emailId changes only the profile, and a body
	 * with none of them still returns a write object with nothing changed.
	 */
	public WriteResourceObject update(ICRESTUri icrestUri, String customerId, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = app.getResource();
			if (resourceObject.get(PROFILE_ID) != null) {
				Long profileId = Long.valueOf(String.valueOf((Object) resourceObject.get(PROFILE_ID)));
				Profiles profile = resource.getProfileEntity(profileId);
				if (profile == null) {
					LOGGER.log(Level.SEVERE, "Invalid profile_id - {0}", new String[] { profileId.toString() });
					throw new ZohoCreatorException("#InvalidProfile#");
				}
				ClientPortalUtil.changePortalUsersProfile(appId, new String[] { customerId }, profileId);
			}
			else if("APPROVED".equals(resourceObject.get("status"))) {
				ClientPortalUtil.approvePortalUsers(app.getApplicationLinkName(), new String[] { customerId });
			}

			else if(resourceObject.get(CLIENT_NAME) != null) {
				Customer_Portals customerPortals = app.getCustomerPortalEntity();
				Long userId = Long.parseLong(customerId);
				String clientName = String.valueOf((Object) resourceObject.get(CLIENT_NAME));
				// A missing customer portal entity throws here, and the generic catch reports it
				// as GENERAL_ERROR.
				Preconditions.checkNotNull(customerPortals);
				Preconditions.checkNotNull(userId);
				Preconditions.checkNotNull(clientName);
				customerPortalProcessor.updatePortalClientName(userId, clientName, customerPortals.getIamPortalId());
			}

			else if(resourceObject.get(EMAIL_ID) != null) {
				Long userId = Long.parseLong(customerId);
				// The current email is looked up by user id because the change call needs both the
				// old and the new address.
				String oldEmailId = ZCAccountUsers.getInstance().getEmailId(userId);
				String newEmailId = String.valueOf((Object) resourceObject.get(EMAIL_ID));
				String appLinkName = app.getApplicationLinkName();
				ClientPortalUtil.portalUserEmailChange(oldEmailId, newEmailId, appLinkName);
			}
			WriteResourceObject wro = new WriteResourceObject(icrestUri);
			return wro;
		}catch(Exception e) {
			// PortalUserException is mapped to a specific code only when the request carried an
			// email change. An existing user becomes USER_ALREADY_PART_OF_ORG, the unconfirmed or
			// unapproved restriction becomes INVALID_USER, and any other code becomes
			// GENERAL_ERROR without the retry message.
			if(resourceObject.get(EMAIL_ID) != null && (Object) e instanceof PortalUserException) {
				PortalUserException portalUserException = (PortalUserException) (Object) e;
				LOGGER.log(Level.SEVERE, "Exception while updating portal user email", e);
				ICRESTException icrestException = null;
				if(portalUserException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_ALREADY_EXISTS)){
					icrestException = new ICRESTException(ICRESTErrorCode.USER_ALREADY_PART_OF_ORG);
				} else if(portalUserException.getErrorCode().equals(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_UNCONFIRMED_UNAPPROVED_RESTRICTION)) {
					icrestException = new ICRESTException(ICRESTErrorCode.INVALID_USER);
				} else {
					icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				}
				throw icrestException;
			}
			// Every other failure, including an invalid profile or a non-numeric customer id, ends
			// here.
			LOGGER.log(Level.SEVERE, "Exception while updating portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

	/**
	 * Supports only profile change and approval for the whole id list; client name and email
	 * fields are ignored. A single write object is returned for the batch.
	 */
	public List<WriteResourceObject> updateMulti(ICRESTUri icrestUri, String[] ids, ResourceObject resourceObject) throws ICRESTException {
		try {
			Long appId = Long.valueOf((String) icrestUri.getResourceIdentifer("portals"));
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				ZCAppResource resource = app.getResource();
			if (resourceObject.get(PROFILE_ID) != null) {
				Long profileId = Long.valueOf(String.valueOf((Object) resourceObject.get(PROFILE_ID)));
				Profiles profile = resource.getProfileEntity(profileId);
				if (profile == null) {
					LOGGER.log(Level.SEVERE, "Invalid profile_id - {0}", new String[] { profileId.toString() });
					throw new ZohoCreatorException("#InvalidProfile#");
				}
				ClientPortalUtil.changePortalUsersProfile(appId, ids, profileId);
			} else if ("APPROVED".equals(resourceObject.get("status"))) {
				ClientPortalUtil.approvePortalUsers(app.getApplicationLinkName(), ids);
			}
			List<WriteResourceObject> resultList = new ArrayList<>();
			WriteResourceObject wro = new WriteResourceObject(icrestUri);
			resultList.add(wro);
			return resultList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal users", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

}
