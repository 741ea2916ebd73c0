// Stand-in for the script/workflow engine: CustomStatementValidator (plain replacement written from its callers).
package com.zoho.deluge.validate.statements;


public class CustomStatementValidator {

}
