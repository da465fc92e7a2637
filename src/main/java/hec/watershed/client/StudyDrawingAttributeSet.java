/*
 * Describes the study's drawing-manager list: nine named layers, each switched on by default, with
 * a lazily built icon for eight of them. The constructor stores a Boolean true for every layer
 * name in the inherited _attributes map and names the set "Study". getIcon maps a layer name to
 * its icon and caches it, and getDrawPropDialogClassname gives the class name of the study
 * properties editor.
 */
package hec.watershed.client;

import hec.client.HecModelDrawingAttributeSet;

import javax.swing.Icon;

/**
 * Attributes for the Study DrawingManager.
 *
 */
public class StudyDrawingAttributeSet extends HecModelDrawingAttributeSet
{
  // drawing manager items in list
  public static final String RESERVOIRS = "Reservoirs";
  /**
   * These names serve both as keys into _attributes and as the strings that getIcon compares
   * against.
   */
  public static final String LEVEES = "Levees";
  public static final String DIVERSIONS = "Diversions";
  public static final String CHANNEL_MODS = "Channel Modifications";
  public static final String OFF_CHANNEL_STORAGE = "Off Channel Storage";
  public static final String OTHER_PROJECTS = "Other Projects";
  public static final String IMPACT_AREAS = "Impact Areas";
  public static final String COMPUTATION_POINTS = "Computation Points";
  public static final String LABELS = "Names";

  // item icons
  private Icon _reservoirIcon;
  /**
   * Each icon field starts null and is filled by getIcon on first request, then reused.
   */
  private Icon _leveeIcon;
  private Icon _diversionIcon;
  private Icon _channelModIcon;
  private Icon _offChannelIcon;
  private Icon _otherIcon;
  private Icon _impactAreaIcon;
  private Icon _compPtIcon;

  public StudyDrawingAttributeSet()
  {
    // Every layer starts enabled.
    _attributes.put(RESERVOIRS, new Boolean(true));
    _attributes.put(LEVEES, new Boolean(true));
    _attributes.put(DIVERSIONS, new Boolean(true));
    _attributes.put(CHANNEL_MODS, new Boolean(true));
    _attributes.put(OFF_CHANNEL_STORAGE, new Boolean(true));
    _attributes.put(OTHER_PROJECTS, new Boolean(true));
    _attributes.put(IMPACT_AREAS, new Boolean(true));
    _attributes.put(COMPUTATION_POINTS, new Boolean(true));
    _attributes.put(LABELS, new Boolean(true));

    this.setName("Study");
  }

  /**
   * A name is matched with equals against each constant in turn. On the first request for a layer,
   * a HecSymbolIcon is created with that layer's fixed index, cached and returned. Later calls
   * return the same object.
   */
  public Icon getIcon(String attrName)
  {
    // A null or empty name goes to the superclass instead of the study list.
    if (attrName == null || attrName.length() < 1) return super.getIcon(attrName);
    if (attrName.equals(RESERVOIRS))
    {
      if (_reservoirIcon == null)
      {
        _reservoirIcon = new HecSymbolIcon(12);
      }
      return _reservoirIcon;
    }
    if (attrName.equals(LEVEES))
    {
      if (_leveeIcon == null)
      {
        _leveeIcon = new HecSymbolIcon(15);
      }
      return _leveeIcon;
    }
    if (attrName.equals(DIVERSIONS))
    {
      if (_diversionIcon == null)
      {
        _diversionIcon = new HecSymbolIcon(13);
      }
      return _diversionIcon;
    }
    if (attrName.equals(CHANNEL_MODS))
    {
      if (_channelModIcon == null)
      {
        _channelModIcon = new HecSymbolIcon(14);
      }
      return _channelModIcon;
    }
    if (attrName.equals(OFF_CHANNEL_STORAGE))
    {
      if (_offChannelIcon == null)
      {
        _offChannelIcon = new HecSymbolIcon(19);
      }
      return _offChannelIcon;
    }
    if (attrName.equals(OTHER_PROJECTS))
    {
      if (_otherIcon == null)
      {
        _otherIcon = new HecSymbolIcon(16);
      }
      return _otherIcon;
    }
    if (attrName.equals(IMPACT_AREAS))
    {
      if (_impactAreaIcon == null)
      {
        _impactAreaIcon = new HecSymbolIcon(17);
      }
      return _impactAreaIcon;
    }
    if (attrName.equals(COMPUTATION_POINTS))
    {
      if (_compPtIcon == null)
      {
        _compPtIcon = new HecSymbolIcon(18);
      }
      return _compPtIcon;
    }
    // Any other name gets null, and that includes LABELS, which has an attribute but no icon here.
    return null;
  }

  public String getDrawPropDialogClassname()
  {
    // The editor is named by a fully qualified string, not by a class reference.
    return "hec.watershed.client.StudyPropertiesEditor";
  }
}
