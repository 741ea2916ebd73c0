/*
 * Declares lookups over an application's component metadata: forms, views, reports, pages, page
 * components, approvals and the tables linking components to reports. Most lookups take a Long id,
 * and a few take a String. Single-entity getters and is-checks sit beside bulk getters that return
 * an Iterator rather than a List, except getViewIdsForForm and getApprovalFormIds, which return
 * List<Long>. A nested enum supplies the argument for getHiddenPageComponents, and the interface
 * declares no state and no required call order.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;

import java.util.Iterator;
import java.util.List;

public abstract interface AppComponentsMeta {
  
  /**
   * Gives getHiddenPageComponents a closed set of choices, so callers cannot pass an arbitrary
   * string.
   */
  public static enum HiddenPageComponentType
  {
    /**
     * The text differs from the constant name only in letter case:
     * BLUEPRINT_COMPONENTS.getStringValue() returns "Blueprint_Components" while name() returns
     * "BLUEPRINT_COMPONENTS", so use getStringValue where the mixed-case form is needed.
     */
    BLUEPRINT_COMPONENTS("Blueprint_Components"),  INTEGRATION_COMPONENTS("Integration_Components");
    
    /**
     * Set once per constant by the private constructor and never changed, so it is the same on
     * every read.
     */
    private final String stringValue;
    
    private HiddenPageComponentType(String value) {
      this.stringValue = value;
    }
    
    public String getStringValue()
    {
      return this.stringValue;
    }
  }
  
  public abstract boolean isView(Long paramLong);
  
  public abstract boolean isThirdPartyReport(Long paramLong);
  
  /**
   * Returns a boxed Boolean, unlike the primitive isReport and isView, so the type permits null,
   * and unboxing it directly in a condition would throw NullPointerException on a null result.
   */
  public abstract Boolean isSharedAnalyticsReport(Long paramLong);
  
  public abstract boolean isReport(Long paramLong);
  
  public abstract boolean isForm(Long paramLong);
  
  public abstract boolean isThirdPartyForm(Long paramLong);
  
  public abstract boolean isStatelessForm(Long paramLong);
  
  public abstract Form getForm(Long paramLong);
  
  public abstract Sub_View getSubViewEntity(Long paramLong);
  
  public abstract Sub_View getLocalSubViewEntity(Long paramLong);
  
  public abstract List<Long> getViewIdsForForm(Long paramLong);
  
  public abstract boolean isPage(Long paramLong);
  
  public abstract boolean isHtmlPage(Long paramLong);
  
  public abstract boolean isNewHtmlView(Long paramLong);
  
  public abstract Long getHtmlPageFileId(Long paramLong);
  
  public abstract String getPageLinkName(Long paramLong);
  
  public abstract Iterator<Form> getFormEntities();
  
  public abstract Iterator<Application_Search> getApplicationSearchEntities();
  
  public abstract Form_Title getFormTitleEntity(Long paramLong);
  
  /**
   * Takes a list of view ids, whereas getViewEntities takes no argument; both yield
   * AppCreator_Views through an Iterator.
   */
  public abstract Iterator<AppCreator_Views> getViews(List<Long> viewIds);
  
  public abstract Iterator<AppCreator_Views> getViewEntities();
  
  public abstract AppCreator_Reports getAppCreatorReportsEntity(Long reportId);
  
  public abstract Iterator<Sub_View> getSubViewEntities(Integer entityType);
  
  public abstract Iterator<Workflow_Page> getWorkflowPageEntities();
  
  public abstract Iterator<Html_Page> getHtmlPageEntities();
  
  public abstract Iterator<ZCPages> getZCPageEntities();
  
  public abstract Iterator<Tab_Layout> getOrderedTabLayouts();
  
  /**
   * Shares its Integer formType signature with getFormsOfType, so callers must pick between the
   * two by name.
   */
  public abstract Iterator<Form> getFormsForReport(Integer formType);
  
  public abstract Iterator<Form> getFormsOfType(Integer formType);
  
  public abstract Third_Party_Form getThirdPartyForm(Long paramLong);
  
  public abstract Iterator<Third_Party_Form> getThirdPartyForms();
  
  public abstract Page_Component_Link getPageComponentLink(Long paramLong);
  
  public abstract Iterator<Page_Component_Link> getPageComponentLinks();
  
  /**
   * Overloaded with a String version, so the literal call getApplicationPageEntity(null) does not
   * compile as ambiguous, and a typed null variable is needed to choose an overload.
   */
  public abstract Application_Page getApplicationPageEntity(Long paramLong);
  
  public abstract Application_Page getApplicationPageEntity(String paramString);
  
  public abstract Iterator<Application_Page> getApplicationPageEntities();
  
  public abstract AppCreator_Views getAppCreatorViewsEntity(Long paramLong);
  
  public abstract Iterator<AppCreator_Reports> getReportsBasedOnTable(Long paramLong);
  
  public abstract Iterator<AppCreator_Reports> getReportEntities();
  
  public abstract Iterator<Shared_Analytics> getSharedAnalytics();
  
  public abstract Shared_Analytics getSharedAnalyticsReport(Long paramLong);
  
  public abstract ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long paramLong);
  
  public abstract ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long paramLong);
  
  public abstract Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities();
  
  /**
   * The same Long/String overload pair, so a bare null argument does not compile here either.
   */
  public abstract Page_Component getPageComponentEntity(Long paramLong);
  
  public abstract Page_Component getPageComponentEntity(String paramString);
  
  /**
   * The Long overload narrows the no-argument getPageComponentEntities below to the components
   * tied to that id.
   */
  public abstract Iterator<Page_Component> getPageComponentEntities(Long paramLong);
  
  public abstract Iterator<Page_Component> getOrderedPageComponents(Long paramLong);
  
  public abstract Iterator<Page_Component> getPageComponentEntities();
  
  public abstract List<Long> getApprovalFormIds();
  
  public abstract Iterator<Approval> getApprovalEntities();
  
  /**
   * Takes the nested enum, so only its two constants or null can be passed.
   */
  public abstract Iterator<Page_Component> getHiddenPageComponents(HiddenPageComponentType paramHiddenPageComponentType);
  
  /**
   * Returns a boxed Boolean like isSharedAnalyticsReport, so check for null before unboxing.
   */
  public abstract Boolean isNewPage(Long paramLong);
}
