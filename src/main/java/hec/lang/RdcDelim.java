package hec.lang;

import java.util.Vector;

/**
 *
 * <P>
 * <CODE>RdcDelim.java</CODE> Read a delimited record into fields.
 * <P>
 * Methods:
 * <P>
 *      <CODE>setSeps(String theseps)</CODE>       Sets separators
 * <br>
 *      <CODE>rdcFields(StringBuffer stringIn, int firstCol, int length)</CODE>
 *	                            		       Main Rdc program
 * <br>
 *      <CODE>fieldContent(int ixField)</CODE>     Returns requested field as
 *                                               a StringBuffer
 * <br>
 *      <CODE>int lengthField(int ixField)</CODE>  Returns length of the field
 *                                               given the field number
 * <br>
 *      <CODE>char getFieldSeparator(ixField)</CODE> Returns the separator that
 *					       terminates the field
 *
 * <br>
 *      <CODE>int  getCountOfFields()</CODE>       Returns number of fields
 *                                               found
 * <br>
 *      <CODE>firstCol(int ixField)</CODE>         Returns first column of the
 *                                               field given the field number
 * <br>
 *      <CODE>lastCol(int ixField)</CODE>          Returns last column of the
 *                                               field given the field number
 * <br>
 *      <CODE>int setSeps(String theseps)</CODE>   Sets separators
 * <br>
 *      <CODE>String getSeps()</CODE>              Returns separators
 * <br>
 *      <CODE>printFields()</CODE>                 Prints fields and associated
 *                                               field content
 * <br>
 *
 */

public class RdcDelim {

protected Vector  _rdcFields       = new Vector(50,50);   // indexed field table

protected RdcField _field;

/**
 * Every character of the string is a delimiter on its own.
 */
protected String _separators       = ",";                 // string of characters all of which are treated as delimiters
/**
 * A field opened by one quote character ends only at the same character.
 */
protected String _separatorQuote   = "\"";                // string of quote characters

protected int _numberOfFields       = 0;                   // number of fields found in the string

protected int _numCharIn_string;                           // number of characters in the string
protected String _string;                                  // string received to parse

protected int _numCharIn_fieldContent;                     // length of the current returned field
protected String _fieldContent;



public RdcDelim() { }

// -------------------------------------------
/**
 * Reset
 *
 */
public void reset() {
  _rdcFields.removeAllElements();
  _string = "";
  _numberOfFields = 0;
  _numCharIn_string = 0;
}

// -------------------------------------------
/**
 * Set separators and returns length separators are set to
 *
 * @param theSeps -    <CODE>Separator characters</CODE> designate some character(s) to signal
 *					 the end of a field
 */
public int setSeps(String theSeps) {
  _separators = theSeps;
  return _separators.length();
}

/** Returns separators */
public String getSeps() {
  return _separators;
}

/**
 * Set separator quotes and returns length quotes are set to
 *
 * @param theSepsQ -     <CODE>Separator Quote characters</CODE> designate some character(s) to signal
 *					 the begining and end of a field
 */
public int setSepsQuote(String theSepsQ) {
  _separatorQuote = theSepsQ;
  return _separatorQuote.length();
}

/** Returns separators quote */
public String getSepsQuote() {
  return _separatorQuote;
}


/** Returns number of fields */
public  int getCountOfFields() {
  return  _numberOfFields;
}

/** Returns the number of fields */
public int size() {
  return _numberOfFields;
}

/** Returns length of field number ixField */
public int lengthField(int ixField) {
  // An out-of-range index returns 0, the same as a zero-length field.
  if (ixField > -1 && ixField < _rdcFields.size()) {
    return ((RdcField)_rdcFields.elementAt(ixField)).getLength();
  }
  return 0;
}

/** Returns first col of field number ixField */
public int firstCol(int ixField) {
  if (ixField > -1 && ixField < _rdcFields.size()) {
    return ((RdcField)_rdcFields.elementAt(ixField)).getBeginCol();
  }
  return 0;
}

/** Returns last col of field number ixField */
public int lastCol(int ixField) {
  if (ixField > -1 && ixField < _rdcFields.size()) {
    return ((RdcField)_rdcFields.elementAt(ixField)).getEndCol();
  }
  return 0;
}




/**
 * Returns the content of field number ixField.
 *
 * @return    <CODE>a StringBuffer</CODE> which is the content of the field,
 *		        or an empty StringBuffer if there is no such field.
 */
public StringBuffer fieldContent(int ixField) {
  return getFieldContent(ixField);
}

/** Returns the field content for the field number ixField */
public StringBuffer getFieldContent(int ixField) {
  if (ixField > -1 && ixField < _rdcFields.size()) {
    return ((RdcField)_rdcFields.elementAt(ixField)).getFieldContent();
  }
  return new StringBuffer("");
}


/**
 * Returns the separator that terminates field number ixField,
 * or a space if there is no such field.
 */
public char  getFieldSeparator(int ixField) {
  // An unquoted field ending at end of input also reports ' ', so ' ' does not prove the index is
  // out of range.
  if (ixField > -1 && ixField < _rdcFields.size()) {
    return ((RdcField)_rdcFields.elementAt(ixField)).getSeparator();
  }
  return ' ';
}


// -------------------------------------------
/**
 *
 * called <CODE>rdcFields</CODE>
 *
 * @param stringIn -        <CODE>String to parse.</CODE>	The String will be parsed and
 *					 content of the fields stored in field content.
 *
 */

public void rdcFields(StringBuffer stringIn,int firstCol, int length) {

  computeFields(stringIn,firstCol,length) ;
}



// -------------------------------------------
/**
 *
 * Break down a string
 * into constituent fields
 * @param stringIn -        <CODE>String to parse.</CODE>	The String will
 *                           be parsed and
 *					                 content of the fields stored
 *                           in field content.
 *
 */
public void computeFields(StringBuffer stringIn) {
  int nc = stringIn.length();
  computeFields(stringIn, 0, nc);
}

// -------------------------------------------
/**
 *
 * called <CODE>computeFields</CODE>
 *
 * @param stringIn -        <CODE>String to parse.</CODE>	The String will be parsed and
 *					content of the fields stored in field content.
 *
 */


public void computeFields(StringBuffer stringIn,int firstCol, int length) {

	int      ixSep = -1;        // 0-based index of separator

	// Fields from any previous parse are discarded.
	reset();

	// state flags used to identify fields

	boolean  openquote  = false;
	boolean  prevquote  = false;
	boolean  openfield  = false;
	// Tracks the last nonblank column so trailing spaces are trimmed from unquoted fields.
	int      colLastVal = -1;          // last significant
                                        // column in a field

	char[] c = new char[2];  // used to construct the two-character strings


	// Clipped to the buffer end. Buffer length 10, firstCol 2, length 5 gives min(9, 6) = 6.
	int  lastCol  = Math.min(stringIn.length()-1, firstCol + length - 1)  ;

	String colVal      = "  ";
	// Holds the opening quote in position 0, so only a matching quote closes the field.
	String openChar    = "  ";

	_numberOfFields = 0 ;
        _string = stringIn.toString();

	_field = new RdcField();
	_field.reset();

	// scan string getting string field values and beginning and end columns

        for (int col = firstCol;col <= lastCol;col++  ) {

	   // colVal holds the current character in its first position
	   c[0] = stringIn.charAt(col);
	   c[1] = colVal.charAt(1);
	   colVal = String.copyValueOf(c);

	   if ( _separatorQuote.indexOf(stringIn.charAt(col)) > -1) {
	      // a quote character
	      if (openfield == false) {
		 prevquote = true;
		 if (openquote == true) {
		    // closing quote matching the opening one ends the field
		    if (stringIn.charAt(col) == openChar.charAt(0)) {
		       // Quoted content excludes both quotes; "" gives end = begin - 1, length 0. The
		       // recorded separator is the quote itself.
		       _field.setEndCol(col - 1);
		       int l = _field.getEndCol()  - _field.getBeginCol() + 1;
		       _field.setLength(l);
		       ixSep =  _separatorQuote.indexOf(stringIn.charAt(col)) ;
		       _field.setSeparator(_separatorQuote.charAt(ixSep));
		       _rdcFields.addElement(_field);
		       _field = new RdcField();
		       openquote = false;
		    }
		 } else {
		    openquote = true;
		    c[0] = stringIn.charAt(col);
		    c[1] = openChar.charAt(1);
		    openChar = String.copyValueOf(c);

		    _field.setBeginCol(col+1);

		 }
	      } else                   { // openfield == true
		 if (prevquote == true) {
		    prevquote = false;
	         }
	      }
	   } else                  {  // a nonquote character

	      // Separators inside quotes are ordinary content.
	      if (_separators.indexOf(colVal.charAt(0)) > -1 && openquote == false) {
		 // a separator outside of quotes

		 ixSep = _separators.indexOf(colVal.charAt(0));
		 _field.setSeparator(_separators.charAt(ixSep));

		 if (openfield == false) {

		    // A separator right after a closing quote does not add an empty field, so "ab",c
		    // yields two fields. Only printable, non-space ASCII separators or tab create empty
		    // fields; at column 0 the empty field records column -1.
		    if (prevquote == false                                   &&
			((colVal.charAt(0) > ' ' && colVal.charAt(0) < 127 ) ||
			 colVal.charAt(0) == 9)) {
		       // a separator immediately follows
		       // another (that is, there's an empty field)
		       _field.setBeginCol(col-1);
		       _field.setEndCol(col-1);
 		       _field.setLength(0);
		       _rdcFields.addElement(_field);
		       _field = new RdcField();
		    }

		 } else {
		    // The end moves back to the last nonblank column, trimming trailing spaces.
		    _field.setEndCol(col-1);
		    // this is not redundant
		    if (colLastVal > -1) {
		       _field.setEndCol(colLastVal);
		    }
		    // we've encountered a separator
		    // after a field was opened
		    _field.computeLength();
		    _rdcFields.addElement(_field);
		    _field = new RdcField();
		    openfield   = false;
		    colLastVal  = -1;
		 }


	      } else {
		 // printable characters below '{'
		 if (  (colVal.charAt(0) > 31 ) &&
		       (colVal.charAt(0) < '{') ) {
		    // spaces outside of quotes are skipped entirely
		    if ( colVal.charAt(0) == ' ' && openquote == false ) {
		       // Skipping the prevquote update keeps a preceding quote in effect, so "ab" ,c also
		       // yields two fields.
		       continue;
		    }
		    // Inside quotes the begin column was already set just after the opening quote.
		    if (openfield == false && openquote == false) {
		       openfield = true;
		       _field.setBeginCol(col);
		    }
		    colLastVal = col;
		 }

	      } // no character of interest
	   }    // no char and separator

	   // remember whether this character was a quote character

	   if (_separatorQuote.indexOf(colVal.charAt(0)) > -1) {
	      prevquote = true;
	   } else {
	      prevquote = false;
	   }

	}       // looping columns

	if (openfield == true) {
	   _field.setEndCol(lastCol);
           // An unterminated last field is given ' ' as its separator.
           _field.setSeparator(' ');
	  if (colLastVal > -1) {
	     _field.setEndCol(colLastVal);
	  }
	  _field.computeLength();
	  _rdcFields.addElement(_field);
	  openfield   = false;
	  colLastVal  = -1;
	} else if (openquote == true) {
	   // An unclosed quote runs to the last scanned column, trailing spaces included.
	   _field.setEndCol(lastCol);
	   _field.computeLength();
	   _rdcFields.addElement(_field);
	   openquote = false;
	}


	// Content is extracted only after every field's columns are final, from the whole input
	// string.
	_numberOfFields = _rdcFields.size();
	for (int j = 0; j < _numberOfFields; j++) {
           ((RdcField)_rdcFields.elementAt(j)).storeFieldContent(_string);
        }
}



// -------------------------------------------
/**
 * Print Fields
 *
 */
public void printFields() {

	System.out.println("\n----------------------------------------------------------");
	System.out.println("Parse: " + _string);

	for (int jf = 0;jf < _numberOfFields;jf++) {
           ((RdcField)_rdcFields.elementAt(jf)).printField(jf);
        }

}

public static void main (String args[] ){
   RdcDelim d = new RdcDelim();
   System.out.println("Test RdcDelim");

   StringBuffer s = new StringBuffer("A= apart, B = BPART");
   int nc = s.length();
   // With only '=' as separator this yields three fields: "A", "apart, B" and "BPART"; the comma
   // stays content and leading spaces are skipped.
   d.setSeps("=");
   d.rdcFields(s,0,nc);
   d.printFields();
}

}
