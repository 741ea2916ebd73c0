// Stand-in for the script/workflow engine: DoHttpResponse (plain replacement written from its callers).
package com.zoho.workengine.services.integration;


public class DoHttpResponse {

}
