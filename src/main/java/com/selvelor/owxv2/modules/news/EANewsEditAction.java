package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.User;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.api.VModuleAuthAction;
import com.selvelor.owxv2.api.components.ComponentContainer;
import com.selvelor.owxv2.api.components.ComponentContainerAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;

/**
 * <strong>EANewsEditAction object</strong><br>
 * Used to initialize, process and render edition
 * of the news entry's properties with its text.
 */
public class EANewsEditAction extends VModuleAuthAction
{
/**
 * This method is called by VModuleAuthAction.perform()
 * method in order to dispatch the call to special (known) classifier elements (pages).
 * @param request is request object.
 * @param element is classifier element.
 * @param form is specified form (bean) object. it is automatically processed by the struts and passed to this method.
 * @param vm is current virtual module object.
 * @param user is current user object.
 */		
	public String dispatchVModuleElement(HttpServletRequest request, String element, ActionForm form, VModule vm, User user)
	{
		// Only "edit" builds and processes the container. Any other element just forwards to
		// "eadmin." + element.
		if( element.compareToIgnoreCase("edit") == 0 )
		{
			NewsObject nwObj = new NewsObject(vm, user.getLocale());
			ComponentContainerAction cca = new ComponentContainerAction();
			ComponentContainer cc = (ComponentContainer) form;
			// A container built for another virtual module is emptied so that it is rebuilt for
			// this one.
			if( cc.getInitVModule() != null && ! cc.getInitVModule().equals(vm.getIdentification()) )
				cc.removeAllComponents();
			// Components are set up only while the container has none, so later requests reuse
			// them. Only enabled features get a component.
			if( cc != null && cc.getComponents() == null )
			{
				//---- Initialize the content of the component container ----
				cc.setOpenMultiple(false);
				cc.setInitVModule(vm.getIdentification());
				if (nwObj.isPreviewEnabled())
					cc.addComponent("fc_preview");
				if( nwObj.arePropertiesEnabled() )
					cc.addComponent("fc_entry");
				if( nwObj.isTextEnabled() )
					cc.addComponent("mod_news_eadmin_edit_txts");
				if( nwObj.areLinksEnabled() )
					cc.addComponent("fc_links");
				if( nwObj.areFilesEnabled() )
					cc.addComponent("fc_files");
				if( nwObj.arePicturesEnabled() )
					cc.addComponent("fc_pics");
				if( nwObj.areCategoriesEnabled() )
					cc.addComponent("fc_categories");
				//------------------------------------
				if( ! cca.initialize(cc, request) )
				{
					LoggingManager.log("Failed to initialize some or all of the components!", this);
				}
			}
			// -1 means a processing error and 0 means the entry limit was hit. 2 leaves for the
			// list page, and any other value stays on the edit page.
			int result = cca.process(cc, request, nwObj);
			if (result == -1) 
				LoggingManager.log("Error while processing request.", this);
			else if( result == 0 )
			{
				ActionErrors errors = new ActionErrors();
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("module.edit.error.entrylimit"));
				this.saveErrors(request, errors);
			}
			else if( result == 2 )
				return "eadmin.list";

		}
		return "eadmin."+element;
	}
}
