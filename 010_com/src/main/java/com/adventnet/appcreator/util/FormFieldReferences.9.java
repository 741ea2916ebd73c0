package com.adventnet.appcreator.util;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.impl.ZCAnalyticsReportImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that collect references to forms, fields and reports. Each appends one HashMap
 * per reference to a list owned by the caller.
 */
public class FormFieldReferences {
  private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

  public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle rb,List reportRefList,List reportPackageRefList,String curElemName,boolean isEncryptionReference) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = form.getApplicationMeta();
    mmb.getAccount();
    Long zuid = mmb.getSuperAdminZuid();
    out.log(Level.INFO,"AdminZuid :: {0}",new Object[]{zuid});
    Set<Long> mapViewIds = zcfield.getReferingMapViewIds();
    for(Long viewId : mapViewIds){
      ZCView view = mmb.getView(viewId);
      getMapForReportRef(app,view, reportRefList, getTranslatedKeyForReportName("Map Report", rb),null,curElemName);
    }
    // Map view references above are read from the field as passed in. From here on a composite
    // field is swapped for its primary field, so subview components and view ids come from the
    // primary field.
    zcfield = zcfield.isCompositeField() ? zcfield.getPrimaryField() : zcfield;
    List<Long> subViewCompIds = getSubViewComponentIds(zcfield);
    Iterator<ZCAnalyticsReport> zcReports = app.getReports();
    // Maps analytics report id to name, link name and type for resolving dependent columns. It
    // starts with this app's reports and keeps growing across views as reports from other apps are
    // added below.
    HashMap<Long, JSONObject> reportIDMap = new HashMap<Long, JSONObject>();
    while (zcReports.hasNext()) {
      ZCAnalyticsReport zcReport = zcReports.next();
      JSONObject reportDetails = new JSONObject();
      reportDetails.put("REPORT_NAME", zcReport.getReportName());
      reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
      reportDetails.put("REPORT_TYPE", zcReport.getReportType());
      reportIDMap.put(zcReport.getZrReportId(), reportDetails);
    }
    List<Long> viewIds = zcfield.getViewIds();
    for(Long viewId : viewIds){
      ZCView view = mmb.getView(viewId);
      ZCAnalyticsTable zcReport = view.getReportTable();
      // The label scopes the break below to this if-block only: after the first matching
      // report-table field, processing moves on to the Kanban, calendar and linked-view checks for
      // the same view rather than leaving the view loop.
      reportFieldSearch: if (zcReport != null && AppScriptUtil.isADLMPublish.get() == false) {
        ZCApplication appOfView = !zcReport.getApplicationId().equals(app.getApplicationId()) ? mmb.getApplication(zcReport.getApplicationId()) : app;
        ZCForm formOfView = view.getBaseForm();
        // A report table owned by another app has reports that are not in the map yet. They are
        // added so that dependent columns pointing at them resolve as normal references and are
        // not flagged as package references.
        if(!zcReport.getApplicationId().equals(app.getApplicationId())) {
          List<Long> pivotReports = zcReport.getReportIds();
          Iterator<Long> reportsItr = pivotReports.iterator();
          while(reportsItr.hasNext()) {
            ZCAnalyticsReport report = ZCAnalyticsReportImpl.getInstance(reportsItr.next());
            JSONObject reportDetails = new JSONObject();
            reportDetails.put("REPORT_NAME", report.getReportName());
            reportDetails.put("REPORT_LINKNAME", report.getReportLinkName());
            reportDetails.put("REPORT_TYPE", report.getReportType());
            reportIDMap.put(report.getZrReportId(), reportDetails);
          }
        }
        // Only the first report-table field mapped to this form field is processed
        Iterator<ZCAnalyticsTableField> reportFields = zcReport.getFields().iterator();
        while(reportFields.hasNext()) {
          ZCAnalyticsTableField zcReportField = reportFields.next();
          if(zcReportField != null && zcReportField.getFormField() != null && zcReportField.getFormField().getLabelName().equals(zcfield.getLabelName())) {
            JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(appOfView.getReportDBId(), zcReport.getZRTableId(), zcReportField.getColumnName());
            if(dependentColumns != null) {
              Boolean isPackageReferencePresent = false;
              JSONArray dependentColArray = dependentColumns;
              if(dependentColArray != null) {
                for (int i = 0; i < dependentColArray.length(); i++) {
                  JSONObject viewJSON = dependentColArray.getJSONObject(i);
                  if(viewJSON != null) {
                    // A dependent entry is keyed by "viewId" when present and by "ID" otherwise;
                    // getLong throws if neither key exists.
                    Long zrReportID = viewJSON.has("viewId") ? viewJSON.getLong("viewId") : viewJSON.getLong("ID");
                    if(reportIDMap.containsKey(zrReportID)) {
                      JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
                      // REPORT_TYPE 2 is labelled a pivot table; every other type is labelled a
                      // pivot chart.
                      getMapForReportReference(appOfView, reportDetailsJSON, reportRefList, getTranslatedKeyForReportName(reportDetailsJSON.getInt("REPORT_TYPE") == 2 ? "Pivot Table" : "Pivot Chart", rb), zcReportField.getColumnName());
                    } else {
                      // Any dependent report id that matches no known report is taken as a sign
                      // that a package holds the reference.
                      isPackageReferencePresent = true;
                    }
                  }
                }
                // Package references are added only when the caller passed a list, the account and
                // app pass the environment checks, and at least one unresolved dependent report
                // was found.
                if (reportPackageRefList != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()) && isPackageReferencePresent) {
                  getMapForReportPackageReference(appOfView,PackageUtil.getStackedVersionsWithAnalyticsReport(appOfView.getApplicationId(),formOfView.getFormId()), reportPackageRefList);
                }
              }
            }
            break reportFieldSearch;
          }
        }
      }
      if(!view.isSystemComponent()) {
        if (view.getKanbanConfEntity() != null) {
          Long kanbanCompId = view.getKanbanConfEntity().getGroupingComponentId();
          for (Long subViewCompId : subViewCompIds) {
            // Each matching id adds its own entry, so a repeated subview component id gives
            // duplicate Kanban references.
            if (subViewCompId.equals(kanbanCompId)) {
              getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName("Kanban Report",rb), null, curElemName);
            }
          }
        }
        if (view.getCalViewConfEntity() != null) {
          Long startDateId = view.getCalViewConfEntity().getSubviewComponentId();
          Long dispCompId = view.getCalViewConfEntity().getDisplayComponentId();
          for (Long subViewCompId : subViewCompIds) {
            if (subViewCompId.equals(startDateId) || subViewCompId.equals(dispCompId)) {
              // View type 2 is labelled a calendar report and all other types a timeline report.
              // One id matching both the start-date and display components still adds a single
              // entry.
              getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName(view.getType() == 2 ? "Calendar Report" : "Timeline Report",rb), null, curElemName);
            }
          }
        }
        // Encryption reference checks skip linked-view (subform) references.
        if(!isEncryptionReference){
          for(Long subViewCompId : subViewCompIds ){
            SubView_Components subViewComp = view.getSubViewComponentEntity(subViewCompId);
            if(subViewComp != null && view.getField(subViewComp.getViewComponentId()) != null){
              boolean isSubform = false;
              ZCViewField subformField = view.getViewFieldForSubViewComponent(subViewCompId);
              if(subformField.getMappingSelectField() != null &&  subformField.getMappingSelectField().isSubForm()){
                isSubform = true;
              }
              ZCViewField viewField = mmb.getViewField(subViewComp.getViewComponentId());
              // Only a view field with no primary view component that maps a subform select field
              // counts as a linked view; the entry carries the subform field's display name.
              if(viewField != null && viewField.getPrimaryViewComponentId(subViewComp.getViewComponentId()) == null && isSubform){
                getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName("Linked View",rb), subformField.getDisplayName(), curElemName);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns one map per non-system page component that holds a view component linked to the given
   * view. Display names are HTML-encoded and link names are stored raw.
   */
  public static List getReportLinkedViewReferences(ZCView view) throws Exception{
    List linkedViewRefList = new ArrayList();
    SelectQuery sql = new SelectQueryImpl(new Table("Linked_View_Components"));
    sql.addSelectColumn(new Column(null, "*"));
    sql.addJoin(new Join("Linked_View_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 2));
    sql.addJoin(new Join("View_Component", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    sql.addJoin(new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
    Criteria criteria = ZCCriteria.get(new Column("Linked_View_Components", "LINKED_TO"), view.getViewId(), 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
    sql.setCriteria(criteria);
    DataObject linkedviewDo = PopulationUtil.getPersistence().get(sql);
    Iterator<Row> linkedViewItr = linkedviewDo.getRows("Linked_View_Components");
    while (linkedViewItr.hasNext()) {
      HashMap valueMap = new HashMap();
      Row linkedViewRow = linkedViewItr.next();
      // Each getRow call follows the join from the row above: linked view, then view component,
      // then page component, then application.
      Row viewCompRow = linkedviewDo.getRow("View_Component", linkedViewRow);
      Row pageCompRow = linkedviewDo.getRow("Page_Component",viewCompRow);
      Row webAppRow = linkedviewDo.getRow("WebApplication", pageCompRow);
      valueMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.VIEW);
      valueMap.put("reference_type", "linkedViews");
      valueMap.put("ref_app_display_name", IAMEncoder.encodeHTML((String)webAppRow.get("APPLICATION_NAME")));
      valueMap.put("ref_app_link_name", webAppRow.get("LINK_NAME").toString());
      valueMap.put("ref_report_display_name", IAMEncoder.encodeHTML((String)pageCompRow.get("DISPLAY_NAME")));
      valueMap.put("ref_report_link_name", pageCompRow.get("COMPONENT_NAME").toString());
      valueMap.put("ref_field_display_name", IAMEncoder.encodeHTML((String)viewCompRow.get("DISPLAY_NAME")));
      valueMap.put("app_id", view.getApplication().getApplicationId());
      linkedViewRefList.add(valueMap);
    }
    return linkedViewRefList;
  }

  /**
   * Appends AI field references for the given field. fileIDList may be null or empty, in which
   * case training-criteria references are skipped.
   */
  public static void getZiaFieldReferences(ZCFormField field,List ziaRefList,List<Long> fileIDList) throws Exception {
    // A set, so the same id coming from several of the sources below is reported once in this
    // first pass.
    Set<Long> referenceFieldIds = new HashSet<Long>();
    if(field.isPredictionBaseField()) {
      referenceFieldIds.addAll(field.getDerivedPredictionFields());
    }
    // Without the AI microservice, derived prediction fields also come from the wrapper, and the
    // set merges them with the ones above.
    if (!FormAIUtil.isAIMicroServiceSupported()) {
      referenceFieldIds.addAll(ZCFormFieldWrapper.getDerivedPredictionFields(field));
    }
    if(field.isZiaBaseField()){
      referenceFieldIds.addAll(field.getDependentZiaVerticalFieldIds());
    }
    if(field.isPredictionDependentField()) {
      referenceFieldIds.addAll(field.getDependentPredictionFieldIds());
    }
    ZCForm form = field.getForm();
    // Fields in an inline subform report the parent form and its app, while the referenced field
    // is still looked up on the subform itself.
    ZCForm parentForm = form.isInlineSubForm().booleanValue() ? form.getParentFieldForInlineSubForm().getForm() : form;
    ZCApplication app = parentForm.getApplicationMeta();
    if (!referenceFieldIds.isEmpty()) {
      for (Long id : referenceFieldIds) {
        ZCFormField refField = form.getFormField(id);
        HashMap ziaMap = new HashMap();
        ziaMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
        ziaMap.put("reference_type", "ai_fields_reference");
        ziaMap.put("current_component_name", IAMEncoder.encodeHTML(field.getDisplayName()));
        ziaMap.put("field_display_name", IAMEncoder.encodeHTML(refField.getDisplayName()));
        ziaMap.put("field_link_name", refField.getLabelName());
        ziaMap.put("form_display_name", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
        ziaMap.put("form_link_name", parentForm.getLinkName());
        ziaMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
        ziaMap.put("app_link_name", app.getApplicationLinkName());
        ziaMap.put("app_id", app.getApplicationId());
        if(form.isInlineSubForm()){
          ZCFormField subFormField = form.getParentFieldForInlineSubForm();
          ziaMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
          ziaMap.put("subform_link_name", subFormField.getLabelName());
        }
        ziaRefList.add(ziaMap);
      }
    }
    if (fileIDList != null && !fileIDList.isEmpty()) {
      // These ids are not checked against the first pass, so a field found by both passes yields
      // two entries.
      Set<Long> criteriaReferenceFieldIds = getZiaTriningCriteriaReferences(field,fileIDList);
      if (!criteriaReferenceFieldIds.isEmpty()) {
        for (Long id : criteriaReferenceFieldIds) {
          ZCFormField refField = form.getFormField(id);
          HashMap ziaMap = new HashMap();
          ziaMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
          ziaMap.put("reference_type", "ai_fields_reference");
          ziaMap.put("current_component_name", IAMEncoder.encodeHTML(field.getDisplayName()));
          ziaMap.put("field_display_name", IAMEncoder.encodeHTML(refField.getDisplayName()));
          ziaMap.put("field_link_name", refField.getLabelName());
          ziaMap.put("form_display_name", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
          ziaMap.put("form_link_name", parentForm.getLinkName());
          ziaMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
          ziaMap.put("app_link_name", app.getApplicationLinkName());
          ziaMap.put("app_id", app.getApplicationId());
          if(form.isInlineSubForm()){
            ZCFormField subFormField = form.getParentFieldForInlineSubForm();
            ziaMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
            ziaMap.put("subform_link_name", subFormField.getLabelName());
          }
          ziaRefList.add(ziaMap);
        }
      }
    }
  }

  /**
   * Returns the FORM_COMPONENT_ID values of fields whose prediction model has one of the given
   * training criteria ids. Any failure is logged and an empty set is returned. The result is
   * unmodifiable either way.
   */
  public static Set<Long> getZiaTriningCriteriaReferences(ZCFormField field,List<Long> fileIDList) throws Exception {
    Set<Long> criteriaReferenceFieldIds = Collections.emptySet();
    try
    {
      SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
      Join join = new Join("Field_Zia_Model", "Zia_Prediction_Models", new String[] { "MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2);
      query.addJoin(join);
      query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
      Criteria criteria = new Criteria(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"), fileIDList.toArray(), 8);
      query.setCriteria(criteria);
      criteriaReferenceFieldIds = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
    }
    catch (Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION", e);
    }
    return criteriaReferenceFieldIds;
  }

  /**
   * Same as the three-argument form with no current element name, so current_component_name is
   * left out.
   */
  public static void getFormulaFieldReferences(List<Long> fileIDList,List formulaRefList) throws Exception {
    getFormulaFieldReferences(fileIDList,formulaRefList,null);
  }

  public static void getFormulaFieldReferences(List<Long> fileIDList,List formulaRefList,String curElemName) throws Exception {
    // fileIDList must not be null; an empty list adds nothing and runs no query.
    if(!fileIDList.isEmpty()){
      SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
      formulaQuery.addSelectColumn(new Column(null, "*"));
      formulaQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FILE_ID"),  fileIDList.toArray(), 8));
      formulaQuery.addJoin(new Join("Form_Script_Workflow", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
      DataObject formulaDO = PopulationUtil.getPersistence().get(formulaQuery);
      Iterator<Row> formulaRows = formulaDO.getRows("Form_Script_Workflow");
      while (formulaRows.hasNext()) {
        Row formulaRow = formulaRows.next();
        Long formCompID = (Long)formulaRow.get("FORM_COMPONENT_ID");
        // Picks the joined Form_Component row for this workflow row out of the fetched data
        // object.
        Row formCompRow = formulaDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));
        Long formID = (Long)formCompRow.get("FORM_ID");
        // The app is resolved per form, so references can come from apps other than the caller's.
        ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
        ZCForm refForm = newApp.getForm(formID);
        HashMap formulaMap = new HashMap();
        formulaMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.FORMFIELD);
        formulaMap.put("reference_type", "formula_reference");
        if( curElemName != null) {
          formulaMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
        }
        formulaMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
        formulaMap.put("field_link_name", formCompRow.get("LABEL_NAME").toString());
        formulaMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
        formulaMap.put("form_link_name", refForm.getLinkName());
        formulaMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
        formulaMap.put("app_link_name", newApp.getApplicationLinkName());
        formulaMap.put("app_id", newApp.getApplicationId());
        formulaRefList.add(formulaMap);
      }
    }
  }

  /**
   * Delegates with a null current element name.
   */
  public static void getLookupCriteriaReferences(List<Long> fileIDList,List setFilterRefList) throws Exception {
    getLookupCriteriaReferences(fileIDList,setFilterRefList,null);
  }

}
