/*
 * Keeps a persistent store of pending payment orders in SharedPreferences, as a JSON object that
 * maps each order id to its serialized AkPayParam. Orders are recorded with addOrderId and cleaned
 * up by the remove methods, and checkState sends every stored id to the server in one comma-joined
 * query. The server's answer reaches whatever listener checkOderIdStatus registered, which reports
 * success or failure to the game and plugins. checkOrderIdStatusForSetGamePayment instead uploads
 * payment statistics for each paid order and drops it from the store. Static timestamps limit how
 * often the resume check and the statistics upload can run.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.callback.AkCheckOrderIdCallback;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkOrderId {
    /**
     * Name of the SharedPreferences file that holds the order store.
     */
    private static final String DKM_WAPORDERIDINFO =  "LOCALDKMWapOrderInfo";
    /**
     * Key inside that file whose value is the whole order map as one JSON object string, keyed by
     * order id.
     */
    private static final String DKM_WAPALLRODERID = "LOCALAllWapOrderId";
    /**
     * Upper bound for the retry counter kept in a stored order; addOrderId only writes back an
     * incremented count that stays below it.
     */
    public static final int  OrderIdRecordMax = 1;
    /**
     * Id most recently passed to addOrderId; checkState queues it for a status task once and then
     * resets it to empty.
     */
    private static String currentOrderId = "";
    /**
     * Throttle window in milliseconds, shared by the resume check and the statistics upload.
     */
    private static long mTimeOut = 2000;
    /**
     * Time of the last accepted checkOrderonResume call; it is updated only when a call gets
     * through.
     */
    private static long mLastCheckOrderTime = 0;
    /**
     * Time of the last accepted uploadData call, tracked apart from the resume throttle so the two
     * do not block each other.
     */
    private static long mLastPayTime = 0;

    /**
     * Each call is a full read-modify-write of the stored map, so calls racing from different
     * threads can overwrite each other's changes.
     */
    public static void addOrderId(Context context, String orderid, AkPayParam payparam){
        currentOrderId = orderid;
        SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        String alllist = sp.getString(DKM_WAPALLRODERID, null);

        Map<String,String> mapOrder;
        // A missing key and an empty string, as written by removeAllOrderId, both start a fresh
        // empty map.
        if(alllist == null || "".equals(alllist)){
            mapOrder = new HashMap<String,String>();
        }else {
            mapOrder = UserDateCacheUtil.getMapForJson(alllist);
        }
        // A known id keeps its first stored parameters, and the payparam passed in is ignored.
        // Only the retry counter can change, and only when the incremented value is still below
        // OrderIdRecordMax; otherwise the old entry stays as it was.
        if(mapOrder.containsKey(orderid)){
            String orderJson = mapOrder.get(orderid);
            AkPayParam storedParam = new AkPayParam();
            storedParam.JsontoObj(orderJson);
            storedParam.setRetryCount(storedParam.getRetryCount() + 1);
            if(storedParam.getRetryCount() < OrderIdRecordMax){
                mapOrder.put(orderid, storedParam.toJsonString());
            }
        }else {
            // A new id with a null payparam is not stored, but currentOrderId has already been set
            // above.
            if(payparam != null) {
                mapOrder.put(orderid, payparam.toJsonString());
            }
        }
       
        // Each map value is already a JSON string, so the stored object holds escaped strings
        // rather than nested objects; commit writes to disk synchronously.
        JSONObject obj = new JSONObject(mapOrder);
        spe.putString(DKM_WAPALLRODERID, obj.toString());
        spe.commit();
    }

    /**
     * Never returns null: an unknown id, or an empty store, yields a fresh AkPayParam with default
     * fields, and callers read those fields without a check.
     */
    public static AkPayParam queryOrderId(Context context, String orderId){
        SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);
        String alllist = sp.getString(DKM_WAPALLRODERID, null);

        Map<String,String> mapOrder;
        if(alllist == null || "".equals(alllist)){
            mapOrder = new HashMap<String,String>();
        }else {
            mapOrder = UserDateCacheUtil.getMapForJson(alllist);
        }
        // Built before the lookup so that a missed lookup still returns an object.
        AkPayParam payparam = new AkPayParam();
        if(mapOrder.containsKey(orderId)){
            String orderJson = mapOrder.get(orderId);
            payparam.JsontoObj(orderJson);
        }
        return payparam;
    }

    /**
     * Removing an id that is absent still rewrites the stored map unchanged.
     */
    public static void removeOrderId(Context context, String orderid){
        SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        String alllist = sp.getString(DKM_WAPALLRODERID, null);

        Map<String,String> mapOrder;
        if(alllist == null || "".equals(alllist)){
            mapOrder = new HashMap<String,String>();
        }else {
            mapOrder = UserDateCacheUtil.getMapForJson(alllist);
        }
        if(mapOrder.containsKey(orderid)){
            mapOrder.remove(orderid);
        }

        JSONObject obj = new JSONObject(mapOrder);
        spe.putString(DKM_WAPALLRODERID, obj.toString());
        spe.commit();
    }

    /*
    * 删除一天之前的数据
    */
    public static void removeMoreThanoneDayOrder(){
        // Runs on the application context from x.app() and silently does nothing before that
        // context is available.
        if(x.app() == null ){
            return;
        }
        SharedPreferences sp = x.app().getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        String alllist = sp.getString(DKM_WAPALLRODERID, null);

        Map<String,String> mapOrder;
        if(alllist == null || "".equals(alllist)){
            mapOrder = new HashMap<String,String>();
        }else {
            mapOrder = UserDateCacheUtil.getMapForJson(alllist);
        }
        AkPayParam payparam = new AkPayParam();
        // One AkPayParam is refilled from each entry's JSON in turn, so every comparison reads the
        // createTime of the entry currently being looked at.
        Iterator<Map.Entry<String, String>> iterator = mapOrder.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> orderInfo = iterator.next();
            String orderJson = orderInfo.getValue();
            payparam.JsontoObj(orderJson);
            // 24*60*60*1000 is 86,400,000 ms, which fits in an int. An order created 25 hours ago
            // is 90,000,000 ms old, so it is removed; one created 23 hours ago is kept.
            if((System.currentTimeMillis() - payparam.getCreateTime()) > 24*60*60*1000){
                iterator.remove();
            }
        }

        JSONObject obj = new JSONObject(mapOrder);
        spe.putString(DKM_WAPALLRODERID, obj.toString());
        spe.commit();
    }

    /**
     * Stores an empty string rather than removing the key; the other readers treat that as an
     * empty map.
     */
    public static void removeAllOrderId(Context context){
        SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(DKM_WAPALLRODERID, "");
        spe.commit();
    }

    /**
     * Registers the listener only once, so a listener set earlier stays in place. It must run
     * before checkOrderIdStatus, which captures the listener at call time and drops results when
     * none is set.
     */
    public static void checkOderIdStatus(){
        if(x.app() == null){
            return;
        }

        if(null == AkCheckOrderIdCallback.getCheckOrderListener()){
            AkCheckOrderIdCallback.setCheckOrderListener(new AkCheckOrderIdCallback.onCheckOrderListener() {
                @Override
                public void onFinished(int state, String target, JSONObject jsobj) {
                    // Only state 1 is handled. The 0 from a failed request and the -3 from
                    // completion reach this listener but do nothing here.
                    if(state == 1){
                        try {
                            JSONArray checkArray = new JSONArray() ;
                            // If the response has no "data" array, an empty array is used, so the
                            // loop body never runs.
                            if(jsobj.has("data")){
                                checkArray = jsobj.getJSONArray("data");
                            }
                            for(int i = 0; i < checkArray.length(); i++){
                                JSONObject dataobj = (JSONObject)checkArray.get(i);
                                int status = 0;
                                if(dataobj.has("status")){
                                    status = dataobj.optInt("status");
                                }

                                String orderId = "";
                                if(dataobj.has("order")){
                                    orderId = dataobj.optString("order");
                                }

                                JSONObject js = new JSONObject();
                                // An order id the store does not know still produces a report,
                                // built from a default AkPayParam.
                                AkPayParam payparam = checkOrderId.queryOrderId(x.app(), orderId);
                                try {
                                    js.put("uid", AkSDKConfig.sUid);
                                    js.put("userid", AkSDKConfig.sUid);
                                    js.put("account", AkSDKConfig.sAccount);
                                    js.put("cpOrderNo", payparam.getCpBill());
                                    js.put("orderNo", payparam.getOrderID());
                                    js.put("amount",  "" + payparam.getPrice());
                                    js.put("extension",  payparam.getExtension());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Status 1 counts as paid. Any other value, including the default
                                // 0 used when "status" is missing, is reported as a failure.
                                switch (status) {
                                    case 1:
                                        // 充值成功
                                        if(AkSDKConfig.IscheckOrderPayCallback){
                                            // Result code 9 is sent to the game only when
                                            // IscheckOrderPayCallback is enabled; the plugin
                                            // PaySuccess call always runs.
                                            AkSDK.getInstance().getResultCallback().onResult(9, js);
                                        }
                                        AkPublicPlugin.getInstance().PaySuccess(js);
                                        break;
                                    default:
                                        // The failure path calls the plugin first and then, if
                                        // enabled, sends result code 11. This listener does not
                                        // remove the order from the store on either path.
                                        AkPublicPlugin.getInstance().PayFail(js);
                                        if(AkSDKConfig.IscheckOrderPayCallback){
                                            AkSDK.getInstance().getResultCallback().onResult(11, js);
                                        }
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the request parameters for an order-status query. Configuration values missing from
     * PlatformConfig are sent as empty strings.
     */
    public static Map<String, String> createCheckOrderIdParams(String orderidlist){
        Map<String, String> paramObj = new HashMap<String, String>();

        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEID" , "");
        String partnerid = PlatformConfig.getInstance().getData("AK_PARTNERID" , "");
        String gamePkg = PlatformConfig.getInstance().getData("AK_GAME_PKG" , "");
        paramObj.put("game_id", gameKey);
        paramObj.put("partner_id", partnerid);
        paramObj.put("game_pkg", gamePkg);
        paramObj.put("order", orderidlist);

        // The signature covers only the order list with a fixed suffix, so any change to
        // orderidlist requires a new sign.
        String sign = MD5Util.getMd5(orderidlist + ":SIGN_SALT_PLACEHOLDER");
        paramObj.put("sign", sign);

        return paramObj;
    }

    /**
     * The type argument is passed unchanged to the listener as its target.
     */
    public static void checkOrderIdStatus(Context context, final String type, String oderidlist){
        // The listener is read once here, so one registered after this call does not receive this
        // response.
        final AkCheckOrderIdCallback.onCheckOrderListener checkOrderListener = AkCheckOrderIdCallback.getCheckOrderListener();
        dkmHttp.SdkPayOrderCheck(oderidlist, new dkmHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if(null != checkOrderListener){
                    if(data != null){
                        // A response without a "state" field is passed on with state -2.
                        int state = -2;
                        if(data.has("state")){
                            state = data.optInt("state");
                        }
                        checkOrderListener.onFinished(state, type, data);
                    }
                }
            }

            @Override
            public void onMessage(String content) {
            }

            @Override
            public void onFail(JSONObject data) {
                if(null != checkOrderListener){
                    // On failure the listener gets state 0 and a null object, which is why the
                    // listener checks state before it reads jsobj.
                    checkOrderListener.onFinished(0, type, null);
                }
            }

            @Override
            public void onComplete() {
                if(null != checkOrderListener){
                    // Completion also notifies the listener, with state -3.
                    checkOrderListener.onFinished(-3, type, null);
                }
            }
        });
    }

    /**
     * Uses no listener and handles only a successful response with state 1; failure and completion
     * are ignored.
     */
    public static void checkOrderIdStatusForSetGamePayment(Context context, final String type, String oderidlist){
        dkmHttp.SdkPayOrderCheck(oderidlist, new dkmHttp.HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if(data != null){
                    int state = -2;
                    if(data.has("state")){
                        state = data.optInt("state");
                    }
                    // Within this branch, a JSONException from casting or reading an array element
                    // ends the rest of the loop.
                    if(state == 1) {

                        try {
                            JSONArray checkArray = new JSONArray();
                            if(data.has("data")){
                                checkArray = data.getJSONArray("data");
                            }
                            for(int i = 0; i < checkArray.length(); i++){
                                JSONObject dataobj = (JSONObject)checkArray.get(i);
                                int status = 0;
                                if(dataobj.has("status")){
                                    status = dataobj.optInt("status");
                                }

                                String orderId = "";
                                if(dataobj.has("order")){
                                    orderId = dataobj.optString("order");
                                }

                                JSONObject js = new JSONObject();
                                AkPayParam payparam = checkOrderId.queryOrderId(x.app(), orderId);
                                try {
                                    js.put("uid", AkSDKConfig.sUid);
                                    js.put("userid", AkSDKConfig.sUid);
                                    js.put("account", AkSDKConfig.sAccount);
                                    js.put("cpOrderNo", payparam.getCpBill());
                                    js.put("orderNo", payparam.getOrderID());
                                    js.put("amount",  "" + payparam.getPrice());
                                    js.put("extension",  payparam.getExtension());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Only paid orders leave the store; orders with any other status
                                // stay there for a later check.
                                switch (status) {
                                    case 1:
                                        // 充值成功
                                        if(payparam != null) {
                                            uploadData(orderId, payparam);
                                        }
                                        // Removal happens even when uploadData was throttled, so
                                        // an order paid inside the throttle window is dropped
                                        // without its statistics being uploaded.
                                        checkOrderId.removeOrderId(x.app(), orderId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onMessage(String content) {
            }

            @Override
            public void onFail(JSONObject data) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Meant to be called from an activity's onResume. Example: a call at T runs; a call at T+1500
     * ms is skipped because 1500 < 2000; a call at T+2100 ms runs and moves the window start.
     */
    public static void checkOrderonResume(){

        // mLastCheckOrderTime starts at 0, so the first call always gets through.
        if((System.currentTimeMillis() - mLastCheckOrderTime) < mTimeOut){
            AKLogUtil.d(mTimeOut / 1000 + "秒钟之内调用过该onResume接口，无法继续调用");
        }else{
            mLastCheckOrderTime = System.currentTimeMillis();
            checkState();
        }
    }

    /**
     * Does nothing until the application context exists.
     */
    public static void checkState(){
        final Context context = x.app();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(DKM_WAPORDERIDINFO, Context.MODE_PRIVATE);

        String orderkey = "";
        try {
            // The "{}" default covers a missing key. The empty string left by removeAllOrderId
            // makes the JSONObject constructor throw; the exception is swallowed and nothing is
            // queried.
            String alllist = sp.getString(DKM_WAPALLRODERID, "{}");
            if(alllist == null){
                return;
            }
            // Ids are joined with commas in the iteration order of the keys, for example a store
            // with orders A and B gives "A,B".
            JSONObject obj = new JSONObject(alllist);
            Iterator keys = obj.keys();
            while (keys.hasNext()) {
                if (orderkey.equals("")) {
                    orderkey = keys.next().toString();
                } else {
                    orderkey = orderkey + "," + keys.next().toString();
                }
            }
        } catch (JSONException e) {
        }

        // Both the server query and the task queueing are skipped when the store is empty, even if
        // currentOrderId is set.
        if (!orderkey.equals("")) {
            checkOrderIdStatus(context, "", orderkey);
            // The first getInstance call sets up the manager before the worker thread starts; a
            // new worker thread is started on every pass that reaches here.
            if(!StringUtil.isEmpty(currentOrderId)) {
                CheckStatusTaskManager.getInstance();
                CheckStatusTaskManagerThread checkStatusTaskManagerThread = new CheckStatusTaskManagerThread();
                new Thread(checkStatusTaskManagerThread).start();
                CheckStatusTaskManager checkStatusTaskMananger = CheckStatusTaskManager.getInstance();
                checkStatusTaskMananger.addCheckStatusTask(new CheckStatusTask(currentOrderId));
                AKLogUtil.d("checkOrderId", "currentOrderId = " + currentOrderId);
                // Cleared after queueing, so each order from addOrderId gets at most one status
                // task.
                currentOrderId = "";
            }
        }
    }

    /**
     * Drops the call when it comes within mTimeOut of the last accepted upload, so with several
     * paid orders in one response only the first is uploaded.
     */
    private static void uploadData(String orderId, AkPayParam payparam){
        if((System.currentTimeMillis() - mLastPayTime) < mTimeOut){
            AKLogUtil.d(mTimeOut / 1000 + "秒钟之内调用过该uploadData接口，无法继续调用");
        }else{
            mLastPayTime = System.currentTimeMillis();
            // Both statistics calls report the price in CNY with the stored pay type, so the
            // stored AkPayParam must have these fields filled in.
            AKStatistics.getInstance().setPayment(orderId, payparam.getPayType(), "CNY", payparam.getPrice());
            AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo, payparam, orderId, payparam.getPayType(), "CNY", payparam.getPrice(), 0f, payparam.getProductName(), 1);
            AKLogUtil.d("checkOrderId", "setPayment");
            AKLogUtil.d("checkOrderId", "setGamePayment");
        }
    }
}
