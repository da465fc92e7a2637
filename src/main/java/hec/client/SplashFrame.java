package hec.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

import rma.awt.RmaImage;

/**
 * Displays a splash screen.
 */
public 	class SplashFrame extends JFrame
{
	public SplashFrame()
	{
		// Frame constructor
		super();

		// With no layout manager, each label stays at the absolute bounds set below.
		getContentPane().setLayout(null);
		setVisible(false);
		// The 381 by 199 base size is padded by the insets known at this point, and addNotify pads
		// again with the real insets.
		setSize(insets().left + insets().right + 381,insets().top + insets().bottom + 199);
		imageLabel = new JLabel();
		imageLabel.setIcon(RmaImage.getImageIcon("Images/hecLogo.gif"));
		imageLabel.setBounds(insets().left + 241,insets().top + 57,102,84);
		getContentPane().add(imageLabel);
		
		label1 = new JLabel();
		label1.setBounds(insets().left + 37,insets().top + 81,120,40);
		label1.setFont(new Font("Dialog", Font.BOLD, 16));
		getContentPane().add(label1);
		SymWindow aSymWindow = new SymWindow( this );
		addWindowListener(aSymWindow);
	}

	public SplashFrame( String sTitle )
	{
		this();
		setTitle(sTitle);
	}

	/**
	 * Sets the visibility of the frame
	 * 
	 * @param b 	visibility
	 */
	public void setVisible( boolean b )
	{
		if( b )
		{
			// Every show moves the frame to 100,100, overriding any earlier setLocation such as
			// the 200,200 in main.
			move( 100, 100 );
		}
		super.setVisible( b );
	}

	/**
  * addNotify adjusts the frame size and the component locations for the insets.
  * 
  */
	public void addNotify() {
		
		// Record the current size prior to calling addNotify.
		Dimension d = getSize();
		
		super.addNotify();
		
		// The flag makes the inset adjustment happen once, even if addNotify runs again after a
		// dispose. For example, with insets of left 4, right 4, top 30 and bottom 4, a 381 by 199
		// frame becomes 389 by 233.
		if (fComponentsAdjusted)
			return;
		
		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;

	}

	// Used by addNotify
	boolean fComponentsAdjusted = false;
	
	javax.swing.JLabel imageLabel;
	javax.swing.JLabel label1;
	
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		SymWindow(SplashFrame parent)
		{
			this.parent = parent;
		}
		
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// Only closing events from this frame dispose it.
			if (object == parent)
				parent.Frame1_WindowClosing(event);
		}
		
		private SplashFrame parent;
	}
	
	void Frame1_WindowClosing(java.awt.event.WindowEvent event)
	{
		dispose();	// free the system resources	
	}
	
	
	/**
	 * Shows the frame with the given title.
	 * @param sTitle the title and label text
	 */
	public void show( String sTitle )
	{
		// The same string is used for both the window title and the label text.
		super.setTitle( sTitle );
		label1.setText( sTitle );
		setVisible( true );
	}

	public static void main( String[] args )
	{
		SplashFrame s = new hec.client.SplashFrame();
		s.setLocation( 200, 200 );
		s.show( " This is a test of the HEC DIalog" );
	}
}
