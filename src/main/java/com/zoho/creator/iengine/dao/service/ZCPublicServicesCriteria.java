/*
 * Holds optional filters for looking up public integration services and their connectors, on top
 * of the base integration services criteria. Each filter field stays null until its setter is
 * called, and its getter wraps it in an Optional so callers can tell "not set" apart from a set
 * value. Two plain boolean flags default to false instead. isConnectorCriteriaProvided tells
 * callers whether any connector-level filter was set.
 */
package com.zoho.creator.iengine.dao.service;

import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.Optional;

public class ZCPublicServicesCriteria extends ZCIntegServicesCriteria {

	/**
	 * A null in any of these enum fields means that attribute is not filtered on; passing null to
	 * a setter clears it again.
	 */
	private IntegrationContext.ContextVariant context;
	private ZCIntegService.ServiceCategory category;
	private ZCConnector.Status status;
	private ZCConnector.VersionType versionType;
	private ZCConnector.DeploymentType deploymentType;
	private ZCConnector.ExecutionMode executionMode;
	
	/**
	 * Primitive flags with no unset state: they are off until enabled, and they never count
	 * towards isConnectorCriteriaProvided.
	 */
	private boolean allowAllConnectors = false;
	private boolean allowDeprecatedConnectorsForListing = false;
	/**
	 * Boxed Booleans give three states: null means no filter, while true and false are both
	 * explicit filter values.
	 */
	private Boolean onlyProxiedConnectors;
	private Boolean onlyHiddenConnectors;
	private Boolean onlyInternalConnectors;
	private Boolean onlyScopedConnectors;
	private Boolean onlyActionAvailableConnectors;

	/**
	 * Protected, so instances come only from subclasses or from code in this package.
	 */
	protected ZCPublicServicesCriteria(){}

	public void setContext(IntegrationContext.ContextVariant context) {
		this.context = context;
	}

	public Optional<IntegrationContext.ContextVariant> getContext() {
		return Optional.ofNullable(this.context);
	}

	public void setCategory(ZCIntegService.ServiceCategory category) {
		this.category = category;
	}

	public Optional<ZCIntegService.ServiceCategory> getCategory() {
		return Optional.ofNullable(this.category);
	}

	public void setStatus(ZCConnector.Status status) {
		this.status = status;
	}

	public Optional<ZCConnector.Status> getStatus() {
		return Optional.ofNullable(this.status);
	}

	public void setVersionType(ZCConnector.VersionType type) {
		this.versionType = type;
	}

	public Optional<ZCConnector.VersionType> getVersionType() {
		return Optional.ofNullable(this.versionType);
	}

	public void setDeploymentType(ZCConnector.DeploymentType deploymentType) {
		this.deploymentType = deploymentType;
	}

	public Optional<ZCConnector.DeploymentType> getDeploymentType() {
		return Optional.ofNullable(this.deploymentType);
	}

	public void setExecutionMode(ZCConnector.ExecutionMode executionMode) {
		this.executionMode = executionMode;
	}

	public Optional<ZCConnector.ExecutionMode> getExecutionMode() {
		return Optional.ofNullable(this.executionMode);
	}

	public void allowAllConnectors(boolean allow){
		this.allowAllConnectors = allow;
	}

	public boolean isAllConnectorsAllowed(){
		return this.allowAllConnectors;
	}

	public void allowDeprecatedConnectorsForListing(boolean allow){
		this.allowDeprecatedConnectorsForListing = allow;
	}

	public boolean isDeprecatedConnectorsAllowedForListing(){
		return this.allowDeprecatedConnectorsForListing;
	}
	
	public void setProxiedConnectorsAlone(Boolean bool){
		this.onlyProxiedConnectors = bool;
	}
	
	/**
	 * An explicit false yields Optional.of(false), not an empty Optional, so it still counts as a
	 * provided filter.
	 */
	public Optional<Boolean> onlyProxiedConnectors(){
		return Optional.ofNullable(this.onlyProxiedConnectors);
	}
	
	public void setOnlyHiddenConnectors(Boolean bool){
		this.onlyHiddenConnectors = bool;
	}
	
	public Optional<Boolean> onlyHiddenConnectors(){
		return Optional.ofNullable(this.onlyHiddenConnectors);
	}
	
	public void setOnlyInternalConnectors(Boolean bool){
		this.onlyInternalConnectors = bool;
	}
	
	public Optional<Boolean> onlyInternalConnectors(){
		return Optional.ofNullable(this.onlyInternalConnectors);
	}
	
	public void setOnlyScopedConnectors(Boolean bool){
		this.onlyScopedConnectors = bool;
	}
	
	public Optional<Boolean> onlyScopedConnectors(){
		return Optional.ofNullable(this.onlyScopedConnectors);
	}
	
	public void setOnlyActionAvailableConnectors(Boolean bool){
		this.onlyActionAvailableConnectors = bool;
	}

	public Optional<Boolean> onlyActionAvailableConnectors(){
		return Optional.ofNullable(this.onlyActionAvailableConnectors);
	}

	/**
	 * Returns true when at least one of nine filters is present. For example,
	 * setOnlyHiddenConnectors(false) alone gives true. Setting only the category gives false,
	 * because category, deployment type and the two allow flags are not checked here.
	 */
	public boolean isConnectorCriteriaProvided(){
		return (getContext().isPresent() || getStatus().isPresent() || getVersionType().isPresent() || getExecutionMode().isPresent() 
						|| onlyProxiedConnectors().isPresent() || onlyHiddenConnectors().isPresent() || onlyInternalConnectors().isPresent() 
						|| onlyScopedConnectors().isPresent() || onlyActionAvailableConnectors().isPresent());
	}
}
