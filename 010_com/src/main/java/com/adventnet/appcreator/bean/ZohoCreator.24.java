package com.adventnet.appcreator.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreator implements Initializable, ZohoCreatorBean{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

	/**
	 * Updates the component ID, type and modified date of the
	 * Unique_Components rows matching the old component ID and type.
	 */
	private void updateuniquecomponents(Long oldcomponentId,Long newComponentId,int type,int oldtype,Timestamp date)
	{

		try
		{
			UpdateQuery query = new UpdateQueryImpl("Unique_Components");

			Criteria crit=new Criteria( new Column("Unique_Components","COMPONENT_ID"),oldcomponentId,0);
			// Both the old ID and the old type must match, so rows with the same ID under another
			// type are not changed.
			crit=crit.and(new Criteria( new Column("Unique_Components","TYPE"),oldtype,0));
			query.setCriteria(crit);
			query.setUpdateColumn("COMPONENT_ID",newComponentId);
			query.setUpdateColumn("TYPE",type);
			query.setUpdateColumn("MODIFIED_DATE",date);

			ZohoCreatorUtil.getPersistenceLite().update(query);
		}
		catch(DataAccessException e)
		{
			// Update failures are only logged, so the caller cannot tell whether any row changed.
			LOGGER.log(Level.SEVERE,"Error in updateuniquecomponents " +e.getMessage());
		}
	}

	private DataObject getUniqueComponent(Long componentId,int type)
	{
		try
		{
			SelectQuery qry1 = new SelectQueryImpl(new Table("Unique_Components"));
			qry1.addSelectColumn(new Column(null,"*"));

			Criteria crit=new Criteria( new Column("Unique_Components","COMPONENT_ID"),componentId,0);
			crit=crit.and(new Criteria( new Column("Unique_Components","TYPE"),type,0));
			qry1.setCriteria(crit);

			DataObject uniquedobj = ZohoCreatorUtil.getPersistence().get(qry1);

			return uniquedobj;
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE,"Error in getUniqueComponent " +e.getMessage());
		}

		// Reached only after a DataAccessException, so callers must handle null.
		return null;
	}
	private boolean hasuniquecomponent(Long componentId,int type)
	{
		try
		{
			DataObject dobj=getUniqueComponent(componentId,type);

			// A null DataObject from a failed lookup throws here and is caught below, so a lookup
			// error also reads as false.
			if(!dobj.containsTable("Unique_Components"))
				return false;
			else
				return true;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error in hasuniquecomponent " +e.getMessage());
		}
		return false;
	}
	private void deleteUniqueComponents(Long uniquecomponentId)
	{
		Criteria criteria = new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"),uniquecomponentId , 0);
		try
		{
			ZohoCreatorUtil.getPersistence().delete(criteria);
		}catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE,"Error in deleteUniqueComponents " +e.getMessage());
		}

	}

	private Long getworkflowID(Long componentId,int eventType,int actionType,int customProcessType)
	{

		Long workflowid = null;

		PrintWriter out = null;
		try{

			SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Events"));
			query.addSelectColumn(new Column(null,"*"));

			// The two joins chain events to groups to actions, so the criteria below can filter
			// events by action columns.
			query.addJoin(new Join("App_Workflow_Events","App_Workflow_Groups",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},2));

			query.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"},2));

			Criteria crit=new Criteria( new Column("App_Workflow_Events","FORM_ID"),componentId,0);
			crit=crit.and(new Criteria( new Column("App_Workflow_Events","EVENT_TYPE"),eventType,0));

			crit=crit.and(new Criteria(new Column("App_Workflow_Actions","TYPE"),actionType,0));

			crit=crit.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),customProcessType,0));

			query.setCriteria(crit);

			DataObject workflowdobj=ZohoCreatorUtil.getPersistence().get(query);

			if(workflowdobj.containsTable("App_Workflow_Events"))
			{
				// Only the first matching event row is read, so if several workflows match, one
				// WORKFLOW_ID is returned and the rest are ignored.
				Row worklow=workflowdobj.getRow("App_Workflow_Events");

				workflowid=(Long)worklow.get("WORKFLOW_ID");
			}

			return workflowid;

		}catch(Exception e){
			// Any failure, including a query error, returns null just like "no match", and nothing
			// is logged.
			return null;
		}
	}
}
