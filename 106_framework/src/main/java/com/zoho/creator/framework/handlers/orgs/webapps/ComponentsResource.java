/*
 * Serves a REST listing of one application's components (forms, reports and pages) as resource
 * objects. fetchAll reads the application id from the "webapps" URI segment, chooses a builder
 * from the filter_comp_type filter and then sorts the built list by the requested field. Every
 * builder passes its entity beans through getJSONObject, so each entry has the same flat JSON
 * shape and the comparators can read display_name and creation_time from any of them.
 * creation_time is written as formatted text and parsed back with the same pattern when sorting,
 * so the two patterns must stay identical. Any exception while listing is logged and the caller
 * receives null instead of an exception.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(ComponentsResource.class.getName());

    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

        try {
            List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
            String identifier = String.valueOf(restURI.getResourceIdentifer("webapps"));
            LOGGER.log(Level.SEVERE, "[C6 Component Listing] fetchAll {0} ", identifier);

            String compType = restURI.filter("filter_comp_type");
            // A missing or empty filter becomes "all", which matches no case below. It therefore
            // lands in the default branch, as does any unrecognised value, and lists forms,
            // reports and pages together.
            if (compType == null || compType.isEmpty()) {
                compType = "all";
            }

            LOGGER.log(Level.SEVERE, "ComponentsResource {0}", compType);

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // The identifier must be numeric. A value such as "abc" throws NumberFormatException,
            // and the outer catch turns that into a null result.
            ZCApplication app = mmb.getApplication(Long.valueOf(Long.parseLong(identifier)));

            switch (compType) {
                case "form": {
                    // filter_state is parsed as an integer when present, so a non-numeric value
                    // also ends in the catch and a null result.
                    String formType = restURI.filter("filter_state");
                    // parseBoolean yields false for a missing filter, so the blueprint branch runs
                    // only when the filter is literally "true", ignoring case.
                    Boolean formsWithBlueprint = Boolean.parseBoolean(restURI.filter("filter_forms_with_blueprint"));
                    // filter_state 1 lists only stateful forms
                    if (formType != null && Integer.parseInt(formType) == 1) {
                        Iterator<Page_Component> pageCompItr = app.getStatefullForms();
                        while (pageCompItr.hasNext()) {
                            ResourceObject resultObj = new DefaultResourceObject(
                                    getJSONObject(pageCompItr.next(), "form"));
                            resourceObjectList.add(resultObj);
                        }
                    } else if (formsWithBlueprint) {
                        resourceObjectList = getFormsWithBlueprints(app);
                    } else {
                        resourceObjectList = getFormComps(app);
                    }
                    break;
                }
                case "report":
                    resourceObjectList = getReportComps(app);
                    break;
                case "page":
                    resourceObjectList = getPageComps(app);
                    break;
                default:
                    resourceObjectList = getAllPageComps(app);
                    break;
            }

            // A null sortBy is allowed; sortResourceObject then hands the list back in build
            // order.
            String sortBy = restURI.getSortBy();
            LOGGER.log(Level.SEVERE, "[C6 Component Listing] sortBy {0} ", restURI.isAsc());

            resourceObjectList = sortResourceObject(resourceObjectList, sortBy, restURI.isAsc());

            return resourceObjectList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[C6 Component Listing] Error occured while fetching ComponentsResource", e);
            return null;
        }
    }

    /**
     * Each id from the blueprint set is looked up in the application's component metadata, so the
     * output order follows the set's iteration order.
     */
    private List<ResourceObject> getFormsWithBlueprints(ZCApplication app) throws Exception {
        Set<Long> blueprintFormIds = BlueprintUtil.getBlueprintsInApp(app.getApplicationId());
        List<ResourceObject> resultObjList = new ArrayList<>();
        for (long formId : blueprintFormIds) {
            Form form = app.getAppComponentsDetails().getForm(formId);
            ResourceObject resultObj = new DefaultResourceObject(getJSONObject(form.getFormIdBean(), "form"));
            resultObjList.add(resultObj);
        }
        return resultObjList;
    }

    /**
     * Sorts the given list in place and returns that same list. A null or unrecognised sortBy
     * leaves the build order, which for "all" is forms, then reports, then pages.
     */
    private List<ResourceObject> sortResourceObject(List<ResourceObject> resourceObjectList, String sortBy,
            boolean isAsc) {
        if (sortBy != null) {
            switch (sortBy) {
                case "display_name":
                        // Compares lower-cased names so letter case does not affect the order, and
                        // negates the result for descending order.
                        Collections.sort(resourceObjectList, new Comparator<ResourceObject>() {
                            @Override
                            public int compare(ResourceObject ro1, ResourceObject ro2) {
                                try {
                                    // Lower-casing makes "apple" sort before "Banana" in ascending
                                    // order, since "apple" compares below "banana". A JSON error
                                    // returns 0, so the failing pair is treated as equal instead
                                    // of aborting the sort.
                                    int val = ro1.toJSONObject().getString("display_name").toLowerCase().compareTo(
                                            ro2.toJSONObject().getString("display_name").toLowerCase());
                                    if (!isAsc) {
                                        val = (-val);
                                    }
                                    return val;
                                } catch (JSONException e) {
                                    LOGGER.log(Level.SEVERE,
                                            "[C6 Component Listing] Error occured while sorting ComponentsResource",
                                            e);
                                    return 0;
                                }
                            }
                        });
                    break;
                case "creation_time":
                    // newest first
                    Collections.sort(resourceObjectList, new Comparator<ResourceObject>() {
                        // A new comparator, and so a new formatter, is created for each sort call,
                        // so this non-thread-safe formatter is not shared between concurrent
                        // requests. The pattern keeps only minutes, so components created within
                        // the same minute compare equal and keep their build order because
                        // Collections.sort is stable.
                        private final SimpleDateFormat createTimeFormat = new SimpleDateFormat(
                                "dd-MMM-yyyy 'at' hh:mm a");

                        @Override
                        public int compare(ResourceObject ro1, ResourceObject ro2) {
                            try {
                                Date date1 = createTimeFormat.parse(ro1.toJSONObject().getString("creation_time"));
                                Date date2 = createTimeFormat.parse(ro2.toJSONObject().getString("creation_time"));
                                int val = date1.compareTo(date2);
                                // Negating the result reverses the order. If date1 is earlier, val
                                // is negative and the returned value is positive, so the older
                                // entry goes after the newer one.
                                return (-val);
                            } catch (JSONException | ParseException e) {
                                LOGGER.log(Level.SEVERE,
                                        "[C6 Component Listing] Error occured while sorting ComponentsResource", e);
                                return 0;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        return resourceObjectList;
    }

    /**
     * Emits one "form" entry per entity, in the order the application returns them.
     */
    private List<ResourceObject> getFormComps(ZCApplication app) throws Exception {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        List<Form> forms = app.getFormEntitiesListWithThirdParty();
        for (Form form : forms) {
            ResourceObject resultObj = new DefaultResourceObject(getJSONObject(form.getFormIdBean(), "form"));
            resultObjList.add(resultObj);
        }
        return resultObjList;
    }

    /**
     * Resolves each view or report page component and keeps it only if a local sub-view exists for
     * the resolved id. The emitted JSON always describes the original page component, so
     * page_comp_id stays that component's own id even when the lookup used another one.
     */
    private List<ResourceObject> getReportComps(ZCApplication app) throws Exception {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        AppComponentsMeta reportDetails = app.getAppComponentsDetails();
        List<Page_Component> reports = app.getViewsAndReportsPageComps();

        for (Page_Component pageComp : reports) {
            Long viewID = pageComp.getPageComponentId();
            // Any id in the shared analytics list is skipped entirely and never reaches the
            // sub-view check.
            List<Long> sharedAnalyticsReportIds = app.getSharedAnalyticsComponenet();
            if (sharedAnalyticsReportIds.contains(viewID)) {
                continue;
            }
            // reports are resolved to the component they are based on
            AppCreator_Reports appReport = reportDetails.getAppCreatorReportsEntity(viewID);
            if (appReport != null) {
                ZCComp_Vs_ReportsTable zcComp = app.getAppComponentsDetails()
                        .getZCCompVsReportsTableEntity(appReport.getBasedOn());
                // For example, if report 42 is based on a component whose page component id is 17,
                // the sub-view check below uses 17 while the entry still reports 42.
                viewID = zcComp.getPageComponentId();
            }
            // Ids with no report entity are checked directly, so plain views pass only when their
            // own id has a local sub-view.
            Sub_View subView = reportDetails.getLocalSubViewEntity(viewID);

            if (subView != null) {
                ResourceObject resultObj = new DefaultResourceObject(getJSONObject(pageComp, "report"));
                resultObjList.add(resultObj);
            }
        }
        return resultObjList;
    }

    private List<ResourceObject> getPageComps(ZCApplication app) throws Exception {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        List<Page_Component> check = PagesUtil.getListOfPages(app);
        for (Page_Component pageComp : check) {
            ResourceObject resultObj = new DefaultResourceObject(getJSONObject(pageComp, "page"));
            resultObjList.add(resultObj);
        }
        return resultObjList;
    }

    /**
     * The concatenation order (forms, reports, pages) is the order callers see when no sort field
     * is requested.
     */
    private List<ResourceObject> getAllPageComps(ZCApplication app) throws Exception {
        List<ResourceObject> details = new ArrayList<ResourceObject>();
        details.addAll(getFormComps(app));
        details.addAll(getReportComps(app));
        details.addAll(getPageComps(app));
        return details;
    }

    /**
     * Builds the common entry shape that both comparators depend on. page_comp_id is stored as a
     * string, not a number.
     */
    private JSONObject getJSONObject(Page_Component pageComp, String compType) throws Exception {
        // The format uses the default locale and time zone, a 12-hour clock and an AM/PM marker,
        // matching the parser in the creation_time comparator when both run under the same
        // defaults.
        SimpleDateFormat createTimeFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' hh:mm a");
        JSONObject compJSON = new JSONObject();
        compJSON.put("display_name", pageComp.getDisplayName());
        compJSON.put("comp_name", pageComp.getComponentName());
        compJSON.put("page_comp_id", String.valueOf(pageComp.getPageComponentId()));
        compJSON.put("comp_type", compType);
        compJSON.put("creation_time", createTimeFormat.format(pageComp.getCreationTime()));
        return compJSON;
    }

}
