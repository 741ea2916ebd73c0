/*
 * Hands out increasing int keys from a static counter, and the first call returns 1.
 */
package com.adventnet.appcreator.wel.welobj;

public class GenerateUniqueKey
{
	static int no=0;
	public GenerateUniqueKey()
	{
	}
	public static void main(String[] args)
	{
		new GenerateUniqueKey();
		getUniqueKey();
	}
	
	public static int getUniqueKey()
	{
		no++;
		return no;
	}
}
