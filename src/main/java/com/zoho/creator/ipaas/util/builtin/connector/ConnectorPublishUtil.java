/*
 * Defines integer codes used when publishing connectors by swapping: one enum for the kind of swap
 * to perform and one for the outcome. Both look up a constant from its code by scanning all
 * constants and return null when no code matches. Each outcome also carries a message and an error
 * flag, and can be turned into JSON.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import org.json.JSONObject;

public class ConnectorPublishUtil {

  public static enum SwapPublishType {
    SWAP_CONNECTORS_ALONE(1),
    SWAP_AND_DELETE_CONNECTOR(2);

    final int value;

    SwapPublishType(int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }

    /**
     * A linear scan over the constants; an unknown code such as 3 returns null, so callers must
     * check for null.
     */
    public static SwapPublishType get(int value) {
      for (SwapPublishType type : SwapPublishType.values()) {
        if (type.getValue() == value) {
          return type;
        }
      }
      return null;
    }
  }

  /**
   * Codes 1 to 6 are successes with isError false; codes 21 to 26 are failures with isError true.
   */
  public enum SwapPublishStatus {
    SWAPPED_CONNECTORS(1, "Connectors swapped successfully", false),
    SWAPPED_AND_DELETED_CONNECTOR_ALONE(2,
        "Connectors swapped and deleted existing connector alone", false),
    SWAPPED_AND_DELETED_CONNECTOR_AND_SERVICE(3,
        "Connectors swapped and deleted both existing connector and service", false),
    SWAPPED_CONNECTORS_AND_UPDATED_STATUS(4, "Connectors swapped successfully and updated the status", false),
    SWAPPED_DELETED_CONNECTOR_AND_UPDATED_STATUS(5,
        "Connectors swapped, deleted existing connector alone and updated the status", false),
    SWAPPED_DELETED_CONNECTOR_AND_SERVICE_AND_UPDATED_STATUS(6,
        "Connectors swapped, deleted both existing connector and service and updated the status", false),

    BOTH_CONNECTOR_REFERENCES_INVALID(21, "Both connector references are invalid", true),
    DEVELOPMENT_CONNECTOR_REFERENCE_INVALID(22, "Invalid development connector reference", true),
    PRODUCTION_CONNECTOR_REFERENCE_INVALID(23, "Invalid production connector reference", true),

    SWAP_CONNECTORS_FAILED(24, "Swapping connectors failed", true),
    DELETE_EXISTING_CONNECTOR_FAILED(25, "Deleting existing connector failed", true),
    DELETE_EXISTING_SERVICE_FAILED(26, "Deleting existing service failed", true);

    final int statusIdentifier;
    final String message;
    final boolean isError;

    SwapPublishStatus(int statusIdentifier, String message, boolean isError) {
      this.statusIdentifier = statusIdentifier;
      this.message = message;
      this.isError = isError;
    }

    public int getStatusIdentifier() {
      return this.statusIdentifier;
    }

    public boolean isError() {
      return this.isError;
    }

    public String getMessage() {
      return message;
    }

    /**
     * For example, SWAP_CONNECTORS_FAILED gives {"status_identifier":24,"message":"Swapping
     * connectors failed","is_error":true}.
     */
    public JSONObject toJSON() {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status_identifier", this.statusIdentifier);
      jsonObject.put("message", this.message);
      jsonObject.put("is_error", this.isError);
      return jsonObject;
    }

    /**
     * A code outside the defined set, for example 7 or 20, returns null instead of throwing.
     */
    public static SwapPublishStatus get(int statusIdentifier) {
      for (SwapPublishStatus type : SwapPublishStatus.values()) {
        if (type.getStatusIdentifier() == statusIdentifier) {
          return type;
        }
      }
      return null;
    }
  }
}
