package hec.watershed.map.impactArea;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.SelfIntersectingPolygonException;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.ImpactArea;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Writes impact areas to a polygon shapefile: the name in the ID_IMPAREA field and the other
 * attributes in the fields of getDefaultAttrToFieldMap, which the shapefile import maps back.
 */
public class ImpactAreaToShapefile
{
    public static final String NAME_FIELD = "ID_IMPAREA";
    public static final int TEXT_FIELD_LENGTH = 64;
    public static final int NUMBER_FIELD_LENGTH = 16;

    /** impact area attributes, in field order, with their field names */
    private static final String[][] ATTR_FIELDS = {
        {"Description", "DESCRIPT"},
        {"Color", "COLOR"},
        {"Stream Name", "STREAM"},
        {"Beginning stream station", "BEG_STA"},
        {"Ending stream station", "END_STA"},
        {"Index stream station", "INDEX_STA"},
        {"Stream bank", "BANK"}};

    /**
     * Maps each impact area attribute to the name of the shapefile field it is written to.
     */
    public static Map getDefaultAttrToFieldMap()
    {
        Map map = new HashMap();
        for (int ii = 0; ii < ATTR_FIELDS.length; ii++)
            map.put(ATTR_FIELDS[ii][0], ATTR_FIELDS[ii][1]);
        return map;
    }

    /**
     * Impact areas without a region, or whose region crosses itself, are left out and named in
     * an error message.
     * @return false when no impact area could be written
     */
    public static boolean exportToShapefile(Component parent, DataList dataList,
        StreamAlignmentIfc streamAlignment, Identifier shapefileId)
    {
        Vector fieldDescriptors = new Vector();
        AiShapeFieldDescriptor nameField =
            new AiShapeFieldDescriptor(NAME_FIELD, 'C', TEXT_FIELD_LENGTH, 0);
        fieldDescriptors.add(nameField);
        AiShapeFieldDescriptor[] attrFields = new AiShapeFieldDescriptor[ATTR_FIELDS.length];
        for (int ii = 0; ii < ATTR_FIELDS.length; ii++)
        {
            // the stations are numbers with two decimals, the rest text
            boolean number = ATTR_FIELDS[ii][0].endsWith("station");
            attrFields[ii] = new AiShapeFieldDescriptor(ATTR_FIELDS[ii][1], number ? 'N' : 'C',
                number ? NUMBER_FIELD_LENGTH : TEXT_FIELD_LENGTH, number ? 2 : 0);
            fieldDescriptors.add(attrFields[ii]);
        }

        Vector shapes = new Vector();
        Vector attributes = new Vector();
        StringBuffer skipped = new StringBuffer();
        DataObject[] objs = dataList.getObjects();
        for (int ii = 0; objs != null && ii < objs.length; ii++)
        {
            if (!(objs[ii] instanceof ImpactArea))
                continue;
            ImpactArea ia = (ImpactArea)objs[ii];
            WorldRegion region = ia.getRegion();
            if (region == null || region.pts.size() < 3)
            {
                skipped.append("\n").append(ia.getName());
                continue;
            }
            int record = shapes.size() + 1;
            Vector regions = new Vector();
            // the polygon may reorder or close the points, so it gets a copy
            regions.add(region.clone());
            AiShapePolygon polygon;
            try
            {
                polygon = new AiShapePolygon(record, regions);
            }
            catch (SelfIntersectingPolygonException e)
            {
                skipped.append("\n").append(ia.getName());
                continue;
            }
            StreamElement stream = streamAlignment == null ? null
                : streamAlignment.findReach(ia.getStreamId());
            String[] values = {
                ia.getDescription(),
                RMAIO.getRGBString(ia.getColor()),
                stream == null ? "" : stream.getName(),
                RMAIO.setPrecision(ia.getBeginStation(), 2),
                RMAIO.setPrecision(ia.getEndStation(), 2),
                RMAIO.setPrecision(ia.getIndexStation(), 2),
                ia.getBankString()};
            Field[] fields = new Field[values.length + 1];
            fields[0] = new Field(ia.getName(), nameField, record);
            for (int jj = 0; jj < values.length; jj++)
                fields[jj + 1] = new Field(values[jj] == null ? "" : values[jj], attrFields[jj], record);
            Attribute attr = new Attribute(record, fields);
            polygon.setAttribute(attr);
            attributes.add(attr);
            shapes.add(polygon);
        }
        if (skipped.length() > 0)
            RMAIO.postError(parent, "These impact areas could not be exported:" + skipped);
        if (shapes.size() == 0)
            return false;
        AiShapeMap map = new AiShapeMap(new MapIdentifier(shapefileId));
        // write as a polygon shapefile
        return map.writeData(AiShapeConst.SHAPE_TYPE_POLYGON, fieldDescriptors, shapes, attributes);
    }
}
