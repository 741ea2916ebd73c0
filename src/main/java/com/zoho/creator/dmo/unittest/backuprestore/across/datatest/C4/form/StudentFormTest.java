package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.StudentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.StudentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares Student form records read from the C4 source scope with those read from the C4 target
 * scope.
 */
public class StudentFormTest {

    private static C4App.StudentForm studentSourceForm;
    private static C4App.StudentForm studentTargetForm;
    private static C4App.CourseForm courseSourceForm;
    private static C4App.CourseForm courseTargetForm;

    private static StudentFormBean studentFormSourceBean;
    private static StudentFormBean studentFormTargetBean;

    @BeforeAll
    public static void initialize() throws Exception {
        // Outside a local environment the assumption aborts the class, so the tests are skipped
        // rather than failed and the static fields stay null.
        Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
        {

            // Application forms object
            studentSourceForm = C4App.StudentForm.getInstance();
            // Source and target handles of the same form. Each is used only with the bean of its
            // own scope.
            studentTargetForm = C4App.StudentForm.getTargetInstance();

            // Course handles are passed along with the student form whenever student data is read,
            // source with source and target with target.
            courseSourceForm = C4App.CourseForm.getInstance();
            courseTargetForm = C4App.CourseForm.getTargetInstance();

            // Bean objects
            studentFormSourceBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
            // The same bean name under two scope IDs gives one bean per account.
            studentFormTargetBean = (StudentFormBean) BeanUtil.lookup("StudentFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
        }
    }

    /**
     * Compares the full record lists of both accounts as arrays.
     */
    @Test
    public void studentAllRowTest() throws Exception {

        // Fetching student Form ALL data from source account
        List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm, courseSourceForm);

        // Fetching student Form ALL data from target account
        List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm, courseTargetForm);

        // Comparing the student Form data from source and target accounts
        AssertUtil.assertPojoArrays(studentSourceList.toArray(), studentTargetList.toArray());
    }

    /**
     * Reads the same data again and compares it column by column, field by field of StudentPojo.
     */
    @Test
    public void studentAllColumnTest() throws Exception {

        // Fetching student Form ALL data from source account
        List<StudentPojo> studentSourceList = studentFormSourceBean.getStudentAllData(studentSourceForm, courseSourceForm);

        // Fetching student Form ALL data from target account
        List<StudentPojo> studentTargetList = studentFormTargetBean.getStudentAllData(studentTargetForm, courseTargetForm);

        // Comparing the Student form data column wise from source and target accounts
        AssertUtil.assertColumns(StudentPojo.class, studentSourceList, studentTargetList);
    }
}
