// Stand-in for the script/workflow engine: ValidationRestrictionInterface (plain replacement written from its callers).
package com.zoho.deluge.validate;


public interface ValidationRestrictionInterface {

}
