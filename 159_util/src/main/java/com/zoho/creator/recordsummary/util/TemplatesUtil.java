/*
 * Stores, loads and renders record templates for forms, and builds the editor and preview data
 * around them. Template content lives in one of two stores: files handled through CreatorFileAPI
 * and addressed by a file id, or text in the Template_Content table keyed by template id, with
 * metadata rows in Template_Config. The add, update, read and delete helpers wrap those two
 * stores. The rendering methods feed template JSON and a context map to TemplateElement and return
 * the produced HTML and the fields it used in a result map. The static helpers cover editor field
 * lists, editor feature flags, preview icon placeholders, background-image URL rewriting, and
 * dependency and usage lookups.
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
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.platform.util.PlatformUtil;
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
import java.util.Arrays;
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
     * The four values below are passed unchanged to CreatorFileAPI.addFile by addFileTOZFS. They
     * are the description, content type, extension and change-indexing flag of every template file
     * this class creates.
     */
    private static final String DESCRIPTION = "template's Json content";
    private static final Boolean INDEXCHANGES = false;
    private static final String CONTENTTYPE = "text";
    private static final String EXT = "json";

    /**
     * Upper bound, in characters as counted by String.length, on content accepted by
     * updateTemplateContent. The check is a strict less-than, so a string of exactly 700000
     * characters is already rejected.
     */
    public static final int MAX_CONTENT_SIZE = 700000;

    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    private static TemplatesUtil templateUtilObj = null;

    /**
     * 5242880 is 5 × 1024 × 1024, matching the 5MB note.
     */
    public static final long MAX_FILE_SIZE = 5242880; // 5MB

    /**
     * Encodes content as UTF-8 and overwrites the file with this id, on the file store
     * SpaceUtil.zfsToConnect picks for the owner, with authorZUID recorded as the modifier. Any
     * failure is logged and reported as false rather than thrown, including a null content or a
     * non-numeric authorZUID. The finally block closes the byte stream whether or not the update
     * succeeded.
     */
    @Deprecated
    public Boolean updatePageContents(String content, String ownerZUID, String authorZUID, Long fileId) {
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
            CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(ownerZUID));
            return zfileObj.updateFile(fileId, inputStream, Long.valueOf(authorZUID));

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return false;
        } finally {
            AppCreatorUtil.closeResource(new Closeable[]{inputStream});
        }
    }

    /**
     * Creates the shared object on the first call and hands back that same object afterwards. The
     * class has no instance fields, so sharing it carries no data from one caller to the next.
     */
    public static TemplatesUtil getInstance() {
        if (templateUtilObj == null) {
            templateUtilObj = new TemplatesUtil();
            return templateUtilObj;
        } else {
            return templateUtilObj;
        }
    }

    /**
     * method to add new template json content to zfs
     * @param layoutType layout id (1,21,31..)
     * @param sharedBy sharedByDisp of the creator app
     * @param pagesId linkname of new template
     * @param app ZCApplication object of the creator app
     * @return Long - file id of the new template json created in zfs
     */
    public static Long addNewPageContent(int layoutType, String sharedBy, String pagesId, ZCApplication app) {
        // Builds blank content for a new template and stores it as a new file, returning that
        // file's id. Any failure is logged and yields null instead of an id.
        try {
            String defaultContent;
            // Apps that isCreator5App recognises get an empty ZML document with PDF and print
            // disabled; every other app gets the JSON page built in the else branch.
            if(ZohoCreatorUtil.isCreator5App(app)){
                defaultContent = "<zml isPdfEnabled=\"false\" isPrintEnabled=\"false\"><layout/><meta/></zml>";
            }else{
                JSONObject defaultPageObj = new JSONObject();
                defaultPageObj.put("isFooterEnabled", false);
                defaultPageObj.put("isHeaderEnabled", false);
                defaultPageObj.put("layout", layoutType);
                defaultPageObj.put("resize", "default");
                defaultPageObj.put("templateStyle", "text-align: left;margin: 0 auto; padding:0px;");
                JSONArray layOutArray = new JSONArray();
                // Adds one empty column object for each count from 1 up to layoutType, with ids
                // starting at 1. For layoutType 1, mainLayout ends up as [{id:1, elements:[]}].
                for (int i = 1; i <= layoutType; i++) {
                    JSONObject layoutObject = new JSONObject();
                    layoutObject.put("id", i);
                    layoutObject.put("elements", new JSONArray());
                    layOutArray.put(layoutObject);
                }
                defaultPageObj.put("mainLayout", layOutArray);
                defaultContent =  defaultPageObj.toString() ;
            }
            // sharedBy is passed as both owner and author. addFileTOZFS parses the author with
            // Long.valueOf, so a non-numeric sharedBy makes the save throw and the method return
            // null.
            return TemplatesUtil.getInstance().addPageContents(defaultContent, sharedBy, sharedBy, pagesId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while creating the default page", e);
            return null;
        }
    }

    /**
     * Wraps the UTF-8 bytes of content in a stream and delegates to the stream overload. Unlike
     * the update methods, this path lets errors propagate to the caller.
     */
    public Long addPageContents(String content, String ownerZUID, String authorZUID, String summaryId) throws Exception {

        InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
        return addPageContents(inputStream, ownerZUID, authorZUID, summaryId);
    }

    /**
     * Forwards to addFileTOZFS with the arguments reordered. summaryId becomes addFile's second
     * argument, just ahead of the description, and the value returned is the new file's id.
     */
    public Long addPageContents(InputStream inputStream, String ownerZUID, String authorZUID, String summaryId) throws Exception {
        return addFileTOZFS(ownerZUID, inputStream, summaryId, authorZUID);
    }

    /**
     * String overload: encodes content as UTF-8 and delegates. An encoding failure or a null
     * content turns into a logged false.
     */
    public Boolean updatePageContents(String content, String ownerZUID, Long fileId) {
        try {
            InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF8"));
            return updatePageContents(inputStream, ownerZUID, fileId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Overwrites an existing file through the default CreatorFileAPI instance, with ownerZUID
     * recorded as the modifier. Unlike the deprecated overload, no owner-specific store is chosen
     * here. This method does not close the stream. A non-numeric ownerZUID or any API error is
     * logged and gives false.
     */
    public Boolean updatePageContents(InputStream content, String ownerZUID, Long fileId) {
        try {
            CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
            return fileApi.updateFile(fileId, content, Long.valueOf(ownerZUID));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Stores the stream as a new file on the store chosen for ownerZUID and returns its id.
     * authorZUID must parse as a long. A NumberFormatException or any file API error is thrown to
     * the caller, and the stream is left open.
     */
    @Deprecated
    public Long addFileTOZFS(String ownerZUID, InputStream istream, String summaryId, String authorZUID) throws Exception {

        CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(ownerZUID));
        return fileAPI.addFile(istream, summaryId, DESCRIPTION, CONTENTTYPE, EXT, (Long.valueOf(authorZUID)).longValue(), INDEXCHANGES.booleanValue());
    }

    /**
     * Renders the HTML for a configured template and returns a map with version, template and
     * selFields, or null after logging a failure. The template JSON is taken from contextMap's
     * templateContent entry, or from the template metadata when that entry is absent. When
     * fromTemplate is true, a predefined template file replaces it, and that content is then also
     * saved as this template's stored content.
     */
    public Map<String, Object> getHtmlTemplate(Template_Config templateConfig, Long ZUID, JSONArray selFieldsObj, Map<String, Object> contextMap) {
        Map<String, Object> templateParamsMaps = new HashMap<>();
        JSONObject json = null;
        try {

            int layoutType = templateConfig.getLayoutType();
            Long templateId = templateConfig.getTemplateId();

            // The incoming selFieldsObj is replaced by a fresh array that TemplateElement fills.
            // Callers therefore read the used fields from the selFields entry of the result, not
            // from the array they passed in.
            selFieldsObj = new JSONArray();

            json = (JSONObject)contextMap.get("templateContent");
            if(json == null){
                json = MetaManagerBeanImpl.getInstance().getTemplate(templateId).getTemplateJSON();
            }

            // fromTemplate has to be the Boolean true, because equals(true) compares against a
            // boxed Boolean and a string "true" does not match. pTempName names a JSON file under
            // summarytemplates. If that file is missing, getTemplateString returns null, the
            // JSONObject constructor throws, and the method returns null.
            if(contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true)){
                String jsonString = getTemplateString(contextMap.get("pTempName")+"");
                json = new JSONObject(jsonString);
                contextMap.put("zuid", ZUID);
                // A bgImage entry is turned into a CSS background-image appended to templateStyle,
                // then removed so TemplateElement never sees it. For example, bgImage "a.png"
                // appends background-image: url("<path from getStaticImageUrl for a.png>"); to the
                // existing style text.
                if(json.has("bgImage")){
                    json.put("templateStyle", json.get("templateStyle")+ "background-image: url(\"" + getStaticImageUrl(json.get("bgImage")+"") + "\");");
                    json.remove("bgImage");
                }
            }

            TemplateElement templateElement = new TemplateElement(json, contextMap);
            String template = templateElement.getHtmlTemplate(layoutType, selFieldsObj);

            // Content without a version key is reported as the string "1". A version that is
            // present keeps whatever JSON type it was stored with.
            templateParamsMaps.put("version", json.has("version")?json.get("version"):"1");
            templateParamsMaps.put("template", template);
            templateParamsMaps.put("selFields", selFieldsObj);

            // A template chosen from the predefined set is persisted here. The JSON just rendered,
            // with its rewritten templateStyle, is loaded into a RecordSummary for the owner ZUID
            // and written as the content of templateId.
            if(contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true)){
                RecordSummary summary = new RecordSummary();
                RecordSummaryEditBean summaryBean = new RecordSummaryEditBean();
                ApplicationBean appBean = new ApplicationBean();
                appBean.setOwnerZUID(ZUID);
                summaryBean.setAppBean(appBean);
                summaryBean.setTemplateId(templateId.toString());
                summaryBean.setPageContent(json.toString());
                summary.initParams(summaryBean);
                summary.addTemplateContent(templateId);
            }

            return templateParamsMaps;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // Logs the JSON being rendered so broken content can be inspected. json is still null
            // when the failure happened before it was loaded.
            logger.log(Level.SEVERE, "Record summary edit file Content: {0}", new Object[] { json });
        }
        return null;
    }

    /**
     * Reads the CONTENT column of the Template_Content row matching templateId. A database failure
     * is logged at INFO level and returns null.
     */
    public String getTemplateContent(Long templateId) {

        Criteria criteria = ZCCriteria.get(new Column("Template_Content", "TEMPLATE_ID"),templateId,0);
        try {

            DataObject dataObject = AppCreatorUtil.getPersistence().get("Template_Content", criteria);
            return (String) dataObject.getFirstValue("Template_Content", "CONTENT");
        } catch (DataAccessException e) {
            logger.log(Level.INFO, "Template content not availabe in db", e);
            return null;
        }
    }

    /**
     * Finds the entry in contextMap's templateImages array whose imageId matches, and copies its
     * imageType, fileId, fileName and formCompId into imageParamMap as strings, each only if the
     * entry has that key. Returns whether a match was found. A missing array or a non-object entry
     * throws inside the try; that is logged and the result stays false unless a match was already
     * recorded.
     */
    public static Boolean setParamsFromImgArray(String imageId,Map<String, Object> contextMap, Map<String,String> imageParamMap){
        
        Boolean isImageExists = false;
        
        try{
        	
        	JSONArray imagesArray = (JSONArray) contextMap.get("templateImages");
        	
        	for(int m=0; m<imagesArray.length(); m++){
        		
        		JSONObject imageObj = (JSONObject) imagesArray.get(m);
        		String imgId = String.valueOf(imageObj.get("imageId"));
        		
        		// Only the stored id is trimmed; the argument is compared as given. So a stored "
        		// 12 " matches "12", but an argument " 12" never matches.
        		if( imgId.trim().equals(imageId) ){
        			
        			isImageExists = true;
        			
        			if( imageObj.has("imageType") ){
        				
        				imageParamMap.put("imageType", String.valueOf(imageObj.get("imageType")) );
        			}

                    if( imageObj.has("fileId") ){

                        imageParamMap.put("fileId", String.valueOf(imageObj.get("fileId")) );
                    }

                    if( imageObj.has("fileName") ){

                        imageParamMap.put("fileName", String.valueOf(imageObj.get("fileName")) );
                    }
        			
        			if( imageObj.has("formCompId") ){
        				
        				imageParamMap.put("formCompId", String.valueOf(imageObj.get("formCompId")) );
        			}
        			
        			// Stopping at the first match means a later entry with the same imageId never
        			// overrides the values already copied.
        			break;
        		}
        	}
        }
        catch(Exception e){
        	
        	logger.log(Level.SEVERE, "Error Occurred while setting image params from image meta array" ,e);
        }
        
        return isImageExists;
    }

    /**
     * Reads <config dir>/report/summarytemplates/<fileName>.json as UTF-8. A missing or unreadable
     * file is logged and gives null. fileName goes into the path exactly as passed.
     */
    public String getTemplateString(String fileName){
        String content = null;
        String jsonFilePath = ConfigUtil.getCreatorConfDir() + File.separator + "report" + File.separator + "summarytemplates" + File.separator + fileName + ".json";
        try (FileInputStream fisTargetFile = new FileInputStream(new File(jsonFilePath))){
            content = IOUtils.toString(fisTargetFile, "UTF-8");
        }catch (Exception e){
            logger.log(Level.SEVERE, "Error occured while reading the json for the predefined template", e);
        }

        return content;
    }

    /**
     * Renders a built-in default layout instead of stored content, returning template and
     * selFields, or null after logging a failure. With a positive layoutType, the default meta
     * comes from the summary set when templateType is 2 and from the report set otherwise. A
     * layout id missing from that map, or a layoutType of zero or less, leaves templateMeta null
     * before rendering.
     */
    public Map<String, Object> getHtmlTemplate(Integer layoutType, Integer templateType, Long templateId, Long ZUID, JSONArray selFieldsObj) {
        Map<String, Object> templateParamsMaps = new HashMap<>();

        try {
            JSONObject templateMeta = null;
            // Any positive layoutType counts as a default layout. A null layoutType throws on
            // unboxing and ends in the null return.
            boolean isDefault = layoutType > 0;

            if(isDefault)
            {
                // Gets the default template meta json from WebReport and SummaryTemplate class.
                Map<Integer, JSONObject> defaultMetaMap = (templateType.equals(2)) ? WebSummaryTemplate.getDefaultSummaryTemplates() : WebReportTemplate.getDefaultReportTemplates();

                // Only the templateMeta sub-object of the default entry is passed on to rendering.
                if(defaultMetaMap.containsKey(layoutType)){
                    templateMeta = defaultMetaMap.get(layoutType).getJSONObject("templateMeta");
                }
            }

            // An empty context is used, so no app or user values from the caller reach
            // TemplateElement.
            Map<String, Object> contextMap = new HashMap();

            TemplateElement templateElement = new TemplateElement(templateMeta, contextMap);
            String template = templateElement.getHtmlTemplate(layoutType, selFieldsObj);

            templateParamsMaps.put("template", template);
            // Here the caller's own selFieldsObj is filled and handed back. The Template_Config
            // overload substitutes a new array instead.
            templateParamsMaps.put("selFields", selFieldsObj);

            return templateParamsMaps;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while getting the html template", e);
        }

        return null;
    }


    /**
     * A view counts as using the default template when it has no selected template. Lookup
     * failures are logged and also answered with true.
     */
    public Boolean isDefaultTemplate(Long viewID, String zuid) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            
            ZCView view = mmb.getView(viewID);
            return view.getSelectedTemplate() == null;
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return true;
    }

    /**
     * Deletes the template's file and returns true whatever deleteFileFromZFS reported. A null
     * fileID makes the deletion do nothing, while file API errors propagate to the caller.
     */
    public boolean handleTemplateDeletion(Long fileID) throws Exception {

        deleteFileFromZFS(fileID);
        return true;
    }

    /**
     * Removes a file from the store chosen for the current request's owner, as given by
     * AppCreatorUtil.getOwnerZuid. Returns false without any API call when fileID is null;
     * otherwise returns the result of deleteFile. Errors propagate to the caller.
     */
    @Deprecated
    public boolean deleteFileFromZFS(Long fileID) throws Exception {

        if (fileID == null) {
            return false;
        }
        boolean isFileDeleted;
        Long ownerzuid = AppCreatorUtil.getOwnerZuid();
        CreatorFileAPI zfile = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(String.valueOf(ownerzuid)));
        isFileDeleted = zfile.deleteFile(fileID);
        return isFileDeleted;
    }

    /**
     * Opens the latest content of a file through the default file API, and the caller must close
     * the stream. A null fileId throws NullPointerException on unboxing.
     */
    public InputStream getFileStream(Long fileId) throws Exception {

        CreatorFileAPI zfile = CreatorFileAPI.getInstance();
        return zfile.getFile(fileId.longValue());
    }

    /**
     * Like getFileStream, but reads a stored version of the file. Both ids are unboxed, so a null
     * in either throws.
     */
    public InputStream getFileStreamForVersion(Long fileId, Double versionId) throws Exception {

        CreatorFileAPI zfile = CreatorFileAPI.getInstance();
        return zfile.getFile(fileId.longValue(), versionId.doubleValue());
    }

    /**
     * Reads the whole file as UTF-8 and closes the stream through try-with-resources. A null
     * fileId returns null without touching the file store, and read errors propagate to the
     * caller.
     */
    public String getFileContent(Long fileId) throws Exception {
        String sJsonConfig = null;
        if (fileId == null) {
            return null;
        }
        try (InputStream is = getFileStream(fileId)) {
            sJsonConfig = IOUtils.toString(is, "UTF-8");
        }
        return sJsonConfig;
    }

    /**
     * Versioned variant without a null guard, so a null fileId or versionId throws instead of
     * returning null.
     */
    public String getFileContent(Long fileId, Double versionId) throws Exception {
        String sJsonConfig = null;
        try (InputStream is = getFileStreamForVersion(fileId, versionId)) {
            sJsonConfig = IOUtils.toString(is, "UTF-8");
        }
        return sJsonConfig;
    }

    /**
     * Collects the lowercase link names of every template on formId. It passes them, the display
     * name and the literal "template" to AppScriptUtil.generateDelugeFmNameWithAppid, whose result
     * is returned as the new template's name.
     */
    public String getDelugeNameForTemplate(String appLinkName, String templateDispName, Long formId) throws Exception {

        String delugename = "template";
        List<String> labelNames = getAllTemplates(formId);
        return AppScriptUtil.generateDelugeFmNameWithAppid(null, templateDispName, labelNames, delugename);
    }

    /**
     * Each link name is lowercased before it is added, so Invoice and invoice both appear as
     * "invoice". The list can therefore hold duplicates, and comparisons against it are
     * case-insensitive.
     */
    public List<String> getAllTemplates(Long formId) throws Exception {
        List<String> labelNames = new ArrayList();
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        
        Iterator<Template_Config> templates = mmb.getForm(formId).getTemplates();
        while (templates.hasNext()) {
            labelNames.add(((Template_Config) templates.next()).getLinkName().toLowerCase());
        }
        return labelNames;
    }

    /**
     * Chooses between a custom layout and the default layout and fills contextMap to match,
     * returning the same map. The custom path runs when the config has a file id, the template has
     * JSON content, or fromTemplate is true. That path stores the edit-mode HTML under
     * HtmlTemplate and sets isDefaultTemplate to false. Otherwise, or if that path throws,
     * isDefaultTemplate becomes true and the column flags and widths for the config's layout type
     * are added.
     */
    public Map<String, Object> getLayoutProperties(Map<String, Object> contextMap, ZCRecordTemplate template, Template_Config templateConfig) throws MissingMetaObjectException, JSONException
    {
        try
        {
            String htmlTemplate = null;
            JSONObject templateContent = template.getTemplateJSON();
            boolean fromTemplate = (contextMap.containsKey("fromTemplate") && contextMap.get("fromTemplate").equals(true));

            if(templateConfig.getFileId() != null || templateContent != null || fromTemplate) {
                // Only these keys reach getHtmlEditTemplate. sharedBy is taken from the caller's
                // sharedByDisp entry, and isEditRecSum is always set to true.
                HashMap<String, Object> editContextMap = new HashMap<>();
                editContextMap.put("sharedBy", contextMap.get("sharedByDisp"));
                editContextMap.put("appLinkName", contextMap.get("appLinkName"));
                editContextMap.put("envUrlFragment", contextMap.get("envUrlFragment"));
                editContextMap.put("isEditRecSum", true);
                editContextMap.put("fromTemplate", fromTemplate);
                editContextMap.put("templateContent", templateContent);
                editContextMap.put("pTempName", contextMap.get("pTempName"));
                htmlTemplate = template.getHtmlEditTemplate(editContextMap);
                // Returning here skips the default-layout fallback. A failure anywhere inside the
                // try, including in getTemplateJSON, falls through to that fallback instead.
                contextMap.put("isDefaultTemplate", false);
                contextMap.put("HtmlTemplate", htmlTemplate);
                return contextMap;
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        contextMap.put("isDefaultTemplate", true);
        contextMap = getDefaultLayoutProperties(contextMap,templateConfig.getLayoutType());
        return contextMap;
    }

    /**
     * Turns a layout id into column visibility flags and CSS widths in contextMap and returns the
     * same map. In the handled ids, the leading digit equals the number of columns shown. Id 1 is
     * one column at 100%; 21, 22 and 23 are two columns at 50/50, 30/70 and 70/30; 31 and 32 are
     * three columns at 33/33/33 and 20/60/20. Any other id, 0 included, falls back to one
     * full-width column.
     */
    public Map<String, Object>  getDefaultLayoutProperties(Map<String, Object> contextMap,int layoutType) {

        // All three flags are reset first, so a map reused from an earlier layout cannot keep an
        // extra column visible. Width entries are only written for the columns being shown.
        contextMap.put("isFirstCol", true);
        contextMap.put("isSecondCol", false);
        contextMap.put("isThirdCol", false);

        switch (layoutType) {
            case 1:
                contextMap.put("isFirstCol", true);
                contextMap.put("firstColWidth", "100%");
                break;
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
                // Three columns at 33% total 99%, leaving 1% of the row unassigned.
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
        }
        return contextMap;
    }

    /**
     * Alias for getFileStream. Unboxing fileId means a null id throws NullPointerException before
     * any file access.
     */
    public InputStream getFile(Long fileId) throws Exception {

        return getFileStream(fileId.longValue());
    }

    /**
     * Parses imgfileId as a Long, so a non-numeric id throws NumberFormatException. It then opens
     * that file and reads it fully into a byte array through AppCreatorUtil.getByteArray.
     */
    public byte[] getImage(String imgfileId) throws Exception {

        InputStream ins = getFileStream(Long.valueOf(imgfileId));
        return AppCreatorUtil.getByteArray(ins);
    }

    /**
     * Creates or updates a template from the bean and returns its template id, or null after
     * logging any failure. For template type 0, the page content is parsed as JSON to get its
     * layout and then remapped against the form, which also collects the used fields. Other types
     * keep the content as a raw string. With withContent false no content is written: an update
     * then only looks up the existing id, and a new template gets just its config row.
     */
    public Long importJSON(RecordSummaryEditBean recordSummaryEditBean,Boolean withContent) {
        try {

            JSONObject jsonPageContent = null;
            String modifiedString = null;
            // Layout 1 is the fallback when there is no content or the type is not 0. Type 0
            // content must have a layout key that getInt can convert, or the import ends in null.
            Integer layoutType = 1;
            if(recordSummaryEditBean.getPageContent() != null ) {
                if (recordSummaryEditBean.getTemplateTypeVal() == 0) {
                    jsonPageContent = new JSONObject(recordSummaryEditBean.getPageContent());
                    layoutType = jsonPageContent.getInt("layout");
                }
                else {
                    modifiedString = recordSummaryEditBean.getPageContent();
                }
            }
            // The layout is set on the bean before the RecordSummary is initialised from it.
            recordSummaryEditBean.setLayoutType(layoutType);
            RecordSummary summary = new RecordSummary();
            JSONArray usedFields = new JSONArray();
            summary.initParams(recordSummaryEditBean);
            // An update locates the existing Template_Config row by template link name within the
            // bean's form and takes its TEMPLATE_ID.
            if (recordSummaryEditBean.isUpdate()) {
                Criteria cr = new Criteria(new Column("Template_Config", "LINK_NAME"), recordSummaryEditBean.getTemplateLinkName(), 0);
                cr = cr.and(new Criteria(new Column("Template_Config", "FORM_ID"), recordSummaryEditBean.getFormId(), 0));
                Persistence persistence = AppCreatorUtil.getPersistence();
                DataObject dataObject = persistence.get("Template_Config", cr);
                Row row = dataObject.getRow("Template_Config");
                Long templateId = (Long) row.get("TEMPLATE_ID");

                // Writing happens only when there is content. Type 0 content is remapped first,
                // and raw content of other types is stored as it is. Without content, only the id
                // is returned and config and content stay untouched. When something is written,
                // the order is config row first, then content, then the used-field links.
                if(withContent) {
                    if (jsonPageContent != null) {
                        // dsJSONImport returns null if remapping fails. toString on that null then
                        // throws, and the whole import returns null.
                        JSONObject modifiedJSON = getInstance().dsJSONImport(jsonPageContent, recordSummaryEditBean, usedFields);
                        modifiedString = modifiedJSON.toString();
                    }
                    if (modifiedString != null) {
                        updateTemplateConfig(recordSummaryEditBean);
                        updateTemplateContent(templateId, modifiedString);
                        summary.updateFormComps(templateId, usedFields);
                        return templateId;
                    }
                }
                return templateId;
            }
            // New templates: type 0 content is remapped and becomes the initial content, and used
            // fields are linked once the row is persisted and has an id. Raw content of other
            // types, or no content at all, goes through addNewTemplate without arguments.
            // withContent false creates the config row only.
            if(withContent){
                TemplateElement templateElement = new TemplateElement();
                if (jsonPageContent != null) {
                    JSONObject modifiedJSON = templateElement.getJSONFromDSImport(jsonPageContent,recordSummaryEditBean.getAppBean().getFormBean(recordSummaryEditBean.getFormLinkName()),usedFields);
                    modifiedString = modifiedJSON.toString();
                    summary.addNewTemplate(modifiedString);
                    DataObject dataObj = summary.persistToDB();
                    // TEMPLATE_ID is read from the DataObject returned by persistToDB.
                    // updateFormComps needs that id, so it can only run after persisting.
                    Long templateId = (Long) dataObj.getFirstValue("Template_Config", "TEMPLATE_ID");
                    summary.updateFormComps(templateId, usedFields);
                    return templateId;
                }else {
                    summary.addNewTemplate();
                }
            }
            else{
                summary.addNewTemplateWithoutContent();
            }
            DataObject dataObj = summary.persistToDB();
            return (Long) dataObj.getFirstValue("Template_Config", "TEMPLATE_ID");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred while importing ds",e);
        }
        return null;
    }

    /**
     * Selects the Template_Config row by template id when the bean has a non-empty one, otherwise
     * by link name within the form. It stamps the modifier and modified time, sets the layout type
     * and, only when it is non-null, the display name, then writes the row back. The modifier is
     * resolved from the app bean's current user ZUID. Errors propagate to the caller.
     */
    public void updateTemplateConfig(RecordSummaryEditBean recSummaryBean) throws Exception
    {
        Criteria cr;
        if(recSummaryBean.getTemplateId() != null && !recSummaryBean.getTemplateId().isEmpty()) {
            cr = new Criteria(new Column("Template_Config", "TEMPLATE_ID"), recSummaryBean.getTemplateId(), 0);
        }
        else
        {
            cr = new Criteria(new Column("Template_Config", "LINK_NAME"), recSummaryBean.getTemplateLinkName(), 0);
            cr = cr.and(new Criteria(new Column("Template_Config", "FORM_ID"), recSummaryBean.getFormId(), 0));
        }
        Persistence persistence = AppCreatorUtil.getPersistence();
        DataObject dataObject = persistence.get("Template_Config", cr);
        Row row = dataObject.getRow("Template_Config");
        row.set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(recSummaryBean.getAppBean().getCurrentUserZUID()));
        // Stored as milliseconds since the epoch.
        row.set("MODIFIED_DATETIME",System.currentTimeMillis());
        String displayName = recSummaryBean.getDisplayName();
        if(displayName != null) {
            row.set("DISPLAY_NAME", displayName);
        }
        row.set("LAYOUT_TYPE", recSummaryBean.getLayoutType());
            dataObject.updateRow(row);
            persistence.update(dataObject);
    }

    /**
     * Saves content for templateId in Template_Content, updating the existing row or adding one if
     * there is none. Content must be shorter than MAX_CONTENT_SIZE characters. For example, a
     * 699999-character string is stored, while a 700000-character one throws before any database
     * access. A null content throws NullPointerException at the length check.
     */
    public void updateTemplateContent(long templateId, String content) throws Exception
    {
        if(content.length() < MAX_CONTENT_SIZE) {
            Persistence persistence = AppCreatorUtil.getPersistence();
            Criteria contentCriteria = ZCCriteria.get(new Column("Template_Content", "TEMPLATE_ID"), templateId, 0);
            DataObject contentDataObject = persistence.get("Template_Content", contentCriteria);
            Row contentRow = contentDataObject.getRow("Template_Content");

            // With no existing row this is the template's first save, so a new row is built and
            // inserted with add instead of update.
            if(contentRow != null){
                contentRow.set("CONTENT", content);
                contentDataObject.updateRow(contentRow);
                persistence.update(contentDataObject);
            }
            else{
                contentRow = new Row("Template_Content");
                contentRow.set("TEMPLATE_ID",templateId);
                contentRow.set("CONTENT", content);
                contentDataObject.addRow(contentRow);
                persistence.add(contentDataObject);
            }
        }
        else{
            throw new Exception("Template content length greater than allowed length");
        }
    }

    /**
     * Saves the record summary setting for the bean's view through RecordSummary, passing false as
     * the second flag. Any failure, including a non-numeric view id, is logged and gives false.
     */
    public Boolean saveRecordSummaryConfig(RecordSummaryEditBean recordSummaryEditBean,String appLinkName) {
        try {
            RecordSummary summary = new RecordSummary();
            summary.initParams(recordSummaryEditBean);
            return summary.saveRecordSummarySetting(Long.valueOf(recordSummaryEditBean.getViewId()),false,appLinkName);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured while saving the record summary config");
        }
        return false;
    }

    /**
     * Same pattern for the print template setting of the bean's view. Failures are logged and give
     * false.
     */
    public Boolean savePrintTemplateConfig(RecordSummaryEditBean recordSummaryEditBean) {
        try {
            RecordSummary summary = new RecordSummary();
            summary.initParams(recordSummaryEditBean);
            return summary.savePrintTemplateSetting(Long.valueOf(recordSummaryEditBean.getViewId()),false);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured while saving the record summary config");
        }
        return false;
    }

    /**
     * Plain substring search for the image name in the template's stored file. A match inside a
     * longer name also counts: "logo.png" matches "biglogo.png". A null file id or null content
     * gives false.
     */
    public Boolean isImageINRecordSummary(Long fileId, String imageName) throws Exception{

        String fileContent = getFileContent(fileId);

        if(fileContent != null){
            return (fileContent.indexOf(imageName) != -1);
        }

        return false;
    }

    /**
     * Looks for the image name in the template content as written and, if it is not found, in
     * URL-encoded form, so references stored either way are found. For example, "my logo.png" is
     * also searched for as "my+logo.png", which is how URLEncoder encodes a space.
     */
    public Boolean isImageInRecordSummary(ZCRecordTemplate template, String imageName) throws Exception{

        String content = template.getTemplateContent();

        Boolean isImgPresent = false;

        if(content != null){
            isImgPresent = (content.indexOf(imageName) != -1);
            if(!isImgPresent){
                isImgPresent = (content.indexOf(URLEncoder.encode(imageName,"UTF-8")) != -1);
            }
        }

        return isImgPresent;
    }

    /**
     * Looks up the FILE_ID of the Upload_Images row whose FILE_PATH equals imageName and returns
     * it as a string. If getFirstValue yields null, the string concatenation turns it into the
     * text "null".
     */
    public static String getUploadImageId(String imageName)
    		throws DataAccessException {
    	Criteria imgCri = new Criteria(new Column("Upload_Images", "FILE_PATH"), imageName, 0);
    	return "" + AppCreatorUtil.getPersistence().get("Upload_Images", imgCri).getFirstValue("Upload_Images", "FILE_ID");
    }

    /**
     * Fills valuesMap with placeholder icon markup for each field in fieldsJSON and returns the
     * same map. Nothing is added when paramsMap has no masterDataList; only its first element is
     * fetched as a presence check, and its content is never read. An empty list throws
     * IndexOutOfBoundsException. Each plain field is keyed both as its id and as id +
     * "fieldValue".
     */
    public static Map<String, Object> getValuesForDisplay(Map<String, Object> paramsMap, Map<String,Object> valuesMap, JSONArray fieldsJSON) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

        ZCFormField ref_FormComp = null;
        JSONObject masterData = paramsMap.get("masterDataList") != null ? (JSONObject)((List)paramsMap.get("masterDataList")).get(0) : null;

        if(masterData == null){
            return valuesMap;
        }

        // Ids 0 and -1 get a fixed single-line icon under these literal keys and are skipped in
        // the loop below, so they never reach getFormField.
        valuesMap.put("0fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
        valuesMap.put("-1.0fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");

        for (int i = 0; i < fieldsJSON.length(); i++) {
            JSONObject jsonObj = (JSONObject) fieldsJSON.getJSONObject(i);
            // Going through String.valueOf lets numeric and string JSON values both parse. A
            // non-numeric formCompId throws NumberFormatException out of the method.
            Long formCompId = Long.valueOf(String.valueOf(jsonObj.get("formCompId")));
            if(formCompId == 0 || formCompId == -1){
                continue;
            }

            ZCFormField formField = (ZCFormField) (Object) mmb.getFormField(formCompId);

            String tempFormCompId = formCompId + "";
            int compType = formField.getComponentType().getIntValue();
            // System fields always get the single-line icon, whatever their component type, and
            // any relFields they carry are not visited.
            if(formField.isSystemField()){
                valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
                valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-single-line'></i>");
                continue;
            }

            // A relFields array marks a lookup whose related fields are shown. In this branch only
            // the related fields get entries; the lookup's own id gets no icon.
            if(jsonObj.has("relFields"))
            {
                JSONArray selRelFields = jsonObj.getJSONArray("relFields");

                for(int index=0; index < selRelFields.length() ; index++){

                    Long relFcId = Long.valueOf(String.valueOf(selRelFields.get(index)));

                    ref_FormComp = (ZCFormField) (Object) mmb.getFormField(relFcId);

                    valuesMap.put(relFcId + "LabelName", ref_FormComp.getDisplayName());

                    String key = "" + relFcId;
                    // relKey joins the lookup id and the related id with a dot. For lookup 101 and
                    // related field 205, the keys written are "205fieldValue", "101.205fieldValue"
                    // and "101.205". The same related field under two lookups shares the plain
                    // key, and the last write wins.
                    String relKey = formField.getFormComponentId() + "." + relFcId;
                    switch (ref_FormComp.getComponentType().getIntValue()) {
                        case 3: //mulitiple line
                            valuesMap.put(key+ "fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-multi-line'></i>");
                            break;
                        case 4: //Email
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-email'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-email'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-email'></i>");
                            break;
                        case 5: //Number
                            // Display type 19 on the related field selects the decimal icon; any
                            // other display type selects the number icon.
                            valuesMap.put(key + "fieldValue", ref_FormComp.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
                            valuesMap.put(relKey +"fieldValue", ref_FormComp.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
                            valuesMap.put(relKey, ref_FormComp.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
                            break;
                        case 6: //Currency
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-currency'></i>");
                            break;
                        case 7: // Percentage
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-percent'></i>");
                            break;
                        case 8: // Phone Number
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-phone-number'></i>");
                            break;
                        case 9: //Decision Box
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-decision-checkbox'></i>");
                            break;
                        case 10: // Date
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-date'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-date'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-date'></i>");
                            break;
                        case 12: // Drop list, SubForm
                        case 29: //S - Multi Select subform
                            // Display types 100 and 1100 get the drop-down icon; every other
                            // display type gets the radio icon.
                            valuesMap.put(key + "fieldValue", ref_FormComp.getDisplayType() != 100 && ref_FormComp.getDisplayType() != 1100 ? "<i class='zc-pv zc-prv-radio'></i>" : "<i class='zc-pv zc-prv-drop-down'></i>");
                            valuesMap.put(relKey +"fieldValue", ref_FormComp.getDisplayType() != 100 && ref_FormComp.getDisplayType() != 1100 ? "<i class='zc-pv zc-prv-radio'></i>" : "<i class='zc-pv zc-prv-drop-down'></i>");
                            valuesMap.put(relKey, ref_FormComp.getDisplayType() != 100 && ref_FormComp.getDisplayType() != 1100 ? "<i class='zc-pv zc-prv-radio'></i>" : "<i class='zc-pv zc-prv-drop-down'></i>");
                            break;
                        case 13: //Check Box
                            // Display type 102 gets the multi-select icon; any other display type
                            // gets the checkbox icon.
                            valuesMap.put(key + "fieldValue", ref_FormComp.getDisplayType() == 102 ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
                            valuesMap.put(relKey +"fieldValue", ref_FormComp.getDisplayType() == 102 ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
                            valuesMap.put(relKey, ref_FormComp.getDisplayType() == 102 ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
                            break;
                        case 15: //Formula
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-formula'></i>");
                            break;
                        case 18: //File Upload
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-file-upload'></i>");
                            break;
                        case 20: // Image, Video Upload
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-image'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-image'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-image'></i>");
                            break;
                        case 21: //URL
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-url'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-url'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-url'></i>");
                            break;
                        case 22: // Date-Time
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-date-time'></i>");
                            break;
                        case 24: //Rich Text
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-rich-text'></i>");
                            break;
                        case 25: // CRM Field
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-crm'></i>");
                            break;
                        case 31: // Auto-Number
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-auto-number'></i>");
                            break;
                        case 33: // Name Field
                            valuesMap.put(key+"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-name'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-name'></i>");
                            break;
                        case 34: // Address Field
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-address'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-address'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-address'></i>");
                            break;
                        case 36: // Signature
                            valuesMap.put(key+ "fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
                            valuesMap.put(relKey,  "<i class='zc-pv zc-prv-signature'></i>");
                            break;
                        // Component types not listed above fall back to the single-line icon.
                        default:
                            valuesMap.put(key + "fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
                            valuesMap.put(relKey +"fieldValue", "<i class='zc-pv zc-prv-single-line'></i>");
                            valuesMap.put(relKey, "<i class='zc-pv zc-prv-single-line'></i>");
                            break;
                    }
                }
            }
            else
            {
                // Plain fields are switched on their own component type. The cases mirror the
                // related-field switch but write only the id and id + "fieldValue" keys.
                switch(compType)
                {
                    case 3: //mulitiple line
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-multi-line'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-multi-line'></i>");
                        break;
                    case 4: //Email
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-email'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-email'></i>");
                        break;
                    case 5: //Number
                        valuesMap.put(tempFormCompId + "fieldValue",  formField.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
                        valuesMap.put(tempFormCompId, formField.getDisplayType() == 19 ? "<i class='zc-pv zc-prv-decimal'></i>" : "<i class='zc-pv zc-prv-number'></i>");
                        break;
                    case 6: //Currency
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-currency'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-currency'></i>");
                        break;
                    case 7: // Percentage
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-percent'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-percent'></i>");
                        break;
                    case 8: // Phone Number
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-phone-number'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-phone-number'></i>");
                        break;
                    case 9: //Decision Box
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-decision-checkbox'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-decision-checkbox'></i>");
                        break;
                    case 10: // Date
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-date'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-date'></i>");
                        break;
                    case 12: // Drop list, SubForm
                    case 29: //S - Multi Select subform
                        valuesMap.put(tempFormCompId + "fieldValue", formField.getDisplayType() != 100 && formField.getDisplayType() != 1100 ? "<i class='zc-pv zc-prv-radio'></i>" : "<i class='zc-pv zc-prv-drop-down'></i>");
                        valuesMap.put(tempFormCompId, formField.getDisplayType() != 100 && formField.getDisplayType() != 1100 ? "<i class='zc-pv zc-prv-radio'></i>" : "<i class='zc-pv zc-prv-drop-down'></i>");
                        break;
                    case 13: //Check Box
                        valuesMap.put(tempFormCompId + "fieldValue", formField.getDisplayType() == 102 ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
                        valuesMap.put(tempFormCompId, formField.getDisplayType() == 102 ? "<i class='zc-pv zc-prv-multi-select'></i>" : "<i class='zc-pv zc-prv-checkbox'></i>");
                        break;
                    case 15: //Formula
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-formula'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-formula'></i>");
                        break;
                    case 18: //File Upload
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-file-upload'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-file-upload'></i>");
                        break;
                    case 20: // Image, Video Upload
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-image'></i>");
                        // Image fields also get a static placeholder image path under id +
                        // "imgfieldValue". This is the key that checkBGImg's ${...imgfieldValue}
                        // placeholder refers to when a field supplies the background image.
                        valuesMap.put(tempFormCompId+"imgfieldValue", "/appbuilder/edit/templates/images/urlprofilebg.png");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-image'></i>");
                        break;
                    case 21: //URL
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-url'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-url'></i>");
                        break;
                    case 22: // Date-Time
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-date-time'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-date-time'></i>");
                        break;
                    case 24: //Rich Text
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-rich-text'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-rich-text'></i>");
                        break;
                    case 25: // CRM Field
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-crm'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-crm'></i>");
                        break;
                    case 31: // Auto-Number
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-auto-number'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-auto-number'></i>");
                        break;
                    case 33: // Name Field
                        // Name and address fields also give each of their grouped sub-fields the
                        // same icon under subFieldId + "fieldValue", so a template that shows a
                        // single part still gets a placeholder.
                        Iterator<ZCFormField> nameFieldIterator = formField.getGroupFields().values().iterator();
                        while (nameFieldIterator.hasNext()) {
                            ZCFormField compField = nameFieldIterator.next();
                            valuesMap.put(compField.getFormComponentId() + "fieldValue", "<i class='zc-pv zc-prv-name'></i>");
                        }
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-name'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-name'></i>");
                        break;
                    case 34: // Address Field
                        Iterator<ZCFormField> addFieldIterator = formField.getGroupFields().values().iterator();
                        while (addFieldIterator.hasNext()) {
                            ZCFormField compField = addFieldIterator.next();
                            valuesMap.put(compField.getFormComponentId() + "fieldValue", "<i class='zc-pv zc-prv-address'></i>");
                        }
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-address'></i>");
                        valuesMap.put(tempFormCompId, "<i class='zc-pv zc-prv-address'></i>");
                        break;
                    case 36: // Signature
                        valuesMap.put(tempFormCompId + "fieldValue", "<i class='zc-pv zc-prv-signature'></i>");
                        // Signatures get the same placeholder image path as image fields.
                        valuesMap.put(tempFormCompId+"imgfieldValue", "/appbuilder/edit/templates/images/urlprofilebg.png");
                        valuesMap.put(tempFormCompId,  "<i class='zc-pv zc-prv-signature'></i>");
                        break;
                    default:
                        valuesMap.put(tempFormCompId + "fieldValue",  "<i class='zc-pv zc-prv-single-line'></i>");
                        valuesMap.put(tempFormCompId,  "<i class='zc-pv zc-prv-single-line'></i>");
                        break;
                }
            }
        }
        return valuesMap;
    }

    /**
     * Decides from the file name alone, through its guessed MIME type, not from the file's bytes.
     * For example, photo.png passes, while logo.svg (an image MIME type containing "svg") and
     * notes.txt both fail.
     */
    public static boolean isValidFileName(String fname) {
        String contentType = AppCreatorUtil.getMimeContenType(fname);
        if (contentType.contains("image") && !contentType.contains("svg")) {
            return true;
        }
        return false;
    }

    /**
     * templateType 0 leaves out the system fields and the fieldGroups array.
     */
    public static JSONObject getConfigurationJSON(ZCForm form) {
        return getConfigurationJSON(form,0);
    }

    /**
     * Builds the field lists a template editor offers for a form. User fields sorted by name go
     * into imageFields when their type is IMAGE or SIGNATURE and into formFields otherwise;
     * lookupFields describes each lookup and the fields of its referenced form. A non-zero
     * templateType also adds the id, added-time and modified-time system fields to formFields and
     * adds a fieldGroups array. Any exception is logged at INFO and the partly filled object is
     * returned.
     */
    public static JSONObject getConfigurationJSON(ZCForm form, int templateType) {
        JSONObject values = new JSONObject();
        try {
            JSONArray formFields = new JSONArray();
            JSONArray imageFields = new JSONArray();

            JSONObject fieldObject = new JSONObject();
            Iterator<ZCFormField> itr = form.getUserFormCompsSortedByName();
            while (itr.hasNext()) {
                fieldObject = new JSONObject();
                ZCFormField field = (ZCFormField) itr.next();
                // Display and label names here are HTML-attribute encoded, whereas getFieldsArray
                // stores them as they are.
                fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(field.getDisplayName()));
                fieldObject.put("formComponentId", field.getFormComponentId());
                fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(field.getLabelName()));
                fieldObject.put("type", field.getComponentType());
                if ((field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) || (field.getComponentType() == ZCDBFormField.ComponentType.SIGNATURE)) {
                    imageFields.put(fieldObject);
                } else {
                    formFields.put(fieldObject);
                }
            }

            if (templateType != 0) {
                Iterator<ZCFormField> itrsys = form.getSystemFormCompsSortedByName();
                while (itrsys.hasNext()) {
                    fieldObject = new JSONObject();
                    ZCFormField sysField = (ZCFormField) itrsys.next();
                    String labelName = sysField.getLabelName();
                    // System fields are matched on label name, case-insensitively, so ID,
                    // Added_Time and MODIFIED_TIME are all included. Every other system field is
                    // skipped.
                    if (labelName.equalsIgnoreCase("id") || labelName.equalsIgnoreCase("added_time") || labelName.equalsIgnoreCase("modified_time")) {
                        fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(sysField.getDisplayName()));
                        fieldObject.put("formComponentId", sysField.getFormComponentId());
                        fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(sysField.getLabelName()));
                        fieldObject.put("type", sysField.getComponentType());
                        formFields.put(fieldObject);
                    }
                }
            }
            values.put("formFields", formFields);
            values.put("imageFields", imageFields);

            // A new array is built for the lookup list. The earlier one is already stored under
            // formFields, so it is not affected.
            formFields = new JSONArray();
            //getting lookup formids
            List<ZCFormField> lookUpFields = form.getLookupFields();
            for (ZCFormField field : lookUpFields) {
                ZCForm refForm = field.getRefForm();
                fieldObject = new JSONObject();
                fieldObject.put("displayName", IAMEncoder.encodeHTMLAttribute(field.getDisplayName()));
                fieldObject.put("formId", refForm.getFormId());
                fieldObject.put("fields",PagesUtil.getFompCompsForDataElement(refForm.getFormId()));
                fieldObject.put("fcid", field.getFormComponentId());
                fieldObject.put("label", IAMEncoder.encodeHTMLAttribute(field.getLabelName()));
                fieldObject.put("formName", IAMEncoder.encodeHTMLAttribute(refForm.getDisplayName()));
                formFields.put(fieldObject);
            }
            values.put("lookupFields", formFields);
            
            // fieldGroups holds one object per group: a "Form Fields" group, one object per
            // lookup, and a final "System Fields" group. Each lookup object is keyed by "<lookup
            // display> -> <referenced form display>" and also carries fcid, labelName and
            // isLookup.
            if (templateType != 0) {
            	JSONArray fieldsGroupList = new JSONArray();
            	Iterator<ZCFormField> fields;
            	
            	fields = form.getUserFields().values().iterator();
            	fieldsGroupList.put(new JSONObject().put("Form Fields", getFieldsArray(fields, null)));
            	
            	List<ZCFormField> lookupFields = form.getLookupFields();
            	for (ZCFormField field : lookupFields) {
            		JSONObject lookupObject = new JSONObject();
            		lookupObject.put("fcid", field.getFormComponentId());
            		lookupObject.put("labelName", field.getLabelName());
            		lookupObject.put("isLookup", true);
            		ZCForm refForm = field.getRefForm();
            		fields = refForm.getUserFields().values().iterator();
            		// For a lookup shown as Customer that points at a form shown as Customers, the
            		// group key is "Customer -> Customers".
            		String groupName = field.getDisplayName() + " -> " + refForm.getDisplayName();
            		lookupObject.put(groupName, getFieldsArray(fields, refForm));
            		fieldsGroupList.put(lookupObject);
            	}

            	fields = form.getSystemFields().values().iterator();
            	fieldsGroupList.put(new JSONObject().put("System Fields", getFieldsArray(fields, null)));
            	
            	values.put("fieldGroups", fieldsGroupList);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, e.toString());
        }
        return values;
    }
    
    /**
     * Turns each field into an object with display name, id, label, numeric component type and
     * deluge data type, and uses up the iterator. When lookupForm is given, every object also
     * carries that form's display name, form id and link name under the ref keys.
     */
    private static JSONArray getFieldsArray(Iterator<ZCFormField> fields, ZCForm lookupForm) throws Exception {
    	JSONArray fieldsArray = new JSONArray();
    	while (fields.hasNext()) {
            ZCFormField formField = fields.next();
            JSONObject fieldObject = new JSONObject();
            fieldObject.put("displayname", formField.getDisplayName());
            fieldObject.put("fcid", formField.getFormComponentId());
            fieldObject.put("labelName", formField.getLabelName());
            fieldObject.put("fctype", formField.getComponentType().getIntValue());
            fieldObject.put("dtype", DelugeUtil.getDataType(formField));
            if (lookupForm != null) {
            	fieldObject.put("refname", lookupForm.getDisplayName());
            	fieldObject.put("reffcid", lookupForm.getFormId());
            	fieldObject.put("reflabel", lookupForm.getLinkName());
            }
            fieldsArray.put(fieldObject);
        }
    	return fieldsArray;
    }

    /**
     * Returns the flag set for the template editor, which differs only between customer portal and
     * other contexts. A portal context hides field elements and turns off autosave for C6
     * accounts, and marks the portal status element inactive when type is 6. Other contexts turn
     * on autosave, the properties pane and field elements. Everything after that branch is the
     * same for both contexts.
     */
    public static JSONObject getPreviewFeatures(Map<String, Object> templateContext) {
        // Only the presence of the key is checked, so a map holding isCustomerPortal=false is
        // still treated as a portal.
        Boolean isCustomerPortal = templateContext.containsKey("isCustomerPortal");
        JSONObject flags = new JSONObject();
        try {
            flags.put("editor.undoredo", true);
            flags.put("editor.undoredoposition", "top");
            flags.put("editor.sectionResize", true);
            flags.put("editor.preview", false);
            flags.put("editor.search", true);
            flags.put("editor.fixedheight", false);
            flags.put("editor.saveoptionsposition", "top");

            if (isCustomerPortal) {
                // In portal contexts, type must be present as an Integer. A missing value throws
                // NullPointerException, which the JSONException handler does not catch, so it
                // reaches the caller.
                if(((Integer) templateContext.get("type")).intValue() == 6) {
                    flags.put("element.portal.status", "inactive");
                }
                flags.put("element.field", false);
                flags.put("element.image.field", false);
                if(SpaceUtil.isC6Account()) {
                     flags.put("editor.autoSave", false);
                }
                else{
                    flags.put("editor.autoSave", true);
                }
            }
            else{
                flags.put("editor.autoSave", true);
                flags.put("editor.propertiespane", true);

                flags.put("element.field", true);
                flags.put("element.field.name", "Fields");
                flags.put("element.image.field", true);
            }

            flags.put("editor.rememberActionValues", false);
            flags.put("editor.scaleoptions", false);
            flags.put("editor.defaultScale", "100");
            flags.put("element.field.dropdownkey", "$");
            
            // The file manager is offered except on platform developer accounts. If that check
            // throws, the option is turned off instead of failing the whole flag set.
            try {
            	flags.put("element.image.filemanager", !PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()));
            }
            catch (Exception e) {
            	flags.put("element.image.filemanager", false);
            }
            
            flags.put("element.image.weburl", true);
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
        } catch (JSONException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return flags;
    }

    /**
     * Rewrites the url(...) targets in a template's CSS style so background images resolve where
     * the template is rendered. It returns the style with every double quote changed to a single
     * quote. A bgImgField context entry swaps the URL for a field placeholder. App-served URLs
     * with imgFileName are rewritten for PDF, inline mail or normal output, and print-template
     * images become inline streams for mail. Errors are logged and the partly rewritten style is
     * still returned.
     */
    public static String checkBGImg(String templateStyle, Map<String,Object> contextMap) {

        if (templateStyle.contains("background-image")) {
            // The group captures everything after url( and any leading spaces, up to the first
            // closing parenthesis. Quotes and any remaining spaces are stripped from it below.
            String imageRegex = "url[\\s]*\\([\\s]*(?<url>[^\\)]*)[\\s]*\\)[\\s]*";
            try {
                Pattern p = Pattern.compile(imageRegex);
                Matcher m = p.matcher(templateStyle);
                Pattern urlPattern = Pattern.compile("url\\((.*?)\\)");
                while (m.find()) {
                    String backgroundUrl = m.group(1);
                    // For url( "/a/b.png" ), the capture is "/a/b.png" with its quotes and
                    // trailing space, which cleans to /a/b.png.
                    backgroundUrl = backgroundUrl.replace("\"", "").replace("'", "").replace(" ","");
                    String newUrl = backgroundUrl;

                    if(contextMap.containsKey("bgImgField")) {
                        // bgImgField is removed after its first use, so only the first url in the
                        // style becomes the ${<fieldId>imgfieldValue} placeholder.
                        // getValuesForDisplay fills that key for image and signature fields.
                        newUrl = "${"+ contextMap.get("bgImgField")+ "imgfieldValue}";
                        contextMap.remove("bgImgField");
                    }
                    else if(backgroundUrl.contains("/appbuilder/") && backgroundUrl.contains("imgFileName")){
                        if(contextMap.containsKey("isPdfTemplate")){
                            String imgName = ContentGenerationUtil.getURIParamValFromURL(newUrl, "imgFileName");
                            newUrl = ContentGenerationUtil.getPDFImageUrl(contextMap,imgName);
                        }
                        else if(contextMap.containsKey("isInlineMailTemplate")) {
                            newUrl = ContentGenerationUtil.convertImageToStream(backgroundUrl,contextMap,false);
                        }
                        else {
                            newUrl = ContentGenerationUtil.getInstance().getURLForImage(backgroundUrl, contextMap);
                        }
                        // Whatever lies between /appbuilder/<sharedBy> and /downLoadImage is
                        // replaced by the environment fragment and the formatted app link name.
                        // For example, /appbuilder/owner/x/y/downLoadImage becomes
                        // /appbuilder/owner<envUrlFragment>/<app>/downLoadImage.
                        newUrl = newUrl.replaceAll("(/appbuilder/" + contextMap.get("sharedBy") + ")[^&]*(/downLoadImage)","$1" + contextMap.get("envUrlFragment") + "/" + getFormattedAppLinkName(contextMap)+ "$2");
                    }
                    else if(backgroundUrl.contains("appbuilder/images/print-templates") && contextMap.containsKey("isInlineMailTemplate")){
                        newUrl = ContentGenerationUtil.convertImageToStream(backgroundUrl, contextMap,true);
                    }
                    // replace swaps every occurrence of the cleaned URL, not only this match. The
                    // style is then rescanned, and the first url(...) argument is wrapped in
                    // single quotes if it is not already quoted.
                    templateStyle = templateStyle.replace(backgroundUrl, newUrl);
                    Matcher d = urlPattern.matcher(templateStyle);
                    if (d.find()) {
                        final String bgImageUrl = d.group(1);
                        // url(/img/a.png) becomes url('/img/a.png'). An argument that already
                        // starts with a single or double quote is left alone.
                        if(!bgImageUrl.startsWith("\"") && !bgImageUrl.startsWith("\'")) {
                            final String newBgImageUrl = "'" + bgImageUrl + "'";
                            templateStyle = templateStyle.replace(bgImageUrl, newBgImageUrl);
                        }
                    }
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Error occurred while generating summary background-image", ex);
            }
        }
        // The quote conversion runs for every input, including styles without any background
        // image.
        return templateStyle.replace("\"", "'");
    }

    /**
     * Replaces a label with its rebranded translation only while it still equals the field's
     * display name, so a label changed in the template comes back untouched. Ids that are null,
     * empty, "0" or "-1" skip the lookup. Parse or lookup failures are logged and the original
     * text is returned.
     */
    public static String translateLabel(String formCompId, String labelText) {
        try{
            if(formCompId != null && !formCompId.isEmpty() && !formCompId.equals("0") && !formCompId.equals("-1")){
                ZCFormField field = (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(formCompId));
                if(field.getDisplayName().equals(labelText)){
                    // The translation key is "FormField." plus the id, for example FormField.205,
                    // with the original text as the fallback.
                    labelText = TranslationUtil.getRebrandValue("FormField." + formCompId, labelText);
                }
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return labelText;
    }

    /**
     * Resolves a field id string to its metadata. Returns null for null, empty, "0" and "-1", and
     * also, after logging, for ids that fail to parse or resolve.
     */
    public static ZCFormField getUsedField(String fcid){
        try{
            if(fcid == null || fcid.isEmpty() || fcid.equals("0") || fcid.equals("-1")){
                return null;
            }
            return (ZCFormField) (Object) MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(fcid));
        }catch(Exception e){
            logger.log(Level.SEVERE, "Error while fetching field");
        }
        return null;
    }

    /**
     * Lists the HTML-encoded display names of the views whose Record_Print_Config rows point at
     * templateId, in row order. The array is empty when there are none.
     */
    public static JSONArray getUsedReportsForPrintPdf(long templateId) throws Exception{
        JSONArray array = new JSONArray();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        DataObject dataObj = AppCreatorUtil.getPersistence().get("Record_Print_Config",ZCCriteria.get(new Column("Record_Print_Config","TEMPLATE_ID"), Long.valueOf(templateId),0));
        if(dataObj.containsTable("Record_Print_Config")) {
            Iterator<Row> rows = dataObj.getRows("Record_Print_Config");
            while(rows.hasNext()) {
                Long compId = (Long)rows.next().get("VIEW_ID");
                array.put(IAMEncoder.encodeHTML(mmb.getView(compId).getDisplayName()));
            }
        }
        return array;
    }

    /**
     * Same lookup against Record_Summary_Config, listing the views that use the template for their
     * record summary.
     */
    public static JSONArray getUsedReportsForRecSummary(long templateId) throws  DataAccessException,Exception{
        JSONArray array = new JSONArray();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        DataObject dataObj = AppCreatorUtil.getPersistence().get("Record_Summary_Config",ZCCriteria.get(new Column("Record_Summary_Config","TEMPLATE_ID"), Long.valueOf(templateId),0));
        if(dataObj.containsTable("Record_Summary_Config")) {
            Iterator<Row> rows = dataObj.getRows("Record_Summary_Config");
            while(rows.hasNext()) {
                Long compId = (Long)rows.next().get("VIEW_ID");
                array.put(IAMEncoder.encodeHTML(mmb.getView(compId).getDisplayName()));
            }
        }
        return array;
    }

    /**
     * Registers everything a template depends on into the holder: its base form first, then each
     * used field. The template is rendered with an empty context before its used fields are read,
     * and the rendered HTML is discarded.
     */
    public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
        Long compId = dependencyHolderObj.getComponentId();
        Long appId = dependencyHolderObj.getAppId();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCRecordTemplate template = mmb.getTemplate(compId);
        dependencyHolderObj.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.FORM,template.getBaseForm().getFormId());
        template.getHtmlTemplate(new HashMap<String, Object>());
        JSONArray jsonArray = template.getUsedFields();
        for(int jsonCount = 0; jsonCount < jsonArray.length(); jsonCount++)
        {
            JSONObject fieldJson = (JSONObject) jsonArray.get(jsonCount);
            // An entry with relFields is a lookup. The lookup is registered under the template's
            // app, and each related field under the app owning that field's form, which can be a
            // different app.
            if(fieldJson.has("relFields")) {
                Long fieldId = Long.valueOf(fieldJson.get("formCompId") + "");
                dependencyHolderObj.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.FORMFIELD,fieldId);
                JSONArray refFieldArray = (JSONArray) fieldJson.get("relFields");
                for(int refCount = 0; refCount < refFieldArray.length(); refCount++ ) {
                    Long refId = Long.valueOf(refFieldArray.get(refCount) + "");
                    dependencyHolderObj.addReflectiveComponent(mmb.getFormField(refId).getForm().getApplicationMeta().getApplicationId(), PackageConstants.CreatorComponentType.FORMFIELD, refId);
                }
            }
            else{
                dependencyHolderObj.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.FORMFIELD,Long.valueOf(fieldJson.get("formCompId") + ""));
            }
        }
    }

    /**
     * Deletes a template identified by app id, form link name and template link name. The
     * Template_Config rows go first, then the file through handleTemplateDeletion, which uses the
     * current request owner's store. An exception from the file step reaches the caller after the
     * rows are already deleted.
     */
    public static void deleteTemplate(long appId,String formLinkname,String linkname) throws DataAccessException, MissingMetaObjectException, Exception {
        ZCRecordTemplate template = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getForm(formLinkname).getTemplate(linkname);
        Criteria delCriteria =  ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),template.getTemplateId(),0 );
        AppCreatorUtil.getPersistenceLite().delete(delCriteria);
        TemplatesUtil.getInstance().handleTemplateDeletion(template.getFileId());
    }

    /**
     * Changes only LINK_NAME on the Template_Config row of the template found by its old link name
     * in the form, and returns newLinkname as passed. The display name is left unchanged.
     */
    public static String renameTemplate(long appId,String formLinkname,String oldLinkname,String newLinkname) throws DataAccessException, MissingMetaObjectException, Exception {
        ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId));
        ZCForm form = app.getForm(formLinkname);
        final UpdateQuery updateQuery = (UpdateQuery)new UpdateQueryImpl("Template_Config");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),form.getTemplate(oldLinkname).getTemplateId(),0));
        updateQuery.setUpdateColumn("LINK_NAME",newLinkname);
        AppCreatorUtil.getPersistenceLite().update(updateQuery);
        return newLinkname;
    }

    /**
     * Compares the templates of the new form tree with the old one by link name and marks each
     * bean on the new side in place; nothing is written here. Every new-side bean gets type 0 and
     * the form id. Link names not in the old tree are flagged for add. Existing ones are flagged
     * for update when the display name changed, and also for content update when the page content
     * changed. Templates present only in the old tree are not marked.
     */
    public static void checkPrintTemplatesDS(FormTree formTree, FormTree oldFormTree) {
        DelugeFormBean delugeFormBean = (DelugeFormBean)formTree.getClientObject();
        DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();
        Long formId = delugeFormBean.getFormID();
        HashMap<String,RecordSummaryEditBean> oldTemplatesMap = oldDelugeFormBean.getTemplates();
        HashMap<String,RecordSummaryEditBean> templatesMap = delugeFormBean.getTemplates();
        Iterator<String> templatesItr = templatesMap.keySet().iterator();
        while(templatesItr.hasNext()){
            String templateLinkName = templatesItr.next();
            RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
            recordSummaryEditBean.setTemplateTypeVal(0);
            recordSummaryEditBean.setFormId(formId);
            if(oldTemplatesMap.containsKey(templateLinkName)){
                RecordSummaryEditBean OldRecordSummaryEditBean = oldTemplatesMap.get(templateLinkName);
                // Display name and page content must be non-null on the new bean, since equals is
                // called on them.
                if(!recordSummaryEditBean.getDisplayName().equals(OldRecordSummaryEditBean.getDisplayName())) {
                    recordSummaryEditBean.setIsUpdate(true);
                }
                if(!recordSummaryEditBean.getPageContent().equals(OldRecordSummaryEditBean.getPageContent())) {
                    recordSummaryEditBean.setIsUpdate(true);
                    recordSummaryEditBean.setContentUpdate(true);
                }
            }
            else{
                recordSummaryEditBean.setAdd(true);
            }
        }
    }

    /**
     * Deletes through a RecordSummary initialised from the bean. The bean's file id must be a
     * numeric string, or Long.valueOf throws.
     */
    public static void deleteTemplate(RecordSummaryEditBean bean) throws DataAccessException, JSONException {
        RecordSummary recordSummary = new RecordSummary();
        recordSummary.initParams(bean);
        recordSummary.deleteSummary(Long.valueOf(bean.getFileId()));
    }

    /**
     * Reads the current thread's authorization variables. Returns true only when a login is
     * present and its isPublic is false, and false when there are no variables, no login, or a
     * public login.
     */
    public static boolean checkIsPublicLogin(){
        Variables variables = (Variables)AuthUtil.variables.get();
        Boolean isPublicLogin =  variables != null && variables.getLogin() != null ? !variables.getLogin().isPublic() : false;
        return isPublicLogin;
    }

    /**
     * Picks the template font class from the app's default theme: theme key 2 gives font-opensans.
     * Every other key, a missing app, an empty link name or a lookup failure gives font-lato. The
     * app is looked up by link name only when none is passed in.
     */
    public static String getTemplateThemeFont(String appLinkName, ZCApplication app) {
        String themeFont = "font-lato";
        try{
            if(app == null && !appLinkName.isEmpty()){
                app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            }
            if(app != null) {
                int themeKey = LiveUtil.getDefaultTheme(app, MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key;
                themeFont = (themeKey == 2) ? "font-opensans" : "font-lato";
            }
        }catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return themeFont;
    }

    /**
     * Outside customer portals, the link name is mapped to its production link name through
     * EnvironmentUtil. Inside a portal, or when that mapping throws, the raw value is kept. A
     * missing appLinkName becomes the string "null" through the concatenation.
     */
    public static String getFormattedAppLinkName(Map<String,Object> contextMap){
        String appLinkName = contextMap.get("appLinkName") + "";
        if(!contextMap.containsKey("isCustomerPortal")) {
            try {
                appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return appLinkName;
    }

    /**
     * Joins path and filename with no separator in between, so path must end with one. The result
     * is resolved under the /creator static resource prefix.
     */
    public static String getStaticUrl(String path,String filename) {
        return StaticResourceUtil.getResolvedFilePath(path +filename, "/creator");
    }

    /**
     * Builds appbuilder/images/print-templates/<filename> with File.separator between the parts,
     * so the separators follow the host platform.
     */
    public static String getStaticImageUrl(String filename) {
        return getStaticUrl("appbuilder" + File.separator + "images" + File.separator + "print-templates" + File.separator ,filename);
    }
    
    /**
     * Appends one reference map to refList for each record template that uses fieldId, according
     * to Fields_In_Record_Template. Each map holds the template's, base form's and app's link and
     * display names, HTML-encoded. This runs only when one of the two account or app checks
     * passes; otherwise refList is left as it is. Failures are logged, and maps added before the
     * failure stay in the list.
     */
    public static void getUsedTemplates(Long fieldId, List<HashMap<String,Object>> refList){
        if(ZohoCreatorUtil.isCreator5App("") || SpaceUtil.isC6Account()) {
            try {
                SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
                selQuery.addSelectColumn(new Column("Fields_In_Record_Template", "*"));
                selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template", "FORM_COMPONENT_ID"), fieldId, 0));
                DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);

                if (dataObj.containsTable("Fields_In_Record_Template")) {
                    Iterator<Row> rows = dataObj.getRows("Fields_In_Record_Template");
                    while (rows.hasNext()) {
                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                        ZCRecordTemplate template = mmb.getTemplate((Long)rows.next().get("TEMPLATE_ID"));
                        HashMap<String, Object> refMap = new HashMap<String, Object>();
                        refMap.put("reference_type", "record_template");
                        refMap.put("template_link_name", IAMEncoder.encodeHTML(template.getLinkName()));
                        refMap.put("template_display_name", IAMEncoder.encodeHTML(template.getDisplayName()));

                        ZCForm form = template.getBaseForm();
                        refMap.put("form_link_name", IAMEncoder.encodeHTML(form.getLinkName()));
                        refMap.put("form_display_name", IAMEncoder.encodeHTML(form.getDisplayName()));

                        ZCApplication app = form.getApplication();
                        refMap.put("app_link_name",  IAMEncoder.encodeHTML(app.getApplicationLinkName()));
                        refMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationDisplayName()));

                        refList.add(refMap);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while checking Templates references", e);
            }
        }
    }

    /**
     * Remaps template JSON against the form named in the bean and collects the used fields into
     * usedFields. Returns null for null input, or after logging when remapping throws.
     */
    public JSONObject dsJSONImport(JSONObject templateMetaJSON, RecordSummaryEditBean recSummaryBean, JSONArray usedFields){
        if(templateMetaJSON != null) {
            JSONObject templateAdaptedJSON = null;
            try {
                TemplateElement templateElem = new TemplateElement();
                templateAdaptedJSON = templateElem.getJSONFromDSImport(templateMetaJSON,recSummaryBean.getAppBean().getFormBean(recSummaryBean.getFormLinkName()), usedFields);
                return templateAdaptedJSON;
            }catch(Exception e){
                logger.log(Level.SEVERE, "Error occurred while importing ds",e);
            }
            return templateAdaptedJSON;
        }
        return null;
    }

    // This defines a json for blank space template
    public static String getJSONTemplateForEmptyTemplate(){
        // Keys and strings are single-quoted, so whatever reads this text must accept single
        // quotes, as org.json's JSONObject does. layout is the string '1', and the one column has
        // id '1' and no elements.
        StringBuilder emptyTemplate = new StringBuilder("{'layout':'1', 'resize':'a4','isHeaderEnabled':false,'isFooterEnabled':false,");
        emptyTemplate.append("'pageNumberOption':null,'orientation':'null',");
        emptyTemplate.append("'templateStyle':'text-align: left; width: 793.7px; background-image: none;','mainLayout':[{'id':'1','elements':[]}]}");
        return emptyTemplate.toString();
    }

    /**
     * Treats an element as portal text when its content contains any of the three portal URL
     * tokens. For example, content "Click ${zc_cpLoginUrl}" matches. The test is a case-sensitive
     * substring check, and elements without content return false.
     */
    public static Boolean isPortalTextElement(JSONObject elemObj){
        String[] portalUrls = {"zc_cpSignupUrl", "zc_cpLoginUrl", "zc_cpResetUrl"};
        if(elemObj.has("content")) {
            String content = String.valueOf(elemObj.get("content"));
            return Arrays.stream(portalUrls).anyMatch(content::contains);
        }
        return false;
    }
}
