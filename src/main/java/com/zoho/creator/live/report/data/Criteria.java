/*
 * Builds the record filters for a report view and applies them to record and aggregate queries.
 * The two view constructors run constructCriteria, which gathers filters in a fixed order into two
 * lists. One list holds table-level criteria: shared-form read rules, base, permission, custom
 * filter and page criteria. The other holds field criteria: search values, auto filters, selected
 * ids, the calendar window, map coordinates and REST criteria. filter() joins each list with AND
 * and sets both on the query. While building, public fields record what was applied (critStr,
 * searchCriterias, restrictedChange and the flags) so callers can restore the search state, and in
 * export or print mode a JSON summary is collected. Static helpers turn numeric operator codes and
 * typed request values into FieldCriteria, with separate paths for multi-select relations, dates,
 * times, numbers and user fields.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructors are private, so instances come only from the getInstance factories. Everything is
 * gathered during construction; callers then use filter, add and remove, the public fields and
 * getCriteriaAppliedOnExport.
 */
public class Criteria {

    /**
     * Table-level criteria, joined with AND by both filter methods. getPerimissionCriteria may
     * clear this list for an allowed linked view, which drops entries added before that point.
     */
    private List<com.adventnet.ds.query.Criteria> mcriteriaList = new ArrayList();
    /**
     * Field-level criteria, joined with AND by both filter methods. add ignores null, and remove
     * lets a caller take one entry back out before filtering.
     */
    private List<FieldCriteria> mfieldcriteriaList = new ArrayList();

    private ZCView view;
    private ZCView parentView;
    /**
     * Form against which search, filter and calendar field ids are resolved. It is the parent
     * view's form, or the view's own form for linked views and in the five-argument constructor.
     */
    private ZCForm baseForm;
    /**
     * Flags telling constructCriteria which criteria sources apply; the workflow constructor
     * leaves this null.
     */
    private FinderAttribute finderAttr;
    private ZCApplication app;

    /**
     * Copied from the application only by the four-argument constructor; used as the parse pattern
     * for search dates in getSearchCriteria and validateCriteriaValue.
     */
    private String dateFormat;
    private String timeZone;
    private ViewAttribute viewAttr;
    /**
     * Query-string style record of the applied search, e.g. Name=["Al"]&Name_op=26, with '&'
     * inside values replaced by a token. getFilterCriteria later puts its "filterVal=..." part in
     * front.
     */
    public String critStr = "";
    /**
     * Set once any search, auto filter or custom filter produced a criterion. constructCriteria
     * declares a local of the same name, so assignments to that local do not touch this field.
     */
    public boolean searchCriteria = false;
    /**
     * Set by getPerimissionCriteria for linked views. When true, constructCriteria skips the
     * view's base criteria and part of the search condition, so that call must stay ahead of those
     * checks.
     */
    public boolean isAllowed = false;
    /**
     * True once any criteria source contributed a filter; callers read it after construction.
     */
    public boolean isCriteriaApplied = false;

    /**
     * Per-field search state keyed by the name built in constructDelugeName. Each inner map holds
     * "<name>_op", the display-formatted value and "<name>_display" with the raw request value.
     */
    public LinkedHashMap<String, LinkedHashMap> searchCriterias = new LinkedHashMap();
    /**
     * Id of the applied custom filter, with its name in the next field; both are set only when
     * ViewUtil returns criteria for that id.
     */
    public Long customFilterCritExprID = null;
    public String customFilterName = null;
    /**
     * Field keys whose search was dropped, each mapped to true. These are encrypted fields
     * searched with an operator other than 18, 19, 29 or 30, and multi-select fields reached
     * through a multi-select relation.
     */
    public JSONObject restrictedChange = new JSONObject();
    private static Logger logger = Logger.getLogger(Criteria.class.getName());
    /**
     * Export or print summary, null otherwise. autoFilterJson and customFilterArr are filled by
     * the filter methods and copied in at the end of constructCriteria, so getFilterCriteria must
     * run before that step.
     */
    private JSONObject exportedCritJson;
    private JSONObject autoFilterJson;
    private JSONArray customFilterArr;
    /**
     * Tokens that stand for characters carried inside filter values. replaceSpecialCharacters
     * turns the colon, semicolon, quote and slash tokens back into characters. The comma token
     * separates several auto-filter values, and the ampersand token replaces '&' in the filter
     * part of critStr.
     */
    private static final String FILTER_AMPERSAND_CONSTANT = ":zoho-ampersand:";
    private static final String FILTER_COMMA_CONSTANT = "@#zoho-comma#@";
    private static final String FILTER_SEMICOLON_CONSTANT = "@#zohosemicolon#@";
    private static final String FILTER_COLON_CONSTANT = "@#zohocolon#@";
    private static final String FILTER_QUOTS_CONSTANT = "@#zohoquots#@";
    private static final String FILTER_SLASH_CONSTANT = "zohooslash";

    /**
     * Reads baseForm and app from parentView, so parentView and finderAttr must be non-null; for
     * linked views the view's own form is used instead. dateFormat and timeZone are taken from the
     * application before constructCriteria runs, because the search parsing reads dateFormat.
     */
    private Criteria(ZCView view, ZCView parentView, ViewAttribute viewAttr, FinderAttribute finderAttr) throws Exception {
        this.view = view;
        this.parentView = parentView;
        this.viewAttr = viewAttr;
        this.baseForm = parentView.getBaseForm();
        this.app = parentView.getApplication();
        this.finderAttr = finderAttr;
        if(this.finderAttr.isLinkedView()){
        	this.baseForm = view.getBaseForm();
        }
        this.dateFormat = app.getDateFormat();
        this.timeZone = app.getTimeZone();
        // Must stay the last step, since constructCriteria reads view, parentView, baseForm, app
        // and dateFormat.
        constructCriteria();
    }

    /**
     * Every criterion is built inside this call, so a failing metadata lookup or a malformed
     * request value throws out of the factory.
     */
    public static Criteria getInstance(ZCView view, ZCView parentView, ViewAttribute viewAttr, FinderAttribute finderAttr) throws Exception {
        return new Criteria(view, parentView, viewAttr, finderAttr);
    }

    /**
     * Unlike the first constructor, the form always comes from the view and the application is
     * supplied by the caller. dateFormat and timeZone are not set here.
     */
    private Criteria(ZCView view, ZCView parentView, ViewAttribute viewAttr, ZCApplication app, FinderAttribute finderAttr) throws Exception {
        this.view = view;
        this.parentView = parentView;
        this.viewAttr = viewAttr;
        this.finderAttr = finderAttr;
        this.baseForm = view.getBaseForm();
        this.app = app;
        constructCriteria();
    }

    public static Criteria getInstance(ZCView view, ZCView parentView, ViewAttribute viewAttr, ZCApplication app, FinderAttribute finderAttr) throws Exception {
        return new Criteria(view, parentView, viewAttr, app, finderAttr);
    }

    /**
     * Holds only the workflow's custom-action criteria for the view, added through add so a null
     * result is dropped. constructCriteria is not run, and finderAttr, baseForm and app stay null.
     */
    private Criteria(ZCView view, ViewAttribute viewAttr, ZCWorkflows workflow) throws Exception {
        this.view = view;
        this.viewAttr = viewAttr;
        add(workflow.getCustomActionCriteria(view));
    }

    public static Criteria getInstance(ZCView view, ViewAttribute viewAttr, ZCWorkflows workflow) throws Exception {
        return new Criteria(view, viewAttr, workflow);
    }

    /**
     * Runs each source in turn and appends to the two lists; every source that applies sets
     * isCriteriaApplied. The order matters: getPerimissionCriteria may clear mcriteriaList and set
     * isAllowed, and the later base-criteria and search checks read that flag.
     */
    private void constructCriteria() throws Exception {
        // In org scope, the shared form's READ rule for the logged-in user's login id is added,
        // except for related views.
        if (!viewAttr.getIsRelatedView() && ((Variables) AuthUtil.variables.get()).getScope().isOrg()) {
            ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), ((Variables) AuthUtil.variables.get()).getApplication().getAppId(), baseForm.getFormId());
            if (sharedForm != null && sharedForm.exists()) {
                com.adventnet.ds.query.Criteria crit = sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ);
                if (crit != null) {
                    mcriteriaList.add(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ));
                    isCriteriaApplied = true;
                }
            }
        }
        // Runs before the base-criteria checks. It may set isAllowed and clear mcriteriaList,
        // which drops the shared-form rule above, before its record-link criterion is appended.
        if (this.finderAttr.isSummaryCriteria()) {
            mcriteriaList.add(getPerimissionCriteria());

        }
        // The view's stored base criteria apply only when the view has a criteria expression or a
        // criteria file and the linked-view permission check did not set isAllowed.
        if (view.getCriteriaExpressionId() != null || view.getBaseCriteriaFileID() != null) {
            if (!isAllowed) {
                mcriteriaList.add(ViewUtil.getBaseCriteria(app, view));
                isCriteriaApplied = true;
            }
        }
        // A saved view also carries the parent view's base criteria, added without the isAllowed
        // check.
        if (viewAttr.getParameterValue("savedViewId") != null) {
            if (parentView.getCriteriaExpressionId() != null || parentView.getBaseCriteriaFileID() != null) {
                mcriteriaList.add(ViewUtil.getBaseCriteria(app, parentView));
                isCriteriaApplied = true;
            }
        }
        // True when the view is not a third-party view and the record link id is -1. The id's text
        // must parse as a long, or this throws NumberFormatException.
        boolean isThirdPartySummaryRecord = !finderAttr.isThirdPartyView() && Long.parseLong(viewAttr.getRecLinkID().toString()) == -1;
        FieldCriteria searchCriteria = null;
        // Search values, filter values and selected ids are skipped when unsaved logs are needed
        // or an attachment is being generated. Otherwise they apply if any one of these holds: not
        // allowed and not a summary, a third-party summary record, or a request not limited to
        // HTML.
        if (((!isAllowed && !viewAttr.getZc_Summary()) || isThirdPartySummaryRecord || !viewAttr.getShowHTMLOnly()) && !this.finderAttr.isViewUnSavedLogsNeeded() && !viewAttr.isAttachmentGeneration() ) {
            // Local that shadows the field of the same name; it is kept for the export summary
            // below and is null when no field had a search value.
            searchCriteria = getSearchCriteria();
            mfieldcriteriaList.add(searchCriteria);
            // Adds auto and custom filter criteria to the lists itself and puts its part of
            // critStr in front.
            getFilterCriteria();
            List recordLinkIDList = new ArrayList();
            // Comma-separated record ids. Blank parts are skipped and each remaining part must be
            // a long, e.g. "12, 15,,20" gives 12, 15 and 20.
            String selectedGroup = viewAttr.getSelectRecLinkId();
            if (selectedGroup != null) {
                String[] selectGroupArr = selectedGroup.split(",");
                for (int pkCount = 0; pkCount < selectGroupArr.length; pkCount++) {
                    String recLinkIDStr = selectGroupArr[pkCount].trim();
                    if (!"".equals(recLinkIDStr)) {
                        recordLinkIDList.add(Long.parseLong(recLinkIDStr));
                    }
                }
            }
            // The chosen ids restrict the report to those records through an IN on the form's ID
            // field.
            if (!recordLinkIDList.isEmpty()) {
                FieldCriteria selquryCriteria = new FieldCriteria(FormField.getInstance(this.baseForm.getFormField("ID").getFormComponentId()),
                        ReportsUtil.getPrimitiveLongArray(recordLinkIDList), BasicFieldOperator.IN);
                mfieldcriteriaList.add(selquryCriteria);
            }
        }
        // Calendar and map criteria are added whenever finderAttr asks for them, regardless of the
        // search condition above.
        if (finderAttr.isCalendarCriteria()) {
            mfieldcriteriaList.add(this.getCalendarCriteria());
        }
        if (finderAttr.isNonEmptyLatLonCriteria()) {
            mfieldcriteriaList.add(this.getMapCriteria());
        }
        // Page criteria need the elementId and pageId parameters; pageId must parse as a long, and
        // the search text may be null.
        if (finderAttr.hasC5PageCriteira()) {
            mcriteriaList.add(PagesUtil.getCriteriaFromId(viewAttr.getParameterValue("elementId").toString(), Long.parseLong(viewAttr.getParameterValue("pageId").toString()), viewAttr.getParameterValue("ZCPageSearchText")));
            isCriteriaApplied = true;
        }
        // In REST API mode a criteria string from the request is parsed against the base form. The
        // FieldCriteria under the "criteria" key is added, and add ignores a null one.
        if (finderAttr.isRestApiMode() && viewAttr.getParamCriteriaStr() != null) {
            String criteriaStr = viewAttr.getParamCriteriaStr();
            HashMap<String, Object> apiCriteria = DelugeUtil.getBaseCriteriaForCPA(criteriaStr, baseForm, true);
            FieldCriteria fieldCriteria = (FieldCriteria) apiCriteria.get("criteria");
            add(fieldCriteria);
        }
        // The export summary gets searchFilter, autoFilter and customFilter entries, each only
        // when that kind of filter was built.
        if (finderAttr.isExportOrPrint()) {
            if (exportedCritJson == null) {
                exportedCritJson = new JSONObject();
            }
            if (searchCriteria != null) {
                List<String> searchCritList = new ArrayList<>();
                // Display texts come from the parent view's fields for the device layout. The
                // HashSet drops duplicate fields, but its iteration order is unspecified, so the
                // list does not keep the layout order.
                List<ZCViewField> viewFieldList = IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
                Set<ZCViewField> uniqueViewFieldList = new HashSet<ZCViewField>(viewFieldList);
                for (ZCViewField viewField : uniqueViewFieldList) {
                    if (viewField.isCustomAction()) {
                        continue;
                    }
                    Criteria.fillSearchCriteriaDisplayList(viewField, viewAttr, searchCritList);
                    // A primary composite field also lists its subform merge fields, so each
                    // part's search shows up.
                    if(viewField.isCompositeComponent() && viewField.isPrimaryViewField()) {
                    	List<ZCViewField> mergeFieldList = viewField.getSubViewCompsMergeFields();
                    	for( ZCViewField mergeField : mergeFieldList) {
                    		Criteria.fillSearchCriteriaDisplayList(mergeField, viewAttr, searchCritList);
                    	}
                    }
                }
                JSONArray searchArr = new JSONArray(searchCritList);
                exportedCritJson.put("searchFilter", searchArr);
            }
            if (autoFilterJson != null) {
                exportedCritJson.put("autoFilter", autoFilterJson);
            }
            if (customFilterArr != null) {
                exportedCritJson.put("customFilter", customFilterArr);
            }
        }

    }

    /**
     * Appends a readable "label operator value" text for one view field when the request holds a
     * value or an operator for it. A composite subform merge field is skipped unless the request
     * targets its full dotted name. Types 10, 22 and 11 are passed to searchListStr with isDate
     * set.
     */
    public static void fillSearchCriteriaDisplayList(ZCViewField viewField, ViewAttribute viewAttr, List<String> searchCritList) throws Exception {
        boolean isCompositeAdvSearch = isCompositeAdvancedSearch(viewField, viewAttr);
		if(viewField.isCompositeComponent() && viewField.isSubformMergeField() && !isCompositeAdvSearch) {
        	return;
        }
        String delugeName = constructDelugeName(viewField, isCompositeAdvSearch);
        int compType = getComponentType(viewField);
        String critVal = getFormattedCriteriaValue(delugeName, viewField, false, viewAttr.getCriteriaVal(delugeName));
        int oper = getCriteriaOperator(delugeName, compType, critVal, viewAttr.getCriteriaVal(delugeName + "_op"));
        boolean isDate = compType == 10 || compType == 22 || compType == 11;
        // An operator without a value, such as an empty check, is shown as just the label and the
        // operator text.
        if (critVal == null && viewAttr.getCriteriaVal(delugeName + "_op") != null) {
            String criteriaStr = viewField.getDisplayName() + " " + viewAttr.getSearchOperString(oper);
            searchCritList.add(criteriaStr);
        } else if (critVal != null) {
            String criteriaStr = viewAttr.searchListStr(viewField.getDisplayName(), oper, critVal, false, isDate);
            searchCritList.add(criteriaStr);
        }
    }

    /**
     * Null unless export or print mode was set when the instance was built.
     */
    public JSONObject getCriteriaAppliedOnExport() {
        return exportedCritJson;
    }

    /**
     * Joins mcriteriaList with AND and sets it, then joins mfieldcriteriaList with AND and sets
     * that; an empty list gives null. In map format outside export mode, a distance limit on the
     * map expression field is ANDed onto the field criteria and set again.
     */
    public void filter(RecordQuery query) throws Exception {
        Iterator<com.adventnet.ds.query.Criteria> crits = this.mcriteriaList.iterator();
        com.adventnet.ds.query.Criteria crit = null;
        while (crits.hasNext()) {
            // Left fold, so entries a, b, c become (a AND b) AND c.
            crit = crit == null ? crits.next() : crit.and(crits.next());
        }
        query.setCriteria(crit);
        Iterator<FieldCriteria> fCrits = this.mfieldcriteriaList.iterator();
        FieldCriteria fCrit = null;
        while (fCrits.hasNext()) {
            fCrit = fCrit == null ? fCrits.next() : fCrit.and(fCrits.next());

        }
        query.setCriteria(fCrit);
        // The distance criterion keeps records whose map expression value is at most
        // viewAttr.getMapDistance().
        if (finderAttr.isMapFormat() && !finderAttr.isExportMode()) {
            FieldCriteria fc = new FieldCriteria(viewAttr.getMapExpressionField(), viewAttr.getMapDistance(), BasicFieldOperator.LESS_EQUAL);

            fc = (fCrit != null) ? fCrit.and(fc) : fc;
            query.setCriteria(fc);
        }
    }

    /**
     * Same combination as filter(RecordQuery), but without the map distance limit.
     */
    public void filter(AggregateQuery query) throws Exception {
        Iterator<com.adventnet.ds.query.Criteria> crits = this.mcriteriaList.iterator();
        com.adventnet.ds.query.Criteria crit = null;
        while (crits.hasNext()) {
            crit = crit == null ? crits.next() : crit.and(crits.next());

        }
        query.setCriteria(crit);
        Iterator<FieldCriteria> fCrits = this.mfieldcriteriaList.iterator();
        FieldCriteria fCrit = null;
        while (fCrits.hasNext()) {
            fCrit = fCrit == null ? fCrits.next() : fCrit.and(fCrits.next());
        }
        query.setCriteria(fCrit);
    }

    /**
     * Null criteria are ignored, so callers can pass optional results straight in.
     */
    public void add(FieldCriteria crit) {
        if (crit != null) {
            mfieldcriteriaList.add(crit);
        }
    }

    public void add(com.adventnet.ds.query.Criteria crit) {
        if (crit != null) {
            mcriteriaList.add(crit);
        }
    }

    /**
     * Drops a field criteria added earlier, e.g. the criteria of one kanban column.
     */
    public void remove(FieldCriteria crit) {
        // List.remove drops only the first entry equal to the argument, and does nothing if none
        // matches.
        mfieldcriteriaList.remove(crit);
    }

	/**
	 * Builds the request key for a view field's search value. A composite part uses its group's
	 * label, followed by ".part" when isComponentNameNeeded is set. A field outside the local sub
	 * view is prefixed with its mapping select field's label, e.g. "Customer.Address.City"; for
	 * such fields getMappingSelectField must be non-null.
	 */
	public static String constructDelugeName(ZCViewField viewField, boolean isComponentNameNeeded) throws Exception {
		String delugeName = viewField.getFormField().getDelugeName();
		ZCFormField formField = viewField.getFormField();
		if(formField.isCompositeComponent()) {
			ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
			if(isComponentNameNeeded) {
				delugeName = parentField.getLabelName() + "." + formField.getLabelName();
			}
			else {
				delugeName = parentField.getLabelName();
			}
		}
		if(!viewField.isInLocalSubView()) {
			ZCFormField mappingSelectField = viewField.getMappingSelectField();
			delugeName = mappingSelectField.getLabelName() + "." + delugeName;
		}
		return delugeName;
	}

	/**
	 * Composite parts report the component type of their parent group field, so operator defaults
	 * and date handling follow the group.
	 */
	public static int getComponentType(ZCViewField viewField) throws Exception {
        ZCFormField formField = viewField.getFormField();
        int compType;
        if (formField.isCompositeComponent()) {
            ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
            compType = parentField.getComponentType().toValue();
        } else {
            compType = formField.getComponentType().toValue();
        }
        return compType;
    }

    /**
     * Normalizes a request value into a JSON array string. For type 6, when not for display, each
     * element is converted with getCurrencyValueForSearch. Null input returns null. More than six
     * values are only logged, not limited, and a malformed array throws JSONException from the
     * JSONArray constructor.
     */
    public static String getFormattedCriteriaValue(String delugeName, ZCViewField viewField, boolean isDisplayPurpose, String criteriaValue) throws Exception {
        ZCFormField formField = viewField.getFormField();
        String critVal = criteriaValue;
        formField.getTableName();
        formField.getColumnName();
        // A single value is wrapped into a JSON array string
        if ((criteriaValue != null) && (!criteriaValue.startsWith("[") || !criteriaValue.endsWith("]"))) {
            // E.g. abc becomes ["abc"], while a value that already starts with [ and ends with ]
            // is kept as is.
            criteriaValue = "[\"" + criteriaValue + "\"]";
            critVal = "[\"" + critVal + "\"]";
        }
        int compType = formField.getComponentType().toValue();
        JSONArray critValArray = null;
        if (criteriaValue != null) {
            critValArray = new JSONArray(criteriaValue);
            try {
                if (critValArray.length() > 6) {
                    logger.log(Level.SEVERE, "LIVE_SEARCH_VALUES_LIMIT count: {0} ", new Object[]{critValArray.length()});
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "LIVE_SEARCH_VALUES_LIMIT Exception");
            }
            for (int i = 0; i < critValArray.length(); i++) {
                criteriaValue = critValArray.get(i).toString();
                if (criteriaValue != null) {
                    // HTML-escaped angle brackets are restored before the currency conversion.
                    criteriaValue = criteriaValue.replace("&lt;", "<").replace("&gt;", ">");
                    if (compType == 6) {
                        formField.getDecimalLength();
                        int currencyFormat = formField.getFormNumberFieldEntity().getFormat();
                        if (!isDisplayPurpose) {
                            criteriaValue = getCurrencyValueForSearch(criteriaValue, currencyFormat);
                        }
                        // Only type 6 writes its element back; for other types the array is
                        // returned exactly as parsed.
                        critValArray.put(i, criteriaValue);
                    }
                }
            }
        }
        // Returns the array's JSON text; critVal is only reached when the input was null.
        if (critValArray != null) {
            return critValArray.toString();
        }
        return critVal;
    }

    /**
     * Converts each ';'-separated part, as in a between range, to a plain decimal string. A part
     * matching the format's regex loses its thousand separators and its decimal separator becomes
     * '.'. For example, with '.' for thousands and ',' for decimals, "1.234,5" gives "1234.5". A
     * plain signed number is kept as is. Anything else keeps only its digit runs on each side of
     * the decimal separator, e.g. "12ab34" with no decimal separator gives "1234". Parts are
     * joined back with ';'.
     */
    private static String getCurrencyValueForSearch(String value, int currencyFormat) throws Exception {
        String finalValue = null;
        String[] valuearray = value.split(";");
        for (int i = 0; i < valuearray.length; i++) {
            String criteriaValue = valuearray[i];
            String val = null;
            ArrayList<String> separatorsList = ZohoCreatorUtil.getCurrencySeparatorsForFormat(currencyFormat);
            // replaceAll takes a regex, so a '.' thousand separator has to be escaped.
            String thousandSeparator = (".").equals(separatorsList.get(0)) ? "\\." : separatorsList.get(0).toString();
            int indexOfDecimalSep = criteriaValue.indexOf(separatorsList.get(1).toString());
            String splittedThousandValue = (String) criteriaValue;
            String splittedDecimalValue = "";
            // Without a decimal separator, the whole part counts as the integer part and the
            // decimal part stays empty.
            if (indexOfDecimalSep != -1) {
                splittedThousandValue = criteriaValue.substring(0, indexOfDecimalSep);
                splittedDecimalValue = criteriaValue.substring((indexOfDecimalSep + 1), criteriaValue.length());
            }
            if (criteriaValue.matches(ZohoCreatorUtil.getRegexForCurrencyFormat(currencyFormat))) {
                val = splittedThousandValue.replaceAll(thousandSeparator, "") + "." + splittedDecimalValue;
            } else if (criteriaValue.matches("^(\\+|-)?[0-9]*(\\.?[0-9]+)*$")) {
                val = criteriaValue;
            } else {
                String thousandValue = "";
                String decimalValue = "";
                Pattern p = Pattern.compile("\\d+");
                Matcher m = p.matcher(splittedThousandValue);
                while (m.find()) {
                    thousandValue = thousandValue + m.group();
                }
                m = p.matcher(splittedDecimalValue);
                while (m.find()) {
                    decimalValue = decimalValue + m.group();
                }
                val = thousandValue;
                if (!"".equals(decimalValue)) {
                    val += "." + decimalValue;
                }
            }
            finalValue = (finalValue == null) ? val : finalValue + ";" + val;
        }
        return finalValue;
    }

    /**
     * Parses each ';'-separated part, with spaces removed, through
     * AppCreatorUtil.currencyFormatForLocale, which must return a Double. With decimalLength 0 the
     * value is cut to its integer part, e.g. "12.7" gives "12"; otherwise it is written in plain
     * notation without an exponent. Parts are joined with ';'.
     */
    private static String getNumberFormatByLocal(Locale locale, String value, int decimalLength) throws Exception {
        String val = null;
        String[] valuearray = value.split(";");
        for (int i = 0; i < valuearray.length; i++) {
            String valueary = valuearray[i].replaceAll(" ", "");
            Object decval = AppCreatorUtil.currencyFormatForLocale(locale, valueary);
            if (decimalLength == 0) {
                val = (val == null) ? "" + BigDecimal.valueOf(((Double) decval).doubleValue()).toBigInteger().toString() : val + ";" + BigDecimal.valueOf(((Double) decval).doubleValue()).toBigInteger().toString();
            } else {
                val = (val == null) ? "" + BigDecimal.valueOf(((Double) decval).doubleValue()).toPlainString() : val + ";" + BigDecimal.valueOf(((Double) decval).doubleValue()).toPlainString();
            }
        }
        return val;
    }

    /**
     * Returns the component ids a search on this field involves. For a select field other than
     * type 29, the list is the field's own id followed by the FORM_COMPONEMT_ID of each entry from
     * getFormSelectFields; otherwise it holds only the field's own id. getSearchCriteria may put a
     * mapping field's id in front, and getCriteriaForOperator treats entry 0 as the path anchor.
     */
    private List<Long> getFormComponentIdList(ZCFormField formField) throws Exception {
        List<Long> critFCIDList = new ArrayList();
        int fcType = formField.getComponentType().getIntValue(); 
        Long critFCID = formField.getFormComponentId();
        if ((fcType != 29) && formField.isSelectField()) {
            Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
            critFCIDList.add(critFCID);
            critFCID = formSelectOption.getRefFormComponentId();
            List<Map<String, Object>> formSelectFields = formField.getFormSelectFields();
            for (Map<String, Object> map : formSelectFields) {
                Long refFCID = (Long) map.get("FORM_COMPONEMT_ID");
                critFCIDList.add(refFCID);
            }
        }
        if( critFCIDList.size() == 0) {
        	critFCIDList.add(critFCID);
        }

        return critFCIDList;
    }

    /**
     * Chooses the operator code when the request gives none. The default is 18 (EQUAL in
     * getBasicQueryOperator), and types 13 and 3 get 26 (CONTAINS). Type 9 gets 49 for ["true"],
     * 50 for ["false"] and -1 otherwise, matching case-insensitively, so ["TRUE"] also gives 49.
     * An explicit "_op" value overrides all of this and must parse as an int.
     */
    public static int getCriteriaOperator(String delugeName, int compType, String critVal, String critOper) throws Exception {
        int oper = 18;
        if (compType == 9) {
            if ("[\"true\"]".equalsIgnoreCase(critVal)) {
                oper = 49;
            } else if ("[\"false\"]".equalsIgnoreCase(critVal)) {
                oper = 50;
            } else {
                oper = -1;
            }
        } else if ((compType == 13) || (compType == 3)) {
            oper = 26;
        }

        if (critOper != null) {
            oper = Integer.parseInt(critOper);
        }
        return oper;
    }

    /**
     * Maps operator codes to basic operators. Codes 29 and 30 become EQUAL and NOT_EQUAL because
     * callers pair them with null or "" values for empty checks. Any code without a case,
     * including -1, becomes CONTAINS.
     */
    private static BasicFieldOperator getBasicQueryOperator(int operator) {
        BasicFieldOperator critOper;
        switch (operator) {
            case 18:
                critOper = BasicFieldOperator.EQUAL;
                break;
            case 19:
                critOper = BasicFieldOperator.NOT_EQUAL;
                break;
            case 20:
                critOper = BasicFieldOperator.LESS_THAN;
                break;
            case 21:
                critOper = BasicFieldOperator.GREATER_THAN;
                break;
            case 22:
                critOper = BasicFieldOperator.LESS_EQUAL;
                break;
            case 23:
                critOper = BasicFieldOperator.GREATER_EQUAL;
                break;
            case 24:
                critOper = BasicFieldOperator.STARTS_WITH;
                break;
            case 25:
                critOper = BasicFieldOperator.ENDS_WITH;
                break;
            case 26:
                critOper = BasicFieldOperator.CONTAINS;
                break;
            case 27:
                critOper = BasicFieldOperator.NOT_CONTAINS;
                break;
            case 28:
                critOper = BasicFieldOperator.LIKE;
                break;
            case 29:
                critOper = BasicFieldOperator.EQUAL;
                break;
            case 30:
                critOper = BasicFieldOperator.NOT_EQUAL;
                break;
            default:
                critOper = BasicFieldOperator.CONTAINS;
        }

        return critOper;
    }

    /**
     * Builds a range on formComp relative to now. fromDate and toDate arrive set to the current
     * time in timeZone and are shifted in place. Relative day, week, month and year codes each
     * have a group below, and a non-numeric N value returns null. Type 22 gets whole days
     * formatted in the default zone, and type 10 gets day strings in timeZone. With mapFcType 13
     * the multi-select HAS_* operators are used, and any other type returns null.
     */
    private static FieldCriteria getDateCriteria(int oper, Object value, int type, Calendar fromDate, Calendar toDate, String crittname, String critcolumnName, String timeZone, int mapFcType, FormField formComp) {
        FieldCriteria dateCriteria = null;
        String dateTimeFormat = type == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(dateTimeFormat);
        // Past-day windows ending yesterday. 31 is just yesterday; 34 to 38 are the last 7, 30,
        // 60, 90 or 120 days; 64 is the last N days. 32 leaves both ends at today. E.g. 34 on day
        // d gives d-7 through d-1.
        if (oper == 31 || oper == 32 || oper == 34 || oper == 35 || oper == 36 || oper == 37 || oper == 38 || oper == 64) {
            int nCriteria = 0;
            try {
                if (value != null) {
                    nCriteria = Integer.parseInt(value.toString());
                }
            } catch (NumberFormatException nfe) {
                return null;
            }
            int forFromDate = -1;
            int forToDate = -1;
            if (oper == 34) {
                forFromDate = (-1 * 7);
            } else if (oper == 35) {
                forFromDate = (-1 * 30);
            } else if (oper == 36) {
                forFromDate = (-1 * 60);
            } else if (oper == 37) {
                forFromDate = (-1 * 90);
            } else if (oper == 38) {
                forFromDate = (-1 * 120);
            } else if (oper == 64) {
                forFromDate = (-1 * nCriteria);
            } else if (oper == 32) {
                forFromDate = (0);
                forToDate = (0);
            }
            fromDate.add(Calendar.DATE, forFromDate);
            toDate.add(Calendar.DATE, forToDate);
        } else if (oper == 33 || oper == 39 || oper == 40 || oper == 41 || oper == 42 || oper == 43 || oper == 65) {
            int nCriteria = 0;
            try {
                if (value != null) {
                    nCriteria = Integer.parseInt(value.toString());
                }
            } catch (NumberFormatException nfe) {
                return null;
            }
            int forFromDate = 1;
            int forToDate = 1;
            if (oper == 39) {
                forToDate = (7);
            } else if (oper == 40) {
                forToDate = (30);
            } else if (oper == 41) {
                forToDate = (60);
            } else if (oper == 42) {
                forToDate = (90);
            } else if (oper == 43) {
                forToDate = (120);
            } else {
                if (oper == 65) {
                    forToDate = nCriteria;
                }
            }
            fromDate.add(Calendar.DATE, forFromDate);
            toDate.add(Calendar.DATE, forToDate);
        } else if (oper == 59 || oper == 60 || oper == 61 || oper == 62 || oper == 63 || oper == 66 || oper == 67) {
            int nCriteria = 1;
            try {
                if (value != null) {
                    nCriteria = Integer.parseInt(value.toString());
                }
            } catch (NumberFormatException nfe) {
                return null;
            }

            int weekNoOfToday = fromDate.get(Calendar.DAY_OF_WEEK);
            if (oper == 59) {
                fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
                toDate.add(Calendar.DATE, 7 - weekNoOfToday);
            } else if (oper == 60) {
                fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
                toDate.add(Calendar.DATE, -weekNoOfToday);
            } else if (oper == 61) {
                fromDate.add(Calendar.DATE, (7 - weekNoOfToday) + 1);
                toDate.add(Calendar.DATE, (7 - weekNoOfToday) + 7);
            } else if (oper == 62) {
                fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
                toDate.add(Calendar.DATE, 7 - weekNoOfToday);
            } else if (oper == 63) {
                fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
                toDate.add(Calendar.DATE, (7 - weekNoOfToday) + 7);
            } else if (oper == 66) {
                int lastNWeekDays = 7 * nCriteria;
                fromDate.add(Calendar.DATE, -(weekNoOfToday + (lastNWeekDays - 1)));
                toDate.add(Calendar.DATE, -weekNoOfToday);
            } else if (oper == 67) {
                int nextNWeekDays = 7 * nCriteria;
                fromDate.add(Calendar.DATE, (7 - weekNoOfToday) + 1);
                toDate.add(Calendar.DATE, (7 - weekNoOfToday) + nextNWeekDays);
            }
        } else if (oper == 44 || oper == 45 || oper == 46 || oper == 47 || oper == 48 || oper == 68 || oper == 69) {
            int nCriteria = 0;
            try {
                if (value != null) {
                    nCriteria = Integer.parseInt(value.toString());
                }
            } catch (NumberFormatException numberFormatException) {
                return null;
            }
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            int currMonth = cal.get(Calendar.MONTH);
            int currYear = cal.get(Calendar.YEAR);
            int temp = -1;
            int fromMonth = temp, fromYear = temp, toMonth = temp, toYear = temp, endDayOfToMonth = temp;
            if ((oper == 47) || (oper == 48) || (oper == 44) || (oper == 46)) {
                nCriteria = 1;
            }
            if ((oper == 68) || (oper == 44) || (oper == 47) || (oper == 45)) {
                fromMonth = currMonth - nCriteria;
                fromYear = currYear;
                while (fromMonth < 0) {
                    fromMonth = 12 + fromMonth;
                    fromYear = fromYear - 1;
                }

                toMonth = currMonth - 1;
                if ((nCriteria == 0) || (oper == 47)) {
                    toMonth = currMonth;
                }
                toYear = currYear;
                while (toMonth < 0) {
                    toMonth = 12 + toMonth;
                    toYear = toYear - 1;
                }
                // The to-calendar is moved to day 1 of the target month first, so getActualMaximum
                // returns that month's length rather than the current one's.
                toDate.set(toYear, toMonth, 1);
                endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);

            } else if ((oper == 69) || (oper == 46) || (oper == 48)) {
                fromMonth = currMonth + 1;
                if ((nCriteria == 0) || (oper == 48)) {
                    fromMonth = currMonth;
                }
                fromYear = currYear;
                while (fromMonth > 11) {
                    fromMonth = 12 - fromMonth;
                    fromYear = fromYear + 1;
                }

                toMonth = currMonth + nCriteria;
                toYear = currYear;
                while (toMonth > 11) {
                    toMonth = toMonth - 12;
                    toYear = toYear + 1;
                }
                toDate.set(toYear, toMonth, 1);
                endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);
            }
            fromDate.set(fromYear, fromMonth, 1);
            toDate.set(toYear, toMonth, endDayOfToMonth);
        } else if (oper == 51 || oper == 52 || oper == 53 || oper == 54 || oper == 55 || oper == 56 || oper == 57 || oper == 70 || oper == 71) {
            int nCriteria = 0;
            try {
                if (value != null) {
                    nCriteria = Integer.parseInt(value.toString());
                }
            } catch (NumberFormatException nfe) {
                return null;
            }
            if (oper == 51) {
                fromDate.add(Calendar.YEAR, -1);
                toDate.add(Calendar.YEAR, -1);
            } else if (oper == 53) {
                fromDate.add(Calendar.YEAR, 1);
                toDate.add(Calendar.YEAR, 1);
            } else if (oper == 54) {
                fromDate.add(Calendar.YEAR, -2);
                toDate.add(Calendar.YEAR, -1);
            } else if (oper == 55) {
                fromDate.add(Calendar.YEAR, 1);
                toDate.add(Calendar.YEAR, 2);
            } else if (oper == 56) {
                fromDate.add(Calendar.YEAR, -1);
            } else if (oper == 57) {
                toDate.add(Calendar.YEAR, 1);
            } else if (oper == 70) {
                fromDate.add(Calendar.YEAR, -nCriteria);
                toDate.add(Calendar.YEAR, -1);
            } else if (oper == 71) {
                fromDate.add(Calendar.YEAR, 1);
                toDate.add(Calendar.YEAR, nCriteria);
            }
            fromDate.set(Calendar.MONTH, 0);
            fromDate.set(Calendar.DATE, 1);
            toDate.set(Calendar.MONTH, 11);
            int endDateOfMonth = toDate.getActualMaximum(Calendar.DATE);
            toDate.set(Calendar.DATE, endDateOfMonth);
        }
        // Whole-day bounds run from 00:00:00 to 23:59:59 in the app's zone and are then formatted
        // in DEFAULTTIMEZONE. The stored strings are therefore that app-zone day converted to the
        // default zone.
        if (type == 22) {
            fromDate.set(Calendar.HOUR_OF_DAY, 0);
            fromDate.set(Calendar.MINUTE, 0);
            fromDate.set(Calendar.SECOND, 0);
            toDate.set(Calendar.HOUR_OF_DAY, 23);
            toDate.set(Calendar.MINUTE, 59);
            toDate.set(Calendar.SECOND, 59);
            simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(LiveViewConstants.DEFAULTTIMEZONE));
            if (mapFcType != 13) {
                dateCriteria = new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), BasicFieldOperator.GREATER_EQUAL);
                dateCriteria = dateCriteria.and(new FieldCriteria(formComp, simpleDateTimeFormat.format(toDate.getTime()), BasicFieldOperator.LESS_EQUAL));
            } else {
                dateCriteria = new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
                dateCriteria = dateCriteria.and(new FieldCriteria(formComp, simpleDateTimeFormat.format(toDate.getTime()), MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
            }
        } else if (type == 10) {
            simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            // Code 32 (today) becomes a single equality on the formatted day instead of a range.
            if (oper == 32) {
                if (mapFcType != 13) {
                    return new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), BasicFieldOperator.EQUAL);
                } else {
                    return new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), MultiSelectOperator.HAS);
                }
            } else {
                if (mapFcType != 13) {
                    dateCriteria = new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), BasicFieldOperator.GREATER_EQUAL);
                    dateCriteria = dateCriteria.and(new FieldCriteria(formComp, simpleDateTimeFormat.format(toDate.getTime()), BasicFieldOperator.LESS_EQUAL));
                } else {
                    dateCriteria = new FieldCriteria(formComp, simpleDateTimeFormat.format(fromDate.getTime()), MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
                    dateCriteria = dateCriteria.and(new FieldCriteria(formComp, simpleDateTimeFormat.format(toDate.getTime()), MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));
                }
            }
        }
        return dateCriteria;
    }
    

    /**
     * Builds one criterion over the parts of a composite field. The view field comes first,
     * followed by its subform merge fields unless the request named the part directly, and
     * non-composite entries are skipped. Empty (29) needs every part empty, not-empty (30) any
     * part filled, contains (26) any part matching, and not-contains (27) every part not matching
     * or empty. Other operators give null.
     */
    private FieldCriteria getCompositeCriteria(ZCViewField viewField, ZCFormField mappingField, int oper, Object value,
    boolean isCompositeAdvSearch) throws Exception {
		FormField formFieldSet = null;
    FieldCriteria criteria = null;
    List<ZCViewField> subFields = new ArrayList();
    if (!isCompositeAdvSearch) {
        subFields = viewField.getSubViewCompsMergeFields();
    }
    subFields.add(0, viewField);
      int critOper = oper;
    for (ZCViewField compositeComponents : subFields) {
        ZCFormField subFld = compositeComponents.getFormField();
        if (!subFld.isCompositeComponent()) {
            continue;
        }
        // Through a mapping field, each part is reached by a relationship path starting at that
        // field.
        if (mappingField != null) {
            formFieldSet = FormField.getInstance(RelationshipPath.getInstance(new Long[]{
                mappingField.getFormComponentId()
            }), subFld.getFormComponentId());
        } else {
            formFieldSet = FormField.getInstance(subFld.getFormComponentId());
        }

        if (oper == 29) {
            // With a multi-select mapping, the empty checks apply to the mapping field itself
            // rather than to the parts.
            if (mappingField != null && mappingField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                FieldCriteria crit = new FieldCriteria(FormField.getInstance(mappingField.getFormComponentId()), null, getMultiSelectQueryOperator(oper));
                criteria = criteria != null ? criteria.and(crit) : crit;
            } else {
                // A part counts as empty when it equals "" or null.
                FieldCriteria crit = new FieldCriteria(formFieldSet, "", getBasicQueryOperator(oper));
                crit = crit.or(new FieldCriteria(formFieldSet, null, getBasicQueryOperator(oper)));
                criteria = criteria != null ? criteria.and(crit) : crit;
            }
        } else if (oper == 30) {
            critOper = 19;
            if (mappingField != null && mappingField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                FieldCriteria crit = new FieldCriteria(FormField.getInstance(mappingField.getFormComponentId()), null, getMultiSelectQueryOperator(oper));
                criteria = criteria != null ? criteria.or(crit) : crit;
            } else {
                FieldCriteria crit = new FieldCriteria(formFieldSet, "", getBasicQueryOperator(critOper));
                crit = crit.and(new FieldCriteria(formFieldSet, null, getBasicQueryOperator(critOper)));
                criteria = criteria != null ? criteria.or(crit) : crit;
            }
        } else if (oper == 26) {
            if (mappingField != null && mappingField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                FieldCriteria crit = new FieldCriteria(formFieldSet, value, getMultiSelectQueryOperator(critOper));
                criteria = criteria != null ? criteria.or(crit) : crit;
            } else {
                FieldCriteria crit = new FieldCriteria(formFieldSet, value, getBasicQueryOperator(critOper));
                criteria = criteria != null ? criteria.or(crit) : crit;
            }
        } else if (oper == 27) {
            if (mappingField != null && mappingField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                FieldCriteria crit = new FieldCriteria(formFieldSet, value, getMultiSelectQueryOperator(critOper));
                criteria = criteria != null ? criteria.and(crit) : crit;
            } else {
                FieldCriteria crit = new FieldCriteria(formFieldSet, value, getBasicQueryOperator(critOper));
                // A not-contains part also matches when the part is null or "".
                crit = crit.or(new FieldCriteria(formFieldSet, null, getBasicQueryOperator(18)));
                crit = crit.or(new FieldCriteria(formFieldSet, "", getBasicQueryOperator(18)));
                criteria = criteria != null ? criteria.and(crit) : crit;
            }
        }
    }
        return criteria;
    }

    /**
     * Turns one value and operator into a FieldCriteria for component fcId. fcIdList comes from
     * getFormComponentIdList, possibly with a mapping field's id in front, and mapFcType2 is 12 or
     * 13 when the field is reached through a single or multi-select mapping. Branches run in
     * order: empty checks, between (58), relative dates, then by type. Null means no criterion,
     * and many parse failures return null instead of throwing.
     */
    private static FieldCriteria getCriteriaForOperator(String crittname, String critcolumnName, Object tempcritVal, int oper, int type, Long fcId, String dateFormat, String timeZone, List<Long> fcIdList, boolean caseSensitive, ZCFormField formField, int mapFcType2, boolean isAndSearch) throws DataAccessException, ParseException, Exception {
        int mapFcType = formField.getComponentType().getIntValue(); // From component type in Db
        // Skipped, returning null at the end, when the field is a lookup reached through a 12 or
        // 13 mapping and fcId is the first or second of several ids.
        if ((((mapFcType2 != 13) && (mapFcType2 != 12)) || (formField.isLookupField() == false)) || (!((fcId == fcIdList.get(1)) || (fcId == fcIdList.get(0)))) || (fcIdList.size() <= 1)) {
            // With several ids, the first is only the start of the relationship path, so no
            // criterion is built on it.
            if ((fcId == fcIdList.get(0)) && (fcIdList.size() > 1)) {

                return null;
            }
            // System multi-select lookups use the multi-select operators, like type 13.
            if (formField.isMultiSelectSystemLookupField()) {
                mapFcType = 13;
            }
            // The target differs by case. A lookup behind a mapping is tested at fcIdList[1]
            // through fcIdList[0]. When both sides are 12 or 13, or a system multi-select lookup
            // sits behind a 13 mapping, fcId is tested through fcIdList[0]. Otherwise fcIdList[0]
            // itself is tested.
            if (((mapFcType2 == 13) || (mapFcType == 13)) && ((oper == 29) || (oper == 30))) {
                // Empty / not empty check on a multi select relation
                if (((mapFcType2 == 12) || (mapFcType2 == 13)) && formField.isLookupField()) {
                    return new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcIdList.get(0)}), fcIdList.get(1)), null, getMultiSelectQueryOperator(oper));
                } else if (((mapFcType == 13) || (mapFcType == 12)) && ((mapFcType2 == 13) || (mapFcType2 == 12))) {
                    return new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcIdList.get(0)}), fcId), null, getMultiSelectQueryOperator(oper));
                } else if ((mapFcType2 == 13) && formField.isMultiSelectSystemLookupField()) {
                    return new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcIdList.get(0)}), fcId), null, getMultiSelectQueryOperator(oper));
                } else {
                    return new FieldCriteria(FormField.getInstance(fcIdList.get(0)), null, getMultiSelectQueryOperator(oper));
                }
            } else {
                int critOper = oper;
                Object value = tempcritVal;
                String toTZone = LiveViewConstants.DEFAULTTIMEZONE;
                FormField formComp = null;
                // Picks the target. A lookup behind a 12 or 13 mapping uses fcId through the path
                // fcIdList[0] then fcIdList[1]. Any other 12 or 13 case uses fcId through
                // fcIdList[0]. Everything else uses fcId directly.
                if (fcIdList.size() > 1) {
                    try {
                        if (((mapFcType2 == 12) || (mapFcType2 == 13)) && (formField.isLookupField() == true)) {
                            formComp = FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcIdList.get(0), fcIdList.get(1)}), fcId);
                        } else if ((mapFcType == 13) || (mapFcType == 12) || (mapFcType2 == 13) || (mapFcType2 == 12)) {
                            formComp = FormField.getInstance(RelationshipPath.getInstance(new Long[]{fcIdList.get(0)}), fcId);
                        } else {
                            formComp = FormField.getInstance(fcId);
                        }
                    } catch (Exception e) {

                        logger.log(Level.SEVERE, "\n\nException Msg " + e);
                        throw e;
                    }

                } else {
                    formComp = FormField.getInstance(fcId);
                }
                // A multi-select mapping makes every later branch use the multi-select operators.
                if (mapFcType2 == 13) {

                    mapFcType = 13;
                }

                // Both start at now in the app zone; getDateCriteria shifts them.
                Calendar fromDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                Calendar toDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                Boolean isPickListLinkField = ZCFormFieldWrapper.isPickListLinkField(formField);
                // Empty check for types other than 30: equal to null, plus equal to "" (a picklist
                // option with "" for picklist link fields). Types 22, 10, 11, 5, 6, 7, 31, 19 and
                // 26 get only the null test. Type 30 empty checks fall through to the user
                // branches.
                if ((type != 30) && (critOper == 29)) {
                    critOper = 18;
                    FieldCriteria c = null;
                    if (mapFcType == 13) {

                        c = new FieldCriteria(formComp, null, getMultiSelectQueryOperator(critOper));
                    } else {
                        c = new FieldCriteria(formComp, null, getBasicQueryOperator(critOper));
                    }
                    if ((type != 22) && (type != 10) && (type != 11) && (type != 5) && (type != 6) && (type != 7) && (type != 31) && (type != 19) && (type != 26)) {
                        if (mapFcType == 13) {

                            c = c.or(new FieldCriteria(formComp, "", getMultiSelectQueryOperator(critOper)));
                        } else {
                            c = c.or(new FieldCriteria(formComp, (isPickListLinkField) ? new ZCMFormPicklistOption(new ZCMFormComponent(formComp.getFormCompId()), "") : "", getBasicQueryOperator(critOper)));
                        }
                    }
                    return c;
                } else if ((type != 30) && (critOper == 30)) {
                    critOper = 19;
                    FieldCriteria c1 = null;
                    if (mapFcType == 13) {

                        c1 = new FieldCriteria(formComp, null, getMultiSelectQueryOperator(critOper));
                    } else {
                        c1 = new FieldCriteria(formComp, null, getBasicQueryOperator(critOper));
                    }
                    if ((type != 22) && (type != 10) && (type != 11) && (type != 5) && (type != 6) && (type != 7) && (type != 31) && (type != 19) && (type != 26)) {
                        if (mapFcType == 13) {

                            c1 = c1.and(new FieldCriteria(formComp, "", getMultiSelectQueryOperator(critOper)));
                        } else {
                            c1 = c1.and(new FieldCriteria(formComp, (isPickListLinkField) ? new ZCMFormPicklistOption(new ZCMFormComponent(formComp.getFormCompId()), "") : "", getBasicQueryOperator(critOper)));
                        }
                    }
                    return c1;
                } else if (oper == 58) {
                    // Between operator: the value holds both bounds separated by ';'
                    FieldCriteria retCrit = null;
                    try {
                        if ((value == null) || "".equals(value)) {
                            return null;
                        }
                        // E.g. "10;20" gives >= 10 AND <= 20. A value without ';' makes substring
                        // throw, and the catch turns that into null.
                        String fullVal = value.toString();
                        String fromVal = fullVal.substring(0, fullVal.indexOf(";"));
                        String toVal = fullVal.substring(fullVal.indexOf(";") + 1);
                        // Type 22 bounds are parsed with the date format plus the field's time
                        // format, with seconds taken from the referenced field for lookups, and
                        // shifted from timeZone to DEFAULTTIMEZONE. Type 10 bounds use the date
                        // format alone. Both are compared as java.sql.Date built from the
                        // millisecond value.
                        if ((type == 10) || (type == 22)) {
                            if (type == 22) {
                            	Boolean isShowSecondsEnabled = formField.isShowSecondsEnabled();
								if(formField.isLookupField()){
                                	isShowSecondsEnabled = formField.getRefForm().getFormField(fcId).isShowSecondsEnabled();
                                }
                                String timeFormat = DateTimeUtil.getTimeFormat(formField.is24HourFormat(), isShowSecondsEnabled);
                                // Only the local parameter changes here; the caller's string is
                                // untouched.
                                dateFormat = dateFormat + " " + timeFormat;
                            }

							Timestamp fromDate1 = DateTimeUtil.getDateObject(fromVal, dateFormat);
                            Timestamp toDate1 = DateTimeUtil.getDateObject(toVal, dateFormat);
                            if (type == 22) {
                                fromDate1 = DateTimeUtil.convertTimeZone(fromDate1, timeZone, LiveViewConstants.DEFAULTTIMEZONE);
                                toDate1 = DateTimeUtil.convertTimeZone(toDate1, timeZone, LiveViewConstants.DEFAULTTIMEZONE);
                            }
                            Calendar tempCal = Calendar.getInstance();
                            tempCal.setTime(fromDate1);
                            long fromDateLong = tempCal.getTimeInMillis();
                            tempCal.setTime(toDate1);
                            long toDateLong = tempCal.getTimeInMillis();
                            if (mapFcType == 13) {
                                FieldCriteria fromCrit = new FieldCriteria(formComp, new Date(fromDateLong), MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);

                                FieldCriteria toCrit = new FieldCriteria(formComp, new Date(toDateLong), MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            } else {
                                FieldCriteria fromCrit = new FieldCriteria(formComp, new Date(fromDateLong), BasicFieldOperator.GREATER_EQUAL);
                                FieldCriteria toCrit = new FieldCriteria(formComp, new Date(toDateLong), BasicFieldOperator.LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            }

                        } else if (type == 11) {
                            // Time bounds are parsed with Time.from; a bad value throws, and the
                            // catch returns null.
                            Time startTime = Time.from(fromVal);
                            Time endTime = Time.from(toVal);
                            if (mapFcType == 13) {

                                FieldCriteria fromCrit = new FieldCriteria(formComp, startTime, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
                                FieldCriteria toCrit = new FieldCriteria(formComp, endTime, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            } else {
                                FieldCriteria fromCrit = new FieldCriteria(formComp, startTime, BasicFieldOperator.GREATER_EQUAL);
                                FieldCriteria toCrit = new FieldCriteria(formComp, endTime, BasicFieldOperator.LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            }
                        } else {
                            // Other types compare the two bound strings directly.
                            if (mapFcType == 13) {

                                FieldCriteria fromCrit = new FieldCriteria(formComp, fromVal, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
                                FieldCriteria toCrit = new FieldCriteria(formComp, toVal, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            } else {

                                FieldCriteria fromCrit = new FieldCriteria(formComp, fromVal, BasicFieldOperator.GREATER_EQUAL);
                                FieldCriteria toCrit = new FieldCriteria(formComp, toVal, BasicFieldOperator.LESS_EQUAL);
                                retCrit = fromCrit.and(toCrit);
                            }
                        }
                    } catch (Exception excp) {
                        logger.log(Level.INFO, "\n\n\nBetween Case " + excp);
                        return null;
                    }
                    return retCrit;
                } else if ((oper >= 31) && (oper <= 71) && (oper != 49) && (oper != 50)) {
                    FieldCriteria dateCriteria = getDateCriteria(oper, value, type, fromDate, toDate, crittname, critcolumnName, timeZone, mapFcType2, formComp);
                    return dateCriteria;
                } else if (type == 10) {
                    Timestamp theDate = null;
                    List<Timestamp> list = new ArrayList();
                    try {
                        if ((value == null) || "".equals(value)) {
                            return null;
                        }
                        String valueStr = "";
                        if (value instanceof List) {
                            List<String> valueItr = (ArrayList) value;
                            for (int i = 0; i < valueItr.size(); i++) {
                                valueStr = valueItr.get(i);
                                theDate = DateTimeUtil.getDateAndTimeObject(valueStr, dateFormat);
                                list.add(theDate);
                            }

                        } else {
                            valueStr = (String) value;
                            theDate = DateTimeUtil.getDateAndTimeObject(valueStr, dateFormat);
                        }
                    } catch (Exception e) {
                        logger.log(Level.INFO, "\n\n\nDate Exception Case " + e);
                        return null;
                    }
                    if (theDate != null) {
                        if (mapFcType == 13) {
                            if (value instanceof List) {
                                return new FieldCriteria(formComp, list, getMultiSelectQueryOperator(critOper));
                            } else {
                                return new FieldCriteria(formComp, theDate, getMultiSelectQueryOperator(critOper));
                            }

                        } else {
                            logger.log(Level.INFO, "\n\n\nDate Exception Case {0} {1}", new Object[]{getBasicQueryOperator(critOper), oper});
                            FieldCriteria tempCrit = new FieldCriteria(formComp, theDate, getBasicQueryOperator(critOper));
                            return tempCrit;
                        }
                    }

                    return null;
                } else if (type == 11) {

                    Time time = null;
                    try {
                        String valueStr = "";
                        if ((value != null) && !value.equals("")) {
                            if (value instanceof List) {
                                for (int i = 0; i < ((ArrayList) value).size(); i++) {
                                    valueStr = ((ArrayList) value).get(i).toString();
                                    time = Time.from(valueStr);
                                }

                            } else {
                                valueStr = (String) value;
                                time = Time.from(valueStr);
                            }
                        }
                    } catch (Exception e) {
                        String logMsg = "\n\n\nTime Exception Case " + e;
                        logger.log(Level.INFO, logMsg);
                        return null;
                    }
                    if (time != null) {
                        if (mapFcType == 13) {

                            return new FieldCriteria(formComp, value, getMultiSelectQueryOperator(critOper));
                        } else {
                            FieldCriteria tempCrit = new FieldCriteria(formComp, time, getBasicQueryOperator(critOper));
                            return tempCrit;
                        }
                    }

                    return null;
                } else if (type == 22) {
                    Timestamp theDate = null;
                    List<Timestamp> list = new ArrayList();
                    try {
                        if ((value == null) || "".equals(value)) {
                            return null;
                        }
                        Boolean isShowSecondsEnabled = null;
                        if(formField.isLookupField()){
                        	isShowSecondsEnabled = formField.getRefForm().getFormField(fcId).isShowSecondsEnabled();
                        }else{
                        	isShowSecondsEnabled = formField.isShowSecondsEnabled();
                        }
                        Boolean is24HourFormat = formField.is24HourFormat();
                        if (value instanceof List) {
                            List<String> valueItr = (ArrayList) value;
                            for (int i = 0; i < valueItr.size(); i++) {
                                theDate = convertStringToTimestamp(valueItr.get(i), toTZone, dateFormat, timeZone, is24HourFormat, isShowSecondsEnabled);
                                list.add(theDate);
                            }

                        } else {
                            theDate = convertStringToTimestamp((String) value, toTZone, dateFormat, timeZone, is24HourFormat, isShowSecondsEnabled);
                        }
                    } catch (Exception pe) {
                        logger.log(Level.INFO, "\n\n\nDate Time Exception Case " + pe);
                        return null;
                    }
                    if (theDate != null) {
                        if (mapFcType == 13) {
                            if (value instanceof List) {
                                return new FieldCriteria(formComp, list, getMultiSelectQueryOperator(critOper));
                            } else {
                                return new FieldCriteria(formComp, theDate, getMultiSelectQueryOperator(critOper));
                            }
                        } else {
                            FieldCriteria tempCrit = new FieldCriteria(formComp, theDate, getBasicQueryOperator(critOper));
                            return tempCrit;
                        }
                    }

                    return null;
                } else if (type == 17) {
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                    FieldCriteria tempcrit = null;
                    try {
                        java.util.Date theDate = df.parse(value.toString());
                        Calendar cd = Calendar.getInstance();
                        cd.setTime(theDate);
                        Date s = new Date(cd.getTimeInMillis());
                        if (mapFcType == 13) {
                            tempcrit = new FieldCriteria(FormField.getInstance(fcId), s, MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL);
                            tempcrit = tempcrit.and(new FieldCriteria(formComp, s, MultiSelectDeprecatedOperator.HAS_LESS_EQUAL));

                        } else {
                            tempcrit = new FieldCriteria(FormField.getInstance(fcId), s, BasicFieldOperator.GREATER_EQUAL);

                            tempcrit = tempcrit.and(new FieldCriteria(formComp, s, BasicFieldOperator.LESS_EQUAL));
                        }

                    } catch (ParseException pe) {
                        return null;
                    }
                    return tempcrit;
                } else if (type == 9) {
                    FieldCriteria tempcrit = null;
                    if (oper == 49) {
                        if (mapFcType == 13) {

                            tempcrit = new FieldCriteria(formComp, true, MultiSelectOperator.HAS);
                        } else {
                            tempcrit = new FieldCriteria(formComp, true, BasicFieldOperator.EQUAL);
                        }
                    } else if (oper == 50) {
                        if (mapFcType == 13) {
                            tempcrit = new FieldCriteria(formComp, false, MultiSelectOperator.HAS);
                        } else {
                            tempcrit = new FieldCriteria(formComp, false, BasicFieldOperator.EQUAL);
                        }
                    }
                    return tempcrit;
                } else if (type == 5 || type == 6 || type == 7 || type == 19 || type == 31 || type == 26) {
                    try {
                        if (mapFcType == 13) {

                            return new FieldCriteria(formComp, value, getMultiSelectQueryOperator(critOper));
                        } else {
                            return new FieldCriteria(formComp, value, getBasicQueryOperator(critOper));
                        }

                    } catch (Exception e) {
                        return null;
                    }
                } else if ((type == 30) && formField.isMultiSelectSystemLookupField() == false) {
                    try {

                        if (value != null) {
                            ZCFormField ff = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fcId);
                            List<Long> valueList = AppCreatorAuthUtil.getMyUserIdsForCriteria(value, oper, ff, false);
                            Long[] valueArray = valueList.size() != 0 ? valueList.toArray(new Long[valueList.size()]) : null;
                            if (valueArray == null) {
                                if (mapFcType == 13) {
                                    return new FieldCriteria(formComp, 0, MultiSelectOperator.HAS);
                                } else {
                                    return new FieldCriteria(formComp, 0, BasicFieldOperator.EQUAL).and(new FieldCriteria(formComp, null, BasicFieldOperator.EQUAL));
                                }
                            }
                            if (mapFcType == 13) {

                                return new FieldCriteria(formComp, valueList, MultiSelectOperator.HAS_ANY);
                            } else {
                                return new FieldCriteria(formComp, valueArray, BasicFieldOperator.IN);
                            }
                        } else if (critOper == 30) {
                        	if (mapFcType == 13) {

                        		return new FieldCriteria(formComp, 0, getMultiSelectQueryOperator(critOper)).and(new FieldCriteria(formComp, null, getMultiSelectQueryOperator(critOper)));	
	                        } else {
	                        	return new FieldCriteria(formComp, 0, getBasicQueryOperator(critOper)).and(new FieldCriteria(formComp, null, getBasicQueryOperator(critOper)));
	                        }
						} else {
							if (mapFcType == 13) {

								return new FieldCriteria(formComp, 0, getMultiSelectQueryOperator(critOper)).or(new FieldCriteria(formComp, null, getMultiSelectQueryOperator(critOper)));	
	                        } else {
	                        	return new FieldCriteria(formComp, 0, getBasicQueryOperator(critOper)).or(new FieldCriteria(formComp, null, getBasicQueryOperator(critOper)));
	                        }
                        }
                    } catch (Exception e) {
                        return null;
                    }
                } else if ((type == 30) && formField.isMultiSelectSystemLookupField() == true) {
                    try {
                        ZCFormField ff = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fcId);
                        List<Long> valueList = AppCreatorAuthUtil.getMyUserIdsForCriteria(value, oper, ff, true);
                        MultiSelectFieldOperator multiSelectUserOper = MultiSelectOperator.HAS;
                        if (critOper == 27) {
                            multiSelectUserOper = MultiSelectOperator.NOT_HAS;
                        }
                        FieldCriteria userCrit = null;
                        for (int k = 0; k < valueList.size(); k++) {
                            FieldCriteria crit = new FieldCriteria(formComp, valueList.get(k), multiSelectUserOper);
                            if (multiSelectUserOper.equals(MultiSelectOperator.HAS)) {
                                userCrit = userCrit != null ? userCrit.or(crit) : crit;
                            } else {
                                userCrit = userCrit != null ? userCrit.and(crit) : crit;
                            }
                        }
                        return userCrit;
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Multi Select Users Field Exception " + e);
                        return null;
                    }
                } else if (isPickListLinkField) {
                    return new FieldCriteria(formComp, new ZCMFormPicklistOption(new ZCMFormComponent(formComp.getFormCompId()), (String) value), getBasicQueryOperator(critOper));
                } else if (ZCFormFieldWrapper.getLinkFieldParentModule(formField) != null && ZCFormFieldWrapper.getLinkFieldParentModule(formField).intValue() == 1) {
                    FormRelation homeFormRelation = new FormRelation(fcIdList.get(0));
                    ModuleRelation jobRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
                    Field f = new ModuleField(new RelationshipPath(new Relation[]{homeFormRelation, jobRelation}), "_DisplayName");
                    return new FieldCriteria(f, (String) value, getBasicQueryOperator(critOper));
                } else if (mapFcType == 13) {
                    return new FieldCriteria(formComp, value, getMultiSelectQueryOperator(critOper));
                } else {

                    return new FieldCriteria(formComp, value, getBasicQueryOperator(critOper));
                }
            }
        }
        return null;
    }

    /**
     * Parses with the field's seconds setting and, if that fails, retries with the opposite
     * setting, so input with or without seconds is accepted. A second failure throws
     * ParseException. The result is converted from timeZone to toTZone.
     */
    private static Timestamp convertStringToTimestamp(String dateStr, String toTZone, String dateFormat, String timeZone, Boolean is24HourFormat, Boolean isShowSecondsEnabled) throws ParseException {
        java.util.Date parsedDate = null;
        SimpleDateFormat fullFormat = null;
        Timestamp theDate = null;
        String timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, isShowSecondsEnabled);
        fullFormat = new SimpleDateFormat(dateFormat + " " + timeFormat);
        try {
            parsedDate = fullFormat.parse(dateStr);
        } catch (Exception e) {
        	timeFormat = DateTimeUtil.getTimeFormat(is24HourFormat, !isShowSecondsEnabled);
            fullFormat = new SimpleDateFormat(dateFormat + " " + timeFormat);
            parsedDate = fullFormat.parse(dateStr);
        }
        theDate = new Timestamp(parsedDate.getTime());
        theDate = DateTimeUtil.convertTimeZone(theDate, timeZone, toTZone);
        return theDate;
    }

    /**
     * Multi-select counterpart of getBasicQueryOperator. Codes without a case, such as 24, 25 or
     * -1, map to IS.
     */
    private static MultiSelectFieldOperator getMultiSelectQueryOperator(int searchOperator) {
        switch (searchOperator) {
            case 18:
                return MultiSelectOperator.HAS;
            case 19:
                return MultiSelectOperator.NOT_HAS;
            case 20:
                return MultiSelectDeprecatedOperator.HAS_LESS_THAN;
            case 21:
                return MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
            case 22:
                return MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
            case 23:
                return MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
            case 26:
                return MultiSelectDeprecatedOperator.CONTAINS_ANY;
            case 27:
                return MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY;
            case 28:
                 return MultiSelectDeprecatedOperator.LIKE;
            case 29:
                return MultiSelectOperator.IS_EMPTY;
            case 30:
                return MultiSelectOperator.IS_NOT_EMPTY;
            default:
                return MultiSelectDeprecatedOperator.IS;
        }
    }

    /**
     * Maps search codes to a second numeric code set; 29 and 30 pass through unchanged, and
     * unknown codes give 12.
     */
    private static int getQueryOperator(int operator) {
        int critOper = operator;
        switch (operator) {
            case 18:
                critOper = 0;
                break;
            case 19:
                critOper = 1;
                break;
            case 20:
                critOper = 7;
                break;
            case 21:
                critOper = 5;
                break;
            case 22:
                critOper = 6;
                break;
            case 23:
                critOper = 4;
                break;
            case 24:
                critOper = 10;
                break;
            case 25:
                critOper = 11;
                break;
            case 26:
                critOper = 12;
                break;
            case 27:
                critOper = 13;
                break;
            case 28:
                critOper = 2;
                break;
            case 29:
                critOper = 29;
                break;
            case 30:
                critOper = 30;
                break;
            default:
                critOper = 12;
        }
        return critOper;
    }

    /**
     * Returns null for a value that does not parse for its type, so the caller skips it. Types 5
     * and 31 need a long, and 6, 7 and 19 a float, checking each ';' part for between (58). Types
     * 10 and 22 with operators 29–63 need dates in dateFormat, two of them when ';' is present.
     * E.g. "12.5" gives null for type 5 but passes for type 6.
     */
    private String validateCriteriaValue(String criteriaValue, int compType, int operator) {
        String critValue = criteriaValue;
        if ((compType == 5) || (compType == 6) || (compType == 7) || (compType == 31) || (compType == 19)) {
            try {
                if (operator == 58) {
                    String[] crit = criteriaValue.split(";");
                    for (int i = 0; i < crit.length; i++) {
                        if ((compType == 5) || (compType == 31)) {
                            Long.parseLong(crit[i]);
                        } else {
                            Float.parseFloat(crit[i]);
                        }
                    }
                } else if ((compType == 5) || (compType == 31)) {
                    Long.parseLong(criteriaValue);
                } else {
                    Float.parseFloat(criteriaValue);
                }
            } catch (NumberFormatException nfe) {

                logger.log(Level.INFO, "\n\n\nNumber Format Excpetion " + nfe);
                return null;
            }
        } else if (((criteriaValue != null) && ((compType == 10) || (compType == 22))) && (operator >= 29) && (operator <= 63)) {
            try {
                if (criteriaValue.indexOf(";") != -1) {
                    java.util.Date theDate1;
                    java.util.Date theDate2;
                    String[] critFormToValue = criteriaValue.split(";");
                    logger.log(Level.INFO, "\n\n\nDate Format Excpetion " + critFormToValue[0] + " " + critFormToValue[1]);
                    theDate1 = DateTimeUtil.getDateObject(critFormToValue[0], dateFormat);
                    Calendar calcrit1 = Calendar.getInstance();
                    calcrit1.setTime(theDate1);
                    theDate2 = DateTimeUtil.getDateObject(critFormToValue[1], dateFormat);
                    Calendar calcrit2 = Calendar.getInstance();
                    calcrit2.setTime(theDate2);
                } else {
                    java.util.Date theDate1;
                    theDate1 = DateTimeUtil.getDateObject(criteriaValue, dateFormat);
                    Calendar calcrit1 = Calendar.getInstance();
                    calcrit1.setTime(theDate1);
                }
            } catch (Exception e) {

                logger.log(Level.INFO, "\n\n\nDate Format Excpetion " + e);
                return null;
            }
        }
        return critValue;
    }

    /**
     * Walks the view fields (the view's own for linked views, otherwise the parent view's) and
     * builds one criterion per field from the request's value and operator, joining fields with
     * AND. Within a field, each component id and each value produces a criterion, combined by the
     * rules further down. It also fills critStr, searchCriterias and restrictedChange. A kanban
     * update request replaces all of this with an ID match on the given records.
     */
    private FieldCriteria getSearchCriteria() throws Exception {
        JSONObject searchWrapper = new JSONObject();
        JSONArray searchCriteriaArray = new JSONArray();
        JSONObject searchCriteriaObject = null;
        // One representative view field per composite group, looked up below by the group's name.
        // Other parts of the group are skipped, so the group yields a single criterion.
        Map<String, ZCViewField> compositeFieldsMap = ViewBlockUtil.getCompositeFieldsInViewLayout(view);

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Iterator<ZCViewField> viewFields = null;
        viewFields = parentView.getViewFields().iterator();
        if(finderAttr.isLinkedView()){

        	viewFields = view.getViewFields().iterator();
        }
        FieldCriteria viewCrit = null;
        FieldCriteria tempCrit = null;
        boolean isCompositeAdvSearch = false;
        // Kanban update ids come as a JSON array and each is parsed to Long, e.g. [5,"7"] gives 5
        // and 7. They are matched with IN on the form field returned for 0, and the loop below is
        // then skipped.
        if (viewAttr.isKanbanUpdateRecord()) {
            ZCFormField formField = this.baseForm.getFormField(0);
            formField.getColumnName();
            JSONArray arr = new JSONArray(viewAttr.getKanbanUpdateRecordIds());
            List<Long> valArr = new ArrayList<Long>();
            int l = arr.length();
            for (int i = 0; i < l; i++) {
                valArr.add(Long.parseLong("" + arr.get(i)));
            }
            viewCrit = new FieldCriteria(FormField.getInstance(formField.getFormComponentId()), valArr.toArray(), BasicFieldOperator.IN);
        }
        while (viewFields.hasNext() && !viewAttr.isKanbanUpdateRecord()) {
            ZCViewField viewField = viewFields.next();
            tempCrit = null;
            if (viewField.isCustomAction()) {
                continue;
            }
            ZCFormField formField = viewField.getFormField();

            ZCFormField mField = viewField.getMappingSelectField();
            isCompositeAdvSearch = false;
            isCompositeAdvSearch = isCompositeAdvancedSearch(viewField, viewAttr);
            // Skips subform merge fields unless the request names the part directly, and skips
            // fields the user may not access.
            if((viewField.isSubformMergeField() && !isCompositeAdvSearch) || !(Boolean)ViewOperation.getPermissionDetails(viewField).get("hasAccess")){
            	continue;
            }

            // For a composite part, only the view field registered under its key continues. The
            // key is the group field's getDelugeName(), prefixed with the mapping field's name
            // when there is one.
            if(skipCompositeField(viewField)) {
            	String delugeName = viewField.getFormField().getParentGroupField().getDelugeName();
        		if(viewField.getMappingSelectField() != null) {
        			delugeName = viewField.getMappingSelectField().getDelugeName() + "." 
        						+ delugeName;
        		}
        		if(!viewField.equals(compositeFieldsMap.get(delugeName))) {
        			continue;
        		}
            }

            boolean isRelated = false;
            String delugeName = constructDelugeName(viewField, isCompositeAdvSearch);
            int compType = getComponentType(viewField);
            // JSON array string of the request values, or null when the field has none.
            String critVal = getFormattedCriteriaValue(delugeName, viewField, false, viewAttr.getCriteriaVal(delugeName));
            List<Long> critFCIDList = getFormComponentIdList(formField);
            int oper = getCriteriaOperator(delugeName, compType, critVal, viewAttr.getCriteriaVal(delugeName + "_op"));
            boolean caseSensitive = false;
            // Through a single or multi-select mapping, the mapping field's id goes first, so
            // fcIdList[0] anchors the relationship path.
            if (mField != null && (mField.isMultiSelectField() || mField.isSingleSelectField())) {
                isRelated = true;
                critFCIDList.add(0, mField.getFormComponentId());
            }
            // Encrypted fields support only 18, 19, 29 and 30. Any other operator is recorded in
            // restrictedChange and the field is skipped.
            if ((critVal != null) && formField.isEncrypted() && ((oper != 18) && (oper != 19) && (oper != 29) && (oper != 30))) {
                restrictedChange.put(formField.getLabelName(), true);
                continue;
            }

            // A field takes part when it has a value, or an operator in 29–63 that works without
            // one, such as an empty check or a relative date range.
            if ((critVal != null) || ((oper >= 29) && (oper <= 63))) {
                searchCriteriaObject = new JSONObject();
                searchCriteriaObject.put("disp", formField.getDisplayName());
                searchCriteriaObject.put("type", compType);
                searchCriteriaObject.put("operation", viewAttr.getSearchOperString(oper));
                searchCriteriaObject.put("criteriaValue", critVal);
                searchCriteriaArray.put(searchCriteriaObject);
                logger.log(Level.SEVERE, "\n\n\n\nField Criteria... Field type = {0} & Operator = {1} ", new Object[]{compType, oper});
                boolean isAndSearch = false;
                // A multi-select field inside a multi-select relation is not searched; it is
                // recorded in restrictedChange, although its summary entry above has already been
                // added.
                if (isRelated && mField.isMultiSelectField() && formField.isMultiSelectField()) {
                    restrictedChange.put(mField.getDelugeName() + "." + formField.getDelugeName(), true);
                    continue;
                }
                // Kept for redisplay: the operator, the display-formatted value (no currency
                // conversion) and the raw request value.
                LinkedHashMap<String, Object> searchProps = new LinkedHashMap();
                searchProps.put(delugeName + "_op", oper);
                searchProps.put(delugeName, getFormattedCriteriaValue(delugeName, viewField, true, viewAttr.getCriteriaVal(delugeName)));
                searchProps.put(delugeName + "_display", viewAttr.getCriteriaVal(delugeName));
                searchCriterias.put(delugeName, searchProps);

                // E.g. a first field Name with ["Al"] and operator 26 leaves critStr as
                // Name=["Al"]&Name_op=26; later fields append with '&'.
                if (critVal != null) {
                    if (!critStr.equals("")) {
                        critStr += "&" + delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
                    } else {
                        critStr += delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
                    }
                }

                if (!critStr.equals("")) {
                    critStr += "&" + delugeName + "_op=" + oper;
                } else {
                	critStr += delugeName + "_op=" + oper;
                }
                // One pass per component id; a plain field has a single id, so this runs once.
                for (int i = 0; i < critFCIDList.size(); i++) {
                    List<String> mulSelFilVal = new ArrayList<String>();
                    Long critFCID = critFCIDList.get(i);
                    ZCFormField searchField = (ZCFormField) mmb.getFormField(critFCID);
                    int fcType = formField.getComponentType().getIntValue(); // From component type in Db
                    formField.isEncrypted();
                    int mapFcType = 0;
                    // The mapping's kind decides the operator family: 13 for multi-select or
                    // subform mappings, 12 for single select.
                    if (isRelated) {
                        if (mField.isMultiSelectField() || mField.isSubForm()) {
                            mapFcType = 13;
                        } else if (mField.isSingleSelectField()) {

                            mapFcType = 12;
                        }
                    }

                    // Type of the searched field: type 5 is replaced by its display type and 15 by
                    // its generic type. A system multi-select user field behind a single-select
                    // mapping is treated as multi-select.
                    Integer critFCType = searchField.getComponentType().getIntValue();
                    if (critFCType == 5) {
                        critFCType = searchField.getDisplayType();
                    }
                    if (critFCType == 15) {
                        critFCType = searchField.getGenericComponentType().getIntValue();
                    }
                    if ((critFCType == 30) && searchField.isMultiSelectSystemLookupField() && mapFcType == 12) {
                        mapFcType = 13;
                    }
                    if ((oper == 18) || (oper == 19)) {
                        caseSensitive = true;
                    }
                    AppCreatorUtil.getNViewName(baseForm.getFormId());
                    String tableAliasName = "";
                    String critTableName = ((tableAliasName != null) ? tableAliasName : searchField.getTableAlias());
                    FieldCriteria currCrit = null;
                    logger.log(Level.INFO, "\n\n\nMsg Val " + critVal);
                    // Without a value (empty checks, relative dates), several ids with 29 or 27
                    // join their results with AND; all other cases join with OR.
                    if (critVal == null) {
                        if(formField.isCompositeComponent()) {
                        	currCrit = getCompositeCriteria(viewField, mField, oper, null, isCompositeAdvSearch);
                        }
                        else {
                        	currCrit = Criteria.getCriteriaForOperator(critTableName, searchField.getColumnName(), critVal, oper, critFCType, critFCID, this.dateFormat, app.getTimeZone(), critFCIDList, caseSensitive, formField, mapFcType, isAndSearch);
                        }
                        if (currCrit != null) {

                            if (critFCIDList.size() > 1 && (oper == 29 || oper == 27)) {
                                tempCrit = tempCrit == null ? currCrit : tempCrit.and(currCrit);
                            } else {
                                tempCrit = tempCrit == null ? currCrit : tempCrit.or(currCrit);
                            }
                        }
                    } else if ((critFCIDList.size() <= 1) || (i >= 1)) {
                        String critValue = "";
                        JSONArray critValList = new JSONArray(critVal);
                        // User-field searches are logged with plan and view details; any failure
                        // in this logging is caught, so it never stops the search.
                        if(fcType == 30) {
                        	try {
                        	logger.log(Level.SEVERE, 
                        		    "[REPORTS_USERS_TEMP] :: "
                        		        + "SCOPE_ID - {0} :: "
                        		        + "PLAN_NAME - {1} :: "
                        		        + "VIEW_ID - {2} :: "
                        		        + "VALUE_COUNT - {3} :: "
                        		        + "OPERATOR - {4} :: "
                        		        + "FIELD_NAME - {5} :: "
                        		        + "IS_FORM_USERFIELD - {6}",
                        		    new Object[] {
                        		        mmb.getAccount().getZohoSpaceId(),
                        		        PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()),
                        		        this.view.getViewId(),
                        		        critValList.length(),
                        		        LiveViewConstants.USER_OPERATORS.getOperatorName(oper),
                        		        formField.getLabelName(),
                        		        !(formField.getLabelName().equals("Added_User") || formField.getLabelName().equals("Modified_User"))
                        		    });
                        }	catch(Exception e) {
                        	logger.log(Level.SEVERE, "[REPORTS_USERS_TEMP] :: Exception :: ", e);

                        }
                        }
                        // Each value in the array is validated and then turned into a criterion.
                        for (int k = 0; k < critValList.length(); k++) {
                            critValue = critValList.get(k).toString();
                            Object value = critValList.get(k);
                            // E.g. "12.5" for a type 5 field fails the long parse here.
                            if ((critValue != null) && (critValue = validateCriteriaValue(critValue, critFCType, oper)) == null) {
                                // Values that fail validation are left out of the criteria
                                continue;
                            }
                            // For multi-select targets with 26 or 27, plain values are collected
                            // and sent as one list together with the last value, so ["a","b"]
                            // gives a single criterion over [a, b]. A nested array value sets
                            // isAndSearch instead.
                            if (((searchField.isMultiSelectSystemLookupField() || (fcType == 13) || (mapFcType == 13)) && ((oper == 26) || (oper == 27)))) {
                                if (!(value instanceof JSONArray)) {
                                    mulSelFilVal.add(critValue);
                                    if (k != critValList.length() - 1) {
                                        continue;
                                    } else {
                                        value = mulSelFilVal;
                                    }
                                } else {
                                    isAndSearch = true;
                                }
                            }
                            if(formField.isCompositeComponent()) {
                            	currCrit = getCompositeCriteria(viewField, mField, oper, value, isCompositeAdvSearch);
                            }
                            else if (!(value instanceof JSONArray)) {
                                currCrit = Criteria.getCriteriaForOperator(critTableName, searchField.getColumnName(), value, oper, critFCType, critFCID, this.dateFormat, app.getTimeZone(), critFCIDList, caseSensitive, formField, mapFcType, isAndSearch);
                                logger.log(Level.INFO, "\n\n\n\nCheck For Criteira " + currCrit);
                            } else {

                                // A nested array becomes a list of strings with operator -1, which
                                // falls to the default CONTAINS or IS mapping in the operator
                                // helpers.
                                JSONArray vals = new JSONArray(value.toString());
                                List<String> valList = new ArrayList();
                                for (int m = 0; m < vals.length(); m++) {
                                    valList.add(vals.get(m).toString());
                                }
                                currCrit = Criteria.getCriteriaForOperator(critTableName, searchField.getColumnName(), valList, -1, critFCType, critFCID, this.dateFormat, app.getTimeZone(), critFCIDList, caseSensitive, formField, mapFcType, isAndSearch);
                            }
                            // For type 30, the extra test below compares with 0 instead of null.
                            Object nullVal = null;
                            if (fcType == 30) {
                                nullVal = 0;
                            }
                            // in case of not equal to needs to get all data
                            // where field->id is null
                            if (((currCrit != null) && (formField.isSingleSelectField() || (mapFcType == 12)) && ((oper == 19) || (oper == 27))) && fcType != 33 && fcType != 34 && !searchField.isMultiSelectSystemLookupField()) {
                                // When the id is not fcIdList[0], the null test follows a path:
                                // fcIdList[0] then fcIdList[1] when the mapping and the field are
                                // both single select, fcIdList[0] alone otherwise. When the id is
                                // fcIdList[0], it is tested directly.
                                if ((fcType != 13) && (mapFcType != 13) && (critFCIDList.get(0) != critFCID)) {
                                    if ((mapFcType == 12) && formField.isSingleSelectField()) {
                                        currCrit = currCrit.or(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{critFCIDList.get(0), critFCIDList.get(1)}), critFCID), nullVal, BasicFieldOperator.EQUAL));
                                    } else {
                                        currCrit = currCrit.or(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{critFCIDList.get(0)}), critFCID), nullVal, BasicFieldOperator.EQUAL));
                                    }
                                } else if ((fcType != 13) && (mapFcType != 13)) {
                                    currCrit = currCrit.or(new FieldCriteria(FormField.getInstance(critFCID), nullVal, BasicFieldOperator.EQUAL));
                                }
                            } else if ((currCrit != null) && (mapFcType != 13) && (fcType != 13) && (searchField.isMultiSelectSystemLookupField() == false) && ((oper == 19) || (oper == 27))) {
                                currCrit = currCrit.or(new FieldCriteria(FormField.getInstance(critFCID), nullVal, BasicFieldOperator.EQUAL)).or(new FieldCriteria(FormField.getInstance(critFCID), null, BasicFieldOperator.EQUAL));
                            }
                            logger.log(Level.INFO, "\n\n\n\nCheck For Criteira 1 " + currCrit);
                            // Values combine as follows: several ids with 29 or 27 join with AND,
                            // and 19 or 27 join with AND so a record must differ from every value.
                            // All others join with OR, e.g. 18 with ["a","b"] matches a or b.
                            if (currCrit != null) {
                                if ((critFCIDList.size() > 1) && ((oper == 29) || (oper == 27))) {
                                    tempCrit = tempCrit == null ? currCrit : tempCrit.and(currCrit);
                                } else if ((oper == 19) || (oper == 27)) {
                                    tempCrit = tempCrit == null ? currCrit : tempCrit.and(currCrit);
                                } else {
                                    tempCrit = tempCrit == null ? currCrit : tempCrit.or(currCrit);
                                }
                            }
                        }
                    }
                }
            }
            // Fields combine with AND, so every searched field must match.
            if (tempCrit != null) {
                viewCrit = viewCrit == null ? tempCrit : viewCrit.and(tempCrit);
            }
        }
        // The public flags change only when some field produced a criterion.
        if (viewCrit != null) {
            searchCriteria = true;
            isCriteriaApplied = true;
        }
        // The summary JSON is only logged.
        searchWrapper.put(view.getViewId().toString(), searchCriteriaArray);
        logger.log(Level.SEVERE, "View_Search_Criteria_String " + searchWrapper);
        return viewCrit;
    }

    /**
     * Parses filterVal, a ';'-separated list of "name:value" entries; "All" entries are skipped,
     * and the name CustomFilter carries a custom filter id. Each entry is split at its first ':'
     * and must contain one. Tokens are turned back into characters after splitting, so encoded ';'
     * and ':' inside values survive. Empty, "All" or related-view requests skip everything;
     * getFilterVal must be non-null.
     */
    private void getFilterCriteria() throws Exception {
        // Local that shadows the field; the field is updated explicitly at the end.
        String critStr = null;
        String filterVal = viewAttr.getFilterVal();
        if (!filterVal.isEmpty() && !filterVal.equals("All") && !viewAttr.getIsRelatedView()) {
            String[] filterValArr = filterVal.split(";");
            for (int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
                String filter = filterValArr[filterCount];
                com.adventnet.ds.query.Criteria tempCriteria = null;

                if ("All".equals(filter)) {
                    continue;
                }
                int colonIDX = filter.indexOf(":");
                String delugeName = filter.substring(0, colonIDX);
                String critVal = replaceSpecialCharacters(filter.substring(colonIDX + 1));
                if (!delugeName.equalsIgnoreCase("CustomFilter")) {
                    getAutoFilterCriteria(delugeName, critVal);
                } else {
                    // The id text must parse as a long.
                    getCustomFilterCriteria(Long.parseLong(critVal));
                }
            }
            String filterValue = "filterVal=" + filterVal;
            critStr = AppCreatorUtil.findReplace(filterValue, "#", "zohohash");
            critStr = AppCreatorUtil.findReplace(critStr, "&", FILTER_AMPERSAND_CONSTANT);
            if (!critStr.isEmpty()) {
                // E.g. filterVal Status:Open and an existing Name=... give
                // filterVal=Status:Open&Name=..., with '#' and '&' in the filter part encoded.
                this.critStr = (critStr.isEmpty()) ? this.critStr : critStr + "&" + this.critStr;
            }
        }
    }

    /**
     * Adds the custom filter's criteria from ViewUtil and records its id and name; when ViewUtil
     * returns null, nothing is recorded. The name comes from the workflow criteria entity when
     * BusinessUtil.isNewPopulation() is true, otherwise from the view's custom filter entity. In
     * export or print mode the name is appended to customFilterArr.
     */
    private void getCustomFilterCriteria(Long filterCritExprID) throws Exception {
        if (filterCritExprID != null) {
            com.adventnet.ds.query.Criteria filterCriteria = ViewUtil.getCustomFilterCriteria(app, view, filterCritExprID);
            if (filterCriteria != null) {
                mcriteriaList.add(filterCriteria);
                customFilterCritExprID = filterCritExprID;
                boolean isNewPopulation = BusinessUtil.isNewPopulation();
                if (isNewPopulation) {
                    View_To_Criteria_Workflow viewToCriteriaWorkflow = view.getCustomFilterWorkflowCriteriaEntity(filterCritExprID);
                    customFilterName = viewToCriteriaWorkflow.getCriteriaName();
                } else {
                    View_To_Criteria viewToCriteria = view.getCustomFilterCriteriaEntity(filterCritExprID);
                    customFilterName = viewToCriteria.getCriteriaName();
                }
            } else {
                return;
            }
            searchCriteria = true;
            isCriteriaApplied = true;
            if (finderAttr.isExportOrPrint()) {
                if (customFilterArr == null) {
                    customFilterArr = new JSONArray();
                }
                if (customFilterArr != null) {
                    customFilterArr.put(customFilterName);
                }
            }
        }
    }

    /**
     * Builds an OR over the filter values, split on FILTER_COMMA_CONSTANT. A dotted name
     * "Mapping.Field" resolves the field in the mapping field's referenced form, and compType is
     * then the mapping field's type. Types 12 and 13 compare by equality or HAS, 10 and 22 use
     * AppCreatorUtil.getFieldCriteriaForDateCrit, and others use plain equality. The result goes
     * to mfieldcriteriaList and sets both flags.
     */
    private void getAutoFilterCriteria(String delugeName, String criteriaValue) throws Exception {
        String[] filterMulArr = criteriaValue.split(FILTER_COMMA_CONSTANT);
        String nViewName = AppCreatorUtil.getNViewName(baseForm.getFormId());
        FieldCriteria filterCriteria = null;
        Integer mappingCompType = 0;
        Long mappingCompFCID = -1L;
        ZCForm refForm;
        Long formCompId = null;
        Integer compType = null;
        ZCFormField formField = null;
        if (delugeName.indexOf(".") != -1) {
            String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
            delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
            ZCFormField mappingFormField = baseForm.getFormField(mappingCompName);
            refForm = mappingFormField.getRefForm();
            ZCFormField refformField = refForm.getFormField(delugeName);
            formField = refformField;
            mappingCompType = refformField.getComponentType().getIntValue();
            mappingCompFCID = mappingFormField.getFormComponentId();
            formCompId = refformField.getFormComponentId();
            compType = mappingFormField.getComponentType().getIntValue();
        } else {
            formField = baseForm.getFormField(delugeName);
            formCompId = formField.getFormComponentId();
            compType = formField.getComponentType().getIntValue();
        }
        DataObject pathDobj = DataAccess.constructDataObject();
        String tableAliasName = null;

        // Types 33 and 34 build the alias from the mapping id and AppCreatorUtil.getALTableName;
        // others look it up from delugeName and the form's view name.
        if (mappingCompType == 33 || mappingCompType == 34) {

            String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
            tableAliasName = mappingCompFCID + "_" + alTableName;
        } else {
            tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
        }
        // In calendar view types 2 and 3 with an auto filter, finderAttr gets a month and year.
        // They come from the week start text when the filter field is not type 10 or 22 (token 1
        // is a month name, token 3 the year), and from the request's month and year otherwise.
        if ((viewAttr.getCalViewType().intValue() == 2  || viewAttr.getCalViewType().intValue() == 3) && viewAttr.isAutoFilterApplied() == true) {
            if ((compType != 10 && compType != 22) && viewAttr.getWeekStartDate() != null && !viewAttr.getWeekStartDate().isEmpty()) {
              String WeekCurrYear = viewAttr.getWeekStartDate().split(" ")[3];
              String weekCurrMonth = viewAttr.getWeekStartDate().split(" ")[1];
              int CurrMonth = DateTimeUtil.getMonthInt(weekCurrMonth);
              finderAttr.setIsCalCritMonth(CurrMonth);
              finderAttr.setIsCalCritYear(WeekCurrYear);
              finderAttr.setNotDateFieldInAutoFilter(true);
            }
            else {
              finderAttr.setIsCalCritMonth(viewAttr.getMonth()); 
              finderAttr.setIsCalCritYear(viewAttr.getYear().toString());
            }
          }
        if (compType == 12) {
            // For a lookup whose referenced field is not the record-link-id column, values are
            // matched against the referenced form's record-link-id field through the lookup's
            // path; otherwise the field itself is used.
            FormField ff = (formField.isLookupField()) &&
            !formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) ? FormField.getInstance(RelationshipPath.getInstance(new Long[]{
            formField.getFormComponentId()
          }), formField.getRefForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId())
          : 
          FormField.getInstance(formField.getFormComponentId());
          for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
            FieldCriteria mulCrit = new FieldCriteria(ff, filterMulArr[valIDX], BasicFieldOperator.EQUAL);
            filterCriteria = (filterCriteria != null) ? filterCriteria.or(mulCrit) : mulCrit;
          } 
        } else if (compType == 13) {
          FormField ff = (formField.isLookupField()) &&
            !formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) ? FormField.getInstance(RelationshipPath.getInstance(new Long[] { formField.getFormComponentId() }), formField
              .getRefForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId()) : 
            FormField.getInstance(formField.getFormComponentId());
          for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
            FieldCriteria mulCrit = new FieldCriteria(ff, filterMulArr[valIDX], (FieldOperator)MultiSelectOperator.HAS);
            filterCriteria = (filterCriteria != null) ? filterCriteria.or(mulCrit) : mulCrit;
          } 
        } else if (compType == 10 || compType == 22) {
            for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
              FieldCriteria mulCrit = AppCreatorUtil.getFieldCriteriaForDateCrit(formCompId, compType, filterMulArr[valIDX], app.getTimeZone(),
                  app.getDateFormat());
              filterCriteria = (filterCriteria != null) ? filterCriteria.or(mulCrit) : mulCrit;

            } 
        } else {

        	 String critTableName = baseForm.getTableName();
            critTableName = (tableAliasName != null) ? tableAliasName : critTableName;
            for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++) {
                FieldCriteria mulCrit = new FieldCriteria(FormField.getInstance(formField.getFormComponentId()), filterMulArr[valIDX], BasicFieldOperator.EQUAL);
                filterCriteria = (filterCriteria != null) ? filterCriteria.or(mulCrit) : mulCrit;
            }
        }
        if (filterCriteria != null) {
            mfieldcriteriaList.add(filterCriteria);
            searchCriteria = true;
            isCriteriaApplied = true;
        }
        // In export or print mode the JSON object is created even when no criterion was built, but
        // values are written only when one was.
        if (finderAttr.isExportOrPrint()) {
            if (autoFilterJson == null) {
                autoFilterJson = new JSONObject();
            }
            if (filterCriteria != null) {
                fillAutoFilterValues(formField, filterMulArr, autoFilterJson);
            }
        }
    }

    /**
     * Writes the filter values under the field's display name, replacing any earlier entry with
     * that name. Lookup values are turned into display text: through ViewUtil on premise,
     * otherwise through LookupData, falling back to the raw value when it returns null.
     */
    public static void fillAutoFilterValues(ZCFormField formField, String[] filterMulArr, JSONObject autoFilterJson) throws Exception {
        List<String> filteredValues = new ArrayList<String>();
        if (formField.isLookupField()) {
            LookupData lookupDataField = new LookupData(formField);
            boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
            for (String filterValue : filterMulArr) {
                if (isOnPremise) {
                    String  lookupCombinedValue = ViewUtil.getLookupDisplayValueForAutoFilters(formField, filterValue);
                      filteredValues.add(lookupCombinedValue);
                } else if (lookupDataField != null) {
                    String lookupCombinedValue =  lookupDataField.getLookupDisplayValueForAutoFilters(filterValue);
                    if (lookupCombinedValue != null) {
                        filteredValues.add(lookupCombinedValue);
                    } else {
                        filteredValues.add(filterValue);
                    }
                }
            }
        } else {
            filteredValues = Arrays.asList(filterMulArr);
        }
        JSONArray eachFilterValues = new JSONArray(filteredValues);
        autoFilterJson.put(formField.getDisplayName(), eachFilterValues);
    }

    /**
     * Restores characters from their tokens in the order colon, semicolon, quote, slash;
     * replaceAll treats each token as a regex. E.g. "a" + FILTER_COLON_CONSTANT + "b" becomes
     * "a:b". A null value throws.
     */
    public static String replaceSpecialCharacters(String value) throws Exception {

        return value.replaceAll(FILTER_COLON_CONSTANT, ":").replaceAll(FILTER_SEMICOLON_CONSTANT, ";").replaceAll(FILTER_QUOTS_CONSTANT, "\"").replaceAll(FILTER_SLASH_CONSTANT, "/");

    }

    /**
     * Restricts records to the visible calendar grid of one month. Start, end and display fields
     * come from the request's calProps (-1 meaning unset), are overridden by the calendar
     * configuration, or, with neither, come from the first local view field of type 10 or 22. A
     * start field must be found. The month is the request's unless it is -1, otherwise the
     * configured default.
     */
    public FieldCriteria getCalendarCriteria() throws Exception {
        FieldCriteria criteria = null;
        Calendar_View_Conf calViewConf = (Calendar_View_Conf) parentView.getCalViewConfEntity();
        Long startFCID = null;
        Long endFCID = null;
        Long displayFCID = null;
        JSONObject calProps = null;
        if (viewAttr.getAttrVal("calProps") != null) {
            calProps = new JSONObject(viewAttr.getAttrVal("calProps").toString());
            if (calProps.length() > 0) {
                // getLong and get both require the keys startDateVal, endDateVal and dispField; a
                // missing key throws JSONException.
                if (calProps.getLong("startDateVal") != -1) {
                    startFCID = Long.parseLong(calProps.get("startDateVal").toString());
                }
                if (calProps.getLong("endDateVal") != -1) {
                    endFCID = Long.parseLong(calProps.get("endDateVal").toString());
                }
                if (calProps.getLong("dispField") != -1) {
                    displayFCID = Long.parseLong(calProps.get("dispField").toString());
                }

            }
        }
        Calendar gregCal = new GregorianCalendar();
        gregCal.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
        gregCal.setTimeInMillis(System.currentTimeMillis());
        int calMonth = gregCal.get(Calendar.MONTH);
        int calYear = gregCal.get(Calendar.YEAR);
        // A configured field id is used only if the parent view has that sub view component;
        // otherwise the calProps value stays.
        if (calViewConf != null) {
            if (calViewConf.getSubviewComponentId() != null) {
                startFCID = parentView.getSubViewComponentEntity(calViewConf.getSubviewComponentId()) != null ? parentView.getSubViewComponentEntity(calViewConf.getSubviewComponentId()).getFormComponentId() : startFCID;
            }
            if (calViewConf.getEnddateComponentId() != null) {
                endFCID = parentView.getSubViewComponentEntity(calViewConf.getEnddateComponentId()) != null ? parentView.getSubViewComponentEntity(calViewConf.getEnddateComponentId()).getFormComponentId() : endFCID;
            }
            if (calViewConf.getDisplayComponentId() != null) {
                displayFCID = parentView.getSubViewComponentEntity(calViewConf.getDisplayComponentId()) != null ? parentView.getSubViewComponentEntity(calViewConf.getDisplayComponentId()).getFormComponentId() : displayFCID;
            }
            // Defaults are monthType 1, monthValue 6 and yearValue 2. With monthType 1 the values
            // are relative: monthValue 5 means the previous month, 7 the next, anything else the
            // current one; yearValue 1 means the previous year, 3 the next, anything else the
            // current one, each shifted independently. Otherwise they are an absolute year and a
            // 1-based month.
            int monthType = calViewConf.getDefaultMonthType() != null ? calViewConf.getDefaultMonthType().intValue() : 1;
            int monthValue = calViewConf.getDefaultMonthValue() != null ? calViewConf.getDefaultMonthValue().intValue() : 6;
            int yearValue = calViewConf.getDefaultYearValue() != null ? calViewConf.getDefaultYearValue().intValue() : 2;
            if (monthType == 1) {
                // get(2) and get(1) below read Calendar.MONTH and Calendar.YEAR.
                gregCal = new GregorianCalendar(calYear, calMonth, 1);
                if (monthValue == 5) {
                    calMonth = getPrevNextMonth(gregCal.get(2), false);
                } else if (monthValue == 7) {
                    calMonth = getPrevNextMonth(gregCal.get(2), true);
                }
                if (yearValue == 1) {
                    calYear = gregCal.get(1) - 1;
                } else if (yearValue == 3) {
                    calYear = gregCal.get(1) + 1;
                }
            } else {
                // default month of year
                gregCal = new GregorianCalendar(yearValue, monthValue - 1, 1);
                calMonth = gregCal.get(2);
                calYear = gregCal.get(1);
            }
        } else if ((calProps == null) && (calViewConf == null)) {
            Collection<ZCViewField> fields = parentView.getViewFields();
            if (!fields.isEmpty()) {
                Iterator<ZCViewField> fieldsItr = fields.iterator();
                ZCViewField viewField = null;
                while (fieldsItr.hasNext()) {
                    viewField = (ZCViewField) fieldsItr.next();
                    if ((viewField != null) && !viewField.isCustomAction() && (!viewField.isSubformMergeField())) {
                        if (viewField.isInLocalSubView()) {
                            ZCFormField formField = viewField.getFormField();
                            if ((viewField.getComponentType().getIntValue() == 10) || (viewField.getComponentType().getIntValue() == 22)) {
                                startFCID = formField.getFormComponentId();
                                displayFCID = formField.getFormComponentId();
                                break;
                            }
                        }
                    }
                }
            }
        }
        ZCFormField startDateFormField = null;
        ZCFormField endDateFormField = null;
        ZCFormField displayFormField = null;
        startDateFormField = startFCID != null ? baseForm.getFormField(startFCID) : null;
        endDateFormField = endFCID != null ? baseForm.getFormField(endFCID) : null;
        displayFormField = displayFCID != null ? baseForm.getFormField(displayFCID) : null;
        int month = viewAttr.getMonth().intValue() != -1 ? viewAttr.getMonth().intValue() : calMonth;
        int year = viewAttr.getYear().intValue() != -1 ? viewAttr.getYear().intValue() : calYear;
        gregCal = new GregorianCalendar(year, month, 1);
        int currMonth = gregCal.get(2);
        int currYear = gregCal.get(1);
        int prevYear = currYear - 1;
        int nextYear = currYear + 1;
        int prevMonth = getPrevNextMonth(currMonth, false);
        int nextMonth = getPrevNextMonth(currMonth, true);
        int yearOfPrevMonth = getYearOfPrevNextMonth(currMonth, currYear, false);
        int yearOfNextMonth = getYearOfPrevNextMonth(currMonth, currYear, true);
        // getActualMaximum(5) is the number of days in the month, and get(7) is the DAY_OF_WEEK of
        // day 1, with Sunday being 1.
        int daysInMonth = gregCal.getActualMaximum(5);
        gregCal.getActualMaximum(4);
        int dayOfWeekForFirst = gregCal.get(7);
        int displayDateVal = daysInMonth;
        // weekStart counts from 0, so day 1 sits in the week's first column when DAY_OF_WEEK
        // equals weekStart + 1.
        int weekStart = calViewConf != null ? calViewConf.getWeekStartsOn().intValue() : 0;
        Calendar prevMonthCal = new GregorianCalendar(year, prevMonth, 1);
        int daysInPrevMonth = prevMonthCal.getActualMaximum(5);
        // The calendar grid always shows 42 days (6 weeks)
        int otherMonthDays = 42 - daysInMonth;
        // E.g. with weekStart 0, day 1 on a Wednesday (4), 30 days in the month and 31 in the
        // previous one: (7 - 1 + 4) % 7 = 3 leading days. The grid then starts on previous-month
        // day 29 and ends on next-month day 12 - 3 = 9, for 3 + 30 + 9 = 42 days.
        int daysNeededFromPrevMonth = (7 - (weekStart + 1) + dayOfWeekForFirst) % 7;
        int prevMonthDay = daysInPrevMonth - daysNeededFromPrevMonth;
        int nextMonthDay = otherMonthDays - daysNeededFromPrevMonth;
        String startDateStr = yearOfPrevMonth + "-" + (prevMonth + 1) + "-" + prevMonthDay;
        String endDateStr = yearOfNextMonth + "-" + (nextMonth + 1) + "-" + nextMonthDay;
        // The strings built just above are replaced here; when day 1 starts the week, no
        // previous-month days are shown.
        if (dayOfWeekForFirst == (weekStart + 1)) {
            int currYearTemp = currYear;
            int currMonthTemp = currMonth + 1;
            startDateStr = currYearTemp + "-" + currMonthTemp + "-1";
        } else {
            int currYearTemp = currYear;
            int prevMonthTemp = prevMonth + 1;
            // prevMonthTemp is 1-based, so 12 means the previous month lies in the prior year.
            if (prevMonthTemp == 12) {
                currYearTemp--;
            }
            startDateStr = currYearTemp + "-" + prevMonthTemp + "-" + (prevMonthDay + 1);
        }
        // The month number currMonth + 2 is 1-based; 13 wraps to 1 in the next year.
        if (nextMonthDay > 0) {
            int currYearTemp = currYear;
            int currMonthTemp = currMonth + 2;
            if (currMonthTemp == 13) {
                currYearTemp++;
                currMonthTemp = 1;
            }
            endDateStr = currYearTemp + "-" + currMonthTemp + "-" + nextMonthDay;
        } else {
            int currYearTemp = currYear;
            int currMonthTemp = currMonth + 1;
            endDateStr = currYearTemp + "-" + currMonthTemp + "-" + daysInMonth;
        }

        Integer componentType = startDateFormField.getComponentType().getIntValue();
        java.util.Date startDateValue = null;
        java.util.Date endDateValue = null;

        // Type 22 bounds become whole days parsed in the app zone, with short zone ids allowed
        // through ZoneId.SHORT_IDS; the "u-M-d H:m:s" pattern accepts the unpadded numbers built
        // above. Type 10 bounds are parsed strictly as yyyy-MM-dd in the JVM's default zone.
        if(componentType == 22) {
              startDateStr = startDateStr + " 00:00:00";
              endDateStr = endDateStr + " 23:59:59";

              ZoneId zoneId = ZoneId.of(app.getTimeZone(), ZoneId.SHORT_IDS);
              java.time.format.DateTimeFormatter dtf = java.time.format.DateTimeFormatter.ofPattern("u-M-d H:m:s").withZone(
                  zoneId);
              
              ZonedDateTime startZoneDateTime = ZonedDateTime.parse(startDateStr, dtf);
              ZonedDateTime endZoneDateTime = ZonedDateTime.parse(endDateStr, dtf);

              startDateValue =  java.util.Date.from(startZoneDateTime.toInstant());
              endDateValue = java.util.Date.from(endZoneDateTime.toInstant()); 
        }
        else if(componentType == 10) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setLenient(false);
            
            startDateValue = simpleDateFormat.parse(startDateStr);
            endDateValue = simpleDateFormat.parse(endDateStr);
        }
        // Overlap test: the start field is on or before the grid's end, and the end field (or the
        // start field when there is none) is on or after the grid's start, so events spanning into
        // the grid are kept.
        criteria = new FieldCriteria(FormField.getInstance(startFCID), endDateValue, BasicFieldOperator.LESS_EQUAL);

        if (endDateFormField != null) {
            criteria = criteria.and(new FieldCriteria(FormField.getInstance(endFCID), startDateValue, BasicFieldOperator.GREATER_EQUAL));
        } else {
            criteria = criteria.and(new FieldCriteria(FormField.getInstance(startFCID), startDateValue, BasicFieldOperator.GREATER_EQUAL));
        }
        return criteria;
    }

    /**
     * Month indexes are 0-based and wrap, so 11 goes to 0 moving forward and 0 goes to 11 moving
     * back.
     */
    public int getPrevNextMonth(int currMonth, boolean isNext) throws Exception {
        if (isNext) {
            return currMonth == 11 ? 0 : currMonth + 1;
        }
        return currMonth == 0 ? 11 : currMonth - 1;
    }

    /**
     * Companion of getPrevNextMonth: the year changes only when the month wraps.
     */
    public int getYearOfPrevNextMonth(int currMonth, int currYear, boolean isNext) throws Exception {
        if (isNext) {
            return currMonth == 11 ? currYear + 1 : currYear;
        } else {
            return currMonth == 0 ? currYear - 1 : currYear;
        }
    }

    /**
     * Checks whether the linked record is visible. With ZC_REC_ID set, it resolves the linking
     * view field from linkSubViewCompId, which must parse as a long. It then queries that field's
     * form for IDs whose RECORD_LINK_ID on the referenced table alias equals the record id, ANDed
     * with that view's base criteria. It returns true when any record comes back and false without
     * ZC_REC_ID; the local isAllowed shadows the field.
     */
    public boolean checkPermissionFromReport() throws Exception {
        boolean isAllowed = false;
        if (viewAttr.getParameterValue("ZC_REC_ID") != null) {
            ZCForm form;
            ZCForm refForm;
            Long formId = null, refFormId = null;
            Long linkSubViewCompId = Long.parseLong("" + viewAttr.getParameterValue("linkSubViewCompId"));
            MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
            ZCViewField zcViewField = meta.getViewField(linkSubViewCompId);
            ZCFormField idField = null;
            ZCFormField mappingSeletcField = zcViewField.getMappingSelectField();

            refForm = null;
            form = null;
            ZCFormField formField = zcViewField.getFormField();
            // With a mapping select field, the form is the mapping field's and the referenced form
            // is the view field's. For a subform view field, the form is the field's own, the
            // referenced form is its referenced field's, and the field itself serves as the
            // mapping.
            if (mappingSeletcField != null) { // for mapping select field
                form = mappingSeletcField.getForm();
                refForm = formField.getForm();
            } else {// for sub form viewfield
                form = formField.getForm();
                refForm = formField.getRefFormField().getForm();
                mappingSeletcField = formField;
            }
            formId = form.getFormId();
            refFormId = refForm.getFormId();
            idField = (ZCFormField) form.getFormField("ID");
            String refTableNameAlias = null;
            // Record link ID
            Long colValForCrit = Long.parseLong("" + viewAttr.getParameterValue("ZC_REC_ID"));
            // When the forms differ, the referenced table's alias is looked up from the listed
            // metadata tables; otherwise the base form's table name is used.
            if (!refFormId.equals(formId)) {
                String refTableName = refForm.getTableName();
                String relTableName = mappingSeletcField.getFormSelectOptionEntity().getTableName();

                List<String> tableList = new ArrayList<String>();
                tableList.add("Form_To_SuperDO");
                tableList.add("NviewConfiguration");
                tableList.add("Paths_In_SuperDO");
                tableList.add("Path_Definition");
                tableList.add("Rename_Table_In_Path");
                com.adventnet.ds.query.Criteria aliasCriteria = new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Form_To_SuperDO", "FORM_ID"), formId, 0);
                DataObject aliasDataObject = AppCreatorUtil.getPersistence().get(tableList, aliasCriteria);

                refTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName, refTableName, aliasDataObject);
                logger.log(Level.SEVERE, "CRITERIA --- checkPermissionFromReport() --- reltableName obtained");
            } else {

                refTableNameAlias = baseForm.getTableName();
            }
            RecordQuery query = RecordQuery.getInstance(formId);
            query.addSelectField(FormFieldSet.getInstance(new Long[]{
                idField.getFormComponentId()
            }));
            // RECORD_LINK_ID CRITERIA
            com.adventnet.ds.query.Criteria recordLinkIdCrit = new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(refTableNameAlias, "RECORD_LINK_ID"), colValForCrit, 0);

            com.adventnet.ds.query.Criteria baseCriteria = ViewUtil.getBaseCriteria(app, zcViewField.getView());
            if (baseCriteria != null)
                query.setCriteria(recordLinkIdCrit.and(baseCriteria));
            else
                query.setCriteria(recordLinkIdCrit);
            RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
            logger.log(Level.INFO, ":::::: FOR LINKED VIEW QUERY::::::" + query);
            if (recSet.pkSize() > 0) {
                return Boolean.TRUE;
            }

        }
        return isAllowed;
    }

    /**
     * Returns a RECORD_LINK_ID match for the linked or summary record, or null when the record
     * link id is "-1". The id is the linked view info's destrecordid when present, otherwise the
     * request's id, matched on the base form's table or, for subform views, on getRefTableName().
     * For linked views it also sets isAllowed; a failing check is logged and leaves isAllowed
     * unchanged.
     */
    private com.adventnet.ds.query.Criteria getPerimissionCriteria() throws JSONException {
        com.adventnet.ds.query.Criteria tempCrit = null;
        if (!viewAttr.getRecLinkID().toString().equals("-1")) {
            Object recLinkId = (viewAttr.getLinkedViewInfo() !=null)? viewAttr.getLinkedViewInfo().get("destrecordid"):viewAttr.getRecLinkID();
            if (!viewAttr.isSubFormView()) {
                tempCrit = new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(baseForm.getTableName(), "RECORD_LINK_ID"), recLinkId, 0);
            } else {
                logger.log(Level.SEVERE, "CRITERIA --- getPerimissionCriteria() --- related record criteria");
                String refTableName = viewAttr.getRefTableName();
                tempCrit = new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(refTableName, "RECORD_LINK_ID"), recLinkId, 0);
            }
            try {
                if(finderAttr.isLinkedView()) {
                	isAllowed = viewAttr.getLinkedViewInfo() != null ? true : checkPermissionFromReport();
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
            // An allowed linked view drops all table criteria gathered so far, so once
            // constructCriteria adds the returned record match, it is the only table criterion
            // left.
            if ((finderAttr.isLinkedView()) && (isAllowed)) {

                mcriteriaList.clear();
            }
        }
        return tempCrit;

    }

    /**
     * Keeps records whose address field has both latitude and longitude present, neither "" nor
     * null. The address field comes from the map view configuration, or else from the grpField
     * attribute, which must then be non-null; an empty attribute gives a null result.
     */
    private FieldCriteria getMapCriteria() throws Exception {
        Maps_View_Conf mvc = view.getMapsViewConfEntity();
        ZCFormField addressField = null;
        FieldCriteria criteria = null;
        if (mvc != null) {
            addressField = baseForm.getFormField(mvc.getMappingComponentId());

        } else if (!viewAttr.getAttrVal("grpField").toString().equals("")) {
            addressField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong((String) viewAttr.getAttrVal("grpField").toString()));

        }
        if (addressField != null) {
            Map<String, ZCFormField> grpFields = addressField.getGroupFieldsByColName();
            ZCFormField lat = grpFields.get("latitude");
            ZCFormField lon = grpFields.get("longitude");
            FormField formFieldSet = FormField.getInstance(lat.getFormComponentId());
            FieldCriteria crit = new FieldCriteria(formFieldSet, "", BasicFieldOperator.NOT_EQUAL);
            crit = crit.and(new FieldCriteria(formFieldSet, null, BasicFieldOperator.NOT_EQUAL));
            criteria = crit;
            formFieldSet = FormField.getInstance(lon.getFormComponentId());
            crit = new FieldCriteria(formFieldSet, "", BasicFieldOperator.NOT_EQUAL);
            crit = crit.and(new FieldCriteria(formFieldSet, null, BasicFieldOperator.NOT_EQUAL));
            criteria = criteria.and(crit);

        }

        return criteria;
    }

    /**
     * True when the request has a value or an operator under the part's full dotted name, meaning
     * the part itself is searched rather than its group.
     */
    private static boolean isCompositeAdvancedSearch(ZCViewField viewField,ViewAttribute viewAttr) throws Exception {
    	String delugeName = constructDelugeName(viewField, true);
    	return (viewAttr.getCriteriaVal(delugeName) !=null
    			|| viewAttr.getCriteriaVal(delugeName+"_op") !=null);
    }
    
    /**
     * True for composite parts that are not subform merge fields; getSearchCriteria routes these
     * through compositeFieldsMap.
     */
    private boolean skipCompositeField(ZCViewField viewField) throws Exception {
		return viewField.isCompositeComponent() && !viewField.isSubformMergeField();
	}
}
