/*
 * Scheduled task that machine-translates a batch of application texts into each of an
 * application's auto-translate languages and writes the results into that language's translation
 * file. execute first copies the key/value task input rows into locals. If the content only names
 * a stored file, it loads the real content and keys from that file. It then, for each language,
 * calls the translation service, merges the results into the file's JSON by matching position in
 * the keys list, saves the file and bumps modified times. The task input is deleted in the finally
 * block whatever the outcome.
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

public class DoTranslationTask extends ZCSystemTask{

    private static Logger logger=Logger.getLogger(DoTranslationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule){
        Long appId=null;
        ZCApplication app = null;
        // content and keys are parallel lists: the translation of content.get(i) is stored under
        // keys.get(i). If no CONTENT row arrives, content stays empty and content.get(0) below
        // throws, which the outer catch logs.
        List<String> content=new ArrayList<String>();
        List<String> keys=new ArrayList<String>();
        String sharedBy="";
        String loginUser="";
        String ticket="";
        boolean isOAuth = Boolean.FALSE;
        Long cacheFormId = null;
        String zSignedIP="";
        String zuserAgent="";
        try{
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName	=	inputRow.get("KEY");
                String varValue	=	inputRow.get("VALUE");
                if(varName.equals("APPID")) {
                    appId = Long.parseLong(varValue);
                }
                else if(varName.equals("CONTENT")) {
                    // Every square bracket is stripped and the rest is split on commas, so "[Name,
                    // Age]" gives "Name" and " Age". Content items keep their spaces, while keys
                    // are trimmed later when used.
                    content = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                }
                else if(varName.equals("KEYS")) {
                    keys = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                }
                else if(varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                }
                else if(varName.equals("LOGINUSER")){
                    loginUser = varValue;
                }
                else if(varName.equals("TICKET")) {
                    ticket = varValue;
                }
                else if (varName.equals("CACHEFORMID") && varValue !=null &&   !"null".equals(varValue)) {
                    cacheFormId = Long.parseLong(varValue);
                }
                else if (varName.equals("ISOAUTHTICKET")) {
                    isOAuth = Boolean.valueOf(varValue);
                }
                else if (varName.equals("ZSIGNEDREMOTEUSERIP")) {
                    zSignedIP = varValue;
                }
                else if (varName.equals("ZUSERAGENT")) {
                    zuserAgent = varValue;
                }
            }
            // Large payloads are stored as a file; the content then only holds its key
            if(content.get(0).startsWith("zfsFileKey.")){
                try
                {
                    // The file id is the second dot-separated part, so "zfsFileKey.123" gives
                    // "123".
                    String FileId = content.get(0).split("[.]")[1];
                    logger.log(Level.SEVERE,"[TRANSLATION ZFS FILE FETCH]fetched file from zfs"+FileId);
                    String fileContent = IOUtils.toString(CreatorFileAPI.getInstance().getFile(Long.parseLong(FileId)), "UTF-8");
                    JSONObject jsonObject = new JSONObject(fileContent);
                    String fieldContent =  (String) jsonObject.get("CONTENT");
                    String Keys =  (String) jsonObject.get("KEYS");
                    // Here only the first and last characters are dropped, not every bracket as in
                    // the task-input parsing above. An empty string makes substring throw, which
                    // the catch below turns into a logged early return.
                    content = Arrays.asList(fieldContent.substring(1, fieldContent.length() - 1).split(","));
                    keys = Arrays.asList(Keys.substring(1, Keys.length() - 1).split(","));
                    // The file is deleted only after both fields are read. On any error here the
                    // task stops without translating.
                    CreatorFileAPI.getInstance().deleteFilePermanently(Long.parseLong(FileId));
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"exception occured while fetching contents",e);
                    // Returning still runs the outer finally, so the task input is deleted even
                    // though nothing was translated.
                    return;
                }
            }
            try {
                MetaManagerBean mmbi= MetaManagerBeanImpl.getInstance();
                app=mmbi.getApplication(appId);
                Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
                while(languages.hasNext()){
                    Application_Languages language = languages.next();
                    // Languages without auto-translate are skipped and their files stay untouched.
                    if(!language.getAutoTranslate()){
                        continue;
                    }
                    JSONObject authenticationJSON = new JSONObject();
                    authenticationJSON.put("ticket", ticket);
                    authenticationJSON.put("ZSIGNEDREMOTEUSERIP", zSignedIP);
                    authenticationJSON.put("ZUSERAGENT", zuserAgent);
                    // The results are expected in the same order as content. An empty source
                    // language is passed along with the ticket and client details.
                    JSONArray translatedContent = GAppsTranslationUtil.getTranslatedArrayList(content,"",language.getLanguage(),authenticationJSON);
                    Long fileId=app.getTranslationFileId(language.getLanguage());
                    // The existing file content is loaded first so that keys not in this batch
                    // keep their current values.
                    String fileContent = TemplatesUtil.getInstance().getFileContent(fileId);
                    JSONObject contentJson = new JSONObject(fileContent);
                    String translatedString = "";
                    boolean emptyTranslation = translatedContent.length() == 0;
                    for(int i=0;i<keys.size();i++){
                        String keyAsString = keys.get(i).toString().trim();
                        if(emptyTranslation) {
                            // When the service returns nothing, only keys whose part before the
                            // first dot is "PicklistOption" (as in "PicklistOption.5") are
                            // written, and they are set to an empty string. All other keys keep
                            // their old values.
                            if(keyAsString.split("[.]")[0].equals("PicklistOption")) {
                                translatedString = "";
                            } else {
                                continue;
                            }
                        } else {
                            // Brackets are stripped and the text is trimmed, the same cleanup that
                            // is applied to the key on the next line.
                            translatedString = translatedContent.get(i).toString().replaceAll("\\[|\\]","").trim();
                        }
                        contentJson.put(keyAsString.replaceAll("\\[|\\]","").trim(),translatedString);
                    }
                    if(translatedContent != null && emptyTranslation) {
                        logger.log(Level.SEVERE,"THE TRANSLATION HAS FAILED FOR :"+content);
                    }
                    // The file's modified time is bumped only when the save reports success.
                    Boolean isUpdated = TemplatesUtil.getInstance().updatePageContents(contentJson.toString(),sharedBy,loginUser,fileId);
                    if(isUpdated){
                        TranslationUtil.updateModifiedTime(fileId);
                    }
                }
                // The form's cache time is bumped once, after all languages are done.
                if(cacheFormId != null) {
                    TableUpdateManager.getInstance().updateModifiedTime(cacheFormId);
                }
            }catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                logger.log(Level.SEVERE, "[StringIndexOutOfBoundsException] exception occured with content: "+content+"Scope Id: "+sharedBy+"logged in as: "+loginUser+"appid: "+appId+"keys: "+keys);
            }catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                logger.log(Level.SEVERE, "exception occurred while fetching content: {0}, keys: {1}",new Object[]{content.toString(), keys.toString()});
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception in translationg :: "+e.getMessage(),e);
                // Other failures are wrapped and rethrown to the outer catch, which only logs
                // them. Any languages not yet handled are then left untranslated.
                throw new DataAccessException(e);
            }
        }catch(Exception excp){
            logger.log(Level.SEVERE,"Exception", excp);
        }finally {
            try {
                // Deleting the input in finally means a failed run is not kept for a retry.
                zcSystemSchedule.deleteTaskInput();
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception" , e);
            }
        }
    }
}
