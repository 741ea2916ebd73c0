package com.zoho.creator.live.action.chat;

import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Storage repository for chat agent data 
 * Handles storage of:
 * 1. Attachments: stored with prefix "chat_attachments:app_link_name/chat_link_name/conversationId"
 * 2. User Preferences: stored with prefix "chat_preferences:app_link_name/chat_link_name/ownerZuid"
 */
public class StratusChatAgentRepo implements ChatAgentStorageRepo {

    /**
     * Every operation uses the same STRATUS_TYPE. A key written under one type is only found when
     * read back under that type.
     */
    private static final Logger logger = Logger.getLogger(StratusChatAgentRepo.class.getName());
    private static final String ATTACHMENT_PREFIX = "chat_attachments:";
    private static final String PREFERENCES_PREFIX = "chat_preferences:";
    private static final StratusApi.Type STRATUS_TYPE = StratusApi.Type.TEMPUPLOAD;

    @Override
    public void deleteAllChatAgentData(String applicationLinkName, String chatLinkName) throws Exception {
        String[] prefixes = {
            ATTACHMENT_PREFIX + applicationLinkName + "/" + chatLinkName + "/",
            PREFERENCES_PREFIX + applicationLinkName + "/" + chatLinkName + "/"
        };
        for (String prefix : prefixes) {
            try {
                StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
                fileObject.setPrefix(prefix);
                StratusApi.deleteObjects(fileObject);
                logger.log(Level.INFO, "Deleted all Stratus objects with prefix: " + prefix);
            } catch (Exception e) {
                logger.log(Level.WARNING, "Failed to delete Stratus objects with prefix: " + prefix, e);
            }
        }
    }

    /**
     * Stores an attachment file in Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param conversationId The conversation identifier
     * @param fileName The name of the file to store
     * @param inputStream The file content stream
     * @return The storage key used
     * @throws Exception if storage fails
     */
    @Override
    public String storeAttachment(String applicationLinkName, String chatLinkName, Long ownerZuid,
            String conversationId, String fileName, InputStream inputStream) throws Exception {
        // The key depends only on app, chat, conversation and fileName. Storing the same fileName
        // twice in a conversation replaces the earlier file, because overwrite is on.
        String stratusKey = buildAttachmentKey(applicationLinkName, chatLinkName, ownerZuid, conversationId, fileName);

        StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
        fileObject.setKey(stratusKey);
        // The owner is recorded on the object itself, even though it is not part of the key.
        fileObject.setOwner(ownerZuid);
        fileObject.setOverwrite(true);

        StratusApi.uploadObject(fileObject, inputStream);

        logger.log(Level.INFO, "Stored attachment: " + fileName + " for conversation: " + conversationId);
        return stratusKey;
    }

    /**
     * Retrieves an attachment file from Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param conversationId The conversation identifier
     * @param fileName The name of the file to retrieve
     * @return InputStream of the file content, or null if not found
     * @throws Exception if retrieval fails
     */
    @Override
    public InputStream getAttachment(String applicationLinkName, String chatLinkName, Long ownerZuid,
            String conversationId, String fileName) throws Exception {
        String stratusKey = buildAttachmentKey(applicationLinkName, chatLinkName, ownerZuid, conversationId, fileName);

        StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
        fileObject.setKey(stratusKey);

        // Existence is checked first, so a missing file yields null. The caller owns the returned
        // stream and must close it.
        if (!StratusApi.hasObject(fileObject)) {
            return null;
        }

        return StratusApi.downloadObject(fileObject);
    }

    /**
     * Deletes an attachment file from Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param conversationId The conversation identifier
     * @param fileName The name of the file to delete
     * @throws Exception if deletion fails
     */
    @Override
    public void deleteAttachment(String applicationLinkName, String chatLinkName, Long ownerZuid,
            String conversationId, String fileName) throws Exception {
        String stratusKey = buildAttachmentKey(applicationLinkName, chatLinkName, ownerZuid, conversationId, fileName);

        try {
            StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
            fileObject.setKey(stratusKey);

            // Deleting a file that does not exist is a no-op. Any failure is logged and then
            // rethrown to the caller.
            if (StratusApi.hasObject(fileObject)) {
                StratusApi.deleteObject(fileObject);
                logger.log(Level.INFO, "Deleted attachment: " + fileName + " for conversation: " + conversationId);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to delete attachment: " + fileName, e);
            throw e;
        }
    }

    /**
     * Checks if an attachment exists in Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param conversationId The conversation identifier
     * @param fileName The name of the file to check
     * @return true if the file exists, false otherwise
     * @throws Exception if check fails
     */
    @Override
    public boolean hasAttachment(String applicationLinkName, String chatLinkName, Long ownerZuid,
            String conversationId, String fileName) throws Exception {
        String stratusKey = buildAttachmentKey(applicationLinkName, chatLinkName, ownerZuid, conversationId, fileName);

        StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
        fileObject.setKey(stratusKey);

        // Only reports existence, nothing is downloaded.
        return StratusApi.hasObject(fileObject);
    }

    /**
     * Builds the Stratus key for an attachment
     * Format: chat_attachments:app_link_name/chat_link_name/conversationId/fileName
     */
    private String buildAttachmentKey(String applicationLinkName, String chatLinkName, Long ownerZuid,
            String conversationId, String fileName) {
        // ownerZuid is accepted but not used, so the same conversation and fileName map to one key
        // whatever the owner.
        return ATTACHMENT_PREFIX + applicationLinkName + "/" + chatLinkName + "/" + conversationId + "/" + fileName;
    }

    /**
     * Builds the Stratus key for user preferences
     * Format: chat_preferences:app_link_name/chat_link_name/ownerZuid/visitorId
     */
    private String buildPreferencesKey(String applicationLinkName, String chatLinkName, Long ownerZuid, String visitorId) {
        // Example: app "crm", chat "help", owner 42, visitor "v1" gives
        // "chat_preferences:crm/help/42/v1". A null owner or visitor is written into the key as
        // "null".
        return PREFERENCES_PREFIX + applicationLinkName + "/" + chatLinkName + "/" + ownerZuid + "/" + visitorId;
    }

    /**
     * Retrieves user preferences from Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param visitorId The visitor ID
     * @return JSONObject containing user preferences, or null if not found
     * @throws Exception if retrieval fails
     */
    @Override
    public JSONObject getUserPreferences(String applicationLinkName, String chatLinkName, Long ownerZuid, String visitorId) throws Exception {
        try {
            String stratusKey = buildPreferencesKey(applicationLinkName, chatLinkName, ownerZuid, visitorId);
            StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
            fileObject.setKey(stratusKey);
            
            // An absent object returns null without reading anything.
            if (!StratusApi.hasObject(fileObject)) {
                return null;
            }
            
            // readLine drops line breaks, so the lines are joined without them. JSON does not
            // allow raw newlines inside strings, so the parsed result is the same. All three
            // readers are closed on exit.
            try (InputStream inputStream = StratusApi.downloadObject(fileObject);
                 InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String dataString = stringBuilder.toString();
                // An empty stored body returns null, the same as absent. Text that is not valid
                // JSON throws, and that is logged and rethrown below.
                if (dataString != null && !dataString.isEmpty()) {
                    return new JSONObject(dataString);
                }
                return null;
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to retrieve user preferences for visitor: " + visitorId, e);
            throw e;
        }
    }

    /**
     * Stores user preferences in Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param visitorId The visitor ID
     * @param preferences The user preferences as a JSONObject
     * @throws Exception if storage fails
     */
    @Override
    public void storeUserPreferences(String applicationLinkName, String chatLinkName, Long ownerZuid, String visitorId, JSONObject preferences) throws Exception {
        String stratusKey = buildPreferencesKey(applicationLinkName, chatLinkName, ownerZuid, visitorId);
        // A null preferences argument fails here, before anything is uploaded. The text is encoded
        // as UTF-8 to match the decoding in getUserPreferences.
        String dataString = preferences.toString();
        
        try (InputStream dataStream = new ByteArrayInputStream(dataString.getBytes(StandardCharsets.UTF_8))) {
            StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
            fileObject.setKey(stratusKey);
            fileObject.setOwner(ownerZuid);
            // Each store replaces the whole previous preferences object for this visitor, so
            // fields are not merged.
            fileObject.setOverwrite(true);
            
            StratusApi.uploadObject(fileObject, dataStream);
            
            logger.log(Level.INFO, "Stored user preferences for visitor: " + visitorId);
        }
    }

    /**
     * Deletes user preferences from Stratus
     * 
     * @param applicationLinkName The application link name
     * @param chatLinkName The chat link name
     * @param ownerZuid The owner's ZUID
     * @param visitorId The visitor ID
     * @throws Exception if deletion fails
     */
    @Override
    public void deleteUserPreferences(String applicationLinkName, String chatLinkName, Long ownerZuid, String visitorId) throws Exception {
        try {
            String stratusKey = buildPreferencesKey(applicationLinkName, chatLinkName, ownerZuid, visitorId);
            StratusObject fileObject = StratusObject.getInstance(STRATUS_TYPE);
            fileObject.setKey(stratusKey);
            
            if (StratusApi.hasObject(fileObject)) {
                // Deletes only if present, so a repeated delete does not fail.
                StratusApi.deleteObject(fileObject);
                
                logger.log(Level.INFO, "Deleted user preferences for visitor: " + visitorId);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to delete user preferences for visitor: " + visitorId, e);
            throw e;
        }
    }

}
