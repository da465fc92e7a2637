/*
 * Extends Identifier with a shown flag and a glyph data record, and keeps the class name in its
 * own field instead of the inherited one. The path and file constructors chain through the empty
 * one before setting values.
 */
package hec.gfx2d;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.Serializable;

public class G2dIdentifier extends Identifier
	implements Serializable
{

	protected boolean _isShown = false;
	protected G2dGlyphDataRecord _glyphDataRec = null;
	protected String _stringClass= null;

  
public G2dIdentifier(){}

public G2dIdentifier(String path, HecFile file){
	this();
	this.setPath(path);
	this.setFile(file);	
}

public G2dIdentifier(String path){
	this();
	this.setPath(path);
}

public G2dIdentifier(Identifier id) {
   super(id);  
}

/**
 * Copies path, class name and file only when they are non-null, so existing values survive a
 * sparse source, but the directory is always overwritten.
 */
public void setIdentifier(Identifier id){
   if (id.getPath() != null) this.setPath(id.getPath());
   if (id.getClassName() != null) this.setClassName(id.getClassName());
   if (id.getFile() != null) this.setFile(id.getFile());
   this._directory = id._directory;
}	


/**
 *	Set whether the glyph is shown or not
 *
 */
public void setShown(boolean tf) {
	_isShown = tf;
}
/**
 *	Return whether the glyph is shown
 *
 */
public boolean isShown() {
	return _isShown;
}

public G2dGlyphDataRecord getGlyphDataRecord() {
	return _glyphDataRec;
}

public void setGlyphDataRecord(G2dGlyphDataRecord rec) {
	_glyphDataRec = rec;
}
/**
 * Overrides the inherited setter, so setIdentifier also stores into this field.
 */
public void setClassName(String str){
  _stringClass = str;
}

public String getClassName(){
  return _stringClass;
               }
}
