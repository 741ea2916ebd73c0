/*
 * Declares the contract for loading monthly performance records as pojos, given both the
 * performance form and the employee form.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.MonthlyPerformancePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface MonthlyPerformanceBean {

    public List<MonthlyPerformancePojo> getMonthlyPerformanceAllData(C5App.MonthlyPerformanceForm monthlyPerformanceForm, C5App.EmployeeForm employeeForm) throws Exception;

}
