/*
 * Pairs a class name with a property string, both fixed at construction and exposed through
 * getters.
 */
package com.adventnet.appcreator.styles;

public class ThemeClass{

	private String className = null;
	private String property = null;

	public ThemeClass(String className,String property){
		this.className = className;
		this.property = property;
	}

	public String getClassName(){
		return className;
	}

	public String getProperty(){
		return property;
	}
}
