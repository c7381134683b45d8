/*
 * Shows three game entries. Each image opens GameDetailActivity with a url extra made from a game
 * base address, routed through MakeLearnApi.route, with the current user's id appended.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.net.MakeLearnApi;

public class GameActivity extends BaseActivity {

    private static final String TAG = "GameActivity";
    /**
     * Each base address ends with the userId query key, so appending the uid completes the query.
     * The routed value is worked out once, when the class loads.
     */
    private static final String game1 = MakeLearnApi.route("http://word.playhub.example/?userId=");
    private static final String game2 = MakeLearnApi.route("http://poems.playhub.example/?userId=");
    private static final String game3 = MakeLearnApi.route("http://24dian.playhub.example/?userId=");
    private ImageView mIvWord;
    private ImageView mIvPassOff;
    private ImageView mIvTwofour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mIvWord = (ImageView) findViewById(R.id.iv_word);
        mIvPassOff = (ImageView) findViewById(R.id.iv_pass_off);
        mIvTwofour = (ImageView) findViewById(R.id.iv_two_four);

        mIvWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uid is read when the image is clicked, not when the screen opens. For
                // example, if getUid returns 42, the url passed is game1 followed by 42.
                startActivity(new Intent(GameActivity.this, GameDetailActivity.class)
                                .putExtra("url", game1 + UserHelper.getInstance().getUid())
                );
            }
        });
        mIvPassOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GameActivity.this, GameDetailActivity.class)
                                .putExtra("url", game2 + UserHelper.getInstance().getUid())
                );
            }
        });
        mIvTwofour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GameActivity.this, GameDetailActivity.class)
                                .putExtra("url", game3 + UserHelper.getInstance().getUid())
                );
            }
        });

    }
}
