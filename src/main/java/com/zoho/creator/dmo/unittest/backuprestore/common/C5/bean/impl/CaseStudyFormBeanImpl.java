/*
 * Loads all records of the case study form as CaseStudyPojo objects. It selects only the company
 * name, abstract and file fields and copies each one as a String. Absent Optional entries are
 * skipped. The list is created lazily, so the method returns null when no record is present.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.CaseStudyFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CaseStudyPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class CaseStudyFormBeanImpl implements CaseStudyFormBean {
    

    @Override
    public List<CaseStudyPojo> getCaseStudyAllData(C5App.CaseStudyForm caseStudyForm) throws Exception {
        // Stays null until the first present record and is returned as null when none is found.
        List<CaseStudyPojo> caseStudyPojos = null;
        
        RecordQuery query = RecordQuery.getInstance(caseStudyForm.form.getId());
        
        // Lists the same three field ids that the mapping loop later reads back by id.
        FormFieldSet formFieldSet = FormFieldSet.getInstance(
            new Long[] {
                caseStudyForm.companyName.getId(),caseStudyForm.abstractMultiLine.getId(),caseStudyForm.caseStudyFile.getId()
            });

        query.addSelectField(formFieldSet);
        query.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

        Iterator<Optional<Record>> records = recordSet.getRecords();

        while(records.hasNext()) {

            Optional<Record> optionalRecord = records.next();

            // Empty Optionals produce no pojo, so the list holds one entry per present record, in
            // iteration order.
            if(optionalRecord.isPresent()) {
                
                if(caseStudyPojos == null) {

                    caseStudyPojos = new ArrayList<>();
                }

                Record currentCaseStudyRecord = optionalRecord.get();

                CaseStudyPojo caseStudyPojo = new CaseStudyPojo();

                caseStudyPojo.setCompanyName((String)currentCaseStudyRecord.getValue(caseStudyForm.companyName.getId()));
                caseStudyPojo.setAbstractMultiline((String)currentCaseStudyRecord.getValue(caseStudyForm.abstractMultiLine.getId()));
                // The file field is cast to String like the text fields; a value of another type
                // would throw ClassCastException, and null passes through.
                caseStudyPojo.setCaseStudyFile((String)currentCaseStudyRecord.getValue(caseStudyForm.caseStudyFile.getId()));

                caseStudyPojos.add(caseStudyPojo);
            }
        }

        return caseStudyPojos;
    }
}
