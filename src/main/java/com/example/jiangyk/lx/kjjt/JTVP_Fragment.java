/*
 * Renders one page of a paged view from a single argument string of the form "payload#type".
 * onCreateView inflates the layout and splits that string. onActivityCreated then runs initUI,
 * which looks up every container and child view, makes one container visible for the type and
 * fills it from the payload. The types are an image (1), plain text (2), a bar chart (3), a pie
 * chart (6) and four HTML text layouts (7 to 10), and any other value leaves the layout untouched.
 * Most child views sit in public static fields, so every instance writes the same slots and the
 * last page to run initUI owns them until its onDestroyView releases them.
 */
package com.example.jiangyk.lx.kjjt;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.MPandroidchart.MPChartHelper;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.KJJT_Viewpager;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class JTVP_Fragment extends RootBaseFragment {
    private FragmentHelper fh;
    /**
     * The payload part of the argument, before the '#'; how it is read depends on type.
     */
    private String url;
    /**
     * The selector parsed after the '#' in onCreateView; initUI branches on it.
     */
    private int type;

    private LinearLayout jt_text2;
    private LinearLayout jt_text7;
    private LinearLayout jt_text8;
    private LinearLayout jt_text9;
    private LinearLayout jt_text10;

    private LinearLayout jt_mp;
    private LinearLayout jt_mp1;

    /**
     * Static, so it is shared by all instances and by any class that reads it; each initUI call
     * points it at that page's own view.
     */
    public static TextView jt_text21;

    private ImageView  jt_image;

    public static TextView jt_text71;

    public static TextView jt_h7;
    public static TextView jt_f7;
    public static TextView jt_h8;
    public static TextView jt_f8;
    public static TextView jt_h9;
    public static TextView jt_f9;
    public static TextView jt_h10;
    public static TextView jt_f10;

    private ImageView jt_left8;
    private ImageView jt_center9;
    public static TextView jt_right8;
    private ImageView jt_right9;
    public static TextView jt_left9;
    public static TextView jt_right10;
    public static TextView jt_left10;
    public  static TextView jt_center10;

    /**
     * Filled only in the type 3 branch and handed to the bar chart helper; the two lists stay
     * index-aligned, one entry per label.
     */
    private ArrayList<String> xAxisValues;
    private ArrayList<Float> yAxisValues;

    public static PieChart jt_bar1;
    /**
     * Filled only for type 6; a LinkedHashMap keeps slices in payload order, and a repeated label
     * keeps its first position but takes the last value.
     */
    private Map<String,Float> pieValues;
    public static BarChart jt_bar;


    View view;

    /**
     * Read from the "jtvp" argument, which newInstance does not store, so it is null unless the
     * caller adds that key to the arguments.
     */
    KJJT_Viewpager bean;

    /**
     * The argument must be "payload#integer", for example "banner#1", which gives url "banner" and
     * type 1; without a '#' or with a non-integer after it, onCreateView throws.
     */
    public static JTVP_Fragment newInstance(String v_url){
        JTVP_Fragment v_Fragment =new JTVP_Fragment();
        Bundle v_Bundle=new Bundle();
        v_Bundle.putString("url", v_url);
        v_Fragment.setArguments(v_Bundle);
        return v_Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUI runs later, from onActivityCreated, and looks up all
        // children through it.
        view= inflater.inflate(R.layout.kjjt_jtvp_html,null);
        String gxValues=getArguments().getString("url");
        // split("#") gives the payload at [0] and the type at [1], and extra segments are ignored;
        // the payload itself therefore cannot contain '#'.
        String[] gxValueRes = gxValues.split("#");
        // Integer.valueOf throws NumberFormatException for text such as "x", and a missing '#'
        // throws ArrayIndexOutOfBoundsException one line earlier.
        type = Integer.valueOf(gxValueRes[1]);
        url = gxValueRes[0];
        bean=(KJJT_Viewpager)getArguments().getSerializable("jtvp");
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow onCreateView, which sets view, type and url, and needs the attached activity
        // for Glide and the HTML image getter.
        initUI();
    }

    @Override
    public void onDestroyView() {
        // The static views are shared, so only clear them while they still belong to this page.
        if (jt_text2 != null && jt_text21 == jt_text2.findViewById(R.id.jt_text21)) {
            // Only jt_text21 is compared, but initUI assigns every static together, so it stands
            // for the whole set. When jt_text2 is null, initUI never ran and nothing is cleared.
            jt_text21 = jt_text71 = jt_h7 = jt_f7 = jt_h8 = jt_f8 = jt_h9 = jt_f9 = null;
            jt_h10 = jt_f10 = jt_right8 = jt_left9 = jt_right10 = jt_left10 = jt_center10 = null;
            jt_bar1 = null;
            jt_bar = null;
        }
        super.onDestroyView();
    }

    /**
     * Looks up the containers first and then each child inside its own container. Each type branch
     * shows one container and hides the other seven before parsing the payload, so a malformed
     * payload throws after the visibility has already changed.
     */
    private void initUI(){
        jt_text2=(LinearLayout)view.findViewById(R.id.jt_text2);
        jt_text7=(LinearLayout)view.findViewById(R.id.jt_text7);
        jt_text8=(LinearLayout)view.findViewById(R.id.jt_text8);
        jt_text9=(LinearLayout)view.findViewById(R.id.jt_text9);
        jt_text10=(LinearLayout)view.findViewById(R.id.jt_text10);
        jt_mp=(LinearLayout)view.findViewById(R.id.jt_mp);
        jt_mp1=(LinearLayout)view.findViewById(R.id.jt_mp1);
        jt_image=(ImageView)view.findViewById(R.id.jt_image);

        // These assignments overwrite the shared statics, so from here on other code that reads
        // them reaches this page's views.
        jt_text71=(TextView)jt_text7.findViewById(R.id.jt_text71);
        jt_text21=(TextView)jt_text2.findViewById(R.id.jt_text21);
        jt_h7=(TextView)jt_text7.findViewById(R.id.jt_text7_h);
        jt_f7=(TextView)jt_text7.findViewById(R.id.jt_text7_f);
        jt_h8=(TextView)jt_text8.findViewById(R.id.jt_text8_h);
        jt_f8=(TextView)jt_text8.findViewById(R.id.jt_text8_f);
        jt_h9=(TextView)jt_text9.findViewById(R.id.jt_text9_h);
        jt_f9=(TextView)jt_text9.findViewById(R.id.jt_text9_f);
        jt_h10=(TextView)jt_text10.findViewById(R.id.jt_text10_h);
        jt_f10=(TextView)jt_text10.findViewById(R.id.jt_text10_f);
        jt_left8=(ImageView)jt_text8.findViewById(R.id.jt_left8);
        jt_center9=(ImageView)jt_text9.findViewById(R.id.jt_center9);
        jt_right8=(TextView)jt_text8.findViewById(R.id.jt_right8);
        jt_right9=(ImageView)jt_text9.findViewById(R.id.jt_right9);
        jt_left9=(TextView)jt_text9.findViewById(R.id.jt_left9);
        jt_right10=(TextView)jt_text10.findViewById(R.id.jt_right10);
        jt_left10=(TextView)jt_text10.findViewById(R.id.jt_left10);
        jt_center10=(TextView)jt_text10.findViewById(R.id.jt_center10);
        jt_bar=(BarChart)jt_mp.findViewById(R.id.bar);
        jt_bar1=(PieChart)jt_mp1.findViewById(R.id.bar1);
        // Type 1 treats the whole payload as an image name: url "a1" loads imgServletUrl +
        // "img/png/a1.png", stretched with FIT_XY.
        if(type==1){
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_image.setVisibility(View.VISIBLE);
            jt_image.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(getActivity()).load(ApplicationGlobal.imgServletUrl+"img/png/"+url+".png")
                    .into(jt_image);
        }else if(type==2){
            jt_text2.setVisibility(View.VISIBLE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_image.setVisibility(View.GONE);
            // Type 2 shows the payload as plain text, with no HTML parsing.
            jt_text21.setText(url);
        }else if(type==3){
            jt_image.setVisibility(View.GONE);
            jt_mp.setVisibility(View.VISIBLE);
            jt_mp1.setVisibility(View.GONE);
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);

            xAxisValues = new ArrayList<>();
            yAxisValues = new ArrayList<>();
            String[] url1=url.split(";");
            String[] url2=url1[0].split(",");

            for (int i = 0; i < url2.length; i++) {
                String[] url3 = url2[i].split("@");
                String xAxis = url3[0];
                Float yAxis = Float.parseFloat(url3[1]);
                xAxisValues.add(xAxis);
                yAxisValues.add(yAxis);
            }
            String s=url1[1];
            MPChartHelper.setBarChart(jt_bar,xAxisValues,yAxisValues,s, 12, null);
        }else if(type==6){
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);
            jt_image.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.VISIBLE);
            jt_mp.setVisibility(View.GONE);

            // Same "label@value,...;title" format as type 3; "A@30,B@70;Share" gives {A=30.0,
            // B=70.0} with title "Share".
            pieValues = new LinkedHashMap<>();
            String[] url1=url.split(";");
            String[] url2=url1[0].split(",");
            for (int i = 0; i < url2.length; i++) {
                String[] url3 = url2[i].split("@");
                String XName = url3[0];
                Float value = Float.parseFloat(url3[1]);
                pieValues.put(XName,value);
            }
            MPChartHelper.setPieChart(jt_bar1,pieValues,url1[1],true);
        }else if(type==7){
            jt_image.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_text7.setVisibility(View.VISIBLE);
            jt_text2.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);

            // Type 7 payload is "header@html@footer". An '@' inside the HTML would shift every
            // later field.
            String[] JT_TEXT = url.split("@");
            jt_h7.setText(JT_TEXT[0]);
            jt_f7.setText(JT_TEXT[2]);
            // Html.fromHtml calls the ImageGetter, built on the file and memory caches, for img
            // tags and MyTagHandler for tags it does not handle itself.
            jt_text71.setText(Html.fromHtml(JT_TEXT[1], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            // Without LinkMovementMethod, link spans in the text would not respond to taps.
            jt_text71.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(type==8){
            jt_image.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_text8.setVisibility(View.VISIBLE);
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);

            // Type 8 payload is "image@header@html@footer": [0] names the PNG for the left image
            // and [2] is the HTML for the right text.
            String[] jt_text = url.split("@");
            jt_h8.setText(jt_text[1]);
            jt_f8.setText(jt_text[3]);
            jt_right8.setText(Html.fromHtml(jt_text[2], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            jt_right8.setMovementMethod(LinkMovementMethod.getInstance());
            jt_left8.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getActivity()).load(ApplicationGlobal.imgServletUrl+"img/png/"+jt_text[0]+".png")
                    .into(jt_left8);
        }else if(type==9){
            jt_image.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_text9.setVisibility(View.VISIBLE);
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text10.setVisibility(View.GONE);

            // Type 9 payload is "header@html@footer@centerImage@rightImage", so it needs at least
            // five fields; [3] and [4] are PNG names loaded like type 1.
            String[] jt_text = url.split("@");
            jt_h9.setText(jt_text[0]);
            jt_f9.setText(jt_text[2]);
            jt_left9.setText(Html.fromHtml(jt_text[1], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            jt_left9.setMovementMethod(LinkMovementMethod.getInstance());

            jt_center9.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getActivity()).load(ApplicationGlobal.imgServletUrl+"img/png/"+jt_text[3]+".png")
                    .into(jt_center9);
            jt_right9.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getActivity()).load(ApplicationGlobal.imgServletUrl+"img/png/"+jt_text[4]+".png")
                    .into(jt_right9);

        }else if(type==10){

            jt_image.setVisibility(View.GONE);
            jt_mp.setVisibility(View.GONE);
            jt_mp1.setVisibility(View.GONE);
            jt_text10.setVisibility(View.VISIBLE);
            jt_text2.setVisibility(View.GONE);
            jt_text7.setVisibility(View.GONE);
            jt_text8.setVisibility(View.GONE);
            jt_text9.setVisibility(View.GONE);

            // Type 10 payload is "header@left@center@right@footer", with three HTML columns at [1]
            // to [3] and the footer at [4].
            String[] jt_text = url.split("@");
            jt_h10.setText(jt_text[0]);
            jt_f10.setText(jt_text[4]);
            jt_right10.setText(Html.fromHtml(jt_text[3], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            jt_right10.setMovementMethod(LinkMovementMethod.getInstance());
            jt_left10.setText(Html.fromHtml(jt_text[1], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            jt_left10.setMovementMethod(LinkMovementMethod.getInstance());
            jt_center10.setText(Html.fromHtml(jt_text[2], new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(getActivity()))
                    , new MyTagHandler(getActivity())));
            jt_center10.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
