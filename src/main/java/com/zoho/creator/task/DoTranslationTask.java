/*
 * Runs a scheduled task that auto-translates text for an application and stores the results in
 * each language's translation file. It first reads the task input as KEY/VALUE pairs, such as the
 * application id, the content array, the keys and the caller's ticket and headers. If the first
 * content element points to a stored file, the content and keys are loaded from that file and the
 * file is then deleted. For each language with auto-translate on, the content is translated and
 * written into that language's file, pairing each key with the result at the same position. The
 * task input is deleted in the finally block on every path, including the early return.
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

/**
 * The Task Handler Class Definition For DoTranslationTask.
 */
public class DoTranslationTask extends ZCSystemTask {
    private static Logger logger = Logger.getLogger(DoTranslationTask.class.getName());

    public DoTranslationTask() {
    }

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
        String zSignedIP = "";
        String zuserAgent = "";
        try {
            // Each entry is a map holding "KEY" and "VALUE". Unrecognised keys are ignored, and a
            // null KEY throws, which the outer catch logs.
            Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput();
            while (it.hasNext()) {
                java.util.Map<String, String> entry = it.next();
                String varName = entry.get("KEY");
                String varValue = entry.get("VALUE");
                if (varName.equals("APPID")) {
                    appId = Long.parseLong(varValue);
                } else if (varName.equals("CONTENT")) {
                    contentArray = new JSONArray(varValue);
                } else if (varName.equals("KEYS")) {
                    // KEYS arrives as a bracketed comma list, for example "[A.x, B.y]" becomes
                    // ["A.x", " B.y"]. The leading spaces are trimmed where each key is used.
                    keys = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
                } else if (varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                } else if (varName.equals("LOGINUSER")) {
                    loginUser = varValue;
                } else if (varName.equals("TICKET")) {
                    ticket = varValue;
                } else if (varName.equals("CACHEFORMID") && varValue != null && !"null".equals(varValue)) {
                    cacheFormId = Long.parseLong(varValue);
                } else if (varName.equals("ISOAUTHTICKET")) {
                    isOAuth = Boolean.valueOf(varValue);
                } else if (varName.equals("ZSIGNEDREMOTEUSERIP")) {
                    zSignedIP = varValue;
                } else if (varName.equals("ZUSERAGENT")) {
                    zuserAgent = varValue;
                }
            }
            // A first element such as "zfsFileKey.123" means the real payload is stored in a file.
            // The id is the text after the first dot, here 123.
            if (!contentArray.isEmpty() && contentArray.getString(0).startsWith("zfsFileKey.")) {
                try {
                    String fileId = contentArray.getString(0).split("[.]")[1];
                    logger.log(Level.SEVERE, "[TRANSLATION ZFS FILE FETCH]fetched file from zfs" + fileId);
                    String fileContent;
                    // The stream is closed by try-with-resources before the text is parsed as
                    // JSON.
                    try (InputStream fileStream = CreatorFileAPI.getInstance().getFile(Long.parseLong(fileId))) {
                        fileContent = IOUtils.toString(fileStream, "UTF-8");
                    }
                    JSONObject jsonObject = new JSONObject(fileContent);
                    contentArray = jsonObject.getJSONArray("CONTENT");
                    String Keys = (String) jsonObject.get("KEYS");
                    // Drops the outer brackets of the file's KEYS string. An empty string throws
                    // here, which the catch below logs, and the task stops without translating.
                    keys = Arrays.asList(Keys.substring(1, Keys.length() - 1).split(","));
                    // The file is deleted only after CONTENT and KEYS have both been read. An
                    // earlier failure leaves the file in place and returns.
                    CreatorFileAPI.getInstance().deleteFilePermanently(Long.parseLong(fileId));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "exception occured while fetching contents", e);
                    return;
                }
            }

            try {
                MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
                app = mmbi.getApplication(appId);
                Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
                while (languages.hasNext()) {
                    Application_Languages language = languages.next();
                    // Languages without auto-translate get no update and no modified-time change.
                    if (!language.getAutoTranslate()) {
                        continue;
                    }
                    JSONObject authenticationJSON = new JSONObject();
                    authenticationJSON.put("ticket", ticket);
                    authenticationJSON.put("ZSIGNEDREMOTEUSERIP", zSignedIP);
                    authenticationJSON.put("ZUSERAGENT", zuserAgent);
                    // The content is serialised and re-parsed because the translation call takes
                    // the json-simple array type rather than org.json.
                    JSONParser parser = new JSONParser();
                    JSONArray translatedContent =
                            GAppsTranslationUtil.getTranslatedArray((org.json.simple.JSONArray) parser.parse(contentArray.toString()), "", language.getLanguage(),
                                    authenticationJSON);
                    Long fileId = app.getTranslationFileId(language.getLanguage());
                    // The language's existing translation file is loaded and only the given keys
                    // are overwritten, so its other entries are kept.
                    String fileContent = TemplatesUtil.getInstance().getFileContent(fileId);
                    JSONObject contentJson = new JSONObject(fileContent);
                    String translatedString = "";
                    // An empty result is treated as a failed translation. Only keys whose first
                    // dotted part is "PicklistOption" are then written, as empty strings, and
                    // every other key keeps its previous value.
                    boolean emptyTranslation = translatedContent.length() == 0;
                    for (int i = 0; i < keys.size(); i++) {
                        String keyAsString = keys.get(i).toString().trim();
                        if (emptyTranslation) {
                            if (keyAsString.split("[.]")[0].equals("PicklistOption")) {
                                translatedString = "";
                            } else {
                                continue;
                            }
                        } else {
                            // The pairing is by position: key i takes translated element i. If
                            // there are fewer results than keys, an IndexOutOfBoundsException is
                            // thrown and handled below.
                            translatedString = translatedContent.get(i).toString().replaceAll("\\[|\\]", "").trim();
                        }
                        contentJson.put(keyAsString.replaceAll("\\[|\\]", "").trim(), translatedString);
                    }
                    if (translatedContent != null && emptyTranslation) {
                        logger.log(Level.SEVERE, "THE TRANSLATION HAS FAILED FOR :" + contentArray);
                    }
                    // The language's modified time is updated only when the save reports success.
                    Boolean isUpdated = TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, loginUser, fileId);
                    if (isUpdated) {
                        TranslationUtil.updateModifiedTime(language.getLanguageId());
                    }
                }
                // This runs once, after every language has been processed.
                if (cacheFormId != null) {
                    TableUpdateManager.getInstance().updateModifiedTime(cacheFormId);
                }
            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                logger.log(Level.SEVERE, "[StringIndexOutOfBoundsException] exception occured with content: " + contentArray + "Scope Id: " + sharedBy + "logged in as: " + loginUser
                        + "appid: " + appId + "keys: " + keys);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                logger.log(Level.SEVERE, "exception occurred while fetching content: {0}, keys: {1}", new Object[] { contentArray.toString(), keys.toString() });
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception in translationg :: " + e.getMessage(), e);
                // Any other failure is wrapped and rethrown, and the outer catch logs it again.
                throw new DataAccessException(e);
            }
        } catch (Exception excp) {
            logger.log(Level.SEVERE, "Exception", excp);
        } finally {
            try {
                // Deleting the task input in finally means it is removed whether the task
                // succeeded, failed or returned early.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
    }
}
