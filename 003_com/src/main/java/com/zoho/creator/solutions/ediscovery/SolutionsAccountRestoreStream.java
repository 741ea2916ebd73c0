/*
 * Reads a zip made by SolutionsAccountBackupStream and restores its subscriptions and shared users
 * into the developer scope of the "bookings" service. restoreAccountData walks the entries in
 * order and picks a handler by file name suffix. The handlers share state: the email-to-ZUID
 * mapping entry fills a map that the shared-users handler later reads. This works because backup
 * writes the mapping entry before the shared-users entry. Each handler builds rows into one
 * DataObject and adds it with a single persistence call at the end.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.internal.commons.io.FileReaderAdvanced;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SolutionsAccountRestoreStream {

	private static final Logger LOGGER = Logger.getLogger(SolutionsAccountRestoreStream.class.getName());
	
	/**
	 * Set from the source admin ZUID in the parameters.
	 */
	private Long ZUID;
	private Long spaceId;
	/**
	 * The empty map is replaced in the constructor by the map from the parameters.
	 */
	private Map<Long, Long> oldVsNewZuidMap = new HashMap<Long, Long>();
	/**
	 * Filled from the mapping entry; if a shared-users entry is read before it, every lookup
	 * misses and no contact is created.
	 */
	private Map<String, Long> sourceDCEmailIdZuidMapping = new HashMap<String, Long>();
	private ZipInputStream accountMetaZipReader;
	private FileReaderAdvanced fileReaderAdvanced;
	
	public SolutionsAccountRestoreStream(SolutionsAccountRestoreParams params) throws Exception {
		this.ZUID = params.getSourceAdminZUID();
		spaceId = AppCreatorUtil.getZohoSpaceId();
		this.accountMetaZipReader = params.getZipInputStream();
		oldVsNewZuidMap = params.getOldVsNewZuidMap();
		fileReaderAdvanced = new FileReaderAdvanced(accountMetaZipReader);
	}
	
	public void doRestore() throws Exception {
		restoreAccountData();
	}
	
	private void restoreAccountData() throws Exception {
		ZipEntry entry = null;
		String name = "";
		String fileName = "";
		String preMigrationResult = "";
		while ((entry = accountMetaZipReader.getNextEntry()) != null) {
			// A fresh reader for each entry keeps header and column-type state from carrying over
			// between files.
			fileReaderAdvanced = new FileReaderAdvanced(accountMetaZipReader);
			name = entry.getName();
			// Drops any folder part, so "x/emailIdZuidMapping.csv" becomes
			// "emailIdZuidMapping.csv"; entries with other names are skipped.
			fileName = name.substring(name.lastIndexOf("/") + 1);
			if (fileName.endsWith("preMigrationResult.csv")) {
				preMigrationResult = getPreMigrationResult();
			}
			if (fileName.endsWith("emailIdZuidMapping.csv")) {
				constructSourceDCEmailIdZuidMapping();
			}
			if (fileName.endsWith("solutionsSubscriptions.csv")) {
				restoreSubscriptions();
			}
			if (fileName.endsWith("sharedUsersDeveloperInfo.csv")) {
				restoreSharedUsersDeveloperInfo();
			}
		}
	}
	
	/**
	 * Returns the value from the last data row, or "" when the entry has only a header.
	 */
	private String getPreMigrationResult() throws Exception{
		String preMigrationResult = "";
		fileReaderAdvanced.readHeaderRow();
		fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getPreMigrationResultDataTypes());
		Object[] fileValues = null;
		while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
			preMigrationResult = (String)fileValues[0];
		}
		return preMigrationResult;
		
	}
	
	private void constructSourceDCEmailIdZuidMapping() throws Exception {
		fileReaderAdvanced.readHeaderRow();
		fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getEmailIdZuidMappingDataTypes());
		Object[] fileValues = null;
		while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
			// If an email appears twice, the later row's ZUID wins.
			sourceDCEmailIdZuidMapping.put((String)fileValues[0], (Long) fileValues[1]);
		} 
	}
	
	/**
	 * Finds the target service account for this space through the same application, service and
	 * clients chain used at backup, then turns each CSV row into a Subscriptions row for that
	 * account.
	 */
	private void restoreSubscriptions() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", (ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()));
		Persistence persistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		ZCApplication devZCApplication = devSCBean
				.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApplication
				.getApplicationId());
		ZCServiceClients zcServiceClients = devSCBean
				.getZCServiceClients(zcService.getServiceId());
		Long serviceAccountId = zcServiceClients
				.getServiceAccountEntityByScopeZaid(spaceId)
				.getServiceAccountId();
		DataObject dataObject = DataAccess.constructDataObject();
		fileReaderAdvanced.readHeaderRow();
		fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSubscriptionsDataTypes());
		Long servicePlanId;
		Row row;
		Object[] fileValues = null;
		while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
			// The stored link name is resolved to the target's plan id; this fails if the target
			// service has no plan with that link name.
			servicePlanId = devSCBean.getZCServicePlan(zcService.getServiceId())
					.getServicePlan((String) fileValues[0]).getServicePlanId();
			LOGGER.log(Level.SEVERE, "Bookings Subscription --> servicePlanId : {0}", servicePlanId);
			row = new Row("Subscriptions");
			row.set("SERVICE_ACCOUNT_ID", serviceAccountId);
			row.set("SERVICE_PLAN_ID", servicePlanId);
			row.set("CREATION_DATE", (Timestamp)fileValues[1]);
			row.set("NEXT_PAYMENT_DATE", (Timestamp)fileValues[2]);
			row.set("PAY_PERIOD", fileValues[3]);
			row.set("USERS",fileValues[4]);
			row.set("STATUS", fileValues[5]);
			row.set("AMOUNT",fileValues[6]);
			row.set("IS_TRAIL",fileValues[7]);
			row.set("PAYMENT_PROFILE_ID",fileValues[8]);
			dataObject.addRow(row);
		}
		// One add per entry; a file with no data rows adds an empty DataObject.
		persistence.add(dataObject);
	}
	
	private void restoreSharedUsersDeveloperInfo() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", (ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()));
		Persistence devPersistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());		
		ZCApplication devZCApplication = devSCBean.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
		ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(spaceId);
		Long accountId = serviceAccount.getAccountIdBean().getAccountId();
		Long serviceAccountId = serviceAccount.getServiceAccountId();
		DataObject devDataObject = DataAccess.constructDataObject();
		fileReaderAdvanced.readHeaderRow();
		fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSharedUsersDeveloperInfoDataTypes());
		Object[] fileValues = null;
		while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
			String userEmailId = (String) fileValues[0];
			// A shared user is restored only when its email is in the source mapping and its old
			// ZUID is in oldVsNewZuidMap; any other row is skipped.
			if(sourceDCEmailIdZuidMapping.containsKey(userEmailId)){
				Long oldZuid = sourceDCEmailIdZuidMapping.get(userEmailId);
				if(oldVsNewZuidMap.containsKey(oldZuid)){
					Long newZuid = oldVsNewZuidMap.get(oldZuid);
					String newEmailId = CreatorIAMUtil.getUserByZuid(newZuid).getPrimaryEmail();
					// Skips users who already have a contact under this account, keyed by the new
					// primary email.
					if(zcServiceClients.getContactEntity(accountId, newEmailId) == null) {
						Row contactRow = new Row("Contact");
						contactRow.set("ACCOUNT_ID", accountId);
						contactRow.set("EMAIL_ID", CreatorIAMUtil.getUserByZuid(newZuid).getPrimaryEmail());
						devDataObject.addRow(contactRow);
						
						Row serviceContactRow = new Row("Service_Contact");
						serviceContactRow.set("SERVICE_ID",zcService.getServiceId());
						serviceContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
						// The three rows are linked by reading each new row's id column and
						// copying it into the next, so Contact must be built before
						// Service_Contact, and Service_Contact before Service_Account_Contact.
						serviceContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
						devDataObject.addRow(serviceContactRow);
	
						Row serviceAccountContactRow = new Row("Service_Account_Contact");
						serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
						serviceAccountContactRow.set("SERVICE_CONTACT_ID", serviceContactRow.get("SERVICE_CONTACT_ID"));
						serviceAccountContactRow.set("ZUID", newZuid);
						serviceAccountContactRow.set("STATUS", 1);
						devDataObject.addRow(serviceAccountContactRow);
					}
				}
			}
		}
		// All contacts from this entry are added together in one call.
		devPersistence.add(devDataObject);
	}
	
}
