/*
 * Records whether the static-size record audit window has moved to V2, storing one boolean and
 * presenting it as a Version. It converts to and from JSON through Gson under the key
 * isV2Migrated.
 */
package com.zoho.creator.framework.feature.recordaudit;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class StaticSizeRecordAuditWindowInfo {

  public enum Version {
    V1,
    V2
  }

  @SerializedName("isV2Migrated")
  private final boolean isV2Migrated;

  public StaticSizeRecordAuditWindowInfo(boolean isV2Migrated) {
    this.isV2Migrated = isV2Migrated;
  }

  public StaticSizeRecordAuditWindowInfo(Version version) {
    // Any value other than V2, including null, is stored as false, which means V1.
    this(version == Version.V2);
  }

  public static StaticSizeRecordAuditWindowInfo fromJson(JSONObject jsonObject) {
    // Gson fills the final field by reflection; if the key is missing, it stays false and
    // getVersion returns V1.
    return new Gson().fromJson(jsonObject.toString(), StaticSizeRecordAuditWindowInfo.class);
  }

  public boolean isV2Migrated() {
    return isV2Migrated;
  }

  public Version getVersion() {
    return isV2Migrated ? Version.V2 : Version.V1;
  }

  public JSONObject toJSONObject() {
    return new JSONObject(toJson());
  }

  private String toJson() {
    return new Gson().toJson(this);
  }
}
