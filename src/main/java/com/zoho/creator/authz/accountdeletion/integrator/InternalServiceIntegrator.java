package com.zoho.creator.authz.accountdeletion.integrator;

/*
* Interface to denote which are all internal services.
* If there are any new internal services that are to be cleared , they will
* be a part of this InternalServiceIntegrator
*/
public interface InternalServiceIntegrator {
}
