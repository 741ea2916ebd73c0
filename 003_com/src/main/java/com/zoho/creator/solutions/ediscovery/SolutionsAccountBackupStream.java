/*
 * Writes one account's data for the "bookings" application as CSV entries into a zip stream
 * supplied through SolutionsAccountBackupParams. doBackup writes subscriptions, then the
 * email-to-ZUID mapping, then the pre-migration result, then the shared users list. Every entry
 * follows the same steps: open a zip entry, write the header row, set the column types, write the
 * data rows, flush the shared writer, close the entry. The subscriptions and shared-users entries
 * are written only when they have data, while the other two are always written.
 * SolutionsAccountRestoreStream matches entries by these file names.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.internal.commons.io.FileWriterAdvanced;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SolutionsAccountBackupStream {

	private static final Logger LOGGER = Logger.getLogger(SolutionsAccountBackupStream.class.getName());
	
	/**
	 * Comes from the caller; this class opens and closes entries on it but never closes or
	 * finishes the stream itself.
	 */
	private ZipOutputStream outputStream;
	private BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
	/**
	 * One writer wraps the zip stream for every entry, so each entry must set its own column types
	 * and flush before its entry is closed.
	 */
	private FileWriterAdvanced fileWriterAdvanced;
	/**
	 * Read once in the constructor; used to find the service account, to call the pre-migration
	 * function and to look up active contacts.
	 */
	private Long spaceId;
	
	public SolutionsAccountBackupStream(SolutionsAccountBackupParams solutionAccountBackupParams) throws Exception {
		outputStream = solutionAccountBackupParams.getZipOutputStream();
		backupAdapter = solutionAccountBackupParams.getBackupAdapter();
		fileWriterAdvanced = new FileWriterAdvanced(outputStream);
		spaceId = AppCreatorUtil.getZohoSpaceId();
	}
	
	public void doBackup() throws Exception {
		backupAccountData();
	}
	
	/**
	 * The email mapping entry comes before the shared users entry, so a restore that reads entries
	 * in order has the email lookup filled before it needs it.
	 */
	private void backupAccountData() throws Exception {
		writeSubscriptions();
		writeEmailIdZuidMapping();
		writePreMigrationResult();
		writeSharedUsersDeveloperInfo();
	}
	
	/**
	 * The entry is written even when the adapter returns no users; the file then holds only the
	 * header row.
	 */
	private void writeEmailIdZuidMapping() throws Exception {
		Long currentAccountId = 0l;
		Iterator<DMOAccountUser> accountUsers = backupAdapter.getAccountUsers();
		ZipEntry zipEntry = new ZipEntry("emailIdZuidMapping.csv");
		outputStream.putNextEntry(zipEntry);
		writeEmailIdZuidMappingHeaderRow();
		// Column types are set after the header and before any data row, so the header is written
		// without them.
		fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getEmailIdZuidMappingDataTypes());
		writeEmailIdZuidMappingDataRows(accountUsers);
		// Flushing before closeEntry makes sure buffered rows land in this entry and not in the
		// next one.
		fileWriterAdvanced.flush();
		outputStream.closeEntry();
	}
	
	private void writeEmailIdZuidMappingHeaderRow() throws Exception {
		fileWriterAdvanced.writeHeaderRow(new String[] { "EMAIL", "ZUID" });
	}
	
	private void writeEmailIdZuidMappingDataRows(Iterator<DMOAccountUser> accountUsers) throws Exception {
		while (accountUsers.hasNext()) {
			DMOAccountUser accountUser = accountUsers.next();
			fileWriterAdvanced.writeDataRow(new Object[] { accountUser.getEmailId(), accountUser.getZuid() });
		}
	}
	
	private void writeSubscriptions() throws Exception {
		// Looks up the bean for the developer scope of the service URL built from "bookings" and
		// the rebrand suffix, then goes from application to service to service clients to the
		// service account whose scope matches spaceId.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", (ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()));
		ZCApplication devZCApp = devSCBean.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
		ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(spaceId);
		Iterator<Subscriptions> subItr = devSCBean.getSubscriptionEntries(serviceAccount.getServiceAccountId(), null);
		// No entry is written when there are no subscriptions, so restore finds no subscriptions
		// file.
		if(subItr.hasNext()) {
			ZipEntry zipEntry = new ZipEntry("solutionsSubscriptions.csv");
			outputStream.putNextEntry(zipEntry);
			writeSubscriptionsHeaderRow(fileWriterAdvanced);
			fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSubscriptionsDataTypes());
			writeSubscriptionsDataRows(subItr, devSCBean, zcService.getServiceId(), fileWriterAdvanced);
			fileWriterAdvanced.flush();
			outputStream.closeEntry();
		}
		
	}
	
	private void writeSubscriptionsHeaderRow(FileWriterAdvanced fileWriterAdvanced) throws Exception {
		fileWriterAdvanced.writeHeaderRow(new String[] { "LINK_NAME", "CREATION_DATE", "NEXT_PAYMENT_DATE", "PAY_PERIOD", "USERS", "STATUS", "AMOUNT", "IS_TRAIL", "PAYMENT_PROFILE_ID"});
	}

	/**
	 * Stores the plan's link name and not its plan id; restore resolves the link name back to a
	 * plan id on the target side.
	 */
	private void writeSubscriptionsDataRows(Iterator<Subscriptions> subscriptionsItr, ServiceCreatorBean devSCBean, Long serviceId, FileWriterAdvanced fileWriterAdvanced) throws Exception {
		while (subscriptionsItr.hasNext()) {
			Subscriptions subscriptions = subscriptionsItr.next();
			fileWriterAdvanced.writeDataRow(new Object[] {devSCBean.getZCServicePlan(serviceId).getServicePlan(subscriptions.getServicePlanId()).getLinkName(), subscriptions.getCreationDate(), subscriptions.getNextPaymentDate(), subscriptions.getPayPeriod(), subscriptions.getUsers(),subscriptions.getStatus(),subscriptions.getAmount(),subscriptions.getIsTrail(),subscriptions.getPaymentProfileId()});
		}
	}
	
	private void writePreMigrationResult() throws Exception{
		ZipEntry zipEntry = new ZipEntry("preMigrationResult.csv");
		outputStream.putNextEntry(zipEntry);
		writePreMigrationResultHeaderRow();
		fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getPreMigrationResultDataTypes());
		writePreMigrationResultDataRows();
		fileWriterAdvanced.flush();
		outputStream.closeEntry();
	}
	
	private void writePreMigrationResultHeaderRow() throws Exception {
		fileWriterAdvanced.writeHeaderRow(new String[] { "RESULT" });
	}
	
	/**
	 * Calls the "EDISCOVERY_MIGRATION" function of the "bookings" application with action
	 * PRE_MIGRATION and writes the string form of its result as the only data row under "RESULT".
	 */
	private void writePreMigrationResultDataRows() throws Exception {
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("action", "PRE_MIGRATION");
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] PRE MIGRATION PARAM MAP :: {0}", new Object[]{params});
		Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", params);
		LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] PRE MIGRATION RESULT :: {0}", new Object[]{result.getResult().toString()});
		fileWriterAdvanced.writeDataRow(new Object[] { result.getResult().toString() });
	}
	
	private void writeSharedUsersDeveloperInfo() throws Exception {
		Set<String> activeSharedUsers = new HashSet<String>();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", (ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()));
		
		ZCApplication devZCApp = devSCBean.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
		ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		// Asks for contacts of this space with status value 1; restore sets the same value on the
		// contacts it creates.
		Optional<Iterator<Service_Account_Contact>> optionalActiveContactEntities = zcServiceClients.getServiceAccountContact(spaceId, 1);
		if (optionalActiveContactEntities.isPresent()) {
			Iterator<Service_Account_Contact> activeContactEntities = optionalActiveContactEntities.get();
			while(activeContactEntities.hasNext()){
				Service_Account_Contact activeSAC = activeContactEntities.next();
				// The set drops repeated email ids, so two contacts with the same email produce
				// one row.
				activeSharedUsers.add(activeSAC.getServiceContactIdBean().getContactIdBean().getEmailId());
			}
		}
		
		// The entry is written only when there are more than one distinct email; with exactly one
		// active contact, or none, no file is produced.
		if(activeSharedUsers.size() > 1) {
			ZipEntry zipEntry = new ZipEntry("sharedUsersDeveloperInfo.csv");
			outputStream.putNextEntry(zipEntry);
			writeSharedUsersDeveloperInfoHeaderRow();
			fileWriterAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSharedUsersDeveloperInfoDataTypes());
			writeSharedUsersDeveloperInfoDataRows(activeSharedUsers);
			fileWriterAdvanced.flush();
			outputStream.closeEntry();
		}
	}
	
	private void writeSharedUsersDeveloperInfoHeaderRow() throws Exception {
		fileWriterAdvanced.writeHeaderRow(new String[] { "EMAIL" });
	}
	private void writeSharedUsersDeveloperInfoDataRows(Set<String> activeSharedUsers) throws Exception {
		for (String activeSharedUser : activeSharedUsers) {
			fileWriterAdvanced.writeDataRow(new Object[] { activeSharedUser });
		}
	}
}
