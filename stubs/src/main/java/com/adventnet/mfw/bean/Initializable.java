package com.adventnet.mfw.bean;

// Stand-in for the maker's bean start-up hook.
public interface Initializable {
    default void initialize() throws Exception {
    }
}
