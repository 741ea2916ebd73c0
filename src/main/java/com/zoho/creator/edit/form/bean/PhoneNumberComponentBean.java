/*
 * Holds the settings of a phone number field of a form on top of DelugeFormComponentBean: a
 * default country, an initial value that starts empty, and the allowed countries. The allowed
 * countries arrive as one JSON-style array string and are split into a list only when the list is
 * asked for.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Arrays;
import java.util.List;

public class PhoneNumberComponentBean extends DelugeFormComponentBean {
  private String allowedCountries = null;
  private String defaultCountry = null;
  private List<String> allowedCountriesList = null;
  private String initialValue = "";

  public PhoneNumberComponentBean(String displayName, String labelName) {
    super(displayName, labelName);
  }

  public void setDefaultCountry(String defaultCountry) {
    this.defaultCountry = defaultCountry;
  }

  public String getDefaultCountry() {
    return defaultCountry;
  }

  public String getAllowedCountries() {
    return allowedCountries;
  }

  public void setAllowedCountries(String allowedCountries) {
    this.allowedCountries = allowedCountries;
  }

  /**
   * Rebuilds the list on each call by removing brackets and double quotes and splitting on commas,
   * so ["IN","US"] gives IN and US. Spaces are kept, so ["IN", "US"] gives " US", and [] gives a
   * single empty string; the list from Arrays.asList is fixed-size. When allowedCountries is null
   * the field is returned unchanged, which is null unless an earlier call filled it.
   */
  public List<String> getAllowedCountriesList() {
    if (allowedCountries != null) {
      // Strip the JSON array brackets and quotes, then split on commas
      String[] allowedCountriesArray = allowedCountries.replaceAll("\\[|\\]", "").replaceAll("\"", "").split(",");
      allowedCountriesList = Arrays.asList(allowedCountriesArray);
    }
    return allowedCountriesList;
  }

  public void setInitialValue(String initialValue) {
    this.initialValue = initialValue;
  }

  public String getInitialValue() {
    return initialValue;
  }
}
