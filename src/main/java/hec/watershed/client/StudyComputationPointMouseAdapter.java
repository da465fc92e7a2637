package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Map mouse handler for computation points. Ctrl plus release creates one, a double-click picks
 * one for editing, and press, drag and release move the edited point, clamped along its stream
 * when it snaps to one.
 */
public class StudyComputationPointMouseAdapter extends StudyMouseAdapter 
                                            implements MouseListener, MouseMotionListener {

   Vector _ptVec = new Vector();
   Vector _nodeVec = new Vector();
   boolean _creatingRegion = false;
   boolean _editingPt = false;
   LocalPt _beginPt = new LocalPt();
   LocalPt _endPt = new LocalPt();
   LocalPt _pt = new LocalPt();
   LocalPt _pt0 = new LocalPt();
   LocalPt _selectedPt = null;
   WorldPt _selectedWPt = null;
   LocalRect _lrc = new LocalRect();
   WorldRect _wrc = new WorldRect();
   ComputationPoint _compPt = null;
   StreamElement _stream = null;
   StreamAlignmentGlyph _alignmentGlyph;
   double _maxUpstreamStation;
   double _maxDownstreamStation;
   boolean _moving = false;
   /**
    * Static scratch buffers shared by every instance; their contents matter only within one draw
    * call. _xp and _yp cap a region at 4000 vertices.
    */
   static int[] _xpt = new int[4];
   static int[] _ypt = new int[4];
   static int[] _xp = new int[4000];
   static int[] _yp = new int[4000];
   static Class streamAlignmentGlyphClass;
   
//-------------------------------------------------------------------------------
   public StudyComputationPointMouseAdapter(MapPanel parent,MapCanvas mapCanvas) {
      super(parent,mapCanvas);
   }
//-------------------------------------------------------------------------------
   /**
    * public void abort();
    */
   public void abort() {
      super.abort();

      _creatingRegion = false;
      _editingPt = false;
      _compPt = null;
   }
//-------------------------------------------------------------------------------
   /**
    * Invoked when a mouse button has been released on a component.
    * @param e MouseEvent
    * public void mouseReleased(MouseEvent e)
    */
   public void mouseReleased(MouseEvent e) {
      
      // Ends a move started in mousePressed. _pt holds the last dragged position, already snapped
      // and clamped for stream points.
      if(_moving && _compPt != null){
         WorldPt wpt = _mapPanel.scale().lp2wp(_pt);
         double coord = 0;
         double station = _compPt.getStreamStation();
         // A snapped point's world position is projected onto the reach line and its station
         // recomputed. Otherwise coord stays 0 and the station is unchanged.
         if(_compPt.getSnapToStream() && _stream != null){
            coord = _stream.getLine().getCoordAtLocation(wpt);
            station = _stream.getStationByCoord(coord);
            wpt = _stream.getLocationByCoord(coord);
         }
         // moveCompPoint returns the point to keep editing, so _compPt is replaced with it.
         _compPt = _sysglyph.moveCompPoint(_compPt,wpt,_stream,coord,station);
         _moving = false;
         _mapPanel.viewport().setCursor(getCursor());
         _mapPanel.paintMap();
      }
      else if(_creatingRegion && e.isControlDown()){
         //continue
      }
      else if(_creatingRegion && !e.isControlDown()){
         //finished region.
      }
      else if(!_editingPt && !_creatingRegion && e.isControlDown()){
         //create a point on map
         if(!findStudySystemGlyph()){
            return;
         }
         else if(!isConfigurationLocked("Cannot Edit ComputationPoints")){
            return;
         }
         // Set and cleared within this call, so this path never leaves _creatingRegion true across
         // events.
         _creatingRegion = true;
         _pt0.init(e.getX(),e.getY()); //set start pt for region drawing
         _pt.init(_pt0);   //set start pt for region drawing
         drawPt(_pt,true); //set start pt drawing
         _compPt = _sysglyph.createCompPt(_pt);
         _creatingRegion = false;
      }
      else if(_selectedPt == null){
         if(e.isPopupTrigger() || pressedButton3(e)){
            if(!findStudySystemGlyph()){
               return;
            }
         }
      }
   }
//-------------------------------------------------------------------------------
   /**
    * Invoked when a mouse button has been pressed on a component.
    * @param e MouseEvent
    * public void mousePressed(MouseEvent e)
    */
   public void mousePressed(MouseEvent e) {
      if(e.isPopupTrigger() || pressedButton3(e)){
         if(!findStudySystemGlyph()){
            return;
         }
         LocalPt pt = new LocalPt(e.getX(),e.getY());
         _sysglyph.compPtPopupMenu(pt);
      }
      else if(!_creatingRegion && !e.isControlDown()){
         if(_editingPt && _compPt != null){
            if(!findStudySystemGlyph()){
               return;
            }
            _pt.init(e.getX(),e.getY());  
            _pt0.init(_pt);
            WorldPt wpt;
            LocalPt lpt = new LocalPt();

            //check to see if mouse is near computation point
            if(_compPt.getSnapToStream()){
               wpt = _stream.getLocationByStation(_compPt.getStreamStation());
            }
            else{
               wpt = _compPt.getReferencePt();
            }
            _mapPanel.scale().wp2lp(wpt,lpt);
            // The press must fall within 8 pixels of the point's screen position on each axis, a
            // 16 by 16 box.
            _lrc.init(_pt.x-8,_pt.y-8,_pt.x+8,_pt.y+8);
            if(!_lrc.contains(lpt)){
                  return;
            }  
            
            //record the min and max stations to insure stays between other
            //computation points on this stream.
            if(_compPt.getSnapToStream()){
               wpt = _mapPanel.scale().lp2wp(_pt);
               double coord = _stream.getLine().getCoordAtLocation(wpt);
               _stream.getStationByCoord(coord);
               lpt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
               _pt.init(lpt);
               
               //get the closest set numbers.
               boolean hasReservoir = _compPt.hasReservoirProject();
               
               // Neighbour stations become the drag limits; -1 marks a side with no neighbour and
               // therefore no limit.
               ComputationPoint cpt = _sysglyph.getUpstreamComputationPoint(_compPt,hasReservoir);
               if(cpt != null){
                  _maxUpstreamStation = cpt.getStreamStation();
               }
               else{
                  _maxUpstreamStation = -1;
               }
               cpt = _sysglyph.getDownstreamComputationPoint(_compPt,hasReservoir);
               if(cpt != null){
                  _maxDownstreamStation = cpt.getStreamStation();
               }
               else{
                  _maxDownstreamStation = -1;
               }
            }
            
            _mapPanel.viewport().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            Graphics g = _mapCanvas.getGraphics();
            // XOR with white: drawing the same 10 by 10 square again erases it. mouseDragged
            // relies on this to erase the old position before drawing the new one.
            g.setXORMode(new Color(255, 255,255));
            g.fillRect(_pt.x-5,_pt.y-5,10,10);
            g.setPaintMode();
            g.dispose();
            _moving = true;
         }
      }
   }
//-------------------------------------------------------------------------------
   /**
    * Invoked when the mouse has been moved on a component (with no buttons no down).
    * @param e MouseEvent
    * public void mouseMoved(MouseEvent e)
    */
   public void mouseMoved(MouseEvent e) {
      if(!_creatingRegion){
         super.mouseMoved(e);
      }
   }
//-------------------------------------------------------------------------------
   /**
    * Invoked when a mouse button is pressed on a component and then dragged.
    * Mouse drag events will continue to be delivered to the component where the
    * drag originated until the mouse button is released (regardless of whether
    * the mouse position is within the bounds of the component).
    * @param e MouseEvent
    * public void mouseDragged(MouseEvent e)
    */
   public void mouseDragged(MouseEvent e) {
      if(_editingPt && _compPt != null && _moving){
         //paint point only
         Graphics g = _mapCanvas.getGraphics();
         g.setXORMode(new Color(255, 255,255));
         g.fillRect(_pt.x-5,_pt.y-5,10,10);
         LocalPt pt = new LocalPt(e.getX(),e.getY());
         //snap the new point to the stream
         if(_compPt.getSnapToStream()){
            WorldPt wpt = _mapPanel.scale().lp2wp(pt);
            double coord = _stream.getLine().getCoordAtLocation(wpt);
            double station = _stream.getStationByCoord(coord);
            // Stations grow upstream, and the drag is held between the two neighbours. With limits
            // 100 and 500, a drag to station 50 stops at 100 and one to 620 stops at 500.
            if(_maxDownstreamStation > -1 && station < _maxDownstreamStation){
               station = _maxDownstreamStation;
               coord = _stream.getCoordByStation(station);
            }
            if(_maxUpstreamStation > -1 && station > _maxUpstreamStation){
               station = _maxUpstreamStation;
               coord = _stream.getCoordByStation(station);
            }
            // The screen position is recomputed from the clamped coord so the marker stays on the
            // reach.
            pt = _mapPanel.scale().wp2lp(_stream.getLocationByCoord(coord));
         }
         _pt.init(pt);
         g.fillRect(_pt.x-5,_pt.y-5,10,10);
         g.setPaintMode();
         g.dispose();
      }
   }
//-------------------------------------------------------------------------------
   /**
    * Invoked when the mouse button has been clicked (pressed and released) on a component.
    * @param e MouseEvent
    * public void mouseClicked(MouseEvent e)
    */
   public void mouseClicked(MouseEvent e) {
      // A double-click chooses the point to edit; a double-click away from any point ends editing.
      if(!_creatingRegion  && (e.getClickCount() == 2)){ //allow edit only when not creating pt
         if(!findStudySystemGlyph()){
            return;
         }
         _pt.init(e.getX(),e.getY());
         ComputationPoint compPt = _sysglyph.findCompPt(_pt);
         // An existing point is taken for editing only when isConfigurationLocked returns true.
         if(compPt != null && !isConfigurationLocked("Cannot Edit ComputationPoints")){
            return;
         }
         if(compPt == null){
            _editingPt = false;
            _stream = null;
         }
         else if(compPt.getSnapToStream()){
            compPt = _sysglyph.selectCompPt(_pt,false,true);
            // The class is looked up by name once and cached in the static field.
            _alignmentGlyph = 
               (StreamAlignmentGlyph)
               _mapPanel.findGlyphOfClass(
               (streamAlignmentGlyphClass == null ? (streamAlignmentGlyphClass = 
               classForName("hec.map.streamAlignment.StreamAlignmentGlyph")) : 
               streamAlignmentGlyphClass).getName());
            // A snapped point becomes editable only when its reach is found on the stream
            // alignment glyph; otherwise it cannot be moved.
            _editingPt = false;
            if(_alignmentGlyph != null){
               _stream = _alignmentGlyph.findReach(compPt.getStreamId());
            }
            else{
               _stream = null;
            }
            if(_stream != null){
               _editingPt = true;
            }
         }
         else{
            compPt = _sysglyph.selectCompPt(_pt,false,true);
            _editingPt = true;
            _stream = null;
         }
         _compPt = compPt;
      }
      else{ //select a computation point when not editing one
         // A single click selects only while no point is being edited; during editing it does
         // nothing.
         if(!_editingPt){
            if(!findStudySystemGlyph()){
               return;
            }
            _pt.init(e.getX(),e.getY());
            ComputationPoint compPt = _sysglyph.selectCompPt(_pt,false,false);
            _editingPt = false;
            _compPt = compPt;
         }
      }
   }
//-------------------------------------------------------------------------------
   /**
    * void drawPt(LocalPt pt, boolean isXOR)
    *
    * @param pt LocalPt
    * @param isXOR boolean
    */
   void drawPt(LocalPt pt, boolean isXOR) {
      Graphics g = _mapCanvas.getGraphics();

      if (isXOR) {
         g.setXORMode(new Color(255, 255,255));
      } else {
        g.setColor(Color.black);
     }

     // Diamond of half-width 3 around pt. For (10,20) the corners are (7,20), (10,23), (13,20) and
     // (10,17).
     _xpt[0] = pt.x - 3;
     _ypt[0] = pt.y;
     _xpt[1] = pt.x;
     _ypt[1] = pt.y + 3;
     _xpt[2] = pt.x + 3;
     _ypt[2] = pt.y;
     _xpt[3] = pt.x;
     _ypt[3] = pt.y - 3;
     g.fillPolygon(_xpt, _ypt,4);
     g.setPaintMode();
     g.dispose();
  }
//-------------------------------------------------------------------------------
   /**
    * void drawRegion(LocalRegion lreg, boolean isXOR)
    *
    * @param lreg LocalRegion
    * @param isXOR boolean
    */
   void drawRegion(LocalRegion lreg, boolean isXOR) {
      Graphics g = _mapCanvas.getGraphics();

      if (isXOR) {
         g.setXORMode(new Color(255, 255,255));
      } else {
         g.setColor(Color.black);
      }
      int icnt = 0;
      // At most 4000 entries are read, to fit _xp and _yp. Null entries are skipped, so the
      // outline joins only the non-null points.
      for(int i = 0; i < lreg.pts.size() && i < 4000; i++){
         LocalPt pt = (LocalPt)lreg.pts.elementAt(i);
         if(pt != null){
             _xpt[0] = pt.x - 3;
             _ypt[0] = pt.y;
             _xpt[1] = pt.x;
             _ypt[1] = pt.y + 3;
             _xpt[2] = pt.x + 3;
             _ypt[2] = pt.y;
             _xpt[3] = pt.x;
             _ypt[3] = pt.y - 3;
             g.fillPolygon(_xpt, _ypt,4);
             _xp[icnt] = pt.x;
             _yp[icnt] = pt.y;
             icnt++;
         }
      }
      g.drawPolygon(_xp, _yp,icnt);
      g.setPaintMode();
      g.dispose();
   }
//-------------------------------------------------------------------------------   
   /**
    * void drawCompPt(ComputationPoint compPt, boolean isXOR)
    *
    * @param compPt ComputationPoint
    * @param isXOR boolean
    */   
   void drawCompPt(ComputationPoint compPt, boolean isXOR) {
      // Nothing is drawn before a study system glyph has been found.
      if(_sysglyph == null){
         return;
      }
      if(compPt != null){
         Graphics g = _mapCanvas.getGraphics();
         _sysglyph.drawSelectedCompPt(g,_mapPanel.scale(),compPt,isXOR,_editingPt);
         g.dispose();
      }
   }
//-------------------------------------------------------------------------------
   /**
    * static Class classForName(String className)
    *
    * @param className String
    * @return Class
    */
   static Class classForName(String className) {
    // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
    // cached lookup in mouseClicked needs no try block.
    try {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException e) {
    throw new java.lang.NoClassDefFoundError(e.
      getMessage());
    }
   }
   
 }
