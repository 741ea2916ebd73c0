/*
 * Checks that shipping records read from the source side match those read from the target side. A
 * one-time setup gets the source and target shipping forms and one bean per side. Each test reads
 * the full data set from both sides using only the shipping form, then compares the lists either
 * by rows or by columns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.form;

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
	
	private static C5App.ShippingForm shippingSourceForm;
	private static C5App.ShippingForm shippingTargetForm;
	
	private static ShippingFormBean shippingFormSourceBean;
	private static ShippingFormBean shippingFormTargetBean;
	
	/**
	 * Runs once before both tests and fills the shared static handles. If any call here throws,
	 * both tests fail without running.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		shippingSourceForm = C5App.ShippingForm.getInstance();
		shippingTargetForm = C5App.ShippingForm.getTargetInstance();
		
		shippingFormSourceBean = (ShippingFormBean) BeanUtil.lookup("ShippingFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		shippingFormTargetBean = (ShippingFormBean) BeanUtil.lookup("ShippingFormBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
	}
	
	@Test
	public void shippingAllRowTest() throws Exception {
		// Both tests fetch their own lists, so they can run in any order.
		List<ShippingPojo> shippingSourceList = shippingFormSourceBean.getShippingAllData(shippingSourceForm);
		List<ShippingPojo> shippingTargetList = shippingFormTargetBean.getShippingAllData(shippingTargetForm);
		
		// A null result from either bean throws NullPointerException at toArray, before the
		// comparison.
		AssertUtil.assertPojoArrays(shippingSourceList.toArray(), shippingTargetList.toArray());	
	}
	
	@Test
	public void shippingAllColumnTest() throws Exception {
		List<ShippingPojo> shippingSourceList = shippingFormSourceBean.getShippingAllData(shippingSourceForm);
		List<ShippingPojo> shippingTargetList = shippingFormTargetBean.getShippingAllData(shippingTargetForm);
		
		// The same data is handed to assertColumns along with ShippingPojo.class.
		AssertUtil.assertColumns(ShippingPojo.class, shippingSourceList, shippingTargetList);	
	}
	
}
