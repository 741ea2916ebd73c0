// Stand-in for the maker's master key holder: the master key and IV bytes of the encryption agent.
package com.zoho.ear.agent.kmsagent.util;

public class KMSAgentMaster {

	private final byte[] masterKey;
	private final byte[] masterIv;
	private final byte[] secondaryKey;
	private final byte[] secondaryIv;

	public KMSAgentMaster(byte[] masterKey, byte[] masterIv, byte[] secondaryKey, byte[] secondaryIv) {
		this.masterKey = masterKey;
		this.masterIv = masterIv;
		this.secondaryKey = secondaryKey;
		this.secondaryIv = secondaryIv;
	}

	public byte[] getMasterKey() {
		return masterKey;
	}

	public byte[] getMasterIv() {
		return masterIv;
	}

	public byte[] getSecondaryKey() {
		return secondaryKey;
	}

	public byte[] getSecondaryIv() {
		return secondaryIv;
	}
}
