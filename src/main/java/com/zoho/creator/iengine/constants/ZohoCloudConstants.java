/*
 * Holds shared constants: integer result codes, string key names, string-coded role and license
 * values, and integer function-type codes. Nothing is computed here, and every member is a public
 * static final value.
 */
package com.zoho.creator.iengine.constants;

public class ZohoCloudConstants
{
	/**
	 * Integer result codes. The value 200 matches the HTTP OK status code.
	 */
	public static final int FAILURE_CODE	= -1;
	public static final int SUCCESS_CODE	= 200;
	/**
	 * String key names. Each constant's value is the literal key text, so editing a value changes
	 * that text everywhere the constant is used.
	 */
	public static final String SERVICE_NAME						= "serviceName";
	public static final String DOMAIN_NAME						= "domainName";
	public static final String ADMIN_ZUID						= "adminZUID";
	public static final String ZUID								= "zuid";
	public static final String SERVICE_ORG						= "serviceOrg";
	public static final String ORG_NAME							= "orgName";
	public static final String USER_ROLE						= "userRole";

	/**
	 * Role and license values are strings, not ints. SUPER_ADMIN and UNLIMITED both equal "2", so
	 * a raw "2" alone does not tell which one is meant.
	 */
	public static final String SUPER_ADMIN						= "2";
	public static final String ORG_MEMBER						= "0";
	public static final String LICENSE_TYPE						= "licenseType";
	public static final String UNLIMITED						= "2";
	public static final String NAME								= "name";
	public static final String DESCRIPTION						= "description";
	public static final String REPOSITORY_NAME					= "repositoryName";
	/**
	 * REPO_NAME ("reponame") and REPOSITORY_NAME ("repositoryName") hold different key text and
	 * are not interchangeable.
	 */
	public static final String REPO_NAME						= "reponame";
	public static final String CURRENT_REPO_NAME				= "currentRepositoryName";
	public static final String NEW_REPO_NAME					= "newRepositoryName";
	public static final String IS_REVERT						= "isRevert";
	public static final String REPO_DATA						= "repoData";
	public static final String REPO_ID							= "repoId";
	
	/**
	 * FUNCTIONNAME ("FUNCTIONNAME") and FUNCTION_NAME ("functionName") differ in value, not just
	 * in constant name.
	 */
	public static final String FUNCTIONNAME						= "FUNCTIONNAME";
	public static final String FUNCTION_NAME 					= "functionName";
	public static final String ZCLOUD_RESOURCE_ID 				= "ZCLOUDRESOURCEID";
	public static final String FUNCTION_ID 						= "functionID";
	public static final String STACK_ID 						= "stackID";
	public static final String ARGS 							= "args";
	public static final String FUNCTION_CODE               		= "code";
	public static final String MICRO_SERVICE_ID = "microServiceID";
	public static final String FILE_NAME                   		= "fileName";
	public static final String FUNCTION_TYPE               		= "functionType";
	public static final String ZCLOUD_PK               			= "ZCloudPK";
	public static final String FUNCTION_DETAILS                 = "functionDetails";
	public static final String RESOURCE_ID                 		= "resourceId";
	
	
	public static final String FUNCTION_OUTPUT               = "function_output";
	public static final String LOG 				         = "log";
	public static final String DATA 				         = "data";
	public static final String OUTPUT 				         = "output";
	
	/**
	 * Integer function-type codes 0, 1 and 2, each distinct.
	 */
	public static final int BASIC_IO	= 0;
	public static final int HTTP		= 1;
	public static final int SIMPLE		= 2;
}
