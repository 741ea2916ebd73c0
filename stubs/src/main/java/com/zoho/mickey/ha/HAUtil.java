package com.zoho.mickey.ha;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

// Stand-in for the maker's high-availability helpers. This node has no peer, so every peer operation fails with
// HAException(NO_PEER_CONFIGURED).
public final class HAUtil {
    /** Key file for reaching the peer (setting ha.pem.file, default conf/ha.pem under server.home). */
    public static final Path PEM_FILE_PATH = Paths.get(System.getProperty("ha.pem.file",
            System.getProperty("server.home", ".") + File.separator + "conf" + File.separator + "ha.pem"));

    private static HAConfig config;

    private HAUtil() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    public static synchronized HAConfig getHAConfig() {
        if (config == null) {
            config = new HAConfig();
        }
        return config;
    }

    public static synchronized void setHAConfig(HAConfig c) {
        config = c;
    }

    /** Directory on the peer that mirrors this server's home (the same path: both nodes share the layout). */
    public static String getRemotePath() {
        return System.getProperty("server.home", new File(".").getAbsolutePath());
    }

    private static HAException noPeer() {
        return new HAException(HAErrorCode.NO_PEER_CONFIGURED, "This node runs without a peer");
    }

    public static void pushFile(HAConfig config, String relativePath) throws HAException {
        throw noPeer();
    }

    public static void pushFile(HAConfig config, String relativePath, Properties replProps) throws HAException {
        throw noPeer();
    }

    public static void updateSecondaryHAConfig(Properties props) throws HAException {
        throw noPeer();
    }

    public static void restartSecondaryServer() throws HAException {
        throw noPeer();
    }

    public static void shutDownSecondaryServer() throws HAException {
        throw noPeer();
    }
}
