package net.dravator.widget.largeslideing;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.viewpagergridview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯片显示控件
 */
public class LargeSlideControl extends LinearLayout implements ViewPagerAdapter.IViewPagerImageLoadingListener {
	/** 当前显示的幻灯片索引	 */
	private int topcurrentindex = 0;
	/** 所有幻灯片图片信息	 */
	private List<Object> alAdvertinfos = new ArrayList<Object>();
	/** 幻灯片适配器	 */
	private ViewPagerAdapter indexSlideImgAdapter;
	/** 幻灯片列表	 */
	private ViewPager viewPager = null;
	/** 幻灯片标题显示外层 */
	private RelativeLayout rlAdvertLayout;
	/** 幻灯片标题显示	 */
	private TextView txtAdvertTitle;
	/** 幻灯片片积点展示	 */
	private GridView gridViewFlipperPoint;
	/** 幻灯片片积点数据适配器	 */
	private ViewFlipperPointAdapter viewFlipperPointAdapter;
	/** 幻灯片片积点展示外层	 */
	private RelativeLayout rlViewFlipperBottomPoint;
	

	/** 自动轮播任务	 */
	ExecuteDataAsync executeDataAsync = new ExecuteDataAsync();
	/** 数据请求回调	 */
	private CallBackRequestWebDataListener callBackRequestWebDataListener = null;
	/** 幻灯片图片单击事件处理	 */
	private CallBackViewPagerOnclickListener viewPagerOnclickListener = null;

	
	/** 轮播计时（秒）	 */
	private int i = 0;
	/**	图片加载监听器	 */
	private ICallBackViewPageListener callBackViewPageListener = null;
	/**	触摸监听器	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Returns false so the ViewPager still gets every event and can swipe; this listener only
		// watches for taps.
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				downX = event.getX();
			}else if(MotionEvent.ACTION_UP==event.getAction()){
				 // 抬起坐标
				upX = event.getX();
				// A tap is a down and up less than 10 pixels apart horizontally, e.g. down at 100
				// and up at 106 gives 6. Vertical movement is not measured.
				Float distanceFloat=Math.abs(upX-downX);
				distance=distanceFloat;
				if(distance<10){
					// 移动距离很小时视为点击事件
					if(indexSlideImgAdapter.getAlObjects()!=null&&indexSlideImgAdapter.getAlObjects().size()>0){
						// Reports the index this control last tracked, not a position computed
						// from the touch. The click listener must be set before the pager has
						// data, or a tap throws.
						viewPagerOnclickListener.callback(topcurrentindex);
					}
				}
			}
			return false;
		}
	};
	/**按下坐标	 */
	private Float downX;
	/** 抬起坐标	 */
	private Float upX;
	/**	手指按下 和抬起时，距离	 */
	private Float distance;
	/** 应用上下文信息	 */
	Context context;

	/**
	 * 构造函数
	 * @param context
	 * @param attributeSet
	 */
	public LargeSlideControl(Context context, AttributeSet attributeSet) {
		// The layout is inflated and every child view is looked up here, so every other method
		// relies on this constructor having run.
		super(context, attributeSet);
		this.context = context;
		init();
	}

	/**
	 * 设置幻灯片图片信息
	 * @param alAdvertinfos 幻灯片图片信息
	 */
	public void setAlAdvertinfos(List<Object> alAdvertinfos) {
		// The list is kept only until setResult copies it into the pager adapter; setResult then
		// empties the caller's list.
		this.alAdvertinfos = alAdvertinfos;
		indexSlideImgAdapter.notifyDataSetChanged();
		setResult();
	}

	/**
	 * 获取幻灯片图片点击事件处理
	 * @return viewPagerOnclickListener 幻灯片图片点击事件
	 */
	public CallBackViewPagerOnclickListener getViewPagerOnclickListener() {
		return viewPagerOnclickListener;
	}

	/**
	 * 设置 幻灯片图片点击事件
	 * @param viewPagerOnclickListener
	 */
	public void setViewPagerOnclickListener(
			CallBackViewPagerOnclickListener viewPagerOnclickListener) {
		this.viewPagerOnclickListener = viewPagerOnclickListener;
	}

	/**
	 * 获取 图片加载事件
	 * @return callBackViewPageListener
	 */
	public ICallBackViewPageListener getCallBackViewPageListener() {
		return callBackViewPageListener;
	}

	/**
	 * 设置 图片加载事件
	 * @param callBackViewPageListener
	 */
	public void setCallBackViewPageListener(
			ICallBackViewPageListener callBackViewPageListener) {
		this.callBackViewPageListener = callBackViewPageListener;
	}

	/**
	 * 获取 刷新数据事件
	 * @return callBackRequestWebDataListener
	 */
	public CallBackRequestWebDataListener getCallBackRequestWebDataListener() {
		return callBackRequestWebDataListener;
	}

	/**
	 * 设置  刷新数据事件
	 * @param callBackFreshListener
	 */
	public void setCallBackRequestWebDataListener(
			CallBackRequestWebDataListener callBackFreshListener) {
		this.callBackRequestWebDataListener = callBackFreshListener;
	}

	/**
	 * 获取幻灯片显示列表
	 * @return viewPager
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 设置幻灯片显示列表
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * ui 初始化工作
	 */
	public void init() {
		// 加载列表页
		View view = LayoutInflater.from(context).inflate(R.layout.xinhua_viewpager_layout, null);
		addView(view);

		// The inflated layout must contain every id looked up below, or the later casts and calls
		// fail.
		rlAdvertLayout = (RelativeLayout) findViewById(R.id.rlAdvertLayout);
		// 加载轮播adapter
		indexSlideImgAdapter = new ViewPagerAdapter(context);
		// 小圆点适配器
		viewFlipperPointAdapter = new ViewFlipperPointAdapter(context);
		viewPager = (ViewPager) findViewById(R.id.indexViewPager);

		rlViewFlipperBottomPoint = (RelativeLayout) findViewById(R.id.rlViewFlipperBottomPoint);
		txtAdvertTitle = (TextView) findViewById(R.id.txtAdvertTitle);
		gridViewFlipperPoint = (GridView) findViewById(R.id.gridFlipperPoint);

		// The page-change listener keeps the title, dots and timer in step with manual swipes,
		// just as autoMove does for automatic ones.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(indexSlideImgAdapter);
		indexSlideImgAdapter.setViewPagerImageLoadingListener(this);
		gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);

	}

	/**
	 * 开启异步任务请求数据
	 */
	public void execute() {
		DibbleAdvListTask task = new DibbleAdvListTask();
		task.execute();
	}

	/**
	 * 设置幻灯片显示内容
	 */
	public void setResult() {

		// Null or empty data hides the whole title and dot area. One item shows the title without
		// dots and never starts auto play. Two or more show one dot per item and start the timer.
		if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
			rlAdvertLayout.setVisibility(View.VISIBLE);
			IndexAvdEntity mainScreenEntity = (IndexAvdEntity) alAdvertinfos.get(0);
			String txtTitle = mainScreenEntity.getTitle();
			txtAdvertTitle.setText(txtTitle);
			// setData copies the items into the adapter, so the clear() at the end of this method
			// leaves the pager's pages intact.
			indexSlideImgAdapter.setData(alAdvertinfos);
			if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
				// 只有一张图时不显示小圆点
				rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
				gridViewFlipperPoint.setVisibility(View.GONE);
			} else if (alAdvertinfos.size() >= 2) {
				rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
				gridViewFlipperPoint.setVisibility(VISIBLE);
				viewFlipperPointAdapter.setCountSize(alAdvertinfos.size());
				// One column per item keeps all dots in a single row.
				gridViewFlipperPoint.setNumColumns(alAdvertinfos.size());
				gridViewFlipperPoint.setColumnWidth(10);// 每个单元的宽度
				gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);
				topcurrentindex = 0;
				// 如果有2条或以上数据，启动广告计时器。
				executeStartPlay();
			}

		} else {
			//如果无数据，隐藏功能提示块
			rlAdvertLayout.setVisibility(View.GONE);
			rlViewFlipperBottomPoint.setVisibility(View.GONE);
		}
		// From here on the adapter's copy is the only source; getAlAdvertinfos reads the adapter,
		// not this field.
		if (alAdvertinfos != null) {
			alAdvertinfos.clear();
		}
		viewPager.setCurrentItem(0);
	}

	/**
	 * Returns the adapter's live list, not the field passed to setAlAdvertinfos.
	 */
	public List<Object> getAlAdvertinfos() {
		return indexSlideImgAdapter.getAlObjects();
	}

	public ViewPagerAdapter getIndexSlideImgAdapter() {
		return indexSlideImgAdapter;
	}

	public void setIndexSlideImgAdapter(
			ViewPagerAdapter indexSlideImgAdapter) {
		this.indexSlideImgAdapter = indexSlideImgAdapter;
	}

	public TextView getTxtAdvertTitle() {
		return txtAdvertTitle;
	}

	public void setTxtAdvertTitle(TextView txtAdvertTitle) {
		this.txtAdvertTitle = txtAdvertTitle;
	}

	public GridView getGridViewFlipperPoint() {
		return gridViewFlipperPoint;
	}

	public void setGridViewFlipperPoint(GridView gridViewFlipperPoint) {
		this.gridViewFlipperPoint = gridViewFlipperPoint;
	}

	public ViewFlipperPointAdapter getViewFlipperPointAdapter() {
		return viewFlipperPointAdapter;
	}

	public void setViewFlipperPointAdapter(ViewFlipperPointAdapter viewFlipperPointAdapter) {
		this.viewFlipperPointAdapter = viewFlipperPointAdapter;
	}

	/**
	 * 获取小圆点布局
	 * @return rlViewFlipperBottomPoint
	 */
	public RelativeLayout getRlViewFlipperBottomPoint() {
		return rlViewFlipperBottomPoint;
	}

	/**
	 * 设置小圆点布局
	 * @param rlViewFlipperBottomPoint
	 */
	public void setRlViewFlipperBottomPoint(RelativeLayout rlViewFlipperBottomPoint) {
		this.rlViewFlipperBottomPoint = rlViewFlipperBottomPoint;
	}

	/**
	 * 自动切换到下一张幻灯片
	 */
	public void autoMove() {
		// The index wraps to the start after the last item. With 3 items, index 2 becomes 3 and is
		// reset to 0.
		try {
			if (null != getAlAdvertinfos()) {
				topcurrentindex++;
				if (topcurrentindex == getAlAdvertinfos().size()) {
					topcurrentindex = 0;
				}
				if (topcurrentindex < getAlAdvertinfos().size()) {

					Object obj = getAlAdvertinfos().get(topcurrentindex);
					if (obj != null) {
						IndexAvdEntity mainScreenEntity = (IndexAvdEntity) obj;
						// A null title throws here; the catch below swallows it and skips this
						// step.
						txtAdvertTitle.setText(mainScreenEntity.getTitle().toString());
						refreshViewFlipperPointAdapter(topcurrentindex);
						viewPager.setCurrentItem(topcurrentindex);

					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 刷新底部小圆点
	 * @param position 索引
	 */
	public void refreshViewFlipperPointAdapter(int position) {
		viewFlipperPointAdapter.setVisiable(position);
		viewFlipperPointAdapter.notifyDataSetChanged();
	}

	/**
	 * 开始后台定时任务
	 */
	public void executeStartPlay() {
		// An AsyncTask instance can run only once. A task whose loop was stopped (executedata
		// false) is replaced with a new one. If one is already running, nothing happens.
		if (!executeDataAsync.isIsrunning()) {
			if (!executeDataAsync.isExecutedata()) {
				executeDataAsync = new ExecuteDataAsync();
			}
			executeDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		}
	}

	/**
	 * 停止后台定时任务
	 */
	public void executeStopPlay() {
		if (executeDataAsync.isIsrunning()) {
			// This sets the loop flag to false. The background loop ends after its current
			// 4-second wait, so at most one more move can happen.
			executeDataAsync.onCancelled();
		}
	}

	/**
	 * The image listener must be set before any page is created, or this throws.
	 */
	@Override
	public void loadimg(String url, ImageView view) {
		this.callBackViewPageListener.loading(url, view);
	}

	/**
	 * 刷新幻灯片列表数据。
	 * doInBackground() 在后台线程中请求数据，onPostExecute() 在数据显示后调用。
	 */
	public interface CallBackRequestWebDataListener {
		public void onPostExecute();

		public List<Object> doInBackground();
	}

	/**
	 * 异步请求幻灯片数据并显示
	 */
	public class DibbleAdvListTask extends AsyncTask<String, String, List<Object>> {

		@Override
		protected void onPreExecute() {
			// A fresh empty list plus a cleared adapter means the old slides disappear while the
			// request runs.
			alAdvertinfos = new ArrayList<Object>();

			indexSlideImgAdapter.clear();
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... arg0) {
			// The request listener must be set before execute(), or the background call throws.
			alAdvertinfos = callBackRequestWebDataListener.doInBackground();

			return alAdvertinfos;
		}

		@Override
		protected void onPostExecute(List<Object> result) {

			// Applies the result the same way setResult does, then tells the caller through
			// onPostExecute.
			if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
				rlAdvertLayout.setVisibility(View.VISIBLE);
				IndexAvdEntity mainScreenEntity = (IndexAvdEntity) alAdvertinfos.get(0);
				String txtTitle = mainScreenEntity.getTitle();
				txtAdvertTitle.setText(txtTitle);
				indexSlideImgAdapter.setData(alAdvertinfos);
				if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
					// 只有一张图时不显示小圆点
					rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
					gridViewFlipperPoint.setVisibility(View.GONE);
				} else if (alAdvertinfos.size() >= 2) {
					rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
					gridViewFlipperPoint.setVisibility(VISIBLE);
					viewFlipperPointAdapter.setCountSize(alAdvertinfos.size());
					gridViewFlipperPoint.setNumColumns(alAdvertinfos.size());
					gridViewFlipperPoint.setColumnWidth(10);// 每个单元的宽度
					gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);
					topcurrentindex = 0;
					// 如果有2条或以上数据，启动广告计时器。
					executeStartPlay();
				}

			} else {
				rlAdvertLayout.setVisibility(View.GONE);
				rlViewFlipperBottomPoint.setVisibility(View.GONE);
			}
			if (alAdvertinfos != null) {
				alAdvertinfos.clear();
			}
			callBackRequestWebDataListener.onPostExecute();

			viewPager.setCurrentItem(0);
			super.onPostExecute(result);
		}
	}

	/**
	 * 执行广告轮播任务。
	 */
	public class ExecuteDataAsync extends AsyncTask<String, Integer, String> {
		/** 该异步任务是否执行	 */
		private boolean executedata = true;
		/** 异步任务是否正在执行标记	 */
		private boolean isrunning = false;

		@Override
		protected void onPreExecute() {
			setExecutedata(true);
			setIsrunning(true);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			setExecutedata(false);
			setIsrunning(false);
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			setIsrunning(false);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// Each cycle waits four 1-second steps, then moves one slide. The counter i is shared
			// with onPageSelected, so a manual swipe restarts the wait for a full 4 seconds.
			while (isExecutedata()) {
				try {
					i = 0;
					while (i < 4) {
						Thread.sleep(1000);
						i++;
					}
					this.publishProgress(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Progress updates arrive on the UI thread, so autoMove may touch the views here.
			autoMove();
			super.onProgressUpdate(values);
		}

		/**
		 * 异步任务是否正在执行
		 * @return isrunning 
		 */
		public boolean isIsrunning() {
			return isrunning;
		}

		/**
		 * 设置异步任务是否正在执行
		 * @param isrunning 是否正在执行
		 */
		public void setIsrunning(boolean isrunning) {
			this.isrunning = isrunning;
		}

		public boolean isExecutedata() {
			return executedata;
		}

		public void setExecutedata(boolean executedata) {
			this.executedata = executedata;
		}

	}

	/**
	 * 幻灯片图片加载方法
	 */
	public interface ICallBackViewPageListener {
		public void loading(final String url, final ImageView imageView);
	}

	/**
	 * 幻灯片单击事件处理
	 */
	public interface CallBackViewPagerOnclickListener {
		public void callback(int p);
	}

	/**
	 * 滑动结束后，同步标题、小圆点和计时
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Reads the adapter's list, so the position always indexes the data the pager is
			// showing.
			if (getAlAdvertinfos() != null && getAlAdvertinfos().size() > 0) {
				topcurrentindex = position;
				Object obj = getAlAdvertinfos().get(position);
				if (obj != null) {
					IndexAvdEntity mainScreenEntity = (IndexAvdEntity) obj;
					String txtTitle = mainScreenEntity.getTitle();
					txtAdvertTitle.setText(txtTitle);
					refreshViewFlipperPointAdapter(position);

					// 重置计时，如果手动滑动过图片
					i = 0;
				}

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}


	
}
