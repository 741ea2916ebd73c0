package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.integration.geocode.GeoCodeScheduler;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil {
    /**
     * Messages from this class appear under EvalFunction's logger name.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());

    public static CreatorDelugeDataSource convertValuesToEntity(DelugeFormBean formBean, Map<String, Object> columnValues, DelugeAppBean appBean,Long ownerZUID,int actionTypeInt) throws Exception{
        Long time = System.currentTimeMillis();
       
        EntitySet entitySet = new EntitySet();
        String logstring_ = "";
        try{
        DelugeFileSource delugeDataSource = new CreatorDelugeFileSource();
        
        LiveAppData runTimeApp = new LiveAppData(""+ownerZUID,appBean.getAppID());
        Entity entity = new Entity(formBean.getTableName(),formBean.getPk());
        int subFormCnt = 0;
    	ZCForm form = BeanCreationUtil.getFormDetails(""+ownerZUID, appBean.getAppLinkName(), formBean.getFormLinkName());
        HashMap<String,FormComponentBean> formComps = formBean.getFormComponents();
        Iterator<String> compNames = formComps.keySet().iterator();
        int rowNo = -1;
        while(compNames.hasNext()){
        	String lableName = compNames.next();
    	    logstring_ = lableName;
            DelugeFormComponentBean compBean = (DelugeFormComponentBean)formComps.get(lableName);
            ZCFormField formField = form.getFormField(compBean.getComponentID());
            Object value ;
            
            // The key being present takes priority even if it maps to null. The default for the
            // action type is used only when the label is absent.
            value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValueForExecution(actionTypeInt,formField);
            logger.log(Level.INFO, "convert vals to lableName----{0}-----{1,e}", new Object[]{lableName,value});
            
            // The record link label takes its value from the column-keyed entry when the caller
            // supplied one, overriding what was read by label.
            if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
	    		value = columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
	    	}
	        // From here lableName holds the column name. Components without a column are skipped
	        // only after their value has been resolved.
	        lableName = compBean.getColumnName();
	        if(lableName == null){
	        	continue;
	        }
	        if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null){
	        	if(compBean.isSubForm() && compBean.getLabelName().equals(DataModelConstants.LABEL_ZC_PAYMENT))
                {
                    lableName = compBean.getRelTableName();
                    if ((value != null) && (value instanceof DataObject))
                    {
                        DataObject valObj = (DataObject)value;
                        value = getPaymentDetail(""+ownerZUID,runTimeApp,compBean, valObj);
                    }
                }else if(compBean.isSubForm()){
            		Form_SubForm_Field subFormField = formField.getFormSubFormFieldEntity();
            		subFormCnt = 1;
            		lableName = compBean.getRelTableName();
            		if(value != null){
                		if(value instanceof DataObject)
                	    {
                	        HashMap<String,String> subFormRowHash = new HashMap<>();
                	        // Subform row mapping travels in columnValues under "subformrowhash".
                	        // Without it, an empty map is passed.
                	        if(columnValues.containsKey("subformrowhash")){
                	        	subFormRowHash = (HashMap<String, String>) columnValues.get("subformrowhash");
                	        }
                	        value = getSubFormRelValue(runTimeApp,compBean, value, subFormCnt,subFormField.getDefRows(), actionTypeInt, rowNo, false, subFormRowHash,delugeDataSource);
                	    }
            		}
                }else{
        		    lableName = compBean.getRelTableName();
                    // Empty strings and the "-Select-" placeholder count as no selection, so no
                    // relation lookup is made for them.
                    if((value != null && !value.equals("") && !value.equals("-Select-")) || ((value instanceof ArrayList) && !((List<String>)value).isEmpty())){
                    Object orginalValue = value;
                    Object workflowValue = new ArrayList<>();
                    HashMap valueHash = getRelObject(runTimeApp,compBean, value, false,columnValues);
                    if(valueHash != null){
                    	value = valueHash.get("pks");
                    	workflowValue = valueHash.get("values");
                    }
                    else if(compBean.isSingleSelectComponent() && !compBean.isLookup()){
                    	value = null;
                    	List newList = new ArrayList();
                    	newList.add(orginalValue);
                    	orginalValue = newList;
                    }
                    // When the referenced form could not resolve every value and this is not a
                    // success-type run, each value is given a key. Values that were found keep
                    // their key, and any others get a placeholder row. Lookups never take this
                    // path.
                    if((value == null || (value instanceof ArrayList && (((List)value).isEmpty() || ((List)value).size() != ((List)orginalValue).size()))) 
                    		&& !BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt) && !compBean.isLookup()){
                    	List orginalVal = (List)orginalValue;
                    	List workflowValueList = (List)workflowValue;
                    	DelugeFormBean refNView = compBean.getRefNView();
                    	HashMap columnValsHash = new HashMap();
                    	List<Object> pks = new ArrayList<>();
                    	// values not found in the referenced form get temporary negative keys
                    	long pkVal = 0;
                    	// Keys line up with the original order. For example, originals [A,B,C]
                    	// with found values [A,C] and keys [10,30] give [10,-1,30]. Each
                    	// unresolved value gets the next lower negative key.
                    	for(int eachInd=0;eachInd < orginalVal.size();eachInd++){
                    		Object actValue = orginalVal.get(eachInd);
                    		if(workflowValueList.contains(actValue)){
                    			int wfValueIndex = workflowValueList.indexOf(actValue);
                    			pks.add(((List)value).get(wfValueIndex));
                    		}else{
                    			pkVal = pkVal - 1;
                    			Row pickListRow = new Row(refNView.getTableName());
                        		pickListRow.set(refNView.getPk(), pkVal);
                        		pickListRow.set(compBean.getColumnName(), orginalVal.get(eachInd));
                    			Entity refEntity = Util.convertRowToEntity(pickListRow, refNView.getPk());
                    			pks.add((Long) refEntity.getValue(refNView.getPk()));
                    			addEntityToForm(compBean, refEntity,runTimeApp,true, true,false);
                    		}
                    	}
                    	// Single-select non-lookup fields keep only the first key. All other
                    	// fields keep the whole list.
                    	value = (compBean.isSingleSelectComponent() && !compBean.isLookup() && pks.size() > 0) ? pks.get(0) : pks;
                    }
                    }else if(compBean.isLookup() && compBean.isMultiSelectComponent() && "".equals(value)){
                    	value = new ArrayList<>();
                    }
                }
	        }
	        // For this component type, a value keyed by column name wins first, then one keyed by
	        // "othersVal" plus the component ID. Otherwise the value resolved above is kept.
	        if(compBean.getComponentType() == 29){
		        if(columnValues.containsKey(lableName)){
		            value = columnValues.get(lableName);
		        }else if(columnValues.containsKey("othersVal"+compBean.getComponentID())){
		            value = columnValues.get("othersVal"+compBean.getComponentID());
		        }
	        }        
	        if(compBean.isMultiSelectUsersField()){
	        	if(value != null){
	        		if(value instanceof String[]){
	        			value = new ArrayList<>(Arrays.asList((String[])value));
	        		}else if(!(value instanceof ArrayList)){
	        			// The string is trimmed before splitting, but the parts are not. For
	        			// example, " a,b " gives ["a","b"], while "a, b" gives ["a"," b"]. A blank
	        			// string gives an empty list.
	        			String[] userNames = ((String)value).trim().equals("") ? new String[0] : ((String)value).trim().split(",");
	            		value = new ArrayList(Arrays.asList(userNames));
	        		}
	        		
	        	}else{
	        		// A null multi-user value becomes an empty list, so this column is never null.
	        		value = new ArrayList<>();
	        	}		        	
	        }
	        if(compBean.isGroupComponent())
		    {
		        Long pkValue = null;
		        
		        if (value instanceof Long) {
                    logger.log(Level.SEVERE, "LONG VAL----{0}---{1,e}----{2}", new Object[]{lableName, value,actionTypeInt});
		        }
		        if(value != null){
		        	
		        CompositeData compositeData = (CompositeData)value;
			        if (compositeData != null && !compositeData.isValEmpty()){
			        	String tableName = AppCreatorUtil.getALTableName(compBean.getComponentType());
				       	NView refNView = compBean.getRefNView();
				        HashMap compositeMap = compositeData.getRecordMap();
				        Entity groupEntity = new Entity(tableName,tableName + "_PK");
				        // A stored recID is reused only when it is non-blank and not the text
				        // "null". Otherwise a new group key is obtained.
				        if(compositeMap.get("recID") != null && !compositeMap.get("recID").toString().isEmpty() && !"null".equalsIgnoreCase(compositeMap.get("recID").toString())){
				        	pkValue = Long.valueOf((String)compositeMap.get("recID"));
				        }else{
				        	pkValue = getGroupFieldPK(runTimeApp,compBean);
				        }
				        groupEntity.addColumn(Util.convertToColumnValObj(tableName, tableName+"_PK", pkValue));
				       	for(Object subField:refNView.getNViewComponents().keySet()){
				        	String linkName = subField.toString();
				        	// status and recID are not subfield columns. Subfields missing from
				        	// the map are written as null.
				        	if(!linkName.equals("status") && !linkName.equals("recID") ){
				        		NViewComponent subComp = refNView.getNViewCompDetail(linkName);
				        		groupEntity.addColumn(Util.convertToColumnValObj(tableName, subComp.getColumnName(), compositeMap.containsKey(linkName) ? compositeMap.get(linkName) : null));
				        	}
				        }
				        Long formID = compBean.getRefNView().getGroupFormID();
			        	// Group rows are appended to the form already in the runtime app, or else
			        	// the form is created there, so repeated groups share one form.
			        	if(runTimeApp.containsForm(formID)){
			        		runTimeApp.getForm(formID).getEntitySet().addEntity(groupEntity);
			        	}else{
			        		EntitySet groupEntitySet = new EntitySet();
			        		groupEntitySet.addEntity(groupEntity);
					        RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID, tableName, groupEntitySet);
					        runTimeApp.addForm(runTimeForm);
			        	}
			        }
		        }
		        // The form column stores the group key. It stays null when the value is null or
		        // the composite is empty.
		        entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,pkValue));
		    }else if(compBean.isFileBasedComponent())
		    {
		    	int compType = compBean.getComponentType();
		    	value = DelugeUtil.getProperFilePath(value,delugeDataSource, compType,false);
		    	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,value));
		    	
		    } 
		    else{
		    	// The based-ID column is written only when it has a value. Every other column is
		    	// always written, even with null.
		    	if((lableName.equals(formBean.getBasedIDColumn()) && value != null) || !lableName.equals(formBean.getBasedIDColumn())){ 
		    		NViewComponent nviewcomp = formBean.getNViewCompDetail(compBean.getLabelName());
		    		// For a lookup, the date/time check uses the referenced form's component, not
		    		// the lookup itself.
		    		if(nviewcomp.isLookup() && nviewcomp.getRefNView() != null){
		    			nviewcomp.getRefNView().loadNViewCompDetails();
		    			nviewcomp = nviewcomp.getRefNView().getNViewCompDetail(nviewcomp.getRefNViewComp());
		    		}
		    		if(nviewcomp != null && nviewcomp.isDateTimeComponent() && value != null && (value instanceof Timestamp || value instanceof java.util.Date)) {
		    			// Date/time values move from the form's timezone to the default timezone.
		    			// A java.util.Date is wrapped into a Timestamp first.
		    			value = DataTypes.convertTimeZone(value instanceof Timestamp ? (Timestamp)value : new Timestamp(((java.util.Date)value).getTime()), nviewcomp.getNView().getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE );
		    		}
		    		entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), lableName,value));
		    	}
		        
		    }
        }
        if(DelugeUtil.isSubFormRowAction(actionTypeInt)){
        	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), "rowNo",(String)columnValues.get("rowNo")));
        }
        
        // The primary key is copied only for forms that are not stateless, and only when the
        // caller supplied it.
        if(!formBean.isStatelessForm() && columnValues.containsKey(formBean.getPk())){
        	entity.addColumn(Util.convertToColumnValObj(formBean.getTableName(), formBean.getPk(),columnValues.get(formBean.getPk())));
        }
        
        if(entity.getEntityElements() != null){
        	Long formID = formBean.getFormID();
        	// The main entity joins an existing runtime form when one is already there. Otherwise
        	// it is placed in a new form.
        	if(runTimeApp.containsForm(formID)){
        		runTimeApp.getForm(formID).getEntitySet().addEntity(entity,true);
        	}else{
        		entitySet.addEntity(entity,Boolean.TRUE);
            	RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formID,formBean.getTableName(),entitySet);
    	        runTimeApp.addForm(runTimeForm);
        	}
        }
        Long timediff = (System.currentTimeMillis() - time);
        logger.log(Level.FINE, "convert values to entity time taken :: {0}",new Object[]{timediff});
        CreatorDelugeDataSource creatorDelugeDataSource= new CreatorDelugeDataSource(runTimeApp,delugeDataSource);
        return creatorDelugeDataSource;
        }
        catch(Exception ex)
        {
            // The message carries the last label processed, so the failing component can be found.
            // The exception is rethrown unchanged.
            logstring_ = "error thrown" + logstring_;
            logger.log(Level.SEVERE, logstring_, ex);
            throw ex;
        }
    }

	public static Resultant executeOnClick(String appLink, String formLink, HashMap<String, Object> systemProps,
			Map<String, Object> workflowTemplateVars,Long fileID) throws Exception {
		ExecutionReferencer referencer = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
        String adminZuid = sysProp.getAdminZuID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(adminZuid), appLink);
		try {
			referencer = execution.getReferencerBasedForm(
					51,
					formLink, systemProps,
					workflowTemplateVars);
			String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZuID(), true,
                    true);
			Resultant resultant = executeScript(referencer, script);
			doAllSyncronization(resultant);
			return resultant;
		}finally {
			// The referencer is closed even when script generation or execution throws.
			closeDependencies(referencer);
		}
	}
	
	public static void doAllSyncronization(Resultant resultant) throws Exception {
		Hashtable<String, RecordInfoHolder> recordInfo = resultant.getRecordInfo();
		DelugeSystemProps delugeSystemProps = (DelugeSystemProps) resultant.getSystemProps();
		// Report, schedule, geocode and blueprint sync run only for a successful run that produced
		// record info.
		if (!(resultant.isFailure()) && recordInfo != null) {
			Hashtable recordInfoHash = convertHolderAsHash(recordInfo);
			// The user-data cache is invalidated only when records changed and feature 560 is off.
			if(!recordInfoHash.isEmpty() && !FeatureUtil.isFeatureEnabled(560)) {
				CCDIUtil.invalidate("CreatorUserData");
			}
			syncToReports(recordInfoHash);
			doScheduleAction(recordInfo);
			scheduleGeoCode(recordInfoHash);
			if(BlueprintUtil.isBlueprintV2Enabled(Long.valueOf(resultant.getRunTimeApp().getAppID().longValue())))
			{
			   doBlueprintSync(recordInfo);
			}
		}
		// Execution limits are persisted whether or not the script failed.
		delugeSystemProps.getExecutionLimit().persistTaskExecLimit();
		// Client users queued for deletion by the script are removed only after a successful run.
		if (!(resultant.isFailure())) {
			HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
			if (functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
				HashMap<String, List<String>> emailDetails = functionExecDetails
						.get("THISAPP.PORTAL.DELETEUSER");
				CreatorIAMUtil.deleteClientUsersFromDeluge(emailDetails);
			}

		}
	}

   /**
    * Builds a map of form ID to record type to {"RECORD_ID": keys, record link IDs}. Record types
    * for the same form merge into one inner map.
    */
   private static Hashtable convertHolderAsHash(Hashtable<String, RecordInfoHolder> recordInfo){
    	Hashtable reportHash = new Hashtable();
    	Iterator<String> recordTypes = recordInfo.keySet().iterator();
    	while(recordTypes.hasNext()){
    		String recordType = recordTypes.next();
    		HashMap<String, HashMap> recordDetail;
    		RecordInfoHolder holder = recordInfo.get(recordType);
    		List<Long> formIDs = holder.getFormIDs();
    		for(int cnt = 0;cnt< formIDs.size();cnt++){
    			Long formID = formIDs.get(cnt);
    			HashMap<String, List> idHash = new HashMap<>();
    			recordDetail = new HashMap<>();
    			idHash.put("RECORD_ID",holder.getPKIDList(formID));
    			idHash.put(DataModelConstants.COLUMN_RECORDLINKID,holder.getRecordIdList(formID));
    			if(reportHash.containsKey(formID)){
    				HashMap old = (HashMap) reportHash.get(formID);
    				old.put(recordType, idHash);
    				recordDetail = old;
    			}else{
    				recordDetail.put(recordType, idHash);
    			}
    			reportHash.put(formID, recordDetail);
    		}
    		// The cache is updated once per record type with that type's form IDs, so a form
    		// present under several types is updated more than once.
    		updateCahce(formIDs);
    	}
    	return reportHash;
    }
	
    private static void scheduleGeoCode(Hashtable recordInfoHash) {
		GeoCodeScheduler.delugeScriptGeoCodeSchedular(recordInfoHash);
	}

	private static void doBlueprintSync(Hashtable recordInfoHash) throws Exception {
		BlueprintSync.delugeScriptRecordsSync(recordInfoHash);
	}

	private static void syncToReports(Hashtable recordInfoHash){
    	Iterator<Long> formIDs = recordInfoHash.keySet().iterator();
    	while(formIDs.hasNext()){
    		Long formID = formIDs.next();
    		HashMap<String, HashMap> recordDetail = (HashMap)recordInfoHash.get(formID);
    		Iterator<String> recordTypes = recordDetail.keySet().iterator();
	    	while(recordTypes.hasNext()){
	    		String recordType = recordTypes.next();
	    		HashMap idHash = recordDetail.get(recordType);
	    		List<Long> pks = (List<Long>)idHash.get("RECORD_ID");	    		
	    		if(recordType.equals("ADDRECORD")){
				try{
					// Each tracker call has its own try/catch, so one failing form or type does
					// not stop the others. Failures are only logged.
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackInserts(formID, pkSet);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on addToInsertSet"+e.getMessage());
				}
	    		}
	    		if(recordType.equals("EDITRECORD")){
				try{
					Set<Long> pkSet = new HashSet(pks);
					DataChangeTracker.trackUpdates(formID, pkSet);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on retriving data from form table"+e.getMessage());
				}
	    		}
	    		if(recordType.equals("DELETERECORD")){
				// Deletes need each key paired with its record link ID, unlike inserts and
				// updates, which only need keys.
				List<Long> ids = (List<Long>)idHash.get(DataModelConstants.COLUMN_RECORDLINKID);
				try{
					DataChangeTracker.trackDeletes(formID, getPksVsRecordId(pks, ids), false);
				}catch(Exception e){
					logger.log(Level.INFO, "Error on retriving data from form table"+e.getMessage());
				}
	    		}
	    	}
    	}
	}
	
	/**
	 * The lists are paired by position, so ids needs at least as many entries as pks. A repeated
	 * key keeps the last ID. The result is null when either list is null.
	 */
	private static Map<Long, Long> getPksVsRecordId(List<Long> pks, List<Long> ids){
		if(pks != null && ids != null) {
			Map<Long, Long> pk_vs_recordId = new HashMap<>();
			for(int i = 0; i < pks.size(); i++) {
				pk_vs_recordId.put(pks.get(i), ids.get(i));
			}
			return pk_vs_recordId;
		}
		return null;
	}
}
