package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The DSS viewer's Math Functions window: pick one of the data sets read from the DSS file, a
 * function and its parameters (a constant, a number, an interval, or a second data set), and
 * compute. The result can be plotted, tabulated and saved into the DSS file under a pathname of
 * the user's choosing; it is also added to the data sets, so functions can be chained.
 */
public class MathFrame2 extends JFrame {
    /**
     * The functions: name, then the label of each parameter. A label starting with '#' asks for
     * a data set; the others are typed in.
     */
    static final String[][] FUNCTIONS = {
        { "Add a constant", "Constant" },
        { "Subtract a constant", "Constant" },
        { "Multiply by a constant", "Constant" },
        { "Divide by a constant", "Constant" },
        { "Raise to a power", "Exponent" },
        { "Add a data set", "#Data set to add" },
        { "Subtract a data set", "#Data set to subtract" },
        { "Multiply by a data set", "#Data set to multiply by" },
        { "Divide by a data set", "#Data set to divide by" },
        { "Absolute value" },
        { "Square root" },
        { "Natural log" },
        { "Log base 10" },
        { "Truncate" },
        { "Round" },
        { "Inverse" },
        { "Round off", "Significant digits", "Power of ten place" },
        { "Accumulation" },
        { "Successive differences" },
        { "Time derivative (per minute)" },
        { "Centered moving average", "Number of values (odd)" },
        { "Olympic smoothing", "Number of values (odd)" },
        { "Forward moving average", "Number of values" },
        { "Shift in time", "Time shift (e.g. 1HOUR)" },
        { "Interpolate at regular interval", "Interval (e.g. 1HOUR)", "Offset (e.g. 0MIN)" },
        { "Transform time series", "Interval (e.g. 1DAY)", "Offset (e.g. 0MIN)",
            "Function (AVE, MIN, MAX, ACC, NUM, EOP, INT)" },
        { "Snap to regular interval", "Interval (e.g. 1HOUR)", "Offset (e.g. 0MIN)",
            "Time back (e.g. 10MIN)", "Time forward (e.g. 10MIN)" },
        { "Convert to irregular", "Block (DAY, MONTH, YEAR, DECADE)" },
        { "Merge time series", "#Data set to merge" },
        { "Screen with minimum and maximum", "Minimum", "Maximum", "Largest change" },
        { "Estimate missing values", "Most missing values in a row" },
        { "Muskingum routing", "Number of subreaches", "K (hours)", "X" },
        { "Straddle stagger routing", "Values to average", "Intervals to lag",
            "Number of subreaches" },
        { "Decaying basin wetness", "#Precipitation data set", "Decay rate" },
        { "Flow accumulator gage processor", "#Operating time data set" },
        { "Generate data pairs", "#Data set of y values" },
        { "Rating table interpolation", "#Rating table (paired data)" },
        { "Reverse rating table interpolation", "#Rating table (paired data)" },
        { "Convert to metric units" },
        { "Convert to English units" },
    };

    private ListSelection _parent;
    private Vector _dataSets = new Vector();
    private Vector _names = new Vector();
    private int _resultCount = 0;
    private HecMath _result;

    private JComboBox _dataCombo = new JComboBox();
    private JComboBox _functionCombo = new JComboBox();
    private JPanel _parameterPanel = new JPanel(new GridBagLayout());
    private JComponent[] _parameterFields = new JComponent[0];
    private JLabel _resultLabel = new JLabel(" ");
    private JTextField _pathnameField = new JTextField(40);
    private JButton _plotButton = new JButton("Plot");
    private JButton _tabulateButton = new JButton("Tabulate");
    private JButton _saveButton = new JButton("Save");
    private JButton _saveAsButton = new JButton("Save As...");

    /**
     * @param parent the DSS viewer the data was read in and is saved through
     * @param dataSets the data read by the viewer, by record type (0 time series, 1 paired data)
     */
    public MathFrame2(ListSelection parent, List[] dataSets) {
        super("Math Functions");
        _parent = parent;
        for (int i = 0; dataSets != null && i < dataSets.length; i++) {
            if (dataSets[i] == null) {
                continue;
            }
            for (int j = 0; j < dataSets[i].size(); j++) {
                if (dataSets[i].get(j) instanceof DataContainer) {
                    addDataSet((DataContainer) dataSets[i].get(j), null);
                }
            }
        }
        for (int i = 0; i < FUNCTIONS.length; i++) {
            _functionCombo.addItem(FUNCTIONS[i][0]);
        }
        buildControls();
        showParameters();
        setResult(null);
        pack();
        setLocationRelativeTo(parent);
    }

    private void buildControls() {
        JPanel top = new JPanel(new GridBagLayout());
        top.add(new JLabel("Data set:"), gbc(0, 0, 0.0));
        top.add(_dataCombo, gbc(1, 0, 1.0));
        top.add(new JLabel("Function:"), gbc(0, 1, 0.0));
        top.add(_functionCombo, gbc(1, 1, 1.0));
        GridBagConstraints c = gbc(0, 2, 1.0);
        c.gridwidth = 2;
        top.add(_parameterPanel, c);
        JButton compute = new JButton("Compute");
        c = gbc(1, 3, 0.0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        top.add(compute, c);

        JPanel result = new JPanel(new GridBagLayout());
        c = gbc(0, 0, 1.0);
        c.gridwidth = 2;
        result.add(_resultLabel, c);
        result.add(new JLabel("Pathname:"), gbc(0, 1, 0.0));
        result.add(_pathnameField, gbc(1, 1, 1.0));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_plotButton);
        buttons.add(_tabulateButton);
        buttons.add(_saveButton);
        buttons.add(_saveAsButton);
        JButton close = new JButton("Close");
        buttons.add(close);
        c = gbc(0, 2, 1.0);
        c.gridwidth = 2;
        result.add(buttons, c);
        result.setBorder(javax.swing.BorderFactory.createTitledBorder("Result"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(result, BorderLayout.SOUTH);

        _functionCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showParameters();
            }
        });
        compute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                compute();
            }
        });
        _plotButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _parent.plot(resultByType());
            }
        });
        _tabulateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _parent.tabulate(resultByType(), false);
            }
        });
        _saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _parent.save(resultContainer());
            }
        });
        _saveAsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _parent.saveAs(resultContainer());
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
    }

    private static GridBagConstraints gbc(int x, int y, double weightx) {
        return new GridBagConstraints(x, y, 1, 1, weightx, 0.0, GridBagConstraints.WEST,
                weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                new Insets(3, 5, 3, 5), 0, 0);
    }

    private void addDataSet(DataContainer dc, String name) {
        _dataSets.addElement(dc);
        String label = name != null ? name : dc.fullName;
        _names.addElement(label);
        _dataCombo.addItem(label);
        for (int i = 0; i < _parameterFields.length; i++) {
            if (_parameterFields[i] instanceof JComboBox) {
                ((JComboBox) _parameterFields[i]).addItem(label);
            }
        }
    }

    private void showParameters() {
        _parameterPanel.removeAll();
        String[] function = FUNCTIONS[Math.max(_functionCombo.getSelectedIndex(), 0)];
        _parameterFields = new JComponent[function.length - 1];
        for (int i = 1; i < function.length; i++) {
            String label = function[i];
            JComponent field;
            if (label.startsWith("#")) {
                label = label.substring(1);
                field = new JComboBox(new Vector(_names));
            } else {
                field = new JTextField(15);
            }
            _parameterFields[i - 1] = field;
            _parameterPanel.add(new JLabel(label + ":"), gbc(0, i - 1, 0.0));
            _parameterPanel.add(field, gbc(1, i - 1, 1.0));
        }
        _parameterPanel.revalidate();
        pack();
        repaint();
    }

    private void setResult(HecMath result) {
        _result = result;
        boolean have = result != null;
        _plotButton.setEnabled(have);
        _tabulateButton.setEnabled(have);
        _saveButton.setEnabled(have);
        _saveAsButton.setEnabled(have);
        _pathnameField.setEnabled(have);
        if (!have) {
            _resultLabel.setText("No result yet");
            _pathnameField.setText("");
        }
    }

    // The result with the pathname typed in, whose parts name it in tables and plots
    private DataContainer resultContainer() {
        try {
            DataContainer dc = _result.getData();
            String pathname = _pathnameField.getText().trim();
            if (pathname.length() > 0) {
                DSSPathname path = new DSSPathname(pathname.toUpperCase());
                dc.fullName = path.pathname();
                dc.watershed = path.aPart();
                dc.location = path.bPart();
                dc.version = path.fPart();
                if (dc instanceof TimeSeriesContainer) {
                    ((TimeSeriesContainer) dc).parameter = path.cPart();
                }
            }
            return dc;
        } catch (HecMathException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    // The result in the viewer's slot for its record type: 0 time series, 1 paired data
    private List[] resultByType() {
        Vector[] dataSets = new Vector[2];
        DataContainer dc = resultContainer();
        Vector v = new Vector();
        v.addElement(dc);
        dataSets[dc instanceof TimeSeriesContainer ? 0 : 1] = v;
        return dataSets;
    }

    /** Computes the function picked on the data set picked, and shows the result. */
    public void compute() {
        int dataIndex = _dataCombo.getSelectedIndex();
        int function = _functionCombo.getSelectedIndex();
        if (dataIndex < 0 || function < 0) {
            return;
        }
        try {
            HecMath math = HecMath.createInstance((DataContainer) _dataSets.elementAt(dataIndex));
            HecMath result = compute(FUNCTIONS[function][0], math);
            DataContainer dc = result.getData();
            String name = "Result " + (++_resultCount) + ": " + FUNCTIONS[function][0] + " of "
                    + _names.elementAt(dataIndex);
            addDataSet(dc, name);
            setResult(result);
            _resultLabel.setText(name);
            _pathnameField.setText(dc.fullName == null ? "" : dc.fullName);
        } catch (HecMathException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Please enter a number: " + e.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Applies the function (a name of FUNCTIONS) with the parameters entered to the data set.
     */
    HecMath compute(String function, HecMath m) throws HecMathException {
        if (function.equals("Add a constant")) return m.add(number(0));
        if (function.equals("Subtract a constant")) return m.subtract(number(0));
        if (function.equals("Multiply by a constant")) return m.multiply(number(0));
        if (function.equals("Divide by a constant")) return m.divide(number(0));
        if (function.equals("Raise to a power")) return m.exponentiation(number(0));
        if (function.equals("Add a data set")) return m.add(dataSet(0));
        if (function.equals("Subtract a data set")) return m.subtract(dataSet(0));
        if (function.equals("Multiply by a data set")) return m.multiply(dataSet(0));
        if (function.equals("Divide by a data set")) return m.divide(dataSet(0));
        if (function.equals("Absolute value")) return m.abs();
        if (function.equals("Square root")) return m.sqrt();
        if (function.equals("Natural log")) return m.log();
        if (function.equals("Log base 10")) return m.log10();
        if (function.equals("Truncate")) return m.truncate();
        if (function.equals("Round")) return m.round();
        if (function.equals("Inverse")) return m.inverse();
        if (function.equals("Round off")) return m.roundOff(integer(0), integer(1));
        if (function.equals("Accumulation")) return m.accumulation();
        if (function.equals("Successive differences")) return m.successiveDifferences();
        if (function.startsWith("Time derivative")) return m.timeDerivative();
        if (function.equals("Centered moving average")) {
            return m.centeredMovingAverage(integer(0), false, true);
        }
        if (function.equals("Olympic smoothing")) return m.olympicSmoothing(integer(0), false, true);
        if (function.equals("Forward moving average")) return m.forwardMovingAverage(integer(0));
        if (function.equals("Shift in time")) return m.shiftInTime(text(0));
        if (function.equals("Interpolate at regular interval")) {
            return m.interpolateDataAtRegularInterval(text(0), text(1));
        }
        if (function.equals("Transform time series")) {
            return m.transformTimeSeries(text(0), text(1), text(2));
        }
        if (function.equals("Snap to regular interval")) {
            return m.snapToRegularInterval(text(0), text(1), text(2), text(3));
        }
        if (function.equals("Convert to irregular")) return m.convertToIrregular(text(0));
        if (function.equals("Merge time series")) return m.mergeTimeSeries(dataSet(0));
        if (function.equals("Screen with minimum and maximum")) {
            return m.screenWithMaxMin(numberOrUndefined(0), numberOrUndefined(1),
                    numberOrUndefined(2), true, "M");
        }
        if (function.equals("Estimate missing values")) {
            return m.estimateForMissingValues(integer(0));
        }
        if (function.equals("Muskingum routing")) {
            return m.muskingumRouting(integer(0), number(1), number(2));
        }
        if (function.equals("Straddle stagger routing")) {
            return m.straddleStaggerRouting(integer(0), integer(1), integer(2));
        }
        if (function.equals("Decaying basin wetness")) {
            return m.decayingBasinWetnessParameter(dataSet(0), number(1));
        }
        if (function.equals("Flow accumulator gage processor")) {
            return m.flowAccumulatorGageProcessor(dataSet(0));
        }
        if (function.equals("Generate data pairs")) return m.generateDataPairs(dataSet(0), true);
        if (function.equals("Rating table interpolation")) {
            return dataSet(0).ratingTableInterpolation(m);
        }
        if (function.equals("Reverse rating table interpolation")) {
            return dataSet(0).reverseRatingTableInterpolation(m);
        }
        if (function.equals("Convert to metric units")) return m.convertToMetricUnits();
        if (function.equals("Convert to English units")) return m.convertToEnglishUnits();
        throw new HecMathException("Unknown function " + function);
    }

    private String text(int i) {
        return ((JTextField) _parameterFields[i]).getText().trim();
    }

    private double number(int i) {
        return Double.parseDouble(text(i));
    }

    // A blank entry means no limit
    private double numberOrUndefined(int i) {
        return text(i).length() == 0 ? HecMath.UNDEFINED : number(i);
    }

    private int integer(int i) {
        return Integer.parseInt(text(i));
    }

    private HecMath dataSet(int i) throws HecMathException {
        int index = ((JComboBox) _parameterFields[i]).getSelectedIndex();
        if (index < 0) {
            throw new HecMathException("Please select a data set");
        }
        return HecMath.createInstance((DataContainer) _dataSets.elementAt(index));
    }
}
