// Stand-in for the maker's ConsoleOut: prints to the console (standard output).
package com.adventnet.tools.prevalent;

public final class ConsoleOut {

	private ConsoleOut() {
	}

	public static void println(Object message) {
		System.out.println(message);
	}

	public static void print(Object message) {
		System.out.print(message);
		System.out.flush();
	}
}
