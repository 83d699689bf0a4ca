package com.lanvebex.i3dx.pno.sharing;

import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Component specific classes
 */
public class ComponentAccessServices
{
	private static XLogger _logger = XLoggerFactory.getXLogger(ComponentAccessServices.class);
	/**
	 * Passed as the last argument of both the add and the remove command, so the two stay paired.
	 * It is also the message of the thrown exception.
	 */
	private static final String COMMENT_COMPONENT_INHERITEDOWNERSHIP = "0CE321C6-4F59-48D9-84FE-24558927F79A";

	/**
	 * Add a ownership propagation on target objects
	 * 
	 * @param context
	 * @param ownershipSourcePID The ownership source
	 * @param ownershipTargetPIDs A list of target that will inherit the source ownership on all objects
	 * @throws Exception
	 */
	public static void addPropagation(Context context, String ownershipSourcePID, List<String> ownershipTargetPIDs) throws Exception 
	{
		_logger.trace("Start");

		// $1..$4 are bound from strarg in order: target PID, source PID, the access "all", then
		// the tag.
		StringBuilder cmd = new StringBuilder("modify businessobject $1 add ownership businessobject $2 as $3 for $4");

		// An empty target list runs no command.
		for(String curTargetPID : ownershipTargetPIDs)
		{
			_logger.trace("Adding propagating from "+ownershipSourcePID+" to "+curTargetPID);

			MQLCommand mqlCommand = new MQLCommand();

			String strarg[] = { curTargetPID, ownershipSourcePID, "all", COMMENT_COMPONENT_INHERITEDOWNERSHIP };

			// Runs once per target. A failure throws at once, and targets earlier in the list stay
			// modified.
			boolean success = mqlCommand.executeCommand(context, cmd.toString(), strarg);
			
			// The message holds the tag constant, not the failing target PID.
			if(!success)
				throw new SharingException(SharingException.ERROR_INTERNAL, COMMENT_COMPONENT_INHERITEDOWNERSHIP);
		}

		_logger.trace("Stop");
	}

	/**
	 * Remove a ownership propagation on target objects
	 * 
	 * @param context
	 * @param ownershipSourcePID The ownership source
	 * @param ownershipTargetPIDs A list of target that will no longer inherit the source ownership
	 * @throws Exception
	 */
	public static void removePropagation(Context context, String ownershipSourcePID, List<String> ownershipTargetPIDs) throws Exception 
	{
		_logger.trace("Start");

		// Same argument order and tag as addPropagation, so the entry removed matches the one
		// added.
		StringBuilder cmd = new StringBuilder("modify businessobject $1 remove ownership businessobject $2 as $3 for $4");

		for(String curTargetPID : ownershipTargetPIDs)
		{
			_logger.trace("Removing propagation from "+ownershipSourcePID+" to "+curTargetPID);

			MQLCommand mqlCommand = new MQLCommand();

			String strarg[] = { curTargetPID, ownershipSourcePID, "all", COMMENT_COMPONENT_INHERITEDOWNERSHIP };

			// A failure stops the loop, and earlier targets stay unlinked.
			boolean success = mqlCommand.executeCommand(context, cmd.toString(), strarg);
			
			if(!success)
				throw new SharingException(SharingException.ERROR_INTERNAL, COMMENT_COMPONENT_INHERITEDOWNERSHIP);
		}

		_logger.trace("Stop");
	}
}
