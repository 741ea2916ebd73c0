/*
 * Serves the choices of a form's lookup field as CSV. getLookupOptions resolves the application,
 * the form and the lookup field, which may sit inside a subform, then has constructQuery build a
 * record query on the form the lookup points to and passes that query to one of two writers.
 * writeSheet2AppLookupOptions writes a header row, a separator row and one row per record, either
 * to the HTTP response or to an in-memory writer whose text it returns. writeOfflineLookupOptions
 * first lets handleCriteria add the record ID, filters and extra columns to the same query, then
 * streams rows to the response. Both writers read records in batches of a thousand until
 * fillNextBatch returns false.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.adapters.StringBuilderWriter;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class GetAllLookupOptions {

    /**
     * Read by handleCriteria and the offline writer, and written by both writers unless the sheet
     * path runs on-premise; the no-argument constructor leaves both null.
     */
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private static Logger logger = Logger.getLogger(GetLookupOptions.class.getName());

    public GetAllLookupOptions(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public GetAllLookupOptions() {
        this.request = null;
        this.response = null;
    }

    /**
     * The limit is checked first, so an oversized request fails before any field is resolved; for
     * example, a limit of 10001 raises MAX_LIMIT_ERROR carrying "10000". Returns CSV text only
     * from the on-premise sheet path and null otherwise.
     */
    public String getLookupOptions(String appLinkName, String formLinkName, String fieldLinkName, Integer fromIDX, Integer limit, boolean isOnPremiseAPI, String[] valuesArr) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCForm form = app.getForm(formLinkName);
        int maxLimit = 10000;
        if (limit > maxLimit) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR, "" + maxLimit);
        }
        // A dotted name addresses a field inside a subform: for "Items.Product", "Items" is the
        // subform field on this form and "Product" is a field of the form that subform refers to,
        // which then also becomes parentFormLinkName.
        boolean isSubform = fieldLinkName.contains(".");
        ApiUtil.validateField(form, fieldLinkName);
        ZCFormField lookupField;
        String parentFormLinkName;
        if (isSubform) {
            String[] temp = fieldLinkName.split("\\.");
            lookupField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
            parentFormLinkName = form.getFormField(temp[0]).getRefForm().getFormLinkName();
        } else {
            lookupField = form.getFormField(fieldLinkName);
            parentFormLinkName = formLinkName;
        }
        // From here on, form is the form the lookup points to, so the query and the record ID
        // field both come from the target form rather than the form that was requested.
        form = lookupField.getRefForm();
        if (lookupField.isLookupField() == false) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
        }
        // The combined components are the lookup's display fields; their ids are kept in the same
        // order so that column positions in the output match this list.
        List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
        List<Long> lookupComponentIds = new ArrayList<>();
        for (Form_Select_Fields component : combinedLookupComponents) {
            lookupComponentIds.add(component.getFormComponentId());
        }
        RecordQuery readQuery = constructQuery(form, combinedLookupComponents, lookupComponentIds, fromIDX, limit, lookupField, valuesArr);
        // The flag on a fresh FetchAllLookupOptionsApi decides between the two writers; the
        // offline writer sends its output through the response and this method then returns null.
        if ((new IntegrationServiceAgentTypeHandler.FetchAllLookupOptionsApi()).isOnlineLookupOptionsNeeded) {
            return writeSheet2AppLookupOptions(readQuery, form, combinedLookupComponents, lookupComponentIds, isOnPremiseAPI);
        } else {
            writeOfflineLookupOptions(readQuery, form, lookupField, combinedLookupComponents, parentFormLinkName);
        }

        return null;
    }

    /**
     * Adds the record ID as the first selected field, the first key and the "key" header, then
     * applies the lookup's criteria workflow if one is set. It fills headerList and
     * componentVsLookup in place and returns the keys in the same order as the headers, which the
     * offline writer relies on to line up its columns.
     */
    private List<Long> handleCriteria(RecordQuery readQuery, Map<Long, Long> componentVsLookup, List headerList, String parentFormLinkName, ZCForm form, ZCFormField lookupField) throws Exception {
        List<Long> keysList = new ArrayList();
        Long recIdFormComponent = form.getFormField("ID").getFormComponentId();
        readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recIdFormComponent}));
        keysList.add(recIdFormComponent);
        headerList.add("key");
        Variables variables = (Variables) AuthUtil.variables.get();
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        String timestamp = request.getParameter("modified_time");
        Criteria timeCriteria = null;
        // A missing or empty modified_time parameter means no time filter; the filter is also left
        // unused when the lookup has no criteria workflow.
        if (timestamp != null && !"".equals(timestamp)) {
            timeCriteria = ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_MODIFIEDTIME), timestamp, 5);
        }

        // Without a criteria workflow, only the record ID key is added and the query keeps the
        // criteria built in constructQuery.
        if (lookupField.getFormSelectCriteriaWorkflowEntity() != null) {
            Long fileID = lookupField.getFormSelectCriteriaWorkflowEntity().getFileId();
            // A non-dynamic lookup evaluates its workflow into a database criteria, which is
            // joined with the time filter. A dynamic lookup instead turns the fields the workflow
            // refers to into extra output columns.
            if (!LiveFormUtil.isDynamicLookup(lookupField)) {
                Long scopeId = variables.getScope().getScopeId();
                boolean isInlineForm = FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(lookupField.getForm()));
                // Inline forms take their application from the current session variables; other
                // forms use the application that owns the lookup field's form.
                String appLinkName = isInlineForm ? variables.getApplication().getAppLinkName() : lookupField.getForm().getApplication().getApplicationLinkName();
                HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(scopeId, variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), superAdminEmail, variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), appLinkName, variables.getIPAddress());
                Hashtable workflowTempHash = new Hashtable();
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                Map crAndJoinMap = DelugeCriteria.getCriteriaAndJoin(fileID, scopeId, app, lookupField.getForm(), lookupField.getFormComponentId(), workflowTempHash, systemProps, 11, isInlineForm);
                Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
                criteria = criteria.and(timeCriteria);
                readQuery.setCriteria(criteria);
            } else {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                List<Long> formComponentIds = ReferenceUtil.getCompsBasedOnFileId(fileID);
                Map<String, List<Long>> formVsComponent = new Hashtable();
                Map<String, Long> formVsRelationship = new Hashtable();
                String lookupFormLinkName = form.getFormLinkName();
                String linkedComponentFormLinkName = null;
                // Fields of the parent form and composite fields are skipped. Lookup and subform
                // fields are recorded as relationships keyed by the form they point to; any other
                // field becomes a column, selected directly when it belongs to the lookup's target
                // form or otherwise grouped under its own form.
                for (Long formComponentId : formComponentIds) {
                    ZCFormField field = (ZCFormField) (Object) mmb.getFormField(formComponentId);
                    linkedComponentFormLinkName = field.getForm().getFormLinkName();
                    if ((!linkedComponentFormLinkName.equals(parentFormLinkName)) && (!field.isCompositeField())) {
                        if (field.isLookupField() || field.isSubForm()) {
                            // The presence check tests the field's own form name while the entry
                            // is stored under the referenced form's name, so for one referenced
                            // form a later relationship field replaces an earlier one unless its
                            // own form name is already a key.
                            if (!formVsRelationship.containsKey(linkedComponentFormLinkName)) {
                                formVsRelationship.put(field.getRefForm().getFormLinkName(), formComponentId);
                            }
                        } else {
                            if (!linkedComponentFormLinkName.equals(lookupFormLinkName)) {
                                if (formVsComponent.containsKey(linkedComponentFormLinkName)) {
                                    formVsComponent.get(linkedComponentFormLinkName).add(formComponentId);
                                } else {
                                    formVsComponent.put(linkedComponentFormLinkName, new ArrayList(Arrays.asList(new Long[]{formComponentId})));
                                }
                            } else {
                                readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
                            }
                            // Every non-relationship field becomes a key and a header, with the
                            // component id as the header text, whether it is selected directly
                            // here or later through a relationship.
                            keysList.add(formComponentId);
                            headerList.add(formComponentId);
                        }
                    }
                }

                // fields of other forms are fetched through the lookup/subform relationship that reaches them
                for (String formLinkName : formVsRelationship.keySet()) {
                    // Forms reached by a relationship but owning no grouped fields are skipped.
                    // For example, fields 101 and 102 reached through lookup 55 give
                    // componentVsLookup {101→55, 102→55} and a single select set read along the
                    // path [55].
                    RelationshipPath relation = RelationshipPath.getInstance(new Long[]{formVsRelationship.get(formLinkName)});
                    List<Long> fieldSet = formVsComponent.get(formLinkName);
                    if (fieldSet == null) {
                        continue;
                    }
                    for (Long field : fieldSet) {
                        componentVsLookup.put(field, formVsRelationship.get(formLinkName));
                    }
                    readQuery.addSelectField(FormFieldSet.getInstance(relation, fieldSet.toArray(new Long[fieldSet.size()])));
                }
                // In the dynamic branch the time filter is the only criteria this method sets.
                if (timeCriteria != null) {
                    readQuery.setCriteria(timeCriteria);
                }

            }

        }

        return keysList;
    }

    /**
     * Writes a header row of "key" plus the component ids, then a separator row, then one row per
     * record. Failures while fetching or writing are logged and rethrown.
     */
    public String writeSheet2AppLookupOptions(RecordQuery readQuery, ZCForm form, List<Form_Select_Fields> combinedLookupComponents, List<Long> lookupComponentIds, boolean isOnPremiseAPI) throws Exception {
        String separator = ",";
        List headerList = new ArrayList();
        Long recIdFormComponent = form.getFormField("ID").getFormComponentId();
        headerList.add("key");
        Writer writer;
        // On-premise output collects in memory for the return value; otherwise the content type
        // and encoding are set on the response before its writer is taken.
        if (isOnPremiseAPI) {
            writer = new StringBuilderWriter();
        } else {
            response.setContentType("text/csv");
            response.setCharacterEncoding("UTF-8");
            writer = response.getWriter();

        }
        ZCApplication app = form.getApplication();
        // Display values follow the application's date format, time zone and 12- or 24-hour
        // setting.
        RecordSetDataFormatter formatter = new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), app.is24HourFormat());
        try {
            // The header is "key" followed by the raw component ids, for example key,101,102, with
            // no quoting.
            headerList.addAll(lookupComponentIds);
            writer.write(StringUtils.join(headerList.toArray(), separator));
            writer.write('\n');
            // second row holds each display field's separator padded with its trailing spaces
            writer.write("\"seperator\"");
            for (Form_Select_Fields singleComponent : combinedLookupComponents) {
                writer.write(separator);
                writer.write("\"");
                // Each separator is padded on the right by its trailing-space count; a separator
                // "-" with two trailing spaces is written as "-  " inside quotes.
                writer.write(StringUtils.rightPad(singleComponent.getSeparator(), singleComponent.getTrailingSpace() + singleComponent.getSeparator().length()));
                writer.write("\"");
            }
            writer.write('\n');
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery, CPAEnums.BatchSize.THOUSAND);
            recordSet.setDataFormatter(formatter);
            do {

                Iterator<Optional<Record>> recordIterator = recordSet.getRecords();

                while (recordIterator.hasNext()) {
                    Optional<Record> optRec = recordIterator.next();
                    if (optRec.isPresent()) {
                        Record rec = optRec.get();
                        // The first column is the record ID's display value, quoted without
                        // escaping any quotes inside it.
                        Object value = rec.getDisplayValue(recIdFormComponent);
                        writer.write("\"" + value.toString() + "\"");
                        for (Form_Select_Fields singleComponent : combinedLookupComponents) {
                            writer.write(separator);
                            // A null display value leaves only the separator, giving an empty
                            // unquoted cell so later columns keep their positions.
                            if (rec.getDisplayValue(singleComponent.getFormComponentId()) == null) {
                                continue;
                            }
                            writer.write("\"");
                            // Quotes inside values are doubled, so a"b is written as "a""b".
                            writer.write(rec.getDisplayValue(singleComponent.getFormComponentId()).toString().replace("\"", "\"\""));
                            writer.write("\"");
                        }
                        writer.write('\n');
                        writer.flush();
                    }

                }

            } while (recordSet.fillNextBatch());

        } catch (Exception e) {
            logger.severe("Exception while fetching and writing to csv");
            throw e;
        } finally {
            // The writer is closed even when fetching or writing fails.
            writer.close();
        }
        return isOnPremiseAPI ? writer.toString() : null;
    }

    private void writeOfflineLookupOptions(RecordQuery readQuery, ZCForm form, ZCFormField lookupField, List<Form_Select_Fields> combinedLookupComponents, String parentFormLinkName) throws Exception {
        String separator = ",";
        RecordSet recordSet;
        Map<Long, Long> componentVsLookup = new Hashtable();
        List headerList = new ArrayList();
        // handleCriteria must run before the record set is fetched, because it adds the record ID,
        // the extra columns and the filters to the query.
        List<Long> keysList = handleCriteria(readQuery, componentVsLookup, headerList, parentFormLinkName, form, lookupField);
        // In advanced search each display field not already a key becomes its own column;
        // otherwise one "value" column joins all display fields into a single cell.
        boolean isAdvancedLookupSearch = Boolean.parseBoolean(request.getParameter("advanced_lookup_search"));
        if (isAdvancedLookupSearch) {
            for (int i = 0; i < combinedLookupComponents.size(); i++) {
                Long lookupDisplayFieldCompId = combinedLookupComponents.get(i).getFormComponentId();
                if (!keysList.contains(lookupDisplayFieldCompId)) {
                    headerList.add(lookupDisplayFieldCompId);
                    keysList.add(lookupDisplayFieldCompId);
                }
            }
        } else {
            headerList.add("value");
        }
        // A fetch failure becomes GENERAL_ERR before any output is written. Later write failures
        // are logged and rethrown.
        try {
            recordSet = QueryManager.getInstance().getRecordSet(readQuery, CPAEnums.BatchSize.THOUSAND);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while fetching record set :::: {0}", ex);
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
        // The response headers are set only after the fetch has succeeded, so a failed fetch
        // leaves the response untouched.
        response.setContentType("text/csv");
        response.setCharacterEncoding("UTF-8");
        try (PrintWriter pw = response.getWriter();) {
            pw.write(StringUtils.join(headerList.toArray(), separator));
            pw.write('\n');
            do {
                Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
                while (recordIterator.hasNext()) {
                    Optional<Record> optRec = recordIterator.next();
                    if (optRec.isPresent()) {
                        Record rec = optRec.get();
                        // The first key is written without a leading separator and each later key
                        // is preceded by one. handleCriteria always puts the record ID first, so
                        // the list is not empty here.
                        int i = 0;
                        if (!keysList.isEmpty()) {
                            Object value;
                            // Fields that belong to another form are read from the record linked
                            // through their relationship component; when no related record exists
                            // the cell is empty.
                            if (componentVsLookup.containsKey(keysList.get(i))) {
                                value = rec.getRelatedRecord(componentVsLookup.get(keysList.get(i))) != null ? rec.getRelatedRecord(componentVsLookup.get(keysList.get(i))).getDisplayValue(keysList.get(i)) : "";
                            } else {
                                value = rec.getDisplayValue(keysList.get(i));
                            }
                            // Quotes inside values are escaped with a backslash here, unlike the
                            // doubled quotes of the sheet writer.
                            String val = value != null ? value.toString().replace("\"", "\\\"") : "";
                            pw.print('"');
                            pw.print(val);
                            pw.print('"');
                        }
                        for (i = 1; i < keysList.size(); i++) {
                            pw.print(separator);
                            Object value;
                            if (componentVsLookup.containsKey(keysList.get(i))) {
                                value = rec.getRelatedRecord(componentVsLookup.get(keysList.get(i))) != null ? rec.getRelatedRecord(componentVsLookup.get(keysList.get(i))).getDisplayValue(keysList.get(i)) : "";
                            } else {
                                value = rec.getDisplayValue(keysList.get(i));
                            }
                            String val = value != null ? value.toString().replace("\"", "\\\"") : "";
                            pw.print('"');
                            pw.print(val);
                            pw.print('"');
                        }
                        // The value cell concatenates each non-null display field, each preceded
                        // by its padded separator. For example, "Ann" with separator "" and no
                        // trailing space followed by "Lee" with separator "-" and one trailing
                        // space gives "Ann- Lee".
                        if (!isAdvancedLookupSearch) {
                            pw.print(separator);
                            pw.print("\"");
                            for (i = 0; i < combinedLookupComponents.size(); i++) {
                                Form_Select_Fields singleComponent = combinedLookupComponents.get(i);
                                if (rec.getDisplayValue(singleComponent.getFormComponentId()) != null) {
                                    pw.print(StringUtils.rightPad(singleComponent.getSeparator(), singleComponent.getTrailingSpace() + singleComponent.getSeparator().length()));
                                    pw.print(rec.getDisplayValue(singleComponent.getFormComponentId()).toString().replace("\"", "\\\""));
                                }
                            }
                            pw.print("\"");
                        }
                        pw.print('\n');
                        pw.flush();
                    }
                }
            } while (recordSet.fillNextBatch());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching and writing to csv :::: {0}", e);
            throw e;
        }
    }

    /**
     * Selects the lookup's display fields on the target form and limits the rows to the range
     * fromIDX and limit. The values filter is applied only when there is exactly one display
     * field, as an IN match on that field.
     */
    public RecordQuery constructQuery(ZCForm form, List<Form_Select_Fields> combinedLookupComponents, List<Long> lookupComponentIds, int fromIDX, int limit, ZCFormField lookupField, String[] valuesArr) throws DataValidationException, APIV2Exception {
        RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
        readQuery.addSelectField(FormFieldSet.getInstance(lookupComponentIds.toArray(new Long[lookupComponentIds.size()])));
        readQuery.setRange(fromIDX, limit);
        if (valuesArr != null && lookupComponentIds.size() == 1) {
            FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(lookupComponentIds.get(0)), valuesArr, BasicFieldOperator.IN);
            readQuery.setCriteria(fieldCriteria);
        }
        // When sorting is enabled the sort uses the first display field, or the lookup field
        // itself when there are no display components, with the flag set to true; otherwise the
        // database's own sort order is requested.
        if (lookupField.getFormSelectEntity().getSortEnabled()) {
            if (combinedLookupComponents.size() >= 1) {
                readQuery.addSortField(SortField.getInstance(FormField.getInstance(lookupComponentIds.get(0)), true));
            } else {
                readQuery.addSortField(SortField.getInstance(FormField.getInstance(lookupField.getFormComponentId()), true));
            }
        } else {
            readQuery.setDBSortOrder(true);
        }
        return readQuery;
    }

}
