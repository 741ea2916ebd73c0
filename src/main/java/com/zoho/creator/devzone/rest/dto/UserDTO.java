package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** User who sent an invitation, as read from the REST payload (no field of it is used here). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDTO {
}
