package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.CourseFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.CoursePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares Course form records read from the C4 source scope with those read from the C4 target
 * scope.
 */
public class CourseFormTest {

    private static C4App.CourseForm courseSourceForm;
    private static C4App.CourseForm courseTargetForm;

    private static C4App.ProfessorForm professorSourceForm;
    private static C4App.ProfessorForm professorTargetForm;

    private static CourseFormBean courseFormSourceBean;
    private static CourseFormBean courseFormTargetBean;

    @BeforeAll
    public static void initialize() throws Exception {
        // Outside a local environment the assumption aborts the class, so the tests are skipped
        // rather than failed and the static fields stay null.
        Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
        {

            // Application forms object
            courseSourceForm = C4App.CourseForm.getInstance();
            // Source and target handles of the same form. Each is used only with the bean of its
            // own scope.
            courseTargetForm = C4App.CourseForm.getTargetInstance();

            // The Professor form is passed along with the Course form whenever course data is
            // read.
            professorSourceForm = C4App.ProfessorForm.getInstance();
            professorTargetForm = C4App.ProfessorForm.getTargetInstance();

            // Bean objects
            courseFormSourceBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
            // The same bean name under two scope IDs gives one bean per account.
            courseFormTargetBean = (CourseFormBean) BeanUtil.lookup("CourseFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
        }
    }

    /**
     * Compares the full record lists of both accounts as arrays.
     */
    @Test
    public void courseAllRowTest() throws Exception {

        // Fetching course Form ALL data from source account
        List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);

        // Fetching course Form ALL data from target account
        List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);

        // Comparing the Course Form data from source and target accounts
        AssertUtil.assertPojoArrays(courseSourceList.toArray(), courseTargetList.toArray());
    }

    /**
     * Reads the same data again and compares it column by column, field by field of CoursePojo.
     */
    @Test
    public void courseAllColumnTest() throws Exception {

        // Fetching course Form ALL data from source account
        List<CoursePojo> courseSourceList = courseFormSourceBean.getCourseAllData(courseSourceForm, professorSourceForm);

        // Fetching course Form ALL data from target account
        List<CoursePojo> courseTargetList = courseFormTargetBean.getCourseAllData(courseTargetForm, professorTargetForm);

        // Comparing the Course form data column wise from source and target accounts
        AssertUtil.assertColumns(CoursePojo.class, courseSourceList, courseTargetList);
    }
}
