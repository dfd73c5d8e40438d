/*
 * Builds a screen of questions and answers. onCreate inflates the layout, makes the toolbar the
 * action bar with an up arrow, then adds one item_faq row to faq_list for each entry of
 * faq_questions, paired with the faq_answers entry at the same index. The toolbar and background
 * views are kept in fields so that getToolbar and getImageViewBackground, which the base activity
 * asks for, return them.
 */
package com.dordadex.butterfly.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.activities.base.BaseThemedActivity;

/**
 * The questions and their answers, from the faq_questions and faq_answers arrays.
 */
public class FaqActivity extends BaseThemedActivity {

    private Toolbar mToolbar;
    private ImageView mImgBackground;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        mToolbar = findViewById(R.id.toolbar);
        mImgBackground = findViewById(R.id.background);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        LinearLayout list = findViewById(R.id.faq_list);
        for (int i = 0; i < questions.length; i++) {
            // attachToRoot is false, so the row takes its layout params from list but is added
            // only by the addView call below.
            View item = LayoutInflater.from(this).inflate(R.layout.item_faq, list, false);
            ((TextView) item.findViewById(R.id.title)).setText(questions[i]);
            ((TextView) item.findViewById(R.id.description)).setText(answers[i]);
            list.addView(item);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public ImageView getImageViewBackground() {
        return mImgBackground;
    }
}
