/*
 * Shows the questions of one paper as a single-choice list. The paper id and a question number
 * come in the arguments. The questions are those in the hosting BookActivity's
 * bookState.questionMap whose paper has that id. They are sorted by number and titled with the
 * first one's paper title, and the row whose number equals the argument is checked and scrolled
 * to. The close button only posts CloseQuestionPaperEvent on the default EventBus; whoever
 * subscribes removes the fragment.
 */
package com.bravano.vvportal.viewer.questionbank;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.questionbank.event.CloseQuestionPaperEvent;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Comparator;

/** A question paper of the book over its pages, at the question tapped; closing it posts CloseQuestionPaperEvent. */
public class QuestionPaperFragment extends Fragment {
    /**
     * Argument keys: newInstance writes both and onCreateView reads both.
     */
    private static final String KEY_INDEX = "KEY_INDEX";
    private static final String KEY_PAPER_ID = "KEY_PAPER_ID";

    public static QuestionPaperFragment newInstance(int index, int paperId) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        args.putInt(KEY_PAPER_ID, paperId);
        QuestionPaperFragment fragment = new QuestionPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_question_paper, container, false);
        int paperId = getArguments().getInt(KEY_PAPER_ID);
        ArrayList<QuestionItem> questions = new ArrayList<>();
        // The host must be a BookActivity. The map's iteration order does not matter, since the
        // matches are sorted below.
        for (QuestionItem item : ((BookActivity) getActivity()).bookState.questionMap.values()) {
            if (item.paper.id == paperId) {
                questions.add(item);
            }
        }
        // Sorts by number within the paper, so numbers 3, 1, 2 list as 1, 2, 3, and list position
        // i always holds questions.get(i).
        questions.sort(Comparator.comparingInt(item -> item.index));
        ArrayList<String> texts = new ArrayList<>();
        for (QuestionItem item : questions) {
            texts.add(getString(R.string.viewer_question_item, item.index, item.title));
        }
        TextView title = view.findViewById(R.id.tv_question_paper_title);
        // With no question of the paper the title is blank; otherwise the first question's paper
        // title is used.
        title.setText(questions.isEmpty() ? "" : questions.get(0).paper.title);
        ListView list = view.findViewById(R.id.lv_question_paper);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, texts));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Each question's number is compared with KEY_INDEX. In single-choice mode a later match
        // would replace an earlier check, and with no match no row is checked.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).index == getArguments().getInt(KEY_INDEX)) {
                list.setItemChecked(i, true);
                list.setSelection(i);
            }
        }
        // The click does not remove the fragment itself; it only posts the event.
        view.findViewById(R.id.btn_question_paper_close).setOnClickListener(v -> EventBus.getDefault().post(new CloseQuestionPaperEvent()));
        return view;
    }
}
