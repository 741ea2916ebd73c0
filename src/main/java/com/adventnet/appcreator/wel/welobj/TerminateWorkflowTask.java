/*
 * Task that ends a workflow, carrying an Integer status and an untyped expression; both stay null
 * until they are set.
 */
package com.adventnet.appcreator.wel.welobj;

public class TerminateWorkflowTask extends Task{
    Integer status=null;
    Object expression=null;
    public Integer getStatus(){
        return status;
    }
    public void setStatus(Integer var){
        status=var;
    }
    public void setExpression(Object var){
        expression=var;
    }
    public Object getExpression(){
        return expression;
    }
}
