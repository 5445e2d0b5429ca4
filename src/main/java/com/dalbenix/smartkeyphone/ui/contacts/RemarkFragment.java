/*
 * Lets the user edit a friend's remark. The current remark, easeId and friendId come from the
 * fragment arguments, the text is checked on submit and sent through RemarkPresenter, and on
 * success the new remark is returned under the key "Remark" before popping. A loading dialog is
 * shown for the whole request, and every presenter callback dismisses it.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvafen.utils.LogUtils;
import com.renvafen.utils.ViewUtils;
import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.MVPBaseFragment;
import com.dalbenix.smartkeyphone.util.ToastUtil;
import com.dalbenix.smartkeyphone.widget.ChangeUserInfoEdit;

public class RemarkFragment extends MVPBaseFragment implements RemarkContract.RemarkView {
    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.cv_edit_input_remark)
    ChangeUserInfoEdit remark;
    // 原有的好友备注
    private String userRemark;
    // 正在提交的备注
    private String submittedRemark;
    //环信用户id
    private String easeId;
    //好友id
    private String friendId;

    /**
     * 获取实例
     */
    public static RemarkFragment newInstance(Bundle args) {
        RemarkFragment remarkFragment = new RemarkFragment();
        remarkFragment.setArguments(args);
        return remarkFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remark;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);
        // 返回按钮单击事件
        titleBar.setLeftLayoutClickListener(RemarkBackClickListener.create(this));
        // getArguments() must be non-null, so the fragment needs to be built through newInstance
        // with a Bundle. A missing key leaves its field null, and a null userRemark gives an empty
        // input.
        userRemark = getArguments().getString("userRemark");
        easeId = getArguments().getString("easeId");
        friendId = getArguments().getString("friendId");
        remark.getInputEdit().setText(userRemark);
        // Places the cursor after the pre-filled text.
        remark.getInputEdit().setSelection(remark.getInputEdit().getText().length());
        LogUtils.d(easeId + "/" + friendId);
    }

    /**
     * 清除绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 点击事件
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        // Checks run in order on the trimmed text: empty, unchanged from userRemark, then over 20
        // characters. For example "  Amy  " with userRemark "Amy" stops at the second check, while
        // a new 21-character entry passes the first two and is rejected by the third.
        String inputRemark = remark.getInputEdit().getText().toString().trim();
        if (inputRemark.isEmpty()) {
            ToastUtil.show(context, "您还没有输入呢!");
        } else if (inputRemark.equals(userRemark)) {
            ToastUtil.show(context, "备注名未改变，无需修改!");
        } else if (inputRemark.length() > 20) {
            ToastUtil.show(context, "长度不符合要求，请重新输入!");
        } else {
            loadingDialog.show("正在提交...");
            // userRemark keeps the server's value until onSubmitSuccess, so a failed submit can be
            // retried with the same text.
            submittedRemark = inputRemark;
            ((RemarkPresenter) presenter).submitRemark(easeId, friendId, submittedRemark,"3");
        }
    }

    @Override
    public void onNetworkFailure() {
        loadingDialog.dismiss();
        ViewUtils.showNetworkError(context);

    }

    @Override
    public void onServerFailure() {
        // Unlike onNetworkFailure, a server failure only dismisses the dialog and shows no
        // message.
        loadingDialog.dismiss();
    }

    @Override
    public void onSubmitSuccess() {
        loadingDialog.dismiss();
        ToastUtil.show(context, "备注添加成功!");
        // userRemark is updated only here, so a later submit of the same text counts as unchanged.
        userRemark = submittedRemark;
        // 回传用户的备注数据
        Bundle bundle = new Bundle();
        bundle.putString("Remark", userRemark);
        setFragmentResult(50, bundle);
        pop();
    }

    /**
     * 提交失败
     */
    @Override
    public void onSubmitError(String errorMsg) {
        loadingDialog.dismiss();
        // A null errorMsg falls back to a generic failure text.
        ToastUtil.show(context, null==errorMsg?"备注添加失败,请稍后再试!":errorMsg);
    }

    // 返回事件
    void onBackClick(View view) {
        pop();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter goes through this protected factory, so a subclass can supply its own
     * RemarkPresenter; onClick casts presenter to RemarkPresenter, so the presenter must be one.
     */
    protected RemarkPresenter newPresenter() {
        return new RemarkPresenter(context, this);
    }
}
