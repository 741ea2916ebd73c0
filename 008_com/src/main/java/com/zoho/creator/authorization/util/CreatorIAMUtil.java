/*
 * Static helpers that connect the application to the identity service. They resolve the current
 * user from the holders on AppScriptUtil or from the request, and fetch and cache users by zuid or
 * email. They also create and look up portal users under a client zaid and manage portal settings
 * such as templates, rebrand keys and idle timeouts. Screen names, user names and subdomains come
 * from normalizing a base string and then probing database tables and the identity service until a
 * free candidate is found. Many lookups log failures and return null, false or an empty
 * collection, while creation and settings calls let exceptions propagate.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppAccountAPI;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.resource.Criteria;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;
import com.zoho.resource.util.RESTConstants;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state. The current user, account and app account live in holders on
 * AppScriptUtil, which this class only reads with get and fills with set.
 */
public class CreatorIAMUtil
{
	private static final Logger LOGGER=Logger.getLogger(CreatorIAMUtil.class.getName());
	/**
	 * Request attribute holding the login zuid as a string. getCurrentUser compares it with the
	 * reserved id -104 to decide whether to install the edit-support proxy.
	 */
	private static final String LOGIN_USER="loginUser";
	/**
	 * Sent as the app name of every app account that createAppAccount makes, and as the service
	 * name in member status changes.
	 */
	public static final String IAM_SERVICE_NAME="ZohoCreator";

	/**
	 * Org type passed to the client portal, app account and rebrand calls so they act on this
	 * service's org kind.
	 */
	public static final Integer CREATOR_ORG_TYPE_IAM = AccountsConstants.OrgType.CREATOR.getType();
	public static final String ACP_SECRET = "ACPSECRET";
	public static final String CLIENT_ZAID = "CLIENTZAID";
	
	/**
	 * Works in two steps. If the request carries the reserved login zuid -104, the proxy user is
	 * installed in the holder first. Then the held user is returned if one is set, otherwise the
	 * identity service's current user wrapped as a CreatorUser. With no current request, the proxy
	 * step is skipped.
	 */
	public static CreatorUser getCurrentUser()
	{
		HttpServletRequest request = getCurrentRequest();
		String loginUserZuid = (request != null) ? (String) request.getAttribute(LOGIN_USER) : null;
		
		// The edit support proxy user is switched in as the current user
		if(loginUserZuid != null && loginUserZuid.equals(String.valueOf(-104L))){
			LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getCurrentUser - ZUID :: {0}", loginUserZuid);
			switchCurrentUser(Long.valueOf(loginUserZuid));
		}
			
		// The holder wins over the identity service, so a user set through setCurrentUser or
		// switchCurrentUser shadows the authenticated one until the holder is set again.
		return AppScriptUtil.currentUser.get() != null ? AppScriptUtil.currentUser.get() : CreatorUser.getIAMInstance(IAMUtil.getCurrentUser());
	}
	
	public static void setCurrentUser(CreatorUser user)
	{
		AppScriptUtil.currentUser.set(user);
	}
	
	/**
	 * Accepts only the two reserved ids. -104 installs a proxy built from the edit-support admin
	 * email constant and the editSupportUserName rebrand label. -100 installs one built from the
	 * public user email constant and the Public label. Any other zuid throws
	 * IllegalArgumentException and leaves the holder unchanged.
	 */
	public static void switchCurrentUser(long zuid) 
	{
		if (zuid == -104L) {
			CreatorUser creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, BusinessUtil.getRebrandValForKey("editSupportUserName"));
			setCurrentUser(creatorUser);
		}  
		else if(zuid == -100L)
		{
			CreatorUser creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.PUBLIC_USER_EMAILID, BusinessUtil.getRebrandValForKey("Public"));
			setCurrentUser(creatorUser);
		}
		else{
			throw new IllegalArgumentException("Invalid Reserved User Zuid : "+ zuid);
		}
	}

	/**
	 * The id -104 is answered locally with a proxy user and never reaches the identity service.
	 * Other ids go to the identity service's user API. Any exception is logged and yields null,
	 * including the unboxing failure when zuid itself is null. An unknown zuid also yields null.
	 */
	public static CreatorUser getUserByZuid(Long zuid)
	{
		CreatorUser creatorUser = null;
		try
		{
			if(zuid == -104L){
				creatorUser = CreatorUser.getProxyInstance(zuid, DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, BusinessUtil.getRebrandValForKey("editSupportUserName"));
				LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getUserByZuid - ZUID :: {0}", zuid);
			}
			else{	
				User user = IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
				creatorUser =  (user != null) ? CreatorUser.getIAMInstance(user) : null;
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "IAMException occurred while fetching user from IAM - zuid :: {0}, exception :: {1}", new Object[] {zuid, exception});
		}
		return creatorUser;
	}
	
	/**
	 * Returns users in the order the API gives them. On IAMException the result is an empty list,
	 * never null, so callers can iterate without a check. Other runtime exceptions are not caught.
	 */
	public static List<CreatorUser> getUsersByZuid(Long[] zuids)
	{
		List<CreatorUser> creatorUsers = new ArrayList<CreatorUser>();
		try
		{
			List<User> users = IAMProxy.getInstance().getUserAPI().getUsers(zuids);
			if(users != null)
			{
				for(User user : users)
				{
					creatorUsers.add(CreatorUser.getIAMInstance(user));
				}
			}
		}
		catch(IAMException exception)
		{
			LOGGER.log(Level.SEVERE, "IAMException occurred while fetching users from IAM - getUsersByZuid", exception);
		}
		return creatorUsers;
	}
	
	/**
	 * Mirrors getUserByZuid keyed by email: the edit-support admin email maps to the -104 proxy. A
	 * null emailId throws NullPointerException from equals, which escapes because only
	 * IAMException is caught.
	 */
	public static CreatorUser getUserByEmailId(String emailId)
	{
		CreatorUser creatorUser = null;
		try
		{
			if(emailId.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID)){
				creatorUser = CreatorUser.getProxyInstance(-104L, emailId, BusinessUtil.getRebrandValForKey("editSupportUserName"));
				LOGGER.log(Level.SEVERE, "Edit Support Proxy User - getUserByEmailId - EMAILID :: {0}", emailId);
			}
			else{
				User user = IAMProxy.getInstance().getUserAPI().getUser(emailId);
				creatorUser =  (user != null) ? CreatorUser.getIAMInstance(user) : null;
			}
		}
		catch(IAMException exception)
		{
			LOGGER.log(Level.SEVERE, "IAMException occurred while fetching user from IAM - emailId :: {0}, exception :: {1}", new Object[] {emailId, exception});
		}
		return creatorUser;
	}
	
	/**
	 * Same contract as getUsersByZuid: an empty list on IAMException, with the service's order
	 * kept.
	 */
	public static List<CreatorUser> getUsersByEmailId(String[] emailIds)
	{
		List<CreatorUser> creatorUsers = new ArrayList<CreatorUser>();
		try
		{
			List<User> users = IAMProxy.getInstance().getUserAPI().getUsers(emailIds);
			if(users != null)
			{
				for(User user : users)
				{
					creatorUsers.add(CreatorUser.getIAMInstance(user));
				}
			}
		}
		catch(IAMException exception)
		{
			LOGGER.log(Level.SEVERE, "IAMException occurred while fetching users from IAM - getUsersByEmailId", exception);
		}
		return creatorUsers;
	}
	
	public static void addUserProperty(Long zuid, String key,String value) throws IAMException
	{
		IAMProxy.getInstance().getUserAPI().addUserProperty(zuid,key,value);
	}

	/**
	 * Yields null only when no current user resolves; otherwise the zuid of the user chosen by
	 * getCurrentUser.
	 */
	public static Long getCurrentZuid()
	{
		CreatorUser creatorUser = getCurrentUser();
		return creatorUser != null ? getCurrentUser().getZuid() : null;
	}

	/**
	 * Reads the zaid from the account placed by setCurrentAccount. Unlike getCurrentZaid, it does
	 * not consult the current user, so the two can differ when the holders disagree.
	 */
	public static String getZaid() {
		if(getCurrentAccount() != null) {
			return getCurrentAccount().getZaid();
		}
		return null;
	}

	public static String getCurrentZaid()
	{
		return getCurrentUser()!=null ? getCurrentUser().getZaid() : null;
	}
	
	public static AccountsProto.Account getCurrentAccount(){
		return AppScriptUtil.iamAccount.get();
	}
	
	public static void setCurrentAccount(AccountsProto.Account account){
		AppScriptUtil.iamAccount.set(account);
	}
	
	/**
	 * Null until an app account is placed in the AppScriptUtil holder.
	 * updateAppAccountMemberStatus parses this value, so it needs the holder filled first.
	 */
	public static String getZaaid()
	{
		return (getCurrentAppAccount()!= null ? getCurrentAppAccount().getZaaid() : null);
	}
	
	public static AccountsProto.Account.AppAccount getCurrentAppAccount(){
		return AppScriptUtil.iamAppAccount.get();
	}
	
	/**
	 * Looks up an app account of this service's org type by screen name under zaid. The
	 * screen-name uniqueness checks use it. zaid must parse as a long, otherwise
	 * NumberFormatException is thrown.
	 */
	public static boolean getIsAppAccountExist(String zaid, String screenName) throws ResourceException
	{			
		AppAccount appAccount =  IAMProxy.getInstance().getAppAccountVOAPI().getAppAccountByScreenName(CREATOR_ORG_TYPE_IAM, Long.parseLong(zaid), screenName);
		return appAccount != null;
	}
	
	/**
	 * Changes the member status of zid inside the current app account. Both getZaaid() and zid
	 * must parse as longs, otherwise Long.parseLong throws before any call is made.
	 */
	public static boolean updateAppAccountMemberStatus(String zid, int status) throws Exception
	{
		AppAccountAPI app = IAMProxy.getInstance().getAppAccountAPI();
		return app.changeAccountMemberStatus(34, Long.parseLong(getZaaid()), Long.parseLong(zid), IAM_SERVICE_NAME, status);
	}
	
	/**
	 * Returns the input emails minus those that already belong to a portal user of clientZAID. For
	 * example, inputs A and B where B already has a portal user yield [A]. Matching is by exact
	 * string against each user's primary email. List.remove drops one occurrence per returned
	 * user, so getValidEmails removes duplicates before calling this.
	 */
	public static List<String> removeExistingClientUsers(String clientZAID, String[] emailIds) throws ResourceException {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and does
		// not support remove.
		List<String> emailList = new ArrayList<String>(Arrays.asList(emailIds));
		List<CreatorUser> creatorUsers = getPortalUsers(clientZAID,emailIds);
		// getPortalUsers returns null for an empty input or a null service reply; in that case
		// every input email is kept.
		if(Objects.nonNull(creatorUsers)) {
			for (CreatorUser creatorUser : creatorUsers) {
				emailList.remove(creatorUser.getPrimaryEmail());
			}
		}
		return emailList;
	}

	/**
	 * POSTs a new app account under zaid, named with the service name and the given screen name.
	 * It then calls GET on what POST returns, to obtain the account as the service stored it,
	 * including its zaaid.
	 */
	public static AccountsProto.Account.AppAccount createAppAccount(String zaid, String screenName)
			throws ResourceException {
		AccountsProto.Account.AppAccount.Builder b = AccountsProto.Account.AppAccount.newBuilder()
				.setAppName(IAM_SERVICE_NAME).setScreenName(screenName);
		AccountsProto.Account.AppAccount appAccount = Accounts.getAppAccountURI(zaid).POST(b.build()).GET();
		return appAccount;
	}
	
	/**
	 * Get-or-create: queries zaid's app accounts for the screen name referenceaccount and creates
	 * one only when none exists, so repeated calls reuse the same account. addTemplate stores
	 * platform reset-password templates under it.
	 */
	public static AccountsProto.Account.AppAccount getTemplateAppAccount(String zaid)
			throws ResourceException {
		AccountsProto.Account.AppAccount appAccount = Accounts.getAppAccountURI(zaid).getQueryString()
				.setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.SCREEN_NAME, "referenceaccount"))
				.build().GET();
		if (appAccount == null) {
			appAccount = createAppAccount(zaid, "referenceaccount");
			LOGGER.log(Level.SEVERE, "REFERENCE_ACCOUNT created for zaid: {0}, zaaid: {1}", new Object[]{zaid, appAccount.getZaaid()});
		}
		return appAccount;
	}

	/**
	 * Builds a template from the JSON keys sender, replyto, subject and message. A missing key
	 * throws JSONException from get before anything is sent. String.valueOf turns a JSON null into
	 * the text "null" rather than failing.
	 */
	public static void addTemplate(String zaid, String templateName, JSONObject templateJSON)
			throws ResourceException, JSONException {

		AccountsProto.Account.AppAccount.Template template = AccountsProto.Account.AppAccount.Template.newBuilder()
				.setTemplateName(templateName).setFromAddress(String.valueOf(templateJSON.get("sender")))
				.setReplyToAddress(String.valueOf(templateJSON.get("replyto")))
				.setSubject(String.valueOf(templateJSON.get("subject")))
				.setTemplateHtml(String.valueOf(templateJSON.get("message"))).setTemplateType(1).build();

		// Only platform builds with the name reset_password_mail store the template under the
		// reference app account, keyed by templateName. Every other case updates the client
		// portal's reset-password template, whatever templateName was passed.
		if(AuthUtil.isPlatform() && Objects.equals(templateName, "reset_password_mail")) {
			LOGGER.log(Level.SEVERE, "Using reset_password_mail");
			AccountsProto.Account.AppAccount appAccount = getTemplateAppAccount(zaid);
			Accounts.getTemplateURI(zaid, appAccount.getZaaid(), templateName).POSTONPUT(template);
		} else {
			LOGGER.log(Level.SEVERE, "Using client_new_reset_password_mail template");
			IAMProxy.getInstance().getClientPortalAPI(zaid).updateAppAccountTemplate(AccountsConstants.OrgType.CREATOR.getType(), 
					zaid, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL.getTemplateValue(), template);
		}
	}
	
	/**
	 * Copies every JSON key into a VOMap and sends the whole set in one update. An empty object
	 * makes no call. Any failure, whether while reading the JSON or in the service call, is logged
	 * and swallowed, so callers cannot tell whether the update happened.
	 */
	public static void updateRebrandKeys(String zaid, JSONObject rebrandValues)
	{
		try
		{
			if(rebrandValues.length() > 0){	
				VOMap<String> rebrandMap = new VOMap<String>();
				Iterator<String> itr = rebrandValues.keys();
				while(itr.hasNext()){
					String key = itr.next();
					rebrandMap.put(key, rebrandValues.getString(key));
				}
				IAMProxy.getInstance().getClientPortalAPI(zaid).updateRebrandAttributes(CREATOR_ORG_TYPE_IAM, zaid, rebrandMap);
			}
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while updating Rebrand keys in Accounts", e.getMessage());
		}
	}
	
	public static String getRebrandValue(String zaid,String key) throws ResourceException
	{
		return IAMProxy.getInstance().getClientPortalAPI(zaid).getRebrandAttributeValue(CREATOR_ORG_TYPE_IAM, zaid, key);
	}

	/**
	 * Stores status verbatim as the ALWAYS_SECURE_ACCESS client portal configuration of zaid.
	 */
	public static void setOrgPolicy(String zaid, String status) throws ResourceException
	{
		ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(zaid);
		cpApi.addClientPortalConfiguration(zaid, "ALWAYS_SECURE_ACCESS", status);
	}
	
	/**
	 * Normalizes a name into a screen name. If the name has anything besides lowercase letters,
	 * digits, underscore and dot, it is lowercased and stripped of non-word characters, which also
	 * removes dots. A result shorter than six characters gets the portal_ prefix. Example: "Ann-B"
	 * becomes "annb" (four characters) and then "portal_annb". A null name throws
	 * NullPointerException.
	 */
	public static String generateScreenName(String name) {
		String screenName = name;
		if (!screenName.matches("^[a-z0-9_.]+$")) {
			screenName = screenName.toLowerCase().replaceAll("\\W", "");
		}
		if (screenName.length() < 6) {
			screenName = "portal_"+screenName;
			if(screenName.length() < 6){
				screenName = "portal_user";
			}
		}
		return screenName;
	}
	
	/**
	 * Probes MyUsers by counting USER_IDs under a criterion on USER_NAME with the current
	 * candidate. While the count is positive, it retries with generatedName followed by 1, 2, 3
	 * and so on, in order. Example: if "jdoe" and "jdoe1" are taken, the first free candidate
	 * returned is "jdoe2".
	 */
	public static String checkAndRenameUserName(String generatedName) throws ZCLSQLException {
		String screenName = generatedName;
		int count = 1;
		com.adventnet.ds.query.Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), 
				screenName, 0);
		while (true) {
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID").count());
			query.setCriteria(criteria);
			ZCDataSet dataSet=null;
			try {
				dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);
				if (dataSet.next()) {
					if ((int) dataSet.getValue(1) > 0) {
						screenName = generatedName + count;	
						criteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), 
								screenName, 0);
						count++;					
					} else {
						return screenName;
					}
				}	
			} finally {
				if(dataSet != null){
					dataSet.close();
				}
			}
		}
	}
	/**
	 * Deletes the user with this zuid from the client portal of clientZAID; a null zuid throws
	 * NullPointerException from toString.
	 */
	public static boolean deleteClientUsers(String clientZAID, Long zuid) throws ResourceException {
		return IAMProxy.getInstance().getClientPortalAPI(clientZAID).deleteUser(CREATOR_ORG_TYPE_IAM, clientZAID, zuid.toString());
	}

	/**
	 * Lowercases each email, keeps only valid ones and drops duplicates in first-seen order, so
	 * two inputs that differ only in case collapse to one entry. It then removes addresses already
	 * held by portal users of clientZAID. A null element throws NullPointerException from
	 * toLowerCase.
	 */
	public static String[] getValidEmails(String clientZAID, String[] emails) throws ResourceException {
		List<String> emailIds = new ArrayList<String>();
		for(String emailId:emails){
			String lowEmailId = emailId.toLowerCase();
			if(isValidEmail(lowEmailId) && !emailIds.contains(lowEmailId)){
				emailIds.add(lowEmailId);
			}
		}
		emailIds = removeExistingClientUsers(clientZAID, emailIds.toArray(new String[emailIds.size()]));
		return emailIds.toArray(new String[emailIds.size()]);
	}
	
	public static boolean isValidEmail(String emailId) {
		// The empty-string test short-circuits before the library validator; any other value,
		// including null, is left to CommonUtil.
		return(!"".equals(emailId) && CommonUtil.isValidEmailAddress(emailId));
	}
	
	public static String generateCAPTCHA() throws IAMException
	{
		return IAMProxy.getInstance().getAuthAPI().generateCAPTCHA();
	}
	
	public static boolean verifyCAPTCHA(String digest, String captcha) throws IAMException
	{
		return IAMProxy.getInstance().getAuthAPI().verifyCAPTCHA(digest, captcha);
	}
	public static String getIAMServerURL()
	{
		return IAMProxy.getIAMServerURL();
	}
	
	public static HttpServletRequest getCurrentRequest()
	{
		return SecurityUtil.getCurrentRequest();
	}
	
	/**
	 * Returns true exactly when getZohoId is non-null and equal to getLoginName; otherwise false.
	 */
	public static boolean isValidUserName(CreatorUser user)
	{
		if((user.getZohoId()!=null) && (user.getZohoId() == null || user.getZohoId().equals(user.getLoginName())))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Prefers the stored screen name for the user's zuid. It falls back to the given email when
	 * the user is null or the screen name is null or empty. getScreenName returns an empty string
	 * on failure, which also leads to the email fallback.
	 */
	public static String getUserName(CreatorUser user, String email)
	{
		String userName=email;
		String screenName = user != null ? getScreenName(user.getZuid()) : null;
		if(screenName!=null && !screenName.isEmpty())
		{
			userName = screenName;
			LOGGER.log(Level.SEVERE, "SCREEN_NAME :: {0},ZUID :: {1}", new Object[]{userName,user.getZuid()});
		}
		return userName;
	}

	/**
	 * Defaults both the app-account and service-org flags to false; the four-argument form decides
	 * which checks actually run.
	 */
	public static String generateUserName(CreatorUser user) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		return generateUserName(user, false);
	}
	
	public static String generateUserName(CreatorUser user, boolean checkAppAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		return generateUserName(user, checkAppAccount, false);
	}
	
	/**
	 * Takes the local part of the primary email as the base and appends _customer for one fixed
	 * domain. It then lets the SOID setting override the flags: when SOID is on, only the
	 * service-org check runs; otherwise checkAppAccount is kept and the service-org check is off.
	 * An email without '@' makes substring(0, -1) throw StringIndexOutOfBoundsException before the
	 * null test is reached.
	 */
	public static String generateUserName(CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		String email = user.getPrimaryEmail();
		String screenName = email.substring(0, email.indexOf("@"));				
		if(email!= null && IAMUtil.isValidEmailId(email)){
			if ("customer.example".equals(AuthUtil.getDomainName(email))) {
				screenName = email.substring(0, email.indexOf("@"))+"_customer";
			}
		}
		boolean isSoid = BusinessUtil.isZsoidEnabled();
		return generateUserName(screenName, user, isSoid ? false : checkAppAccount, isSoid);
	}
	
	/**
	 * With no user, the app-account lookup in checkAndRenameScreenName cannot run even when the
	 * flag is true, because that check needs a user's zaid. When SOID is off, only the screen-name
	 * table is then consulted.
	 */
	public static String generateUserName(String generatedName) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		boolean isSoid = BusinessUtil.isZsoidEnabled();
		return generateUserName(generatedName, null, !isSoid, isSoid);
	}
	
	/**
	 * Builds the name in stages. First it normalizes to lowercase word characters. For a
	 * non-public email domain, it appends "_" and the domain label from getDomainFromEmail. It
	 * prefixes the servicename rebrand value when the result is under six characters, all digits,
	 * or a reserved space name. Finally it makes the result unique.
	 */
	public static String generateUserName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		if (!generatedName.matches("^[a-z0-9_.]+$")) {
			generatedName = generatedName.toLowerCase().replaceAll("\\W", "");
		}
		if (user!=null) {
			String email = user.getPrimaryEmail();
			String domain = ShareUtil.getDomainName(email);
			if(!ClientPortalUtil.publicDomains.contains(domain)){
				String domainName = getDomainFromEmail(domain);
				if(!(domainName.matches("^[a-z0-9_.]+$"))){
					domainName = domainName.toLowerCase().replaceAll("\\W", "");
				}
				generatedName = generatedName+"_"+domainName;
			}
		}
		// Example: a base of "1234" is all digits and becomes servicename + "_1234". If that is
		// still under six characters, it is replaced by servicename + "_user".
		if(generatedName.length() < 6 || NumberUtils.isDigits(generatedName) 
				|| Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(generatedName)) {
			String service = BusinessUtil.getRebrandValForKey("servicename");
			generatedName = service + "_" + generatedName;
			if(generatedName.length() < 6){
				generatedName = service + "_user";
			}
		}
		generatedName = checkAndRenameScreenName(generatedName, user, checkAppAccount, checkSoidAccount);
		return generatedName;
	}
	
	public static String checkAndRenameScreenName(String generatedName) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		boolean isSoid = BusinessUtil.isZsoidEnabled();
		return checkAndRenameScreenName(generatedName, null, !isSoid, isSoid);
	}
	
	/**
	 * Returns the text from just after the first '@' up to the next dot. With no '@', indexOf
	 * gives -1 and the cut starts at index 0, so "acme.io" gives "acme". Input with no dot after
	 * that point makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String getDomainFromEmail(String email) {
		int atIndex = email.indexOf("@");
		return email.substring((atIndex+1), email.indexOf(".", atIndex));
	}
	
	/**
	 * Draws random suffixes in [0, bound) until no check reports the candidate as taken. count
	 * tracks attempts at the current bound. Once it exceeds 80 percent of bound, bound grows
	 * tenfold and count resets. Example: starting at bound 100 with count 1, the 80th collision
	 * lifts count to 81, so bound becomes 1000 and later candidates range from name0 to name999.
	 * Because suffixes are random, the same taken candidate may be drawn more than once.
	 */
	public static String checkAndRenameScreenName(String generatedName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException {
		String screenName = generatedName;
		int count = 1;
		int bound = 100;
		SecureRandom random = new SecureRandom();
		ZohoCreatorBean zcBean;
		try {
			// A failed bean lookup is rethrown as IllegalStateException carrying only the message,
			// without the original exception as cause.
			zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction", "public");
		} catch(Exception ex) {
			throw new IllegalStateException(ex.getMessage());
		}
		try {
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				// The screen-name table is always checked. The app-account check runs only when
				// checkAppAccount is set and a non-null user supplies its zaid. When
				// checkAppAccount is false, the service-org check runs instead if checkSoidAccount
				// is set. Callers pass at most one of the two flags as true.
				while(zcBean.isScreenNameExist(screenName,  zcaidSurrogateKey) || (checkAppAccount && user != null ? getIsAppAccountExist(user.getZaid(), screenName) : (checkSoidAccount && SpaceUtil.getServiceOrgByDomainName(screenName) != null))) {
					// Each retry replaces the previous suffix instead of appending to it, because
					// the candidate is always rebuilt from generatedName.
					screenName = generatedName + random.nextInt(bound);
				    count++;	
					if(count > .8 * bound) {
						count = 1;
						bound = bound * 10;
						LOGGER.log(Level.SEVERE, "The bound increased to {0}. Screen name : {1}", new Object[] {bound, screenName});
					} 
				}
			return screenName;
		} catch (DataAccessException | ZCLSQLException | ResourceException ex) {
			LOGGER.log(Level.SEVERE, "{0} :: Exception - Generating Username - Generated Name = {1,e} ScreenName = {2,e} Exception {3}", new Object[]{CreatorExceptionTag.USERNAME_GENERATION_ISSUE.toString(), generatedName, screenName, ex});
			throw ex;
		}
	}
	
	/**
	 * Applies the same SOID override as generateUserName. Any exception is logged and turned into
	 * false, so a failed check reads as "not present".
	 */
	public static boolean checkIsScreenNamePresent(String screenName, CreatorUser user, boolean checkAppAccount) {
		try {
			boolean isSoid = BusinessUtil.isZsoidEnabled();
			return checkIsScreenNamePresent(screenName, user, isSoid ? false : checkAppAccount, isSoid);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "CreatorIAMUtil :: checkIsScreenNamePresent :: Exception while checking public DB! screenName - {0} & user - {1} & checkAppAccount - {2} " +ex.getMessage(), new Object[]{screenName, user, checkAppAccount});
		}
		return false;
	}

	/**
	 * Checks in order: a Creator_ScreenNames row filtered by account id and screen name; a creator
	 * user id mapped to the name; then either the app account (checkAppAccount) or the service org
	 * by domain name (checkSoidAccount); and finally the reserved space names. Any hit returns
	 * true at once.
	 */
	public static boolean checkIsScreenNamePresent(String screenName, CreatorUser user, boolean checkAppAccount, boolean checkSoidAccount) {
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long screenNameId = null;
			Row row = AppCreatorUtil.getPersistence("Public").get("Creator_ScreenNames", ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), pmmb.getZCAccountID(), 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0))).getRow("Creator_ScreenNames");
			if (row != null) {
				screenNameId = (Long) row.get("SCREEN_NAME_ID");
				if (screenNameId != null) {
					return true;
				}
			}
			Long creatorUserId = pmmb.getCreatorUserIdByScreenName(screenName);
			if (creatorUserId != null) {
				return true;
			}
			// With checkAppAccount true, user must be non-null; otherwise the NullPointerException
			// is caught below and only the reserved-name test decides.
			if (checkAppAccount) {
				boolean isAppAccountExist = getIsAppAccountExist(user.getZaid(), screenName);
				LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isAppAccountExist " + isAppAccountExist);
				if (isAppAccountExist) {
					return true;
				}
			} else if (checkSoidAccount) {
				ServiceOrg soidAccount = SpaceUtil.getServiceOrgByDomainName(screenName);
				LOGGER.log(Level.SEVERE, "Checking IsScreenNamePresent - isSoidAccountExist " + soidAccount);
				if (soidAccount != null) {
					return true;
				}
			}
		} catch (Exception ex) {
			String msg = "\n     ********************************************";
			msg = msg + "\n ScreenName= " + screenName;
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.USERNAME_CHECKING_ISSUE.toString() + " :: Exception - Checking IsScreenNamePresent " + msg, ex);
		}
		// Runs after the try block, so reserved names count as present even when an earlier lookup
		// threw.
		if (Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(screenName)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Strips non-alphanumerics from sharedByDisp, so "Ann Lee" becomes "AnnLee". It then loads
	 * Account_Properties joined through Creator_Zids to Creator_ScreenNames, using criteria on
	 * that text within the current account. If any rows come back, candidates "AnnLee", "AnnLee1",
	 * "AnnLee2" and so on are tested against those loaded rows until none matches. Any failure is
	 * logged and the last candidate reached is returned.
	 */
	public static String suggestSubDomain(String sharedBy,String sharedByDisp)
	{
		sharedByDisp = sharedByDisp.replaceAll("[^a-zA-Z0-9]", "");
		String name = sharedByDisp;
		try 
		{
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
			SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
			query.addSelectColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"));
			query.addSelectColumn(new Column("Account_Properties", "SUBDOMAIN"));
			query.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
			query.addSelectColumn(new Column("Creator_Zids", "SCREEN_NAME_ID"));
			query.addSelectColumn(new Column("Creator_Zids", "ZID"));
			query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"));
			query.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME"));
			com.adventnet.ds.query.Criteria cc = ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), sharedByDisp, 10));
			cc = cc.and(ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), sharedByDisp, 10)));
			query.setCriteria(cc);
			query.addJoin(new Join("Account_Properties", "Creator_Zids", new String[] { "SPACE_ID_CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			query.addJoin(new Join("Creator_Zids", "Creator_ScreenNames", new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2));
			DataObject dataobject = AppCreatorUtil.getReadPersistence("Public").get(query);
			// An empty result means nothing conflicts, so the stripped name is returned as is.
			if(!dataobject.isEmpty()){
				boolean flag = true;
				int count=1;
				while(flag)
				{
					// A row conflicts when its subdomain or screen name equals the candidate and
					// it also meets the ZID criterion on sharedBy. The search runs in memory over
					// the rows fetched once, with no further queries.
					com.adventnet.ds.query.Criteria cri = ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), name,0);
					cri = cri.or(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), name,0));
					cri = cri.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1));
					Row row = dataobject.getRow("Account_Properties", cri);
					if(row!=null){
						name=sharedByDisp+count;
						count++;
					}else {
						break;
					}
				}
			}
		} 
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while checking subdomain",ex);
		}
			
		return name;
	}
	
	/**
	 * Same suggestion scheme as suggestSubDomain, but checked against ZCCustomDomain_Urls of the
	 * current account. Each candidate is compared as the name followed by the portaldomainpattern
	 * rebrand value, so for a pattern P the tests are "AnnLeeP", then "AnnLee1P", and so on.
	 * Failures are logged and the last candidate reached is returned.
	 */
	public static String suggestUniqueSubDomain(String sharedBy,String sharedByDisp)
	{
		sharedByDisp = sharedByDisp.replaceAll("[^a-zA-Z0-9]", "");
		String name = sharedByDisp;
		try 
		{
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
			SelectQuery query = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
			query.addSelectColumn(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"));
			query.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));
			com.adventnet.ds.query.Criteria cc = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), sharedByDisp, 10));
			cc = cc.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), BusinessUtil.getRebrandValForKey("portaldomainpattern"), 11));
			query.setCriteria(cc);
			DataObject dataobject = AppCreatorUtil.getReadPersistence("public").get(query);
			// Without any loaded URL rows, no candidate can clash, so the stripped name is
			// returned unchanged.
			if(!dataobject.isEmpty()){
				boolean flag = true;
				int count=1;
				while(flag)
				{
					com.adventnet.ds.query.Criteria cri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), name+BusinessUtil.getRebrandValForKey("portaldomainpattern"), 0);
					Row row = dataobject.getRow("ZCCustomDomain_Urls", cri);
					if(row!=null){
						name=sharedByDisp+count;
						count++;
					}else {
						break;
					}
				}
			}
		} 
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while checking for unique subdomain",ex);
		}
			
		return name;
	}

	/**
	 * Returns an empty string rather than null when the lookup throws. Otherwise it returns
	 * whatever SpaceUtil yields, which may be null, so callers should test for both.
	 */
	public static String getScreenName(Long zuid)
	{
		String screenName = "";
		try
		{
			screenName = SpaceUtil.getScreenNameFromZid(zuid);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while getting username in CreatorIAMUtil for ZID: "+zuid, ex);
		}
		return screenName;
	}

	/**
	 * Failures for a single user are logged and skipped, so one bad zuid does not lose the rest,
	 * and null screen names are left out. An error outside the per-user block, such as a null list
	 * or a null element, clears the map. Callers therefore get a full map, a partial one, or an
	 * empty one.
	 */
	public static HashMap<Long,String> getScreenNames(List<CreatorUser> users)
	{
		HashMap<Long,String> screenNames = new HashMap<Long, String>();
		try
		{
			for(CreatorUser user : users) {
				Long zuid = user.getZuid();
				try
				{
					String screenName = SpaceUtil.getScreenNameFromZid(zuid);
					if(screenName != null)
					{
						screenNames.put(zuid, screenName);
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception - Getting ScreenName",e);
					LOGGER.log(Level.SEVERE,"Exception - Getting ScreenName For Zuid {0}", zuid);
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception - Getting ScreenNames From CreatorUser ZUIDs ",e);
			screenNames.clear();
		}
		return screenNames;
	}
	
	/**
	 * Queries MyUsers with a criterion on ROLE with value 1 and returns the ZUID of the first row
	 * the DataObject yields. It returns null when no row exists or the query fails.
	 */
	public static Long getIscZuid() 
	{
		try 
		{
			SelectQuery  query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "ZUID"));
			com.adventnet.ds.query.Criteria userCriteria = ZCCriteria.get( new Column("MyUsers", "ROLE"),1, 0); 
			query.setCriteria(userCriteria);
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = pers.get(query);
			if(dobj==null || dobj.isEmpty())
			{
				return null;
			}
			Row row = dobj.getRow("MyUsers");
			if(row==null)
			{
				return null;
			}
			LOGGER.log(Level.INFO, "Admin Zuid :: {0}", new Object[] {row.get("ZUID")});
			return (Long) row.get("ZUID");
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while getting Isczuid",ex);
		}
		return null;
	}
	
	/**
	 * Resolves in three tiers: the current user, then the IamCache entry USER_ZUID_<zuid>, then
	 * the identity service. Only non-null results are cached, so an unknown zuid is looked up
	 * again on every call.
	 */
	public static CreatorUser getIAMUserObject(Long zuid) throws Exception
	{
		CreatorUser currentUser = getCurrentUser();
		if(currentUser != null && currentUser.getZuid() == zuid)
		{
			return currentUser;
		}
		String key = "USER_ZUID_"+zuid;
		CreatorUser user = (CreatorUser) CacheUtil.getFromCGCache("IamCache", key);
		if(user == null)
		{
			user = getUserByZuid(zuid);
			if(user != null)
			{
				CacheUtil.putToCGCache("IamCache", key,user);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "getIAMUserObject INVALID ZUID ::: "+zuid);
			}
		}
		return user;	
	}
	
	/**
	 * Same tiering as the zuid form, keyed as USER_EMAILID_<email> and matched against the current
	 * user's primary email. An unknown email is not cached and is retried each time.
	 */
	public static CreatorUser getIAMUserObject(String emailId) throws Exception
	{
		CreatorUser currentUser = getCurrentUser();
		if(currentUser != null && emailId.equals(currentUser.getPrimaryEmail()))
		{
			return currentUser;
		}
		String key = "USER_EMAILID_"+emailId;
		CreatorUser user = (CreatorUser) CacheUtil.getFromCGCache("IamCache", key);
		if(user == null)
		{
			user = getUserByEmailId(emailId);
			if(user != null)
			{
				CacheUtil.putToCGCache("IamCache", key,user);
			}
		}
		return user;
	}
	
	/**
	 * Queries zaid's users together with their email sub-resource, filtered to user roles in the
	 * two listed values, and collects each zuid as a string. A failure is logged and the list
	 * gathered up to that point is returned, which is empty when the GET itself fails.
	 */
	public static List<String> getOrgAdmins(String zaid) 
	{
		LOGGER.log(Level.SEVERE,"[getOrgAdmins] - zaid :: {0}",new Object[]{zaid});
		List<String> orgAdmins = new ArrayList<String>();
		
		Criteria c = new Criteria(Accounts.RESOURCE.USER.USER_ROLE, Criteria.Comparator.IN, new Object[]{2,1});

		URI uURI = Accounts.getUserURI(zaid).addSubResource(Accounts.RESOURCE.USEREMAIL.table())
						.getQueryString()
							.setCriteria(c).build();
		try {
			AccountsProto.Account.User[] u = (AccountsProto.Account.User[]) uURI.GETS();
			for(int i = 0; i < u.length; i++) {
				orgAdmins.add(u[i].getZuid());
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Problem while querying org admin list", e);
		}
	
		return orgAdmins;		 
	}
	
	/**
	 * Fetches the full list on every call with no caching. zuid is matched by exact string against
	 * the returned ids.
	 */
	public static boolean isOrgAdmin(String zaid, String zuid) 
	{
	    List<String> orgAdmins = getOrgAdmins(zaid);
	    LOGGER.log(Level.SEVERE,"[isOrgAdmin] - zaid :: {0}, size :: {1}, isOrgAdmin :: {2}",new Object[]{zaid,orgAdmins.size(),orgAdmins.contains(zuid)});
	    if(orgAdmins.contains(zuid)) 
	    {
	      return true;
	    }
	    return false;
	  }
	
	public static boolean isOAuthIAMTicket() 
	{
		return (IAMUtil.TokenType.OAUTHTOKEN.equals(IAMUtil.getCurrentTokenType()))?Boolean.TRUE:Boolean.FALSE;
	}
	
	public static String getCurrentTicket()
	{
		return IAMUtil.getCurrentTicket();
	}

	/**
	 * On platform builds, non-service clients and the literal value zcp_email count as confirmed
	 * without a lookup. Otherwise an unknown user counts as unconfirmed, and any exception also
	 * yields false.
	 */
	public static boolean isEmailConfirmed(String emailId)
	{
		try {
			if (AuthUtil.isPlatform()) {
				if (AuthUtil.isNonZohoServiceClient() || "zcp_email".equals(emailId) ) {
					return true;
				}	
			}
			
			CreatorUser user = getUserByEmailId(emailId);
			if (user == null) {
				return false;
			}
			return user.isConfirmed();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
		}
		return false;
	}
   /**
    * Same as the email form, except there is no literal shortcut; only the platform
    * non-service-client case skips the lookup.
    */
   public static boolean isEmailConfirmed(Long zuid)
	{
		try {
			if (AuthUtil.isPlatform()) {
				if (AuthUtil.isNonZohoServiceClient()) {
					return true;
				}	
			}
			CreatorUser user = getUserByZuid(zuid);
			if (user == null) {
				return false;
			}
			return user.isConfirmed();
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in isEmailConfirmed method - ", ex);
		}
		return false;
	}

	/**
	 * Reads the primary-email verification flag; an unknown zuid or a failed lookup, which
	 * getUserByZuid turns into null, gives false.
	 */
	public static boolean isUserVerified(long zohoUserId) {
		CreatorUser creatorUser = getUserByZuid(zohoUserId);
		if (Objects.nonNull(creatorUser)) {
			return creatorUser.isPrimaryEmailVerified();
		}
		return false;
	}

	public static Boolean isCreatorServiceOrgPresentWithDomainName(String domainName) throws Exception {
		return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), domainName) != null;
	}

	/**
	 * Builds one PORTAL user per email, with that email as its sole primary address and the local
	 * part as its display name. All users are posted in one request with the DISABLE_MAIL header
	 * set to true. They are then re-read by email, so the result reflects what the service stored.
	 * An email without '@' throws before any request is sent.
	 */
	public static List<CreatorUser> createPortalUsers(String zaid, String[] emails) throws ResourceException {
		AccountsProto.Account.User[] users = new AccountsProto.Account.User[emails.length];
		for (int i=0; i<users.length; i++) {
			String email = emails[i];
			String name = email.substring(0, email.indexOf("@"));
			users[i] = AccountsProto.Account.User.newBuilder().setAuthType("PORTAL")
					.addUserEmail(AccountsProto.Account.User.UserEmail.newBuilder().setEmailId(email).setIsPrimary(true))
					.setDisplayName(name).build();
		}
		Accounts.getUserURI(zaid).addHeader(RESTConstants.HTTPHeader.DISABLE_MAIL, "true").POST(users);
		return getPortalUsers(zaid,emails);
	}

	/**
	 * A timeout of 0 deletes the idle-time policy instead of storing it. Any other value,
	 * including a negative one, is stored as its decimal text. getIdleSessionTimeout reads a
	 * missing policy back as 0, so 0 means unset in both directions.
	 */
	public static void updateIdleSessionTimeout(int idleSessionTimeout, String zaid) throws Exception {
		ClientPortalAPI cpAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
		if (0 == idleSessionTimeout) {
			cpAPI.deleteAuthDomainPolicy(AccountsConstants.OrgType.CREATOR.getType(), zaid, AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName());
		} else {
			cpAPI.updateAuthDomainPolicy(AccountsConstants.OrgType.CREATOR.getType(), zaid, AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName(), Integer.toString(idleSessionTimeout));
		}
	}

	/**
	 * Defaults to 0 when the policy map is null or lacks the idle-time key. A stored value that is
	 * not an integer throws NumberFormatException.
	 */
	public static int getIdleSessionTimeout(String zaid) throws Exception {
		int idleSessionTimeout = 0;
		ClientPortalAPI cpAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
		Map<String, String> result = cpAPI.getAuthDomainPolicies(AccountsConstants.OrgType.CREATOR.getType(),
				zaid);
		if (result != null && result.containsKey(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName())) {
			idleSessionTimeout = Integer.parseInt(result.get(AccountsConstants.AuthDomainPolicy.TICKET_IDLE_TIME_IN_MIN.getPolicyName()));
		}
		return idleSessionTimeout;
	}

	/**
	 * Null and empty input are rejected before the phone validator runs.
	 */
	public static boolean isValidMobileNumber(String mobileNumber) {
		return !(mobileNumber == null || "".equals(mobileNumber)) && IAMUtil.isValidPhoneNumber(mobileNumber);
	}
	public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile) throws Exception {
		return createPortalUser(zaid,name,emailIdOrMobile,null);
	}
	public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile, String portalUrl) throws Exception
	{
		return createPortalUser(zaid, name, emailIdOrMobile, portalUrl, Boolean.TRUE);
	}
	
	/**
	 * Tries the input as a mobile number first and as an email second, so input that validates as
	 * a phone never takes the email path. For phones, the national number and the region code
	 * derived from the country code are sent with locale "en". If neither path applies, zuid stays
	 * null and Long.parseLong throws NumberFormatException. The new user is read back through the
	 * client portal integrator for the current space.
	 */
	public static CreatorUser createPortalUser(String zaid, String name, String emailIdOrMobile, String portalUrl,Boolean sendSMS) throws Exception {
		String zuid = null;

		ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(zaid);
		if (isValidMobileNumber(emailIdOrMobile)) {
			Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(emailIdOrMobile, null);
			Integer countryCode = (Integer)phNumber.getCountryCode();
			String phoneNumber = Long.valueOf(phNumber.getNationalNumber()).toString();
			LOGGER.log(Level.SEVERE, "addUserWithMobileNumber params {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}", new Object[] {Integer.valueOf(CREATOR_ORG_TYPE_IAM.intValue()), zaid, name, name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl});
			zuid = portalAPI.addUserWithMobileNumber(CREATOR_ORG_TYPE_IAM.intValue(), zaid, name, name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl,sendSMS);
		} else if (isValidEmail(emailIdOrMobile)) {
			zuid = portalAPI.adduser(CREATOR_ORG_TYPE_IAM.intValue(), zaid, "", emailIdOrMobile, null, name, null, name, null, null, null, null, null, null, null, Boolean.valueOf(false));
		}
		return IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId()).getPortalUserByZuid(Long.parseLong(zuid));
	}

	public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile, TemplateMessageProto.TemplateMessage templateMessage,Boolean sendEmail) throws Exception
	{
		return addPortalUser(zaid,name,emailIdOrMobile,null,templateMessage,sendEmail);
	}

	public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile,String portalUrl,TemplateMessageProto.TemplateMessage templateMessage,Boolean sendEmail) throws Exception {
    	return addPortalUser(zaid, name, emailIdOrMobile,portalUrl,Boolean.TRUE, templateMessage,sendEmail);
    }
    /**
     * Same phone-before-email order as createPortalUser, but it goes through IAMClientPortal.
     * sendSMS affects only the phone path, while templateMessage and sendEmail affect only the
     * email path. Input that is neither valid form leaves zuid null, and parseLong throws
     * NumberFormatException.
     */
    public static CreatorUser addPortalUser(String zaid, String name, String emailIdOrMobile,String portalUrl,Boolean sendSMS,TemplateMessageProto.TemplateMessage templateMessage,Boolean sendEmail) throws Exception
    {
    	String zuid=null;
		IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(Long.parseLong(zaid), AppCreatorUtil.getZohoSpaceId());

		if (isValidMobileNumber(emailIdOrMobile)) {
			Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(emailIdOrMobile, null);
			Integer countryCode = (Integer)phNumber.getCountryCode();
			String phoneNumber = Long.valueOf(phNumber.getNationalNumber()).toString();
			LOGGER.log(Level.SEVERE, "addUserWithMobileNumber params {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}", new Object[] {Integer.valueOf(CREATOR_ORG_TYPE_IAM.intValue()), zaid, name, name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en", "", portalUrl});
			zuid = iamClientPortal.addPortalUserByMobileNumber(name, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), portalUrl, sendSMS);

		} else if (isValidEmail(emailIdOrMobile)) {
			zuid = iamClientPortal.addPortalUserByEmailId(name, emailIdOrMobile, templateMessage,sendEmail);
		}
		return iamClientPortal.getPortalUserByZuid(Long.parseLong(zuid));
    }

	/**
	 * Phone input is looked up as "<countryCode>-<nationalNumber>" through the same getUserByEmail
	 * call used for emails; country code 1 with national number 5550100 gives "1-5550100". Input
	 * that is neither a valid phone nor a valid email returns null without a lookup.
	 */
	public static CreatorUser getPortalUser(String clientZAID, String emailIdOrMobile) throws Exception
	{
		ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(clientZAID);
		if(isValidMobileNumber(emailIdOrMobile))
		{
			Phonenumber.PhoneNumber phNumber=ClientPortalUtil.getPhoneNumber(emailIdOrMobile,null);
			Integer countryCode=phNumber.getCountryCode();
			String phoneNumber =  countryCode + "-" + Long.valueOf(phNumber.getNationalNumber()).toString();
			LOGGER.log(Level.SEVERE, "getUserByEmail: {0}, {1}, {2}", new Object[] {Integer.valueOf(CREATOR_ORG_TYPE_IAM),clientZAID, phoneNumber.toString()});
			
			return CreatorUser.getIAMInstance(cpApi.getUserByEmail(CREATOR_ORG_TYPE_IAM, clientZAID, phoneNumber.toString()));
		}
		else if(isValidEmail(emailIdOrMobile))
		{
			return CreatorUser.getIAMInstance(cpApi.getUserByEmail(CREATOR_ORG_TYPE_IAM, clientZAID, emailIdOrMobile));
		}
		else
		{
			return null;
		}
	}

	/**
	 * A null zuid returns null without calling the service; otherwise the portal user of
	 * clientZAID with that zuid is wrapped.
	 */
	public static CreatorUser getPortalUserByZuid(String clientZAID, String zuid) throws Exception
	{
		ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(clientZAID);
		return zuid!=null ? (CreatorUser.getIAMInstance(cpApi.getUserByZuid(CREATOR_ORG_TYPE_IAM.intValue(), clientZAID, zuid))):null;
	}

	/**
	 * Builds the invitation from the mailParams keys sender, replyto, subject and message, each
	 * read with getString, so a missing key throws before the resend. portalUrl becomes the
	 * service URL, and the invitation is resent to email.
	 */
	public static void sendPortalInvite(String clientZAID, String zuid, String email, JSONObject mailParams, int templateType, String portalUrl) throws Exception {

		TemplateMessageProto.TemplateMessage tm = TemplateMessageProto.TemplateMessage.newBuilder()
				.setFrom(mailParams.getString("sender"))
				.setReplyto(mailParams.getString("replyto"))
				.setSubject(mailParams.getString("subject"))
				.setMessage(mailParams.getString("message"))
				.setServiceurl(portalUrl).build();

		IAMProxy.getInstance().getClientPortalAPI(clientZAID).resendInvitation(CREATOR_ORG_TYPE_IAM,clientZAID,email,"",tm);
	}

	/**
	 * Does nothing when the number is not valid; otherwise it resends the signup SMS with the
	 * national number, the derived region code and locale "en".
	 */
	public static void resendInviteSMS(String clientZAID, String mobileNumber, String zuid, String portalUrl) throws Exception {

		ClientPortalAPI cpApi = IAMProxy.getInstance().getClientPortalAPI(clientZAID);
		if (isValidMobileNumber(mobileNumber)) {
			Phonenumber.PhoneNumber phNumber=ClientPortalUtil.getPhoneNumber(mobileNumber,null);
			Integer countryCode=phNumber.getCountryCode();
			String phoneNumber = Long.valueOf(phNumber.getNationalNumber()).toString();
			cpApi.resendSignupSMS(CREATOR_ORG_TYPE_IAM, clientZAID, zuid, phoneNumber, ClientPortalUtil.getRegionCode(countryCode), "en",portalUrl);
		}
	}

	/**
	 * Turns a stored "code-number" value into display form, so "1-5550100" becomes "+1 5550100".
	 * It returns null when the stored value is missing or fails validation.
	 */
	public static String getMobileNumber(CreatorUser user) {
		if(user.getMobileNumber() != null && isValidMobileNumber(user.getMobileNumber())) {
			return "+"+user.getMobileNumber().replace("-"," ");
		}
		return null;
	}
	
	public static List<ServiceOrgMember> getOrgMembers(int orgType,String spaceId,Long[] zuids) throws IAMException {
		return IAMProxy.getInstance().getServiceOrgAPI().getMembers(orgType,spaceId,zuids);
	}

	/**
	 * Returns null, not an empty list, when the input array is null or empty and when the service
	 * returns null. Callers such as removeExistingClientUsers check for null before iterating.
	 */
	public static List<CreatorUser> getPortalUsers(String clientZaid, String[] emailIdOrMobiles) throws IAMException {
		if(Objects.isNull(emailIdOrMobiles) || emailIdOrMobiles.length == 0) return null;
		List<User> users = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getUsersFromEmail(CREATOR_ORG_TYPE_IAM,
				clientZaid, emailIdOrMobiles);
		return Objects.nonNull(users) ? users.stream().map(CreatorUser::getIAMInstance).collect(Collectors.toList()) : null;
	}
	
}
