/*
 * Adds a binary form to the character-class flags: a left and a right operand, each any Object and
 * null by default, joined by an operator string.
 */
package com.adventnet.appcreator.wel.welobj.regex;

@SuppressWarnings("all")
public class UserDefinedCharClassExpr extends CharClass
{
    /**
     * Starts as an empty string, not null, so getOperator returns null only if setOperator is
     * given null.
     */
    String oper = "";
    Object rUserDefObject = null;
    Object lUserDefObject = null;
    public void setRUserDefObject(Object obj)
    {
        rUserDefObject = obj;
    }
    public Object getRUserDefObject()
    {
        return rUserDefObject;
    }
    public void setLUserDefObject(Object obj)
    {
        lUserDefObject = obj;
    }
    public Object getLUserDefObject()
    {
        return lUserDefObject;
    }
    public void setOperator(String oper)
    {
        this.oper = oper;
    }
    public String getOperator()
    {
        return oper;
    }
    public static void main(String[] args)
    {
    }

}
