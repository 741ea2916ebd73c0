/*
 * Imports rows of form data into a form's tables as new records, and also acts as the record
 * action that per-row scripts call back into. doAction can first recurse into nested
 * AddRecordAction instances for related forms and subforms. It then checks the record limit,
 * validates the rows, and writes each accepted row either through the creator bean, when on-submit
 * or on-commit scripts must run, or directly through importFormData. Both write paths build a
 * fresh base-table row, plus relation and composite rows, in addRecordsToDO. They persist it in a
 * temporary DataObject, recompute type 15 components, and merge the result into one shared
 * DataObject that is later used for schedule updates. Counts and statuses travel back to callers
 * through the response map and through config keys such as TOTAL_RECORDS_ADDED and
 * ZCMASTER_RESPONSE.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.recordCount.ImportedRecordCountUpdate;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.creator.util.RelEntryHandlingUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Adds records for one form; the config map inherited from RecordAction carries options between
 * the caller, this object and any nested instances created for related forms.
 */
public class AddRecordAction extends RecordAction {
    private static final Logger LOGGER = Logger.getLogger(AddRecordAction.class.getName());

    /**
     * Takes the app, the target form and both users, and builds the script action that runs this
     * form's scripts with the same users. CURRENT_TIME is captured once here, so every row written
     * by one instance gets the same added and modified time; a run that starts at time T and takes
     * minutes still stamps all its rows with T.
     */
    public AddRecordAction(WebApplication webApplication, Form formObject, ZCUser zcAdminUser, ZCUser zcLoginUser) {
        this.webApplication = webApplication;
        this.formObject = formObject;
        this.setAdminUser(zcAdminUser);
        this.setLoginUser(zcLoginUser);
        this.scriptAction = new OnAddScriptAction(this.webApplication, this.formObject, this.getAdminUser(), this.getLoginUser());
        this.setConfig("CURRENT_TIME", new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Nested adds for referenced forms run before this form's validation and writes, and their
     * added counts feed this form's record limit check.
     */
    @Override
    public Map doAction(DataObject formMetaDataDO, String formData[][]) throws Exception {
        // responseMap ends up holding per-row maps under Integer row indexes, read back at the
        // write loops, along with the summary keys RECORDCOUNT, SUCCESSCOUNT, FAILURECOUNT and
        // ZCACTION_STATUS.
        Map responseMap = new HashMap();
        // Registering before any check means a parent caller sees this form's result under the
        // form's link name, even when it is APPDISABLED or RECORD_LIMIT_EXCEEDS.
        Map masterResponseMap = (Map) getConfig("ZCMASTER_RESPONSE");
        if (masterResponseMap != null)
            masterResponseMap.put(formObject.componentName, responseMap);

        if (!this.webApplication.isEnabled()) {
            responseMap.put("ZCACTION_STATUS", "APPDISABLED");
            return responseMap;
        }

        // With ADD_LOOKUP_OPTION set, each type 12 or 13 component is checked to decide whether
        // its referenced form gets its own nested add before this form's rows are written.
        if (addNewLookupOptions()) {
            List<FormComponent> lookupFormComps = this.formObject.getFCForComponentType(new int[]{12, 13});
            Iterator lookupFormCompItr = lookupFormComps.iterator();
            while (lookupFormCompItr.hasNext()) {
            	boolean enabledAddNewEntries = Boolean.FALSE;
            	FormComponent lookupFormComp = (FormComponent) lookupFormCompItr.next();
                
            	ZCFormField field = (ZCFormField)MMB.getFormField(lookupFormComp.formComponentID);
            	// A non-integration lookup allows new entries only when it has select properties;
            	// subform fields are processed regardless, per the check below.
            	if(field.isLookupField() && !field.isIntegField()) {
            		enabledAddNewEntries = (field.getFormSelectPropertiesEntity() != null);
            	}
            	
                if (!enabledAddNewEntries && !field.isSubForm()) {
                    continue;
                }
                FormComponent refFormComponent = lookupFormComp.getRefFormComponent();
                // The nested action targets the referenced form but reuses this action's column
                // settings and copies the listed config keys, so error policy, locale, IP, time
                // zone and script-skip flags match the parent.
                RecordAction recordAction = new AddRecordAction(this.webApplication, refFormComponent.form, this.getAdminUser(), this.getLoginUser());
                recordAction.setFieldDataSettings(this.getFieldDataSettings());
                LOGGER.severe(" REFERENCE COMP - LINKNAME :" + refFormComponent.labelName + " -  FIELDID :" + refFormComponent.formComponentID+"-  REFERENCE FORM - LINKNAME :" + refFormComponent.form.componentName+" -  FORMID :" + refFormComponent.form.formID);

                recordAction.setConfig("ON_ERROR", this.getConfig("ON_ERROR"));
                recordAction.setConfig("CURRENT_LOCALE", this.getConfig("CURRENT_LOCALE"));
                recordAction.setConfig("CURRENT_IP_ADDRESS", this.getConfig("CURRENT_IP_ADDRESS"));
                recordAction.setConfig("SKIP_ONSUBMIT", this.getConfig("SKIP_ONSUBMIT"));
                recordAction.setConfig("SKIP_ONCOMMIT", this.getConfig("SKIP_ONCOMMIT"));
                recordAction.setConfig("LOOKUP_FORM_COMPONENT", (FormComponent) lookupFormComp);
		recordAction.setConfig("IMPORTSUBFORMDATA",this.getConfig("IMPORTSUBFORMDATA"));
		recordAction.setConfig("TIME_ZONE",this.getConfig("TIME_ZONE"));
                recordAction.setConfig("IS_LOOKUP", Boolean.TRUE);

                // For display type 99 components during subform import, scripts are skipped and
                // IS_LOOKUP is cleared so the nested call takes the subform import branch; it gets
                // a data file only when getFileNameForSubForm finds one. Unboxing here needs
                // IMPORTSUBFORMDATA to be set, otherwise it throws NullPointerException.
                if(((Boolean) this.getConfig("IMPORTSUBFORMDATA")) && lookupFormComp.displayType == 99){
                	recordAction.setConfig("SKIP_ONSUBMIT", true);
		        	recordAction.setConfig("SKIP_ONCOMMIT", true);
		        	recordAction.setConfig("IS_LOOKUP", Boolean.FALSE);
		        	String subfrmfilename = getFileNameForSubForm(refFormComponent.formID, this.formObject.formID);
		        	if (subfrmfilename != null) {
				    	recordAction.setCache(this.getCache());
				    	recordAction.setConfig("SUBFORM_DATA_FILE", subfrmfilename);
			    	}
                } 
                // The nested add runs only when a master response map was supplied; its response
                // is stored in the master map under the lookup component's label.
                if (masterResponseMap != null) {
                    recordAction.setScriptActionConfig();
                    recordAction.setAddressHolder(holder);
                    Map lookupFormResponse = recordAction.doAction(formMetaDataDO, formData);
                    // Records added to a referenced form with a nonzero pageID are counted into
                    // TOTAL_RECORDS_ADDED, so the limit check below covers them too; for example,
                    // 3 nested successes plus 10 rows here are checked as 13.
                    if ("SUCCESS".equals(lookupFormResponse.get("ZCACTION_STATUS")) && refFormComponent.form.pageID != 0 ) {
                	this.setTotalAddedRecords(((Integer)lookupFormResponse.get("SUCCESSCOUNT")));
                    }

                    // Integration sync entries gathered by the nested action are copied up only
                    // when they include this component's label.
                    if(lookupFormComp.isIntegrationField() && recordAction.getIntegFieldSync().containsKey(lookupFormComp.labelName)) {
            	    	this.getIntegFieldSync().putAll(recordAction.getIntegFieldSync());
                    }

                    masterResponseMap.put(lookupFormComp.labelName, lookupFormResponse);
                }
            }
        }

        // The validation DataObject is built from the raw rows first; the subform branch rebuilds
        // it after replacing formData.
        DataObject genTableDataDO = getGenTableDOForValidation(formData);
	int noOfRowsToImport = getNoOfRowsToImport(responseMap, formData, genTableDataDO);

        // The limit check applies only to forms with a nonzero pageID. When hasRecordLimit rejects
        // the total, the whole batch is refused before anything is written, and every row is
        // reported as a failure.
        if (this.formObject.pageID != 0 && !hasRecordLimit((this.getTotalAddedRecords() + noOfRowsToImport))) {
            responseMap.put("RECORDCOUNT", noOfRowsToImport);
            responseMap.put("FAILURECOUNT", noOfRowsToImport);
            responseMap.put("SUCCESSCOUNT", 0);
            responseMap.put("ZCACTION_STATUS", "RECORD_LIMIT_EXCEEDS");
	    return responseMap;
        }

	// In subform import the rows come from the CSV file instead of formData, and only rows whose
	// first column appears in MISSING_DATA_LIST are kept.
	if ( this.isSubForm() && ((Boolean) this.getConfig("IMPORTSUBFORMDATA"))) { 
		List missingDataList = (List)responseMap.get("MISSING_DATA_LIST");	
		String filename = (String) this.getConfig("SUBFORM_DATA_FILE");
		String timezone = (String) this.getConfig("TIME_ZONE");
		String[][] cvsData = BasicParser.getSubFormData(filename);
		String[][] importData = null;
		Map[] columnPro = null;
		if (cvsData != null && missingDataList != null && missingDataList.size() > 0) {
			List<String[]> tempList = new ArrayList<String[]>();
			// Index 0 is the header row and is skipped. With a header plus 4 data rows where rows
			// 1 and 3 have keys in the missing list, tempList holds 2 rows and noOfRowsToImport
			// becomes 2.
			for (int cnt = 1; cnt < cvsData.length; cnt++) {
				String relData = cvsData[cnt][0];
				if (missingDataList.contains(relData)) {
					tempList.add(cvsData[cnt]);
				}
			}
			noOfRowsToImport = tempList.size();
			if (tempList.size() > 0) {
				// importData keeps the header at index 0 followed by the matched rows, for the
				// parser; temp holds just the matched rows and becomes the new formData. In the
				// example above, importData has 3 entries and temp has 2.
				importData = new String[tempList.size()+1][];
				String[][] temp = new String[tempList.size()][];
				int rowIndex = 0;
				importData[rowIndex] = cvsData[0];
				for (int i=0; i< tempList.size() ; i++) {
					temp[rowIndex] = tempList.get(i);
					importData[++rowIndex] = tempList.get(i);
				}
				BasicParser basicParser = new BasicParser(importData);
				columnPro = basicParser.getAllColumnProperties();
				setDelugeName(columnPro);
				// Each column's properties record its position in the row and the import time zone
				// before being installed as the field data settings.
				for (int colIndex = 0; colIndex < columnPro.length; colIndex++) {
					Map colProMap = columnPro[colIndex];
					colProMap.put("DATA_INDEX", colIndex);
					colProMap.put("TIME_ZONE", timezone);
				}
				this.setFieldDataSettings(columnPro);
				this.putDetails("SUBFORM_DATA", cvsData);
				this.putDetails("FILED_DATA_SETTINGS", columnPro);
				this.setConfig("LOOKUP_FORM_COMPONENT", null);
				formData = temp;
				genTableDataDO = getGenTableDOForValidation(formData);
				validateFormData(responseMap, formData, genTableDataDO);
			}
		}
    	} else {
    		// Outside subform import, validation fills responseMap with one map per row index,
    		// which the loops below read back.
    		validateFormData(responseMap, formData, genTableDataDO);
	}
    	// addRecordsDO collects every persisted row from both write paths; idConfMap and the two
    	// ID lists are filled as rows are added.
    	DataObject addRecordsDO = DataAccess.constructDataObject();
    	HashMap idConfMap = new HashMap();
    	List<Long> addedRecIDs = new ArrayList<>();
    	List<Long> addedRecLinkIDs = new ArrayList<>();

        // totalRows reflects formData after any subform replacement above.
        int totalRows = formData.length;
	// When the forms-data flag checked here is set, the fourth column from the end of each row
	// longer than 4 columns is taken as the adding user's email; for a 10-column row that is index
	// 6. Emails with no known user are collected and registered in one call before any row is
	// written.
	if(this.isZohoFormsData()){
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		List<String> missedUserList = new ArrayList<>();
		for(int rowCount=0;rowCount<totalRows;rowCount++){
			String[] dataRow=formData[rowCount];
                    	int colCnt = dataRow.length;
			if(dataRow.length > 4){
				String addedUserEmail = dataRow[colCnt-4];
				if(zcAccountUsers.getUserIdFromEmailid(addedUserEmail) == null){
					missedUserList.add(addedUserEmail);
				}
			}			
		}
		if(missedUserList.size() > 0){
			AppCreatorAuthUtil.addUser(missedUserList, AppCreatorUtil.getZohoSpaceId().toString(), "Active", "4", false);
		}
	}
        // Chooses the write path once for all rows. With scripts present, rows go through the
        // creator bean and a failing row is logged and skipped; without them, importFormData is
        // called directly, and any exception ends the whole loop through the outer catch, keeping
        // the rows already added.
        boolean isSubmitOrCommitActionPresent = executeOnSubmit() || executeOnCommit();
        try {
		String onErrorAction = (String) this.getConfig("ON_ERROR");
                // Under ABORT_IMPORT this first pass writes nothing: it only returns early on the
                // first failed row, so the second pass below writes rows only when every
                // non-skipped row passed validation.
                for(int rowCount=0;rowCount<totalRows;rowCount++){
                    String[] dataRow = formData[rowCount];
                    Map recordActionMap = (Map) responseMap.get(rowCount);
                    // Rows the validator marked SKIP are never written and never counted as
                    // successes, so they show up in FAILURECOUNT.
                    if("SKIP".equals(recordActionMap.get("ZCRECORD_ACTION"))) {
                        continue;
                    }
		    if("FAILED".equals(recordActionMap.get("ZCINPUT_VALIDATION_STATUS")) || "FAILED".equals(recordActionMap.get("ZCFORM_VALIDATION_STATUS"))) {
		    	// SKIP_ROWS drops the failed row. SET_EMPTY_VALUES nulls each column that has an
		    	// error list and then writes the row with its other values, or drops the row when
		    	// no column errors were recorded. ABORT_IMPORT refuses the whole batch, reporting
		    	// every row as failed while ZCACTION_STATUS stays SUCCESS. With any other value
		    	// the failed row is written anyway.
		    	if("SKIP_ROWS".equals(onErrorAction)) {
				continue;
		    	} else if ("SET_EMPTY_VALUES".equals(onErrorAction)) {
				List[] colErrors = (List[]) recordActionMap.get("ZCINPUT_VALIDATION_ERRORS");
				if (colErrors == null) {
					continue;
				}
				for(int columnIDX=0; columnIDX < colErrors.length;columnIDX++) {
					List colErrorList = colErrors[columnIDX];
					// The bound check keeps error lists for columns beyond this row's length from
					// indexing past the array; for a 5-column row, errors at index 7 are ignored.
					if (colErrorList != null && columnIDX < dataRow.length) {
						dataRow[columnIDX] = null;
					}
				}
		    	} else if ("ABORT_IMPORT".equals(onErrorAction)) {
				responseMap.put("RECORDCOUNT", noOfRowsToImport);
   				responseMap.put("FAILURECOUNT", noOfRowsToImport);
		    		responseMap.put("SUCCESSCOUNT", 0);
		    		responseMap.put("ZCACTION_STATUS", "SUCCESS");
		    		return responseMap;
		    	}
		    }
                    Long recordLinkID = null;
                    // Workflow variables are built from the row, including any columns nulled
                    // above, and feed both the write and the address list.
                    Hashtable workflowTempVars = getWorkflowTempVars(dataRow, genTableDataDO);
		
		    ZohoCreatorBean zohoCreator = AppCreatorUtil.getZohoCreatorBean();
	            if(!("ABORT_IMPORT".equals(onErrorAction))) {
		            if (isSubmitOrCommitActionPresent){
		
		                try{
		                    Row baseTableRow = zohoCreator.addRecord(this,recordActionMap,addRecordsDO,genTableDataDO,workflowTempVars);
		                    addedRecIDs.add((Long) baseTableRow.get(formObject.primaryKey));
		                    recordLinkID = (Long) baseTableRow.get("RECORD_LINK_ID");
			            addedRecLinkIDs.add(recordLinkID);
		                    zohoCreator.executeOnCommit(this,recordActionMap,addRecordsDO,genTableDataDO, baseTableRow);
		                } catch (Exception excp){
		                    LOGGER.log(Level.SEVERE, "Exception",(Throwable) excp);
		                }
		            }
		            else{
		        	Row baseTableRow = null;
				baseTableRow = importFormData(addRecordsDO, genTableDataDO, workflowTempVars, idConfMap);
				addedRecIDs.add((Long) baseTableRow.get(formObject.primaryKey));
		        	recordLinkID = (Long) baseTableRow.get("RECORD_LINK_ID");
			        addedRecLinkIDs.add(recordLinkID);
		            }
		    	}
		    	
		    	// Only rows that yielded a record link ID reach the address list; rows that are
		    	// skipped, fail on the bean path, or are held back in the first ABORT_IMPORT pass
		    	// add nothing.
		    	if (recordLinkID != null) {
		    		addAddressToList(recordLinkID, workflowTempVars);
		    	}
		    }
		    
		    // Second pass for ABORT_IMPORT: the first pass has already ruled out validation
		    // failures, so each non-skipped row is written the same way as above.
		    if ("ABORT_IMPORT".equals(onErrorAction)) {                          
		    	Row baseTableRow = null;		    	
                        ZohoCreatorBean zohoCreator1 = AppCreatorUtil.getZohoCreatorBean();
		    	for(int rowCount=0;rowCount<totalRows;rowCount++) {
		    		Long recordLinkID = null;
		    		String[] dataRow = formData[rowCount];
		    		Hashtable workflowTempVars = getWorkflowTempVars(dataRow, genTableDataDO);
		    		Map recordActionMap = (Map) responseMap.get(rowCount);
                    		if("SKIP".equals(recordActionMap.get("ZCRECORD_ACTION"))) {
                        		continue;
                    		}
		    		if("FAILED".equals(recordActionMap.get("ZCINPUT_VALIDATION_STATUS")) || "FAILED".equals(recordActionMap.get("ZCFORM_VALIDATION_STATUS"))) {
		    			responseMap.put("RECORDCOUNT", noOfRowsToImport);
    		    			responseMap.put("FAILURECOUNT", noOfRowsToImport);
		    			responseMap.put("SUCCESSCOUNT", 0);
		    			responseMap.put("ZCACTION_STATUS", "SUCCESS");
		    			return responseMap;
		    		}
		    		if (isSubmitOrCommitActionPresent){
				        try{
				            baseTableRow = zohoCreator1.addRecord(this,recordActionMap,addRecordsDO,genTableDataDO,workflowTempVars);
				            addedRecIDs.add((Long) baseTableRow.get(formObject.primaryKey));
				            recordLinkID = (Long) baseTableRow.get("RECORD_LINK_ID");
				            addedRecLinkIDs.add(recordLinkID);
				            zohoCreator1.executeOnCommit(this,recordActionMap,addRecordsDO,genTableDataDO, baseTableRow);
				        } catch (Exception excp) {
				            LOGGER.log(Level.SEVERE, "Exception",(Throwable) excp);
				        }
				    }
				    else{
				        baseTableRow = importFormData(addRecordsDO, genTableDataDO, workflowTempVars, idConfMap);
				        addedRecIDs.add((Long) baseTableRow.get(formObject.primaryKey));
				        recordLinkID = (Long) baseTableRow.get("RECORD_LINK_ID");
				        addedRecLinkIDs.add(recordLinkID);
				    }
		    		if (recordLinkID != null) {
		    			addAddressToList(recordLinkID, workflowTempVars);
		    		}
		    	}
		    }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "RECORD COUNT WHILE DATA IMPORT ERROR", e);            
        } finally {
	    // The finally block also runs after an exception is caught, so rows written before it
	    // still reach ImportedRecordCountUpdateBean. Only the direct path is counted here, since
	    // execDSAndAddRecord increments its own count per row.
	    if (!isSubmitOrCommitActionPresent && addedRecIDs.size() > 0) {
        	ImportedRecordCountUpdate recordCount = (ImportedRecordCountUpdate)BeanUtil.lookup("ImportedRecordCountUpdateBean");  
        	recordCount.addCount(this.formObject.formID, addedRecIDs.size());
	    }
        	
	}	
        
	// Successes are the number of primary keys collected, so a row whose bean write threw is not
	// counted. With 10 rows to import and 7 added, FAILURECOUNT is 3, and setTotalAddedRecords
	// adds 7 to whatever total the config already holds.
	int successCount = addedRecIDs.size();
	this.setTotalAddedRecords(successCount);
	responseMap.put("RECORDCOUNT", noOfRowsToImport);
	responseMap.put("SUCCESSCOUNT", successCount);
	responseMap.put("FAILURECOUNT", noOfRowsToImport - successCount);

        // Notifications and schedule updates run only when at least one record was added and
        // skipNotifications() is false. Each schedule of the form is updated with the shared
        // addRecordsDO, which holds all rows merged during this call.
        if (!skipNotifications() && !addedRecIDs.isEmpty()) {
            HashMap paramsMap = new HashMap();
            paramsMap.put("ZCFORMID", this.formObject.formID);
            paramsMap.put("ZCAPPID", this.webApplication.applicationID);
            paramsMap.put("SHAREDBY", this.getAdminUser().getUserName());
            paramsMap.put("LOGINUSER", this.getLoginUser().getUserName());
            paramsMap.put("SHAREDBYMAILID", this.getAdminUser().getEmailAddress());
            paramsMap.put("LOGINUSERMAILID", this.getLoginUser().getEmailAddress());
            paramsMap.put("LOGINUSERIPADDRESS", this.getConfig("CURRENT_IP_ADDRESS"));
            if (this.formObject.getWebApplication() != null) {
		Iterator<Long> workflowIDs = ScheduleWorkflowUtil.getSchedulesList(this.formObject.formID).iterator();
		while (workflowIDs.hasNext()) {
			ScheduleWorkflowUtil.updateSchedules(this.formObject.formID, workflowIDs.next(), addRecordsDO,Boolean.FALSE);
		}
            }
            ScheduleIntegrationUtil.addType3DataSchedule(this.formObject.formID, formMetaDataDO, addRecordsDO);
        }
	
        // For subforms, ID_CONF_MAP lets the caller map each row's ZCLINKID to the primary key of
        // the record created for it, as filled in addRecordsToDO.
        if (this.isSubForm()) {
            responseMap.put("ID_CONF_MAP", idConfMap);
        }
        // Reaching here always reports SUCCESS, even when some or all rows failed; callers read
        // SUCCESSCOUNT and FAILURECOUNT for the outcome.
        responseMap.put("ZCACTION_STATUS", "SUCCESS");
        return responseMap;
    }
    /**
     * Builds a file name from this form's ID and each view name of the referenced form, and
     * returns the first that exists through FileUtil.getFileForImport, or null when none do. For
     * form ID 100 and a view named Items, the candidate is 100_Items.csv.
     */
    public String getFileNameForSubForm(Long refFormID, Long formid) throws Exception {
        List refFormViewsList = AppCreatorUtil.getViewsListForFormID(refFormID);
        String fileName = null;
        for (int i = 0; i < refFormViewsList.size(); i++) {
            HashMap hm = (HashMap) refFormViewsList.get(i);
            String viewName = (String) hm.get("viewName");
            fileName = formid + "_" + viewName + ".csv";
            File filepath = FileUtil.getFileForImport(fileName);
            if (filepath.exists()) {
                return fileName;
            }
        }
        return null;
    }
    
	/**
	 * For each user-input component, finds the matching column properties and lets ImportDataBean
	 * set the script name on them. matchedDelugeNames stops a second component with the same label
	 * from being matched again. A label is recorded only when setDelugeName returns a map, so an
	 * unmatched label stays eligible.
	 */
	public void setDelugeName(Map[] colPropsArr) {
		Iterator formCompItr;
		List<String> matchedDelugeNames = new ArrayList<String>();
		formCompItr = this.formObject.formComponents.iterator();
        while (formCompItr.hasNext()) {
            FormComponent formComponent = (FormComponent) formCompItr.next();
            if(formComponent.isUserInputField() && !matchedDelugeNames.contains(formComponent.labelName)){
		List mtchdmap = ImportDataBean.getColumnProperties(colPropsArr, formComponent);
		Map retMap = ImportDataBean.setDelugeName(mtchdmap, formComponent, formComponent.labelName);
		if (retMap != null) {
            	    matchedDelugeNames.add(formComponent.labelName);
		}
            }
        }	
    }

    /**
     * Writes one record on the scripted path. The validate or submit script runs first and may
     * replace the row map; a CANCELSUBMIT status from it returns null with nothing written.
     * Otherwise the row is built, persisted, counted once against the form, has its formula
     * components recomputed and persisted again, and only then is merged into addRecordsDO. On any
     * failure the status becomes FAILED unless the script cancelled, and the exception is
     * rethrown.
     */
    @Override
    public Row execDSAndAddRecord (Map recordActionMap, DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempVars) throws Exception{
        if (executeOnSubmit()) {
		// isNewPopulation selects the onValidate script in place of onSubmit; both take and return
		// the row map.
		if(BusinessUtil.isNewPopulation()) {
			recordActionMap = scriptAction.executeOnValidate(recordActionMap, workflowTempVars);
		}else {
			recordActionMap = scriptAction.executeOnSubmit(recordActionMap, workflowTempVars);
	        }	
	}

        try{
        	if ("CANCELSUBMIT".equals((String) recordActionMap.get("ZCONSUBMIT_STATUS"))) {
        		return null;
        	}
		/* rows are collected in a temporary DO and merged only after they are persisted */
		DataObject tmpaddRecordsDO = DataAccess.constructDataObject();
		this.addRecordsToDO(tmpaddRecordsDO, genTableDataDO, workflowTempVars);
		AppCreatorUtil.getPersistence().update(tmpaddRecordsDO);
		// This increments the form's record count for each row on this path, which is why
		// doAction's finally block counts only the direct path.
		RecordCountUtil.increaseCountForForm(this.formObject.formID.longValue(), 1);
		
		/* Formula fields are calculated and stored here */
		Row baseTableRow = tmpaddRecordsDO.getRow(this.formObject.tableName);
		// The second update is needed because formula values are computed from the persisted row's
		// variables and then written back onto the same row; without type 15 components one write
		// is enough.
		if (!this.formObject.getFCForComponentType(15).isEmpty()) {
                    this.calculateFormula((DataObject)tmpaddRecordsDO, genTableDataDO, baseTableRow);
                    AppCreatorUtil.getPersistence().update(tmpaddRecordsDO);	
		}
		// Merging only after the writes keeps the rows of a record that failed midway out of the
		// shared DataObject used for schedule updates.
		addRecordsDO.merge(tmpaddRecordsDO);
		return baseTableRow;
        }catch (Exception excp ){
		if(!"CANCELSUBMIT".equals(recordActionMap.get("ZCONSUBMIT_STATUS"))){
			recordActionMap.put("ZCONSUBMIT_STATUS", "FAILED");
        	}
        	throw excp;
        }
    }
    
    /**
     * Follows the same write sequence as execDSAndAddRecord but without scripts or the per-row
     * count increment. It passes idConfMap so subform rows record their link ID to new key
     * mapping. Persistence errors propagate to doAction.
     */
    public Row importFormData(DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempVars, HashMap idConfMap) throws Exception {
    	DataObject tempaddRecordsDO = DataAccess.constructDataObject();
	this.addRecordsToDO(tempaddRecordsDO, genTableDataDO, workflowTempVars, idConfMap);
	AppCreatorUtil.getPersistence().update(tempaddRecordsDO);
	Row baseTableRow = tempaddRecordsDO.getRow(this.formObject.tableName);
	if (!this.formObject.getFCForComponentType(15).isEmpty()) {
            this.calculateFormula((DataObject)tempaddRecordsDO, genTableDataDO, baseTableRow);
            AppCreatorUtil.getPersistence().update(tempaddRecordsDO);	
	}
	addRecordsDO.merge(tempaddRecordsDO);
	return baseTableRow;
    }

    /**
     * Runs after a record is written on the scripted path, unless the submit script cancelled it.
     * The script sees the persisted row's variables with "this" set to the new primary key, and
     * the current locale is copied to the script action first; isNewPopulation picks onSuccess in
     * place of onCommit.
     */
    @Override
    public void triggerOnCommit(Map recordActionMap, DataObject addRecordsDO, DataObject genTableDataDO, Row baseTableRow) throws Exception{
    	if (!"CANCELSUBMIT".equals((String) recordActionMap.get("ZCONSUBMIT_STATUS"))) {
            if (executeOnCommit()) {
                Hashtable workflowTempVars = getWorkflowTempVars(addRecordsDO, genTableDataDO,baseTableRow, Boolean.valueOf(false));
                workflowTempVars.put("this", (Long) baseTableRow.get(formObject.getPrimaryKey()));
                this.scriptAction.setConfig("CURRENT_LOCALE",this.getConfig("CURRENT_LOCALE"));
                if (BusinessUtil.isNewPopulation()) {
                    recordActionMap = scriptAction.executeOnSuccess(recordActionMap, workflowTempVars);
                } else {
                    recordActionMap = scriptAction.executeOnCommit(recordActionMap, workflowTempVars);
                }
            }
        }
    }
    
	    /**
	     * Overload for the scripted path, which has no ID map to fill.
	     */
	    private void addRecordsToDO(DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempVars) throws Exception{
	    	this.addRecordsToDO(addRecordsDO, genTableDataDO, workflowTempVars, null);
	    }

	    /**
	     * Builds one base-table row for the current record from workflowTempVars, keyed by
	     * component label, and adds relation, composite and option rows to addRecordsDO or
	     * genTableDataDO as needed; the base row itself is added last. Each category of component
	     * ends with continue, so only plain value fields reach the final column set.
	     */
	    private void addRecordsToDO(DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempVars, HashMap idConfMap) throws Exception {
			// isUpdateSysVar is false when the key is absent; when it is true for forms data, the
			// added user, times and IP come from the ZFORMS_ variables instead of the login
			// context.
			boolean isUpdateSysVar = workflowTempVars.containsKey("ZCUPDATESYSTEMVAR") ? (Boolean) workflowTempVars.get("ZCUPDATESYSTEMVAR") : false;
	        ZCForm zcform = (ZCForm) MMB.getForm(this.formObject.formID);
	        Row baseTableRow = new Row(this.formObject.tableName);
	
	        Iterator formCompItr = this.formObject.formComponents.iterator();
	        while (formCompItr.hasNext()) {
	            FormComponent formComponent = (FormComponent) formCompItr.next();
	
	            // Multi-file upload fields get no column value here.
	            if (ApiUtil.isMultiFileUploadField(formComponent)) {
	                continue;
	            }

	            // system fields are filled from the login context instead of the imported data
	            if (!formComponent.isZiaField() && (!formComponent.isUserInputField() || formComponent.seqNo == 0 || formComponent.componentType == 31)) {
	                // A type 30 system component is written only on forms that store the adding
	                // user by ID. It takes the login user's ID, falling back to the public user ID
	                // when the login user has none.
	                if (formComponent.componentType == 30) {
	                    Long loginUserId = null;
	                    if (!zcform.isAddedUserIDBased() && !zcform.isBothAddedUserIDNameBased()) {
	                        continue;
	                    }
	                    loginUserId = AppCreatorAuthUtil.getUserID(this.getLoginUser().getZUID().toString());
	                    if (loginUserId == null) {
	                        loginUserId = AppCreatorAuthUtil.getPublicUserID();
	                    }
	                    // For forms data with system variables, the added and modified user ID
	                    // columns take the user found by the lower-cased ZFORMS_ADDED_USEREMAIL
	                    // instead, which is null when no user matches.
	                    if (this.isZohoFormsData() && isUpdateSysVar) {
	                        String colName = formComponent.columnName;
	                        if (colName != null && (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID)
	                                || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID))) {
	                            String addedUserEmail = (String) workflowTempVars.get("ZFORMS_ADDED_USEREMAIL");
	                            if (addedUserEmail != null && !"".equals(addedUserEmail)) {
	                                loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(addedUserEmail.toLowerCase());
	                            }
	                        }
	                    }
	                    baseTableRow.set(formComponent.columnName, loginUserId);
	                    continue;
	                }
	                // A type 34 system component with a negative seqNo gets the added location
	                // only when the form has geolocation enabled and GEOLOCATION is configured;
	                // otherwise it stays unset.
	                if (formComponent.componentType == 34 && formComponent.seqNo < 0
	                        && zcform.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())
	                        && this.getConfig("GEOLOCATION") != null) {
	                    baseTableRow.set(formComponent.columnName, AddressUtil.getAddedSystemLocationRef(""+this.getConfig("GEOLOCATION")));
	                }
	                continue;
	            }

				// Labels absent from the variables give null, which every later branch treats as
				// blank.
				Object columnValueObj = workflowTempVars.containsKey(formComponent.labelName) ? workflowTempVars.get(formComponent.labelName) : null ;
	            ZCFormField field = (ZCFormField)MMB.getFormField(formComponent.formComponentID);
		 
	            // Fields for which isZiaField() holds take the output of getZiaOutput, except
	            // image-based ones, which are left unset.
	            if(formComponent.isZiaField()) {
	            	if(!formComponent.isImageBasedZiaField()) {
	            		baseTableRow.set(formComponent.columnName, this.getZiaOutput(formComponent, workflowTempVars));
	            	}
	            	continue;
	            }
	            

	            // A user-valued component's value may be a Long ID, a numeric string parsed as an
	            // ID, or a non-numeric string resolved through getMatchedUserID; empty strings and
	            // unmatched names produce no ID.
	            if(formComponent.componentType == 30) {

	                if(columnValueObj != null) {

	                    // Multi-select user fields write one relation-table row per resolved user,
	                    // pairing USER_ID with the base row's key column. A list is used as given
	                    // and a string goes through getMultiSelectTrimmed, so a value yielding 42
	                    // and 57 gives two rows.
	                    if(field.isMultiSelectSystemLookupField()) {
                    	    List values = null;
                    	    String pkcolumnName = zcform.getPKColumnName();
                    	    String relTableName = field.getFormSystemSelectEntity().getTableName();

	                        if(List.class.isInstance(columnValueObj)) {
                    		    values = (List)columnValueObj;
	                        }
                    	    else { 
	                            values = this.getMultiSelectTrimmed((String)columnValueObj);
	                        } 

	                        for (Object user : values) {
                    		    Object userID = null;
                    		    if(Long.class.isInstance(user)) {
                    			    userID = user;
                    		    } else {
                    			    String value = (String)user;
                    			    if(StringUtils.isNotEmpty(value)) {
                    			        if(StringUtils.isNumeric(value)) {
	                        	        	    userID = Long.valueOf(value);
					        }
					        else {
	    			        	    userID = this.getMatchedUserID(field, value);
						}
						
               			    }
    	                    }
                   		
                    		if(userID != null){
                                    Row relTableRow = new Row(relTableName);
                                    relTableRow.set("USER_ID", userID);
                                    relTableRow.set(pkcolumnName, baseTableRow.get(pkcolumnName));
                                    addRecordsDO.addRow(relTableRow);
                        	} 	
                    	    }	
	            	    } else {  	
	                        // Single user fields set the column only when an ID resolves, so an
	                        // unresolved name leaves the column unset instead of writing null.
	                        Long userID = null;

	                        if(Long.class.isInstance(columnValueObj)) {
	                        	userID = (Long)columnValueObj;
             	            } else {
            	        	    String value = (String)columnValueObj;
            		        if(StringUtils.isNotEmpty(value)) {

    		                    if(StringUtils.isNumeric(value)) {
                    			userID = Long.valueOf(value);
				    } else {
                    		        userID = this.getMatchedUserID(field, value);
				    }
	                            }
	                        }

                        	if(userID != null) {
	                                baseTableRow.set(formComponent.columnName, userID);
    	                    }
			    }
		    }
	            continue;
	            }
 
	            // Type 12 components link one referenced record and type 13 components a list of
	            // them. Each value is resolved to a row of the referenced form's table and a
	            // relation row is added, skipping duplicates already in addRecordsDO; blank values
	            // link nothing.
	            if (formComponent.componentType == 12 || formComponent.componentType == 13) {
	            	if (!ZCDataValidation.isBlank(columnValueObj)) {
					FormComponent refFormComponent = null;
					// In the new population, related fields link by record ID. A subform value is
					// a DataObject of child rows; each child is linked to the base row and then
					// persisted together with its sanitized relation tables.
					if(BusinessUtil.isNewPopulation() && formComponent.isRelatedField()) {
	                	refFormComponent = formComponent.getRefFormComponentForImport();		                	
						if (formComponent.isSubFormField()) {
							DataObject subformDO = (DataObject) columnValueObj;
						    for (Iterator<Row> subformRow = subformDO.getRows(refFormComponent.form.tableName); subformRow.hasNext();) {
								Row relRow = setAndgetRelRow(formComponent,refFormComponent,baseTableRow.get(formComponent.form.getPrimaryKey()),subformRow.next().get(refFormComponent.form.getPrimaryKey()));
								if (addRecordsDO.findRow(relRow) == null) {
									addRecordsDO.addRow(relRow);
								}
							}
							AppCreatorUtil.getPersistence().update(RelEntryHandlingUtil.sanitizeRelTablesForBidirectional(refFormComponent.formID, subformDO));								
							AppCreatorUtil.getPersistence().update(subformDO);
				            continue;
						} else if (formComponent.isLookupField()) {
						    // Lookup values are record IDs, resolved to primary keys by
						    // getPkfromRecordIDQuery; afterwards the bidirectional relation rows
						    // derived from addRecordsDO are merged back into it.
						    if (formComponent.componentType == 12) {
								Row relRow = setAndgetRelRow(formComponent, refFormComponent,
										baseTableRow.get(formComponent.form.getPrimaryKey()),
										getPkfromRecordIDQuery(refFormComponent, columnValueObj));
								if (addRecordsDO.findRow(relRow) == null) {
									addRecordsDO.addRow(relRow);
								}
						    } else { // multipleSelectlookup
								for (Iterator<Long> lookupPks = ((List) columnValueObj).iterator(); lookupPks.hasNext();) {
									Row relRow = setAndgetRelRow(formComponent, refFormComponent,
											baseTableRow.get(formComponent.form.getPrimaryKey()),
											getPkfromRecordIDQuery(refFormComponent, lookupPks.next()));
									if (addRecordsDO.findRow(relRow) == null) {
										addRecordsDO.addRow(relRow);
									}
							    }
							}

							addRecordsDO.merge(RelEntryHandlingUtil
								.sanitizeRelTablesForBidirectional(refFormComponent.formID, addRecordsDO));
					
					    }
						// Every related field in the new population ends here, so the matching
						// code below handles only other lookups.
						continue;
					}else if (formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18) {
						refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
					}else {
						refFormComponent = formComponent.getRefFormComponentForImport();
					}
					
	                // A timestamp value is moved from the app's time zone to the default zone, the
	                // same conversion applied to stored type 22 values further down, so it lines
	                // up with how such columns are stored.
	                if (refFormComponent.componentType == 22) {
	                	columnValueObj = ZCDataValidation.convertTimeZone((Timestamp) columnValueObj, this.webApplication.timeZone, DataModelConstants.DEFAULTTIMEZONE);
	                }
	                
	                List columnValuesList = new ArrayList();
	                if (formComponent.componentType == 12) {
	                    columnValuesList.add(columnValueObj);
	                } else if (formComponent.componentType == 13) {
	                    columnValuesList = (List) columnValueObj;
	                }
	
	                Iterator columnValueItr = columnValuesList.iterator();
	                while (columnValueItr.hasNext()) {
	                    Object parentTableColVal = columnValueItr.next();
			    Row pickListpatchRow = null;
	                    // The criteria match the value in the referenced column; for picklists the
	                    // sequence number column is also constrained.
	                    Criteria parentTableCri = new Criteria(new Column(refFormComponent.form.tableName, refFormComponent.columnName), parentTableColVal, 0, false);
                        if (field.isPicklist()) {
                            parentTableCri = parentTableCri.and(ZCCriteria.get(new Column(refFormComponent.form.tableName, DataModelConstants.COLUMN_SEQUENCE_NUMBER), -1, 5));
                        }
			    		// Lookup order is: rows already in genTableDataDO; then, for picklists, a
			    		// matched option or, for old inline single selects, a newly created
			    		// option; for other fields, a fetch from persistence that is merged into
			    		// genTableDataDO. A picklist value with no match that is not an old inline
			    		// single select is skipped.
			    		Row parentTableDataRow = genTableDataDO.getRow(refFormComponent.form.tableName, parentTableCri);	

			    	if(parentTableDataRow == null ) {
			    		if (field.isPicklist()) {
						parentTableDataRow = getMatchedOptionForPickList(field, (String) parentTableColVal);
						if(parentTableDataRow == null) {
			    				if(field.isOldInlineSingleSelect()){
								DataObject parentTableDO = new WritableDataObject();
								parentTableDataRow = new Row(refFormComponent.form.tableName);
								parentTableDataRow.set(refFormComponent.columnName, parentTableColVal);
								// The new option takes the next sequence number, so if the form's
								// last is 7 this one gets 8. It is persisted at once and merged
								// into genTableDataDO, so later lookups can see it.
								parentTableDataRow.set(DataModelConstants.COLUMN_SEQUENCE_NUMBER, Long.valueOf(getLastSeqNo(refFormComponent.form) +1L));
								parentTableDO.addRow(parentTableDataRow);
								parentTableDO = AppCreatorUtil.getPersistence().add(parentTableDO);
								genTableDataDO.merge(parentTableDO);
								
								pickListpatchRow = parentTableDataRow;
		    					}else
			    				{
		    						continue;				    				
			    				}
		    				}else if((genTableDataDO.findRow(parentTableDataRow)) == null) {
		    					// A matched option not yet in genTableDataDO is added there and
		    					// remembered as pickListpatchRow.
		    					genTableDataDO.addRow(parentTableDataRow);
								pickListpatchRow = parentTableDataRow;
			    			}
			    		} else {
			    			DataObject parentDO = AppCreatorUtil.getPersistence().get(refFormComponent.form.tableName, parentTableCri);
	                        parentTableDataRow = parentDO.getRow(refFormComponent.form.tableName, parentTableCri);
	                        if(parentTableDataRow != null) {
			    			genTableDataDO.merge(parentDO);
		    			}	
			    		}
			    	}
				
			    		// The row is re-read from genTableDataDO, and pickListpatchRow covers
			    		// options that were found or created but do not satisfy the criteria.
			    		parentTableDataRow = genTableDataDO.getRow(refFormComponent.form.tableName, parentTableCri);
								parentTableDataRow = parentTableDataRow != null ? parentTableDataRow : pickListpatchRow;
								if (parentTableDataRow != null) {							       
									Row mappTableRow = setAndgetRelRow(formComponent,refFormComponent,baseTableRow.get(formComponent.form.getPrimaryKey()),parentTableDataRow.get(refFormComponent.form.getPrimaryKey()));										
									if (addRecordsDO.findRow(mappTableRow) == null) {
										addRecordsDO.addRow(mappTableRow);
									}
								} else {
								    // When no row is found, getIdConfMap may map the value's
								    // string form to a newly created ID, which is linked directly
								    // without a duplicate check.
								    Map hm = this.getIdConfMap(formComponent);
											if (hm != null) {
												Object newid = hm.get(parentTableColVal.toString());
												if (newid != null) {
													Row mappTableRow = setAndgetRelRow(formComponent,refFormComponent,baseTableRow.get(formComponent.form.getPrimaryKey()),newid);												
											
													addRecordsDO.addRow(mappTableRow);
												}
											}
								}
	                	}
	           	}
	            continue;
	        }
		
	        // From here, blank values become null and then get per-type defaults: type 9 becomes
	        // false, types 18 and 20 an empty string, and types 1 and 4 the component's
	        // defaultValue.
	        columnValueObj = ZCDataValidation.isBlank(columnValueObj) ? null : columnValueObj;
		
		if(formComponent.componentType == 9 && columnValueObj == null){
			columnValueObj = false;
		}else if(columnValueObj == null && (formComponent.componentType == 18 
			|| formComponent.componentType == 20)){
			columnValueObj = "";
		}else if(columnValueObj == null && (formComponent.componentType == 1
			|| formComponent.componentType == 4)){
			columnValueObj = formComponent.defaultValue;
		}else if(formComponent.componentType == 22
			|| formComponent.componentType == 10 
			|| formComponent.componentType == 11 ){
	            // Timestamps are moved from the app time zone to the default zone and Time values
	            // are converted to SQL time. Encryption is reached only for types 22, 10 and 11,
	            // and is called after the conversion.
	            if(columnValueObj != null) {
	                if(formComponent.componentType == 22) {
	                    columnValueObj = ZCDataValidation.convertTimeZone((Timestamp)columnValueObj,this.webApplication.timeZone, DataModelConstants.DEFAULTTIMEZONE);
	                } else if (formComponent.componentType == 11) {
		            columnValueObj = ((Time)columnValueObj).getSQLTime();
	                }
	            }

	            if(formComponent.isEncrypted){
	                columnValueObj = EARUtil.getEncryptableValue(field, columnValueObj);
	            }
		}
		else if(formComponent.componentType == 34 || formComponent.componentType == 33 ) {
			// Composite values of types 33 and 34 are persisted as their own rows first. The
			// column then stores the primary key of the name row (type 33) or the address row
			// (type 34), and the rows are merged into addRecordsDO; if the composite DataObject is
			// empty, the column keeps the raw value.
			DataObject compositeDObj = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(zcform, field, (CompositeData)columnValueObj,null, false);
			AppCreatorUtil.getPersistence().update(compositeDObj);
			if(!compositeDObj.isEmpty()) {
				Row valObjectRow = compositeDObj.getRow(formComponent.componentType == 34 ? addressALTTable : nameALTTable);
				Object alTablePkVal = valObjectRow.get(formComponent.componentType == 34 ? addressALTTablePKColumn : nameALTTablePKColumn);
				addRecordsDO.merge(compositeDObj);
				columnValueObj = alTablePkVal;
			}
		}
		else if(formComponent.componentType == 8 && !ZCDataValidation.isBlank(columnValueObj)){
			// Phone values pass through PhoneNumberUtil.removeAllValidCharacters before being
			// stored.
			columnValueObj = (DataModelConstants.PhoneNumberUtil.removeAllValidCharacters((String)columnValueObj));
		}

		// Inline single selects replace the value with the matched option, after all the
		// conversions above.
		if(field.isInlineSingleSelct()){
	        	columnValueObj = getMatchedOptionForInline(field, (String)columnValueObj);
		}

	        baseTableRow.set(formComponent.columnName, columnValueObj);
	        }
	
	        // RECORD_TYPE is fixed at 6 for every row added here.
	        baseTableRow.set("RECORD_TYPE", Integer.valueOf(6));
	
	        // Forms that do not store the adding user by ID record a user name as both added and
	        // modified user. It is the login user's name, or, for forms data with system
	        // variables, the name of the user found by email; an empty email keeps the login name.
	        if (!zcform.isAddedUserIDBased()) {
			String username = this.getLoginUser().getUserName();
			if(this.isZohoFormsData() && isUpdateSysVar){
				String addedUserEmail = (String) workflowTempVars.get("ZFORMS_ADDED_USEREMAIL");
				if(addedUserEmail == null || "".equals(addedUserEmail)){
				}else{
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					Long userId = accountUsers.getUserIdFromEmailid(addedUserEmail.toLowerCase());
					username = accountUsers.getUserName(userId);
				}
			}        
			baseTableRow.set(DataModelConstants.COLUMN_ADDEDUSER, username);
			baseTableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, username);
	        }
           
		        // Both times default to CURRENT_TIME from the constructor. For forms data with
		        // system variables they are parsed from ZFORMS_ADDED_TIME and ZFORMS_MODIFIED_TIME
		        // with the pattern shown, and a missing or malformed string makes parse throw,
		        // which aborts this record.
		        Timestamp addedTime  = (Timestamp) this.getConfig("CURRENT_TIME");
				Timestamp modifiedTime = (Timestamp) this.getConfig("CURRENT_TIME");
                                String addedIpAddress =  (String) this.getConfig("CURRENT_IP_ADDRESS");
				if(this.isZohoFormsData() && isUpdateSysVar){
                            String addedTimeStr = (String) workflowTempVars.get("ZFORMS_ADDED_TIME");
							String modifiedTimeStr = (String) workflowTempVars.get("ZFORMS_MODIFIED_TIME");
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
			                Date addedTimeStamp = dateFormat.parse(addedTimeStr);
							addedTime = new Timestamp(addedTimeStamp.getTime());
							Date modifiedTimeStamp = dateFormat.parse(modifiedTimeStr);
							modifiedTime = new Timestamp(modifiedTimeStamp.getTime());
                                                        addedIpAddress = (String) workflowTempVars.get("ZFORMS_ADDED_IP_ADDR");
                        }
			baseTableRow.set(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
                        baseTableRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, modifiedTime);
			// When the form has IP columns, both are looked up by field name and both get the
			// added IP address.
			if (ZohoCreatorUtil.hasIPAddressColumns(this.formObject.formID)) {
				HashMap<String,ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(this.formObject.formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
				baseTableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(),addedIpAddress);
				baseTableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(),addedIpAddress);
			}
			// For subforms, the row's ZCLINKID is mapped to its new primary key in the map that
			// importFormData passes in.
			if(this.isSubForm()){
			idConfMap.put(workflowTempVars.get("ZCLINKID"),baseTableRow.get(this.formObject.primaryKey));
		    }
	        addRecordsDO.addRow(baseTableRow);
	    }

	    /**
	     * Builds variables from the persisted data, runs the formula scripts, using the file-based
	     * variant in the new population, and copies the results onto the base row.
	     */
	    private void calculateFormula (DataObject addRecordsDO, DataObject genTableDataDO, Row baseTableRow) throws Exception {
	        Hashtable workflowTempVars = getWorkflowTempVars(addRecordsDO, genTableDataDO, baseTableRow, Boolean.valueOf(true));	    
			boolean isNewPopulation=  BusinessUtil.isNewPopulation();
			if (isNewPopulation) {
				this.scriptAction.calculateFormulaForFile(workflowTempVars);
			} else {
				this.scriptAction.calculateFormula(workflowTempVars);
			}
	        this.setFormulaFieldValues(addRecordsDO, baseTableRow, workflowTempVars);	
	    }

	    /**
	     * Each type 15 component's column gets the variable under its label, or null when the
	     * script set none; updateRow records the change in the DataObject so the caller's second
	     * persistence update writes these values.
	     */
	    private void setFormulaFieldValues(DataObject addRecordsDO, Row baseTableRow, Hashtable workflowTempVars) throws Exception {
	        List<FormComponent> scriptFormComponents = this.formObject.getFCForComponentType(15);
	        if (!scriptFormComponents.isEmpty()) {
	            Iterator formComponentsItr = scriptFormComponents.iterator();
	            while (formComponentsItr.hasNext()) {
	                FormComponent formComponent = (FormComponent) formComponentsItr.next();
	                baseTableRow.set(formComponent.columnName, workflowTempVars.get(formComponent.labelName));
	            }
	        }
	        addRecordsDO.updateRow(baseTableRow);
	    }

        /**
         * True only when ADD_LOOKUP_OPTION is present and true.
         */
        private boolean addNewLookupOptions(){
		   return (this.getConfig("ADD_LOOKUP_OPTION") != null && (Boolean) this.getConfig("ADD_LOOKUP_OPTION"));
    	}
	
		/**
		 * Reads the running total kept in config, treating a missing value as 0.
		 */
		private int getTotalAddedRecords() {
			Integer totalRecsAdded = (Integer) getConfig("TOTAL_RECORDS_ADDED");
			if (totalRecsAdded == null) {
				return 0;
			}
			return totalRecsAdded;
		}
		
		/**
		 * Adds to the running total instead of replacing it; with 5 stored, a call with 3 stores
		 * 8.
		 */
		private void setTotalAddedRecords(int recordCount) {
			this.setConfig("TOTAL_RECORDS_ADDED", getTotalAddedRecords() + recordCount);
		}
		    
}
