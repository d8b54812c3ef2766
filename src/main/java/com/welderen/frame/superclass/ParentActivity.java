/*
 * Base screen that joins ActsManager on create and leaves it on destroy, routes finish() and the
 * back key through that manager, and leaves layout and view setup to subclasses, plus keyboard
 * helpers.
 */
package com.welderen.frame.superclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.welderen.frame.imgcache.ImageCache;
import com.welderen.frame.manage.ActsManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ParentActivity extends Activity {

    // 当前窗口activity的上下文对象
    protected Context mContext;
    protected ImageCache mImageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActsManager.getInstance().addActivity(this);// 把当前要打开的窗口添加到窗口管理器中

        // The layout and both fields are set before onCreateView, so subclass setup can find views
        // and use mContext and mImageCache.
        setContentView(setLayoutResID());// 注入视图布局
        mContext = this;

        mImageCache = ImageCache.from(this);
        onCreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Relies on mImageCache having been assigned in onCreate; the cache is stopped on every
        // pause.
        mImageCache.stop();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // A window the system destroys without finish() leaves the manager too.
        ActsManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hands closing to the manager instead of calling super.finish(); finishActivity() is this
        // class's path to Activity.finish().
        ActsManager.getInstance().finishActivity(this);// 把当前关闭的窗口从窗口管理器中移除
    }

    public void finishActivity() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * 隐藏系统键盘
     */
    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        //隐藏软键盘（没有焦点时也就没有软键盘）
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开系统键盘
     */
    protected void openKeyboard() {
        delayToDo(new TimerTask() {

            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Runs on the Timer thread 500 ms later, so the focused view is read then, not
                // when openKeyboard was called.
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        }, 500);

    }

    /**
     * 开启任务延迟执行
     *
     * @param task  任务
     * @param delay 执行时间
     */
    protected void delayToDo(final TimerTask task, long delay) {
        // Each call makes a new Timer, with its own thread, that runs the task once after delay
        // milliseconds.
        Timer timer = new Timer();
        timer.schedule(task, delay);
    }

    /**
     * 设置当前界面的布局文件
     *
     * @return 返回布局文件的id
     */
    protected abstract int setLayoutResID();

    /**
     * 进行控件注入
     */
    protected abstract void onCreateView();
}
