/*
 * Keeps one DataObject per page ID and an index from form name to page. createPageDO registers a
 * page's forms and gives the page an empty object. setCommonDO then gives every registered page
 * its own clone of a shared object, and getDataObject resolves a form name to its page's object.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.components.Form;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationOpt {

    private static final Logger LOGGER = Logger.getLogger(ApplicationOpt.class.getName());

    HashMap<Long,DataObject> pageDOMap = new HashMap<>();
    HashMap<String,Long> pageFormMap = new HashMap<>();
    DataObject dataObject = null;
    
    /**
     * An unregistered form name yields null, because the null page ID finds no entry.
     */
    public DataObject getDataObject(String formName) {
        return pageDOMap.get(pageFormMap.get(formName));
    }
    
    public void createPageDO(Long pageID, ArrayList formList) {
        for(int index=0; index<formList.size(); index++) {
            pageFormMap.put(((Form)formList.get(index)).getFormName(), pageID);
        }
        try {
            pageDOMap.put(pageID, DataAccess.constructDataObject());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception",ex);
        }
    }
    
    public void setCommonDO(DataObject dataObject) {
        this.dataObject = dataObject;
        Iterator iterator = pageDOMap.keySet().iterator();
        while(iterator.hasNext()) {
            Long pageID = (Long) iterator.next();
            // Putting values under keys that already exist leaves the key set unchanged, so
            // updating the map while iterating over it is allowed.
            pageDOMap.put(pageID, (DataObject)dataObject.clone());
        }
    }
}
