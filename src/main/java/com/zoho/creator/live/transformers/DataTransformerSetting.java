/*
 * Holds the date format and time-zone options read by the field transformers. Each getter fills an
 * unset value with its default and stores it, so the first read fixes the value until a setter
 * replaces it. Setting a value back to null restores the default on the next read.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.DataModelConstants;

public class DataTransformerSetting {
  private String dateFormat;
  private String fromTimeZone;
  private String toTimeZone;
  /**
   * When true, timestamps read from database rows are converted at read time and lookup keys are
   * converted back before querying; the date-time formatting step does not convert.
   */
  private Boolean timeZoneConversionForDBValOnly = Boolean.FALSE;

  public String getDateFormat() {
    if(dateFormat == null){
      dateFormat = "dd-MMM-yyyy";
    }
    return dateFormat;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  /**
   * With no format set this gives dd-MMM-yyyy HH:mm:ss.
   */
  public String getDateTimeFormat() {
    return getDateFormat()+" HH:mm:ss";
  }

  public String getFromTimeZone() {
    if(fromTimeZone == null){
      fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
    }
    return fromTimeZone;
  }

  public void setFromTimeZone(String fromTimeZone) {
    this.fromTimeZone = fromTimeZone;
  }

  public String getToTimeZone() {
    if(toTimeZone == null){
      toTimeZone = DataModelConstants.DEFAULTTIMEZONE;
    }
    return toTimeZone;
  }

  public void setToTimeZone(String toTimeZone) {
    this.toTimeZone = toTimeZone;
  }

  public void setTimeZoneConversionForDBValOnly(Boolean timeZoneConversionForDBValOnly) {
    this.timeZoneConversionForDBValOnly = timeZoneConversionForDBValOnly;
  }

  public Boolean getTimeZoneConversionForDBValOnly() {
    return timeZoneConversionForDBValOnly;
  }
 
}
