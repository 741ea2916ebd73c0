/*
 * Holds one department record with a name, a phone number and two full address blocks: the
 * department's own address and a lab address whose fields carry the lab prefix. Equality and
 * hashing cover all eighteen fields, so the two blocks are compared independently, and a value
 * placed in the wrong block makes records unequal. toString writes every field as JSON via Gson,
 * null or not. This class shares its simple name with the DepartmentPojo in the other pojo package
 * but has different fields; EmployeePojo in this package uses this one.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Objects;

public class DepartmentPojo
{
	/**
	 * The unprefixed address fields form the department's own address; the lab fields below form a
	 * second block with the same eight parts.
	 */
	private String addressLine1;
	private String addressLine2;
	private String cityDistrict;
	private String country;
	private String departmentName;
	private String departmentPhone;
	/**
	 * Lab address block; equals pairs each lab field only with the same lab field on the other
	 * object, never with the unprefixed one.
	 */
	private String labAddressLine1;
	private String labAddressLine2;
	private String labCityDistrict;
	private String labCountry;
	private String labLatitude;
	private String labLongitude;
	private String labPostalCode;
	private String labStateProvince;
	/**
	 * Coordinates are text, so "12.5" and "12.50" compare as unequal.
	 */
	private String latitude;
	private String longitude;
	private String postalCode;
	private String stateProvince;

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

	public String getDepartmentName()
	{
		return departmentName;
	}

	public void setDepartmentName(String departmentName)
	{
		this.departmentName = departmentName;
	}

	public String getDepartmentPhone()
	{
		return departmentPhone;
	}

	public void setDepartmentPhone(String departmentPhone)
	{
		this.departmentPhone = departmentPhone;
	}

	public String getLabAddressLine1()
	{
		return labAddressLine1;
	}

	public void setLabAddressLine1(String labAddressLine1)
	{
		this.labAddressLine1 = labAddressLine1;
	}

	public String getLabAddressLine2()
	{
		return labAddressLine2;
	}

	public void setLabAddressLine2(String labAddressLine2)
	{
		this.labAddressLine2 = labAddressLine2;
	}

	public String getLabCityDistrict()
	{
		return labCityDistrict;
	}

	public void setLabCityDistrict(String labCityDistrict)
	{
		this.labCityDistrict = labCityDistrict;
	}

	public String getLabCountry()
	{
		return labCountry;
	}

	public void setLabCountry(String labCountry)
	{
		this.labCountry = labCountry;
	}

	public String getLabLatitude()
	{
		return labLatitude;
	}

	public void setLabLatitude(String labLatitude)
	{
		this.labLatitude = labLatitude;
	}

	public String getLabLongitude()
	{
		return labLongitude;
	}

	public void setLabLongitude(String labLongitude)
	{
		this.labLongitude = labLongitude;
	}

	public String getLabPostalCode()
	{
		return labPostalCode;
	}

	public void setLabPostalCode(String labPostalCode)
	{
		this.labPostalCode = labPostalCode;
	}

	public String getLabStateProvince()
	{
		return labStateProvince;
	}

	public void setLabStateProvince(String labStateProvince)
	{
		this.labStateProvince = labStateProvince;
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

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getStateProvince()
	{
		return stateProvince;
	}

	public void setStateProvince(String stateProvince)
	{
		this.stateProvince = stateProvince;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		DepartmentPojo that = (DepartmentPojo) obj;
		// All eighteen fields must match. Example: two records that are alike except that one has
		// the city in cityDistrict and the other has it in labCityDistrict are unequal.
		return Objects.equals(addressLine1, that.addressLine1)
				&& Objects.equals(addressLine2, that.addressLine2)
				&& Objects.equals(cityDistrict, that.cityDistrict)
				&& Objects.equals(country, that.country)
				&& Objects.equals(departmentName, that.departmentName)
				&& Objects.equals(departmentPhone, that.departmentPhone)
				&& Objects.equals(labAddressLine1, that.labAddressLine1)
				&& Objects.equals(labAddressLine2, that.labAddressLine2)
				&& Objects.equals(labCityDistrict, that.labCityDistrict)
				&& Objects.equals(labCountry, that.labCountry)
				&& Objects.equals(labLatitude, that.labLatitude)
				&& Objects.equals(labLongitude, that.labLongitude)
				&& Objects.equals(labPostalCode, that.labPostalCode)
				&& Objects.equals(labStateProvince, that.labStateProvince)
				&& Objects.equals(latitude, that.latitude)
				&& Objects.equals(longitude, that.longitude)
				&& Objects.equals(postalCode, that.postalCode)
				&& Objects.equals(stateProvince, that.stateProvince);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same eighteen fields as equals; with all of them null the result is 31^18,
		// wrapped into int range by overflow, and is the same for every empty record.
		return Objects.hash(addressLine1, addressLine2, cityDistrict, country, departmentName, departmentPhone, labAddressLine1, labAddressLine2, labCityDistrict, labCountry, labLatitude, labLongitude, labPostalCode, labStateProvince, latitude, longitude, postalCode, stateProvince);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
