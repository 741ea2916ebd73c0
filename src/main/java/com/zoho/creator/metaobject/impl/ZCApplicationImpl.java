/*
 * Implements ZCApplication for one application id by reading metadata rows through the component,
 * layout, workflow and other detail objects the parent class exposes, and turning them into entity
 * lists, maps for UI callers, and metadata objects fetched through MetaManagerBeanImpl. Some
 * results are cached on the instance: the views-and-reports map is built once under double-checked
 * locking, and the sorted form and page lists, per-form view maps and shared forms are filled on
 * first use and reused. getInstance builds a new object on every call, so these caches last only
 * as long as a caller holds one instance, and nothing in the class clears them. Layout lookups go
 * from device type to App_Device_Config to sections and components, and several methods fall back
 * between device types 2, 3 and 1. Workflow queries resolve event rows back to App_Workflows rows.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorMobileUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Lists;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.entitymodel.appcreator.Backup_Details;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class ZCApplicationImpl extends ZCApplication {

    /**
     * The logger takes the parent ZCApplication class name, so records from this implementation
     * appear under that logger's name and follow its level settings.
     */
    private static final Logger LOGGER = Logger.getLogger(
            ZCApplication.class.getName());

    /**
     * Resource object for the same application id, created once in the constructor and handed back
     * unchanged by getResource.
     */
    private final ZCAppResource zcResource;
    /**
     * Maps form id to a map from unique lowercased display name to view or report component. It is
     * volatile because getViewsAndReports reads it outside the lock. It is assigned once, only
     * after the whole map is built and wrapped, so a reader never sees a half-filled map.
     */
    private volatile Map<Long, SortedMap<String, Page_Component>> viewsAndReportsMap;
    /**
     * Per-form cache of view summaries for the non-integration branch of getViews. Only that
     * method's synchronized modifier guards it, and no code here removes entries once they are
     * stored.
     */
    private Map<Long, List<HashMap>> viewsMap;
    /**
     * Each of these lists is built on the first call to its synchronized getter, sorted by
     * lowercased display name, wrapped as unmodifiable, and then returned unchanged for the life
     * of this instance.
     */
    private List<Form> formEntitiesList;
    private List<Html_Page> htmlPageEntitiesList;
    private List<Workflow_Page> workflowPageEntitiesList;
    private List<ZCPages> zcPageEntitiesList;

    /**
     * Same lazy pattern as the lists above, but holding only the forms that getFormsOfType(1)
     * returns.
     */
    private List<Form> formEntitiesListForReports;
    /**
     * Keyed by "zuid_formId". It is a ConcurrentHashMap because getZCSharedForm is not
     * synchronized, unlike the list getters.
     */
    private Map<String, ZCSharedForm> sharedFormMap = new ConcurrentHashMap<>();

    /**
     * Every call constructs a fresh instance, so two callers asking for the same application id
     * share no cached lists or maps.
     */
    public static ZCApplication getInstance(Long applicationId) throws MetaException {
        return new ZCApplicationImpl(applicationId);
    }

    /**
     * The sandbox feature flag is read once here and passed to the parent, so a later change to
     * that flag does not affect an instance that already exists.
     */
    private ZCApplicationImpl(Long applicationId) throws MetaException {
        super(applicationId, FeatureStatusUtil.isNewSandboxEnabled());
        this.zcResource = ZCAppResourceImpl.getInstance(applicationId);
    }

    @Override
    public ZCAppResource getResource() {
        return this.zcResource;
    }

    /**
     * Returns the views and reports whose base form is formId, in the order of their unique
     * lowercased names. The first caller builds the map for all forms at once while holding the
     * instance lock. The null check is repeated inside the lock so that a thread which waited
     * there does not build the map a second time. A form with no views or reports gets an empty
     * list.
     */
    @Override
    public Collection<Page_Component> getViewsAndReports(Long formId) throws MetaException {
        if (viewsAndReportsMap == null) {
            synchronized (this) {
                if (viewsAndReportsMap == null) {
                    fetchViewAndReportsForAllForms();
                }
            }
        }
        // A form id absent from the map has neither views nor reports, so an empty list is
        // returned instead of calling values() on null.
        if (!viewsAndReportsMap.containsKey(formId) && viewsAndReportsMap.get(formId) == null) {
            return Collections.emptyList();
        }
        return viewsAndReportsMap.get(formId).values();
    }

    /**
     * Builds the map for every form into a local map and publishes it in one assignment at the
     * end. If a lookup throws partway through, the field stays null and the next call tries again.
     * Views are inserted before reports, so when a view and a report share a name the view keeps
     * the plain key. Example: a view "Orders" and a report "orders" on form 10 get the keys
     * "orders" (view) and "orders1" (report).
     */
    private void fetchViewAndReportsForAllForms() throws MetaException {
        // map of base form id to views and reports
        Map<Long, SortedMap<String, Page_Component>> tempMap = new HashMap<>();
        // first add all views
        Iterator<Map.Entry<Long, Long>> entryIterator = this.getAppComponentsDetails().getViewBaseFormIds();
        // Each entry pairs a view id (key) with the id of the form it is based on (value).
        while (entryIterator.hasNext()) {
            Map.Entry<Long, Long> entry = entryIterator.next();
            Long formId = entry.getValue();
            Long viewId = entry.getKey();
            // The TreeMap for a form is created the first time that form appears, which keeps each
            // form's components ordered by key.
            SortedMap<String, Page_Component> pageComps = tempMap.computeIfAbsent(formId, k -> new TreeMap<>());
            Page_Component pageComp = this.getAppComponentsDetails().getPageComponentEntity(viewId);
            // An id whose component row is missing is skipped. Its form still receives the
            // (possibly empty) map made just above, so getViewsAndReports returns an empty
            // collection for it rather than none.
            if (pageComp != null) {
                pageComps.put(getUniqueDisplayName(pageComps, pageComp), pageComp);
            }
        }
        // add reports now
        entryIterator = this.getAppComponentsDetails().getReportBaseFormIds();
        while (entryIterator.hasNext()) {
            Map.Entry<Long, Long> entry = entryIterator.next();
            Long formId = entry.getValue();
            Long viewId = entry.getKey();
            SortedMap<String, Page_Component> pageComps = tempMap.computeIfAbsent(formId, k -> new TreeMap<>());
            Page_Component pageComp = this.getAppComponentsDetails().getPageComponentEntity(viewId);
            if (pageComp != null) {
                pageComps.put(getUniqueDisplayName(pageComps, pageComp), pageComp);
            }
        }
        // Only the outer map is made unmodifiable; the per-form TreeMaps inside it are the ones
        // filled above.
        viewsAndReportsMap = Collections.unmodifiableMap(tempMap);
    }

    /**
     * Lowercases the display name and, while that key is already taken, appends the next counter
     * value to the name built so far. Each round extends the name from the round before. Example:
     * with "sales" and "sales1" both taken, the name becomes "sales1" and then "sales12". Names
     * that differ only in case collide after lowercasing, so they get suffixes instead of
     * replacing each other. toLowerCase uses the default locale.
     */
    private static String getUniqueDisplayName(SortedMap<String, Page_Component> pageComps,
            Page_Component component) {
        String displayName = component.getDisplayName().toLowerCase();
        if (pageComps.containsKey(displayName)) {
            int appendInt = 1;
            while (pageComps.containsKey(displayName)) {
                displayName = displayName + appendInt;
                appendInt = appendInt + 1;
            }
        }
        return displayName;
    }

    /**
     * Loads every form entity once, sorts them by the case-insensitive display name of each form's
     * page component, and caches an unmodifiable wrapper. The method is synchronized so that two
     * first calls cannot both build the list and overwrite each other. An empty iterator produces
     * the shared empty list, which the sort leaves untouched. Every form's page component, and
     * that component's display name, must be non-null, or the comparator throws while sorting.
     */
    @Override
    public synchronized List<Form> getFormEntitiesListWithThirdParty() {
        if (this.formEntitiesList == null) {
            Iterator<Form> forms = this.getAppComponentsDetails().getFormEntities();
            this.formEntitiesList = forms.hasNext() ? IteratorUtils.toList(forms) : Collections.emptyList();
            Collections.sort(this.formEntitiesList, new Comparator<Form>() {
                @Override
                public int compare(Form f1, Form f2) {
                    Page_Component p1 = f1.getFormIdBean();
                    Page_Component p2 = f2.getFormIdBean();
                    return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
                }
            });
            this.formEntitiesList = Collections.unmodifiableList(this.formEntitiesList);
        }
        return this.formEntitiesList;
    }

    /**
     * Same build, sort and cache steps as the list with third-party forms, restricted to the forms
     * from getFormsOfType(1). There is no empty shortcut here; IteratorUtils.toList always creates
     * a new list.
     */
    @Override
    public synchronized List<Form> getFormEntitiesListForReports() {
        if (this.formEntitiesListForReports == null) {
            Iterator<Form> forms = this.getAppComponentsDetails().getFormsOfType(1);
            this.formEntitiesListForReports = IteratorUtils.toList(forms);
            Collections.sort(this.formEntitiesListForReports, new Comparator<Form>() {
                @Override
                public int compare(Form f1, Form f2) {
                    Page_Component p1 = f1.getFormIdBean();
                    Page_Component p2 = f2.getFormIdBean();
                    return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
                }
            });
            this.formEntitiesListForReports = Collections.unmodifiableList(this.formEntitiesListForReports);
        }
        return this.formEntitiesListForReports;
    }

    /**
     * Rebuilt on every call with no caching or sorting. Forms appear in the order the
     * Application_Search rows arrive, one entry per row, so a form referenced by two rows appears
     * twice.
     */
    @Override
    public synchronized List<Form> getSearchableFormsList() {
        List<Form> sortedSearchableForms = new ArrayList<>();
        Iterator<Application_Search> searchFormsIter = this.getAppComponentsDetails().getApplicationSearchEntities();
        while (searchFormsIter.hasNext()) {
            sortedSearchableForms.add(searchFormsIter.next().getFormIdBean());
        }
        return sortedSearchableForms;
    }

    /**
     * Returns maps holding ID, NAME and COMPONENTNAME for each view of a form. With isIntegField
     * set, the list is rebuilt on every call through getPageComponentEntity; any exception is
     * logged and the entries gathered so far are returned. Otherwise the result is cached per form
     * in viewsMap and later calls return that cached list.
     */
    @Override
    public synchronized List<HashMap> getViews(Long formId, boolean isIntegField) throws MetaException {
        if(isIntegField)
        {
			LOGGER.log(Level.SEVERE, "in getViews method isIntegField: true formId {0}", new Object[]
			{
				formId});
            List<HashMap> extViewsList = new ArrayList<>();

            try {
                // Ids whose component cannot be found are skipped here, the same way as in the
                // cached branch.
                Iterator<Long> viewIdsIterator = this.getAppComponentsDetails().getViewIds(formId);
                while(viewIdsIterator.hasNext()) {
                    Long viewId = viewIdsIterator.next();
                    Page_Component view = this.getPageComponentEntity(viewId);
                    if (view != null) {
                        extViewsList.add(getComponentDetailsAsMap(view));
                    }
                }
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            return extViewsList;
        }
        else {
            // viewsMap is created on first use. The synchronized modifier on the method keeps this
            // creation, and the computeIfAbsent below, from racing between threads.
            if (viewsMap == null) {
                viewsMap = new HashMap<Long, List<HashMap>>();
            }
            // A form with no view ids caches the immutable List.of(), which is not null, so it is
            // not queried again. A form that has views caches a mutable ArrayList, and every later
            // call returns that same list object.
            if(viewsMap.get(formId) == null) {
                Iterator<Long> viewIdsIterator = this.getAppComponentsDetails().getViewIds(formId);
                if(viewIdsIterator.hasNext()){
                    while(viewIdsIterator.hasNext()) {
                        // computeIfAbsent creates the list on the first view only; later rounds
                        // get the same list. If none of the view ids resolves to a component, the
                        // form still ends up caching an empty ArrayList.
                        List<HashMap> componentMap = viewsMap.computeIfAbsent(formId, k -> new ArrayList<>());
                        Long viewId = viewIdsIterator.next();
                        Page_Component view = this.getAppComponentsDetails().getPageComponentEntity(viewId);
                        if (view != null) {
                            componentMap.add(getComponentDetailsAsMap(view));
                        }
                    }
                }
                else{
                    viewsMap.put(formId, List.of());
                }
            }
            return viewsMap.get(formId);
        }
    }

    /**
     * The three keys hold the component id, its display name and its link name. The initial
     * capacity of 3 matches those three entries.
     */
    private HashMap getComponentDetailsAsMap(Page_Component component) {
        HashMap componentDetails = new HashMap(3);
        componentDetails.put("ID", component.getPageComponentId());
        componentDetails.put("NAME", component.getDisplayName());
        componentDetails.put("COMPONENTNAME", component.getComponentName());
        return componentDetails;
    }

    /**
     * Same lazy, sorted, unmodifiable pattern for HTML pages. The comparator uses each page's
     * component from getHtmlPageIdBean, so that component and its display name must be non-null.
     */
    @Override
    public synchronized List<Html_Page> getHtmlPageEntitiesList() {
        if (this.htmlPageEntitiesList == null) {
            Iterator<Html_Page> htmlPages = this.getAppComponentsDetails().getHtmlPageEntities();
            this.htmlPageEntitiesList = IteratorUtils.toList(htmlPages);
            Collections.sort(this.htmlPageEntitiesList, new Comparator<Html_Page>() {
                @Override
                public int compare(Html_Page h1, Html_Page h2) {
                    Page_Component p1 = h1.getHtmlPageIdBean();
                    Page_Component p2 = h2.getHtmlPageIdBean();
                    return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
                }
            });
            this.htmlPageEntitiesList = Collections.unmodifiableList(this.htmlPageEntitiesList);
        }
        return this.htmlPageEntitiesList;
    }

    /**
     * Workflow pages are gathered into a LinkedList before sorting. Collections.sort copies the
     * elements to an array, sorts the array, and writes the result back through a list iterator,
     * so sorting a linked list costs no extra positional access.
     */
    @Override
    public synchronized List<Workflow_Page> getWorkflowPageEntitiesList() {
        if (this.workflowPageEntitiesList == null) {
            Iterator<Workflow_Page> workflowPagesItr = this.getAppComponentsDetails().getWorkflowPageEntities();
            List<Workflow_Page> pages = Lists.newLinkedList();
            workflowPagesItr.forEachRemaining(pages::add);
            this.workflowPageEntitiesList = pages;
            Collections.sort(this.workflowPageEntitiesList, new Comparator<Workflow_Page>() {
                @Override
                public int compare(Workflow_Page h1, Workflow_Page h2) {
                    Page_Component p1 = h1.getWorkflowPageIdBean();
                    Page_Component p2 = h2.getWorkflowPageIdBean();
                    return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
                }
            });
            this.workflowPageEntitiesList = Collections.unmodifiableList(this.workflowPageEntitiesList);
        }
        return this.workflowPageEntitiesList;
    }

    /**
     * Same pattern for ZCPages rows, ordered by the lowercased display name of each row's
     * component.
     */
    @Override
    public synchronized List<ZCPages> getZCPageEntitiesList() {
        if (this.zcPageEntitiesList == null) {
            Iterator<ZCPages> zcPages = this.getAppComponentsDetails().getZCPageEntities();
            this.zcPageEntitiesList = IteratorUtils.toList(zcPages);
            Collections.sort(this.zcPageEntitiesList, new Comparator<ZCPages>() {
                @Override
                public int compare(ZCPages h1, ZCPages h2) {
                    Page_Component p1 = h1.getZcpagesIdBean();
                    Page_Component p2 = h2.getZcpagesIdBean();
                    return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
                }
            });
            this.zcPageEntitiesList = Collections.unmodifiableList(this.zcPageEntitiesList);
        }
        return this.zcPageEntitiesList;
    }

    /**
     * Caches one ZCSharedForm per user and form. appId is passed to getInstance but is not part of
     * the key. The get, create and put steps are not atomic, so two concurrent misses on one key
     * may each build an instance, and the later put replaces the earlier one.
     */
    @Override
    public ZCSharedForm getZCSharedForm(Long zuid, Long appId, Long formId) throws Exception {
        String key = zuid + "_" + formId;
        ZCSharedForm sharedForm = sharedFormMap.get(key);
        if (sharedForm == null) {
            sharedForm = ZCSharedForm.getInstance(zuid, appId, formId);
            sharedFormMap.put(key, sharedForm);
        }
        return sharedForm;
    }

    /**
     * Returns the display name, exactly as getApplicationDisplayName does.
     */
    @Override
    public String getApplicationName() {
        return getApplicationDisplayName();
    }

    /**
     * This getter and the ones that follow it up to getAppType read getWebApplicationEntity
     * without a null check, so they need the application's WebApplication row. The date-format,
     * time-zone, flag and status helpers further down return defaults when that row is null.
     */
    @Override
    public String getApplicationLinkName() {
        return this.getWebApplicationEntity().getLinkName();
    }

    @Override
    public String getApplicationDisplayName() {
        return this.getWebApplicationEntity().getApplicationName();
    }

    @Override
    public Timestamp getCreationDate() {
        return this.getWebApplicationEntity().getCreationDate();
    }

    @Override
    public int getScreenWidth() {
        return this.getWebApplicationEntity().getScreenWidth();
    }

    @Override
    public Long getFeatureProperty() {
        return this.getWebApplicationEntity().getFeatureProperty();
    }

    @Override
    public Boolean isAppPublic() {
        return this.getWebApplicationEntity().getIsPublic();
    }

    @Override
    public Integer getNewDefaultThemeType() {
        return this.getWebApplicationEntity().getNewThemeType();
    }

    @Override
    public Integer getAppType() {
        return this.getWebApplicationEntity().getAppType();
    }

    /**
     * Falls back to the pattern dd-MMM-yyyy when no WebApplication row exists.
     */
    @Override
    public String getDateFormat() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getDateFormat() : "dd-MMM-yyyy";
    }

    /**
     * Falls back to DataModelConstants.DEFAULTTIMEZONE when no row exists.
     */
    @Override
    public String getTimeZone() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getTimeZone() : DataModelConstants.DEFAULTTIMEZONE;
    }

    /**
     * Reads property 18 and returns true when that property is absent. When it is present,
     * Boolean.valueOf(String) is true only for "true" in any letter case, so a value such as "yes"
     * or "1" reads as false.
     */
    @Override
    public boolean is24HourFormat() {
        Application_Properties property = this.getApplicationProperty(18);
        if(property != null)
        {
            return Boolean.valueOf(property.getValue());
        }
        else
        {
            return Boolean.TRUE;
        }
    }

    /**
     * Tests the bit worth 4 in the feature property, and returns false when there is no row.
     * Example: a feature property of 13 (8+4+1) gives 13 & 4 = 4, so this returns true;
     * isManagedApp tests 8 and also returns true; isCustomLayoutPresent tests 2 and returns false,
     * because 13 & 2 = 0. A present row needs a non-null feature property, because the & operator
     * unboxes the Long.
     */
    @Override
    public boolean isHideSearchBox() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? (application.getFeatureProperty() & 4L) != 0 : Boolean.FALSE;
    }

    /**
     * Same bit test as isHideSearchBox, using the bit worth 8.
     */
    @Override
    public boolean isManagedApp() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? (application.getFeatureProperty() & 8L) != 0 : Boolean.FALSE;
    }

    @Override
    public Integer getStatus() {
        return this.getWebApplicationEntity().getStatus();
    }

    /**
     * Converts the stored bucket id to an enum value through fromBucketId. Like the plain getters
     * above, it needs the WebApplication row.
     */
    @Override
    public FnBeanEnums.UsageBucket getUsageBucket() {
        return FnBeanEnums.UsageBucket.fromBucketId(getWebApplicationEntity().getUsageBucket());
    }

    /**
     * Each status helper compares the row's status with one WebApplicationStatus value. With no
     * row, all of them return false, so an application without a row is reported as neither
     * enabled, disabled, idle, deleted nor locked.
     */
    @Override
    public boolean isDisabled() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getStatus() == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() : Boolean.FALSE;
    }

    @Override
    public boolean isDeleted() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getStatus() == DataModelConstants.WebApplicationStatus.DELETED.getIntValue() : Boolean.FALSE;
    }

    @Override
    public boolean isIdle() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getStatus() == DataModelConstants.WebApplicationStatus.IDLE.getIntValue() : Boolean.FALSE;
    }

    @Override
    public boolean isEnabled() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getStatus() == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() : Boolean.FALSE;
    }

    @Override
    public boolean isLocked() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getStatus() == DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() : Boolean.FALSE;
    }

    /**
     * isPublic and getIsAppPublic both return isAppPublic, so all three read the same IsPublic
     * column.
     */
    @Override
    public boolean isPublic() {
        return isAppPublic();
    }

    @Override
    public Boolean getIsAppPublic() {
        return isAppPublic();
    }

    /**
     * The security level defaults to 1 when no WebApplication row exists.
     */
    @Override
    public int getSecLevel() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getSecurityLevel() : 1;
    }

    /**
     * Compares the app type with 6, and returns false when there is no row.
     */
    @Override
    public boolean isSandboxApp() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? application.getAppType() == 6 : Boolean.FALSE;
    }

    /**
     * Builds a new map from the getters above on each call, so the WebApplication row is fetched
     * several times. LAYOUT_ID reads the row directly, so this map needs the row to exist even
     * though DATE_FORMAT and TIME_ZONE have defaults. IS_APP_MENU_ENABLED comes from the layout
     * details rather than the row.
     */
    @Override
    public Map<String, Object> getAppDetailsMap() {
        Map<String, Object> appDetailsMap = new HashMap<>();
        appDetailsMap.put("APPLICATION_ID", getApplicationId());
        appDetailsMap.put("APPLICATION_NAME", getApplicationDisplayName());
        appDetailsMap.put("CREATION_DATE", getCreationDate());
        appDetailsMap.put("LINK_NAME", getApplicationLinkName());
        appDetailsMap.put("DATE_FORMAT", getDateFormat());
        appDetailsMap.put("IS_PUBLIC", isAppPublic());
        appDetailsMap.put("TIME_ZONE", getTimeZone());
        appDetailsMap.put("LAYOUT_ID", getWebApplicationEntity().getLayoutId());
        appDetailsMap.put("IS_24HR_FORMAT", is24HourFormat());
        appDetailsMap.put("IS_APP_MENU_ENABLED", getAppLayoutDetails().isAppMenuEnabled());
        return appDetailsMap;
    }

    @Override
    public App_Layout_Config getAppLayoutConfigEntity(Long deviceConfigId) throws DataAccessException {
        return getAppLayoutDetails().getAppLayoutConfigEntity(deviceConfigId);
    }

    @Override
    public Application_To_Layout getLayoutDetails() throws DataAccessException {
        return getAppLayoutDetails().getLayoutDetails();
    }

    /**
     * Follows device type to device config to layout config. A BOTTOMBAR layout is reported as
     * TABABR, so callers see the two as one type. A missing device config or layout config yields
     * 1. The stored layout type must be non-null, because intValue is called on it.
     */
    @Override
    public int getDeviceLayoutType(int deviceType) throws DataAccessException {
        AppLayoutMeta appLayoutMeta = getAppLayoutDetails();
        App_Device_Config deviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
        if (deviceConfig != null) {
            App_Layout_Config appLayoutConfig = appLayoutMeta
                    .getAppLayoutConfigEntity(deviceConfig.getAppDeviceConfigId());
            if (appLayoutConfig != null) {
                Integer layoutType = appLayoutConfig.getLayoutType();
                if (layoutType.intValue() == DataModelConstants.APP_THEME_LAYOUT.BOTTOMBAR.getValue()) {
                    layoutType = DataModelConstants.APP_THEME_LAYOUT.TABABR.getValue();
                }
                return layoutType;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Same bit test as isHideSearchBox, using the bit worth 2.
     */
    @Override
    public boolean isCustomLayoutPresent() {
        WebApplication application = this.getWebApplicationEntity();
        return application != null ? (application.getFeatureProperty() & 2L) != 0
                : Boolean.FALSE;
    }

    @Override
    public App_Device_Config getAppDeviceConfigEntity(int deviceType) throws DataAccessException {
        return getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
    }

    @Override
    public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId) throws DataAccessException {
        return getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceConfigId);
    }

    /**
     * Maps the device type to its config and lists that config's sections. There is no null check
     * on the config, so the device type must have an App_Device_Config row. hasApplicationSections
     * and getApplicationSectionList depend on the same lookup.
     */
    @Override
    public Iterator<Application_Section> getApplicationSectionItr(int device) throws DataAccessException {
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(device);
        return getAppLayoutDetails().getApplicationSectionEntities(appDeviceConfig.getAppDeviceConfigId());
    }

    @Override
    public boolean hasApplicationSections(int device) throws DataAccessException {
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(device);
        return getAppLayoutDetails()
                .getApplicationSectionEntities(appDeviceConfig.getAppDeviceConfigId()).hasNext();
    }

    @Override
    public List<Application_Section> getApplicationSectionList(int device) throws DataAccessException {
        return IteratorUtils.toList(getApplicationSectionItr(device));
    }

    @Override
    public Application_Section getApplicationSectionEntity(Long sectionId) throws DataAccessException {
        return getAppLayoutDetails().getApplicationSectionEntity(sectionId);
    }

    /**
     * The two web variants always use device type 1 and then look the section up by link name or
     * by id within that config.
     */
    @Override
    public Application_Section getApplicationSectionWebEntity(String sectionLinkName) throws DataAccessException {
        App_Device_Config appDeviceConfig = getAppLayoutDetails()
                .getAppDeviceConfigEntity(1);
        return getAppLayoutDetails().getApplicationSectionEntity(appDeviceConfig.getAppDeviceConfigId(),
                sectionLinkName);
    }

    @Override
    public Application_Section getApplicationSectionWebEntity(Long sectionId) throws DataAccessException {
        return getAppLayoutDetails().getApplicationSectionEntity(
                getAppLayoutDetails().getAppDeviceConfigEntity(1)
                        .getAppDeviceConfigId(),
                sectionId);
    }

    /**
     * Same lookups as the web variants, but for the given device type, whose config must exist.
     */
    @Override
    public Application_Section getApplicationSectionDeviceEntity(String sectionLinkName, int device)
            throws DataAccessException {
        return getAppLayoutDetails()
                .getApplicationSectionEntity(getAppLayoutDetails().getAppDeviceConfigEntity(device)
                        .getAppDeviceConfigId(), sectionLinkName);
    }

    @Override
    public Application_Section getApplicationSectionDeviceEntity(Long sectionId, int device)
            throws DataAccessException {
        return getAppLayoutDetails()
                .getApplicationSectionEntity(getAppLayoutDetails().getAppDeviceConfigEntity(device)
                        .getAppDeviceConfigId(), sectionId);
    }

    /**
     * Returns the first section in the order the layout details supply, or null when the device's
     * config has no sections.
     */
    @Override
    public Application_Section getApplicationSectionEntity(int device) throws DataAccessException {
        Iterator<Application_Section> sections = getAppLayoutDetails().getApplicationSectionEntities(
                getAppLayoutDetails().getAppDeviceConfigEntity(device).getAppDeviceConfigId());
        return sections.hasNext() ? sections.next() : null;
    }

    /**
     * Builds one map per section, each with its visible and hidden components, for a device. If
     * device 2 has no sections, device 3 is tried, and the reverse; if the chosen device still has
     * none, device 1 is used. Example: device 2 empty and device 3 with sections gives device 3;
     * device 2 and device 3 both empty gives device 1. Other device numbers go straight to the
     * second emptiness check. Sections and visible components come back sorted by sequence.
     */
    @Override
    public List<HashMap<String, Object>> getApplicationSection(int device) throws Exception {
        List<HashMap<String, Object>> appSectionInfo = new ArrayList<>();
        Iterator<Application_Section> sections = getApplicationSectionItr(device);
        if(sections.hasNext() == false ) {
            switch (device) {
                case 2:
                    device = 3;
                    break;
                case 3:
                    device = 2;
                    break;
                default:
                    break;
            }
        }
        // The iterator is fetched again because the device may have changed above. When it did not
        // change, the same query runs twice.
        sections = getApplicationSectionItr(device);
        if(sections.hasNext() == false )
        {
            device = 1;
        }
        // The device finally chosen must have a device config, since its id is read without a null
        // check.
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(device);
        Iterator<Application_Section> applicationSectionItr = getAppLayoutDetails()
                .getApplicationSectionEntities(appDeviceConfig.getAppDeviceConfigId());
        while (applicationSectionItr.hasNext()) {
            HashMap<String, Object> sectionMap = new HashMap<>();
            Application_Section appsectionrow = applicationSectionItr.next();
            sectionMap.put("section_id", appsectionrow.getSectionId());
            sectionMap.put("section_name", appsectionrow.getSectionName());
            sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
            // The hidden flag is stored under both "section_ishiddden" and "isHidden", so callers
            // reading either key see the same value.
            sectionMap.put("section_ishiddden", appsectionrow.getIsHidden());
            sectionMap.put("modified_by", appsectionrow.getModifiedBy());
            sectionMap.put("modified_time", appsectionrow.getModifiedDatetime());
            sectionMap.put("sequence", appsectionrow.getSequenceNumber());
            sectionMap.put("isHidden", appsectionrow.getIsHidden());
            Application_Section appSectionConfig = getAppLayoutDetails()
                    .getApplicationSectionEntity(appsectionrow.getSectionId());
            Iterator<Section_Components> sectionCompItr = getAppLayoutDetails()
                    .getSectionComponents(appSectionConfig.getSectionId());
            List<Map<String, Object>> compArray = new ArrayList<>();
            List<Map<String, Object>> hiddenCompArray = new ArrayList<>();
            boolean isThirdParty = false;
            boolean isEmptySection = true;
            while (sectionCompItr.hasNext()) {
                Map<String, Object> sectionCompMap = new HashMap<>();
                Section_Components sectionCompRow = sectionCompItr.next();
                // A component whose page component row is missing is left out of both the visible
                // and the hidden lists.
                Page_Component pageComponentEntity = getPageComponentEntity(sectionCompRow.getPageComponentId());
                if (pageComponentEntity != null) {
                    sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
                    sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
                    sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
                    sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
                    sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
                    sectionCompMap.put("isHidden", sectionCompRow.getIsHidden());
                    // The numeric type and the type name come from getPageComponentType(Long) and
                    // getPageComponentTypeName. For a form they are 2 and "form".
                    sectionCompMap.put("type", getPageComponentType(sectionCompRow.getPageComponentId()));
                    sectionCompMap.put("comp_type",
                            getPageComponentTypeName(sectionCompRow.getPageComponentId()));
                    // Only visible components clear isEmpty, so a section whose components are all
                    // hidden is still reported as empty.
                    if (!sectionCompRow.getIsHidden()) {
                        compArray.add(sectionCompMap);
                        isEmptySection = false;
                    } else {
                        hiddenCompArray.add(sectionCompMap);
                    }
                }
            }
            sectionMap.put("isEmpty", isEmptySection);
            if (compArray.size() > 1) {
                // The comparator subtracts the parsed sequence numbers, so each sequence must be
                // non-null and parse as an int. Example: sequences 3 and 1 give 3 - 1 = 2, which
                // is positive, so the component with sequence 1 sorts first. Hidden components are
                // not sorted.
                Collections.sort(compArray, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        return (Integer.parseInt(o1.get("sequence").toString())
                                - Integer.parseInt(o2.get("sequence").toString()));
                    }
                });
            }
            sectionMap.put("isThirdParty", isThirdParty);
            sectionMap.put("section_components", compArray);
            sectionMap.put("hidden_section_components", hiddenCompArray);
            appSectionInfo.add(sectionMap);
        }
        // Sections are ordered by the same sequence subtraction, applied after all the section
        // maps are built.
        if (appSectionInfo.size() > 1) {
            Collections.sort(appSectionInfo, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    return (Integer.parseInt(o1.get("sequence").toString())
                            - Integer.parseInt(o2.get("sequence").toString()));
                }
            });
        }
        return appSectionInfo;
    }

    /**
     * Returns the section's components in the order defined by getOrderedSectionComponents;
     * getSectionComponents below returns them without that ordering.
     */
    @Override
    public Iterator<Section_Components> getSectionPageComponents(Long sectionId) throws DataAccessException {
        return getAppLayoutDetails().getOrderedSectionComponents(sectionId);
    }

    @Override
    public Iterator<Section_Components> getSectionComponents(Application_Section section)
            throws DataAccessException {
        return getAppLayoutDetails().getSectionComponents(section.getSectionId());
    }

    @Override
    public Iterator<App_Themes> getThemes() throws DataAccessException {
        return getAppLayoutDetails().getThemes();
    }

    @Override
    public App_Themes getTheme(String linkName) throws DataAccessException {
        return getAppLayoutDetails().getTheme(linkName);
    }

    @Override
    public App_Themes getUsedThemeEntity() throws DataAccessException {
        return getAppLayoutDetails().getUsedThemeEntity();
    }

    /**
     * Returns null when the device type has no device config. Otherwise it returns the theme
     * config row for that config and platform, which may itself be absent.
     */
    @Override
    public App_Theme_Config getAppThemeConfigRow(int deviceType, int platform) throws DataAccessException {
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
        if (appDeviceConfig != null) {
            return getAppLayoutDetails().getAppThemeConfigRow(appDeviceConfig.getAppDeviceConfigId(),
                    platform);

        }
        return null;
    }

    /**
     * Builds style, color, solidStyle, size and face entries for a device type's theme, and
     * returns an empty map when the device type has no config. Once a config exists, "style" is
     * always 3. The theme config row for platform 1 serves as the fallback source for both color
     * and font settings.
     */
    @Override
    public Map<String, Object> getThemeProperties(int deviceType) throws DataAccessException {
        Map<String, Object> themeProp = new HashMap<>();
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
        if (appDeviceConfig != null) {
            App_Theme_Config appThemeConfig = getAppLayoutDetails().getAppThemeConfigRow(
                    appDeviceConfig.getAppDeviceConfigId(),
                    1);
            themeProp.put("style", 3);
            Integer fontFace = 1;
            AppLayoutMeta appLayoutMeta = getAppLayoutDetails();
            App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId());
            // When a layout color palette row exists, type 1 uses the preset palette, which must
            // exist. Any other type uses a custom palette, searched first on this device, then,
            // for device 2, on device 3 and then device 1, and for device 3 on device 2 and then
            // device 1. With no layout palette row, COLOR from the theme config is used. If that
            // row is missing too, no color key is set.
            if (deviceLayoutColorPalette != null) {
                if (deviceLayoutColorPalette.getColorPaletteType() == 1) {
                    themeProp.put("color", appLayoutMeta.getAppDevicePresetColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId()).getPresetColorPalette());
                } else {
                    App_Device_Custom_Color_Palette appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId());
                    // colorId starts at 1 and is replaced by the id of the first
                    // App_Theme_Custom_Color_Palette child of device 1's theme. It is used only
                    // when no custom palette was found on any device searched. Example: device 3
                    // with no custom palette on device 3, 2 or 1, and a first child palette id of
                    // 40 on device 1's theme, gives color 40.
                    Long colorId = 1L;
                    if (appDeviceCustomColorPalette == null) {
                        Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 1);
                        if (deviceType == 2) {
                            Long tabletDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 3);
                            appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId);
                            if (appDeviceCustomColorPalette == null) {
                                appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                            }
                        } else if (deviceType == 3) {
                            Long mobileDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 2);
                            appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId);
                            if (appDeviceCustomColorPalette == null) {
                                appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
                            }
                        }
                        App_Device_Theme webDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(webDeviceId);
                        if (webDeviceTheme != null) {
                            Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr = webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette", new String[]{"APP_DEVICE_CONFIG_ID"});
                            if (appThemeCustomColorPaletteItr.hasNext()) {
                                colorId = appThemeCustomColorPaletteItr.next().getCustomColorPaletteId();
                            }
                        }
                    }
                    themeProp.put("color", appDeviceCustomColorPalette != null ? appDeviceCustomColorPalette.getCustomColorPalette() : colorId);
                }
            } else if (appThemeConfig != null) {
                themeProp.put("color", (Integer) appThemeConfig.get("COLOR"));
            }
            // Both theme rows for the iOS platform are fetched whatever the device type. Device 2
            // uses the mobile theme and device 3 the tablet theme. Otherwise STYLE, FONTSIZE and
            // FONTFACE come from the theme config. With none of these rows, solidStyle 3, size 5
            // and font face 1 are used.
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(appDeviceConfig.getAppDeviceConfigId(), AppLayoutMeta.Platform.IOS);
            Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(appDeviceConfig.getAppDeviceConfigId(), AppLayoutMeta.Platform.IOS);
            if (deviceType == 2 && mobileTheme != null) {
                themeProp.put("solidStyle", mobileTheme.getStyle());
                themeProp.put("size", mobileTheme.getFontSize());
                fontFace = mobileTheme.getFontType();
            } else if (deviceType == 3 && tabletTheme != null) {
                themeProp.put("solidStyle", tabletTheme.getStyle());
                themeProp.put("size", tabletTheme.getFontSize());
                fontFace = tabletTheme.getFontType();
            } else if (appThemeConfig != null) {
                themeProp.put("solidStyle", (Integer) appThemeConfig.get("STYLE"));
                themeProp.put("size", (Integer) appThemeConfig.get("FONTSIZE"));
                fontFace = (Integer) appThemeConfig.get("FONTFACE");
            } else {
                themeProp.put("solidStyle", 3);
                themeProp.put("size", 5);
            }
            // Font ids 1 to 10 map to fixed CSS class names. Any other id is looked up through
            // WebApplicationFontName.
            switch (fontFace) {
                case 1:
                    themeProp.put("face", "zc-dem-theme-fontface-sanfrancisco");
                    break;
                case 2:
                    themeProp.put("face", "zc-dem-theme-fontface-helvetica");
                    break;
                case 3:
                    themeProp.put("face", "zc-dem-theme-fontface-avenir");
                    break;
                case 4:
                    themeProp.put("face", "zc-dem-theme-fontface-din");
                    break;
                case 5:
                    themeProp.put("face", "zc-dem-theme-fontface-droid-sans");
                    break;
                case 6:
                    themeProp.put("face", "zc-dem-theme-fontface-lato");
                    break;
                case 7:
                    themeProp.put("face", "zc-dem-theme-fontface-museo");
                    break;
                case 8:
                    themeProp.put("face", "zc-dem-theme-fontface-roboto");
                    break;
                case 9:
                    themeProp.put("face", "zc-dem-theme-fontface-segoe");
                    break;
                case 10:
                    themeProp.put("face", "zc-dem-theme-fontface-proxima-nova");
                    break;
                default:
                    themeProp.put("face", DataModelConstants.WebApplicationFontName.getFontName(fontFace));
            }
        }
        return themeProp;
    }

    /**
     * When property 15 is absent, the icon type is "3" and a letter icon is built from the display
     * name, with the default color for that letter. When property 15 is present, its value is the
     * type, the icon value is property 16 formatted with the link name, and the theme is property
     * 17. Both of those rows are read without null checks, so they must exist whenever property 15
     * does.
     */
    @Override
    public Map<String, String> getAppIconDetails() throws Exception {
        Map<String, String> iconDetails = new HashMap<>();
        String iconValue = "";
        String iconTheme = "";
        String iconType = "";
        Application_Properties property = this.getApplicationProperty(15);
        iconType = (property != null) ? property.getValue() : null;
        if (iconType == null) {
            iconType = "3";
            iconValue = ZohoCreatorUtil.getAlphabetIcon(getApplicationDisplayName());
            iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconValue);
        } else {
            iconValue = AppIconUtil.getFormattedAppIconValue(getApplicationProperty(16).getValue(),
                    getApplicationLinkName());
            iconTheme = getApplicationProperty(17).getValue();
        }
        iconDetails.put("app_icon_value", iconValue);
        iconDetails.put("app_icon_type", iconType);
        iconDetails.put("app_icon_theme", iconTheme);
        return iconDetails;
    }

    @Override
    public Iterator<Tab_Layout> getOrderedTabLayouts() throws DataAccessException {
        return this.getAppComponentsDetails().getOrderedTabLayouts();
    }

    /**
     * Page ids come back in the order the page entities are returned, with no sorting.
     */
    @Override
    public List<Long> getPageIds() throws DataAccessException {
        Iterator<Application_Page> appPages = this.getAppComponentsDetails().getApplicationPageEntities();
        List<Long> pageIds = new ArrayList<>();
        while (appPages.hasNext()) {
            pageIds.add(appPages.next().getPageId());
        }
        return pageIds;
    }

    /**
     * Returns one id per input name, in input order. Each name must resolve to a page row, because
     * getPageId is called without a null check.
     */
    @Override
    public List<Long> getPageIds(List<String> pageLinkNames) throws DataAccessException {
        List<Long> pageIds = new ArrayList<>();
        for (String pageLinkName : pageLinkNames) {
            pageIds.add(this.getAppComponentsDetails().getApplicationPageEntity(pageLinkName)
                    .getPageId());
        }
        return pageIds;
    }

    @Override
    public Application_Page getApplicationPageEntity(Long pageId) throws DataAccessException {
        return this.getAppComponentsDetails().getApplicationPageEntity(pageId);
    }

    @Override
    public Iterator<Application_Page> getApplicationPage() throws DataAccessException {
        return this.getAppComponentsDetails().getApplicationPageEntities();
    }

    /**
     * Page order comes from getOrderedTabLayouts, and each tab layout contributes its page. A page
     * with no tab layout is left out, and a page referenced by two tab layouts appears twice.
     */
    @Override
    public Iterator<Application_Page> getApplicationPageSortedBySequenceNumber() throws DataAccessException {
        List<Application_Page> toRetuen = new ArrayList<>();
        Iterator<Tab_Layout> Tab_Layout1 = this.getOrderedTabLayouts();
        while (Tab_Layout1.hasNext()) {
            toRetuen.add(Tab_Layout1.next().getPageIdBean());
        }
        return toRetuen.iterator();
    }

    @Override
    public Iterator<Page_Component> getOrderedPageComponents(Application_Page page)
            throws DataAccessException {
        return this.getAppComponentsDetails().getOrderedPageComponents(page.getPageId());
    }

    @Override
    public Application_Page getApplicationPageEntity(String pageLinkName) throws DataAccessException {
        return this.getAppComponentsDetails().getApplicationPageEntity(pageLinkName);
    }

    @Override
    public Iterator<Page_Component> getPageComponents() throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentEntities();
    }

    @Override
    public Page_Component getPageComponentEntity(String componentName) throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentEntity(componentName);
    }

    @Override
    public Page_Component getPageComponentEntity(Long componentId) throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentEntity(componentId);
    }

    /**
     * Returns null when no component has that link name.
     */
    @Override
    public Long getComponentId(String componentName) throws DataAccessException {
        Page_Component component = this.getAppComponentsDetails().getPageComponentEntity(componentName);
        if (component != null) {
            return component.getPageComponentId();
        }
        return null;
    }

    @Override
    public List<Long> getPageComponentIds() throws DataAccessException {
        Iterator<Page_Component> components = this.getAppComponentsDetails().getPageComponentEntities();
        List<Long> pageComponentIds = new ArrayList<>();
        while (components.hasNext()) {
            pageComponentIds.add(components.next().getPageComponentId());
        }
        return pageComponentIds;
    }

    /**
     * Returns an empty string, not null, when the id has no component row.
     * getPageComponentDisplayName below follows the same rule.
     */
    @Override
    public String getPageComponentName(Long pageComponentId) throws DataAccessException {
        Page_Component component = this.getAppComponentsDetails().getPageComponentEntity(pageComponentId);
        return component != null ? component.getComponentName() : "";
    }

    @Override
    public Iterator<Page_Component> getPageComponents(Application_Page page) throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentEntities(page.getPageId());
    }

    /**
     * Returns the section's components in order and skips hidden ones. A component id with no page
     * component row shows up as a null element.
     */
    @Override
    public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception {
        Iterator<Section_Components> sortedPageComponents = getAppLayoutDetails()
                .getOrderedSectionComponents(section.getSectionId());
        List<Page_Component> pageComponents = new ArrayList<>();
        while (sortedPageComponents.hasNext()) {
            Section_Components comp = sortedPageComponents.next();
            if (!comp.getIsHidden()) {
                pageComponents.add(this.getPageComponentEntity(comp.getPageComponentId()));
            }
        }
        return pageComponents.iterator();
    }

    /**
     * When the app menu is enabled, this first looks for the component's section page component in
     * this device's config and returns the space-section id of its App_Device_Section_Component.
     * Otherwise, or when no such row exists, it scans every Section_Components row for the
     * component and returns the first section that belongs to this device's config. It returns
     * null when there is none. The device config must exist.
     */
    @Override
    public Long getPageCompSectionId(Long pageCompId, int deviceType) throws Exception {
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
        Long appDeviceConfigId = appDeviceConfig.getAppDeviceConfigId();
        if (getAppLayoutDetails().isAppMenuEnabled()) {
            Section_Page_Component appDevicePageComponent = getAppDeviceSectionPageComponentEntity(
                    appDeviceConfigId, pageCompId);
            if (appDevicePageComponent != null) {
                App_Device_Section_Component appDeviceSectionComponent = getAppDeviceSectionComponentEntity(
                        appDevicePageComponent.getSectionComponentId());
                Long sectionId = appDeviceSectionComponent.getAppDeviceSpaceSectionId();
                return sectionId;
            }
        }
        Iterator<Section_Components> sectionComponent = getAppLayoutDetails()
                .getSectionComponentsEntities(pageCompId);
        while (sectionComponent.hasNext()) {
            Section_Components sectionComp = sectionComponent.next();
            Application_Section section = this.getAppLayoutDetails()
                    .getApplicationSectionEntity(sectionComp.getSectionId());
            if (section.getAppDeviceConfigId().equals(appDeviceConfigId)) {
                return sectionComp.getSectionId();
            }
        }
        return null;
    }

    /**
     * Devices 2 and 3 fall back to device 1's config when they have no sections of their own, the
     * same fallback used in getApplicationSection. The method returns the hidden flag of the first
     * section row in the chosen config that holds the component, or false when no section in that
     * config holds it.
     */
    @Override
    public boolean isPageCompHidden(Long pageCompId, int deviceType) throws DataAccessException {
        App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
        Long appDeviceConfigId = appDeviceConfig.getAppDeviceConfigId();
        if (deviceType == 2 || deviceType == 3) {
            Iterator<Application_Section> applicationSection = getAppLayoutDetails()
                    .getApplicationSectionEntities(appDeviceConfigId);
            if (!applicationSection.hasNext()) {
                appDeviceConfigId = getAppLayoutDetails().getAppDeviceConfigEntity(1).getAppDeviceConfigId();
            }
        }
        Iterator<Section_Components> sectionComponent = getAppLayoutDetails().getSectionComponentsEntities(pageCompId);
        while (sectionComponent.hasNext()) {
            Section_Components sectionComp = sectionComponent.next();
            Application_Section section = this.getAppLayoutDetails()
                    .getApplicationSectionEntity(sectionComp.getSectionId());
            if (section.getAppDeviceConfigId().equals(appDeviceConfigId)) {
                return sectionComp.getIsHidden();
            }
        }
        return false;
    }

    @Override
    public String getPageComponentDisplayName(Long pageComponentId) throws DataAccessException {
        Page_Component component = this.getAppComponentsDetails()
                .getPageComponentEntity(pageComponentId);
        return component != null ? component.getDisplayName() : "";
    }

    /**
     * Collects the page component of each view entity, in the order the views are returned.
     */
    @Override
    public Iterator<Page_Component> getViewPageComponents() throws DataAccessException {
        Iterator<AppCreator_Views> viewEntities = this.getAppComponentsDetails()
                .getViewEntities();
        List<Page_Component> pageComponentList = new ArrayList<>();
        while (viewEntities.hasNext()) {
            pageComponentList.add(viewEntities.next().getViewIdBean());
        }
        return pageComponentList.iterator();
    }

    /**
     * Puts reports first and views after them, then sorts by lowercased display name. Unlike
     * getViewsAndReports, the result is not grouped by form and not cached. Collections.sort is
     * stable, so when a report and a view have equal lowercased names the report stays ahead of
     * the view.
     */
    @Override
    public List<Page_Component> getViewsAndReportsPageComps() throws DataAccessException {
        List<Page_Component> pageComponentList = new ArrayList<>();
        Iterator<AppCreator_Reports> reports = this.getAppComponentsDetails()
                .getReportEntities();
        while (reports.hasNext()) {
            pageComponentList.add(reports.next().getZcReportIdBean());
        }

        Iterator <AppCreator_Views> views = this.getAppComponentsDetails()
                .getViewEntities();
        while (views.hasNext()) {
            pageComponentList.add(views.next().getViewIdBean());
        }
        Collections.sort(pageComponentList, new Comparator<Page_Component>() {
            @Override
            public int compare(Page_Component p1, Page_Component p2) {
                return p1.getDisplayName().toLowerCase()
                        .compareTo(p2.getDisplayName().toLowerCase());
            }
        });
        return pageComponentList;
    }

    /**
     * Gathers HTML, workflow and ZC page components into a HashSet, which drops any components
     * that Page_Component's equals treats as the same. The rest are then sorted by lowercased
     * display name.
     */
    @Override
    public List<Page_Component> getPagesList() throws DataAccessException {
        Set<Page_Component> pageComps = new HashSet<>();
        Iterator<Html_Page> htmlPages = this.getAppComponentsDetails().getHtmlPageEntities();
        while (htmlPages.hasNext()) {
            pageComps.add(htmlPages.next().getHtmlPageIdBean());
        }
        Iterator<Workflow_Page> workflowPages = this.getAppComponentsDetails().getWorkflowPageEntities();
        while (workflowPages.hasNext()) {
            pageComps.add(workflowPages.next().getWorkflowPageIdBean());
        }
        Iterator<ZCPages> zcPages = this.getAppComponentsDetails().getZCPageEntities();
        while (zcPages.hasNext()) {
            pageComps.add(zcPages.next().getZcpagesIdBean());
        }
        List<Page_Component> pageComponentList = new ArrayList<>(pageComps);
        Collections.sort(pageComponentList, new Comparator<Page_Component>() {
            @Override
            public int compare(Page_Component p1, Page_Component p2) {
                return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
            }
        });
        return pageComponentList;
    }

    /**
     * Checks form, page, view and report in that order, and the first match wins. View type 5
     * gives "view"; other view types get their names from AppCreatorMobileUtil, and reports from
     * DataModelConstants. An id matching none of the four also gives "view".
     */
    @Override
    public String getPageComponentTypeName(Long componentId) throws DataAccessException {
        if (this.getAppComponentsDetails().isForm(componentId)) {
    		return "form";
        } else if (this.getAppComponentsDetails().isPage(componentId)) {
            return "page";
        } else if (this.getAppComponentsDetails().isView(componentId)) {
            AppCreator_Views viewIt = this.getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
            int viewType = viewIt.getViewType();
            String viewTypeString = "view";
            if(viewType != 5)
            {
                viewTypeString = AppCreatorMobileUtil.getViewTypeString(viewType);
            }
            return viewTypeString;
        } else if (this.getAppComponentsDetails().isReport(componentId)) {
            AppCreator_Reports reports = this.getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
            int reportType = reports.getReportType();
            String reportTypeString = DataModelConstants.getStringforReportTypeIntDs(reportType);
            return reportTypeString;
        }
        return "view";
    }

    /**
     * Codes: form 2, page 4, view 3, report 5. An id matching none of these gives 0. The check
     * order decides the code if an id satisfies more than one test.
     */
    @Override
    public int getPageComponentType(Long componentId) throws DataAccessException {
        if (this.getAppComponentsDetails().isForm(componentId)) {
            return 2;
        } else if (this.getAppComponentsDetails().isPage(componentId)) {
            return 4;
        } else if (this.getAppComponentsDetails().isView(componentId)) {
            return 3;
        } else if (this.getAppComponentsDetails().isReport(componentId)) {
            return 5;
        }
        return 0;
    }

    /**
     * Looks the component up by link name. View or page gives 3, report 5, form 2, and a missing
     * or unmatched component 0. A page therefore gives 3 here but 4 from the id overload.
     */
    @Override
    public int getPageComponentType(String componentName) throws DataAccessException {
        Page_Component component = this.getAppComponentsDetails().getPageComponentEntity(componentName);
        if (component != null) {
            if (this.getAppComponentsDetails().isView(component.getPageComponentId()) || this.getAppComponentsDetails().isPage(component.getPageComponentId())) {
                return 3;
            } else if (this.getAppComponentsDetails().isReport(component.getPageComponentId())) {
                return 5;
            } else if (this.getAppComponentsDetails().isForm(component.getPageComponentId())) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public SortedSet<Page_Component> getNewPagesList() throws DataAccessException
    {
        // The TreeSet orders components by case-insensitive display name and then by component id.
        // Two pages with the same name but different ids are both kept, while adding one whose
        // name and id both match an existing entry does nothing. HTML pages are not collected
        // here, unlike in getPagesList.
        SortedSet<Page_Component> pageComponentList = new TreeSet<>(Comparator.comparing(Page_Component::getDisplayName, String.CASE_INSENSITIVE_ORDER).thenComparing((Function<Page_Component, Long>) Page_Component::getPageComponentId));
        Iterator<Workflow_Page> workflowPages = this.getAppComponentsDetails().getWorkflowPageEntities();
        while (workflowPages.hasNext()) {
            pageComponentList.add(workflowPages.next().getWorkflowPageIdBean());
        }

        Iterator<ZCPages> zcPages = this.getAppComponentsDetails().getZCPageEntities();
        while (zcPages.hasNext()) {
            pageComponentList.add(zcPages.next().getZcpagesIdBean());
        }
        return pageComponentList;
    }

    /**
     * Returns one id per name, in input order. Each name must resolve to a component, because
     * getPageComponentId is called without a null check.
     */
    @Override
    public List<Long> getPageComponentIds(List<String> pageComponentNames) throws DataAccessException {
        List<Long> pageComponentIds = new ArrayList<>();
        for (String componentName : pageComponentNames) {
            pageComponentIds.add(this.getAppComponentsDetails()
                    .getPageComponentEntity(componentName).getPageComponentId());
        }
        return pageComponentIds;
    }

    /**
     * Opens the page's first component as a ZCView. A missing page, or a page with no components,
     * ends in MissingMetaObjectException.
     */
    @Override
    public ZCView getPage(String pageLinkName) throws Exception {
        Application_Page page = this.getAppComponentsDetails().getApplicationPageEntity(pageLinkName);
        if (page != null) {
            Iterator<Page_Component> components = this.getAppComponentsDetails()
                    .getPageComponentEntities(page.getPageId());
            if (components.hasNext()) {
                return MetaManagerBeanImpl.getInstance().getView(components.next().getPageComponentId());
            }
        }
        throw new MissingMetaObjectException("Page does not exist", "Page", pageLinkName);
    }

    @Override
    public List<Long> getPageComponentIdsList(Long pageId) throws DataAccessException {
        Iterator<Page_Component> components = this.getAppComponentsDetails().getPageComponentEntities(pageId);
        List<Long> pageComponentIds = new ArrayList<>();
        while (components.hasNext()) {
            pageComponentIds.add(components.next().getPageComponentId());
        }
        return pageComponentIds;
    }

    /**
     * Asks the application's share settings whether the component is shared with the account's
     * public user id.
     */
    @Override
    public boolean isPublicComp(Long pageCompId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getZCShare(this.getApplicationId()).isComponentSharedWithUser(
                ZCAccountUsers.getInstance().getPublicUserId(), pageCompId);
    }

    /**
     * Returns null when the component row is missing, so callers must handle a null sequence.
     */
    @Override
    public Integer getSequenceNumber(Long pageComponentId) throws DataAccessException {
        Page_Component pageComponent = this.getAppComponentsDetails().getPageComponentEntity(pageComponentId);
        return (pageComponent != null) ? pageComponent.getSequenceNumber() : null;
    }

    /**
     * The TreeMap keys pages by link name in case-sensitive natural string order. If two pages
     * share a link name, the one read last keeps the entry.
     */
    @Override
    public SortedMap<String, String> getPages() throws DataAccessException {
        SortedMap<String, String> pageMap = new TreeMap<>();
        Iterator<Application_Page> applicationPagesEntities = this.getAppComponentsDetails()
                .getApplicationPageEntities();
        while (applicationPagesEntities.hasNext()) {
            Application_Page page = applicationPagesEntities.next();
            pageMap.put(page.getPageLinkName(), page.getPageName());
        }
        return pageMap;
    }

    /**
     * Maps the forms from getFormsOfType(1) to their page components. A form without a component
     * row yields a null element.
     */
    @Override
    public Iterator<Page_Component> getStatefullForms() throws Exception {
        Iterator<Form> forms = this.getAppComponentsDetails().getFormsOfType(1);
        List<Page_Component> pagecomp = new ArrayList<>();
        while (forms.hasNext()) {
            pagecomp.add(this.getPageComponentEntity(forms.next().getFormId()));
        }
        return pagecomp.iterator();
    }

    @Override
    public Iterator<Page_Component_Link> getPageComponentLinks() throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentLinks();
    }

    @Override
    public Page_Component_Link getPageComponentLinks(Long pageCompId) throws DataAccessException {
        return this.getAppComponentsDetails().getPageComponentLink(pageCompId);
    }

    @Override
    public Iterator<Form> getFormEntities() throws DataAccessException {
        return this.getAppComponentsDetails().getFormEntities();
    }

    /**
     * Removes third-party form ids from the cached, sorted list while keeping its order, and
     * builds a new mutable list on each call. Each form is checked with List.contains, so the cost
     * grows with the number of forms times the number of third-party forms.
     */
    @Override
    public List<Form> getFormEntitiesList() throws DataAccessException {
        List<Form> formsList = new ArrayList<>();
        List<Long> thirdPartyFormIds = new ArrayList<>();
        this.getAppComponentsDetails().getThirdPartyForms().forEachRemaining(tpFormEntity -> thirdPartyFormIds.add(tpFormEntity.getThirdPartyFormId()));
        for (Form form : this.getFormEntitiesListWithThirdParty()) {
            if (!thirdPartyFormIds.contains(form.getFormId())) {
                formsList.add(form);
            }
        }
        return formsList;
    }

    /**
     * Tries the link name first as a page component and then as a blueprint form. If neither
     * matches, it throws MissingMetaObjectException.
     */
    @Override
    public ZCForm getForm(String formLinkName) throws Exception {
        Page_Component pageComponent = this.getAppComponentsDetails().getPageComponentEntity(formLinkName);
        if (pageComponent != null) {
            return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(pageComponent.getPageComponentId());
        }
        Long formId = this.getAppComponentsDetails().getBlueprintFormId(formLinkName);
        if(formId != null) {
            return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        }
        throw new MissingMetaObjectException("Form does not exist", "Form", formLinkName);
    }

    @Override
    public boolean isForm(Long compId) throws DataAccessException {
        return this.getAppComponentsDetails().isForm(compId);
    }

    @Override
    public List<Long> getFormIds() throws DataAccessException {
        List<Long> formIds = new ArrayList<>();
        for (Form form : this.getFormEntitiesList()) {
            formIds.add(form.getFormId());
        }
        return formIds;
    }

    @Override
    public List<Long> getFormIdsWithThirdParty() throws DataAccessException {
        List<Long> formIds = new ArrayList<>();
        for (Form form : this.getFormEntitiesListWithThirdParty()) {
            formIds.add(form.getFormId());
        }
        return formIds;
    }

    /**
     * When no component exists for the id, this calls the link-name overload with an empty name
     * rather than throwing here.
     */
    @Override
    public ZCForm getFormFromFormID(Long formID) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(formID);

        if (pageComponent != null) {
            return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(pageComponent.getPageComponentId());
        }

        return this.getForm("");
    }

    /**
     * Returns null when no Form entity exists for the id, unlike the link-name overload, which
     * throws.
     */
    @Override
    public ZCForm getForm(Long formId) throws Exception
    {
        Form formEntity = this.getAppComponentsDetails().getForm(formId);
        if(formEntity != null)
        {
            return (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        }
        return null;
    }

    /**
     * Converts the id to a link name through getPageComponentName and then uses the link-name
     * overload. An id without a component therefore passes an empty name.
     */
    @Override public ZCForm getForm(Integer formID) throws Exception
    {
        Long formId = formID.longValue();
        String formLinkName = this.getPageComponentName(formId);
        return this.getForm(formLinkName);
    }

    /**
     * Keeps only the third-party forms whose IsUserAdded flag is true, in iterator order.
     */
    @Override
    public List<Long> getVisibleThirdPartyFormIds() throws DataAccessException {
        List<Long> visibleThirdPartyFormIds = new ArrayList<>();
        Iterator<Third_Party_Form> thirdPartyFormIter = this.getAppComponentsDetails().getThirdPartyForms();
        while (thirdPartyFormIter.hasNext()) {
            Third_Party_Form tpFormEntity = thirdPartyFormIter.next();
            if (tpFormEntity.getIsUserAdded()) {
                visibleThirdPartyFormIds.add(tpFormEntity.getThirdPartyFormId());
            }
        }
        return visibleThirdPartyFormIds;
    }

    /**
     * Builds the ZCForm list for the whole application through MetaManagerBeanImpl and returns an
     * iterator over it.
     */
    @Override
    public Iterator<ZCForm> getForms() throws Exception {
        return MetaManagerBeanImpl.getInstance().getForms(this.getApplicationId()).iterator();
    }

    /**
     * Loads each form from getFormsOfType(2) through getForm(Long), which returns null for an id
     * without a Form entity, so null elements are possible.
     */
    @Override
    public Iterator<ZCForm> getStatelessForms() throws Exception {
        Iterator<Form> forms = this.getAppComponentsDetails().getFormsOfType(2);
        List<ZCForm> zcforms = new ArrayList<>();
        while (forms.hasNext()) {
            zcforms.add(this.getForm(forms.next().getFormId()));
        }
        return zcforms.iterator();
    }

    /**
     * Scans the searchable forms on every call, and that list is itself rebuilt each time. formId
     * must be non-null, because equals is called on it.
     */
    @Override
    public boolean isFormAvailableForSearch(Long formId) throws Exception {
        List<Form> searchAbleForms = this.getSearchableFormsList();
        for (Form form : searchAbleForms) {
            if (formId.equals(form.getFormId())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public List<Long> getReportIds() throws DataAccessException {
        List<Long> reportIds = new ArrayList<>();
        Iterator<AppCreator_Reports> reportEntities = this.getAppComponentsDetails()
                .getReportEntities();
        while (reportEntities.hasNext()) {
            reportIds.add(reportEntities.next().getZcReportId());
        }
        return reportIds;
    }

    /**
     * Throws when the link name matches no component, and also when the component it matches is
     * not a report.
     */
    @Override
    public AppCreator_Reports getAppCreatorReport(String reportLinkName) throws
            DataAccessException, MissingMetaObjectException {
        Page_Component component = this.getPageComponentEntity(reportLinkName);
        if (component != null) {
            AppCreator_Reports report = this.getAppComponentsDetails()
                    .getAppCreatorReportsEntity(component.getPageComponentId());
            if (report != null) {
                return report;
            }
        }
        throw new MissingMetaObjectException("Report does not exist", "Report", reportLinkName);
    }

    @Override
    public Shared_Analytics getSharedAnalyticsReport(Long pageComponentId) throws DataAccessException {
        return this.getAppComponentsDetails().getSharedAnalyticsReport(pageComponentId);
    }

    @Override
    public ZCAnalyticsReport getReport(String reportLinkName) throws Exception {
        Page_Component pageComponent = this.getAppComponentsDetails()
                .getPageComponentEntity(reportLinkName);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("Report does not exist", "Report", reportLinkName);
    }

    @Override
    public List<AppCreator_Views> getViewEntitiesList() throws DataAccessException {
        return IteratorUtils.toList(this.getAppComponentsDetails().getViewEntities());
    }

    @Override
    public List<AppCreator_Reports> getReportEntitiesList() throws DataAccessException {
        return IteratorUtils.toList(this.getAppComponentsDetails().getReportEntities());
    }

    @Override
    public ZCAnalyticsReport getReport(Long reportID) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(reportID);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("Report does not exist", "Report", reportID.toString());
    }

    /**
     * Maps view types to CSS icon classes; types 3, 4 and 6 share the spreadsheet icon. An unknown
     * type, or any exception while fetching the view row, gives the list-report icon, and the
     * exception is logged.
     */
    @Override
    public String getIconForReport(long viewId) {
        String defIcon = "zc-em zc-common-list-report";
        try {
            int viewType = this.getAppComponentsDetails().getAppCreatorViewsEntity(viewId).getViewType();
            switch (viewType) {
                case 1:
                    return "zc-em zc-common-list-report";
                case 2:
                    return "zc-em zc-common-calendar-report";
                case 3:
                    return "zc-em zc-common-spreadsheet-report";
                case 4:
                    return "zc-em zc-common-spreadsheet-report";
                case 5:
                    return "zc-li-outline ui-3-chart-bars";
                case 6:
                    return "zc-em zc-common-spreadsheet-report";
                case 7:
                    return "zc-em zc-common-pivotchart-report";
                case 8:
                    return "zc-em zc-common-pivottable-report";
                case 15:
                    return "zc-li-outline ui-2-time";
                case 16:
                    return "zc-em zc-common-kanban-report";
                case 20:
                    return "zc-li-outline location-pin";
                default:
                    return defIcon;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching view type from view id : {0} :: {1}", new Object[]{e.getMessage(), e});
        }
        return defIcon;

    }

    /**
     * Type 1 and any unlisted type give the pivot-chart icon; only type 2 gives the pivot-table
     * icon.
     */
    @Override
    public String getIconForZCReport(int viewType) {
        String defIcon = "zc-em zc-common-pivotchart-report";
        switch (viewType) {
            case 1:
                return "zc-em zc-common-pivotchart-report";
            case 2:
                return "zc-em zc-common-pivottable-report";
            default:
                return defIcon;
        }
    }

    @Override
    public ZCView getView(String viewLinkName) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(viewLinkName);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getView(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("View does not exist", "View", viewLinkName);
    }

    @Override
    public ZCView getView(Long viewID) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(viewID);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getView(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("View does not exist", "View", viewID.toString());
    }

    @Override
    public Iterator<ZCView> getViews() throws Exception {
        return MetaManagerBeanImpl.getInstance().getViews(this.getApplicationId()).iterator();
    }

    @Override
    public List<Long> getViewIds() throws DataAccessException {
        List<Long> viewIds = new ArrayList<>();
        Iterator<AppCreator_Views> viewEntities = this.getAppComponentsDetails().getViewEntities();
        while (viewEntities.hasNext()) {
            viewIds.add(viewEntities.next().getViewId());
        }
        return viewIds;
    }

    @Override
    public Iterator<ZCAnalyticsReport> getReports() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAnalyticsReports(this.getReportIds()).iterator();
    }

    @Override
    public List<Long> getSharedAnalyticsComponenet() throws DataAccessException {
        Iterator<Shared_Analytics> sharedAnalyticsIter = this.getAppComponentsDetails()
                .getSharedAnalytics();
        List<Long> sharedAnalyticsComponenetIds = new ArrayList<>();
        while (sharedAnalyticsIter.hasNext()) {
            sharedAnalyticsComponenetIds.add(sharedAnalyticsIter.next().getPageComponentId());
        }
        return sharedAnalyticsComponenetIds;
    }

    @Override
    public Boolean hasHTMLPage(Long htmlPageId) throws DataAccessException {
        return this.getAppComponentsDetails().isHtmlPage(htmlPageId);
    }

    @Override
    public Boolean hasWorkflowPage(Long workflowPageId) throws DataAccessException {
        return this.getAppComponentsDetails().isNewHtmlView(workflowPageId);
    }

    @Override
    public Boolean hasZCPages(Long zcPagesId) throws DataAccessException {
        return this.getAppComponentsDetails().isNewPage(zcPagesId);
    }

    /**
     * The population flag selects which check applies: the workflow-page check when it is set, the
     * HTML-page check otherwise.
     */
    @Override
    public boolean isHtmlView(Long viewId) throws DataAccessException {
        return BusinessUtil.isNewPopulation() ? this.getAppComponentsDetails().isNewHtmlView(viewId) : this.getAppComponentsDetails().isHtmlPage(viewId);
    }

    /**
     * Both ZCPage lookups throw MissingMetaObjectException when the component row is missing,
     * instead of returning null.
     */
    @Override
    public ZCPage getZCPage(String linkName) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(linkName);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getZCPage(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("Page does not exist", "Page", linkName);
    }

    @Override
    public ZCPage getZCPage(Long componentId) throws Exception {
        Page_Component pageComponent = this.getPageComponentEntity(componentId);
        if (pageComponent != null) {
            return MetaManagerBeanImpl.getInstance().getZCPage(pageComponent.getPageComponentId());
        }
        throw new MissingMetaObjectException("Page does not exist", "Page", "" + componentId);
    }

    @Override
    public Iterator<ZCPages> getZCPagesEntities() throws DataAccessException {
        return this.getAppComponentsDetails().getZCPageEntities();
    }

    @Override
    public Iterator<Html_Page> getHtmlPageEntities() throws DataAccessException {
        return this.getAppComponentsDetails().getHtmlPageEntities();
    }

    /**
     * True as soon as at least one ZCPages row exists; only the first row is read.
     */
    @Override
    public Boolean ishasNewPages() throws DataAccessException {
        return this.getZCPagesEntities().hasNext();
    }

    /**
     * The two workflow getters make the same call and differ only in the export flag, false here
     * and true in the export variant.
     */
    @Override
    public ZCWorkflows getAppWorkflows(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormWorkflows(this.getApplicationId(), formId, false);
    }

    @Override
    public ZCWorkflows getAppWorkflowsForExport(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormWorkflows(this.getApplicationId(), formId, true);
    }

    /**
     * Returns an unmodifiable set of link names for the approval form ids. Ids without a component
     * map to an empty string, and the set merges them into a single entry.
     */
    @Override
    public Set<String> getApprovalForms() throws DataAccessException {
        return Collections.unmodifiableSet(getApprovalPageComponents());
    }

    private Set<String> getApprovalPageComponents() throws DataAccessException {
        List<Long> formIds = this.getAppComponentsDetails().getApprovalFormIds();
        Set<String> componentNames = new HashSet<>();
        for (Long formId : formIds) {
            componentNames.add(getPageComponentName(formId));
        }
        return componentNames;
    }

    @Override
    public App_Workflows getWorkflowtEntity(String wfName) throws DataAccessException {
        return this.getAppWorkflowDetails().getWorkflowEntity(wfName);
    }

    @Override
    public App_Workflows getWorkflowtEntity(Long wfId) throws DataAccessException {
        return this.getAppWorkflowDetails().getWorkflowEntity(wfId);
    }

    @Override
    public Iterator<App_Workflows> getWorkflows() throws DataAccessException {
        return this.getAppWorkflowDetails().getWorkflows();
    }

    /**
     * Returns the first event row for the workflow, or null when it has none.
     */
    @Override
    public App_Workflow_Events getWorkflowEventEntity(Long wfId) throws DataAccessException {
        Iterator<App_Workflow_Events> wfComponents = getAppWorkflowDetails()
                .getAppWorkflowEvents(App_Workflow_Events.workflowIdEqual(wfId));
        return wfComponents.hasNext() ? wfComponents.next() : null;
    }

    /**
     * Filters by workflow id and, when status is non-null, also by status, with the results sorted
     * on SEQUENCE_NUMBER. A null result from the query becomes an empty iterator, so callers never
     * receive null.
     */
    @Override
    public Iterator<App_Workflows> getWorkflowsInSortedOrder(List<Long> workflowIds, Integer status)
            throws DataAccessException {
        BeanPredicate predicate = App_Workflows.workflowIdIn(workflowIds);
        if (status != null) {
            predicate = BeanPredicate
                    .allPredicate(new BeanPredicate[]{predicate, App_Workflows.statusEqual(status)});
        }
        Iterator<App_Workflows> wfs = getAppWorkflowDetails().getWorkflows(predicate,
                new SortColumn("App_Workflows", "SEQUENCE_NUMBER", true));
        if (wfs != null) {
            return wfs;
        }
        return Collections.emptyIterator();
    }

    @Override
    public boolean hasWorkflows() throws DataAccessException {
        return getWorkflows().hasNext();
    }

    @Override
    public Iterator<App_Workflows> getWorkflows(List<Integer> workflowTypes) throws DataAccessException {
        return this.getAppWorkflowDetails().getWorkflows(workflowTypes);
    }

    @Override
    public List<String> getWorkflowNames() throws Exception {
        List<String> workflowList = new ArrayList<>();
        Iterator<App_Workflows> wrkflws = this.getAppWorkflowDetails().getWorkflows();
        while (wrkflws.hasNext()) {
            App_Workflows workflow = wrkflws.next();
            workflowList.add(workflow.getLinkName());
        }
        return workflowList;
    }

    @Override
    public Iterator<App_Workflows> getWorkflowsFromType(int workflowType) throws DataAccessException {
        return this.getAppWorkflowDetails().getWorkflowsFromType(workflowType);
    }

    @Override
    public Iterator<App_Workflows> getWorkflows(Long formId, int eventType, int status) throws Exception {
        return this.getAppWorkflowDetails().getWorkflows(formId, eventType, Integer.valueOf(status));
    }

    @Override
    public Iterator<App_Workflows> getWorkflows(Long formId, int eventType) throws Exception {
        return this.getAppWorkflowDetails().getWorkflows(formId, eventType, null);
    }

    /**
     * Looks up events by form and event type and resolves each event's workflow. A workflow is
     * kept once, using List.contains and therefore equals, when its type is in wfTypeList. The raw
     * list must hold values that equal getType's Integer: Integer 1 matches, Long 1L does not.
     * Each event's workflow must exist, because getType is called on it.
     */
    @Override
    public Iterator<App_Workflows> getWorkflowsForWFType(Long formId, List wfTypeList, int eventType) throws Exception {
        List<App_Workflows> workflows = new ArrayList<>();
        BeanPredicate predicate = BeanPredicate
                .allPredicate(new BeanPredicate[]{App_Workflow_Events.formIdEqual(formId),
                        App_Workflow_Events.eventTypeEqual(eventType)});
        Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(predicate);
        if (wfEvents != null) {
            while (wfEvents.hasNext()) {
                App_Workflow_Events wfEvent = wfEvents.next();
                App_Workflows workflow = this.getWorkflowtEntity(wfEvent.getWorkflowId());
                if (!workflows.contains(workflow) && wfTypeList.contains(workflow.getType())) {
                    workflows.add(workflow);
                }
            }
        }
        return workflows.iterator();
    }

    /**
     * Same resolution and duplicate check as the overload above, without the event-type filter.
     */
    @Override
    public Iterator<App_Workflows> getWorkflowsForWFType(Long formId, List wfTypeList) throws Exception {
        List<App_Workflows> workflows = new ArrayList<>();
        Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails()
                .getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
        if (wfEvents != null) {
            while (wfEvents.hasNext()) {
                App_Workflow_Events wfEvent = wfEvents.next();
                App_Workflows workflow = this.getWorkflowtEntity(wfEvent.getWorkflowId());
                if (!workflows.contains(workflow) && wfTypeList.contains(workflow.getType())) {
                    workflows.add(workflow);
                }
            }
        }
        return workflows.iterator();
    }

    /**
     * Returns every workflow with an event on the form, once each, in the order first seen.
     * getRules below performs the same steps.
     */
    @Override
    public Iterator<App_Workflows> getWorkflows(Long formId) throws Exception {
        List<App_Workflows> workflows = new ArrayList<>();
        Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails()
                .getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
        if (wfEvents != null) {
            while (wfEvents.hasNext()) {
                App_Workflow_Events wfEvent = wfEvents.next();
                App_Workflows workflow = this.getWorkflowtEntity(wfEvent.getWorkflowId());
                if (!workflows.contains(workflow)) {
                    workflows.add(workflow);
                }
            }
        }
        return workflows.iterator();
    }

    @Override
    public Iterator<App_Workflows> getRules(Long formId) throws Exception {
        List<App_Workflows> workflows = new ArrayList<>();
        Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
        if (wfEvents != null) {
            while (wfEvents.hasNext()) {
                App_Workflow_Events wfEvent = wfEvents.next();
                App_Workflows workflow = this.getWorkflowtEntity(wfEvent.getWorkflowId());
                if (!workflows.contains(workflow)) {
                    workflows.add(workflow);
                }
            }
        }
        return workflows.iterator();
    }

    /**
     * Returns an empty list unless new population is enabled. Otherwise it loads a ZCWorkflows
     * object for every type-3 workflow in the application and keeps those whose form event is on
     * this form and whose schedule is migrated. The count is logged at INFO level on every call.
     */
    @Override
    public List<Long> getSchedulesList(Long formId) throws Exception {
        List<Long> scheduleIdList = new ArrayList<>();
        if (BusinessUtil.isNewPopulation()) {
            Iterator<App_Workflows> appWorkflows = this.getWorkflowsFromType(3);
            while (appWorkflows.hasNext()) {
                App_Workflows appWorkflow = appWorkflows.next();
                Long workflowId = appWorkflow.getWorkflowId();
                ZCWorkflows workflow = this.getWorkflow(workflowId);
                App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
                if (formEvent != null && formEvent.getFormId().equals(formId) && workflow.isScheduleMigrated()) {
                    scheduleIdList.add(workflowId);
                }
            }
        }
        LOGGER.log(Level.INFO, " FORM ID ::: {0} SCHEDULES COUNT ::: {1}", new Object[] {formId, scheduleIdList.size()});
        return scheduleIdList;
    }

    /**
     * Same filtering as getSchedulesList, but type 3 and status 1 are applied in the query itself,
     * so fewer ZCWorkflows objects are loaded. No count is logged.
     */
    @Override
    public List<Long> getEnabledSchedulesList(Long formId) throws Exception {
        List<Long> scheduleIdList = new ArrayList<>();
        if (BusinessUtil.isNewPopulation()) {
            Iterator<App_Workflows> appWorkflows = this.getAppWorkflowDetails().getWorkflows(
                    BeanPredicate.allPredicate(new BeanPredicate[] {App_Workflows.typeEqual(Integer.valueOf(3)),
                            App_Workflows.statusEqual(Integer.valueOf(1))}));
            while (appWorkflows.hasNext()) {
                Long workflowId = appWorkflows.next().getWorkflowId();
                ZCWorkflows workflow = this.getWorkflow(workflowId);
                App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
                if ((formEvent != null) && formEvent.getFormId().equals(formId) && workflow.isScheduleMigrated()) {
                    scheduleIdList.add(workflowId);
                }
            }
        }
        return scheduleIdList;
    }

    /**
     * Returns null when no workflow has that link name, rather than throwing.
     */
    @Override
    public ZCWorkflows getWorkflow(String wfLinkName) throws Exception {
        App_Workflows workflow = this.getWorkflowtEntity(wfLinkName);
        if (workflow != null) {
            return MetaManagerBeanImpl.getInstance().getWorkflow(workflow.getWorkflowId());
        } else {
            return null;
        }
    }

    @Override
    public ZCWorkflows getWorkflow(Long workflowId) throws Exception {
        if (workflowId != null) {
            return MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
        } else {
            return null;
        }
    }

    @Override
    public ZCSchedule getSchedule(Long scheduleID) throws Exception {
        return MetaManagerBeanImpl.getInstance().getSchedule(scheduleID);
    }

    /**
     * Loads workflows of the given types and keeps those tied to this form. Types 1, 5 and 6 check
     * the first App_Workflow_Events child, type 3 checks the first App_Workflow_Form_Events child,
     * and other types are skipped. When there are no workflows, the shared empty list is returned;
     * no adds happen in that case, because the loop does not run.
     */
    @Override
    public List<App_Workflows> getWorkflows(Long formId, Integer... workflowTypes)
            throws DataAccessException, MissingMetaObjectException {
        Iterator<App_Workflows> workflows = this.getWorkflows(Arrays.asList(workflowTypes));
        List<App_Workflows> workflowsOfThisForm = workflows.hasNext() ? Lists.newArrayList()
                : Collections.emptyList();
        while (workflows.hasNext()) {
            App_Workflows oneFormWorkflow = workflows.next();
            try {
                Integer wfType = oneFormWorkflow.getType();
                switch (wfType) {
                    case 1:
                    case 5:
                    case 6:
                        Iterator<App_Workflow_Events> wfEvents = oneFormWorkflow.getChildEntities("App_Workflow_Events",
                                new String[]{"WORKFLOW_ID"});
                        // next() is called without hasNext(), so a workflow with no event rows
                        // raises NoSuchElementException, which the catch below logs before moving
                        // on to the next workflow.
                        App_Workflow_Events wfEvent = wfEvents.next();
                        if (wfEvent.getFormId().equals(formId)) {
                            workflowsOfThisForm.add(oneFormWorkflow);
                        }
                        break;
                    case 3:
                        Iterator<App_Workflow_Form_Events> wfFormEvents = oneFormWorkflow
                                .getChildEntities("App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"});
                        App_Workflow_Form_Events wfFormEvent = wfFormEvents.hasNext() ? wfFormEvents.next() : null;
                        // A missing form-event row is logged and the workflow is skipped, rather
                        // than raising an error.
                        if (wfFormEvent == null) {
                            LOGGER.log(Level.SEVERE, "There's no  APP_WORKFLOW_FORM_EVENTS  entity for the App_Workflow entity {0}", new Object[]{String.valueOf(oneFormWorkflow)});
                        }
                        if (wfFormEvent != null && wfFormEvent.getFormId().equals(formId)) {
                            workflowsOfThisForm.add(oneFormWorkflow);
                        }
                        break;
                    default:
                        break;

                }
            } catch (Exception ex) {
                Long workflowId = oneFormWorkflow.getWorkflowId();
                LOGGER.log(Level.SEVERE, "Module : C5-WORKLFOW - EXCEPTION IN LISTING WORKFLOWS IN ACCORDIAN MENU  ::: WorkflowId - {0} :: {1}", new Object[]{workflowId, ex});
            }
        }
        return workflowsOfThisForm;
    }

    /**
     * Prefixes the namespace name and a dot when the namespace id is non-null and non-zero.
     * Example: function "calc" in namespace "utils" gives "utils.calc". The function row must
     * exist.
     */
    @Override
    public String getCompleteFunctionName(Long functionID) throws DataAccessException {
        Custom_Workflow customWorkflowRow = this.getAppWorkflowDetails().getFunctionRow(functionID);
        String functionName = customWorkflowRow.getFunctionName();
        if (customWorkflowRow.getNamespaceId() != null && customWorkflowRow.getNamespaceId().longValue() != 0) {
            return getFunctionNameSpace(customWorkflowRow.getNamespaceId()) + "." + functionName;
        }
        return functionName;
    }

    /**
     * A null namespace is treated as the empty name, so it matches functions whose namespace id is
     * null or 0. Example: functionName "calc" with nameSpace null returns the first "calc" row
     * that has no namespace. Returns null when nothing matches.
     */
    @Override
    public Custom_Workflow getFunctionRow(String functionName,
            String nameSpace) throws DataAccessException {
        nameSpace = nameSpace == null ? "" : nameSpace;
        Iterator<Custom_Workflow> customWorkflows = this.getAppWorkflowDetails().getFunctionRow(functionName);
        while (customWorkflows.hasNext()) {
            Custom_Workflow customWorkflow = customWorkflows.next();
            Long nameSpaceId = customWorkflow.getNamespaceId();
            String name = ((nameSpaceId != null) && (nameSpaceId != 0)) ? getFunctionNameSpace(nameSpaceId)
                    : "";
            if (name.equals(nameSpace)) {
                return customWorkflow;
            }
        }
        return null;
    }

    /**
     * Returns an empty string for a null or zero id, without querying.
     */
    @Override
    public String getFunctionNameSpace(Long nameSpaceId) throws DataAccessException {
        if ((nameSpaceId != null) && (nameSpaceId != 0)) {
            return this.getAppWorkflowDetails().getFunctionNameSpace(nameSpaceId);
        }
        return "";
    }

    /**
     * Returns null when the property row is absent, so callers must tell absent apart from an
     * empty value.
     */
    @Override
    public String getApplicationPropertyValue(int property) {
        Application_Properties applicationProperty = this.getApplicationProperty(property);
        return (applicationProperty != null) ? applicationProperty.getValue() : null;
    }

    /**
     * Property 702 absent gives false. When present, only "true", in any letter case, gives true.
     * isPermissionModelApp applies the same rule to property 520.
     */
    @Override
    public boolean isDomainRestrictionEnabled() {
        Application_Properties appProp = this.getApplicationProperty(702);
        if (appProp != null) {
            return Boolean.valueOf(appProp.getValue());
        } else {
            return false;
        }
    }

    @Override
    public boolean isPermissionModelApp() {
        Application_Properties appProp = this.getApplicationProperty(520);
        if (appProp != null) {
            return Boolean.valueOf(appProp.getValue());
        } else {
            return false;
        }
    }

    /**
     * Defaults to "user" when property 1005 is absent. The variant without login below defaults to
     * "browser" for property 1004.
     */
    @Override
    public String getLangaugeWithLogin() {
        Application_Properties property = this.getApplicationProperty(1005);
        if (property != null) {
            return property.getValue();
        } else {
            return "user";
        }
    }

    @Override
    public String getLangaugeWithoutLogin() {
        Application_Properties property = this
                .getApplicationProperty(1004);
        if (property != null) {
            return property.getValue();
        }
        return "browser";
    }

    /**
     * Reads property 500 without a null check, so that property row must exist. parseBoolean is
     * true only for "true", in any letter case.
     */
    @Override
    public boolean isCreator5App() {
        return Boolean.parseBoolean(this.getApplicationProperty(500).getValue());
    }

    /**
     * True only when property 562 exists and equals "true", ignoring case.
     */
    @Override
    public boolean isDelugeScriptMigrated() {
        Application_Properties property = this.getApplicationProperty(562);
        if (property != null) {
            return "true".equalsIgnoreCase(property.getValue());
        }
        return Boolean.FALSE;
    }

    /**
     * Property 563 with the same rule as the script migration flag: absent or any value other than
     * "true" gives false.
     */
    @Override
    public boolean isScheduleMigrated() {
        String isScheduleMigratedStr = this.getApplicationPropertyValue(563);
        return isScheduleMigratedStr != null && "true".equalsIgnoreCase(isScheduleMigratedStr);
    }

    /**
     * Property 567 counts as migrated for "true" in any case, or for exactly "5" or "6". Example:
     * "TRUE" and "5" give true; "7" and an absent property give false.
     */
    @Override
    public boolean isWorkflowV2Migrated() {
        String scriptMigratedStr = this.getApplicationPropertyValue(567);
        return scriptMigratedStr != null && ("true".equalsIgnoreCase(scriptMigratedStr) ||
                "5".equals(scriptMigratedStr) || 
                "6".equals(scriptMigratedStr) );
    }

    /**
     * A language without an entity row counts as inactive, and its translation file id is null.
     */
    @Override
    public boolean isLanguageActive(String language) throws Exception {
        Application_Languages applicationLanguage = this.getApplicationLanguageEntity(language);
        return applicationLanguage != null ? applicationLanguage
                .getStatus() : Boolean.FALSE;
    }

    @Override
    public Long getTranslationFileId(String language) throws Exception {
        Application_Languages applicationLanguage = this.getApplicationLanguageEntity(language);
        return applicationLanguage != null ? applicationLanguage.getFileId() : null;
    }

    @Override
    public boolean hasLanguageTranslation() throws DataAccessException {
        // True when at least one language row exists, whatever its status.
        return getApplicationLanguageEntities().hasNext();
    }

    @Override
    public Application_Widgets getWidget(Long widgetId) throws DataAccessException {
        return getAppWidgetsDetails().getWidgetEntity(Application_Widgets.widgetIdEqual(widgetId));
    }

    /**
     * Returns the first customer portal row, or null when there is none. getCustomerPortalUserId
     * returns null in that case as well.
     */
    @Override
    public Customer_Portals getCustomerPortalEntity() throws DataAccessException {
        Iterator<Customer_Portals> iter = this.getCustomerPortalEntities();
        return iter.hasNext() ? iter.next() : null;
    }

    @Override
    public Long getCustomerPortalUserId() throws DataAccessException {
        Customer_Portals customerPortal = this.getCustomerPortalEntity();
        return customerPortal != null ? customerPortal.getUserId() : null;
    }

    /**
     * The chat helpers fall back to an empty screen name, chat disabled, and a null embed id when
     * no chat settings row exists.
     */
    @Override
    public String getChatScreenName() {
        Chat_Settings chat_Settings = this.getChatSettingsEntity();
        return (chat_Settings != null) ? chat_Settings.getScreenname() : "";
    }

    @Override
    public Boolean getIsChatEnable() {
        Chat_Settings chat_Settings = this.getChatSettingsEntity();
        return (chat_Settings != null) ? chat_Settings.getEnableChat() : Boolean.FALSE;
    }

    @Override
    public Long getEmbedId() {
        Chat_Settings chat_Settings = this.getChatSettingsEntity();
        return (chat_Settings != null) ? chat_Settings.getEmbedId() : null;
    }

    /**
     * Returns null when there is no reports database mapping for the application.
     */
    @Override
    public Long getReportDBId() {
        ZCApp_Vs_ReportsDB reportsDBEntity = this.getAppVsReportsDBEntity();
        if (reportsDBEntity != null) {
            return reportsDBEntity.getDatabaseId();
        }
        return null;
    }

    /**
     * The answer comes from the client application object that MetaManagerBeanImpl returns for
     * this application id.
     */
    @Override
    public boolean hasSandboxApp() throws Exception {
        return MetaManagerBeanImpl.getInstance().getClientApplication(getApplicationId()).hasSandboxApp();
    }

    /**
     * A MissingMetaObjectException from the backup details becomes an empty list, so callers never
     * receive null. For one fixed login email, the same lookup runs with extra SEVERE-level log
     * lines recording whether rows were found and the resulting list.
     */
    @Override
    public List<Backup_Details> getBackupEntitiesList() throws Exception {
        if (AppCreatorUtil.getLoginUserEmail().equals("support.debug@mail.example")) {
            List<Backup_Details> list;
            try {
                Iterator<Backup_Details> backups = this.getAppBackupDetails().getBackupDetailsEntities();
                list = IteratorUtils.toList(backups);
                LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details inside not null");

            } catch (MissingMetaObjectException exception) {
                list = Collections.emptyList();
                LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details inside null");
            }
            LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details list {0}", new Object[]{list});
            return list;

        } else {
            try {
                return IteratorUtils.toList(this.getAppBackupDetails().getBackupDetailsEntities());
            } catch (MissingMetaObjectException exception) {
                return Collections.emptyList();
            }
        }
    }

    /**
     * MetaDataUtil builds the JSON from this instance, so it sees the same cached lists that the
     * getters above return.
     */
    @Override
    public JSONObject getPageComponentJSON() throws Exception {
        return MetaDataUtil.getPageComponentJSON(this);
    }

    /**
     * The remaining methods pass straight through to the layout details. Most take a device config
     * id or a section, space or component id, not a device type, so callers must resolve the
     * device type first with getAppDeviceConfigEntity.
     */
    @Override
    public Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long appDeviceConfigId) throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceEntities(appDeviceConfigId);
    }

    @Override
    public Iterator<App_Device_Space> getAppDeviceVisibleSpaceEntities(Long appDeviceConfigId)
            throws Exception {
        return getAppLayoutDetails().getVisibleSpaceEntities(appDeviceConfigId);
    }

    @Override
    public App_Device_Space getAppDeviceInventorySpaceEntity(Long appDeviceConfigId) throws Exception {
        return getAppLayoutDetails().getInventorySpaceEntity(appDeviceConfigId);
    }

    @Override
    public App_Device_Icon_Properties getAppDeviceIconProperties(Long appDeviceConfigId) throws Exception {
        return getAppLayoutDetails().getAppDeviceIconProperties(appDeviceConfigId);
    }

    @Override
    public App_Device_Space getAppDeviceSpaceEntity(Long appDeviceSpaceId) throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceEntity(appDeviceSpaceId);
    }

    @Override
    public App_Device_Space getAppDeviceDefaultSpaceEntity(Long appDeviceConfigId) throws Exception {
        return getAppLayoutDetails().getDefaultSpaceEntity(appDeviceConfigId);
    }

    @Override
    public Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long appDeviceSpaceId)
            throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
    }

    @Override
    public Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long appDeviceSectionId)
            throws Exception {
        return getAppLayoutDetails().getAppDeviceSectionComponentEntities(appDeviceSectionId);
    }

    @Override
    public Section_Page_Component getAppDeviceSectionPageComponentEntity(Long sectionComponentId)
            throws Exception {
        return getAppLayoutDetails().getSectionPageComponentEntity(sectionComponentId);
    }

    @Override
    public Section_Page_Component getAppDeviceSectionPageComponentEntity(Long appDeviceConfigId,
            Long pageComponentId) throws Exception {
        return getAppLayoutDetails().getSectionPageComponentEntity(appDeviceConfigId, pageComponentId);
    }

    @Override
    public Section_System_Component getAppDeviceSectionSystemComponentEntity(Long sectionComponentId)
            throws Exception {
        return getAppLayoutDetails().getSectionSystemComponentEntity(sectionComponentId);
    }

    @Override
    public Section_System_Component getAppDeviceSectionSystemComponentEntity(Long appDeviceConfigId,
            Long systemComponentId) throws Exception {
        return getAppLayoutDetails().getSectionSystemComponentEntity(appDeviceConfigId, systemComponentId);
    }

    @Override
    public System_Component getAppDeviceSystemComponentEntity(Long systemComponentId) throws Exception {
        return getAppLayoutDetails().getSystemComponentEntity(systemComponentId);
    }

    @Override
    public System_Component getAppDeviceSystemComponentEntity(String systemComponentLinkName)
            throws Exception {
        return getAppLayoutDetails().getSystemComponentEntity(systemComponentLinkName);
    }

    @Override
    public Section_Design_Component getAppDeviceSectionDesignComponentEntity(Long sectionComponentId)
            throws Exception {
        return getAppLayoutDetails().getSectionDesignComponentEntity(sectionComponentId);
    }

    @Override
    public Design_Component_Text getAppDeviceDesignComponentTextEntity(Long designComponentId)
            throws Exception {
        return getAppLayoutDetails().getDesignComponentTextEntity(designComponentId);
    }

    @Override
    public App_Device_Section_Component getAppDeviceSectionComponentEntity(Long sectionComponentId)
            throws Exception {
        return getAppLayoutDetails().getAppDeviceSectionComponentEntity(sectionComponentId);
    }

    @Override
    public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long appDeviceSectionId) throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceSectionEntity(appDeviceSectionId);
    }

    @Override
    public App_Device_Space getAppDeviceSpaceEntity(Long deviceConfigId, String spaceLinkName)
            throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceEntity(deviceConfigId, spaceLinkName);
    }

    @Override
    public App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long appDeviceConfigId,
            String sectionLinkName) throws Exception {
        return getAppLayoutDetails().getAppDeviceSpaceSectionEntity(appDeviceConfigId, sectionLinkName);
    }

}
