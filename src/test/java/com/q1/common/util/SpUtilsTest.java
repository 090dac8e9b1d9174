package com.q1.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesOutliveReinitAndClearDropsThem() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.init(context);
        SpUtils.putString("q1_user_id", "42");
        SpUtils.putInt("q1_start_num", 3);

        SpUtils.init(context);
        assertEquals("42", SpUtils.getString("q1_user_id"));
        assertEquals(3, SpUtils.getInt("q1_start_num"));

        SpUtils.clear();
        assertEquals("", SpUtils.getString("q1_user_id"));
    }
}
