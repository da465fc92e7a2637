package hec.watershed.model;

import static org.junit.Assert.assertEquals;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.ManagerProxyListContainer;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.model.StreamPt;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class ImpactAreaTest {

	@Test
	public void movedComputationPointKeepsItsStation() throws Exception {
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addElement(new StreamPt(0, 0));
		line.pts.addElement(new StreamPt(100, 0));
		final StreamAlignment sa = new StreamAlignment();
		StreamElement reach = sa.createReach(line, 1.0);
		// the area's data list leads to the stream alignment, as the study's lists do
		final Object[] lists = new Object[3];
		InvocationHandler h = new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getCommonDataListContainer")) return lists[1];
				if (m.getName().equals("getProxyListContainer")) return lists[2];
				if (m.getName().equals("openManager")) return sa;
				if (m.getReturnType() == boolean.class) return Boolean.TRUE;
				return null;
			}
		};
		lists[0] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { CommonDataList.class }, h);
		lists[1] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { CommonDataListContainer.class }, h);
		lists[2] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ManagerProxyListContainer.class }, h);

		ImpactArea area = new ImpactArea();
		area.setDataList((CommonDataList)lists[0]);
		WorldRegion square = new WorldRegion();
		square.pts.add(new WorldPt(40, 10));
		square.pts.add(new WorldPt(60, 10));
		square.pts.add(new WorldPt(60, 30));
		square.pts.add(new WorldPt(40, 30));
		area.setRegion(square);
		ComputationPoint cp = new ComputationPoint();
		cp.setId(7);
		area.setFieldObject(ImpactArea.class.getDeclaredField("_compPtId"), Long.valueOf(7));
		cp.setStreamId(reach.getIndex());
		cp.setStreamStation(reach.getStationByLocation(new WorldPt(80, 0)));

		area.computationPointMoved(cp);
		assertEquals(cp.getStreamStation(), area.getIndexStation(), 1e-9);
		area.save();
		assertEquals(cp.getStreamStation(), area.getIndexStation(), 1e-9);
	}
}
