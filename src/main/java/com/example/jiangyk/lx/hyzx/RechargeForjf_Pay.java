/*
 * Runs a points top-up screen that loads recharge options from the server into a grid, lets the
 * user pick one, and pays for it through Alipay. Tapping a grid option copies its price and point
 * count into the summary text views, and those views are what the order and server-check requests
 * read. With Alipay selected, the pay button requests an order from the server, and the handler
 * then starts the Alipay SDK on a separate thread. A 9000 result triggers a server check of the
 * order number. If the check succeeds, the new point total is written into the global user and
 * returned to the caller. Every network callback and the pay thread report back through message
 * codes to mHandler, which does all UI work; choosing WeChat only shows a notice.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.jiangyk.lx.MainActivity1;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.RechargeBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.SharedPrenfenceUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment activity whose header comes from RechargeFragmentActivity via setHeaderName; this
 * activity also handles clicks for both payment checkboxes and the pay button.
 */
public class RechargeForjf_Pay extends RechargeFragmentActivity implements View.OnClickListener {


    private Button recharge_pay_payBtn; //提交支付

    private GridView gridView;
    /**
     * Starts with fallback values (100 points for 89) and later carries the server order number
     * and signed order string from getOrder to the Alipay step and the server check.
     */
    private RechargeBean rechargeBean;
    private TextView  recharge_pay_zfb_icon,recharge_pay_wx_icon;
    private TextView  recharge_pay_account, recharge_pay_price, recharge_pay_jfCount;
    private CheckBox recharge_pay_zfb_client, recharge_pay_wx_client;

    private RechargeForjf_gridview_Adapter adapter;
    /**
     * Recharge options parsed in getData; grid click positions index into this list, so it must
     * match what the adapter shows.
     */
    List<RechargeBean> list;


    private LoadingDialog loadingDialog;
    SharedPrenfenceUtil sp;

    private RecyclerView rechargeForjf_recyclerView;

    /**
     * 商户号
     */
    public static final String PARTNER_ID = "商户号";
    /**
     * 应用id
     */
    public static final String APP_ID = "应用id";
    public static final String PACKAGE_VALUE = "Sign=WXPay";
    /**
     * Only assigned by handler message 3.
     */
    private String outTradeNo;//商家生成的单号
    /**
     * Sent as order.zy_id; it starts at 2 to match the Alipay checkbox, which is checked by
     * default in initUI.
     */
    int pt = 2;//1微信 2支付宝

    /**
     * New point total, computed on the callback thread and read by handler case 4; it only holds a
     * real total after a successful server check.
     */
    int n = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before getData, because the options response can reach handler case 336,
        // which uses gridView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechargeforjf_pay);
        setHeaderName("支付中心", this);
        loadingDialog = new LoadingDialog(RechargeForjf_Pay.this);
        sp = new SharedPrenfenceUtil(RechargeForjf_Pay.this);

        rechargeBean = new RechargeBean();
        // These defaults show in the summary until an option is tapped, so paying without tapping
        // orders 100 points for 89.
        rechargeBean.setMonthCount("100");
        rechargeBean.setPrice("89");

        initUI();
        getData();

    }


    /**
     * 初始化
     */
    private void initUI() {
        gridView = (GridView) findViewById(R.id.recharge_gridview);


        recharge_pay_zfb_client = (CheckBox) findViewById(R.id.recharge_pay_zfb_client);
        recharge_pay_zfb_client.setOnClickListener(this);
        //默认选中支付宝支付
        recharge_pay_zfb_client.setChecked(true);

        recharge_pay_wx_client = (CheckBox) findViewById(R.id.recharge_pay_wx_client);
        recharge_pay_wx_client.setOnClickListener(this);

        recharge_pay_wx_icon = (TextView) findViewById(R.id.recharge_pay_wx_icon);
        recharge_pay_zfb_icon = (TextView) findViewById(R.id.recharge_pay_zfb_icon);



        recharge_pay_price = (TextView) findViewById(R.id.recharge_pay_price);
        recharge_pay_price.setText(rechargeBean.getPrice());
        recharge_pay_jfCount = (TextView) findViewById(R.id.recharge_pay_jfCount);
        recharge_pay_jfCount.setText(rechargeBean.getMonthCount());
        recharge_pay_account = (TextView) findViewById(R.id.recharge_pay_account);
        // With no logged-in user the account view keeps its layout text.
        if (MyApplication.userInfo != null)
            recharge_pay_account.setText(MyApplication.userInfo.getAccount());
        recharge_pay_payBtn = (Button) findViewById(R.id.recharge_pay_payBtn);
        recharge_pay_payBtn.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Posts app_id 1 and expects an object whose array rechargepayListByAPPID holds items with
        // "price" and "Integral" strings.
        List<RequestParameter> List = new ArrayList<>();
        List.add(new RequestParameter("app_id", String.valueOf(1)));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_GetRechargepayList, List, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A fresh list on each response, so a repeated load replaces the options
                    // rather than appending to them.
                    list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("rechargepayListByAPPID");
                    System.out.println("member_pay_LIST-------" + result);
                    // This local variable shadows the field, so parsing leaves the field's
                    // defaults and order data untouched.
                    RechargeBean rechargeBean = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        rechargeBean = new RechargeBean();
                        rechargeBean.setPrice(object.getString("price"));
                        rechargeBean.setGiveIntegral(object.getString("Integral"));
                        list.add(rechargeBean);
                    }
                    // Hands the list to mHandler as message 336 so the grid is filled on the
                    // handler's thread, not the pool thread running this callback.
                    Message msg = new Message();
                    msg.what = 336;
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                // A failed request is only logged; the grid stays empty.
                ex.printStackTrace();
            }
        });
        // The request runs on the shared pool and is also registered with BaseRequest.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    @Override
    public void onClick(View v) {
        // The two checkboxes act as a radio pair. A CheckBox toggles itself before its click
        // listener runs, so forcing the tapped box back to checked undoes an attempt to uncheck
        // it.
        switch (v.getId()) {
            case R.id.recharge_pay_zfb_client:
                recharge_pay_zfb_client.setChecked(true);

                recharge_pay_wx_client.setChecked(false);
                pt = 2;
                break;
            case R.id.recharge_pay_wx_client:
                recharge_pay_wx_client.setChecked(true);

                recharge_pay_zfb_client.setChecked(false);
                pt = 1;
                break;
            case R.id.recharge_pay_payBtn:
                // WeChat is not offered for payment; choosing it only shows a notice and sends no
                // request.
                if (pt == 1) {
                    Toast.makeText(RechargeForjf_Pay.this, "正在申请中，烦请选用其他支付方式。", Toast.LENGTH_SHORT).show();
                }
                if (pt == 2) {
                    //支付宝支付，先通过接口获得订单
                    recharge_pay_payBtn.setEnabled(false);
                    getOrder();

                }



                break;
            // Any click routed here from the header back control closes the screen without a
            // result.
            case R.id.global_backLinear:
                finish();
        }
    }

    /**
     * 获取微信的订单
     */
    private void getWxOrder() {
        List<RequestParameter> List = new ArrayList<>();
        // Created before the request so the response callback can send the PayReq through it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        List.add(new RequestParameter("order.yh_id", MyApplication.userInfo.getYh_id()));
        List.add(new RequestParameter("order.amount", String.valueOf(recharge_pay_price.getText())));
        List.add(new RequestParameter("order.zy_id", "1"));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_Pay_getWxOrder, List, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An empty response is ignored with no message to the user.
                    if (result != null && !"".equals(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        // Only code 0 carries a "data" object; every field below is read with
                        // getString, so a missing key throws and is only logged.
                        if (code == 0) {
                            jsonObject = jsonObject.getJSONObject("data");
                            String appid = jsonObject.getString("appid");
                            String partnerId = jsonObject.getString("partnerid");
                            String prepayId = jsonObject.getString("prepayid");
                            String packageValue = jsonObject.getString("package");
                            String nonceStr = jsonObject.getString("noncestr");
                            String timeStamp = jsonObject.getString("timestamp");
                            String extData = jsonObject.getString("extdata");
                            String sign = jsonObject.getString("sign");

                            PayReq req = new PayReq();
                            req.appId = appid;
                            req.partnerId = partnerId;
                            req.prepayId = prepayId;
                            req.packageValue = packageValue;
                            req.nonceStr = nonceStr;
                            req.timeStamp = timeStamp;
                            req.extData = extData;
                            req.sign = sign;
                            boolean sendFlag = msgApi.sendReq(req);
                            Toast.makeText(RechargeForjf_Pay.this, "调起微信支付:" + sendFlag, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(RechargeForjf_Pay.this, "数据出错", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });
    }




    /**
     * 获得订单号
     */
    private void getOrder() {
        // Builds the server order: user id, point count and amount taken from the summary views,
        // the payment type, and a client-side order number.
        List<RequestParameter> List = new ArrayList<>();
        // Each number field is zero-padded to its letter count: 14 digits for date and time plus 4
        // for milliseconds (7 ms becomes "0007"), giving 18 characters before the user id is
        // appended.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
        String time = format.format(new Date());

        List.add(new RequestParameter("order.yh_id", MyApplication.userInfo.getYh_id()));
        // Whatever the summary shows goes into the order. After tapping an option priced "30" with
        // Integral "300", count is "300" and amount is "30".
        List.add(new RequestParameter("order.count", String.valueOf(recharge_pay_jfCount.getText())));
        List.add(new RequestParameter("order.amount", String.valueOf(recharge_pay_price.getText())));
        // This method is only reached when pt is 2, so zy_id is always "2".
        List.add(new RequestParameter("order.zy_id", String.valueOf(pt)));
        List.add(new RequestParameter("order.num", time + MyApplication.userInfo.getYh_id()));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_Pay_getOrder, List, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && !"".equals(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server's "num" replaces the client-built order number, and
                        // paySuccess later checks this value.
                        rechargeBean.setOrderNum(jsonObject.getString("num"));
                        // callbackOrderStr is the order string passed unchanged to PayTask.payV2
                        // in handler case 338.
                        rechargeBean.setBody(jsonObject.getString("callbackOrderStr"));
                        rechargeBean.setNotifyUrl(ApplicationGlobal.ServletUrl + jsonObject.getString("callbackUrl"));
                        System.out.println("callback---->" + jsonObject.getString("num") + jsonObject.getString("callbackUrl") + jsonObject.getString("callbackOrderStr"));
                        Message msg = new Message();
                        // Message 338 starts the Alipay flow on the handler's thread.
                        msg.what = 338;
                        mHandler.sendMessage(msg);
                    } else {
                        // An empty response, a parse error or a request failure all lead to
                        // message 339, which re-enables the pay button.
                        mHandler.sendEmptyMessage(339);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(339);
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
                mHandler.sendEmptyMessage(339);
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * 更新剩余积分
     */
    private void jfaddSuccess() {
        // Posts the user id and the summary point count. A true "success" leads to message 4,
        // false to message 5, and anything else is only logged.
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        requestParameters.add(new RequestParameter("integral", String.valueOf(recharge_pay_jfCount.getText())));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_PayForUploadService, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println("积分更新-->"+result);
                    if (result != null && !"".equals(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean b = jsonObject.getBoolean("success");
                        if (b) {
                            // Both values must parse as integers; for example "50" plus "100"
                            // gives n = 150. A non-numeric value throws into the catch and sends
                            // no message.
                            int jf = Integer.valueOf(MyApplication.userInfo.getYh_jf());
                            n = jf + Integer.valueOf(String.valueOf(recharge_pay_jfCount.getText()));
                            Message msg = new Message();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }

    /**
     * Message code carrying the Alipay result map from the pay thread back to mHandler.
     */
    private static final int SDK_PAY_FLAG = 8;

    /**
     * Built with the no-argument constructor, so it runs messages on the thread that created the
     * activity. Callbacks and the pay thread post here so that every view change happens on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:{
                    // Re-enabled for every Alipay outcome, so the user can retry after a cancel or
                    // failure.
                    recharge_pay_payBtn.setEnabled(true);
                    // The map returned by payV2, passed through msg.obj unchanged.
                    Map<String, String> resultObj = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultObj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿钱进行验签，以及对支付结果中的商户订单号和金额进行一致性校验，
                    // 建议商户依赖异步通知
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The local status only starts the server check; points change only if
                        // paySuccess gets success true from the server.
                        paySuccess(rechargeBean.getOrderNum());
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeForjf_Pay.this, "支付未成功，请再次操作验证", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 3:
                    outTradeNo = msg.obj.toString();
                    break;
                case 4:
                    //成功后
                    MyApplication.userInfo.setYh_jf(String.valueOf(n));
                    Toast.makeText(RechargeForjf_Pay.this, "支付成功啦！，恭喜获得" + recharge_pay_jfCount.getText() + "积分", Toast.LENGTH_SHORT).show();
                    MainActivity1.upJfui();
                    Intent intent = new Intent();
                    intent.putExtra("yh_jf", String.valueOf(n));
                    setResult(22, intent);
                    finish();
                    break;
                case 5:
                    //服务器尚未确认
                    Toast.makeText(RechargeForjf_Pay.this, "支付已提交,正在向服务器请求验证", Toast.LENGTH_SHORT).show();
                    break;
                case 336:
                    int number;
                    // The adapter's count is taken from the list size at this moment, so it
                    // matches the list the click listener reads.
                    adapter = new RechargeForjf_gridview_Adapter(list, RechargeForjf_Pay.this, number = list.size());
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Copies the tapped option into the summary views, which getOrder and
                            // the success paths read as the amount and point count.
                            recharge_pay_price.setText(list.get(position).getPrice());
                            recharge_pay_jfCount.setText(list.get(position).getGiveIntegral());
                        }
                    });
                    break;
                case 337:
                    // Runs the same server check as a 9000 Alipay result, using the order number
                    // stored by getOrder.
                    paySuccess(rechargeBean.getOrderNum());
                    break;
                case 339:
                    //获取订单失败
                    recharge_pay_payBtn.setEnabled(true);
                    Toast.makeText(RechargeForjf_Pay.this, "订单获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 338://支付宝支付

                    // The signed order string that getOrder stored from callbackOrderStr.
                    final String orderInfo = rechargeBean.getBody();   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the Alipay flow returns, so it runs on a new
                            // thread. The result comes back as SDK_PAY_FLAG instead of touching
                            // views here.
                            PayTask alipay = new PayTask(RechargeForjf_Pay.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
            }
        }
    };

    /**
     * Asks the server to confirm the order number. Only a true "success" adds the purchased
     * points, via message 4. A false result, an empty response, a parse error or a failed request
     * all send message 5, which only shows a notice and leaves the user's points unchanged.
     */
    private void paySuccess(String num) {
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("num",num));
        AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_PayForUploadServiceCheck, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && !"".equals(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean b = jsonObject.getBoolean("success");
                        if (b) {
                            // Adds the summary count to the user's current points, for example
                            // "50" plus "100" gives 150. If either value fails to parse, the catch
                            // sends message 5.
                            int jf = Integer.valueOf(MyApplication.userInfo.getYh_jf());
                            n = jf + Integer.valueOf(String.valueOf(recharge_pay_jfCount.getText()));
                            Message msg = new Message();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
                mHandler.sendEmptyMessage(5);
            }
        });
        DefaultThreadPool.getInstance().execute(post);
        BaseRequest.getBaseRequests().add(post);
    }
}
