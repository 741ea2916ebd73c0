/*
 * Reads every record of the candidate application form into CandidateApplicationPojo objects. One
 * query selects three things: the application id, the applicant name and address sub-fields, and
 * the "_OptionValue" column reached through the blueprint stage module relation. Each present
 * record is then mapped field by field. The nested name and address objects and the stage value
 * are filled only when their source data exists. The result list is created on the first present
 * record, so the method returns null rather than an empty list when the query yields none.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.CandidateApplicationFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CandidateApplicationPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class CandidateApplicationFormBeanImpl implements CandidateApplicationFormBean {

    @Override
    public List<CandidateApplicationPojo> getCandidateApplicationAllData(C5App.CandidateApplicationForm candidateApplicationForm) throws Exception {

        // Stays null until a present record is found, so a form with no records makes the method
        // return null.
        List<CandidateApplicationPojo> candidateApplicationPojos = null;

        // The query is bound to the form id, and the select fields added below decide which values
        // each returned record carries.
        RecordQuery query = RecordQuery.getInstance(candidateApplicationForm.form.getId());

        // Composite fields are selected by their sub-field ids, such as prefix, first and last
        // name, and the address lines, city, state, postal code, country and coordinates, because
        // the mapping below reads each part back by that same sub-field id.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(
            new Long[] {
                candidateApplicationForm.applicationId.getId(),candidateApplicationForm.applicantName.getPrefixId(),candidateApplicationForm.applicantName.getFirstNameId(),candidateApplicationForm.applicantName.getLastNameId(),candidateApplicationForm.applicantName.getSuffixId(),
                candidateApplicationForm.applicantAddress.getAddressLine1(),candidateApplicationForm.applicantAddress.getAddressLine2(),candidateApplicationForm.applicantAddress.getAddressCity(),candidateApplicationForm.applicantAddress.getAddressState(),candidateApplicationForm.applicantAddress.getAddressPostal(),candidateApplicationForm.applicantAddress.getAddressCountry(),candidateApplicationForm.applicantAddress.getAddressLongitude(),candidateApplicationForm.applicantAddress.getAddressLatitude()
            });

        // Pulls the "_OptionValue" column across the module relation named by the blueprint stage
        // link name; the same link name is later passed to getRelatedRecord to read that column
        // back.
        ModuleFieldSet moduleFieldSet = new ModuleFieldSet(
            new RelationshipPath(
                new Relation[] {
                    new ModuleRelation(candidateApplicationForm.blueprintStage.getLinkName())
                }
            ),
            new String[] {
                "_OptionValue"
            }
        );

        // Both field sets are added before getRecordSet is called, because the query is executed
        // with the select fields it holds at that moment.
        query.addSelectField(formFieldSet);
        query.addSelectField(moduleFieldSet);
        query.setDBSortOrder(true);
        
        // Runs the query in the CPA_UNITTEST data context; any failure propagates to the caller as
        // the declared Exception.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

        Iterator<Optional<Record>> recordIterator = recordSet.getRecords();

        while(recordIterator.hasNext()) {

            Optional<Record> optionalRecord = recordIterator.next();

            // Empty Optionals are skipped without adding a pojo, so the list holds one entry per
            // present record, in iteration order.
            if(optionalRecord.isPresent()) {

                if(candidateApplicationPojos == null) {

                    candidateApplicationPojos = new ArrayList<>();
                }

                // The cast gives access to getAlteredBasicValue, used below on the composite
                // fields; a record of another class would throw ClassCastException.
                RecordImpl currentCandidateApplicationRecord = (RecordImpl)optionalRecord.get();

                CandidateApplicationPojo candidateApplicationPojo = new CandidateApplicationPojo();

                // A non-Long value would throw ClassCastException, while a null value is simply
                // stored as null.
                candidateApplicationPojo.setApplicationId((Long)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicationId.getId()));

                // The whole-name value serves only as a presence check: when it is null, the pojo
                // gets no name object and the four name sub-fields are never read.
                Long applicantName = (Long) currentCandidateApplicationRecord.getAlteredBasicValue(candidateApplicationForm.applicantName.getId());

                if(applicantName != null) {

                    CandidateApplicationPojo.NamePojo namePojo = new CandidateApplicationPojo.NamePojo();

                    namePojo.setPrefix((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantName.getPrefixId()));
                    namePojo.setFirstName((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantName.getFirstNameId()));
                    namePojo.setLastName((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantName.getLastNameId()));
                    namePojo.setSuffix((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantName.getSuffixId()));

                    candidateApplicationPojo.setApplicantName(namePojo);
                }

                // The same presence check applies to the address; a null composite value leaves
                // the applicant address unset.
                Long applicantAddress = (Long) currentCandidateApplicationRecord.getAlteredBasicValue(candidateApplicationForm.applicantAddress.getId());

                if(applicantAddress != null) {

                    CandidateApplicationPojo.AddressPojo addressPojo = new CandidateApplicationPojo.AddressPojo();

                    addressPojo.setAddressLine1((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressLine1()));
                    addressPojo.setAddressLine2((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressLine2()));
                    addressPojo.setCityDistrict((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressCity()));
                    addressPojo.setStateProvince((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressState()));
                    addressPojo.setPostalCode((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressPostal()));
                    addressPojo.setCountry((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressCountry()));
                    // Latitude and longitude are read by their own sub-field ids, so the order
                    // here need not match their order in the select list.
                    addressPojo.setLatitude((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressLatitude()));
                    addressPojo.setLongitude((String)currentCandidateApplicationRecord.getValue(candidateApplicationForm.applicantAddress.getAddressLongitude()));

                    candidateApplicationPojo.setApplicantAddress(addressPojo);
                }

                // Skips the stage when the record has no related blueprint stage record, so the
                // option value stays unset instead of being read from a null related record.
                if(Objects.nonNull(currentCandidateApplicationRecord.getRelatedRecord(candidateApplicationForm.blueprintStage.getLinkName()))) {

                   // The related record is fetched a second time, and its "_OptionValue" entry,
                   // the column selected by the module field set, is cast to String.
                   candidateApplicationPojo.setBpStageOptionValue((String)currentCandidateApplicationRecord.getRelatedRecord(candidateApplicationForm.blueprintStage.getLinkName()).get("_OptionValue"));
                }

                candidateApplicationPojos.add(candidateApplicationPojo);
            }
        }

        // Returns null when no present record came back; otherwise returns one pojo per present
        // record, in iteration order.
        return candidateApplicationPojos;
    }

}
