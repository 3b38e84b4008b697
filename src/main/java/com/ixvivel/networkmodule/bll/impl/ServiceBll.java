/*
 * Sends service requests for vehicle violations, credit and loans, fee calculation, payment orders
 * and Gongshang, TaxProxy and invoice records to one HTTP host, through an IDao built on the
 * caller's Volley RequestQueue. Each public method stores the caller's CallBackListener in a
 * per-operation field, then builds the URL, form map and "Bearer" value and hands a matching
 * NetWorkCallBackListener adapter to mDao. When the DAO reports back, the adapter prints the raw
 * text and parses it with AJsonObjectSerialization into the operation's response entity or a
 * FailedEntity. It then forwards the result to whatever listener that field holds at that moment.
 * The adapters are built once in the constructor and reused by every later call.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqAddCreditEntitiy;
import com.ixvivel.networkmodule.entity.request.RqAddServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceInvoiceEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceTaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqCalFeeEntity;
import com.ixvivel.networkmodule.entity.request.RqCreateOrderAliPayEntity;
import com.ixvivel.networkmodule.entity.request.RqDelMyViolationEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServicetAaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceGongshangListEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceTaxProxyListEntity;
import com.ixvivel.networkmodule.entity.request.RqGetViolationRecordEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAlipayOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCalFeeEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCreditPhotoList;
import com.ixvivel.networkmodule.entity.response.RpGetCreditScoreEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFinanceProTypeList;
import com.ixvivel.networkmodule.entity.response.RpGetServiceGongshangListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetServiceInvoiceListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetViolationRecordList;
import com.ixvivel.networkmodule.entity.response.RpGetViolationTruckList;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务逻辑
 */
public class ServiceBll implements IServiceBll {
    /**
     * Adapters, one per operation, given to mDao as the response listener. Each turns the DAO's
     * JSONObject (or, in three list adapters, JSONArray) or error string into an entity and
     * forwards it to the matching CallBackListener field below.
     */
    private NetWorkCallBackListener getViolationRecordNetWorkCallBackListener;
    private NetWorkCallBackListener getViolationTruckListNetWorkCallBackListener;
    private NetWorkCallBackListener delViolationItemNetWorkCallBackListener;
    private NetWorkCallBackListener getCreditScoreNetWorkCallBackListener;
    private NetWorkCallBackListener addCreditPhotoNetWorkCallBackListener;
    private NetWorkCallBackListener getCreditPhotoListNetWorkCallBackListener;
    private NetWorkCallBackListener applyLoanNetWorkCallBackListener;
    private NetWorkCallBackListener getProTypeListNetWorkCallBackListener;
    private NetWorkCallBackListener calFeeNetWorkCallBackListener;
    private NetWorkCallBackListener createAlipayOrderNetWorkCallBackListener;
    private NetWorkCallBackListener addGongshangNetWorkCallBackListener;
    private NetWorkCallBackListener getGongshangListNetWorkCallBackListener;
    private NetWorkCallBackListener addTaxProxyNetWorkCallBackListener;
    private NetWorkCallBackListener deleteTaxProxyNetWorkCallBackListener;
    private NetWorkCallBackListener getTaxProxyListNetWorkCallBackListener;
    private NetWorkCallBackListener addInvoiceNetWorkCallBackListener;
    private NetWorkCallBackListener getInvoiceListNetWorkCallBackListener;
    private NetWorkCallBackListener deleteInvoiceNetWorkCallBackListener;
    private NetWorkCallBackListener delGongshangNetWorkCallBackListener;

    /**
     * Caller listeners, one slot per operation, overwritten by every call to the matching public
     * method. The adapters read a slot only when a reply arrives. If a method is called again
     * before the first reply returns, both replies go to the second caller's listener.
     */
    private CallBackListener getViolationRecordCallBackListener;
    private CallBackListener getViolationTruckListCallBackListener;
    private CallBackListener delViolationItemCallBackListener;
    private CallBackListener getCreditScoreCallBackListener;
    private CallBackListener addCrditPhotoCallBackListener;
    private CallBackListener getCrditPhotoListCallBackListener;
    private CallBackListener applyLoanCallBackListener;
    private CallBackListener getProTypeListCallBackListener;
    private CallBackListener calFeeCallBackListener;
    private CallBackListener createAlipayOrderCallBackListener;
    private CallBackListener addGongshangCallBackListener;
    private CallBackListener getGongshangListCallBackListener;
    private CallBackListener addTaxProxyCallBackListener;
    private CallBackListener deleteTaxProxyCallBackListener;
    private CallBackListener getTaxProxyListCallBackListener;
    /**
     * Shared by addInvoice and updateInvoice: both methods store into this slot and both use
     * addInvoiceNetWorkCallBackListener.
     */
    private CallBackListener addInvoiceCallBackListener;
    private CallBackListener getInvoiceListCallBackListener;
    private CallBackListener deleteInvoiceCallBackListener;
    private CallBackListener delGongshangCallBackListener;

    /**
     * Performs the HTTP work for every public method. It is created once in the constructor from
     * the supplied queue.
     */
    private IDao mDao;

    /**
     * Wraps the queue in a Dao and builds all nineteen adapters up front. No caller listener is
     * set yet, and the adapters dereference their slot without a null check. So an adapter must
     * only be triggered by a request whose public method has already stored a listener.
     */
    public ServiceBll(RequestQueue mQueue) {
        this.mDao = new Dao(mQueue);
        // Pattern shared by every adapter: toString() turns the JSONObject back into text, which
        // is echoed to standard output and parsed into the operation's response class. A failure
        // string is echoed the same way and parsed into FailedEntity.
        getViolationRecordNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getViolationRecordCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetViolationRecordList.class));

            }

            // Empty overload: an array-shaped reply for the violation record query reaches no
            // listener. Most adapters below do the same; only the three list adapters handle
            // arrays.
            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                // The error text goes straight to json2Object, so what the caller receives depends
                // on how that string parses into FailedEntity.
                getViolationRecordCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Parses truck-list replies into RpGetViolationTruckList; array replies are dropped.
        getViolationTruckListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getViolationTruckListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetViolationTruckList.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getViolationTruckListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Delete, add and loan operations parse their reply into the generic SuccessfulEntity
        // rather than a dedicated response class, and callers receive that type.
        delViolationItemNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                delViolationItemCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                delViolationItemCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));

            }
        };
        // Credit score replies are parsed into RpGetCreditScoreEntity.
        getCreditScoreNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {

                String Result = response.toString();
                System.out.println(Result);
                getCreditScoreCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetCreditScoreEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getCreditScoreCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));

            }
        };
        // Reports to addCrditPhotoCallBackListener; the slot's name is spelled differently from
        // this adapter's, and it is the slot addCreditPhoto writes.
        addCreditPhotoNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                addCrditPhotoCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                addCrditPhotoCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Credit photo list replies are parsed into RpGetCreditPhotoList and sent to
        // getCrditPhotoListCallBackListener.
        getCreditPhotoListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getCrditPhotoListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetCreditPhotoList.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getCrditPhotoListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Loan replies carry no dedicated type; they are parsed into SuccessfulEntity.
        applyLoanNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                applyLoanCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                applyLoanCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Parses the parameterless type-list reply into RpGetFinanceProTypeList.
        getProTypeListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getProTypeListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetFinanceProTypeList.class));

            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getProTypeListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Fee calculation replies are parsed into RpGetCalFeeEntity.
        calFeeNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                calFeeCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetCalFeeEntity.class));

            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                calFeeCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Order creation replies are parsed into RpGetAlipayOrderEntity for the payment step.
        createAlipayOrderNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                createAlipayOrderCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetAlipayOrderEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                createAlipayOrderCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Gongshang add replies are parsed into SuccessfulEntity.
        addGongshangNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                addGongshangCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                addGongshangCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };

        // One of three list adapters that also accept a JSONArray reply. Both overloads parse into
        // RpGetServiceGongshangListEntitiy, so the caller gets one entity type whichever shape the
        // server returns.
        getGongshangListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getGongshangListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceGongshangListEntitiy.class));
            }

            // Array branch: the JSONArray's text goes through the same json2Object call as the
            // object branch.
            @Override
            public void requestSuccess(JSONArray response) {
                String Result = response.toString();
                System.out.println(Result);
                getGongshangListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceGongshangListEntitiy.class));
            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getGongshangListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        addTaxProxyNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                addTaxProxyCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                addTaxProxyCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // TaxProxy list replies, object or array, are parsed into
        // RpGetServiceGongshangListEntitiy, the same class the Gongshang list uses.
        getTaxProxyListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getTaxProxyListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceGongshangListEntitiy.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {
                String Result = response.toString();
                System.out.println(Result);
                getTaxProxyListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceGongshangListEntitiy.class));
            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getTaxProxyListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Serves both addInvoice and updateInvoice, because both methods pass this adapter and
        // both replies are parsed into SuccessfulEntity.
        addInvoiceNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                addInvoiceCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                addInvoiceCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Invoice list adapter; like the Gongshang and TaxProxy list adapters, it handles array
        // replies too, parsing both shapes into RpGetServiceInvoiceListEntitiy.
        getInvoiceListNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                getInvoiceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceInvoiceListEntitiy.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {
                String Result = response.toString();
                System.out.println(Result);
                getInvoiceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, RpGetServiceInvoiceListEntitiy.class));
            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                getInvoiceListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Gongshang delete replies are parsed into SuccessfulEntity.
        delGongshangNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                delGongshangCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                delGongshangCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };

        // TaxProxy delete replies are parsed into SuccessfulEntity for
        // deleteTaxProxyCallBackListener.
        deleteTaxProxyNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                deleteTaxProxyCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                deleteTaxProxyCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
        // Invoice delete replies are parsed into SuccessfulEntity for
        // deleteInvoiceCallBackListener.
        deleteInvoiceNetWorkCallBackListener = new NetWorkCallBackListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                String Result = response.toString();
                System.out.println(Result);
                deleteInvoiceCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(Result, SuccessfulEntity.class));
            }

            @Override
            public void requestSuccess(JSONArray response) {

            }

            @Override
            public void requestFailed(String error) {
                System.out.println(error);
                deleteInvoiceCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(error, FailedEntity.class));
            }
        };
    }

    /**
     * POSTs the request entity as a form map. It takes no token and passes null as the
     * authorization argument.
     */
    @Override
    public void getViolationRecordList(RqGetViolationRecordEntity requestEntity, CallBackListener callBackListener) {
        // The listener must be stored before the request is queued so that the adapter finds it
        // when the reply arrives.
        getViolationRecordCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        // StringRequest arguments in order: URL, Volley method, form map (null for GET),
        // authorization value, content type and adapter. The other methods follow the same order.
        mDao.StringRequest("https://203.0.113.10/car/queryWz", Request.Method.POST, mapRequest, null, "application/x-www-form-urlencoded", getViolationRecordNetWorkCallBackListener);
    }

    /**
     * GET with paging in the query string. For example, user_id "u7", page 2 and rows 20 give
     * userid=u7&page=2&rows=20. Page and rows are formatted with %d; user_id is inserted as given,
     * without URL encoding.
     */
    @Override
    public void getViolationTruckList(String token, String user_id, int page, int rows, CallBackListener callBackListener) {
        getViolationTruckListCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/car/findMyWzCarList?userid=%s&page=%d&rows=%d", user_id, page, rows);
        // The token gets the "Bearer " prefix. A null token becomes the text "Bearer null" through
        // string concatenation.
        String auth = "Bearer " + token;
        // A GET carries no form map (null) but still names the form content type, as every call in
        // this class does.
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getViolationTruckListNetWorkCallBackListener);

    }

    /**
     * POSTs the delete entity as a form map with the Bearer value.
     */
    @Override
    public void delMyViolationItem(String token, RqDelMyViolationEntity requestEntity, CallBackListener callBackListener) {
        delViolationItemCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/car/delWz", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", delViolationItemNetWorkCallBackListener);

    }

    /**
     * GET with the user id as the only query parameter, inserted without encoding.
     */
    @Override
    public void getCreditScore(String token, String user_id, CallBackListener callBackListener) {
        getCreditScoreCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/finance/findUserCreditScore?userid=%s", user_id);
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getCreditScoreNetWorkCallBackListener);
    }

    /**
     * POSTs the credit entity as a form map; the reply goes to addCrditPhotoCallBackListener.
     */
    @Override
    public void addCreditPhoto(String token, RqAddCreditEntitiy requestEntity, CallBackListener callBackListener) {
        addCrditPhotoCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/finance/addCredit", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", addCreditPhotoNetWorkCallBackListener);
    }

    /**
     * GET with the user id in the query string; the reply is parsed into RpGetCreditPhotoList.
     */
    @Override
    public void getCreditPhotoList(String token, String user_id, CallBackListener callBackListener) {
        getCrditPhotoListCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/finance/list?userid=%s", user_id);
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getCreditPhotoListNetWorkCallBackListener);

    }

    /**
     * Sends the loan application as a GET with every field in the query string. The parameters map
     * as total to total, ratio to pre_money, dead_line to divide, userway to useway and user_id to
     * userid.
     */
    @Override
    public void applyLoan(String token, String user_id, int total, int ratio, int dead_line, String userway, CallBackListener callBackListener) {
        applyLoanCallBackListener = callBackListener;
        // Only userway is URL-encoded: a space becomes '+' and non-ASCII characters become UTF-8
        // percent escapes. If encoding throws, the stack trace is printed and the unencoded text
        // is used.
        try {
            userway = URLEncoder.encode(userway, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, total 50000, ratio 3, dead_line 12, userway "buy truck" and user_id "u1"
        // give total=50000&pre_money=3&divide=12&useway=buy+truck&userid=u1.
        String url = String.format("https://203.0.113.10/finance/addLoanInfo?total=%d&pre_money=%d&divide=%d&useway=%s&userid=%s", total, ratio, dead_line, userway, user_id);
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", applyLoanNetWorkCallBackListener);

    }

    /**
     * Needs no token or input. It is a GET with null form map and null authorization.
     */
    @Override
    public void getProTypeList(CallBackListener callBackListener) {
        getProTypeListCallBackListener = callBackListener;
        mDao.StringRequest("https://203.0.113.10/finance/cal_pro_type", Request.Method.GET, null, null, "application/x-www-form-urlencoded", getProTypeListNetWorkCallBackListener);

    }

    /**
     * POSTs the fee-calculation entity as a form map; the reply is parsed into RpGetCalFeeEntity.
     */
    @Override
    public void calFee(String token, RqCalFeeEntity requestEntity, CallBackListener callBackListener) {
        calFeeCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/finance/calFee", Request.Method.POST, mapRequest, null, "application/x-www-form-urlencoded", calFeeNetWorkCallBackListener);


    }

    /**
     * POSTs the order entity as a form map with the Bearer value; the reply is parsed into
     * RpGetAlipayOrderEntity.
     */
    @Override
    public void createAlipayOrder(String token, RqCreateOrderAliPayEntity requestEntity, CallBackListener callBackListener) {
        createAlipayOrderCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/finance/createOrder", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", createAlipayOrderNetWorkCallBackListener);
    }

    /**
     * POSTs the new Gongshang record as a form map with the Bearer value.
     */
    @Override
    public void addGongshang(String token, RqAddServiceGongshangEntity requestEntity, CallBackListener callBackListener) {
        addGongshangCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/businessProxy/add", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", addGongshangNetWorkCallBackListener);
    }

    /**
     * POSTs the delete entity to the Gongshang delete endpoint; the reply is parsed into
     * SuccessfulEntity.
     */
    @Override
    public void delGongshang(String token, RqDeleteServiceGongshangEntity requestEntity, CallBackListener callBackListener) {
        delGongshangCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/businessProxy/del", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", delGongshangNetWorkCallBackListener);
    }

    /**
     * Only the entity's userid is used, placed in the query string of a GET rather than in a form
     * body.
     */
    @Override
    public void getGongshangList(String token, RqGetServiceGongshangListEntity requestEntity, CallBackListener callBackListener) {
        getGongshangListCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/shipperuser/shipper/businessProxy/list?userid=%s", requestEntity.getUserid());
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getGongshangListNetWorkCallBackListener);
    }

    /**
     * POSTs the new TaxProxy record as a form map with the Bearer value.
     */
    @Override
    public void addTaxProxy(String token, RqAddServiceTaxProxyEntity requestEntity, CallBackListener callBackListener) {
        addTaxProxyCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/taxProxy/add", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", addTaxProxyNetWorkCallBackListener);
    }

    /**
     * POSTs RqDeleteServicetAaxProxyEntity, the request class delInvoice also takes.
     */
    @Override
    public void delTaxProxy(String token, RqDeleteServicetAaxProxyEntity requestEntity, CallBackListener callBackListener) {
        deleteTaxProxyCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/taxProxy/del", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", deleteTaxProxyNetWorkCallBackListener);
    }

    /**
     * Like getGongshangList, it sends only getUserid() in the query string, and replies arrive as
     * RpGetServiceGongshangListEntitiy.
     */
    @Override
    public void getTaxProxyList(String token, RqGetServiceTaxProxyListEntity requestEntity, CallBackListener callBackListener) {
        getTaxProxyListCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/shipperuser/shipper/taxProxy/list?userid=%s", requestEntity.getUserid());
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getTaxProxyListNetWorkCallBackListener);
    }

    /**
     * POSTs the invoice entity to the add endpoint, using the slot and adapter that updateInvoice
     * shares.
     */
    @Override
    public void addInvoice(String token, RqAddServiceInvoiceEntity requestEntity, CallBackListener callBackListener) {
        addInvoiceCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/invoiceInfo/add", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", addInvoiceNetWorkCallBackListener);
    }

    /**
     * Takes the same entity class, listener slot and adapter as addInvoice and differs only in the
     * endpoint path. If an add and an update are pending at once, both replies go to whichever
     * listener was stored last.
     */
    @Override
    public void updateInvoice(String token, RqAddServiceInvoiceEntity requestEntity, CallBackListener callBackListener) {
        addInvoiceCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/invoiceInfo/mod", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", addInvoiceNetWorkCallBackListener);
    }

    /**
     * Takes the TaxProxy delete entity class as its input and POSTs it to the invoice delete
     * endpoint.
     */
    @Override
    public void delInvoice(String token, RqDeleteServicetAaxProxyEntity requestEntity, CallBackListener callBackListener) {
        deleteInvoiceCallBackListener = callBackListener;
        Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
        String auth = "Bearer " + token;
        mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/invoiceInfo/del", Request.Method.POST, mapRequest, auth, "application/x-www-form-urlencoded", deleteInvoiceNetWorkCallBackListener);
    }

    /**
     * Takes the TaxProxy list entity class and uses only its userid, placed in the query string.
     */
    @Override
    public void getInvoiceList(String token, RqGetServiceTaxProxyListEntity requestEntity, CallBackListener callBackListener) {
        getInvoiceListCallBackListener = callBackListener;
        String url = String.format("https://203.0.113.10/shipperuser/shipper/invoiceInfo/list?userid=%s", requestEntity.getUserid());
        String auth = "Bearer " + token;
        mDao.StringRequest(url, Request.Method.GET, null, auth, "application/x-www-form-urlencoded", getInvoiceListNetWorkCallBackListener);
    }
}
