/*
 * ViewFlipper that keeps its own position counter and reports each displayed child to an optional
 * listener. The overridden setDisplayedChild notifies first and then increments the counter, so
 * getIndex returns one past the position last shown.
 */
package com.calbedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class SimpleViewFlipper extends ViewFlipper {
    int index = 0;
    private Context context;
    ViewListener listener;

    public SimpleViewFlipper(Context context) {
        super(context);
        this.context = context;
    }

    public SimpleViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    /**
     * 显示第index页面
     *
     * @param index
     */
    public void showChild(int index) {
        // With 5 children, showChild(7) stores 2 and getIndex then reads 3; zero children throws
        // ArithmeticException.
        this.index = index % getChildCount();
        setDisplayedChild(this.index);
    }

    /**
     * 设置页面变化监听器
     *
     * @param listener
     */
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    public void reset() {
        this.index = 0;
        setDisplayedChild(index);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        if (listener != null) {
            listener.onViewChanged(getCurrentView(), whichChild, index);
        }
        index++;
    }
}
