/*
 * Central constants for the app: server page and XML addresses built by appending paths to
 * SERVER_PATH, upload server settings, and the drawable ids of the home grid icons. Every
 * interface field is implicitly public, static and final, so each string here is a compile-time
 * constant shared by any class that names it or implements the interface. The int arrays are
 * created once, when the interface is initialized. Changing SERVER_PATH moves every derived
 * address at once, except FTP_SERVER and updateLoad, which are written out in full.
 */
package net.ralrivia.cj.comm;

import net.ralrivia.cj.activity.R;

public interface DataResources {

    /**
     * Has no trailing slash, so each path appended to it starts with '/'.
     */
    public static final String SERVER_PATH = "http://mobile-tv.example";

    /*************** 常见问题 ***************/
    // 常见问题请求
    public String jstvHelp = SERVER_PATH + "/iphone/personManger/OrderHelper.aspx";
    // 个人中心请求
    public String jssclbpath = SERVER_PATH + "/iphone/personManger/Index.aspx";
    // 建议反馈请求
    public String jstvRequest = SERVER_PATH + "/iphone/personManger/feedback.aspx";

    /*************** 关于 ***************/
    public String aboutPath = SERVER_PATH + "/about.aspx";

    /*************** 更新网址 ***************/
    public String UpdataUrl = SERVER_PATH + "/xml/changjianmobile.xml";
    /**
     * Ends with '?', so GetVerInfo.getUrl adds no extra separator: the '?' is the last character,
     * and the parameters follow it directly.
     */
    public String updatePath = SERVER_PATH + "/clientxml/GetAndroidXML.aspx?";

    /*************** http请求链接 *******************/
    // 首页链接
    public String cjtv_tuiPath = SERVER_PATH + "/newdefault.aspx";
    // 点播
    public String cjtv_dianPath = SERVER_PATH + "/iphone/video/VodType.aspx";
    // 点播更多
    public String cjtv_morePath = SERVER_PATH + "/morelist.aspx";
    // 精彩点播
    public String jsjcdbpath = SERVER_PATH + "/VodType.aspx";
    // 专区
    public String cjtv_zhuanPath = SERVER_PATH + "/Subject.aspx";
    // 直播
    public String cjtv_zhiPath = SERVER_PATH + "/newLiveList.aspx";

    // 主页公告链接
    public String main_gg = SERVER_PATH + "/iphone/interface/IGetDefaultXml.aspx";
    // 地图信息
    public String map = SERVER_PATH + "/iphone/map/baidumap.aspx";
    // 上传
    public String lkUath = SERVER_PATH + "/iphone/map/upload.aspx";

    // 新闻列表
    public String newsList = SERVER_PATH + "/iphone/news/list.aspx";

    public String lxtx_path_info = SERVER_PATH + "/iphone/lv/index.aspx";
    /**
     * Already carries a query string, so GetVerInfo.getUrl joins its parameters with '&'.
     */
    public String jcys_path_info = SERVER_PATH + "/TypeList.aspx?typeId=4";
    public String cjgb_path_info = SERVER_PATH + "/NewRadioList.aspx";

    /**
     * Interface fields are final anyway; this one has the same value as jsJiaoPath.
     */
    public static final String FmPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jtgbxml";

    public String getCode = SERVER_PATH + "/setAndroidCode.aspx";
    // 领取流量
    public String lingquliuliang = SERVER_PATH + "/hd/Online/ReceiveFlow.aspx";

    /**
     * The live redirect addresses differ only in the livename value, and each already contains
     * '?', so more parameters must be joined with '&'.
     */
    public String cctvNewPath = SERVER_PATH + "/LiveRedirect.aspx?livename=ysxw";
    public String playPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jszy";
    public String jsPayPath = SERVER_PATH + "/LiveRedirect.aspx?livename=hxgw";
    public String jsMusicPath = SERVER_PATH + "/LiveRedirect.aspx?livename=yypl";
    public String jsFilmPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jsys";
    public String jsJiaoPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jtgbxml";
    public String jsCityPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jscs";
    public String jsSportPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jsty";
    public String jsPhonePath = SERVER_PATH + "/LiveRedirect.aspx?livename=jssj";
    public String jsDianPath = SERVER_PATH + "/LiveRedirect.aspx?livename=cjpl";
    public String jsYouPath = SERVER_PATH + "/LiveRedirect.aspx?livename=ymkt";
    public String jsJingPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jdlx";
    public String jsButPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jslz";
    public String newFmPath = SERVER_PATH + "/LiveRedirect.aspx?livename=xwgbxml";

    /**
     * FTP_SERVER, FTP_PORT, FTP_USER and FTP_PASSWORD form one set of connection settings and must
     * be changed together.
     */
    public String FTP_SERVER = "203.0.113.114";
    public int FTP_PORT = 4728;
    public String FTP_USER = "clientUpload";
    public String FTP_PASSWORD = "<FTP_PASSWORD>";

    public String mianFeiReDian = SERVER_PATH + "/freehot.aspx";
    public String MianFeiZhuanQu = SERVER_PATH + "/freelivelist.aspx";
    public String MianFeiZhuanQu_DianBo = SERVER_PATH + "/freeProlist.aspx";

    // 地区
    public String cityPath = SERVER_PATH + "/iphone/life/list.aspx?menuid=1&tid=31";
    // 首页
    public String indexPath = SERVER_PATH + "/iphone/life/index.aspx";
    /* ---------- 新闻 ----------- */
    public String rdxw_indexPath = SERVER_PATH + "/iphone/news/";
    /**
     * The fixed tid=1 query means callers adding parameters must join them with '&'.
     */
    public String rdxw_xml = SERVER_PATH + "/iphone/interface/IGetTypeMenu.aspx?tid=1";
    // 搜索
    public String rdxw_searchPath = SERVER_PATH + "/iphone/news/search.aspx";
    public String rdxw_collectPath = SERVER_PATH + "/iphone/news/favlist.aspx";

    public String xwbl_path_info = SERVER_PATH + "/iphone/newsbaoliao/login.aspx";
    public String jsfcwrPath = SERVER_PATH + "/new_fcwr.aspx";
    /* ---------美食---美容-------- */
    // 首页
    public String mstx_path_info = SERVER_PATH + "/iphone/fashion/index.aspx";
    /**
     * Same address as mstx_path_info, just as jszw_indexPath matches jszw_path_info and
     * jjls_indexPath matches jjls_path_info; keep each pair in step when a path changes.
     */
    public String meishi_indexPath = SERVER_PATH + "/iphone/fashion/index.aspx";
    // 搜索
    public String meishi_searchPath = SERVER_PATH + "/iphone/fashion/search.aspx";
    // 收藏
    public String meishi_collectPath = SERVER_PATH + "/iphone/fashion/favlist.aspx";

    /* ---------政务----------- */
    public String jstvPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jsws";
    public String jszw_indexPath = SERVER_PATH + "/iphone/goverment/index.aspx";
    public String jszw_path_info = SERVER_PATH + "/iphone/goverment/index.aspx";
    public String jszw_searchPath = SERVER_PATH + "/iphone/goverment/search.aspx";
    public String jszw_cityPath = SERVER_PATH + "/iphone/goverment/govarea.aspx?pagetype=livepage";
    public String jszw_collectPath = SERVER_PATH + "/iphone/goverment/favlist.aspx";
    /* --------就近路书------------ */
    public String jjls_indexPath = SERVER_PATH + "/iphone/build/index.aspx";
    public String jjls_path_info = SERVER_PATH + "/iphone/build/index.aspx";
    public String jjls_searchPath = SERVER_PATH + "/iphone/build/search.aspx";
    public String jjls_collectPath = SERVER_PATH + "/iphone/build/favlist.aspx";

    public String publicPath = SERVER_PATH + "/LiveRedirect.aspx?livename=jsgg";
    /* -----------生活------------ */
    // 生活搜索
    public String searchPath = SERVER_PATH + "/iphone/life/search.aspx";
    // 收藏
    public String collectPath = SERVER_PATH + "/iphone/life/favlist.aspx";

    /**
     * Not built from SERVER_PATH, so it does not follow changes to the base address.
     */
    public String updateLoad = "http://203.0.113.115:81/send.aspx";
    /*************** 首页宫格图标 ***************/
    public int[] gv_image_1 = new int[] {
            R.drawable.jstv_1,
            R.drawable.jstv_public,
            R.drawable.cctv_13,
            R.drawable.fcwr,
            R.drawable.news,
            R.drawable.jstv_g,
            R.drawable.jstv_map,
            R.drawable.food,
            R.drawable.jstv_home,
            R.drawable.lxtx,
            R.drawable.fm_101,
            R.drawable.wdza,


    };

    /**
     * Second group of twelve grid icons, in display order; gv_image_1 also holds twelve.
     */
    public int[] gv_image_2 = new int[] {
            R.drawable.jstv_weisi,
            R.drawable.jstv_city,
            R.drawable.jstv_gonggong,
            R.drawable.jstv_happy,
            R.drawable.jstv_film,
            R.drawable.jstv_sport,
            R.drawable.jstv_ka,
            R.drawable.jstv_mobile,
            R.drawable.jstv_jian,
            R.drawable.buy,
            R.drawable.fmxwgb,
            R.drawable.jtgb,
    };

    /**
     * gv_image_1 followed by gv_image_2, 24 entries in the same order; the ids are repeated rather
     * than referenced, so an icon change must be made in all places. With no modifier it is still
     * public static final, as an interface field.
     */
    int[] allimage = new int[] {
            R.drawable.jstv_1, R.drawable.jstv_public, R.drawable.cctv_13, R.drawable.fcwr, R.drawable.news, R.drawable.jstv_g, R.drawable.jstv_map, R.drawable.food, R.drawable.jstv_home, R.drawable.lxtx, R.drawable.fm_101, R.drawable.wdza,

            R.drawable.jstv_weisi, R.drawable.jstv_city, R.drawable.jstv_gonggong, R.drawable.jstv_happy, R.drawable.jstv_film, R.drawable.jstv_sport, R.drawable.jstv_ka, R.drawable.jstv_mobile, R.drawable.jstv_jian, R.drawable.buy, R.drawable.fmxwgb, R.drawable.jtgb,

    };

}
