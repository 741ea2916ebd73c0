/*
 * Declares the contract for loading all employee complaint records. The employee form is also
 * passed, because each complaint pojo carries an EmployeePojo.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeeComplaintPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface EmployeeComplaintFormBean {

    public List<EmployeeComplaintPojo> getEmployeeComplaintAllData(C5App.EmployeeComplaintForm employeeComplaintForm, C5App.EmployeeForm employeeForm) throws Exception;

}
