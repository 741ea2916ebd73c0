/*
 * Declares an empty class in the action package with no members.
 */
package com.zoho.creator.edit.action;

public class ShareSettings 
{

}
