// Stand-in for the script/workflow engine: ErrorComponentInterface (plain replacement written from its callers).
package com.zoho.workengine.parser.exception;


public interface ErrorComponentInterface {

}
