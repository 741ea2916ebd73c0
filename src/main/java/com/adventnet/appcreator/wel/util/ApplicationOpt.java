/*
 * Keeps one DataObject per page, and an index from form name to page ID, so a form's data is found
 * through its page. createPageDO registers a page and its forms with an empty DataObject.
 * setCommonDO later replaces the entry of each page already registered, so pages created after
 * that call keep their empty object.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.components.Form;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApplicationOpt
{
    private static final Logger LOGGER = Logger.getLogger(ApplicationOpt.class.getName());

    HashMap<Long, DataObject> pageDOMap = new HashMap();
    HashMap<String, Long> pageFormMap = new HashMap();
    DataObject dataObject = null;

    public DataObject getDataObject(String formName)
    {
        // An unknown form name gives a null page ID, and HashMap.get then returns null.
        DataObject formDO = pageDOMap.get(pageFormMap.get(formName));
        return formDO;
    }

    public void createPageDO(Long pageID, ArrayList formList)
    {
        // A form name already mapped to another page is moved to this page.
        for(int i=0;i<formList.size();i++)
        {
           pageFormMap.put(((Form)formList.get(i)).getFormName(),pageID);
        }

       try
       {
           DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
           pageDOMap.put(pageID, dobj);
       }
       catch(Exception ex)
       {
          LOGGER.log(Level.SEVERE,"Exception",ex);
       }
    }

    /*
     * Stores the common DO and gives every page its own copy of it.
     */
    public void setCommonDO(DataObject dataObject)
    {
        this.dataObject = dataObject;

        Iterator itr = pageDOMap.keySet().iterator();
        while (itr.hasNext())
        {
           Long pageID = (Long)itr.next();
           pageDOMap.put(pageID,(DataObject)dataObject.clone());
        }
    }
}
