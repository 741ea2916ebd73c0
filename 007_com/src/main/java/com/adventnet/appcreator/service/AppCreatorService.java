/*
 * Lifecycle hooks for the application service. create loads the security configuration, subscribes
 * a cache listener and a filtered data-model listener to DataModelTopic, registers metadata
 * tracking, and initialises service config, URL resources, optional RocksDB and the queue. start
 * creates cache pools, starts the queue consumers, loads REST, canvas and layout configuration and
 * URL lists; destroy shuts down the queue and RocksDB. The queue must be initialised in create
 * before start launches its consumers. The inner DataModelMessageListener reacts to add, update
 * and delete notifications on the filtered tables by keeping generated tables, columns, views and
 * report data in step.
 */
package com.adventnet.appcreator.service;

import com.adventnet.appcreator.cache.message.CacheMessageListener;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.populate.WelNotificationException;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.zoho.canvas.common.CanvasConfig;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.util.ServiceInfoHolder;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheInitializer;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.metaobject.CGCacheBookKeeper;
import com.zoho.creator.queue.PRQInitializer;
import com.zoho.creator.rocks.CreatorRocksDBService;
import com.zoho.creator.search.metadatachangetracker.MetaDataChangeTracker;
import com.zoho.creator.urlgoverning.resource.URLResourcesLoader;
import com.zoho.creator.util.OPZCLServiceInfoSupplierImpl;
import com.zoho.iam.rest.ICRESTConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorService implements Service{
	/**
	 * Both are created in create and passed together to the second subscription, so only the
	 * listed tables reach DataModelMessageListener.
	 */
	private MessageListener messageListener = null;
	private DataObjectFilter filter = null;
	/**
	 * Synchronized so the list returned by getUserTableFilterList can be read from several
	 * threads.
	 */
	private List userTableList = java.util.Collections.synchronizedList(new ArrayList());
	private static Logger logger = Logger.getLogger(AppCreatorService.class.getName());

    public void create(DataObject serviceDO)throws Exception{
        messageListener = new DataModelMessageListener();
		filter = new DataObjectFilter();
		List<String> tableList = new ArrayList<String>();
		// Security configuration comes from two files: the properties file under WEB-INF and the
		// private key file under the config directory.
		String [] securityFiles = new String [] {ConfigUtil.getWebinfHome() + File.separator + "security-properties.xml", ConfigUtil.getConfigDirPath() + File.separator + "security-privatekey.xml"};
		SecurityUtil.initSecurityConfiguration(securityFiles);
		// Tables whose notifications reach DataModelMessageListener through the filter.
		tableList.add("Application_Page"); 
		tableList.add("Form_Component");
		tableList.add("Page_Component");
		tableList.add("Form_Text_Field");
		tableList.add("Form_Script_Field");
		tableList.add("Form_Check_Box");
		tableList.add("Form_Text_Area");
		tableList.add("Form_Select");
		tableList.add("Form_Select_Criteria");
		tableList.add("Form_Select_Option");
		tableList.add("Form_Select_Fields");
		tableList.add("Form_Number_Field");
		tableList.add("Form_Date_Field");
		tableList.add("Plain_Text");
		tableList.add("Form_Simple_Field");
		tableList.add("Form_Password_Field");
		tableList.add("Form_Date_Field"); 
		tableList.add("Form_Email_Field");
		tableList.add("Form_Currency");
		tableList.add("Form_Phone_Number");
		tableList.add("Form_Percentage");
		tableList.add("Form_Single_Select");
		tableList.add("Form_Multi_Select");
		tableList.add("FormCompAction");
		tableList.add("SubFormComp_CompAction");
		tableList.add("FormAction");
		tableList.add("Form_Button_WFlow");
		tableList.add("AppCreator_Views");
		tableList.add("SubView_Components");
		tableList.add("View_Component");
		tableList.add("View_Template_Config");
		tableList.add("View_To_Criteria");
		tableList.add("View_To_BaseCriteria");
		tableList.add("View_To_BaseCriteria_Workflow");
		tableList.add("ZCUsage_Properties");
		tableList.add("My_Shared_Components");
		tableList.add("AppCreator_Reports");
		tableList.add("View_Function");
		tableList.add("View_Sorting");
		tableList.add("User_View_Comps");
		tableList.add("Sort_Columns");
		tableList.add("Linked_View_Components");
		tableList.add("View_Column_Width_Config");
		tableList.add("ZRTable_Select_Columns");
		tableList.add("Application_Workflows");
		tableList.add("Profile_Comp_Custom_Perm");
		
		// The table list must be set before the filtered subscription below. The cache listener is
		// subscribed with a null filter and so gets every DataModelTopic message.
		filter.setTableList(tableList);
		
        Messenger.subscribe("DataModelTopic",new CacheMessageListener(),true,null);
		Messenger.subscribe("DataModelTopic", messageListener, true, filter);
		DataAccess.registerForMetaDataChanges(new MetaDataChangeTracker());
		addUserFormListener();
		ServiceConfigSupplier.initialize();
		
		if(InstallationSettings.isStratusFileStorageConfigured()) {
			ServiceInfoHolder.registerSupplier(new OPZCLServiceInfoSupplierImpl());
		}
		
		URLResourcesLoader.load();

		if(CreatorOPConfJson.getInstance().isRocksDBServer()) {
			CreatorRocksDBService.initialize();
		}
		// The queue is only initialised here; start launches its consumers and destroy shuts it
		// down.
		PRQInitializer.initialize();
    }

	/**
	 * Failures in cache pool creation, queue consumer start or REST config abort start with a
	 * RuntimeException. Canvas, temp directory, layout and startup-notification failures are only
	 * logged.
	 */
	public void start(){
		try
		{
			CacheInitializer cacheInitializer=AbstractCacheFactory.getInstance().getCacheInitializerInstance();
			cacheInitializer.createCachePools();
			PRQInitializer.startConsumers();
			
			String filePath = ConfigUtil.getConfigDirPath() + "/appcreator/resources.yml";
			// REST configuration is optional and is initialised only when resources.yml exists.
			if(isExists(filePath)) {
				ICRESTConfiguration.initRESTConfig("creator", filePath);
				logger.log(Level.SEVERE,"ICREST Configuration Initialized");
			}
			
			try
			{
				CanvasConfig.populateHandlerInfo(ConfigUtil.getContextHome()+"/conf/appcreator/","CanvasHandler.xml"); 
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"EXCEPTION - CanvasConfig ", e);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception during CachePools Creation ", e);
			throw new RuntimeException(e);
		}
		File runPhantomJSFile = new File(ConfigUtil.getConfigDirPath()+"/appcreator/bin/runPhantomJS.sh");
		// Grants execute permission to all users (ownerOnly false); the boolean result is ignored.
		runPhantomJSFile.setExecutable(true,false);
		AppScriptUtil.createStaticXSSUtilObject();
		try
		{
		 String temppath = PropertiesUtil.DeprecatedProperties.getCustomDirPath();
		 // Points java.io.tmpdir at the custom directory for any code that reads the property
		 // after this.
		 System.setProperty("java.io.tmpdir",temppath);
		}catch(Exception io)
		{
		 logger.log(Level.SEVERE,"Exception",io);
		}		
		try
		{
			LayoutUtil.parse(ConfigUtil.getConfigDirPath()+File.separator+"appcreator"+File.separator);
		}catch(Exception ee)
		{
			logger.log(Level.SEVERE,"LayoutUtil parse failed",ee);
		}
		// The listener ignores every message; only the subscription itself has an effect.
		MessageListener listener = new MessageListener() 
		{
			public void onMessage(Object object) 
			{
			}
		};	
		try
		{
			Messenger.subscribe("startupNotification",listener,true,null);
		}catch(Exception ee)
		{
			logger.log(Level.SEVERE,"Exception",ee);
		}
		SpaceUtil.SPACE_CREATION_URI.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("spacecreationurls")));
		SpaceUtil.SKIP_URLS.addAll(Collections.unmodifiableList(SpaceUtil.getUrls("skipurls")));
		AccessStatUtil.registerStatsTimerEvent();
                CGCacheBookKeeper.loadMetaFactoryMap();
	}

	public void stop()throws Exception{
	}	

	/**
	 * RocksDB is closed only if create initialised it under the isRocksDBServer check.
	 */
	public void destroy()throws Exception
	{
		PRQInitializer.shutdown();
		if(CreatorRocksDBService.isInitialized()) {
			CreatorRocksDBService.getInstance().close();
		}
	}


	/**
	 * Dispatches OperationInfo notifications by operation code: 1 add, 3 delete, 2 update, as
	 * marked on each branch. Any other message type is ignored. Any exception is logged and
	 * rethrown as WelNotificationException, so a failing step skips the remaining handlers for
	 * that message.
	 */
	class DataModelMessageListener implements MessageListener{
		public void onMessage(Object msg){
			try{
				OperationInfo opInfo = null;
				if(msg instanceof OperationInfo){
					opInfo =(OperationInfo)msg;
				}
				else{
					return;
				}
				DataObject dob = opInfo.getDataObject();
				if(opInfo.getOperation() == 1){//add
					// Additions carrying WebApplication skip all add-side handling.
					if(opInfo.getTableNames().contains("WebApplication")){
						return;
					}
					if(opInfo.getTableNames().contains("Page_Component")){
						if((Boolean)AppScriptUtil.isScriptImport.get()){
							TableGenerationUtil.addTable(dob,false);
						}
					}
					// During a script import, the content is abuse-checked and then the column is
					// added. Otherwise, outside a file import, a payment-label component with
					// sequence -7 adds a column, and components of type 12 or 13 on forms whose
					// type is at most 1 update the form's NView.
					if(opInfo.getTableNames().contains("Form_Component")){
						if((Boolean)AppScriptUtil.isScriptImport.get()){
							HashMap paramHash = new HashMap();
							paramHash.put("dobj",dob);
							AppCreatorUtil.checkAbuseContent(4,paramHash);
							DataObject toUpd = AppCreatorUtil.getPersistence().constructDataObject();
							TableGenerationUtil.addColumn(dob,toUpd,true,true);
						}
						else if(!AppScriptUtil.ISFILEIMPORT.get()){
							Criteria paymentCri = ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_ZC_PAYMENT, 0).and(ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), -7, 0));
							if((dob.getRow("Form_Component", paymentCri)) != null){
								TableGenerationUtil.addColumn(dob);
							}
							Criteria cr = new Criteria(new Column("Form","FORM_ID"),dob.getFirstValue("Form_Component","FORM_ID"),0);
							DataObject fmObject = AppCreatorUtil.getCachedPer().get("Form",cr);
							int type = (Integer)dob.getFirstValue("Form_Component","COMPONENT_TYPE");
							if((Integer)fmObject.getFirstValue("Form","FORM_TYPE") <= 1){
							     // component types 13 and 12 need the form's NView updated
							     if(type == 13 || type == 12){
						                   NViewUtil.updateFormNView((Long)dob.getFirstValue("Form_Component","FORM_ID"),(Long)dob.getFirstValue("Form_Component","FORM_COMPONENT_ID"));
						           }
						    }
						}
					}
					if((dob != null) && (opInfo.getTableNames().contains("AppCreator_Views"))){
						TableGenerationUtil.addViewLinkId((Long)dob.getFirstValue("AppCreator_Views","VIEW_ID"));
					}
					if(opInfo.getTableNames().contains("Form_Select_Fields")){
						ReportsUtil.changeColumn(opInfo);
					}
					// Base criteria rows for views and for workflows both add criteria columns the
					// same way.
					if(opInfo.getTableNames().contains("View_To_BaseCriteria")){
						ReportsUtil.addCriteriaColumns(opInfo);
					}
					if(opInfo.getTableNames().contains("View_To_BaseCriteria_Workflow")){
						ReportsUtil.addCriteriaColumns(opInfo);
					}
					if(opInfo.getTableNames().contains("AppCreator_Reports")){
						ReportsUtil.updateTotalRepCount();
					}
				}
				// The view, template, reports and report-count handlers each run whenever their
				// table is present. Form, column and relation-table deletion are mutually
				// exclusive and checked in that order.
				if(opInfo.getOperation() == 3){//delete
					if(opInfo.getTableNames().contains("View_Component")){
						TableGenerationUtil.deleteViewComp(opInfo);
					}
					if(opInfo.getTableNames().contains("SubView_Components")){
						TableGenerationUtil.deleteViewComp(opInfo);
					}
					if(opInfo.getTableNames().contains("View_Template_Config")){
						ReportBuilderUtil.deleteLayoutTemplateRow(opInfo);
					}
					if(opInfo.getTableNames().contains("ZCApp_Vs_ReportsDB")){
						ReportsUtil.deleteDataBase(opInfo);
					}
					if(opInfo.getTableNames().contains("ZCComp_Vs_ReportsTable")){
						ReportsUtil.deleteTable(opInfo);
					}
					if(opInfo.getTableNames().contains("ZRTable_Columns")){
						ReportsUtil.deleteColumns(opInfo);
					}
					if(opInfo.getTableNames().contains("AppCreator_Reports")){
						ReportsUtil.deleteReport(opInfo);
						ReportsUtil.updateTotalRepCount();
					}
					// A delete carrying both Page_Component and Form removes the whole form, so
					// its components are not deleted column by column.
					if(opInfo.getTableNames().contains("Page_Component") && (opInfo.getTableNames().contains("Form"))){
						TableGenerationUtil.deleteForm(opInfo);
					}
					else if(opInfo.getTableNames().contains("Form_Component")){
						TableGenerationUtil.deleteColumn(opInfo);
					}
					else if(opInfo.getTableNames().contains("Form_Select")){
						TableGenerationUtil.deleteRelTable(opInfo);
					}
				}
				// Page updates are abuse-checked before the table is renamed. View component
				// updates rename columns, and WebApplication updates rename the database.
				if(opInfo.getOperation() == 2){//update
					if(opInfo.getTableNames().contains("Page_Component")){
						HashMap paramHash = new HashMap();
						paramHash.put("dobj",dob);
						AppCreatorUtil.checkAbuseContent(3,paramHash);
						ReportsUtil.renameTable(opInfo);
					}
					if(opInfo.getTableNames().contains("View_Component")){
						ReportsUtil.renameColumn(opInfo);
					}
					if(opInfo.getTableNames().contains("AppCreator_Reports")){
						ReportsUtil.updateTotalRepCount();
					}
					if(opInfo.getTableNames().contains("WebApplication")){
						ReportsUtil.renameDataBase(opInfo);
					}
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception occured in the Notification",e);
				throw new WelNotificationException(e.getMessage(),e);
			}
		}
	}
	
	private void addUserFormListener() throws Exception{
	}
	public void addTableToUserFilter(String tableName,String columnName,String parentTableName,boolean isRelationShipTable){
	}
	public void removeTableFromUserFilter(String tableName,String columnName,boolean isRelationShipTable) throws DataAccessException{
	}
	public List getUserTableFilterList(){
		return this.userTableList;
	}
	
	/**
	 * Used by start to make REST configuration optional; it is also true for a directory.
	 */
	public static boolean isExists(String path) {
	   File f = new File(path); 
	   return f.exists();
	}

}
