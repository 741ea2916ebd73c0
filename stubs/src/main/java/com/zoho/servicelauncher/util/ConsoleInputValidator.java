// Stand-in for the maker's ConsoleInputValidator (com.zoho.servicelauncher.util).
package com.zoho.servicelauncher.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;

/**
 * Reads and checks the answers typed on the console; every method asks again until the answer is
 * valid. The subclass opens the streams.
 */
public class ConsoleInputValidator {

	protected static FileOutputStream fOut;
	protected static PrintStream out;
	protected static BufferedReader reader;

	private static String readAnswer(String message) throws IOException {
		out.println(message);
		String line = reader.readLine();
		if (line == null) {
			throw new IOException("Console input closed");
		}
		return line.trim();
	}

	/** True for Y / YES, false for N / NO (any case). */
	protected static boolean getConfirmationFromConsole(String message) throws IOException {
		for (;;) {
			String answer = readAnswer(message);
			if (answer.equalsIgnoreCase("y") || answer.equalsIgnoreCase("yes")) {
				return true;
			}
			if (answer.equalsIgnoreCase("n") || answer.equalsIgnoreCase("no")) {
				return false;
			}
			out.println("Please enter Y or N.");
		}
	}

	/** An integer from min to max (both included) that is not one of the excluded values. */
	protected static int getIntegerFromConsole(String message, int min, int max, int... excluded) throws IOException {
		for (;;) {
			String answer = readAnswer(message);
			try {
				int value = Integer.parseInt(answer);
				boolean isExcluded = excluded != null && Arrays.stream(excluded).anyMatch(v -> v == value);
				if (value >= min && value <= max && !isExcluded) {
					return value;
				}
			} catch (NumberFormatException e) {
				// asked again below
			}
			out.println("Please enter a valid option between " + min + " and " + max + ".");
		}
	}

	/**
	 * A line of text; an empty line is taken only when allowEmpty is set. When allowed values are
	 * given, the answer must be one of them (any case).
	 */
	protected static String getStringFromConsole(String message, boolean allowEmpty, String... allowedValues) throws IOException {
		for (;;) {
			String answer = readAnswer(message);
			if (answer.isEmpty()) {
				if (allowEmpty) {
					return answer;
				}
				out.println("The value cannot be empty.");
				continue;
			}
			if (allowedValues == null || allowedValues.length == 0) {
				return answer;
			}
			for (String allowed : allowedValues) {
				if (allowed.equalsIgnoreCase(answer)) {
					return allowed;
				}
			}
			out.println("Please enter one of " + Arrays.toString(allowedValues) + ".");
		}
	}

	/** An http or https URL without a trailing slash; an empty line keeps the current URL when there is one. */
	protected static String getURLFromConsole(String message, String currentUrl) throws IOException {
		for (;;) {
			String answer = readAnswer(message);
			if (answer.isEmpty() && currentUrl != null && !currentUrl.isEmpty()) {
				return currentUrl;
			}
			try {
				URL url = new URL(answer);
				String protocol = url.getProtocol();
				if ((protocol.equals("http") || protocol.equals("https")) && !url.getHost().isEmpty()) {
					return answer.endsWith("/") ? answer.substring(0, answer.length() - 1) : answer;
				}
			} catch (MalformedURLException e) {
				// asked again below
			}
			out.println("Please enter a valid http or https URL.");
		}
	}

	/**
	 * A port number from 1 to 65535. An empty line gives the default port when there is one, or an
	 * empty string when allowEmpty is set. With checkFree the port must not be in use on this machine.
	 */
	protected static String getPortFromConsole(String message, boolean checkFree, String defaultPort, boolean allowEmpty) throws IOException {
		for (;;) {
			String answer = readAnswer(message);
			if (answer.isEmpty()) {
				if (defaultPort != null && !defaultPort.isEmpty()) {
					answer = defaultPort;
				} else if (allowEmpty) {
					return answer;
				} else {
					out.println("The port cannot be empty.");
					continue;
				}
			}
			int port;
			try {
				port = Integer.parseInt(answer);
			} catch (NumberFormatException e) {
				port = -1;
			}
			if (port < 1 || port > 65535) {
				out.println("Please enter a valid port between 1 and 65535.");
				continue;
			}
			if (checkFree && !isPortFree(port)) {
				out.println("The port " + port + " is in use. Please enter another port.");
				continue;
			}
			return String.valueOf(port);
		}
	}

	private static boolean isPortFree(int port) {
		try (ServerSocket socket = new ServerSocket(port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
