/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * What a map toolbar button shows and controls: icons, glyph class and element, attribute set, tip. */
package rma.awt;

import java.io.Serializable;

public class RMAGlyphButtonInfo implements Serializable
{
	private String _unselectedIcon;
	private String _selectedIcon;
	private String _mapGlyphClass;
	private String _glyphElement;
	private String _toolTip;
	private String _attributeSetName;
	private boolean _needsBorder;
	private boolean _selected;

	public RMAGlyphButtonInfo(String unselectedIcon, String selectedIcon, String mapGlyphClass,
		String glyphElement, String toolTip)
	{
		_unselectedIcon = unselectedIcon;
		_selectedIcon = selectedIcon;
		_mapGlyphClass = mapGlyphClass;
		_glyphElement = glyphElement;
		_toolTip = toolTip;
	}

	public String getUnselectedIcon()
	{
		return _unselectedIcon;
	}

	public String getSelectedIcon()
	{
		return _selectedIcon;
	}

	public String getMapGlyphClass()
	{
		return _mapGlyphClass;
	}

	public String getGlyphElement()
	{
		return _glyphElement;
	}

	public String getToolTip()
	{
		return _toolTip;
	}

	public void setToolTip(String toolTip)
	{
		_toolTip = toolTip;
	}

	public String getAttributeSetName()
	{
		return _attributeSetName;
	}

	public void setAttributeSetName(String name)
	{
		_attributeSetName = name;
	}

	public boolean needsBorder()
	{
		return _needsBorder;
	}

	public void setNeedsBorder(boolean needsBorder)
	{
		_needsBorder = needsBorder;
	}

	/** Whether the button starts selected. */
	public boolean isSelected()
	{
		return _selected;
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
	}
}
