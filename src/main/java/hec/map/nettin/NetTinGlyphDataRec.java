/*
 * Glyph data record for the net TIN layer that adds no settings of its own: reading and writing
 * both pass straight to ElevationGlyphDataRecord. Its stored parameters and file lines are
 * therefore exactly those of the parent.
 */
package hec.map.nettin;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
  *********************************************************************
  *
  * NetTinGlyphDataRec.java
  * 
  ********************************************************************
  **/
public class NetTinGlyphDataRec extends ElevationGlyphDataRecord implements Cloneable{

/**
  *********************************************************************
  *
  * read line from buffered input stream
  * 
  ********************************************************************
  **/
  protected void read0(String param, String value, BufferedReader input) 
  	throws IOException
  {
    // Every parameter line is handed unchanged to the parent's parser, along with the reader in
    // case the parent reads further lines.
    super.read0(param, value, input);
  }

/**
  *********************************************************************
  *
  * write line to buffered output stream
  * 
  ********************************************************************
  **/
  protected void write0(BufferedWriter bw) 
  	throws IOException
  {
    super.write0(bw);
  }

}
