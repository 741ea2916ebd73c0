/*
 * Declares the contract for loading all sales call records as pojos, with the employee form
 * supplied alongside the sales call form.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.SalesCallPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface SalesCallFormBean {

    public List<SalesCallPojo> getSalesCallAllData(C5App.SalesCallForm salesCallForm, C5App.EmployeeForm employeeForm) throws Exception;

}
