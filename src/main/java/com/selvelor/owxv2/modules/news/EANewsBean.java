package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.api.OmniaWebBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * <strong>EANewsBean object</strong><br>
 * It is associated with "eadmin.index"
 * and holds the flags of disabled features and the message shown on the page.
 */
public class EANewsBean extends OmniaWebBean
{
	/**
	 * All features default to enabled (false = not disabled). EANewsAction sets each flag again on
	 * every index request.
	 */
	protected boolean propertiesDisabled = false;
	protected boolean filesDisabled = false;
	protected boolean picturesDisabled = false;
	protected boolean linksDisabled = false;
	/**
	 * null means no message is shown on the page.
	 */
	protected String message = null;
	

/**
 * Reset properties to the default values. This method is automatically called by the struts.
 * @param mapping is mapping object.
 * @param request is request object.
 */	
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		// Struts calls reset before populating the bean. Restoring the defaults here keeps flags
		// and a message from an earlier request from carrying over.
		this.propertiesDisabled = false;
		this.filesDisabled = false;
		this.picturesDisabled = false;
		this.linksDisabled = false;
		this.message = null;
		super.reset(mapping, request);
	}
/**
 * Set value indicating if properties are disabled for this news.
 * @param boolean
 */
	public void setPropertiesDisabled(boolean value)
	{
		propertiesDisabled = value;
	}
	
/**
 * Get value indicating if properties are disabled for this news.
 * @return boolean.
 */
	public boolean getPropertiesDisabled()
	{
		return propertiesDisabled;
	}	
/**
 * Set value indicating if files are disabled for this news.
 * @param boolean
 */
	public void setFilesDisabled(boolean value)
	{
		filesDisabled = value;
	}
	
/**
 * Get value indicating if files are disabled for this news.
 * @return boolean.
 */
	public boolean getFilesDisabled()
	{
		return filesDisabled;
	}	
/**
 * Set value indicating if pictures are disabled for this news.
 * @param boolean
 */
	public void setPicturesDisabled(boolean value)
	{
		picturesDisabled = value;
	}
	
/**
 * Get value indicating if pictures are disabled for this news.
 * @return boolean.
 */
	public boolean getPicturesDisabled()
	{
		return picturesDisabled;
	}	
/**
 * Set value indicating if links are disabled for this news.
 * @param boolean
 */
	public void setLinksDisabled(boolean value)
	{
		linksDisabled = value;
	}
	
/**
 * Get value indicating if links are disabled for this news.
 * @return boolean.
 */
	public boolean getLinksDisabled()
	{
		return linksDisabled;
	}	
/**
 * Set message displayed on the top of the page.
 * @param value is message.
 */
	public void setMessage(String value)
	{
		message = value;
	}
	
/**
 * Get message.
 * @return String
 */
	public String getMessage()
	{
		return message;
	}
}
