/*
 * Bundles a version name, a version URL, update text and a lowest flag. The constructor sets all
 * four together, and each can then be changed on its own.
 */
package com.soldania.shop.models.event;

public class EventUpdateApp
{
	private String updateContent;
	private String versionName;
	private String versionUrl;
	/**
	 * Kept exactly as given; this class attaches no behaviour to the flag.
	 */
	private boolean lowest;

	/**
	 * Arguments come in the order name, URL, content, flag, which differs from the field
	 * declaration order, so match them by position with care.
	 */
	public EventUpdateApp(String versionName, String versionUrl,
			String updateContent, boolean lowest)
	{
		super();
		this.versionName = versionName;
		this.versionUrl = versionUrl;
		this.updateContent = updateContent;
		this.lowest = lowest;
	}

	public String getUpdateContent()
	{
		return updateContent;
	}

	public String getVersionName()
	{
		return versionName;
	}

	public String getVersionUrl()
	{
		return versionUrl;
	}

	public boolean isLowest()
	{
		return lowest;
	}

	public void setLowest(boolean lowest)
	{
		this.lowest = lowest;
	}

	public void setUpdateContent(String updateContent)
	{
		this.updateContent = updateContent;
	}

	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	public void setVersionUrl(String versionUrl)
	{
		this.versionUrl = versionUrl;
	}


}
