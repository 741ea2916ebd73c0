/*
 * Turns a calendar drag or resize of one event into an edit of that record. It reads the record's
 * stored start value, and the end value when a separate end field is given, then shifts them by
 * the day and minute offsets in the request and puts the results into a field-value map. That map
 * feeds the inherited edit entity builder, and the single entity is cached in a list on the first
 * getEntityList call. Dates are computed with the application's date format and time zone.
 */
package com.zoho.creator.chain.dataprocessor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

public class CalEventUpdateDataProcessor extends EditDataProcessor {
    private List<FormEntity> formEntityList;
    private Long recordLinkId;
    public CalEventUpdateDataProcessor(HttpServletRequest request, Long recordLinkId) {
        super(request);
        this.recordLinkId = recordLinkId;
    }

    @Override
    public List<FormEntity> getEntityList() throws Exception {
        if (formEntityList == null) {
            // The record id comes from the constructor rather than from a request parameter as in
            // the parent.
            Map paramMap = getValueMapForCalEvent(request, getFormMeta(), recordLinkId);
            FormEntity formEntity = getEntity(recordLinkId, paramMap);
            formEntityList = new ArrayList<FormEntity>();
            formEntityList.add(formEntity);
        }
        return formEntityList;
    }

    private Map getValueMapForCalEvent(HttpServletRequest request, ZCForm form, Long recordLinkId) throws Exception {
        Map valueMap = new HashMap();
        // startDateCompID, noOfDays, minutes and calViewType must be present, or the parse throws
        // NumberFormatException. endDateCompID and startEventChanged are optional, and
        // startEventChanged defaults to false.
        Long startDateCompId = Long.parseLong(request.getParameter("startDateCompID"));
        Long endDateCompId = request.getParameter("endDateCompID") != null ? Long.parseLong(request.getParameter("endDateCompID")) : null;
        int noOfDays = Integer.parseInt(request.getParameter("noOfDays"));
        int minutes = Integer.parseInt(request.getParameter("minutes"));
        Integer calViewType = Integer.parseInt(request.getParameter("calViewType"));
        Boolean isStartEventChanged = request.getParameter("startEventChanged") != null ? Boolean.parseBoolean(request.getParameter("startEventChanged")) : false;
        ZCFormField startFormField = form.getFormField(startDateCompId);
        ZCFormField endFormField = endDateCompId != null ? form.getFormField(endDateCompId) : null;
        ZCApplication application = form.getApplicationMeta();
        String dateFormat = application.getDateFormat();
        String timezone = application.getTimeZone();
            // Selects only the start and end date columns of the row whose record link id matches.
            RecordQuery recordQuery = new RecordQuery(new FormRecordStore(form.getFormId()));
            FieldCriteria fieldCriteria = new FieldCriteria(new FormField(DataModelConstants.LABEL_RECORDLINKID),recordLinkId,
                    BasicFieldOperator.EQUAL);
            recordQuery.addSelectField(new FormFieldSet(new String[]{startFormField.getLabelName()}));
            if (endFormField != null) {
                recordQuery.addSelectField(new FormFieldSet(new String[]{endFormField.getLabelName()}));
            }
            recordQuery.setCriteria(fieldCriteria);
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
            Iterator recordIterator = recordSet.getRecords();
            // If no row matches, the map is returned empty and the entity is built with no
            // submitted values.
            if (recordIterator.hasNext()) {
                Optional optional = (Optional)recordIterator.next();
                if (optional.isPresent()) {
                    Record record = (Record)optional.get();
                    valueMap.put(DataModelConstants.LABEL_RECORDLINKID, recordLinkId);
                    // A missing eventAction counts as a drag, and any value other than RESIZE
                    // takes the drag path.
                    String eventAction = request.getParameter("eventAction") != null ? request.getParameter("eventAction") : "DRAG";
                    Object startDateValue = record.get(startFormField.getLabelName());
                    List<String> updateFieldList = new ArrayList<String>();
                    // On a drag the start moves by the offsets as given. For example, noOfDays=1
                    // and minutes=0 move it one day, and when no start change is flagged the end
                    // moves by the same amount below.
                    if (!eventAction.equals("RESIZE")) {
                        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, noOfDays, minutes, dateFormat, timezone, startFormField);
                        // A null or empty result from getModifiedDateValue leaves the field out of
                        // the map, so no new value is submitted for it.
                        if(newStartDateVal != null && !"".equals(newStartDateVal)) {
                            valueMap.put(startFormField.getLabelName(), newStartDateVal);
                        }
                    }
                    // A resize from the start edge negates both offsets before shifting the start,
                    // so minutes=60 is passed as -60. Because isStartEventChanged is true, the end
                    // is then left alone.
                    if (eventAction.equals("RESIZE") && isStartEventChanged) {
                        minutes = -minutes;
                        noOfDays = -noOfDays;
                        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, noOfDays, minutes, dateFormat, timezone, startFormField);
                        if(newStartDateVal != null && !"".equals(newStartDateVal)) {
                            updateFieldList.add(startFormField.getLabelName());
                            valueMap.put(startFormField.getLabelName(), newStartDateVal);
                        }
                    }
                    // The end is handled only when an end field id is given, resolves to a field
                    // and differs from the start field.
                    if (endDateCompId != null && !startDateCompId.equals(endDateCompId) && endFormField != null) {
                        Object endDateValue = record.get(endFormField.getLabelName());
                        if(eventAction.equals("RESIZE")) {
                            // On a resize, an event with no stored end is treated as ending at its
                            // start.
                            if (endDateValue == null) {
                                endDateValue = startDateValue;
                            }
                            // When start and end are equal outside the month view, 30 minutes are
                            // added to the offset, so a resize with minutes=30 moves the end by
                            // 60.
                            if(startDateValue.equals(endDateValue) && calViewType != DataModelConstants.MONTH) {
                                minutes += 30;
                            }
                        }
                        if (!isStartEventChanged) {
                            String newEndDateVal = CommonUtil.getModifiedDateValue(endDateValue, noOfDays, minutes, dateFormat, timezone, endFormField);
                            if(newEndDateVal != null && !"".equals(newEndDateVal)) {
                                updateFieldList.add(endFormField.getLabelName());
                                valueMap.put(endFormField.getLabelName(), newEndDateVal);
                            }
                        }
                    }
                    // On a drag, every parameter named zoho-fields-<label> is copied into the map
                    // under <label>, so zoho-fields-Status=Open sets Status to Open.
                    if(!eventAction.equals("RESIZE")) {
                        for(Enumeration<String> it = request.getParameterNames(); it.hasMoreElements();) {
                            String parameterName = it.nextElement();
                            if(parameterName.startsWith("zoho-fields-")){
                                String fieldLableName = parameterName.split("zoho-fields-")[1];
                                updateFieldList.add(fieldLableName);
                                valueMap.put(fieldLableName, request.getParameter(parameterName));
                            }
                        }
                    }
                }
            }
        return valueMap;
    }
}
