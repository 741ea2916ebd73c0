/*
 * Declares how employee records are read in separate slices: basic and composite fields, subforms,
 * lookups, user fields and files. Each slice comes back as a list of EmployeePojo, and a combined
 * call returns all of them. An auto number check is also declared, and it takes a write helper.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface EmployeeFormBean {

  public List<EmployeePojo> getEmployeeBasicAndCompositeData(C5App.EmployeeForm employeeForm) throws Exception;

  /**
   * The dependent and vehicle pass forms are needed alongside the employee form to read its
   * subform rows.
   */
  public List<EmployeePojo> getEmployeeSubFormData(C5App.EmployeeForm employeeForm, C5App.DependentForm dependentForm, C5App.VehiclePassForm vehiclePassForm) throws Exception;

  /**
   * The department and club forms are passed so the lookup values can be resolved.
   */
  public List<EmployeePojo> getEmployeeLookUpData(C5App.EmployeeForm employeeForm, C5App.DepartmentForm departmentForm, C5App.ClubForm clubForm) throws Exception;

  public List<EmployeePojo> getEmployeeUserFieldData(C5App.EmployeeForm employeeForm) throws Exception;

  public List<EmployeePojo> getEmployeeFilesData(C5App.EmployeeForm employeeForm) throws Exception;

  /**
   * Takes exactly the union of the forms the subform and lookup calls need, so callers of this
   * method must supply all five.
   */
  public List<EmployeePojo> getEmployeeAllData(C5App.EmployeeForm employeeForm, C5App.DependentForm dependentForm, C5App.VehiclePassForm vehiclePassForm, C5App.DepartmentForm departmentForm, C5App.ClubForm clubForm) throws Exception;

  /**
   * Returns a boolean outcome and takes a WriteTestFormHelper, not returning pojos like the other
   * methods.
   */
  public boolean autoNumberTest(C5App.EmployeeForm employeeForm, WriteTestFormHelper helper) throws Exception;

}
