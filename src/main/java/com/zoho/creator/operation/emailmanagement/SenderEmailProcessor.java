package com.zoho.creator.operation.emailmanagement;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailSenderInfo;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.security.SecureRandom;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SenderEmailProcessor {
	private static Logger logger = Logger.getLogger(SenderEmailProcessor.class.getName());

	/**
	 * These values are stored in the STATUS column.
	 */
	public static final int VERIFICATION_PENDING = 0;
	public static final int EMAIL_VERIFIED_ACTIVE = 1;
	public static final int EMAIL_VERIFIED_INACTIVE = 3;
	public static final int SYSTEM_DISABLE = 8;
	public static final String DOMAIN = "domain";
	public static final String STATUS = "status";
	public static final String SELECTOR = "selector";
	public static final String VERIFIED_EMAILS = "verified_emails";

	/**
	 * DKIM domain statuses. deleteDomainCode and checkActiveDomainStatus compare the raw values 2,
	 * 3 and 8 against authenticationStatus rather than these names.
	 */
	public static final int DKIM_VERIFICATION_PENDING = 0;
	public static final int DOMAIN_VERIFIED = 1;
	public static final int DOMAIN_PUBLISHED = 2;
	public static final int DOMAIN_INACTIVE =3; 

	private static final int DEFAULT_ATTEMPT_COUNT = 0;
	/**
	 * OTP tries allowed per code before a new code is required.
	 */
	private static final int MAX_ATTEMPT_COUNT = 3;

	/**
	 * INCLUDE_ALL and INCLUDE_VERIFIED_ACTIVE_INACTIVE are filter arguments only and must stay
	 * distinct from the stored status values.
	 */
	public static final int INCLUDE_ALL= -1;

	public static final int INCLUDE_VERIFIED_ACTIVE_INACTIVE = 4;

	public static final String ZEPTOMAIL_UNVERIFIED_DOMAIN = "zeptomail_unverified_domain";
	public static final String PUBLIC_DOMAIN_RESTRICTED = "public_domain_restricted";
	/**
	 * Separator of the "~"-list server properties read below.
	 */
	public static final String DOMAIN_DELIMITER = "~";
	 
	private static SenderEmailProcessor senderEmailObj ;
	
	public static List<String> publicDomains = new ArrayList();

	static {
		publicDomains.add("zoho.com");
		publicDomains.add("gmail.com");
		publicDomains.add("yahoo.com");
		publicDomains.add("aol.com");
		publicDomains.add("hotmail.com");
		publicDomains.add("rediffmail.com");
		publicDomains.add("msn.com");
		publicDomains.add("comcast.net");
		publicDomains.add("live.com");
		publicDomains.add("yahoo.fr");
		publicDomains.add("hotmail.fr");
		publicDomains.add("live.fr");
		publicDomains.add("orange.fr");
		publicDomains.add("wanadoo.fr");
		publicDomains.add("qq.com");
		publicDomains.add("laposte.net");
		publicDomains.add("ymail.com");
		publicDomains.add("me.com");
		publicDomains.add("hotmail.co.uk");
		publicDomains.add("verizon.net");
		publicDomains.add("att.net");
		publicDomains.add("yahoo.co.uk");
		publicDomains.add("free.fr");
		publicDomains.add("bellsouth.net");
		publicDomains.add("mail.ru");
		publicDomains.add("gmx.de");
		publicDomains.add("web.de");
		publicDomains.add("mac.com");
		publicDomains.add("rocketmail.com");
		// Wrapped after filling, so any later add throws UnsupportedOperationException.
		publicDomains = Collections.unmodifiableList(publicDomains);
	}
    
	public static SenderEmailProcessor getInstance(){
		if(senderEmailObj == null) {
			senderEmailObj = new SenderEmailProcessor();
		}
		return senderEmailObj;
	}

	public static boolean isPublicDomain(String domain) {
		// Exact, case-sensitive match against the lowercase entries.
		return publicDomains.contains(domain);
	}

	/******************************************************************************
	*
	* Function Name : isAdminEmailDomain
	* Return Value : boolean value. returns true, if the domain is itself
	*  the admin email domain. 
	* Argument : it takes the domain name for which the check has to be done.
	* Description : checks if the given domain is exactly the domain of the
	* super admin's email address. 
	*******************************************************************************/
	private boolean isAdminEmailDomain (String domainName) throws Exception{
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		int adminIndex = adminEmail.indexOf("@");
		String adminDomain = adminEmail.substring(adminIndex+1, adminEmail.length());
		return adminDomain.equals(domainName);
	} 

	/**
	 * The -1 bounds and null search key mean no search and no paging.
	 */
	public JSONArray getSenderEmailDetails(int filterStatus) throws Exception{
		return  getSenderEmailDetails(filterStatus, null, -1, -1) ;
	}

	/******************************************************************************
	*
	* Function Name : getSenderEmailDetails
	* Return Value : JSONArray of email list
	* Arguments : takes a status value, a search key string and a range.
	* Search key will filter by the email address, status will filter by its
	* status and range will give the startIndex and the endIndex. 
	* Description : returns a range of list of emails in the sender email table wrt
	*  a search string and status 
	*******************************************************************************/
	public JSONArray getSenderEmailDetails(int filterStatus, String emailSearchKey, int startRange, int endRange) throws Exception{
		JSONArray senderEmailsArr = new JSONArray(); 

        /**For ZEPTOMAIL INTEGRATED users sender emails list is imported from zeptomail */
		if (ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers()) {
			List<String> verifiedEmailList = ZeptoMailProcessor.getInstance().getVerifiedSenderEmailList();
			for (int i = 0; i < verifiedEmailList.size(); i++) {
				JSONObject emailObj = new JSONObject();
				emailObj.put("sender_email", verifiedEmailList.get(i));
				// For these users the id is the list position and does not refer to a
				// Verified_Email_Address row.
				emailObj.put("sender_email_id", i);
				emailObj.put("status", EMAIL_VERIFIED_ACTIVE);
				senderEmailsArr.put(emailObj);
			}
		}
		else if (!ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted()) {
		    boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemIntegrated();
			Criteria emailCrit = null;
			if(filterStatus != -1){
				// INCLUDE_VERIFIED_ACTIVE_INACTIVE is a filter value, not a stored status; it
				// selects statuses 1, 3 and 8 and leaves out pending.
				if(filterStatus  == INCLUDE_VERIFIED_ACTIVE_INACTIVE) {
					emailCrit = ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"),new Integer[] {EMAIL_VERIFIED_ACTIVE, EMAIL_VERIFIED_INACTIVE, SYSTEM_DISABLE}, 8);
				} else {
					emailCrit = ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), filterStatus, 0);
				}
			}
			if(emailSearchKey != null){
				emailCrit = emailCrit != null ? emailCrit.and(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailSearchKey, 12)) : ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailSearchKey, 12);
			}
			Range range = null;
			// Paging applies only when both bounds are given; -1 in either returns every match.
			if(startRange != -1 && endRange != -1){
				range = new  Range(startRange,endRange);
			}
			// Sorting by status, then primary key, gives a fixed order, so consecutive ranges
			// neither overlap nor skip rows.
			SortColumn statusSortColumn = new SortColumn(new Column("Verified_Email_Address", "STATUS"),true);
			SortColumn pkSortColumn = new SortColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"),true);
			ArrayList<SortColumn> sortCloumnList = new ArrayList<SortColumn>(); 
			sortCloumnList.add(statusSortColumn);
			sortCloumnList.add(pkSortColumn);
			DataObject dataObj = getVerifiedEmailDObj(emailCrit, sortCloumnList, range, false);
			Iterator emailItr = dataObj.getRows("Verified_Email_Address");
			while (emailItr.hasNext()) {
				Row emailRow = (Row) emailItr.next();
				JSONObject emailObj = new JSONObject();
				String email = emailRow.get("EMAIL_ADDRESS").toString();
				int verifiedEmailStatus = Integer.parseInt(emailRow.get("STATUS").toString());
				emailObj.put("sender_email_id", emailRow.get("VERIFIED_EMAIL_ADDRESS_ID").toString());
				emailObj.put("sender_email", email);
				// SYSTEM_DISABLE is reported as EMAIL_VERIFIED_INACTIVE, so callers see only 0, 1
				// or 3.
				emailObj.put("status", verifiedEmailStatus == SYSTEM_DISABLE ? EMAIL_VERIFIED_INACTIVE : verifiedEmailStatus);
                if (isZeptoMailIntegrated) {
                	// An address without "@" throws here. The domain is compared as written, case
                	// included.
                	String domainName = email.split("@")[1];
				    if (StringUtils.isNotEmpty(domainName) && isPublicDomain(domainName))	{
                        emailObj.put("is_public_domain", true);		
					}
                }
				senderEmailsArr.put(emailObj);
			}
		}   
		return senderEmailsArr;
	}

	/******************************************************************************
	*
	* Function Name : showVerifiedDomains
	* Return Value : JSONArray of list of verified domains, along with their DKIM verification status
	* Arguments : none
	* Description : returns the list of non-public domains that have a verified email attached to them.
	* 
	*******************************************************************************/
	public JSONArray showVerifiedDomains(){
		JSONArray allDomainsArr = new JSONArray();
		List<String> domains = new ArrayList();
		try{
			JSONArray senderEmailArr = getSenderEmailDetails(INCLUDE_VERIFIED_ACTIVE_INACTIVE);

			/**If the super admin email is verified, add it to the list*/
			if (isSuperAdminEmailVerified()) {
				JSONObject adminEmailObj = new JSONObject();
				adminEmailObj.put("sender_email" , ZCAccountUsers.getInstance().getSuperAdminEmail());
				adminEmailObj.put("status" , SenderEmailProcessor.EMAIL_VERIFIED_ACTIVE);
				senderEmailArr.put(adminEmailObj);
			}

			for(int i=0; i<senderEmailArr.length(); i++){
				JSONObject emailObj = senderEmailArr.getJSONObject(i);
				String emailId = emailObj.getString("sender_email");
				String domainName = emailId.split("@")[1];    
                if (!isPublicDomain(domainName)) {
                    JSONObject domainObj = new JSONObject(); 
                    Map<String, String> domainMap = ZohoTransmailDKIM.getInstance().getDKIMDetailForDomain(domainName);
                    domainObj.put("domain_name", domainName);
                    // A domain without a DKIM detail is reported with an empty domain_id and
                    // status 1.
                    if(domainMap.size() == 0){
                        domainObj.put("domain_id", "");
                        domainObj.put("status", 1);
                    }else{
                        domainObj.put("domain_id", domainMap.get("domain_id"));
                        domainObj.put("status", Integer.parseInt(domainMap.get("authenticationStatus")));
                    }
                    // Only the first address of each domain adds an entry; later ones are dropped
                    // by domain name.
                    if(!domains.contains(domainName)){
                        allDomainsArr.put(domainObj);
                    }
                    domains.add(domainName);
                }
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE, "ERROR IN GET VERIFIED DOMAIN ", ex);
		}
		return allDomainsArr;
	}

	public boolean isEmailDomainAuthenticated(String emailAddress) throws Exception {
	    /**On-premise setups and accounts with an active custom SMTP connection are treated as authenticated**/
	    if(ZohoCreatorUtil.IS_ONPREMISE || isSmtpActivated()) {
            logger.log(Level.SEVERE, "CUSTOM SMTP ACTIVATED");
	    	return true;
	    }
		ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
		String emailDomain = serviceDetailsImpl.getMailDomain(emailAddress).toLowerCase();
		
		String internalDomainsStr = ServerSettings.getProperty("authenticated_sender_domains");
		// The property is a "~"-separated list, for example "a.com~b.com". Entries are compared to
		// the lowercased domain, so only lowercase entries can match.
		List<String> internalDomains = Arrays.asList(internalDomainsStr.split(DOMAIN_DELIMITER));
		if (internalDomains.contains(emailDomain)) return true;
		
		JSONObject dkimDetails = serviceDetailsImpl.getPublishedDKIMSelector(emailDomain);
		// A missing flag counts as not published.
		return dkimDetails.has("isDKIMRecordPublished") && dkimDetails.getBoolean("isDKIMRecordPublished");
	}
	
	/**
	 * Returns true if the custom SMTP feature is enabled and the SMTP system connection is enabled and connected.
	 **/
	public boolean isSmtpActivated() throws Exception {
		boolean isSmtpEnabled = FeatureUtil.isFeatureEnabled(618);
		if(isSmtpEnabled) {
			ZCConnection smtpConnection = ZCConnection.getInstance(Connections.SystemService.SMTP);
			if(smtpConnection != null && smtpConnection.isEnabled() && smtpConnection.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns either fromAddress unchanged or a proxy address.
	 */
	public String applySenderEmailProxy(String fromAddress, List<String> recipientList) throws Exception {
		ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
		boolean isFreeOrTrialPlan = !AccountProfile.isPaidPlan();
		boolean isEmailProxyEnabled = ServerSettings.isPropertyEnable(
			isFreeOrTrialPlan ? "is_trial_user_mail_proxy_enabled" : "is_paid_user_mail_proxy_enabled"
		);
		if (isEmailProxyEnabled) {
			String domainsStr = ServerSettings.getProperty("email_proxy_neglected_domains");
			List<String> neglectedDomains = Arrays.asList(domainsStr.split(DOMAIN_DELIMITER));
			for (String recipient : recipientList) {	
				String recipientDomain = serviceDetailsImpl.getMailDomain(recipient).toLowerCase();
				// The first recipient on a neglected domain decides. The proxy stays on only if
				// the plan's user limit is at most the configured cap, which defaults to 2. A
				// 5-user plan with no setting gives 5 > 2 and turns the proxy off.
				if (!recipientDomain.isEmpty() && neglectedDomains.contains(recipientDomain)) {
					String maxUserLimitStr = ServerSettings.getProperty("neglected_proxy_max_user_limit");
					long userLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
					long maxUserLimit = maxUserLimitStr.isEmpty() ? 2 : Long.parseLong(maxUserLimitStr);
					if (userLimit > maxUserLimit ) isEmailProxyEnabled = false;
					break;
				}
			}
		}
		if (isEmailProxyEnabled) {
			String proxyEmailAddress = "";
			int spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
			// Entries look like "<spaceType>=<address>", separated by "~"; the first entry
			// matching the current space type wins.
			String[] proxyEmailList = ServerSettings.getProperty("hidden_account_email_proxy").split("~");
			for (String proxyEmailStr : proxyEmailList) {
				String[] value = proxyEmailStr.split("=");
				if (String.valueOf(spaceType).equals(value[0])) {
					proxyEmailAddress = value[1]; 
					break;
				}
			}
			// The fallback order is the space-type entry, then the plan-specific property, then
			// the fixed address below.
			if (proxyEmailAddress.isEmpty()) {
				proxyEmailAddress = isFreeOrTrialPlan ? ServerSettings.getProperty("trial_user_proxy_mail") : ServerSettings.getProperty("paid_user_proxy_mail");
			}
			// The sender is replaced only when its domain is not authenticated. Authenticated
			// senders keep their address even with the proxy on.
			if (!isEmailDomainAuthenticated(fromAddress)) {
				logger.log(Level.SEVERE, (isFreeOrTrialPlan ? "FREE" : "PAID") + " USER MAIL PROXY ENABLED");
				fromAddress = proxyEmailAddress.isEmpty() ? "notifications@mailer.example" : proxyEmailAddress;
			}
		}
		return fromAddress;
	}

	public List<String> getVerifiedSenderEmailDomains() throws Exception {
		List<String> domainsList = new ArrayList<>();
		JSONArray senderEmailArr = getSenderEmailDetails(INCLUDE_VERIFIED_ACTIVE_INACTIVE);

		/** Check for Local setup | Appadmin is not in verified emails list. */
		if (!DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("local" ) ) 
		{
			JSONObject emailObj = new JSONObject();
			emailObj.put("sender_email" , ZCAccountUsers.getInstance().getSuperAdminEmail());
			senderEmailArr.put(emailObj);
		}

		for(int i=0; i<senderEmailArr.length(); i++){
			// Entries that are not JSON objects give null and are skipped.
			JSONObject senderEmailObj = senderEmailArr.optJSONObject(i);
			if(senderEmailObj != null) {
			String email = senderEmailObj.optString("sender_email");
			// Domains are lowercased before the public-domain check and deduplication, so "A.com"
			// and "a.com" give one entry.
			String domainName = email.split("@")[1].toLowerCase();    
				if(!SenderEmailProcessor.isPublicDomain(domainName) && !domainsList.contains(domainName)){
				domainsList.add(domainName);
			}
		}
		}
		return domainsList;
	}

	/**
	 *@param sender_email_id
	 *@return deleteDKIMCode (int)
	 *@throws Exception
	 *Description : Looks up the sender email with the given primary key in the Verified_Email_Address table and returns
	 * 				the code of deleteDomainCode(String) for it.
	 * 				return(-1) :  No email has a sender_email_id matching the primary key id provided, or no DKIM action is needed.
	 */
	public int deleteDomainCode (long sender_email_id) throws Exception{
		int deleteDKIMCode = -1;
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
		query.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
		query.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
		query.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"),sender_email_id,0));
		DataObject dataObj = pers.get(query);
		Row emailRow = dataObj.getRow("Verified_Email_Address");
		if(emailRow != null){
			String emailId = emailRow.get("EMAIL_ADDRESS").toString();
			deleteDKIMCode = deleteDomainCode(emailId);
		}
		return deleteDKIMCode;
	}

	/**
	 *@param :emailId, in the format xx@domain.com.
	 *@return deleteDKIMCode (int)
	 *@throws Exception
	 *Description : When a Sender email has to be deleted or its status has to be changed in the Verified_Email_Address table, the following function returns an int code, determining what to do with its domain's DKIM.
	 * 				return(-1) :  No DKIM action is needed (admin domain, or no matching DKIM detail).
	 * 				return(1)  :  This is the only verified email of the domain and its DKIM can be deleted.
	 * 				return(2)  :  This is the only verified email of the domain and its DKIM was already verified.
	 * 				return(3)  :  No other active email exists for the domain and its DKIM is published, so the domain status has to be changed.
	 */
	public int deleteDomainCode(String emailId) throws Exception{
		int deleteDKIMCode = -1;
		String domainName = emailId.split("@")[1];
		// Addresses on the super admin's domain never trigger a DKIM action, so the result stays
		// -1.
		if(!isAdminEmailDomain(domainName)){
			Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), "*@"+domainName, 2);
			crit = crit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"),new Integer[] {EMAIL_VERIFIED_ACTIVE,EMAIL_VERIFIED_INACTIVE, SYSTEM_DISABLE}, 8));	
			DataObject dataObj = getVerifiedEmailDObj(crit);			
			ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
			// Exactly one row with a non-pending status means this address is the domain's last
			// one. DKIM authenticationStatus 2, 3 or 8 then yields code 2; any other value yields
			// 1.
			if(!dataObj.isEmpty() && dataObj.size("Verified_Email_Address") == 1){
				Map<String,String> dkimDetails = dkimObj.getDKIMDetailForDomain(domainName);
				// A domain with no DKIM detail keeps -1 even when this is its last address.
				if(dkimDetails.containsKey("authenticationStatus")){
					int domainCode = Integer.parseInt(dkimDetails.get("authenticationStatus"));
					if(domainCode == 2 || domainCode == 3 || domainCode == 8)
					{
						// dkim verification is done previously so, change status.
						deleteDKIMCode = 2; 
					}
					// Can delete dkim anyway.
					else
					{
						deleteDKIMCode = 1;
					}
				}
			}
			// There are other emails with the same domain, so check if there is any other active email.
			else if(dataObj.size("Verified_Email_Address") > 1 )
			{
				Criteria verifiedActiveEmailCrit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailId, 1);
				verifiedActiveEmailCrit = verifiedActiveEmailCrit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(EMAIL_VERIFIED_ACTIVE), 0));
				// The rows are filtered in memory from the set already fetched; no second query is
				// made.
				Iterator verifiedActiveEmailItr = dataObj.getRows("Verified_Email_Address", verifiedActiveEmailCrit);
				if(!verifiedActiveEmailItr.hasNext()){
					Map<String,String> dkimDetails = dkimObj.getDKIMDetailForDomain(domainName);
					if(dkimDetails.containsKey("authenticationStatus")){
						int domainCode = Integer.parseInt(dkimDetails.get("authenticationStatus"));
						// Only status 2, the same value as DOMAIN_PUBLISHED, leads to code 3; any
						// other status leaves -1.
						if(domainCode == 2){
							deleteDKIMCode = 3;
						}
					}
				}
			}
		}
		return deleteDKIMCode;
	}

	/**
	 * Returns -1 for the super admin's domain, otherwise the DKIM authenticationStatus when one is
	 * read below. Only status 2 pushes emailStatus to the DKIM domain.
	 */
	private int checkActiveDomainStatus(String emailId,int emailStatus) throws Exception{
		int isDomainChangeNeeded = -1;
		String domainName = emailId.split("@")[1];
		if(!isAdminEmailDomain(domainName)){
			Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), "*@"+domainName, 2);
			crit = crit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(EMAIL_VERIFIED_ACTIVE), 0));	
			DataObject dataObj = getVerifiedEmailDObj(crit);
			if(dataObj.size("Verified_Email_Address") == -1){
				ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
				Map<String,String> domainVsStatus = dkimObj.getDKIMDetailForDomain(domainName);
				if(!domainVsStatus.isEmpty()){
					isDomainChangeNeeded = Integer.parseInt(domainVsStatus.get("authenticationStatus"));
					if(isDomainChangeNeeded == 2){
						Long domain_id = Long.parseLong(domainVsStatus.get("domain_id"));
						dkimObj.updateDomainStatus(domain_id, emailStatus);
					}									
				}
			}
		}
		return isDomainChangeNeeded;
	}

	/**
	 *@param :senderEmailId
	 *@return :boolean value ; true if deletion was successful.
	 *@throws Exception
	 * Explanation : The function receives a sender email id and deletes that sender email.
	 * If that sender email is the only one of its kind in the table, it will delete that particular DKIM in the Transmail server (or) change its status. 
	 */
	public boolean removeEmail(long senderEmailId) throws Exception{
		// Returns false when no row has this id or when any step fails.
		boolean isEmailRemoved = false;
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			Criteria cri = ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), senderEmailId, 0);
			DataObject dataObj = getVerifiedEmailDObj(cri);
			Row emailRow = dataObj.getRow("Verified_Email_Address");
			if(emailRow != null){
				int emailCurrStatus = Integer.parseInt(emailRow.get("STATUS").toString());
				String emailId = emailRow.get("EMAIL_ADDRESS").toString();
				// Pending addresses are deleted without any DKIM check; only active, inactive and
				// system-disabled ones are checked.
				if(emailCurrStatus == EMAIL_VERIFIED_ACTIVE || emailCurrStatus == EMAIL_VERIFIED_INACTIVE || emailCurrStatus == SYSTEM_DISABLE){ 
					int domainDeleteCode = deleteDomainCode(emailId);
					int index = emailId.indexOf("@");
					String domain_name = emailId.substring(index+1, emailId.length());
					// DKIM is changed before the row is deleted. If that call throws, the catch
					// below leaves the row in place and false is returned.
					if(domainDeleteCode != -1){
						ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
						Long domain_id = Long.parseLong(dkimObj.getDKIMDetailForDomain(domain_name).get("domain_id"));
						// Code 3 keeps the DKIM record and marks the domain
						// EMAIL_VERIFIED_INACTIVE. Codes 1 and 2 delete the record.
						if(domainDeleteCode == 3){
							dkimObj.updateDomainStatus(domain_id, EMAIL_VERIFIED_INACTIVE);
						}
						else{
							dkimObj.deleteDKIMRecord(domain_id);
						}
					}
				}
				dataObj.deleteRow(emailRow);
				pers.update(dataObj);
				isEmailRemoved = true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE," SENDEREMAILIMPL : ERROR IN DELETING EMAIL ",e);
		}
		return isEmailRemoved;
	}

	/**
	 * @param sender_email_id 
	 * @param emailStatus  active or inactive
	 * @return JSONObject
	 * @throws Exception
	 * Explanation : Given a sender_email_id and status to be updated, the function will do the same.
	 */
	public JSONObject updateEmailStatus(long sender_email_id,int emailStatus) throws Exception {
		JSONObject respObj = new JSONObject();
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria emailCri = ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
		emailCri = emailCri.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(VERIFICATION_PENDING), 1));
		DataObject emailObj = getVerifiedEmailDObj(emailCri);
		Row emailRow = emailObj.getRow("Verified_Email_Address");
		
		// If no row matches the id and status criteria, emailRow is null and this line throws to
		// the caller.
		String sender_email = emailRow.get("EMAIL_ADDRESS").toString();
		
		// The ZeptoMail domain check applies only when activating; deactivation always proceeds.
		if (emailStatus == EMAIL_VERIFIED_ACTIVE && ZeptoMailProcessor.getInstance().isZemSenderAddressImported()) {
			int index = sender_email.indexOf("@");
			String senderDomain = sender_email.substring(index + 1, sender_email.length());


			if (!ZeptoMailProcessor.getInstance().isDomainVerifiedInZeptomail(senderDomain)) {
				respObj.put("result", ZEPTOMAIL_UNVERIFIED_DOMAIN);
				respObj.put("message", PopulationUtil.getBuilderMessage("zc.senderemail.domain.unverified.error", null, IAMUtil.getCurrentRequest().getLocale()));
				return respObj;
			}


		}

		emailRow.set("STATUS", Integer.valueOf(emailStatus));
		emailObj.updateRow(emailRow);
		pers.update(emailObj);
		// The domain check runs after the new status is saved, so this address is no longer among
		// the domain's active ones.
		if(emailStatus == EMAIL_VERIFIED_INACTIVE){
			int updateDomainStatus = checkActiveDomainStatus(sender_email, emailStatus);
			// "domain_status_change" is present only when deactivating.
			respObj.put("domain_status_change",updateDomainStatus );
		}
		respObj.put("sender_email_id", sender_email_id);
		respObj.put("sender_email", sender_email);
		respObj.put("status", emailStatus);

		return respObj;
	}



	/**
	 *
	 *param : emailId, sender_email_id, otp_confirmation_key, verification_type
	 * sender_email_id : the primary key value or the 'VERIFIED_EMAIL_ADDRESS_ID'
	 * otp_confirmation_key : the confirmation key stored in the Verified_Email_Address table, or the OTP entered
	 * by the user, which is checked against the stored key.
	 * verification_type  : It is of 3 types based on what action is performed -> "email" (add a new email or reset its key),
	 * "otp" (verify the entered OTP) or "resend_code" (reset the key of a pending email)
	 *
	 * @param emailId  Email Address whose detail has to be taken for
	 * @return returns JSONObject responsehelper.
	 * Description :
	 * Function for different verification types
	 */
	public JSONObject addVerifyEmailAddress(String emailId, Long sender_email_id,String otp_confirmation_key,String verificationType) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		JSONObject respObj = new JSONObject();
		try {
			Criteria criteria = null;
			String senderDomain = null;

			/**
			 * Get the criteria based on verificationType
			 */

			switch (verificationType) {
				case "email":
					criteria = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailId, 0);
					break;
				case "otp":
					criteria = ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
					break;
				case "resend_code":
					criteria = ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
					criteria = criteria.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(VERIFICATION_PENDING), 0));
					break;
			}

			// The additional columns are fetched because the OTP and resend branches read and
			// rewrite CONFIRMATION_KEY, EXPIRY_TIME and ATTEMPT_COUNT.
			dobj = getVerifiedEmailDObj(criteria, true);

			Row row = dobj.getRow("Verified_Email_Address");
			if(row != null) {
				// For "otp" and "resend_code", the stored address replaces the passed emailId, so
				// the domain checks below use the stored address.
				emailId = row.get("EMAIL_ADDRESS").toString();
			}

			if (StringUtils.isNotEmpty(emailId)) {
				int index = emailId.indexOf("@");
				senderDomain = emailId.substring(index + 1, emailId.length());
				
				
				if (ZeptoMailProcessor.getInstance().isZemSenderAddressImported() && !ZeptoMailProcessor.getInstance().isDomainVerifiedInZeptomail(senderDomain)) 
			{
					respObj.put("result", ZEPTOMAIL_UNVERIFIED_DOMAIN);
					respObj.put("message", PopulationUtil.getBuilderMessage("zc.senderemail.domain.unverified.error", null, IAMUtil.getCurrentRequest().getLocale()));
					return respObj;
					}
				
			    if (verificationType.equals("email")) {

					/**
					 * New public domain addresses are not allowed for space type 1.
					 */
					if (row == null && !ZohoCreatorUtil.IS_ONPREMISE && isPublicDomain(senderDomain) && SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) == 1) {
						respObj.put("result", PUBLIC_DOMAIN_RESTRICTED);
						respObj.put("message", PopulationUtil.getBuilderMessage("zc.accountsetup.builder.senderemail.publicdomain.restriction", null, IAMUtil.getCurrentRequest().getLocale()));
						return respObj;
					}	
			    }	
			}
						
			
			if (verificationType.equals("email")) {
					if (row != null) {
						row.set("CONFIRMATION_KEY", otp_confirmation_key);
						// Seven days is 7 × 86,400,000 = 604,800,000 ms from now.
						row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
						row.set("ATTEMPT_COUNT", Integer.valueOf(DEFAULT_ATTEMPT_COUNT));
						dobj.updateRow(row);
					} else {
						row = new Row("Verified_Email_Address");
						row.set("EMAIL_ADDRESS", emailId);
						row.set("CONFIRMATION_KEY", otp_confirmation_key);
						row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
						dobj.addRow(row);
					}

					persistence.update(dobj);
					String senderEmailId = row.get("VERIFIED_EMAIL_ADDRESS_ID").toString();

					respObj.put("sender_email_id", senderEmailId);
				} else if (verificationType.equals("otp")) {
					String status = "failure";
					boolean resendCode = false;
					if (row != null) {
						int attemptCount = (Integer) row.get("ATTEMPT_COUNT") + 1;
						Long expiryTime = (Long) row.get("EXPIRY_TIME");
						// On a setup named "local", this fixed domain and code verify regardless
						// of expiry, attempt count or stored key.
						boolean localSetupCheck = DataModelConstants.ZC_SETUPNAME.equals("local") && senderDomain.equals("test-domain.example") && otp_confirmation_key.equals("123456");
						// The attempt is counted before the key is compared. With
						// MAX_ATTEMPT_COUNT 3, a fourth try (stored 3, now 4) is refused without
						// checking the key and asks for a new code. An expired or over-limit
						// attempt saves nothing, though the incremented count still goes into the
						// response.
						if ((expiryTime != null && (attemptCount > MAX_ATTEMPT_COUNT || System.currentTimeMillis() > expiryTime)) && !localSetupCheck) {
							resendCode = true;
						} else {				
							if (!(((String) row.get("CONFIRMATION_KEY")).equals(otp_confirmation_key)) && !localSetupCheck) {
								// A wrong key on exactly the third attempt already flags
								// resend_code. The count 3 is still saved below, so the next try
								// lands in the over-limit branch above.
								resendCode = (attemptCount == MAX_ATTEMPT_COUNT) ? true : resendCode;
							} else {
								respObj.put("email_id", emailId);
								// STATUS is set as the string "1", the value of
								// EMAIL_VERIFIED_ACTIVE.
								row.set("STATUS", "1");
								status = "success";
							}
							// A null expiry skips the expiry test above and is set to seven days
							// from now on this first attempt.
							if(expiryTime == null){
								row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
							}
							row.set("ATTEMPT_COUNT", attemptCount);
							dobj.updateRow(row);
							persistence.update(dobj);
						}
						respObj.put("attempt_count", attemptCount);
					}
					respObj.put("email_verified", status);
					respObj.put("resend_code", resendCode);
				} else if (verificationType.equals("resend_code")) {
					String code_reset = "failure";
					if (row != null) {
						row.set("CONFIRMATION_KEY", otp_confirmation_key);
						row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
						row.set("ATTEMPT_COUNT", Integer.valueOf(DEFAULT_ATTEMPT_COUNT));
						dobj.updateRow(row);
						code_reset = "success";
						respObj.put("sender_email", emailId);
					}
					// The update runs even when no pending row matched; the response then reports
					// failure.
					persistence.update(dobj);
					respObj.put("resend_code_status", code_reset);
				}
			} catch (Exception e) {
				respObj.put("result", "failure");
				respObj.put("message", "failure");
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		
		return respObj;
	}

	/**
	 * @param emailId
	 * @return true if given emailId is an active verified sender email, else false.
	 */
	public boolean isVerifiedSenderEmail(String emailId) throws Exception{
		return isVerifiedSenderEmail(emailId, false);
	}

	public boolean isVerifiedSenderEmail(String emailId, boolean isCustomerPortal) throws Exception {
		// Old ZeptoMail users are treated as verified for every address outside the customer
		// portal; portal mail is checked against ZeptoMail.
		if (ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers()) {
				if (isCustomerPortal) {
					return ZeptoMailProcessor.getInstance().isVerifiedSenderEmail(emailId);
				}
				return true;
			} 
		else if (!ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted()) {
			SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
			query.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
			query.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
			query.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
			query.setCriteria((ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), EMAIL_VERIFIED_ACTIVE, 0)));

			DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			Iterator emailItr = dataObj.getRows("Verified_Email_Address");
			while (emailItr.hasNext()) {
				Row emailRow = (Row) emailItr.next();
				String verifiedEmailID = (String) emailRow.get("EMAIL_ADDRESS");
				// Every active row is loaded and compared ignoring case.
				if (emailId.equalsIgnoreCase(verifiedEmailID))
					return true;
			}
		}
		// Restricted sender addresses always give false.
		return false;
	}
	
	/**
	 * Return List of verified sender emails
	 * 
	 * @return verifiedEmailList
	 */
	public List<String> getVerifiedSenderEmailList() throws Exception {
		List<String> verifiedEmailList = new ArrayList();

		if (ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers()) {
			verifiedEmailList = ZeptoMailProcessor.getInstance().getVerifiedSenderEmailList();
		} 
		else if (!ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted()) {
			Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), EMAIL_VERIFIED_ACTIVE, 0);
			DataObject emailObj = getVerifiedEmailDObj(crit);
			Iterator emailItr = emailObj.getRows("Verified_Email_Address");
			while (emailItr.hasNext()) {
				Row emailRow = (Row) emailItr.next();
				String emailID = (String) emailRow.get("EMAIL_ADDRESS");
				verifiedEmailList.add(emailID);
			}
		}
		return verifiedEmailList;
	}
	
	/**
	 * Return all domain verified emails.
	 * 
	 * @return verifiedEmailList
	 */
	public List<String> getDomainVerifiedEmailList() throws Exception {

	    // For on-premise setups, fetch all verified emails
		if(ZohoCreatorUtil.IS_ONPREMISE) {
		    return getVerifiedSenderEmailList();
		}
		List<String> verifiedEmailList = new ArrayList();

		if (ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers()) {
			verifiedEmailList = ZeptoMailProcessor.getInstance().getVerifiedSenderEmailList();
		} 
		else if (!ZeptoMailProcessor.getInstance().isZemSenderAddressRestricted()) {
			List<String> verifiedDomains = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains();
			Criteria emailCrit = ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), EMAIL_VERIFIED_ACTIVE, 0);
			// One query runs per authenticated domain, and only active addresses are returned.
			for (String domain : verifiedDomains) {
				Criteria domainCrit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), "@" + domain, 11);
				domainCrit = domainCrit.and(emailCrit);
				DataObject emailObj = getVerifiedEmailDObj(domainCrit);
				Iterator emailItr = emailObj.getRows("Verified_Email_Address");
				while (emailItr.hasNext()) {
					Row emailRow = (Row) emailItr.next();
					String emailID = (String) emailRow.get("EMAIL_ADDRESS");
					verifiedEmailList.add(emailID);
				}
			}
		}
		return verifiedEmailList;
	}
	
	public PortalConstants.EmailDomainStatus getEmailDomainStatus(String email) throws Exception {
		// A null or empty address raises IllegalArgumentException; one without "@" fails at the
		// split below.
		Preconditions.checkArgument(email != null && !email.isEmpty(), "Passed Email is invalid");
		
		String emailDomain = email.split("@")[1];

		// Old ZeptoMail-integrated users return before any query is made.
		if (ZeptoMailProcessor.getInstance().isZemIntegratedOldUsers()) {
			return PortalConstants.EmailDomainStatus.IS_ZEPTO_MAIL_DOMAIN;
		}

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID").count());
		selectQuery.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), "*@" + emailDomain, 2));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// The count covers rows of any status, so a domain with only pending addresses exists
			// but has no verified email.
			if (dataSet.next() && (int) dataSet.getValue(1) > 0) {
				if (hasVerifiedEmail(emailDomain)) {
                    if (isEmailDomainAuthenticated(email)) {
                        return PortalConstants.EmailDomainStatus.AUTHENTICATED_DOMAIN;
                    } else {
                        return PortalConstants.EmailDomainStatus.UNAUTHENTICATED_DOMAIN;
                    }			    				    
			    } else {
			        return PortalConstants.EmailDomainStatus.DOMAIN_DOES_NOT_HAVE_VERIFIED_EMAIL;
			    }
			}
		}
		return PortalConstants.EmailDomainStatus.DOMAIN_DOES_NOT_EXIST;
	}

	public void importSenderEmailsFromZeptoMail(List<ZeptoMailSenderInfo> senderAddressDetail) throws Exception {
		long planMaxLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.EMAIL_VERIFICATION);
		long verifiedSenderEmailCount = 0;

		if (senderAddressDetail.size() > 0) {

			DataObject dobj = DataAccess.constructDataObject();
			for (ZeptoMailSenderInfo senderInfo : senderAddressDetail) {
				String senderAddress = senderInfo.getSenderAddress();
				String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();

				// The super admin address is skipped regardless of case, as are empty addresses.
				if (StringUtils.isNotEmpty(senderAddress) && !senderAddress.equalsIgnoreCase(appAdminEmail)) {

					int status = 0;
					// The first planMaxLimit verified senders become active and later verified
					// ones inactive; unverified senders stay pending (0). A limit of 2 with three
					// verified senders gives statuses 1, 1 and 3.
					if (senderInfo.isVerified() && verifiedSenderEmailCount < planMaxLimit) {
						status = 1;
						verifiedSenderEmailCount = verifiedSenderEmailCount + 1;
					} else if (senderInfo.isVerified() && verifiedSenderEmailCount >= planMaxLimit) {
						status = EMAIL_VERIFIED_INACTIVE;
					}

					SecureRandom random = new SecureRandom();
					// Gives a six-digit key from 100000 to 999999.
					int encKey = 100000 + random.nextInt(900000);

					Row row = new Row("Verified_Email_Address");

					row.set("EMAIL_ADDRESS", senderAddress);
					row.set("CONFIRMATION_KEY", encKey);
					row.set("STATUS", status);
					row.set("ATTEMPT_COUNT", 1);
					row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
					dobj.addRow(row);
				}
			}
			// All rows are added in one call after the loop; an empty input list skips it.
			AppCreatorUtil.getPersistence().add(dobj);
		}
	}

	public void deActiveUnverifiedSenders(List<String> senderEmailsToDeactive) throws DataAccessException {
		// An empty list skips the update entirely.
		if (senderEmailsToDeactive.size() > 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Verified_Email_Address");

			updateQuery.setCriteria(new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), senderEmailsToDeactive.toArray(), 8));
			// 3 is EMAIL_VERIFIED_INACTIVE.
			updateQuery.setUpdateColumn("STATUS", 3);

			AppCreatorUtil.getPersistence().update(updateQuery);
		}
	}

	/**
	 * @return JSONObject
	 * @throws Exception
	 * Explanation : It returns the tenant emails limits in the form of json object. It contains three keys :
	 * Key 1 : max_verified_emails - The maximum number of emails that can be added, i.e max_current_plan_limit.
	 * Key 2 : available_verified_emails - The number of emails that can be currently added, which is limit - currently active verified emails.
	 * Key 3 : used_verified_emails - The number of currently active verified emails.
	 */
	public JSONObject senderEmailUsageLimit() throws Exception{
		JSONObject senderEmailUsage = new JSONObject();
		long maxEmailCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.EMAIL_VERIFICATION);
		// Only active addresses count towards the limit; inactive and pending ones do not.
		long usedEmailCount = getTotalEmailsCount(EMAIL_VERIFIED_ACTIVE, null);
		// Clamped at zero: a limit of 5 with 7 active gives 0, and with 2 active gives 3.
		long availableVerifiedEmails = (maxEmailCount - usedEmailCount) < 0 ? 0 : (maxEmailCount - usedEmailCount);
		senderEmailUsage.put("max_verified_emails", maxEmailCount);
		senderEmailUsage.put("available_verified_emails", availableVerifiedEmails);
		senderEmailUsage.put("used_verified_emails", usedEmailCount);
		return senderEmailUsage;
	}

	/**
	 * @return JSONObject (similar to senderEmailUsageLimit() function)
	 * @throws Exception
	 * Explanation : It returns the domain limits in the form of json object. It contains three keys :
	 * Key 1 : max_domains - The maximum number of domains that can be added, i.e max_current_plan_limit.
	 * Key 2 : available_domains - The number of domains that can be currently added, which is limit - currently authenticated domains.
	 * Key 3 : used_domains - The number of currently authenticated domains.
	 */
	public JSONObject domainAuthenticationUsageLimit() throws Exception{
		JSONObject dkimObj = new JSONObject();
		long maxDomainCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.DOMAIN_AUTHENTICATION);
		long usedDomainCount = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size();
		// Same clamp as senderEmailUsageLimit: used counts above the limit give 0.
		long availableDomains = maxDomainCount - usedDomainCount < 0 ? 0 : maxDomainCount - usedDomainCount;
		dkimObj.put("max_domains", maxDomainCount);
		dkimObj.put("available_domains", availableDomains);
		dkimObj.put("used_domains", usedDomainCount);
		return dkimObj;
	}

	/**
	 * @param filterStatus
	 * @param searchKey
	 * @return int
	 * @throws Exception
	 * Explanation : It returns the emails count based on filterStatus and search key. Used for pagination options.
	 */
	public int getTotalEmailsCount(int filterStatus, String searchKey) throws Exception {
		int count =0;
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
		Column emailCountCol = new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID").count();
		emailCountCol.setColumnAlias("SENDER_EMAILS_COUNT");
		emailQry.addSelectColumn(emailCountCol);
		// A status filter takes precedence; the search key is used only when filterStatus is -1.
		if (filterStatus != -1) {
			emailQry.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), filterStatus, 0));
		} else if (searchKey != null && !"".equals(searchKey)) {
			emailQry.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), searchKey, 12));
		}

		Connection c = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			c = relapi.getConnection();
			ds = relapi.executeQuery(emailQry, c);
			if (ds.next()) {
				count = Integer.parseInt(ds.getValue("SENDER_EMAILS_COUNT").toString());
			}
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

	private DataObject getVerifiedEmailDObj(Criteria crit) throws Exception{
		return getVerifiedEmailDObj(crit, false);
	}

	private DataObject getVerifiedEmailDObj(Criteria crit, boolean isAdditionalColumns) throws Exception{
		return getVerifiedEmailDObj(crit, null, null, isAdditionalColumns);
	}

	private DataObject getVerifiedEmailDObj(Criteria crit, ArrayList<SortColumn> sortCloumnList, Range range, boolean isAdditionalColumns) throws Exception{
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
        // Callers that read CONFIRMATION_KEY, EXPIRY_TIME or ATTEMPT_COUNT must pass true.
        if (isAdditionalColumns) {
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "CONFIRMATION_KEY"));
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "EXPIRY_TIME"));
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "ATTEMPT_COUNT"));
		}
		if(sortCloumnList != null && sortCloumnList.size() > 0){
			emailQry.addSortColumns(sortCloumnList);
		}
		emailQry.setCriteria(crit);
		
		if (range != null) {
			emailQry.setRange(range);
		}
		DataObject emailObj = AppCreatorUtil.getPersistence().get(emailQry);
		return emailObj;
	}
	
	public boolean isEmailVerified(Long sender_email_id) throws Exception {
		Criteria emailCri = ZCCriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
		DataObject emailObj = getVerifiedEmailDObj(emailCri);
		Row emailRow = emailObj.getRow("Verified_Email_Address");
		if (emailRow != null) {
			int status = (Integer) emailRow.get("STATUS");
			// Only EMAIL_VERIFIED_ACTIVE counts; inactive or disabled addresses return false, as
			// does an unknown id.
			return status == 1;
		}
		return false;
	}

	/*
	 * Check if supplied domain name has a verified email: either it is the domain of the
	 * super admin and the super admin email is verified, or it has an active verified sender email.
	 */
	public boolean hasVerifiedEmail(String domainName) throws Exception {
		if(isAdminEmailDomain(domainName) && isSuperAdminEmailVerified()) {
			return true;
		}
		// Only active rows count for other domains.
		Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), "*@"+ domainName, 2);
		crit = crit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(EMAIL_VERIFIED_ACTIVE), 0));	
		DataObject dataObj = getVerifiedEmailDObj(crit);
		return !dataObj.isEmpty();
	}

	/**
	 * Return super admin email verified state
	 * 
	 * @return verified or not
	 */
	public boolean isSuperAdminEmailVerified() throws Exception {
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		CreatorUser user  = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
		return user.isPrimaryEmailVerified();
	}
}
