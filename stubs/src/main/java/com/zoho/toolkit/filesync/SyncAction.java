// Stand-in for the maker's file-sync toolkit: direction of a sync (PUSH = local to peer, PULL = peer to local).
package com.zoho.toolkit.filesync;

public enum SyncAction {
	PUSH,
	PULL
}
