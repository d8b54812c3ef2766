/*
 * Full-screen photo pager. Each page inflates an image layout and has the shared ImageLoader fetch
 * that photo's AS_Picture address, hiding the spinner when loading ends either way. The static
 * list is the only data source, so it must be assigned before this activity starts.
 */
package com.welderen.hscollege.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.model.SyjyModel;
import com.welderen.hscollege.widget.TitleBar;

import java.util.List;

/**
 * 相册大图，左右滑动翻看。照片列表由打开者在启动前放入list，TYPE是先显示的位置，TITLE是标题。
 */
public class PhotoActivity extends ParentActivity {

	public static List<SyjyModel> list;

	private TitleBar title_bar;
	private ViewPager pager;

	@Override
	protected int setLayoutResID() {
		return R.layout.photo_activity;
	}

	@Override
	protected void onCreateView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		pager = (ViewPager) findViewById(R.id.pager);

		title_bar.setTitle(getIntent().getStringExtra("TITLE"));
		title_bar.setLeftButtonToBackButton(this);

		pager.setAdapter(new ImagePagerAdapter());
		// TYPE selects the first page shown; without it the pager opens at page 0.
		pager.setCurrentItem(getIntent().getIntExtra("TYPE", 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the static list at each call.
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without attaching, so it can be added explicitly and returned
			// as its own key.
			View view = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
			// 图片加载完成（或失败）后隐藏进度
			ImageLoader.getInstance().displayImage(list.get(position).AS_Picture, image,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instantiateItem added, since that view is the page key.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their view, so an identity comparison is enough.
			return view == object;
		}
	}
}
