package com.zoho.creator.client.tool.util;

/**
 * The console of the client tools: messages and prompts go to standard output as they are, a prompt stays on the line
 * where the answer is typed.
 */
public class ToolUtil
{
	public static void newLine()
	{
		System.out.println();
	}

	public static void showMessage(String message)
	{
		System.out.print(message);
		System.out.flush();
	}

	public static void showMessageWithNewLine(String message)
	{
		System.out.println(message);
	}

	public static void requireInput(String prompt)
	{
		showMessage(prompt);
	}
}
