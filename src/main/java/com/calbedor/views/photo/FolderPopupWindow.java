/*
 * Shows a list of image folders in a full-width popup window with a 60% black backdrop, and
 * animates the list in and out. The constructor inflates the layout, sizes and configures the
 * window, then calls initViews, which attaches a FolderAdapter to the list. setFolders,
 * setFolderSelectListener and getFolderCount all forward to that adapter. showAsDropDown slides
 * the list in after the window opens. dismiss plays an exit animation first and closes the window
 * only after it ends, using the dismissing flag to ignore repeated calls in the meantime.
 */
package com.calbedor.views.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calbedor.views.AnimIds;
import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.StyleIds;
import com.calbedor.views.photo.adapter.FolderAdapter;
import com.calbedor.views.photo.adapter.FolderSelectListener;
import com.calbedor.views.photo.model.ImageFolder;
import com.calbedor.views.photo.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FolderPopupWindow extends PopupWindow {
	private FolderAdapter folderAdapter;
	private ListView folderList;
	View contentView;
	public FolderPopupWindow(Context context) {
		super();
		this.contentView = LayoutInflater.from(context).inflate(LayoutIds.content_folder, null);
		setContentView(contentView);
		setWidth(ScreenUtils.getScreenWidth(context));
		// The window covers the full screen height minus a 48dp strip, converted to pixels by
		// dp2px.
		setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(context, 48.0F));
		
		// Turns off touch modality through the reflective helper below; if reflection fails, the
		// window still opens with its default behaviour.
		setTouchModalCompat(this, false);
		setAnimationStyle(StyleIds.WindowStyle);
		
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// An alpha of 153 out of 255 gives a 60% opaque black background behind the list.
		setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
		initViews();
	}
	
	// PopupWindow.setTouchModal is hidden, so it is called through reflection
	public static void setTouchModalCompat(PopupWindow window, boolean touchModal) {
        // A null window is skipped, and any reflection failure is printed and swallowed, so
        // callers never see an exception.
        if (null != window) {
            try {
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(window, touchModal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	public int getFolderCount(){
		return folderAdapter.getCount();
	}
	
	public void setFolderSelectListener(FolderSelectListener folderSelectListener){
		folderAdapter.setFolderSelectListener(folderSelectListener);
	}
	
	public void setFolders(List<ImageFolder> imageFolders) {
		folderAdapter.setItems(imageFolders);
	}
	
	public void initViews(){
		// The adapter starts with an empty list, so getFolderCount returns 0 until setFolders
		// supplies folders.
		folderAdapter = new FolderAdapter(new ArrayList<ImageFolder>(), contentView.getContext());
		folderList = (ListView)contentView.findViewById(Id.folder_list);
		folderList.setAdapter(folderAdapter);
	}
	/**
	 * True from the first dismiss call until the exit animation's posted callback runs, so further
	 * dismiss calls in that period do nothing.
	 */
	boolean dismissing = false;
	// Plays the exit animation and dismisses the window once it has finished
	@Override
	public void dismiss() {
		if(!dismissing){
			dismissing = true;
			Animation animation = AnimationUtils.loadAnimation(contentView.getContext(), AnimIds.down_out);
			folderList.startAnimation(animation);
			// does nothing while dismissing is set
			dismiss();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The real dismissal is posted to the content view's queue rather than run
					// inside the animation callback; super.dismiss skips this override, so the
					// animation does not start again.
					contentView.post(new Runnable() {
						@Override
						public void run() {
							dismissing = false;
							FolderPopupWindow.super.dismiss();
						}
					});
				}
			});
		}
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		// The enter animation starts only after the window is shown, so it plays on a list that is
		// already attached.
		Animation animation = AnimationUtils.loadAnimation(contentView.getContext(), AnimIds.up_in);
		folderList.startAnimation(animation);
	}
}
