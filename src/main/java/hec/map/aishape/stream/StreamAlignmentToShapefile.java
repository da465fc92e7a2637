/*
 * Writes a stream alignment out as a line shapefile. Each element becomes one arc holding that
 * reach's single polyline. Its attribute record has one character field, Stream_ID, holding the
 * reach name. Shapes and attribute records are numbered from 1 in element order. The result of
 * writeData is returned as the success flag.
 */
package hec.map.aishape.stream;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.Vector;

public class StreamAlignmentToShapefile
{
    /**
     * Matches the field name the import dialog preselects, so exported files reimport with reach
     * names recognized.
     */
    public static final String STREAM_ID_FIELD = "Stream_ID";
    public static final int STREAM_ID_FIELD_LENGTH = 32;

    /**
     * Returns false when the shapefile could not be written.
     */
    public static boolean exportToShapefile(StreamAlignmentIfc streamAlignment, Identifier shapefileId)
    {
        AiShapeMap map = new AiShapeMap(new MapIdentifier(shapefileId));
        Vector streamElements = streamAlignment.getElementVector();
        Vector shapes = new Vector(streamElements.size());
        Vector attributes = new Vector(streamElements.size());

        Vector fieldDescriptors = new Vector();

        // 'C' is the dBase character field type, with a width of STREAM_ID_FIELD_LENGTH and no
        // decimals.
        AiShapeFieldDescriptor fieldDescriptor =
            new AiShapeFieldDescriptor(STREAM_ID_FIELD, 'C', STREAM_ID_FIELD_LENGTH, 0);

        fieldDescriptors.add(fieldDescriptor);

        for(int ii = 0; ii < streamElements.size(); ii++)
        {
            StreamElement reach = (StreamElement)streamElements.get(ii);
            Field[] fields = new Field[1];

            // The record number is the element index plus one, so the first reach is record 1 for
            // both its attribute and its arc.
            fields[0] = new Field(reach.getName(), fieldDescriptor, ii + 1);
            Attribute attr = new Attribute(ii + 1, fields);
            attributes.add(attr);

            Vector worldLines = new Vector();
            worldLines.add(reach.getLine());
            // Each arc carries exactly one line, and its attribute is the same object added to the
            // attribute list.
            AiShapeArc arc = new AiShapeArc(ii + 1, worldLines);
            arc.setAttribute(attr);
            shapes.add(arc);
        }
        // write as a line shapefile
        return map.writeData(AiShapeConst.SHAPE_TYPE_ARC, fieldDescriptors, shapes, attributes);
    }
}
