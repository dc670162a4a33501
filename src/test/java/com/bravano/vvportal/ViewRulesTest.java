/*
 * Pins down the page effects and the transcode choice with hand-traced numbers. The book
 * transformer reports moves and an end to its registered listener and slides pages. The course
 * transformer scales pages beside the current one. TranscodeInfo sorts the variants, and
 * findBestFormat returns the one sorted first.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bravano.vvportal.course.ui.CoursePageTransformer;
import com.bravano.vvportal.multimedia.video.encrypt.TranscodeInfo;
import com.bravano.vvportal.viewer.pdf.turning.BookPageTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page effects (J21) and the transcode choice (J20). */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {
    @Test
    public void bookPagesStackAndReportTheirMove() {
        View page = new View(RuntimeEnvironment.getApplication());
        // A width of 1000 makes the reported move easy to read: position -0.3 is reported as
        // -300.0, that is, position times width.
        page.layout(0, 0, 1000, 500);
        List<String> moves = new ArrayList<>();
        BookPageTransformer transformer = new BookPageTransformer();
        transformer.registerPageMoveObserver(new BookPageTransformer.PageMoveListener() {
            @Override
            public void onPageMoving(View view, float pageMoveValue) {
                moves.add("move " + pageMoveValue);
            }

            @Override
            public void onPageEndMove() {
                moves.add("end");
            }
        });
        transformer.transformPage(page, -0.3f);
        transformer.transformPage(page, 0f);
        // Position 0 produced only the end call, with no move entry.
        assertEquals(Arrays.asList("move -300.0", "end"), moves);
        transformer.transformPage(page, 0.5f);
        // At 0.5 the page is translated by -500, half of its 1000 width, which holds it in place
        // while it stays fully opaque.
        assertEquals(-500f, page.getTranslationX(), 0.01f);
        assertEquals(1f, page.getAlpha(), 0.01f);
        // At 1.5, more than a page away, the page turns fully transparent.
        transformer.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0.01f);
    }

    @Test
    public void coursePagesBesideTheCurrentShrink() {
        View page = new View(RuntimeEnvironment.getApplication());
        CoursePageTransformer transformer = new CoursePageTransformer();
        transformer.transformPage(page, 0.5f);
        // Half a page off gives 0.95, the current page gives 1, and two pages off gives 0.9.
        assertEquals(0.95f, page.getScaleY(), 0.001f);
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleY(), 0.001f);
        transformer.transformPage(page, -2f);
        assertEquals(0.9f, page.getScaleY(), 0.001f);
    }

    /**
     * The videoId is the definition followed by the encrypt flag, so "SD1" names an encrypted SD
     * variant; every other field is the same for each variant.
     */
    private static TranscodeInfo variant(String definition, int encrypt) {
        return new TranscodeInfo(1, 2, definition + encrypt, false, TranscodeInfo.Format.M3U8, 0,
                TranscodeInfo.definitionConvert(definition), 0, 0, 0, TranscodeInfo.Status.OK, encrypt);
    }

    @Test
    public void bestTranscodeIsEncryptedThenHighestDefinition() {
        List<TranscodeInfo> list = new ArrayList<>(Arrays.asList(variant("hd", 0), variant("SD", 1),
                variant("LD", 1), variant("D4K", 0)));
        // The expected order puts the encrypted variants first (SD1, then LD1), then the
        // unencrypted ones with D4K0 ahead of hd0.
        TranscodeInfo.sortList(list);
        assertEquals("SD1", TranscodeInfo.findBestFormat(list).videoId);
        assertEquals(Arrays.asList("SD1", "LD1", "D4K0", "hd0"), Arrays.asList(list.get(0).videoId,
                list.get(1).videoId, list.get(2).videoId, list.get(3).videoId));
        // An unlisted definition name such as "8K" converts to OD, and an empty list has no best
        // format, giving null.
        assertEquals(TranscodeInfo.Definition.OD, TranscodeInfo.definitionConvert("8K"));
        assertEquals(null, TranscodeInfo.findBestFormat(new ArrayList<>()));
    }
}
