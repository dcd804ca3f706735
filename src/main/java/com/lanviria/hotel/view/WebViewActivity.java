/*
 * Hosts a WebViewFragment for a URL passed in the intent, along with an optional page name, origin
 * code, launch mode, query map, WebController list and type. The static starters fill these
 * extras; onCreate reads them, closes at once on an empty URL, and otherwise reuses or creates the
 * fragment. Back-key presses are offered to the fragment first, and finishSelf chooses how to
 * leave based on the from extra.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanviria.hotel.view.R;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.AnimateCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WebViewActivity extends InnActivity {

    private String pageName;

    private String url;

    WebViewFragment fragment;

    /**
     * Origin code from the "from" extra, 0 when absent; 1 and 2 return to MainActivity, and 3 sets
     * RESULT_OK before finishing.
     */
    int from;

    /**
     * Stays -1 when no type extra is given.
     */
    int type = -1;
    
    int mode;

    HashMap<String, Object> query;

    AnimateCommand animate;

    ArrayList<WebController> webControllers;

    @Override
    protected final String getPageName() {
        return "webview";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_fragment_activity);
        url = this.getIntent().getStringExtra("url");
        pageName = this.getIntent().getStringExtra("pagename");
        from = this.getIntent().getIntExtra("from", 0);
        // The shown starters either put null or omit this extra, so it reads back as null and
        // finishSelf falls back to ActivityTransition.
        animate = (AnimateCommand) this.getIntent().getSerializableExtra("animate");
        
        /**
         * 页面启动方式
         */
        mode = this.getIntent().getIntExtra("mode", 0);

        if (TextUtils.isEmpty(url)) {
            // With no URL there is nothing to load, so the activity closes before any fragment
            // exists; fragment stays null and onKeyDown goes straight to the default handling.
            finishSelf();
        } else {
            // The unchecked casts depend on the starters putting a HashMap and an ArrayList of
            // WebController; startInternal puts neither, so both read back as null.
            query = (HashMap<String, Object>) this.getIntent().getSerializableExtra("query");
            webControllers = (ArrayList<WebController>) this.getIntent().getSerializableExtra(
                    "WebControllers");
            type = this.getIntent().getIntExtra("type", -1);
            // The fragment is added only when the container is empty, so recreation keeps the
            // restored fragment (which then gets the keys) instead of stacking a second one.
            fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webviewfm);
            if (fragment == null) {
                fragment = WebViewFragment.newInstance(url, pageName, from, mode, query, webControllers,
                    type);
                replaceFragment(R.id.webviewfm, fragment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the fragment returns true it has consumed the key and the default handling is
        // skipped.
        if (fragment != null && fragment.onBackKey(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void finishSelf() {
        // For from 1 or 2, the main screen (host of the SceneActivity tab) is brought forward with
        // CLEAR_TOP instead of finishing; CLEAR_TOP closes the activities above it, this one included.
        if (from == 1 || from == 2) {
            Intent it = new Intent(this, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        } else {

            if (from == 3) {
                // from 3 hands RESULT_OK to a caller that started this screen for a result.
                setResult(RESULT_OK);
            }
            super.finishSelf();
            if (animate != null) {
                animate.finish(this);
            } else {
                ActivityTransition.apply(this);
            }
        }
    }

    public static final void start(Context context, String url) {
        // The plain start passes "" as the page name; startWithPageName passes a label such as
        // "Coupon".
        startInternal(context, url, "");
    }

    public static final void startWithPageName(Context context, String url, String pageName) {
        startInternal(context, url, pageName);
    }

    public static final void startWithControllers(Context context, String url,
            ArrayList<WebController> controllers, HashMap<String, Object> query, int type) {
        // No page name or from extra is set, so from is 0 and finishSelf finishes normally; null
        // controllers are skipped and the extra reads back as null.
        Intent it = new Intent(context, WebViewActivity.class);
        it.putExtra("url", url);
        if (controllers != null) {
            it.putExtra("WebControllers", controllers);
        }
        it.putExtra("type", type);
        it.putExtra("query", query);
        context.startActivity(it);
        ActivityTransition.apply(context);
    }

    private static void startInternal(Context context, String url, String pageName) {
        Intent it = new Intent(context, WebViewActivity.class);
        it.putExtra("url", url);
        it.putExtra("pagename", pageName);
        it.putExtra("animate", (Serializable) null);
        context.startActivity(it);
        ActivityTransition.apply(context);
    }

    /**
     * Serializable so a list of these can travel as an intent extra; each carries a js and a when
     * string, which are passed to WebViewFragment through newInstance.
     */
    public static class WebController implements Serializable  {
        private String js;

        private String when;

        public String getJs() {
            return js;
        }

        public void setJs(String js) {
            this.js = js;
        }

        public String getWhen() {
            return when;
        }

        public void setWhen(String when) {
            this.when = when;
        }
    }
}
