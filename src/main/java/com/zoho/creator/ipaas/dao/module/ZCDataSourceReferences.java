/*
 * Finds where one integration service module is used inside an application and turns those uses
 * into AppComponent entries. Three queries share the same start: WebApplication is joined to
 * Tab_Layout by LAYOUT_ID and Tab_Layout to Page_Component by PAGE_ID, filtered to one
 * application. From there, one query reaches user-added third-party forms, one reaches integration
 * fields placed directly on forms, and one walks through subform fields to the integration fields
 * inside the referenced subform. getComponentLevelReferences runs the three in that order and
 * merges their rows into one set, closing each returned ZCDataSet through try-with-resources.
 */
package com.zoho.creator.ipaas.dao.module;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.iengine.constants.AppComponent;

import java.util.HashSet;
import java.util.Set;

public class ZCDataSourceReferences
{
  /**
   * Module id that every query filters on; it is set once at construction and never changed.
   */
  private Long serviceModuleId;
  
  private ZCDataSourceReferences(Long serviceModuleId)
  {
    this.serviceModuleId = serviceModuleId;
  }
  
  /**
   * Resolves the link name to its module id through ZCIntegServiceModule before building the
   * instance.
   */
  public static ZCDataSourceReferences getInstance(String linkName)
  {
    return new ZCDataSourceReferences(ZCIntegServiceModule.getInstance(linkName).getModuleId());
  }
  
  public static ZCDataSourceReferences getInstance(Long serviceModuleId)
  {
    return new ZCDataSourceReferences(serviceModuleId);
  }
  
  /**
   * Returns one row per page component whose third-party form is bound to this module in the given
   * app and has IS_USER_ADDED set to true. Each row holds the page component id, display name and
   * component name.
   */
  public ZCDataSet getIntegrationFormReference(Long appId) throws Exception
  {
    Criteria moduleCriteria = CDACriteria.get(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), 
      this.serviceModuleId, 0);
    Criteria visibleFormCriteria = CDACriteria.get(new Column("Third_Party_Form", "IS_USER_ADDED"), Boolean.valueOf(true), 0);
    Criteria applicationCriteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
    
    SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("WebApplication"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    thirdPartyFormReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
    thirdPartyFormReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
    // A third-party form row shares its id with its page component: PAGE_COMPONENT_ID is matched
    // to THIRD_PARTY_FORM_ID.
    thirdPartyFormReferences.addJoin(new Join("Page_Component", "Third_Party_Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "THIRD_PARTY_FORM_ID" }, 2));
    thirdPartyFormReferences.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
    thirdPartyFormReferences.setCriteria(moduleCriteria.and(visibleFormCriteria).and(applicationCriteria));
    return CreatorDataAccess.getZCDataSet(thirdPartyFormReferences);
  }
  
  /**
   * Returns one row per form field in the app that has an integration field bound to this module,
   * together with the form page component holding it. Both Page_Component and Form_Component
   * supply a column named DISPLAY_NAME, so readers take those two by position, 2 and 5, not by
   * name.
   */
  public ZCDataSet getIntegrationFieldReference(Long appId)
    throws Exception
  {
    Criteria moduleCriteria = CDACriteria.get(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), 
      this.serviceModuleId, 0);
    Criteria applicationCriteria = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
    
    SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("WebApplication"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
    integrationFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
    integrationFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
    integrationFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
    // A form field points to its form through FORM_ID, which holds the page component id of that
    // form.
    integrationFieldReferences.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
    integrationFieldReferences.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
    integrationFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] { "SERVICE_MODULE_ID" }, new String[] { "SERVICE_MODULE_ID" }, 2));
    integrationFieldReferences.setCriteria(moduleCriteria.and(applicationCriteria));
    return CreatorDataAccess.getZCDataSet(integrationFieldReferences);
  }
  
  /**
   * Finds integration fields bound to this module that sit inside a subform, reported together
   * with the outer form's page component. The path runs from the outer form to its subform field,
   * then through the select option's REF_FORM_COMPONENT_ID to a referenced field. That field's
   * FORM_ID leads to the subform page component, whose own fields are then matched to
   * Form_Integration_Field.
   */
  public ZCDataSet getSubformIntegrationFieldReference(Long appId)
    throws Exception
  {
	  SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
	    subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
	    
	    subformIntegFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
	    // Form_Component and Page_Component each appear twice in this query, so the aliases
	    // parentFormComponent, referenceFormComponent and subformPageComponent keep the joins
	    // apart. The unaliased Page_Component is the outer form and the unaliased Form_Component
	    // is the field inside the subform, and these are what the selected columns report.
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"), Table.getTable("Form_SubForm_Field"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"), Table.getTable("Page_Component", "subformPageComponent"), new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component", "subformPageComponent"), Table.getTable("Form_Component"), new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
	    subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"), Table.getTable("Form_Integration_Field"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    
	    Criteria applicationCriteria = CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0);
	    // Only subform page components whose PAGE_ID is 0 are kept.
	    Criteria pageIdZeroCriteria = CDACriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"), Integer.valueOf(0), 0);
	    // The module is matched on Form_Integration_Field directly, so unlike the other two
	    // queries this one needs no join to Integration_Service_Module.
	    Criteria moduleCriteria = CDACriteria.get(Column.getColumn("Form_Integration_Field", "SERVICE_MODULE_ID"), this.serviceModuleId, 0);
	    subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(moduleCriteria));

	    return CreatorDataAccess.getZCDataSet(subformIntegFieldReferences);
  }
  
  /**
   * Each try-with-resources closes its data set before the next query runs. Third-party forms
   * become THIRD_PARTY_FORM components with no parent. Each integration field, whether direct or
   * inside a subform, becomes an INTEGRATION_FORMFIELD component whose parent is a FORM component
   * built from the outer page component columns of the same row.
   */
  public Set<AppComponent> getComponentLevelReferences(Long appId)
    throws Exception
  {
    Set<AppComponent> components = new HashSet();
    try (ZCDataSet dataSet = getIntegrationFormReference(appId);)
    {
      while (dataSet.next())
      {
        Long compId = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
        String compDisplayName = (String)dataSet.getValue("DISPLAY_NAME");
        String compLinkName = (String)dataSet.getValue("COMPONENT_NAME");
        components.add(new AppComponent(compId.longValue(), compDisplayName, compLinkName, AppComponent.ComponentType.THIRD_PARTY_FORM, null));
      }
    }
    try (ZCDataSet dataSet = getIntegrationFieldReference(appId);)
    {
      while (dataSet.next())
      {
        Long parentCompId = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
        // Positions count from 1 (as getValue(1) in the count query shows): 2 is the
        // Page_Component DISPLAY_NAME and 5 below is the Form_Component DISPLAY_NAME, since both
        // columns share that name.
        String parentCompName = (String)dataSet.getValue(2);
        String parentCompLinkName = (String)dataSet.getValue("COMPONENT_NAME");
        AppComponent parentComponent = new AppComponent(parentCompId.longValue(), parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM, null);
        Long compId = (Long)dataSet.getValue("FORM_COMPONENT_ID");
        String compDisplayName = (String)dataSet.getValue(5);
        String compLinkName = (String)dataSet.getValue("LABEL_NAME");
        components.add(new AppComponent(compId.longValue(), compDisplayName, compLinkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent));
      }
    }
    try (ZCDataSet dataSet = getSubformIntegrationFieldReference(appId);)
    {
    	// Subform rows are read only when a data set came back, and each entry is built the same
    	// way as in the direct field loop above.
    	if (dataSet != null)
    	{
	      while (dataSet.next())
	      {
	        Long parentCompId = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
	        String parentCompName = (String)dataSet.getValue(2);
	        String parentCompLinkName = (String)dataSet.getValue("COMPONENT_NAME");
	        AppComponent parentComponent = new AppComponent(parentCompId.longValue(), parentCompName, parentCompLinkName, 
	          AppComponent.ComponentType.FORM, null);
	        Long compId = (Long)dataSet.getValue("FORM_COMPONENT_ID");
	        String compDisplayName = (String)dataSet.getValue(5);
	        String compLinkName = (String)dataSet.getValue("LABEL_NAME");
	        components.add(new AppComponent(compId.longValue(), compDisplayName, compLinkName, 
	          AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent));
	      }
    	}
    }
    return components;
  }
}
