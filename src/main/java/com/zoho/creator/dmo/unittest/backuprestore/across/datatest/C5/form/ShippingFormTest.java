/*
 * Compares shipping data read through a source-scope ShippingFormBean with the same data read
 * through a target-scope one. Setup runs once to fetch both shipping form instances and both beans
 * into static fields. Each test reads one list per scope from the shipping form alone and compares
 * the two, by assertPojoArrays in one test and assertColumns in the other.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.form;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.ShippingFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ShippingPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShippingFormTest {
	
	private static C5App.ShippingForm shippingSourceForm  = null;
	private static C5App.ShippingForm shippingTargetForm = null;
	private static ShippingFormBean shippingFormSourceBean = null;
	private static ShippingFormBean shippingFormTargetBean = null;
	
	/**
	 * Runs once before both tests; if a form instance or bean lookup fails, or the cast to
	 * ShippingFormBean fails, neither test runs.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		shippingSourceForm = C5App.ShippingForm.getInstance();
		shippingTargetForm = C5App.ShippingForm.getTargetInstance();
		// Same bean name for both scopes; only the scope id decides which bean comes back.
		shippingFormSourceBean = (ShippingFormBean) BeanUtil.lookup("ShippingFormBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		shippingFormTargetBean = (ShippingFormBean) BeanUtil.lookup("ShippingFormBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	}
	
	@Test
	public void shippingAllRowTest() throws Exception {
		List<ShippingPojo> shippingSourceList = shippingFormSourceBean.getShippingAllData(shippingSourceForm);
		// Unlike the employee, monthly performance and sales call tests, the shipping view needs
		// no second form, so each bean receives only its own side's shipping form.
		List<ShippingPojo> shippingTargetList = shippingFormTargetBean.getShippingAllData(shippingTargetForm);
		AssertUtil.assertPojoArrays(shippingSourceList.toArray(), shippingTargetList.toArray());
		
	}
	
	@Test
	public void shippingAllColumnTest() throws Exception {
		List<ShippingPojo> shippingSourceList = shippingFormSourceBean.getShippingAllData(shippingSourceForm);
		List<ShippingPojo> shippingTargetList = shippingFormTargetBean.getShippingAllData(shippingTargetForm);
		// Fetches afresh rather than reusing the row test's lists; assertColumns takes
		// ShippingPojo.class and the lists directly.
		AssertUtil.assertColumns(ShippingPojo.class, shippingSourceList, shippingTargetList);
	}

}
