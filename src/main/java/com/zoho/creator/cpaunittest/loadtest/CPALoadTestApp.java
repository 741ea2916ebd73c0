/*
 * Looks up, by name, the forms and field component ids of one application so that load-test code
 * can refer to them by numeric id. The outer init gets the metadata manager and the application,
 * then calls each nested enum singleton's init in turn. Each enum reads the shared static app,
 * loads its form by name, and caches the form id and field ids in public mutable fields. init must
 * run before any enum's init or fields are read, because app is null until then. For the Employee
 * form's two composite fields, sub-field ids are picked out by label prefix.
 */
package com.zoho.creator.cpaunittest.loadtest;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

/**
 * Static holder that is never instantiated; all state lives in static fields and in the enum
 * singletons below.
 */
public class CPALoadTestApp
{
  /**
   * Name passed to getApplication; changing it points every form lookup in the enums at a
   * different application.
   */
  private static final String APP_NAME = "cpaloadtestapp";
  
  /**
   * Null until init runs; assigned once per init call.
   */
  private static MetaManagerBean mmb;
  
  /**
   * Shared by every enum's init, which dereferences it directly, so calling an enum's init before
   * the outer init fails with a NullPointerException.
   */
  private static ZCApplication app;

  /**
   * Private and throwing, so no instance can be created, not even through reflection.
   */
  private CPALoadTestApp() throws Exception
  {
    throw new Exception("Constructor to this class is forbidden");
  }
  
  /**
   * The application must be resolved before the form lookups. The enums do not depend on each
   * other, so their order only decides which ones stay unset if a lookup throws part way, since
   * the exception propagates and the remaining inits are skipped.
   */
  public static void init() throws Exception
  {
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
   * Each enum constant is a JVM-wide singleton, so the ids set by init are visible to all callers
   * and are overwritten if init runs again.
   */
  public static enum ChildrenForm
  {
    INSTANCE;

    public String childNameStr = "Child_Name";
    public String childAgeStr = "Child_Age";
    
    public Long childNameId;
    public Long childAgeId;

    public String childrenFormStr = "Children";
    public Long childrenFormId;

    public ZCForm childrenForm;

    public void init() throws Exception
    {
      // The form must be assigned first, because every id below is read from it.
      childrenForm = app.getForm(childrenFormStr);
      childrenFormId = childrenForm.getFormId();

      // Field ids are resolved through the field's name string, so renaming a field in the
      // application means editing the matching name string here.
      childNameId = childrenForm.getFormField(childNameStr).getFormComponentId();
      childAgeId = childrenForm.getFormField(childAgeStr).getFormComponentId();
    }
  }

  public static enum CompanyForm
  {
    INSTANCE;

    public String companyNameStr = "Company_Name";
    public String companyRevenueStr = "Company_Revenue";

    public Long companyNameId;
    public Long companyRevenueId;

    public String companyFormStr = "Company";
    public Long companyFormId;

    public ZCForm companyForm;

    public void init() throws Exception
    {
      // Same pattern as the other forms: load the form by name, then cache its id and two field
      // ids.
      companyForm = app.getForm(companyFormStr);
      companyFormId = companyForm.getFormId();

      companyNameId = companyForm.getFormField(companyNameStr).getFormComponentId();
      companyRevenueId = companyForm.getFormField(companyRevenueStr).getFormComponentId();
    }
  }

  public static enum ContactForm
  {
    INSTANCE;

    public String contactPhoneStr = "Contact_Phone_Number";
    public String contactEmailStr = "Contact_Email";

    public Long contactPhoneId;
    public Long contactEmailId;

    public String contantFormStr = "Contact";
    public Long contantFormId;

    public ZCForm contantForm;

    public void init() throws Exception
    {
      // The form and form-id fields keep the names contantForm and contantFormId, which callers
      // reference as they stand.
      contantForm = app.getForm(contantFormStr);
      contantFormId = contantForm.getFormId();

      contactPhoneId = contantForm.getFormField(contactPhoneStr).getFormComponentId();
      contactEmailId = contantForm.getFormField(contactEmailStr).getFormComponentId();
    }
  }

  public static enum DeptForm
  {
    INSTANCE;

    public String deptNameStr = "Dept_Name";
    public String deptTypeStr = "Dept_Type_Inline_SS";

    public Long deptNameId;
    public Long deptTypeId;

    public String deptFormStr = "Department";
    public Long deptFormId;

    public ZCForm deptForm;

    public void init() throws Exception
    {
      // Resolves the department form and its two field ids from the shared application.
      deptForm = app.getForm(deptFormStr);
      deptFormId = deptForm.getFormId();

      deptNameId = deptForm.getFormField(deptNameStr).getFormComponentId();
      deptTypeId = deptForm.getFormField(deptTypeStr).getFormComponentId();
    }
  }

  public static enum DeviceForm
  {
    INSTANCE;

    public String deviceBrandStr = "Device_Brand";
    public String deviceNameStr = "Device_Name";

    public Long deviceBrandId;
    public Long deviceNameId;

    public String deviceFormStr = "Device";
    public Long deviceFormId;

    public ZCForm deviceForm;

    public void init() throws Exception
    {
      // Resolves the device form, then its two field ids.
      deviceForm = app.getForm(deviceFormStr);
      deviceFormId = deviceForm.getFormId();

      deviceNameId = deviceForm.getFormField(deviceNameStr).getFormComponentId();
      // Brand is looked up after name. The order has no effect because each lookup is independent.
      deviceBrandId = deviceForm.getFormField(deviceBrandStr).getFormComponentId();
    }
  }

  /**
   * Besides the ids of its top-level fields, this enum also caches the ids of the sub-fields
   * inside its name and address composites.
   */
  public static enum EmployeeForm
  {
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

    public Long empIdId;
    public Long empNameId;
    public Long empNickNameId;
    public Long empAddressId;
    public Long empDOBId;
    public Long empSessionId;
    public Long empSalaryId;
    public Long empAssesmentScoreId;
    /**
     * Id of the top-level Emp_City field. It is distinct from empCityId, which is the
     * district_city sub-field of the address composite.
     */
    public Long empCityFieldId;
    public Long empColorId;
    public Long empDepartmentId;
    public Long empCompanyId;
    public Long empHobbiesId;
    public Long empFoodId;
    public Long empDeviceId;
    public Long empChildrenId;
    public Long empContactId;
    
    /**
     * Composite sub-field ids, filled only by the label scans in init. Any id whose label is not
     * found stays null.
     */
    public Long empPrefixId;
    public Long empSuffixId;
    public Long empFirstNameId;
    public Long empLastNameId;
    public Long empAddressFirstLineId;
    public Long empAddressSecondLineId;
    public Long empStateId;
    public Long empPostalCodeId;
    public Long empCountryId;
    public Long empLatitudeId;
    public Long empLongitudeId;
    public Long empCityId;

    /**
     * The composite field objects are kept because their group fields are scanned after the
     * top-level ids are read.
     */
    public ZCFormField empName;
    public ZCFormField empAddress;

    public String empFormStr = "Employee";
    public ZCForm empForm;
    public Long empFormId;

    public void init() throws Exception
    {
      empForm = app.getForm(empFormStr);
      empFormId = empForm.getFormId();

      // Fetched once and reused both for their own ids and for the sub-field scans.
      empName = empForm.getFormField(empNameStr);
      empAddress = empForm.getFormField(empAddressStr);

      empIdId = empForm.getFormField(empIdStr).getFormComponentId();
      empNameId = empName.getFormComponentId();
      empNickNameId = empForm.getFormField(empNickNameStr).getFormComponentId();
      empAddressId = empAddress.getFormComponentId();
      empDOBId = empForm.getFormField(empDOBStr).getFormComponentId();
      empSessionId = empForm.getFormField(empSessionStr).getFormComponentId();
      empSalaryId = empForm.getFormField(empSalaryStr).getFormComponentId();
      empAssesmentScoreId = empForm.getFormField(empAssesmentScoreStr).getFormComponentId();
      empCityFieldId = empForm.getFormField(empCityStr).getFormComponentId();
      empColorId = empForm.getFormField(empColorStr).getFormComponentId();
      empDepartmentId = empForm.getFormField(empDepartmentStr).getFormComponentId();
      empCompanyId = empForm.getFormField(empCompanyStr).getFormComponentId();
      empHobbiesId = empForm.getFormField(empHobbiesStr).getFormComponentId();
      empFoodId = empForm.getFormField(empFoodAccomodationStr).getFormComponentId();
      empDeviceId = empForm.getFormField(empDeviceStr).getFormComponentId();
      empChildrenId = empForm.getFormField(empChildrenStr).getFormComponentId();
      empContactId = empForm.getFormField(empContactStr).getFormComponentId();

      // Walks the values of the name composite's sub-field map. Labels are matched with
      // startsWith, so a label such as first_name_x also matches first_name. If several sub-fields
      // match one prefix, the last one iterated wins.
      Iterator<ZCFormField> nameIterator = empName.getCompositeGroupFields().values().iterator();
      while (nameIterator.hasNext())
      {
        ZCFormField zcFormField = nameIterator.next();
        // The else-if chain gives each sub-field at most one id. A sub-field matching no prefix is
        // skipped.
        if (zcFormField.getLabelName().startsWith("prefix"))
        {
          empPrefixId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("suffix"))
        {
          empSuffixId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("first_name"))
        {
          empFirstNameId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("last_name"))
        {
          empLastNameId = zcFormField.getFormComponentId();
        }
      }

      // Same scan for the address composite, covering eight label prefixes.
      Iterator<ZCFormField> addressIterator = empAddress.getCompositeGroupFields().values().iterator();
      while (addressIterator.hasNext())
      {
        ZCFormField zcFormField = addressIterator.next();
        if (zcFormField.getLabelName().startsWith("address_line_1"))
        {
          empAddressFirstLineId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("address_line_2"))
        {
          empAddressSecondLineId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("state_province"))
        {
          empStateId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("postal_Code"))
        {
          empPostalCodeId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("country"))
        {
          empCountryId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("latitude"))
        {
          empLatitudeId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("longitude"))
        {
          empLongitudeId = zcFormField.getFormComponentId();
        }
        else if (zcFormField.getLabelName().startsWith("district_city"))
        {
          empCityId = zcFormField.getFormComponentId();
        }
      }
    }
  }
}
