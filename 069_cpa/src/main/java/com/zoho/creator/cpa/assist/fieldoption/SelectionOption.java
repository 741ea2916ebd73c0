/*
 * An Option that holds only its display value.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public class SelectionOption extends Option{

    public SelectionOption(String dispValue) {
        super(dispValue);
    }
}
