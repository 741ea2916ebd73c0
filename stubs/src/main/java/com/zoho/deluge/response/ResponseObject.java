// Stand-in for the script/workflow engine: ResponseObject (plain replacement written from its callers).
package com.zoho.deluge.response;


public class ResponseObject {

}
