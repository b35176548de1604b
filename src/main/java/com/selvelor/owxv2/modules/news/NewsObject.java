package com.selvelor.owxv2.modules.news;

import com.selvelor.owxv2.LocaleManager;
import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.PairOfObjects;
import com.selvelor.owxv2.SQLDatabaseManager;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.api.MessagesSelector;
import com.selvelor.owxv2.api.components.ComponentBean;
import com.selvelor.owxv2.api.components.ComponentContainer;
import com.selvelor.owxv2.api.components.ComponentContainerData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

/**
 * <strong>NewsObject class</strong><br>
 * Gives the features of the news module and stores its entries,
 * one row per entry and locale with title and text.
 */
public class NewsObject extends SQLDatabaseManager implements ComponentContainerData
{
	protected VModule vmodule;
	protected Locale locale;

/**
 * <strong>NewsObject constructor</strong><br>
 * @param vm is current virtual module.
 * @param locale is the locale of the entries shown.
 */
	public NewsObject(VModule vm, Locale locale)
	{
		this.vmodule = vm;
		this.locale = locale;
		this.tableID = "newsentries";
		setDataSource(vm.getDatasource());
	}
/**
 * Return the boolean property of the module; a missing or malformed value means disabled.
 * @param property is the name of the property.
 * @return boolean
 */
	protected boolean isEnabled(String property)
	{
		try
		{
			return vmodule.getBooleanProperty(property);
		}
		catch(ParseException e)
		{
			return false;
		}
	}
	public boolean isPreviewEnabled()
	{
		return isEnabled("enablepreview");
	}
	public boolean arePropertiesEnabled()
	{
		return isEnabled("enableproperties");
	}
	public boolean isTextEnabled()
	{
		return isEnabled("enabletext");
	}
	public boolean areLinksEnabled()
	{
		return isEnabled("enablelinks");
	}
	public boolean areFilesEnabled()
	{
		return isEnabled("enablefiles");
	}
	public boolean arePicturesEnabled()
	{
		return isEnabled("enablepictures");
	}
	public boolean areCategoriesEnabled()
	{
		return isEnabled("enablecategories");
	}
/**
 * Hand the texts bean a new MessagesSelector.
 * @param bean is a newly created component bean.
 */
	public void initComponentBean(ComponentBean bean)
	{
		if( bean instanceof EANewsEditTxtsBean )
			((EANewsEditTxtsBean)bean).setMsgsSelector(new MessagesSelector());
	}
/**
 * Store the title and text of each locale of the module as a new entry.
 * @param cc is the component container.
 * @return 2 when stored, 0 when "maxentries" entries are stored already, -1 on an error.
 */
	public int storeComponents(ComponentContainer cc)
	{
		Connection conn = null;
		try
		{
			conn = openConnection();
			ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(DISTINCT entryid), MAX(entryid) FROM " + tableID);
			rs.next();
			if( rs.getInt(1) >= vmodule.getIntegerProperty("maxentries") )
				return 0;
			int entryid = rs.getInt(2) + 1;
			PreparedStatement ps = conn.prepareStatement("INSERT INTO " + tableID + " (entryid, locale, title, text) VALUES (?, ?, ?, ?)");
			for(int i=0; i<cc.getComponents().size(); i++)
			{
				ComponentBean bean = cc.getComponentBean((String)cc.getComponents().get(i));
				if( !(bean instanceof EANewsEditTxtsBean) )
					continue;
				MessagesSelector ms = ((EANewsEditTxtsBean)bean).getMsgsSelector();
				String[] locales = vmodule.getLocales();
				for(int j=0; j<locales.length; j++)
				{
					PairOfObjects po = LocaleManager.stripLocaleString(locales[j]);
					Locale l = new Locale((String)po.getObjectOne(), (String)po.getObjectTwo());
					if( ms.getMessage("title", l) == null && ms.getMessage("text", l) == null )
						continue;
					ps.setInt(1, entryid);
					ps.setString(2, l.toString());
					ps.setString(3, ms.getMessage("title", l));
					ps.setString(4, ms.getMessage("text", l));
					ps.executeUpdate();
				}
			}
			ps.close();
			return 2;
		}
		catch(Exception e)
		{
			LoggingManager.log("Cannot store news entry: " + e, this);
			return -1;
		}
		finally
		{
			try
			{
				closeConnection(conn);
			}
			catch(Exception e)
			{
			}
		}
	}
/**
 * Return the titles of the entries in the locale of this object.
 * @return Vector of String
 */
	public Vector getTitles() throws Exception
	{
		Connection conn = openConnection();
		try
		{
			PreparedStatement ps = conn.prepareStatement("SELECT title FROM " + tableID + " WHERE locale = ? ORDER BY entryid");
			ps.setString(1, locale.toString());
			ResultSet rs = ps.executeQuery();
			Vector titles = new Vector();
			while( rs.next() )
				titles.add(rs.getString(1));
			return titles;
		}
		finally
		{
			closeConnection(conn);
		}
	}
}
