/*
 * Declares read access to an application's component metadata: page components and their links,
 * views, reports, shared analytics, the component-to-reports-table mapping, forms (including
 * third-party and blueprint forms), search entries, pages, tab layouts and approvals. Lookups come
 * in two shapes: a single entity fetched by numeric id or by link name, and an iterator over all
 * entities or over those tied to one page, form or table. Only the blueprint and base-form methods
 * declare the checked MetaException, so callers of the other methods need no handler for it. The
 * nested ComponentType enum converts between stored integer codes and the three component kinds.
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
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface AppComponentsMeta {
    /**
     * Maps the stored codes 1, 2 and 3 to page, system and design components; getIntValue gives
     * the code for writing and getType turns a code back into a constant.
     */
    public enum ComponentType {
        PAGE_COMPONENT(1),
        SYSTEM_COMPONENT(2),
        DESIGN_COMPONENT(3);

        /**
         * Kept boxed so getType can compare it with Objects.equals against an argument that may be
         * null.
         */
        private final Integer intValue;

        ComponentType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Scans the constants in declaration order; getType(2) returns SYSTEM_COMPONENT, while
         * getType(4) or getType(null) finds no match and throws IllegalArgumentException rather
         * than returning null.
         */
        public static ComponentType getType(Integer intValue) {
            for (ComponentType componentType : ComponentType.values()) {
                if (Objects.equals(componentType.intValue, intValue)) {
                    return componentType;
                }
            }
            throw new IllegalArgumentException("Invalid Identifier value: " + intValue);
        }

        public Integer getIntValue() {
            return intValue;
        }
    }
    /**
     * The two overloads differ only in key: a Long selects lookup by component id, a String lookup
     * by link name.
     */
    public Page_Component getPageComponentEntity(Long pageComponentId);

    public Page_Component getPageComponentEntity(String pageComponentLinkName);

    public Iterator<Page_Component> getPageComponentEntities(Long pageId);

    /**
     * Takes the same page id as getPageComponentEntities(Long); the name marks this variant as the
     * one whose iteration follows an ordering.
     */
    public Iterator<Page_Component> getOrderedPageComponents(Long pageId);

    public Iterator<Page_Component> getPageComponentEntities();

    public List<Long> getApprovalFormIds();

    public Page_Component_Link getPageComponentLink(Long pageComponentLinkId);

    public Iterator<Page_Component_Link> getPageComponentLinks();

    public AppCreator_Views getAppCreatorViewsEntity(Long viewId);

    public boolean isView(Long viewId);

    public boolean isThirdPartyReport(Long reportId);

    /**
     * Unlike isThirdPartyReport, this returns a boxed Boolean, so a null result is allowed and
     * unboxing it directly in a condition would throw NullPointerException.
     */
    public Boolean isSharedAnalyticsReport(Long reportId);

    public Iterator<AppCreator_Views> getViews(List<Long> viewIds);

    public Iterator<AppCreator_Views> getViewEntities();

    public AppCreator_Reports getAppCreatorReportsEntity(Long reportId);

    public boolean isReport(Long reportId);

    public Iterator<AppCreator_Reports> getReportsBasedOnTable(Long formId);

    public Iterator<AppCreator_Reports> getReportEntities();

    public Iterator<Shared_Analytics> getSharedAnalytics();

    public Shared_Analytics getSharedAnalyticsReport(Long tableId);

    public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long pageComponentId);

    public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long viewOrReportTableId);

    public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities();

    public Form getForm(Long formId);

    public boolean isForm(Long componentId);

    public boolean isThirdPartyForm(Long componentId);

    public boolean isStatelessForm(Long formId);

    public Iterator<Form> getFormsOfType(Integer formType);

    public Iterator<Form> getFormEntities();

    public Third_Party_Form getThirdPartyForm(Long thirdPartyId);

    public Iterator<Third_Party_Form> getThirdPartyForms();

    /**
     * Blueprint lookups by link name, as an id iterator, or as a whole link-name-to-id map; all
     * three declare MetaException.
     */
    public Long getBlueprintFormId(String formLinkName) throws MetaException;

    public Iterator<Long> getBlueprintFormIds() throws MetaException;

    public Map<String, Long> getBlueprintFormLinkNameToIdMap() throws MetaException;

    public Iterator<Application_Search> getApplicationSearchEntities();

    public Form_Title getFormTitleEntity(Long FormTitleId);

    public boolean isPage(Long pageId);

    public boolean isHtmlPage(Long pageId);

    /**
     * Returns a boxed Boolean like isSharedAnalyticsReport, so guard against null before unboxing.
     */
    public Boolean isNewPage(Long pageId);

    public boolean isNewHtmlView(Long pageId);

    public Long getHtmlPageFileId(Long pageId);

    public Iterator<Workflow_Page> getWorkflowPageEntities();

    public Iterator<Html_Page> getHtmlPageEntities();

    public Iterator<ZCPages> getZCPageEntities();

    public Iterator<Tab_Layout> getOrderedTabLayouts();

    public Application_Page getApplicationPageEntity(Long pageId);

    public Application_Page getApplicationPageEntity(String pageLinkName);

    public Iterator<Application_Page> getApplicationPageEntities();

    public Iterator<Approval> getApprovalEntities();

    /**
     * Resolves the form a view or report is based on; either call may throw MetaException.
     */
    public Long getBaseFormIdForView(Long viewId) throws MetaException;

    public Long getBaseFormIdForReport(Long reportId) throws MetaException;

    public Iterator<Long> getViewIds(Long formId) throws MetaException;

    /**
     * Each entry pairs two Long ids, giving the bulk form of getBaseFormIdForView and
     * getBaseFormIdForReport.
     */
    public Iterator<Map.Entry<Long, Long>> getViewBaseFormIds() throws MetaException;

    public Iterator<Map.Entry<Long, Long>> getReportBaseFormIds() throws MetaException;
}
