package com.adventnet.persistence.internal;

// Stand-in for the maker's server resource locations (SERVER_HOME: environment SERVER_HOME, else system property server.home, else ".").
public final class AppResources {
    public static final String SERVER_HOME = System.getenv("SERVER_HOME") != null ? System.getenv("SERVER_HOME") : System.getProperty("server.home", ".");

    private AppResources() {
    }
}
