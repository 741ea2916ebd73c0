/*
 * Declaration subtype with no state of its own; WorkFlow stores these by name as template
 * parameters.
 */
package com.adventnet.appcreator.wel.welobj;

public class WorkFlowTemplateVariable extends Declaration
{
    public static void main(String[] args)
    {
    }

}
