/*
 * Unpacks an epub into a cache folder, reads its package file for the spine order, and shows each
 * spine file's body as styled text, one file a page. onCreate must call openBook before showPage,
 * because showPage ignores every page while the pages list is empty. state.currentPage is the
 * shared position: showPage sets it, the buttons step it by one, and it is kept on pause and
 * across re-creation.
 */
package com.bravano.vvportal.viewer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.epub.state.EpubState;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The epub viewer, opened by the loading screen with KEY_EPUB_STATE_DATA: it unpacks the epub at
 * the state's book path into its cache folder and shows the parts of its reading order (its
 * spine), a page each, from the state's page, in the state's font size, line spacing, colours and
 * margins; previous and next turn the pages. The page read is kept for the next opening.
 */
public class EpubActivity extends BaseViewerActivity {
    private EpubState state;
    /**
     * Spine files in reading order; index 0 is page 1.
     */
    private final ArrayList<File> pages = new ArrayList<>();
    private TextView pageText, pageNoText;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_activity_epub);
        state = (EpubState) getIntent().getSerializableExtra("KEY_EPUB_STATE_DATA");
        currentBookId = state.bookId;
        // A re-created screen resumes at the page saved in onSaveInstanceState, or at the state's
        // page when none was put.
        if (savedInstanceState != null) {
            state.currentPage = savedInstanceState.getInt("KEY_CURRENT_PAGE", state.currentPage);
        }
        pageText = findViewById(R.id.tv_epub_page);
        pageNoText = findViewById(R.id.tv_epub_page_no);
        scrollView = findViewById(R.id.sv_epub_page);
        int color = Color.parseColor(state.subTextColor);
        findViewById(R.id.ll_epub).setBackgroundColor(Color.parseColor(state.backgroundColor));
        pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.fontSize);
        pageText.setLineSpacing(0, state.lineSpacing);
        pageText.setTextColor(color);
        pageNoText.setTextColor(color);
        scrollView.setPadding(state.borderLeftRight, state.borderTopBottom, state.borderLeftRight, state.borderTopBottom);
        // Steps past either end, such as previous on page 1, are dropped by showPage's range
        // check.
        findViewById(R.id.btn_epub_previous).setOnClickListener(v -> showPage(state.currentPage - 1));
        findViewById(R.id.btn_epub_next).setOnClickListener(v -> showPage(state.currentPage + 1));
        try {
            openBook(new File(state.bookPath), new File(state.cachePath));
            showPage(state.currentPage);
        } catch (IOException | XmlPullParserException e) {
            LogTool.error(e);
            pageText.setText(R.string.epub_unreadable);
        }
    }

    /** Unpacks the epub into the folder and finds its pages: the files of its spine, in order. */
    private void openBook(File epub, File folder) throws IOException, XmlPullParserException {
        // Empties the folder first, so files of an earlier unpacking don't remain beside this
        // one's.
        File[] old = folder.listFiles();
        if (old != null) {
            for (File file : old) {
                deleteAll(file);
            }
        }
        // Canonical paths resolve '..' and links, so the prefix test below compares real
        // locations.
        File inside = folder.getCanonicalFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(epub))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName()).getCanonicalFile();
                // Folder entries and entries whose resolved path leaves the folder, such as ../x,
                // are skipped; saveToFile makes the parent folders itself.
                if (entry.isDirectory() || !file.toPath().startsWith(inside.toPath())) {
                    continue;
                }
                // saveToFile reads only to this entry's end and leaves the zip stream open, which
                // getNextEntry needs in order to go on.
                FileUtil.saveToFile(zip, file.getPath());
            }
        }
        // The first rootfile's full-path in container.xml names the package file, relative to the
        // unpacked folder.
        File opf = new File(folder, attribute(new File(folder, "META-INF/container.xml"), "rootfile", "full-path").get(0));
        HashMap<String, String> items = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        XmlPullParser parser = parse(opf);
        // Manifest items map id to href; itemrefs list the spine's idrefs in reading order.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                items.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
            } else if (event == XmlPullParser.START_TAG && "itemref".equals(parser.getName())) {
                ids.add(parser.getAttributeValue(null, "idref"));
            }
        }
        for (String id : ids) {
            // hrefs are relative to the package file's own folder, not to the epub's root.
            pages.add(new File(opf.getParentFile(), items.get(id)));
        }
    }

    /** Shows the page (from 1), if the book has it. */
    private void showPage(int page) {
        if (page < 1 || page > pages.size()) {
            return;
        }
        state.currentPage = page;
        try {
            String html = new String(Files.readAllBytes(pages.get(page - 1).toPath()), StandardCharsets.UTF_8);
            int body = html.indexOf("<body");
            // Keeps only the body's content: for <body class="a"><p>x</p></body></html> the text
            // after the first '>' past <body is <p>x</p></body></html>, and the regex drops
            // </body> and everything after it; a file without <body is shown whole.
            html = body < 0 ? html : html.substring(html.indexOf('>', body) + 1).replaceFirst("(?s)</body>.*", "");
            pageText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } catch (IOException e) {
            LogTool.error(e);
            pageText.setText(R.string.epub_unreadable);
        }
        // The page number shows even when the page's file could not be read.
        pageNoText.setText(getString(R.string.epub_page_no, page, pages.size()));
        scrollView.scrollTo(0, 0);
    }

    /**
     * The named attribute of each start tag of that name, in document order; null where a tag
     * lacks it.
     */
    private static ArrayList<String> attribute(File xml, String tag, String name) throws IOException, XmlPullParserException {
        ArrayList<String> values = new ArrayList<>();
        XmlPullParser parser = parse(xml);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                values.add(parser.getAttributeValue(null, name));
            }
        }
        return values;
    }

    private static XmlPullParser parse(File xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8)));
        return parser;
    }

    /**
     * Depth first, so each folder is already empty when its own delete runs.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    @Override
    protected int getReadPage() {
        return state.currentPage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause writes the page, through getReadPage, to the book database.
        saveReadProgress();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a re-created screen, as after a rotation, reopens at this
        // page.
        outState.putInt("KEY_CURRENT_PAGE", state.currentPage);
    }
}
