// Stand-in for the maker's object store web request handed to the program's access checks.
package com.zoho.commons.file.stratus.restapi.request;

public abstract class RESTAPIRequest {
}
