/*
 * Declares one lookup that takes the C4App course and professor forms and returns CoursePojo
 * objects as a list, possibly throwing any Exception.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;

import java.util.List;

public interface CourseFormBean {
    
    public List<CoursePojo> getCourseAllData(C4App.CourseForm courseForm, C4App.ProfessorForm professorForm) throws Exception;
}
