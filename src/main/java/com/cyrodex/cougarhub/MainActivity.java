/*
 * Runs the app's main screen, which shows one of four tab fragments at a time in a single
 * container. Each fragment is created and added the first time its tab is shown, then only hidden
 * and shown again, so its state survives tab switches. The bottom navigation listener sets the
 * toolbar title, calls showSingleFragment and records the tab in mBottomNavFlag. That flag is
 * saved with the instance state, and after recreation the fragments the manager restored are
 * picked back up into the fields before the saved tab is shown.
 */
package com.cyrodex.cougarhub;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyrodex.cougarhub.Fragment.AppFragment;
import com.cyrodex.cougarhub.Fragment.DatingTipsFragment;
import com.cyrodex.cougarhub.Fragment.HomeFragment;
import com.cyrodex.cougarhub.Fragment.SeniorDatingFragment;

public class MainActivity extends AppCompatActivity {
    FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    private ActionBar actionBar;
    /**
     * Each fragment field stays null until its tab is first shown or it is recovered from the
     * manager in onCreate; null means "not yet added" to both hideAllFragments and
     * showSingleFragment.
     */
    private HomeFragment mHomeFragment;
    private AppFragment mAppFragment;
    private SeniorDatingFragment mSeniorDatingFragment;
    private DatingTipsFragment mDatingTipsFragment;

    //当前底部导航标记
    public  int mBottomNavFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        actionBar = getSupportActionBar();
        //将顶部toolbar上面的title改成当前展示fragment的名字
        actionBar.setTitle("Top 10 Cougar Dating Sites");

        mFragmentManager = getSupportFragmentManager();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The first item is selected before the listener is attached, so this marks the home tab
        // without calling the listener; the fragment itself is shown by showSingleFragment at the
        // end of onCreate.
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());


        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Recreated, as after a rotation, the manager has restored the fragments added before: take
        // them and the shown tab back, rather than adding a second home fragment over them.
        if (savedInstanceState != null) {
            // Without this loop the fields would be null after recreation, and showSingleFragment
            // would add a new instance on top of the one the manager already restored.
            mBottomNavFlag = savedInstanceState.getInt("BottomNavFlag");
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment instanceof HomeFragment) mHomeFragment = (HomeFragment) fragment;
                if (fragment instanceof AppFragment) mAppFragment = (AppFragment) fragment;
                if (fragment instanceof SeniorDatingFragment) mSeniorDatingFragment = (SeniorDatingFragment) fragment;
                if (fragment instanceof DatingTipsFragment) mDatingTipsFragment = (DatingTipsFragment) fragment;
            }
        }

        // On a fresh start there is no saved state, so the flag is still 0 and falls back to tab
        // 1, home. Example: rotating while on the tips tab saves 4, restores 4 and shows the
        // recovered tips fragment.
        if (mBottomNavFlag < 1) {
            mBottomNavFlag = 1;
        }
        showSingleFragment(mBottomNavFlag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the getInt call in onCreate.
        outState.putInt("BottomNavFlag", mBottomNavFlag);
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener  = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true lets the navigation view mark the tapped item as selected; an id
            // matching no case leaves changeFlag false and the selection unchanged.
            boolean changeFlag=false;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    actionBar = getSupportActionBar();
                    actionBar.setTitle("Top 10 Cougar Dating Sites");
                    showSingleFragment(1);
                    changeFlag=true;
                    mBottomNavFlag=1;
                    break;
                case R.id.navigation_apps:
                    actionBar = getSupportActionBar();
                    actionBar.setTitle("Top 5 Dating Apps");
                    showSingleFragment(2);
                    changeFlag=true;
                    mBottomNavFlag=2;
                    break;
                case R.id.navigation_senior_dating:
                    actionBar = getSupportActionBar();
                    actionBar.setTitle("Top 10 Senior Dating Sites");
                    showSingleFragment(3);
                    changeFlag=true;
                    mBottomNavFlag=3;
                    break;
                case R.id.navigation_tips:
                    actionBar = getSupportActionBar();
                    actionBar.setTitle("Dating Tips");
                    showSingleFragment(4);
                    changeFlag=true;
                    mBottomNavFlag=4;
                    break;


            }

            return changeFlag;
        }
    };


    /**
     * Adds a hide for every fragment added so far to the caller's transaction; skipping a null
     * field avoids hiding something never added.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null)
            fragmentTransaction.hide(mHomeFragment);
        if (mAppFragment != null)
            fragmentTransaction.hide(mAppFragment);
        if (mSeniorDatingFragment != null)
            fragmentTransaction.hide(mSeniorDatingFragment);
        if (mDatingTipsFragment != null)
            fragmentTransaction.hide(mDatingTipsFragment);
    }

    /**
     * Hides all known fragments, then adds or shows only the one for tag_num (1 home, 2 apps, 3
     * senior dating, 4 tips) in one transaction, so exactly one is visible. Example: the first
     * switch from home to 3 hides home and adds a new SeniorDatingFragment; switching back to 1
     * hides it and shows the existing home. A tag_num outside 1 to 4 commits a transaction that
     * only hides.
     */
    private void showSingleFragment(int tag_num) {

        mFragmentTransaction = mFragmentManager.beginTransaction();

        hideAllFragments(mFragmentTransaction);

        switch (tag_num) {
            case 1:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mFragmentTransaction.add(R.id.fragment, mHomeFragment);
                } else {
                    mFragmentTransaction.show(mHomeFragment);
                }
                break;

            case 2:
                if (mAppFragment == null) {
                    mAppFragment = new AppFragment();
                    mFragmentTransaction.add(R.id.fragment, mAppFragment);
                } else {
                    mFragmentTransaction.show(mAppFragment);
                }
                break;


            case 3:
                if (mSeniorDatingFragment == null) {
                    mSeniorDatingFragment = new SeniorDatingFragment();
                    mFragmentTransaction.add(R.id.fragment, mSeniorDatingFragment);
                } else {
                    mFragmentTransaction.show(mSeniorDatingFragment);
                }
                break;

            case 4:
                if (mDatingTipsFragment == null) {
                    mDatingTipsFragment = new DatingTipsFragment();
                    mFragmentTransaction.add(R.id.fragment, mDatingTipsFragment);
                } else {
                    mFragmentTransaction.show(mDatingTipsFragment);
                }

                break;

        }

        mFragmentTransaction.commit();

    }

}
