package com.adventnet.appcreator.util;

import com.adventnet.appcreator.parser.application.AppCreator;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.logging.LoggingUtil;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;
import com.zoho.creator.systemtracker.SystemDataHolder;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.workflow.DelugeCRUDStmtTracker;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import com.zoho.workengine.services.integration.DoHttpResponse;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transaction;

/**
 * Thread-local state and helpers for running workflows, formula calculation,
 * and path and criteria handling.
 */
public class AppScriptUtil
{
	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());
	public static final ThreadLocal<HttpServletResponse> CURRENT_RESPONSE = new ZSecThreadLocal<HttpServletResponse>();
	public static final ThreadLocal<Map> OLD_POPULATION_FILES = ZSecThreadLocal.withInitial(() -> {return new HashMap();});
	
	public static final ThreadLocal<Boolean> ISFILEIMPORT = ZSecThreadLocal.withInitial(() -> {return Boolean.FALSE;});
	public static final ThreadLocal<Boolean> CONSTRUCTNEWDOWNLOADURL = ZSecThreadLocal.withInitial(() -> {return Boolean.TRUE;});

	public static ThreadLocal<Boolean> writeOpertaion = ZSecThreadLocal.withInitial(() -> {return Boolean.FALSE;});
	public static ThreadLocal<HashSet<CGCacheBookKeeper.MetaCacheKey>> cachedKeys = ZSecThreadLocal.withInitial(HashSet::new);
	public static ThreadLocal<Map<String,DelugeAppBean>> delugeAppBeanMap = ZSecThreadLocal.withInitial(HashMap::new);
	public static ThreadLocal<Boolean> reuseAppBean = ZSecThreadLocal.withInitial(() -> {return Boolean.FALSE;});
	
	public static ThreadLocal<NonReversibleOperationDetailsHolder> nonReversibleOperations = new ZSecThreadLocal<>();
	public static final ThreadLocal<Map<String,Long>> SCHEDULE_EXEC_DETAILS = new ZSecThreadLocal<Map<String,Long>>();
	
	public static final ThreadLocal<DelugeCRUDStmtTracker> DELUGE_DELETE_STMT_TRACKER = new ZSecThreadLocal<DelugeCRUDStmtTracker>();
	public static ThreadLocal<Boolean> crmDomain = ZSecThreadLocal.withInitial(() -> { return Boolean.FALSE; });

	public static ThreadLocal<RequestDetails> requestDetails =new ZSecThreadLocal<RequestDetails>();

    public static ThreadLocal<List> formulaList = ZSecThreadLocal.withInitial(ArrayList::new);
	public static ThreadLocal failureHash = ZSecThreadLocal.withInitial(Hashtable::new);
	public static ThreadLocal successHash = ZSecThreadLocal.withInitial(Hashtable::new);
	public static ThreadLocal scriptMode = ZSecThreadLocal.withInitial(()-> {return false;});
	public static ThreadLocal reportHash = ZSecThreadLocal.withInitial(Hashtable::new);

	public static ThreadLocal<CreatorUser> currentUser = new ZSecThreadLocal<CreatorUser>();
	public static ThreadLocal isScriptImport = ZSecThreadLocal.withInitial(()-> {return false;});
	
	public static ThreadLocal tlFormRowsHash = ZSecThreadLocal.withInitial(Hashtable::new);
	public static ThreadLocal<AppTables> appTables = ZSecThreadLocal.withInitial(AppTables::new);
	
	/**
	 * Keyed by Transaction, so holders of separate transactions on the same thread stay apart.
	 */
	public static ThreadLocal<Map<Transaction,Map<Long,DataChangeHolder>>> dataChangeHolder = ZSecThreadLocal.withInitial(HashMap::new);
	public static ThreadLocal<Map<Transaction,Map<Long,SystemDataHolder>>> systemDataHolder = ZSecThreadLocal.withInitial(HashMap::new);

	public static ThreadLocal<String> requestIPAddress = new ZSecThreadLocal<String>();

	public static ThreadLocal<Boolean> triggerCRMWF = ZSecThreadLocal.withInitial(()-> { return Boolean.TRUE;});
	public static ThreadLocal<Map<Long,Set<Long>>> formRescheduleDetails = ZSecThreadLocal.withInitial(HashMap::new);

	public static ThreadLocal<Long> currentAppId = new ZSecThreadLocal<Long>();

	public static ThreadLocal<Boolean> isPackagePublish = ZSecThreadLocal.withInitial(()-> { return Boolean.FALSE;});

	public static ThreadLocal<Boolean> isADLMPublish = ZSecThreadLocal.withInitial(()-> { return Boolean.FALSE;});
	
	public static ThreadLocal<Set<Long>> appIdsWithPostPublishSchedule = ZSecThreadLocal.withInitial(HashSet::new);
	
	public static ThreadLocal<Boolean> isTestBedSaveFlow = ZSecThreadLocal.withInitial(()-> { return Boolean.FALSE;});
	
	public static ThreadLocal<Long> adlmPublishScheduleId = new ZSecThreadLocal<Long>();
	
	public static ThreadLocal<AccountsProto.Account> iamAccount = new ZSecThreadLocal<AccountsProto.Account>();
	public static ThreadLocal<AccountsProto.Account.AppAccount> iamAppAccount = new ZSecThreadLocal<AccountsProto.Account.AppAccount>();

	/*
	 * Clears the common thread-local state of the current thread.
	 */
	public static void initAllThreadLocal() 
	{
		PageCreator.currentPage.remove();
		AppCreator.currentApp.remove();
		AppCreatorUtil.isLogEnabled.remove();
		delugeAppBeanMap.remove();
		reuseAppBean.remove();
		crmDomain.remove();
		formulaList.remove();
		failureHash.remove();
		successHash.remove();
		scriptMode.remove();
		reportHash.remove();
		isScriptImport.remove();
		appTables.remove();
		tlFormRowsHash.remove();
		triggerCRMWF.remove();
		formRescheduleDetails.remove();

		iamAccount.remove();
		iamAppAccount.remove();

		currentUser.remove();
		dataChangeHolder.remove();
		systemDataHolder.remove();

		requestIPAddress.remove();
		writeOpertaion.remove();
		currentAppId.remove();

		isPackagePublish.remove();

		isADLMPublish.remove();
		appIdsWithPostPublishSchedule.remove();
		isTestBedSaveFlow.remove();
		adlmPublishScheduleId.remove();
	
		requestDetails.remove();
		cachedKeys.remove();
		SCHEDULE_EXEC_DETAILS.remove();
		
		CacheUtil.cacheInvalidateSegments.remove();
		CustomThemeUtil.themeNumber.remove();
		LoggingUtil.clear();
		WorkEngineUtil.updateFieldDetail.remove();
		WorkEngineUtil.workFlowCallStack.remove();
		WorkEngineUtil.joinDetailStackTLV.remove();
		WorkEngineUtil.updateFieldDetail.remove();
		WorkEngineUtil.isLogEnabled.remove();
		TranslationUtil.traslationProperties.remove();
		TranslationUtil.hasTranslation.remove();
		AuthUtil.variables.remove();
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
		LookupData.localLookupChoiceCache.remove();
		DashboardUtil.homePageInfo.remove();
		LiveUtil.checkC5AccountProperty.remove();
		TranslationUtil.appLanguage.remove();
		com.zoho.creator.edit.util.ShareUtil.loginUserZohoGroupIds.remove();
		com.zoho.creator.edit.util.ShareUtil.loginUserGoogleGroupIds.remove();
		CONSTRUCTNEWDOWNLOADURL.remove();
		ISFILEIMPORT.remove();
		OLD_POPULATION_FILES.remove();
		PropertiesUtil.ZC_THREAD_PROPERTIES.remove();
		PackageConstants.isInterDCSync.remove();
		PublicDBWriteTracker.TRANSACTIONS.remove();
		PublicDBThreadLocalCacheHandler.PUBLIC_DB_CACHE.remove();
		nonReversibleOperations.remove();
		CURRENT_RESPONSE.remove();
		DoHttpResponse.contentDownloaded.remove();
		DELUGE_DELETE_STMT_TRACKER.remove();
		ApiUtil.CURRENT_FORM_LINK_NAME.remove();
	}
	
	@Deprecated
    public static DataObject getPathInfo(String relTableName, Object duplicatePk, Row parentPathRow) throws DataAccessException
    {
    	// Delegates with no prime-table filter and no alias prefix.
    	return getPathInfo(null,relTableName, duplicatePk, parentPathRow,null);
    }

    public static DataObject getPathInfo(String primeTableName, String relTableName, Object duplicatePk, Row parentPathRow,Object formCompIDForAliasName) throws DataAccessException
    {
    	Integer parentPathMaxSeq = 0;
    	Object parentPathId = null;
		if(parentPathRow != null)
		{
			// Copied sequence ids are shifted by the parent's SEQUENCE_ID. For example, parent at
			// 2 and source rows 0, 1, 2 give 2, 3, 4, so the source's 0 lands on the parent's own
			// position.
			parentPathMaxSeq = Integer.parseInt( parentPathRow.get("SEQUENCE_ID").toString() );
		}
		else
		{
			// The alias prefix is applied only when grafting onto a parent path, so it is dropped
			// here.
			formCompIDForAliasName = null;
		}
    	List tableList=new ArrayList();
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        
        Criteria cr = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),relTableName,0);
        DataObject dataObject= AppCreatorUtil.getPersistence().get(tableList,cr);
        // Second pass keeps only those of the found paths whose sequence-0 table is
        // primeTableName.
        if(primeTableName != null)//keep only the paths that start with primeTableName
        {
        	List pathIDList = new ArrayList();
        	Iterator<Row> iter = dataObject.getRows("Path_Definition");
        	while(iter.hasNext())
        	{
        		pathIDList.add(iter.next().get("PATH_ID"));
        	}
			// An empty id list yields an empty DataObject rather than a query, so the caller sees
			// "no path".
			if(!pathIDList.isEmpty())
			{
	        	Criteria cr1 = new Criteria(new Column("Path_Definition","PATH_ID"), pathIDList.toArray(), 8);
	        	Criteria cr2 = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),primeTableName,0);
	        	Criteria cr3 = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(0),0);
	        	dataObject = AppCreatorUtil.getPersistence().get(tableList,cr1.and(cr2).and(cr3));
			}
			else
			{
				//no matching path
				dataObject= DataAccess.constructDataObject();
			}
        }

        if(!dataObject.isEmpty())//duplicate the rows of the found path
        {
            
            Row pathDefinitionRow = dataObject.getRow("Path_Definition"); 
            // Refetches every row of the chosen path, because the criteria fetch above holds only
            // the rows matching the table name. getRow takes the first Path_Definition row, so
            // only one path is copied even when several match.
            dataObject = AppCreatorUtil.getPersistence().get(tableList,pathDefinitionRow);
            DataObject duplicateObject = DataAccess.constructDataObject();
            
            // The PATH_ID read from the fresh Path_Definition row is the id that every copied row
            // points to.
            if(duplicatePk == null)//new path added
            {
                Row newPathDefinitionRow = new Row("Path_Definition");
                duplicateObject.addRow(newPathDefinitionRow);
                duplicatePk = newPathDefinitionRow.get("PATH_ID");
            }
           
            Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
            while(itr.hasNext())
            {
                Row renameTableInPath = itr.next();
                Integer sequenceID = (Integer)renameTableInPath.get("SEQUENCE_ID");
                Row newRenameTableInPath = null;
                // With a parent path, the sequence-0 row is not copied: the caller's parent row
                // itself is reused and rewritten, so the first table of this path becomes the same
                // row as the parent's last table. Its PATH_ID, SEQUENCE_ID and TABLE_NAME are
                // overwritten in place.
                if(parentPathRow != null && sequenceID.equals(0)){
                	newRenameTableInPath = parentPathRow;
                }
                else{
                	newRenameTableInPath = new Row("Rename_Table_In_Path");
                }
                newRenameTableInPath.set("PATH_ID", duplicatePk);
                newRenameTableInPath.set("SEQUENCE_ID",Integer.valueOf(parentPathMaxSeq + ((Integer)renameTableInPath.get("SEQUENCE_ID")).intValue()));
                newRenameTableInPath.set("TABLE_NAME", renameTableInPath.get("TABLE_NAME"));
                // Only rows that were not merged into the parent get an alias and are added here;
                // the reused parent row keeps its own alias and is never added to the copy.
                if(parentPathRow == null || !sequenceID.equals(0))
                {
                	// For example, formCompIDForAliasName 42 and alias "T1" give "42_T1", keeping
                	// aliases distinct when the same path is grafted for several form components.
                	Object aliasName = (formCompIDForAliasName == null) ? (Object)renameTableInPath.get("TABLE_ALIAS") : (Object)(formCompIDForAliasName+"_"+renameTableInPath.get("TABLE_ALIAS"));
                	newRenameTableInPath.set("TABLE_ALIAS",aliasName );
                	duplicateObject.addRow(newRenameTableInPath);
                }
                Iterator<Row> subItr = dataObject.getRows("Tables_In_Path",renameTableInPath);
                while(subItr.hasNext())
                {
                    Row tablesInPath = subItr.next();
                    Row newTablesInPath = new Row("Tables_In_Path");
                    // Tables_In_Path rows point at the new or reused rename row through PATH_ID
                    // and TABLE_ALIAS_ID. When the parent row was reused, they take the parent's
                    // TABLE_ALIAS_ID.
                    newTablesInPath.set("PATH_ID", newRenameTableInPath.get("PATH_ID"));
                    newTablesInPath.set("TABLE_ALIAS_ID", newRenameTableInPath.get("TABLE_ALIAS_ID"));
                    newTablesInPath.set("ATTRIBUTE_ORDER", tablesInPath.get("ATTRIBUTE_ORDER"));
                    newTablesInPath.set("ATTRIBUTE_NAME", tablesInPath.get("ATTRIBUTE_NAME"));
                    duplicateObject.addRow(newTablesInPath);
                }
            }
            // Returns the unsaved copy, not the stored path. If nothing matched, the empty
            // DataObject is returned.
            dataObject = duplicateObject;
        }
        return dataObject;
    }

	public static void updateCriteriaPathDefinition(DataObject diffdob) throws DataAccessException
    {
    	Iterator<Row> itr = diffdob.getRows("Path_Definition");
    	List<Row> delRowList = new ArrayList<Row>();
    	while(itr.hasNext())//merge the path rows of each path; paths that no longer resolve are deleted
    	{
			Row pathRow = itr.next();
			DataObject pathObject = null;
			String relTableName = (String)pathRow.get("PATH_NAME");
			// The path name serves as the related table name, and the existing PATH_ID is passed
			// so the regenerated rows keep the same id.
			pathObject = getPathInfo(relTableName,pathRow.get("PATH_ID"),null);
			if(!pathObject.isEmpty()){
				diffdob.merge(pathObject);
			}else
				delRowList.add(pathRow);
		}
		// Deletions are applied only after the loop, so the iterator over diffdob is not disturbed
		// while it runs.
		for (int i = 0; i < delRowList.size(); i++)
			diffdob.deleteRow(delRowList.get(i));
    }

	/**
	 * Deletes each expression right away. Rows without a CRITERIA_EXPRESSION_ID are skipped.
	 */
	public static void deleteExpressionsFromViewToCriteria(Iterator delViewCRRow)throws DataAccessException{
		while(delViewCRRow.hasNext()){
			Row delRow = (Row)delViewCRRow.next();
			Long expressionID = (Long)delRow.get("CRITERIA_EXPRESSION_ID");
			if(expressionID != null){
				WorkEngineUtil.deleteExpression(expressionID);
			}
		}
	}
    
    public static void deleteExpressionsInView(DataObject diffdob) throws DataAccessException
	{
		Iterator<Row> itr = diffdob.getRows("AppCreator_Views");
		while(itr.hasNext())
		{
			List tableList= new ArrayList();
			tableList.add("AppCreator_Views");
	        tableList.add("View_To_BaseCriteria");
			tableList.add("View_To_Criteria");
			
			List optionalTableList=new ArrayList();
			optionalTableList.add("View_To_BaseCriteria");
			optionalTableList.add("View_To_Criteria");
	        // Both criteria tables are optional, so views with no criteria are still returned.
	        // Delete objects are only merged into diffdob here, not applied.
	        DataObject dataObject= AppCreatorUtil.getPersistence().get(QueryConstructor.get(tableList,optionalTableList,QueryConstructor.formCriteria(itr.next())));
			Iterator<Row> baseCrItr = dataObject.getRows("View_To_BaseCriteria");
			while(baseCrItr.hasNext())
			{
				diffdob.merge(WorkEngineUtil.getDeleteExpressionObject((Long)baseCrItr.next().get("CRITERIA_EXPRESSION_ID")));
			}
			Iterator<Row> crItr = dataObject.getRows("View_To_Criteria");
			while(crItr.hasNext())
			{
				diffdob.merge(WorkEngineUtil.getDeleteExpressionObject((Long)crItr.next().get("CRITERIA_EXPRESSION_ID")));
			}
		}
	}
	
	/**
	 * The five lists are read in parallel by index and must be the same length. Order matters:
	 * each result is put into workflowTemplateVars, so later formulas can use earlier ones.
	 */
	public static void calculateFormula(Long appId, Row tableRow, Hashtable workflowTemplateVars, List workflowIDList, List columnNamesList, List labelNamesList, List formComponentList, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress, ClientInterfaceImpl clientObject, String adminUserZuid) throws DataAccessException
	{		
		for(int p=0; p<workflowIDList.size(); p++)
		{
			Object value = null;
			Long workflowid = (Long) workflowIDList.get(p);
			String colName = (String) columnNamesList.get(p);
			String labelName = (String)labelNamesList.get(p);
			Long formComponentID = (Long)formComponentList.get(p);
			try
			{
				clientObject.setUserTimeZone(getUserTimeZoneFromIAM(adminUserZuid));
				// clientObject is shared across iterations and its settings are overwritten for
				// each formula.
				clientObject.setActionScriptType(1000);
				clientObject.setFormComponentId(formComponentID);
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				setAdminAndLoginDetails(workflowTemplateVars, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
				exec.start("appcreatorgen",workflowid, workflowTemplateVars, clientObject, true, false,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), labelName);
				if(value != null)
				{
					workflowTemplateVars.put(labelName, value);
				}
			}
			catch(Exception e)
			{
				out.log(Level.INFO,"Exception in calculateFormula",e);
			}
			// BigDecimal is stored as Double in both the row and the template vars, replacing the
			// BigDecimal put above, so later formulas see the Double.
			if(value instanceof BigDecimal) 
			{
				Double valDouble = Double.valueOf(((BigDecimal)value).toString());
				tableRow.set(colName, valDouble);
				workflowTemplateVars.put(labelName, valDouble); 
			}

			else if(value instanceof Timestamp)
			{
				if(value != null)
				{
					// Timestamps are converted through the client's time zone before being stored
					// in the row. The template vars keep the unconverted value.
					Timestamp time = (Timestamp)clientObject.getConvertedTimeZone((Timestamp)value, true); 
					value = time;
				}
				tableRow.set(colName, value);
			}
			else
			{
				tableRow.set(colName, value);
			}
		}
	}

	/**
	 * Null arguments leave their keys untouched, so any earlier value for that key stays.
	 * Hashtable also rejects null values.
	 */
	public static void setWEDirectAdminAndLoginDetails(Hashtable workflowTempHash, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress)
	{
		if(adminUserDisp != null)
		{
			workflowTempHash.put("MICKEY_ADMIN", adminUserDisp);
		}
		if(adminMailID != null)
		{
			workflowTempHash.put("MICKEY_ADMINMAILID", adminMailID);
		}
		if(loginUserDisp != null)
		{
			workflowTempHash.put("MICKEY_USER", loginUserDisp);
		}
		if(loginMailID != null)
		{
			workflowTempHash.put("MICKEY_USERMAILID", loginMailID);
		}
		if(ipAddress != null)
		{
			workflowTempHash.put("CURRENT_IP_ADDRESS", ipAddress);
		}
	}

	/**
	 * formFieldsList is a list of lists of field maps. Fields with no label or with a null or
	 * empty default value are skipped entirely.
	 */
	public static void setWorkFlowTemplateValuesFormFieldDetails(Hashtable workflowTempHash, List formFieldsList, String dateFormat)
	{
		for (int i = 0; i < formFieldsList.size(); i++)
		{
			List fieldsList = (List) formFieldsList.get(i);
			for (int j = 0; j < fieldsList.size(); j++)
			{
				Map map = (Map) fieldsList.get(j);
				String lableName = (String) map.get("labelName");
				String value = (String) map.get("defaultValue");
				Object convertValue = null;
				String delugeType = (String) map.get("delugeType");
				if (lableName != null && value != null && !value.equals(""))
				{
					// delugeType must be present whenever label and default value are. Non-numeric
					// text makes the Long and Double parsing throw NumberFormatException.
					if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT"))
					{
						if(map.get("modType") != null && ((Integer)map.get("modType")).intValue() == 18)
						{
							convertValue = value;
						}
						else
						{
							convertValue = new Long(value.toString());
						}
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE)|| delugeType.equalsIgnoreCase("DECIMAL"))
					{
						convertValue = new Double(value.toString());
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN"))
					{
						// Only "true", ignoring case, gives true. Any other text gives false.
						convertValue = new Boolean(value.toString());
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP"))
					{
						// A colon in the value decides between a date-time and a date-only parse
						// with the same format.
						convertValue = value.contains(":") ? DateTimeUtil.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(value, dateFormat);
					}
					else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING"))
					{
						convertValue = value;
					}
					else
					{
						if (FunctionsUtil.isList(delugeType))
						{
							convertValue = value;
						}
					}
					workflowTempHash.put(lableName, convertValue);
				}
			}
		}
	}
}
