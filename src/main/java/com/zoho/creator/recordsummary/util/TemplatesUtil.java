/*
 * Helpers for record templates, meaning record summaries and print templates. They store template
 * JSON and cached HTML as files through CreatorFileAPI and as rows in Template_Config and
 * Template_Content, render layouts through TemplateElement, and build the JSON the template editor
 * needs. Saving content follows a fixed order: write or add the file, then drop the stale cached
 * HTML file and its cache entry. Form-tree imports run in two steps: checkPrintTemplatesDS flags
 * each bean as add, update or content update, then updatePrintTemplates passes every bean to
 * importJSON. getValuesForDisplay and checkBGImg rewrite templates with placeholder icons and
 * context-specific background-image URLs, and many methods log failures and return null or false
 * instead of throwing.
 */
package com.zoho.creator.recordsummary.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.objects.WebReportTemplate;
import com.zoho.creator.edit.view.objects.WebSummaryTemplate;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplatesUtil {
	
	private static Logger logger = Logger.getLogger(TemplatesUtil.class.getName());
	/**
	 * Description, content type, extension and index flag passed to every new file that
	 * addFileTOZFS creates.
	 */
	private final static String DESCRIPTION = "template's Json content";
	private final static Boolean INDEXCHANGES =  false;
	private final static String CONTENTTYPE = "text";
	private final static String EXT = "json";
	/**
	 * Upper bound, in characters, for content stored in the Template_Content table;
	 * updateTemplateContent throws once content.length() reaches it.
	 */
	public final static int MAX_CONTENT_SIZE = 700000;
	/**
	 * Five megabytes expressed in bytes: 5 * 1024 * 1024 = 5,242,880.
	 */
	public static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
	/**
	 * Shared instance, created lazily by getInstance on first use.
	 */
	private static TemplatesUtil templateUtilObj = null;
	
	/**
	 * Overwrites an existing file with the UTF-8 bytes of content, connecting to the file store
	 * chosen for ownerZUID and recording authorZUID as the author. The cached HTML for cacheId is
	 * dropped only when the update reports success, so a failed write leaves the old cache in
	 * place. Any exception, including a non-numeric authorZUID, is logged and yields false.
	 */
	@Deprecated
	public Boolean updatePageContents(String content,String ownerZUID,String authorZUID,Long fileId,Long cacheId)
	{
		InputStream inputStream = null;
		try
	    {
			
			 // "UTF8" is an accepted alias of the UTF-8 charset name.
			 inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
			 CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(ownerZUID));
			 Boolean isUpdated = zfileObj.updateFile(fileId,inputStream,Long.valueOf(authorZUID));
			 if(isUpdated)
		     {	
		    	dropTemplateFromCache(cacheId);
		     }
			
			return isUpdated;
			
	    }
	    catch (Exception e)
	    {
	      logger.log(Level.SEVERE, e.getMessage(),e);
	    }
		finally
		{
			AppCreatorUtil.closeResource(new Closeable[]{inputStream});
		}
		return false;
	}
	
	/**
	 * Writes the content to the file with authorZUID as the author. No template cache is dropped.
	 */
	@Deprecated
	public Boolean updatePageContents(String content,String ownerZUID,String authorZUID,Long fileId)
	{
		// Same write as the five-argument overload; exceptions are logged and turn into false.
		InputStream inputStream = null;
		try
	    {
			 inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
			 CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(ownerZUID));
			 return zfileObj.updateFile(fileId,inputStream,Long.valueOf(authorZUID));
	    }
	    catch (Exception e)
	    {
	      logger.log(Level.SEVERE, e.getMessage(),e);
	    }
		finally
		{
			AppCreatorUtil.closeResource(new Closeable[]{inputStream});
		}
		return false;
	}
	
	/**
	 * Layout JSON of a blank record template: one empty A4 layout without header and footer.
	 */
	public static String getJSONTemplateForEmptyTemplate()
	{
		// Keys and values use single quotes, which org.json's lenient parser accepts; layout '1'
		// gives one main column with id '1' and an empty elements array.
		StringBuilder emptyTemplate = new StringBuilder("{'layout':'1', 'resize':'a4','isHeaderEnabled':false,'isFooterEnabled':false,");
		emptyTemplate.append("'pageNumberOption':null,'orientation':'null',");
		emptyTemplate.append("'templateStyle':'text-align: left; width: 793.7px; background-image: none;','mainLayout':[{'id':'1','elements':[]}]}");
		return emptyTemplate.toString();
	}

	public static TemplatesUtil getInstance()
	{
		// The first call creates the instance; later calls return the same object.
		if(templateUtilObj == null)
		{
			templateUtilObj = new TemplatesUtil();
			return templateUtilObj;
		}
		else
		{
			return templateUtilObj;
		}
	}
	
	/**
	 * Creates the starting content of a new page, stores it as a new file and returns the file id,
	 * or null when anything throws. Creator 5 apps get a fixed ZML document with PDF and print
	 * disabled. Other apps get a JSON page whose layout is layoutType and whose mainLayout array
	 * receives layoutType entries, each with an empty elements array. sharedBy serves as both
	 * owner and author, and pagesId is passed where addPageContents takes the summary id.
	 */
	public static Long addNewPageContent(int layoutType,String sharedBy, String pagesId,ZCApplication app)
	{
		try
		{
			String defaultContent;
			if(ZohoCreatorUtil.isCreator5App(app))
			{
				defaultContent = "<zml isPdfEnabled=\"false\" isPrintEnabled=\"false\"><layout/><meta/></zml>";
			}
			else
			{
				JSONObject defaultPageObj = new JSONObject();
				defaultPageObj.put("isFooterEnabled", false);
				defaultPageObj.put("isHeaderEnabled", false);
				defaultPageObj.put("layout", layoutType);
				defaultPageObj.put("resize", "default");
				defaultPageObj.put("templateStyle", "text-align: left;margin: 0 auto; padding:0px;");
				JSONObject layoutObject = new JSONObject();
				JSONArray layOutArray = new JSONArray();	  
				// Runs layoutType times; a layoutType of 0 or below leaves mainLayout empty.
				for(int i = 1 ; i<= layoutType ;i++ )
				{
					layoutObject.put("id", i);
					layoutObject.put("elements", new JSONArray());
					layOutArray.put(layoutObject);
				}
				defaultPageObj.put("mainLayout", layOutArray);
				defaultContent = defaultPageObj.toString();
			}
			return TemplatesUtil.getInstance().addPageContents(defaultContent, sharedBy,sharedBy, pagesId);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error while creating the default page",e);
		}
		return null;
	}
	
	/**
	 * Encodes content as UTF-8 bytes and stores them as a new file, returning the id from the file
	 * store; exceptions propagate to the caller.
	 */
	public Long addPageContents(String content,String ownerZUID,String authorZUID,String summaryId) throws Exception
	{
		InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
		return addPageContents(inputStream,ownerZUID,authorZUID,summaryId);
	}
	
	/**
	 * Pass-through to addFileTOZFS with the arguments reordered as owner, stream, summary id,
	 * author.
	 */
	public Long addPageContents(InputStream inputStream,String ownerZUID,String authorZUID,String summaryId) throws Exception
	{
		return addFileTOZFS(ownerZUID,inputStream,summaryId,authorZUID);
	}
	
	
	/**
	 * Wraps content in a UTF-8 stream and delegates to the stream overload, which also clears the
	 * cache for cacheId on success; failures are logged and return false.
	 */
	public Boolean updatePageContents(String content,String ownerZUID,Long fileId,Long cacheId)
	{
		try
		{
			 InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
			 return updatePageContents(inputStream,ownerZUID,fileId,cacheId);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getLocalizedMessage(),e);
		}
		return false;
	}
	
	/**
	 * Writes the content to the file with ownerZUID as the author. No content cache is dropped.
	 */
	public Boolean updatePageContents(String content,String ownerZUID,Long fileId)
	{
		try
		{
			 InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
			 // Unlike the deprecated overloads, this uses the default CreatorFileAPI instance and
			 // selects no owner-specific store.
			 CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
			 return fileApi.updateFile(fileId, inputStream, Long.valueOf(ownerZUID));
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getLocalizedMessage(),e);
		}
		return false;
	}
	
	/**
	 * Overwrites fileId through the default CreatorFileAPI instance, with ownerZUID parsed as the
	 * author id. On success the cache file cacheId is first deleted from the file store, then
	 * PageDataManager drops its content cache entry for the same id. On failure both stay in
	 * place. A null cacheId makes deleteFileFromZFS return false without deleting anything.
	 */
	public Boolean updatePageContents(InputStream content,String ownerZUID,Long fileId,Long cacheId)
	{
		try
	    {
			
			 CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
			 Boolean isUpdated = fileApi.updateFile(fileId, content, Long.valueOf(ownerZUID));
			 if(isUpdated)
		     {	
		    	 deleteFileFromZFS(cacheId);
		    	 
		    	 PageDataManager pageObj = new PageDataManager();
		    	 pageObj.deleteContentCache(cacheId);
		     }
			
			return isUpdated;
			
	    }
	    catch (Exception e)
	    {
	      logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
	    }
		return false;
	}
	
	
	/**
	 * Adds istream as a new file in the store selected for ownerZUID and returns its id. summaryId
	 * is passed as the second argument, together with the fixed DESCRIPTION, CONTENTTYPE and EXT,
	 * and INDEXCHANGES (false) is the last flag. authorZUID is parsed as a long, so a non-numeric
	 * value throws NumberFormatException to the caller.
	 */
	@Deprecated
	public Long addFileTOZFS(String ownerZUID,InputStream istream,String summaryId,String authorZUID) throws Exception
	{
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(ownerZUID));
		return  fileAPI.addFile(istream, summaryId, DESCRIPTION, CONTENTTYPE, EXT , Long.valueOf(authorZUID), INDEXCHANGES) ;
	}
	
	/**
	 * Renders a template's layout JSON into HTML for editing and returns a map with version,
	 * template and selFields, or null on any failure. The JSON comes from contextMap's
	 * templateContent, else from the stored template. When fromTemplate is true, it is replaced by
	 * the predefined template named by pTempName, and that JSON is then saved as the template's
	 * content. The selFieldsObj argument is replaced by a fresh array, so the caller's array is
	 * not filled; read the filled one from the selFields entry.
	 */
	public Map<String, Object> getHtmlTemplate(Template_Config templateConfig,Long ZUID,JSONArray selFieldsObj,Map<String, Object> contextMap)
	{
		Map<String, Object> templateParamsMaps = new HashMap<String, Object>();
		JSONObject json = null;
		try
		{
			int layoutType = templateConfig.getLayoutType();
			Long templateId = templateConfig.getTemplateId();
			selFieldsObj = new JSONArray();
			json = (JSONObject) contextMap.get("templateContent");
			
			if(json == null)
			{
				json = MetaManagerBeanImpl.getInstance().getTemplate(templateId).getTemplateJSON();
			}
			
			// fromTemplate must equal Boolean true; a string "true" does not match.
			if(contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true))
			{
				// If the predefined file cannot be read, getTemplateString returns null and
				// parsing null throws into the catch block, so the method returns null.
				String  jsonString = getTemplateString(contextMap.get("pTempName")+"");
				json = new JSONObject(jsonString);
				
				contextMap.put("zuid", ZUID);
				// A predefined template may name a background image file under bgImage. Its
				// resolved print-templates static URL is appended to templateStyle, and bgImage is
				// removed. Example: templateStyle color:red; with bgImage a.png becomes
				// color:red;background-image: url("<resolved a.png path>");.
				if(json.has("bgImage"))
				{
					json.put("templateStyle", json.get("templateStyle")+"background-image: url(\""+getStaticImageUrl(json.get("bgImage")+"")+"\");");	
					
					json.remove("bgImage");
				}
			}
						
			TemplateElement templateElement = new TemplateElement(json, contextMap);
			
			String template = templateElement.getHtmlTemplate(layoutType, selFieldsObj);
			
			// Templates without a version key are reported as version "1".
			templateParamsMaps.put("version", json.has("version") ? json.get("version") : "1");
			templateParamsMaps.put("template", template);
			templateParamsMaps.put("selFields", selFieldsObj);
			
			
			
			// After rendering, the predefined JSON, with bgImage already folded into
			// templateStyle, is written as the content of templateId through RecordSummary, with
			// ZUID as the application owner.
			if(contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true))
			{
				RecordSummary summary=  new RecordSummary();
				
				RecordSummaryEditBean summaryBean = new RecordSummaryEditBean();
				
				ApplicationBean appBean = new ApplicationBean();
				appBean.setOwnerZUID(ZUID);
				summaryBean.setAppBean(appBean);
				
				summaryBean.setTemplateId(templateId.toString());
				
				summaryBean.setPageContent(json.toString());
				summary.initParams(summaryBean);
				summary.addTemplateContent(templateId);
			}
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
			// Logs the JSON being rendered, which is still null if the failure came before it was
			// loaded.
			logger.log(Level.SEVERE, "Record summary edit file Content: {0}", new Object[]{json});
			return null;
		}
		
		return templateParamsMaps;
	}
	
	
	/**
	 * Reads the CONTENT column of the Template_Content row for templateId; a DataAccessException
	 * is logged at INFO and gives null.
	 */
	public String getTemplateContent(Long templateId)
	{
		Criteria criteria = ZCCriteria.get(new Column("Template_Content", "TEMPLATE_ID"),templateId,0);
		try
		{
			DataObject dataObject = AppCreatorUtil.getPersistence().get("Template_Content", criteria);
			return (String) dataObject.getFirstValue("Template_Content","CONTENT");
		}catch (DataAccessException e) {
			logger.log(Level.INFO, "Template content not availabe in db",e);
			return null;
		}
	}
	
	/**
	 * Finds the entry in contextMap's templateImages array whose imageId, once trimmed, equals
	 * imageId. It copies that entry's imageType, fileId, fileName and formCompId, where present,
	 * into imageParamMap as strings. Only the first match is copied, and only the stored id is
	 * trimmed, so the argument must already be trimmed. Returns whether a match was found; a
	 * missing templateImages array or any other exception is logged and gives false.
	 */
	public static Boolean setParamsFromImgArray(String imageId,Map<String, Object> contextMap,Map<String,String> imageParamMap)
	{
		Boolean isImageExists = false;
		try
		{
			JSONArray imagesArray = (JSONArray) contextMap.get("templateImages");
			for (int m = 0; m < imagesArray.length(); m++)
			{
				JSONObject imageObj = (JSONObject)imagesArray.get(m);
				String imgId= String.valueOf(imageObj.get("imageId"));
				if(imgId.trim().equals(imageId))
				{
					isImageExists = true;
					if(imageObj.has("imageType"))
					{
						imageParamMap.put("imageType",String.valueOf(imageObj.get("imageType")));
					}
					if(imageObj.has("fileId"))
					{
						imageParamMap.put("fileId",String.valueOf(imageObj.get("fileId")));
					}
					if(imageObj.has("fileName"))
					{
						imageParamMap.put("fileName",String.valueOf(imageObj.get("fileName")));
					}
					if(imageObj.has("formCompId"))
					{
						imageParamMap.put("formCompId",String.valueOf(imageObj.get("formCompId")));
					}
					break;
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error Occurred while setting image params from image meta array",e);
		}
		return isImageExists;
	}
	
	/**
	 * Reads the predefined template file named fileName plus .json from report/summarytemplates
	 * under the Creator config directory and returns its text, or null. The file's canonical path
	 * must start with the directory's canonical path plus a separator, so a name such as ../other
	 * that resolves elsewhere is rejected with a warning and null. A missing or unreadable file is
	 * logged and also gives null.
	 */
	public String getTemplateString(String fileName)
	{
		String content = null;
		String templatesDirPath = ConfigUtil.getCreatorConfDir() + File.separator + "report"+File.separator+ "summarytemplates";
		String jsonFilePath = templatesDirPath +File.separator+fileName+".json";
		try {
			File jsonFile = new File(jsonFilePath);
			// The trailing separator keeps a sibling directory whose name merely begins with
			// summarytemplates from passing the prefix test.
			String templatesDirCanonical = new File(templatesDirPath).getCanonicalPath() + File.separator;
			if(!jsonFile.getCanonicalPath().startsWith(templatesDirCanonical))
			{
				logger.log(Level.WARNING, "Predefined template name does not resolve inside the templates directory: {0}", fileName);
				return null;
			}
			// try-with-resources closes the stream even when decoding fails.
			try(FileInputStream fisTargetFile = new FileInputStream(jsonFile)) {

				content = IOUtils.toString(fisTargetFile, "UTF-8");

			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Error occured while reading the json for the predefined template",e);
		}
		return content;
	}
	
	
	/**
	 * Renders the HTML of a built-in layout without any stored template and returns template and
	 * selFields, or null on failure. A positive layoutType selects a default: templateType 2 reads
	 * the summary defaults, any other value reads the report defaults, and the templateMeta of the
	 * entry for layoutType is used. A layoutType of zero or below, or one absent from the map,
	 * passes null meta to TemplateElement with an empty context.
	 */
	public Map<String, Object> getHtmlTemplate(Integer layoutType,Integer templateType, Long templateId,Long ZUID,JSONArray selFieldsObj)
	{
		
		Map<String, Object> templateParamsMaps = new HashMap<String, Object>();
		
		try
		{
			JSONObject templateMeta = null;
			// A null layoutType throws here when unboxed, and the catch turns that into null.
			boolean isDefault = (layoutType > 0);
			
			if(isDefault)
			{
				Map<Integer, JSONObject> defaultMetaMap = (templateType.equals(Integer.valueOf(2)))?WebSummaryTemplate.getDefaultSummaryTemplates():WebReportTemplate.getDefaultReportTemplates();
				
				if(defaultMetaMap.containsKey(layoutType))
				{
					templateMeta = (defaultMetaMap.get(layoutType)).getJSONObject("templateMeta");
				}
				
			}
			
			Map<String, Object> contextMap = new HashMap<>();
		
			TemplateElement templateElement = new TemplateElement(templateMeta, contextMap);
			
			String template = templateElement.getHtmlTemplate(layoutType, selFieldsObj);
			
			templateParamsMaps.put("template", template);
			templateParamsMaps.put("selFields", selFieldsObj);
			return templateParamsMaps;					
			
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred while getting the html template", e);
			return  null;
		}			
	}
	
	
	/**
	 * Returns false only when the view has a selected template; a view without one, or any failure
	 * while loading the view, gives true.
	 */
	public Boolean isDefaultTemplate(Long viewID,String zuid)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView view = mmb.getView(viewID);
			if(view.getSelectedTemplate() != null)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return true;
	}
	
	/**
	 * Adapts an imported template JSON through the bean's stored template, filling usedFields.
	 * Null input, or any failure, returns null.
	 */
	public JSONObject dsJSONImport(JSONObject templateMetaJSON, RecordSummaryEditBean recSummaryBean, JSONArray usedFields)
	{
		if(templateMetaJSON != null)
		{
			try
			{
				// The bean's template id is a string parsed to long; a non-numeric or null id
				// throws into the catch and yields null.
				ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(Long.valueOf(recSummaryBean.getTemplateId()));
				return template.dsJSONImport(templateMetaJSON, usedFields);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Error occurred while importing ds",e);
			}
		}
		return null;
	}
	
	/**
	 * Removes a cached HTML file in two steps: it deletes the file from the file store, then
	 * removes the matching cache entry through RecordSummary. Exceptions are logged rather than
	 * thrown.
	 */
	public void dropTemplateFromCache(Long fileID)
	{
		try {
			deleteFileFromZFS(fileID);
			// The cache entry is removed even when the file delete returned false, because that
			// result is not checked.
			RecordSummary summary = new RecordSummary();
			summary.deleteCacheEntry(fileID);
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Replaces the cached render of a template. It drops the old cache file when cacheFileID is
	 * given, stores a new file holding htmlTemplate and selFields as JSON under templateId, and
	 * records the new file id as the template's cache id. Anything thrown, including errors, since
	 * Throwable is caught, is only logged. If the add fails after the drop, no new cache id is
	 * recorded.
	 */
	public void updateTemplateInCache(String htmlContent, String ownerZUID,String templateId,Long cacheFileID,JSONArray selFieldsObj) {
		if(cacheFileID!=null) {
			dropTemplateFromCache(cacheFileID);
		}
		try {
			JSONObject cacheContent = new JSONObject();
			cacheContent.put("htmlTemplate", htmlContent);
			cacheContent.put("selFields", selFieldsObj);
			// The new file takes ownerZUID as both owner and author.
			cacheFileID = addPageContents( cacheContent.toString(), ownerZUID,ownerZUID, templateId);
			RecordSummary summary = new RecordSummary();
			summary.updateCacheID(templateId, cacheFileID);
		}catch (Throwable e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Deletes the template's file, then runs dropTemplateFromCache on the same id; that method
	 * also calls deleteFileFromZFS for the id before removing the cache entry. Returns true unless
	 * the first delete throws.
	 */
	public boolean handleTemplateDeletion(Long fileID) throws Exception
	{
		deleteFileFromZFS(fileID);
		dropTemplateFromCache(fileID);
			
		return true;
	}
	
	/**
	 * Deletes fileID from the file store of the current owner, as given by
	 * AppCreatorUtil.getOwnerZuid, not from a store chosen by the caller. A null id returns false
	 * without contacting the store; otherwise the store's result is returned and exceptions
	 * propagate.
	 */
	@Deprecated
	public boolean deleteFileFromZFS(Long fileID) throws Exception
	{
		if(fileID == null)
		{
			return false;
		}
		Long ownerzuid = AppCreatorUtil.getOwnerZuid();
		CreatorFileAPI zfile = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerzuid)));
		return zfile.deleteFile(fileID);
	}	
	
	/**
	 * Opens the file through the default CreatorFileAPI instance; the caller owns the returned
	 * stream and must close it. A null fileId throws NullPointerException when unboxed.
	 */
	public InputStream getFileStream(Long fileId) throws Exception
	{
		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
		return zfile.getFile(fileId.longValue());
	}
	
	/**
	 * Same as getFileStream but for a given version; both ids are unboxed, so null for either
	 * throws.
	 */
	public InputStream getFileStreamForVersion(Long fileId, Double versionId) throws Exception {

		CreatorFileAPI zfile = CreatorFileAPI.getInstance();
		return zfile.getFile(fileId.longValue(), versionId.doubleValue());
	}
	
	/**
	 * Reads the whole file as UTF-8 text; a null fileId returns null without touching the store.
	 */
	public String getFileContent(Long fileId) throws Exception
	{
		 if(fileId==null)
		 {
			return null;
		 }
		 InputStream is = getFileStream(fileId);
		 // Java 9 try-with-resources on an effectively final variable closes the stream once the
		 // text is read.
		 try(is)
		 {
			return IOUtils.toString(is,"UTF-8");
		 }
	}
	
	/**
	 * Versioned read; unlike the single-argument overload, it has no null guard.
	 */
	public String getFileContent(Long fileId,Double versionId) throws Exception
	{
		 InputStream is = getFileStreamForVersion(fileId, versionId);
		 try(is)
		 {
			return IOUtils.toString(is,"UTF-8");
		 }
	}
	
	
	/**
	 * Builds a script name for a new template from its display name. It passes the lowercased link
	 * names of the form's existing templates, collected by getAllTemplates, to AppScriptUtil
	 * together with the base name "template" and a null first argument.
	 */
	public String getDelugeNameForTemplate(String appLinkName,String templateDispName,Long formId) throws Exception
	{
		String delugename = "template";
		List<String> labelNames = getAllTemplates(formId);
	    return AppScriptUtil.generateDelugeFmNameWithAppid(null,templateDispName, labelNames, delugename);
		
	}
	
	/**
	 * Collects the lowercased link name of every template on the form, in iterator order; names
	 * that differ only in case end up as equal strings and are all kept.
	 */
	public List<String> getAllTemplates(Long formId) throws Exception
	{
		List<String> labelNames = new ArrayList<>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Iterator<Template_Config> templates = mmb.getForm(formId).getTemplates();
		while(templates.hasNext())
		{
			labelNames.add(templates.next().getLinkName().toLowerCase());
		}
		return labelNames;
	}
	
	/**
	 * Fills contextMap for the template editor and returns the same map. If the config has a file
	 * id, the template has stored JSON, or fromTemplate is true, the edit HTML is rendered from a
	 * separate context and stored under HtmlTemplate with isDefaultTemplate false. Otherwise, or
	 * when rendering throws, isDefaultTemplate is true and the column flags and widths from
	 * getDefaultLayoutProperties are added.
	 */
	public Map<String, Object> getLayoutProperties(Map<String, Object> contextMap,ZCRecordTemplate template,Template_Config templateConfig) throws MissingMetaObjectException, JSONException
	{
		try
		{
			String htmlTemplate=null;
			
			JSONObject templateContent = template.getTemplateJSON();
			boolean fromTemplate = (contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true)) ;
			
			if( templateConfig.getFileId()!=null || templateContent != null || fromTemplate)
			{
				// Only these keys reach the renderer: sharedByDisp is passed on as sharedBy, and
				// isEditRecSum is set to true.
				HashMap<String, Object> editContextMap = new HashMap<String, Object>();
				editContextMap.put("sharedBy", contextMap.get("sharedByDisp"));
				editContextMap.put("appLinkName", contextMap.get("appLinkName"));
				editContextMap.put("envUrlFragment", contextMap.get("envUrlFragment"));
				editContextMap.put("isEditRecSum", true);
				editContextMap.put("fromTemplate", fromTemplate);
				editContextMap.put("templateContent",templateContent);
				editContextMap.put("pTempName", contextMap.get("pTempName"));
				
				htmlTemplate = template.getHtmlEditTemplate(editContextMap);
				contextMap.put("isDefaultTemplate", false);
				contextMap.put("HtmlTemplate", htmlTemplate);
				return contextMap;
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		contextMap.put("isDefaultTemplate", true);
		contextMap = getDefaultLayoutProperties(contextMap,templateConfig.getLayoutType() );	
		
		return contextMap;
	}
	
	/**
	 * Sets column visibility flags and width strings for the built-in layout codes and returns the
	 * same map. Codes 21, 22 and 23 give two columns at 50/50, 30/70 and 70/30 percent. Code 31
	 * gives three columns at 33 percent each, 32 gives 20/60/20, and any other code gives one
	 * column at 100 percent. For example, code 22 leaves isFirstCol and isSecondCol true,
	 * isThirdCol false, firstColWidth "30%" and secondColWidth "70%".
	 */
	public Map<String, Object> getDefaultLayoutProperties(Map<String, Object> contextMap, int layoutType)
	{
		
			// The flags start at one visible column, so each case only switches extra columns on;
			// width keys a case does not set keep any value already in the map.
			contextMap.put("isFirstCol", true);
			contextMap.put("isSecondCol", false);
			contextMap.put("isThirdCol", false);
			
			switch (layoutType) {
			case 21:
				contextMap.put("isFirstCol", true);
				contextMap.put("isSecondCol", true);
				contextMap.put("firstColWidth", "50%");
				contextMap.put("secondColWidth", "50%");
				break;
			case 22:
				contextMap.put("isFirstCol", true);
				contextMap.put("isSecondCol", true);
				contextMap.put("firstColWidth", "30%");
				contextMap.put("secondColWidth", "70%");
				break;
			case 23:
				contextMap.put("isFirstCol", true);
				contextMap.put("isSecondCol", true);
				contextMap.put("firstColWidth", "70%");
				contextMap.put("secondColWidth", "30%");
				break;
			case 31:
				contextMap.put("isFirstCol", true);
				contextMap.put("isSecondCol", true);
				contextMap.put("isThirdCol", true);
				contextMap.put("firstColWidth", "33%");
				contextMap.put("secondColWidth", "33%");
				contextMap.put("thirdColWidth", "33%");
				break;
			case 32:
				contextMap.put("isFirstCol", true);
				contextMap.put("isSecondCol", true);
				contextMap.put("isThirdCol", true);
				contextMap.put("firstColWidth", "20%");
				contextMap.put("secondColWidth", "60%");
				contextMap.put("thirdColWidth", "20%");
				break;

			default:
				contextMap.put("isFirstCol", true);
				contextMap.put("firstColWidth", "100%");
				break;
			}
		return contextMap;
		
	}
	
	/**
	 * Alias of getFileStream; the caller closes the stream.
	 */
	public InputStream getFile(Long fileId) throws Exception
	{
		return getFileStream(fileId);
	}

	/**
	 * Reads the whole file for imgfileId into memory; a non-numeric id throws
	 * NumberFormatException before the store is contacted.
	 */
	public byte[] getImage(String imgfileId) throws Exception {
		InputStream ins = getFileStream(Long.valueOf(imgfileId));
		return AppCreatorUtil.getByteArray(ins);
	}
	
	/**
	 * Creates or updates a template from an edit bean and returns its template id, or null after
	 * logging any exception. For template type 0 the page content is parsed as JSON and its layout
	 * is read; other types keep the content as a raw string. With no content, the layout stays 1.
	 * Updates look up the existing Template_Config row by link name and form id, and new templates
	 * are persisted through RecordSummary. withContent false skips all content handling.
	 */
	public Long importJSON(RecordSummaryEditBean recordSummaryEditBean, Boolean withContent)
	{
		try 
		{
			JSONObject jsonPageContent = null;
			String modifiedString = null;
			Integer layoutType =1;
			if(recordSummaryEditBean.getPageContent() != null)
			{
				// Type 0 content must be JSON with an integer layout key, or getInt throws and the
				// import returns null.
				if(recordSummaryEditBean.getTemplateTypeVal() == 0)
				{
					jsonPageContent = new JSONObject(recordSummaryEditBean.getPageContent());
					layoutType = jsonPageContent.getInt("layout");
				}
				else
				{
					modifiedString = recordSummaryEditBean.getPageContent();
				}
			}
			
			recordSummaryEditBean.setLayoutType(layoutType);
			
			RecordSummary summary = new RecordSummary();
			JSONArray usedFields = new JSONArray();
			summary.initParams(recordSummaryEditBean);
			// Update path: the returned id always comes from the existing Template_Config row, and
			// the row is rewritten only when there is content to store.
			if(recordSummaryEditBean.isUpdate())
			{
				Criteria cr = new Criteria(new Column("Template_Config", "LINK_NAME"),recordSummaryEditBean.getTemplateLinkName(),0);
				cr = cr.and(new Criteria(new Column("Template_Config", "FORM_ID"),recordSummaryEditBean.getFormId(),0));
				Persistence persistence = AppCreatorUtil.getPersistence();
				DataObject dataObject = persistence.get("Template_Config", cr);
				Row row = dataObject.getRow("Template_Config");
				Long templateId = (Long) row.get("TEMPLATE_ID");
				if(withContent)
				{	
					ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getTemplate(templateId);
					if(jsonPageContent != null)
					{
						// JSON content goes through the stored template's dsJSONImport before
						// saving; raw content of other types is saved as given.
						JSONObject modifiedJSON = template.dsJSONImport(jsonPageContent, usedFields);
						modifiedString = modifiedJSON.toString();
					}
					if(modifiedString != null) 
					{
						// The modifier, the modification time and, when the bean carries one, the
						// display name are written first. The content row follows, and the
						// used-field mapping is refreshed last.
						row.set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(recordSummaryEditBean.getAppBean().getCurrentUserZUID()));
						row.set("MODIFIED_DATETIME", System.currentTimeMillis());
						String displayName = recordSummaryEditBean.getDisplayName();
						if(displayName != null)
						{
							row.set("DISPLAY_NAME", displayName);
						}
						dataObject.updateRow(row);
						persistence.update(dataObject);
						updateTemplateContent(templateId, modifiedString);
						summary.updateFormComps(templateId, usedFields);
						return templateId;
					}
						
				}
				// With withContent false, or with no content at all, the existing id is returned
				// without any write.
				return templateId;
				
			}
			
			if(withContent)
			{	
				
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				TemplateElement templateElement = new TemplateElement();
				// Create path: parsed JSON content is converted against the bean's form and stored
				// with the new template, and its used fields are recorded once the new id is
				// known.
				if(jsonPageContent != null)
				{
					JSONObject modifiedJSON = templateElement.getJSONFromDSImport(jsonPageContent,mmb.getForm(recordSummaryEditBean.getFormId()),usedFields);
				
					modifiedString = modifiedJSON.toString();
					summary.addNewTemplate( modifiedString);
					
					DataObject dataObj= summary.persistToDB();
					Long templateId = (Long)dataObj.getFirstValue("Template_Config", "TEMPLATE_ID");
					summary.updateFormComps(templateId, usedFields);
					return templateId ;
				}
				else
				{
					// Without parsed JSON, including raw strings of non-zero types, the template
					// is created through the no-argument addNewTemplate.
					summary.addNewTemplate();
				}
			}
			else
			{
				summary.addNewTemplateWithoutContent();
			}
			// Both remaining branches persist here and read the generated TEMPLATE_ID back from
			// the saved data object.
			DataObject dataObj= summary.persistToDB();
			return (Long) dataObj.getFirstValue("Template_Config", "TEMPLATE_ID");
			

		}
		
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error occurred while importing ds",e);
			return null;
		}
		
	}
	
	
	/**
	 * Upserts the CONTENT of a template's Template_Content row: it updates the row when one exists
	 * for templateId and otherwise adds one. Content of MAX_CONTENT_SIZE characters or more throws
	 * before the database is touched; for example, 699,999 characters are stored and 700,000 are
	 * refused. A null content throws NullPointerException at the length check.
	 */
	public void updateTemplateContent(long templateId, String content) throws Exception
	{
		
		if(content.length() < TemplatesUtil.MAX_CONTENT_SIZE)
		{
			Persistence persistence = AppCreatorUtil.getPersistence();
			Criteria contentCriteria = ZCCriteria.get(new Column("Template_Content", "TEMPLATE_ID"), templateId, 0);
			
			DataObject contentDataObject = persistence.get("Template_Content", contentCriteria);
			Row contentRow = contentDataObject.getRow("Template_Content");
			if(contentRow != null)
			{
				contentRow.set("CONTENT", content);
				contentDataObject.updateRow(contentRow);
				persistence.update(contentDataObject);
				
			}
			else
			{
				contentRow = new Row("Template_Content");
				contentRow.set("TEMPLATE_ID", templateId);
				contentRow.set("CONTENT", content);
				contentDataObject.addRow(contentRow);
				persistence.add(contentDataObject);
			}
		}
		else
		{
			throw new Exception("Template content length greater than allowed length");
		}
	}
	
	/**
	 * Loads the bean into a RecordSummary and saves the summary setting for the bean's view, whose
	 * id is a string parsed to long, passing false and appLinkName. Any exception gives false, and
	 * the log line does not include the exception.
	 */
	public Boolean saveRecordSummaryConfig(RecordSummaryEditBean recordSummaryEditBean,String appLinkName)
	{
		try
		{
			RecordSummary summary=  new RecordSummary();
			summary.initParams(recordSummaryEditBean);
			
			return summary.saveRecordSummarySetting(Long.valueOf(recordSummaryEditBean.getViewId()), false,appLinkName);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error occured while saving the record summary config");
			return false;
		}
	}
	
	/**
	 * Print-template counterpart of saveRecordSummaryConfig, with the same id parsing and failure
	 * handling but no app link name.
	 */
	public Boolean savePrintTemplateConfig(RecordSummaryEditBean recordSummaryEditBean)
	{
		try
		{
			RecordSummary summary=  new RecordSummary();
			summary.initParams(recordSummaryEditBean);
			return summary.savePrintTemplateSetting(Long.valueOf(recordSummaryEditBean.getViewId()), false);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error occured while saving the record summary config");
			return false;
		}
	}
	
	/**
	 * Plain substring test of imageName against the file's text; a null file id reads as no
	 * content and gives false. Unlike the overload below, it does not check the URL-encoded form.
	 */
	public Boolean isImageINRecordSummary(Long fileId,String imageName) throws Exception
	{
		String fileContent =  getFileContent(fileId);
		
		if(fileContent != null)
		{
			return ((fileContent.indexOf(imageName)) != -1);
		}
		return false;
	}
	
	
	/**
	 * Checks the template's stored content for imageName, then for its URL-encoded form. Example:
	 * "my logo.png" is also searched as "my+logo.png", because URLEncoder encodes a space as a
	 * plus sign. Null content gives false.
	 */
	public Boolean isImageInRecordSummary(ZCRecordTemplate template,String imageName) throws Exception
	{
		String content = template.getTemplateContent();
		Boolean isImgPresent = false;
		if(content!=null) {
			isImgPresent=content.indexOf(imageName)!=-1;
			if(!isImgPresent) {
				isImgPresent=content.indexOf(URLEncoder.encode(imageName,"UTF-8"))!=-1;
			}
		}
		return isImgPresent;
		
	}
	
	
	/**
	 * Looks up Upload_Images by exact FILE_PATH equality and returns the first FILE_ID, turned
	 * into a string by concatenation.
	 */
	public static String getUploadImageId(String imageName) throws DataAccessException
	{
		Criteria imgCri = new Criteria(new Column("Upload_Images", "FILE_PATH"),imageName,0);
		return AppCreatorUtil.getPersistence().get("Upload_Images", imgCri).getFirstValue("Upload_Images", "FILE_ID")+"";
	}
	
	/**
	 * Fills valuesMap with placeholder icon markup for the fields in fieldsJSON and returns the
	 * same map. Nothing is added unless paramsMap holds a non-null masterDataList whose first
	 * element is a JSONObject. A plain field gets entries keyed by its id and by its id plus
	 * "fieldValue". A field with relFields gets none for itself. Each related field instead gets
	 * entries under relId plus fieldValue, parentId.relId and parentId.relId plus fieldValue, and
	 * its display name under relId plus "LabelName".
	 */
	public static Map<String, Object> getValuesForDisplay(Map<String, Object> paramsMap,Map<String, Object> valuesMap,JSONArray fieldsJSON) throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField formField;
		ZCFormField ref_FormComp= null;
		JSONObject masterData = ((paramsMap.get("masterDataList") != null)? (JSONObject)((List<JSONObject>)paramsMap.get("masterDataList")).get(0):null);
		if(masterData == null)
		{
			return valuesMap;
		}
		   
		
		// Ids 0 and -1 are skipped in the loop, so fixed single-line placeholders are set for
		// "0fieldValue" and "-1.0fieldValue" up front.
		valuesMap.put("0fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
		valuesMap.put("-1.0fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
		
		
	    for(int i=0;i< fieldsJSON.length();i++)
	    {
	       JSONObject jsonObj = fieldsJSON.getJSONObject(i);	       
	       // formCompId may arrive as a number or a string, and String.valueOf accepts both; a
	       // decimal such as 5.0 still fails Long.valueOf.
	       Long formCompId = Long.valueOf(String.valueOf(jsonObj.get("formCompId")));
	       
	       if(formCompId==0 || formCompId == -1){
	    	   continue;
	       }
	       
	       formField = mmb.getFormField(formCompId);
	       String tempFormCompId = formCompId+"";
	       int compType = formField.getComponentType().getIntValue();
	       // System fields all get the single-line placeholder, whatever their type.
	       if(formField.isSystemField())
			{
				valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
				valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-single-line'></i>");
			}
			else if(jsonObj.has("relFields"))
			{
			  // Example: parent 100 with related field 200 of type 10 sets 200fieldValue,
			  // 100.200fieldValue and 100.200 to the date icon, and 200LabelName to the display
			  // name of field 200.
			  JSONArray selRelFields = jsonObj.getJSONArray("relFields");
			  for (int index = 0; index < selRelFields.length(); index++) 
			  {
				Long relFcId = Long.valueOf(String.valueOf(selRelFields.get(index)));
				ref_FormComp = mmb.getFormField(relFcId);
				valuesMap.put(relFcId+"LabelName", ref_FormComp.getDisplayName());
				String key = relFcId+"";
				String relKey = (formField.getFormComponentId())+"."+relFcId;
				int relCompType = ref_FormComp.getComponentType().getIntValue();

				// Component type codes choose the icon. Codes 5, 13, and 12 or 29 further split on
				// display type (19, 102, and 100 or 1100) between two icons, and any unlisted code
				// falls back to single-line.
				switch (relCompType) {
				case 10:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-date'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-date'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-date'></i>");
					break;
					
				case 22:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-date-time'></i>");
					break;
					
				case 4:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-email'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-email'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-email'></i>");
					break;
					
				case 36:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-signature'></i>");
					break;
					
				case 8:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-phone-number'></i>");
					break;
					
				case 5:
					valuesMap.put(key+"fieldValue",(ref_FormComp.getDisplayType() == 19) ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
					valuesMap.put(relKey+"fieldValue",(ref_FormComp.getDisplayType() == 19) ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
					valuesMap.put(relKey,(ref_FormComp.getDisplayType() == 19) ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
					break;
					
				case 7:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-percent'></i>");
					break;
					
				case 6:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-currency'></i>");
					break;
					
				case 31:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-auto-number'></i>");
					break;
					
				case 13:
					valuesMap.put(key+"fieldValue", (ref_FormComp.getDisplayType() == 102) ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
					valuesMap.put(relKey+"fieldValue", (ref_FormComp.getDisplayType() == 102) ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
					valuesMap.put(relKey, (ref_FormComp.getDisplayType() == 102) ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
					break;
					
				case 29:
				case 12:
					valuesMap.put(key+"fieldValue", (ref_FormComp.getDisplayType() == 100 || ref_FormComp.getDisplayType() == 1100) ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
					valuesMap.put(relKey+"fieldValue", (ref_FormComp.getDisplayType() == 100 || ref_FormComp.getDisplayType() == 1100) ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
					valuesMap.put(relKey, (ref_FormComp.getDisplayType() == 100 || ref_FormComp.getDisplayType() == 1100) ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
					break;
					
				case 3:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-multi-line'></i>");
					break;
					
				case 20:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-image'></i>");
				    valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-image'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-image'></i>");
					break;
					
				case 18:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-file-upload'></i>");
					break;
					
				case 9:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-decision-checkbox'></i>");
					break;
					
				case 15:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-formula'></i>");
					break;
					
				case 21:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-url'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-url'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-url'></i>");
					break;
					
				case 34:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-address'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-address'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-address'></i>");
					break;
					
				case 33:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-name'></i>");
					break;
					
				case 24:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-rich-text'></i>");
					break;
					
				case 25:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-crm'></i>");
					break;
					
				default:
					valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
					valuesMap.put(relKey+"fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
					valuesMap.put(relKey, "<i class='zc-pv zc-prv-single-line'></i>");
					break;
				}
			 }
			}
			else
			{
				// Same code-to-icon mapping as for related fields, keyed by the field's own id.
				// Types 36 and 20 also get an imgfieldValue key with a fixed placeholder image
				// path, and types 34 and 33 also set fieldValue for each member of the field
				// group.
				switch (compType) {
				case 10: 
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-date'></i>"); 
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-date'></i>");	
				    break;
					
				case 22:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-date-time'></i>");
					break;
					
				case 4:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-email'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-email'></i>");
					break;
					
				case 36:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
					valuesMap.put(tempFormCompId+"imgfieldValue", "/appbuilder/edit/templates/images/urlprofilebg.png");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-signature'></i>");
					break;
					
				case 8:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-phone-number'></i>");
					break;
					
				case 5:
					valuesMap.put(tempFormCompId+"fieldValue",(formField.getDisplayType() == 19) ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
					valuesMap.put(tempFormCompId,(formField.getDisplayType() == 19) ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
					break;
					
				case 7:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-percent'></i>");
					break;
					
				case 6:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-currency'></i>");
					break;
					
				case 31:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-auto-number'></i>");
					break;
					
				case 13:
					valuesMap.put(tempFormCompId+"fieldValue", (formField.getDisplayType() == 102) ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
					valuesMap.put(tempFormCompId, (formField.getDisplayType() == 102) ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
					break;
					
				case 29:
				case 12:
						valuesMap.put(tempFormCompId+"fieldValue", (formField.getDisplayType() == 100 || formField.getDisplayType() == 1100) ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
						valuesMap.put(tempFormCompId, (formField.getDisplayType() == 100 || formField.getDisplayType() == 1100) ? "<i class='zc-pv zc-prv-drop-down'></i>" : "<i class='zc-pv zc-prv-radio'></i>");
						break;
					
				case 3:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-multi-line'></i>");
					break;
					
				case 20:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-image'></i>");
				    valuesMap.put(tempFormCompId+"imgfieldValue", "/appbuilder/edit/templates/images/urlprofilebg.png");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-image'></i>");
					break;
					
				case 18:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-file-upload'></i>");
					break;
					
				case 9:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-decision-checkbox'></i>");
					break;
					
				case 15:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-formula'></i>");
					break;
					
				case 21:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-url'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-url'></i>");
					break;
					
				case 34:
					// Each sub-field of the group gets the group's icon under its own id plus
					// fieldValue.
					Iterator<ZCFormField> addFieldIterator = formField.getGroupFields().values().iterator();

					while (addFieldIterator.hasNext()) 
					{
						ZCFormField compField = addFieldIterator.next();
						valuesMap.put(String.valueOf(compField.getFormComponentId())+"fieldValue", "<i class='zc-pv zc-prv-address'></i>");
					}
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-address'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-address'></i>");
					break;
					
				case 33:
					Iterator<ZCFormField> nameFieldIterator = formField.getGroupFields().values().iterator();

					while (nameFieldIterator.hasNext()) 
					{
						ZCFormField compField = nameFieldIterator.next();
					    valuesMap.put(String.valueOf(compField.getFormComponentId())+"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
					}
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-name'></i>");
					break;
					
				case 24:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-rich-text'></i>");
					break;
					
				case 25:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-crm'></i>");
					break;
				default:
					valuesMap.put(tempFormCompId+"fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
					valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-single-line'></i>");
					break;
				}
			}
	    }
		return valuesMap;
		
	}

	/**
	 * Accepts a name when the MIME type derived from it contains "image" but not "svg". For
	 * example, photo.png passes, while logo.svg, whose image/svg+xml type contains both, is
	 * refused.
	 */
	public static boolean isValidFileName(String fname) {
		String contentType = AppCreatorUtil.getMimeContenType(fname);
		if (contentType.contains("image") && !contentType.contains("svg")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Editor configuration for templateType 0, which leaves out system fields and field groups.
	 */
	public static JSONObject getConfigurationJSON(ZCForm form) {
		return getConfigurationJSON(form, 0);
	}
	
	 /**
	  * Builds the field lists the template editor offers for a form. formFields holds user fields
	  * other than image and signature, imageFields holds those two kinds, and lookupFields holds
	  * each lookup with its referenced form and that form's elements from PagesUtil. A non-zero
	  * templateType also adds the id, added_time and modified_time system fields, plus
	  * fieldGroups. Names are HTML-attribute encoded except inside fieldGroups. Failures are
	  * logged at INFO, and whatever was built so far is returned.
	  */
	 public static JSONObject getConfigurationJSON(ZCForm form,int templateType)
	 {	
		 JSONObject values = new JSONObject();

		 try 
		 {
			 
			 JSONArray formFields = new JSONArray();
			 JSONArray imageFields = new JSONArray();
			 JSONObject fieldObject = new JSONObject();
			 Iterator<ZCFormField> itr = form.getUserFormCompsSortedByName();		
			 while(itr.hasNext())
			 {
				fieldObject =  new JSONObject();
			 	ZCFormField field =  itr.next();
				fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(field.getDisplayName()));
				fieldObject.put("formComponentId", field.getFormComponentId());
				fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(field.getLabelName()));
				fieldObject.put("type", field.getComponentType());
				if(field.getComponentType() == ZCFormField.ComponentType.IMAGE || field.getComponentType() == ZCFormField.ComponentType.SIGNATURE)
				{
					imageFields.put(fieldObject);
				}
				else
				{
					formFields.put(fieldObject);	
				}
			 }
			 
			 if(templateType != 0) {
				 Iterator<ZCFormField> itrsys = form.getSystemFormCompsSortedByName();
				 while(itrsys.hasNext())
				 {
				 
					fieldObject =  new JSONObject();
				 	ZCFormField sysField =  itrsys.next();
				 	String labelName = sysField.getLabelName();
				 	// Case-insensitive allowlist: only system fields labelled id, added_time or
				 	// modified_time are offered.
				 	if(!(labelName.equalsIgnoreCase("id") || labelName.equalsIgnoreCase("added_time") || labelName.equalsIgnoreCase("modified_time"))) 
					{
				 		continue;
					}						
					fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(sysField.getDisplayName()));
					fieldObject.put("formComponentId", sysField.getFormComponentId());
					fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(sysField.getLabelName()));
					fieldObject.put("type", sysField.getComponentType());
					
					formFields.put(fieldObject);
					
					
				 }
			 }
			
			 values.put("formFields", formFields);
			 
			 values.put("imageFields", imageFields);
			 
			 // formFields is reassigned to a new array for the lookups after the first two lists
			 // have been stored.
			 formFields = new JSONArray();
			 List<ZCFormField> lookUpFields =  form.getLookupFields();
					 
			 for(ZCFormField field: lookUpFields)
			 {
				 ZCForm refForm = field.getRefForm();
				 fieldObject =  new JSONObject();
				 fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(field.getDisplayName()));
				 fieldObject.put("formId", refForm.getFormId());
				 fieldObject.put("fields", PagesUtil.getFompCompsForDataElement(refForm.getFormId()));
				 fieldObject.put("fcid", field.getFormComponentId());
				 fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(field.getLabelName()));
				 fieldObject.put("formName", IAMEncoder.encodeHTMLAttribute(refForm.getDisplayName()));
				 formFields.put(fieldObject);
			 }
			 
			 values.put("lookupFields", formFields);
				
			 if(templateType != 0) {
				// Group order: the user fields, then one group per lookup with isLookup true and
				// the lookup's id and label, then all system fields.
				JSONArray fieldsGroupList = new JSONArray();
				Iterator<ZCFormField> fields = form.getUserFields().values().iterator();					
				fieldsGroupList.put(new JSONObject().put("Form Fields",getFieldsArray(fields, null)));
				List<ZCFormField> lookupFields = form.getLookupFields();
				JSONObject lookupObject;
				for (ZCFormField field : lookupFields) {
					 lookupObject = new JSONObject();
					 lookupObject.put("fcid", field.getFormComponentId());
					 lookupObject.put("labelName", field.getLabelName());
					 lookupObject.put("isLookup", true);
					 ZCForm refForm = field.getRefForm();
					 
				    
					 fields = refForm.getUserFields().values().iterator();
					 // Group key example: a lookup displayed as Customer on a form displayed as
					 // Clients gives "Customer -> Clients".
					 String groupName=field.getDisplayName() +" -> " +refForm.getDisplayName();
					 lookupObject.put(groupName,getFieldsArray(fields,refForm));
					 fieldsGroupList.put(lookupObject);
				}
				fields = form.getSystemFields().values().iterator();
				fieldsGroupList.put(new JSONObject().put("System Fields",getFieldsArray(fields, null)));
				values.put("fieldGroups", fieldsGroupList);
				
			 }
		}
		
		catch (Exception e) 
		{
			logger.log(Level.INFO, e.toString());
		}

		return values;

	}
	 
	 
	 /**
	  * Converts fields into editor entries holding the display name, id, label, numeric component
	  * type and script data type. With a lookupForm, each entry also carries that form's display
	  * name, its form id under reffcid, and its link name. Names here are not HTML encoded, and
	  * the iterator is consumed.
	  */
	 private static JSONArray getFieldsArray(Iterator<ZCFormField> fields,ZCForm lookupForm) throws Exception
	 {
		    JSONArray fieldsArray = new JSONArray();
		    ZCFormField formField;
		    JSONObject fieldObject;
			while (fields.hasNext()) 
			{
			 	fieldObject = new JSONObject();
		 		formField = fields.next();
				fieldObject.put("displayname", formField.getDisplayName());
				fieldObject.put("fcid", formField.getFormComponentId());
				fieldObject.put("labelName", formField.getLabelName());
		
				fieldObject.put("fctype", formField.getComponentType().getIntValue());
				fieldObject.put("dtype",DelugeUtil.getDataType(formField));
				if(lookupForm!=null){
					fieldObject.put("refname", lookupForm.getDisplayName());
					fieldObject.put("reffcid", lookupForm.getFormId());
					fieldObject.put("reflabel", lookupForm.getLinkName());
				}
				fieldsArray.put(fieldObject);
				
			}
			return fieldsArray;
	 }
	 
	 /**
	  * Feature flags for the template editor, as dotted keys. Auto-save is off only for a customer
	  * portal on a C6 account. Customer portals also have the field element off and get no
	  * element.field.name label, and all other flags are fixed.
	  */
	 public static JSONObject getPreviewFeatures(Boolean isCustomerPortal)
	 {
		 JSONObject flags = new JSONObject();
		 try 
		 {
			 flags.put("editor.undoredo", true) ;
			 flags.put("editor.undoredoposition", "top");
			 flags.put("editor.sectionResize", true) ;
			 flags.put("editor.preview", false) ;
			 flags.put("editor.search",  true);
			 flags.put("editor.fixedheight", false);
			 flags.put("editor.propertiespane", true);
			 flags.put("editor.saveoptionsposition", "top");
			 
			 // A null isCustomerPortal throws NullPointerException when unboxed, and the
			 // JSONException handler does not catch it.
			 if(isCustomerPortal && SpaceUtil.isC6Account()) {
				 flags.put("editor.autoSave", false);
			 }
			 else {
				flags.put("editor.autoSave", true);
			 }
			 flags.put("editor.rememberActionValues", false);
			 flags.put("editor.scaleoptions", false);
			 flags.put("editor.defaultScale", "100");
			 if(isCustomerPortal)
			 {
				 flags.put("element.field", false);
			 }
			 else
			 {
				 flags.put("element.field", true);
			 	 flags.put("element.field.name", "Fields");
			 }
				
			 flags.put("element.field.dropdownkey", "$");
			 flags.put("element.image.weburl", true);
		     flags.put("element.image.tabs", true);
		     flags.put("element.image.gallery", false);
		     flags.put("element.vertical.editashtml", false);
		     flags.put("element.vertical.padding", false);
		     flags.put("element.heading.defaults.font-size", "28px");
		     flags.put("element.paragraph.defaults.font-size", "16px");
		     flags.put("element.spacer.defaults.height", "25");
		     flags.put("element.line", false);
		     flags.put("editor.properties.fontfamily", false);
		     flags.put("editor.properties.header", true);
		     flags.put("editor.properties.footer", true);  
		     flags.put("editor.properties.padding", "minimal");
		     flags.put("editor.properties.margin", true);
		     flags.put("editor.properties.bgcolor", true);
		     flags.put("editor.properties.bgimage", false);
		     flags.put("editor.properties.pagesize", true);
		     flags.put("editor.properties.orientation", true);
		     flags.put("editor.properties.dimensions", true);
		     flags.put("editor.properties.pageoptions", true);
		     flags.put("editor.properties.pagelayout", false);
		     
			 flags.put("editor.image.weburl", true);
		 }
		 catch (JSONException e) 
		 {
			logger.log(Level.SEVERE, e.getMessage(), e);
		 }
		 
		 return flags;
	 }
	 
	/**
	 * Rewrites each url(...) in a style string containing background-image, then turns all double
	 * quotes into single quotes. A bgImgField key turns the first URL into
	 * ${<field>imgfieldValue}. Uploaded appbuilder images become PDF, inline-mail or regular image
	 * URLs. Print-template images are inlined as streams for inline mail or on-premise PDF, and
	 * other URLs stay as they are. Example: url("/x.png") in a non-matching case ends as
	 * url('/x.png').
	 */
	public static String checkBGImg(String templateStyle,Map<String, Object> contextMap)
	{			
			if(templateStyle.contains("background-image"))	
			{
				// Captures everything between url( and the next closing parenthesis, allowing
				// spaces around it; a URL that itself contains ) is cut at that point.
				String imageRegex ="url[\\s]*\\([\\s]*(?<url>[^\\)]*)[\\s]*\\)[\\s]*";
				
				try
				{
					Pattern p = Pattern.compile(imageRegex);
					Matcher m = p.matcher(templateStyle);
					Pattern urlPattern = Pattern.compile("url\\((.*?)\\)");
					
					while(m.find())
					{
						
						String backgroundUrl = m.group(1);
						// Quotes and spaces are stripped to get the bare URL, which is then
						// searched for in the style.
						backgroundUrl = backgroundUrl.replace("\"", "").replace("'", "").replace(" ", "");
						String newUrl = backgroundUrl;
						if(contextMap.containsKey("bgImgField")) 
						{
							// The field placeholder takes precedence over every other rule and is
							// removed from the map, so only the first URL in the style uses it.
							newUrl="${"+contextMap.get("bgImgField")+"imgfieldValue"+"}";
							contextMap.remove("bgImgField");
						}
						else if(backgroundUrl.contains("/appbuilder/") && backgroundUrl.contains("imgFileName")) 
						{
							// Uploaded images: on-premise PDFs inline the image as a stream,
							// hosted PDFs use a PDF image URL built from the imgFileName
							// parameter, inline mail inlines the image, and every other output
							// uses the regular image URL.
							if(contextMap.containsKey("isPdfTemplate")) {
								if(ZohoCreatorUtil.IS_ONPREMISE) {
									newUrl=ContentGenerationUtil.convertImageToStream(newUrl,contextMap,false);
								}
								else {
									String imgName=ContentGenerationUtil.getURIParamValFromURL(newUrl, "imgFileName");
									newUrl=ContentGenerationUtil.getPDFImageUrl(contextMap, imgName);
								}
							}
							else if(contextMap.containsKey("isInlineMailTemplate")) 
							{
								newUrl = ContentGenerationUtil.convertImageToStream(backgroundUrl, contextMap,false);
							}
							else {
								newUrl = ContentGenerationUtil.getInstance().getURLForImage(backgroundUrl, contextMap);
							}
							// Rewrites the segment between /appbuilder/<sharedBy> and
							// /downLoadImage to the environment fragment plus the formatted app
							// link name. Example: with sharedBy owner1, an empty envUrlFragment
							// and production link name app1, /appbuilder/owner1/old/downLoadImage
							// becomes /appbuilder/owner1/app1/downLoadImage.
							newUrl = newUrl.replaceAll("(/appbuilder/"+ contextMap.get("sharedBy")+")[^&]*(/downLoadImage)","$1"+contextMap.get("envUrlFragment")+"/"+getFormattedAppLinkName(contextMap)+"$2");
						}
						else if(backgroundUrl.contains("appbuilder/images/print-templates")&&(contextMap.containsKey("isInlineMailTemplate")||ZohoCreatorUtil.IS_ONPREMISE&&contextMap.containsKey("isPdfTemplate")))
						{
							newUrl=ContentGenerationUtil.convertImageToStream(backgroundUrl, contextMap,true);
						}
						
						// String.replace swaps every occurrence of the bare URL, not just the
						// matched one.
						templateStyle= templateStyle.replace(backgroundUrl,newUrl);
						
						// Only the first url(...) of the updated style is checked; an unquoted
						// argument is wrapped in single quotes, so url(/x.png) becomes
						// url('/x.png').
						Matcher d = urlPattern.matcher(templateStyle);
						if(d.find())
						{
							String bgImageUrl = d.group(1);
							if(!(bgImageUrl.startsWith("\"") || bgImageUrl.startsWith("'")))
							{
								String newBgImageUrl =  '\'' + bgImageUrl + '\'';
								templateStyle= templateStyle.replace(bgImageUrl,newBgImageUrl);
							}
						}
					}
				}
				catch (Exception e) 
				{
					logger.log(Level.SEVERE, "Error occurred while generating summary background-image",e);
				}
			}	
			
			// The quote conversion runs even when no background image is present.
			return (templateStyle.replace("\"", "'"));
	}
	
	 /**
	  * Returns the rebranded label for a field, looked up under FormField.<id>, only when
	  * labelText still equals the field's display name. Custom labels, an id that is null, empty,
	  * 0 or -1, and any failure all return labelText unchanged.
	  */
	 public static String translateLabel(String formCompId, String labelText){
		 try{
			if(formCompId!=null && !formCompId.isEmpty() && !formCompId.equals("0") && !formCompId.equals("-1")){
				ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(formCompId));
				if(field.getDisplayName().equals(labelText)){
					labelText = TranslationUtil.getRebrandValue("FormField."+formCompId, labelText);
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return labelText;
	 }
	
	 
	 /**
	  * Loads the field for a string id. Null, empty, "0" and "-1" give null without a lookup, and
	  * a lookup failure is logged and gives null.
	  */
	 public static ZCFormField getUsedField(String fcid){
	 	try{
	 		if(fcid == null || fcid.isEmpty() || fcid.equals("0") || fcid.equals("-1")){
				return null;
			}
			return MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(fcid));
	 	}catch(Exception e){
	 		logger.log(Level.SEVERE, "Error while fetching field");
	 	}
	 	return null;
	 }
	 
	 /**
	  * Lists the HTML-encoded display names of the views whose print configuration points at
	  * templateId, one per Record_Print_Config row. An empty array means no rows; a view that
	  * fails to load throws to the caller.
	  */
	 public static JSONArray getUsedReportsForPrintPdf(long templateId) throws Exception
	 {
		 JSONArray array=new JSONArray();
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 DataObject dataObj = AppCreatorUtil.getPersistence().get("Record_Print_Config",ZCCriteria.get(new Column("Record_Print_Config","TEMPLATE_ID"),templateId,0));
		 if(dataObj.containsTable("Record_Print_Config"))
		 {
			 Iterator<Row> rows = dataObj.getRows("Record_Print_Config");
			 while(rows.hasNext())
			 {
				 Long compId = (Long) rows.next().get("VIEW_ID");
				 array.put(IAMEncoder.encodeHTML(mmb.getView(compId).getDisplayName()));
			 }
		 }
		 return array;
	 }
	 
	 /**
	  * Same as getUsedReportsForPrintPdf, but over Record_Summary_Config rows.
	  */
	 public static JSONArray getUsedReportsForRecSummary(long templateId) throws DataAccessException, Exception
	 {
		 JSONArray array=new JSONArray();
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 DataObject dataObj = AppCreatorUtil.getPersistence().get("Record_Summary_Config",ZCCriteria.get(new Column("Record_Summary_Config","TEMPLATE_ID"),templateId,0));
		 if(dataObj.containsTable("Record_Summary_Config"))
		 {
			 Iterator<Row> rows = dataObj.getRows("Record_Summary_Config");
			 while(rows.hasNext())
			 {
				 Long compId = (Long) rows.next().get("VIEW_ID");
				 array.put(IAMEncoder.encodeHTML(mmb.getView(compId).getDisplayName()));
			 }
		 }
		 return array;
	 }
	 
	 /**
	  * Records a template's dependencies in dependencyHolderObj: first its base form, then each
	  * field listed by the template's used fields. A field with relFields is added along with each
	  * related field. Related fields are registered under the application of their own form, which
	  * may differ from appId.
	  */
	 public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception
	 {
		 Long compId = dependencyHolderObj.getComponentId();
		 Long appId = dependencyHolderObj.getAppId();
		 
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCRecordTemplate template = mmb.getTemplate(compId);
		 
		 dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, template.getBaseForm().getFormId());
		 // The rendered HTML is discarded; the call runs, with an empty context, before
		 // getUsedFields is read.
		 template.getHtmlTemplate(new HashMap<String,Object>());
		 JSONArray jsonArray = template.getUsedFields();
		 
		 for(int jsonCount=0;jsonCount<jsonArray.length();jsonCount++)
		 {
			 JSONObject fieldJson = (JSONObject) jsonArray.get(jsonCount);
			 
			 if(fieldJson.has("relFields"))
			 {
				 Long fieldId = Long.valueOf(fieldJson.get("formCompId")+"");
				 dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORMFIELD, fieldId);
				 
				 JSONArray refFieldArray = (JSONArray) fieldJson.get("relFields");
				 for(int refCount=0;refCount<refFieldArray.length();refCount++)
				 {
					 Long refId = Long.valueOf(refFieldArray.get(refCount)+"");
					 dependencyHolderObj.addReflectiveComponent(mmb.getFormField(refId).getForm().getApplicationMeta().getApplicationId(), PackageConstants.CreatorComponentType.FORMFIELD, refId);
				 }
			 }
			 else
			 {
				 dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORMFIELD, Long.valueOf(fieldJson.get("formCompId")+""));
			 }
		 }
	 }
	 
	 /**
	  * Resolves the template by application id, form link name and template link name, then
	  * deletes its Template_Config row. Its file and cache entry are deleted afterwards through
	  * handleTemplateDeletion, so a failure there leaves the row already gone.
	  */
	 public static void deleteTemplate(long appId,String formLinkname,String linkname) throws DataAccessException, MissingMetaObjectException, Exception
	 {
		 ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getForm(formLinkname).getTemplate(linkname);
		 Criteria delCriteria = ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"), template.getTemplateId(),0);	
		 AppCreatorUtil.getPersistenceLite().delete(delCriteria);
		 TemplatesUtil.getInstance().handleTemplateDeletion(template.getFileId());
	 }
	 
	 /**
	  * Changes only LINK_NAME of the template found by oldLinkname on the given form and returns
	  * newLinkname as passed in; the display name and content are untouched.
	  */
	 public static String renameTemplate(long appId,String formLinkname,String oldLinkname, String newLinkname) throws DataAccessException, MissingMetaObjectException, Exception
	 {
		 ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
		 ZCForm form = app.getForm(formLinkname);
		 UpdateQuery updateQuery =  new UpdateQueryImpl("Template_Config");
		 updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"), form.getTemplate(oldLinkname).getTemplateId(),0));
		 updateQuery.setUpdateColumn("LINK_NAME", newLinkname);
		 AppCreatorUtil.getPersistenceLite().update(updateQuery);
		 return newLinkname;
	 }
	 
	 /**
	  * Compares the templates of a form tree with those of the previous tree, matched by link
	  * name, and flags each bean of the new tree. Every bean gets template type 0 and the new form
	  * id. A bean absent from the old tree is marked add, a changed display name marks update, and
	  * changed page content marks both update and content update. Beans found only in the old tree
	  * are not visited.
	  */
	 public static void checkPrintTemplatesDS(FormTree formTree,FormTree oldFormTree)
	 {
		 DelugeFormBean delugeFormBean = (DelugeFormBean) formTree.getClientObject();
		 DelugeFormBean oldDelugeFormBean = (DelugeFormBean) oldFormTree.getClientObject();
		 Long formId = delugeFormBean.getFormID();
		 
		 HashMap<String, RecordSummaryEditBean> oldTemplatesMap = oldDelugeFormBean.getTemplates();
		 HashMap<String, RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();
		 
		 Iterator<String> templatesItr = templatesMap.keySet().iterator();
		 while(templatesItr.hasNext())
		 {
			 String templateLinkName = templatesItr.next();
			 RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
			 recordSummaryEditBean.setTemplateTypeVal(0);
			 recordSummaryEditBean.setFormId(formId);
			 if (oldTemplatesMap.containsKey(templateLinkName))
			 {
				RecordSummaryEditBean OldRecordSummaryEditBean = oldTemplatesMap.get(templateLinkName);
				// A null display name or page content on the new bean throws NullPointerException
				// in these comparisons.
				if(!recordSummaryEditBean.getDisplayName().equals(OldRecordSummaryEditBean.getDisplayName())) 
				{
					recordSummaryEditBean.setIsUpdate(true);
				}
				if(!recordSummaryEditBean.getPageContent().equals(OldRecordSummaryEditBean.getPageContent())) 
				{
					recordSummaryEditBean.setIsUpdate(true);
					recordSummaryEditBean.setContentUpdate(true);
				}
			 }
			 else
			 {
				 recordSummaryEditBean.setAdd(true);
		     }
		 }
		 
	 }
	 
	 /**
	  * Runs importJSON with content for every template bean of the form tree, in map iteration
	  * order; each import logs its own failure, and the loop goes on.
	  */
	 public static void updatePrintTemplates(FormTree formTree)
	 {
		 DelugeFormBean delugeFormBean = (DelugeFormBean) formTree.getClientObject();
		 HashMap<String, RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();
		 Iterator<String> templatesItr = templatesMap.keySet().iterator();
		 while(templatesItr.hasNext())
		 {
			 String templateLinkName = templatesItr.next();
			 RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
			 TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
		 }
	 }
	 
	 /**
	  * Deletes a template through RecordSummary using the bean's file id, a string parsed to long;
	  * a non-numeric id throws NumberFormatException.
	  */
	 public static void deleteTemplate(RecordSummaryEditBean bean) throws DataAccessException, JSONException
	 {
		 RecordSummary recordSummary = new RecordSummary();
		 recordSummary.initParams(bean);
		 recordSummary.deleteSummary(Long.valueOf(bean.getFileId()));
	 }
	 
	 
     public static boolean checkIsPublicLogin() {
    	 Variables variables = (Variables) AuthUtil.variables.get();
		 Boolean isPublicLogin = variables != null && variables.getLogin() != null && !variables.getLogin().isPublic(); 
    	 return isPublicLogin;
     }
     
	 /**
	  * Picks the template font class from the app's default theme: theme key 2 gives
	  * font-opensans, and anything else gives font-lato. With no app passed, the app is looked up
	  * by appLinkName unless that is empty. A null appLinkName with a null app, or any lookup
	  * failure, is logged and leaves font-lato.
	  */
	 public static String getTemplateThemeFont(String appLinkName,ZCApplication app) 
	 {
		 String themeFont = "font-lato";
		 try 
		 {
			 if(app == null && !appLinkName.isEmpty()) 
			 {
				 app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			 }
			 
			 if(app != null) 
			 {
				 int themeKey = LiveUtil.getDefaultTheme(app, MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key;
				 themeFont = themeKey == 2 ? "font-opensans" : "font-lato";
			 }
		 }
		 catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex); 
		 }
		 return themeFont;
	 }
	 
	/**
	 * Reads appLinkName from the context and, outside customer portals, maps it to the production
	 * link name, keeping the original if the mapping throws. A missing key becomes the string
	 * "null" through concatenation.
	 */
	public static String getFormattedAppLinkName(
			Map<String, Object> contextMap) {
		String appLinkName = contextMap.get("appLinkName") + "";
		if (!contextMap.containsKey("isCustomerPortal")) {
			try {
				appLinkName = EnvironmentUtil
						.getProductionAppLinkName(appLinkName);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
		return appLinkName;
	}
	
	/**
	 * Resolves path plus filename as a static resource under /creator.
	 */
	public static String getStaticUrl(String path, String filename) {
		return StaticResourceUtil.getResolvedFilePath(path + filename,
				"/creator");
	}
	
	/**
	 * Builds appbuilder/images/print-templates/<filename> with the platform separator before
	 * resolving it.
	 */
	public static String getStaticImageUrl(String filename) {
		return getStaticUrl("appbuilder" + File.separator + "images"
				+ File.separator + "print-templates" + File.separator, filename);
	}
	
	/**
	 * Appends to refList one reference map per template that uses fieldId, and returns the same
	 * list. It runs only for Creator 5 apps or C6 accounts; otherwise refList comes back
	 * untouched. Each map holds a fixed reference type plus the HTML-encoded link and display
	 * names of the template, its base form and its application. A failure is logged, and maps
	 * added before it stay in the list.
	 */
	public static List<HashMap<String, String>> getUsedTemplates(Long fieldId,List<HashMap<String, String>> refList)
	{
		if(ZohoCreatorUtil.isCreator5App("") || SpaceUtil.isC6Account()) 
		{
			try
		    {
				SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
				selQuery.addSelectColumn(new Column("Fields_In_Record_Template", "*"));
				selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template", "FORM_COMPONENT_ID"),fieldId,0));
				DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
				if(dataObj.containsTable("Fields_In_Record_Template"))
				{
					 Iterator<Row> rows = dataObj.getRows("Fields_In_Record_Template");
					 while(rows.hasNext())
					 {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCRecordTemplate template = mmb.getTemplate((Long) rows.next().get("TEMPLATE_ID"));
						HashMap<String,String> refMap = new HashMap<String, String>();
						refMap.put("referenceType", "Record Template");
						refMap.put("templateLinkName",IAMEncoder.encodeHTML(template.getLinkName()));
						refMap.put("templateDisplayName",IAMEncoder.encodeHTML(template.getDisplayName()));
						ZCForm form = template.getBaseForm();
						refMap.put("formLinkName",IAMEncoder.encodeHTML(form.getLinkName()));
						refMap.put("formDisplayName",IAMEncoder.encodeHTML(form.getDisplayName()));
						ZCApplication app = form.getApplication();
						refMap.put("appLinkName",IAMEncoder.encodeHTML(app.getApplicationLinkName()));
						refMap.put("appDisplayName",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
						refList.add(refMap);
					 }
				}
		    }
		    catch (Exception e)
		    {
		      logger.log(Level.SEVERE, e.getMessage(), e);
		    }
		}
		return refList;
	}
	
}
