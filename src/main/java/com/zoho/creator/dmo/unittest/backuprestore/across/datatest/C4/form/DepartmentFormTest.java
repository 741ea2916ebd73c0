package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.bean.interfaces.DepartmentFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C4.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares Department form records read from the C4 source scope with those read from the C4
 * target scope.
 */
public class DepartmentFormTest {

    private static C4App.DepartmentForm departmentSourceForm;
    private static C4App.DepartmentForm departmentTargetForm;

    private static DepartmentFormBean departmentFormSourceBean;
    private static DepartmentFormBean departmentFormTargetBean;

    @BeforeAll
    public static void initialize() throws Exception {
        // Outside a local environment the assumption aborts the class, so the tests are skipped
        // rather than failed and the static fields stay null.
        Assumptions.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
        {

            // Application forms object
            departmentSourceForm = C4App.DepartmentForm.getInstance();
            // Source and target handles of the same form. Each is used only with the bean of its
            // own scope.
            departmentTargetForm = C4App.DepartmentForm.getTargetInstance();

            // Bean objects
            departmentFormSourceBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
            // One bean name under two scope IDs gives one bean per account. This bean name carries
            // a C4 prefix, unlike the other forms.
            departmentFormTargetBean = (DepartmentFormBean) BeanUtil.lookup("C4DepartmentFormBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
        }
    }

    /**
     * Compares the full record lists of both accounts as arrays.
     */
    @Test
    public void departmentAllRowTest() throws Exception {

        // Fetching department Form ALL data from source account
        List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);

        // Fetching department Form ALL data from target account
        List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);

        // Comparing the department Form data from source and target accounts
        AssertUtil.assertPojoArrays(sourceDepartmentList.toArray(), targetDepartmentList.toArray());
    }

    /**
     * Reads the same data again and compares it column by column, field by field of
     * DepartmentPojo.
     */
    @Test
    public void departmentAllColumnTest() throws Exception {

        // Fetching department Form ALL data from source account
        List<DepartmentPojo> sourceDepartmentList = departmentFormSourceBean.getDepartmentAllData(departmentSourceForm);

        // Fetching department Form ALL data from target account
        List<DepartmentPojo> targetDepartmentList = departmentFormTargetBean.getDepartmentAllData(departmentTargetForm);

        // Comparing the department form data column wise from source and target accounts
        AssertUtil.assertColumns(DepartmentPojo.class, sourceDepartmentList, targetDepartmentList);
    }
}
