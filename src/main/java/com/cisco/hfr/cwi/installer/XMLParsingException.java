package com.cisco.hfr.cwi.installer;

/**
 * Exception thrown when a problem is encountered parsing the XML
 * 
 */
public class XMLParsingException extends Exception
{
	/**
	 * The cause is kept only in mRealException, not passed to super, so getCause returns null.
	 */
	public XMLParsingException(String s, Throwable ex)
	{
		super(s);
		mRealException = ex;
	}
	
	public Throwable getRealException()
	{
		return mRealException;
	}
	
	/**
	 * The real exception that occurred.
	 */
	private Throwable mRealException = null;
}
