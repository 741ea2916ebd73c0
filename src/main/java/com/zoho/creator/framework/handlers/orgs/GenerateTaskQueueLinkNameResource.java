/*
 * Serves a REST fetch that proposes an unused task queue link name from the request's display_name
 * parameter. fetchAll reads the parameter, passes it to generateLinkName, and returns the result
 * as a single resource under link_name. generateLinkName normalises the name, loads the ID and
 * link name of every Task_Queue row in one query, and appends an increasing number until no loaded
 * row matches. Any failure reaches the client as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class GenerateTaskQueueLinkNameResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(GenerateTaskQueueLinkNameResource.class.getName());
    private static final String DEFAULT_LINK_NAME = "task_queue";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList();
        try {
            JSONObject linkNameObj = new JSONObject();
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            // A missing parameter becomes an empty string, which generateLinkName later replaces
            // with the default name.
            String displayName = request.getParameter("display_name") != null ? request.getParameter("display_name") : "";
            linkNameObj.put("link_name", generateLinkName(displayName));
            resultObjList.add(new DefaultResourceObject(linkNameObj));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured ", ex);
            // Errors from generateLinkName arrive here wrapped in IllegalStateException, so every
            // failure maps to the same generic error code.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return resultObjList;
    }

    private String generateLinkName(String displayName) {
        String linkName = DEFAULT_LINK_NAME;
        try {

            linkName = NameUtil.getValidDelugeLinkName(displayName);
            SelectQuery query = new SelectQueryImpl(Table.getTable("Task_Queue"));
            query.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
            query.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
            // The whole table is read once, so each candidate below is checked in memory without a
            // query per attempt.
            DataObject dataObject = AppCreatorUtil.getReadPersistence().get(query);
            
            // This check runs after normalisation, so a display name that normalises to blanks
            // still yields the default.
            if (linkName.trim().isEmpty()) {
                linkName = DEFAULT_LINK_NAME;
            }
            int taskQueueCount = 0;
            Criteria linkNameCriteria = ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), linkName, 0);
            String tempLinkName = linkName;
            Row pageRow = dataObject.getRow("Task_Queue", linkNameCriteria);


            // Suffixes are appended to the base name, not to the previous candidate: if task_queue
            // and task_queue1 exist, the count reaches 2 and task_queue2 is returned.
            while (pageRow != null) {
                taskQueueCount = taskQueueCount + 1;
                tempLinkName = linkName + taskQueueCount;
                linkNameCriteria = ZCCriteria.get(new Column("Task_Queue", "LINK_NAME"), tempLinkName, 0);
                pageRow = dataObject.getRow("Task_Queue", linkNameCriteria);
            }
            return tempLinkName;
        } catch (Exception e) {
            // On failure the error is passed on to the caller, so no unchecked name is returned.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new IllegalStateException(e);
        }
    }
}
