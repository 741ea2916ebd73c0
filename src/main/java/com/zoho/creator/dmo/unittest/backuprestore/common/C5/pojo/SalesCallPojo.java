/*
 * Holds one sales-call record: an address split into lines, city, state, postal code and country,
 * coordinates kept as text, the prospect's name, a date and the employees on duty. Setters store
 * what they are given and getters hand it back, so equals, hashCode and toString see exactly the
 * values set. Two records are equal only when all eleven fields match, which lets whole records
 * from two sides be compared in one call.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SalesCallPojo
{
	private String addressLine1;
	private String addressLine2;
	private String cityDistrict;
	private String country;
	private Date date;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list also change this
	 * record and its hash.
	 */
	private List<EmployeePojo> employeesOnDuty;
	/**
	 * Coordinates are compared as text, so 12.5 and 12.50 count as different values.
	 */
	private String latitude;
	private String longitude;
	private String postalCode;
	private String prospectName;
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

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public List<EmployeePojo> getEmployeesOnDuty()
	{
		return employeesOnDuty;
	}

	public void setEmployeesOnDuty(List<EmployeePojo> employeesOnDuty)
	{
		this.employeesOnDuty = employeesOnDuty;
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

	public String getProspectName()
	{
		return prospectName;
	}

	public void setProspectName(String prospectName)
	{
		this.prospectName = prospectName;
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
		SalesCallPojo that = (SalesCallPojo) obj;
		// List.equals is order-sensitive, so the same employees in a different order make two
		// calls unequal; each element is compared with EmployeePojo's equals.
		return Objects.equals(addressLine1, that.addressLine1)
				&& Objects.equals(addressLine2, that.addressLine2)
				&& Objects.equals(cityDistrict, that.cityDistrict)
				&& Objects.equals(country, that.country)
				&& Objects.equals(date, that.date)
				&& Objects.equals(employeesOnDuty, that.employeesOnDuty)
				&& Objects.equals(latitude, that.latitude)
				&& Objects.equals(longitude, that.longitude)
				&& Objects.equals(postalCode, that.postalCode)
				&& Objects.equals(prospectName, that.prospectName)
				&& Objects.equals(stateProvince, that.stateProvince);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same eleven fields that equals compares, so equal records always give equal
		// hashes.
		return Objects.hash(addressLine1, addressLine2, cityDistrict, country, date, employeesOnDuty, latitude, longitude, postalCode, prospectName, stateProvince);
	}

	@Override
	public String toString()
	{
		// serializeNulls keeps unset fields in the output, so differing pojos are easy to tell apart.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
