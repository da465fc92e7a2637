package hec.model;

import static org.junit.Assert.assertTrue;

import hec.watershed.model.Study;

import org.junit.Test;

public class AbstractDataObjectTest
{
    @Test
    public void lockedWithoutObserversKeepsTheLock()
    {
        Study study = new Study();
        study.locked(true, "user1");
        assertTrue(study.getLocked());
    }
}
