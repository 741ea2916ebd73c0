/*
 * Resolves numeric IDs for four forms of the app cpapersistoptiontestapp and for some of their
 * fields. It stores them on single-constant enums so tests can read them as public fields. init
 * must run first. It fetches the application once and passes it to each enum's init. That init
 * looks up its form by name, keeps the ZCForm and its form ID, and stores the component ID of each
 * named field. Until then every Long and ZCForm field is null, while the name strings are set when
 * each enum is loaded.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class PersistOptionApp {
	public static final String APP_NAME = "cpapersistoptiontestapp";

	private PersistOptionApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	/**
	 * Calling this again repeats every lookup and overwrites the stored values. If one enum's init
	 * throws, the enums after it in this order keep their earlier values, which are null on a
	 * first run.
	 */
	public static void init() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);

		InlineSelectEmployeeForm.INSTANCE.init(app);
		InlineSelectDepartmentForm.INSTANCE.init(app);
		RelatedSelectEmployeeForm.INSTANCE.init(app);
		RelatedSelectDepartmentForm.INSTANCE.init(app);

	}

	/**
	 * A single-constant enum used as a shared holder with mutable public fields. Each String field
	 * names a form or field, and the Long beside it receives that item's ID.
	 */
	public static enum InlineSelectEmployeeForm {
		INSTANCE;

		public String empFormName = "InlineSelectEmployee";
		public Long empFormId;
		public String empNameStr = "Emp_Name";
		public Long empNameId;

		public String empRoleStr = "Emp_Role_Inline_SS";
		public Long empRoleId;

		public String empShiftStr = "Emp_Shift_Inline_SS";
		public Long empShiftId;

		public String empDeptLookupStr = "Emp_Dept_SS_Lookup";
		public Long empDeptLookupId;

		public ZCForm empForm;

		/**
		 * Fields are assigned one by one. An exception part-way through leaves earlier IDs updated
		 * and later ones as they were.
		 */
		public void init(ZCApplication app) throws Exception{
			empForm = app.getForm(empFormName);
			empFormId = empForm.getFormId();

			//field
			empNameId = empForm.getFormField(empNameStr).getFormComponentId();

			//selection
			empRoleId = empForm.getFormField(empRoleStr).getFormComponentId();
			empShiftId = empForm.getFormField(empShiftStr).getFormComponentId();

			empDeptLookupId = empForm.getFormField(empDeptLookupStr).getFormComponentId();
		}
	}

	/**
	 * Same pattern for InlineSelectDepartment: the form ID plus the IDs of its name field and two
	 * fields named as inline single selects.
	 */
	public static enum InlineSelectDepartmentForm {
		INSTANCE;

		public String deptFormName = "InlineSelectDepartment";
		public Long deptFormId;

		public String deptNameStr = "Dept_Name";
		public Long deptNameId;

		public String deptTypeStr = "Dept_Type_Inline_SS";
		public Long deptTypeId;

		public String deptLocationStr = "Dept_Location_Inline_SS";
		public Long deptLocationId;

		public ZCForm deptForm;

		public void init(ZCApplication app) throws Exception{
			deptForm = app.getForm(deptFormName);
			deptFormId = deptForm.getFormId();

			deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();

			deptTypeId = deptForm.getFormField(deptTypeStr).getFormComponentId();
			deptLocationId = deptForm.getFormField(deptLocationStr).getFormComponentId();
		}
	}

	/**
	 * Same pattern for MSEmployee. empRoleStr holds the same link name as in
	 * InlineSelectEmployeeForm but is resolved within MSEmployee, so the two empRoleId values come
	 * from different forms.
	 */
	public static enum RelatedSelectEmployeeForm {
		INSTANCE;

		public String empFormName = "MSEmployee";
		public Long empFormId;
		public String empNameStr = "Emp_Name";
		public Long empNameId;

		public String empGadgetStr = "Emp_Gadget_MS";
		public Long empGadgetId;

		public String empFoodStr = "Emp_Food_MS";
		public Long empFoodId;

		public String empDeptLookupStr = "Emp_Dept_MS_Lookup";
		public Long empDeptLookupId;

		public String empRoleStr = "Emp_Role_Inline_SS";
		public Long empRoleId;

		public ZCForm empForm;

		public void init(ZCApplication app) throws Exception{
			empForm = app.getForm(empFormName);
			empFormId = empForm.getFormId();
			empNameId = empForm.getFormField(empNameStr).getFormComponentId();

			empGadgetId = empForm.getFormField(empGadgetStr).getFormComponentId();
			empFoodId = empForm.getFormField(empFoodStr).getFormComponentId();

			empDeptLookupId = empForm.getFormField(empDeptLookupStr).getFormComponentId();

			empRoleId = empForm.getFormField(empRoleStr).getFormComponentId();
		}
	}

	/**
	 * Same pattern for MSDepartment. deptTypeStr shares its link name with
	 * InlineSelectDepartmentForm but is resolved within MSDepartment.
	 */
	public static enum RelatedSelectDepartmentForm {
		INSTANCE;

		public String deptFormName = "MSDepartment";
		public Long deptFormId;

		public String deptNameStr = "Dept_Name";
		public Long deptNameId;

		public String deptAssetsStr = "Dept_Assets_MS";
		public Long deptAssetsId;

		public String deptTechAssetsStr = "Dept_Tech_Assets_MS";
		public Long deptTechAssetsId;

		public String deptTypeStr = "Dept_Type_Inline_SS";
		public Long deptTypeId;

		public ZCForm deptForm;

		public void init(ZCApplication app) throws Exception{
			deptForm = app.getForm(deptFormName);
			deptFormId = deptForm.getFormId();
			deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();

			deptAssetsId = deptForm.getFormField(deptAssetsStr).getFormComponentId();
			deptTechAssetsId = deptForm.getFormField(deptTechAssetsStr).getFormComponentId();

			deptTypeId = deptForm.getFormField(deptTypeStr).getFormComponentId();
		}
	}

}
