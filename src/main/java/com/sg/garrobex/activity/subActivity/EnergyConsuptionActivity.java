/*
 * Shows three swipeable pages, for oil prices, environment and an overall score, in a ViewPager
 * kept in step with a RadioGroup, under a title bar with a city button. The title bar has two
 * modes: a normal mode with a back button and a city picker, and a price-edit mode with cancel and
 * save buttons. The current city and its province are kept in SysModel's static fields and are
 * refreshed on resume, on each return to normal mode and when a location broadcast arrives. After
 * the province changes, the oil page is asked to query prices again.
 */
package com.sg.garrobex.activity.subActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.citylist.CityList;
import com.sg.garrobex.activity.subActivity.fragments.EnvironmentFragment;
import com.sg.garrobex.activity.subActivity.fragments.EstmateFragment;
import com.sg.garrobex.activity.subActivity.fragments.OilFragment;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.db.CityNameDBHelper;

import java.util.ArrayList;

/**
 * 燃油环境检查
 */
public class EnergyConsuptionActivity extends FragmentActivity implements View.OnClickListener {
    /*fragments define*/
    private final int FRAG_OIL = 0;
    private final int FRAG_ENVIRO = 1;
    private final int FRAG_ESTIMA = 2;

    FragmentContentAdapter adapter;

    // 主视图
    ViewPager viewPager;
    RadioGroup radioGroup;

    TextView titleTv;

    Button rightButn;

    // 环境fragment
    EnvironmentFragment fragEnviro;
    // 综合评估fragment
    EstmateFragment fragmentEst;
    // 燃油检查fragment
    OilFragment fragmentOil;

    /**
     * Registered lazily in initRightButnTxt and unregistered in onDestroy; the null check keeps it
     * registered only once.
     */
    LocationBroadcastReceiv locateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_energy_consuption_layout);
        // initTitleContent runs first inside initContents, so titleTv and rightButn are set before
        // the radio listener, which uses them, first fires.
        initContents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the selected city on each resume, so a city picked in CityList shows up when
        // the user comes back.
        initRightButnTxt();
    }

    public void initContents() {
        // Must run before the radio listener is attached, because checking the first button fires
        // the listener, and the listener writes to titleTv and rightButn.
        initTitleContent(false);

        viewPager = (ViewPager) findViewById(R.id.chart_enery_pager);
        radioGroup = (RadioGroup) findViewById(R.id.chat_select_radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab change leaves price-edit mode first. Only the oil tab keeps the city
                // button visible.
                setTitle2Normal();
                switch (checkedId) {
                    case R.id.chat_oil_check:
                        titleTv.setText("燃油检查");
                        rightButn.setVisibility(View.VISIBLE);
                        // The pager is moved only when it is on another page, so the page-change
                        // listener below does not start a loop back into this one.
                        if (viewPager.getCurrentItem() != FRAG_OIL)
                            viewPager.setCurrentItem(FRAG_OIL);
                        break;
                    case R.id.chat_enviro_check:
                        rightButn.setVisibility(View.GONE);
                        titleTv.setText("环境检查");
                        if (viewPager.getCurrentItem() != FRAG_ENVIRO)
                            viewPager.setCurrentItem(FRAG_ENVIRO);
                        break;
                    case R.id.chat_all_estimate:
                        rightButn.setVisibility(View.GONE);
                        titleTv.setText("综合评分");
                        if (viewPager.getCurrentItem() != FRAG_ESTIMA)
                            viewPager.setCurrentItem(FRAG_ESTIMA);
                        break;
                }
            }
        });
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.chat_oil_check);
        // Fires the listener once while fragmentOil is still null, so setTitle2Normal falls back
        // to initTitleContent(false).
        radioButton.setChecked(true);

        adapter = new FragmentContentAdapter(getSupportFragmentManager());
        fragmentOil = new OilFragment();
        fragEnviro = new EnvironmentFragment();
        fragmentEst = new EstmateFragment();
        if (!adapter.ifFragmentAdded(fragmentOil)) {
            adapter.addFragment(fragmentOil);
        }
        if (!adapter.ifFragmentAdded(fragEnviro)) {
            adapter.addFragment(fragEnviro);
        }
        if (!adapter.ifFragmentAdded(fragmentEst)) {
            adapter.addFragment(fragmentEst);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(FRAG_OIL);
        // With three fragments the limit is 3, so all pages stay alive and none is destroyed while
        // the user swipes.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                switch (position) {
                    case FRAG_OIL:
                        // This mirrors the radio listener: a button is checked only when it
                        // differs, which ends the two-way sync after one round.
                        if (radioGroup.getCheckedRadioButtonId() != R.id.chat_oil_check) {
                            RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.chat_oil_check);
                            radioButton.setChecked(true);
                        }
                        break;
                    case FRAG_ENVIRO:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.chat_enviro_check) {
                            RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.chat_enviro_check);
                            radioButton.setChecked(true);
                        }
                        break;
                    case FRAG_ESTIMA:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.chat_all_estimate) {
                            RadioButton radioButton = (RadioButton) radioGroup.findViewById(R.id.chat_all_estimate);
                            radioButton.setChecked(true);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initRightButnTxt() {
        // This is reached from onResume and from each initTitleContent(false) call. The receiver
        // is created only on the first call.
        if (locateReceiver == null) {
            IntentFilter filter = new IntentFilter("com.sg.garrobex.ACTION_LOCATE");
            locateReceiver = new LocationBroadcastReceiv();
            registerReceiver(locateReceiver, filter);
        }

        String cityString;
        // The city is chosen in order: the user's selected city, then the located city copied into
        // the selection, then a location request with a placeholder label until a broadcast calls
        // this method again.
        if (SysModel.currentSelectCity == null) {
            if (SysModel.currentCity == null) {
                SysApp app = ((SysApp) this.getApplication());
                app.requestLocation();
                cityString = "获取中..";
            } else {
                SysModel.currentSelectCity = SysModel.currentCity;
                cityString = SysModel.currentSelectCity;
            }
        } else {
            cityString = SysModel.currentSelectCity;
        }

        CityNameDBHelper helper = new CityNameDBHelper(this);
        // The lookup runs even for the placeholder text. A null result becomes an empty province
        // below.
        String cityProVince = helper.getCityProVince(cityString);
        helper.closeDatabase();
        rightButn.setText(cityString);
        if (cityProVince != null) {
            SysModel.selectProVince = cityProVince;
        } else {
            SysModel.selectProVince = "";
        }
        // Removes every 市 and 省 character from the province, so "广东省" becomes "广东" and "北京市"
        // becomes "北京", before the oil page uses it.
        SysModel.selectProVince = SysModel.selectProVince.replace("市", "");
        SysModel.selectProVince = SysModel.selectProVince.replace("省", "");
        // During onCreate fragmentOil is already set but not yet attached to a pager, so the query
        // depends on isDetached. Any exception from it is only printed, so the title still
        // updates.
        if (fragmentOil != null && !fragmentOil.isDetached()) {
            try {
                fragmentOil.queryProvinceOilPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locateReceiver != null)
            unregisterReceiver(locateReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean result;
        // titleTv is hidden only in price-edit mode. There the back key leaves edit mode and
        // consumes the event instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && titleTv.getVisibility() == View.GONE) {
            setTitle2Normal();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void setTitle2Normal() {
        // Once the oil fragment is attached, it handles the return to normal mode itself.
        // Otherwise the title bar is reset directly.
        if (fragmentOil != null && fragmentOil.isAdded()) {
            fragmentOil.showNormPriceView(false);
        } else {
            initTitleContent(false);
        }

    }

    /**
     * @param isPriceChange true:油价修改; false:正常展示
     */
    public void initTitleContent(boolean isPriceChange) {
        // The views are looked up again on each call, so this also sets rightButn and titleTv for
        // the rest of the class.
        Button backButn = (Button) findViewById(R.id.title_back_butn);
        rightButn = (Button) findViewById(R.id.title_right_butn);
        rightButn.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.title_center_tv);
        if (isPriceChange) {
            backButn.setText("取消");
            // Clearing the drawable removes the back arrow while the button reads as cancel.
            backButn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            backButn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setTitle2Normal();
                }
            });

            // Hiding the title is the flag that onKeyDown checks to detect edit mode.
            titleTv.setVisibility(View.GONE);
            rightButn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rightButn.setText("保存");

            rightButn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fragmentOil != null) {
                        fragmentOil.modifyCustomePrice();
                    }
                }
            });
        } else {
            backButn.setText("返回");
            Drawable backIco = getResources().getDrawable(R.drawable.back_ico);
            backButn.setCompoundDrawablesWithIntrinsicBounds(backIco, null, null, null);
            // In normal mode both buttons route to onClick, which tells them apart by view id.
            backButn.setOnClickListener(this);

            titleTv.setText("燃油检查");
            titleTv.setVisibility(View.VISIBLE);

            findViewById(R.id.title_right_img_butn).setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.title_arrow_bottom);
            rightButn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            rightButn.setVisibility(View.VISIBLE);
            rightButn.setOnClickListener(this);
            // Refreshes the city label, since the edit-mode branch had replaced it with the save
            // text.
            initRightButnTxt();
        }
    }

    class FragmentContentAdapter extends FragmentPagerAdapter {
        /**
         * The list order sets the page positions that getItem serves.
         */
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public FragmentContentAdapter(final FragmentManager fm) {
            super(fm);
        }

        public void addFragment(final Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        public boolean ifFragmentAdded(final Fragment fragment) {
            // List.contains uses Fragment.equals, which compares instances, so this finds only the
            // same object.
            return fragments.contains(fragment);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after a restore, the superclass returns that fragment instead of calling getItem.
            // Re-assigning the fields here keeps them pointing at the fragments actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof OilFragment) {
                fragmentOil = (OilFragment) fragment;
            } else if (fragment instanceof EnvironmentFragment) {
                fragEnviro = (EnvironmentFragment) fragment;
            } else if (fragment instanceof EstmateFragment) {
                fragmentEst = (EstmateFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(final int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.title_back_butn:
                finish();
                break;
            case R.id.title_right_butn:
                // Opens the city picker. Its choice is read in onResume when this screen returns.
                Intent intent = new Intent(v.getContext(), CityList.class);
                startActivity(intent);
                break;
        }
    }

    // 定位结果的广播接收
    class LocationBroadcastReceiv extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Updates the city label with the new location before telling the oil page. The oil
            // page is told only while it is resumed.
            initRightButnTxt();
            if (fragmentOil != null && fragmentOil.isResumed()) {
                fragmentOil.onReceiverCityPosition();
            }
        }
    }
}
