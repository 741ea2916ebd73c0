/*
 * Loop task holding a condition expression, a flag that defaults to true, and a map of numbered
 * entries.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.HashMap;

public class WhileLoopTask extends Task{
    Object expression=null;
    boolean ifWhileDO =true;
    HashMap rulesAndTaskExpressionHash=null;
    /**
     * This field hides the inherited id, so getID and setID never read or change it.
     */
    int id=0;
    public void setIfWhileDO(boolean val){
        ifWhileDO=val;
    }
    public boolean getIfWhileDO(){
        return ifWhileDO;
    }
    public void setExpression(Object var){
        expression=var;
    }
    public Object getExpression(){
        return expression;
    }
    public void setRulesAndTaskExpressionHash(HashMap var){
        rulesAndTaskExpressionHash=var;
    }
    public HashMap getRulesAndTaskExpressionHash(){
        return rulesAndTaskExpressionHash;
    }
    /**
     * Needs a map from setRulesAndTaskExpressionHash first. Entries get keys 0, 1, 2 and so on in
     * call order.
     */
    public void addToRulesAndTaskExpressionHash(Object val){
        rulesAndTaskExpressionHash.put(new Integer(id),val);
        id++;
    }
    public static void main(String args[]){
    }
}
