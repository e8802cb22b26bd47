/*
 * Shows one note, with its title and body rendered from HTML, next to the user's own custom note,
 * which can be edited and saved to the server. onCreate reads the note bean from the intent, and
 * initUI renders it and locks the custom-note field. edit() unlocks the field; save() sends its
 * text and locks it again. save() picks addCustomNote or updateCustomNote; each posts a request on
 * DefaultThreadPool and reports back through the handler, which writes the saved id and text into
 * the bean and shows a toast. RemoveFocusListener locks the field again when the surrounding views
 * are touched.
 */
package com.example.jiangyk.lx.fxbj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FXBJ_Note_Details extends Activity {
    private TextView fxbj_note_bt;
    private TextView fxbj_note_nr;
    private EditText fxbj_customNote;
    private FXBJ_Note_Bean note;
    private RelativeLayout fxbj_relative;
    private ScrollView fxbj_scrollview;
    private LoadingDialog loadDialog;

    /**
     * Created while the activity is constructed, so it is bound to the main looper and the request
     * callbacks can post to it from any thread. The codes are: 98 for any failure, 3 for a
     * successful add with the new id in obj, and 4 for a successful update.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 98: {
                    Toast.makeText(FXBJ_Note_Details.this, "自定义笔记失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {
                    // The bean learns its new id only here, so a save() made before this message
                    // arrives still sees "-1" and takes the add path again. The stored text is
                    // read from the field when the message is handled, not taken from the request
                    // that was sent.
                    String obj=msg.obj.toString();
                    note.getCustomNote().setZDYBJ_ID(obj);
                    note.getCustomNote().setZDYBJ_NR(fxbj_customNote.getText().toString());
                    Toast.makeText(FXBJ_Note_Details.this, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 4: {
                    note.getCustomNote().setZDYBJ_NR(fxbj_customNote.getText().toString());
                    Toast.makeText(FXBJ_Note_Details.this, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the StrictMode policies before any view or disk work in this activity.
        struct();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fxbj_note_details);

        loadDialog = new LoadingDialog(FXBJ_Note_Details.this);
        // Expects the starting intent to carry a FXBJ_Note_Bean under the key "note"; with no
        // extras at all, the next line throws.
        Bundle bueBundle = getIntent().getExtras();
        note = (FXBJ_Note_Bean) bueBundle.get("note");

        initUI();
    }

    private void initUI() {
        fxbj_relative=(RelativeLayout)findViewById(R.id.fxbj_relative);
        fxbj_relative.setOnTouchListener(new RemoveFocusListener());
        fxbj_scrollview=(ScrollView)findViewById(R.id.fxbj_scrollview);
        fxbj_scrollview.setOnTouchListener(new RemoveFocusListener());
        fxbj_note_bt = (TextView) findViewById(R.id.fxbj_note_bt);
        // Html.fromHtml loads embedded images through an ImageGetter backed by the shared file and
        // memory caches, and passes unknown tags to MyTagHandler. LinkMovementMethod makes the
        // resulting links clickable.
        fxbj_note_bt.setText(Html.fromHtml(note.getBJ_BT(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
        fxbj_note_bt.setMovementMethod(LinkMovementMethod.getInstance());
        // The body view below gets no RemoveFocusListener, so touching it leaves the field in edit
        // mode.
        fxbj_note_bt.setOnTouchListener(new RemoveFocusListener());
        fxbj_note_nr = (TextView) findViewById(R.id.fxbj_note_nr);
        fxbj_note_nr.setText(Html.fromHtml(note.getBJ_NR(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
        fxbj_note_nr.setMovementMethod(LinkMovementMethod.getInstance());
        fxbj_customNote = (EditText) findViewById(R.id.fxbj_customNote);
        // The field starts disabled and unfocusable; edit() is the method here that turns it on.
        fxbj_customNote.setText(note.getCustomNote().getZDYBJ_NR());
        fxbj_customNote.setEnabled(false);
        fxbj_customNote.setFocusableInTouchMode(false);
    }

    public void edit() {
        fxbj_customNote.setEnabled(true);
        fxbj_customNote.setFocusableInTouchMode(true);
        // Focus is requested only after enabling, because a disabled or unfocusable view cannot
        // take focus. The keyboard is then shown for this field with no flags.
        fxbj_customNote.requestFocus();
        // Puts the caret at the end of the text currently in the field.
        fxbj_customNote.setSelection(fxbj_customNote.getText().length());
        InputMethodManager imm = (InputMethodManager) fxbj_customNote.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fxbj_customNote, 0);
    }

    public void save() {

        // A ZDYBJ_ID of "-1" means the note has no stored custom note yet, so the text is added
        // against the note's BJ_ID. Any other id updates that record.
        if (note.getCustomNote().getZDYBJ_ID().equals("-1")) {
            //add
            addCustomNote(fxbj_customNote.getText().toString(), note.getBJ_ID());
        } else {
            //update
            updateCustomNote(fxbj_customNote.getText().toString(), note.getCustomNote().getZDYBJ_ID());
        }

        // Editing is switched off right after the request is queued, without waiting for the
        // result. The bean's text changes only when the handler gets 3 or 4.
        if (fxbj_customNote.isEnabled()) {
            fxbj_customNote.setEnabled(false);
            fxbj_customNote.setFocusableInTouchMode(false);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void addCustomNote(String nr, String bj_id) {
        // Sends the note id, the logged-in user's id from MyApplication.userInfo, and the text as
        // form parameters.
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("noteCustom.bj_id", bj_id));
        parameters.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
        parameters.add(new RequestParameter("noteCustom.zdybj_nr", nr));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String str) {
                        try {

                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            // A null or empty body posts nothing, so no toast is shown, either for
                            // success or for failure.
                            if (str != null && !"".equals(str)) {

                                JSONObject jsonObject = new JSONObject(str);

                                boolean success = jsonObject.getBoolean("success");
                                // zdybj_id is read before success is checked. If the key is
                                // absent, getString throws, and the catch posts 98.
                                String zdybj_id = jsonObject.getString("zdybj_id");

                                if (success) {
                                    Message msg=new Message();
                                    msg.what=3;
                                    msg.obj=zdybj_id;
                                    handler.sendMessage(msg);
                                } else {
                                    handler.sendEmptyMessage(98);
                                }
                            }

                        } catch (final Exception e) {
                            handler.sendEmptyMessage(98);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        handler.sendEmptyMessage(98);
                        e.printStackTrace();
                    }
                });
        // The request runs on the shared pool and is also recorded in the BaseRequest list.
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    private void updateCustomNote(String nr, String zdybj_id) {

        // Only this path shows the loading dialog. It is dismissed in onSuccess and in onFail.
        loadDialog.show();

        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        // Unlike the add request, no note id or user id is sent, only the record id and the new
        // text.
        parameters.add(new RequestParameter("noteCustom.zdybj_id", zdybj_id));
        parameters.add(new RequestParameter("noteCustom.zdybj_nr", nr));
        AsyncHttpPost request = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, parameters,
                new RequestResultCallback() {
                    @Override
                    public void onSuccess(String str) {
                        try {

                            if (loadDialog != null) {
                                loadDialog.dismiss();
                            }
                            if (str != null && !"".equals(str)) {

                                JSONObject jsonObject = new JSONObject(str);

                                boolean success = jsonObject.getBoolean("success");

                                if (success) {
                                    handler.sendEmptyMessage(4);
                                } else {
                                    handler.sendEmptyMessage(98);
                                }
                            }

                        } catch (final Exception e) {
                            handler.sendEmptyMessage(98);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        handler.sendEmptyMessage(98);
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    /**
     * The thread policy logs disk reads, disk writes and network use on the calling thread. The VM
     * policy logs and then kills the process when an SQLite object is leaked, and it applies
     * process-wide, not just to this activity.
     */
    public static void struct() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    /**
     * Attached to the layout, the scroll view and the title, so a touch there ends editing without
     * saving: the text stays in the field but is not sent.
     */
    class RemoveFocusListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (fxbj_customNote.isEnabled()) {
                fxbj_customNote.setEnabled(false);
                fxbj_customNote.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) FXBJ_Note_Details.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FXBJ_Note_Details.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false leaves the event unconsumed, so scrolling and link clicks still
            // work.
            return false;
        }
    }
}
