/*
 * Places a JLayerSelectorTreePanel in a frame with Apply, Cancel and OK buttons, and forwards ok,
 * cancel, apply, mode changes and keyboard actions to it. The two-argument constructor only sets
 * up layout, title, window listener and arrow-key bindings. createLayersPanel must run before
 * anything that uses _layersPanel; the three-argument constructor calls it before pack. Showing
 * the frame first asks the panel whether it can open and then wires it to the map; hiding lets the
 * panel close and then calls writeLayersConfiguration.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RmaJFrame;

public class JLayerSelector extends RmaJFrame
{
   protected JLayerSelectorTreePanel _layersPanel;
   protected ButtonCmdPanel cmdPanel;
   /**
    * When true, setVisible passes it to the panel's setAlwaysOnTop after the frame is shown;
    * nothing in this class sets it.
    */
   protected boolean _onTop;


   public JLayerSelector( JFrame parent, boolean modal, MapPanel panel)
   {
      this(parent, modal);
      createLayersPanel(parent,panel);
      pack();
   }
   public JLayerSelector( JFrame parent, boolean modal)
   {
      super();
      java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
      this.getContentPane().setLayout(gridBagLayout);
      setLocation();
      this.updateTitle();

      SymWindow aSymWindow = new SymWindow(this);
      this.addWindowListener(aSymWindow);

      // The up arrow, acting on key release, moves the tree selection only while focus is inside
      // the layers panel, because findFocusOwner returns null otherwise; the down arrow below
      // works the same way.
      getRootPane().registerKeyboardAction(
        new java.awt.event.ActionListener()
        {
           public void actionPerformed(java.awt.event.ActionEvent event)
           {
              Component c = SwingUtilities.findFocusOwner(_layersPanel);
              if (c != null)
                _layersPanel.moveSelectionUp();
           }
        },
        javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      getRootPane().registerKeyboardAction(
         new java.awt.event.ActionListener()
         {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
               Component c = SwingUtilities.findFocusOwner(_layersPanel);
               if (c != null)
                 _layersPanel.moveSelectionDown();
            }
         },
         javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true),
         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   }
   /**
    * Does nothing here; setVisible(false) calls it after the panel has closed, so a subclass can
    * save its layout at that point.
    */
   protected void writeLayersConfiguration()
   {
   }

   protected void setLocation(String loc)
   {
      if (loc == null)
         return;
      java.awt.Dimension size = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      java.awt.Rectangle screenSize = new java.awt.Rectangle(size);
      int x = rma.util.RMAIO.parseInt(rma.util.RMAIO.getType(loc,","));
      int y = rma.util.RMAIO.parseInt(rma.util.RMAIO.getParam(loc,","));
      // The position is applied only if the point lies inside the screen-size rectangle at the
      // origin; for example, 100 and 200 on a 1920 by 1080 screen move the frame, while 3000 and
      // 200 are ignored.
      if ( screenSize.contains(x,y) )
         setLocation(x,y);
   }

   protected void setSize(String windowSize)
   {
      if (windowSize == null)
         return;
      java.awt.Dimension size = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      java.awt.Rectangle screenSize = new java.awt.Rectangle(size);
      // Each part is parsed as a double, with -1.0 passed as the fallback, and then cut to an int.
      int width = (int)rma.util.RMAIO.parseDouble(rma.util.RMAIO.getType(windowSize,","),-1.0);
      int height = (int)rma.util.RMAIO.parseDouble(rma.util.RMAIO.getParam(windowSize,","),-1.0);

      // The size must fit inside the screen-size rectangle at the origin; for example, 800 by 600
      // fits a 1920 by 1080 screen, but 2500 by 600 does not. Both values must then also be at
      // least zero.
      if ( !screenSize.contains(new java.awt.Rectangle(width,height)) )
         return;
      if (width > -1 && height > -1)
         setSize(width, height);
   }

   public void enterKeyPressed()
   {
      Component c = SwingUtilities.findFocusOwner(_layersPanel);
      if (c != null)
         _layersPanel.ok();
   }

   public void escapeKeyPressed()
   {
      Component c = SwingUtilities.findFocusOwner(_layersPanel);
      if (c != null)
         _layersPanel.cancel();
   }


   public void cancel()
   {
     _layersPanel.cancel();
   }

   public void ok()
   {
     _layersPanel.ok();
   }

   protected JLayerSelectorTreePanel createTreePanel(MapPanel panel)
   {
     // Subclasses can override this to supply another panel; createLayersPanel places whatever it
     // returns.
     return new JLayerSelectorTreePanel(this, this, this, true, panel);
   }

   protected void createLayersPanel( JFrame parent, MapPanel panel)
   {
     _layersPanel = createTreePanel(panel);
      java.awt.GridBagConstraints c;
      c = new java.awt.GridBagConstraints();
      c.gridx = 0;
      c.gridy = 1;
      c.weightx = 1.0;
      // The tree gets all the extra height, because the button row below has a weighty of zero.
      c.weighty = 2.0;
      c.anchor = java.awt.GridBagConstraints.NORTHWEST;
      c.fill = java.awt.GridBagConstraints.BOTH;
      c.insets = new java.awt.Insets(5, 5, 5,0);
      this.getContentPane().add(_layersPanel, c);
      // apply (2), cancel (4) and OK (8) buttons
      cmdPanel = new ButtonCmdPanel(14);
      c = new java.awt.GridBagConstraints();
      c.gridx = 0;
      c.gridy = 2;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = java.awt.GridBagConstraints.NORTHWEST;
      c.fill = java.awt.GridBagConstraints.HORIZONTAL;
      c.insets = new java.awt.Insets(5, 5, 5, 0);
      this.getContentPane().add(cmdPanel, c);
      cmdPanel.addCmdPanelListener(
         new ButtonCmdPanelListener()
         {
            public void buttonCmdActionPerformed(java.awt.event.ActionEvent event)
            {
               switch (event.getID())
               {
                  case 8:
                  {
                     _layersPanel.ok();
                     break;
                  }
                  case 4:
                  {
                    _layersPanel.cancel();
                     break;
                  }
                  case 2:
                  {
                    _layersPanel.apply();
                     break;
                  }
               }

            }
         }
         );
   }

   public void setMapPanel(MapPanel p)
   {
      _layersPanel.setMapPanel(p);
   }

   static class SymWindow extends java.awt.event.WindowAdapter
   {
      private final JLayerSelector selector;
      SymWindow(JLayerSelector selector) {
          this.selector = selector;
      }
      public void windowClosing(java.awt.event.WindowEvent event)
      {
         Object object = event.getSource();
         if (object == selector)
            selector.JLayerSelector_WindowClose(event);
      }
   }

   void JLayerSelector_WindowClose(java.awt.event.WindowEvent event)
   {
      // Answering Yes applies through ok and stops. Answering No, closing the prompt, or having no
      // changes at all leads to cancel.
      if (isModified())
      {
         int opt = JOptionPane.showConfirmDialog (
          this,
          "Layer settings have changed. Save Changes?",
          "Save Changes",
          JOptionPane.YES_NO_OPTION);
         if (opt == JOptionPane.YES_OPTION)
         {
            _layersPanel.ok();
            return;
         }
      }
      _layersPanel.cancel();
   }
   public void closeChildDialogs()
   {
      _layersPanel.closeChildDialogs();
   }
   public void setVisible(boolean b)
   {
      if (b)
      {
         // If the panel refuses to open, the frame stays hidden and none of the wiring below runs.
         if (!_layersPanel.canOpen())
            return;
         // The map listener, menu state and mode are set before the frame appears, so it opens in
         // step with the map.
         _layersPanel.addMapListener();
         _layersPanel.setMenuState(null);
         _layersPanel.modeChanged();
      }
      else
      {
        _layersPanel.closing();
        writeLayersConfiguration();
      }
      super.setVisible(b);
      if (b)
      {
         if (_onTop)
	         _layersPanel.setAlwaysOnTop(_onTop);
         Dimension size = this.getSize();
         // The size the frame has after showing is recorded as its default size.
         this.setDefaultSize(size.width, size.height);
      }
   }

   public void modeChanged()
   {
      _layersPanel.modeChanged();
   }

   public void updateTitle()
   {
      // The workspace's title name goes in front when a workspace exists; otherwise the plain
      // title is used.
      Workspace wksp = AppDaddy.getWorkspace();
      if (wksp != null)
         setTitle(wksp.getTitleName()+" - Layer Selector");
      else
         setTitle("Layer Selector");
   }
}
