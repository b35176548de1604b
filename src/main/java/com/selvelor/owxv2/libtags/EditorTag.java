/*
 * Renders a JSP custom tag that writes a rich-text editor for one form field as inline JavaScript,
 * with plain fallbacks. doStartTag fills defaults for unset attributes and resolves some
 * attributes as Struts messages. It escapes the initial value for HTML and for JavaScript, then
 * prints a script. Where document.all exists and the user agent contains 'win', that script builds
 * a toolbar, an editable iframe and a hidden field kept in sync by a generated save function.
 * Elsewhere it writes a textarea or text input, and a noscript block repeats that fallback.
 * release clears attributes so a reused handler starts from the defaults again.
 */
package com.selvelor.owxv2.libtags;

import com.selvelor.owxv2.LoggingManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.util.RequestUtils;

/**
 * Each attribute has a getter and setter for the JSP container, and doStartTag reads the fields
 * directly and may overwrite them in place.
 */
public class EditorTag extends TagSupport
{
	// Counts the editors written, so that editors of one page written in the same millisecond get their own names
	private static final AtomicInteger editorCount = new AtomicInteger();
	/**
	 * Form field name, used for the hidden input and fallbacks and in the generated path
	 * document.<formname>.<fieldname>.
	 */
	private String fieldname = null;
	public String getFieldname()
	{
		return fieldname;
	}
	public void setFieldname(String f)
	{
		fieldname = f;
	}
	
	/**
	 * Pixel width of the editor table; 0 means unset and becomes 500 in doStartTag.
	 */
	private int width;
	public int getWidth()
	{
		return width;
	}
	public void setWidth(int w)
	{
		width = w;
	}
	
	/**
	 * Pixel height of the editor table; 0 becomes 250, and type "oneline" forces 50 whatever was
	 * set.
	 */
	private int height;
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int h)
	{
		height = h;
	}
	
	/**
	 * JavaScript expression placed after "document.", so the default "forms[0]" addresses
	 * document.forms[0].
	 */
	private String formname = null;
	public String getFormname()
	{
		return formname;
	}
	public void setFormname(String fname)
	{
		formname = fname;
	}

	/**
	 * "standard" adds the list buttons and a textarea fallback, and "oneline" sets the height to
	 * 50 and turns off iframe scrolling. Any other value gets the text input fallback and no list
	 * buttons.
	 */
	private String type = null;
	public String getType()
	{
		return type;
	}
	public void setType(String t)
	{
		type = t;
	}
	
	/**
	 * CSS class put on the two select boxes of the toolbar only.
	 */
	private String style = null;
	public String getStyle()
	{
		return style;
	}
	public void setStyle(String st)
	{
		style = st;
	}
	
	/**
	 * CSS class for the textarea or text input written when the iframe editor is not used,
	 * including inside noscript.
	 */
	private String noneditorstyle = null;
	public String getNoneditorstyle()
	{
		return noneditorstyle;
	}
	public void setNoneditorstyle(String st)
	{
		noneditorstyle = st;
	}
	
	/**
	 * Source of the first script tag, which must be loaded before the generated code runs; it is a
	 * message key when resources is set.
	 */
	private String definitions = null;
	public String getDefinitions()
	{
		return definitions;
	}
	public void setDefinitions(String def)
	{
		definitions = def;
	}
	
	/**
	 * Struts message resources bundle name; when non-null, definitions, imagelocation,
	 * scriptlocation and colorpicker are looked up as keys in it.
	 */
	protected String resources = null;
	public String getResources()
	{
		return resources;
	}
	public void setResources(String res)
	{
		resources = res;
	}
	
	/**
	 * Prefix glued directly to image file names such as "b.gif", so it needs its own trailing
	 * separator.
	 */
	private String imagelocation = null;
	public String getImagelocation()
	{
		return imagelocation;
	}
	public void setImagelocation(String im)
	{
		imagelocation = im;
	}
	
	/**
	 * Source of the script tag written into the page after the iframe has been set up.
	 */
	private String scriptlocation = null;
	public String getScriptlocation()
	{
		return scriptlocation;
	}
	public void setScriptlocation(String sl)
	{
		scriptlocation = sl;
	}
	
	/**
	 * Passed as a double-quoted string argument to makeFontColor in the generated link.
	 */
	private String colorpicker = null;
	public String getColorpicker()
	{
		return colorpicker;
	}
	public void setColorpicker(String cp)
	{
		colorpicker = cp;
	}
	
	/**
	 * JavaScript statement run by the save function when the iframe content differs from the
	 * field, and used as the onChange attribute of the fallbacks.
	 */
	private String onchange = null;
	public String getOnchange()
	{
		return onchange;
	}
	public void setOnchange(String c)
	{
		onchange = c;
	}
	
	/**
	 * Initial content; doStartTag replaces it with its JavaScript-escaped form, so after the call
	 * it no longer holds the raw text.
	 */
	private String value = null;
	public String getValue()
	{
		return value;
	}
	public void setValue(String v)
	{
		value = v;
	}
	
	/**
	 * Writes the whole editor in one pass and returns SKIP_BODY, so any tag body is never
	 * evaluated.
	 */
	public int doStartTag() throws JspException
	{
		if (formname == null)
			formname = "forms[0]";
		// Each lookup keeps null as null, so an unset attribute stays unset instead of becoming a
		// message.
		if (resources != null)
		{
			// RequestUtils.message uses the locale stored under Globals.LOCALE_KEY, replacing the
			// key in the field with the message text.
			definitions = (definitions == null) ? null : RequestUtils.message(pageContext, resources, Globals.LOCALE_KEY, definitions);
			imagelocation = (imagelocation == null) ? null : RequestUtils.message(pageContext, resources, Globals.LOCALE_KEY, imagelocation);
			scriptlocation = (scriptlocation == null) ? null : RequestUtils.message(pageContext, resources, Globals.LOCALE_KEY, scriptlocation);
			colorpicker = (colorpicker == null) ? null : RequestUtils.message(pageContext, resources, Globals.LOCALE_KEY, colorpicker);
		}
		if (type == null)
			type = "standard";
		if (width == 0)
			width = 500;
		if (height == 0)
			height = 250;
		if (value == null)
			value = "";
		// Two forms are derived from the raw value. text is HTML-escaped for the noscript fields,
		// while value is JavaScript-escaped for literals and the iframe body, where markup must
		// stay live. For example, <b>it's</b> becomes &lt;b&gt;it&#39;s&lt;/b&gt; as text and
		// <b>it\'s<\/b> as value.
		String text = htmlEscape(value);
		// Escape backslashes, quotes and line breaks and break up closing tags so the value fits into JavaScript string literals
		value = jsEscape(value);
		// HTML escaping first and JavaScript escaping second lets the script-written textarea show
		// markup as source text. The example text above comes through unchanged, since its quotes
		// and angle brackets are already entities.
		String textLiteral = jsEscape(text);
		// This runs after the width and height defaults, so a oneline editor is always 50 pixels
		// high even if a height was given.
		if (type.equals("oneline"))
			height = 50;
		// Pattern mmssSSS is minutes, seconds and milliseconds. At 07:42.015 with counter value 3
		// the id is editor07420153. The id names both the iframe and the save function, so it must
		// be a valid identifier, which digits after "editor" keep.
		SimpleDateFormat formatter = new SimpleDateFormat("mmssSSS");
		String editor = "editor" + formatter.format(new Date()) + editorCount.incrementAndGet();
		try
		{
			JspWriter out = pageContext.getOut();
			out.print("<script language='JavaScript' src='");
			out.print(definitions);
			out.println("'></script>");
			
			// The script body sits between HTML comment markers, and the leading // keeps the
			// closing marker out of JavaScript parsing.
			out.println("<script language=\"javascript\">");
			out.println("// <!--");
			
			// Defines save<editor>(), which the toolbar links and the key handlers call after
			// every change to copy the iframe HTML into the form field.
			out.print("function save");
			out.print(editor);
			out.println("(){");

			// The same browser test guards both the save body and the editor setup, so where the
			// test fails save does nothing and the fallback field is submitted directly.
			out.println("if(document.all && navigator.userAgent.toLowerCase().indexOf('win')!=-1){");
			
			// The comparison runs before the assignment, so onchange fires only when the iframe
			// HTML differs from the value still stored in the field.
			if (onchange != null)
			{
				out.print("if(document.");
				out.print(formname);
				out.print(".");
				out.print(fieldname);
				out.print(".value!=");
				out.print(editor);
				out.println(".document.body.innerHTML) ");
				out.print(onchange);
				out.println(";");
			}
			
			out.print("document.");
			out.print(formname);
			out.print(".");
			out.print(fieldname);
			out.print(".value=");
			out.print(editor);
			out.println(".document.body.innerHTML;");
			out.println("}");

			out.println("}");

			out.println("if(document.all && navigator.userAgent.toLowerCase().indexOf('win')!=-1){");

			// The hidden input is what gets submitted; the iframe content reaches the server only
			// through it.
			out.print("document.writeln(\"<input type='hidden' name='");
			out.print(fieldname);
			out.print("'>\");");

			out.print("document.");
			out.print(formname);
			out.print(".");
			out.print(fieldname);
			// value is JavaScript-escaped, so its quotes and line breaks cannot end this
			// single-quoted literal.
			out.print(".value='");
			out.print(value);
			out.println("';");
			
			// Widths and heights go in unquoted because they are ints.
			out.print("document.writeln(\"<table width=");
			out.print(width);
			out.print(" height=");
			out.print(height);
			out.println(" border=0 cellspacing=0 cellpadding=0>\");");
			
			out.println("document.writeln(\"<tr><td bgcolor=#8BBFF9 height=22 align=center>\");");
			// The select's onChange applies the font and then saves, so each toolbar action ends
			// with a call to save<editor>().
			out.print("document.writeln(\"<select name='wys_editor_font'");
			if(style != null)
			{
				out.print(" class='");
				out.print(style);
				out.print("' ");
			}
			out.print("onChange='makeFontStyle(");
			out.print(editor);
			out.print(",this);");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("'>\");");
			
			// The first option is written as selected and the loop starts at 1. The generated code
			// reads the global arrays editorfontvalue and editorfonttext, which must exist when
			// this script runs.
			out.println("document.writeln(\"<option value='\"+editorfontvalue[0]+\"' selected>\"+editorfonttext[0]+\"</option>\");");
			out.println("for(i=1;i<editorfonttext.length;i++){");
			out.println("document.writeln(\"<option value='\"+editorfontvalue[i]+\"'>\"+editorfonttext[i]+\"</option>\");");
			out.println("}");
			out.println("document.writeln(\"</select>\");");

			out.print("document.writeln(\"<select name='wys_editor_size'");
			if(style != null)
			{
				out.print(" class='");
				out.print(style);
				out.print("' ");
			}
			out.print("onChange='makeFontSize(");
			out.print(editor);
			out.print(",this);");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("'>\");");
			
			out.println("document.writeln(\"<option value='\"+editorsizevalue[0]+\"' selected>\"+editorsizetext[0]+\"</option>\");");
			out.println("for(i=1;i<editorsizetext.length;i++){");
			out.println("document.writeln(\"<option value='\"+editorsizevalue[i]+\"'>\"+editorsizetext[i]+\"</option>\");");
			out.println("}");
			out.println("document.writeln(\"</select>\");");

			// Three quoting layers meet here. The Java text \\\"bold\\\" prints \"bold\", which
			// the JavaScript string literal turns into "bold" in the written HTML. That gives
			// make(editorX,"bold") inside the single-quoted href.
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"bold\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			// The escaped double quotes delimit the onMouseOver attribute, because single quotes
			// are already used inside it for the image arguments.
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"MM_swapImage('bold','','");
			out.print(imagelocation);
			out.print("b_on.gif',1);status='\"+editorboldtext+\"';return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("b.gif' width='18' height='18' border='0' alt='\"+editorboldtext+\"' name='bold' align='absmiddle'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"italic\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editoritalictext+\"';MM_swapImage('italic','','");
			out.print(imagelocation);
			out.print("i_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("i.gif' width='18' height='18' border='0' alt='\"+editoritalictext+\"' name='italic' align='absmiddle'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"underline\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorunderlinetext+\"';MM_swapImage('underline','','");
			out.print(imagelocation);
			out.print("u_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("u.gif' width='18' height='18' border='0' alt='\"+editorunderlinetext+\"' align='absmiddle' name='underline'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"justifyleft\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorlefttext+\"';MM_swapImage('left','','");
			out.print(imagelocation);
			out.print("left_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("left.gif' width='18' height='18' border='0' alt='\"+editorlefttext+\"' align='absmiddle' name='left'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"justifycenter\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorcentertext+\"';MM_swapImage('center','','");
			out.print(imagelocation);
			out.print("center_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("center.gif' width='18' height='18' border='0' alt='\"+editorcentertext+\"' align='absmiddle' name='center'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"justifyright\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorrighttext+\"';MM_swapImage('right','','");
			out.print(imagelocation);
			out.print("right_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("right.gif' width='18' height='18' border='0' alt='\"+editorrighttext+\"' align='absmiddle' name='right'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"indent\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorindenttext+\"';MM_swapImage('indent','','");
			out.print(imagelocation);
			out.print("indent_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("indent.gif' width='18' height='18' border='0' alt='\"+editorindenttext+\"' align='absmiddle' name='indent'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"outdent\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editoroutdenttext+\"';MM_swapImage('outdent','','");
			out.print(imagelocation);
			out.print("outdent_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("outdent.gif' width='18' height='18' border='0' alt='\"+editoroutdenttext+\"' align='absmiddle' name='outdent'></a>\");");

			// Only the standard type gets the unordered and ordered list buttons.
			if (type.equals("standard"))
			{
				out.print("document.writeln(\"<a href='javascript:make(");
				out.print(editor);
				out.print(",\\\"insertUnorderedList\\\");");
				out.print("save");
				out.print(editor);
				out.print("();");
				out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorultext+\"';MM_swapImage('ul','','");
				out.print(imagelocation);
				out.print("ul_on.gif',1);return true;\\\"><img src='");
				out.print(imagelocation);
				out.println("ul.gif' width='18' height='18' border='0' align='absmiddle' alt='\"+editorultext+\"' name='ul'></a>\");");
				
				out.print("document.writeln(\"<a href='javascript:make(");
				out.print(editor);
				out.print(",\\\"insertOrderedList\\\");");
				out.print("save");
				out.print(editor);
				out.print("();");
				out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editoroltext+\"';MM_swapImage('ol','','");
				out.print(imagelocation);
				out.print("ol_on.gif',1);return true;\\\"><img src='");
				out.print(imagelocation);
				out.println("ol.gif' width='18' height='18' border='0' align='absmiddle' alt='\"+editoroltext+\"' name='ol'></a>\");");
			}
			
			// Unlike the other buttons, this one passes the colorpicker string as a second
			// argument instead of a command name.
			out.print("document.writeln(\"<a href='javascript:makeFontColor(");
			out.print(editor);
			out.print(",\\\"");
			out.print(colorpicker);
			out.print("\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorcptext+\"';MM_swapImage('color','','");
			out.print(imagelocation);
			out.print("color_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("color.gif' width='18' height='18' border='0' alt='\"+editorcptext+\"' align='absmiddle' name='color'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"cut\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorcuttext+\"';MM_swapImage('cut','','");
			out.print(imagelocation);
			out.print("cut_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("cut.gif' width='18' height='18' border='0' alt='\"+editorcuttext+\"' align='absmiddle' name='cut'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"copy\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorcopytext+\"';MM_swapImage('copy','','");
			out.print(imagelocation);
			out.print("copy_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("copy.gif' width='18' height='18' border='0' alt='\"+editorcopytext+\"' align='absmiddle' name='copy'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:make(");
			out.print(editor);
			out.print(",\\\"paste\\\");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorpastetext+\"';MM_swapImage('paste','','");
			out.print(imagelocation);
			out.print("paste_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("paste.gif' width='18' height='18' border='0' alt='\"+editorpastetext+\"' align='absmiddle' name='paste'></a>\");");
			
			out.print("document.writeln(\"<a href='javascript:removeFormat(");
			out.print(editor);
			out.print(");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorcanceltext+\"';MM_swapImage('remove','','");
			out.print(imagelocation);
			out.print("cancel_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("cancel.gif' width='18' height='18' border='0' align='absmiddle' alt='\"+editorcanceltext+\"' name='remove'></a>\");");

			out.print("document.writeln(\"<a href='javascript:makeLink(");
			out.print(editor);
			out.print(");");
			out.print("save");
			out.print(editor);
			out.print("();");
			out.print("' onMouseOut='MM_swapImgRestore()' onMouseOver=\\\"status='\"+editorurltext+\"';MM_swapImage('link','','");
			out.print(imagelocation);
			out.print("url_on.gif',1);return true;\\\"><img src='");
			out.print(imagelocation);
			out.println("url.gif' width='18' height='18' border='0' align='absmiddle' alt='\"+editorurltext+\"' name='link'></a>\");");
			out.println("document.writeln(\"</td></tr><tr>\");");
			
			// The iframe id is the editor name, so the generated code below reaches it as a global
			// variable of that name.
			out.print("document.writeln(\"<td><iframe id='");
			out.print(editor);
			out.print("' width='100%' height='100%'");
			if (type.equals("oneline"))
				out.print(" scrolling='no'");
			out.println(">\");");
			out.println("document.writeln(\"</iframe></td>\");");
			out.println("document.writeln(\"</tr></table>\");");

			// The document is opened, written and closed before designMode is turned on, so the
			// initial HTML is in place when editing starts.
			out.print(editor);
			out.println(".document.open();");
			out.print(editor);
			out.print(".document.write('<html>");
			// value goes in as live markup inside a single-quoted literal. Because jsEscape turned
			// </ into <\/, a closing script tag in the content does not end the enclosing script
			// block.
			out.print(value);
			out.println("</html>');");
			out.print(editor);
			out.println(".document.close();");
			out.print(editor);
			out.println(".document.designMode='on';");
			out.print(editor);
			// Key down and key up both call save, so the hidden field follows typing without
			// waiting for form submission.
			out.print(".document.onkeydown=save");
			out.print(editor);
			out.println(";");
			out.print(editor);
			out.print(".document.onkeyup=save");
			out.print(editor);
			out.println(";");
			out.print(editor);
			out.println(".focus();");

			// Splitting "script" into two string pieces keeps a literal closing script tag out of
			// the outer script block, which would otherwise end there.
			out.print("document.writeln(\"<sc\"+\"ript language='JavaScript' src='");
			out.print(scriptlocation);			
			out.println("'></sc\"+\"ript>\");");
			
			// This branch serves every browser that fails the test, with a fallback chosen by
			// type.
			out.println("} else {");
			
			if (type.equals("standard"))
			{
				// The textarea is written with document.write in a single-quoted literal holding
				// textLiteral, so the value shows as its markup source.
				out.print("document.write('<textarea name=\"");
				out.print(fieldname);
				out.print("\" cols=\"60\" rows=\"10\" wrap=\"VIRTUAL\"");
				if (noneditorstyle != null)
				{
					out.print(" class=\"");
					out.print(noneditorstyle);
					out.print("\"");
				}
				if (onchange != null)
				{
					out.print(" onChange=\"");
					out.print(onchange);
					out.print("\"");
				}
				out.print(">");
				out.print(textLiteral);
				out.println("</textarea>');");
			}
			else
			{
				// The text input gets no value attribute; its value is set in a separate statement
				// right after it has been written.
				out.print("document.write('<input type=\"text\" name=\"");
				out.print(fieldname);
				out.print("\"");
				if (noneditorstyle != null)
				{
					out.print(" class=\"");
					out.print(noneditorstyle);
					out.print("\" ");
				}
				if (onchange != null)
				{
					out.print(" onChange=\"");
					out.print(onchange);
					out.print("\"");
				}
				out.println(">');");
				out.print("document.");
				out.print(formname);
				out.print(".");
				out.print(fieldname);
				out.print(".value='");
				out.print(value);
				out.println("';");
			}
			
			out.println("}");
			
			out.println("// -->");
			out.println("</script>");
			
			// Without scripting, the same fallback is written directly as HTML using the
			// HTML-escaped text, but without an onChange attribute.
			out.println("<noscript>");
			if (type.equals("standard"))
			{
				out.print("<textarea name=\"");
				out.print(fieldname);
				out.print("\" cols=\"60\" rows=\"10\" wrap=\"VIRTUAL\"");
				if (noneditorstyle != null)
				{
					out.print(" class=\"");
					out.print(noneditorstyle);
					out.print("\" ");
				}
				out.print(">");
				out.print(text);
				out.println("</textarea>");
			}
			else
			{
				out.print("<input type=\"text\" name=\"");
				out.print(fieldname);
				out.print("\" value=\"");
				out.print(text);
				out.print("\"");
				if (noneditorstyle != null)
				{
					out.print(" class=\"");
					out.print(noneditorstyle);
					out.print("\" ");
				}
				out.println(">");
			}
			out.println("</noscript>");
		}
		catch (IOException e)
		{
			// The IOException becomes a JspException carrying only its message, after logging
			// through LoggingManager.
			LoggingManager.log("Somenthing really screwed up", this);
			throw new JspException(e.getMessage());
		}
		return SKIP_BODY;
	}
	
	/**
	 * Resets the fields set back to null or 0, so doStartTag applies its defaults again if the
	 * container reuses this handler.
	 */
	public void release()
	{
		fieldname = null;
		width = 0;
		height = 0;
		formname = null;
		style = null;
		type = null;
		imagelocation = null;
		resources = null;
		definitions = null;
		value = null;
	}
	
	/**
	 * Replaces backslashes first, so the backslashes added by the later steps are not doubled
	 * again. For example, a"b becomes a\"b, whereas escaping backslashes last would turn it into
	 * a\\"b and end the literal early.
	 */
	private String jsEscape(String s)
	{
		s = replace(s, "\\", "\\\\");
		s = replace(s, "\"", "\\\"");
		s = replace(s, "'", "\\'");
		s = replace(s, "\r", "\\r");
		s = replace(s, "\n", "\\n");
		// Breaking up <!-- keeps the content from opening an HTML comment inside the generated
		// script block.
		s = replace(s, "</", "<\\/");
		s = replace(s, "<!--", "<\\!--");
		return s;
	}
	
	/**
	 * Maps each of & < > " ' to an entity and copies every other character. For example, a<b
	 * becomes a&lt;b. Input must not be null, which doStartTag ensures by defaulting value to "".
	 */
	private String htmlEscape(String s)
	{
		// The buffer is sized to the input length and grows when entities make the output longer.
		StringBuffer buf = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++)
		{
			char c = s.charAt(k);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Replaces every non-overlapping occurrence from left to right. With no match it returns line
	 * itself and builds no buffer.
	 */
	private String replace(String line, String oldString, String newString)
	{
		int i = 0;
		if ((i = line.indexOf(oldString, i)) >= 0)
		{
			char[] lineChars = line.toCharArray();
			char[] newChars = newString.toCharArray();
			int oldLength = oldString.length();
			StringBuffer buf = new StringBuffer(lineChars.length);
			// Copies the text before the first match and then the replacement; j marks the start
			// of the unmatched span still to be copied.
			buf.append(lineChars, 0, i).append(newChars);
			i += oldLength;
			int j = i;
			// Example: replacing ' with \' in x'y'z. The first match is at 1, so the buffer holds
			// x\' and j is 2. The loop finds 3 and appends y\', making j 4.
			while ((i = line.indexOf(oldString, i)) > 0)
			{
				buf.append(lineChars, j, i - j).append(newChars);
				i += oldLength;
				j = i;
			}
			// The tail after the last match is appended here, so z completes x\'y\'z.
			buf.append(lineChars, j, lineChars.length - j);
			return buf.toString();
		}
		return line;
	}
}
