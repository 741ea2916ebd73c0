// Stand-in for the maker's instrumentation holder: the java.lang.instrument Instrumentation given to the agent.
package com.zoho.commons.agent;

import java.lang.instrument.Instrumentation;

/** Started with -javaagent pointing at a jar whose Premain-Class / Agent-Class is this class. */
public final class ZCLInstrumentation {

	private static volatile Instrumentation instrumentation;

	private ZCLInstrumentation() {
	}

	public static void premain(String args, Instrumentation inst) {
		instrumentation = inst;
	}

	public static void agentmain(String args, Instrumentation inst) {
		instrumentation = inst;
	}

	/** The instrumentation, or null when the program was not started with the agent. */
	public static Instrumentation getInstrumentationInstance() {
		return instrumentation;
	}
}
