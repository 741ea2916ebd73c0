/*
 * Immutable host, port and installation directory. The "hostname#port#installationDir" form is
 * both parsed by the one-argument constructor and produced by toString.
 */
package com.zoho.creator.configuration.info;

import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.servicelauncher.util.Util;

public class InstanceInfo {
	
	
	private final String hostname;
	private final String port;
	private final String installationDir;
	
	public InstanceInfo(String hostname,String port,String installationDir)
	{
		this.hostname=hostname;
		this.port=port;
		this.installationDir=installationDir;
	
	}
	
	/**
	 * Parses details in the form <code>hostname#port#installationDir</code>
	 */
	public InstanceInfo(String installationDetails)
	{
		// "app1#8443#/opt/creator" splits into app1, 8443 and /opt/creator. Fewer than three parts
		// throws ArrayIndexOutOfBoundsException, and parts after the third are ignored.
		String details[]=installationDetails.split("#");
		this.hostname=details[0];
		this.port=details[1];
		this.installationDir=details[2];
	
	}
	
	public void validateConf() throws ConfValidationException {
		if(Util.isNotValid(hostname)) {
			throw new ConfValidationException("Installation Hostname should not be null or empty");
		}
		// The port is kept as text and parsed only here. A null or non-numeric port throws
		// NumberFormatException instead of ConfValidationException.
		if(Util.isNotValidPort(Integer.parseInt(this.port))) {
			throw new ConfValidationException("Installation port should not be null or empty");
		}
		if(Util.isNotValid(installationDir)) {
			throw new ConfValidationException("Installation Directory Hostname should not be null or empty");
		}
	}
		
	public String getHostname() {
		return hostname;
	}

	public String getPort() {
		return port;
	}
	
	public String getInstallationDir() 
	{
		return installationDir;
	}

	public String toString()
	{
		return hostname + "#" + port + "#" + installationDir;
	}
}
