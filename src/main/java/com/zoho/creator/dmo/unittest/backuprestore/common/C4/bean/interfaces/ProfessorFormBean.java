/*
 * Declares one lookup that takes the C4App professor and department forms and returns a list of
 * ProfessorPojo objects, possibly throwing any Exception.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.List;

public interface ProfessorFormBean {
    
    public List<ProfessorPojo> getProfessorAllData(C4App.ProfessorForm professorForm, C4App.DepartmentForm departmentForm) throws Exception;
}
