/*
 * Command-line helper that checks whether a web server port is free to use, and reports the result
 * as the process exit status. main accepts action 10 with one port argument. isPortUsable cleans
 * the argument, checks its range and the reserved-port list, then tries to bind the port.
 */
package com.zoho.creator.install;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorInstallUtil {
	protected static Logger logger = Logger.getLogger(CreatorInstallUtil.class.getName());
	public static final int CHK_PORT = 10;

	public static final int NO_PROBLEM             = 0;
	public static final int PORT_OCCUPIED_BY_OTHERS = 1;
	public static final int PORT_OCCUPIED_BY_CREATOR = 2;
	public static final int PORT_OUT_OF_RANGE = 3;
	private static final int[] CREATOR_USE_PORTS = new int[]{8080};
	
	public static void main(String[] args) {
		// Running with no arguments or a non-numeric action throws here uncaught.
		int action = Integer.parseInt(args[0]);
		switch(action){
			case CHK_PORT:
				 if(args.length == 2) {
					System.exit(isPortUsable(args));
				 }
				 else{
					logger.log(Level.INFO,"USAGE: com.zoho.creator.install.CreatorInstallUtil 10 $WEBSERVERPORT");
					System.exit(1);
				 }			
			// Every path in the case above ends in System.exit, so control never falls through to
			// this usage branch.
			default:
				logger.log(Level.INFO,"USAGE: com.zoho.creator.install.CreatorInstallUtil 10 $WEBSERVERPORT");
				System.exit(1);
			
		}
		System.exit(0);
	}

	public static int isPortUsable(String[] params) {
		try {
			// For example, "\"9090,9443\"" becomes 9090,9443, and only the first entry, 9090, is
			// checked.
			String portNumber= params[1].replaceAll("\"","").trim();
			String[] lstPort = portNumber.split(",");
			portNumber = lstPort[0];
			int port = Integer.parseInt(portNumber);
			// Port 0 fails this range check.
			if(port <= 0 || port > 65535) {
				return PORT_OUT_OF_RANGE;
			}
			for (int i = 0; i < CREATOR_USE_PORTS.length; i++) {
				int usedPort = CREATOR_USE_PORTS[i];
				if(port == usedPort) {
					return PORT_OCCUPIED_BY_CREATOR;
				}
			}
			if(!checkPortAvailability(port)) {
				return PORT_OCCUPIED_BY_OTHERS;
			}
			return NO_PROBLEM;
		} catch(Exception e) {
		}
		// Reached when parsing fails, so a malformed port reports the same code as a busy one.
		return PORT_OCCUPIED_BY_OTHERS;
	}
	
    public static boolean checkPortAvailability(int portNum) {
        boolean isAvailable = false;
        try {
            ServerSocket sock = new ServerSocket(portNum);
            sock.close();
            // The TCP socket is closed before the UDP bind, and both binds must succeed for the
            // port to count as free.
            DatagramSocket ds = new DatagramSocket(portNum);
            ds.close();
            isAvailable = true; //port can be bound for both TCP and UDP
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }

}
