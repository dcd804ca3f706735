package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.ShareHelper;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.RegexUtils;
import com.lanviria.hotel.webhacker.RequestParams;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends InnFragment {
    public static final String ARG_URL = "url";
    private static final String ARG_CONTROLLERS = "WebControllers";
    public static final String ARG_TYPE = "type";
    public static final String ARG_FROM = "from";
    public static final String ARG_MODE = "mode";
    public static final String ARG_PAGENAME = "pagename";
    public static final String ARG_QUERY = "query";
    WebView webView;
    TitleBar titleBar;
    ProgressBar progressBar;
    NetBaseContainer networkContainer;
    String title = "";
    /**
     * -1 means no brand flow. Any other value makes onCreate take the shared RequestParams and
     * prepare that brand's ContentFetcher, and lets pages run this brand's actions without being
     * on the trusted list.
     */
    int type = -1;
    String url;

    private int from;
    private String pageName;
    /**
     * 1 hides the title bar's back button; the short newInstance passes 1.
     */
    int mode;

    /**
     * Shared request object taken from the app only when type is not -1. Form submission writes
     * values and next into it; closing, or pressing back with no history, sets closed.
     */
    RequestParams engine;
    /**
     * Time of the last engine_executeAction, used to drop repeats that come within 800 ms.
     */
    long lastExecuteTime;
    boolean clientNewRegister;
    /**
     * JavaScript run once on the next BaseTask event and then cleared; only an immediate text
     * share sets it.
     */
    String pendingCallback;
    /**
     * JavaScript run once after a successful login; it is set only when the page asking for login
     * is trusted.
     */
    String loginCallback;
    String loadingUrl;
    /**
     * Base parameters for forms and actions. Params sent with executed actions are merged in, so
     * later actions also carry them.
     */
    HashMap<String, Object> queryParams;
    ArrayList<WebViewActivity.WebController> webControllers;
    /**
     * Entries are tested by matchesHost: a name matches itself and its subdomains, and an entry
     * ending in a dot matches numeric addresses that start with it.
     */
    private static String[] trustedHosts = {"133.cn", "lanviria.cn",
            "innapp.cn", "58.83.130.111", "192.168."};

    /**
     * 判断是否是信任列表中的地址
     */
    private static boolean isTrustedUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                url = RegexUtils.getHost(url);
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                int colon = url.indexOf(':');
                if (colon >= 0) {
                    url = url.substring(0, colon);
                }
                url = url.toLowerCase(Locale.US);
                for (String host : trustedHosts) {
                    if (matchesHost(url, host))
                        return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean matchesHost(String host, String trusted) {
        if (trusted.endsWith(".")) {
            return host.startsWith(trusted)
                    && host.substring(trusted.length()).matches("[0-9.]+");
        }
        return host.equals(trusted) || host.endsWith("." + trusted);
    }

    Handler handler = new WebViewHandler(this);

    // 将当前页面的cookie交给对应类型的fetcher
    void syncCookies() {
        // The fetcher is picked by type and receives the current page URL and the process-wide
        // CookieManager.
        ContentFetcher.getInstance(HotelApp.getInstance(), type)
                .syncCookies(webView.getUrl(), CookieManager.getInstance());
    }

    // 页面加载完成后, 把页面的cookie交给会话
    final void initWebPage() {
        syncCookies();
    }

    private static String appendUserParams(String url) {
        boolean bempty = TextUtils.isEmpty(url);
        try {
            if (!bempty) {
                if (!url.contains("?")) {
                    url += "?uid=" + AppConfig.uid + "&p="
                            + URLEncoder.encode(AppConfig.userParam, "utf-8");
                } else {
                    url += "&uid=" + AppConfig.uid + "&p="
                            + URLEncoder.encode(AppConfig.userParam, "utf-8");
                }
            }
        } catch (Exception e) {

        }
        return url;
    }


    final boolean handleUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && url.contains("Share?type=sina&method=callback&isSuccess=true")) {
            // 处理sina分享授权回调
            ToastUtils.makeText(getActivity(), "认证成功~", ToastUtils.STYLE_INFO).show();
            // RESULT_OK is set before closing so the calling screen sees the authorisation as
            // successful.
            getActivity().setResult(Activity.RESULT_OK);
            closeHost();
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && url.contains("openbybrowser=out")) {
            //用浏览器打开
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("lanviria://")) {
            //url scheme来处理外部跳转到哪个画面。
            if (!handleEngineUrl(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.putExtra("isAppRunning", true);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean handleEngineUrl(String url) {

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.equals(host, "engine_close")) {
                if (engine != null) {
                    // Marks the shared request closed before leaving, the same as pressing back
                    // with no history.
                    engine.closed = true;
                }
                closeHost();
                return true;
            } else if (TextUtils.equals(host, "engine_submit")) {
                //如何截获提交信息
                String params = uri.getQueryParameter("params");
                // nextFlag is stored on the fragment because it is read later, when the script
                // below navigates to localgetparam.
                nextFlag = uri.getQueryParameter("next");
                String cmd = "javascript:var form = document.getElementById('lanviria_engine_form');\n" +
                        "var result='';\n" +
                        "var i=0;\n" +
                        "try{\n" +
                        "var size = form.elements.length;\n" +
                        "while(i<size){\n" +
                        "\tif(result.length>0){\n" +
                        "\t\tresult = result+ ',';\n" +
                        "\t}\n" +
                        "\t" +
                        "var id=form.elements[i].id;\n" +
                        "\tvar value = form.elements[i].value;\n" +
                        "\tresult = result+ id + ':'+encodeURIComponent(encodeURIComponent(value));\n" +
                        "\ti++;\n" +
                        "}\n" +
                        "}catch(e){}finally{}\n" +
                        "window.location.href='lanviria://localgetparam?localparam='+result";
                if (!TextUtils.isEmpty(params)) {
                    cmd += "+'&params=" + params + "'";
                }
                // localAction=submit is always added, so values collected this way take the submit
                // path and are never saved as a form.
                cmd += "+'&localAction=submit'";
                webView.loadUrl(cmd);
                return true;
            } else if (TextUtils.equals(host, "localgetparam")) {
                //截取参数
                String localParam = uri.getQueryParameter("localparam");

                String params = uri.getQueryParameter("params");
                String localAction = uri.getQueryParameter("localAction");
                // Values are layered in order: queryParams first, then form fields, then the
                // decoded params JSON. Each later source overrides earlier keys with the same
                // name.
                HashMap<String, Object> valuemap = new HashMap<String, Object>();

                if (queryParams != null) {
                    valuemap.putAll(queryParams);
                }
                if (!TextUtils.isEmpty(localParam)) {
                    String[] kvps = localParam.split(",");
                    if (kvps != null && kvps.length > 0) {
                        for (String str : kvps) {
                            if (!TextUtils.isEmpty(str)) {
                                int index = str.indexOf(":");
                                // index > 0 skips pairs with no colon or with an empty id; values
                                // that decode to an empty string are dropped as well.
                                if (index > 0) {

                                    String key = str.substring(0, index);
                                    String value = URLDecoder.decode(str.substring(index + 1), "UTF-8");
                                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                        valuemap.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(params)) {
                    // params is URL-decoded before parsing; a JSON null adds nothing.
                    JSONObject obj = JSONObject.parseObject(java.net.URLDecoder.decode(params, "UTF-8"));
                    if (obj != null) {
                        valuemap.putAll(obj);
                    }
                }
                // Only saveform stores values, into the brand's WebSession; any other action,
                // including a missing one, is treated as a submit.
                if (TextUtils.equals(localAction, "saveform")) {
                    //保存表单状态
                    if (valuemap.size() > 0) {
                        for (Map.Entry<String, Object> kvp : valuemap.entrySet()) {
                            if (kvp != null && !TextUtils.isEmpty(kvp.getKey()) && kvp.getValue() != null) {
                                boolean bsave = false;
                                String key = kvp.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    // Keys containing verify or vcode are never saved.
                                    if (!(key.contains("verify") || key.contains("vcode"))) {
                                        bsave = true;
                                    }
                                }
                                if (bsave)
                                    WebSession.getInstance(getActivity(), type).saveValue(kvp.getKey(), kvp.getValue().toString());
                            }
                        }
                    }
                } else {
                    //执行提交动作
                    if (engine != null) {
                        // client_newregister is added only when clientNewRegister is set.
                        if (clientNewRegister) {
                            valuemap.put("client_newregister", 1);
                        }
                        engine.values = valuemap;
                        // Only an explicit next=0 stops the flow; a missing flag counts as
                        // continue. Resetting it to 1 means a later submit with no next value
                        // continues.
                        if (TextUtils.equals(nextFlag, "0")) {
                            engine.next = false;
                        } else {
                            engine.next = true;
                        }
                        nextFlag = "1";
                        // Values are handed over and the page closes; with no engine the submit
                        // does nothing but is still reported as handled.
                        closeHost();
                    }
                }

                return true;
            } else if (TextUtils.equals(host, "engine_executeAction")) {
                long ctime = System.currentTimeMillis();
                // Calls less than 800 ms after the previous one are swallowed. The time is updated
                // even then, so calls arriving every 500 ms after the first are all dropped until
                // there is a gap.
                if (ctime - lastExecuteTime < 800) {
                    lastExecuteTime = ctime;
                    return true;
                }
                lastExecuteTime = ctime;

                String action = uri.getQueryParameter("action");
                String callbackMethod = uri.getQueryParameter("callback");
                String params = uri.getQueryParameter("params");
                int currtype = type;
                String rule = uri.getQueryParameter("rule");
                if (!TextUtils.isEmpty(rule)) {
                    // A rule names another brand; an unknown rule maps to 1000 rather than -1, so
                    // it still passes the currtype > 0 check below.
                    currtype = BrandUtil.getBrandId(rule);
                    if (currtype == -1) {
                        currtype = 1000;
                    }
                }
                // 流程页面可执行自己品牌的动作, 其他的只接受信任列表中的页面
                if (currtype > 0 && !TextUtils.isEmpty(action) && (currtype == type || isTrustedUrl(webView.getUrl()))) {
                    WebFlowTask task = WebFlowTask.create(getActivity(), action, currtype);
                    // When queryParams is null the task starts without base parameters and an
                    // empty map is created, so params parsed below are kept for later actions.
                    if (queryParams != null) {
                        task.addParams(queryParams);
                    } else {
                        queryParams = new HashMap<String, Object>(5);
                    }
                    // 静默方式
                    task.setSilent(true);
                    if (!TextUtils.isEmpty(params)) {
                        // The decoded params go through cleanJson before parsing. If the params
                        // are malformed, the task runs with only the base parameters, and debug
                        // builds log the params and show a toast.
                        String decodeParams = StringUtils.cleanJson(java.net.URLDecoder.decode(params, "UTF-8"));
                        try {
                            JSONObject params_json = JSON.parseObject(decodeParams);
                            if (queryParams != null) {
                                queryParams.putAll(params_json);
                            }
                            task.addParams(params_json);
                        } catch (Exception e) {

                            if (AppConfig.DEBUG) {
                                Logger.debug("webview", "params:" + params);
                                ToastUtils.makeText(this.getActivity(), "params格式错误,非json格式", ToastUtils.STYLE_ERROR).show();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(callbackMethod)) {
                        // With a callback, the task's result goes back to the page through
                        // JsCallbackHandler; without one the task runs and the page gets no reply.
                        task.setListener(new JsCallbackHandler(this, action, callbackMethod));
                    }
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(task);
                }
                return true;
            } else if (TextUtils.equals(host, "webshare")) {
                //webshare?sharetitle=&sharecontent=&shareurl&sharelogo&callback=
                //处理分享
                String sharetitle = uri.getQueryParameter("sharetitle");
                String sharecontent = uri.getQueryParameter("sharecontent");
                String shareurl = uri.getQueryParameter("shareurl");
                String sharepic = StringUtils.nullToEmpty(uri.getQueryParameter("sharepic"));
                String sharemsg = StringUtils.nullToEmpty(uri.getQueryParameter("sharemsg"));
                String sharelogo = StringUtils.nullToEmpty(uri.getQueryParameter("sharelogo"));
                String sharetype = StringUtils.nullToEmpty(uri.getQueryParameter("sharetype"));
                String shareSource = StringUtils.nullToEmpty(uri.getQueryParameter("sharesource"));
                String callback = uri.getQueryParameter("callback");
                ShareHelper helper = new ShareHelper(getActivity());
                helper.setSource(TextUtils.isEmpty(shareSource) ? "web" : shareSource);
                // Cleared first so a callback from an earlier share is not replayed by the next
                // BaseTask event.
                pendingCallback = "";
                // pic shares an image loaded by ShareImageTask. Otherwise a text share is built,
                // and its logo is loaded first when one is given. Only the immediate text share
                // stores the callback in pendingCallback; the image tasks receive it directly.
                if (!TextUtils.isEmpty(sharetype) && TextUtils.equals("pic", sharetype)) {
                    helper.shareType = 2;
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(new ShareImageTask(this, getActivity(), sharepic, helper, sharemsg, callback));
                } else {
                    helper.shareType = 0;
                    helper.content = sharecontent;
                    helper.title = StringUtils.nullToEmpty(sharetitle);
                    helper.url = StringUtils.nullToEmpty(shareurl);
                    helper.smsMessage = sharemsg;
                    helper.weiboMessage = sharemsg;
                    helper.setShareItems(new String[]{"微信好友", "微信朋友圈", "新浪微博", "短信"});
                    if (!TextUtils.isEmpty(sharelogo)) {
                        TaskExecutor.getInstance();
                        TaskExecutor.execute(new LoadImageTask(this, getActivity(), sharelogo, helper, callback));
                    } else {
                        helper.show(false);
                        pendingCallback = callback;
                    }
                }
                return true;
            } else if (TextUtils.equals(host, "logininnmall")) {
                // The callback is kept only for a trusted current page; otherwise the empty string
                // means nothing runs after login.
                loginCallback = isTrustedUrl(webView.getUrl()) ? uri.getQueryParameter("callback") : "";
                PhoneLoginCommitActivity.start(getActivity());
                return true;

            }
        } catch (Exception ex) {

        }
        // Unknown commands return false so handleUrl starts the URI as an intent.
        return false;
    }

    public void onEventMainThread(LoginEvent event) {
        // Runs the stored login callback once and clears it; an event that is not a login leaves
        // it in place.
        if (event.loggedIn) {
            if (!TextUtils.isEmpty(loginCallback)) {
                webView.loadUrl("javascript:" + loginCallback);
                loginCallback = "";

            }
        }
    }


    public void onEventMainThread(BaseTask event) {
        // Any BaseTask posted on the bus triggers the pending share callback once, and the
        // callback is cleared whether or not it ran.
        if (!TextUtils.isEmpty(pendingCallback)) {
            webView.loadUrl("javascript:" + pendingCallback);

        }
        pendingCallback = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are sent only when a page name was passed in the arguments.
        if (!TextUtils.isEmpty(pageName)) {
            getActivity();
            Analytics.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            Analytics.onPageEnd(pageName, null);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存webview的状态
        webView.saveState(outState);
        Logger.debug("webview", "=====webview onSaveInstanceState()=====");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Wakes any thread that is waiting on the shared request object, so it is not left blocked
        // after the page is gone.
        if (engine != null) {
            synchronized (engine) {
                engine.notifyAll();
            }
        }
        try {
            // A blank page is loaded before destroy. Exceptions are ignored so that unregistering
            // from the bus still happens.
            webView.loadData("<html></html>", "text/html", "UTF-8");
            webView.destroy();
        } catch (Exception ex) {

        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static WebViewFragment newInstance(String url, String page) {
        // Defaults are from 0, mode 1 (back button hidden), no query parameters or controllers,
        // and type -1, which means no brand flow.
        return newInstance(url, page, 0, 1, null, null, -1);
    }

    public static WebViewFragment newInstance(String url, String page, int from, int mode, HashMap<String, Object> queryParam, ArrayList<WebViewActivity.WebController> webControllers, int type) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        if (webControllers != null)
            bundle.putSerializable(ARG_CONTROLLERS, webControllers);
        bundle.putInt(ARG_TYPE, type);
        bundle.putInt(ARG_FROM, from);
        bundle.putInt(ARG_MODE, mode);
        bundle.putString(ARG_PAGENAME, page);
        // queryParam may be null; onCreate then reads back a null queryParams.
        bundle.putSerializable(ARG_QUERY, queryParam);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("webview", "========webview onCreate(),savedInstanceState:" + savedInstanceState);
        inflateRootView(R.layout.webview_activity);
        final Bundle args = getArguments();
        // Missing arguments or an empty URL close the host without setting up the WebView or
        // registering for events.
        if (args == null) {
            closeHost();
        } else {
            url = args.getString(ARG_URL);
            pageName = args.getString(ARG_PAGENAME);
            from = args.getInt(ARG_FROM, 0);
            mode = args.getInt(ARG_MODE, 0);
            if (TextUtils.isEmpty(url)) {
                closeHost();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("spdy://")) && !url.startsWith("kjgj://")) {
                        url = "https://" + url;
                    }
                }
                queryParams = (HashMap) args.getSerializable(ARG_QUERY);
                webControllers = (ArrayList) args.getSerializable(ARG_CONTROLLERS);
                type = args.getInt(ARG_TYPE, -1);
                titleBar = (TitleBar) findRootViewById(R.id.titlebar);
                titleBar.setTitle(getResources()
                        .getString(R.string.app_name));
                titleBar.setOnBackClickListener(new BackButtonListener(this));
                if (mode == 1) {
                    titleBar.getLeftView().setVisibility(View.INVISIBLE);
                }
                progressBar = (ProgressBar) findRootViewById(R.id.titleProgress);
                networkContainer = (NetBaseContainer) findRootViewById(R.id.NetBaseContainerView);
                webView = (WebView) findRootViewById(R.id.webView);
                webView.setDownloadListener(new DownloadListener(this, (byte) 0));
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setUseWideViewPort(true);
                if (Build.VERSION.SDK_INT >= 7) {
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setAppCacheEnabled(true);
                }
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(true);
                webSettings.setGeolocationEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setAllowFileAccess(true);
                // Pages reach the fragment through the localobj JavaScript object, the
                // WebViewClient and the chrome client, each of which holds this fragment.
                webView.addJavascriptInterface(new WebViewHolder(this), "localobj");
                webView.setWebViewClient(new PageWebViewClient(this));
                webView.setWebChromeClient(new ProgressWebChromeClient(this));

                String _url = url;
                if (type != -1) {
                    // The shared RequestParams is taken from the app only for brand pages, and the
                    // brand's fetcher is prepared before the page loads.
                    engine = (RequestParams) HotelApp.getInstance().takeInstance(WebViewActivity.class);
                    ContentFetcher.getInstance(HotelApp.getInstance(), type).prepare();
                }

                // A fresh start loads the URL 300 ms later through CookieLogRunnable; a recreated
                // fragment restores the saved WebView history instead of loading again.
                if (savedInstanceState == null
                        && !TextUtils.isEmpty(_url)) {
                    webView.postDelayed(new CookieLogRunnable(this, _url), 300);
                } else if (savedInstanceState != null) {
                    Logger.debug("webview", "=====webview restoreState()=====");
                    webView.restoreState(savedInstanceState);
                }
                webView.requestFocus(View.FOCUS_DOWN);
                // Registered last, so only a fully set-up fragment receives events; onDestroy
                // unregisters.
                EventBus.getDefault().register(this);
            }
        }
    }

    // webview save  nextflag value
    String nextFlag = "1";

    protected final boolean openUrl(String url) {
        loadUrl(url);
        // Always true: the URL is loaded by this fragment rather than left to the WebView's
        // default handling.
        return true;
    }

    public final void loadUrl(String url) {
        try {
            loadingUrl = "";
            Map<String, String> extraHeaders = null;
            // 判断是不是来自信任列表
            if (isTrustedUrl(url)) {
                extraHeaders = new HashMap<String, String>(2);
                extraHeaders.put("Authorization", AppConfig.authToken);
                url = appendUserParams(url);
            }
            Logger.debug("webview", "loadurl:" + url);
            // The overload with headers needs API 8; without headers the plain call is used.
            if (Build.VERSION.SDK_INT >= 8 && extraHeaders != null) {
                Logger.info("webview", "heads:" + extraHeaders.keySet());
                webView.loadUrl(url, extraHeaders);
            } else
                webView.loadUrl(url);
        } catch (Exception ex) {

        }
    }


    /**
     * 处理物理返回键
     */
    public final boolean onBackKey(int keyCode, KeyEvent event) {
        boolean bProcessed = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back steps through page history first. When no history is left after the step, the
            // saved title is put back, if one is set.
            if (webView != null && webView.canGoBack()) {
                bProcessed = true;
                webView.goBack();
                if (!webView.canGoBack()) {
                    if (!TextUtils.isEmpty(title)) {
                        titleBar.setTitle(title);
                    }
                }
            } else {
                // With no history left, the flow is marked closed and false is returned so the
                // host handles the key.
                if (engine != null) {
                    engine.closed = true;
                }
                bProcessed = false;
            }
        }
        return bProcessed;
    }

    @Override
    protected final String getPageName() {
        return "webview";
    }

    @Override
    protected final void trackPageEnd() {
        // The page end is tracked with the loaded URL and the current title.
        Analytics.onPageEnd("webview", Analytics.buildParams("url", url, "title", title));
    }
}
