/*
 * Specializes the shapefile import table so that each row is an OrderedShapeStream and importing
 * writes into a StreamAlignmentGlyph. An import clears highlights and optionally deletes all
 * existing elements. It then creates one element per flagged row, connects the alignment with the
 * given gap tolerance and refills the table. checkExistance marks a row when a reach with its name
 * already exists in the alignment. The stream alignment glyph must be set before importing or
 * checking names.
 */
package hec.map.aishape.stream;

import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.util.List;

import rma.awt.RmaJTable;

public class ShapeStreamAlignmentTableModel extends ShapeImportTableModel
{
    StreamAlignmentGlyph _streamAlignmentGlyph;

    public ShapeStreamAlignmentTableModel(RmaJTable table)
    {
        super(table);
    }

    public void importShapes()
    {
        importShapes(0.0);
    }

    /**
     * Every row the base table builds is an OrderedShapeStream, which is what makes the cast in
     * importShapes hold.
     */
    public ShapeImport buildShapeImport(String name)
    {
        return new OrderedShapeStream(name);
    }

    public void importShapes(double gapTolerance)
    {
        clearHighlights(true);
        if(getReplaceExisting())
        {
            // With replace set, everything already in the alignment is removed before the flagged
            // streams are added.
            _streamAlignmentGlyph.deleteAll();
        }
        List shapeImportNames = getShapeImportNames();
        for(int ii = 0; ii < shapeImportNames.size(); ii++)
        {
            String streamName = (String)shapeImportNames.get(ii);
            OrderedShapeStream oss = (OrderedShapeStream)getShapeImport(streamName);
            if(oss.getImportShapes())
            {
                StreamPolyLine streamPolyLine = oss.getStreamPolyLine();
                // Each flagged row becomes one element named after its stream; rows not flagged
                // are skipped.
                _streamAlignmentGlyph.createElement(streamName, streamPolyLine, 0.0, false);
            }
        }
        // Connection runs once, after all elements are added, so new elements can join each other
        // as well as those already present.
        _streamAlignmentGlyph.connectAlignment(gapTolerance);
        // Refilling reruns the existing-name checks against the alignment as it now stands.
        fillModel();
    }

    public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
    {
        _streamAlignmentGlyph = glyph;
    }

    /**
     * Adds or removes the exists error on each call, so repeated checks keep the flag in step with
     * the alignment.
     */
    public void checkExistance(ShapeImport shapeImport)
    {
        String streamName = shapeImport.getName();
        StreamElement reach = _streamAlignmentGlyph.findReach(streamName);
        if(reach != null)
        {
            shapeImport.addExistsError();
        }
        else
        {
            shapeImport.removeExistsError();
        }
    }
}
