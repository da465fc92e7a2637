/*
 * Map object holding a list of exceedence probabilities and a list of parameters, each parameter
 * carrying one layer per probability. It is stored as ASCII in the file of its map identifier.
 * Constructing it with an identifier reads that file at once, while load() reads it first if that
 * has not happened and then loads each parameter. Adding or removing a probability changes the
 * group's list and every parameter at the same position, keeping them aligned. The extent is grown
 * from the parameters on the first getExtent() after a load.
 */
package hec.map.inundation;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class InundationGroup extends MapObject implements AsciiSerializable {

/**
 * Set true by load() and cleared by getExtent() once it has grown _extent from the parameters.
 */
transient boolean _needsExtentsBuilt = true;
/**
 * Cleared only after init() reads a file, so a group built without an identifier keeps it true and
 * load() retries init().
 */
transient boolean _needsInit = true;

List _exceedenceProbabilities = new Vector(5);
List _parameters = new Vector(1);

public static final String EXTENSION = ".ifg";

public InundationGroup() {
    init();
}
public InundationGroup(MapIdentifier id) {
    super(id);
    init();
}
public int getNumberOfExceedenceProbabilities() {
    return _exceedenceProbabilities.size();
}
public int getNumberOfParameters() {
    return _parameters.size();
}
public InundationParameter getInundationParameter(int ii) {
    return (InundationParameter)_parameters.get(ii);
}
/**
 * Reflection failures come back as null here and as false in setFieldObject, rather than as
 * exceptions.
 */
public Object getFieldObject(Field fld) {
    try {
        Object obj = fld.get(this);
        return obj;
    } catch (IllegalAccessException e) {}
    return null;
}
public boolean setFieldObject(Field fld, Object fobj) {
    try {
        fld.set(this, fobj);
        return true;
    } catch (IllegalAccessException e) {
    } catch (IllegalArgumentException e) {}
    return false;
}
private void init() {
    if (_mapId == null) return;
    asciiDeSerialize();
    _needsInit = false;
}
public boolean save() {
    return asciiSerialize();
}
private boolean asciiDeSerialize() {
    if (_mapId == null) return false;
    HecFile file = _mapId.getFile();
    if (file == null) return false;
    BufferedReader input = file.getBufferedReader();
    AsciiDeserializer deserialize = new AsciiDeserializer(input);
    // The result becomes false if deserializing fails or the reader cannot be closed.
    boolean tf = deserialize.deserializeObject(this);
    try {
        input.close();
    } catch (Exception e) {
        tf = false;
    }
    return tf;
}
private boolean asciiSerialize() {
    if (_mapId == null) return false;
    HecFile file = _mapId.getFile();
    if (file == null) return false;
    BufferedWriter output = file.getBufferedWriter();
    AsciiSerializer serialize = new AsciiSerializer(output);
    boolean tf = serialize.serializeObject(this);
    try {
        output.close();
    } catch (Exception e) {
        tf = false;
    }
    return tf;
}
public WorldRect getExtent() {
    // The flag is cleared before the loop, so the parameters grow _extent only once until load()
    // sets it again.
    if (_needsExtentsBuilt != false) {
        _needsExtentsBuilt = false;
        for (int ii=0; ii<_parameters.size(); ii++) {
            InundationParameter ip = (InundationParameter)_parameters.get(ii);
            ip.growExtents(_extent);
        }
    }
    return super.getExtent();
}
public void load() throws IOException {
    if (_needsInit != false)
        init();
    for (int ii=0; ii<_parameters.size(); ii++) {
        InundationParameter ip = (InundationParameter)_parameters.get(ii);
        ip.load();
    }
    _needsExtentsBuilt = true;
    _loaded = true;
}
public void unload() {
    // Re-reading the file puts the group back to its saved contents before the parameters unload.
    asciiDeSerialize();
    for (int ii=0; ii<_parameters.size(); ii++) {
        InundationParameter ip = (InundationParameter)_parameters.get(ii);
        ip.unload();
    }
    _loaded = false;
}
public Double getExceedenceProbability(int ii) {
    return (Double)_exceedenceProbabilities.get(ii);
}
public void addInundationParameter(InundationParameter ip) {
    _parameters.add(ip);
    // Only the first parameter added fills the probability list, with one entry per layer; later
    // parameters leave the list as it is.
    if (_exceedenceProbabilities.size() < 1) {
        for (int ii=0; ii<ip.size(); ii++) {
            InundationLayer il = ip.get(ii);
            double d = il.getExceedenceProbability();
            Double D = new Double(d);
            _exceedenceProbabilities.add(D);
        }
    }
}
public static InundationGroup buildDefault() {
    InundationGroup ig = new InundationGroup();
    for (int jj=0; jj<InundationConst.REQUIRED_PARAMETERS.length; jj++) {
        InundationParameter ip = new InundationParameter(InundationConst.REQUIRED_PARAMETERS[jj]);
        for (int ii=0; ii<InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES.length; ii++) {
            InundationLayer il = new InundationLayer(InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES[ii]);
            ip.addInundationLayer(il);
        }
        ig.addInundationParameter(ip);
    }
    return ig;
}
/**
 * Keeps the list in descending order by inserting before the first smaller entry. For example,
 * adding 0.5 to [0.9, 0.1] inserts at index 1, giving [0.9, 0.5, 0.1], and each parameter inserts
 * a layer at index 1. An equal entry met first returns false.
 */
public boolean addExceedenceProbability(Double incomingD) {
    for (int ii=0; ii<_exceedenceProbabilities.size(); ii++) {
        Double exceedenceD = (Double)_exceedenceProbabilities.get(ii);
        if (incomingD.equals(exceedenceD))
            return false;
        if (exceedenceD.doubleValue() < incomingD.doubleValue()) {
            _exceedenceProbabilities.add(ii, incomingD);
            for (int jj=0; jj<_parameters.size(); jj++) {
                InundationParameter ip = (InundationParameter)_parameters.get(jj);
                ip.addExceedenceProbability(ii, incomingD);
            }
            return true;
        }
    }
    // The value is smaller than every entry, or the list is empty, so it is appended to the group
    // and to each parameter.
    _exceedenceProbabilities.add(incomingD);
    for (int jj=0; jj<_parameters.size(); jj++) {
        InundationParameter ip = (InundationParameter)_parameters.get(jj);
        ip.addExceedenceProbability(incomingD);
    }
    return true;
}
public boolean removeExceedenceProbability(Double D) {
    // Removal matches by Double.equals, and the parameters are touched only if the value was in
    // the list.
    boolean tf = _exceedenceProbabilities.remove(D);
    if (tf == false) return false;
    for (int jj=0; jj<_parameters.size(); jj++) {
        InundationParameter ip = (InundationParameter)_parameters.get(jj);
        ip.removeExceedenceProbability(D);
    }
    return true;
}
}
