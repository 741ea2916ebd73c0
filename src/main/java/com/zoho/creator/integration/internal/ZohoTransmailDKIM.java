/*
 * Keeps DKIM_Configuration rows for sender domains, each holding a STATUS code and a
 * CONFIGURATION_DETAILS JSON string (selector, host name and value, publish time), and serves them
 * through one shared instance. fetchDKIMRecord creates a row the first time a domain with a
 * verified sender email asks for it, taking the record from DKIMInterfaceImpl. updateDKIMConfig
 * later asks that interface whether the record is published and moves STATUS between
 * DOMAIN_VERIFIED and DOMAIN_PUBLISHED, stamping PUBLISHED_AT. validatePublishRecords is the rule
 * that decides whether a stored status stands or must be re-checked; updateDKIMConfig and
 * getPublishedDKIMSelector both use it. The other methods read, list or delete rows by id, name or
 * status.
 */
package com.zoho.creator.integration.internal;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.service.mail.DKIMInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoTransmailDKIM {
	/**
	 * Created eagerly with the class, and the constructor is private, so getInstance always
	 * returns this one object.
	 */
	private static final ZohoTransmailDKIM TRANSMAIL_DKIM = new ZohoTransmailDKIM();
	
	/**
	 * Codes stored in the STATUS column. fetchDKIMRecord inserts DOMAIN_VERIFIED, and
	 * updateDKIMConfig switches between DOMAIN_VERIFIED and DOMAIN_PUBLISHED.
	 */
	public final static int VERIFICATION_PENDING = 0;
	public final static int DOMAIN_VERIFIED = 1;
	public final static int DOMAIN_PUBLISHED = 2;
	public final static int DOMAIN_INACTIVE = 3;
	
	public final static int SYSTEM_DISABLE = 8;
	/**
	 * Keys used both inside the stored CONFIGURATION_DETAILS JSON and in the JSON objects and maps
	 * this class returns.
	 */
	public static final String DOMAIN_NAME = "domain_name";
	public static final String SELECTOR = "selector";
	public static final String HOST_NAME = "host_name";
	public static final String HOST_VALUE = "host_value";
	public static final String DATA = "data";
	public static final String DKIM_RECORD = "dkim-record";
	public static final String VERIFICATION_STATUS = "verification_status";
	public static final String VERIFIED = "verified";
	public static final String KEY_SIZE = "key_size";
	public static final String KEY_SIZE_1024 = "1024";
	public static final String IS_VALID_RECORD = "isValidRecord";
	public static final String INVOKE_VALIDATION_API = "invokeValidationApi";
	public static final String PUBLISHED_AT = "published_at";
	public static final String IS_DKIM_RECORD_PUBLISHED = "isDKIMRecordPublished";
	public static final String DOMAIN = "domain";
	public static final String STATUS = "status";
	public static final String AUTHENTICATION_STATUS = "authenticationStatus";
	public static final String DOMAIN_ID = "domain_id";

	private static final Logger LOGGER = Logger.getLogger(ZohoTransmailDKIM.class.getName());

	private ZohoTransmailDKIM() {
	}

	public static ZohoTransmailDKIM getInstance() {
		return TRANSMAIL_DKIM;
	}

	/**
	 * Returns an empty JSONObject when domainName is null or empty, or when SenderEmailProcessor
	 * reports no verified email for it. Otherwise it returns the stored record with DOMAIN_ID, or
	 * creates and stores a new one.
	 */
	public JSONObject fetchDKIMRecord(String domainName) throws Exception {
		JSONObject dkimRecord = new JSONObject();
		
		boolean hasVerifiedMails = false;
		if(StringUtils.isNotEmpty(domainName)) {
			hasVerifiedMails = SenderEmailProcessor.getInstance().hasVerifiedEmail(domainName);
		}
		
		if (hasVerifiedMails) {
			Persistence pers = AppCreatorUtil.getPersistence();

			SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "ZC_ACCOUNT_ID"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "CONFIGURATION_DETAILS"));

			Criteria dkimCri = ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_NAME"), domainName, 0);
			dkimQuery.setCriteria(dkimCri);

			DataObject dkimObj = pers.get(dkimQuery);
			Row dkimRow = dkimObj.getRow("DKIM_Configuration");
			// No stored row yet. An existing record from the DKIM interface is reused, and a new
			// one is added only when the lookup comes back empty.
			if (dkimRow == null) {
				DKIMInterface dkimInstance = DKIMInterfaceImpl.getInstance();
				
				dkimRecord = dkimInstance.getDKIMRecord(domainName);
				if(dkimRecord.isEmpty()) {
					dkimRecord = dkimInstance.addDKIMRecord(domainName);
				}
				
				// The row is written only when both host fields are present. Otherwise the
				// interface's JSON is returned as is, with no DOMAIN_ID and nothing persisted.
				if (dkimRecord.has(HOST_NAME) && dkimRecord.has(HOST_VALUE)) {
					Long accountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
					
					dkimRow = new Row("DKIM_Configuration");
					dkimRow.set("ZC_ACCOUNT_ID", accountId);
					// The stored domain name is the one from the interface's record, not the
					// domainName argument. The whole record becomes CONFIGURATION_DETAILS.
					dkimRow.set("DOMAIN_NAME", dkimRecord.optString(DOMAIN_NAME));
					dkimRow.set("STATUS", DOMAIN_VERIFIED);
					dkimRow.set("CONFIGURATION_DETAILS", dkimRecord.toString());
					dkimObj.addRow(dkimRow);
					pers.update(dkimObj);
					// DOMAIN_ID is read from the row after pers.update, not before, and is
					// returned as a string.
					dkimRecord.put(DOMAIN_ID, dkimRow.get("DOMAIN_ID").toString());
					LOGGER.log(Level.SEVERE, "DKIM RECORD POPULATED :: DOMAIN :: " + dkimRecord.optString(DOMAIN_NAME));
				}
			} else {
				// Rebuilds the response from the stored JSON using only the four known keys. Any
				// other keys in the stored config, such as PUBLISHED_AT, are left out.
				String dkimConfigStr = (String) dkimRow.get("CONFIGURATION_DETAILS");
				JSONObject dkimObject = new JSONObject(dkimConfigStr);
				dkimRecord.put(DOMAIN_NAME, dkimObject.optString(DOMAIN_NAME));
				dkimRecord.put(SELECTOR, dkimObject.optString(SELECTOR));
				dkimRecord.put(HOST_NAME, dkimObject.optString(HOST_NAME));
				dkimRecord.put(HOST_VALUE, dkimObject.optString(HOST_VALUE));
				dkimRecord.put(DOMAIN_ID, dkimRow.get("DOMAIN_ID").toString());
				LOGGER.log(Level.SEVERE, "DKIM RECORD ALREADT EXIST :: DOMAIN :: " + domainName);
			}
		}
		return dkimRecord;
	}

	/**
	 * Sets STATUS to status_change for the row with this id. Nothing is returned, so callers
	 * cannot tell whether any row changed.
	 */
	public void updateDomainStatus(long domain_id, int status_change) throws Exception {
		UpdateQuery updateEmailQry = new UpdateQueryImpl("DKIM_Configuration");
		Criteria cri = ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0);
		// A second condition on STATUS against VERIFICATION_PENDING and DOMAIN_VERIFIED makes the
		// update depend on the row's current status as well as its id.
		cri = cri.and(ZCCriteria.get(new Column("DKIM_Configuration", "STATUS"),
				new Integer[] { VERIFICATION_PENDING, DOMAIN_VERIFIED }, 9));
		updateEmailQry.setCriteria(cri);
		updateEmailQry.setUpdateColumn("STATUS", status_change);
		ZohoCreatorUtil.getPersistence().update(updateEmailQry);
	}
	
	
	/**
	 * Both flags start false. DOMAIN_VERIFIED always asks for the validation API. DOMAIN_PUBLISHED
	 * is trusted for 10 days after PUBLISHED_AT and then asks again. Every other status leaves
	 * both flags false.
	 */
	private Map<String, Boolean> validatePublishRecords(Row dkimRow) {
		Map<String, Boolean> retVal = new HashMap<>();
		
		retVal.put(IS_VALID_RECORD, false);
		retVal.put(INVOKE_VALIDATION_API, false);
		int status = (int) dkimRow.get("STATUS");
		String dkimConfigStr = (String) dkimRow.get("CONFIGURATION_DETAILS");
		JSONObject dkimConfig = new JSONObject(dkimConfigStr);
		
		if(status == DOMAIN_VERIFIED) {
			retVal.put(INVOKE_VALIDATION_API, true); 
		} else if(status == DOMAIN_PUBLISHED) {
			// optLong gives 0 when PUBLISHED_AT is missing, so the expiry becomes 864,000,000 ms
			// after the epoch, which is long past, and validation is invoked.
			Long published_at = dkimConfig.optLong(PUBLISHED_AT);
            // Example: published_at = 1,000,000 ms gives expiry 1,000,000 + 864,000,000 =
            // 865,000,000 ms. Before that time IS_VALID_RECORD is true; at or after it
            // INVOKE_VALIDATION_API is true.
            Long expiryTime = published_at + TimeUnit.DAYS.toMillis(10);
            if (System.currentTimeMillis() >= expiryTime) {
            	retVal.put(INVOKE_VALIDATION_API, true);
            } else {
            	retVal.put(IS_VALID_RECORD, true);  
            }			
		}
		return retVal;
	}

	/**
	 * Returns whether the domain's record counts as published. When validatePublishRecords asks
	 * for it, the method calls the publish check and writes the new STATUS back. A missing row
	 * returns false.
	 */
	public boolean updateDKIMConfig(long domain_id) throws DataAccessException {
		boolean isValidRecord = false;
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("DKIM_Configuration"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
			selQry.addSelectColumn(new Column("DKIM_Configuration", "CONFIGURATION_DETAILS"));
			selQry.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));
			// The row is selected with a lock before its STATUS and config are read and rewritten.
			selQry.setLock(true);

			DataObject dobj = AppCreatorUtil.getReadPersistence().get(selQry);
			Row updateRow = dobj.getRow("DKIM_Configuration");
			if (updateRow != null) {
				String domainName = updateRow.get("DOMAIN_NAME").toString();
				LOGGER.log(Level.SEVERE, "DKIM DOMAIN CHECK STARTS :: DOMAIN :: {0}", domainName);

				String dkimConfigStr = (String) updateRow.get("CONFIGURATION_DETAILS");
				JSONObject dkimConfig = new JSONObject(dkimConfigStr);
				String selector = dkimConfig.optString(SELECTOR);
				
				
				// For a DOMAIN_PUBLISHED row still inside its 10-day window, isValidRecord is
				// already true here, and no external call or write happens.
				Map<String, Boolean> validaterecords = validatePublishRecords(updateRow);
				isValidRecord = validaterecords.get(IS_VALID_RECORD);
				boolean invokeValidationApi = validaterecords.get(INVOKE_VALIDATION_API);
				
				if(invokeValidationApi) {
					// Re-checks whether the records are still published, at most every 10 days
					if (DKIMInterfaceImpl.getInstance().isDKIMRecordPublished(domainName, selector)) {
						isValidRecord = true;
						dkimConfig.put(PUBLISHED_AT, System.currentTimeMillis());
						updateRow.set("STATUS", DOMAIN_PUBLISHED);
						updateRow.set("CONFIGURATION_DETAILS", dkimConfig.toString());
					} else {
						// A failed check sends both DOMAIN_VERIFIED rows and expired
						// DOMAIN_PUBLISHED rows back to DOMAIN_VERIFIED. PUBLISHED_AT is left
						// untouched.
						updateRow.set("STATUS", DOMAIN_VERIFIED);
					}
					// The write goes through getPersistence, while the read above used
					// getReadPersistence.
					dobj.updateRow(updateRow);
					AppCreatorUtil.getPersistence().update(dobj);
				}
			}
		} catch (com.adventnet.persistence.DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "DKIM PUBLISH EXCEPTION ", dae);
			throw dae;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "DKIM PUBLISH EXCEPTION ", ex);
		}	
		return isValidRecord;
	}

	/**
	 * Returns an empty object when no row has this id. Otherwise it returns the selector and
	 * whether the record counts as published.
	 */
	public JSONObject getPublishedDKIMSelector(long domain_id) throws com.adventnet.persistence.DataAccessException {
		JSONObject dkimDetails = new JSONObject();
		try {
			SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
			dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "CONFIGURATION_DETAILS"));
			dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));

			DataObject dkimObj = AppCreatorUtil.getReadPersistence().get(dkimQuery);
			Row dkimRow = dkimObj.getRow("DKIM_Configuration");
			if (dkimRow != null) {
				String dkimConfigStr = (String) dkimRow.get("CONFIGURATION_DETAILS");
				JSONObject dkimConfig = new JSONObject(dkimConfigStr);
				String selector = dkimConfig.optString(SELECTOR);
				Map<String, Boolean> validateRecords = validatePublishRecords(dkimRow);
				boolean isValidRecord = validateRecords.get(IS_VALID_RECORD);
				boolean invokeValidationApi = validateRecords.get(INVOKE_VALIDATION_API);
				// When a re-check is due, the answer comes from the updateDKIMConfig method of the
				// ZohoCreatorNT bean rather than a direct call on this instance.
				if(invokeValidationApi) {
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT");
					isValidRecord = zcBean.updateDKIMConfig(domain_id);
				}
				// With no re-check due, this is validatePublishRecords' IS_VALID_RECORD flag: true
				// only for a DOMAIN_PUBLISHED row inside its window.
				dkimDetails.put(IS_DKIM_RECORD_PUBLISHED, isValidRecord);
				dkimDetails.put(SELECTOR, selector);
			}
		} catch (com.adventnet.persistence.DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "DKIM DOMAIN CHECK ERROR ", dae);
			throw dae;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "DKIM DOMAIN CHECK ERROR :: DOMAIN :: " + domain_id, e);
		}
		return dkimDetails;
	}
	
	

	/**
	 * Lists every row as JSON with domain, status, selector and host fields. Any exception is
	 * logged, and the rows built before it are still returned.
	 */
	public JSONArray getDKIMDetails() {
		JSONArray dkimArray = new JSONArray();
		try {
			SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
			dkimQuery.addSelectColumn(new Column(null, "*"));
			
			DataObject dkimObj = AppCreatorUtil.getPersistence().get(dkimQuery);
			Iterator<Row> dkimRows = dkimObj.getRows("DKIM_Configuration");

			while (dkimRows.hasNext()) {
				Row dkimRow = dkimRows.next();
				JSONObject dkimDetail = new JSONObject();
				// Domain name, host name and host value are HTML-encoded with IAMEncoder. Selector
				// and status are put in unencoded.
				dkimDetail.put(DOMAIN, IAMEncoder.encodeHTML((String) dkimRow.get("DOMAIN_NAME")));
				dkimDetail.put(STATUS, dkimRow.get("STATUS"));
				JSONObject dkimConfig = new JSONObject((String) dkimRow.get("CONFIGURATION_DETAILS"));
				dkimDetail.put(SELECTOR, dkimConfig.optString(SELECTOR));
				dkimDetail.put(HOST_NAME, IAMEncoder.encodeHTML(dkimConfig.optString(HOST_NAME)));
				dkimDetail.put(HOST_VALUE, IAMEncoder.encodeHTML(dkimConfig.optString(HOST_VALUE)));
				dkimArray.put(dkimDetail);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING DKIM DETAILS", e);
		}
		return dkimArray;

	}

	/**
	 * Reads through getCachedPer. Returns an empty map when no row matches the name. Status comes
	 * back as a string, for example "2".
	 */
	public Map<String, String> getDKIMDetailForDomain(String domainName) throws com.adventnet.persistence.DataAccessException {
		Map<String, String> dkimDetail = new HashMap<String, String>();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
		dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_NAME"), domainName, 0));
		DataObject dkimObj = AppCreatorUtil.getCachedPer().get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if (dkimRow != null) {
			dkimDetail.put(DOMAIN, (String) dkimRow.get("DOMAIN_NAME"));
			dkimDetail.put(AUTHENTICATION_STATUS, String.valueOf(dkimRow.get("STATUS")));
			dkimDetail.put(DOMAIN_ID, dkimRow.get("DOMAIN_ID").toString());
		}
		return dkimDetail;
	}

	/**
	 * Returns true only when a row with this id was found and removed, and false when there was
	 * none.
	 */
	public boolean deleteDKIMRecord(long domain_id) throws com.adventnet.persistence.DataAccessException {
		boolean result = false;
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));

		dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domain_id, 0));

		DataObject dkimObj = pers.get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if (dkimRow != null) {
			dkimObj.deleteRow(dkimRow);
			pers.update(dkimObj);
			result = true;
		}
		return result;
	}
	
	/**
	 * The delete query has no criteria, so it targets the whole DKIM_Configuration table. The
	 * returned count is logged.
	 */
	public void deleteAllDomains() throws com.adventnet.persistence.DataAccessException {
		DeleteQuery query = new DeleteQueryImpl(new Table("DKIM_Configuration"));
		int noOfRowsDeleted = AppCreatorUtil.getPersistence().delete(query);
		LOGGER.log(Level.SEVERE, "ALL DOMAIN AUTHENTICATION DELETE - NO OF ROWS DELETED :: {0}", noOfRowsDeleted);
	}

	/**
	 * Gives the names of rows whose STATUS is DOMAIN_PUBLISHED, read through getCachedPer. The
	 * list is empty when there are none.
	 */
	public List<String> getAuthenticatedDomains() throws com.adventnet.persistence.DataAccessException {
		List<String> authenticatedDomains = new ArrayList<String>();
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_NAME"));
		dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "STATUS"), DOMAIN_PUBLISHED, 0));
		DataObject dkimObj = AppCreatorUtil.getCachedPer().get(dkimQuery);
		Iterator domainItr = dkimObj.getRows("DKIM_Configuration");
		while (domainItr.hasNext()) {
			Row dkimRow = (Row) domainItr.next();
			String domainName = (String) dkimRow.get("DOMAIN_NAME");
			// Names are lowercased, so callers comparing against this list need lowercase input.
			authenticatedDomains.add(domainName.toLowerCase());
		}
		return authenticatedDomains;
	}
	
	/**
	 * True only when a row with this id exists and its STATUS is 2, the value of DOMAIN_PUBLISHED.
	 * A missing row gives false.
	 */
	public boolean isDomainAuthenticated(Long domainId) throws Exception {
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
		dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_ID"), domainId,0));
		DataObject dkimObj = AppCreatorUtil.getPersistence().get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if(dkimRow != null) { 
		  int status=(int)dkimRow.get("STATUS");
		  return status == 2;
		}
		return false;
	}
	
	/**
	 * Same test as the id overload, but the row is looked up by DOMAIN_NAME. The name is passed as
	 * given, without lowercasing.
	 */
	public boolean isDomainAuthenticated(String domain) throws Exception {
		SelectQuery dkimQuery = new SelectQueryImpl(new Table("DKIM_Configuration"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "DOMAIN_ID"));
		dkimQuery.addSelectColumn(new Column("DKIM_Configuration", "STATUS"));
		dkimQuery.setCriteria(ZCCriteria.get(new Column("DKIM_Configuration", "DOMAIN_NAME"), domain,0));
		DataObject dkimObj = AppCreatorUtil.getPersistence().get(dkimQuery);
		Row dkimRow = dkimObj.getRow("DKIM_Configuration");
		if(dkimRow != null) { 
		  int status=(int)dkimRow.get("STATUS");
		  return status == 2;
		}
		return false;
	}

}
