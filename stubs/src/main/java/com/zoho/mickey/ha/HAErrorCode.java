package com.zoho.mickey.ha;

// Stand-in for the maker's high-availability error codes.
public enum HAErrorCode {
    PEER_NODE_DOWN,
    ERROR_INCORRECT_POLL_URL,
    NO_PEER_CONFIGURED
}
