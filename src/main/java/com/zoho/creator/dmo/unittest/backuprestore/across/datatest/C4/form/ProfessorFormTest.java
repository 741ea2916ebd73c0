package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.ProfessorFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.ProfessorPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares Professor form records read from the C4 source scope with those read from the C4 target
 * scope.
 */
public class ProfessorFormTest {

    private static C4App.ProfessorForm professorSourceForm;
    private static C4App.ProfessorForm professorTargetForm;

    private static C4App.DepartmentForm departmentSourceForm;
    private static C4App.DepartmentForm departmentTargetForm;

    private static ProfessorFormBean professorFormSourceBean;
    private static ProfessorFormBean professorFormTargetBean;

    @BeforeAll
    public static void initialize() throws Exception {
        // Outside a local environment the assumption aborts the class, so the tests are skipped
        // rather than failed and the static fields stay null.
        Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
        {

            // Application forms object
            professorSourceForm = C4App.ProfessorForm.getInstance();
            // Source and target handles of the same form. Each is used only with the bean of its
            // own scope.
            professorTargetForm = C4App.ProfessorForm.getTargetInstance();

            // Source form of main form.
            departmentSourceForm = C4App.DepartmentForm.getInstance();
            // Department handles are passed along with the professor form whenever professor data
            // is read, source with source and target with target.
            departmentTargetForm = C4App.DepartmentForm.getTargetInstance();

            // Bean objects
            professorFormSourceBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
            // The same bean name under two scope IDs gives one bean per account.
            professorFormTargetBean = (ProfessorFormBean) BeanUtil.lookup("ProfessorFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
        }
    }

    /**
     * Compares the full record lists of both accounts as arrays.
     */
    @Test
    public void professorAllRowTest() throws Exception {

        // Fetching professor Form ALL data from source account
        List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm, departmentSourceForm);

        // Fetching professor Form ALL data from target account
        List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm, departmentTargetForm);

        // Comparing the professor Form data from source and target accounts
        AssertUtil.assertPojoArrays(professorSourceList.toArray(), professorTargetList.toArray());
    }

    /**
     * Reads the same data again and compares it column by column, field by field of ProfessorPojo.
     */
    @Test
    public void professorAllColumnTest() throws Exception {

        // Fetching professor Form ALL data from source account
        List<ProfessorPojo> professorSourceList = professorFormSourceBean.getProfessorAllData(professorSourceForm, departmentSourceForm);

        // Fetching professor Form ALL data from target account
        List<ProfessorPojo> professorTargetList = professorFormTargetBean.getProfessorAllData(professorTargetForm, departmentTargetForm);

        // Comparing the professor form data column wise from source and target accounts
        AssertUtil.assertColumns(ProfessorPojo.class, professorSourceList, professorTargetList);
    }
}
