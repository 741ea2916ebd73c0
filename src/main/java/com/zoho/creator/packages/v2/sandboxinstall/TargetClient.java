/*
 * Holds where a sandbox install goes: the target space id and the target application id, which
 * SandboxInstallerContext reads back as its target scope and application ids.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

public class TargetClient
{
	private Long targetSpaceId;
	private Long targetappID;
	private Long zuid;
	
	TargetClient(Long targetSpaceId,Long targetappID)
	{
		setTargetSpaceId(targetSpaceId);
		setTargetappID(targetappID);
	}
	
	/**
	 * Creates a new instance on every call; the constructor is package-private, so code outside
	 * this package goes through here.
	 */
	public static TargetClient getInstance(Long targetSpaceId,Long targetappID)
	{
		return new TargetClient(targetSpaceId, targetappID);
	}

	public Long getTargetSpaceId()
	{
		return targetSpaceId;
	}

	public void setTargetSpaceId(Long targetSpaceId)
	{
		this.targetSpaceId = targetSpaceId;
	}

	public Long getTargetappID()
	{
		return targetappID;
	}

	public void setTargetappID(Long targetappID)
	{
		this.targetappID = targetappID;
	}
}
