/*
 * Looks up the platform's ContextUtil class and its static pushContext and popContext methods
 * once, when the class loads, and then calls them through reflection. If the class or a method is
 * missing, the lookup is logged and the matching wrapper throws UnsupportedOperationException.
 */
package com.lanvebex.accessrights.model.implement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Calls the platform's pushContext / popContext methods through reflection, when they are available.
 */
public class ContextUtil {
    private static final XLogger _logger = XLoggerFactory.getXLogger(ContextUtil.class);

    /**
     * Stays null when the static block cannot resolve the method, and the wrapper checks for that.
     */
    private static Method PUSHCONTEXTMETHOD = null;
    private static Method POPCONTEXTMETHOD = null;

    static
    {
        try {
            Class<?> contextUtilClass = Class.forName("com.matrixone.apps.domain.util.ContextUtil");
            PUSHCONTEXTMETHOD = contextUtilClass.getMethod("pushContext", Context.class);
            POPCONTEXTMETHOD = contextUtilClass.getMethod("popContext", Context.class);
        }
        catch(ClassNotFoundException | NoSuchMethodException ex) {
            // The exception is logged and not rethrown, so class loading still succeeds.
            _logger.catching(XLogger.Level.INFO, ex);
        }
    }

    public static void pushContext(Context context) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        if (null != PUSHCONTEXTMETHOD)
        {
            // The receiver is null because the target is static; any exception it throws arrives
            // wrapped in InvocationTargetException.
            PUSHCONTEXTMETHOD.invoke(null, context);
        }
        else
        {
            throw new UnsupportedOperationException("ContextUtil.pushContext method not found");
        }
    }

    public static void popContext(Context context) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        if (null != POPCONTEXTMETHOD)
        {
            POPCONTEXTMETHOD.invoke(null, context);
        }
        else
        {
            throw new UnsupportedOperationException("ContextUtil.popContext method not found");
        }
    }
}
