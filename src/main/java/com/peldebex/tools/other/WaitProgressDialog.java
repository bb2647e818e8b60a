/*
 * Builds full-size waiting dialogs from inflated layouts. One variant shows only a spinning image;
 * the other adds the label text passed to the second constructor. Both methods start the
 * animation, apply the waiting_dialog style and turn off cancelling by outside touch and by the
 * back key. They return the dialog without showing it, so the caller must show it and later close
 * it. Each call creates a new Dialog and stores it in mLoadingDialog, replacing the previous
 * reference.
 */
package com.peldebex.tools.other;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;

public class WaitProgressDialog {

    private Dialog mLoadingDialog;
    private Context mCtx;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and createWaitDialog_Lable passes that null to the text view.
     */
    private String mLable;

    public WaitProgressDialog(Context ctx) {
        mCtx = ctx;
    }

    public WaitProgressDialog(Context ctx, String mLable) {
        mCtx = ctx;
        this.mLable = mLable;
    }

    /**
     * The animation is started on the image before the dialog is built; the caller still has to
     * show the dialog.
     */
    public Dialog createWaitDialog() {

        // 得到加载view
        View v = LayoutInflater.from(mCtx).inflate(R.layout.waiting, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.Layout_Dialog_Waiting);
        // 等待部分（圈动画）
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.Iv_Image_Waiting);
        // 加载动画（圈转）
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                mCtx, R.anim.waiting_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // Fullscreen

        mLoadingDialog = new Dialog(mCtx, R.style.waiting_dialog);// 创建自定义样式dialog

        mLoadingDialog.setCanceledOnTouchOutside(false); // 点击周围
        mLoadingDialog.setCancelable(false); // 按返回键，窗口不消失
        // The layout found by id fills the dialog window on both axes.
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return mLoadingDialog;

    }

    /**
     * Same steps as createWaitDialog, using the waiting_lable layout and its ids, plus the label
     * text from mLable.
     */
    public Dialog createWaitDialog_Lable() {

        // 得到加载view
        View v = LayoutInflater.from(mCtx).inflate(R.layout.waiting_lable, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.Layout_Dialog_Waiting_Lable);
        // 提示文字
        TextView tvLable = (TextView) v.findViewById(R.id.Tv_Text_Waiting_Lable);
        // 赋值
        tvLable.setText(mLable);
        // 等待部分（圈动画）
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.Iv_Image_Waiting_Lable);
        // 加载动画（圈转）
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                mCtx, R.anim.waiting_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // Fullscreen

        mLoadingDialog = new Dialog(mCtx, R.style.waiting_dialog);// 创建自定义样式dialog

        mLoadingDialog.setCanceledOnTouchOutside(false); // 点击周围
        mLoadingDialog.setCancelable(false); // 按返回键，窗口不消失
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return mLoadingDialog;

    }

}
