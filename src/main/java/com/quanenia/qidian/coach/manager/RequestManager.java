/*
 * Wraps each server call of the coach app: every method fills a new RequestParam with an endpoint
 * and form parameters and passes it to the HttpManager, whose result reaches the caller's
 * callback. Most calls attach the session token read from SharedPreferences at call time, plus the
 * coach code from DataManager's cached User. That user should therefore be loaded first, for
 * example through DataManager.isLogin; otherwise the code sent is whatever mUser holds. The single
 * instance keeps the first context it was given.
 */
package com.quanenia.qidian.coach.manager;

import android.content.Context;

import com.quanenia.qidian.coach.http.HttpManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.request.RequestMode;
import com.quanenia.qidian.coach.request.RequestParam;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import java.io.File;

import org.json.JSONObject;

public class RequestManager {
    private static volatile RequestManager mManager;
    private HttpManager mHttpManager;
    private Context mContext;

    /**
     * Keeps the context so getToken can read preferences later; debug mode is switched on for the
     * HttpManager obtained here before any request is made.
     */
    private RequestManager(Context context) {
        mContext = context;
        mHttpManager = HttpManager.getInstance(context);
        mHttpManager.setDebug(true);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new RequestManager(context);
        }
        return mManager;
    }

    /**
     * Read anew on every call, so each request carries the token stored at that moment rather than
     * one cached here.
     */
    public String getToken() {
        return SharedPreferenceUtil.getSharedStringData(mContext, "sp_token");
    }

    /**
     * The only call sent without a session token; it sends the stored channel id and a fixed
     * device and role code along with the credentials.
     */
    public void login(String account, String password, RequestCallBack<JSONObject> callBack) {
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/login")
                .addParam("phone", account)
                .addParam("password", password)
                .addParam("channelId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_channelId"))
                .addParam("device", "android")
                .addParam("roleCode", "CR003");
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Note the argument order: the new password comes first and the old one second, matching the
     * parameter names sent.
     */
    public void changePassword( String newPsd,String oldPsd,  RequestCallBack<JSONObject> callBack) {
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/repassword")
                .addParam("sessionId", getToken())
                .addParam("newPassword", newPsd)
                .addParam("oldPassword", oldPsd);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    public void changeName(String name, RequestCallBack<JSONObject> callBack) {
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/updateUserName")
                .addParam("sessionId", getToken())
                .addParam("userName", name);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Sends the file as a multipart part named avater together with the token, and the callback
     * receives the raw string reply rather than a JSONObject.
     */
    public void changeFace(File avater, RequestCallBack<String> callBack) {
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/updateUserFace")
                .setRequestMode(RequestMode.GET)
                .addParam("sessionId", getToken())
                .addFile(avater, "avater");
        mHttpManager.getMultipartResponse(param, callBack);
    }

    /**
     * Sends only the token; any local cleanup, such as DataManager.clear, is left to the caller.
     */
    public void logout(RequestCallBack<JSONObject> callBack) {
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/logout")
                .addParam("sessionId", getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }


    public void getTime(RequestCallBack<JSONObject> callBack) {//获取工作时间
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachWorkTime")
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * The page size of 10 is fixed in the URL query string, while page travels as a form
     * parameter, so callers choose only the page number.
     */
    public void getMessage(int page,RequestCallBack<JSONObject> callBack) {//获取消息
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachMessage?size=10"  )
                .addParam("sessionId", getToken())
                .addParam("coachPhone",DataManager.getInstance().getUserPhone())
                .addParam("page", page);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * Sends only the token and rowId; no coach code or phone is attached.
     */
    public void updateMessages(int rowId,RequestCallBack<JSONObject> callBack){//更新消息
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/updateReadNotice"  )
                .addParam("sessionId", getToken())
                .addParam("rowId",rowId);
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Sends a fixed type label with the token and no coach code, so it does not depend on the
     * cached user.
     */
    public void getLunBo(  RequestCallBack<JSONObject> callBack) {//获得轮播图
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/indexPhoto"  )
                .addParam("type","教练版")
                .addParam("sessionId", getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * isDisable is passed through as given and applies to the one work-time entry named by
     * workTimeId.
     */
    public void changeTime(int isDisable,int workTimeId,RequestCallBack<JSONObject> callBack){//更新时间
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/updateWorkTime"  )
                .addParam("isDisable",isDisable)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("workTimeId",workTimeId)
                .addParam("sessionId", getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * openDate is forwarded unchanged, with no format check here.
     */
    public void getClassManage(String  openDate,RequestCallBack<JSONObject> callBack){//获取课程状态
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachClassByTime"  )
                .addParam("coachCode", DataManager.getInstance().mUser.getCoachCode())
                .addParam("openDate",openDate)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }

    /**
     * Sends no paging parameters, unlike the exam and accept lists.
     */
    public void getStudentManage(RequestCallBack<JSONObject> callBack){//获得学员管理的数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachStuList"  )
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * One namePhone string carries the search term and is sent together with this coach's code.
     */
    public void searchNamePhone(String namePhone,RequestCallBack<JSONObject> callBack ){//查询学员管理的数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/selectStuByNamePhone" )
                .addParam("namePhone",namePhone)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * Maps the subject label to a numeric code: the four labels give 10, 20, 30 and 40 (for
     * example, 科目三 gives 30), and any other label leaves 0. A null examType throws
     * NullPointerException before any request is sent, because equals is called on it. The page
     * size is fixed at 10.
     */
    public void getExamList(String examType,int page,RequestCallBack<JSONObject> callBack){//获得考试计划的数据

        RequestParam param = new RequestParam();
        int examTypeCode=0;
        if (examType.equals("科目一"))
        {examTypeCode=10;}
        if (examType.equals("科目二"))
        {examTypeCode=20;}
        if (examType.equals("科目三"))
        {examTypeCode=30;}
        if (examType.equals("科目四"))
        {examTypeCode=40;}
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getExamPlanList")
                .addParam("page",page)
                .addParam("size",10)
                .addParam("examType",examTypeCode)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }
    /**
     * Paged like getExamList with a fixed size of 10, but with no subject filter.
     */
    public void getAcceptList(int page,RequestCallBack<JSONObject> callBack){//获得受理计划的数据


        RequestParam param = new RequestParam();

        param.setUrl("http://203.0.113.10:8082/app/user/coach/getAcceptPlanList")
                .addParam("page",page)
                .addParam("size",10)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);
    }


    /**
     * studentCodeStr is sent as one string, so joining several student codes is the caller's job.
     */
    public void UpdateAcceptList(int acceptPlanId,String  studentCodeStr,RequestCallBack<JSONObject> callBack){//更新受理计划的数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/saveAcceptStu")
                .addParam("acceptPlanId",acceptPlanId)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("studentCodeStr",studentCodeStr)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }
    /**
     * Same shape as UpdateAcceptList, but keyed by examPlanId.
     */
    public void UpdateExamList(int  examPlanId,String studentCodeStr,RequestCallBack<JSONObject> callBack){//更新考试计划数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/saveExamStu")
                .addParam("examPlanId",examPlanId)
                .addParam("coachCode", DataManager.getInstance().mUser.getCoachCode())
                .addParam("studentCodeStr",studentCodeStr)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }

    /**
     * Unlike the other exam calls, it sends no coach code; isRegisterStr and studentCodeStr are
     * forwarded exactly as the caller built them.
     */
    public void UpdateExamRegister(int  examPlanId,String studentCodeStr,String  isRegisterStr ,RequestCallBack<JSONObject> callBack){//更新考试状态计划数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/updateExamStuRegister")
                .addParam("examPlanId",examPlanId)
                .addParam("isRegisterStr",isRegisterStr)
                .addParam("studentCodeStr",studentCodeStr)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);


    }

    /**
     * Takes the same openDate and coach code as getClassManage but calls a different endpoint.
     */
    public void getTodayClassList(String openDate, RequestCallBack<JSONObject> callBack ){//获得教练的课表计划数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachClassOrder" )
                .addParam("openDate",openDate)
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }
    /**
     * The student codes are sent under the key stuCode, not studentCodeStr as in the other update
     * calls.
     */
    public void UpdateQianDao(int  classItemId,int  isSign,String studentCodeStr, RequestCallBack<JSONObject> callBack ){//更新学员签到状态
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/updateIsSign" )
                .addParam("classItemId",classItemId)
                .addParam("isSign",isSign)
                .addParam("stuCode",studentCodeStr)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }
    /**
     * jsonStr is forwarded as a ready-made string; no JSON is built or checked here.
     */
    public void UpdateClassManage(String  openDate, String jsonStr,RequestCallBack<JSONObject> callBack ){//更新课程管理的数据
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/doMobileReleaseClassByDay" )
                .addParam("sessionId",getToken())
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("openDate",openDate)
                .addParam("jsonStr",jsonStr);
        mHttpManager.getJsonObjectResponse(param, callBack);

    }
    /**
     * Uses the same fixed role code as login, and the subject number is sent unchanged.
     */
    public void getVideo(int subject,RequestCallBack<JSONObject> callBack ){//获取视频
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/getVideoList" )
                .addParam("subject",subject)
                .addParam("roleCode","CR003")
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }
    /**
     * curDateMon is forwarded unchanged along with the coach code and token.
     */
    public void getCalender(String curDateMon,RequestCallBack<JSONObject> callBack ){//获得日历
        RequestParam param = new RequestParam();
        param.setUrl("http://203.0.113.10:8082/app/user/coach/getCoachClassDate" )
                .addParam("coachCode",DataManager.getInstance().mUser.getCoachCode())
                .addParam("curDateMon",curDateMon)
                .addParam("sessionId",getToken());
        mHttpManager.getJsonObjectResponse(param, callBack);

    }


    /**
     * Drops the shared reference so the next getInstance builds a new manager with the context
     * given then; existing holders keep using the old one.
     */
    public void clear() {
        mManager = null;
    }

}
