package hec.gfx2d;

/**
 * The label drawn along a curve, edited by the G2dLineLabelPropertiesPanel.
 */
public interface LineLabelProperties
{
	public boolean hasLabel();
	public void setHasLabel(boolean b);
	public String getLabel();
	public void setLabel(String label);
	/**
	 * 0 left, 1 right, 2 center (G2dLineProperties.LABEL_ALIGN_NAMES)
	 */
	public int getLabelAlignment();
	public void setLabelAlignment(int align);
	/**
	 * 0 above, 1 below, 2 center (G2dLineProperties.LABEL_POS_NAMES)
	 */
	public int getLabelPosition();
	public void setLabelPosition(int position);
	public void setModified(boolean b);
}
