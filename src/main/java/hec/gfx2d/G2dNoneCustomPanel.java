/*
 * Lays out a pair of mutually exclusive radio buttons, None above Custom, with Custom selected at
 * start. Both are public fields so that subclasses and owners can read them and attach listeners.
 * Subclasses add their own controls in grid rows below these two.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import rma.awt.RmaJRadioButton;

public class G2dNoneCustomPanel extends JPanel
    {
		public G2dNoneCustomPanel()
		{
            super();
            setLayout(new GridBagLayout());
            Insets ins= getInsets();
            jNoneRadio.setMargin( new Insets(0,0,0,0));
            jCustomRadio.setMargin( new Insets(0,0,0,0));
            add(jNoneRadio, new GridBagConstraints(0,0,2,1,1.0,0.0,
                                                          GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
            // Giving this row a vertical weight of 1.0 pushes any extra height below the radios.
            add(jCustomRadio, new GridBagConstraints(0,1,2,1,1.0,1.0,
                                                            GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
            ButtonGroup customRadio=new ButtonGroup();
            customRadio.add(jNoneRadio);
            customRadio.add(jCustomRadio);
            // Custom is the initial choice until a caller selects None.
            jCustomRadio.setSelected(true);
		}			

        public RmaJRadioButton jNoneRadio = new RmaJRadioButton("None");

        public RmaJRadioButton jCustomRadio = new RmaJRadioButton("Custom");

    }
