/*
 * Declares the contract for loading all department records of the given form as DepartmentPojo
 * objects, with failures thrown as exceptions.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;

import java.util.List;

public interface DepartmentFormBean {

    public List<DepartmentPojo> getDepartmentAllData(C5App.DepartmentForm departmentForm) throws Exception;

}
