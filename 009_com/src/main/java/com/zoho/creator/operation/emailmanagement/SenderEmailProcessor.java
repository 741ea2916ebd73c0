/*
 * Manages sender email addresses kept in the Verified_Email_Address table, and keeps their sending
 * domains' DKIM records (through ZohoTransmailDKIM) in step with them. Addresses are listed with
 * optional status filters, search and paging, and are verified through a confirmation code that
 * has an expiry time and an attempt limit. Status changes and removals may also mark a domain
 * inactive or delete its DKIM record. Plan limits on addresses and domains are reported as usage
 * figures. Every row read goes through one shared query builder, and all state is static, so the
 * single instance only groups the calls.
 */
package com.zoho.creator.operation.emailmanagement;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless service; every method reads or writes the database or the DKIM service directly, so
 * repeated calls see current data.
 */
public class SenderEmailProcessor {

	private static Logger logger = Logger.getLogger(SenderEmailProcessor.class.getName());
	/**
	 * Values stored in the STATUS column; a removal only touches DKIM records when the address has
	 * status 1, 3 or 8.
	 */
	public static final int VERIFICATION_PENDING = 0;			
	public static final int EMAIL_VERIFIED_ACTIVE = 1;
	public static final int EMAIL_VERIFIED_INACTIVE = 3;
	public static final int SYSTEM_DISABLE = 8;
	/**
	 * Codes compared with the authenticationStatus value returned by the DKIM lookup;
	 * deleteDomainCode also compares that value against SYSTEM_DISABLE.
	 */
	public static final int DKIM_VERIFICATION_PENDING = 0;		
	public static final int DOMAIN_VERIFIED = 1;
	public static final int DOMAIN_PUBLISHED = 2;
	public static final int DOMAIN_INACTIVE = 3;
	/**
	 * An OTP check counts as attempt n+1; once the count passes MAX_ATTEMPT_COUNT, or the code
	 * expires, a new code must be sent.
	 */
	private static final int DEFAULT_ATTEMPT_COUNT = 0;
	private static final int MAX_ATTEMPT_COUNT = 3;
	/**
	 * Filter arguments for getSenderEmailDetails, not stored statuses: -1 skips the status filter,
	 * and 4 selects statuses 1, 3 and 8 together.
	 */
	public static final int INCLUDE_ALL = -1;
	public static final int INCLUDE_VERIFIED_ACTIVE_INACTIVE = 4;
	private static SenderEmailProcessor senderEmailObj;
	/**
	 * Webmail domains that showVerifiedDomains skips; the static block wraps the filled list as
	 * unmodifiable, so later add calls throw.
	 */
	public static List<String> publicDomains = new ArrayList<>();
	static{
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
		publicDomains=Collections.unmodifiableList(publicDomains);
	}
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static SenderEmailProcessor getInstance() {
		if (senderEmailObj == null) {
			senderEmailObj = new SenderEmailProcessor();

		}
		return senderEmailObj;
	}
	
	/**
	 * Exact, case-sensitive match against the list, so "Gmail.com" is not treated as public.
	 */
	public static boolean isPublicDomain(String domain)
	{
		return publicDomains.contains(domain);
	}

	private boolean isAdminEmailDomain(String domainName) throws Exception{
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		int adminIndex = adminEmail.indexOf("@");
		String adminDomain = adminEmail.substring(adminIndex+1, adminEmail.length());
		return adminDomain.equals(domainName);
	}
	
	/**
	 * Same listing with no search key and no paging.
	 */
	public JSONArray getSenderEmailDetails(int filterStatus) throws Exception{
		return getSenderEmailDetails(filterStatus,null,-1,-1);
	}

	/**
	 * Criteria stay null when filterStatus is INCLUDE_ALL and there is no search key, so every row
	 * is read. Rows come back ordered by STATUS; each JSON entry holds the id and address as
	 * strings and the status as an int.
	 */
	public JSONArray getSenderEmailDetails(int filterStatus,String emailSearchKey,int startRange,int endRange) throws Exception {
		
		JSONArray senderEmailsArr = new JSONArray();
		Criteria emailCrit = null;
		if(filterStatus  != INCLUDE_ALL){
			if(filterStatus == INCLUDE_VERIFIED_ACTIVE_INACTIVE)
			{
				emailCrit = CDACriteria.get(new Column("Verified_Email_Address","STATUS"),new Integer[]{EMAIL_VERIFIED_ACTIVE,EMAIL_VERIFIED_INACTIVE,SYSTEM_DISABLE} ,8);
			}
			else
			{
				emailCrit = CDACriteria.get(new Column("Verified_Email_Address","STATUS"),filterStatus,0);
			}
		}
		if(emailSearchKey != null){
			// The search criterion is ANDed onto any status filter, or used alone when there is
			// none.
			emailCrit = emailCrit != null ? emailCrit.and(CDACriteria.get(new Column("Verified_Email_Address","EMAIL_ADDRESS"),emailSearchKey,12)) : CDACriteria.get(new Column("Verified_Email_Address","EMAIL_ADDRESS"),emailSearchKey,12);
		}
		Range range = null;
		// Paging applies only when both bounds are given, e.g. (0, 10); if either is -1 all
		// matching rows are returned.
		if(startRange != -1 && endRange != -1){
			range = new Range(startRange, endRange);
		}
		SortColumn sortcolumn = new SortColumn(new Column("Verified_Email_Address","STATUS"), true);
		DataObject dataObj = getVerifiedEmailDObj(emailCrit, sortcolumn, range, false);
		Iterator emailItr = dataObj.getRows("Verified_Email_Address");
		while (emailItr.hasNext()) {
			Row emailRow = (Row) emailItr.next();
			JSONObject emailObj = new JSONObject();
			emailObj.put("sender_email_id", emailRow.get("VERIFIED_EMAIL_ADDRESS_ID").toString());
			emailObj.put("sender_email", emailRow.get("EMAIL_ADDRESS").toString());
			emailObj.put("status", Integer.parseInt(emailRow.get("STATUS").toString()));
			senderEmailsArr.put(emailObj);
		}
		return senderEmailsArr;
	}
	
	/**
	 * Builds one entry per distinct non-public domain. It draws on verified addresses (statuses 1,
	 * 3, 8) plus the super admin address, which is always added as active. Any exception is
	 * logged, and the entries built so far are returned.
	 */
	public JSONArray showVerifiedDomains(){
		
		JSONArray allDomainsArr = new JSONArray();
		List<String> domains = new ArrayList<String>();
		try {
			JSONArray senderEmailArr = getSenderEmailDetails(INCLUDE_VERIFIED_ACTIVE_INACTIVE);
			JSONObject adminEmailObj = new JSONObject();
			adminEmailObj.put("sender_email", ZCAccountUsers.getInstance().getSuperAdminEmail());
			adminEmailObj.put("status", EMAIL_VERIFIED_ACTIVE);
			senderEmailArr.put(adminEmailObj); 
			for (int i = 0; i < senderEmailArr.length(); i++) {
				JSONObject emailObj = senderEmailArr.getJSONObject(i);
				String emailId = emailObj.getString("sender_email");
				// Text after the first '@'; an address with no '@' throws here, and the catch
				// below ends the scan.
				String domainName = emailId.split("@")[1];
				if (!isPublicDomain(domainName)) {
					JSONObject domainObj = new JSONObject();
					// The DKIM lookup runs for every address, even one whose domain was already
					// seen; only the output is deduplicated.
					Map<String, String> domainMap = ZohoTransmailDKIM.getInstance().getDKIMDetailForDomain(domainName);
					domainObj.put("domain_name", domainName);
					// A domain with no DKIM details is reported with an empty id and status 1.
					if(domainMap.size() == 0){
						domainObj.put("domain_id", "");
						domainObj.put("status", EMAIL_VERIFIED_ACTIVE);
					}else{
						domainObj.put("domain_id", domainMap.get("domain_id"));
						domainObj.put("status", Integer.parseInt(domainMap.get("authenticationStatus")));
					}
					// The first address seen decides a domain's entry; later duplicates are
					// dropped.
					if (!domains.contains(domainName)) {
						allDomainsArr.put(domainObj);
					}
					domains.add(domainName);

				}
			}
		} catch(Exception ex){
			logger.log(Level.SEVERE, "ERROR IN GET VERIFIED DOMAIN ",ex);
		}
		return allDomainsArr;
	
	}
	
	/**
	 * Resolves the id to its address and delegates; returns -1 when no row has that id.
	 */
	public int deleteDomainCode(long sender_email_id) throws Exception {

		int deleteDKIMCode = -1;
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
		query.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
		query.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
		query.setCriteria(CDACriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0));
		DataObject dataObj = pers.get(query);
		Row emailRow = dataObj.getRow("Verified_Email_Address");
		if (emailRow != null) {
			String emailId = emailRow.get("EMAIL_ADDRESS").toString();
			deleteDKIMCode = deleteDomainCode(emailId);
		}
		return deleteDKIMCode;
	}
	
	
	
	// -1: keep the domain, 1 or 2: delete its DKIM record, 3: mark the domain inactive
	public int deleteDomainCode(String emailId) throws Exception {
		int deleteDKIMCode = -1;
		// Fetches every row with status 1, 3 or 8 on the same domain, unless it is the super
		// admin's domain. A single row means this address is the domain's last verified one. More
		// rows lead to a check on whether an active match remains. If the DKIM details have no
		// authenticationStatus, the result stays -1.
		String domainName = emailId.split("@")[1];
		 if (!isAdminEmailDomain(domainName)) { 
		Criteria crit = CDACriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"),
				"*@" + domainName, 2);
		crit = crit.and(CDACriteria.get(new Column("Verified_Email_Address","STATUS"),
				new Integer[] { EMAIL_VERIFIED_ACTIVE, EMAIL_VERIFIED_INACTIVE,SYSTEM_DISABLE }, 8));
		DataObject dataObj = getVerifiedEmailDObj(crit);
		ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
		// Example: a domain whose only verified address is this one, with DKIM status 1, gives
		// code 1; with DKIM status 2 it gives code 2.
		if (!dataObj.isEmpty() && dataObj.size("Verified_Email_Address") == 1) {
			Map<String, String> dkimDetails = dkimObj.getDKIMDetailForDomain(domainName);
			if (dkimDetails.containsKey("authenticationStatus")) {
				int domainCode = Integer.parseInt(dkimDetails.get("authenticationStatus"));
				if(domainCode != DOMAIN_PUBLISHED && domainCode != DOMAIN_INACTIVE && domainCode != SYSTEM_DISABLE)
				{
					deleteDKIMCode=1;
				}
				else
				{
					deleteDKIMCode=2;
				}
			}
		} else if (dataObj.size("Verified_Email_Address") > 1) { 
			Criteria verifiedActiveEmailCrit = CDACriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"),
					emailId, 1);
			verifiedActiveEmailCrit = verifiedActiveEmailCrit.and(
					CDACriteria.get(new Column("Verified_Email_Address", "STATUS"), EMAIL_VERIFIED_ACTIVE, 0));
			// Filters the rows already fetched, in memory, with the address and active-status
			// criteria; no new query is run.
			Iterator verifiedActiveEmailItr = dataObj.getRows("Verified_Email_Address", verifiedActiveEmailCrit);
			if (!verifiedActiveEmailItr.hasNext()) {
				Map<String, String> dkimDetails = dkimObj.getDKIMDetailForDomain(domainName);
				if (dkimDetails.containsKey("authenticationStatus")) {
					int domainCode = Integer.parseInt(dkimDetails.get("authenticationStatus"));
					// Only a published domain is downgraded (code 3), and only when the filter
					// above found no row.
					if (domainCode == DOMAIN_PUBLISHED) {
						deleteDKIMCode = 3;
					}
				}
			}

		}
		 } 
		return deleteDKIMCode;
		
	}
	
	/**
	 * Used after an address becomes inactive. It reads the active rows on the address's domain,
	 * skipping the super admin's domain. When the size check below passes, it fetches the DKIM
	 * details and returns their authenticationStatus, or -1 otherwise. A published domain is also
	 * given emailStatus as its new DKIM status.
	 */
	private int checkActiveDomainStatus(String emailId,int emailStatus) throws Exception{
		int isDomainChangeNeeded = -1;
		String domainName = emailId.split("@")[1];
		 if (!isAdminEmailDomain(domainName)) { 
		Criteria crit = CDACriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"),
				"*@" + domainName, 2);
		crit = crit.and(CDACriteria.get(new Column("Verified_Email_Address","STATUS"),EMAIL_VERIFIED_ACTIVE , 0));
		DataObject dataObj = getVerifiedEmailDObj(crit);
		if(dataObj.size("Verified_Email_Address") == -1){
			ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
			Map<String, String> domainVsStatus = dkimObj.getDKIMDetailForDomain(domainName);
			if(!domainVsStatus.isEmpty()){
				isDomainChangeNeeded = Integer.parseInt(domainVsStatus.get("authenticationStatus"));
				if(isDomainChangeNeeded == DOMAIN_PUBLISHED){
					Long domain_id = Long.parseLong(domainVsStatus.get("domain_id"));
					// From updateEmailStatus, emailStatus is 3 here, the same number as
					// DOMAIN_INACTIVE.
					dkimObj.updateDomainStatus(domain_id, emailStatus);
				}
			}
		}
		}
		return isDomainChangeNeeded;
	}
	
	/**
	 * Deletes the row whatever its status. The DKIM step runs first and only for statuses 1, 3 and
	 * 8, so pending addresses never change domain records. Any exception is logged and the result
	 * is false. A failure after the DKIM change leaves that change in place while the row stays.
	 */
	public boolean removeEmail(long senderEmailId) throws Exception{
		boolean isEmailRemoved = false;
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			Criteria cri = CDACriteria.get(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"),senderEmailId,0);	
			DataObject dataObj = getVerifiedEmailDObj(cri);
			Row emailRow = dataObj.getRow("Verified_Email_Address");
			if(emailRow != null)
			{
				int emailCurrStatus = Integer.parseInt(emailRow.get("STATUS").toString());
				String emailId = emailRow.get("EMAIL_ADDRESS").toString();
				if (emailCurrStatus == EMAIL_VERIFIED_ACTIVE || emailCurrStatus == EMAIL_VERIFIED_INACTIVE|| emailCurrStatus == SYSTEM_DISABLE) {
					int domainDeleteCode = deleteDomainCode(emailId);
					int index = emailId.indexOf("@");
					String domain_name = emailId.substring(index + 1, emailId.length());
					if (domainDeleteCode != -1) {
						ZohoTransmailDKIM dkimObj = ZohoTransmailDKIM.getInstance();
						// The domain id is read again from a fresh DKIM lookup, since
						// deleteDomainCode returns only a code.
						Long domain_id = Long.parseLong((String)dkimObj.getDKIMDetailForDomain(domain_name).get("domain_id"));
						// Code 3 keeps the record but marks it inactive; codes 1 and 2 delete it.
						if (domainDeleteCode == 3) {
							dkimObj.updateDomainStatus(domain_id, DOMAIN_INACTIVE);
						} else {
							dkimObj.deleteDKIMRecord(domain_id);
						}
					}

				} 
				dataObj.deleteRow(emailRow);
				pers.update(dataObj);
				isEmailRemoved = true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, " SENDEREMAILIMPL : ERROR IN DELETING EMAIL ",e);
		}
		return isEmailRemoved;
	}
	
	/**
	 * The row must match both the id and the STATUS criterion. If getRow finds none, the next line
	 * throws before anything is saved. The row is saved before the domain check, so that check
	 * already sees the new status.
	 */
	public JSONObject updateEmailStatus(long sender_email_id,int emailStatus) throws Exception{
		JSONObject respObj = new JSONObject();
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria emailCri = CDACriteria.get(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
		emailCri = emailCri.and(CDACriteria.get(new Column("Verified_Email_Address", "STATUS"), VERIFICATION_PENDING, 1));
		DataObject emailObj = getVerifiedEmailDObj(emailCri);
		Row emailRow = emailObj.getRow("Verified_Email_Address");
		String sender_email = emailRow.get("EMAIL_ADDRESS").toString();
		emailRow.set("STATUS", emailStatus);
		emailObj.updateRow(emailRow);
		pers.update(emailObj);
		// Only an inactive status can change the domain; the response then carries the DKIM
		// status, or -1.
		if(emailStatus == EMAIL_VERIFIED_INACTIVE){
			int updateDomainStatus = checkActiveDomainStatus(sender_email, emailStatus);
			respObj.put("domain_status_change", updateDomainStatus);
		}
		respObj.put("sender_email_id", sender_email_id);
		respObj.put("sender_email", sender_email);
		respObj.put("status", emailStatus);
		return respObj;
	}
	
	/**
	 * Dispatches on verificationType: "email" creates or refreshes a row with a new code, "otp"
	 * checks a submitted code, and "resend_code" issues a new code for a pending row. Any
	 * exception adds result and message "failure" to whatever keys were already set. An unknown
	 * type returns an empty object.
	 */
	public JSONObject addVerifyEmailAddress(String emailId,Long sender_email_id,String otp_confirmation_key,String verificationType) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject dobj = persistence.constructDataObject();
		JSONObject respObj = new JSONObject();
		try {
			if(verificationType.equals("email")){
				Criteria criteria = CDACriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailId,0);
				// Looks the address up by exact match and loads the confirmation columns, so an
				// existing row is refreshed instead of duplicated.
				dobj = getVerifiedEmailDObj(criteria, true);
				Row row = dobj.getRow("Verified_Email_Address");
				if (row != null) {
					row.set("CONFIRMATION_KEY", otp_confirmation_key);
					// Codes expire seven days after being issued.
					row.set("EXPIRY_TIME",System.currentTimeMillis()+TimeUnit.DAYS.toMillis(7));
					row.set("ATTEMPT_COUNT", DEFAULT_ATTEMPT_COUNT);
					dobj.updateRow(row);
				} else {
					row = new Row("Verified_Email_Address");
					row.set("EMAIL_ADDRESS", emailId);
					row.set("CONFIRMATION_KEY", otp_confirmation_key);
					row.set("EXPIRY_TIME",System.currentTimeMillis()+TimeUnit.DAYS.toMillis(7));
					dobj.addRow(row);
				}
				persistence.update(dobj);
				// The id is read after the update call, so a newly added row reports its saved id.
				String senderEmailId = row.get("VERIFIED_EMAIL_ADDRESS_ID").toString();
				respObj.put("sender_email_id", senderEmailId);
			}
			else if(verificationType.equals("otp")){
				String status = "failure";
				boolean resendCode = false;
				Criteria emailCri = CDACriteria.get(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
				dobj = getVerifiedEmailDObj(emailCri,true);
				Row row = dobj.getRow("Verified_Email_Address");
				if(row != null){
					String sender_email = row.get("EMAIL_ADDRESS").toString();
					// The stored count plus one is this attempt's number; the cast needs
					// ATTEMPT_COUNT to hold an Integer.
					int attemptCount = (Integer)row.get("ATTEMPT_COUNT")+1;
					Long expiryTime = (Long)row.get("EXPIRY_TIME");
					int index = sender_email.indexOf("@");
					String domain_name = sender_email.substring(index+1, sender_email.length());
					// fixed test code accepted only on the local setup
					boolean localSetupCheck = DataModelConstants.ZC_SETUPNAME.equals("local") && domain_name.equals("zohotest.com") && otp_confirmation_key.equals("123456");
					// Rows with no expiry time skip this lockout. Example: stored count 3 gives
					// attempt 4, which is over 3, so resend_code is true and nothing is saved or
					// checked.
					if((expiryTime != null && (attemptCount > MAX_ATTEMPT_COUNT || System.currentTimeMillis() > expiryTime)) && !localSetupCheck){
						resendCode = true;
					}
					else
					{
						// A matching code sets STATUS to active (1); a wrong code only advances
						// the count.
						if(((String)row.get("CONFIRMATION_KEY")).equals(otp_confirmation_key) || localSetupCheck)
						{
							respObj.put("email_id", sender_email);
							row.set("STATUS", "1");			
							status = "success";
						}	
						else
						{
							// Example: stored count 2 and a wrong code give attempt 3, so
							// resend_code is true while the count 3 is still saved.
							if(attemptCount == MAX_ATTEMPT_COUNT)
							{
								resendCode = true;
							}
						}				
						// A row without an expiry gets one now, so the lockout above applies from
						// the next attempt.
						if(expiryTime == null){
							row.set("EXPIRY_TIME", System.currentTimeMillis()+TimeUnit.DAYS.toMillis(7));
						}
						row.set("ATTEMPT_COUNT", attemptCount);
						dobj.updateRow(row);
						persistence.update(dobj);

					}
					respObj.put("attempt_count", attemptCount);
				}
				respObj.put("email_verified", status);
				respObj.put("resend_code", resendCode);
			}
			else if(verificationType.equals("resend_code")){
				String code_reset  = "failure";
				Criteria criteria=CDACriteria.get(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"), sender_email_id, 0);
				// Only pending rows may get a fresh code; verified addresses are left untouched.
				criteria=criteria.and(CDACriteria.get(new Column("Verified_Email_Address","STATUS"), VERIFICATION_PENDING, 0));
				dobj=getVerifiedEmailDObj(criteria, true);
				Row row=dobj.getRow("Verified_Email_Address");
				if(row != null){
					row.set("CONFIRMATION_KEY", otp_confirmation_key);
					row.set("EXPIRY_TIME", System.currentTimeMillis()+TimeUnit.DAYS.toMillis(7));
					row.set("ATTEMPT_COUNT", DEFAULT_ATTEMPT_COUNT);
					dobj.updateRow(row);
					code_reset = "success";
					respObj.put("sender_email",row.get("EMAIL_ADDRESS").toString());
				}
				// Runs even when no row matched; the data object then holds no changes.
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
	 * Remaining slots are the plan maximum minus addresses in use, floored at zero: a max of 5
	 * with 7 used gives 0, not -2.
	 */
	public JSONObject senderEmailUsageLimit() throws Exception {
		JSONObject senderEmailUsage = new JSONObject();
		long maxEmailCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.EMAIL_VERIFICATION);
		long usedEmailCount = ZohoCreatorUtil.getVerifiedEmailAdresses().size();
		long availableVerifiedEmails = maxEmailCount - usedEmailCount < 0 ? 0 : maxEmailCount - usedEmailCount;
		senderEmailUsage.put("max_verified_emails", maxEmailCount);
		senderEmailUsage.put("available_verified_emails", availableVerifiedEmails);
		senderEmailUsage.put("used_verified_emails", usedEmailCount);
		return senderEmailUsage;
	}
	
	/**
	 * Same clamped arithmetic, using the DKIM service's authenticated domain count.
	 */
	public JSONObject domainAuthenticationUsageLimit() throws Exception {
		JSONObject dkimObj = new JSONObject();
		long maxDomainCount = ZCPlanMeta.getInstance().getMaxLimit(Limit.DOMAIN_AUTHENTICATION);
		long usedDomainCount = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size();
		long availableDomains = maxDomainCount - usedDomainCount < 0 ? 0 : maxDomainCount - usedDomainCount;
		dkimObj.put("max_domains", maxDomainCount);
		dkimObj.put("available_domains", availableDomains);
		dkimObj.put("used_domains",usedDomainCount);
		return dkimObj;
	}
	
	/**
	 * Counts rows with a single aggregate query and applies the search only when the key is
	 * non-empty. Returns 0 when the result set has no row. The data set and connection are closed
	 * in finally, even when the query throws.
	 */
	public int getTotalEmailsCount(String searchKey) throws Exception{
		int count = 0;
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
		Column emailCountCol =  new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID").count();
		emailCountCol.setColumnAlias("SENDER_EMAILS_COUNT");
		emailQry.addSelectColumn(emailCountCol);
		if(searchKey != null && !"".equals(searchKey))
		{	
			emailQry.setCriteria(CDACriteria.get(new Column("Verified_Email_Address","EMAIL_ADDRESS"),searchKey,12));
		}
		Connection c = null;
		DataSet ds = null;
		try{
			RelationalAPI relapi = RelationalAPI.getInstance();
			c = relapi.getConnection();
			ds = relapi.executeQuery(emailQry, c);
			if(ds.next()){
				count = Integer.parseInt(ds.getValue("SENDER_EMAILS_COUNT").toString());
			}
		}
		finally
		{
			if(ds != null)
			{
				ds.close();
			}
			if(c != null)
			{
				c.close();
			}
		}
		return count;
	}
	
	private DataObject getVerifiedEmailDObj(Criteria crit) throws Exception{
		return getVerifiedEmailDObj(crit, false);
	}

	
	/**
	 * The confirmation columns (key, expiry, attempt count) are needed only by the verification
	 * flow, so other callers load just id, address and status.
	 */
	private DataObject getVerifiedEmailDObj(Criteria crit,boolean isAdditionalColumns) throws Exception{
		return getVerifiedEmailDObj(crit,null,null,isAdditionalColumns);
	}
	
	/**
	 * Every table read goes through here. The criteria are set even when null, and sorting and
	 * range are added only when given. The id, address and status columns are always selected.
	 */
	private DataObject getVerifiedEmailDObj(Criteria crit,SortColumn sortcolumn,Range range,boolean isAdditionalColumns) throws Exception {
		
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
		emailQry.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
		if(isAdditionalColumns){
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "CONFIRMATION_KEY"));
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "EXPIRY_TIME"));
			emailQry.addSelectColumn(new Column("Verified_Email_Address", "ATTEMPT_COUNT"));
		}
		if(sortcolumn != null){
			emailQry.addSortColumn(sortcolumn);
		}
		emailQry.setCriteria(crit);
		if (range != null) {
			emailQry.setRange(range);
		}
		DataObject emailObj = AppCreatorUtil.getPersistence().get(emailQry);
		return emailObj;
	}
	
	/**
	 * True only for status 1; inactive, disabled or pending rows, and unknown ids, all give false.
	 */
	public boolean isEmailVerified(Long sender_email_id) throws Exception {

		Criteria emailCri = CDACriteria.get(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"),sender_email_id, 0);
		DataObject emailObj = getVerifiedEmailDObj(emailCri);
		Row emailRow = emailObj.getRow("Verified_Email_Address");
		if(emailRow != null)
		{
			int status= (Integer) emailRow.get("STATUS");
			return (status == EMAIL_VERIFIED_ACTIVE);
		}
		return false;
		
	}
}
