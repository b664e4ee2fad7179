package com.cisco.hfr.cwi.installer;

import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * VersionFactory -This class acts as a factory class for creating Version Objects.
 * 
 */
public class VersionFactory
{

	/**
	 * Logger instance
	 */
	private Log mLog = LogFactory.getLog(VersionFactory.class);

	private VersionFactory()
	{
		//To avoid instantiation
	}

	/**
	 * Singleton instance
	 */
	private static VersionFactory sInstance = null;

	/**
	 * Get the Singleton instance
	 */
	public static VersionFactory instance()
	{
		// Lazy creation is not synchronized, so concurrent first calls can build more than one
		// factory; it holds only a logger.
		if (sInstance == null)
			sInstance = new VersionFactory();

		return sInstance;
	}

	/**
	 * 
	 * @see #getVersion(String, String, String)
	 */
	public IVersion getVersion(String version)
			throws IncompatibleVersionStringException,
			IncompatibleVersionListException
	{
		return getVersion(version, null);
	}

	/**
	 * 
	 * @see #getVersion(String, String, String)
	 */
	public IVersion getVersion(String version, String neName)
			throws IncompatibleVersionStringException,
			IncompatibleVersionListException
	{
		return getVersion(version, neName, null);
	}

	/**
	 * Obtains an IVersion object for a given version string and/or NE Name and 
	 * Version List
	 * 
	 * @exception IncompatibleVersionStringException
	 * @exception IncompatibleVersionListException
	 */
	public IVersion getVersion(String version, String neName, 
		String versionList)
			throws IncompatibleVersionStringException,
			IncompatibleVersionListException
	{
		// The version string is validated before any object is built, so Version's own parsing
		// sees only "Number.Number" input here.
		isVersionStringFormat(version);

		if (versionList != null)
		{
			mLog.debug("Version List is : " + versionList);

			isVersionListStringFormat(versionList);
		}

		IVersion versionObject = null;

		//Version type is NEVersion
		if (neName != null)
		{
			// A non-null NE name yields an NEVersion; otherwise a plain Version.
			versionObject = new NEVersion(neName, version, versionList);
		}
		//Version type is Version
		else
		{
			versionObject = new Version(version, versionList);
		}
		return versionObject;
	}

	/**
	 * If the version string is not of the format a.b, it throws an exception.
	 * Returns true if it is the correct format
	 * 
	 * @param version
	 * @return
	 * @throws IncompatibleVersionStringException
	 */
	public boolean isVersionStringFormat(String version)
			throws IncompatibleVersionStringException
	{
		boolean isVersionFormat = false;

		int dotIndex = version.indexOf(".");

		if (dotIndex != -1)
		{
			String firstVersionNumber = version.substring(0, dotIndex);
			// Everything after the first dot is one number, so "1.2.3" fails because "2.3" does
			// not parse.
			String secondVersionNumber = version.substring(dotIndex + 1);
			try
			{
				int number = Integer.parseInt(firstVersionNumber);
				number = Integer.parseInt(secondVersionNumber);
				isVersionFormat = true;
			}
			catch (NumberFormatException e)
			{
				String errorMessage = "Version string " + version + " is " +
						"not of expected format - Number.Number";
				mLog.warn(errorMessage);
				throw new IncompatibleVersionStringException(errorMessage);
			}
		}
		else
		{
			throw new IncompatibleVersionStringException("Version string " +
					version + " is not of expected format " +
					"- Number.Number");
		}

		return isVersionFormat;
	}

	/**
	 * If the version list is not of the format 
	 * (versionString - versionString) | versionString, it throws an exception.
	 * Returns true if it is the correct format
	 * 
	 * @param versionList
	 * @return
	 * @throws IncompatibleVersionListException
	 */
	private boolean isVersionListStringFormat(String versionList)
			throws IncompatibleVersionListException
	{
		String DELIMS = ".,-";

		StringBuffer accumulatedTokens = new StringBuffer();
		String firstVersionString = null;

		boolean isVersionListFormat = true;

		// Delimiters are returned as tokens so ',' and '-' can end a version while '.' is appended
		// back into it.
		StringTokenizer tokenizer = new StringTokenizer(versionList, DELIMS,
				true);

		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();

			if (token.equals(",") || token.equals("-"))
			{
				String versionString = accumulatedTokens.toString();
				checkVersionStringFormat(versionString, versionList);

				// A '-' remembers the left endpoint; the next ',' or the end of the list closes
				// the range and checks it.
				if (token.equals("-"))
					firstVersionString = versionString;
				else if (firstVersionString != null)
				{
					compareVersionRangeParameters(firstVersionString, 
						versionString, versionList);
					firstVersionString = null;
				}

				// The buffer is cleared so the next version starts empty; an empty segment such as
				// from ",," fails the format check.
				accumulatedTokens.delete(0, accumulatedTokens.length());
			}
			else
			{
				accumulatedTokens.append(token);
			}

		}

		String versionString = accumulatedTokens.toString();
		checkVersionStringFormat(versionString, versionList);

		if (firstVersionString != null)
			compareVersionRangeParameters(firstVersionString, versionString, 
				versionList);

		return isVersionListFormat;
	}

	/**
	 * @param versionString
	 * @param versionList
	 * @throws IncompatibleVersionListException
	 */
	private void checkVersionStringFormat(String versionString, String versionList)
			throws IncompatibleVersionListException
	{
		try
		{
			isVersionStringFormat(versionString);
		}
		catch (IncompatibleVersionStringException ex)
		{
			String errorMessage = "Version string " + versionString + " not " +
					" in version format while parsing version " +
					"list: " + versionList;
			mLog.error(errorMessage, ex);
			throw new IncompatibleVersionListException(errorMessage);
		}
	}

	/**
	 * @param versionString1
	 * @param versionString2
	 * @param versionList
	 * @throws IncompatibleVersionListException
	 */
	private void compareVersionRangeParameters(String versionString1, 
		String versionString2, String versionList)
			throws IncompatibleVersionListException
	{
		IVersion version1 = null;
		IVersion version2 = null;

		try
		{
			version1 = getVersion(versionString1);
			version2 = getVersion(versionString2);
		}
		catch (IncompatibleVersionStringException ex)
		{
			String errorMessage = 
				"Range version parameters not correct Version Strings: " +
					versionString1 + " and " + versionString1 + " while " +
					" parsing " + versionList;
			mLog.error(errorMessage, ex);
			throw new IncompatibleVersionListException(errorMessage);
		}

		// A range is rejected only when both feature and maintenance numbers differ, e.g. 1.1-2.3
		// fails but 1.1-2.1 passes.
		if ((version1.getFeatureVersion() != 
			version2.getFeatureVersion()) 
			&& (version1.getMaintenanceVersion() != 
				version2.getMaintenanceVersion())
			)
		{
			String errorMessage = "Range version parameters(" + 
				version1 + " and " + version2 + ") not correct" + " while " +
					" parsing " + versionList;
			mLog.error(errorMessage);
			throw new IncompatibleVersionListException(errorMessage);
		}
	}
}
