/*
 * Lets the user pick an effective time and an expiration time and hands both back to the previous
 * fragment. The two times start at now and one hour later. Tapping a date row records which time
 * is being edited in selectedDateField and opens a shared time picker; onTimeSelected then writes
 * the chosen time into the matching millis field and label. The title bar's right action checks
 * the order of the two times, returns them as a fragment result and pops.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.pickerview.TimePickerView;
import com.dalbenix.smartkeyphone.util.ToastUtil;
import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.util.DateUtil;

import java.util.Date;

public class ChangePeriodFragment extends BaseFragment {
    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.tv_effective_date)
    TextView tvEffectiveDate;
    @Bind(R.id.tv_expiration_date)
    TextView tvExpirationDate;

    private TimePickerView timePicker = null;

    // 1 = effective date is being picked, 2 = expiration date
    private int selectedDateField;
    private long effectiveDateMillis;
    private long expirationDateMillis;
    /**
     * The picker is built once and reused, and each call sets it to the current time before
     * showing it, so it does not open on the last chosen value.
     */
    private void showTimePicker(){
        if(timePicker == null){
            timePicker = new TimePickerView(context, TimePickerView.Type.ALL);
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setOnTimeSelectListener(this::onTimeSelected);
        }

        timePicker.setTime(new Date());
        timePicker.show();
    }

    public ChangePeriodFragment() {
    }

    public static ChangePeriodFragment newInstance(Bundle args) {
        ChangePeriodFragment fragment = new ChangePeriodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ttlock_change_period;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);
        titleBar.setLeftLayoutClickListener(this::onBackClick);
        titleBar.setRightTitleClickListener(this::returnPeriodResult);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Dismissing the picker here keeps a selection made after the view is gone from writing
        // into the text views that unbind has just cleared.
        if(timePicker != null) timePicker.dismiss();
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        effectiveDateMillis = System.currentTimeMillis();
        // The default expiration is about one hour after the effective time. The two clock reads
        // can differ by a few ms.
        expirationDateMillis = System.currentTimeMillis()+DateUtils.HOUR_IN_MILLIS;
        tvEffectiveDate.setText(DateUtil.formatDate(effectiveDateMillis));
        tvExpirationDate.setText(DateUtil.formatDate(expirationDateMillis));
    }

    @OnClick({R.id.ll_effective_date, R.id.ll_expiration_date})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_effective_date:
                selectedDateField = 1;
                showTimePicker();
                break;

            case R.id.ll_expiration_date:
                selectedDateField = 2;
                showTimePicker();
                break;

            default:break;
        }
    }

    void returnPeriodResult(View button){
        // Equal times are rejected as well. This is the only check of the two times against each
        // other; onTimeSelected tests each value only against the clock.
        if (expirationDateMillis <= effectiveDateMillis) {
            ToastUtil.show(context, "失效时间须晚于生效时间!");
            return;
        }
        Bundle bundle = new Bundle();
        // Both values are returned as picked, under the keys "effectiveDate" and
        // "expirationDate".
        bundle.putLong("effectiveDate",effectiveDateMillis);
        bundle.putLong("expirationDate",expirationDateMillis);
        // Result code 1 goes with the bundle, and it is set before pop while this fragment is
        // still on the stack.
        setFragmentResult(1,bundle);
        pop();
    }

    void onTimeSelected(Date date) {
        long currentTimeMillis = System.currentTimeMillis();
        // allow one minute of slack for the time spent in the picker
        if((date.getTime()+DateUtils.MINUTE_IN_MILLIS) < currentTimeMillis){
            ToastUtil.show(context,"请选择大于当前的时间!");
        }else {
            switch (selectedDateField){
                case 1:
                    effectiveDateMillis = date.getTime();
                    tvEffectiveDate.setText(DateUtil.formatDate(effectiveDateMillis));
                    break;

                case 2:
                    expirationDateMillis = date.getTime();
                    tvExpirationDate.setText(DateUtil.formatDate(expirationDateMillis));
                    break;

                default:break;
            }
        }
    }

    void onBackClick(View backButton) {
        pop();
    }
}
