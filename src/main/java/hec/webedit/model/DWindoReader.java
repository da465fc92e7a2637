package hec.webedit.model;

import hec.webedit.util.PowerfulTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import rma.util.RMAIO;

/** This class is used to read a DSS/WINDO file and creates Form objects out of it.
 * */

public class DWindoReader
{
	/**
	 * Markers match by prefix on trimmed lines. Each section ends at a trimmed line exactly equal
	 * to #END, or at the end of the file.
	 */
	private static final String COMMENT = "*";
    private static final String END_TAG = "#END";
    private static final String FORM_START = "#FORM";
    private static final String VIEW_START = "#VPORTS";
    private static final String DEF_START = "#DEF";
    private static final String DSS_START = "#DSS";

    /**
     * All maps are keyed by form name. TreeMap keeps getFormNames and getForms in name order.
     */
    private Map m_asciiforms = new TreeMap();
    private Map m_forms = new TreeMap();
    private Map m_viewportSpecs = new TreeMap();
    private Map m_tableDefSpecs = new TreeMap();
    private Map m_timeSeriesSpecs = new TreeMap();
    /**
     * Two-character sequences starting with '^' from form lines and DSS pathnames, each kept once
     * in the order first met.
     */
    private List m_controlCharList = new ArrayList();


    /**
     * Sorted, not file order: forms B then A give ["A","B"].
     */
    public String[] getFormNames()
    {
    	String[] formNames = new String[m_asciiforms.size()];
        Set keys = m_asciiforms.keySet();
        keys.toArray(formNames);
        return formNames;
    }

    public Form[] getForms() {
        Form[] forms = new Form[m_forms.size()];
        Collection values = m_forms.values();
        values.toArray(forms);
        return forms;
    }

    public Form getForm(String formName) {
        // TreeMap.get with a null key throws, hence the early null return.
        if(formName==null) {
            return null;
        }

        return (Form) m_forms.get(formName);
    }

    /**
     * Returns the view port specifications for a given form.
     * @param formName String
     * @return List Returns the view port specifications for a given form. If no form
     * found, then returns null. The list contains ViewportSpecification.
     */
    public List getViewports(String formName){
        // TreeMap.get with a null key throws, hence the early null return.
        if(formName==null) {
            return null;
        }
        return (List)m_viewportSpecs.get(formName);
    }

    /**
     * Returns the table definition specifications for a given form.
     * @param formName String
     * @return List Returns the table definition specifications for a given form. If no form
     * found, then returns null. The list contains TableDefinitionsSpecification.
     */
    public List getTableDefSpecifiation(String formName){
        if(formName==null) {
            return null;
        }

        return (List)m_tableDefSpecs.get(formName);
    }

	/**
	 * Reads every section, then links each table definition to the DSS entry with the same label
	 * in that form. With a null formDir, DSS file names stay as written. The stream is closed on
	 * normal completion.
	 */
	public void readFile(File formDir, InputStream fr) throws IOException
	{
		if (fr == null) {
			throw new IOException("NULL File Reader in DWindowReader.readFile()");
		}


        InputStreamReader isr = null;
        try{
	        // If the runtime lacks this encoding, the platform default is used instead.
	        isr = new InputStreamReader(fr, "437");
        }catch(UnsupportedEncodingException exc) {
            System.out.println(exc.getMessage());
            System.out.println("Using default Character Encoding");
            isr = new InputStreamReader(fr);
        }
		BufferedReader reader = new BufferedReader(isr);
		String line = null;

		// #VPORTS, #DEF and #DSS sections attach to the most recent #FORM, so section order in the
		// file matters.
		String currentFormName = "";
        // Keeps file order and duplicates, unlike the map keys.
        List formNames = new ArrayList();
		//read till the file ends
		while ( (line = reader.readLine()) != null)
		{
			line = line.trim();

			if (line.startsWith(COMMENT))
			{
				//comment skip it
                continue;
			}
			else if (line.startsWith(FORM_START))
			{
                currentFormName = readFormSection(reader, line);
                formNames.add(currentFormName);
			}
			else if (line.startsWith(VIEW_START))
			{
                readViewSection(reader, currentFormName, line);
			}
            else if (line.startsWith(DEF_START))
            {
                // Definitions attach only to viewports already read, so #VPORTS must come before
                // #DEF for the same form.
                readDefinitionsSection(reader, currentFormName, line);
			}
			else if (line.startsWith(DSS_START))
			{
                readDssSection(formDir, reader, currentFormName, line);
            }
        }

        reader.close();

        //now create the association between timeseries specification and
        //table specification for each form
        for(int z=0; z < formNames.size(); z++){
            String formName = formNames.get(z).toString();
            List tableDefs = (List)m_tableDefSpecs.get(formName);
            HashMap timeSeriesSpecs = (HashMap)m_timeSeriesSpecs.get(formName);
            if(tableDefs == null){
                System.out.println("Form "+formName+" is missing the table defintion!");
            }
            else if(timeSeriesSpecs == null) {
                System.out.println("Form "+formName+" is missing the DSS Defintions");
            }else{
                for(int i=0; i < tableDefs.size(); i++){
                    TableDefinitionsSpecification tds =
                            (TableDefinitionsSpecification)tableDefs.get(i);
                    String label = tds.getLabel();

                    // A definition whose label has no DSS entry keeps no time series spec.
                    if(label != null) {
                        TimeSeriesSpecification tsSpec =
                                (TimeSeriesSpecification)timeSeriesSpecs.get(label);

                        if(tsSpec != null){
                            tds.setTimeSeriesSpecification(tsSpec);
                        }
                    }
                }
            }
        }
	}

	/**
	 * Collects form lines up to #END, skipping blanks and comments. A repeated form name replaces
	 * the earlier form.
	 */
	private String readFormSection(BufferedReader reader, String sectionHeader)
        throws IOException{

		List stringList = new ArrayList();
		String formName = "";
		StringTokenizer strTok = new StringTokenizer(sectionHeader);
        //ignore next token which contains #FORM
		strTok.nextToken();
		if ( strTok.hasMoreElements())
        {
            formName = strTok.nextToken();
        }

		String line = null;
		// Lines are stored trimmed, so leading spaces in the form text are lost.
		while((line = reader.readLine()) != null && !END_TAG.equals(line = line.trim()))
		{
			//skip blank lines and comments
			if (line.length() == 0 || line.startsWith(COMMENT))
			{
				continue;
            }else {
                //see if there is a control character

                int idx=-1;

                // Only the first '^' per line is recorded: "ab^Cd^E" adds "^C".
                if ((idx = line.indexOf('^')) >= 0 && idx + 1 < line.length()) {
                    String ctrlChar = line.substring(idx, idx+2);
                    if (!m_controlCharList.contains(ctrlChar)) {
                        m_controlCharList.add(ctrlChar);
                    }
                }
                stringList.add(line);
            }
		}
		m_asciiforms.put(formName, stringList);

        Form f = new Form();
        f.setName(formName);
        f.setAsciiForm(stringList);
        // The Form and m_asciiforms hold the same list.
        m_forms.put(formName, f);

        return formName;
	}

    /**
     * The second number after #VPORTS is the row count given to every viewport in the section.
     * Missing or unparsable numbers become 0.
     */
    private void readViewSection(BufferedReader reader, String formName, String sectionHeader)
        throws IOException{
		StringTokenizer strTok = new StringTokenizer(sectionHeader);
        //ignore next token which contains #VPORTS
		strTok.nextToken();
		Form f = (Form)m_forms.get(formName);

		int numViewports = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;

        int numRowsInViewport =
            strTok.hasMoreTokens() ? parseInt(strTok.nextToken(), 0) : 0
            ;

		String line = null;
		List vsList = new ArrayList();

		while((line = reader.readLine()) != null && !END_TAG.equals(line = line.trim()))
		{
			//skip blank lines and comments
			if (line.length() == 0 || line.startsWith(COMMENT))
			{
				continue;
            }else {
                strTok = new StringTokenizer(line);

                // Each line is "startRow startCol endCol": "3 10 40" starts at row 3 and covers
                // columns 10 to 40. Missing values become 0.
                int startRow = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;
                int startCol = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;
                int endCol = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;

                ViewportSpecification vs = new ViewportSpecification(
                    numRowsInViewport,
                    startRow,
                    startCol,
                    endCol);

                vsList.add(vs);
                // With no preceding #FORM there is no Form, but the list is still stored by name.
                if (f != null ){
                    f.addViewportSpecification(vs);
                }
            }
		}

        // A second #VPORTS for the same form replaces this list, while the Form keeps every
        // viewport added.
        m_viewportSpecs.put(formName, vsList);
	}

	/**
	 * Read and Construct a definitions section. CommentCharacters and Missing
	 * Value tokens are not saved
	 *
	 * @param reader BufferedReader
	 * @param formName String form the definitions belong to
	 * @param sectionHeader String Section Header
	 * @throws IOException
	 */
	private void readDefinitionsSection(BufferedReader reader, String formName,
                                        String sectionHeader) throws IOException{

		String line = null;
        List dsList = new ArrayList();

        String label=null;
        int viewNum=0;
        int begCol=0;
        int colWidth=0;
        String dataFmt=null;
        double minVal=0;
        double maxVal=0;

        // Looked up once, so only viewports read before this section receive definitions.
        List viewportSpecList = getViewports(formName);
		while((line = reader.readLine()) != null && !END_TAG.equals(line = line.trim()))
		{
			//skip blank lines and comments
			if (line.length() == 0 || line.startsWith(COMMENT))
			{
				continue;
            }
            else
            {
                StringTokenizer strTok = new StringTokenizer(line);

                // Fields: label, viewport, start column, width, format, min, max. A missing or
                // unparsable min or max means no bound on that side.
                label = strTok.hasMoreTokens()? strTok.nextToken(): "";
                viewNum = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;
                begCol = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;
                colWidth = strTok.hasMoreTokens()? parseInt(strTok.nextToken(), 0): 0;
                dataFmt = strTok.hasMoreTokens()? strTok.nextToken(): "";
                minVal =
                    strTok.hasMoreTokens()
                    ? parseDouble(strTok.nextToken(),
                                  Double.NEGATIVE_INFINITY)
                    : Double.NEGATIVE_INFINITY;
                maxVal =
                    strTok.hasMoreTokens()
                    ? parseDouble(strTok.nextToken(),
                                  Double.POSITIVE_INFINITY)
                    : Double.POSITIVE_INFINITY;

                TableDefinitionsSpecification ts =
                    new TableDefinitionsSpecification(
                    label,
                    viewNum,
                    begCol,
                    colWidth,
                    dataFmt,
                    minVal, maxVal);

                dsList.add(ts);

                // viewNum is 1-based: 2 goes to the second viewport. 0 or out of range attaches to
                // none, but the definition is still kept in dsList.
                if (viewportSpecList != null && viewNum-1 >=0 &&
                    viewNum-1 < viewportSpecList.size()) {
                    ((ViewportSpecification)viewportSpecList.get(viewNum - 1)).addTableDefintion(ts);
                }
            }
		}

        m_tableDefSpecs.put(formName, dsList);
	}

    /**
     * Read a DSS section and construct a TimeSeriesSpecification for each
     * comma separated line, keyed by its label.
     *
     * @param formDir directory relative DSS file names are resolved against, may be null
     * @param reader BufferedReader
     * @param formName String form the section belongs to
     * @param sectionHeader String Section Header
     */
    private void readDssSection(File formDir, BufferedReader reader, String formName,
                                String sectionHeader) throws IOException {
        Map dpsTable = new HashMap();
      String line;
      while ((line = reader.readLine()) != null && !END_TAG.equals(line = line.trim())) {
        //skip blank lines and comments
        if (line.length() == 0 || line.startsWith(COMMENT)) {
          continue;
        }
        else {
          // Unlike the other sections, fields are comma separated: label, type, units, offset,
          // shift, file:path.
          PowerfulTokenizer strTok = new PowerfulTokenizer(line, ",", false);

          String label = strTok.hasMoreTokens() ? strTok.nextToken().trim() : "";
          String dataType = strTok.hasMoreTokens() ? strTok.nextToken().trim() : "";
          String dataUnits = strTok.hasMoreTokens() ? strTok.nextToken().trim() : "";
          int timeOffset = strTok.hasMoreTokens() ? parseInt(strTok.nextToken().trim(), 0) : 0;
          int timeShift = strTok.hasMoreTokens() ? parseInt(strTok.nextToken().trim(), 0) : 0;

          /*
           * Next token has the form <DSSFileName>:<DSSPathName>, where DSSFileName
           * is either "DBI" (DataBase Interface) or a DSS file name, which is made
           * absolute against formDir when that is a directory.
           */
          String tempDssPath;
          tempDssPath = strTok.hasMoreTokens() ? strTok.nextToken().trim() : null;

          String DSSFileName;
          String DSSPathName;
          if(tempDssPath!=null) {
          // Split at the last colon, so a drive letter stays with the file name:
          // "C:/d/x.dss:/A/B/" gives "C:/d/x.dss" and "/A/B/".
          int index = tempDssPath.lastIndexOf(':');
          DSSFileName = ""; DSSPathName = "";
          // With no colon, both names stay empty.
          if (index >= 0) {
            DSSFileName = tempDssPath.substring(0, index);
            // "DBI" in any case is kept as written and never resolved against formDir.
            if (!DSSFileName.equalsIgnoreCase("DBI")) {
              if (formDir != null && formDir.isDirectory()) {
                DSSFileName = RMAIO.makeAbsolutePath(formDir.getAbsolutePath(),
                                                     DSSFileName);
              }
            }
            DSSPathName = tempDssPath.substring(index + 1);
          }

        int idx = -1;
       //remember control characters found in the pathname
       if ((idx = DSSPathName.indexOf('^')) >= 0 && idx + 1 < DSSPathName.length()) {
         String ctrlChar = DSSPathName.substring(idx, idx + 2);
         if (!m_controlCharList.contains(ctrlChar)) {
           m_controlCharList.add(ctrlChar);
         }
       }
      } else {
          DSSFileName = ""; DSSPathName = "";
      }

          TimeSeriesSpecification dps =
              new TimeSeriesSpecification(label,
                                          dataType,
                                          dataUnits,
                                          timeOffset,
                                          timeShift,
                                          DSSFileName,
                                          DSSPathName
              );
          // A repeated label replaces the earlier entry.
          dpsTable.put(label,dps);
        }
      }
      // A second #DSS for the same form replaces the whole table.
      m_timeSeriesSpecs.put(formName, dpsTable);
    }

	/**
	 * Unparsable text gives the default instead of throwing.
	 */
	private double parseDouble(String value, double defaultValue)
	{
		try {
            return Double.parseDouble(value);
        }
        catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Unparsable text gives the default instead of throwing.
	 */
	private int parseInt(String value, int defaultValue)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch(NumberFormatException e)
		{
			return defaultValue;
		}
	}

    /**
     * Returns the live list, which accumulates across every file this reader reads.
     */
    public List getControlCharacters() {
        return m_controlCharList;
    }

	public static void main(String args[])
	{
		try
		{
            DWindoReader reader = new DWindoReader();

            reader.readFile(null, new FileInputStream(new File("j:/FORMS.dat")));
            reader.getFormNames();

		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

}
