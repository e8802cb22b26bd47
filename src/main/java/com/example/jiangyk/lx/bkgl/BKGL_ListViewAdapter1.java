/*
 * Renders a list of content items in which each item's integer type, taken from getGLDL_TYPE,
 * picks one of fourteen row kinds: a header with title, text and image, three plain text styles, a
 * still image, an animated GIF, and several MPAndroidChart charts. getViewTypeCount and
 * getItemViewType tell ListView to recycle a row only into a row of the same type, so each case in
 * getView can safely cast the recycled view's tag to its own holder class. Chart rows parse the
 * item's GLDL_NR text as records split by "&", with fields split by ",". They refill the adapter's
 * shared axis lists and hand them to MPChartHelper. Image rows build a URL on
 * ApplicationGlobal.imgUrl and load it with Glide.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.jiangyk.lx.MPandroidchart.MPChartHelper;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.BKGL_ItemBean;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BKGL_ListViewAdapter1 extends BaseAdapter {

    // 填充数据的list
    private List<BKGL_ItemBean> list = new ArrayList<BKGL_ItemBean>();

    /**
     * Scratch lists for the chart rows. Each chart case replaces the ones it uses with fresh lists
     * before parsing, so nothing carries over from a previously bound row; they are fields only so
     * the cases can share them.
     */
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    private List<Float> lineValues;
    private List<Float> barValues;
    private List<List<Float>> yAxisValuesL;
    private List<String> titles;
    private Map<String, Float> pieValues;
    private List<Integer> xAxisValues2;
    private List<Float> yAxisValues1;
    private List<Float> yAxisValues2;
    private List<Float> yAxisValues3;
    // 上下文
    private Context parentContext;

    FragmentHelper fh;
    FragmentManager fm;

    private LayoutInflater inflater;
    /**
     * Number of distinct row types reported to ListView. Every value returned by getItemViewType
     * must fall in 0..VIEW_COUNT-1, which here means 0 to 13, matching the cases in getView.
     */
    private final static int VIEW_COUNT = 14;

    /**
     * Keeps the caller's list reference itself rather than a copy, so later edits to that list
     * appear after notifyDataSetChanged.
     */
    public BKGL_ListViewAdapter1(Context Context, FragmentHelper fh, FragmentManager fm, List<BKGL_ItemBean> list) {
        super();
        this.parentContext = Context;
        inflater = LayoutInflater.from(this.parentContext);
        this.fh = fh;
        this.fm = fm;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type is ever assigned; the others stay null.
        ViewHolder viewHolder = null;
        ViewHolder1 localViewHolder1 = null;
        ViewHolder2 localViewHolder2 = null;
        ViewHolder3 localViewHolder3 = null;
        ViewHolder4 localViewHolder4 = null;
        ViewHolder5 localViewHolder5 = null;
        ViewHolder6 localViewHolder6 = null;
        ViewHolder7 localViewHolder7 = null;
        ViewHolder8 localViewHolder8 = null;
        ViewHolder9 localViewHolder9 = null;
        ViewHolder10 localViewHolder10 = null;
        ViewHolder11 localViewHolder11 = null;
        ViewHolder12 localViewHolder12 = null;
        ViewHolder13 localViewHolder13 = null;

        // The type selects both the layout to inflate and the holder class expected in the tag.
        // Because types are declared to ListView, a non-null convertView here was built by the
        // same case.
        int type = getItemViewType(position);
        BKGL_ItemBean bkgl_itemBean;
        switch (type) {

            case 0:
                if (convertView == null) {
                    // Inflating with a null parent means the layout root's own layout_ attributes
                    // are not applied to the row.
                    convertView = inflater.inflate(
                            R.layout.bkgl_content_itemh, null);
                    viewHolder = new ViewHolder();
                    viewHolder.bkgl_itemh_name= (TextView) convertView.findViewById(R.id.bkgl_itemh_name);
                    viewHolder.bkgl_itemh_nr = (TextView) convertView.findViewById(R.id.bkgl_itemh_content);
                    viewHolder.bkgl_itemh_imageview= (ImageView) convertView.findViewById(R.id.bkgl_itemh_imageView);
                    // Storing the holder in the tag lets later rebinds of this recycled view skip
                    // the findViewById lookups.
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                bkgl_itemBean= list.get(position);
                String GLDL_BT= bkgl_itemBean.getGLDL_BT();
                String GLDL_NR= bkgl_itemBean.getGLDL_NR();
                viewHolder.bkgl_itemh_name.setText(GLDL_BT);
                viewHolder.bkgl_itemh_nr.setText(GLDL_NR);
                // The header image URL is imgUrl followed by "bkgl", the item's GL_ID and
                // "_0.img". For example, GL_ID 7 yields imgUrl + "bkgl7_0.img".
                Uri uri2 = Uri.parse(ApplicationGlobal.imgUrl+"bkgl"+bkgl_itemBean.getGL_ID()+"_0.img");
                // The same drawable serves as placeholder while loading and as fallback on error.
                // Calling into() on a recycled ImageView replaces any earlier Glide request for
                // that view, so a slow old image cannot land in the wrong row.
                Glide.with(parentContext ) .asBitmap().load(uri2).placeholder(R.drawable.aho ).error(R.drawable.aho).diskCacheStrategy(DiskCacheStrategy.ALL ).into(viewHolder.bkgl_itemh_imageview);
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.bkgl_content_item1, null);
                    localViewHolder1 = new ViewHolder1();
                    localViewHolder1.bkgl_content_item1 = (TextView) convertView.findViewById(R.id.bkgl_content_item1);
                    convertView.setTag(localViewHolder1);

                } else {
                    localViewHolder1 = (ViewHolder1) convertView.getTag();
                }
                bkgl_itemBean = list.get(position);
                // Reuses the GLDL_NR variable declared in case 0. Java scopes switch-case locals
                // to the whole switch, but the variable must be assigned again here before it is
                // read.
                GLDL_NR = bkgl_itemBean.getGLDL_NR();
                localViewHolder1.bkgl_content_item1.setText(GLDL_NR);
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.bkgl_content_item2, null);
                    localViewHolder2 = new ViewHolder2();
                    localViewHolder2.bkgl_content_item2 = (TextView) convertView.findViewById(R.id.bkgl_content_item2);
                    convertView.setTag(localViewHolder2);

                } else {
                    localViewHolder2 = (ViewHolder2) convertView.getTag();
                }
                bkgl_itemBean = list.get(position);
                String GLDL_NR1 = bkgl_itemBean.getGLDL_NR();
                    localViewHolder2.bkgl_content_item2.setText(GLDL_NR1);
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.bkgl_content_item3, null);
                    localViewHolder3 = new ViewHolder3();
                    localViewHolder3.bkgl_content_item3 = (TextView) convertView.findViewById(R.id.bkgl_content_item3);
                    convertView.setTag(localViewHolder3);

                } else {
                    localViewHolder3 = (ViewHolder3) convertView.getTag();
                }
                bkgl_itemBean = list.get(position);
                String GLDL_NR2 = bkgl_itemBean.getGLDL_NR();
                localViewHolder3.bkgl_content_item3.setText(GLDL_NR2);
                break;
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bkgl_content_img_item1, null);
                    localViewHolder4 = new ViewHolder4();
                    localViewHolder4.bkgl_content_img_item1 = (ImageView) convertView.findViewById(R.id.bkgl_content_img_item1);
                    convertView.setTag(localViewHolder4);

                } else {
                    localViewHolder4 = (ViewHolder4) convertView.getTag();
                }
                bkgl_itemBean = list.get(position);
                String GLDL_NR3 = bkgl_itemBean.getGLDL_NR();
                // For image rows, GLDL_NR holds a path that is appended directly to imgUrl.
                Uri uri3 = Uri.parse(ApplicationGlobal.imgUrl+GLDL_NR3);
                Glide.with(parentContext ) .asBitmap().load(uri3).placeholder(R.drawable.aho ).error(R.drawable.aho).diskCacheStrategy(DiskCacheStrategy.ALL ).into(localViewHolder4.bkgl_content_img_item1);
                break;
            case 5:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bkgl_content_img_item2, null);
                    localViewHolder5 = new ViewHolder5();
                    localViewHolder5.bkgl_content_img_item2 = (ImageView) convertView.findViewById(R.id.bkgl_content_img_item2);
                    convertView.setTag(localViewHolder5);

                } else {
                    localViewHolder5 = (ViewHolder5) convertView.getTag();
                }
                bkgl_itemBean = list.get(position);
                String GLDL_NR4 = bkgl_itemBean.getGLDL_NR();
                Uri uri4 = Uri.parse(ApplicationGlobal.imgUrl+GLDL_NR4);
                // asGif decodes the resource as an animated GIF rather than a single bitmap frame,
                // as the case 4 row does.
                Glide.with(parentContext ).asGif().load(uri4).placeholder(R.drawable.aho ).error(R.drawable.aho).diskCacheStrategy(DiskCacheStrategy.ALL ).into(localViewHolder5.bkgl_content_img_item2);
                break;
            case 6:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_pie_chart, null);
                    localViewHolder6 = new ViewHolder6();
                    localViewHolder6.pieChart = (PieChart) convertView.findViewById(R.id.pieChart);
                    convertView.setTag(localViewHolder6);

                } else {
                    localViewHolder6 = (ViewHolder6) convertView.getTag();
                }
                // A LinkedHashMap keeps slices in the order they appear in the text. A repeated
                // label overwrites the earlier value but keeps its first position.
                pieValues = new LinkedHashMap<String, Float>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR5 = bkgl_itemBean.getGLDL_NR();
                // Pie records are "label,value". For example, "A,30&B,70" yields {A=30.0, B=70.0}.
                // A trailing "&" is dropped by split. A record without a comma makes items[1]
                // throw ArrayIndexOutOfBoundsException, and a non-numeric value throws
                // NumberFormatException. Neither is caught here.
                String[] splitsString = GLDL_NR5.split("&");
                for (int i = 0; i < splitsString.length; i++) {
                    String[] items = splitsString[i].split(",");
                    String quarter = items[0];
                    Float incoming = Float.parseFloat(items[1]);
                    pieValues.put(quarter,incoming);
                }
                MPChartHelper.setPieChart(localViewHolder6.pieChart, pieValues, "饼图", true);
                break;
            case 7:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_bar_chart, null);
                    localViewHolder7 = new ViewHolder7();
                    localViewHolder7.barChart = (BarChart) convertView.findViewById(R.id.barChart1);
                    convertView.setTag(localViewHolder7);

                } else {
                    localViewHolder7 = (ViewHolder7) convertView.getTag();
                }
                // Records are "label,value". For example, "Q1,-5&Q2,8" gives x [Q1, Q2] and y
                // [-5.0, 8.0].
                xAxisValues = new ArrayList<>();
                yAxisValues = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR6 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString6 = GLDL_NR6.split("&");
                for (int i = 0; i < splitsString6.length; i++) {
                    String[] items = splitsString6[i].split(",");
                    xAxisValues.add(items[0]);
                    yAxisValues.add(Float.parseFloat(items[1]));
                }
                MPChartHelper.setPositiveNegativeBarChart(localViewHolder7.barChart, xAxisValues, yAxisValues, "正负柱状图");
                break;
            case 8:
                // Cases 7 to 10 inflate the same bar chart layout but tag it with different holder
                // classes. This is safe because ListView never hands a view of one type to another
                // type.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_bar_chart, null);
                    localViewHolder8 = new ViewHolder8();
                    localViewHolder8.barChart1 = (BarChart) convertView.findViewById(R.id.barChart1);
                    convertView.setTag(localViewHolder8);

                } else {
                    localViewHolder8 = (ViewHolder8) convertView.getTag();
                }
                xAxisValues = new ArrayList<>();
                yAxisValues = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR7 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString7 = GLDL_NR7.split("&");
                for (int i = 0; i < splitsString7.length; i++) {
                    String[] items = splitsString7[i].split(",");
                    xAxisValues.add(items[0]);
                    yAxisValues.add(Float.parseFloat(items[1]));
                }

                // The cast to ArrayList holds because yAxisValues was just created as an ArrayList
                // in this case. The 15f and null are passed through to MPChartHelper as they are.
                MPChartHelper.setBarChart(localViewHolder8.barChart1, xAxisValues, (ArrayList<Float>) yAxisValues, "柱状图（单）", 15f, null);
                break;
            case 9:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_bar_chart, null);
                    localViewHolder9 = new ViewHolder9();
                    localViewHolder9.barChart2 = (BarChart) convertView.findViewById(R.id.barChart1);
                    convertView.setTag(localViewHolder9);

                } else {
                    localViewHolder9 = (ViewHolder9) convertView.getTag();
                }
                // Records are "x,value1,value2" with an integer x. For example, "1,2.5,3&2,4,6"
                // gives x [1, 2], y1 [2.5, 4.0] and y2 [3.0, 6.0]. A decimal x such as "1.5"
                // throws NumberFormatException from Integer.parseInt.
                xAxisValues2 = new ArrayList<>();
                yAxisValues1 = new ArrayList<>();
                yAxisValues2 = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR8 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString8 = GLDL_NR8.split("&");
                for (int i = 0; i < splitsString8.length; i++) {
                    String[] items = splitsString8[i].split(",");
                    xAxisValues2.add(Integer.parseInt(items[0]));
                    yAxisValues1.add(Float.parseFloat(items[1]));
                    yAxisValues2.add(Float.parseFloat(items[2]));
                }
                MPChartHelper.setTwoBarChart(localViewHolder9.barChart2, xAxisValues2, yAxisValues1, yAxisValues2, "柱状图1", "柱状图2");
                break;
            case 10:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_bar_chart, null);
                    localViewHolder10 = new ViewHolder10();
                    localViewHolder10.barChart3 = (BarChart) convertView.findViewById(R.id.barChart1);
                    convertView.setTag(localViewHolder10);

                } else {
                    localViewHolder10 = (ViewHolder10) convertView.getTag();
                }
                // Same as case 9 with a fourth field per record feeding a third series. Every
                // record needs four fields, or items[3] throws.
                xAxisValues2 = new ArrayList<>();
                yAxisValues1 = new ArrayList<>();
                yAxisValues2 = new ArrayList<>();
                yAxisValues3 = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR9 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString9 = GLDL_NR9.split("&");
                for (int i = 0; i < splitsString9.length; i++) {
                    String[] items = splitsString9[i].split(",");
                    xAxisValues2.add(Integer.parseInt(items[0]));
                    yAxisValues1.add(Float.parseFloat(items[1]));
                    yAxisValues2.add(Float.parseFloat(items[2]));
                    yAxisValues3.add(Float.parseFloat(items[3]));
                }
                MPChartHelper.setThreeBarChart(localViewHolder10.barChart3, xAxisValues2, yAxisValues1, yAxisValues2, yAxisValues3, "柱状图1", "柱状图2", "柱状图3");
                break;
            case 11:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_line_chart, null);
                    localViewHolder11 = new ViewHolder11();
                    localViewHolder11.lineChart = (LineChart) convertView.findViewById(R.id.lineChart);
                    convertView.setTag(localViewHolder11);

                } else {
                    localViewHolder11 = (ViewHolder11) convertView.getTag();
                }
                // Same "label,value" format as the single bar chart, drawn as one line.
                xAxisValues = new ArrayList<>();
                yAxisValues = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR10 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString10 = GLDL_NR10.split("&");
                for (int i = 0; i < splitsString10.length; i++) {
                    String[] items = splitsString10[i].split(",");
                    xAxisValues.add(items[0]);
                    yAxisValues.add(Float.parseFloat(items[1]));
                }
                MPChartHelper.setLineChart(localViewHolder11.lineChart, xAxisValues, yAxisValues, "折线图（单）", true);
                break;
            case 12:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_line_chart, null);
                    localViewHolder12 = new ViewHolder12();
                    localViewHolder12.lineChart3 = (LineChart) convertView.findViewById(R.id.lineChart);
                    convertView.setTag(localViewHolder12);

                } else {
                    localViewHolder12 = (ViewHolder12) convertView.getTag();
                }
                // Records are "label,a,b,c", each feeding one of three line series. The string x
                // labels go into xAxisValues, not the integer list used by cases 9 and 10.
                xAxisValues = new ArrayList<>();
                yAxisValues1 = new ArrayList<>();
                yAxisValues2 = new ArrayList<>();
                yAxisValues3 = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR11 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString11 = GLDL_NR11.split("&");
                for (int i = 0; i < splitsString11.length; i++) {
                    String[] items = splitsString11[i].split(",");
                    xAxisValues.add(items[0]);
                    yAxisValues1.add(Float.parseFloat(items[1]));
                    yAxisValues2.add(Float.parseFloat(items[2]));
                    yAxisValues3.add(Float.parseFloat(items[3]));
                }
                // The series are grouped in the same order as the titles below, so the first title
                // names the series built from items[1].
                yAxisValuesL = new ArrayList<>();
                yAxisValuesL.add(yAxisValues1);
                yAxisValuesL.add(yAxisValues2);
                yAxisValuesL.add(yAxisValues3);
                titles = new ArrayList<>();
                titles.add("折线1");
                titles.add("折线2");
                titles.add("折线3");
                MPChartHelper.setLinesChart(localViewHolder12.lineChart3, xAxisValues, yAxisValuesL, titles, false, null);
                break;
            case 13:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mp_combine_chart, null);
                    localViewHolder13 = new ViewHolder13();
                    localViewHolder13.combineChart = (CombinedChart) convertView.findViewById(R.id.combineChart);
                    convertView.setTag(localViewHolder13);

                } else {
                    localViewHolder13 = (ViewHolder13) convertView.getTag();
                }
                // Records are "label,lineValue,barValue". For example, "Jan,3,10" adds 3.0 to the
                // line series and 10.0 to the bars.
                xAxisValues = new ArrayList<>();
                lineValues = new ArrayList<>();
                barValues = new ArrayList<>();
                bkgl_itemBean = list.get(position);
                String GLDL_NR12 = bkgl_itemBean.getGLDL_NR();
                String[] splitsString12 = GLDL_NR12.split("&");
                for (int i = 0; i < splitsString12.length; i++) {
                    String[] items = splitsString12[i].split(",");
                    xAxisValues.add(items[0]);
                    lineValues.add(Float.parseFloat(items[1]));
                    barValues.add(Float.parseFloat(items[2]));
                }
                MPChartHelper.setCombineChart(localViewHolder13.combineChart, xAxisValues, lineValues, barValues, "折线", "柱子");
                break;
        }
        // A type outside 0 to 13 matches no case, and convertView is returned exactly as passed
        // in.
        return convertView;
    }

    // 以下都是一个ViewHolder对应一个内容格式，这样可以优化listview
    class ViewHolder {
        ImageView bkgl_itemh_imageview;
        TextView bkgl_itemh_name;
        TextView bkgl_itemh_nr;
    }

    class ViewHolder1 {
        TextView bkgl_content_item1;
    }

    class ViewHolder2 {
        TextView bkgl_content_item2;
    }

    class ViewHolder3 {
        TextView bkgl_content_item3;
    }

    class ViewHolder4 {
         ImageView bkgl_content_img_item1;
    }

    class ViewHolder5 {
        ImageView bkgl_content_img_item2;
    }

    /**
     * The chart holders keep the chart view itself, so each rebind redraws the existing chart with
     * new data instead of inflating a new one.
     */
    class ViewHolder6 {
        PieChart pieChart;
    }

    class ViewHolder7 {
        BarChart barChart;
    }

    class ViewHolder8 {
        BarChart barChart1;
    }

    class ViewHolder9 {
        BarChart barChart2;
    }

    class ViewHolder10 {
        BarChart barChart3;
    }

    class ViewHolder11 {
        LineChart lineChart;
    }

    class ViewHolder12 {
        LineChart lineChart3;
    }

    class ViewHolder13 {
        CombinedChart combineChart;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the bean, so it must stay within 0..VIEW_COUNT-1 for
        // ListView's recycler and for the switch in getView.
        return list.get(position).getGLDL_TYPE();
    }
}
