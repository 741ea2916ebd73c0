/*
 * Runs a scheduled job that fills in automatic translations for an application. It reads its
 * parameters from the schedule's key/value task input. It can replace the inline CONTENT and KEYS
 * lists with ones held in a stored file. Then, for every application language marked for auto
 * translation, it sends the content list to the translation utility and writes each result into
 * that language's translation JSON file, under the key at the same index. After all languages it
 * updates the cached form's modified time when a form id was given, and it always attempts to
 * delete the task input.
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

public class DoTranslationTask extends ZCSystemTask {
    private static Logger logger = Logger.getLogger(DoTranslationTask.class.getName()); 
    @Override
    public void execute(SystemScheduler zcSystemSchedule){
        Long appId = null;
        ZCApplication app = null;
        // These defaults hold when an input key is missing. An empty content list makes the
        // content.get(0) check below throw, and the outer catch only logs that.
        List<String> content = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        String sharedBy = "";
        String loginUser = "";
        String ticket  = "";
        boolean isOAuth    = Boolean.FALSE;
        Long cacheFormId = null;
                    try
                    {
                        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
                        // Keys are matched case-sensitively. Unknown keys are ignored, and a
                        // repeated key overwrites the earlier value.
                        while(taskInputIt.hasNext())
                        {
                            Map<String, String> inputRow = taskInputIt.next();
                            String varName = inputRow.get("KEY");
                            String varValue = inputRow.get("VALUE");
                            if(varName.equals("APPID"))
                            {
                                appId = Long.parseLong(varValue);
                            }
                            else if(varName.equals("CONTENT"))
                            {
                                // Brackets anywhere are removed, then the text is split on commas
                                // without trimming, so "[Name, Age]" gives "Name" and " Age". Each
                                // element is translated in order and paired with the key at the
                                // same index.
                                content =  Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                            }
                            else if(varName.equals("KEYS"))
                            {
                                keys =  Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                            }
                            else if(varName.equals("SHAREDBY"))
                            {
                                sharedBy = varValue;
                            }
                            else if(varName.equals("LOGINUSER"))
                            {
                                loginUser = varValue;
                            }
                            else if(varName.equals("TICKET"))
                            {
                                ticket = varValue;
                            }
                            else if(varName.equals("CACHEFORMID") && varValue != null && !"null".equals(varValue))
                            {
                                // This branch is reached only when the value is neither null nor
                                // the text "null". Otherwise the key matches nothing, cacheFormId
                                // stays null, and no form cache time is updated.
                                cacheFormId = Long.parseLong(varValue);
                            }
                            else if(varName.equals("ISOAUTHTICKET"))
                            {
                                isOAuth = Boolean.valueOf(varValue);
                            }
                        }
                        if(content.get(0).startsWith("zfsFileKey.")){
                            try{
                            // The id is the part after the first dot, so "zfsFileKey.42" reads
                            // file 42. The file must hold a JSON object whose CONTENT and KEYS
                            // values are strings.
                            String FileId = content.get(0).split("[.]")[1];
                            logger.log(Level.SEVERE, "[TRANSLATION ZFS FILE FETCH]fetched file from zfs"+FileId);
                            String fileContent = IOUtils.toString(CreatorFileAPI.getInstance().getFile(Long.parseLong(FileId)),"UTF-8");
                            JSONObject jsonObject = new JSONObject(fileContent);
                            String fieldContent = (String) jsonObject.get("CONTENT");
                            String Keys = (String) jsonObject.get("KEYS");
                            // substring drops the first and last character whatever they are, so
                            // "[x,y]" becomes "x,y". The file is deleted only after both lists
                            // parse. On any failure the task stops without translating.
                            content = Arrays.asList(fieldContent.substring(1, fieldContent.length()-1).split(","));
                            keys = Arrays.asList(Keys.substring(1,Keys.length()-1).split(","));
                            CreatorFileAPI.getInstance().deleteFilePermanently(Long.parseLong(FileId));
                            }
                            catch(Exception e){
                                logger.log(Level.SEVERE,"exception occured while fetching contents",e);
                                return;
                            }
                        }
                        // A StringIndexOutOfBoundsException is caught before an
                        // IndexOutOfBoundsException because it is a subclass of it. Both are only
                        // logged, while any other exception is wrapped in DataAccessException,
                        // which the outer catch then logs.
                        try{
                        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                            app = mmbi.getApplication(appId);
                            Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
                            // An index failure in one language is logged and the remaining
                            // languages still run; other failures skip all languages after it.
                            while(languages.hasNext()){
                                Application_Languages language = languages.next();
                                // Languages not marked for auto translation keep their file
                                // unchanged.
                                if(language.getAutoTranslate() == false){
                                    continue;
                                }
                                try{
                                JSONArray translatedContent =GAppsTranslationUtil.getTranslatedArrayList(content,"",language.getLanguage(),ticket);
                                Long fileId = app.getTranslationFileId(language.getLanguage());
                                // The language's existing translation JSON is loaded first, so
                                // entries for keys outside this batch survive, and the puts below
                                // overwrite only the batch keys.
                                String fileContent = TemplatesUtil.getInstance().getFileContent(fileId);
                                JSONObject contentJson = new JSONObject(fileContent);
                                String translatedString = "";
                                // With an empty translation result, only keys whose part before
                                // the first dot is PicklistOption are written, as empty strings,
                                // and every other key keeps its current value. For example, keys
                                // Field.a and PicklistOption.b write only PicklistOption.b = "".
                                boolean emptyTranslation = translatedContent.length() == 0;
                                for(int i=0;i<keys.size();i++){
                                    String keyAsString = keys.get(i).toString();
                                    if(emptyTranslation){
                                        if(!keyAsString.split("[.]")[0].equals("PicklistOption")){
                                            continue;
                                        }
                                        translatedString="";
                                    }
                                    else{
                                        // This needs the result to have at least as many entries
                                        // as there are keys, in the same order. Brackets are
                                        // stripped from each entry and it is trimmed.
                                        translatedString =  translatedContent.get(i).toString().replaceAll("\\[|\\]", "").trim();
                                    }
                                    // Stripping and trimming turns an element such as " Age]" into
                                    // the key "Age". A duplicate key keeps the last value written.
                                    contentJson.put(keyAsString.replaceAll("\\[|\\]", "").trim(), translatedString);
                                }
                                if(translatedContent != null && emptyTranslation){
                                    logger.log(Level.SEVERE, "THE TRANSLATION HAS FAILED FOR :"+ content);
                                }
                                // The merged JSON replaces the file contents, and the file's
                                // modified time is updated only when this call returns true.
                                Boolean isUpdated = TemplatesUtil.getInstance().updatePageContents(contentJson.toString(),sharedBy,loginUser,fileId);
                                if(isUpdated)
                                TranslationUtil.updateModifiedTime(fileId);
                                }
                                catch(IndexOutOfBoundsException indexOutOfBoundsException){
                                    logger.log(Level.SEVERE,"exception occurred for language: {0}, content: {1}, keys: {2}",new Object[]{language.getLanguage(),content.toString(),keys.toString()});
                                }
                            }
                            // This runs once, after all languages, and only if no exception
                            // escaped the loop.
                            if(cacheFormId != null)
                            {
                                TableUpdateManager.getInstance().updateModifiedTime(cacheFormId);
                            }
                        }
                        catch(StringIndexOutOfBoundsException stringIndexOutOfBoundsException){
                            logger.log(Level.SEVERE,"[StringIndexOutOfBoundsException] exception occured with content: "+content+"Scope Id: "+sharedBy+"logged in as: "+loginUser+"appid: "+appId+"keys: "+keys);
                        }
                        catch(IndexOutOfBoundsException indexOutOfBoundsException){
                            logger.log(Level.SEVERE,"exception occurred while fetching content: {0}, keys: {1}",new Object[]{content.toString(),keys.toString()});
                        }
                        catch (Exception e)
                        {
                            logger.log(Level.SEVERE, "Exception in translationg :: " + e.getMessage(), e);
                            throw new DataAccessException(e);
                        }
                    }
                    
                    catch(Exception excp)
                    {
                        // Exceptions that reach here, including the wrapped DataAccessException
                        // and input parsing errors, are logged and not rethrown, so execute
                        // returns normally.
                        logger.log(Level.SEVERE, "Exception", excp);
                    }
                    finally{
                        try{
                        // This also runs after the early return on a failed file fetch, so the
                        // input is removed even when nothing was translated.
                        zcSystemSchedule.deleteTaskInput();
                        }catch(Exception e){
                            logger.log(Level.SEVERE,"Exception",e);
                        }
                    }
    }
}
