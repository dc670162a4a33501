/*
 * Reads every answer row of one book through the session's database into a map from question id to
 * answer content.
 */
package com.bravano.vvportal.viewer.questionbank.data.dao;

import android.database.Cursor;

import com.bravano.vvportal.database.core.pool.DbSession;

import java.util.HashMap;

/** The reader's answers to a book's questions. */
public class AnswerQuery {
    private static final AnswerQuery INSTANCE = new AnswerQuery();

    public static AnswerQuery getInstance() {
        return INSTANCE;
    }

    /** The answers by question id. */
    public HashMap<Integer, String> queryAnswers(DbSession session, int bookId) {
        // An empty map means the book has no answer rows.
        HashMap<Integer, String> answers = new HashMap<>();
        try (Cursor c = session.database.rawQuery("SELECT question_id, content FROM answer WHERE book_id = ?", new String[]{String.valueOf(bookId)})) {
            while (c.moveToNext()) {
                // If a question has more than one row, the last one the cursor returns wins.
                answers.put(c.getInt(0), c.getString(1));
            }
        }
        return answers;
    }
}
