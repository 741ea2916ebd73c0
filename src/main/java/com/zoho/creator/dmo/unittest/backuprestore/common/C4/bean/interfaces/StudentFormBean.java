/*
 * Declares one lookup that takes the C4App student and course forms and returns a list of
 * StudentPojo objects, possibly throwing any Exception.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.StudentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.List;

public interface StudentFormBean {
    
    public List<StudentPojo> getStudentAllData(C4App.StudentForm studentForm, C4App.CourseForm courseForm) throws Exception;
}
