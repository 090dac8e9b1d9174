// Stand-in for the Cocos engine's CocosActivity: an Activity whose content view is a plain FrameLayout
// (id contentViewId) where the game's surface would be; no engine, renderer or script runtime.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {
    protected int contentViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CocosHelper.setActivity(this);
        FrameLayout frameLayout = new FrameLayout(this);
        contentViewId = View.generateViewId();
        frameLayout.setId(contentViewId);
        setContentView(frameLayout);
    }
}
