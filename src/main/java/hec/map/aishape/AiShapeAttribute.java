/*
 * Pairs a shape attribute's field value with an id and a display color (yellow until set);
 * equality, ordering and the string form all come from the field value alone.
 */
package hec.map.aishape;

import java.awt.Color;
import java.io.Serializable;

  /**
   *  Shape attribute values and associated colors
   */

public class AiShapeAttribute implements Serializable{

	String _id = "";
	Color _color = Color.yellow;
	boolean _isDeleted;
	String _fieldValue;

	public  AiShapeAttribute(){
	}
	
	public void setColor(Color clr){
		_color = clr;
	}
	public void setId(String id){
		_id = id;
	}
	public void setValue(String fieldValue){
		_fieldValue = fieldValue;
	}
	public Color getColor(){
		return _color;
	}
	public String getId(){
		return _id;
	}
	public String getValue(){
		return _fieldValue;
	}
	/**
	 * Matches ignoring case, unlike equals(String) and both compareTo overloads, which are
	 * case-sensitive; the argument is cast, so it must be an AiShapeAttribute.
	 */
	public boolean equals(Object objb){
		AiShapeAttribute b = (AiShapeAttribute) objb;
		return _fieldValue.equalsIgnoreCase(b.getValue());
	}
	public boolean equals(String fieldValue){
		return fieldValue.equals(_fieldValue);
	}
	public int compareTo(AiShapeAttribute b){
		return _fieldValue.compareTo(b.getValue());
	}
	public int compareTo(String fieldValue){
		return _fieldValue.compareTo(fieldValue);
	}
	
	public String toString(){
		return _fieldValue;
	}
}
