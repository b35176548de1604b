package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.api.components.ComponentAction;
import com.selvelor.owxv2.api.components.ComponentBean;

import javax.servlet.http.HttpServletRequest;

/**
 * <strong>EANewsEditTxtsAction class</strong><br>
 * Handles the title and text component of the news edit page.
 */
public class EANewsEditTxtsAction extends ComponentAction
{	
/**
 * Process the arrived request by extracting needed parameters from it and setting them into the bean specified by cbean parameter,
 * or switches the bean to another locale if "switchlang" is given.
 * @param request is request object.
 * @param cbean is component specific bean object that needs to be filled in.
 */
	public void dispatchComponent(HttpServletRequest request, ComponentBean cbean)
	{
		// When switchlang is present, only the locale changes and posted title and text are not
		// stored. Otherwise the posted fields are saved under the active locale.
		String switchLocale = request.getParameter("switchlang");
		if( switchLocale == null )
		{
			((EANewsEditTxtsBean)cbean).setTitle(request.getParameter("title"));
			((EANewsEditTxtsBean)cbean).setText(request.getParameter("text"));
			((EANewsEditTxtsBean)cbean).populateViewFields();
		}
		else
			((EANewsEditTxtsBean)cbean).switchLocale(switchLocale);
	}
}
