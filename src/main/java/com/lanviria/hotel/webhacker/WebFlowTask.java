/*
 * Drives a scripted multi-step interaction with one brand's site. doInBackground loads the brand's
 * config, hands each step to a FlowStepTask and blocks until it ends, while runStep fetches or
 * shows the page and updates inputParams. code and message are shared by the step worker and the
 * flow thread, and both listeners read them afterwards. The flow stops at the first refused step,
 * thrown error, early end or cancel.
 */
package com.lanviria.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one action ("flow") of a brand's config, step by step, on the brand's web session: each step
 * fetches a page of the brand's site with the session's cookies (or opens it for the user to fill
 * in), checks it and reads values from it. The values (inputs and what was read) go to the result
 * listener on the worker thread, then to the listener on the UI thread with code 1 (done) or 0.
 *
 * A flow is {"steps":[step,...]}; a step holds:
 * url (with ${name} taken from the values, or else from the session), form (POST fields, by name;
 * without it a GET), require (names that must have a value, else msg), web (opened in a
 * WebViewActivity with controllers [{js,when}] for the user; its form values are taken in, and
 * it ends the flow when they come with next=0),
 * extract (name: pattern, first group), success (a pattern the page must hold, else the first group
 * of error, or msg), set (fixed values), save (names kept in the session), toast (shown).
 */
public final class WebFlowTask extends BaseTask<Map<String, Object>> {

    final Context context;
    final String action;
    final int sessionId;
    /** The values of the flow: its inputs, then what the steps read. */
    HashMap<String, Object> inputParams = new HashMap<>();
    boolean silent;
    /**
     * Read by LoginTaskCallback: only 1 lets a refused login go on through the brand's login page.
     */
    int loginMode;
    /**
     * When set, the session is logged out after the flow, whatever its outcome.
     */
    boolean clearLoginFlag;
    /**
     * Called on the UI thread after the flow. resultListener below is called on the worker thread
     * before it.
     */
    TaskResultCallback listener;
    private DialogActionCallback resultListener;
    /**
     * 1 while the flow is going well; 0 once a step is refused or throws, or the flow is
     * interrupted.
     */
    private int code;
    private String message = "";
    /** Set when a page ends the flow early (its form came with next=0). */
    private boolean done;

    private WebFlowTask(Context context, String msg, String action, int brand) {
        super(context, msg);
        this.context = context;
        this.action = action;
        this.sessionId = brand;
    }

    public static WebFlowTask create(Context context, String msg, String action, int brand) {
        return new WebFlowTask(context, msg, action, brand);
    }

    public static WebFlowTask create(Context context, String action, int brand) {
        return new WebFlowTask(context, "", action, brand);
    }

    public void addParams(Map<String, ?> params) {
        if (params != null) {
            inputParams.putAll(params);
        }
    }

    public void putParam(String key, Object value) {
        inputParams.put(key, value);
    }

    public void setListener(TaskResultCallback listener) {
        this.listener = listener;
    }

    public void setResultListener(DialogActionCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setSilent(boolean silent) {
        super.setSilent(silent);
        this.silent = silent;
    }

    @Override
    protected Map<String, Object> doInBackground() throws Exception {
        String rule = BrandUtil.getRule(sessionId);
        JSONObject config = TaskConfigManager.getInstance(HotelApp.getInstance()).loadConfig(rule);
        // Any missing level (config, actions, this action, steps) leaves steps null, and the flow
        // fails with a fixed message.
        JSONObject actions = config == null ? null : config.getJSONObject("actions");
        JSONObject flow = actions == null ? null : actions.getJSONObject(action);
        JSONArray steps = flow == null ? null : flow.getJSONArray("steps");
        int index = 0;
        code = 0;
        try {
            if (steps == null) {
                message = "暂不支持该操作~";
            } else {
                // code is set to 1 only once, so a step that sets it to 0 ends the loop. index is
                // still incremented then, so afterwards it counts the steps started: with three
                // steps and the second refused, index ends at 2 and report names steps[1].
                for (code = 1; code == 1 && !done && index < steps.size() && !isCancelled(); index++) {
                    ExceptionHolder holder = new ExceptionHolder();
                    // The lock is held from before the step starts until wait releases it. This
                    // means the step's notifyAll cannot come before the wait and be missed.
                    synchronized (holder) {
                        // The step runs apart, so a cancel ends the wait at once.
                        TaskExecutor.execute(new FlowStepTask(this, steps.getJSONObject(index), holder));
                        holder.wait();
                    }
                    if (holder.error != null) {
                        code = 0;
                        // A thrown error becomes a readable message; a refused step has already
                        // set code and message itself.
                        message = HttpErrorHandler.getErrorMessage(context, holder.error);
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interruption while waiting skips the increment, so index then counts only the
            // steps that finished.
            code = 0;
        }
        if (clearLoginFlag) {
            WebSession.getInstance(HotelApp.getInstance(), sessionId).logout(false);
        }
        if (resultListener != null) {
            // The result listener runs here on the worker thread, with the same map later passed
            // to onPostExecute.
            resultListener.onDialogAction(inputParams, this, code);
        }
        report(rule, config, index, flow == null ? null : flow.getJSONArray("steps"));
        return inputParams;
    }

    /** Runs one step (FlowStepTask calls it); a refused step sets code 0 and message. */
    void runStep(JSONObject step) throws Exception {
        // Order within a step: toast, require, fetch or page, extract, success check, set, save. A
        // return at require or at success skips everything after it.
        WebSession session = WebSession.getInstance(HotelApp.getInstance(), sessionId);
        if (step.containsKey("toast") && !silent) {
            HotelApp.getInstance().post(new ToastRunnable(this, step.getString("toast")));
        }
        JSONArray require = step.getJSONArray("require");
        for (int i = 0; require != null && i < require.size(); i++) {
            // A required name counts as present when inputParams holds a non-empty value or the
            // session has one stored.
            if (TextUtils.isEmpty(value(require.getString(i), session))) {
                fail(step.getString("msg"));
                return;
            }
        }
        // Values in the url are url-encoded by fill. Form values are left raw below because fetch
        // encodes the body itself.
        String url = AppConfig.url(fill(step.getString("url"), session, true));
        String page = "";
        if (step.getBooleanValue("web")) {
            // A page step blocks this worker until the user hands the form over or leaves the
            // page.
            RequestParams engine = openPage(url, step.getJSONArray("controllers"));
            if (engine == null) {
                // A silent flow never shows the page, so it fails with the step's msg instead of
                // the fixed text.
                fail(silent ? step.getString("msg") : "已取消");
                return;
            }
            page = engine.html == null ? "" : engine.html;
            // next false still lets this step finish its extract, success and save parts; the loop
            // in doInBackground then stops.
            done = !engine.next;
        } else if (step.containsKey("url")) {
            Map<String, String> form = null;
            JSONObject fields = step.getJSONObject("form");
            if (fields != null) {
                form = new LinkedHashMap<>();
                for (String name : fields.keySet()) {
                    form.put(name, fill(fields.getString(name), session, false));
                }
            }
            page = ContentFetcher.getInstance(context, sessionId).fetch(url, form);
        }
        JSONObject extract = step.getJSONObject("extract");
        if (extract != null) {
            // Extraction runs before the success check, so values read from a refused page are
            // still kept. A pattern that does not match leaves any earlier value of that name.
            for (String name : extract.keySet()) {
                String v = group(page, extract.getString(name));
                if (v != null) {
                    inputParams.put(name, v);
                }
            }
        }
        // success is matched without DOTALL, while extract and error patterns use DOTALL through
        // group.
        if (step.containsKey("success") && !Pattern.compile(step.getString("success")).matcher(page).find()) {
            String error = group(page, step.getString("error"));
            fail(TextUtils.isEmpty(error) ? step.getString("msg") : error);
            return;
        }
        JSONObject set = step.getJSONObject("set");
        if (set != null) {
            // Fixed values go in only after the success check, and may overwrite what extract
            // read.
            inputParams.putAll(set);
        }
        JSONArray save = step.getJSONArray("save");
        for (int i = 0; save != null && i < save.size(); i++) {
            // Saved values take the flow's value first and fall back to what the session already
            // holds. Saving a name the flow lacks therefore stores the session's current value
            // again.
            session.saveValue(save.getString(i), value(save.getString(i), session));
        }
    }

    /** Opens url for the user and waits until the page hands its form over (the hand-off), or is left (null). */
    private RequestParams openPage(String url, JSONArray controllers) throws InterruptedException {
        // Returning null here makes runStep fail the step without ever showing a page.
        if (silent) {
            return null;
        }
        RequestParams engine = new RequestParams();
        // The engine is registered for WebViewActivity. This thread then reads its values, html
        // and next fields and its closed and stopped flags.
        HotelApp.getInstance().putInstance(engine, WebViewActivity.class);
        if (controllers != null) {
            ArrayList<WebViewActivity.WebController> list = new ArrayList<>();
            for (int i = 0; i < controllers.size(); i++) {
                list.add(controllers.getObject(i, WebViewActivity.WebController.class));
            }
            HotelApp.getInstance().post(new OpenWebViewListRunnable(this, url, list));
        } else {
            HotelApp.getInstance().post(new OpenWebViewRunnable(this, url));
        }
        synchronized (engine) {
            while (engine.values == null && !engine.closed && !engine.stopped) {
                // The timed wait rechecks the three flags at least every half second, so a change
                // made without a notify is still seen.
                engine.wait(500);
            }
        }
        if (engine.values == null) {
            return null;
        }
        // The page's form values join the flow's values, overwriting inputs of the same name.
        inputParams.putAll(engine.values);
        return engine;
    }

    private void fail(String msg) {
        code = 0;
        message = msg == null ? "" : msg;
    }

    /** The template with each ${name} replaced by its value (url-encoded in a url). */
    private String fill(String template, WebSession session, boolean encode) throws Exception {
        if (template == null) {
            return "";
        }
        // Example: "/q?city=${city}" with city "San Jose" becomes "/q?city=San+Jose" when
        // encoding, since URLEncoder turns a space into +.
        Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = value(m.group(1), session);
            // quoteReplacement stops a $ or \ in a value from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(encode ? URLEncoder.encode(v, "UTF-8") : v));
        }
        return m.appendTail(sb).toString();
    }

    private String value(String name, WebSession session) {
        Object v = inputParams.get(name);
        // An input that is null or prints as empty falls through to the session, so an empty input
        // cannot hide a stored value.
        return v != null && !TextUtils.isEmpty(v.toString()) ? v.toString() : session.loadValue(name);
    }

    /** The first group of the pattern's first match in the page (the whole match without a group), or null. */
    private static String group(String page, String regex) {
        if (TextUtils.isEmpty(regex)) {
            return null;
        }
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(page);
        // With a group in the pattern, the first group is returned even when it took no part in
        // the match, and it is then null.
        return !m.find() ? null : m.groupCount() > 0 ? m.group(1) : m.group();
    }

    /** Tells the backend how the flow went (/webcfg/v1/webreport); passwords are left out. */
    private void report(String rule, JSONObject config, int index, JSONArray steps) {
        try {
            HashMap<String, Object> data = new HashMap<>();
            for (Map.Entry<String, Object> e : inputParams.entrySet()) {
                if (!e.getKey().contains("passw")) {
                    data.put(e.getKey(), e.getValue());
                }
            }
            // index counts the steps started, so index - 1 is the last one; with index 0 no step
            // url is sent.
            JSONObject step = steps == null || index < 1 ? null : steps.getJSONObject(index - 1);
            ServiceApi.reportWebAction(WebSession.getInstance(HotelApp.getInstance(), sessionId).getValue("username"), rule, action,
                    step == null ? "" : step.getString("url"), String.valueOf(index),
                    config == null ? "" : config.getString("version"), String.valueOf(code), "", JSON.toJSONString(data),
                    "", message);
        } catch (Exception e) {
            // A lost report changes nothing for the user.
        }
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);
        // code and message here are whatever the worker left, so this listener sees the same
        // outcome as resultListener.
        if (listener != null) {
            listener.onResult(result, this, code, message);
        }
    }
}
