/*
 * Central table of constants for the network layer. BASE_URL is read once, and every endpoint
 * string is BASE_URL followed by a fixed path. The file also holds a page size, integer request
 * codes, an SMS interval, a stored-flag key and SMS code-type strings. ValidatePhoneRequest
 * compares request URLs against several of these strings by exact equality, so those constants
 * must be used unchanged when building requests.
 */
package com.valrevan.ebao.request;

public class CommonRequestConfig {
	/**
	 * Read from the ebao.base_url system property when the class is initialised, with a built-in
	 * default. Because every endpoint below is concatenated at that same moment, setting the
	 * property later has no effect on any URL.
	 */
	public static final String BASE_URL = System.getProperty("ebao.base_url", "https://ybapp.zjhz.hrss.gov.cn/ebao123");

	/**
	 * A shared page-size value of 30.
	 */
	public static final int PAGESIZE=30;
	/**
	 * Each endpoint is a compile-time path appended to BASE_URL, so all of them change together
	 * when the base is overridden.
	 */
	public static final String LOGIN = BASE_URL+"/security/login.htm";
	public static final String REG_LOGOUT = BASE_URL+"/security/logout.htm";
	public static final String CHECKBINDPHONE = BASE_URL+"/security/checkbindphone.htm";
	public static final String PUSHSWITCH = BASE_URL+"/security/pushswitch.htm";
	public static final String QUERYPUSHSWITCH = BASE_URL+"/security/querypushswitch.htm";
	public static final String PHONENOBIND = BASE_URL+"/security/phonenobind.htm";
	public static final String CANCELUSER = BASE_URL+"/security/canceluser.htm";
	public static final String MODIFY_PSD = BASE_URL+"/security/resetpswd.htm";
	/**
	 * ValidatePhoneRequest matches this exact string to capture the session cookie from its
	 * response and to send that cookie back. A URL with anything appended would not match.
	 */
	public static final String REG_FETCH_CODE = BASE_URL +"/security/smscoderequest.htm";
	public static final String REG_ACOUNT_MSG = BASE_URL +"/security/register.htm";
	/**
	 * ValidatePhoneRequest attaches the stored validation cookie when the request URL equals this
	 * string exactly.
	 */
	public static final String REG_ACOUNT_MSG2 = BASE_URL +"/security/register2.htm";
	/**
	 * Also matched exactly by ValidatePhoneRequest to receive the validation cookie.
	 */
	public static final String RESETPSWDFORGET = BASE_URL +"/security/resetpswdforget.htm";
	public static final String REG_SET_PASSWORD = BASE_URL +"/security/registerSetPw.htm";
	/**
	 * One of the five URLs for which ValidatePhoneRequest sends the stored validation cookie.
	 */
	public static final String CHECKIMGCODE = BASE_URL +"/security/checkcaptcha.htm";
	public static final String CHANGE_PHONE = BASE_URL +"/security/busimobileapply.htm";
	/**
	 * Requests to this exact URL carry the cookie captured from the SMS-code request, so that call
	 * must happen first.
	 */
	public static final String CHECKSMSCODE = BASE_URL +"/security/checksmscode.htm";
	public static final String GENCAPTCHA = BASE_URL +"/security/gencaptcha.htm";//图片验证码
	public static final String UPLOADIMAGE = BASE_URL +"/common/uploadimage.htm";//上传图片
	public static final String USERINFO = BASE_URL +"/personal/userinfo.htm";//用户及家庭信息
	public static final String ADVICE = BASE_URL +"/personal/advice.htm";//意见建议
	public static final String COLLECT = BASE_URL +"/personal/collect.htm";//收藏
	public static final String UNCOLLECT = BASE_URL +"/personal/uncollect.htm";//取消收藏
	public static final String QUERYCOLLECT = BASE_URL +"/personal/querycollect.htm";//查询收藏
	public static final String DELETECOLLECT = BASE_URL +"/personal/deletecollect.htm";//删除收藏
	public static final String SAVEEVAL = BASE_URL +"/personal/saveeval.htm";//评价
	public static final String MYEVAL = BASE_URL +"/personal/myeval.htm";//我的评价
	public static final String EVALDETAIL = BASE_URL +"/personal/evaldetail.htm";//评价详情
	public static final String QUERYMESSAGE = BASE_URL +"/personal/queryMessage.htm";//消息列表
	public static final String CHANGEMESSAGEREAD = BASE_URL +"/personal/changeMessageRead.htm";//标记消息
	public static final String QUERYKNOWLEDGE = BASE_URL +"/knowledge/queryknowledge.htm";//查询知识库列表
	public static final String KNOWLEDGEDETAIL = BASE_URL +"/knowledge/knowledgedetail.htm";//知识库详情
	public static final String QUERYHOTWORD = BASE_URL +"/knowledge/queryhotWord.htm";//热词
	public static final String QUERYQUESTION = BASE_URL +"/knowledge/queryquestion.htm";//常见问题
	public static final String QUESTIONDETAIL = BASE_URL +"/knowledge/questiondetail.htm";//常见问题详情
	public static final String QUERYNRDL = BASE_URL +"/knowledge/queryNRDL.htm";//查询新农的乐
	public static final String NRDLDETAIL = BASE_URL +"/knowledge/nrdldetail.htm";//新农的乐详情
	public static final String QUERYNEWS = BASE_URL +"/knowledge/querynews.htm";//绿色通道
	public static final String NEWSDETAIL = BASE_URL +"/knowledge/newsdetail.htm";
	public static final String QUERYNEWKNOWLEDGE = BASE_URL +"/knowledge/querynewknowledge.htm";//查最近总结文章
	public static final String NEWSINDEXIMAGE = BASE_URL +"/knowledge/newsindeximage.htm";//绿色通道头部图片
	public static final String COSTSTAT = BASE_URL +"/statistics/coststat.htm";//个人

	public static final String PAYTYPERANK = BASE_URL +"/statistics/paytyperank.htm";//统计：体检、诊疗、住院
	public static final String TREATTYPERANK = BASE_URL +"/statistics/treattyperank.htm";//年度报销情况详情

	public static final String COSTTYPERANK = BASE_URL +"/statistics/costtyperank.htm";//医疗费用分类统计
	
	public static final String TREATMENT = BASE_URL +"/treatment/treatment.htm";//就诊记录查询
	public static final String TREATDETAIL = BASE_URL +"/treatment/treatdetail.htm";//就诊记录详情
	public static final String TREATCHARGEITEMLIST = BASE_URL +"/treatment/treatchargeitemlist.htm";//费用项目明细查询
	public static final String TREATCHARGEITEMDETAIL = BASE_URL +"/treatment/treatchargeitemdetail.htm";//费用项目明细详情
	public static final String TREATCHARGELIST = BASE_URL +"/treatment/treatchargelist.htm";//费用结算
	public static final String TREATCHARGELISTDETAIL = BASE_URL +"/treatment/treatchargelistdetail.htm";//居民门诊、住院数据
	public static final String SIUSERACCOUNT = BASE_URL +"/insurance/siuseraccount.htm";//社保帐户信息查询
	public static final String SIUSERDETAIL = BASE_URL +"/insurance/siuserdetail.htm";//个人帐户余额明细查询
	public static final String HANDLESOB = BASE_URL +"/assistant/handlesob.htm";//各窗口办理情况
	/**
	 * Built from the same path as QUERYPHARM, so the two constants hold equal strings.
	 */
	public static final String FIND_DRUGSTORE = BASE_URL +"/assistant/querypharm.htm";//查询定点药店
	public static final String FIND_HOSPITAL = BASE_URL +"/assistant/queryhosp.htm";//查询定点医院
	public static final String HOSPITAL_DETAIL = BASE_URL +"/assistant/hospdetail.htm";//定点医院详情
	public static final String HOSPITAL_COMMENT = BASE_URL +"/assistant/hospeval.htm";//定点医院评价
	public static final String QUERYPHARM = BASE_URL +"/assistant/querypharm.htm";
	/**
	 * The literal {image_id} token stays in the string, so it has to be replaced before the URL is
	 * requested.
	 */
	public static final String IMAGE = BASE_URL +"/common/image/{image_id}.htm";
	/**
	 * Uses the same {image_id} placeholder as IMAGE and needs the same substitution.
	 */
	public static final String THUMBIMAGE = BASE_URL +"/common/thumbimage/{image_id}.htm";
	public static final String DICT = BASE_URL+"/common/dict.htm";
	public static final String QUERY_HANDLE = BASE_URL+"/assistant/queryhandle.htm";//查询办结进度
	public static final String QUERY_TRANSFER_HISTORY =  BASE_URL + "/family/querytransferlist.htm";//查询历史转移对象
	public static final String GET_HISTORY_LEFT_MONEY =  BASE_URL + "/family/querytransferamount.htm";//查询可划转余额
	public static final String TRANSLATE_HISTORY_MONEY = BASE_URL + "/family/dotransferamount.htm";//执行划转
	public static final String CHECK_TRANSFER_PERSON = BASE_URL + "/family/checktransferperson.htm";//核对转移对象信息
	public static final String CHECK_BIND_INFO = BASE_URL + "/security/checkbindinfo.htm";//验证绑定信息
	public static final String TRANSFER_PEOPLE_HISTORY = BASE_URL + "/family/querytransferhistory.htm";//查询转移对象信息
	/**
	 * Request codes are plain ints. Together with those further down they run from 100 to 113 with
	 * no duplicates, so each value identifies one code.
	 */
	public static final int REQUEST_DEFAULT = 100;
	public static final int REQUEST_LOGIN = 101;
	public static final String QUERY_SIPAY = BASE_URL +"/insurance/querysipay.htm";

	/**
	 * Sits under the family path alongside the transfer endpoints above.
	 */
	public static final String GET_INFO_INPUT_CODE = BASE_URL+"/family/getverificationcode.htm";

	/**
	 * Continues the request-code sequence at 102. A new code should take the next unused value to
	 * keep them distinct.
	 */
	public static final int REQUEST_DYCX = 102;
	public static final int REQUEST_ZHCX = 103;
	public static final int REQUEST_JZJL = 104;
	public static final int REQUEST_FYTJ = 105;
	public static final int REQUEST_FAVLIST = 106;
	public static final int REQUEST_PJLIST = 107;
	public static final int REQUEST_COLLECT = 108;
	public static final int REQUEST_UNCOLLECT = 109;
	public static final int REQUEST_MESSAGE = 110;
	public static final int REQUEST_FEEDBACK = 111;
	public static final int REQUEST_SETTING = 112;
	public static final int REQUEST_FAMILY = 113;


	/**
	 * Stored as a long with the value 60000.
	 */
	public static final long SMS_INTERVAL = 60000;

	/**
	 * A fixed key string, isLogin, shared so that every place reading or writing it uses the same
	 * spelling.
	 */
	public static final String ISLOGIN = "isLogin";
	/**
	 * The codes are Strings, so they are compared with equals, not ==. A new type would continue
	 * the sequence after "4".
	 */
	public static class SmsCodeType{
		//验证码类型，1注册2忘记密码
		//验证码类型：3换绑手机，4绑定手机
		public static final String REGISTER = "1";
		public static final String FORGET_PWD = "2";
		public static final String CHANGE_PHONE = "3";
		public static final String BINDER_PHONE = "4";
	}
	
}
