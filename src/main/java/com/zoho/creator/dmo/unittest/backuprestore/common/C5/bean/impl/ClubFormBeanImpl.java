/*
 * Reads every record of the club form into flat ClubPojo objects. The query selects the four name
 * parts of the incharge and of the assistant, plus the club name, phone and email. Each part is
 * copied by its sub-field id into its own String setter, so no nested name object is built. The
 * result list exists only once a present record is seen, so the method returns null for a form
 * with no present records.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.ClubFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ClubPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class ClubFormBeanImpl implements ClubFormBean {
    

    @Override
    public List<ClubPojo> getClubAllData(C5App.ClubForm clubForm) throws Exception {
        // Stays null until a present record is mapped, which makes null the result for an empty
        // form.
        List<ClubPojo> clubPojos = null;
        
        RecordQuery query = RecordQuery.getInstance(clubForm.form.getId());
        
        // The name fields are selected by their sub-field ids only, not by a composite id, because
        // the mapping reads each part separately.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(
            new Long[] {
                clubForm.clubInchargeName.getPrefixId(),clubForm.clubInchargeName.getFirstNameId(),clubForm.clubInchargeName.getLastNameId(),clubForm.clubInchargeName.getSuffixId(),
                clubForm.clubInchargeAssistantName.getPrefixId(),clubForm.clubInchargeAssistantName.getFirstNameId(),clubForm.clubInchargeAssistantName.getLastNameId(),clubForm.clubInchargeAssistantName.getSuffixId(),
                clubForm.clubName.getId(),clubForm.phone.getId(),clubForm.email.getId()
            });

        query.addSelectField(formFieldSet);
        query.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

        Iterator<Optional<Record>> records = recordSet.getRecords();

        while(records.hasNext()) {

            Optional<Record> optionalRecord = records.next();

            // Empty Optionals are skipped, so the list counts only present records.
            if(optionalRecord.isPresent()) {
                
                if(clubPojos == null) {

                    clubPojos = new ArrayList<>();
                }

                Record currentClubRecord = optionalRecord.get();

                ClubPojo clubPojo = new ClubPojo();

                // Each value is cast to String; a value of another type would throw
                // ClassCastException, while null is stored as null.
                clubPojo.setPrefix((String)currentClubRecord.getValue(clubForm.clubInchargeName.getPrefixId()));
                clubPojo.setFirstName((String)currentClubRecord.getValue(clubForm.clubInchargeName.getFirstNameId()));
                clubPojo.setLastName((String)currentClubRecord.getValue(clubForm.clubInchargeName.getLastNameId()));
                clubPojo.setSuffix((String)currentClubRecord.getValue(clubForm.clubInchargeName.getSuffixId()));
                // Assistant name parts go to the assistant-prefixed setters; swapping the
                // clubInchargeName and clubInchargeAssistantName ids would mix incharge and
                // assistant values without any error.
                clubPojo.setAssistantPrefix((String)currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getPrefixId()));
                clubPojo.setAssistantFirstName((String)currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getFirstNameId()));
                clubPojo.setAssistantLastName((String)currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getLastNameId()));
                clubPojo.setAssistantSuffix((String)currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getSuffixId()));
                clubPojo.setClubName((String)currentClubRecord.getValue(clubForm.clubName.getId()));
                clubPojo.setPhone((String)currentClubRecord.getValue(clubForm.phone.getId()));
                clubPojo.setEmail((String)currentClubRecord.getValue(clubForm.email.getId()));

                clubPojos.add(clubPojo);
            }
        }

        // Returns null, not an empty list, when nothing was mapped.
        return clubPojos;

    }
}
