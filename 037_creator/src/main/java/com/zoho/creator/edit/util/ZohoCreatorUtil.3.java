package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

//<----DO NOT ADD HEAVY LOGIC IN THIS FILE------>

public class ZohoCreatorUtil {

	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName()); 
	private static final Logger LOGGER =out;
	/**
	 * Read once when the class loads, so later changes to the value are not seen. Any value other
	 * than a case-insensitive "true", including a missing one, gives false.
	 */
	private static final  Boolean IS_CREATOR_5 =  Boolean.parseBoolean(LiveUtil.getRebrandValForKey("isCreator5Server"));
	/**
	 * Returns the path to the favicon according to the environment.
	 */
	
    public static final String getFavIconPath (HttpServletRequest request) {
        boolean isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();
        String cssApacheServer = (isDevSetup) ? request.getServerName() : PropertiesUtil.StaticResource.getCssServer();
        String cssserverPrefix = (isDevSetup) ? "/creator/" : request.getScheme()+"://"+cssApacheServer+"/creator/";
        return StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel()+BusinessUtil.getRebrandValForKey("favIcon"),cssserverPrefix);
	}
    
    /**
     * Checks if logo exists for the space
     */
    public static boolean isCompanyLogoPresent(Long spaceId) throws Exception{
    	// For C6 accounts the answer comes from the accounts service using the bundle org id. A
    	// null org id gives false without a remote call.
    	if (SpaceUtil.isC6Account(spaceId)) {
    		Long bundleOrgId=SpaceUtil.getBundleOrgId(spaceId);
       	    LOGGER.log(Level.SEVERE, "bundleOrgId ::: {0} :::", new Object[]{bundleOrgId});
       	    
    	    if (SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
    			return (bundleOrgId!=null)?IAMProxy.getInstance().getAppAccountAPI().isAppAccountLogoExist(AccountsConstants.OrgType.ONE.getType(), bundleOrgId):Boolean.FALSE;
    		}
    		else {
    			return (bundleOrgId!=null)?IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), bundleOrgId):Boolean.FALSE;
    		}
    	}
    	else {
    		// For other accounts a logo exists only when the UserSettings LOGO column is a
    		// non-empty string.
    		DataObject userSettingsDO = BusinessUtil.getUserSettings(String.valueOf(spaceId));
    		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
    		 if (userSettingsRow != null) {
    			String favIcon = (String) userSettingsRow.get("LOGO");
    			if (favIcon != null && !"".equals(favIcon)){
    				return Boolean.TRUE;
    			} 
    		}
    	}
    	return Boolean.FALSE;
     }

    /**
	 * Returns the logo path according to the environment.
	 */
	
    public static String getCompanyLogoUrl(HttpServletRequest request,Long spaceId) throws Exception {
	    
		String serverUrl = AppCreatorUtil.getServerPrefix(request)+"/userhome/"+spaceId+"/setup/companydetails/downloadLogo?filepath=/";
		// The favicon path is the fallback and is replaced only when a logo exists.
		String logoUrl = getFavIconPath(request);	
      if (SpaceUtil.isC6Account(spaceId)) {
		Long bundleOrgId=SpaceUtil.getBundleOrgId(spaceId);
	    LOGGER.log(Level.SEVERE, "bundleOrgId ::: {0} :::", new Object[]{bundleOrgId});

          if (SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
             if(isCompanyLogoPresent(spaceId)) {
      		  // The contacts server URL follows whether the current request is secure, not the
      		  // request passed in.
      		  logoUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?t=appaccount&ID="+bundleOrgId;  
	         }

          }
          else{
 
             if(isCompanyLogoPresent(spaceId)){
                     logoUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure())+"/file?ot="+AccountsConstants.OrgType.ZBSMSORG.getType()+"&ID="+bundleOrgId+"&t=serviceorg"; 	

             }
  }
      }
      else {
    	DataObject userSettingsDO = BusinessUtil.getUserSettings(String.valueOf(spaceId));
		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
		 if (userSettingsRow != null) {
			String favIcon = (String) userSettingsRow.get("LOGO");
			if (favIcon != null && !"".equals(favIcon)){
				// Yields serverUrl plus the stored file name, for example
				// ".../userhome/42/setup/companydetails/downloadLogo?filepath=/" followed by
				// "logo.png".
				logoUrl = serverUrl + (String) userSettingsRow.get("LOGO");
			} 
		}
			 }
    return logoUrl;
	}


	/**
	 * Returns the ZCApplication (app) object for the given form object.
	 */

    
    public static final ZCApplication getZCAppFromForm (ZCForm form) {
        // A null form, or any failure while reading the metadata, is logged and gives null.
        if(Objects.isNull(form)){
            LOGGER.severe("[C5 CHECK] :: ZCForm obj is null :: ");
        }
        ZCApplication app = null;
        try{
            app  =	form.getApplicationMeta();
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
		return app;
	}

	public static final boolean isCreator5App(String appLinkName){
	    ZCApplication application = null;
	    //TODO:pass arg
		return isCreator5App(application);
	}

	public static final boolean isCreator5App(Long appId){
		 ZCApplication application = null;
		 //TODO:pass arg
		 return isCreator5App(application);
	}

	/**
	 * Platform servers and development setups always use the server-wide flag. The account feature
	 * is consulted only when the checkC5AccountProperty flag is set.
	 */
	public static final boolean isCreator5App(ZCApplication app){
	    if(DataModelConstants.IS_PLATFORM_SERVER){
			return IS_CREATOR_5;
		}
		else if(LiveUtil.IS_DEVELOPMENT_SETUP){
			return IS_CREATOR_5;
		}
		else if(LiveUtil.checkC5AccountProperty.get()){
			return FeatureUtil.isFeatureEnabled(500);
		}
		else 
		return IS_CREATOR_5;
	}
	
	public static final boolean isAccountCreator5(){
	      if(LiveUtil.IS_DEVELOPMENT_SETUP){
				return IS_CREATOR_5;
			}
	      return FeatureUtil.isFeatureEnabled(500);
	}
	/**
	 * all server side checks in ZohoCreator for new C5 Feature can happen from here
	 */

	public static final boolean isCreator5Server(){
	    LOGGER.info("Value for the isCreator5Server is "+IS_CREATOR_5);
		return IS_CREATOR_5;
	}
	
	public static final boolean isC5EvalMode(){
		return (FeatureUtil.getUsageMode(500) == 2);
	}
	
	public static final boolean isC5PermanentMode() {
	    return (FeatureUtil.getUsageMode(500) == 3);
	}

	/**
	 * One usage-mode lookup covers both modes, 2 and 3, instead of two calls.
	 */
	public static final boolean isC5EvalOrPermaMode(){
		int c5featureStatus = FeatureUtil.getUsageMode(500);
		return (c5featureStatus == 2 || c5featureStatus ==3);
	}

	public static final boolean isCreatorPWA(){
		return BusinessUtil.isCreatorPWAEnabled();
	}
	

	public static String getFieldIcon(int fieldType)
	{
		return DataModelConstants.fieldIcons.getIconName(fieldType);
	}

	public static SortedMap<Object, String> getSingleMultiSelectOptions(ZCFormField zcFormField) {
		try{
			// Only select type 1 reads options from the referenced form's table. Any other type, a
			// null referenced form, or any exception gives an empty map.
			if(zcFormField.getSelectType() == 1){
				SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
				ZCFormField refFormField = zcFormField.getRefFormField();
				ZCForm refForm = refFormField.getForm();
				if(refForm != null){
					String tableName = refForm.getTableName();
					String columnName = refFormField.getColumnName();
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
					selectQuery.addSelectColumn(new Column(tableName, "*"));
					DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator<Row> rows = dataObject.getRows(tableName);
					while(rows.hasNext()){
						Row row = rows.next();
						// Rows with a negative SEQUENCE_NUMBER are left out. The map is keyed by
						// sequence number, so it iterates in that order, and a later row with a
						// duplicate number replaces the earlier one.
						if(((Long)row.get("SEQUENCE_NUMBER")) >= 0){
							optionsMap.put(row.get("SEQUENCE_NUMBER"),(String)row.get(columnName));	
						}
					}
					return optionsMap;
				}
			}
		} catch(DataAccessException e){
			out.log(Level.SEVERE,"Exception",e);
		} catch(MissingMetaObjectException mmoex) {
			out.log(Level.SEVERE,"Exception",mmoex);
		} catch (Exception e) {
			out.log(Level.SEVERE,"Exception",e);
		}
		return  new TreeMap<Object, String>();

	}
	/*
	 * This function is to add new column "IS_INITIAL_VALUE" to the given table
	 */
	public static void alterqueryForInitialValue(Persistence per , String relTablename) {
		try
			{
				AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTablename);
				ColumnDefinition initialValColDef = new ColumnDefinition();
				initialValColDef.setColumnName("IS_INITIAL_VALUE");
				initialValColDef.setDataType("BOOLEAN");
				// The column is NOT NULL with default false, so existing rows get false when it is
				// added. Any failure, including adding it a second time, is only logged and the
				// caller is not told.
				initialValColDef.setNullable(false);
				initialValColDef.setDefaultValue(false);
				alterTableQuery.addColumn(initialValColDef);
				per.alterTable(alterTableQuery);
			}
		catch(Exception e)
			{
				out.log(Level.SEVERE,"Exception",e);
			}
		}
		
	public static boolean isListInitialValueColumnPresent(String tableName)
		{ 
		try
			{ 
			TableDefinition	td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
			if(td!=null) 
				{
				// This is true only when the table definition exists and has the column. A missing
				// table or a metadata error gives false.
				return td.getColumnDefinitionByName("IS_INITIAL_VALUE")!=null; 
				}
			} 
		catch (MetaDataException e) 
			{ 
			String exceptionMsg = "Exception while checking column 'IS_INITIAL_VALUE' in table " + tableName;
			out.log(Level.SEVERE,exceptionMsg,e);
			} 
		return Boolean.FALSE;
	}

	public static List getInitialValueArr(ZCFormField zcFormField)
		{
		List initialArr = new ArrayList();
		try
			{
			ZCFormField refFormField = zcFormField.getRefFormField();
			ZCForm refForm = refFormField.getForm();
			
			if(refForm == null)
				{
				return initialArr;
				}
			
			String tableName = refForm.getTableName();
			String columnName = refFormField.getColumnName();
			
			// Tables that lack the IS_INITIAL_VALUE column return an empty list, so no query is
			// run against that column.
			if(!isListInitialValueColumnPresent(tableName))
				{
				return initialArr;
				}
			
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
				selectQuery.addSelectColumn(new Column(tableName, "*"));
				 					
				// 0: equal, 5: greater than
				Criteria crit =((new Criteria(new Column(tableName, "IS_INITIAL_VALUE"), Boolean.TRUE, 0)).and(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), 0, 5)));
				selectQuery.setCriteria(crit);	
					
				DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
				Iterator<Row> rows = dataObject.getRows(tableName);
					
				while(rows.hasNext())
					{
					Row row = rows.next();
					// Values are returned as strings. If a null value throws, the exception is
					// caught and the list built so far is returned.
					initialArr.add(row.get(columnName).toString());
					}
			}
		catch (Exception e)
			{
			out.log(Level.SEVERE,"Exception",e);
			}
		return initialArr;
		}
	
	public static SortedMap<Object, String> getInlineSingleSelectOptions(ZCFormField zcFormField) {
		SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
		Iterator<Form_Picklist_Value> pickListValueIter = zcFormField.getSequenceSortedPickListValuesIterator();
		while (pickListValueIter.hasNext()){
			Form_Picklist_Value form_Picklist_Value = pickListValueIter.next();
			optionsMap.put(form_Picklist_Value.getSequenceNumber(),form_Picklist_Value.getOptionValue());
		}
		return  optionsMap;
	}

	public static SortedMap<Object, String> getPicklistLinkfieldOptions(ZCFormField zcFormField) {
		SortedMap<Object,String>  optionsMap  = new TreeMap<Object, String>();
		Iterator<Form_Picklist_Option> pickListOptionIter = zcFormField.getSequenceSortedPickListOptionsIterator();
		while (pickListOptionIter.hasNext()){
			Form_Picklist_Option form_Picklist_Option = pickListOptionIter.next();
			optionsMap.put(form_Picklist_Option.getSequenceNumber(),form_Picklist_Option.getOptionValue());
		}
		return  optionsMap;
	}


	public static void adjustPageComponentSequenceNumber(Long pageId){
        Table table = new Table("Page_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null,"*"));
        // The ascending sort is what keeps the old relative order when sequence numbers are
        // rewritten, so it must stay.
        selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
        Criteria c = new Criteria(new Column("Page_Component","PAGE_ID"),pageId,0);
        selectQuery.setCriteria(c);
        try{
                DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Iterator iter = dobj.getRows("Page_Component");
                int count = 1;
                while(iter.hasNext()){
                	Row row = (Row) iter.next();
	                // Rows come back in ascending SEQUENCE_NUMBER order and are renumbered from 1
	                // with no gaps, so 3, 7, 10 become 1, 2, 3 and their relative order is kept.
	                // Every row is changed in the same DataObject and written back in the single
	                // update call below.
	                row.set("SEQUENCE_NUMBER",new Integer(count++));
        	        dobj.updateRow(row);
                }
                dobj = AppCreatorUtil.getPersistence().update(dobj);
        }catch (DataAccessException dae){
                out.log(Level.SEVERE,"Exception",dae);
        }
	}

            public static void adjustSectionComponentSequenceNumber(Long sectionId){
                    Table table = new Table("Section_Components");
                    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                    selectQuery.addSelectColumn(new Column(null,"*"));
                    selectQuery.addSortColumn(new SortColumn("Section_Components","SEQUENCE_NUMBER",true));
                    Criteria c = new Criteria(new Column("Section_Components","SECTION_ID"),sectionId,0);
                    selectQuery.setCriteria(c);
                    try{
                            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                            Iterator iter = dobj.getRows("Section_Components");
                            int count = 1;
                            while(iter.hasNext()){
                                    Row row = (Row) iter.next();
					                                       // Renumbers in the same way as the page version:
					                                       // ascending old order, starting at 1, one update
					                                       // call for all rows.
					                                       row.set("SEQUENCE_NUMBER",new Integer(count++));
					           			       dobj.updateRow(row);
                            }
                            dobj = AppCreatorUtil.getPersistence().update(dobj);
                    }catch (DataAccessException dae){
                            out.log(Level.SEVERE,"Exception",dae);
                    }
            }

	   public static boolean isApplicationSectionRemoved(Long sectionID,ZCApplication app) throws Exception{
                Table table = new Table("Section_Components");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                selectQuery.addSelectColumn(new Column(null,"*"));
                Criteria cri = new Criteria(new Column("Section_Components","SECTION_ID"),sectionID,0);
                selectQuery.setCriteria(cri);
                try{
                        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                        // The Application_Section row is deleted only when the section has no
                        // components left and the id is not 0. It returns true after the delete
                        // even if the page cleanup below fails.
                        if(!dobj.getRows("Section_Components").hasNext() && sectionID!=0){                           
                                Criteria sectionDeleteCriteria = new Criteria(new Column("Application_Section","SECTION_ID"),sectionID,0);
	         			// The link name is read before the delete and is used to look up the page
	         			// with the same link name.
	         			String sectionLinkName = app.getApplicationSectionEntity(sectionID).getSectionLinkName();
                        AppCreatorUtil.getPersistence().delete(sectionDeleteCriteria);
                          try {
							// Only for device type 1: the matching page is deleted if it has no
							// components, or otherwise its components are renumbered. Errors here
							// are only logged, and the section stays deleted.
							if(app.getApplicationSectionEntity(sectionID).getAppDeviceConfigIdBean().getDeviceType() == 1) {
								Long pageId = app.getApplicationPageEntity(sectionLinkName).getPageId();
									if(!isApplicationPageRemoved(pageId)) {
										adjustPageComponentSequenceNumber(pageId);
								 }
							 }
								
					} catch (Exception e) {
						 out.log(Level.SEVERE,"Exception while deleting corresponding Application Page entity :: "+e.getMessage(),e);
			   		}
			   		  return Boolean.TRUE;
                        }

                }catch (DataAccessException dae){
                        out.log(Level.SEVERE,"Exception",dae);
                }
                return Boolean.FALSE;
                }   

	public static boolean isApplicationPageRemoved(Long pageId){
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria cri = new Criteria(new Column("Page_Component","PAGE_ID"),pageId,0);
		selectQuery.setCriteria(cri);
		try{
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// As with sections, the Application_Page row is deleted only when no Page_Component
			// rows remain for it and the id is not 0. A DataAccessException gives false.
			if(!dobj.getRows("Page_Component").hasNext() && pageId !=0){                           
				Criteria sectionDeleteCriteria = new Criteria(new Column("Application_Page","PAGE_ID"),pageId,0);				
				AppCreatorUtil.getPersistence().delete(sectionDeleteCriteria);
				return Boolean.TRUE;
			}
		}catch (DataAccessException dae){
			out.log(Level.SEVERE,"Exception",dae);
		}
		return Boolean.FALSE;
	}

}
