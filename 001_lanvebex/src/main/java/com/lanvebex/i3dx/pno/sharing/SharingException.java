package com.lanvebex.i3dx.pno.sharing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Exception thrown by sharing API. 
 */
public class SharingException extends Exception 
{
	private static final XLogger _logger = XLoggerFactory.getXLogger(SharingException.class);
	
	/**
	 * Default name of the message bundle
	 **/
	private static final String BUNDLENAME = "SharingExceptions";
	
	/**
	 * Loaded by the constructor. It stays null when the bundle is missing, and getMessage then
	 * falls back to the internal message.
	 */
	private ResourceBundle _resourceBundle = null;

	private final String   _internalMessage;
	private final String   _errorCode;
    private final String[] _errorMsgParams;

    
	/**
	 * Returns the error message bundle name.
	 * It can be overriden to use another bundle
	 * 
	 * @return the error message bundle name
	 */
	protected String getBundleName() 
	{ 
		return BUNDLENAME; 
	}
	
	
    /**
     * Internal error code, should be use as a key corresponding to a localized message
     */
    public static final String ERROR_INTERNAL                        = "Error.Internal"; 
    public static final String ERROR_NOTALLOWEDTOMANAGECOLLECTION    = "Error.NotAllowedToManageCollection";
    public static final String ERROR_NOTALLOWEDTOMANAGECOLLECTIONCONTENT    = "Error.NotAllowedToManageCollectionContent";
    public static final String ERROR_NOTALLOWEDTOMANAGEOBJECT        = "Error.NotAllowedToManageObject";
    public static final String ERROR_OBJECTALREADYINCOLLECTION       = "Error.ObjectAlreadyInCollection";
    public static final String ERROR_OBJECTNOTINCOLLECTION           = "Error.ObjectNotInCollection";
    public static final String ERROR_INVALIDSHARINGACCESS            = "Error.InvalidSharingAccess";
    
    
    /**
     * Create sharing exception.
     * Use default message.
     */
    private SharingException()
    {
    	this(ERROR_INTERNAL, null, null, null);
    }
    
    /**
     * Create sharing exception.
     * Use default message.
     * 
     * @param cause
     */
    public SharingException(Throwable cause)
    {
    	this(ERROR_INTERNAL, null, null, cause);
    }
    
    /**
     * Create sharing exception.
     * Use default message.
     * 
     * @param internalMessage
     */
    public SharingException(String internalMessage)
    {
    	this(ERROR_INTERNAL, null, internalMessage, null);
    }
    
    /**
     * Create sharing exception.
     * 
     * @param internalMessage
     */
    public SharingException(String errorCode, String internalMessage)
    {
    	this(errorCode, null, internalMessage, null);
    }

    
    /**
     * Create sharing exception.
     *
     * @param internalMessage
     */
    public SharingException(String errorCode, String[] errorMsgParams, String internalMessage)
    {
    	this(errorCode, errorMsgParams, internalMessage, null);
    }
    
    
    /**
     * Create sharing exception.
     *
     * @param internalMessage
     * @param cause
     */
    public SharingException(String errorCode, String internalMessage, Throwable cause)
    {
    	this(errorCode, null, internalMessage, cause);
    }
    
    
    /**
     * Create sharing exception.
     * 
     * @param internalMessage
     * @param cause
     */
    public SharingException(String errorCode, String[] errorMsgParams, String internalMessage, Throwable cause)
    {
    	// The internal message also becomes the Throwable detail message, but getMessage is
    	// overridden to return the localized text instead.
    	super(internalMessage, cause);

    	_internalMessage = internalMessage;

		// Always null in a new instance, so the bundle is looked up on every construction.
		// getBundleName runs from this constructor before subclass fields are set, so an override
		// must not depend on them.
		if (null==_resourceBundle)
    	{
    		// Load Resource Bundle
    		try
    		{
    			_resourceBundle = ResourceBundle.getBundle(getBundleName());
    		}
    		catch(MissingResourceException be)
    		{
    			_logger.warn(be.getMessage());
    		}
    	}

        _errorCode = errorCode;
        // Copies the array so later changes by the caller do not alter the formatted message.
        _errorMsgParams = (null!=errorMsgParams)?errorMsgParams.clone():null;

        // Trace cause
		if (null!=cause) 
			_logger.catching(org.slf4j.ext.XLogger.Level.DEBUG, cause);
    }    
        
    
    /**
     * Get the error code.
     *
     * @return error code
     */
    public String getErrorCode() 
    {
    	return _errorCode;
    }

    
    /**
     * Get the error message.
     *
     * @return error message
     */
    @Override
	public String getMessage()
    {
    	return _getMessage(null);
    }
   
    
    /**
     * Get the error message in a specified locale.
     *
     * @param locale
     * @return error message
     */
    public String getMessage(Locale locale)
    {
    	return _getMessage(locale);
    }
	
    
    /**
     * Get the internal error message.
     *
     * @return error message
     */
    public String getInternalMessage()
    {
    	// Returns an empty string unless debug logging is enabled.
    	return (isDevelopmentStage() ? _internalMessage : "");
    }

    
    /**
     * Get the localized error message.
     *
     * @return error message
     */
    private String _getMessage(Locale locale)
    {
        // Retrieve message
        String message = null;
        ResourceBundle bundle = null;
        
    	// A null locale reuses the bundle loaded at construction. Any other locale triggers a
    	// fresh lookup, which logs and yields null if the bundle is missing.
    	if (null == locale)
    		bundle = _resourceBundle;
    	else {
    		try {
    			bundle = ResourceBundle.getBundle(getBundleName(), locale);
    		}
    		catch(MissingResourceException be) {
    			_logger.warn(be.getMessage());
    		}
    	}
    	
    	if (null != bundle)
    	{
    		// A missing key leaves the message empty instead of failing.
    		message = "";
    		try
    		{
    			// Keys are the error code plus ".msg", for example "Error.Internal.msg".
    			message = bundle.getString(_errorCode + ".msg");
    		}
    		catch(MissingResourceException be)
    		{
    			_logger.warn(be.getMessage());
    		}
    		
    		// Formatting runs before the internal message is appended, so a % in the internal
    		// message is kept as it is. Parameters that do not fit the text make String.format throw.
    		message = (null == _errorMsgParams ? message : String.format(message, (Object[])_errorMsgParams));
    		
    		// add internal message to the local message
    		if (isDevelopmentStage())
    			message += " [InternalMessage:" + _internalMessage + "]";
    		
    		return message;
    	}
    	else
    		return getInternalMessage();    	
    }
    
	/**
	 * Indicates if we are in the development stage or in production.
	 * Return "true" if in the development stage (internal messages are included in exception messages).
	 * Return "false" if in production (internal messages are not included in exception messages).
	 *
	 * @return a boolean value based on the same indicator as the logs
	 */
	private static boolean isDevelopmentStage() 
	{
	    // Development stage follows this class's debug logging, and the same switch decides
	    // whether internal messages reach callers.
	    return _logger.isDebugEnabled();
	}


}
