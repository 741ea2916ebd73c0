/*
 * Declares LiveApp as a class with no fields or methods.
 */
package com.adventnet.appcreator.action;

public class LiveApp{
}
