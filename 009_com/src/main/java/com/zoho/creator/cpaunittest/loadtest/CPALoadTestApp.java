/*
 * Looks up one application's forms and fields by name and caches their form ids and field
 * component ids for load tests. The outer init gets the application through the meta manager and
 * stores it in static state. It then asks each nested enum singleton to fetch its form by label
 * and copy the form id and field component ids into public fields. Callers read those fields
 * afterwards, so the outer init must run first; the enum init methods read the static application
 * field and cannot run on their own before it.
 */
package com.zoho.creator.cpaunittest.loadtest;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

/**
 * Static holder only: all state lives in static fields and in the enum singletons.
 */
public class CPALoadTestApp {
	
	private static final String APP_NAME = "cpaloadtestapp";
	/**
	 * Set by init and read only inside init.
	 */
	private static MetaManagerBean mmb;
	/**
	 * Read by every nested enum's init to look up its form, and null until the outer init runs.
	 */
	private static ZCApplication app;

	/**
	 * Private and always throwing, so no instance can be made, not even through reflection.
	 */
	private CPALoadTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * mmb and app must be assigned before the enum calls. The six enum inits do not depend on each
	 * other. Calling init again reassigns every cached value from a fresh lookup. If a step
	 * throws, the enums later in the list keep their earlier values, which are null on the first
	 * run.
	 */
	public static void init() throws Exception {
		mmb = MetaManagerBeanImpl.getInstance();
		app = mmb.getApplication(APP_NAME);
		ChildrenForm.INSTANCE.init();
		CompanyForm.INSTANCE.init();
		ContactForm.INSTANCE.init();
		DeptForm.INSTANCE.init();
		DeviceForm.INSTANCE.init();
		EmployeeForm.INSTANCE.init();
	}
	
	/**
	 * Each enum holds a single INSTANCE, so its cached ids act as global state. The Str fields are
	 * the labels used for lookup, and the Id fields are filled by init.
	 */
	public static enum ChildrenForm {
		INSTANCE;
		public String childNameStr = "Child_Name";
		public String childAgeStr = "Child_Age";
		public Long childNameId, childAgeId;
		public String childrenFormStr = "Children";
		public Long childrenFormId;
		public ZCForm childrenForm;
		
		/**
		 * Fetches the form first because both field ids are read from it; every enum below follows
		 * the same pattern.
		 */
		public void init() throws Exception {
			childrenForm = app.getForm(childrenFormStr);
			childrenFormId = childrenForm.getFormId();
			childNameId = childrenForm.getFormField(childNameStr).getFormComponentId();
			childAgeId = childrenForm.getFormField(childAgeStr).getFormComponentId();
		}
		
	}
	
	public static enum CompanyForm {
		INSTANCE;
		public String companyNameStr = "Company_Name";
		public String companyRevenueStr = "Company_Revenue";
		public Long companyNameId, companyRevenueId;
		public String companyFormStr = "Company";
		public Long companyFormId;
		public ZCForm companyForm;
		
		public void init() throws Exception {
			companyForm = app.getForm(companyFormStr);
			companyFormId = companyForm.getFormId();
			companyNameId = companyForm.getFormField(companyNameStr).getFormComponentId();
			companyRevenueId = companyForm.getFormField(companyRevenueStr).getFormComponentId();
		}
	}
	
	/**
	 * Same lookup pattern as ChildrenForm, for the form labelled Contact.
	 */
	public static enum ContactForm {
		INSTANCE;
		public String contactPhoneStr = "Contact_Phone_Number";
		public String contactEmailStr = "Contact_Email";
		public Long contactPhoneId, contactEmailId ;
		public String contantFormStr = "Contact";
		public Long contantFormId;
		public ZCForm contantForm;
		
		public void init() throws Exception {
			contantForm = app.getForm(contantFormStr);
			contantFormId = contantForm.getFormId();
			contactPhoneId = contantForm.getFormField(contactPhoneStr).getFormComponentId();
			contactEmailId = contantForm.getFormField(contactEmailStr).getFormComponentId();
		}
	}
	
	public static enum DeptForm {
		INSTANCE;
		public String deptNameStr = "Dept_Name";
		public String deptTypeStr = "Dept_Type_Inline_SS";
		public Long deptNameId, deptTypeId;
		public String deptFormStr = "Department";
		public Long deptFormId;
		public ZCForm deptForm;
		
		public void init() throws Exception {
			deptForm = app.getForm(deptFormStr);
			deptFormId = deptForm.getFormId();
			deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();
			deptTypeId = deptForm.getFormField(deptTypeStr).getFormComponentId();
		}
	}
	
	public static enum DeviceForm {
		INSTANCE;
		public String deviceBrandStr = "Device_Brand";
		public String deviceNameStr = "Device_Name";
		public Long deviceBrandId, deviceNameId;
		public String deviceFormStr = "Device";
		public Long deviceFormId;
		public ZCForm deviceForm;
		
		/**
		 * The name id is assigned before the brand id, the reverse of the declaration order;
		 * neither depends on the other.
		 */
		public void init() throws Exception {
			deviceForm = app.getForm(deviceFormStr);
			deviceFormId = deviceForm.getFormId();
			deviceNameId = deviceForm.getFormField(deviceNameStr).getFormComponentId();
			deviceBrandId = deviceForm.getFormField(deviceBrandStr).getFormComponentId();

		}
	}
	
	/**
	 * Besides its top-level fields, this enum also resolves the sub-fields of two composite
	 * fields, name and address.
	 */
	public static enum EmployeeForm {
		INSTANCE;
		public String empIdStr = "Emp_Id";
		public String empNameStr = "Emp_Name_Composite";
		public String empNickNameStr = "Emp_Nick_Name";
		public String empAddressStr = "Emp_Address_Composite";
		public String empDOBStr = "Emp_DOB";
		public String empSessionStr = "Emp_Tutorial_Session";
		public String empSalaryStr = "Emp_Salary";
		public String empAssesmentScoreStr = "Emp_Assessment_Score";
		public String empCityStr = "Emp_City";
		public String empColorStr = "Emp_Fav_Color";
		public String empDepartmentStr = "Emp_Dept_SS_Lookup";
		public String empCompanyStr = "Emp_Company_SS_Lookup";
		public String empHobbiesStr = "Emp_Hobbies_MS";
		public String empFoodAccomodationStr = "Emp_Food_Accomodation_MS";
		public String empDeviceStr = "Emp_Device_MS_Lookup";
		public String empChildrenStr = "Emp_Children_Subform";
		public String empContactStr = "Emp_Contact_Subform";
		/**
		 * The first two rows hold top-level field ids. From empPrefixId on, the ids are filled
		 * only by the composite scans below. They stay null, or keep an earlier value, when no
		 * label matches.
		 */
		public Long empIdId, empNameId, empNickNameId, empAddressId, empDOBId, empSessionId, empSalaryId, empAssesmentScoreId,
				empCityFieldId, empColorId, empDepartmentId, empCompanyId, empHobbiesId, empFoodId, empDeviceId, empChildrenId, empContactId,
				empPrefixId, empSuffixId, empFirstNameId, empLastNameId, empAddressFirstLineId, empAddressSecondLineId, empStateId, empPostalCodeId,
				empCountryId, empLatitudeId, empLongitudeId, empCityId;
		/**
		 * Kept so the composite scans below can read their group fields without a second lookup.
		 */
		public ZCFormField empName, empAddress;
		public String empFormStr = "Employee";
		public ZCForm empForm;
		public Long empFormId;
		
		public void init() throws Exception {
			empForm = app.getForm(empFormStr);
			empFormId = empForm.getFormId();
			empName = empForm.getFormField(empNameStr);
			empAddress = empForm.getFormField(empAddressStr);
			empIdId = empForm.getFormField(empIdStr).getFormComponentId();
			empNameId = empName.getFormComponentId();
			empNickNameId = empForm.getFormField(empNickNameStr).getFormComponentId();
			empAddressId =  empAddress.getFormComponentId();
			empDOBId = empForm.getFormField(empDOBStr).getFormComponentId();
			empSessionId = empForm.getFormField(empSessionStr).getFormComponentId();
			empSalaryId = empForm.getFormField(empSalaryStr).getFormComponentId();
			empAssesmentScoreId = empForm.getFormField(empAssesmentScoreStr).getFormComponentId();
			// Stored as empCityFieldId. The similar empCityId holds the address composite's
			// district_city sub-field instead.
			empCityFieldId = empForm.getFormField(empCityStr).getFormComponentId();
			empColorId = empForm.getFormField(empColorStr).getFormComponentId();
			empDepartmentId = empForm.getFormField(empDepartmentStr).getFormComponentId();
			empCompanyId = empForm.getFormField(empCompanyStr).getFormComponentId();
			empHobbiesId = empForm.getFormField(empHobbiesStr).getFormComponentId();
			empFoodId = empForm.getFormField(empFoodAccomodationStr).getFormComponentId();
			empDeviceId = empForm.getFormField(empDeviceStr).getFormComponentId();
			empChildrenId = empForm.getFormField(empChildrenStr).getFormComponentId();
			empContactId = empForm.getFormField(empContactStr).getFormComponentId();
			
			// Walks every sub-field of the name composite and sorts it by label prefix with a
			// case-sensitive startsWith, so a label such as first_name_2 sets empFirstNameId. If
			// two sub-fields share a prefix, the one visited last wins, which depends on the map's
			// iteration order.
			Iterator<ZCFormField> nameIterator = empName.getCompositeGroupFields().values().iterator();
			while(nameIterator.hasNext()){
				ZCFormField zcFormField = nameIterator.next();
				// The else-if chain means each sub-field sets at most one id, and the first
				// matching prefix decides which.
				if(zcFormField.getLabelName().startsWith("prefix")){
					empPrefixId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("suffix")){
					empSuffixId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("first_name")){
					empFirstNameId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("last_name")){ 
					empLastNameId = zcFormField.getFormComponentId();
				}
			}
			
			// The same prefix scan for the address composite. Eight prefixes are checked, and
			// sub-fields that match none are ignored.
			Iterator<ZCFormField> addressIterator = empAddress.getCompositeGroupFields().values().iterator();
			while(addressIterator.hasNext()){
				ZCFormField zcFormField = addressIterator.next();
				if(zcFormField.getLabelName().startsWith("address_line_1")){
					empAddressFirstLineId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("address_line_2")){
					empAddressSecondLineId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("state_province")){
					empStateId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("postal_Code")){
					empPostalCodeId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("country")){
					empCountryId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("latitude")){
					empLatitudeId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("longitude")){
					empLongitudeId = zcFormField.getFormComponentId();
				} else if(zcFormField.getLabelName().startsWith("district_city")){ 
					empCityId = zcFormField.getFormComponentId();
				}
			}	
		}
	}

}
