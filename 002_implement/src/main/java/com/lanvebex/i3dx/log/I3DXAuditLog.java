package com.lanvebex.i3dx.log;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Audit trail of the sharing services, on the logger named "i3DXAuditLog".
 */
public class I3DXAuditLog {

    private static final XLogger LOGGER_AUDIT = XLoggerFactory.getXLogger("i3DXAuditLog");

    /**
     * Writes one info line with the event and its values.
     */
    public static void logEvent(String event, Map<String, String> values) {
        LOGGER_AUDIT.info("{} {}", event, values);
    }
}
