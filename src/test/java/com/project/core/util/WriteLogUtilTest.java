/*
 * Creates two log files named in the Data<date>.txt pattern and backdates one. It then rebuilds
 * the WriteLogUtil singleton and expects only the backdated file to be deleted.
 */
package com.project.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalnonia.zhongke.AppTestBase;
import com.project.core.config.AppConstant;

import java.io.File;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class WriteLogUtilTest extends AppTestBase {

    @Test
    public void firstUseDeletesDatedLogsOlderThanSevenDays() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstant.FileName + "/Log");
        dir.mkdirs();
        File old = new File(dir, "Data2024-01-01.txt");
        File recent = new File(dir, "Data2024-01-07.txt");
        // createNewFile gives false for a file that already exists, so files left over from an
        // earlier run fail the test here.
        assertTrue(old.createNewFile() && recent.createNewFile());
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, one day past the seven-day limit.
        old.setLastModified(System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L);
        ReflectionHelpers.setStaticField(WriteLogUtil.class, "instance", null); // a new process
        WriteLogUtil.getInstance();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
