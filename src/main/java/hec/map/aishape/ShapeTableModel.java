package hec.map.aishape;

import hec.map.MapPanel;

import java.util.List;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

/**
 * One row per queried shape, one column per query field. _attributes and _shapes stay parallel by
 * row index.
 */
public class ShapeTableModel extends AbstractRmaTableModel 
 {
   RmaJTable _table;
   AiShapeGlyph _glyph;
   
  Vector _attributes = new Vector();
  Vector _shapes = new Vector(); 
  int []_query2Attribute;
  ShapeHighlight _shapeHighlight = null;
  
  public ShapeTableModel(RmaJTable table)
   {
     super();
     _table = table;
     _table.setModel(this);
    _table.setPopupMenuEnabled(false);
    _table.setCellSelectionEnabled(false);
    _table.setRowSelectionAllowed(true);
    // Mode 0 is single selection, so one row is highlighted at a time.
    _table.setSelectionMode(0);
    
   }
   
   /**
    * Rebuilds the columns for the new glyph; rows already held are kept.
    */
   public void setGlyph(AiShapeGlyph glyph)
    {
      _glyph = glyph;
      fireQueryFieldsChanged();
    }
    
  public void clear()
   {
     _attributes.clear();
     _shapes.clear();
     fireTableDataChanged();
   }
  
  /**
   * Replaces any earlier highlight with one for this row's shape alone. The row must be a valid
   * index.
   */
  public void rowSelected(int row)
   {
     AiShapeObject shape = (AiShapeObject)_shapes.get(row);
     if (_shapeHighlight != null)
      {
        _shapeHighlight.clearHighlight();
      }
      Vector shapes = new Vector(1);
      shapes.add(shape);
      AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_glyph.getDataRecord();
      int fieldIdx = data.getFieldIndex();
      MapPanel mapPanel = _glyph.getMapPanel();
      _shapeHighlight = new ShapeHighlight(shapes, fieldIdx, data, mapPanel, 0); 
   }
  /**
   * Appends rows; earlier rows stay until clear(). _glyph must be set first.
   */
  public void addShapes(List shapes)
   {
     int oldSize = _attributes.size();
     AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_glyph.getDataRecord();
     int fieldIdx = data.getFieldIndex();
     MapPanel mapPanel = _glyph.getMapPanel();
      //build a vector of shapes to highlight
     Vector highlightShapes = new Vector(shapes.size());
     for (int ii=0; ii<shapes.size(); ii++)
      {
       AiShapeObject shape = (AiShapeObject)shapes.get(ii);
        //extract its attribute
       Attribute attrib = shape.getAttribute(); //save attrib and shape
       _attributes.add(attrib);
       _shapes.add(shape);
        // Skips only shapes in the current single-row highlight. The rest are highlighted on a
        // separate thread, so this call does not wait for it.
        if ( (_shapeHighlight == null) || (!_shapeHighlight.contains(shape)))
          highlightShapes.add(shape);
      }
      //highlight all shapes returned by the query and not already highlighted
      Thread thread = new Thread(new ShapeHighlight(highlightShapes, fieldIdx, data, mapPanel, 0, 500L)); //half second
      thread.start();
     int newSize = _attributes.size();
     // An empty list fires no insert event.
     if (newSize > oldSize)
       fireTableRowsInserted(oldSize, newSize - 1);
   }
   
  public void clearHighlights()
   {
     // No highlight exists until a row has been selected.
     if (_shapeHighlight == null) //never created
      return; 
    _table.clearSelection();
     _shapeHighlight.clearHighlight();
   }   


   
/**
    *  Returns the number of columns in this model.
    *  @return Number of columns in this model.
    */
   public int getColumnCount() 
    { 
      if (_glyph == null)
        return 0;
      AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_glyph.getDataRecord();
      Vector fields = data.getQueryFields();
      if (fields == null)
        return 0;
      return fields.size();
    }

  public String getColumnName(int columnIndex)
    {
      if (_glyph == null)
        return null;
      AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_glyph.getDataRecord();
      Vector fields = data.getQueryFields();
      if (fields == null)
        return null;
      AiShapeFieldDescriptor field = (AiShapeFieldDescriptor)fields.get(columnIndex);
      return field.toString();
    }
    
    /**
    *  Returns the number of rows in the model.
    *  @return The number of rows in the model.
    */
   public int getRowCount() 
    {return _attributes.size();}


  /**
   * Must run before getValueAt, which relies on _query2Attribute.
   */
  public void fireQueryFieldsChanged()
    {
 if (_glyph == null)
        return;
      AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)_glyph.getDataRecord();
      Vector queryFields = data.getQueryFields();
      Vector allFields = _glyph.getFieldDescriptors();
       //query all the fields by default
      if (queryFields == null)
       {
         queryFields = new Vector(allFields.size());
         queryFields.addAll(allFields);
         data.setQueryFields(queryFields);
       }
      //compute the map from query fields to all fields
      //(attributes contain all the fields)
      _query2Attribute = new int[queryFields.size()];
      for (int ii=0; ii<queryFields.size(); ii++)
       {
         AiShapeFieldDescriptor field = (AiShapeFieldDescriptor)queryFields.get(ii);
         _query2Attribute[ii] = allFields.indexOf(field);
       }
       
        fireTableStructureChanged();
      
    }
 
   /**
    *  Returns the attribute value for the given row and query column.
    *  @param rowIndex Row index.
    *  @param columnIndex Column index.
    *  @return The value at that cell, or null if there is none.
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
     
     if (rowIndex < 0 || rowIndex >= _attributes.size())
      return null;
     Attribute attrib = (Attribute)_attributes.get(rowIndex);
     int fieldIdx = _query2Attribute[columnIndex];   
     // A column mapped to -1, or past this attribute's field count, shows as null.
     if (fieldIdx >= 0 && fieldIdx < attrib.getNumberOfFields())
       return attrib.getField(fieldIdx);
    
      return null;
    }
   
  
  }
