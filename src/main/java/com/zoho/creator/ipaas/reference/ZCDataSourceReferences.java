/*
 * Finds which parts of an application use one integration service module, by running three join
 * queries from the application through its layout tables and gathering the rows into a set of
 * AppComponent. The module id is fixed when an instance is made, either given directly or resolved
 * from a link name, and every query filters on it. getComponentLevelReferences runs the
 * third-party form query, then the form field query, then the subform field query. Each query's
 * dataset is closed by try-with-resources before the next query runs.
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
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule;

import java.util.HashSet;
import java.util.Set;

public class ZCDataSourceReferences {
    
    /**
     * Module id used as the filter in every query below; it never changes after construction.
     */
    private Long serviceModuleId;
    
    private ZCDataSourceReferences(Long serviceModuleId) {
        this.serviceModuleId = serviceModuleId;
    }
    
    public static ZCDataSourceReferences getInstance(String linkName) {
        // The link name is resolved to a module id once, here, rather than on each query.
        return new ZCDataSourceReferences(ZCIntegServiceModule.getInstance(linkName).getModuleId());
    }
    
    public static ZCDataSourceReferences getInstance(Long serviceModuleId) {
        return new ZCDataSourceReferences(serviceModuleId);
    }
    
    /**
     * Returns page components that are third-party forms bound to the module, joining
     * WebApplication, Tab_Layout, Page_Component, Third_Party_Form (page component id equals
     * third-party form id) and Integration_Service_Module.
     */
    public ZCDataSet getIntegrationFormReference(Long appId) throws Exception {
        
        Criteria moduleCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), this.serviceModuleId, 0);
    	// Only forms with IS_USER_ADDED set to true are returned.
    	Criteria visibleFormCriteria = ZCCriteria.get(new Column("Third_Party_Form","IS_USER_ADDED"), true, 0);
    	Criteria applicationCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
    	
    	SelectQuery thirdPartyFormReferences = new SelectQueryImpl(new Table("WebApplication"));
    	thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    	thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    	thirdPartyFormReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
    	
    	thirdPartyFormReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
    	thirdPartyFormReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.INNER_JOIN));
    	thirdPartyFormReferences.addJoin(new Join("Page_Component", "Third_Party_Form", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"THIRD_PARTY_FORM_ID"}, Join.INNER_JOIN));
    	thirdPartyFormReferences.addJoin(new Join("Third_Party_Form", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, Join.INNER_JOIN));
    	
    	
    	// All three filters must hold for a row to be returned.
    	thirdPartyFormReferences.setCriteria(moduleCriteria.and(visibleFormCriteria).and(applicationCriteria));
        
        return CreatorDataAccess.getDBAccess().getDataSet(thirdPartyFormReferences);
    }
    
    /**
     * Returns form fields bound to the module together with their owning form: Page_Component
     * joins Form_Component on FORM_ID, then Form_Integration_Field links each field to the module.
     * Two selected columns are both named DISPLAY_NAME, which is why callers read those two by
     * position.
     */
    public ZCDataSet getIntegrationFieldReference(Long appId) throws Exception {
        Criteria moduleCriteria = ZCCriteria.get(new Column("Integration_Service_Module", "SERVICE_MODULE_ID"), this.serviceModuleId, 0);
        Criteria applicationCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        
        SelectQuery integrationFieldReferences = new SelectQueryImpl(new Table("WebApplication"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        integrationFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        
        integrationFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
        integrationFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.INNER_JOIN));
        integrationFieldReferences.addJoin(new Join("Page_Component", "Form_Component", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
        integrationFieldReferences.addJoin(new Join("Form_Component", "Form_Integration_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        integrationFieldReferences.addJoin(new Join("Form_Integration_Field", "Integration_Service_Module", new String[] {"SERVICE_MODULE_ID"}, new String[] {"SERVICE_MODULE_ID"}, Join.INNER_JOIN));
        integrationFieldReferences.setCriteria(moduleCriteria.and(applicationCriteria));
        
        return CreatorDataAccess.getDBAccess().getDataSet(integrationFieldReferences);
    }
    
    /**
     * Returns subform fields bound to the module, paired with the outer form that contains the
     * subform. The path runs from the outer form's components (alias parentFormComponent) that are
     * subform fields, through their select options, to a referenced component (alias
     * referenceFormComponent). That component's FORM_ID gives the subform page component (alias
     * subformPageComponent), whose fields are the unaliased Form_Component rows checked in
     * Form_Integration_Field.
     */
    public ZCDataSet getSubformIntegrationFieldReference(Long appId) throws Exception {
        SelectQuery subformIntegFieldReferences = new SelectQueryImpl(Table.getTable("WebApplication"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        subformIntegFieldReferences.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        
        subformIntegFieldReferences.addJoin(new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[] {"LAYOUT_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join("Tab_Layout", "Page_Component", new String[] {"PAGE_ID"}, new String[] {"PAGE_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join("Page_Component", "Form", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
        // Form_Component and Page_Component each appear more than once in this query, so aliases
        // keep the joins and filters on the right copy.
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form"), Table.getTable("Form_Component", "parentFormComponent"), new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "parentFormComponent"), Table.getTable("Form_SubForm_Field"), new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join("Form_SubForm_Field","Form_Select_Option",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Select_Option"), Table.getTable("Form_Component", "referenceFormComponent"), new String[] {"REF_FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component", "referenceFormComponent"), Table.getTable("Page_Component", "subformPageComponent"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Page_Component", "subformPageComponent"),Table.getTable("Form_Component"),new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},Join.INNER_JOIN));
        subformIntegFieldReferences.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId,0);
        // Keeps only rows where the subform page component has a PAGE_ID of 0.
        Criteria pageIdZeroCriteria = ZCCriteria.get(Column.getColumn("subformPageComponent", "PAGE_ID"), 0,0);
        // The module filter is on Form_Integration_Field because Integration_Service_Module is not
        // joined in this query.
        Criteria moduleCriteria = ZCCriteria.get(Column.getColumn("Form_Integration_Field", "SERVICE_MODULE_ID"), serviceModuleId,0);
        subformIntegFieldReferences.setCriteria(applicationCriteria.and(pageIdZeroCriteria).and(moduleCriteria));
        return CreatorDataAccess.getDBAccess().getDataSet(subformIntegFieldReferences);
    }
    
    /**
     * Merges the three result sets into one set. Third-party forms are added as THIRD_PARTY_FORM;
     * fields from the last two queries are added as INTEGRATION_FORMFIELD, each with a FORM parent
     * built from the same row.
     */
    public Set<AppComponent> getComponentLevelReferences(Long appId) throws Exception {
        Set<AppComponent> components = new HashSet<AppComponent>();
        try(ZCDataSet dataSet =  getIntegrationFormReference(appId))
        {
            while(dataSet.next()) {
                // The form query selects three distinctly named columns, so reading by name is
                // unambiguous here.
                Long compId                 = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
                String compDisplayName      = (String)dataSet.getValue("DISPLAY_NAME");
                String compLinkName         = (String)dataSet.getValue("COMPONENT_NAME");
                components.add(new AppComponent(compId, compDisplayName, compLinkName, AppComponent.ComponentType.THIRD_PARTY_FORM, null));
            }
        }
            
        try(ZCDataSet dataSet = getIntegrationFieldReference(appId))
        {
            while(dataSet.next()) {
                Long parentCompId               = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
                // Read by position because DISPLAY_NAME is selected twice: counting select columns
                // from 1, position 2 is the Page_Component name and position 5 is the
                // Form_Component name.
                String parentCompName           = (String)dataSet.getValue(2);
                String parentCompLinkName       = (String)dataSet.getValue("COMPONENT_NAME");
                // A fresh parent object is built for every row, so fields of the same form each
                // carry their own copy of the parent.
                AppComponent parentComponent    = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM, null);
                
                Long compId                 = (Long)dataSet.getValue("FORM_COMPONENT_ID");
                String compDisplayName      = (String)dataSet.getValue(5);
                String compLinkName         = (String)dataSet.getValue("LABEL_NAME");
                components.add(new AppComponent(compId, compDisplayName, compLinkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent));
            }
        }
            
        try(ZCDataSet dataSet = getSubformIntegrationFieldReference(appId))
        {
        	// When no dataset comes back, no subform fields are added.
        	if(dataSet != null) {
	            while(dataSet.next()) {
	                Long parentCompId               = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
	                // The Page_Component columns here come from the unaliased Page_Component, so
	                // the recorded parent is the outer form, not the subform.
	                String parentCompName           = (String)dataSet.getValue(2);
	                String parentCompLinkName       = (String)dataSet.getValue("COMPONENT_NAME");
	                AppComponent parentComponent    = new AppComponent(parentCompId, parentCompName, parentCompLinkName, AppComponent.ComponentType.FORM, null);
	                
	                Long compId                 = (Long)dataSet.getValue("FORM_COMPONENT_ID");
	                String compDisplayName      = (String)dataSet.getValue(5);
	                String compLinkName         = (String)dataSet.getValue("LABEL_NAME");
	                components.add(new AppComponent(compId, compDisplayName, compLinkName, AppComponent.ComponentType.INTEGRATION_FORMFIELD, parentComponent));
	            }
        	}
        }
        // Holds all three kinds of references; an application with no matches gives an empty set.
        return components;
    }
}
