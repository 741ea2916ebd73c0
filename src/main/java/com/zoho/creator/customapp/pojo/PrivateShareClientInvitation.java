/*
 * Records an invitation of one client to one developer space together with the instant the
 * invitation expires. It converts that record to and from a single delimited string. The public
 * constructor sets the expiry to the current time plus the configured invitation duration. The
 * string form holds the two ids and the expiry in epoch milliseconds, so fromDelimitedString can
 * restore an invitation with its original expiry.
 */
package com.zoho.creator.customapp.pojo;

import com.zoho.creator.devzone.constant.DevZoneConstants;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PrivateShareClientInvitation {
	
	private final long developerSpaceId;
	private final long clientId;
	private final Instant expireDateTime;
	
	public PrivateShareClientInvitation(long developerSpaceId, long clientId) {
		
		final Duration invitationDuration = 
				DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_CLIENT_INVITATION.getDuration();
				
		this.developerSpaceId = developerSpaceId;
		this.clientId = clientId;
		// The duration is added in whole milliseconds, so any sub-millisecond part of the
		// configured duration is dropped.
		this.expireDateTime = Instant.now().plusMillis(invitationDuration.toMillis());
	}
	
	private PrivateShareClientInvitation(long developerSpaceId, long clientId, 
			Instant expireDateTime) {
		this.developerSpaceId = developerSpaceId;
		this.clientId = clientId;
		this.expireDateTime = expireDateTime;
	}
	
	public long getDeveloperSpaceId() {
		return developerSpaceId;
	}

	public long getClientId() {
		return clientId;
	}

	public Instant getExpireDateTime() {
		return expireDateTime;
	}
	
	/**
	 * Expects three numeric parts in the order space id, client id, expiry millis, which is the
	 * order toDelimitedString writes. Fewer than three parts throws IndexOutOfBoundsException, and
	 * a non-numeric part throws NumberFormatException. String.split treats the delimiter as a
	 * regular expression.
	 */
	public static PrivateShareClientInvitation fromDelimitedString(String delimitedString) {
		
		final String deliminator = DevZoneConstants.DevZoneDeliminator.DELIMINATOR_HASH.getDeliminator();
		final List<Long> split = Stream.of(delimitedString.split(deliminator))
				.map(Long::valueOf)
				.collect(Collectors.toList());
		
		final Instant expireDateTime = Instant.ofEpochMilli(split.get(2));
		
		return new PrivateShareClientInvitation(split.get(0), split.get(1), expireDateTime);
	}
	
	/**
	 * Example: space 11, client 22 and expiry at epoch millis 1000 produce "11", the delimiter,
	 * "22", the delimiter, "1000". Any sub-millisecond part of the expiry is lost, so a round trip
	 * keeps millisecond precision only.
	 */
	public String toDelimitedString() {
		
		final String deliminator = DevZoneConstants.DevZoneDeliminator.DELIMINATOR_HASH.getDeliminator();
		
		return String.valueOf(developerSpaceId) + deliminator + String.valueOf(clientId) + 
				deliminator + String.valueOf(expireDateTime.toEpochMilli());
	}
}
