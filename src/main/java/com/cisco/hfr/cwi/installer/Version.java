package com.cisco.hfr.cwi.installer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Version class
 * 
 * It has methods to retrieve the feature and maintenance parts of a version
 * and its backward compatible version list
 */

public class Version implements IVersion
{
	/**
	 * Logger instance
	 */
	private Log mLog = LogFactory.getLog(Version.class);
	/**
	 * Feature version number
	 */
	private int mFeatureVersion = 0;
	/**
	 * Maintenance version number
	 */
	private int mMaintenanceVersion = 0;
	/**
	 * Backward compatible version list
	 */
	protected IVersionList mVersionList = null;

	/**
	 * Constructor
	 * 
	 * @param version
	 */
	public Version(String version, String versionList)
	{
		// With no dot, index is -1 and substring(0, -1) throws StringIndexOutOfBoundsException,
		// which is not caught here.
		int index = version.indexOf(".");
		try
		{
			//Setting mFeatureVersion and mMaintenanceVersion
			mFeatureVersion = Integer.parseInt(version.substring(0, index));
			mMaintenanceVersion = Integer.parseInt(version.substring(index + 1));
		}
		catch (NumberFormatException e)
		{
			// On a non-numeric part both numbers keep whatever was parsed so far, defaulting to 0,
			// so "x.5" becomes 0.0.
			mLog.warn("Version : " + version + " is not integral");
		}

		if (versionList != null)
		{
			mVersionList = new VersionList(versionList);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param version
	 */
	public Version(String version)
	{
		this(version, null);
	}

	/**
	 * Get the feature version number
	 */
	public int getFeatureVersion()
	{
		return mFeatureVersion;
	}

	/**
	 * Get the maintenance version number
	 */
	public int getMaintenanceVersion()
	{
		return mMaintenanceVersion;
	}

	/**
	 * @param versionObject
	 * 
	 * @return LESS_THAN, SAME or GREATER_THAN.
	 */
	public int compareVersion(IVersion versionObject)
			throws IncompatibleCWIFileVersionException
	{
		int versionCompareResult = SAME;

		//A null object is rejected with an exception
		if (versionObject instanceof IVersion)
		{
			int featureVersion = versionObject.getFeatureVersion();
			int maintenanceVersion = versionObject.getMaintenanceVersion();

			//Now compare the version numbers
			if (mFeatureVersion == featureVersion)
			{
				if (mMaintenanceVersion > maintenanceVersion)
					versionCompareResult = GREATER_THAN;
				else if (mMaintenanceVersion < maintenanceVersion)
					versionCompareResult = LESS_THAN;
			}
			else
			{
				if (mFeatureVersion > featureVersion)
					versionCompareResult = GREATER_THAN;
				else
					versionCompareResult = LESS_THAN;
			}

			return versionCompareResult;
		}
		else
		{
			throw new IncompatibleCWIFileVersionException("The object is not" +
					"a Version object.");
		}
	}

	/**
	 * @return the Version List
	 */
	public IVersionList getBackwardCompatibleVersionList()
	{
		return mVersionList;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return String.valueOf(mFeatureVersion) + "." + String.valueOf(mMaintenanceVersion);
	}

	/**
	 * This class implements IVersionList
	 * 
	 */
	public class VersionList implements IVersionList
	{
		HashMap mLowerRanges;
		HashMap mHigherRanges;
		HashSet mSingleVersions;

		String mNEType;

		String mVersionList;

		/**
		 * Constructor
		 */
		public VersionList(String versionListString)
		{
			this(versionListString, null);
		}

		/**
		 * Constructor
		 * 
		 * @param versionListString
		 *            String version List
		 * @param neType
		 *            Network Element Type
		 */
		public VersionList(String versionListString, String neType)
		{
			mLowerRanges = new HashMap();
			mHigherRanges = new HashMap();
			mSingleVersions = new HashSet();

			mVersionList = versionListString;

			mNEType = neType;

			try
			{
				//Separate the constitutents of the Version List separated
				//by commas
				StringTokenizer tokenizer1 = new StringTokenizer(versionListString, ",");

				//Parse each version number or version range
				while (tokenizer1.hasMoreTokens())
				{
					String token = tokenizer1.nextToken();

					//If the range is in the form: v1.a-v2.b
					if (token.indexOf("-") != -1)
					{
						StringTokenizer tokenizer2 = new StringTokenizer(token, "-");
						String token1 = tokenizer2.nextToken();
						String token2 = tokenizer2.nextToken();

						IVersion version1 = VersionFactory.instance().getVersion(token1);
						IVersion version2 = VersionFactory.instance().getVersion(token2);
						// Each range is keyed by its second endpoint; "1.1-1.3" goes in
						// mHigherRanges as 1.3 -> 1.1, and "1.3-1.1" goes in mLowerRanges,
						// and in mHigherRanges as 1.3 -> 1.1 for the range check.
						if (version2.compareVersion(version1) >= 0)
							mHigherRanges.put(token2, token1);
						else
						{
							mLowerRanges.put(token2, token1);
							mHigherRanges.put(token1, token2);
						}
					}
					else
					{
						//If there is only one Version like v1.a
						mSingleVersions.add(token);
					}
				}

			}
			catch (IncompatibleVersionStringException ex)
			{
				// A bad token stops parsing, so the list keeps only the entries read before it.
				mLog.warn("IncompatibleVersionStringException occurred " +
						"during initialization of VersionList ", ex);
			}
			catch (IncompatibleVersionListException ex)
			{
				mLog.warn("IncompatibleVersionListException occurred " +
						"during initialization of VersionList ", ex);
			}
			catch (IncompatibleCWIFileVersionException ex)
			{
				mLog.warn("IncompatibleCWIFileVersionException occurred " +
						"during initialization of VersionList ", ex);
			}
		}

		/**
		 * @param target
		 * @return true if the Backward Compatible Version list contains the
		 *         target
		 */
		public boolean contains(IVersion target)
				throws IncompatibleCWIFileVersionException,
				IncompatibleVersionStringException,
				IncompatibleVersionListException
		{
			boolean isContains = false;

			String versionString = null;

			//The target is an NE version of the same NE type as the
			//Version List
			if (mNEType != null && target instanceof INEVersion
					&& mNEType.equals(((INEVersion) target).getNEType()))
			{
				NEVersion neVersionObj = (NEVersion) target;
				versionString = neVersionObj.getVersionStringWithoutNE();
			}
			//Both the target and the VersionList is of type Version
			else if (mNEType == null && target instanceof IVersion)
			{
				versionString = target.toString();
			}
			else
			{
				throw new IncompatibleCWIFileVersionException("Compatible NE version object not found");
			}

			//Check if it is present in the SingleVersion HashMap
			if (mSingleVersions.contains(versionString)
					|| mHigherRanges.get(versionString) != null
					|| mLowerRanges.get(versionString) != null)
			{
				isContains = true;
			}
			else
			{
				IVersion versionObj =
						VersionFactory.instance().getVersion(versionString);

				//Check if it is present in the High Range HashMap
				Set higherSet = mHigherRanges.keySet();
				Iterator iter = higherSet.iterator();
				String higherVersion = null;
				String lowerVersion = null;
				while (iter.hasNext())
				{
					higherVersion = (String) iter.next();
					IVersion higherVersionObj =
							VersionFactory.instance().getVersion(higherVersion);

					//higherVersionObj is more than versionObj, check if
					//versionObj lies in the range of specified by
					//higherVersion and lowerVersion
					if (higherVersionObj.compareVersion(versionObj) == GREATER_THAN)
					{
						lowerVersion = (String) mHigherRanges.get(higherVersion);
						IVersion lowerVersionObj =
								VersionFactory.instance().getVersion(lowerVersion);
						// The lower bound is included; the higher one is matched by the
						// exact-match check above.
						if (lowerVersionObj.compareVersion(versionObj) <= 0)
						{
							//Check if higherVersionObj, lowerVersionObj and
							//versionObj are in the same Type of Range
							//like v1.1-v1.3 or v1.1-v2.1 but not like 
							//v1.1-v2.3 (not same types)
							if (isSameRangeType(higherVersionObj,
									lowerVersionObj, versionObj)){
								isContains = true;
								return isContains;
							}

						}
					}
				}
			}

			return isContains;
		}

		/**
		 * @param higherVersionObj
		 * @param lowerVersionObj
		 * @param versionObj
		 * @return true if higherVersionObj, lowerVersionObj and versionObj are
		 *         in the same Type of Range
		 */
		private boolean isSameRangeType(IVersion higherVersionObj,
				IVersion lowerVersionObj, IVersion versionObj)
		{
			// True when all three share a feature number, or all three share a maintenance number;
			// for 1.1-2.1, version 1.5 is rejected.
			return (higherVersionObj.getFeatureVersion() ==
					lowerVersionObj.getFeatureVersion() && higherVersionObj.getFeatureVersion() ==
					versionObj.getFeatureVersion())
					||
					(higherVersionObj.getMaintenanceVersion() ==
					lowerVersionObj.getMaintenanceVersion() && higherVersionObj.getMaintenanceVersion() ==
					versionObj.getMaintenanceVersion());
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return mVersionList;
		}
	}

}
