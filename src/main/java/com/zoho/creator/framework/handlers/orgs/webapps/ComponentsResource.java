/*
 * Lists one application's components as REST resources, filtered by type and optionally sorted.
 * fetchAll reads the application id from the "webapps" identifier and the filter_comp_type filter,
 * loads the application from the meta manager, and dispatches to a builder for forms, reports,
 * pages or all three. Each builder turns components into JSON with the same five keys through
 * getJSONObject. sortResourceObject then orders them by display name, or by creation time parsed
 * back from the formatted string. Any exception during the listing is logged and null is returned
 * instead of a list.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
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

public class ComponentsResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(ComponentsResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try
		{
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			
			// Parsed as a long at the getApplication call, so a non-numeric id throws there, is
			// caught below, and the call returns null.
			String identifier = String.valueOf((Object) restURI.getResourceIdentifer("webapps"));
			LOGGER.log(Level.SEVERE, "[C6 Component Listing] fetchAll {0} ", identifier);
			String compType = restURI.filter("filter_comp_type"); 
			// A missing or empty filter becomes "all", which matches no case in the switch and so
			// reaches the default branch that lists every type. This also keeps compType non-null
			// for the string switch.
			if(compType == null || compType.isEmpty()) {
				compType = "all";
			}			
			LOGGER.log(Level.SEVERE, "ComponentsResource {0}" , compType);
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(Long.parseLong(identifier));
			
			switch(compType) {
			case "form" :
				String formType = restURI.filter("filter_state");
				// parseBoolean gives false for a missing filter or any value other than "true" in
				// any letter case.
				Boolean formsWithBlueprint = Boolean.parseBoolean(restURI.filter("filter_forms_with_blueprint"));
				// The state filter is checked before the blueprint flag, so "1" lists stateful
				// forms even when the blueprint flag is also set. Any other integer falls through
				// to the later branches, and a non-integer throws, so the whole call returns null.
				if (formType != null && Integer.parseInt(formType) == 1) {
					Iterator<Page_Component> pageCompItr = app.getStatefullForms();
					while (pageCompItr.hasNext()) {
						Page_Component pageComp = pageCompItr.next();
						ResourceObject resultObj = new DefaultResourceObject(getJSONObject(pageComp, "form"));
						resourceObjectList.add(resultObj);
					}
				}
				else if(formsWithBlueprint) {
					resourceObjectList = getFormsWithBlueprints(app);
				}
				else {
					resourceObjectList = getFormComps(app);
				}
				break;
			case "report" :
				resourceObjectList = getReportComps(app);
				break;
			case "page" :
				resourceObjectList = getPageComps(app);
				break;
			default:
				resourceObjectList = getAllPageComps(app);
				break;
			}
			// A sort key other than display_name or creation_time leaves the list in the order the
			// builders produced.
			String sortBy = restURI.getSortBy();
			LOGGER.log(Level.SEVERE, "[C6 Component Listing] sortBy {0} ",restURI.isAsc());
			resourceObjectList = sortResourceObject(resourceObjectList, sortBy, restURI.isAsc());
			return resourceObjectList;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[C6 Component Listing] Error occured while fetching ComponentsResource", e);	
		}
		// Reached only after an exception has been caught and logged.
		return null;
	}

	/**
	 * Builds form entries only for the form ids that BlueprintUtil reports for this application.
	 * Each id is looked up in the application's component metadata, and the output follows the
	 * set's iteration order.
	 */
	private List<ResourceObject> getFormsWithBlueprints(ZCApplication app) throws Exception {
		Set<Long> blueprintFormIds = BlueprintUtil.getFormsWithBlueprintInApp(app.getApplicationId());
		List<ResourceObject> resultObjList = new ArrayList<>();
		for(long formId:blueprintFormIds) {
			Form form = app.getAppComponentsDetails().getForm(formId);
			ResourceObject resultObj = new DefaultResourceObject(getJSONObject(form.getFormIdBean(), "form"));
			resultObjList.add(resultObj);
		}
		return resultObjList;
	}

	/**
	 * Sorts the given list in place and returns that same list. A null or unrecognised sortBy
	 * leaves it unchanged.
	 */
	private List<ResourceObject> sortResourceObject(List<ResourceObject> resourceObjectList, String sortBy, boolean isAsc)
	{
		if(sortBy != null)
		{
			switch(sortBy)
			{
				case "display_name" :
					// Case-insensitive sort, a to z, or z to a when descending.
						Collections.sort(resourceObjectList, new Comparator<ResourceObject>() {
						    public int compare(ResourceObject ro1, ResourceObject ro2) {
						        try {
									int val = ro1.toJSONObject().getString("display_name").toLowerCase().compareTo(ro2.toJSONObject().getString("display_name").toLowerCase());
									// Negated for descending, so that names run from z to a.
									if(!isAsc)
									{
										val = - val;
									}
									return val;
								}
								catch (JSONException e) {
									LOGGER.log(Level.SEVERE, "[C6 Component Listing] Error occured while sorting ComponentsResource", e);
								}
								// A pair whose JSON can't be read is treated as equal, so sorting
								// continues rather than failing.
								return 0;
						    }
						});
					break;
					
				case "creation_time" :
					Collections.sort(resourceObjectList, new Comparator<ResourceObject>() {
					    // Uses the same pattern getJSONObject formats with, so every creation_time
					    // string parses back. Precision is only to the minute, and the pattern
					    // uses a 12-hour clock with an AM/PM marker.
					    private final SimpleDateFormat createTimeFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' hh:mm a");
					    public int compare(ResourceObject ro1, ResourceObject ro2) {
					        try {
					        	Date date1 = createTimeFormat.parse(ro1.toJSONObject().getString("creation_time"));
					        	Date date2 = createTimeFormat.parse(ro2.toJSONObject().getString("creation_time"));
					        	int val = date1.compareTo(date2);
					        	// The result is always negated, so the newest items come first
					        	// whatever isAsc says.
					        	return -val;
							}
							catch (JSONException | ParseException e) {
								LOGGER.log(Level.SEVERE, "[C6 Component Listing] Error occured while sorting ComponentsResource", e);
							}
							// An unreadable or unparseable time makes the two items compare equal.
							return 0;
					    }
					});
					break;
			}
		}
		return resourceObjectList;
	}
	
	private List<ResourceObject> getFormComps(ZCApplication app) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<>();
		List<Form> forms = app.getFormEntitiesListWithThirdParty();
		for(Form form: forms) {
			ResourceObject resultObj = new DefaultResourceObject(getJSONObject(form.getFormIdBean(), "form"));
			resultObjList.add(resultObj);
		}
		return resultObjList;
	}

	private List<ResourceObject> getReportComps(ZCApplication app) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<>();
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();

		List<Page_Component> reports = app.getViewsAndReportsPageComps();
		List<Long> sharedAnalyticsReportIds = app.getSharedAnalyticsComponenet();
		for(Page_Component pageComp: reports) {
			Long viewId = pageComp.getPageComponentId();
			// A report is kept only if it isn't in the shared analytics list and has a base form
			// either as a view or as a report. Views and reports with neither are dropped.
			if(!sharedAnalyticsReportIds.contains(viewId) && (appComponentsMeta.getBaseFormIdForView(viewId) != null || appComponentsMeta.getBaseFormIdForReport(viewId) != null)) {
				resultObjList.add(new DefaultResourceObject(getJSONObject(pageComp, "report")));
			}
		}
		return resultObjList;
	}

	private List<ResourceObject> getPageComps(ZCApplication app) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<>();
		List<Page_Component> check = PagesUtil.getListOfPages(app);
		for(Page_Component pageComp: check) {
			ResourceObject resultObj = new DefaultResourceObject(getJSONObject(pageComp, "page"));
			resultObjList.add(resultObj);
		}
		return resultObjList;
	}
	
	/**
	 * Output runs forms, then reports, then pages. Forms come from getFormComps, so stateful and
	 * blueprint filtering don't apply. A later sort may reorder the combined list.
	 */
	private List<ResourceObject> getAllPageComps(ZCApplication app) throws Exception {
		List<ResourceObject> details = new ArrayList<>();
		details.addAll(getFormComps(app));
		details.addAll(getReportComps(app));
		details.addAll(getPageComps(app));
		return details;
	}
	
	/**
	 * Every component type gets the same five keys. page_comp_id is stored as a string, and
	 * creation_time is stored as formatted text that the creation_time comparator parses back.
	 */
	private JSONObject getJSONObject(Page_Component pageComp, String compType) throws Exception {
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
