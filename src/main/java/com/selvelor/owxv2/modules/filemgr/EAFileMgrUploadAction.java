package com.selvelor.owxv2.modules.filemgr;

import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.User;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.api.VModuleAuthAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * <strong>EAFileMgrUploadAction class</strong><br>
 * Saves a posted file to the repository and to the global resources.
 */
public class EAFileMgrUploadAction extends VModuleAuthAction
{
/**
 * This method is called by VModuleAuthAction.perform() method in order to dispatch the call to
 * special (known) classifier elements (pages).
 * @param request is request object.
 * @param element is classifier element (upload for /eadmin.upload.action).
 * @param form is the upload bean.
 * @param vm is current virtual module object.
 * @param user is current user object.
 */
	public String dispatchVModuleElement(HttpServletRequest request, String element, ActionForm form, VModule vm, User user)
	{
		if( element.compareToIgnoreCase("upload") != 0 )
			return null;
		// A plain request only shows the page; a posted form uploads.
		if( "POST".equalsIgnoreCase(request.getMethod()) )
		{
			EAFileMgrUploadBean bean = (EAFileMgrUploadBean) form;
			FormFile file = bean.getUploadfile();
			String error = null;
			if( file == null || file.getFileName() == null || file.getFileName().length() == 0 )
				error = "module.upload.error.nofile";
			else
			{
				try
				{
					FileMgrUploadObject upload = new FileMgrUploadObject(vm, bean);
					if( upload.isEnoughFreeSpace() )
					{
						upload.saveToDisk();
						upload.saveAsGlobalResource();
					}
					else
						error = "module.upload.error.maxsize";
				}
				catch(Exception e)
				{
					LoggingManager.log("Upload failed: " + e, this);
					error = "module.upload.error.save";
				}
			}
			if( error != null )
			{
				ActionErrors errors = new ActionErrors();
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(error));
				this.saveErrors(request, errors);
			}
		}
		return "eadmin." + element;
	}
}
