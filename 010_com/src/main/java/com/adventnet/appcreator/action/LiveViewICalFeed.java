/*
 * Serves a view's records as an iCalendar feed. The parent header action runs first. If the view
 * has iCal enabled, the records are fetched through ViewManager and each row becomes one VEvent.
 * The VEvent is built from request parameters that pair an iCal property name with a view field
 * name, and the serialized calendar is printed to the response. Field positions are found through
 * a list of field names whose indexes line up with the form component type and ID lists. Any
 * exception is logged, and the action always returns null, so no forward follows.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ParameterFactoryRegistry;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyFactoryRegistry;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Cn;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.XProperty;
import net.fortuna.ical4j.model.property.immutable.ImmutableCalScale;
import net.fortuna.ical4j.model.property.immutable.ImmutableVersion;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LiveViewICalFeed extends LiveViewHeader {
	private static Logger logger = Logger.getLogger(LiveViewHeader.class.getName());

	@Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {
            // The flag is set before the parent action runs. Every attribute read below, such as
            // sharedBy and viewPropsMap, is taken from the request after that call.
            request.setAttribute("isViewLiveMode", false);
			super.execute(mapping, form, request, response);
			String sharedBy = (String)request.getAttribute("sharedBy");
			HashMap viewPropsMap = (HashMap)request.getAttribute("viewPropsMap");           
			Long viewID = (Long)viewPropsMap.get("viewID");
			boolean isIcalEnable = (boolean)viewPropsMap.get("isIcalEnable");
			if(isIcalEnable) {
                				
                String access = (String) request.getAttribute("result");


                HashMap viewParamsMap = (HashMap) request.getAttribute("viewParamsMap");
                Range range = new Range(1, 0);
                Criteria viewCrit = (Criteria) viewPropsMap.get("viewCrit");
                request.getLocale();

                Long recLinkID = (Long) viewPropsMap.get("recLinkID");
                Long sharedByID = (Long)request.getAttribute("sharedByID");
                Long baseCritExprID = (Long) viewPropsMap.get("baseCritExprID");
                Long filterCritExprID = (Long) viewPropsMap.get("filterCritExprID");

                String appLinkName = request.getParameter("appLinkName");
                String timeZone = (String) request.getAttribute("timeZone");
                String dateFormat = (String) request.getAttribute("dateFormat");
                String viewFormName = (String) viewPropsMap.get("viewFormName");
                String viewLinkName = (String) viewPropsMap.get("viewLinkName");

               
                String baseTableName = (String) viewPropsMap.get("baseTableName");
                List formCompIDList = (List) viewPropsMap.get("formCompIDList");
                List formCompTypeList = (List)viewPropsMap.get("formCompTypeList");
                List orderByList = (List)viewPropsMap.get("orderByList");
                List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
                HashMap mergeCompHashMap = (HashMap) request.getAttribute("mergeCompMap");

                Integer viewType = (Integer) viewPropsMap.get("viewType");

                Hashtable workflowTempHash = (Hashtable) request.getAttribute("workflowTempHash");
                DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
                SelectQuery viewQuery = (SelectQuery) request.getAttribute("viewQuery");
				Hashtable relationTableList = (Hashtable) request.getAttribute("relationTableList");
                List viewMetaData = (List) request.getAttribute("viewMetaData");
                List refCompList = (List) request.getAttribute("refCompList");

                // The primary keys of the rows in range are fetched first and then passed to
                // getActualDataForView, which returns the rows under the "masterList" key.
                List pkList = ViewManager.getPKListForView(viewQuery, range, baseTableName);
                
                
	            Hashtable viewDataVals = ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, request, viewCompPropsList, true, null, false, orderByList, new HashMap());
	 
	            
	            DataObject formDataObj = (DataObject)request.getAttribute("formDetailsDO");
	            
	            //Constructing the iCal related objects from view data
				List masterList = (List) viewDataVals.get("masterList");
				// Holds the DELUGE_NAME of each component that is not VIEW_COMP_TYPE 2 and is
				// visible or grouped. Position k here matches position k in formCompTypeList and
				// formCompIDList, and column k+1 of each data row, because column 0 of a row goes
				// into the UID.
				List fieldNameList = new ArrayList(); 
				int eventsCount = 0;
				int fieldNameCount = 0;
				int i;
				// This is the feed-wide zone: type 22 values are converted into it, and the
				// calendar is labelled with it through X-WR-TIMEZONE.
				String icalTimeZone = "UTC";
				PropertyList propList = new PropertyList();
				propList.add(new ProdId("-//Example Apps//iCal Feed//EN"));
				propList.add(ImmutableVersion.VERSION_2_0);
				propList.add(ImmutableCalScale.GREGORIAN);
				Calendar iCalendar = new Calendar();
				iCalendar.setPropertyList(propList);
				XProperty xProperty_TimeZone = new XProperty("X-WR-TIMEZONE");
				xProperty_TimeZone.setValue(icalTimeZone);
				iCalendar.add(xProperty_TimeZone);
				XProperty xProperty_CalName = new XProperty("X-WR-CALNAME");
				// The request may name the calendar; without that parameter the view link name is
				// used.
				String calName = request.getParameter("ZC_CAL_NAME_VAR");
				if(calName==null){
					calName = viewLinkName;
				}
				xProperty_CalName.setValue(calName);
				iCalendar.add(xProperty_CalName);
				for(i = 0; i<viewCompPropsList.size();i++){
					HashMap compPropsMap = (HashMap)viewCompPropsList.get(i);
					if(((Integer)compPropsMap.get("VIEW_COMP_TYPE")!=2)&&(!(Boolean)compPropsMap.get("IS_HIDDEN") || (Boolean)compPropsMap.get("IS_GROUPED"))){
					fieldNameList.add(fieldNameCount,compPropsMap.get("DELUGE_NAME"));
					fieldNameCount++;
					}
				}
				logger.log(Level.INFO,"\n\n\nICAL FEED DEBUGGING viewCompPropsList "+viewCompPropsList);
				logger.log(Level.INFO,"\n\n\nICAL FEED DEBUGGING masterList "+masterList);
				logger.log(Level.INFO,"\n\n\nICAL FEED DEBUGGING formCompTypeList "+formCompTypeList);
				// Entry 0 of masterList is skipped, so only entries from index 1 become events,
				// and the total logged later is size minus one.
				for(i=1;i<masterList.size();i++)
				{
					VEvent event = new VEvent();
					List fieldValueList = (List) masterList.get(i);
					Enumeration paramNames = request.getParameterNames();
					boolean isEventCreated = false;
					boolean isDayEvent = false;
					ParameterList paramList;
					String propertyName;
					String fieldName;
					// The full-day parameter names a field whose value in this row sets the flag.
					// Boolean.parseBoolean turns any text other than "true" (in any letter case)
					// into false, and a field missing from fieldNameList leaves the flag false.
					String day_prop_fieldName = request.getParameter("ZC_FULL_DAY_EVENT_VAR");
					if(day_prop_fieldName!=null){
					if(fieldNameList.contains(day_prop_fieldName))
					{
						int day_prop_index = fieldNameList.indexOf(day_prop_fieldName); 
						isDayEvent = Boolean.parseBoolean(fieldValueList.get(day_prop_index+1).toString());
					}
					}
					// Every request parameter is tried as a mapping: its name is the iCal property
					// and its value is a field name. For example, DTSTART=Start puts the row's
					// Start value into DTSTART. Parameters whose value is not a field name add
					// nothing, and the two control parameters are skipped.
					while (paramNames.hasMoreElements())
					{
						propertyName = (String) paramNames.nextElement();
						fieldName = request.getParameter(propertyName);
						if(!(propertyName.equals("ZC_FULL_DAY_EVENT_VAR")|propertyName.equals("ZC_CAL_NAME_VAR"))){
						String prop_name = propertyName;
						
							
						PropertyFactoryRegistry propFactory = new PropertyFactoryRegistry();
						// A ZC_SET: prefix sets a fixed value instead of a field, so
						// ZC_SET:STATUS=CONFIRMED adds STATUS:CONFIRMED to every event. It does
						// not mark the event as created on its own.
						if(propertyName.startsWith("ZC_SET:")){
							propertyName = propertyName.substring(propertyName.indexOf(":")+1);
							Property prop = propFactory.createProperty(propertyName);
			    		    prop.setValue(fieldName);
			    		    event.add(prop);
			    		    
			    		    continue;
						}
						if((fieldNameList.contains(fieldName)))
						{
							// Worked index: with fieldNameList [Title, Start] and DTSTART=Start,
							// the index is 1. The type and component ID come from position 1 of
							// their lists, and the value comes from column 2 of the row.
							int fieldNameIndex = fieldNameList.indexOf(fieldName);
							Property prop = propFactory.createProperty(propertyName);
							int formCompType = (Integer)formCompTypeList.get(fieldNameIndex);
							Long formCompId = (Long)formCompIDList.get(fieldNameIndex);
							Object valObj = (Object)fieldValueList.get(fieldNameIndex+1);
							// Types 12 and 13 whose component ID is in refCompList take the type
							// found by getCompTypeForLookupField, so the branches below format the
							// value by that type instead.
							if((formCompType == 12 || formCompType == 13)&& refCompList.contains(formCompId))
							{
								formCompType = getCompTypeForLookupField(formCompId, formDataObj);
							}
							// With the full-day flag set, a type 22 value is handled like a type
							// 10 value: it is parsed with the date format only and written as a
							// date.
							if(formCompType == 22 && isDayEvent)
							{
								
								formCompType = 10;
							}
							if(formCompType == 10)
							{
								if(valObj!=null && !"".equals(valObj))
								{
									SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
									Date d = sdf.parse((String)valObj);
									// All-day end dates in iCalendar are exclusive, so one day is
									// added here. An end on day N is written as day N+1, which
									// keeps day N inside the event.
									if("DTEND".equals(propertyName))
	    		        			{
	    								java.util.Calendar c = java.util.Calendar.getInstance();
	    								c.setTime(d);
	    								c.add(java.util.Calendar.DATE, 1);
	    								d = c.getTime();
	    		        			}
				    		        ((DateProperty)prop).setDate(new net.fortuna.ical4j.model.Date(d).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
								}
								
								
							}else if(formCompType == 22)
							{
								SimpleDateFormat dfm1;
								SimpleDateFormat dfm2;
								MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			                	ZCApplication application = mmb.getApplication(appLinkName);

			                	// The parse pattern is the app's date format plus a time with
			                	// seconds, in 24-hour or 12-hour form depending on the
			                	// application's setting.
			                	String timeFormat= (application.is24HourFormat()) ? " HH:mm:ss" : " hh:mm:ss a";
			                	String thisDateFormat = dateFormat +timeFormat;
								String icalDateFormat = "yyyyMMdd'T'HHmmss'Z'";
								if(valObj!=null && !"".equals(valObj))
								{
									logger.log(Level.INFO,"\n\n\nICAL FEED DEBUGGING formCompId valObj "+formCompId+"\t"+valObj.toString());
									String dateValue = valObj.toString();
									dfm1 = new SimpleDateFormat(thisDateFormat);
									dfm1.setTimeZone(TimeZone.getTimeZone(timeZone));
									
									// The value is read in the configured zone and written in UTC
									// in the yyyyMMdd'T'HHmmss'Z' form. For example, 14:30:00 in a
									// zone five and a half hours ahead of UTC gives a time part of
									// 090000Z. A null or empty value leaves the property without a
									// value, which later drops the event if the property is
									// DTSTART or DTEND.
									Date ptTime = dfm1.parse(dateValue);
									/* Convert the parsed time to UTC */
									if(ptTime!=null)
									{
										dfm2 = new SimpleDateFormat(icalDateFormat);
										dfm2.setTimeZone(TimeZone.getTimeZone(icalTimeZone));
										String dtString2 = dfm2.format(ptTime);
										prop.setValue(dtString2);
									}
								}
								
							}
							else if(formCompType == 13)
							{
								// Multi-value fields arrive as a list and are joined with commas
								// and no spaces, so [A, B] becomes "A,B".
								List valList = (List)valObj;
								String value = "";
								for(int valCount=0;valCount<valList.size();valCount++){
									value+=(String)valList.get(valCount);
									if(valCount!=valList.size()-1)
										value+=",";
								}
								prop.setValue(value);
							}else if(prop_name.equals("ORGANIZER")){

								// ORGANIZER is rebuilt so that the field value goes into its CN
								// parameter and the property value itself is empty.
								PropertyFactoryRegistry propFactoryReg = new PropertyFactoryRegistry();
								ParameterFactoryRegistry paramFactoryReg= new ParameterFactoryRegistry();
								paramList = new ParameterList();
								paramList = (ParameterList)paramList.add(new Cn(valObj == null ? "" : valObj.toString()));
								prop = propFactoryReg.createProperty(prop_name, paramList, "");
								
							}
							else
							{
								prop.setValue(valObj == null ? "" : valObj.toString());
							}
					    	event.add(prop);
					    	// An event counts as created once any field-mapped property has been
					    	// added to it.
					    	isEventCreated = true;
					    	
						}
					}		
					}
					// The UID joins sharedBy, the app link name, the view link name and the row's
					// column 0. The same row therefore gets the same UID on every fetch of the
					// feed.
					String uniqueId = new String(sharedBy+"/"+appLinkName+"/"
                            +viewLinkName+"/"+fieldValueList.get(0).toString()+"/@calendar.example");
					Uid uId =new Uid(uniqueId);
					event.add(uId);
					List<Property> ps = event.getProperties();
					// A DTSTART or DTEND that is present without a value cancels the event, so
					// rows with empty dates are left out of the feed.
					for(int count =0; count<ps.size();count++){
						Property prop = ps.get(count);
						if(prop.getName().equals("DTSTART") || prop.getName().equals("DTEND"))
						{
							if(prop.getValue()==null || "".equals(prop.getValue()))
							{
								isEventCreated = false;
							}
						}
					}
					if(isEventCreated)
					{
						iCalendar.add(event);
						eventsCount++;
					}
	           	}
				StringBuffer icalFile = new StringBuffer(iCalendar.toString());
				PrintWriter out = response.getWriter();
				out.print(icalFile.toString());
				// The counts are logged inside their own try block, so an error here is caught
				// before it can reach the outer handler after the body has been written.
				try{
					logger.log(Level.SEVERE, "ICALLOG :: VIEW_ID : {0} :: Ical Report Total Data count : {1}", new Object[]{String.valueOf(viewID), String.valueOf((masterList.size()-1))});
					if(eventsCount>0){
						logger.log(Level.SEVERE, "ICALLOG :: VIEW_ID : {0} :: Ical Export Data count : {1}", new Object[]{String.valueOf(viewID), String.valueOf(eventsCount)});
					}
				}catch(Exception e){
					logger.log(Level.SEVERE,"ICALLOGEXCEPTION Data count Exception",e);
				}
			
			}
			
            
            
            
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }
	
	
	/**
	 * Finds the Form_Select_Option row for the given component ID, takes its related FC_FSO row
	 * and returns that row's COMPONENT_TYPE. Any DataAccessException is thrown on to the caller.
	 */
	private Integer getCompTypeForLookupField(Long formCompId, DataObject formDataObj) throws DataAccessException{
		Criteria crit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formCompId , 0);
		Row formSelectOptionRow = formDataObj.getRow("Form_Select_Option",crit);
		Row formCompRow = formDataObj.getRow("FC_FSO",formSelectOptionRow);
		return (Integer)formCompRow.get("COMPONENT_TYPE");
	}
	
}
