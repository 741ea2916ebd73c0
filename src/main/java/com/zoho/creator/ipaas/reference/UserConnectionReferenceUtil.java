/*
 * Gathers the IDs of connections that a fixed set of page components reach, through five join
 * queries and the application-wide accessible connections from ConnectionReferenceUtilAPI. Each
 * query method starts at Page_Component, filters by the stored page IDs and by
 * Connection_Details.USER_ACCESS being true, and returns a dataset holding only CONNECTION_ID.
 * getReferencedConnections merges every row of all five into one set, while isConnectionReferenced
 * stops at the first query that returns a row. The page IDs and application ID are fixed when the
 * instance is built and shared by every query.
 */
package com.zoho.creator.ipaas.reference;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserConnectionReferenceUtil
{
  private static final Logger LOGGER = Logger.getLogger(UserConnectionReferenceUtil.class.getName());
  /**
   * The caller's list is kept as is, not copied, so later changes to it change what the next query
   * matches. A null list fails with a NullPointerException at the first toArray call.
   */
  private List<Long> pageIds;
  private Long applicationId;
  
  private UserConnectionReferenceUtil(List<Long> pageIds,Long applicationId) throws Exception
  {
    this.pageIds = pageIds;
    this.applicationId = applicationId;
  }
  
  /**
   * Only factory for this class; it just passes both values to the private constructor.
   */
  public static UserConnectionReferenceUtil getInstance(List<Long> pageIds,Long applicationId) throws Exception 
  {
    return new UserConnectionReferenceUtil(pageIds,applicationId);
  }
  
  /**
   * Finds connections used by third-party forms that are themselves among the given page
   * components. All joins use the same join type, so a row appears only when every link in the
   * chain has a match.
   */
  public ZCDataSet getIntegrationFormReference() throws Exception
  {
    Criteria connectionCriteria = ZCCriteria.get(new Column("Connection_Details","USER_ACCESS"),true,0);
    // Limits the forms to those with IS_USER_ADDED set to true.
    Criteria visibleFormCriteria = ZCCriteria.get(new Column("Third_Party_Form","IS_USER_ADDED"),true,0);

    Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageIds.toArray(),8);
    
    SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("Page_Component"));
    thirdPartyFormReferences.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
    // The form's page component ID is matched directly against THIRD_PARTY_FORM_ID, so the form
    // row shares its key with the page component.
    thirdPartyFormReferences.addJoin(new Join("Page_Component","Third_Party_Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"THIRD_PARTY_FORM_ID"},2));
    thirdPartyFormReferences.addJoin(new Join("Third_Party_Form","Integration_Service_Module",new String[] {"SERVICE_MODULE_ID"},new String[] {"SERVICE_MODULE_ID"},2));
    thirdPartyFormReferences.addJoin(new Join("Integration_Service_Module","Connection_Details",new String[] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},2));
    // All three conditions are combined with and. A connection needs user access, the form must be
    // user-added, and the page component must pass the page-ID criteria.
    thirdPartyFormReferences.setCriteria(connectionCriteria.and(visibleFormCriteria).and(appUserCriteria));
    
    // The caller owns the returned dataset and must close it, as getReferencedConnections does
    // with try-with-resources.
    return CreatorDataAccess.getDBAccess().getDataSet(thirdPartyFormReferences);
  }
  
  /**
   * Finds connections bound to integration fields placed directly on the given forms. The path
   * runs from page component through Form_Component, Form_Integration_Field and its service module
   * to the connection.
   */
  public ZCDataSet getIntegrationFieldReference() throws Exception
  {
    Criteria connectionCriteria = ZCCriteria.get(new Column("Connection_Details","USER_ACCESS"),true,0);
    
    Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageIds.toArray(),8);

    SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("Page_Component"));
    integrationFieldReferences.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
    integrationFieldReferences.addJoin(new Join("Page_Component","Form_Component",new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2));
    integrationFieldReferences.addJoin(new Join("Form_Component","Form_Integration_Field",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
    integrationFieldReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module",new String[] {"SERVICE_MODULE_ID"},new String[] {"SERVICE_MODULE_ID"},2));
    integrationFieldReferences.addJoin(new Join("Integration_Service_Module","Connection_Details",new String[] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},2));
    integrationFieldReferences.setCriteria(connectionCriteria.and(appUserCriteria));
    
    return CreatorDataAccess.getDBAccess().getDataSet(integrationFieldReferences);
  }
  
  /**
   * Finds connections used by integration fields inside the forms that the given forms embed as
   * subforms. The chain goes form to its subform field, to the select option's referenced
   * component, to that component's form page component, and then to the fields of that form.
   */
  public ZCDataSet getSubformIntegrationFieldReference () throws Exception
  {
    SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("Page_Component"));
    subformIntegFieldReferences.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
    subformIntegFieldReferences.addJoin(new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2));
    // Form_Component and Page_Component each appear twice in this query, so aliases keep the joins
    // apart. parentFormComponent is the subform field on the outer form, and
    // referenceFormComponent is the component the select option refers to.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"),Table.getTable("Form_Component","parentFormComponent"),new String[] {"FORM_ID"},new String[] {"FORM_ID"},2));
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component","parentFormComponent"),Table.getTable("Form_SubForm_Field"),new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
    subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field","Form_Select_Option",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
    
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"),Table.getTable("Form_Component","referenceFormComponent"),new String[] {"REF_FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
    // The referenced component's FORM_ID is matched to the aliased page component. Criteria on
    // that alias apply to the embedded form, not to the root page component.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component","referenceFormComponent"),Table.getTable("Page_Component","subformPageComponent"),new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"},2));
    // This join uses the unaliased Form_Component, which then leads to Form_Integration_Field. The
    // root Page_Component stays the one filtered by the page IDs.
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component","subformPageComponent"),Table.getTable("Form_Component"),new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2));
    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},2));
    subformIntegFieldReferences.addJoin(new Join("Form_Integration_Field","Integration_Service_Module",new String[] {"SERVICE_MODULE_ID"},new String[] {"SERVICE_MODULE_ID"},2));
    subformIntegFieldReferences.addJoin(new Join("Integration_Service_Module","Connection_Details",new String[] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},2));
    
    Criteria appUserCriteria = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageIds.toArray(),8);
    // Restricts the embedded form's page component by comparing its PAGE_ID with 0.
    Criteria pageIdZeroCriteria = ZCCriteria.get(Column.getColumn("subformPageComponent","PAGE_ID"), 0, 0);
    Criteria moduleCriteria = ZCCriteria.get(new Column("Connection_Details","USER_ACCESS"),true, 0);
    subformIntegFieldReferences.setCriteria(pageIdZeroCriteria.and(moduleCriteria).and(appUserCriteria));
        
    return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
  }
  
  /**
   * Finds connections named in workflows tied to the scripts of the given pages.
   */
  public ZCDataSet getPageReference () throws Exception
  {
    SelectQuery pageFunctions = new SelectQueryImpl(new Table("Page_Component"));
    pageFunctions.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
    pageFunctions.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"},new String[] {"ZCPAGES_ID"},2));
    pageFunctions.addJoin(new Join("ZCPages","Page_Script",new String[] {"ZCPAGES_ID"},new String[] {"ZCPAGES_ID"},2));
    // Page_Script's SCRIPT_ID is matched to WORKFLOW_PAGE_ID. Then the workflow's FILE_ID is
    // matched to WORKFLOW_ID in Connections_In_Workflows.
    pageFunctions.addJoin(new Join("Page_Script","Workflow_Page",new String[] {"SCRIPT_ID"},new String[] {"WORKFLOW_PAGE_ID"},2));
    pageFunctions.addJoin(new Join("Workflow_Page","Connections_In_Workflows",new String[] {"FILE_ID"},new String[] {"WORKFLOW_ID"},2));
    pageFunctions.addJoin(new Join("Connections_In_Workflows","Connection_Details",new String[] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},2));
    pageFunctions.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageIds.toArray(),8).
        and(ZCCriteria.get(new Column("Connection_Details","USER_ACCESS"),true,0)));
  
    return CreatorDataAccess.getDBAccess().getDataSet(pageFunctions);
  }
  
  /**
   * Finds connections linked to the given pages through the Connections_In_Pages table.
   */
  public ZCDataSet  getPagePanelReference() throws Exception
  {
    SelectQuery panelConnection = new SelectQueryImpl(new Table("Page_Component"));
    panelConnection.addSelectColumn(new Column("Connection_Details","CONNECTION_ID"));
    panelConnection.addJoin(new Join("Page_Component","ZCPages",new String[] {"PAGE_COMPONENT_ID"},new String[] {"ZCPAGES_ID"},2));
    panelConnection.addJoin(new Join("ZCPages","Connections_In_Pages",new String[] {"ZCPAGES_ID"},new String[] {"ZCPAGES_ID"},2));
    panelConnection.addJoin(new Join("Connections_In_Pages","Connection_Details",new String[] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},2));
    panelConnection.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),pageIds.toArray(),8).
        and(ZCCriteria.get(new Column("Connection_Details","USER_ACCESS"),true,0)));
    return CreatorDataAccess.getDBAccess().getDataSet(panelConnection);
  }

  /**
   * Puts the connection IDs from the five queries into one HashSet, so an ID returned by several
   * queries or rows appears once. Each dataset is closed before the next query runs.
   */
  public Set<Long> getReferencedConnections() throws Exception 
  {
    Set<Long> connectionIds = new HashSet<Long>();
    try(ZCDataSet dataSet=getIntegrationFormReference()) 
    {
      while(dataSet.next())
      {
        // The cast throws ClassCastException if the driver returns CONNECTION_ID as another
        // numeric type.
        Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
        connectionIds.add(connectionId);
      }
    }
    try(ZCDataSet dataSet=getIntegrationFieldReference()) 
    {
      while(dataSet.next())
      {
        Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
        connectionIds.add(connectionId);
      }
    }
    try(ZCDataSet dataSet=getSubformIntegrationFieldReference()) 
    {
      while(dataSet.next())
      {
        Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
        connectionIds.add(connectionId);
      }
    }
    try(ZCDataSet dataSet=getPageReference())
    {
      while(dataSet.next())
      {
        Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
        connectionIds.add(connectionId);
      }
    }
    try(ZCDataSet dataSet=getPagePanelReference())
    {
      while(dataSet.next())
      {
        Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
        connectionIds.add(connectionId);
      }
    }
    
    // Adds every accessible connection of the application with no further check.
    // isConnectionReferenced, in contrast, counts only live user-access connections of type USER
    // from this list.
    connectionIds.addAll(ConnectionReferenceUtilAPI.getInstance(applicationId).getAllAccessibleConnections());
    return connectionIds;
  }

  /**
   * Checks the same sources in the same order as getReferencedConnections, but returns true at the
   * first row found, so later queries are not run. Example: if the third-party form query has a
   * row, the other four queries and the connection lookups are skipped.
   */
  public boolean isConnectionReferenced() throws Exception 
  {
    try(ZCDataSet dataSet=getIntegrationFormReference()) 
    {
      // A single next call is enough here, since only the existence of a row matters.
      if(dataSet.next())
      {
        return true;
      }
    }
    
    try(ZCDataSet dataSet=getIntegrationFieldReference()) 
    {
      if(dataSet.next())
      {
        return true;
      }
    }
    try(ZCDataSet dataSet=getSubformIntegrationFieldReference()) 
    {
      if(dataSet.next())
      {
        return true;
      }
    }
    try(ZCDataSet dataSet=getPageReference())
    {
      if(dataSet.next())
      {
        return true;
      }
    }
    try(ZCDataSet dataSet=getPagePanelReference())
    {
      if(dataSet.next())
      {
        return true;
      }
    }
    // Reached only when all five queries return no rows.
    Set<Long> referencedConnections = ConnectionReferenceUtilAPI.getInstance(applicationId).getAllAccessibleConnections();
    if(!referencedConnections.isEmpty())
    {
      Iterator<Long> connectionItr = referencedConnections.iterator();
      while(connectionItr.hasNext())
      {
        Long connectionId = connectionItr.next();
        // A failed lookup for one connection is logged and skipped, so one bad ID does not stop
        // the check of the rest.
        try
        {
          ZCConnection connection = ZCConnection.getInstance(connectionId);
          // Both conditions must hold. A live-access connection of another type, or a USER
          // connection without live access, does not count.
          if(connection.isLiveUserAccess()&&connection.getType()==ZCConnection.ConnectionType.USER)
          {
            return true;
          }
        }catch(Exception exception)
        {
          // Logs at SEVERE with the connection ID and the exception as the message parameters.
          LOGGER.log(Level.SEVERE,"Error while fetching connection for connection ID ::: {0} excetion {1}",new Object[] {connectionId,exception});
        }
      }
    }
    // Returned when no query row matched and no accessible connection passed the check, and also
    // when every lookup threw.
    return false;
  }
}
