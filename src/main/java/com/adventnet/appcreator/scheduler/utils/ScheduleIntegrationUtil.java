/*
 * Keeps a form's scheduled events in step with record and application changes. Each form-level
 * method loads the form's event details from CommonScheduleUtil and does nothing unless they hold
 * a ZC_Data_Event table. Add paths configure schedules for the affected records. Edit paths first
 * delete the schedules tied to the records and then configure them again, and delete paths only
 * remove them. Application-level methods walk ZC_Event rows to delete or disable each event, and
 * the disable methods also switch matching App_Workflows rows off through PopulationBean. Apart
 * from the three *ScheduleSync methods and the empty enable method, each method that does work
 * ends up in a block that wraps any Error or Exception into ScheduleConfigureException.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static helpers, and the logger is the only shared state, so calls need no particular
 * order and keep nothing between them.
 */
public class ScheduleIntegrationUtil
{
    /**
     * Registered under PopulateFormEvent's class name, so these entries show up alongside that
     * class's log output rather than under this class.
     */
    public static Logger out = Logger.getLogger(PopulateFormEvent.class.getName());
    public ScheduleIntegrationUtil()
    {
    }
    /**
     * Passes null keys, so the called overload takes the branch that reads affected records from
     * data.
     */
    public static void addType3DataSchedule(Long formID,DataObject formObject,DataObject data) throws ScheduleConfigureException
    {
        addType3DataSchedule(formID, formObject, data, null);
    }

    /**
     * Returns quietly when the form has no ZC_Data_Event entries. Otherwise it makes sure
     * formObject holds the form's row and reads the timezone. It then configures schedules either
     * for the records named by pks, ignoring data, or for the records inside data. It passes false
     * as the flag that the edit path sets to true.
     */
    public static void addType3DataSchedule(Long formID,DataObject formObject,DataObject data, List pks) throws ScheduleConfigureException{
        
        try
        {
            String timeZone = "";
            out.log(Level.SEVERE, "Form Schedule Type 3 Added ::::formID:::"+formID);
            // If this result lacks ZC_Data_Event, no schedule is configured and no exception is
            // raised.
            DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
            if(dataObject.containsTable("ZC_Data_Event"))
            {
                // Matches the Form row whose FORM_ID equals formID; the caller's formObject may
                // arrive without it.
                Criteria formCr = new Criteria(new Column("Form", "FORM_ID"), formID,0);
                Row formRow = formObject.getRow("Form",formCr);
                if(formRow==null)
                {
                    DataObject data1 = PersistenceUtil.getFormDetails(formID,false,true);
                    // The fetched form details are merged into the caller's own formObject, so the
                    // caller sees the extra rows after this returns.
                    formObject.merge(data1);
                     formRow = formObject.getRow("Form",formCr);
                }
                Row zcEvent = dataObject.getFirstRow("ZC_Event");
                // Only the first ZC_Event row supplies the timezone, even if the result holds
                // several events.
                timeZone= (String) zcEvent.get("TIMEZONE");
                if(pks!=null)
                    PopulateFormEvent.configureAffectedSchedules(formID, formObject, dataObject, null, false, timeZone, pks);
                else
                    PopulateFormEvent.configureAffectedSchedules(formID, formObject, dataObject, data, false, timeZone);
            }
        }
        catch(Error err)
        {
            // The full stack trace goes only to the log; the thrown ScheduleConfigureException
            // carries just the message text.
            out.log(Level.SEVERE, "Errpr", err);
            throw new ScheduleConfigureException(err.getMessage());
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Loads the same event details as addType3DataSchedule, whatever the log text says. It differs
     * in always calling the seven-argument configure overload with null data, passing pks through
     * even when it is null.
     */
    public static void addTypeFormSchedule(Long formID,DataObject formObject,List pks) throws ScheduleConfigureException
    {
        try
        {
            String timeZone = "";
            out.log(Level.SEVERE, "Form Schedule Type 1 Added ::::formID:::"+formID);
            DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
            if(dataObject.containsTable("ZC_Data_Event"))
            {
                Criteria formCr = new Criteria(new Column("Form", "FORM_ID"), formID,0);
                Row formRow = formObject.getRow("Form",formCr);
                if(formRow==null)
                {
                    DataObject data1 = PersistenceUtil.getFormDetails(formID,false,true);
                    formObject.merge(data1);
                     formRow = formObject.getRow("Form",formCr);
                }
                Row zcEvent = dataObject.getFirstRow("ZC_Event");
                timeZone= (String) zcEvent.get("TIMEZONE");
                PopulateFormEvent.configureAffectedSchedules(formID, formObject, dataObject, null, false, timeZone, pks);
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Passes null keys, so the overload below gathers record link IDs from every record row in
     * data.
     */
    public static void editType3DataSchedule(Long formID,DataObject formObject,DataObject data) throws ScheduleConfigureException
    {
        editType3DataSchedule(formID,formObject,data,null);
    }
    
    /**
     * Handles an edit in two steps. It collects the RECORD_LINK_ID of each affected record row and
     * deletes the schedules tied to those IDs. It then configures the schedules again with the
     * flag set to true. Deleting first means the records' earlier schedules are gone before the
     * new ones are built.
     */
    public static void editType3DataSchedule(Long formID,DataObject formObject,DataObject data,List pks) throws ScheduleConfigureException
    {
        try
        {
            String timeZone = "";
            out.log(Level.SEVERE, "Form Schedule Type 3 Edit ::::formID:::"+formID);
            DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
            if(dataObject.containsTable("ZC_Data_Event"))
            {
                Row zcEvent = dataObject.getFirstRow("ZC_Event");
                // The timezone is read here, before the form lookup, unlike the add path.
                timeZone= (String) zcEvent.get("TIMEZONE");
                List recordLinkIDs = new ArrayList();
                Criteria formCr = new Criteria(new Column("Form", "FORM_ID"), formID,0);
                Row formRow = formObject.getRow("Form",formCr);
                if(formRow==null)
                {
                    DataObject data1 = PersistenceUtil.getFormDetails(formID,false,true);
                    formObject.merge(data1);
                    formRow = formObject.getRow("Form",formCr);
                }
                // The form's TABLE_NAME names the table inside data that holds the records. If the
                // form row is still missing after the merge, this get throws, and the catch turns
                // that into ScheduleConfigureException.
                String tableId = (String) formRow.get("TABLE_NAME");
                Iterator dataItr = null;
                // With pks given, rows are picked by any of the keys in pks.
                // For TABLE_NAME "t_5", the key column read is "t_5_PK".
                if(pks!=null){
                    Criteria recrdCri = new Criteria(new Column(tableId,tableId+"_PK"), (Object[])pks.toArray(),8);
                    dataItr = data.getRows(tableId,recrdCri);
                }else{
                    // Without keys, every row of the form's table in data counts as edited.
                    dataItr = data.getRows(tableId);
                }
                Row trow = null;
                while(dataItr.hasNext())
                {
                    trow = (Row)dataItr.next();
                    recordLinkIDs.add(trow.get("RECORD_LINK_ID"));
                }
                out.log(Level.INFO,"recordLinkIDs:{0}" , recordLinkIDs);
                // Runs before reconfiguration, and uses the IDs gathered from the rows selected
                // above.
                PopulateFormEvent.deleteAffectedSchedules(dataObject,formID,recordLinkIDs);
                if(pks!=null)
                    PopulateFormEvent.configureAffectedSchedules(formID, formObject, dataObject, null, true, timeZone, pks);
                else
                    PopulateFormEvent.configureAffectedSchedules(formID, formObject, dataObject, data, true, timeZone);
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Removes schedules for the given record link IDs without configuring anything new. It returns
     * quietly when the form has no ZC_Data_Event entries.
     */
    public static void deleteType3DataSchedule(Long formID, DataObject formObject, List<Long> recordLinkIDs)
    throws ScheduleConfigureException
    {
        try
        {
            DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
            if(dataObject.containsTable("ZC_Data_Event"))
            {
                PopulateFormEvent.deleteAffectedSchedules(dataObject, formID, recordLinkIDs);
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Walks every ZC_Event row of the application and removes each event. It chooses the
     * form-event or custom-event removal path from the row's TYPE value.
     */
    public static void deleteAllUserSchedules(Long appID) throws DataAccessException, MetaDataException, ScheduleConfigureException
    {
        try
        {
            Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID,0);
            DataObject dataObject = AppCreatorUtil.getPersistence().get("ZC_Event",cr);
            Iterator itr = dataObject.getRows("ZC_Event");
            Row row = null;
            Long eventID = null;
            while(itr.hasNext())
            {
                row = (Row)itr.next();
                eventID = (Long)row.get("EVENT_ID");
                // The literal 2 is boxed as an Integer, so this matches only an Integer TYPE equal
                // to 2; every other value goes to deleteCustomEvent.
                if(row.get("TYPE").equals(2))
                {
                    CommonScheduleUtil.deleteFormEvent(eventID);
                } else
                {
                    CommonScheduleUtil.deleteCustomEvent(eventID);
                }
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Fetches the Form and ZC_Form_Event rows for all forms of the application in one query. It
     * then slices out the rows tied to each Form row and runs the add path for that form with null
     * data. The first failing form ends the loop, and the forms after it are left unconfigured.
     */
    public static void configureAllUserSchedules(Long appID) throws DataAccessException, ScheduleConfigureException
    {
        try
        {
            List tableList = new ArrayList();
            tableList.add("Form");
            tableList.add("ZC_Form_Event");
            List formIDList = AppCreatorUtil.getFormIdsForAppId(appID);
            // Selects Form rows whose FORM_ID is any of the application's form IDs, in the same
            // manner as the key criteria in editType3DataSchedule.
            Criteria cr = new Criteria(new Column("Form", "FORM_ID"), (Object[])formIDList.toArray(),8);
            DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,cr);
            Iterator itr = dataObject.getRows("Form");
            Row formRow = null;
            while(itr.hasNext())
            {
                formRow = (Row)itr.next();
                // The slice holds only this form's rows from the two tables, so the add path finds
                // the Form row without fetching it again.
                DataObject localObject = dataObject.getDataObject(tableList, formRow);
                Long formId = (Long)formRow.get("FORM_ID");
                // A ScheduleConfigureException thrown here is caught by this method's Exception
                // branch and wrapped again with the same message.
                ScheduleIntegrationUtil.addType3DataSchedule(formId, localObject, null);
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    public static void disableAllUserSchedules() throws DataAccessException, ScheduleConfigureException
    {
        // An empty zuid makes the overload below use the default persistence for its queries.
        ScheduleIntegrationUtil.disableAllUserSchedules(""); 
    }
    /**
     * Disables every event in the ZC_Event table with one bulk call, then turns off the
     * App_Workflows rows of the two listed TYPE values. Events and workflows are read from the
     * zuid's persistence when zuid is non-empty, and from the default one otherwise.
     */
    public static void disableAllUserSchedules(String zuid) throws DataAccessException, ScheduleConfigureException
    {
        try
        {
            DataObject dataObject = null;
            if(zuid != null && !zuid.equals(""))
            {
                // A null criteria fetches all ZC_Event rows, not just one application's.
                dataObject = AppCreatorUtil.getPersistence(zuid).get("ZC_Event", (Criteria) null);
            }
            else
            {
                dataObject = AppCreatorUtil.getPersistence().get("ZC_Event", (Criteria) null);
            }
            Iterator itr = dataObject.getRows("ZC_Event");
            Row row = null;
            List<Long> evenIdList = new ArrayList<Long>();
            while(itr.hasNext())
            {
                row = (Row)itr.next();
                evenIdList.add((Long) row.get("EVENT_ID"));
            }
            // The bean lookup receives zuid unchanged, including when it is null or empty.
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", zuid);
            zcBean.zcAdminDisableEvents(evenIdList);
         // Disabling workflows
            PopulationBean populationBean = PopulationBeanImpl.getInstance();
         
            // Matches workflow rows whose TYPE is either of the two listed values.
            Criteria criteria = new Criteria(new Column("App_Workflows","TYPE"),new Integer[]{4,3},8);
            
            DataObject workflowDObj = null;
            if(zuid != null && !zuid.equals(""))
            {
            	workflowDObj =  AppCreatorUtil.getPersistence(zuid).get("App_Workflows", criteria);
            }
            else
            {
            	workflowDObj =  AppCreatorUtil.getPersistence().get("App_Workflows", criteria);
            }
            Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
            while (appWorkflowItr.hasNext()) {
               row = (Row) appWorkflowItr.next();
               // The application is resolved per row because these workflow rows can belong to
               // different applications.
               ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long)row.get("APPLICATION_ID"));
               populationBean.changeWorkflowStatus(zcApp,(String)row.get("LINK_NAME"),0,false);
            }
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    /**
     * Limits the work to one application. Each of its events is disabled one call at a time, and
     * only that application's workflows of the two listed TYPE values are switched off.
     */
    public static void disableAllUserSchedules(Long appID) throws DataAccessException, ScheduleConfigureException
    {
        try
        {
            Criteria cr = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID,0);
            DataObject dataObject = AppCreatorUtil.getPersistence().get("ZC_Event", cr);
            Iterator itr = dataObject.getRows("ZC_Event");
            Row row = null;
            while(itr.hasNext())
            {
                row = (Row)itr.next();
                CommonScheduleUtil.disableEvent((Long)row.get("EVENT_ID"));
            }
            // Disabling workflows at specific application
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appID);
            PopulationBean populationBean = PopulationBeanImpl.getInstance();
            
            Criteria appCriteria = new Criteria(new Column("App_Workflows","APPLICATION_ID"),appID,0);
            // Narrows the application match to workflow rows of the two TYPE values; both
            // conditions must hold.
            appCriteria = appCriteria.and( new Criteria(new Column("App_Workflows","TYPE"),new Integer[]{4,3},8));
            
            DataObject workflowDObj =  AppCreatorUtil.getPersistence().get("App_Workflows", appCriteria);
    		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
    		while (appWorkflowItr.hasNext()) {
    			row = (Row) appWorkflowItr.next();
    			// Every row here shares appID, so the application resolved once above serves each
    			// status change.
    			populationBean.changeWorkflowStatus(zcApp,(String)row.get("LINK_NAME"),0,false);
    		}
        }
        catch(Error err)
        {
            out.log(Level.SEVERE, "Error", err);
            throw new ScheduleConfigureException(err.getMessage());
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new ScheduleConfigureException(e.getMessage());
        }
    }
    public static void enableAllUserSchedules() throws DataAccessException, ScheduleConfigureException
    {
    }
    
    /**
     * Configures schedules for newly added records identified by pkIds, using the flag value the
     * add paths pass. It needs no form DataObject, and any exception reaches the caller unwrapped.
     */
    public static void createFEScheduleSync(Long formId, List<Long> pkIds) throws Exception {
    	out.log(Level.SEVERE, "[C4_SCHEDULE_SYNC] - Bulk add record operation schedule sync.");
        DataObject formEventDO = CommonScheduleUtil.getFormEventDetailsForFormID(formId, 3);
        if(formEventDO.containsTable("ZC_Data_Event"))
        {
            Row zcEvent = formEventDO.getFirstRow("ZC_Event");
            // Calls the five-argument overload, which takes the event details and the key list but
            // no form object.
            PopulateFormEvent.configureAffectedSchedules(formId, formEventDO, false, (String) zcEvent.get("TIMEZONE"), pkIds);
        }
    }

    /**
     * Deletes the schedules keyed by pkIds and then configures them again with the flag set to
     * true. The same list drives both steps, and exceptions propagate unwrapped.
     */
    public static void updateFEScheduleSync(Long formId, List<Long> pkIds) throws Exception 
    {
    	out.log(Level.SEVERE, "[C4_SCHEDULE_SYNC] - Bulk update record operation schedule sync.");
    	DataObject schedWFMetaDO =  CommonScheduleUtil.getFormEventDetailsForFormID(formId, 3);
    	
    	if(schedWFMetaDO.containsTable("ZC_Data_Event"))
    	{
    		Row zcEvent = schedWFMetaDO.getFirstRow("ZC_Event");
		
			PopulateFormEvent.deleteAffectedSchedules(schedWFMetaDO, formId, pkIds);
	        PopulateFormEvent.configureAffectedSchedules(formId, schedWFMetaDO, true, (String) zcEvent.get("TIMEZONE"), pkIds);
    	}
    }
    
    /**
     * Performs the same removal as deleteType3DataSchedule but logs first and lets exceptions
     * propagate instead of wrapping them.
     */
    public static void deleteFEScheduleSync(Long formID, List<Long> recordLinkIDs)throws Exception
    {
    	out.log(Level.SEVERE, "[C4_SCHEDULE_SYNC] - Bulk delete record operation schedule sync.");
    	DataObject dataObject = CommonScheduleUtil.getFormEventDetailsForFormID(formID, 3);
    	if(dataObject.containsTable("ZC_Data_Event"))
    	{
    		PopulateFormEvent.deleteAffectedSchedules(dataObject, formID, recordLinkIDs);
    	}
    }
}
