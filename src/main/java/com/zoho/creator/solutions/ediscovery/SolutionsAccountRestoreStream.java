/*
 * Restores account-level data for a bookings solution from a zip stream of CSV entries. The
 * constructor takes the zip stream, the source admin id and the old-to-new zuid map from the
 * params; doRestore walks each zip entry and picks a reader method by file-name suffix, and each
 * reader parses that CSV through a FileReaderAdvanced wrapped around the same stream. The
 * email-to-zuid map built from one entry is shared state read later when restoring shared users,
 * so that entry must come earlier in the zip for those users to be restored. Subscriptions and
 * contacts are each written with one persistence add per file; custom functions go through
 * ConstrainedPopulation, with the "execute" function updated after all others.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.internal.commons.io.FileReaderAdvanced;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SolutionsAccountRestoreStream {
	
	private static final Logger LOGGER =Logger.getLogger(SolutionsAccountRestoreStream.class.getName());
	/**
	 * Source admin id from the params; used as the request user and login of each newly created
	 * custom function.
	 */
	private Long ZUID;
	/**
	 * Id of the current space, used to find this account's bookings service account, the
	 * ZohoCreatorBean and the owner of new functions.
	 */
	private Long spaceId;
	/**
	 * Keys are source-side zuids and values are target-side zuids; the constructor replaces this
	 * empty map with the one from the params, and shared users whose zuid has no entry here are
	 * skipped.
	 */
	private Map<Long,Long> oldVsNewZuidMap = new HashMap<>();
	/**
	 * Source email to source zuid, filled from the emailIdZuidMapping entry; a repeated email
	 * keeps the zuid from its last row.
	 */
	private Map<String,Long> sourceDCEmailIdZuidMapping = new HashMap<>();
	private ZipInputStream accountMetaZipReader;
	private FileReaderAdvanced fileReaderAdvanced;

	public SolutionsAccountRestoreStream(SolutionsAccountRestoreParams params) throws Exception {
		this.ZUID= params.getSourceAdminZUID();
		this.spaceId = AppCreatorUtil.getZohoSpaceId();
		this.accountMetaZipReader = params.getZipInputStream();
		this.oldVsNewZuidMap = params.getOldVsNewZuidMap();
		this.fileReaderAdvanced = new FileReaderAdvanced(accountMetaZipReader);
	}
	
	public void doRestore() throws Exception {
		restoreAccountData();
	}
	
	private void restoreAccountData() throws Exception {
		String name = "";
		String fileName = "";
		String preMigrationResult = "";
		ZipEntry entry = null;
		while ((entry = accountMetaZipReader.getNextEntry()) != null ) {
			// A fresh reader per entry starts at the current entry's data, so the header row and
			// column types set for one CSV are not reused for the next.
			fileReaderAdvanced = new FileReaderAdvanced(accountMetaZipReader);
			name = entry.getName();
			// Strips any folder path: "backup/x/customFunctions.csv" gives "customFunctions.csv",
			// and a name with no slash gives lastIndexOf -1, so substring(0) keeps the whole name.
			fileName = name.substring(name.lastIndexOf("/")+1);
			// The checks are independent ifs on the suffix; an entry matching none is not read,
			// and the next getNextEntry call moves past its bytes.
			if(fileName.endsWith("preMigrationResult.csv")) {
				preMigrationResult = getPreMigrationResult();
			}
			if(fileName.endsWith("emailIdZuidMapping.csv")) {
				constructSourceDCEmailIdZuidMapping();
			}
			if(fileName.endsWith("solutionsSubscriptions.csv")) {
				restoreSubscriptions();
			}
			if(fileName.endsWith("sharedUsersDeveloperInfo.csv")) {
				restoreSharedUsersDeveloperInfo();
			}	
			if(fileName.endsWith("customFunctions.csv")) {
				restoreCustomFunctions();
			}
		}
	}

	/**
	 * Returns the first column of the last data row, or "" when the CSV has only a header.
	 */
	private String getPreMigrationResult() throws Exception {
		String preMigrationResult = "";
		fileReaderAdvanced.readHeaderRow();
        fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getPreMigrationResultDataTypes());
		Object[] fileValues;
        while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
            preMigrationResult = (String) fileValues[0];
        }
		return preMigrationResult;
	}

	/**
	 * Column 0 is the email and column 1 the zuid as a Long, per the data types set below.
	 */
	private void constructSourceDCEmailIdZuidMapping() throws Exception {
		fileReaderAdvanced.readHeaderRow();
        fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getEmailIdZuidMappingDataTypes());
        Object[] fileValues;
        while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
        	sourceDCEmailIdZuidMapping.put((String) fileValues[0], (Long) fileValues[1]);
        }
	}

	/**
	 * Finds the bookings service through its dev scope, looked up by the service URL "bookings"
	 * plus the rebrand suffix, then this space's service account. Each CSV row becomes one
	 * Subscriptions row under that account, and all rows are added in a single call after the
	 * loop.
	 */
	private void restoreSubscriptions() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",  ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		Persistence persistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		ZCApplication devZCApplication = devSCBean.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
	    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId()); 
	    Long serviceAccountId = zcServiceClients.getServiceAccountEntityByScopeZaid(this.spaceId).getServiceAccountId();
	    DataObject dataObject = DataAccess.constructDataObject();
		fileReaderAdvanced.readHeaderRow();
        fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSubscriptionsDataTypes());
        Object[] fileValues;
        while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
        	// Column 0 holds the plan name, which is turned into the plan id of the same name on
        	// the target service; columns 1 to 7 are copied as they are.
        	Long servicePlanId = devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan((String)fileValues[0]).getServicePlanId();
        	LOGGER.log(Level.SEVERE, "Bookings Subscription --> servicePlanId : {0}" , servicePlanId);
        	Row row = new Row("Subscriptions");
        	row.set("SERVICE_ACCOUNT_ID",serviceAccountId);
        	row.set("SERVICE_PLAN_ID",servicePlanId);
        	row.set("CREATION_DATE",(Timestamp)fileValues[1]);
        	row.set("NEXT_PAYMENT_DATE",(Timestamp)fileValues[2]);
        	row.set("PAY_PERIOD",fileValues[3]);
        	row.set("STATUS",fileValues[4]);
        	row.set("AMOUNT",fileValues[5]);
        	row.set("IS_TRAIL",fileValues[6]);
        	row.set("PAYMENT_PROFILE_ID",fileValues[7]);
        	dataObject.addRow(row);
        }
        persistence.add(dataObject);
	}

	/**
	 * Carries each shared user from the source over to the target account. It goes source email,
	 * then source zuid, then target zuid, then target primary email. A row is skipped if either
	 * map has no entry for it. Each new user gets a Contact, a Service_Contact and a
	 * Service_Account_Contact row, linked by ids, in one data object that is added once at the
	 * end.
	 */
	private void restoreSharedUsersDeveloperInfo() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		Persistence devPersistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		ZCApplication devZCApplication = devSCBean.getApplication("bookings");
		ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
	    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
	    Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(this.spaceId);
	    Long accountId = serviceAccount.getAccountIdBean().getAccountId();
	    Long serviceAccountId = serviceAccount.getServiceAccountId();
	    DataObject devDataObject = DataAccess.constructDataObject();
	    // The batch is written only after the loop, so the existing-contact check alone cannot see
	    // contacts queued earlier in this file; this set stops two source emails that map to the
	    // same target user from queuing the contact twice.
	    Set<String> pendingEmailIds = new HashSet<>();
		fileReaderAdvanced.readHeaderRow();
	    fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getSharedUsersDeveloperInfoDataTypes());
        Object[] fileValues;
        while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
        	String userEmailId = (String) fileValues[0];
        	if (sourceDCEmailIdZuidMapping.containsKey(userEmailId)) {
        		Long oldZuid = sourceDCEmailIdZuidMapping.get(userEmailId);
        		if (oldVsNewZuidMap.containsKey(oldZuid)) {
        			Long newZuid = oldVsNewZuidMap.get(oldZuid);
        			String newEmailId = CreatorIAMUtil.getUserByZuid(newZuid).getPrimaryEmail();
        			// Short-circuit order matters: the email is recorded as pending only when no
        			// stored contact exists, and rows are queued only on the first add.
        			if (zcServiceClients.getContactEntity(accountId, newEmailId) == null && pendingEmailIds.add(newEmailId)) {
        				Row contactRow = new Row("Contact");
        				contactRow.set("ACCOUNT_ID",accountId);
        				contactRow.set("EMAIL_ID",CreatorIAMUtil.getUserByZuid(newZuid).getPrimaryEmail());
        				devDataObject.addRow(contactRow);
        				
        				Row serviceContactRow = new Row("Service_Contact");
        				serviceContactRow.set("SERVICE_ID",zcService.getServiceId());
        				serviceContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        				// Each row takes its parent's id value from the row object itself, so the
        				// three rows stay tied together when the data object is added in one call.
        				serviceContactRow.set("CONTACT_ID",contactRow.get("CONTACT_ID"));
        				devDataObject.addRow(serviceContactRow);
        				
        				Row serviceAccountContactRow = new Row("Service_Account_Contact");
        				serviceAccountContactRow.set("SERVICE_ACCOUNT_ID",serviceAccountId);
        				serviceAccountContactRow.set("SERVICE_CONTACT_ID",serviceContactRow.get("SERVICE_CONTACT_ID"));
        				serviceAccountContactRow.set("ZUID",newZuid);
        				serviceAccountContactRow.set("STATUS",1);
        				devDataObject.addRow(serviceAccountContactRow);
        			}
        		}
        	}
        }
    	devPersistence.add(devDataObject);
	}
	
	/**
	 * Adds "// " to every line except the first two and last two. Six lines give indexes 2 and 3
	 * commented, and scripts of four or fewer lines come back unchanged. Splitting on an optional
	 * carriage return and joining with "\n" also turns CRLF endings into LF, and split drops
	 * trailing empty lines.
	 */
	public static String commentSelectedLines(String script) {
        List<String> lines = Arrays.asList(script.split("\\r?\\n"));
        return IntStream.range(0, lines.size())
                .mapToObj(i -> (i >= 2 && i < lines.size() - 2) ? "// " + lines.get(i) : lines.get(i))
                .collect(Collectors.joining("\n"));
    }
	
	/**
	 * Column 0 is the function name and column 1 its script. Every function but "execute" is
	 * created new; an "execute" row only records the id of the existing ZBCustomFunction function
	 * and the new definition, so it is updated after the loop, and if it repeats the last row's
	 * script wins.
	 */
	private void restoreCustomFunctions() throws Exception{
		String zbCustomFunction = "ZBCustomFunction";
		fileReaderAdvanced.readHeaderRow();
	    fileReaderAdvanced.setColumnDataTypes(SolutionsBackupRestoreUtil.getCustomFunctionsDataTypes());
	    
		ZohoCreatorBean zcBean= (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", this.spaceId.toString());
		
		Long zbCustomFunctionCommonFunctionId=null;
		String zbCustomFunctionCommonFunctionDefinition=null;

        Object[] fileValues;
        while ((fileValues = fileReaderAdvanced.readDataRow()) != null) {
            String functionName = (String) fileValues[0];
            boolean isCommonFunction = functionName.equals("execute");
            if (isCommonFunction) {
            	ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
        		Custom_Workflow customWorkflow = zcApp.getFunctionRow("execute", zbCustomFunction);
                zbCustomFunctionCommonFunctionId = customWorkflow.getFunctionId();
            	zbCustomFunctionCommonFunctionDefinition = (String) fileValues[1];
            }else {
        		// New functions are created with update off, logged in as the source admin and
        		// owned by the current space.
        		CreatorRequest populateRequest = new CreatorRequest("",ZUID.toString());
        		WorkflowBean wfBean = new WorkflowBean();
        		wfBean.setAppLinkName("bookings");
        		wfBean.setAppID(zcBean.getApplicationId("bookings"));
        		wfBean.setLoginZUID(ZUID);
        		wfBean.setOwnerZUID(spaceId);
        		wfBean.setScript((String) fileValues[1]);
        		wfBean.setUpdate(false);
        		try {
        			ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
        		}
        		catch(Exception e) {
        			try {
        				String script = commentSelectedLines((String) fileValues[1]);
        				// The non-greedy group makes two markers on one line match one at a time;
        				// a name with no configured function keeps its whole marker, as group 0
        				// returns it unchanged.
        				Pattern pattern = Pattern.compile("-\\|-(.*?)-\\|-");
        				String finalScript = pattern.matcher(script).replaceAll(matchResult -> {
        				    String value = matchResult.group(1);
        				    Function func = FunctionsConfig.getFunction(value);
        				    if (func != null) {
        				        return func.getFullName();
        				    }
        				    return matchResult.group(0);
        				});
        				LOGGER.log(Level.SEVERE, "SolutionsAccountRestoreStream restoreCustomFunctions DCM --> Scope :: {0} script :: {1,e} finalScript {2,e}", new Object[]{this.spaceId.toString(), script, finalScript});
        				wfBean.setScript(finalScript);
        				ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
        			}catch(Exception ex) {
        				LOGGER.log(Level.SEVERE, "SolutionsAccountRestoreStream restoreCustomFunctions DCM  Exception -->  Scope :: {0} script :: {1,e}", new Object[]{this.spaceId.toString(), (String) fileValues[1]});
        			}
        		}
            }
        }
        // Runs only when an "execute" row was read. It updates that existing function by id as the
        // space's super admin, with the account's space as owner, after every other function has
        // been populated.
        if(zbCustomFunctionCommonFunctionId!=null) {
        	CreatorRequest populateRequest = new CreatorRequest("",zcBean.getSuperAdminZuid().toString());
    		WorkflowBean wfBean = new WorkflowBean();
    		wfBean.setAppLinkName("bookings");
    		wfBean.setAppID(zcBean.getApplicationId("bookings"));
    		wfBean.setLoginZUID(zcBean.getSuperAdminZuid());
    		wfBean.setOwnerZUID(zcBean.getAccount().getZohoSpaceId());
    		wfBean.setScript(zbCustomFunctionCommonFunctionDefinition);
    		wfBean.setFunctionID(zbCustomFunctionCommonFunctionId);
    		wfBean.setUpdate(true);
    		ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
        }
        
	}
	
}
