/*
 * Extends CustomApplicationDTO with the private-share view of one application: the version
 * installed, invited versions singly or as a list, deployable versions, and the client as an id, a
 * nested object or a list. Setters store the given references and getters return them, so a list
 * passed in is the same list a caller later reads or changes.
 */
package com.zoho.creator.customapp.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;

import java.util.List;

public class PrivateShareApplicationDTO extends CustomApplicationDTO {
	
	@JsonProperty("installed_version")
	private PrivateShareAppInstalledVersionDTO installedVersion;
	
	/**
	 * The singular and plural invited forms use separate keys, and nothing here keeps them in
	 * step, so whoever fills the DTO decides which one carries data.
	 */
	@JsonProperty("invited_version")
	private PrivateShareAppInvitedVersionDTO invitedVersion;
	
	@JsonProperty("invited_versions")
	private List<PrivateShareAppInvitedVersionDTO> invitedVersions;
	
	/**
	 * Its elements are typed as the base DeploymentAppVersionDTO, unlike the installed and invited
	 * fields, which use subclasses with extra time and status fields.
	 */
	@JsonProperty("deployable_versions")
	private List<DeploymentAppVersionDTO> deployableVersions;
	
	/**
	 * ToStringSerializer writes the id as a JSON string, so clients that parse numbers as doubles
	 * keep every digit of ids above 2^53.
	 */
	@JsonProperty("client_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long clientId;
	
	/**
	 * PrivateShareClientDTO nests PrivateShareApplicationDTO values in turn, so linking the same
	 * objects in both directions would make serialization recurse without end; fill only one side
	 * per response.
	 */
	@JsonProperty("privateshareclient")
	private PrivateShareClientDTO privateShareClient;
	
	@JsonProperty("privateshareclients")
	private List<PrivateShareClientDTO> privateShareClients;

	public PrivateShareAppInstalledVersionDTO getInstalledVersion() {
		return installedVersion;
	}

	public void setInstalledVersion(PrivateShareAppInstalledVersionDTO installedVersion) {
		this.installedVersion = installedVersion;
	}

	public PrivateShareAppInvitedVersionDTO getInvitedVersion() {
		return invitedVersion;
	}

	public void setInvitedVersion(PrivateShareAppInvitedVersionDTO invitedVersion) {
		this.invitedVersion = invitedVersion;
	}

	public List<PrivateShareAppInvitedVersionDTO> getInvitedVersions() {
		return invitedVersions;
	}

	public void setInvitedVersions(List<PrivateShareAppInvitedVersionDTO> invitedVersions) {
		this.invitedVersions = invitedVersions;
	}

	public List<DeploymentAppVersionDTO> getDeployableVersions() {
		return deployableVersions;
	}

	public void setDeployableVersions(List<DeploymentAppVersionDTO> deployableVersions) {
		this.deployableVersions = deployableVersions;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public PrivateShareClientDTO getPrivateShareClient() {
		return privateShareClient;
	}

	public void setPrivateShareClient(PrivateShareClientDTO privateShareClient) {
		this.privateShareClient = privateShareClient;
	}

	public List<PrivateShareClientDTO> getPrivateShareClients() {
		return privateShareClients;
	}

	public void setPrivateShareClients(List<PrivateShareClientDTO> privateShareClients) {
		this.privateShareClients = privateShareClients;
	}
}
