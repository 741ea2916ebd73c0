/*
 * Wires the service generator and installer into the Deployer base through a private constructor
 * reached only via getInstance; deploy is empty.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.installation.ServiceInstaller;

public class ServiceDeployer extends Deployer{
    private ServiceDeployer(){
        setGenerator(ServiceGenerator.getInstance());
        setInstaller(ServiceInstaller.getInstance());
    }
    
    public static ServiceDeployer getInstance(){
        return new ServiceDeployer();
    }
    
    @Override
    public void deploy() throws ADLMToolException {
    
    }

}
