// Stand-in for the script/workflow engine: ReferenceIDExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class ReferenceIDExpression extends DelugeExpression {

}
