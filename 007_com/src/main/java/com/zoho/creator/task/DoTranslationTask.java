/*
 * Runs as a scheduled system task that machine-translates an application's text into each of its
 * auto-translate languages. execute first collects the task's KEY/VALUE input rows into locals.
 * When the first content entry is a "zfsFileKey." reference, it swaps in the content and keys held
 * in a stored JSON file. For each auto-translate language it sends the content for translation and
 * writes the results into that language's translation file. Keys and translated entries are paired
 * by position, so both must keep the same order, and the task input is deleted in the finally
 * block after every run.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.GAppsTranslationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class DoTranslationTask extends ZCSystemTask {
    private static Logger logger = Logger.getLogger(DoTranslationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        Long appId = null;
        ZCApplication app = null;
        JSONArray contentArray = new JSONArray();
        List<String> keys = new ArrayList<String>();
        String sharedBy = "";
        String loginUser = "";
        String ticket = "";
        boolean isOAuth = Boolean.FALSE;
        Long cacheFormId = null;
        String zSignedIP="";
        String zuserAgent="";
        try {
            // Each input row is a map holding KEY and VALUE; rows with a KEY not matched below are
            // ignored.
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if(varName.equals("APPID")) {
                    appId = Long.parseLong(varValue);
                }
                else if(varName.equals("CONTENT")) {
                    contentArray = new JSONArray(varValue);
                }
                else if(varName.equals("KEYS")) {
                    // Brackets are stripped and the rest split on commas, so "[Form.a, Field.b]"
                    // gives "Form.a" and " Field.b"; the leading space is trimmed when the key is
                    // written into the file JSON.
                    keys = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                }
                else if(varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                }
                else if(varName.equals("LOGINUSER")) {
                    loginUser = varValue;
                }
                else if(varName.equals("TICKET")) {
                    ticket = varValue;
                }
                else if(varName.equals("CACHEFORMID") && varValue != null && !"null".equals(varValue)) {
                    cacheFormId = Long.parseLong(varValue);
                }
                else if(varName.equals("ISOAUTHTICKET")) {
                	isOAuth = Boolean.valueOf(varValue);
                }
                else if(varName.equals("ZSIGNEDREMOTEUSERIP")) {
                    zSignedIP = varValue;
                }
                else if(varName.equals("ZUSERAGENT")) {
                    zuserAgent = varValue;
                }
            }
            // Large payloads arrive as a file reference instead of inline content; for
            // "zfsFileKey.123" the split on "." yields the file id "123".
            if ( !contentArray.isEmpty() && contentArray.getString ( 0 ) .startsWith( "zfsFileKey." ) )
            {
            	try
            	{
            		String fileId = contentArray.getString ( 0 ).split ( "[.]" ) [ 1 ];
            		logger.log( Level.SEVERE, "[TRANSLATION ZFS FILE FETCH]fetched file from zfs" + fileId);
            		String fileContent;
            		try ( InputStream fileStream = CreatorFileAPI.getInstance().getFile( Long.parseLong( fileId ) ) )
            		{
            			fileContent = IOUtils.toString( fileStream, "UTF-8" );
            		}
            		JSONObject jsonObject = new JSONObject( fileContent );
            		contentArray = jsonObject.getJSONArray( "CONTENT" );
            		String Keys = (String)jsonObject.get( "KEYS" );
            		// substring drops the first and last characters, the surrounding brackets,
            		// before splitting, so "[a,b]" becomes "a" and "b".
            		keys = Arrays.asList(Keys.substring ( 1, Keys.length() -1 ).split( "," ));
            		// The stored file is deleted once its content has been read, so it can be
            		// fetched only by this run.
            		CreatorFileAPI.getInstance().deleteFilePermanently ( Long.parseLong( fileId ) );
            	}
            	catch ( Exception e )
            	{
            		logger.log( Level.SEVERE, "exception occured while fetching contents", e );
            	}
            }
            try
            {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                app = mmbi.getApplication(appId);
                Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
                while(languages.hasNext()) {
                    Application_Languages language = languages.next();
                    // Languages without auto-translate are left unchanged.
                    if(!language.getAutoTranslate()) {
                        continue;
                    } 
                    JSONObject authenticationJSON = new JSONObject();
                   	authenticationJSON.put( "ticket", ticket );
                    authenticationJSON.put("ZSIGNEDREMOTEUSERIP", zSignedIP);
                    authenticationJSON.put("ZUSERAGENT", zuserAgent);
                	JSONParser parser = new JSONParser();
                    // The content is converted to a json-simple array by a string round trip
                    // because the translation helper takes that type; the empty string is passed
                    // as its second argument.
                    JSONArray translatedContent = GAppsTranslationUtil.getTranslatedArray((org.json.simple.JSONArray)parser.parse(contentArray.toString()), "", language.getLanguage(), authenticationJSON);
                    Long fileId = app.getTranslationFileId(language.getLanguage());
                    String fileContent = TemplatesUtil.getInstance().getFileContent(fileId);
                    JSONObject contentJson = new JSONObject(fileContent);
                    String translatedString = "";
                    // An empty result means translation failed for this language, and the loop
                    // below then only blanks picklist entries.
                    boolean emptyTranslation = translatedContent.length() == 0;
                    for(int i=0;i<keys.size();i++) {
                        String keyAsString = keys.get(i).toString();
                        if(!emptyTranslation) {
                            // Entry i of the translation is stored under key i with brackets
                            // removed; for key "Form.name" and entry "[Nom]" the file gets
                            // "Form.name": "Nom".
                            translatedString = translatedContent.get(i).toString().replaceAll("\\[|\\]", "").trim();
                        } else if(keyAsString.split("[.]")[0].trim().equals("PicklistOption")) {
                            translatedString = "";
                        } else {
                            continue;
                        }
                        contentJson.put(keyAsString.replaceAll("\\[|\\]", "").trim(), translatedString);
                    } 
                    if(translatedContent != null && emptyTranslation) {
                        logger.log(Level.SEVERE, "THE TRANSLATION HAS FAILED FOR :"+contentArray);
                    }
                    // The whole merged JSON replaces the language file's content, and the
                    // language's modified time is bumped only when the update reports success.
                    Boolean isUpdated = TemplatesUtil.getInstance().updatePageContents(contentJson.toString(),sharedBy, loginUser,fileId);
                    if(isUpdated) {
                        TranslationUtil.updateModifiedTime(language.getLanguageId());
                    }
                }
                // Cache form modified time is updated once after all languages, not per language.
                if(cacheFormId != null) {
                    TableUpdateManager.getInstance().updateModifiedTime(cacheFormId);
                }
            }
            catch(StringIndexOutOfBoundsException stringIndexOutOfBoundsException)
            {
                logger.log(Level.SEVERE, "[StringIndexOutOfBoundsException] exception occured with content: " + contentArray+"Scope Id: "+sharedBy+"logged in as: "+loginUser+"appid: "+appId+ "keys: "+keys);
            }
            catch(IndexOutOfBoundsException indexOutOfBoundsException)
            {
                logger.log(Level.SEVERE, "exception occurred while fetching content: {0}, keys: {1}",new Object[] {contentArray.toString(), keys.toString()});
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception in translationg :: " + e.getMessage(), e);
                throw new DataAccessException(e);
            }
        } catch ( Exception excp ){
            logger.log(Level.SEVERE, "Exception", excp);
        } finally {
        	// Deleting the task input in finally means a failed run leaves no input for a retry to
        	// read.
        	try {
				zcSystemSchedule.deleteTaskInput();
			}
        	catch ( Exception e ) {
				logger.log(Level.SEVERE, "Exception", e);
			}
        }
        
    }
}
