/*
 * Records one book open and one local play through StatisticsRecorder and reads both back from
 * StatisticDatabase. The open is recorded while member 5 of type 2 is set and the play after the
 * member is cleared, so the checks show which fields come from the member, from BuildConfig, from
 * the arguments and from the clock. The last row of each table is the one checked, since earlier
 * writes may have left rows before it.
 */
package com.bravano.vvportal.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.QueryExecutor;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.datasource.bean.MemberBean;
import com.bravano.vvportal.statistic.datasource.StaClickAudio;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsRecorderTest {
    @Test
    public void recordedOpenAndPlayComeBackWithTheCommonFields() throws Exception {
        VVPApplication.instance.member = new MemberBean(5, 2);
        StatisticsRecorder.recordOpen(true, 7, 3, 12, 1000L, true);
        // With no member the play is still recorded, and its userId reads 0.
        VVPApplication.instance.member = null;
        StatisticsRecorder.recordLocalPlay(3, 8, 2, 40, 61, 8);

        // The reads come after the writes: the database's query executor has one thread.
        StatisticDatabase database = StatisticDatabase.getInstance(VVPApplication.instance);
        List<StaOpenCloseBook> opens = QueryExecutor.get(database, () -> database.staOpenCloseBookDao().findAll());
        StaOpenCloseBook open = opens.get(opens.size() - 1);
        assertEquals(String.valueOf(BuildConfig.APP_ID), open.openAppId);
        assertEquals(BuildConfig.VERSION_NAME, open.oldVerName);
        assertEquals(5, open.userId);
        assertEquals(2, open.userType);
        assertEquals(7, open.bookId);
        assertEquals(3, open.targetCompanyId);
        assertEquals(12, open.actionPageNo);
        assertEquals(1000L, open.bookViewNo);
        // Both true flags are stored as 1.
        assertEquals(1, open.isPurchase);
        assertEquals(1, open.openOrClose);
        // actTime is the recording time in milliseconds, so it lies within a minute of now.
        assertTrue(System.currentTimeMillis() - open.actTime < 60000);

        List<StaClickAudio> plays = QueryExecutor.get(database, () -> database.staClickAudioDao().findAll());
        StaClickAudio play = plays.get(plays.size() - 1);
        assertEquals(0, play.userId);
        assertEquals(8, play.bookId);
        assertEquals(2, play.pageNo);
        assertEquals(40, play.bookViewNo);
        assertEquals(61, play.mediaId);
        assertEquals(8, play.itemType);
    }
}
