/*
 * Adds the developer organisation to the inherited web application fields. It is written as a
 * nested object under the "developer" key.
 */
package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DevZoneApplicationDTO extends WebApplicationDTO {

	@JsonProperty(value = "developer")
	private OrganisationDTO developer;
	
	
	public OrganisationDTO getDeveloper() {
		return developer;
	}

	public void setDeveloper(OrganisationDTO developer) {
		this.developer = developer;
	}
}
