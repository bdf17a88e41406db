/*
 * Shows one web page under a title bar, with both taken from the "href" and "title" intent extras.
 * AgentWeb fills ll_parent with the page, and the back image closes the screen.
 */
package com.zenbefen.android.app.wucheng;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

public class WebActivity extends AppCompatActivity {

    LinearLayout ll_parent;
    TextView     tv_title;
    ImageView    img_back;

    /**
     * Overwritten in getIntentData; getStringExtra returns null when an extra is absent, so these
     * defaults do not survive a missing extra.
     */
    String href  = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
    }

    /**
     * initView must run first because bindDefaultData, initWeb and registerClick use its views;
     * getIntentData must precede bindDefaultData and initWeb, which read title and href.
     */
    private void init() {
        initView();
        getIntentData();
        bindDefaultData();
        initWeb();
        registerClick();
    }

    private void bindDefaultData() {
        tv_title.setText(title);
    }

    private void getIntentData() {
        href = getIntent().getStringExtra("href");
        title = getIntent().getStringExtra("title");
    }

    private void registerClick() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        ll_parent = findViewById(R.id.ll_parent);
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
    }

    private void initWeb() {
        // Attaches AgentWeb's web view to ll_parent at full width and height, shows a progress
        // indicator in the accent colour, then loads href.
        AgentWeb.with(this).setAgentWebParent(ll_parent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator(getResources().getColor(R.color.colorAccent)).createAgentWeb().ready().go(href);
    }
}
