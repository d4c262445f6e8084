/*
 * Shows two pages in a pager, switched by two radio buttons in a top radio group, with a back view
 * that closes the activity. initView attaches the page adapter, then installs the group listener
 * and checks the first button. That check fires the listener, so page 0 is selected and its button
 * turns white. Each later check maps the button to a page position, recolours the buttons and
 * moves the pager.
 */
package com.alnerio.gislibrary.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnerio.gislibrary.R;
import com.alnerio.gislibrary.R2;
import com.alnerio.gislibrary.adapter.AdapterOffLinePage;
import com.telrovo.alnerio.baselibrary.lxl.base.BaseActivity;
import com.telrovo.alnerio.baselibrary.lxl.widget.CustomViewPager;

public class OfflineMapAcivity extends BaseActivity {

    private AdapterOffLinePage mAdapterOffLinePage;
    private OfflineMapAcivity context = this;
    @BindView(R2.id.title_back)
    LinearLayout mTitleBack;
    @BindView(R2.id.top_title1)
    RadioButton mTopTitle1;
    @BindView(R2.id.top_title2)
    RadioButton mTopTitle2;
    @BindView(R2.id.rg_top_radioGroup)
    RadioGroup mRgTopRadioGroup;
    @BindView(R2.id.gis_pager)
    CustomViewPager mGisPager;
    @BindView(R2.id.title_iv)
    ImageView mTitleIv;

    @OnClick(R2.id.title_back)
    public void onViewClicked() {
        context.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_acivity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        mAdapterOffLinePage = new AdapterOffLinePage(context, null, getSupportFragmentManager());
        mGisPager.setAdapter(mAdapterOffLinePage);
        mGisPager.setOffscreenPageLimit(2);

        RadioGroup.OnCheckedChangeListener listener = getNavigateClickListener();
        mRgTopRadioGroup.setOnCheckedChangeListener(listener);
        // The listener must be set before this call, so that checking the first button runs it and
        // shows page 0.
        mTopTitle1.setChecked(true);

    }

    private RadioGroup.OnCheckedChangeListener getNavigateClickListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the two buttons leaves position at -1, and that value is
                // passed to both calls below.
                int position = -1;
                if (checkedId == R.id.top_title1) {
                    position = 0;
                } else if (checkedId == R.id.top_title2) {
                    position = 1;
                }
                changeRBTextColore(position);
                mGisPager.setCurrentItem(position);
            }
        };
    }

    private void changeRBTextColore(int position) {
        // Colours are set by child index, so the order of the buttons in the group must match the
        // page positions. Position -1 turns every button black.
        for (int i = 0; i < mRgTopRadioGroup.getChildCount(); i++) {
            if (i == position) {
                ((RadioButton) mRgTopRadioGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((RadioButton) mRgTopRadioGroup.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
}
