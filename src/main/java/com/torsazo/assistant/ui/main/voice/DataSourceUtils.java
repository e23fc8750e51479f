/*
 * Decides how to show where a reply's data came from, as a caption, a logo, both or neither, based
 * on the source string. bindData is the entry point: it hides both views for null or empty input,
 * and otherwise asks getDataSourceInfo for a pair of resource ids. It then shows each view only
 * when its id is positive. getDataSourceInfo matches the exact string against fixed host names.
 * Some hosts map to a caption only, with logo id 0. Unknown strings are logged and map to (0, 0),
 * so both views end up hidden. No state is kept between calls.
 */
package com.torsazo.assistant.ui.main.voice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fet.speaker.R;

import timber.log.Timber;

/**
 * 回复数据来源，展示文字或logo
 */
public class DataSourceUtils {
    /**
     * Both views must be non-null. Every branch sets the visibility of both views, so a view last
     * bound to another source never keeps its old caption or logo visible.
     */
    public static void bindData(TextView textView, ImageView logoView, String dataSource) {
        // TextUtils.isEmpty also returns true for null. This check must come before
        // getDataSourceInfo, because switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(dataSource)) {
            textView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        } else {
            DataSourceInfo info = getDataSourceInfo(dataSource);

            // Generated resource ids are never 0, so 0 means "no resource". For example,
            // "v.youku.com" gives a text id and logo 0, so the caption is shown and the logo is
            // GONE.
            if (info.textResId > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(info.textResId);
            } else {
                textView.setVisibility(View.GONE);
            }

            if (info.logoResId > 0) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(info.logoResId);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }
    }

    public static DataSourceInfo getDataSourceInfo(String dataSource) {
        switch (dataSource) {
            case "music.qq.com":
                return new DataSourceInfo(R.string.data_source_qq_music, R.drawable.data_source_qq_music);

            case "kuwo.cn":
                return new DataSourceInfo(R.string.data_source_kuwo_music, R.drawable.data_source_kuwo_music);

            case "music.163.com":
                return new DataSourceInfo(R.string.data_source_netease_music, R.drawable.data_source_netease_music);

            case "www.ximalaya.com":
                return new DataSourceInfo(R.string.data_source_ximalaya, R.drawable.data_source_ximalaya);

            // The host names whose second argument is 0 get a caption but no logo.
            case "v.youku.com":
                return new DataSourceInfo(R.string.data_source_youku, 0);

            case "v.qq.com":
                return new DataSourceInfo(R.string.data_source_qq_video, 0);

            case "tv.sohu.com":
                return new DataSourceInfo(R.string.data_source_sohu_video, 0);

            case "www.le.com":
                return new DataSourceInfo(R.string.data_source_le_video, 0);

            case "v.iqiyi.com":
                return new DataSourceInfo(R.string.data_source_iqiyi, R.drawable.data_source_iqiyi);

            case "www.tudou.com":
                return new DataSourceInfo(R.string.data_source_tudou, 0);

            case "baike.baidu.com":
                return new DataSourceInfo(R.string.data_source_baidu_baike, R.drawable.data_source_baidu_baike);

            case "baike.sogou.com":
                return new DataSourceInfo(R.string.data_source_sogou_baike, R.drawable.data_source_sogou_baike);

            case "baike.so.com":
                return new DataSourceInfo(R.string.data_source_qihu_baike, R.drawable.data_source_qihu_baike);

            case "wikipedia.org":
                return new DataSourceInfo(R.string.data_source_wikipedia, R.drawable.data_source_wikipedia);

            case "www.huanqiu.com":
                return new DataSourceInfo(R.string.data_source_huanqiu, 0);

            case "news.163.com":
                return new DataSourceInfo(R.string.data_source_netease_news, 0);

            case "news.qq.com":
                return new DataSourceInfo(R.string.data_source_qq_news, 0);

            case "news.sina.com.cn":
                return new DataSourceInfo(R.string.data_source_sina_news, 0);

            case "www.people.com.cn":
                return new DataSourceInfo(R.string.data_source_people_news, 0);

            case "news.sohu.com":
                return new DataSourceInfo(R.string.data_source_sohu_news, 0);

            case "www.xinhuanet.com":
                return new DataSourceInfo(R.string.data_source_xinhuanet, 0);

            case "www.toutiao.com":
                return new DataSourceInfo(R.string.data_source_toutiao, R.drawable.data_source_toutiao);

            case "www.dianping.com":
                return new DataSourceInfo(R.string.data_source_dianping, R.drawable.data_source_dianping);

            case "www.ctrip.com":
                return new DataSourceInfo(R.string.data_source_ctrip, R.drawable.data_source_ctrip);

            case "www.moji.com":
                return new DataSourceInfo(R.string.data_source_moji, R.drawable.data_source_moji);

            case "www.qunar.com":
                return new DataSourceInfo(R.string.data_source_qunar, R.drawable.data_source_qunar);

            case "www.8684.cn":
                return new DataSourceInfo(R.string.data_source_8684, R.drawable.data_source_8684);

            case "map.baidu.com":
                return new DataSourceInfo(R.string.data_source_baidu_map, R.drawable.data_source_baidu_map);

            case "www.amap.com":
                return new DataSourceInfo(R.string.data_source_gaode_map, R.drawable.data_source_gaode_map);

            case "www.elong.com":
                return new DataSourceInfo(R.string.data_source_elong, R.drawable.data_source_elong);

            case "www.zhwnl.cn":
                return new DataSourceInfo(R.string.data_source_chinese_lunar, R.drawable.data_source_chines_lunar);

            // Logs the raw string at error level and returns zero ids, which bindData turns into
            // both views GONE rather than an exception.
            default:
                Timber.tag("DataSourceUtils").e("unknown data source [%s]", dataSource);
                return new DataSourceInfo(0, 0);
        }
    }

    /**
     * Immutable-in-practice holder for the two ids, which bindData reads directly. A value of 0 in
     * either field means that element is absent.
     */
    private static class DataSourceInfo {
        DataSourceInfo(int textResId, int logoResId) {
            this.textResId = textResId;
            this.logoResId = logoResId;
        }

        int textResId;
        int logoResId;
    }
}
