/*
 * Loads the custom message rows of one form, joined to their report mappings, and on first request
 * turns them into a read-only map from message id to CustomMessagesObj. fetchDetails runs one
 * query when the instance is created. getAppMessages then walks the Custom_Messages rows once and
 * passes each to mapConstruction. mapConstruction reads the message text from a stored spreadsheet
 * through populateMessageMap and collects the mapped report ids. The finished map is cached in the
 * instance, so each spreadsheet is read once per instance.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Message_Report_Mapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;

public class ZCCustomMessages {
    private EntityDataSet customMessagesEntity;
    private static Logger logger = Logger.getLogger(ZCCustomMessages.class.getName());
    private Map<Long, CustomMessagesObj> zcCustomMessages = null;
    
    protected static ZCCustomMessages getInstance(Long formId) {
       EntityDataSet entityData = fetchDetails(formId);
       return getZCCustomMessages(entityData);
    }
    
    private static ZCCustomMessages getZCCustomMessages(EntityDataSet entityData) {
        if (entityData != null) {
            return new ZCCustomMessages(entityData);
        }
        return null;
    }
    
    private ZCCustomMessages(EntityDataSet entityData) {
        customMessagesEntity = entityData;
    }
    
    /**
     * Query errors are logged, not thrown, and the new data set is still returned. As a result
     * getInstance yields a ZCCustomMessages even when loading failed, and getAppMessages sees only
     * whatever rows were filled.
     */
    private static EntityDataSet fetchDetails(Long formId) {
        EntityDataSet entityData = new EntityDataSet(); 
        try {
            SelectQuery formQuery = new SelectQueryImpl(new Table("Custom_Messages"));
            formQuery.addSelectColumn(new Column(null, "*"));
            formQuery.setCriteria(new Criteria(new Column("Custom_Messages",
                                               "FORM_ID"), formId, 0));
            // The join brings Message_Report_Mapping rows into the same data set, which
            // mapConstruction later reaches through getChildEntities on MESSAGE_ID.
            formQuery.addJoin(Message_Report_Mapping.getMessageIdJoin(1));
            
            entityData.fill(formQuery);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] EXCEPTION in Custom Messages EntityData :: ", exp);
        }
        return entityData;
    }
    
    private  CustomMessagesObj mapConstruction(Custom_Messages customMessage) throws Exception {
        CustomMessagesObj customMessagesObj = new CustomMessagesObj();
        customMessagesObj.setIsAllReports(customMessage.getApplyToAllReports());
        
        // Message content is set only for a non-zero file id; otherwise the object keeps whatever
        // default CustomMessagesObj has.
        if (customMessage.getFileId() != 0L) {
            customMessagesObj.setMessageContent(populateMessageMap(customMessage.getFileId()));
        }
        
        // Report ids are gathered only when the message does not apply to all reports; for
        // all-report messages setReports is never called.
        if (!customMessage.getApplyToAllReports()) {
            List<Long> reportIds = new ArrayList<Long>();
            Iterator<Message_Report_Mapping> messageReportMapping =
                        customMessage.getChildEntities("Message_Report_Mapping",
                                                       new String[] {"MESSAGE_ID"});
            while (messageReportMapping.hasNext()) {
                reportIds.add(messageReportMapping.next().getReportId());
            }
            
            customMessagesObj.setReports(reportIds);
        }
        
        return customMessagesObj;
    }
    
    private JSONObject populateMessageMap(Long fileId) throws IOException {
        InputStream inputstream = null;
        Workbook workbook = null;
        try {
            // Any failure in fetching, opening or parsing the first sheet is logged and yields an
            // empty JSONObject, so one unreadable file does not stop the map from being built. The
            // finally block closes stream and workbook even when either is still null.
            inputstream = CreatorFileAPI.getInstance().getFile(fileId);
            workbook = WorkbookFactory.create(inputstream);
            Sheet sheet = workbook.getSheetAt(0);
            return CustomMessagesUtil.sheetParserPerLanguage(sheet);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "[CUSTOM_MESSAGES] :: Exception - Fetching App Level Message Map :: ", exp);
        } finally {
        	AppCreatorUtil.closeResource(inputstream,workbook);
        }
        return new JSONObject();
    }
    
    public Map<Long, CustomMessagesObj> getAppMessages() throws Exception {
        if (zcCustomMessages == null) {
            // Double-checked locking: the map is built at most once per instance, and later calls
            // return the cached map without taking the lock.
            synchronized (this) {
                if (zcCustomMessages == null) {
                    Iterator<Custom_Messages> messagesItr = customMessagesEntity.getEntities("Custom_Messages");
                    Map<Long, CustomMessagesObj> appMessages = new HashMap<Long, CustomMessagesObj>();
                    long startTime = System.currentTimeMillis();
                    while (messagesItr.hasNext()) {
                        Custom_Messages message = messagesItr.next();
                        // A duplicate message id keeps the object built from the later row.
                        appMessages.put(message.getMessageId(), mapConstruction(message));
                    }
                    logger.severe("Time taken - Contextual Messages :: "+(System.currentTimeMillis() - startTime));
                    // The cache is set only after every row is mapped, so an exception from
                    // mapConstruction leaves it null and the next call tries again. The
                    // unmodifiable wrapper stops callers from altering the shared map.
                    zcCustomMessages = Collections.unmodifiableMap(appMessages);
                }
            }
        }
        
        return zcCustomMessages;
    }
}
