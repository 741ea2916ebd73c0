/*
 * Gives tests lazily created, cached handles to two forms of the batch-process test application.
 * Each nested class builds its single instance on the first getInstance call. The constructor
 * looks up the application through the metadata manager and fetches the form by link name. It then
 * initializes the form wrapper and every field wrapper it declares. EmployeeForm also records the
 * ID of the form that its multi-select expertise field references.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPABatchProcessTestApp {
	public static final String APP_LINK_NAME = "cpabatchprocesstestapp";
	
	/**
	 * Always throws, so the class serves only as a holder of static members and nested classes.
	 */
	private CPABatchProcessTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	public static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_LINK_NAME);
	}
	
	public static class EmployeeForm{
		private static EmployeeForm instance;
		
		public UTForm form = new UTForm("EmployeeForm");
		
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField empId = new UTFormField("Emp_Id");
		public UTFormField empNickName = new UTFormField("Emp_Nick_Name");
		public UTFormField empExpertiseMS = new UTFormField("Emp_Expertise_MS");
		
		public Long empExpertiseMSRefFormId;
		
		private EmployeeForm() throws Exception {
			ZCApplication app = CPABatchProcessTestApp.getZCApplication();
			// The link name is read before form.init(app) runs, while the field initializers have
			// already run; getLinkName must therefore work before init.
			ZCForm empForm = app.getForm(form.getLinkName());
			
			form.init(app);
			recLinkId.init(empForm);
			empId.init(empForm);
			empNickName.init(empForm);
			empExpertiseMS.init(empForm);
			
			// Must come after empExpertiseMS.init, because it uses that wrapper's ID to look up
			// the field metadata and read the ID of the form that field references.
			empExpertiseMSRefFormId = CPAImplUtil.MMB.getFormField(empExpertiseMS.getId()).getRefFormID();
		}
		
		public static EmployeeForm getInstance () throws Exception {
			
			// The instance is assigned only after the constructor returns, so if a lookup throws,
			// instance stays null and the next call tries again.
			if(instance == null) instance = new EmployeeForm();
			return instance;
		}
	}
	
	public static class StudentForm {
		private static StudentForm instance;
		
		public UTForm form = new UTForm("StudentForm");
		
		public UTFormField recLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		public UTFormField rollNo = new UTFormField("Roll_No");
		public UTFormField studentNickName = new UTFormField("Student_Nick_Name");
		
		private StudentForm() throws Exception {
			ZCApplication app = CPABatchProcessTestApp.getZCApplication();
			ZCForm studentForm = app.getForm(form.getLinkName());
			
			form.init(app);
			recLinkId.init(studentForm);
			rollNo.init(studentForm);
			studentNickName.init(studentForm);
		}
		public static StudentForm getInstance() throws Exception {
			
			if(instance == null) instance = new StudentForm();
			return instance;
		}
	}
}
