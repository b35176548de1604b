package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.User;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.api.VModuleAuthAction;

import java.io.PrintStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.util.MessageResources;

import sun.net.smtp.SmtpClient;

/**
 * <strong>EANewsAction class</strong><br>
 * Prepares the index page and sends feature activation requests to the administrator.
 */
public class EANewsAction extends VModuleAuthAction
{
/**
 * This method is called by VModuleAuthAction.perform() method in order to dispatch the call to
 * special (known) classifier elements (pages).
 * @param request is request object.
 * @param element is classifier element. (eg: index for /eadmin.index.action, edit for /eadmin.edit.action and so on).
 * @param form is specified form object (bean). it is automatically processed by the struts.
 * @param vm is current virtual module object.
 * @param user is current user object.
 */
	public String dispatchVModuleElement(HttpServletRequest request, String element, ActionForm form, VModule vm, User user)
	{
		// Only "index" is handled here; every other element returns null.
		if( element.compareToIgnoreCase("index") == 0 )
		{
			NewsObject newsObj = new NewsObject(vm, user.getLocale());
			EANewsBean newsBean = (EANewsBean) form;
			//set flags for disabled properties/features:
			newsBean.setPropertiesDisabled( ! newsObj.arePropertiesEnabled() );
			newsBean.setFilesDisabled( ! newsObj.areFilesEnabled() );
			newsBean.setPicturesDisabled( ! newsObj.arePicturesEnabled() );
			newsBean.setLinksDisabled( ! newsObj.areLinksEnabled() );
			
			String action = request.getParameter("action");
			// Any "action" parameter triggers a request mail to the administrator, and the result
			// is shown as a message.
			if( action != null )
			{
				// The sender appears in the subject as "Name(email)".
				boolean success = sendEmail(vm.getStringProperty("mailhost"),
									vm.getStringProperty("adminemail"),
									user.getDisplayname() + "("+user.getEmail()+")",
									action);
				MessageResources mr = MessageResources.getMessageResources(vm.getResources());
				if( success )
					newsBean.setMessage(mr.getMessage(user.getLocale(), "module.index.message.emailsent"));
				else
					newsBean.setMessage(mr.getMessage(user.getLocale(), "module.index.error.email"));
			}
			return "eadmin." + element;
		}
		return null;
	}
/**
 * It uses mailhost property to send email to the administrator's email address.
 * @param mailhost is name of mail host used for sending email to the administrator.
 * @param to is administrator's email.
 * @param fromname is the name of user who sends email.
 * @param requesttype is the type of request. It can be:
 * <ul>
 * <li>enablefiles - request to enable files.
 * <li>enablelinks - request to enable links.
 * <li>enablepictures - request to enable pictures.
 * <li>enableproperties - request to enable news properties.
 * </ul>
 * @return boolean
 */
	private boolean sendEmail(String mailhost, String to, String fromname, String requesttype)
	{
		try
		{
			SmtpClient smtp = new SmtpClient(mailhost);
			// The administrator address is used as both the envelope sender and the recipient.
			smtp.from(to);
			smtp.to(to);
			PrintStream msg = smtp.startMessage();
			msg.print("From: ");
			msg.println(to);
			msg.print("To: ");
			msg.println(to);
 			msg.print("Subject: Request from eadmin client: ");
			msg.println(fromname);
			msg.println();
			msg.println("The client is requesting the activation of ");
			// Exactly one feature name is written for a known request type, since the four strings
			// are distinct.
			boolean validrequest = false;
			if( requesttype.equals("enablefiles") )
			{
				msg.print("Files");
				validrequest = true;
			}
			else
			{
				if( requesttype.equals("enablelinks") )
				{
					msg.print("Links");
					validrequest = true;
				}
			}
			if( requesttype.equals("enablepictures") )
			{
				msg.print("Pictures");
				validrequest = true;
			}
			if( requesttype.equals("enableproperties") )
			{
				msg.print("Properties");
				validrequest = true;
			}
			if( ! validrequest )
				return false;
			msg.println(".");
			msg.close();
			smtp.closeServer();
		return true;
		}
		catch(Exception e)
		{
			LoggingManager.log("Unable to send email to administrator. Error:"+e, this);
			return false;
		}
	}	
}
