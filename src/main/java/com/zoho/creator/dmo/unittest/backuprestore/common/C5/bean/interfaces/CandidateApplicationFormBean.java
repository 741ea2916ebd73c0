/*
 * Declares the contract for loading every candidate application record of the given form as a list
 * of pojos; any failure surfaces as an exception.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CandidateApplicationPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface CandidateApplicationFormBean {

    public List<CandidateApplicationPojo> getCandidateApplicationAllData(C5App.CandidateApplicationForm candidateApplicationForm) throws Exception;

}
