/*
 * Groups the constants of the directory API: resource names, HTTP status codes, common request and
 * response keys, and a fixed header map for PATCH requests.
 */
package com.zoho.creator.iengine.constants;

import java.util.HashMap;
import java.util.Map;

public final class DirectoryAPIConstants {
  public class DirectoryAPIResources {
    public static final String CREATOR = "creator";
    public static final String ANALYTICS = "reports";
    public static final String FLOW = "flow";
  }
  /**
   * Codes are not unique: CREATE_SUCCESS and PATCH_SUCCESS are both 201, FETCH_SUCCESS and
   * PUT_SUCCESS 200, INVALID_FILE and INVALID_OPERATION 400, so a code alone does not identify one
   * constant.
   */
  public enum StatusCode {
    CREATE_SUCCESS(201),
    PATCH_SUCCESS(201),
    RESOURCE_ALREADY_PRESENT(409),
    FETCH_SUCCESS(200),
    PUT_SUCCESS(200),
    GENERAL_ERROR(500),
    RESOURCE_NOT_FOUND(404),
    DELETE_SUCCESS(204),
    INVALID_FILE(400),
    INVALID_OPERATION(400),
    LIMIT_EXCEEDED(405);
    int key;

    public int getKey() {
      return key;
    }

    /**
     * Decimal text of the code, for example "404" for RESOURCE_NOT_FOUND.
     */
    public String getKeyString() {
      return String.valueOf(key);
    }

    private StatusCode(int key) {
      this.key = key;
    }

  }
  public enum DirectoryAPICommon {
    STATUS_CODE("status_code"),
    PER_PAGE("per_page"),
    INCLUDE("include"),
    PAGE("page"),
    CODE("code"),
    ERRORS("errors");
    String key;

    public String getKey() {
      return key;
    }
    private DirectoryAPICommon(String key) {
      this.key = key;
    }
  }
  /**
   * An anonymous HashMap subclass whose instance initializer adds the single entry when the class
   * loads.
   */
  public static final Map<String, String> PATCH_HEADER_MAP = new HashMap<String, String>() {
    {
      put("X-HTTP-REST-Method-Override", "PATCH");
    }
  };
}
