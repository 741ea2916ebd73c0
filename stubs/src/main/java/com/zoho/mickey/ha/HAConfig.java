package com.zoho.mickey.ha;

import java.util.Properties;

// Stand-in for the maker's high-availability settings, read from the ha.conf properties.
public class HAConfig {
    private Properties props = new Properties();
    private DefaultErrorHandler errorHandler;

    public void initialize(Properties props) throws Exception {
        this.props = props;
        String handler = props.getProperty("ha.errorhandler");
        errorHandler = handler == null ? new DefaultErrorHandler() : (DefaultErrorHandler) Class.forName(handler).getDeclaredConstructor().newInstance();
    }

    public Properties getProperties() {
        return props;
    }

    public String ipaddr() {
        return props.getProperty("ipaddr", props.getProperty("ha.ipaddr"));
    }

    public String getPeerIP() {
        return props.getProperty("peerIP", props.getProperty("ha.peerip"));
    }

    public String connectorPort() {
        return props.getProperty("connectorPort", props.getProperty("ha.connectorport"));
    }

    public String replConf() {
        return props.getProperty("replConf", props.getProperty("repl.conf"));
    }

    public String ReplicationHandler() {
        return props.getProperty("ReplicationHandler", props.getProperty("repl.handler"));
    }

    public DefaultErrorHandler errorHandler() {
        if (errorHandler == null) {
            errorHandler = new DefaultErrorHandler();
        }
        return errorHandler;
    }

    @Override
    public String toString() {
        return "HAConfig " + props + "\n";
    }
}
