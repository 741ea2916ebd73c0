package com.zoho.creator.edit.view;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Edits the stored configuration of a view: sorting, grouping, view-type settings, criteria order
 * and who can see the view.
 */
public class View
{
  private ViewBean viewBean = null;
  private DataObject viewObj = null;
  private Object viewId = null;
  /**
   * Ids of view components to keep; any other component in viewObj is removed by
   * deleteViewComponents.
   */
  private List<Object> modifiedCompIDs = new ArrayList<Object>();
  /**
   * Ids of sub views to keep, besides the first one.
   */
  private List<Object> subViewIDs = new ArrayList<Object>();
  /**
   * Stays null until a removed component turns out to have a ZR table column.
   */
  private List<PivotColumn> deletePivotColumnsList = null;
  /**
   * When null, removed components are not checked for pivot columns.
   */
  DataObject zrTableDetailsDO = null;
  
  public void deleteLinkedViewDetails(Long viewComponentId) throws DataAccessException 
  {
    // Deletes straight through persistence, not through viewObj.
    Criteria criteria = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewComponentId, 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteViewSorting() throws DataAccessException 
  {
    // Removes every sorting row of the view, grouped ones included; deleteGroupingInViewSorting
    // removes only the grouped ones.
    Criteria criteria = new Criteria(new Column("View_Sorting", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteGroupingInViewSorting()
    throws DataAccessException
  {
    Criteria criteria = new Criteria(new Column("View_Sorting", "VIEW_ID"), View.this.viewId, 0);
    criteria = criteria.and(new Column("View_Sorting", "IS_GROUPED"), Boolean.valueOf(true), 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteViewGrouping() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("View_Grouping", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteKanbanView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteSummaryView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Flat_View_Configuration", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);  
  }
  
  public void deleteMapView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Maps_View_Conf", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);    
  }
  
  private void deleteViewComponents()
    throws DataAccessException
  {
    List<Long> deleteComps = new ArrayList<Long>();
    Iterator<Row> itr = viewObj.getRows("View_Component");
    while (itr.hasNext()) {
      Row viewComp = itr.next();
      Object viewCompID = viewComp.get("VIEW_COMPONENT_ID");
      // Components not listed as modified are removed from viewObj in memory only; nothing is
      // written to the database here.
      if (!modifiedCompIDs.contains(viewCompID)) {
        deleteComps.add((Long)viewCompID);
        // Pivot columns are collected only when table details were loaded; otherwise
        // deletePivotColumnsList stays untouched.
        if (zrTableDetailsDO != null)
        {
          Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
          
          if (zrTableColumnRow != null)
          {
            PivotColumn pivotColumn = new PivotColumn((String)viewComp.get("DISPLAY_NAME"));
            
            if (deletePivotColumnsList == null) {
              deletePivotColumnsList = new ArrayList<PivotColumn>();
            }
            
            deletePivotColumnsList.add(pivotColumn);
          }
        }
      }
    }
    
    // Skipped when the list is empty so no criteria is built from an empty array.
    if (deleteComps.size() > 0) {
      viewObj.deleteRows("View_Component", new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), deleteComps.toArray(), 8));
    }
    
    deleteComps = new ArrayList<Long>();
    itr = viewObj.getRows("Sub_View");
    while (itr.hasNext()) {
      Row subViewRow = itr.next();
      int viewOrder = (Integer)subViewRow.get("VIEW_ORDER");
      Object subViewID = subViewRow.get("SUBVIEW_ID");
      // The sub view with VIEW_ORDER 1 is never removed, even when its id is absent from
      // subViewIDs. A null VIEW_ORDER fails on unboxing.
      if ((viewOrder != 1) && (!subViewIDs.contains(subViewID))) {
        deleteComps.add((Long)subViewID);
      }
    }
    
    if (deleteComps.size() > 0) {
      viewObj.deleteRows("Sub_View", new Criteria(new Column("Sub_View", "SUBVIEW_ID"), deleteComps.toArray(), 8));
    }
  }
  
  /**
   * Copies the sequence numbers from the form onto each criterion linked to this view. Criteria
   * whose form entry has no sequence number keep their stored value.
   */
  public void updateCustomSeqNo(CriteriaBuilderForm criteriaBuilderForm)
    throws DataAccessException
  {
    boolean isNewPopulation = BusinessUtil.isNewPopulation();
    
    // Both branches do the same work. The new population model keys criteria by FILE_ID in
    // View_To_Criteria_Workflow; the old one keys them by CRITERIA_EXPRESSION_ID in
    // View_To_Criteria.
    if (isNewPopulation) {
      SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
      viewToCriQuery.addSelectColumn(new Column(null, "*"));
      viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), View.this.viewId, 0));
      
      DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
      
      Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria_Workflow");
      
      while (viewCompsItr.hasNext()) {
        Row viewToCricRow = viewCompsItr.next();
        Long criteriaExpID = (Long)viewToCricRow.get("FILE_ID");
        // The form is keyed by the id's decimal string, e.g. 1234 is looked up as "1234". The
        // result is dereferenced without a check.
        String seqNo = criteriaBuilderForm.getConditionMap(criteriaExpID + "").getSeqNo();
        
        if (seqNo != null) {
          viewToCricRow.set("SEQUENCE_NUMBER", seqNo);
          viewToCricDO.updateRow(viewToCricRow);
        }
      }
      
      // All changed rows are written in one update call.
      PopulationUtil.getPersistence().update(viewToCricDO);
    }
    else
    {
      SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
      viewToCriQuery.addSelectColumn(new Column(null, "*"));
      viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria", "VIEW_ID"), View.this.viewId, 0));
      
      DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
      
      Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria");
      
      while (viewCompsItr.hasNext()) {
        Row viewToCricRow = viewCompsItr.next();
        Long criteriaExpID = (Long)viewToCricRow.get("CRITERIA_EXPRESSION_ID");
        String seqNo = criteriaBuilderForm.getConditionMap(criteriaExpID + "").getSeqNo();
        
        if (seqNo != null) {
          viewToCricRow.set("SEQUENCE_NUMBER", seqNo);
          viewToCricDO.updateRow(viewToCricRow);
        }
      }
      
      PopulationUtil.getPersistence().update(viewToCricDO);
    }
  }
  
  /**
   * Sets the direction for one component in both grouping and sorting. A component may have a row
   * in either table, both or neither, and a missing row is skipped.
   */
  public void updateAutoFilterAscOrDesc(Long viewComponentID, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      // The custom sort configuration is cleared so the plain ascending or descending flag decides
      // the order.
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
    
    SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
    viewSortingQuery.addSelectColumn(new Column(null, "*"));
    viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
    
    Row viewSortingRow = viewSortingDO.getRow("View_Sorting");
    if (viewSortingRow != null) {
      viewSortingRow.set("IS_ASCENDING", isAsc);
      
      viewSortingRow.set("CUSTOM_SORTING_CONF", null);
      viewSortingDO.updateRow(viewSortingRow);
      PopulationUtil.getPersistence().update(viewSortingDO);
    }
  }
  
  public void updateSortGroupAscOrDesc(ArrayList<Long> viewComponentIDs, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentIDs.toArray(), 8));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
    
    SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
    viewSortingQuery.addSelectColumn(new Column(null, "*"));
    viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentIDs.toArray(), 8));
    
    DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
    
    Row viewSortingRow = viewSortingDO.getRow("View_Sorting");
    if (viewSortingRow != null) {
      viewSortingRow.set("IS_ASCENDING", isAsc);
      
      viewSortingRow.set("CUSTOM_SORTING_CONF", null);
      viewSortingDO.updateRow(viewSortingRow);
      PopulationUtil.getPersistence().update(viewSortingDO);
    }
  }
  
  /**
   * Same as updateAutoFilterAscOrDesc, but leaves View_Sorting unchanged.
   */
  public void updateAutoFilterAscOrDescForGrouping(Long viewComponentID, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
  }
  
  /**
   * The view id doubles as the page component id.
   */
  public void updateVisibility()
    throws MissingMetaObjectException, Exception
  {
    Long pageComponentId = viewBean.getViewID();
    updateVisibility(pageComponentId);
  }
  
  /**
   * Rebuilds the settings, shared resources and user mappings of the component
   * according to its visibility type (1: all users, 2: current user only,
   * 3: selected groups, roles and users).
   */
  public void updateVisibility(Long pageComponentId)
    throws MissingMetaObjectException, Exception
  {
    DataObject viewDO = DataAccess.constructDataObject();
    List<String> groupIdsList = new ArrayList<String>();
    List<String> roleIdsList = new ArrayList<String>();
    List<String> userIdsList = new ArrayList<String>();
    Row row = new Row("Component_Settings");
    row.set("PAGE_COMPONENT_ID", pageComponentId);
    if (viewBean.getVisibilityTo() == 1) {
      // EnabledActions is a hex string. It is parsed in base 16, the all-users flag is OR-ed in,
      // and the result is written back as lowercase hex without leading zeros, so "00ff" is stored
      // as at least "ff". An empty string, or a value above "7fffffff", throws
      // NumberFormatException.
      row.set("SETTINGS", Integer.toHexString(Integer.parseInt(viewBean.getEnabledActions(), 16) | ProfileConstants.ALLOW_ALL_USERS.intValue()));
      // When every user may see the component, the portal customer user is mapped too, if one
      // exists.
      Row portalUserRow = ClientPortalUtil.addAppCustomerRow().getRow("MyUsers");
      if (portalUserRow != null) {
        String userID = portalUserRow.get("USER_ID").toString();
        userIdsList.add(userID);
      }
    }
    else {
      row.set("SETTINGS", viewBean.getEnabledActions());
    }
    viewDO.addRow(row);
    if (viewBean.getVisibilityTo() == 3) {
      String[] sharedGroupIds = viewBean.getSharedGroupIds().split(",");
      String[] sharedRoleIds = viewBean.getSharedRoleIds().split(",");
      String[] sharedUserIds = viewBean.getSharedUserIds().split(",");
      Criteria criteria = null;
      // Splitting "" gives one empty element, not an empty array, so the raw string is tested
      // before its ids are used.
      if (!viewBean.getSharedGroupIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "GROUP_ID"), sharedGroupIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        groupIdsList = Arrays.asList(sharedGroupIds);
      }
      if (!viewBean.getSharedRoleIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedRoleIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        roleIdsList = Arrays.asList(sharedRoleIds);
      }
      if (!viewBean.getSharedUserIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedUserIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        // Copied into a growable list because the user list is appended to further down for role
        // members, portal users and app users. The fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on add.
        userIdsList = new ArrayList<String>(Arrays.asList(sharedUserIds));
      }
      SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
      selQry.addSelectColumn(new Column("Unique_Resources", "*"));
      selQry.setCriteria(criteria);
      DataObject dobj = PopulationUtil.getPersistence().get(selQry);
      // Resources are looked up in the single prefetched result instead of one query per id. Each
      // id must parse as a long, or NumberFormatException is thrown.
      for (String groupId : groupIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "GROUP_ID"), Long.valueOf(Long.parseLong(groupId)), 0);
        
        // Group resources are matched with TYPE 1, role resources with TYPE 2 and user resources
        // with TYPE 4. New rows are created with the same pairing so later lookups find them.
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(1), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("GROUP_ID", groupId);
          sharedRow.set("TYPE", 1);
          viewDO.addRow(sharedRow);
        }
        // The share row takes RESOURCE_ID from whichever resource row was found or newly added
        // above.
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
      for (String roleId : roleIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "ROLE_ID"), Long.valueOf(Long.parseLong(roleId)), 0);
        
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(2), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("ROLE_ID", roleId);
          sharedRow.set("TYPE", 2);
          viewDO.addRow(sharedRow);
        }
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
      for (String userId : userIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "USER_ID"), Long.valueOf(Long.parseLong(userId)), 0);
        
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(4), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("USER_ID", userId);
          sharedRow.set("TYPE", 4);
          viewDO.addRow(sharedRow);
        }
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
    } else if (viewBean.getVisibilityTo() == 2) {
      // The current user's ZUID is turned into an app user id, and that single user is shared
      // with.
      Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZUID() + "");
      userIdsList.add(loginUserId.toString());
      Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
      SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
      selQry.addSelectColumn(new Column("Unique_Resources", "*"));
      selQry.setCriteria(criteria);
      DataObject dobj = PopulationUtil.getPersistence().get(selQry);
      Row sharedRow = dobj.getRow("Unique_Resources");
      if (sharedRow == null) {
        sharedRow = new Row("Unique_Resources");
        sharedRow.set("USER_ID", loginUserId);
        sharedRow.set("TYPE", 4);
        viewDO.addRow(sharedRow);
      }
      Row sharedComponentRow = new Row("Shared_Components");
      sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
      sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
      viewDO.addRow(sharedComponentRow);
    }
    if (viewBean.getVisibilityTo() == 3) {
      SelectQuery selQry = new SelectQueryImpl(new Table("MyAppUsers"));
      selQry.addSelectColumn(new Column("MyAppUsers", "*"));
      Criteria criteria = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleIdsList.toArray(), 8);
      criteria = criteria.and(new Criteria(new Column("MyAppUsers", "ROLE_ID"), null, 1));
      selQry.setCriteria(criteria);
      DataObject roleDobj = PopulationUtil.getPersistence().get(selQry);
      Iterator<Row> roleUsers = roleDobj.getRows("MyAppUsers");
      while (roleUsers.hasNext()) {
        Row roleUser = roleUsers.next();
        String userId = ((Long)roleUser.get("USER_ID")).toString();
        // A user who belongs to several selected roles, or who was also listed directly, is mapped
        // only once.
        if (!userIdsList.contains(userId)) {
          userIdsList.add(userId);
        }
      }
      // Portal and app user entries are added on top of the chosen groups, roles and users.
      if (viewBean.isAllPortalusers()) {
        Row portalUserRow = ClientPortalUtil.addAppCustomerRow().getRow("MyUsers");
        if (portalUserRow != null) {
          String userID = portalUserRow.get("USER_ID").toString();
          userIdsList.add(userID);
        }
      }
      if (viewBean.isAllAppusers()) {
        userIdsList.add(AppCreatorAuthUtil.getAppUserId().toString());
      }
    } else if (viewBean.getVisibilityTo() == 1) {
      // For all-users visibility, the app user entry is mapped alongside the portal user added
      // earlier.
      userIdsList.add(AppCreatorAuthUtil.getAppUserId().toString());
    }
    for (String userId : userIdsList) {
      Row userRow = new Row("User_Components");
      userRow.set("PAGE_COMPONENT_ID", pageComponentId);
      userRow.set("USER_ID", Long.parseLong(userId));
      viewDO.addRow(userRow);
    }
    // Existing user mappings are cleared except the one for the public user, so that mapping
    // survives every rebuild.
    Criteria deleteCriteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);
    deleteCriteria = deleteCriteria.and(new Criteria(new Column("User_Components", "USER_ID"), AppCreatorAuthUtil.getPublicUserID(), 1));
    
    PopulationUtil.getPersistence().delete(deleteCriteria);
    PopulationUtil.getPersistence().delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    
    PopulationUtil.getPersistence().delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    
    // The new rows gathered in viewDO are written only after the old settings, shares and user
    // mappings are deleted. This way a rebuild replaces the previous state instead of adding to
    // it.
    PopulationUtil.getPersistence().update(viewDO);
  }
}
