/*
 * Saves two AtcInfoBean objects with the same classify id 7 and different names. It expects the
 * repository to end with a single row that carries the second name.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;

import app.database.AtcInfoRepository;

import com.welnelia.database.bean.artwork.AtcInfoBean;

import org.junit.Test;

/** The repositories' upserts update the stored row instead of adding a second one. */
public class DatabaseTest extends AppTestBase {

    @Test
    public void saveUpdatesTheStoredRow() {
        AtcInfoRepository classifies = new AtcInfoRepository(app);
        // Starting from an empty table keeps the row count of 1 meaningful.
        classifies.deleteAllAtcInfos();
        AtcInfoBean first = new AtcInfoBean();
        first.setClassifyId(7);
        first.setName("海报");
        classifies.saveAtcInfo(first);
        AtcInfoBean again = new AtcInfoBean();
        again.setClassifyId(7);
        again.setName("海报模板");
        classifies.saveAtcInfo(again);
        assertEquals(1, classifies.getAllAtcInfos().size());
        assertEquals("海报模板", classifies.findAtcInfoByClassifyId(7).getName());
    }
}
