package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Developer organisation of an application, as read from the REST payload (no field of it is used here). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganisationDTO {
}
