/*
 * Runs an abuse-content check on a published component in the background. It reads the component
 * kind and id from the task input, loads that component's rows from Form_Component or
 * Page_Component, and passes the resulting data object to AppCreatorUtil.checkAbuseContent in a
 * map under the key "dobj". Any exception is logged, and the task input is left as it is.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.asynctask.CheckAbuseContent;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckAbuseContentTask extends ZCSystemTask
{
  /**
   * The logger is named after CheckAbuseContent rather than this class, so its records appear
   * under that logger's name.
   */
  public static Logger logger = Logger.getLogger(CheckAbuseContent.class.getName());
  
  @Override
  public void execute(SystemScheduler zcSystemSchedule)
  {
    try
    {
      HashMap h = new HashMap();
      Integer publishedComponent = null;
      // id starts at 0 and keeps that value when no componentID entry is present.
      Long id = Long.valueOf(0L);
      
      Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
      while (taskInputIt.hasNext()) {
        Map<String, String> inputRow = (Map)taskInputIt.next();
        String key = (String)inputRow.get("KEY");
        // Keys are matched case-insensitively, so "PublishedComponent" and "publishedcomponent"
        // both set the kind.
        if (key.equalsIgnoreCase("publishedComponent"))
        {
          publishedComponent = Integer.valueOf(Integer.parseInt((String)inputRow.get("VALUE")));
        }
        else if (key.equalsIgnoreCase("componentID"))
        {
          id = Long.valueOf(Long.parseLong((String)inputRow.get("VALUE")));
        }
      }
      logger.log(Level.SEVERE, "Checking if Abusive Content Exists for Component{0}", id);
      // Only values 4 and 3 are handled; any other value loads nothing and skips the check.
      if (publishedComponent.equals(Integer.valueOf(4)))
      {
        // For kind 4, the id is matched against FORM_ID, so every component row of that form is
        // loaded with its display name and sequence number.
        Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"), id, 0);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
        selectQuery.setCriteria(c);
        
        DataObject dobj = PersistenceWrapper.get(selectQuery);
        h.put("dobj", dobj);
        AppCreatorUtil.checkAbuseContent(publishedComponent, h);
      }
      else if (publishedComponent.equals(Integer.valueOf(3)))
      {
        // For kind 3, the id is matched against the page component's own primary id, and its
        // display and component names are loaded.
        Criteria c = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), id, 0);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        selectQuery.setCriteria(c);
        DataObject dobj = PersistenceWrapper.get(selectQuery);
        h.put("dobj", dobj);
        AppCreatorUtil.checkAbuseContent(publishedComponent, h);
      }
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, "Exception in Checking for Abusive Content while Publishing Components", e);
    }
  }
}
