/*
 * Turns the records of a view into an iCalendar feed, written straight to the HTTP response. After
 * the superclass call, execute reads the view's query, field lists and formats from request
 * attributes, fetches the row values through ViewManager and builds one ical4j VEvent per row.
 * Request parameters drive the mapping: each parameter name is an iCalendar property, and its
 * value is either a field name whose row value fills the property, or, under a "ZC_SET:" prefix, a
 * literal. getCompTypeForLookupField supplies the real component type for lookup fields.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.ParameterFactoryImpl;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.PropertyFactoryImpl;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.ical4j.model.property.XProperty;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that reuses the view setup done by LiveViewHeader.execute and writes calendar text
 * instead of forwarding to a page.
 */
public class LiveViewICalFeed extends LiveViewHeader {

  /**
   * Shared static logger for every request this action serves.
   */
  private static Logger logger = Logger.getLogger(LiveViewHeader.class.getName());
  
  /**
   * Produces the feed only when the view's isIcalEnable flag is true; otherwise the response gets
   * no body. Any exception is logged and swallowed, and null is returned because the response is
   * written directly rather than forwarded.
   */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
    try{
      // Set before the superclass call so that call sees the feed as non-live mode.
      request.setAttribute("isViewLiveMode", false);
      super.execute(mapping, form, request, response);
      
      String sharedBy = (String) request.getAttribute("sharedBy");
      HashMap viewPropsMap = (HashMap) request.getAttribute("viewPropsMap");
      Long viewID = (Long) viewPropsMap.get("viewID");

      // Unboxed directly, so viewPropsMap must hold a non-null Boolean here.
      boolean isIcalEnable = (Boolean) viewPropsMap.get("isIcalEnable");
             
      if(isIcalEnable)
      {
      
        String access = (String) request.getAttribute("result");
            
        HashMap viewParamsMap = (HashMap) request.getAttribute("viewParamsMap");
        Range range = new Range(1,0);
        Criteria viewCrit = (Criteria) viewPropsMap.get("viewCrit");
            
        request.getLocale();
        Long recLinkID = (Long) viewPropsMap.get("recLinkID");
        Long sharedByID = (Long) request.getAttribute("sharedByID");
        Long baseCritExprID = (Long) viewPropsMap.get("baseCritExprID");
        Long filterCritExprID = (Long) viewPropsMap.get("filterCritExprID");
            
        String appLinkName = request.getParameter("appLinkName");
        String timeZone = (String) request.getAttribute("timeZone"); 
        String dateFormat = (String) request.getAttribute("dateFormat"); 
        String viewFormName =  (String)viewPropsMap.get("viewFormName");
        String viewLinkName = (String) viewPropsMap.get("viewLinkName");
        String baseTableName = (String) viewPropsMap.get("baseTableName");
            
        List formCompIDList = (List) viewPropsMap.get("formCompIDList"); 
        List formCompTypeList = (List) viewPropsMap.get("formCompTypeList");
        List orderByList = (List) viewPropsMap.get("orderByList");
        List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
        HashMap mergeCompHashMap = (HashMap) request.getAttribute("mergeCompMap");
        Integer viewType = (Integer) viewPropsMap.get("viewType");
        Hashtable workflowTempHash = (Hashtable) request.getAttribute("workflowTempHash");
            
        DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
        SelectQuery viewQuery = (SelectQuery) request.getAttribute("viewQuery");
        Hashtable relationTableList = (Hashtable)request.getAttribute("relationTableList");
        List viewMetaData = (List) request.getAttribute("viewMetaData");
        List refCompList = (List) request.getAttribute("refCompList");
            
        // Primary keys are fetched first and passed to getActualDataForView, which returns the
        // rows under "masterList".
        List pkList = ViewManager.getPKListForView(viewQuery,range,baseTableName);            
        Hashtable viewDataVals =  ViewManager.getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,request,viewCompPropsList,true,null,false,orderByList,new HashMap());
            
        DataObject formDataObj=(DataObject) request.getAttribute("formDetailsDO");
        List masterList = (List) viewDataVals.get("masterList");
        List fieldNameList = new ArrayList();
        // One zone serves both as the X-WR-TIMEZONE value and as the output zone for date-time
        // fields, so the 'Z'-suffixed stamps match the declared zone.
        String icalTimeZone = "UTC";
            
        net.fortuna.ical4j.model.Calendar iCalendar = new net.fortuna.ical4j.model.Calendar();
        iCalendar.getProperties().add(new ProdId("-//Example Builder//iCal Feed//EN"));
        iCalendar.getProperties().add(Version.VERSION_2_0);
        iCalendar.getProperties().add(CalScale.GREGORIAN);
        net.fortuna.ical4j.model.property.XProperty x = new net.fortuna.ical4j.model.property.XProperty("X-WR-TIMEZONE");
        x.setValue(icalTimeZone);
        iCalendar.getProperties().add(x);
        
        XProperty xProperty_CalName = new XProperty("X-WR-CALNAME");
        String calName = request.getParameter("ZC_CAL_NAME_VAR");
        // Falls back only when the parameter is absent; an empty ZC_CAL_NAME_VAR still becomes an
        // empty calendar name.
        if(calName == null)
        {
          calName = viewLinkName;
        }
        xProperty_CalName.setValue(calName);
        iCalendar.getProperties().add(xProperty_CalName);
            
        HashMap compPropsMap;
        int fieldNameCount = 0;
        // Builds fieldNameList in the same order as the row values, so position n in this list
        // matches position n+1 in each row and position n in formCompTypeList and formCompIDList.
        for(int compPropsCount = 0; compPropsCount < viewCompPropsList.size() ; compPropsCount++)
        {
          compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
          int viewCompType = (Integer) compPropsMap.get("VIEW_COMP_TYPE");
          if(viewCompType != 2)// View components of type 2 are left out of the field name list
          {
            boolean isHiddenComp =  (Boolean) compPropsMap.get("IS_HIDDEN") ; 
            
            // Hidden components are still kept when they are grouped.
            if(!isHiddenComp || (Boolean) compPropsMap.get("IS_GROUPED"))
            {
            // fieldNameCount always equals the list size, so each name is appended at the end.
            fieldNameList.add(fieldNameCount,compPropsMap.get("DELUGE_NAME"));
            fieldNameCount = fieldNameCount + 1;
            }
          }
        }
        
       logger.log(Level.INFO, "\n\n\nICAL FEED DEBUGGING viewCompPropsList "+viewCompPropsList);
       logger.log(Level.INFO, "\n\n\nICAL FEED DEBUGGING masterList "+masterList);
        
       logger.log(Level.INFO, "\n\n\nICAL FEED DEBUGGING formCompTypeList "+formCompTypeList);
        
        
        // Starts at 1, so entry 0 of masterList never becomes an event.
        for(int j = 1 ; j < masterList.size() ; j++ )
        {
          VEvent event = new net.fortuna.ical4j.model.component.VEvent();
          List fieldValueList = (List) masterList.get(j);
          // Taken fresh for each row because an Enumeration can be walked only once.
          Enumeration paramNames = request.getParameterNames();
          boolean isEventCreated = false ;
          
          boolean isDayEvent = false;
          // The parameter's value names a boolean field, read per row; Boolean.parseBoolean yields
          // true only for "true" in any case, so any other text means a timed event.
          String day_prop_fieldName = request.getParameter("ZC_FULL_DAY_EVENT_VAR");
          if(day_prop_fieldName != null && fieldNameList.contains(day_prop_fieldName))
          {
            // The +1 skips entry 0 of the row, which holds the record identifier used later in the
            // UID.
            isDayEvent = Boolean.parseBoolean(fieldValueList.get(fieldNameList.indexOf(day_prop_fieldName)+1).toString());
          }
          
          while (paramNames.hasMoreElements())
          {
            String propertyName = (String) paramNames.nextElement();
            String fieldName = (String) request.getParameter(propertyName);
            // These two parameters configure the feed and the all-day flag, so they must not
            // become event properties.
            if(!(propertyName.equals("ZC_FULL_DAY_EVENT_VAR") || propertyName.equals("ZC_CAL_NAME_VAR")))
            {
              PropertyFactoryImpl propFactory = new PropertyFactoryImpl() { };
              
              if(propertyName.startsWith("ZC_SET:"))
              {
                // For example "ZC_SET:LOCATION=Room 1" adds LOCATION with the same literal to
                // every event; this path does not set isEventCreated.
                propertyName = propertyName.substring(propertyName.indexOf(":")+1);
                net.fortuna.ical4j.model.Property prop = propFactory.createProperty(propertyName);
                prop.setValue(fieldName);
                event.getProperties().add(prop);
                
              }
              else if(fieldNameList.contains(fieldName))
              {
                // indexOf returns the first match, so a repeated field name always maps to its
                // first column.
                int i = fieldNameList.indexOf(fieldName);
                net.fortuna.ical4j.model.Property prop = propFactory.createProperty(propertyName);
                int formCompType = ((Integer)formCompTypeList.get(i)).intValue();
                Long formCompId = (Long) formCompIDList.get(i);
                Object valObj = (Object) fieldValueList.get(i+1);
                
                if((formCompType == 12) || (formCompType == 13))
                {
                  // Lookup fields take the type of the component they reference, so a looked-up
                  // date still gets date handling below.
                  if(refCompList.contains(formCompId))
                  {
                    formCompType = getCompTypeForLookupField(formCompId, formDataObj);
                  }
                }
                // Date-time fields are treated as plain dates when the row is an all-day event.
                if((formCompType == 22) && (isDayEvent))
                {
                  formCompType = 10;
                }
                if(formCompType == 10)
                {
                  if(valObj != null && !"".equals(valObj))
                  {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Date d = sdf.parse((String) valObj);
                      // An iCalendar DATE end is exclusive, so an all-day event ending on day N is
                      // written as ending on N+1 to show through day N.
                      if("DTEND".equals(propertyName))//To actually display the end time of for Whole_Day Event
                      {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.setTime(d);
                    c.add(java.util.Calendar.DATE, 1);
                    d = c.getTime();
                      }
                    // This cast needs the parameter name to be a date property such as DTSTART or
                    // DTEND.
                    DateProperty dateProp = (DateProperty) prop;
                    dateProp.setDate(new net.fortuna.ical4j.model.Date(d));
                  }
                }
                else if(formCompType == 22)
                {
                  // The user's date pattern plus a time part: with timeZone at UTC+5:30,
                  // "…14:30:00" parses to the instant written below as "…T090000Z".
                  String thisDateFormat = dateFormat + " HH:mm:ss";
                  String icalDateFormat = "yyyyMMdd'T'HHmmss'Z'";
                  if(valObj != null && !"".equals(valObj))     
                  {
                    
                  logger.log(Level.INFO, "\n\n\nICAL FEED DEBUGGING formCompId valObj "+formCompId+"\t"+valObj.toString());
                      
                    String dateValue = valObj.toString();
                    SimpleDateFormat dfm1 = new SimpleDateFormat(thisDateFormat);
                    dfm1.setTimeZone(TimeZone.getTimeZone(timeZone));
                    Date ptTime = dfm1.parse(dateValue);
                    
                    if(ptTime != null)
                    {
                      SimpleDateFormat dfm2 = new SimpleDateFormat(icalDateFormat);
                      dfm2.setTimeZone(TimeZone.getTimeZone(icalTimeZone));
                      String dtString2 = dfm2.format(ptTime);
                      prop.setValue(dtString2);
                    }
                      
                  }
                }
                else if(formCompType == 13)
                {
                  // Values are joined with commas and no trailing comma: ["A","B","C"] gives
                  // "A,B,C", and an empty list gives "".
                  List valList = (List)valObj;
                  String value = "";
                  for(int valCount = 0 ; valCount < valList.size() ; valCount++)
                  { 
                    value = value + (String)valList.get(valCount); 
                    if(valCount != (valList.size() - 1))
                    {
                      value = value + ",";  
                    }
                  }
                  prop.setValue(value);
                }
                else if(propertyName.equals("ORGANIZER"))
                {
                  // The field value goes into the CN parameter and the ORGANIZER value itself is
                  // left empty.
                  ParameterFactoryImpl paramFactory = new ParameterFactoryImpl() { };
                  Parameter param = paramFactory.createParameter("CN",valObj == null ? "" : valObj.toString());
                  ParameterList paramList = new ParameterList();
                  paramList.add(param);
                  prop = (net.fortuna.ical4j.model.Property)propFactory.createProperty(propertyName, paramList, "");
                }
                else
                {
                  prop.setValue(valObj == null ? "" : valObj.toString());
                }
                event.getProperties().add(prop);
                isEventCreated = true ; // the event has at least one mapped field property besides the UID
              }
            }
          }
          
          // The UID combines sharer, application, view and the record identifier from entry 0, so
          // the same record keeps the same UID between fetches.
          String uniqueId = new String(sharedBy+"/"+appLinkName+"/"+viewLinkName+"/"+fieldValueList.get(0).toString()+"/@calendarfeed.example");    
          Uid uId = new Uid(uniqueId);
          event.getProperties().add(uId);
          
          // Scans every property, including the ZC_SET literals, for start or end dates that
          // stayed unset or empty.
          PropertyList ps = event.getProperties();
          for(int i = 0 ; i < ps.size() ; i++)
          {
            net.fortuna.ical4j.model.Property prop = (net.fortuna.ical4j.model.Property)ps.get(i);
            if(prop.getName().equals("DTSTART")||prop.getName().equals("DTEND"))
            {
              if(prop.getValue() == null || "".equals(prop.getValue()))
              {
                 isEventCreated = false ; // Drop events whose DTSTART or DTEND is empty
              }
            }
          }
          // Only events with at least one field-mapped property and non-empty DTSTART and DTEND
          // reach the calendar.
          if(isEventCreated)
          {
            iCalendar.getComponents().add(event);
          }
        }
        // The calendar is serialized and written only after every row is processed, so an
        // exception in the loop leaves the response without any feed text.
        StringBuffer icalFile = new StringBuffer(iCalendar.toString());
        PrintWriter out = response.getWriter();
        out.print(icalFile.toString());
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Exception",e);
    }
  return null;
  
}
  
  /**
   * Finds the Form_Select_Option row for the component id in formDataObj, follows the FC_FSO
   * relation from it to the form component row and returns that row's COMPONENT_TYPE.
   */
  private Integer getCompTypeForLookupField(Long formCompId, DataObject formDataObj) throws DataAccessException
  {
    Criteria crit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), (Object)formCompId, 0);
    com.adventnet.persistence.Row formSelectOptionRow = formDataObj.getRow("Form_Select_Option", crit);
    com.adventnet.persistence.Row formCompRow = formDataObj.getRow("FC_FSO",formSelectOptionRow);
    return (Integer) formCompRow.get("COMPONENT_TYPE");
  }
}
