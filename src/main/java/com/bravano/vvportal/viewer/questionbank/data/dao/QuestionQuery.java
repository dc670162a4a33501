/*
 * Loads all of a book's questions in one query. Each row becomes a QuestionItem, with its paper's
 * id and title written into the item's own Paper object.
 */
package com.bravano.vvportal.viewer.questionbank.data.dao;

import android.database.Cursor;

import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import java.util.ArrayList;

/** The questions on a book's pages. */
public class QuestionQuery {
    private static final QuestionQuery INSTANCE = new QuestionQuery();

    public static QuestionQuery getInstance() {
        return INSTANCE;
    }

    public ArrayList<QuestionItem> queryQuestions(DbSession session, int bookId) {
        ArrayList<QuestionItem> questions = new ArrayList<>();
        // Rows are ordered by paper id and then by number within the paper, so each paper's
        // questions come out adjacent and ascending.
        try (Cursor c = session.database.rawQuery("SELECT id, page_no, paper_id, paper_title, paper_index, title, area_left, area_top, area_right, area_bottom"
                + " FROM question WHERE book_id = ? ORDER BY paper_id, paper_index", new String[]{String.valueOf(bookId)})) {
            while (c.moveToNext()) {
                QuestionItem item = new QuestionItem();
                item.id = c.getInt(0);
                item.pageNo = c.getInt(1);
                item.paper.id = c.getInt(2);
                item.paper.title = c.getString(3);
                item.index = c.getInt(4);
                item.title = c.getString(5);
                // readArea is handed column 6, where the select list puts area_left, area_top,
                // area_right and area_bottom in that order.
                item.readArea(c, 6);
                questions.add(item);
            }
        }
        return questions;
    }
}
