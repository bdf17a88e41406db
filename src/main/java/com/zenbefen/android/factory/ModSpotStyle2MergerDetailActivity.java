/*
 * Hosts a ModSpotStyle2DetailFragment that it fills from the intent's "extra" bundle. onCreate and
 * onNewIntent both go through getModuleData to gotoChild. Left and right swipe events are
 * forwarded to the hosted fragment. Back in landscape switches the screen to portrait instead of
 * leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle2DetailFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModSpotStyle2MergerDetailActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getModuleData();
    }

    private void getModuleData() {
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press goes through goBack. The method returns false for every key, so the
        // event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void toHome() {
        this.goBack();
    }

    @Override
    public void gotoChild(Bundle arg) {
        // A missing bundle leaves whatever fragment is already shown in place.
        if (arg == null) return;
        // One fragment instance is reused across calls; each call gives it the new arguments and
        // replaces it into the content root. commitAllowingStateLoss lets the commit run even
        // after state has been saved, at the risk of the change being lost on restore.
        if (mFragment == null) {
            mFragment = new ModSpotStyle2DetailFragment();
        }
        mFragment.setArguments(arg);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void goBack() {
        // The first back press in landscape only requests portrait. A later press in portrait
        // leaves through super.goBack. mContext must be an Activity for this cast to succeed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }


}
