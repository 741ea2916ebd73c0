/*
 * Holds one employee record of 45 fields: personal details, an address block, body measurements,
 * file references, shift data, a nested department, and lists or sets of dependents, clubs,
 * vehicle passes and strings. equals, hashCode and toString cover every field, and the nested
 * values are compared through their own equals via List, Set and Objects.equals. Three setters
 * reduce file values with BRUnitTestUtil.getFileName before storing them, so those fields are
 * compared in their shortened form; the other file-like fields are stored exactly as given.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class EmployeePojo
{
	private String addressLine1;
	private String addressLine2;
	/**
	 * A Set, so equals ignores the order of its elements, unlike the List fields; the setter
	 * stores the caller's own set object.
	 */
	private Set<String> approversMUser;
	/**
	 * bmi is stored on its own; nothing in this class derives it from employeeHeightInCm and
	 * employeeWeightInKg or checks it against them.
	 */
	private Double bmi;
	private String cityDistrict;
	private String country;
	/**
	 * Compared with List.equals, which calls DependentPojo.equals on each pair in order, so the
	 * same dependents in a different order make two employees unequal.
	 */
	private List<DependentPojo> dependents;
	private Long empId;
	/**
	 * A boxed Long, so an unset number is null rather than 0 and equals only another null.
	 */
	private Long employeeAadhaarNumber;
	private Long employeeAutoNumber;
	private String employeeBio;
	/**
	 * Double.equals compares exact bit patterns: 20.1 and 20.10000001 differ, NaN equals NaN, and
	 * 0.0 does not equal -0.0. The same holds for bmi, height, weight and salary.
	 */
	private Double employeeBodyFatPercent;
	private List<ClubPojo> employeeClubs;
	/**
	 * Resolves to the DepartmentPojo of this package, with its two address blocks, because there
	 * is no import of the other one; it is compared through that class's equals.
	 */
	private DepartmentPojo employeeDepartment;
	/**
	 * Date values are compared by millisecond instant in equals, and toString writes them in
	 * Gson's default date format.
	 */
	private Date employeeDob;
	private String employeeEmail;
	private String employeeGender;
	private Double employeeHeightInCm;
	private String employeeNickName;
	private String employeeObjectives;
	private String employeePhone;
	private String employeeResumeFile;
	private String employeeSelfIntroAudioFile;
	private String employeeSelfIntroVideoFile;
	private String employeeShift;
	/**
	 * Time comes from com.zoho.commons.db.rdbms.datatype, not java.sql, so equality and JSON
	 * output of this field follow that class's own equals and fields.
	 */
	private Time employeeShiftTime;
	/**
	 * Unlike the resume, audio and video file fields, this field and profilePhoto are stored
	 * exactly as passed to their setters.
	 */
	private String employeeSignatureImgFile;
	private Double employeeWeightInKg;
	private String firstName;
	/**
	 * foodPreference and languagesKnown are Lists, so the order of their entries counts in equals.
	 */
	private List<String> foodPreference;
	private String hrManagerSUser;
	private String internetProfile;
	private List<String> languagesKnown;
	private Date lastCheckoutTime;
	private String lastName;
	private String latitude;
	private String longitude;
	/**
	 * A Boolean, so null (unset) is distinct from false in equals.
	 */
	private Boolean married;
	private String postalCode;
	private String prefix;
	private String profilePhoto;
	private Double salary;
	private String stateProvince;
	private String suffix;
	/**
	 * Compared element by element, in order, via List.equals.
	 */
	private List<VehiclePassPojo> vehiclePass;

	public String getAddressLine1()
	{
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2()
	{
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}

	public Set<String> getApproversMUser()
	{
		return approversMUser;
	}

	/**
	 * Stores the given set reference; later changes to that set change this employee's hash, so
	 * lookups fail if the employee is already in a HashSet or used as a HashMap key.
	 */
	public void setApproversMUser(Set<String> approversMUser)
	{
		this.approversMUser = approversMUser;
	}

	public Double getBmi()
	{
		return bmi;
	}

	public void setBmi(Double bmi)
	{
		this.bmi = bmi;
	}

	public String getCityDistrict()
	{
		return cityDistrict;
	}

	public void setCityDistrict(String cityDistrict)
	{
		this.cityDistrict = cityDistrict;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public List<DependentPojo> getDependents()
	{
		return dependents;
	}

	public void setDependents(List<DependentPojo> dependents)
	{
		this.dependents = dependents;
	}

	public Long getEmpId()
	{
		return empId;
	}

	public void setEmpId(Long empId)
	{
		this.empId = empId;
	}

	public Long getEmployeeAadhaarNumber()
	{
		return employeeAadhaarNumber;
	}

	public void setEmployeeAadhaarNumber(Long employeeAadhaarNumber)
	{
		this.employeeAadhaarNumber = employeeAadhaarNumber;
	}

	public Long getEmployeeAutoNumber()
	{
		return employeeAutoNumber;
	}

	public void setEmployeeAutoNumber(Long employeeAutoNumber)
	{
		this.employeeAutoNumber = employeeAutoNumber;
	}

	public String getEmployeeBio()
	{
		return employeeBio;
	}

	public void setEmployeeBio(String employeeBio)
	{
		this.employeeBio = employeeBio;
	}

	public Double getEmployeeBodyFatPercent()
	{
		return employeeBodyFatPercent;
	}

	public void setEmployeeBodyFatPercent(Double employeeBodyFatPercent)
	{
		this.employeeBodyFatPercent = employeeBodyFatPercent;
	}

	public List<ClubPojo> getEmployeeClubs()
	{
		return employeeClubs;
	}

	public void setEmployeeClubs(List<ClubPojo> employeeClubs)
	{
		this.employeeClubs = employeeClubs;
	}

	public DepartmentPojo getEmployeeDepartment()
	{
		return employeeDepartment;
	}

	public void setEmployeeDepartment(DepartmentPojo employeeDepartment)
	{
		this.employeeDepartment = employeeDepartment;
	}

	public Date getEmployeeDob()
	{
		return employeeDob;
	}

	public void setEmployeeDob(Date employeeDob)
	{
		this.employeeDob = employeeDob;
	}

	public String getEmployeeEmail()
	{
		return employeeEmail;
	}

	public void setEmployeeEmail(String employeeEmail)
	{
		this.employeeEmail = employeeEmail;
	}

	public String getEmployeeGender()
	{
		return employeeGender;
	}

	public void setEmployeeGender(String employeeGender)
	{
		this.employeeGender = employeeGender;
	}

	public Double getEmployeeHeightInCm()
	{
		return employeeHeightInCm;
	}

	public void setEmployeeHeightInCm(Double employeeHeightInCm)
	{
		this.employeeHeightInCm = employeeHeightInCm;
	}

	public String getEmployeeNickName()
	{
		return employeeNickName;
	}

	public void setEmployeeNickName(String employeeNickName)
	{
		this.employeeNickName = employeeNickName;
	}

	public String getEmployeeObjectives()
	{
		return employeeObjectives;
	}

	public void setEmployeeObjectives(String employeeObjectives)
	{
		this.employeeObjectives = employeeObjectives;
	}

	public String getEmployeePhone()
	{
		return employeePhone;
	}

	public void setEmployeePhone(String employeePhone)
	{
		this.employeePhone = employeePhone;
	}

	/**
	 * Returns the name as reduced by the setter, not the value that was originally passed in.
	 */
	public String getEmployeeResumeFile()
	{
		return employeeResumeFile;
	}

	public void setEmployeeResumeFile(String employeeResumeFile)
	{
		// Only the file name is kept (the stored value carries an id prefix), as in CaseStudyPojo.
		this.employeeResumeFile = BRUnitTestUtil.getFileName(employeeResumeFile);
	}

	public String getEmployeeSelfIntroAudioFile()
	{
		return employeeSelfIntroAudioFile;
	}

	public void setEmployeeSelfIntroAudioFile(String employeeSelfIntroAudioFile)
	{
		// Only the file name is kept (the stored value carries an id prefix), as in CaseStudyPojo.
		this.employeeSelfIntroAudioFile = BRUnitTestUtil.getFileName(employeeSelfIntroAudioFile);
	}

	public String getEmployeeSelfIntroVideoFile()
	{
		return employeeSelfIntroVideoFile;
	}

	public void setEmployeeSelfIntroVideoFile(String employeeSelfIntroVideoFile)
	{
		// Only the file name is kept (the stored value carries an id prefix), as in CaseStudyPojo.
		this.employeeSelfIntroVideoFile = BRUnitTestUtil.getFileName(employeeSelfIntroVideoFile);
	}

	public String getEmployeeShift()
	{
		return employeeShift;
	}

	public void setEmployeeShift(String employeeShift)
	{
		this.employeeShift = employeeShift;
	}

	public Time getEmployeeShiftTime()
	{
		return employeeShiftTime;
	}

	public void setEmployeeShiftTime(Time employeeShiftTime)
	{
		this.employeeShiftTime = employeeShiftTime;
	}

	public String getEmployeeSignatureImgFile()
	{
		return employeeSignatureImgFile;
	}

	/**
	 * Stored unchanged, unlike setEmployeeResumeFile, which passes its value through
	 * BRUnitTestUtil.getFileName first.
	 */
	public void setEmployeeSignatureImgFile(String employeeSignatureImgFile)
	{
		this.employeeSignatureImgFile = employeeSignatureImgFile;
	}

	public Double getEmployeeWeightInKg()
	{
		return employeeWeightInKg;
	}

	public void setEmployeeWeightInKg(Double employeeWeightInKg)
	{
		this.employeeWeightInKg = employeeWeightInKg;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public List<String> getFoodPreference()
	{
		return foodPreference;
	}

	public void setFoodPreference(List<String> foodPreference)
	{
		this.foodPreference = foodPreference;
	}

	public String getHrManagerSUser()
	{
		return hrManagerSUser;
	}

	public void setHrManagerSUser(String hrManagerSUser)
	{
		this.hrManagerSUser = hrManagerSUser;
	}

	public String getInternetProfile()
	{
		return internetProfile;
	}

	public void setInternetProfile(String internetProfile)
	{
		this.internetProfile = internetProfile;
	}

	public List<String> getLanguagesKnown()
	{
		return languagesKnown;
	}

	public void setLanguagesKnown(List<String> languagesKnown)
	{
		this.languagesKnown = languagesKnown;
	}

	public Date getLastCheckoutTime()
	{
		return lastCheckoutTime;
	}

	public void setLastCheckoutTime(Date lastCheckoutTime)
	{
		this.lastCheckoutTime = lastCheckoutTime;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public Boolean getMarried()
	{
		return married;
	}

	public void setMarried(Boolean married)
	{
		this.married = married;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getProfilePhoto()
	{
		return profilePhoto;
	}

	/**
	 * Stored unchanged, so equality compares the full value given here.
	 */
	public void setProfilePhoto(String profilePhoto)
	{
		this.profilePhoto = profilePhoto;
	}

	public Double getSalary()
	{
		return salary;
	}

	public void setSalary(Double salary)
	{
		this.salary = salary;
	}

	public String getStateProvince()
	{
		return stateProvince;
	}

	public void setStateProvince(String stateProvince)
	{
		this.stateProvince = stateProvince;
	}

	public String getSuffix()
	{
		return suffix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}

	public List<VehiclePassPojo> getVehiclePass()
	{
		return vehiclePass;
	}

	public void setVehiclePass(List<VehiclePassPojo> vehiclePass)
	{
		this.vehiclePass = vehiclePass;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// The getClass check means an instance of a subclass never equals an EmployeePojo, even
		// when every field is identical.
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		EmployeePojo that = (EmployeePojo) obj;
		// The chain stops at the first mismatch, so nested comparisons such as employeeDepartment
		// or vehiclePass run only when every earlier field matched; the result is the same
		// whichever field differs.
		return Objects.equals(addressLine1, that.addressLine1)
				&& Objects.equals(addressLine2, that.addressLine2)
				&& Objects.equals(approversMUser, that.approversMUser)
				&& Objects.equals(bmi, that.bmi)
				&& Objects.equals(cityDistrict, that.cityDistrict)
				&& Objects.equals(country, that.country)
				&& Objects.equals(dependents, that.dependents)
				&& Objects.equals(empId, that.empId)
				&& Objects.equals(employeeAadhaarNumber, that.employeeAadhaarNumber)
				&& Objects.equals(employeeAutoNumber, that.employeeAutoNumber)
				&& Objects.equals(employeeBio, that.employeeBio)
				&& Objects.equals(employeeBodyFatPercent, that.employeeBodyFatPercent)
				&& Objects.equals(employeeClubs, that.employeeClubs)
				&& Objects.equals(employeeDepartment, that.employeeDepartment)
				&& Objects.equals(employeeDob, that.employeeDob)
				&& Objects.equals(employeeEmail, that.employeeEmail)
				&& Objects.equals(employeeGender, that.employeeGender)
				&& Objects.equals(employeeHeightInCm, that.employeeHeightInCm)
				&& Objects.equals(employeeNickName, that.employeeNickName)
				&& Objects.equals(employeeObjectives, that.employeeObjectives)
				&& Objects.equals(employeePhone, that.employeePhone)
				&& Objects.equals(employeeResumeFile, that.employeeResumeFile)
				&& Objects.equals(employeeSelfIntroAudioFile, that.employeeSelfIntroAudioFile)
				&& Objects.equals(employeeSelfIntroVideoFile, that.employeeSelfIntroVideoFile)
				&& Objects.equals(employeeShift, that.employeeShift)
				&& Objects.equals(employeeShiftTime, that.employeeShiftTime)
				&& Objects.equals(employeeSignatureImgFile, that.employeeSignatureImgFile)
				&& Objects.equals(employeeWeightInKg, that.employeeWeightInKg)
				&& Objects.equals(firstName, that.firstName)
				&& Objects.equals(foodPreference, that.foodPreference)
				&& Objects.equals(hrManagerSUser, that.hrManagerSUser)
				&& Objects.equals(internetProfile, that.internetProfile)
				&& Objects.equals(languagesKnown, that.languagesKnown)
				&& Objects.equals(lastCheckoutTime, that.lastCheckoutTime)
				&& Objects.equals(lastName, that.lastName)
				&& Objects.equals(latitude, that.latitude)
				&& Objects.equals(longitude, that.longitude)
				&& Objects.equals(married, that.married)
				&& Objects.equals(postalCode, that.postalCode)
				&& Objects.equals(prefix, that.prefix)
				&& Objects.equals(profilePhoto, that.profilePhoto)
				&& Objects.equals(salary, that.salary)
				&& Objects.equals(stateProvince, that.stateProvince)
				&& Objects.equals(suffix, that.suffix)
				&& Objects.equals(vehiclePass, that.vehiclePass);
	}

	@Override
	public int hashCode()
	{
		// Hashes all 45 fields in the same order as equals, through a varargs array built on each
		// call; the nested lists, set, department and dates each add their own hashCode, so a
		// change inside any of them changes this value.
		return Objects.hash(addressLine1, addressLine2, approversMUser, bmi, cityDistrict, country, dependents, empId, employeeAadhaarNumber, employeeAutoNumber, employeeBio, employeeBodyFatPercent, employeeClubs, employeeDepartment, employeeDob, employeeEmail, employeeGender, employeeHeightInCm, employeeNickName, employeeObjectives, employeePhone, employeeResumeFile, employeeSelfIntroAudioFile, employeeSelfIntroVideoFile, employeeShift, employeeShiftTime, employeeSignatureImgFile, employeeWeightInKg, firstName, foodPreference, hrManagerSUser, internetProfile, languagesKnown, lastCheckoutTime, lastName, latitude, longitude, married, postalCode, prefix, profilePhoto, salary, stateProvince, suffix, vehiclePass);
	}

	/**
	 * Gson walks the nested lists and the department by reflection, so the JSON also includes
	 * every nested field.
	 */
	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
