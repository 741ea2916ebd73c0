/*
 * Declares an empty class with no fields or methods.
 */
package com.adventnet.appcreator.wel.populate;

public class PersonalityObject
{
	
}
