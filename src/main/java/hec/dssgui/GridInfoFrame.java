/*
 * Builds a fixed-width text report of one grid record's GridInfo and shows it in a read-only text
 * area inside a frame, with a File menu for printing and closing. showInfo does all the work: it
 * writes the path, time period, units, cell extents and the clamped max, min and mean. It then
 * writes a table of range limits whose in-range counts come from getInRange, and sizes the frame
 * by the number of table rows. print reuses the stored report text and expands its tabs to spaces.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.StringPrint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GridInfoFrame extends JFrame implements ActionListener
{

/*=================================================================*
		data
 *=================================================================*/
	JTextArea textArea;
	/**
	 * info keeps the finished report so that print sends the same text that is shown.
	 */
	String pathStr, info;
	/**
	 * Number of rows showInfo writes to the range table; more than 10 makes the frame and text
	 * area taller.
	 */
	int count = 0;

/*=================================================================*
		public methods
 *=================================================================*/
	public GridInfoFrame (DSSPathname path, GridInfo gridInfo)
	{
		pathStr = path.pathname();
		this.setTitle (pathStr);
		JMenuBar mb = new JMenuBar();

		JMenu m = new JMenu ("File");
		JMenuItem p = new JMenuItem ("Print");
		m.add (p);
		m.addSeparator ();
		JMenuItem miExit = new JMenuItem ("Close");
		m.add( miExit );
		p.addActionListener (this);
		miExit.addActionListener (this);
		mb.add (m);
		this.setJMenuBar (mb);
		this.showInfo (pathStr, gridInfo);
	}
	public void showInfo( String pathStr, GridInfo gridInfo )
	{
		if( gridInfo == null ) return;
		StringBuffer str = new StringBuffer ("  ");
		this.getContentPane ().setLayout (new BorderLayout());
		str.append(pathStr);
		str.append('\n');
		str.append('\n');
		this.setBounds (50,50,635,565);
		str.append( "  Time period is from " );
		str.append( gridInfo.getTimePeriod() );
		str.append('\n');
		str.append( "  Units: " + gridInfo.getDataUnits() );
		str.append( ";    Type: " + gridInfo.getDataType() );
		str.append('\n');
		str.append('\n');
		str.append( "  Axis\tLower Left\tNumber\n  ====\t==========\t======");
		str.append('\n');
		str.append( "    X \t" );
		String lowerX = format (7,Integer.toString (gridInfo.getLowerLeftCellX()));
		str.append( lowerX );
		str.append( "   \t" );
		lowerX = format (4,Integer.toString (gridInfo.getNumberOfCellsX()));
		str.append( lowerX );
		str.append('\n');

		String lowerY = format (7,Integer.toString(gridInfo.getLowerLeftCellY()));
		str.append( "    Y \t" );
		str.append( lowerY );
		str.append( "   \t" );
		lowerY = format (4,Integer.toString(gridInfo.getNumberOfCellsY()));
		str.append( lowerY );
		str.append('\n');
		str.append('\n');
		str.append( "  Cell Size:  " );
		str.append(Float.toString (gridInfo.getCellSize()));
		str.append('\n');
		str.append('\n');
		float d = gridInfo.getMaxValue();
		// Out-of-range statistics are shown as 0: a negative maximum or mean, or a minimum above
		// 100000.
		if (d < 0.0) d = 0F;
		DecimalFormat df = new DecimalFormat ("0.00");
		str.append( "  Maximum Value:   " );
		str.append( df.format(d) );
		str.append( '\n' );
		d = gridInfo.getMinValue();
		if (d > 100000.) d = 0F;
		df = new DecimalFormat ("0.00");
		str.append( "  Minimum Value:   " );
		str.append( df.format(d) );
		str.append( '\n' );
		d = gridInfo.getMeanValue();
		if (d < 0.) d = 0F;
		df = new DecimalFormat ("0.00");
		str.append( "  Mean Value:      " );
		str.append( df.format(d) );
		str.append ('\n');
		str.append('\n');
		str.append( "    Range\tCells Equal or Exceeding\tCells in Range\n" );
		str.append( "    =====\t========================\t==============\n" );
		float []rangeTable = gridInfo.getRangeLimitTable();
		int []numEqual = gridInfo.getNumEqual();
		int []inRange = this.getInRange (numEqual);
		boolean stop = false;

		// Row 0 prints the total count and its in-range figure, marked as nulls; later rows print
		// each limit with its counts. A row whose equal-or-exceeding count is 0 is still printed
		// but ends the table; for example, counts {50,20,0,0} give rows 0 to 2.
		for (int i=0; i < gridInfo.getRangeNum(); i++){
			if (i == 0){
				count++;
				int k = numEqual[i];
				String range = k+"";
				range = format (13,range);
				String range2 = inRange[0]+"";
				range2 = format(7,range2);
				str.append( "    " );
				str.append( "Total" );
				str.append( '\t' );
				str.append( range );
				str.append( "           \t" );
				str.append( range2 );
				str.append( " (nulls)");
				str.append( '\n' );
			}
			else if (!stop){
				count++;
				int k = numEqual[i];
				String range2 = k+"";
				range2 = format (13,range2);
				String range = format(5,rangeTable[i]+"",true);
				if (range.compareTo ("1.0E-7")==0) range = " 0.01";
				String range3 = inRange[i]+"";
				range3 = this.format (7,range3);
				str.append (  "    " );
				str.append( range );
				str.append( '\t' );
				str.append( range2 );
				str.append( "           \t" );
				str.append( range3 );
				str.append( '\n' );
			}
			if (numEqual[i] == 0) stop = true;
		}
		Font f = new Font( "DialogInput", Font.PLAIN, 14 );
		info = str.toString();
		textArea = new JTextArea( info );
		textArea.setFont(f);
		// A table of more than 10 rows gets 100 more pixels of height in both the text area and
		// the frame.
		if( count <= 10 ) textArea.setBounds( 15, 5, 600, 450 );
		else{
			textArea.setBounds( 15, 5, 600, 550 );
			this.setBounds (50,50,635,665);
		}
		textArea.setEditable( false );
		textArea.setBackground( new Color( 255, 255, 255 ) );
		JScrollPane pane = new JScrollPane( textArea );
		this.getContentPane ().add( pane );
		// show(false) leaves the frame hidden once the report is built.
		this.show(false);
	}

	/**
	 * Requires at least two entries. Each entry is eq[i] minus the next entry (the cells from this
	 * limit up to the next). Example: {10,6,3,1} gives {4,3,2,1}.
	 */
	public int []getInRange (int []eq)
	{
		int []range = new int[eq.length];
		range[0] = eq[0]-eq[1];
		boolean stop = false;
		int sum = 0;

		for (int i=1; i<eq.length; i++){
			// j takes only the value i+1, so sum is the next entry, or 0 at the last index, where
			// the loop does not run.
			for (int j=i+1; j<eq.length && j<=i+1; j++){
				sum = eq[j]+sum;
			}
			range[i] = eq[i]-sum;
			sum = 0;
		}
		return range;
	}

	/**
	 * Right-aligns number in a field of places characters, first adding a '0' when it ends in '0'
	 * and giving up one pad space for it; for example, format(5,"2.0",true) gives " 2.00". number
	 * must be non-empty, since its last character is read. At exactly places characters with a
	 * trailing '0', the result is one character wider, and longer strings come back unchanged.
	 */
	public String format (int places,String number,boolean addZero)
	{
		String s = "";
		int len = number.length();
		if (len <= places){
			int diff = (places-len);
			if (number.charAt(len-1)=='0'){
				diff = (places-len-1);
				number=number+'0';
			}
			for (int i=0; i<diff; i++){
				s = s+' ';
			}
			s = s+number;
		}
		else{
			s = number;
		}
		return s;
	}

	/**
	 * Right-aligns number with leading spaces to places characters; for example, format(7,"42")
	 * gives five spaces then 42. Longer strings are returned as they are.
	 */
	public String format (int places,String number)
	{
		String s = "";
		int len = number.length();
		if (len <= places){
			int diff = (places-len);
			for (int i=0; i<diff; i++){
				s = s+' ';
			}
			s = s+number;
		}
		else{
			s = number;
		}
		return s;
	}

	public void print()
	{
		StringBuffer str = new StringBuffer();
		// Each tab becomes six spaces in the printed copy only; the on-screen text keeps its tabs.
		for (int i=0; i<info.length(); i++)
		{
			if (info.charAt(i) == '\t'){
				str.append ("      ");
			}
			else{
				str.append(info.charAt(i));
			}
		}
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable( new StringPrint(str.toString()) );
        // When the user cancels the print dialog, nothing is printed.
        if( job.printDialog() )
        {
			try
			{
				// Print errors are reported to the user.
				job.print();
			}
			catch( Exception e ) {
				JOptionPane.showMessageDialog( this, "Printing failed: " + e.getMessage(),
					"Print", JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	public void closeFrame()
	{
		this.setVisible(false);
		// dispose releases the frame's window resources after it is hidden.
		this.dispose();
	}

/*=================================================================*
		  OPERATIONS
 *=================================================================*/
	public void actionPerformed( ActionEvent e )
	{
		// Menu items are told apart by their label text, so renaming Print or Close in the
		// constructor means changing these strings too.
		JMenuItem c = (JMenuItem) e.getSource();
		String arg  = c.getLabel();
		if( arg.equals( "Print" ) )
		{
			this.print();
		}
		else if( arg.equals( "Close" ) )
		{
			closeFrame();
		}
	}
}
