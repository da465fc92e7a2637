package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.PlottableMode;
import hec.dssgui.TableFrame;
import hec.dssmapgui.client.TsDataSetName;

import java.util.Vector;

import rma.awt.table.TableExportOptions;

/**
 *
 * Tabulate is used from jythonScript to tabulate time-series data in a TableFrame.<BR><BR>
 */

public  class Tabulate
{
   String  _title = "Tabulate";
   TableFrame _frame = null;
   Vector _dataSetList = null;
   int _x=Integer.MIN_VALUE;
   int _y=Integer.MIN_VALUE;
   int _width=Integer.MIN_VALUE;
   int _height=Integer.MIN_VALUE;
   String _timeWindow = null;


   public Tabulate()
   {
   }


   public Tabulate(String title)
   {
      _title = title;
   }


   /**
    * Instantiates and returns a new hec.dssgui.TableFrame
    */
   public static TableFrame newTable()
   {
      TableFrame table = new TableFrame(null);

      return table;
   }


   /**
    * Instantiates and returns a new hec.dssgui.TableFrame with the specified title
    */
   public static TableFrame newTable(String title)
   {
      TableFrame table = new TableFrame(null);
      
      table.setTitle(title);

      return table;
   }

   
   public static TableExportOptions exportOptions()
   {
	   TableExportOptions teOpts = new TableExportOptions();
	   return teOpts;
   }

   public void setTitle(String title)
   {
      _title = title;
      if (_frame != null)
         _frame.setTitle(title);
   }
   
   
   /**
    * Set a fixed time window for data retrieval.
    * If startTime or endTime is null, the variable will be cleared
    * @param startTime
    * @param endTime
    */
   public void setTimeWindow(String startTime, String endTime) {
	   if(startTime != null && endTime != null){
		   _timeWindow = startTime + ";" + endTime;
	   }
	   else {
		   _timeWindow = null;
	   }
   }


   /**
    * getData adds a data set to the list of data sets to be tabulated.<BR>
    * source can be 'DSS' or 'Oracle'; any other source is reported and ignored.<br>
    * path is the full or relative pathname of the data to load.
    */
   public void getData(String source, String path)
   {
      TsDataSetName  dataSet = null;
      if (source.equalsIgnoreCase("dss"))
         dataSet = new TsDataSetName(false, path);
      else if (source.equalsIgnoreCase("oracle"))
         dataSet = new TsDataSetName(true, path);
      else
      {
         System.out.println("Plot.getData: unknown source "+source);
         return;
      }
      if (_dataSetList == null)
         _dataSetList = new Vector<TsDataSetName>();

      if (dataSet != null)
         _dataSetList.addElement(dataSet);
   }



   /**
    * This shows the the data sets indicated earlier with getData in the current tabulate mode.
    */
   public void tabulate()
   {
      if (_dataSetList == null)
      	return;

      ClientApp.app();
      ClientMode module = ClientApp.frame().getCurrentMode();
      if (module instanceof PlottableMode)
      {
         PlottableMode plottableModule = (PlottableMode)module;

         System.out.println("tabulate: tabulating "+_dataSetList.size()+" data element(s)");
         
         boolean createIcon = true;
         _frame = plottableModule.displayTable(_dataSetList, _title, createIcon, _timeWindow);

         setSizeAndLoc();
      }
   }

    /**
    * tabulateIcon tabulates an icon in the current plottable mode.
    */
   public void tabulateIcon(String iconName)
   {

      ClientApp.app();
      ClientMode module = ClientApp.frame().getCurrentMode();
      if (module instanceof PlottableMode)
      {
         PlottableMode plottableModule = (PlottableMode)module;

         boolean createIcon = true;
         _frame = plottableModule.displayTable(iconName, iconName, createIcon, _timeWindow);

         setSizeAndLoc();
      }
   }

   /**
    * hide hides the current table frame.
    */
   public void hide()
   {
      if (_frame == null)
         return;

      _frame.setVisible(false);
   }


   /**
    * shows the current table frame after it has been hidden.
    */
   public void show()
   {
      if (_frame == null)
         return;

      _frame.setVisible(true);
   }

   public void close()
   {
      hide();
      if (_frame != null)
         _frame.dispose();
      _frame = null;
   }


   /**
    * setLocation set's the current frame's location.
    * this does not need to be invoked before the table is initially displayed,
    * but instead can be called to set the current table frame's location
    * once it has been created.
    */
   public void setLocation(int x, int y)
   {
      _x = x;
      _y = y;

      if (_frame != null)
         _frame.setLocation(x,y);
   }


   /**
    * setSize set's the current frame's size if it exists.
    * The size is also remembered and applied when the data is tabulated.
    */
   public void setSize(int width, int height)
   {
      _width = width;
      _height = height;

      if (_frame != null)
      {
         _frame.setSize(width, height);
         _frame.invalidate();
         _frame.validate();
         _frame.repaint();
      }
   }

   private void setSizeAndLoc()
   {
      if (_frame == null)
         return;

      if ( (_x != Integer.MIN_VALUE) &&(_y != Integer.MIN_VALUE))
            _frame.setLocation(_x,_y);

      if ( (_width != Integer.MIN_VALUE) &&(_height != Integer.MIN_VALUE))
      {
         _frame.setSize(_width,_height);
         _frame.invalidate();
         _frame.validate();
         _frame.repaint();
      }
   }

   public TableFrame getWindow()
   {
      return _frame;
   }


}
