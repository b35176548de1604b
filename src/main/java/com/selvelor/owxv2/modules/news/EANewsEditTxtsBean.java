package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.LocaleManager;
import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.PairOfObjects;
import com.selvelor.owxv2.api.MessagesSelector;
import com.selvelor.owxv2.api.components.ComponentBean;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * <strong>EANewsEditTxtsBean class</strong><br>
 * Holds the localized title and text of a news entry.
 */
public class EANewsEditTxtsBean extends ComponentBean
{
	protected String title = null;
	protected String text = null;
	/**
	 * The locale whose title and text currently fill the bean fields.
	 */
	protected Locale activeLocale = null;
	/**
	 * Holds title and text per locale. The bean fields show the entries of one locale at a time.
	 */
	protected MessagesSelector msgsSel = null;
	protected boolean titleEnabled = true;
	protected boolean textEnabled = true;
	
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String value)
	{
		title = value;
	}
	public String getText()
	{
		return text;
	}
	public void setText(String value)
	{
		text = value;
	}
	public boolean getTitleEnabled()
	{
		return titleEnabled;
	}
	public void setTitleEnabled(boolean value)
	{
		titleEnabled = value;
	}
	public boolean getTextEnabled()
	{
		return textEnabled;
	}
	public void setTextEnabled(boolean value)
	{
		textEnabled = value;
	}
	public Locale getActiveLocale()
	{
		return activeLocale;
	}
	public void setActiveLocale(Locale value)
	{
		activeLocale = value;
	}	
/**
 * Resets the title and text of the bean.
 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		// Only title and text are cleared. The active locale and the selector survive, so the next
		// request writes into the same locale.
		super.reset(mapping, request);
		title = null;
		text = null;
	}
	
/**
 * Get MessagesSelector instance used for switching locales.
 * @return MessagesSelector
 */
    public MessagesSelector getMsgsSelector()
	{
		return msgsSel;
	}
	
/**
 * Set MessagesSelector instance used for switching locales.
 * @param value is MessagesSelector instance.
 */
	public void setMsgsSelector(MessagesSelector value)
	{
		msgsSel = value;
		// A new selector resets the active locale to the current locale and reloads the fields,
		// which replaces any unsaved title and text.
		setActiveLocale(getCurrLocale());
		reloadViewFields();
	}
/**
 * Set actual locale to value specified by switchToLocale param.
 * @param switchToLocale is the locale string to switch to.
 */
	public void switchLocale(String switchToLocale)
	{
		if( switchToLocale != null )
		{
			// Choosing the locale already active, compared case-insensitively (e.g. "de_CH"), does
			// nothing and keeps the edited fields. An active locale must already be set here.
			if( ! getActiveLocale().toString().equalsIgnoreCase(switchToLocale) )
			{
				PairOfObjects po = LocaleManager.stripLocaleString(switchToLocale);
				// An unparseable locale string leaves the active locale and fields unchanged,
				// without a log entry.
				if( po != null && po.isValid() )
				{
					setActiveLocale(new Locale((String)po.getObjectOne(),(String)po.getObjectTwo()));
					reloadViewFields();
				}
			}
		}
		else
			LoggingManager.log("Failed to switch locale, because parameter was NULL!", this);
	}
/**
 * Store the properties of the ComponentBean instance as the messages of the active locale.
 */
	public void populateViewFields()
	{
		// Needs msgsSel to be set. Writes under the keys "title" and "text" for the active locale
		// only.
		msgsSel.setMessage("title", getActiveLocale(), getTitle());
		msgsSel.setMessage("text", getActiveLocale(), getText());
	}
/**
 * Set properties of the ComponentBean instance to values that are specific for active locale.
 */
	public void reloadViewFields()
	{
		// Overwrites the fields with the stored messages of the active locale.
		setTitle(msgsSel.getMessage("title", getActiveLocale()));
		setText(msgsSel.getMessage("text", getActiveLocale()));
	}
}
