package hec.script;

import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.Icon;

import rma.awt.FlatPanelButton;
import rma.awt.RmaImage;

/**
 * The is a button to display and activate a script
 *
 *
 */

public class ScriptFlatButton extends FlatPanelButton
{
	ScriptIdentifier _id;
	private String _iconName;

	/**
	* create a component based on an action button and a script
	*
	*/

	public ScriptFlatButton(ScriptIdentifier sid)
	{
		// The label is the user displayed name when non-empty, otherwise the identifier name.
		super(sid.getUserDisplayedName() != null && sid.getUserDisplayedName().length() >= 1 ? sid.getUserDisplayedName() : sid.getName());
		_id=sid;

		if(sid == null) return;
		
		if ((sid.getDescription() != null)&&(sid.getDescription().length()>0))
		{
			// Description lines become <BR>-separated HTML. Blank lines vanish because
			// StringTokenizer skips empty tokens.
			StringTokenizer tokenizer=new StringTokenizer(sid.getDescription(),
												"\n");
			StringBuffer buffer=new StringBuffer(sid.getDescription().length()+20);

			buffer.append("<html>");

			while (tokenizer.hasMoreTokens())
			{
				buffer.append(tokenizer.nextToken());

				if (tokenizer.hasMoreTokens())
					buffer.append("<BR>");
			}
			buffer.append("</html>");

			setToolTipText(buffer.toString());
		}
		else setToolTipText(null);

		String iconName =  sid.getIconName();
	  	if (iconName != null)	setIconName(iconName);
	}

	/** return the identifier
	* @return the identifier
	*/
	public ScriptIdentifier getScriptIdentifier()
	{
		 return _id;
	}

	/**
	* get the text for this button
	* uses the name of the script identifier if the icon is not set
	*/
	public String getText()
	{
		// The name is shown only while no icon is loaded. Once an image loads, setIconName has
		// cleared the text.
		if(_id != null && getIcon() == null)
			return _id.getUserDisplayedName() != null && _id.getUserDisplayedName().length() >= 1 ? _id.getUserDisplayedName() : _id.getName();
		else
			return super.getText();
	}

	/** set the icon based on icon name and display as either the image or text if image not loaded
	*/
	public void setIconName(String iconName)
	{
		if (iconName == null)
		{
			setIcon(null);
			_iconName = null;
		}
		else
		{
			// If the image cannot be loaded the icon stays null and the text remains. The name is
			// recorded either way.
			Icon i = RmaImage.getImageIcon(iconName);
			setIcon(i);
			if (i != null)
				setText(null);
			_iconName = iconName;
		}
	}

	/** return the icon name
	* @return the icon name
	*/
	public String getIconName()
	{
	  	return _iconName;
	}

	public String getToolTipText(MouseEvent event)
	{
		// Holding Ctrl shows the full identity: displayed name, file and tree path. The
		// description is appended raw, without line-break conversion.
		if((event.getModifiers() & MouseEvent.CTRL_MASK) != 0) // ctrl held
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<html>");
			buf.append("Name=");
			buf.append(_id.getUserDisplayedName());
			buf.append("<BR>");
			buf.append("File=");
			buf.append(_id.getFileName());
			buf.append("<BR>");
			buf.append("TreePath=");
			buf.append(_id.getModulePath());
			if ((_id.getDescription() != null) && (_id.getDescription().length()>0))
			{
				buf.append("<BR>");
				buf.append("Description=");
				buf.append(_id.getDescription());
			}
			buf.append("</html>");
			return buf.toString();
		}
		else
		{
			return super.getToolTipText(event);
		}
	}

}
