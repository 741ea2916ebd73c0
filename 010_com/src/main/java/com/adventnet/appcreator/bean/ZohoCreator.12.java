package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ZohoCreator implements Initializable, ZohoCreatorBean{
private static final Logger LOGGER  = Logger.getLogger(ZohoCreator.class.getName());

/**
	 * This method resolves the attachment key of a file upload field and stores it in the value table
	 * @param attachementHash
	 * @param labelName 
	 * @param valtable 
	 */
	private void fileUploadFieldHandle(Map attachementHash, String labelName, Hashtable valtable) {

		// Any exception, such as next() on an empty map for "zc_file", is only logged and leaves
		// valtable unchanged.
		try {

			String filePath = (valtable.get(labelName) != null ) ? (String) valtable.get(labelName) : "";
			
			filePath = (filePath!= null)? filePath.trim():filePath;

			Iterator itr = attachementHash.keySet().iterator();
			
			// Key order here is the iteration order of the Map the caller passed in. "zc_file"
			// takes the first key. "zc_fileN" skips N keys and takes the next one, so "zc_file2"
			// takes the third key. If there are not that many keys, the value already in valtable
			// is kept.
			if( labelName.toLowerCase().equals("zc_file") ){
				filePath= (String)itr.next();
			}else if(labelName.toLowerCase().matches("zc_file[0-9]+")) {
				int indexToMove = 0;
				indexToMove = Integer.parseInt(labelName.toLowerCase().split("zc_file")[1]);
				int index = 0;
				if ( indexToMove == 0) {
					filePath= (String)itr.next();
				} 
				else{
					while (indexToMove > index && itr.hasNext()) {
						itr.next();
						index ++;
					}
					if (itr.hasNext())
					{	
						filePath= (String)itr.next();
					}
				}
			}else if (!attachementHash.containsKey(filePath)) {
				while (itr.hasNext()){
					String reqFilePath = (String)itr.next();
					if (reqFilePath.matches(filePath)){
						filePath = reqFilePath;
						break;
					}
				}
			} 			
			valtable.put(labelName, filePath);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "FILE UPLOAD : Error while uploading into filestore : "+e.getMessage());
		}

	}

	/**
	 * This method is to update the live record
	 * @param action
	 * @param form
	 * @param mainContext
	 * @param recordType
	 * @throws JSONException
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private void executeDataUpdate(FormRecordContext.Action action,ZCForm form,LiveUpdateContext mainContext,int recordType) throws JSONException, MissingMetaObjectException, DataAccessException, LiveUpdateException{
		
        // The chain is built from this configuration, so every flag must be set before
        // getLiveUpdateChain is called.
        mainContext.getConfiguration().setSkipRowOnError(true);
        mainContext.getConfiguration().setAddLookupOptions(true);
        mainContext.getConfiguration().setSkipOnCommit(false);
        mainContext.getConfiguration().setSkipOnSubmit(false);
        mainContext.getConfiguration().setSkipOnUpdate(true);
        mainContext.getConfiguration().setBulkRecordUpdate(false);
        mainContext.getConfiguration().setFileUpload(true);
        mainContext.setRecordType(recordType);
        
        FormDataUpdate mainChain;
		try {
			mainChain = CommonUtil.getLiveUpdateChain(form, action,mainContext.getConfiguration());
			mainChain.execute(mainContext);
		}
		catch(LiveUpdateException le)
		{
			throw le;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		
		
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public void uploadFiles(String appOwner, Map<String, List<Map>> uploadFileMap,Map<String, String> resultMap) throws Exception{

		String key;
		Iterator<String> keyItr = uploadFileMap.keySet().iterator();
		while (keyItr.hasNext()){
			key = keyItr.next();
			List<Map> fileList = uploadFileMap.get(key);
			String filePathList = "";
			for (int i=0; i < fileList.size(); i++){
				Map fileDetails = fileList.get(i);
				String fileName = (String)fileDetails.get("fileName");
				File file = (File) fileDetails.get("file");
				// "uploadTo" must be present; unboxing a missing value throws
				// NullPointerException.
				int uploadTo = (Integer) fileDetails.get("uploadTo");
                DocsIntegration doc = DocsIntegration.getDocsObject(uploadTo, appOwner);
				JSONObject uploadFileDetails = doc.uploadDocument(file, fileName);
				String filePath = String.valueOf(uploadFileDetails.get("filePath"));
				// The preview is generated from the path as returned, before its slashes are
				// stripped.
				FileViewerEvents.getInstance().generatePreview(filePath);
				
				filePath = filePath.replace("/", "");
				
				// Paths for one key are joined with ", ", so two files give "p1, p2". An empty
				// list gives "".
				if (i == 0) {
					filePathList = filePath;
				}
				else {
					filePathList = filePathList + ", " + filePath;
				}
			}
			resultMap.put(key, filePathList);
		}
	
	}

	/**
	 * This method is used to upload the file into File store.
	 */
	@Override
	public String UploadFileToStore(String appOwner, File myFile, String filePath) throws Exception {
				// This overload never generates a preview.
				return UploadFileToStore(appOwner, myFile, filePath, false);
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public String UploadFileToStore(String appOwner, File myFile, String filePath, boolean generatePrevorThumb) throws Exception {
		String uploadedUrl = null;
		InputStream inputStream = null;
		try {
			// The stream opened here is closed by UploadStreamToStore in its finally block.
			inputStream = new FileInputStream(myFile);
			uploadedUrl = UploadStreamToStore(appOwner, inputStream, filePath, generatePrevorThumb);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		return uploadedUrl;
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public String UploadMediaFileToStore(String appOwner, File myFile,String filePath, long fileSize) throws Exception{
		
		String uploadedUrl = null;
		InputStream inputStream = null;
		try  {
			inputStream = new FileInputStream(myFile);
			uploadedUrl = UploadMediaStreamToStore(appOwner, inputStream, filePath, fileSize);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		return uploadedUrl;
	}
	
	
	/**
	 * This method is used to add the media files in filestore.
	 * @param appOwner
	 * @param inputStream inputstream to the file to be added
	 * @param filePath 
	 * @param fileSize 
	 * @return file url
	 * @throws Exception 
	 */
	@Override
	public String UploadMediaStreamToStore(String appOwner, InputStream inputStream,String filePath, long fileSize) throws Exception{
		String uploadedUrl = null;
		Date date = new Date();

		// The stored name becomes epoch millis, "_", fileSize, "_", then the name with every match
		// of zfsExcludedParamList replaced by "_". For example, fileSize 2048 and name "a.png"
		// give "<millis>_2048_a.png".
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		filePath = date.getTime() + "_" + fileSize + "_" + filePath;
		try {						
				uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
				FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		finally{
			if (inputStream!=null)
				inputStream.close();
		}
		return uploadedUrl;       	
	}
	
	/**
	 * This method is used to upload the file into File store
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadStreamToStore(String appOwner, InputStream inputStream, String filePath, boolean generatePrevorThumb) throws Exception{
		String uploadedUrl = null;
		Date date = new Date();
		
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		// Same naming as the media variant but without the size, for example "<millis>_a.png".
		filePath = date.getTime() + "_" + filePath;
			try{
				
					uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
					if(generatePrevorThumb) {
						FileViewerEvents.getInstance().generatePreview(uploadedUrl);
					}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in adding file :: "+e.getMessage(), e);
				throw e; 
			}
			finally{
				if (inputStream!=null)
					inputStream.close();
			}
			return uploadedUrl;
		}
	
	
	/**
	 * This method is used to upload only new files the file into File store. It requires input stream as the input parameter.
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadNewStreamToStore(String appOwner, InputStream inputStream, String filePath) throws Exception{
		
		// Unlike UploadFileToStore, this overload generates a preview by default.
		return UploadNewStreamToStore(appOwner, inputStream, filePath, true);
	}
	
	/**
	 * This method is used to upload only new files the file into File store. It requires input stream as the input parameter.
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadNewStreamToStore(String appOwner, InputStream inputStream, String filePath, boolean generatePrevorThumb)  throws Exception {
		String uploadedUrl = null;
		try{
			
				// The path is stored as given, with no timestamp prefix and no character
				// replacement.
				uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
				if(generatePrevorThumb) {
					FileViewerEvents.getInstance().generatePreview(uploadedUrl);
				}
			
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in adding file :: "+e.getMessage(), e);
			throw e; 
		}
		finally{
			if (inputStream!=null)
				inputStream.close();
		}
		return uploadedUrl;
	}
	
	/**
	 * This method is used to delete the first of the given files from File store
	 * @param appOwner
	 * @param filePaths
	 */
	@Override
	public void DeleteFilesFromStore(String appOwner, List filePaths) throws Exception {
		Iterator it = filePaths.iterator();
		// Only the first path is handled. An empty list throws NoSuchElementException here,
		// outside the try, so it reaches the caller.
		String path = (String) it.next();
		try{
			if (CreatorFileAPI.getInstance().doesFileExist(path)){
				CreatorFileAPI.getInstance().deleteFile(path);
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in deleting file :: "+e.getMessage(), e);
		}
	}
	
	@Override
	public boolean DeleteFileFromStore(String filePath) throws Exception{
		try {
			// Returns true when the file is absent and also when the check or the delete throws.
			// False comes only from deleteFile itself.
			if(!CreatorFileAPI.getInstance().doesFileExist(filePath))
				return true;
			else
				return CreatorFileAPI.getInstance().deleteFile(filePath);
 		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
			return true;
		}
	}
	
	/**
	 * This method is used to update the field metadata when the field type is changing
	 * @param request
	 * @param dataObject
	 * @param seqdobj
	 * @param fieldtype
	 * @param optCount
	 * @param referred
	 * @param pickValues
	 * @param typeChange
	 * @param oldFctype
	 * @return
	 */
	@Override
	public DataObject updateField(HttpServletRequest request,DataObject dataObject, DataObject seqdobj, int fieldtype, int optCount, Boolean referred, Hashtable pickValues, Boolean typeChange, int oldFctype, String loginUser, Long refFmId, String pickCritStr,String dateFormat, String timeZone, HashMap<String, Object> externalMap,CreatorRequest populateRequest) throws DataAccessException,Exception {
		// frompicklist is set when the old type is one of these six codes. picktoRef is also set
		// when the field is referred or the old type is 104. The old reference id is read before
		// the update so mapOldColumnData can still use it.
		Boolean frompicklist=false,picktoRef=false;
		Long oldRefFcId = null;
		if(oldFctype==100 || oldFctype==95 || oldFctype==101 || oldFctype==102 || oldFctype==103 || oldFctype==104)
		{	
			frompicklist=true;			
			if(referred || oldFctype==104)
			{				
				if(dataObject.containsTable("Form_Select_Option")) 
				{
					Row fselOptRow=dataObject.getRow("Form_Select_Option");
					oldRefFcId = (Long)fselOptRow.get("REF_FORM_COMPONENT_ID");
				}
				picktoRef=true;
			}
		}

		Long fcId = null;
		if (typeChange)
		{			

			Row fcRow = dataObject.getRow("Form_Component");
			fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
			// Old config of non-picklist types is removed before persisting. For picklist types
			// the removal waits until the end and depends on picktoRef and pickToMul.
			if(!frompicklist) {
				AppCreatorUtil.delOldFctypeConfig(fcId, oldFctype, dataObject, fieldtype);
			}
			// Old select rows are removed from the table that matches the new type. Other new
			// types delete nothing here.
			if(oldFctype==104 ){
				//Remove the old select rows of the field
				Criteria delCrit = null;
				if(fieldtype==102 || fieldtype==103){
					delCrit = new Criteria(new Column("Form_Single_Select", "FORM_COMPONENT_ID"), fcId, 0);
					dataObject.deleteRows("Form_Single_Select", delCrit);
				}else if(fieldtype==100 || fieldtype==95 || fieldtype==101){
					delCrit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), fcId, 0);
					dataObject.deleteRows("Form_Multi_Select", delCrit);
				}
			}
		}
		// dataObject is replaced by the persisted result, so later steps work on the stored rows.
		dataObject = AppCreatorUtil.getPersistence().update(dataObject);

		if(seqdobj!=null) {
			seqdobj = AppCreatorUtil.getPersistence().update(seqdobj);
		}
		if(typeChange)
		{
			// The type change runs after the rows are persisted.
			PersistenceUtil.changeFormComponentType(dataObject, dateFormat, timeZone);
		}	
		// Pick values are added only for non-referred fields of the five select types.
		if(dataObject!=null && (!referred) && ((fieldtype == 100 || fieldtype == 95 || fieldtype == 101 || fieldtype == 102 || fieldtype == 103))) 
		{
			AppCreatorUtil.addPickValues(dataObject,pickValues);
		} 

		if(referred)
		{
			Row fcRow = dataObject.getRow("Form_Component");
			// fcId is already set when typeChange is true; otherwise it is read from the row here.
			if(fcId == null)
			{
				fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
			}

			// Existing criteria and workflow rows are deleted in the store first. A null or empty
			// pickCritStr therefore leaves the referred field with neither.
			Criteria formselCrit = new Criteria(new Column("Form_Select_Criteria","FORM_COMPONENT_ID"), fcId, 0);
			Criteria formselWFCr = new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"), fcId, 0);
			AppCreatorUtil.getPersistence().delete(formselCrit);
			AppCreatorUtil.getPersistence().delete(formselWFCr);

			// POPULATE_PICKLIST_CR_AS_WORKFLOW chooses whether the criteria are stored as an
			// expression or as a workflow.
			if(pickCritStr!=null && !pickCritStr.equals("") && AppScriptUtil.POPULATE_PICKLIST_CR_AS_WORKFLOW == false)
			{
				String nViewName = AppCreatorUtil.getNViewName(refFmId);
				Hashtable expidHash = ConstrainedPopulation.populatePickListCriteria(nViewName, refFmId, pickCritStr, (Long)fcRow.get("FORM_ID"),populateRequest);
				Long critExpId = (Long)expidHash.get("expid");
				boolean hasLiveVariable = (Boolean)expidHash.get("hasLiveVariable");
				DataObject formSelDobj = addOrUpdPickCrit(fcId, critExpId, hasLiveVariable);
				dataObject.merge(formSelDobj);

				DataObject exprObj = (DataObject)expidHash.get("dataObject");
				DataObject workflowExpDO = DataAccess.constructDataObject();
				AppScriptUtil.addWorkFlowExprToFormCompTable(workflowExpDO, fcId, exprObj);
				dataObject.merge(AppCreatorUtil.getPersistence().update(workflowExpDO));
			}
			else if(pickCritStr!=null && !pickCritStr.equals("") && AppScriptUtil.POPULATE_PICKLIST_CR_AS_WORKFLOW == true) {
				Map map = new HashMap();
				WorkFlow workflow = (WorkFlow)map.get("workflow");

				Criteria formCompWFCr = new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"), fcId, 0);
				// The row is looked up in the in-memory dataObject. If it is found it is updated;
				// otherwise a new row is added.
				Row formCompWFRow = dataObject.getRow("Form_Select_Workflow", formCompWFCr);
				Long oldWorkFlowID = (formCompWFRow == null) ? null : (Long)formCompWFRow.get("WORKFLOW_ID");

				Map workflowHash = AppScriptUtil.populatePickListCriteriaWorkflow(refFmId, workflow, fcRow, populateRequest);

				Long workflowID = (Long)workflowHash.get("workflowid");
				Boolean hasLiveVarible =  (Boolean)workflowHash.get("haslivevariable");
				Boolean isDynamic = (Boolean)workflowHash.get("isdynamic");

				if(formCompWFRow == null){
					formCompWFRow = new Row("Form_Select_Workflow");
					formCompWFRow.set("FORM_COMPONENT_ID", fcId);
					formCompWFRow.set("WORKFLOW_ID", workflowID);
					formCompWFRow.set("HAS_LIVE_VARIABLE", hasLiveVarible);
					formCompWFRow.set("IS_DYNAMIC", isDynamic);
					dataObject.addRow(formCompWFRow);
				}
				else{
					formCompWFRow.set("WORKFLOW_ID", workflowID);
					formCompWFRow.set("HAS_LIVE_VARIABLE", hasLiveVarible);
					formCompWFRow.set("IS_DYNAMIC", isDynamic);
					dataObject.updateRow(formCompWFRow);
				}

				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}
		if(typeChange) 
		{
			// Old column data is mapped for the five select types unless the request parameter
			// pickToMul is "true".
			if (((fieldtype == 100) || (fieldtype == 101) || (fieldtype == 95) || (fieldtype == 102 || fieldtype == 103)) && !("true".equals(request.getParameter("pickToMul"))))
			{

				PersistenceUtil.mapOldColumnData(request, dataObject, loginUser, referred, oldRefFcId);
			} 
			// the old picklist config is kept when the field stays referred or turns into a multi select
			if (frompicklist && !picktoRef &&  !("true".equals(request.getParameter("pickToMul"))))
			{
				AppCreatorUtil.delOldFctypeConfig(fcId, oldFctype, dataObject, fieldtype);
			}
		}
		return dataObject;
	}
	/**
	 * Enables or disables caching for the application
	 * @param flag true if enabling
	 * @param appName name of the application
	 * @throws DataAccessException
	 */
	@Override
	public void enableDisableCache(Boolean flag,String appName) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column(null, "*"));
		// A null or empty appName updates every WebApplication row.
		if(appName!=null && appName.length()>0){
			Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_NAME"), appName, 0);
			query.setCriteria(ct);
		}
		DataObject dr = AppCreatorUtil.getPersistence().get(query);
		Iterator iter1 = dr.getRows("WebApplication");
		Row rowUpdate = null;

		if(iter1.hasNext()) {
		}

		while (iter1.hasNext()) {
			Row row1 = (Row)iter1.next();
			row1.set("IS_CACHED", flag);
			dr.updateRow(row1);

			// The whole DataObject is persisted once per row.
			AppCreatorUtil.getPersistence().update(dr);
		}
	}
	@Override
	public List getViewLinkIdsForFormLinkId(String userName,Long formLinkId) throws Exception{
		// Three nested queries: FORM_IDs with this FORM_LINK_ID, then Sub_View VIEW_IDs for those
		// forms, then the VIEW_LINK_IDs of those views.
		Table table3 =new Table("Form");
		SelectQueryImpl selectQuery3 =new SelectQueryImpl(table3);
		selectQuery3.addSelectColumn(new Column("Form","FORM_ID"));
		Criteria c3 = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
		selectQuery3.setCriteria(c3);
		DerivedColumn derivedColumn2 = new DerivedColumn("FORM_ID", selectQuery3);

		Table table2 =new Table("Sub_View");
		SelectQueryImpl selectQuery2 =new SelectQueryImpl(table2);
		selectQuery2.addSelectColumn(new Column("Sub_View","VIEW_ID"));
		Criteria c2 = new Criteria(new Column("Sub_View","FORM_ID"), derivedColumn2, 8);
		selectQuery2.setCriteria(c2);
		DerivedColumn derivedColumn1 = new DerivedColumn("VIEW_ID", selectQuery2);

		Table table =new Table("AppCreator_Views");
		SelectQueryImpl selectQuery =new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("AppCreator_Views","VIEW_LINK_ID"));
		Criteria c = new Criteria(new Column("AppCreator_Views","VIEW_ID"), derivedColumn1, 8);
		selectQuery.setCriteria(c);
		//Run the query and get the result as a DataSet
		List list= new ArrayList();
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection conn = relAPI.getConnection();
		DataSet ds = null;
		try{
			ds = relAPI.executeQuery(selectQuery, conn);
			while(ds.next()){
				// Each value goes through its string form to build a Long.
				list.add(new Long(String.valueOf(ds.getValue(1))));
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			return null;
		}
		finally {
			// The DataSet is closed before its connection.
			if (ds!= null){
				ds.close();
			}
			if(conn != null) {
				conn.close();
			}
		}
		return list;

	}

	/**
	 * Populates the default teams and roles of a newly created app and adds the login user to it as administrator.
	 * Always returns null.
	 */
	@Override
	public DataObject addAppUsers(Long newAppId, String loginUser){
		try{
			// The user id comes from the MyUsers row whose ROLE is "1". If no such row exists, the
			// failure is only logged.
			DataObject dob = AppCreatorUtil.getPersistence(loginUser).get("MyUsers", new Criteria(new Column("MyUsers","ROLE"), "1", 0));
			Long loginUserId = (Long)dob.getRow("MyUsers").get("USER_ID");
			/*
			 * Fetch the appName of the newly created App(newAppId).
			 */
			String newAppName = AppCreatorUtil.getAppName(newAppId);

			OrgUtil.populateDefaultTeamsAndRoles(newAppId, loginUserId, null, loginUser);

			OrgUtil.addAppUser(loginUserId, newAppId, newAppName, "CEO", "Administrator", "Active", loginUser);

		} catch (Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);

		}
		return null;
	}	  

}
