/*
 * Adds update, mandatory-update and publish-access flags and a developer organisation to
 * WebApplicationDTO. It is the base that PrivateShareApplicationDTO extends.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zoho.creator.devzone.rest.dto.OrganisationDTO;
import com.zoho.creator.devzone.rest.dto.WebApplicationDTO;

public class CustomApplicationDTO extends WebApplicationDTO {

	/**
	 * The flags are boxed, so null means not set, and the getters pass null through. Assigning one
	 * to a primitive boolean then throws a NullPointerException.
	 */
	@JsonProperty("has_update")
	private Boolean hasUpdate;
	
	@JsonProperty("has_mandatory_update")
	private Boolean hasMandatoryUpdate;
	
	@JsonProperty("has_publish_access")
	private Boolean hasPublishAccess;
	
	@JsonProperty("developer")
	private OrganisationDTO developer;

	public Boolean getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(Boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public Boolean getHasMandatoryUpdate() {
		return hasMandatoryUpdate;
	}

	public void setHasMandatoryUpdate(Boolean hasMandatoryUpdate) {
		this.hasMandatoryUpdate = hasMandatoryUpdate;
	}

	public Boolean getHasPublishAccess() {
		return hasPublishAccess;
	}

	public void setHasPublishAccess(Boolean hasPublishAccess) {
		this.hasPublishAccess = hasPublishAccess;
	}

	public OrganisationDTO getDeveloper() {
		return developer;
	}

	public void setDeveloper(OrganisationDTO developer) {
		this.developer = developer;
	}
}
