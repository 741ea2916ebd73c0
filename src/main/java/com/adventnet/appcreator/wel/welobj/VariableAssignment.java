/*
 * Binds one template variable, named by a template name and a variable name, to an Expression
 * under a unique name. The strings start empty and the expression starts null. No setter checks
 * its input.
 */
package com.adventnet.appcreator.wel.welobj;

public class VariableAssignment{
    String uName="";
    String templateName="";
    String templateVariableName="";
    Expression eObject=null;
    public String getUniqueName(){
        return uName;
    }
    public void setUniqueName(String var){
        uName=var;
    }
    public String getTemplateName(){
        return templateName;
    }
    public void setTemplateName(String var){
        templateName=var;
    }
    public String getTemplateVariableName(){
        return templateVariableName;
    }
    public void setTemplateVariableName(String var){
        templateVariableName=var;
    }

    public Expression getExpression(){
        return eObject;
    }
    public void setExpression(Expression eObject){
        this.eObject=eObject;
    }    

    public static void main(String args[]){
    }    
}
