/*
 * Declares the contract for loading all club records of the given form as a list of ClubPojo,
 * passing failures to the caller.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ClubPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface ClubFormBean {

    public List<ClubPojo> getClubAllData(C5App.ClubForm clubForm) throws Exception;

}
