package com.zoho.mickey.ha;

// Stand-in for the maker's high-availability node: a single node that is always the master, with no peers.
public class HAImpl implements HA {
    protected HAConfig config = new HAConfig();

    @Override
    public void initialize(HAConfig config) throws Exception {
        this.config = config;
    }

    public void preStartProcess() throws Exception {
    }

    @Override
    public void postStartProcess() throws Exception {
    }

    @Override
    public String getCurrentNodeMode() {
        return Mode.MASTER.toString();
    }
}
