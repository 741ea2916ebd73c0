/*
 * Declares one lookup that takes the C4App department form and returns a list of DepartmentPojo
 * objects, possibly throwing any Exception.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.List;

public interface DepartmentFormBean {
    
    public List<DepartmentPojo> getDepartmentAllData(C4App.DepartmentForm departmentForm) throws Exception;
}
