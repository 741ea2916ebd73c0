/*
 * Turns one table of email-submitted values, keyed by form field label, into the parameter tables
 * that the record iterator hands on. Each call to next walks the form's fields in order and skips
 * some of them. It copies the values that are present into htbl, rewriting image and URL values on
 * the way. Composite subfield values are gathered into CompositeData objects registered on one
 * RecordActionForm kept under "ZCGridActionForm". The inherited checkValueBasedOnType may also
 * fill mulhtbl and errortbl, and all three tables come back in one map.
 */
package com.zoho.creator.zcapi.parser;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class EmailDataIterator extends ApiRecordIterator {

    /**
     * Values keyed by field label, or by "parent.sub" for a composite field's subfields; this
     * class only reads it.
     */
    private final Hashtable data;

    private static final Logger LOGGER = Logger.getLogger(EmailDataIterator.class.getName());
    public EmailDataIterator(String appLinkName, String formLinkName, String recordStatus, boolean isDuplicate, BaseContext baseContext, String recordId, String geoLocation, Hashtable data) throws Exception {
        super(appLinkName, formLinkName, recordStatus, isDuplicate, baseContext, recordId, geoLocation);
        this.data = data;

    }

    @Override
    public int getArrayLength() {
        // Reports zero whatever the table holds.
        return 0;
    }

    @Override
    public boolean hasNext() {
        // Nothing here removes entries, so this answer stays the same from one call to the next.
        return !this.data.isEmpty();

    }

    @Override
    public Map<String, Object> next(){
        // Iterator.next cannot declare checked exceptions, so any failure is rethrown wrapped in a
        // RuntimeException.
        try {
            return constructDataMap(data, formFieldList, formObj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds fresh tables on every call, so repeated calls do not share state through them.
     */
    private Map<String, Object> constructDataMap( Hashtable<String, String> valTable, List<String> formFieldList,ZCForm form)throws Exception{
        Map<String, Object> hashTablesMap = new HashMap<>();
        Hashtable<String, Object> htbl = new Hashtable<String, Object>();
        Hashtable<String, Object> mulhtbl = new Hashtable<String, Object>();
        Hashtable<String, Object> errortbl = new Hashtable<String, Object>();
        Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
        while(zcFormFieldItr.hasNext()){
            ZCFormField formField = zcFormFieldItr.next();
            // Fields with a sequence number of zero or less are ignored.
            if(formField.getSequenceNumber()<=0){
                continue;
            }

            // Admin-only fields are dropped unless the caller holds one of the three inherited
            // privilege flags.
            if(formField.isAdminOnlyField() && !isAdmin && !isDeveloper && !isAppOwner){
                continue;
            }
            String fieldName = formField.getLabelName();
            int compType = formField.getComponentType().getIntValue();
            String fieldLabelName = formField.getLabelName();
            int displayType = formField.getDisplayType();
            if ((compType == 13 && (displayType == 97 || displayType == 99)) || compType == 25 || compType == 26) {
                continue;
            }
            // A missing label means the field is left out, while an empty string is still
            // processed.
            if (valTable.get(fieldLabelName) != null) {
                String fieldValue = valTable.get(fieldLabelName);

                if (!"".equals(fieldValue) && compType == 20) {
                    // A non-empty value without an http or https prefix also gets the marker "2"
                    // under "zcimagetype-"; the value itself always goes under "zcsource-".
                    if (!fieldValue.startsWith("http://") && !fieldValue.startsWith("https://")) {
                        htbl.put("zcimagetype-" + fieldLabelName, "2");
                    }
                    htbl.put("zcsource-" + fieldName, fieldValue);
                } else if (compType == 21) {
                    fieldValue = ZCDataValidation.getUrl(fieldValue);
                    if (fieldValue == null) {
                        // A value that getUrl rejects becomes an empty string, so the later steps
                        // never see null here.
                        fieldValue = "";
                    }
                    htbl.put(fieldName, fieldValue);
                }
                if (formField.isCompositeComponent()) {
                    String  parentFieldName =formField.getParentGroupField().getLabelName();
                    // The first subfield seen for a parent creates its CompositeData, and later
                    // subfields add to the same object.
                    if (htbl.containsKey(parentFieldName)) {
                        CompositeData compositeData = (CompositeData) htbl.get(parentFieldName);
                        compositeData.setCD(formField.getLabelName(), fieldValue);
                    } else {
                        CompositeData compositeData = new CompositeData();
                        // One RecordActionForm is shared by every composite in this record and is
                        // created lazily.
                        RecordActionForm recordActionForm = (RecordActionForm)htbl.get("ZCGridActionForm");
                        if(recordActionForm == null) {
                            recordActionForm = new RecordActionForm();
                            htbl.put("ZCGridActionForm",recordActionForm);
                        }
                        compositeData.setCD("status","add");
                        compositeData.setCD("recID","");
                        compositeData.setCD(formField.getLabelName(), fieldValue);
                        htbl.put(parentFieldName, compositeData);
                        recordActionForm.setCF(parentFieldName,compositeData);
                    }


                }
                // Runs for every present value, including image, URL and composite ones handled
                // above.
                checkValueBasedOnType(formField, fieldValue, htbl, mulhtbl, errortbl);
            }

            if (formField.isCompositeField()) {
                RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
                if (fInfo == null) {
                    fInfo = new RecordActionForm();
                    htbl.put("ZCGridActionForm",fInfo);
                }
                CompositeData cd=new CompositeData();
                cd.setCD("status","add");
                fInfo.setCF(fieldLabelName,cd);
                Iterator<ZCFormField> iterator =formField.getGroupFields().values().iterator();

                while(iterator.hasNext()){
                    ZCFormField groupField = iterator.next();
                    // Subfield values are looked up under the parent and child labels joined by a
                    // dot; for example, parent "Address" and child "City" read the key
                    // "Address.City".
                    if (valTable.get(fieldLabelName + "." + groupField.getLabelName()) != null) {
                        String fieldValue = valTable.get(fieldLabelName + "." + groupField.getLabelName());
                        cd.setCD(groupField.getLabelName(),fieldValue);
                    }
                }

            }

        }

        // Callers read the three tables by these fixed keys.
        hashTablesMap.put("htbl",htbl);
        hashTablesMap.put("mulhtbl",mulhtbl);
        hashTablesMap.put("errortbl",errortbl);
        return hashTablesMap;
    }
}
