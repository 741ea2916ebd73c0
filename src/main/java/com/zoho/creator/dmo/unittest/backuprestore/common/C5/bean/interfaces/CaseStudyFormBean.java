/*
 * Declares the contract for loading all case study records of the given form as a list of
 * CaseStudyPojo, with failures thrown to the caller.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CaseStudyPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface CaseStudyFormBean {

    public List<CaseStudyPojo> getCaseStudyAllData(C5App.CaseStudyForm caseStudyForm) throws Exception;

}
