/*
 * Holds the current page index as static state shared by every PageControlsView, and a page size
 * constant of 12.
 */
package net.dravator.widget.pagingcontrols;

public class PageControViewCfg {
	private static int					curPage							= 0;									// 当前页
	public static final int				ADD_MODALPAGE_SIZE				= 12;									// 模块对象个数为每页个数
	

	/**
	 * 获取当前页对象
	 * 
	 * @return
	 */
	public static int getCurPage() {
		return curPage;
	}

	/**
	 * 设置当前对象
	 * 
	 * @param curPage
	 */
	public static void setCurPage(int curPage) {
		PageControViewCfg.curPage = curPage;
	}

}
