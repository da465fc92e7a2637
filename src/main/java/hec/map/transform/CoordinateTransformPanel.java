package hec.map.transform;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMADecimalField;

/**
 * Edits the coordinate information of a map or grid set: the coordinate system, its units and
 * spheroid, and the parameters of the projection. Only the parameters the chosen system uses are
 * shown. Angles are entered as the coordinate information stores them (packed degrees, minutes
 * and seconds, DDDMMMSSS.SS).
 */
public class CoordinateTransformPanel extends JPanel implements CoordinateTransformConstants
{
	/** parameter fields, in the order of PARAM_NAMES */
	static final String[] PARAM_NAMES = {"Zone:", "1st Standard Parallel:", "2nd Standard Parallel:",
		"Central Meridian:", "Latitude of Origin:", "Scale Factor:", "Longitude of Pole:",
		"Latitude of True Scale:", "False Easting:", "False Northing:"};
	static final int ZONE = 0, STDPAR1 = 1, STDPAR2 = 2, CENTMER = 3, ORIGINLAT = 4, FACTOR = 5,
		LONGPOL = 6, TRUESCALE = 7, FE = 8, FN = 9;

	int _infoType;
	JComboBox _system = new JComboBox(SYSTEMS);
	JComboBox _units = new JComboBox(UNITS);
	JComboBox _spheroid = new JComboBox(SPHERIODS);
	JLabel[] _paramLabels = new JLabel[PARAM_NAMES.length];
	RMADecimalField[] _params = new RMADecimalField[PARAM_NAMES.length];

	/**
	 * @param infoType 0 for map coordinate information, 1 for grid set coordinate information
	 */
	public CoordinateTransformPanel(int infoType)
	{
		super(new GridBagLayout());
		_infoType = infoType;
		int row = 0;
		addRow(row++, new JLabel("Coordinate System:"), _system);
		addRow(row++, new JLabel("Units:"), _units);
		addRow(row++, new JLabel("Spheroid:"), _spheroid);
		for (int i = 0; i < PARAM_NAMES.length; i++) {
			_paramLabels[i] = new JLabel(PARAM_NAMES[i]);
			_params[i] = new RMADecimalField();
			addRow(row++, _paramLabels[i], _params[i]);
		}
		add(new JPanel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		_system.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					systemChanged();
			}
		});
		_system.setSelectedItem(_infoType == 1 ? SHG_TYPE : XY_TYPE);
		systemChanged();
	}

	private void addRow(int row, JLabel label, java.awt.Component comp)
	{
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), 0, 0));
		add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));
	}

	/**
	 * the parameters the system uses
	 */
	static int[] paramsOf(String system)
	{
		if (UTM_TYPE.equals(system) || STATE_TYPE.equals(system))
			return new int[] {ZONE};
		if (ALBERS_TYPE.equals(system) || LAMBERT_TYPE.equals(system) || SHG_TYPE.equals(system))
			return new int[] {STDPAR1, STDPAR2, CENTMER, ORIGINLAT, FE, FN};
		if (TM_TYPE.equals(system))
			return new int[] {FACTOR, CENTMER, ORIGINLAT, FE, FN};
		if (HRAP_TYPE.equals(system))
			return new int[] {LONGPOL, TRUESCALE, FE, FN};
		return new int[0];
	}

	/**
	 * Shows the parameters of the chosen system; the SHG and HRAP grids get their fixed values.
	 */
	void systemChanged()
	{
		String system = (String) _system.getSelectedItem();
		boolean[] shown = new boolean[PARAM_NAMES.length];
		int[] used = paramsOf(system);
		for (int i = 0; i < used.length; i++)
			shown[used[i]] = true;
		for (int i = 0; i < PARAM_NAMES.length; i++) {
			_paramLabels[i].setVisible(shown[i]);
			_params[i].setVisible(shown[i]);
		}
		boolean projected = !XY_TYPE.equals(system) && !GEOGRAPHIC_TYPE.equals(system);
		_spheroid.setEnabled(projected);
		boolean fixed = SHG_TYPE.equals(system) || HRAP_TYPE.equals(system);
		for (int i = 0; i < PARAM_NAMES.length; i++)
			_params[i].setEnabled(!fixed);
		_units.setEnabled(!fixed);
		_spheroid.setEnabled(projected && !fixed);
		if (SHG_TYPE.equals(system))
			fillPanel(AlbersCoordinateInfo.getSHGCoordinateInfo());
		else if (HRAP_TYPE.equals(system))
			fillPanel(PolarStereographicCoordinateInfo.getHRAPCoordinateInfo());
		revalidate();
	}

	public void setCoordinateInfo(CoordinateInfo info)
	{
		if (info == null)
			return;
		String system = info.getType();
		if (info instanceof AlbersCoordinateInfo && ((AlbersCoordinateInfo) info).isShg())
			system = SHG_TYPE;
		_system.setSelectedItem(system);
		fillPanel(info);
	}

	private void fillPanel(CoordinateInfo info)
	{
		_units.setSelectedItem(info.getUnits());
		if (info.getSpheroid() != null)
			_spheroid.setSelectedItem(info.getSpheroid());
		if (info instanceof UTMCoordinateInfo)
			_params[ZONE].setValue(((UTMCoordinateInfo) info).getUTMZone());
		else if (info instanceof StatePlaneCoordinateInfo)
			_params[ZONE].setValue(((StatePlaneCoordinateInfo) info).getStatePlaneZone());
		else if (info instanceof AlbersLambertCoordinateInfo) {
			AlbersLambertCoordinateInfo al = (AlbersLambertCoordinateInfo) info;
			_params[STDPAR1].setValue(al.getLatStdPar1());
			_params[STDPAR2].setValue(al.getLatStdPar2());
			_params[CENTMER].setValue(al.getLongCentMer());
			_params[ORIGINLAT].setValue(al.getOriginLat());
			_params[FE].setValue(al.getFalseEasting());
			_params[FN].setValue(al.getFalseNorthing());
		}
		else if (info instanceof TransverseMercatorCoordinateInfo) {
			TransverseMercatorCoordinateInfo tm = (TransverseMercatorCoordinateInfo) info;
			_params[FACTOR].setValue(tm.getFactor());
			_params[CENTMER].setValue(tm.getLongCentMer());
			_params[ORIGINLAT].setValue(tm.getOriginLat());
			_params[FE].setValue(tm.getFalseEasting());
			_params[FN].setValue(tm.getFalseNorthing());
		}
		else if (info instanceof PolarStereographicCoordinateInfo) {
			PolarStereographicCoordinateInfo ps = (PolarStereographicCoordinateInfo) info;
			_params[LONGPOL].setValue(ps.getLongPol());
			_params[TRUESCALE].setValue(ps.getTrueScale());
			_params[FE].setValue(ps.getFalseEasting());
			_params[FN].setValue(ps.getFalseNorthing());
		}
	}

	private double value(int param)
	{
		double d = _params[param].getValue();
		return Double.isInfinite(d) || Double.isNaN(d) ? 0. : d;
	}

	/**
	 * New coordinate information of the chosen system, from the panel.
	 */
	public CoordinateInfo getCoordinateInfo()
	{
		String system = (String) _system.getSelectedItem();
		String units = (String) _units.getSelectedItem();
		String spheroid = (String) _spheroid.getSelectedItem();
		if (SHG_TYPE.equals(system))
			return AlbersCoordinateInfo.getSHGCoordinateInfo();
		if (HRAP_TYPE.equals(system))
			return PolarStereographicCoordinateInfo.getHRAPCoordinateInfo();
		if (GEOGRAPHIC_TYPE.equals(system))
			return new GeographicCoordinateInfo(units);
		if (UTM_TYPE.equals(system)) {
			UTMCoordinateInfo utm = new UTMCoordinateInfo(units, spheroid);
			utm.setUTMZone((long) value(ZONE));
			return utm;
		}
		if (STATE_TYPE.equals(system)) {
			StatePlaneCoordinateInfo sp = new StatePlaneCoordinateInfo(units, spheroid);
			sp.setStatePlaneZone((long) value(ZONE));
			return sp;
		}
		if (ALBERS_TYPE.equals(system) || LAMBERT_TYPE.equals(system)) {
			AlbersLambertCoordinateInfo al = ALBERS_TYPE.equals(system)
				? (AlbersLambertCoordinateInfo) new AlbersCoordinateInfo(units, spheroid)
				: new LambertCoordinateInfo(units, spheroid);
			al.setLatStdPar1(value(STDPAR1));
			al.setLatStdPar2(value(STDPAR2));
			al.setLongCentMer(value(CENTMER));
			al.setOriginLat(value(ORIGINLAT));
			al.setFalseEasting(value(FE));
			al.setFalseNorthing(value(FN));
			return al;
		}
		if (TM_TYPE.equals(system)) {
			TransverseMercatorCoordinateInfo tm = new TransverseMercatorCoordinateInfo(units, spheroid);
			tm.setFactor(value(FACTOR));
			tm.setLongCentMer(value(CENTMER));
			tm.setOriginLat(value(ORIGINLAT));
			tm.setFalseEasting(value(FE));
			tm.setFalseNorthing(value(FN));
			return tm;
		}
		return new XYCoordinateInfo(units);
	}
}
