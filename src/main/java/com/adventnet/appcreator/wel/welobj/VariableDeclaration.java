/*
 * A Declaration that also stores an untyped initial expression, a constant flag, one comment list
 * and a line number. Each is set and read back unchecked, and the list and expression start null.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.List;

public class VariableDeclaration extends Declaration{
    Object expressionObj=null;
    /**
     * False until setConstant(true) is called; isConstant reports this flag.
     */
    boolean isTemplateConstant=false;
    List commentsAOList=null;
    int lineno=0;            
    
    public void setLineNumber(int val){
        lineno=val;
    }
    public int getLineNumber(){
        return lineno;
    }
    public Object getExpression(){
        return expressionObj;
    }
    public void setExpression(Object var){
        expressionObj=var;
    }
    public boolean isConstant(){
        return isTemplateConstant;
    }
    public void setConstant(boolean var){
        isTemplateConstant=var;
    }
    public void setCommentsAOList(List list){
        this.commentsAOList=list;
    }

    public List getCommentsAOList(){
        return this.commentsAOList;
    }
    
    public static void main(String args[]){
    }    
}
